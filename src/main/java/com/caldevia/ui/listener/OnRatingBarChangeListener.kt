/*
 * Callback delivering a Float rating together with the Int position it belongs to.
 */
package com.caldevia.ui.listener

interface OnRatingBarChangeListener {
    fun onRatingChanged(rating: Float,position:Int);
}
