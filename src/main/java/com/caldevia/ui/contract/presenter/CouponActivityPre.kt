/*
 * Loads the coupon list for CouponActivity. getCouponList checks connectivity, asks CouponMdl for
 * the list with an empty parameter map, and passes the call to addRequest. Every outcome ends in a
 * call on v: either the list, or stopReflushState.
 */
package com.caldevia.ui.contract.presenter

import android.content.Context

import com.caldevia.R
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.ResourcesUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.Utils
import com.caldevia.bean.BaseListBean
import com.caldevia.bean.CouponListBean
import com.caldevia.ui.activity.CouponActivity
import com.caldevia.ui.contract.model.CouponMdl

import java.util.HashMap

class CouponActivityPre(context:Context) : BasePresent<CouponActivity>() {

    /**
     * Assigned only in init, so the safe calls on it below always reach a CouponMdl.
     */
    private var model:CouponMdl?=null
    val context:Context
    init {
        model= CouponMdl()
        this.context=context
    }

    //获取优惠券列表
    fun getCouponList(){
        if (Utils.isConnect(context)){
            var map= HashMap<String,Any>()
            addRequest(model?.getCouponList(map,object :SimpleCallback<BaseListBean<CouponListBean>>(){
                override fun onSuccess(message: String?, s: BaseListBean<CouponListBean>?) {
                    // When s is non-null, only setDataList runs here. A null body instead just
                    // calls stopReflushState, without any toast.
                    if (s!=null){
                        v.setDataList(s.getList())
                    }else{
                        v.stopReflushState()
                    }
                }

                override fun onFailed(message: String?, response: FailedResponse?) {
                    ToastUtils.toastShort(message)
                    v.stopReflushState()
                }
            }))
        }else{
            v.stopReflushState()
            ToastUtils.toastShort(ResourcesUtils.getString(R.string.toast_net_error))
        }
    }
}
