/*
 * Shares to WeChat through its open SDK: a web page goes to a chat or to Moments, and a Bitmap
 * goes to whichever scene the caller passes. Every share is wrapped in a SendMessageToWX.Req and
 * sent through ZSApplication.iwxapi.
 */
package com.caldevia.util

import android.app.Activity
import android.graphics.Bitmap

import com.caldevia.app.ZSApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 微信分享: a web page or a picture to a WeChat chat (scene 0) or to Moments (scene 1), through the
 * app's registered ZSApplication.iwxapi.
 */
class ShareUtil(val activity: Activity) {

    fun wxShare(url: String?, title: String?, content: String?, img: String?) {
        // The title and content become the card's title and description.
        shareWeb(url, title, content, SendMessageToWX.Req.WXSceneSession)
    }

    fun pyqShare(url: String?, title: String?, content: String?, img: String?) {
        shareWeb(url, title, content, SendMessageToWX.Req.WXSceneTimeline)
    }

    fun wxImageShare(bitmap: Bitmap, scene: Int) {
        // scene takes the same SendMessageToWX.Req constants as the web-page shares, such as
        // WXSceneSession or WXSceneTimeline.
        send(WXMediaMessage(WXImageObject(bitmap)), scene)
    }

    private fun shareWeb(url: String?, title: String?, content: String?, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val message = WXMediaMessage(webpage)
        message.title = title
        message.description = content
        send(message, scene)
    }

    private fun send(message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction string, which
        // identifies the request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = scene
        ZSApplication.iwxapi.sendReq(req)
    }
}
