/*
 * Network model for the chat-helper dialog. It posts the caller's params as the body to
 * userSns/helper, delivers a list of ChatHelperBean to the callback, and returns the NetRequest.
 */
package com.caldevia.ui.contract.model;

import android.app.Dialog;

import com.caldevia.baseutils.net.NetRequest;
import com.caldevia.baseutils.net.SimpleCallback;
import com.caldevia.baseutils.net.api.BaseApi;
import com.caldevia.bean.ChatHelperBean;

import java.util.HashMap;
import java.util.List;

public class ChatHelperDialogMdl extends BaseApi {
    public NetRequest getChatHelperList(Dialog mProgress, HashMap<String, Object> params, SimpleCallback<List<ChatHelperBean>> callback) {
        return postBody(mProgress,"userSns/helper",params,callback);
    }
}
