/*
 * Holds a failed server reply: the code copied from a BaseResponse, plus its data as either a JSON
 * array or a JSON object.
 */
package com.caldevia.baseutils.net.response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe:请求失败数据
 * <p>
 */
public class FailedResponse extends BaseResponse {

    /**
     * 错误代码
     */
    private int failCode;
    /**
     * Data数组
     */
    private JSONArray Data_a;
    /**
     * Data对象
     */
    private JSONObject Data_o;

    /**
     * Only the code is copied from the given response; both data fields stay null until one of the
     * setData overloads fills its own field.
     */
    public FailedResponse(BaseResponse baseResponse) {
        failCode = baseResponse.code;
    }

    public JSONObject getJSONObjectData() {
        return Data_o;
    }

    public JSONArray getJSONArrayData() {
        return Data_a;
    }

    public void setData(JSONObject data) {
        this.Data_o = data;
    }

    public void setData(JSONArray data) {
        this.Data_a = data;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }
}
