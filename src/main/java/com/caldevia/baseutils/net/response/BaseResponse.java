package com.caldevia.baseutils.net.response;

/**
 * 返回数据的外层: {code, msg, data}; code 200 is success.
 */
public class BaseResponse {
    int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
