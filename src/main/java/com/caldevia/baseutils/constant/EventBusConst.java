package com.caldevia.baseutils.constant;

/**
 * EventBus常量
 **/
public class EventBusConst {

    /**
     * 关闭app
     */
    public static final String TAG_EXIT = "BaseActivity:exit_app";

    /**
     * 二维码扫描成功返回
     */
    public static final String TAG_SCANNER_CODE = "BaseActivity:codecanner";

}
