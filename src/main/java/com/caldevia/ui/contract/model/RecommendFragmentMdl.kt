/*
 * Gathers the server calls behind the recommendation screen: the recommended list, the version
 * check, like and unlike, two ad queries and reporting the user's coordinates. Each method fills a
 * fresh HashMap, or forwards the caller's map, and passes it with an endpoint path to the
 * inherited postBody, returning its NetRequest. No state is kept between calls.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog

import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.AdBean
import com.caldevia.bean.RecommendListBean
import com.caldevia.bean.VersionUpgradeBean

class RecommendFragmentMdl : BaseApi() {

    /**
     * Takes a read-only Map rather than the HashMap that the other pass-through methods expect, so
     * callers may pass any Map.
     */
    fun getRecommendList(mProgress: Dialog, map:Map<String, Any>, callback: SimpleCallback<RecommendListBean>):NetRequest = postBody(mProgress, "userInfo/recommend",map, callback)

    /**
     * 版本更新
     */
    fun getVersionUpgrade(mProgress: Dialog, callback: SimpleCallback<VersionUpgradeBean>):NetRequest = postBody(mProgress, "version/getVersion", HashMap<String, Any>(), callback)

    fun loveChoose(mProgress: Dialog, loveUserId: Int, callback: SimpleCallback<Int>):NetRequest{
        val map = HashMap<String,Any>()
        map["loveUserId"] = loveUserId
        return postBody(mProgress,"love/choose",map,callback)
    }

    fun cancelLoveChoose(mProgress: Dialog, loveUserId: Int, callback: SimpleCallback<String>):NetRequest{
        val map = HashMap<String,Any>()
        map["loveUserId"] = loveUserId
        return postBody(mProgress,"love/cancelChoose",map,callback)
    }

    /**
     * 广告查询
     */
    fun adQuery(mProgress: Dialog?,callback: SimpleCallback<AdBean>):NetRequest{
        val map = HashMap<String, Any>()
        // adType is sent as the string "1"; getBannerAd below reuses ad/query and differs only in
        // sending "5".
        map["adType"] =  "1"
        return postBody(mProgress, "ad/query", map, callback)

    }

    fun getBannerAd(mProgress: Dialog?,callback: SimpleCallback<AdBean>):NetRequest{
        val map = HashMap<String, Any>()
        map["adType"] = "5"
        return postBody(mProgress, "ad/query", map, callback)
    }

    /**
     * 设置用户经纬度
     */
    fun setLocation(mProgress: Dialog?,lat:Double, lng:Double,callback: SimpleCallback<String>):NetRequest{
        val map= HashMap<String,Any>()
        // Latitude and longitude stay Doubles in the map, so turning them into request text is
        // left to postBody.
        map["lat"]=lat
        map["lng"]=lng
        return postBody(mProgress, "userInfo/location", map, callback)
    }
}
