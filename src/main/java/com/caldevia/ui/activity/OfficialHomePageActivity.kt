package com.caldevia.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldevia.R
import com.caldevia.baseutils.base.BaseListActivity
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.bean.ActivityInfoBean
import com.caldevia.bean.OfficialHomePageBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.contract.presenter.OfficialHomePagePre
import com.caldevia.ui.item.OfficialHomePageHeader
import com.caldevia.ui.item.OfficialHomePageItem
import kotlinx.android.synthetic.main.activity_official_home_page.*

/**
 * Description:官方主页
 */
class OfficialHomePageActivity:BaseListActivity<ActivityInfoBean,OfficialHomePagePre>(),OfficialHomePageHeader.ICheckedChangeOfficialTypeListener{
    private var mOfficialHomePageHeader:OfficialHomePageHeader?=null
    private val PAGESIZE=10
    private var pageNum = 1
    private var mOfficialHomePageType:OfficialHomePageType=OfficialHomePageType.OFFICIALACTIVITY

    override fun newP(): BasePresent<*> {
        return OfficialHomePagePre(this)
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_official_home_page
    }

    override fun initItem(viewType: Int): ViewHolderItem<ActivityInfoBean> {
        return OfficialHomePageItem(this)
    }

    override fun setRefreshMode(): Int {
        return 2
    }

    override fun initData(savedInstanceState: Bundle?) {
        mOfficialHomePageType= intent.getSerializableExtra("data") as OfficialHomePageType
        StatusBarUtil.setTransparentForImageView(this,null)
        mOfficialHomePageHeader= OfficialHomePageHeader(this,this)
        addHeadView(mOfficialHomePageHeader!!)
        ivleft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //获取第一个展示的条目
                val manager=recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                val firstView = manager.findViewByPosition(firstVisibleItemPosition)
                //获取除了当前展示在界面上item的高度之外的itemView的高度
                val y = firstVisibleItemPosition * firstView!!.height - firstView.top
                if (firstVisibleItemPosition == 0 && y < DensityUtil.dip2px(256f)) {
                    StatusBarUtil.setDarkMode(this@OfficialHomePageActivity)
                    ivleft.setImageResource(R.mipmap.icon_white_back)
                    ivRight.setImageResource(R.mipmap.icon_toolbar_more)
                    header_bar.setBackgroundColor(Color.argb(0, 255, 255, 255))
                } else if (firstVisibleItemPosition == 0 && y >= DensityUtil.dip2px(256f) && y < DensityUtil.dip2px(276f)) {
                    val alpha = (255 * (1 - (DensityUtil.dip2px(276f) - y).toFloat() / DensityUtil.dip2px(20f))).toInt()
                    header_bar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))

                } else {
                    //完全显示
                    header_bar.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    StatusBarUtil.setLightMode(this@OfficialHomePageActivity)
                    ivleft.setImageResource(R.mipmap.icon_back)
                    ivRight.setImageResource(R.mipmap.icon_toolbar_black_more)
                }
            }

        })
        mAdapter.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (mData != null && mData[position] != null && (EmptyUtils.isNotEmpty(mData[position].activityUrl))) {
                    val intent = Intent(this@OfficialHomePageActivity, WebViewActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("url", mData[position].activityUrl)
                    intent.putExtra("type", "activityDetail")
                    startActivity(intent)
                }
            }
        })
        mOfficialHomePageHeader?.setType(mOfficialHomePageType)
        p.getOfficialHomePagePhoto()
    }

    /**
     * 设置头部信息
     */
    fun setHeaderData(info: OfficialHomePageBean?) {
        if (info!=null){
            mOfficialHomePageHeader?.setHeaderData(info)
        }
    }


    override fun onSelectedOfficialType(type: OfficialHomePageType) {
        mOfficialHomePageType=type
        onRefresh()
    }

    // The next page is asked for; pageNum moves on only once that page arrives.
    override fun loadMore() {
        when(mOfficialHomePageType){
            OfficialHomePageType.OFFICIALACTIVITY->{p.getActivityOrArticleList(pageNum+1,PAGESIZE,2)}
            OfficialHomePageType.OFFICIALARTICLE->{p.getActivityOrArticleList(pageNum+1,PAGESIZE,1)}
        }
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    override fun onRefresh() {
        pageNum=1
        when(mOfficialHomePageType){
            OfficialHomePageType.OFFICIALACTIVITY->{p.getActivityOrArticleList(pageNum,PAGESIZE,2)}
            OfficialHomePageType.OFFICIALARTICLE->{p.getActivityOrArticleList(pageNum,PAGESIZE,1)}
        }
    }
}
