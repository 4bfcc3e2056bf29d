/*
 * Adapter for a picture grid. The first cells show the URLs in mList with a delete badge, then one
 * extra cell shows an add icon, and the total is held to MAXVALUE. Taps go to the optional
 * OnRecycleItemClickListener as preview, add or delete calls; until one is set, taps do nothing.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.caldevia.R
import com.caldevia.ui.listener.OnRecycleItemClickListener
import com.caldevia.util.ImgLoadUtil

class ImageAdapter(val mContext: Context,
                   val mList: List<String>?) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
    private var onRecycleItemClickListener: OnRecycleItemClickListener? = null
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Cell cap: once the images plus the add cell would pass it, the add cell is dropped.
     */
    private val MAXVALUE = 6

    fun setOnRecycleItemClickListener(onRecycleItemClickListener: OnRecycleItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_image, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Positions below the list size are images, and the one position past the end is the add
        // cell.
        if (i < mList!!.size) {
            ImgLoadUtil.displayRoundCircle(viewHolder.ivImage, mList!![i])
            viewHolder.ivDelete.visibility = View.VISIBLE
        } else {
            viewHolder.ivImage.setImageResource(R.mipmap.icon_add_image)
            viewHolder.ivDelete.visibility = View.GONE
        }
        // The handler uses i as captured at this bind, and whether i falls inside mList picks
        // preview or add.
        viewHolder.ivImage.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                if (i < mList.size) {
                    onRecycleItemClickListener!!.onPreviewImage(mList[i], i)
                } else {
                    onRecycleItemClickListener!!.onAddImage()
                }
            }
        }
        viewHolder.ivDelete.setOnClickListener {
            if (onRecycleItemClickListener != null) {
                onRecycleItemClickListener?.onDelete(i)
            }
        }
    }

    override fun getItemCount(): Int {
        var count: Int
        // With 3 URLs this gives 4 cells, the last being the add cell; with 6 it gives 7, which is
        // over the cap, so the count drops to 6 and no add cell shows.
        count = if (mList == null) 1 else mList.size + 1
        if (count > MAXVALUE) {
            count = mList!!.size
        }
        return count
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)

        init {
            ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
