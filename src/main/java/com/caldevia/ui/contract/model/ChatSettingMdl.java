/*
 * Network model for chat settings with two POST-body calls: blocking a user through love/setBlack
 * and deleting a session through userSns/delete. Each returns the NetRequest, which the presenter
 * hands to addRequest.
 */
package com.caldevia.ui.contract.model;

import android.app.Dialog;

import com.caldevia.baseutils.net.NetRequest;
import com.caldevia.baseutils.net.SimpleCallback;
import com.caldevia.baseutils.net.api.BaseApi;

import java.util.HashMap;

public class ChatSettingMdl extends BaseApi {
    public NetRequest setBlack(Dialog dialog, HashMap<String,Object> body, SimpleCallback<String> callback){
        return  postBody(dialog,"love/setBlack",body,callback);
    }

    public NetRequest deleteSession(Dialog dialog, HashMap<String,Object> body, SimpleCallback<String> callback){
        return  postBody(dialog,"userSns/delete",body,callback);
    }
}
