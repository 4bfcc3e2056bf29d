/*
 * Shows the people who viewed the user's profile in one of three ways: as a list, as a count with
 * a prompt to open VIP, or as an empty-state hint. init attaches a single-type adapter over the
 * shared mData list and then asks LookMePre for data. The public show methods switch between the
 * count block and the list, and setAdapterList refills the list.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.bean.LoveInfoBean
import com.caldevia.ui.contract.presenter.LookMePre
import com.caldevia.ui.item.MyLoveItem

class LookMeActivity : BaseActivity<LookMePre>() {

    private var adapter: BaseRecyclerAdapter<LoveInfoBean>? = null
    /**
     * The adapter keeps a reference to this list, so setAdapterList edits it in place instead of
     * replacing it.
     */
    private var mData: ArrayList<LoveInfoBean> = arrayListOf<LoveInfoBean>()

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setBottomLineVisible()
        titleLayout?.setTitle("看过我")
        return true
    }

    override fun newP(): BasePresent<*> {
        return LookMePre(this)
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_look_me
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<LoveInfoBean>(this, mData) {
            // Every view type maps to MyLoveItem, so all rows use the same item.
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return MyLoveItem(this@LookMeActivity)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var intent = Intent(this@LookMeActivity, OpenVipActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.tvEmptyContent).setText("多上传个人生活照片\n有利于增加曝光度")

        // Requested last, after the adapter is attached, so results passed to setAdapterList have
        // a view to update.
        p.getLookMeList()
    }

    /**
     * Hides the list and shows the count block. For lookMeCount 3, the number view shows "3" and
     * the tip sentence embeds the same 3.
     */
    fun showNoVipLayout(lookMeCount: Int) {
        findViewById<TextView>(R.id.tvLookMeNumber).setText("" + lookMeCount)
        findViewById<TextView>(R.id.tvLookMeTips).setText("有" + lookMeCount + "位小主\n偷偷看了你的主页")
        findViewById<LinearLayout>(R.id.llNoVipLayout).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.recyclerview).setVisibility(View.GONE)
    }

    fun showListLayout() {
        findViewById<LinearLayout>(R.id.llNoVipLayout).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recyclerview).setVisibility(View.VISIBLE)
    }

    fun setAdapterList(list: List<LoveInfoBean>) {
        // An empty list shows llEmpty and leaves the RecyclerView with no rows; any other size
        // hides it.
        if (list.size == 0) {
            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
        }
        mData.clear()
        mData.addAll(list)
        // If adapter is still null, mData is updated anyway, and the adapter built over it in init
        // starts from those items.
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }
}
