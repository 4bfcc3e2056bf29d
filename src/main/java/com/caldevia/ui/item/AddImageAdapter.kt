/*
 * Lists picked image URLs followed by one add cell drawn with addImageResource, and sends taps to
 * a listener set after construction. Tapping an image asks the listener to preview it, tapping the
 * add cell asks it to add one, and the delete icon reports the position to remove.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.caldevia.R
import com.caldevia.ui.listener.OnRecycleItemClickListener

class AddImageAdapter(val mContext: Context, val mList: List<String>?, val maxValue: Int, val addImageResource: Int) : RecyclerView.Adapter<AddImageAdapter.ViewHolder>() {
    private var onRecycleItemClickListener: OnRecycleItemClickListener? = null
    /**
     * 最大上传照片数量
     */
    private val MAXVALUE: Int
    private val inflater: LayoutInflater

    init {
        MAXVALUE = maxValue
        inflater = LayoutInflater.from(mContext)
    }

    fun setOnRecycleItemClickListener(onRecycleItemClickListener: OnRecycleItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_add_pic, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Positions inside mList are images loaded by Glide from the URL string; any later
        // position is the add cell, with its delete icon hidden.
        if (mList != null && position < mList.size) {
            viewHolder.ivDelete.visibility = View.VISIBLE
            Glide.with(mContext).load(mList[position]).into(viewHolder.ivImage)
        } else {
            //当等于最后一个，再添加一个
            viewHolder.ivDelete.visibility = View.GONE
            viewHolder.ivImage.setImageResource(addImageResource)
        }
        viewHolder.ivImage.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                // The same branch test is repeated at click time, so one listener on ivImage
                // serves both image cells and the add cell.
                if (mList != null && position < mList.size) {
                    onRecycleItemClickListener!!.onPreviewImage(mList[position], position)
                } else {
                    onRecycleItemClickListener!!.onAddImage()
                }
            }
        }
        viewHolder.ivDelete.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                onRecycleItemClickListener?.onDelete(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is the images plus the add cell, capped by MAXVALUE. With MAXVALUE 9, 8 images
        // show 9 cells, while 9 images show only the 9 images.
        var size = if (mList == null) 1 else mList.size + 1
        if (size > MAXVALUE) {
            if (mList == null) throw NullPointerException()
            size = mList.size
        }
        return size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView
        val ivDelete: ImageView

        init {
            ivImage = itemView.findViewById(R.id.ivImage)
            ivDelete = itemView.findViewById(R.id.ivDelete)
        }
    }
}
