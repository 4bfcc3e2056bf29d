/*
 * Starts Alipay and WeChat payments for the PayDialog view and reports a finished payment's out
 * order id to the backend. Each entry point checks connectivity with the activity, asks
 * PayDialogMdl for a server order and hands the returned NetRequest to addRequest. Alipay's order
 * string is paid off the main thread through RxJava, and the outcome is pushed back to the dialog.
 * The subscription is kept in compositeDisposable so that onDestory can cancel it.
 */
package com.caldevia.ui.contract.presenter

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.caldevia.R
import com.caldevia.app.ZSApplication
import com.caldevia.alipay.PayResult
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.AliPayResult
import com.caldevia.bean.WeCheatBean
import com.caldevia.ui.contract.model.PayDialogMdl
import com.caldevia.ui.dialog.PayDialog

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter bound to a PayDialog, which the callbacks reach through v.
 */
class PayDialogPre : BasePresent<PayDialog> {

    private var model: PayDialogMdl? = PayDialogMdl()
    /**
     * Needed both for the connectivity checks and to build the Alipay PayTask.
     */
    val act: Activity
    /**
     * Holds the Alipay payment subscription; disposing it in onDestory stops onNext from reaching
     * a dialog that is already gone.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    constructor(act: Activity) {
        this.act = act
    }

    /**
     * 支付宝下单
     */
    fun apiPay(itemType: String, itemId: Int, money: String, couponInfoId: Int?) {
        val request: NetRequest?
        if (Utils.isConnect(act)) {
            // The stored phone value is what gets sent to the server as the user id.
            val userId = SPF.getPhone()

            // The request is null when model is null, and addRequest then receives null.
            request = model?.aliPay(null, userId, itemType, itemId, money, couponInfoId, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, data: String?) {
                    // The server's order string is run through PayTask on the io scheduler because
                    // payV2 blocks until the payment flow ends. The result is delivered on the
                    // main thread so the dialog can be updated.
                    Observable.just<String>(data)
                            .map<Map<String, String>> { t ->
                                val aliPay = PayTask(act)
                                aliPay.payV2(t, true)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Map<String, String>> {
                                override fun onComplete() {

                                }

                                override fun onSubscribe(d: Disposable) {
                                    // Registered so that a later dispose cancels this chain.
                                    compositeDisposable?.add(d)
                                }

                                override fun onNext(mapResult: Map<String, String>) {
                                    val payResult = PayResult(mapResult)
                                    val resultInfo = payResult.result// 同步返回需要验证的信息
                                    val resultStatus = payResult.resultStatus
                                    if (resultInfo != "") {
                                        // Only a result text holding out_trade_no is parsed as
                                        // JSON, and the dialog receives that order id before the
                                        // status is checked.
                                        if (resultInfo.contains("out_trade_no")) {
                                            val alipayResult = Gson().fromJson(resultInfo, AliPayResult::class.java)
                                            if (alipayResult != null && alipayResult.alipay_trade_app_pay_response != null) {
                                                v.setOutOrderId(alipayResult.alipay_trade_app_pay_response.out_trade_no)
                                            }
                                        }
                                    }
                                    // 判断resultStatus 为9000则代表支付成功
                                    if (resultStatus != null) {
                                        // For "9000" the dialog shows success. For "8000" only a
                                        // toast appears and showResult is not called. Any other
                                        // value, or null, falls through to the failure path.
                                        when (resultStatus) {
                                            "9000" -> {
                                                v.showResult(true)
                                                // This return skips the failure toast below.
                                                return
                                            }
                                            "8000" -> {
                                                ToastUtils.toastShort("支付结果确认中")
                                                return
                                            }
                                            else -> {
                                            }
                                        }
                                    }
                                    // Reached when the status is null or is neither "9000" nor
                                    // "8000".
                                    ToastUtils.toastShort("支付失败")
                                    v.showResult(false)

                                }

                                override fun onError(e: Throwable) {

                                }
                            })
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            // When offline, no request is built and the user only sees the network error toast.
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }

    /**
     * 微信下单
     */
    fun wxPay(itemType: String, itemId: Int, money: String, couponInfoId: Int?) {
        val request: NetRequest?
        if (Utils.isConnect(act)) {
            val userId = SPF.getPhone()

            request = model?.wxPay(null, userId, itemType, itemId, money, couponInfoId, object : SimpleCallback<String>() {
                override fun onSuccess(message: String?, data: String?) {
                    // With empty data, nothing happens and no message is shown.
                    if (EmptyUtils.isNotEmpty(data)) {
                        // Every field of PayReq is copied from the server's response except
                        // packageValue, which is fixed.
                        val wxpay = Gson().fromJson<WeCheatBean>(data, WeCheatBean::class.java)
                        val preq = PayReq()
                        preq.appId = wxpay.appid
                        preq.partnerId = wxpay.partnerid
                        preq.prepayId = wxpay.prepayid
                        preq.packageValue = "Sign=WXPay"
                        preq.nonceStr = wxpay.noncestr
                        preq.timeStamp = wxpay.timestamp
                        preq.sign = wxpay.sign
                        // The app id comes from the server response, so registration happens on
                        // every call, just before sendReq.
                        ZSApplication.iwxapi.registerApp(wxpay.appid) //注册到微信

                        ZSApplication.iwxapi.sendReq(preq)
                        // Unlike apiPay, no payment result is handled here; the order id is stored
                        // on the dialog right after the request is sent.
                        v.setOutOrderId(wxpay.out_trade_no)
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }


    /**
     * 支付后通知后台线下订单号
     */
    fun payNotify(outOrderId: String) {
        val request: NetRequest?
        if (Utils.isConnect(act)) {
            // On success, the dialog is notified and then dismissed, followed by a success toast.
            request = model?.payNotify(null, outOrderId, object : SimpleCallback<Boolean>() {
                override fun onSuccess(message: String?, data: Boolean?) {
                    v.payNotifySuccess()
                    v.dismiss()
                    ToastUtils.toastShort("支付成功")
                }

                override fun onFailed(message: String?, response: FailedResponse?) {

                }
            })
            addRequest(request)
        } else {
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }


    override fun onDestory() {
        super.onDestory()
        // Disposal is skipped when the container is already disposed.
        if (!compositeDisposable?.isDisposed!!) {
            compositeDisposable?.dispose()
        }
    }


}
