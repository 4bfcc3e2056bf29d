/*
 * Shows one user's profile page. init reads the viewed user's id from the "data" extra, shows or
 * hides controls by comparing it with the stored login id, then asks the presenter for the
 * profile; showPersonalInfo fills the header, photo banner, labels and both tab fragments from the
 * result. mOriginalBannerData holds the real photos and mBannerData is the list the banner draws,
 * so initBanner must rebuild the second from the first after every change. New photos come from
 * the upload dialog's camera or picker branch, return through onActivityResult and go to the
 * presenter's uploadFile. Blocking runs from PullBlackDialog through onPullBlack and blockDialog
 * to the presenter's setBlack, and pullBlackSuccess closes the page.
 */
package com.caldevia.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.StatusBarUtil
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.baseutils.utils.ToastUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.BannerDataBean
import com.caldevia.bean.PersonalDetailInfo
import com.caldevia.bean.UserInfo
import com.caldevia.ui.contract.presenter.PersonalIntroductionPre
import com.caldevia.ui.dialog.NoteNameSettingDialog
import com.caldevia.ui.dialog.PullBlackDialog
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.dialog.UpLoadPhotoDialog
import com.caldevia.ui.fragment.PersonalDynamicsFragment
import com.caldevia.ui.fragment.PersonalIntroductionFragment
import com.caldevia.ui.listener.OnPullBlackListener
import com.caldevia.ui.widget.MyPagerAdapter
import com.caldevia.ui.widget.TabEntity
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.utils.MediaStoreCompat

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_personal_introduction.*

@Suppress("PrivatePropertyName")
class PersonalIntroductionActivity : BaseActivity<PersonalIntroductionPre>(), OnPullBlackListener {

    // The layout whose views the synthetic properties used below, such as ivBack, xbanner, vp and
    // tabLayout, refer to.
    override fun layoutViewId(): Int {
        return R.layout.activity_personal_introduction
    }

    override fun newP(): BasePresent<*> {
        return PersonalIntroductionPre(this)
    }

    // Photo cap. It decides whether initBanner appends a placeholder slot, whether the header
    // opens the upload dialog, and how many images the picker may return: with 7 photos, 10 - 7 =
    // 3 more.
    val MAX_ALBUM_VALUE = 10
    // Each request code identifies one onActivityResult source, so the three must stay distinct.
    val REQUEST_CODE_PHOTO = 18
    val REQUEST_CODE_CAPTURE = 24
    private val REQUEST_CODE_ALBUM_PREVIEW = 291

    // The viewed user's id, taken from the intent; isSelf() compares it with the logged-in id, and
    // the block dialogs send it to the presenter.
    private var mTargetUserId: Int = 0
    private var systemDialog: SystemIOSDialog? = null
    private var noteNameSetDialog: NoteNameSettingDialog? = null
    private var pullBlackDialog: PullBlackDialog? = null
    private var blockDialog: SystemIOSDialog? = null
    private var pairSuccessDialog: SuccessfulPairingDialog? = null
    private var mPersonalDynamicsFragment: PersonalDynamicsFragment? = null
    private var dialog: UpLoadPhotoDialog? = null
    private var labels = ArrayList<String>()

    // Created in init before any dialog can open; the camera branch dispatches through it and
    // onActivityResult reads its currentPhotoPath after capture.
    public var mMediaStoreCompat: MediaStoreCompat?=null
    // The capture path is saved in onSaveInstanceState, so a capture result can still be resolved
    // if the activity is recreated while the camera app is in front.
    private var mCapturePhotoPath: String? = null

    // The last loaded profile, null until showPersonalInfo runs; the click handlers check it and
    // do nothing before the data arrives.
    var mInfo: PersonalDetailInfo? = null

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which is then used both for the self check and for the profile
        // request.
        mTargetUserId = intent.getIntExtra("data", 0)

        ivBack.setOnClickListener {
            finish()
        }

