/*
 * Mutable data holder for one chat list entry, combining a user's profile fields with an optional
 * TIM UIKit conversation.
 */
package com.caldevia.bean

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

/**
 * conversationInfo is nullable, so an entry can exist without any conversation attached.
 */
data class ChatListBean (
  var userId:Int,
  var userType:Int,
  var nickName:String,
  var city:String,
  var avatarUrl:String,
  var dateTips:String,
  var age:Int,
  var imUserName:String,
  var conversationInfo: ConversationInfo?,
  var svip:Int,
  var type:String,
  var reason:String,
  var msgCount:Int,
  var serverStatus:Int
)
