/*
 * Holds the date heading of a recommendation group. tvDate is found with !!, so the layout must
 * contain it or construction throws.
 */
package com.caldevia.ui.item

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.caldevia.R
import com.caldevia.bean.RecommendGroupInfoBean

class GroupTopDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDate = itemView.findViewById<TextView>(R.id.tvDate)!!
    fun updata(info: RecommendGroupInfoBean) {
        tvDate.text = info.recommendDate
    }
}
