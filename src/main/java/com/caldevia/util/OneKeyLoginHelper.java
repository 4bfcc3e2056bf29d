/*
 * Starts a one-key phone login through OneKeyLoginManager and falls back to the normal
 * LoginActivity when the pre-check status or the auth page fails. openLoginActivity must run
 * first: it stores the context and builds a presenter bound to this helper, and intentLogin,
 * loginSuccess and startAct all reuse both. The IView methods return null or do nothing, so the
 * helper serves only as the presenter's view and never shows a dialog itself.
 */
package com.caldevia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.caldevia.app.Constants;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.base.IView;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.bean.OneKeyLoginBean;
import com.caldevia.ui.activity.LoginActivity;
import com.caldevia.ui.contract.presenter.OneKeyLoginPre;
import com.caldevia.ui.widget.ConfigUtils;

import java.io.Serializable;

public class OneKeyLoginHelper implements IView {

    /**
     * Recreated and attached on every openLoginActivity call; intentLogin and loginSuccess release
     * it with onDestory.
     */
    private OneKeyLoginPre mPresenter;
    private static OneKeyLoginHelper instance;
    private static Object _lock = new Object();
    /**
     * Context from the latest openLoginActivity call; activities started from it need
     * FLAG_ACTIVITY_NEW_TASK, because it may not be an Activity.
     */
    private Context context;

    /**
     * Lazily creates the shared instance, checking again inside the lock on _lock.
     */
    public static OneKeyLoginHelper getInstance() {
        if (instance == null) {
            synchronized (_lock) {
                if (instance == null) {
                    instance = new OneKeyLoginHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    public Activity getAct() {
        return null;
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public Dialog getProgressDialog() {
        return null;
    }


    /**
     * Saves the context and attaches a fresh presenter, then opens either the SDK auth page or the
     * normal login screen.
     */
    public void openLoginActivity(Context con) {
        context = con;
        mPresenter = new OneKeyLoginPre(context);
        mPresenter.attachView(this);

        // The auth page opens only when the stored status code is exactly 1022; any other value
        // goes straight to LoginActivity.
        if (1022 == Constants.getPhoneInfoStatusCode) {
            //设置授权页主题并拉起授权页
            if (OnMultiClickUtils.isMultiClickClick(context)) {
                // The same ConfigUtils config, built from the application context, is passed as
                // both arguments.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(
                        ConfigUtils.getCJSConfig(context.getApplicationContext()), ConfigUtils
                                .getCJSConfig(context.getApplicationContext()));
                // The first callback reports whether the page opened, and the second reports the
                // login outcome.
                OneKeyLoginManager.getInstance().openLoginAuth(false, new
                        OpenLoginAuthListener() {
                            @Override
                            public void getOpenLoginAuthStatus(int _code, String
                                    _result) {
                                Ld.e("VVV",
                                        "getOpenLoginAuthStatus： _code==" + _code + "   _result==" + _result);
                                //拉起授权页失败时转到普通登录页
                                if (1000 != _code) {
                                    intentLogin();
                                }
                            }
                        }, new OneKeyLoginListener() {
                            @Override
                            public void getOneKeyLoginStatus(int _code,String
                                    _result) {
                                Log.e("VVV", "getOneKeyLoginStatus： _code==" + _code);
                                // Only 1000 counts as success; other codes get no handling here.
                                if (1000 == _code) {
                                    Ld.i("dms", "getOneKeyLoginStatus----------success");
                                    // An empty result skips parsing, so no token reaches the
                                    // presenter.
                                    if (!TextUtils.isEmpty(_result)) {
                                        OneKeyLoginBean oneKeyLoginBean = new Gson().fromJson(_result, OneKeyLoginBean.class);
                                        // The token parsed from the JSON result goes to the
                                        // presenter, with empty strings for the first two
                                        // arguments.
                                        mPresenter.oneKeyLogin( "", "", oneKeyLoginBean.getToken());
                                    }
                                }


                            }
                        });
            }
        } else {
            intentLogin();
        }


    }

    /*手机号登录页*/
    public void otherLogin() {
        // LoginActivity is started first and the SDK auth page is closed after it.
        intentLogin();
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Relies on the saved context and presenter, and releases the presenter right after the
     * launch.
     */
    private void intentLogin() {
        Intent i = new Intent(context, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        mPresenter.onDestory();
    }

    /**
     * Closes the auth page and releases the presenter without starting another screen.
     */
    public void loginSuccess() {
        Ld.i("dms", "loginSuccess----------success");
        OneKeyLoginManager.getInstance().finishAuthActivity();
        mPresenter.onDestory();

    }

    /**
     * A non-null payload is attached under the "data" extra; null data adds no extra.
     */
    public void startAct(Class clz, Serializable data) {
        Intent it = new Intent(context, clz);
        if (data != null)
            it.putExtra("data", data);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

}
