/*
 * Builds one topic row: bindViews looks up the container, label and delete icon once, and
 * handleData then styles them for each bean from the constructor flag isSeleted. bindViews has to
 * run before handleData, because the fields start null and every view call below is null-safe and
 * would do nothing.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.TopicConversationBean

class TopicConversationItem(val context: Context,val isSeleted:Boolean): ViewHolderItem<TopicConversationBean>() {

    private var llCenter: LinearLayout?=null
    private var tvContent: TextView?=null
    private var ivDelete: ImageView?=null

    override fun bindViews(v: View?) {
        super.bindViews(v)
        llCenter = v?.findViewById(R.id.llCenter)
        tvContent=v?.findViewById(R.id.tvContent)
        ivDelete=v?.findViewById(R.id.ivDelete)
    }

    override fun handleData(data: TopicConversationBean?, pos: Int, itemType: Int) {
        // Background and delete icon depend only on isSeleted, and are set even when data is null.
        if (isSeleted){
            llCenter?.setBackgroundResource(R.drawable.bg_color_ecf7ff_radius13)
            ivDelete?.visibility=View.VISIBLE
        }else{
            llCenter?.setBackgroundResource(R.drawable.bg_color_f6f6f6_radius13)
            ivDelete?.visibility=View.GONE
        }
        if (null!=data){
            // A name of Travel is shown as "# Travel".
            tvContent?.text="# "+data.name
            // isSeleted decides the text color first; only when it is false does data.isChoose
            // pick the 999999 color over the 323232 one.
            if (isSeleted){
                tvContent?.setTextColor(ContextCompat.getColor(context,R.color.color_026EE6))
            }else{
                if (data.isChoose){
                    tvContent?.setTextColor(ContextCompat.getColor(context,R.color.color_text_999999))
                }else{
                    tvContent?.setTextColor(ContextCompat.getColor(context,R.color.color_text_323232))
                }
            }
        }
    }

    override fun getContentViewId(): Int =R.layout.item_topic_conversation
}
