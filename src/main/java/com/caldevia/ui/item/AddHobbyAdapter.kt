/*
 * Shows a list of hobby tags followed by one trailing cell for adding a hobby, and passes every
 * click to a listener that is set after construction. getItemCount decides whether the add cell
 * exists. onBindViewHolder then shows, for each position, either a hobby from mList or the add
 * cell.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldevia.R
import com.caldevia.bean.HobbyBean
import com.caldevia.ui.listener.OnHobbyRecyclerItemClickListener

class AddHobbyAdapter(val mContext: Context, val mList: List<HobbyBean>?, val maxValue: Int) : RecyclerView.Adapter<AddHobbyAdapter.ViewHolder>() {
    /**
     * Stays null until setOnRecycleItemClickListener runs; every click handler checks it first, so
     * clicks before that do nothing.
     */
    private var onRecycleItemClickListener: OnHobbyRecyclerItemClickListener? = null
    /**
     * 最大兴趣爱好数量
     */
    private val MAXVALUE: Int
    private val inflater: LayoutInflater

    init {
        MAXVALUE = maxValue
        inflater = LayoutInflater.from(mContext)
    }

    fun setOnRecycleItemClickListener(onRecycleItemClickListener: OnHobbyRecyclerItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddHobbyAdapter.ViewHolder {
        val view = inflater.inflate(R.layout.item_hobby, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A null list is treated as empty, so every bound position falls into the add-cell branch.
        val mList = mList ?: emptyList<HobbyBean>()
        if (position < mList.size) {
            viewHolder.rlAddHobby.visibility = View.GONE
            viewHolder.tvHobby.text = mList[position].name
            viewHolder.tvHobby.isSelected = mList[position].isChange
            // isAdd decides whether the delete icon shows, while isChange above drives the
            // selected state of the text.
            if (mList[position].isAdd) {
                viewHolder.ivDelete.visibility = View.VISIBLE
            } else {
                viewHolder.ivDelete.visibility = View.GONE
            }
        } else {
            viewHolder.ivDelete.visibility = View.GONE
            viewHolder.rlAddHobby.visibility = View.VISIBLE
        }
        // Click listeners are replaced on each bind, and the position they report is the one
        // captured at this bind.
        viewHolder.rlAddHobby.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                onRecycleItemClickListener!!.onAddItem()
            }
        }
        viewHolder.tvHobby.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                onRecycleItemClickListener!!.onItemClick(viewHolder.itemView, position)
            }
        }
        viewHolder.ivDelete.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                onRecycleItemClickListener?.onDeleteItem(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // One cell per hobby plus the add cell, unless that total exceeds MAXVALUE, in which case
        // the add cell is dropped. With MAXVALUE 6, 5 hobbies give 6 cells, while 6 hobbies give 7
        // > 6 and so 6 cells with no add cell.
        var size = if (mList == null) 1 else mList.size + 1
        if (size > MAXVALUE) {
            if (mList == null) throw NullPointerException()
            size = mList.size
        }
        return size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlAddHobby: RelativeLayout
        val tvHobby: TextView
        val ivDelete: ImageView

        init {
            // The !! makes holder creation fail here if the inflated layout lacks one of these
            // ids.
            rlAddHobby = itemView.findViewById<RelativeLayout>(R.id.rlAddHobby)!!
            tvHobby = itemView.findViewById<TextView>(R.id.tvHobby)!!
            ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)!!
        }
    }
}
