/*
 * Shows the VIP plans from mData as a selectable list and reports the chosen plan through
 * OnItemSelectedListener. Selection lives in selectPosition: while it is -1, every popular plan is
 * drawn selected and reported. After a tap, the tapped position is stored and notifyDataSetChanged
 * rebinds all rows so only that row is selected. The selected row reports itself on each bind, so
 * setOnItemSelectedListener must be called before the first layout for the default choice to be
 * reported.
 */
package com.caldevia.ui.item

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.bean.VipConfigBean

class VipTypeAdapter(val context: Context, val mData: List<VipConfigBean>) : RecyclerView.Adapter<VipTypeAdapter.ViewHolder>() {

    /**
     * -1 means no row has been tapped yet, so popular plans act as the default; any other value is
     * the adapter position of the tapped row.
     */
    private var selectPosition = -1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_type, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        var item = mData[position]
        if (item != null) {
            // setPaintFlags replaces the whole flag set with strike-through only.
            viewHolder.tvOriginalPrice?.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)//设置为删除线
            viewHolder.tvMonthNumber?.text = "" + item?.month
            viewHolder.tvOriginalPrice?.text = "¥" + item?.originalPriceYuan
            viewHolder.tvPrice?.text = "¥" + item?.currentPriceYuan
            // Compares the raw price fields, not the formatted yuan strings; equal prices hide the
            // struck-out original price.
            if (item?.originalPrice == item?.currentPrice) {
                viewHolder.tvOriginalPrice?.visibility = View.GONE
            } else {
                viewHolder.tvOriginalPrice?.visibility = View.VISIBLE
            }
            if (item?.popular!!) {
                viewHolder.tvMostPopular?.visibility = View.VISIBLE
            } else {
                viewHolder.tvMostPopular?.visibility = View.GONE
            }
            // Example: with nothing tapped and plans at positions 0 to 2 where only 1 is popular,
            // row 1 binds selected and is reported; after a tap on row 2, only row 2 is.
            if (-1 == selectPosition) {
                if (item!!.popular) {
                    viewHolder.llCenter?.isSelected = true
                    viewHolder.tvMonthNumber?.isSelected = true
                    viewHolder.tvMonth?.isSelected = true
                    viewHolder.tvOriginalPrice?.isSelected = true
                    viewHolder.tvPrice?.isSelected = true
                    if (listener != null) {
                        listener?.onItemSelected(item)
                    }
                } else {
                    viewHolder.llCenter?.isSelected = false
                    viewHolder.tvMonthNumber?.isSelected = false
                    viewHolder.tvMonth?.isSelected = false
                    viewHolder.tvOriginalPrice?.isSelected = false
                    viewHolder.tvPrice?.isSelected = false
                }
            } else if (selectPosition == position) {
                viewHolder.llCenter?.isSelected = true
                viewHolder.tvMonthNumber?.isSelected = true
                viewHolder.tvMonth?.isSelected = true
                viewHolder.tvOriginalPrice?.isSelected = true
                viewHolder.tvPrice?.isSelected = true
                if (listener != null) {
                    listener?.onItemSelected(item)
                }
            } else {
                viewHolder.llCenter?.isSelected = false
                viewHolder.tvMonthNumber?.isSelected = false
                viewHolder.tvMonth?.isSelected = false
                viewHolder.tvOriginalPrice?.isSelected = false
                viewHolder.tvPrice?.isSelected = false
            }
            // position is captured at this bind; rebinding every row moves the highlight and fires
            // the listener for the newly selected plan.
            viewHolder.itemView.setOnClickListener {
                selectPosition = position
                notifyDataSetChanged()
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the id is absent from the inflated layout, hence the
         * nullable fields and safe calls.
         */
        var llCenter: LinearLayout? = itemView.findViewById(R.id.llCenter)
        var tvMonthNumber: TextView? = itemView.findViewById(R.id.tvMonthNumber)
        var tvMonth: TextView? = itemView.findViewById(R.id.tvMonth)
        var tvOriginalPrice: TextView? = itemView.findViewById(R.id.tvOriginalPrice)
        var tvPrice: TextView? = itemView.findViewById(R.id.tvPrice)
        var tvMostPopular: TextView? = itemView.findViewById(R.id.tvMostPopular)
    }

    private var listener: OnItemSelectedListener? = null

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    /**
     * Called on every bind of a selected row, so the same plan may be reported more than once.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(info: VipConfigBean)
    }
}
