/*
 * Holds one user coupon, with its price both as an Int and as the priceYuan string.
 */
package com.caldevia.bean

data class CouponListBean (
  var id:Int,
  var couponId:Int,
  var userId:Int,
  var title:String,
  var remark:String,
  var price:Int,
  var priceYuan:String,
  var validDay:Int,
  var invalidDate:String,
  var status:Int
  )
