/*
 * Presenter for ChatHelperDialog. It fetches helper entries through ChatHelperDialogMdl and pushes
 * them into the dialog's adapter. On failure it shows the error message as a short toast.
 */
package com.caldevia.ui.contract.presenter;

import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.net.SimpleCallback;
import com.caldevia.baseutils.net.response.FailedResponse;
import com.caldevia.baseutils.utils.ToastUtils;
import com.caldevia.bean.ChatHelperBean;
import com.caldevia.ui.contract.model.ChatHelperDialogMdl;
import com.caldevia.ui.dialog.ChatHelperDialog;

import java.util.HashMap;
import java.util.List;

public class ChatHelperDialogPre extends BasePresent<ChatHelperDialog> {
    private ChatHelperDialogMdl model = new ChatHelperDialogMdl();

    /**
     * number is sent as the only body field, and null is passed as the progress dialog.
     */
    public void getChatHelperList(int number) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("number",number);
        // Registers the returned NetRequest with the base presenter.
        addRequest(
                model.getChatHelperList(null,params,new SimpleCallback<List<ChatHelperBean>>(){
                    @Override
                    public void onSuccess(String msg, List<ChatHelperBean> data) {
                        // getV gives the attached dialog. The list is passed on as received,
                        // including when it is empty.
                        getV().setAdapterList(data);
                    }

                    @Override
                    public void onFailed(String errMsg, FailedResponse failedObj) {
                        ToastUtils.toastShort(errMsg);
                    }
                })
        );
    }
}