        StatusBarUtil.setTransparentForImageView(this, toolbar)
        mMediaStoreCompat = MediaStoreCompat(this)

        // verticalOffset is in pixels and negative while collapsing, so its absolute value is
        // compared with 256dp converted to pixels. Past that point the header image has scrolled
        // away, so the status bar turns light and the icons turn dark; otherwise white icons sit
        // over the image.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val absVerticalOffset = Math.abs(verticalOffset)
            if (absVerticalOffset > DensityUtil.dip2px(256f)) {
                StatusBarUtil.setLightMode(this)
                ivBack.setImageResource(R.mipmap.icon_back)
                ivMore.setImageResource(R.mipmap.icon_toolbar_black_more)
            } else {
                StatusBarUtil.setDarkMode(this)
                ivBack.setImageResource(R.mipmap.icon_white_back)
                ivMore.setImageResource(R.mipmap.icon_toolbar_more)
            }
        })

        // initPullBlackDialog needs mTargetUserId, so it must run after the extra is read above.
        // initTablayout runs before initViewPager so both page listeners find their tabs ready.
        initTablayout()
        initViewPager()
        initUpLoadPhotoDialog()
        initDialog()
        initBlockDialog()
        initPullBlackDialog(mTargetUserId)

        ivMore.setOnClickListener {
            // The block menu is offered only on other users' pages; ivMore is also hidden for self
            // further down.
            if (pullBlackDialog != null && !isSelf()) {
                pullBlackDialog?.show()
            }
        }

        //喜欢
        llLoveButton.setOnClickListener {
            // This toggles the follow state through the presenter but changes no views itself; the
            // label and heart icon follow userInfo.love the next time showPersonalInfo runs.
            if (mInfo != null && mInfo?.userInfo != null) {
                if (!mInfo!!.userInfo.love) {
                    getP().loveChoose(mInfo?.userInfo!!)
                } else {
                    getP().cancelLoveChoose(mInfo?.userInfo?.userId!!)
                }
            }
        }

        //聊天
        llChatButton.setOnClickListener {
            if (mInfo != null && mInfo?.userInfo != null) {
                IntentHelper.intentChat(
                    this,
                    mInfo!!.userInfo.userId,
                    mInfo!!.userInfo.imUserName,
                    mInfo!!.userInfo.nickName,
                    mInfo!!.userInfo.avatarUrl
                )
            }
        }

        //头像点击
        ivHeader.setOnClickListener {
            // Only the owner with fewer than 10 photos gets the upload dialog. Before the profile
            // loads, the photo list is empty, so the owner can already open it.
            if (isSelf() && mOriginalBannerData.size < MAX_ALBUM_VALUE) {
                dialog?.show()
            }
        }

        //新增相册照片
        ivAddAlbumPicture.setOnClickListener {
            addAlbumPicture()
        }

        //删除相册照片
        ivDeleteAlbumPicture.setOnClickListener {
            deleteAlbumPicture()
        }

        llEditInfo.setOnClickListener {
            startActivity(Intent(this, PersonalInformationDetailsActivity::class.java))
        }

        //是不是自己：
        if (isSelf()) {
            llEditInfo.visibility = View.VISIBLE
            llBottomFunction.visibility = View.GONE
            ivMore.visibility = View.GONE
            llAlbumOperation.visibility = View.VISIBLE
        } else {
            llEditInfo.visibility = View.GONE
            llBottomFunction.visibility = View.VISIBLE
            ivMore.visibility = View.VISIBLE
            llAlbumOperation.visibility = View.GONE
        }

        // The page stays empty until the profile arrives in showPersonalInfo.
        getP().getPersonalHomeInfo(mTargetUserId)
    }

    // The viewed user's id, not the logged-in user's. The tab fragments read it.
    // Its JVM name keeps clear of the framework's hidden Context.getUserId() (the device user).
    @get:JvmName("getTargetUserId")
    val userId: Int
        get() = mTargetUserId


    // Tab entries; their order must match the fragments in initViewPager so a tab index equals a
    // page index.
    private val mTabEntities = ArrayList<CustomTabEntity>()

    fun initTablayout() {
        // The list is cleared first so that calling this again rebuilds the two tabs without
        // adding copies.
        mTabEntities.clear()
        mTabEntities.add(
            TabEntity(
                "动态",
                R.mipmap.icon_recommend_selected, R.mipmap.icon_recommend_unselected
            )
        )
        mTabEntities.add(
            TabEntity(
                "信息",
                R.mipmap.icon_dynamic_selected, R.mipmap.icon_dynamic_unselected
            )
        )

        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // false jumps to the page without a smooth scroll.
                vp.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        tabLayout.currentTab = 0
    }

    // Index 0 is the dynamics page and 1 the introduction page; showPersonalInfo selects pages by
    // these indexes.
    private var fragments = ArrayList<Fragment>()

    fun initViewPager() {
        mPersonalDynamicsFragment = PersonalDynamicsFragment()
        fragments.add(mPersonalDynamicsFragment!!)
        fragments.add(PersonalIntroductionFragment())

        vp.adapter = MyPagerAdapter(supportFragmentManager, fragments)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                // This mirrors swipes back to the tab bar, just as onTabSelect mirrors taps to the
                // pager, so the two stay in sync.
                tabLayout.currentTab = p0
            }

        })
    }

    // The real photos from info.phones; every index check against the banner uses this size, not
    // that of mBannerData.
    public var mOriginalBannerData = ArrayList<BannerDataBean>()
    // What the banner displays: the real photos, plus one empty BannerDataBean at the end when
    // there is room for more.
    public var mBannerData = ArrayList<BannerDataBean>()

    fun initBanner() {

        // With 3 photos, mBannerData gets 4 entries and the last one is the placeholder; with 10
        // it gets exactly 10 and the add button is hidden.
        if (mOriginalBannerData.size < MAX_ALBUM_VALUE) {
            mBannerData.clear()
            mBannerData.addAll(mOriginalBannerData)
            mBannerData.add(BannerDataBean())
            ivAddAlbumPicture.visibility = View.VISIBLE
        } else {
            ivAddAlbumPicture.visibility = View.GONE
            mBannerData.clear()
            mBannerData.addAll(mOriginalBannerData)
        }

        // With no photos, the banner shows only the placeholder, so the delete button and page
        // dots are hidden.
        if (mOriginalBannerData.size == 0) {
            ivDeleteAlbumPicture.visibility = View.GONE
            xbanner.setPointsIsVisible(false)
        } else {
            ivDeleteAlbumPicture.visibility = View.VISIBLE
            xbanner.setPointsIsVisible(true)
        }

        xbanner.setBannerData(R.layout.item_image_banner, mBannerData)
        // The last position is a placeholder only while under the cap, so the loader checks the
        // cap before treating that slot specially.
        xbanner.loadImage { _, model, view, position ->
            val ivImage: ImageView = view.findViewById(R.id.ivImage)
            if (mOriginalBannerData.size < MAX_ALBUM_VALUE) {
                // With 3 photos, positions 0 to 2 load their URLs and position 3 (size 4 minus 1)
                // draws the placeholder.
                if (position < mBannerData.size - 1) {
                    ImgLoadUtil.displayAdImage(ivImage, mBannerData[position].url,R.mipmap.icon_header_default_bg)
                } else {
                    // The owner's placeholder opens the upload dialog; a visitor's opens chat with
                    // a preset message.
                    if (isSelf()) {
                        ivImage.setImageResource(R.mipmap.icon_add_album_picture)

                        ivImage.setOnClickListener {
                            addAlbumPicture()
                        }
                    } else {
                        ivImage.setImageResource(R.mipmap.icon_remind_add_album_picture)

                        ivImage.setOnClickListener {
                            if (mInfo != null && mInfo?.userInfo != null) {
                                IntentHelper.intentChat(
                                    this,
                                    mInfo!!.userInfo.userId,
                                    mInfo!!.userInfo.imUserName,
                                    mInfo!!.userInfo.nickName,
                                    mInfo!!.userInfo.avatarUrl,
                                    "照片有点少哦"
                                )
                            }
                        }
                    }
                }
            } else {
                // At the cap, every slot is a real photo.
                ImgLoadUtil.displayAdImage(ivImage, mBannerData[position].url,R.mipmap.icon_header_default_bg)
            }
        }

        xbanner.setOnItemClickListener { banner, model, view, position ->
            if (mOriginalBannerData != null && mOriginalBannerData.size > 0 && position < mOriginalBannerData.size) {
                val intent = Intent(this, AlbumPreviewActivity::class.java)
                intent.putExtra("data", mOriginalBannerData)
                intent.putExtra("index", position)
                intent.putExtra("deleteCanable", isSelf())
                startActivityForResult(intent, REQUEST_CODE_ALBUM_PREVIEW)
            }
        }

        xbanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                Ld.i("dms", "onPageSelected-------------------p0=" + p0)

                // Under the cap, both buttons show on real photos and hide on the placeholder:
                // with 3 photos, p0 = 3 fails 3 <= 2, so both hide. At the cap, add stays hidden
                // and delete stays shown.
                if (mOriginalBannerData.size < MAX_ALBUM_VALUE) {
                    if (p0 <= mOriginalBannerData.size - 1) {
                        ivAddAlbumPicture.visibility = View.VISIBLE
                        ivDeleteAlbumPicture.visibility = View.VISIBLE
                    } else {
                        ivAddAlbumPicture.visibility = View.GONE
                        ivDeleteAlbumPicture.visibility = View.GONE
                    }
                } else {
                    ivAddAlbumPicture.visibility = View.GONE
                    ivDeleteAlbumPicture.visibility = View.VISIBLE
                }
            }
        })
    }

    //新增相册图片
     fun addAlbumPicture() {
        // Camera or gallery is chosen inside the dialog, handled in initUpLoadPhotoDialog.
        dialog?.show()
    }

    //删除相册图片
     fun deleteAlbumPicture() {
        // This deletes the photo under the current banner page by its id; the bound check excludes
        // the placeholder page. The local list is left unchanged here and is replaced when the
        // profile is next shown.
        if (mOriginalBannerData != null && mOriginalBannerData.size > 0 && xbanner.bannerCurrentItem < mOriginalBannerData.size) {
            getP().deleteAlbumPic(mOriginalBannerData.get(xbanner.bannerCurrentItem).id)
        }
    }

    // Fills the page from one loaded profile. It can run again after a reload, so each part
    // replaces what it shows rather than adding to it.
    fun showPersonalInfo(info: PersonalDetailInfo) {
        //请求个人详细信息成功
        mInfo = info
        if (mPersonalDynamicsFragment != null) {
            // sayHi is passed to the dynamics fragment and also picks the opening tab: 4 opens
            // dynamics (index 0), any other value opens the introduction (index 1).
            mPersonalDynamicsFragment?.setType(info.sayHi)
        }
        if (4 == info.sayHi) {
            vp.setCurrentItem(0, false)
        } else {
            vp.setCurrentItem(1, false)
        }

        // A null or empty photo list still clears the old photos and rebuilds the banner, so
        // pictures from an earlier load do not remain.
        if (info.phones != null && !info.phones.isEmpty()) {
            mOriginalBannerData.clear()
            mOriginalBannerData.addAll(info.phones)
            initBanner()
        } else {
            mOriginalBannerData.clear()
            initBanner()
        }

        if (info.userInfo != null) {
            if (EmptyUtils.isNotEmpty(info.userInfo.nickName)) {
                tvNickName.visibility = View.VISIBLE
                tvNickName.text = info.userInfo.nickName
            } else {
                tvNickName.visibility = View.GONE
            }

            if (mPersonalDynamicsFragment != null) {
                mPersonalDynamicsFragment?.setSex(info.userInfo.sex)
            }

            // Example: dailyAddress "A,B,C", sex 1, age 25 gives "A B / 男 / 25岁". A null
            // userInfoExt gives an empty address part.
            tvUserInfo.text=(getAddress(info.userInfoExt?.dailyAddress) + " / " + getSex(info.userInfo.sex) + " / " + info.userInfo.age + "岁")


            if (info.userInfo.love) {
                tvLoveState.text=("已关注")
                ivLove.setImageResource(R.mipmap.icon_people_detail_love_choosed)
            } else {
                tvLoveState.text=("关注")
                ivLove.setImageResource(R.mipmap.icon_people_detail_love_default)
            }

            ImgLoadUtil.displayAdImage(ivHeader, info.userInfo.homeBackgroundUrl,R.mipmap.icon_header_default_bg)
            // Either membership level shows the same badge.
            if (info.userInfo.svipStatus) {
                ivMember?.visibility = View.VISIBLE
            } else if (info.userInfo.vipStatus) {
                ivMember?.visibility = View.VISIBLE
            } else {
                ivMember?.visibility = View.GONE
            }
        }

        if (info.userInfoExt != null) {
            if (EmptyUtils.isNotEmpty(info.userInfoExt.aboutMe)) {
                tvAboutMe.text =info.userInfoExt.aboutMe
                tvAboutMe.visibility = View.VISIBLE
                ivQuotationMarks.visibility = View.VISIBLE
            } else {
                tvAboutMe.visibility = View.GONE
                ivQuotationMarks.visibility = View.GONE
            }

            // The labels are rebuilt from scratch and empty fields are skipped; a height of 170
            // becomes "170cm". When userInfoExt is null, this block is skipped and the earlier
            // labels stay.
            labels.clear()
            if (EmptyUtils.isNotEmpty(info.userInfoExt.height)) {
                labels.add(info.userInfoExt.height.toString() + "cm")
            }
            if (EmptyUtils.isNotEmpty(info.userInfoExt.education)) {
                labels.add(info.userInfoExt.education)
            }
            if (EmptyUtils.isNotEmpty(info.userInfoExt.job)) {
                labels.add(info.userInfoExt.job)
            }
            if (EmptyUtils.isNotEmpty(info.userInfoExt.marryPlanYear)) {
                labels.add("计划在" + info.userInfoExt.marryPlanYear + "结婚")
            }
            labelsView.setLabels(labels)
        }
    }

    // This is true when the viewed id equals the login user id stored in SPF.
    fun isSelf(): Boolean {
        return mTargetUserId == SPF.getKeyUserId()
    }

    // 1 maps to male, 0 to female, and null or any other value to an empty string, which leaves
    // that part of the info line blank.
    fun getSex(sex: Int?): String {
        return if (sex == null) {
            ""
        } else {
            when (sex) {
                1 -> {
                    "男"
                }
                0 -> {
                    "女"
                }
                else -> {
                    ""
                }
            }
        }
    }

    // Keeps the first two comma-separated parts joined by a space, so "A,B,C" becomes "A B". A
    // string without a comma is returned whole, and null or empty gives "".
    fun getAddress(address: String?) :String{
        var result = address ?: ""
        if (EmptyUtils.isNotEmpty(address)) {
            if (address!!.contains(",")) {
                val addressArray=address.split(",")
                result = addressArray[0] + " " + addressArray[1]
            }
        } else {
            result = ""
        }
        return result
    }

    // Reloads the same user, for example after the preview reports a deletion.
    fun refreshHomePage() {
        getP().getPersonalHomeInfo(mTargetUserId)
    }

    //显示配对成功弹窗
    fun showPairSuccessDialog(data: UserInfo) {
        // A new dialog is built on each call. The left avatar is the logged-in user's from SPF and
        // the right one is the matched user's; confirming opens chat with that user and then
        // dismisses the dialog.
        pairSuccessDialog = SuccessfulPairingDialog(this)
        pairSuccessDialog?.setLeftHeadUrl(SPF.getKeyHeadUrl())
        pairSuccessDialog?.setRightHeadUrl(data.avatarUrl)
        pairSuccessDialog?.setPairPeopleName(data.nickName)
        pairSuccessDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {

            override fun onDetermine(o: Any?) {
                //聊天
                IntentHelper.intentChat(
                    this@PersonalIntroductionActivity,
                    data.userId,
                    data.imUserName,
                    data.nickName,
                    data.avatarUrl
                )
                pairSuccessDialog?.dismiss()
            }

        })

        pairSuccessDialog?.show()
    }

    fun initBlockDialog() {
        // Block confirmation. Its content starts empty and is filled with the nickname in
        // onPullBlack just before it is shown.
        blockDialog = SystemIOSDialog(this)
        blockDialog?.setTitle("拉黑确认")
        blockDialog?.setContent("")
        blockDialog?.setCancel("取消")
        blockDialog?.setDetermine("确定拉黑")
        blockDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            // Confirming only sends the request; the dialog stays open until pullBlackSuccess
            // dismisses it and closes the page.
            override fun onDetermine(o: Any?) {
                //执行拉黑
                getP().setBlack(mTargetUserId)
            }
        })
    }

    fun pullBlackSuccess() {
        blockDialog?.dismiss()
        finish()
    }

    fun initDialog() {
        // This creates systemDialog with a confirm that does nothing; initDialog(info) replaces
        // that instance whenever it is called.
        systemDialog = SystemIOSDialog(this)
        systemDialog?.setTitle("再等等")
        systemDialog?.setContent("先培养感情，3天之后可以查看对方照片资料。")
        systemDialog?.setCancel("取消")
        systemDialog?.setDetermine("确认提交")
        systemDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {

            override fun onDetermine(o: Any?) {

            }
        })
    }

    // Builds and immediately shows a confirmation; confirming calls loveChoose only when info is
    // non-null.
    fun initDialog(info: UserInfo?) {
        systemDialog = SystemIOSDialog(this)
        systemDialog?.setTitle("确定选择")
        systemDialog?.setContent("确认选择“" + info?.nickName + "”作为本次推荐的优选对象吗？")
        systemDialog?.setCancel("取消")
        systemDialog?.setDetermine("确认")

        systemDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                if (null != info) {
                    getP().loveChoose(info)
                }
            }
        })

        systemDialog?.show()
    }

    fun initPullBlackDialog(mTargetUserId: Int) {
        // The parameter shadows the field, but init passes the field's value, so the dialog gets
        // the viewed user's id.
        pullBlackDialog = PullBlackDialog(this, mTargetUserId)
        pullBlackDialog?.setPullBlackListener(this)
    }

    // Called through the listener registered in initPullBlackDialog. If no profile has loaded yet,
    // the dialog opens with its empty content.
    override fun onPullBlack() {
        if (blockDialog != null) {
            if (mInfo != null) {
                var nickName: String? = mInfo?.userInfo?.nickName
                // An empty nickname falls back to "TA".
                nickName = if (EmptyUtils.isNotEmpty(nickName)) {
                    mInfo?.userInfo?.nickName
                } else {
                    "TA"
                }
                // The colored span runs from after the first "将" to the first "拉": for nickname
                // "Amy", " Amy " between them is highlighted.
                val content = "确定要将 " + nickName + " 拉黑吗？\n拉黑后将互不可见，可在隐私设置中还原"
                blockDialog?.setContent(
                    StringUtils.setColorText(
                        content.indexOf("将") + 1,
                        content.indexOf("拉"),
                        content,
                        getResourceColor(R.color.color_FF4B1C)
                    )
                )
            }
            blockDialog?.show()
        }
    }

    override fun onNoteNameSetting() {
        // A new dialog is created on every call.
        noteNameSetDialog = NoteNameSettingDialog(this)
        noteNameSetDialog?.show()
    }

    private fun initUpLoadPhotoDialog() {
        dialog = UpLoadPhotoDialog(this)
        dialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // The listener receives the tapped view, and its id picks camera or gallery.
                val v = o as View
                when (v.id) {
                    R.id.tvPhotograph -> {   //拍照
                        // RxPermissions emits true only when every requested permission is
                        // granted; otherwise a toast asks the user to grant them.
                        rxPermissions.request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                            .subscribe(object :Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    if (aBoolean) {
                                        // The capture file is exposed through the given
                                        // FileProvider authority. Its path is stored right after
                                        // dispatch so it survives recreation through
                                        // onSaveInstanceState.
                                        mMediaStoreCompat?.setCaptureStrategy(
                                            CaptureStrategy(
                                                true, "com.caldevia.fileprovider", "zsApp"
                                            )
                                        )
                                        mMediaStoreCompat?.dispatchCaptureIntent(
                                            this@PersonalIntroductionActivity,
                                            REQUEST_CODE_CAPTURE
                                        )
                                        mCapturePhotoPath = mMediaStoreCompat?.currentPhotoPath
                                    } else {
                                        ToastUtils.toastShort("请先授权相关权限")
                                    }
                                }

                            })
                    }

                    R.id.tvAlbum -> {   //相册
                        rxPermissions.request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                            .subscribe(object :Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    if (aBoolean) {
                                        // Opens the Matisse image picker, limited to the free
                                        // slots: 10 minus the current photo count, for example 3
                                        // when 7 photos exist.
                                        Matisse.from(this@PersonalIntroductionActivity)
                                            .choose(MimeType.ofImage(), false)
                                            .countable(true)
                                            .captureStrategy(
                                                CaptureStrategy(
                                                    true, "com.caldevia.fileprovider", "zsApp"
                                                )
                                            )
                                            .maxSelectable(MAX_ALBUM_VALUE - mOriginalBannerData.size)
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(GlideEngine())
                                            .forResult(REQUEST_CODE_PHOTO)
                                    } else {
                                        ToastUtils.toastShort("请先授权相关权限")
                                    }
                                }

                            })
                    }
                }
            }
        })

    }

    // Created when the activity is constructed, so it is ready before any dialog click needs it.
    val rxPermissions:RxPermissions=RxPermissions(this)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the other half of the restore in onRestoreInstanceState; the key must match
        // there.
        outState.putString("capturePhotoPath", mCapturePhotoPath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mCapturePhotoPath = savedInstanceState.getString("capturePhotoPath")
    }

    // Only successful results are handled, so cancelled pickers, captures and previews are
    // ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {

            val images: ArrayList<String> = arrayListOf()
            if (REQUEST_CODE_PHOTO == requestCode) {
                // Matisse returns the chosen file paths; nothing is uploaded when the list is
                // empty.
                images.addAll(Matisse.obtainPathResult(data))

                if (images.size > 0) {
                    getP().uploadFile(images)
                }
            } else if (REQUEST_CODE_CAPTURE == requestCode) {
                // The capture path is read from the MediaStoreCompat instance that dispatched the
                // camera intent, or from the saved copy when the activity was recreated.
                var imgUrl = mMediaStoreCompat?.currentPhotoPath ?: mCapturePhotoPath
                // An empty or missing path is skipped, so no empty upload request is sent.
                if (EmptyUtils.isNotEmpty(imgUrl) && imgUrl != null) {
                    images.add(imgUrl)
                }

                if (images.size > 0) {
                    getP().uploadFile(images)
                }
            } else if (REQUEST_CODE_ALBUM_PREVIEW == requestCode) {
                // The preview reports a deletion through "isDelete"; reloading the profile
                // rebuilds both banner lists.
                if (data != null) {
                    val isDelete = data.getBooleanExtra("isDelete", false)

                    if (isDelete) {
                        refreshHomePage()
                    }
                }
            }
        }
    }
}
