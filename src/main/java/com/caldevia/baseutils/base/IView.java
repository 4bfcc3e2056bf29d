/*
 * Methods a presenter's view provides: its presenter factory, loading-dialog control and host
 * activity.
 */
package com.caldevia.baseutils.base;

import android.app.Activity;
import android.app.Dialog;

/**
 * IView 基础对象类表,定义一些生命周期的接口及方法,方便debug与测试调用
 */

public interface IView {
    BasePresent newP();
    void showDialog();
    void hideDialog();
    Dialog getProgressDialog();
    Activity getAct();
}
