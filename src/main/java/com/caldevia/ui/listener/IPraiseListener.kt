/*
 * Callback with one method, onPraise, receiving the RecommendInfoBaan it concerns.
 */
package com.caldevia.ui.listener

import com.caldevia.bean.RecommendInfoBaan

interface IPraiseListener {
    fun onPraise(data: RecommendInfoBaan);
}
