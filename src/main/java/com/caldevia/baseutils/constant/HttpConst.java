/*
 * Holds fixed HTTP settings: the connect and read timeouts in milliseconds (15 * 1000 = 15000 and
 * 20 * 1000 = 20000), the production and test base URLs, and the status string that marks a
 * successful request.
 */
package com.caldevia.baseutils.constant;

/**
 * web请求常量
 **/
public class HttpConst {
    /**
     * 网络超时设置(联网初始化时使用)
     */
    public static final int REQUEST_TIMEOUT_TIME = 15 * 1000;

    /**
     * 网络读取超时
     */
    public static final int READ_TIMEOUT_TIME = 20 * 1000;

    /**
     * 生产环境的url地址
     */
    public static final String BASE_URL_RELEASE = "https://www.appserver.example/api/";

    /**
     * 测试环境的url地址
     */
    public static final String BASE_URL_TEST = "http://test.appserver.example/api/";

    public static final String BASE_TYPE = "";


    /**
     * 请求成功
     */
    public static final String SUCCESS = "success";
}
