/*
 * Builds a dialog that sizes and places its window from overridable hooks and attaches a fresh
 * presenter on each show. onCreate sets the content, binds views, creates the loading dialog once,
 * applies width, height, gravity and dim amount, then calls init. show asks newP for a presenter
 * and attaches it, and dismiss detaches it and hides the loading dialog. OnDialogListener lets
 * callers receive a result or a cancel.
 */
package com.caldevia.baseutils.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.caldevia.baseutils.R;
import com.caldevia.baseutils.dialog.LoadingDialog;
import com.caldevia.baseutils.utils.DensityUtil;

public abstract class BaseDialog<T extends BasePresent> extends Dialog  implements IView{
    protected LoadingDialog loadingDialog;
    private Activity mAct;
    private T mPresent;
    @Override
    public Activity getAct(){
        return mAct;
    }
    public BaseDialog(Activity context) {
        this(context,R.style.dialog);
        this.mAct=context;
    }

    public BaseDialog(Activity context,int sty) {
        super(context,sty);
        this.mAct=context;
    }
    protected int getWidth(){
        // Defaults to 85% of the screen width, for example 1080 px gives (int) 918.0 = 918 px.
        return (int) (DensityUtil.getScreenWidth()*0.85);
    }
    protected int getHeight(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    protected int getWindowAnimations(){
        return 0;
    }
    protected int getGravity(){
        return Gravity.CENTER;
    }
    protected float getAlpha(){
        return 0.7f;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutViewId());
        ButterKnife.bind(this);
        // onCreate runs once per dialog instance; the loading dialog is kept across re-shows.
        if(loadingDialog==null)loadingDialog=new LoadingDialog(mAct);
        Window window = getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams params = window.getAttributes();
        // A value of 0 keeps the window's default animation.
        if(getWindowAnimations()!=0)window.setWindowAnimations(getWindowAnimations()); // 设置窗口弹出动画
        params.width = getWidth();
        params.height = getHeight();
        params.gravity = getGravity();
        // dimAmount ranges from 0 (no dimming) to 1 (fully dark) for what lies behind the dialog.
        params.dimAmount = getAlpha();//背景透明度
        // Runs after binding, so views are ready; on the first show it runs inside super.show
        // before a presenter exists, so getP returns null there.
        init();
    }

    public void show() {
        super.show();
        // A new presenter is created on every show and replaces the one from the previous show.
        mPresent = (T) newP();
        if (mPresent != null) {
            mPresent.attachView(this);
        }
    }

    @Override
    public void dismiss() {
        // The presenter is detached before the window goes away.
        if (mPresent != null) {
            mPresent.detachView();
        }
        hideDialog();
        super.dismiss();
    }
    protected T  getP(){
        return mPresent;
    }
    protected OnDialogListener listener;
    /**
     * onDetermine must be implemented; onCancel is optional and does nothing by default.
     */
    public abstract static class OnDialogListener {
        /**
         * 返回对象参数
         * @param object
         */
        public abstract void onDetermine(Object object);
        public void onCancel(){

        }
    }
    public void setOnDialogListener(OnDialogListener listener) {
        this.listener=listener;
    }

    protected abstract void init();

    @LayoutRes
    protected abstract int layoutViewId();

    @Override
    public void showDialog() {
        // Does nothing before onCreate has run, since the loading dialog is created there.
        if(loadingDialog!=null) loadingDialog.show();
    }

    @Override
    public Dialog getProgressDialog() {
        // Returns null until onCreate has created the loading dialog.
        return loadingDialog;
    }

    @Override
    public void hideDialog() {
        if(loadingDialog!=null) loadingDialog.dismiss();
    }
}
