/*
 * Presenter for ChatSettingActivity that sends block and delete-session requests through
 * ChatSettingMdl. Both report success to the activity through the same blockSuccess callback. Only
 * blocking also shows a confirmation toast, and any failure shows the server's error text.
 */
package com.caldevia.ui.contract.presenter;

import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.net.SimpleCallback;
import com.caldevia.baseutils.net.response.FailedResponse;
import com.caldevia.baseutils.utils.ToastUtils;
import com.caldevia.ui.activity.ChatSettingActivity;
import com.caldevia.ui.contract.model.ChatSettingMdl;

import java.util.HashMap;

public class ChatSettingPre extends BasePresent<ChatSettingActivity> {
    private ChatSettingMdl model = new ChatSettingMdl();

    /**
     * Sends the target's id under blackUserId; the String returned on success is not used.
     */
    public void setBlack(int blackUserId){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("blackUserId",blackUserId);
        addRequest(model.setBlack(null, hashMap, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String msg, String data) {
                   getV().blockSuccess();
                   ToastUtils.toastShort("拉黑成功");
            }

            @Override
            public void onFailed(String errMsg, FailedResponse failedObj) {
                ToastUtils.toastShort(errMsg);
            }
        }));
    }

    /**
     * Sends loveUserId. On success the activity gets blockSuccess, the same hook as blocking, and
     * no toast is shown.
     */
    public void deleteSession(int loveUserId){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("loveUserId",loveUserId);
        addRequest(model.deleteSession(null, hashMap, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String msg, String data) {
                getV().blockSuccess();

            }

            @Override
            public void onFailed(String errMsg, FailedResponse failedObj) {
                ToastUtils.toastShort(errMsg);
            }
        }));
    }


}
