/*
 * Drives the profile screens under Robolectric: someone else's page and your own, the album with
 * its preview and delete, the detail editor, block, report and the official page. Each test logs
 * in a fresh user from newUser and remembers its phone number by id, so loginAs can switch back
 * later. Pages open through IntentHelper, and TestSupport.next builds the next activity started.
 * Child screens are built by hand from the intent the parent started, and their result is passed
 * back with receiveResult. Where a device would deliver a copy, the intent is first run through a
 * Parcel. Seeded users 1001 and 1002 and the official page data are expected on the server.
 */
package com.caldevia

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.activity.AboutMeActivity
import com.caldevia.ui.activity.AlbumPreviewActivity
import com.caldevia.ui.activity.OfficialHomePageActivity
import com.caldevia.ui.activity.PersonalInformationDetailsActivity
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.activity.PhotoActivity
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.contract.model.ModifyPersonalInformationMdl
import com.caldevia.ui.dialog.NoteNameSettingDialog
import com.caldevia.ui.dialog.ReportConfigDialog
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.view.LabelsView
import com.caldevia.ui.widget.xbanner.XBanner
import com.caldevia.util.IntentHelper
import com.contrarywind.view.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/** Someone's page, my details, album and photos, block and report. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    fun quiet() = TestSupport.quiet()

    /**
     * A getter, so each use reads TestSupport.app at that moment.
     */
    private val app get() = TestSupport.app
    /**
     * JUnit makes a new instance for each test, so this map holds only the current test's users.
     */
    private val phoneOf = HashMap<Int, String>()

    @Before
    fun grant() {
        // Runs before every test, so the album and camera buttons reach their pickers without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestSupport.deviceStorage()
    }

    /** Logs in a new user of its own, so that tests share no state on the server. */
    private fun newUser(): Int {
        // The phone number is 137 plus eight zero-padded digits taken from the current time in
        // microseconds plus the number of users made so far, mod 10^8. For example, a time ending
        // in 12345678 with one user already made gives 13712345679. Adding the count keeps two
        // calls in the same microsecond apart.
        val phone = "137%08d".format((System.nanoTime() / 1000 + phoneOf.size) % 100000000)
        return TestSupport.login(phone).also { phoneOf[it] = phone }
    }

    /**
     * Only ids made by newUser in this test have a phone number; any other id fails at the !!.
     */
    private fun loginAs(userId: Int) = TestSupport.login(phoneOf[userId]!!)

    /** Opens a user's page as the lists do (IntentHelper.intentPersonalHome) and waits for it to load. */
    private fun home(userId: Int): PersonalIntroductionActivity {
        // Clears earlier starts, so TestSupport.next picks up the page opened here.
        shadowOf(app).clearNextStartedActivities()
        IntentHelper.intentPersonalHome(app, userId)
        val act = TestSupport.next(PersonalIntroductionActivity::class.java)
        // mInfo becomes non-null once the page has loaded the user.
        TestSupport.waitFor { act.mInfo != null }
        return act
    }

    private fun image(name: String) = File(app.cacheDir, "$name.png").also { f ->
        FileOutputStream(f).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun picked(vararg files: File) = Intent().apply {
        // The first file starts the ClipData and the rest are added as items, so at least one file
        // is required.
        clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
    }

    /**
     * setDataPosition(0) rewinds the parcel, so createFromParcel reads from the start. The parcel
     * is recycled only after the copy has been made.
     */
    private fun parceled(i: Intent) = Parcel.obtain().let { p ->
        i.writeToParcel(p, 0); p.setDataPosition(0); Intent.CREATOR.createFromParcel(p).also { p.recycle() }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun row(rv: RecyclerView, position: Int): View {
        // Waits for the adapter position to be bound instead of forcing a layout.
        TestSupport.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The XBanner's first child is the ViewPager that holds its pages.
     */
    private fun banner(a: Activity) = a.findViewById<XBanner>(R.id.xbanner).getChildAt(0) as ViewPager

    /** The banner page at [position]: pages are laid out one pager width apart. */
    private fun page(a: Activity, position: Int): View {
        val p = banner(a)
        // Pages are chosen by their left edge, not their child index, because a ViewPager's child
        // order need not match page order. For example, with a pager 480 px wide, page 1 is the
        // child at left 480. A width above 0 means layout has happened.
        TestSupport.waitFor { p.width > 0 && (0 until p.childCount).any { p.getChildAt(it).left == position * p.width } }
        return (0 until p.childCount).map { p.getChildAt(it) }.first { it.left == position * p.width }
    }

    /**
     * Sends a back key-down straight to the activity's onKeyDown, so the screen handles it as it
     * would a press of back.
     */
    private fun back(a: Activity) = a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    /** Adds photos to my album as a user does: the add button, "album", then the picker's result. */
    private fun addPhotos(act: PersonalIntroductionActivity, vararg files: File) {
        // The count is taken before adding, so the wait can expect it to grow by exactly the
        // number of files picked.
        val before = act.mOriginalBannerData.size
        act.findViewById<View>(R.id.ivAddAlbumPicture).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAlbum).performClick()
        val pick = shadowOf(act).nextStartedActivityForResult
        // The album choice starts a GET_CONTENT picker, which the test answers with the files.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, picked(*files))
        TestSupport.waitFor { act.mOriginalBannerData.size == before + files.size }
    }

    @Test
    fun othersPageShowsAlbumInfoAndMoments() {
        newUser()
        val act = home(1001)
        assertEquals("小雨", text(act, R.id.tvNickName))
        // Two photos plus a tile that lets the viewer ask for more.
        assertEquals(3, banner(act).adapter!!.count) // two photos and the "remind" tile
        // On someone else's page the bottom actions show, and the edit and album controls stay
        // hidden.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.llBottomFunction).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.llEditInfo).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.llAlbumOperation).visibility)
        assertEquals(0, act.findViewById<ViewPager>(R.id.vp).currentItem) // she has moments: that tab first
        val moments = act.findViewById<RecyclerView>(R.id.recyclerView)
        // The footer row is counted too, so more than 1 means at least one moment has loaded.
        TestSupport.waitFor { moments.adapter!!.itemCount > 1 } // her moment and the footer
        val info = act.findViewById<RecyclerView>(R.id.rvInfo)
        TestSupport.waitFor { info.adapter!!.itemCount >= 4 }
    }

    @Test
    fun likeBackShowsThePairThenChatAndUnlike() {
        val a = newUser()
        val b = newUser()
        // b, logged in last, likes a here. When a then likes b back, the like becomes mutual.
        home(a).apply {
            findViewById<View>(R.id.llLoveButton).performClick()
            TestSupport.waitFor { mInfo!!.userInfo.love }
            assertEquals("已关注", text(this, R.id.tvLoveState))
        }
        loginAs(a)
        val act = home(b)
        act.findViewById<View>(R.id.llLoveButton).performClick()
        // A mutual like shows the pairing dialog, whose btChat button opens the chat with b.
        TestSupport.waitFor { ShadowDialog.getLatestDialog() is SuccessfulPairingDialog }
        shadowOf(app).clearNextStartedActivities()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btChat).performClick()
        val chat = shadowOf(app).nextStartedActivity
        assertEquals("com.caldevia.ui.activity.ChatActivity", chat.component!!.className)
        assertEquals(b, chat.getIntExtra("chatUserId", 0))
        TestSupport.waitFor { act.mInfo!!.userInfo.love }
        // A second tap on the love button takes the like back, and the label returns to 关注.
        act.findViewById<View>(R.id.llLoveButton).performClick()
        TestSupport.waitFor { !act.mInfo!!.userInfo.love }
        assertEquals("关注", text(act, R.id.tvLoveState))
    }

    @Test
    fun remindTileOpensChatAskingForPhotos() {
        val a = newUser()
        // The second user becomes the one logged in, so a's page is seen by someone else.
        newUser()
        val act = home(a)
        // a has no photos, so the banner holds only the remind tile.
        assertEquals(1, banner(act).adapter!!.count) // no photos: only the tile
        shadowOf(app).clearNextStartedActivities()
        page(act, 0).performClick()
        val chat = shadowOf(app).nextStartedActivity
        assertEquals("com.caldevia.ui.activity.ChatActivity", chat.component!!.className)
        // The chat opens with a preset message asking for more photos.
        assertEquals("照片有点少哦", chat.getStringExtra("message"))
    }

    @Test
    fun noteNameFromTheMoreMenu() {
        newUser()
        val act = home(1002)
        act.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSetNoteName).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is NoteNameSettingDialog)
        dialog.findViewById<EditText>(R.id.etNoteName).setText("晴天姐姐")
        // The clear button appears once the field has text.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ivClear).visibility)
        dialog.findViewById<View>(R.id.tvSetNoteName).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun blockClosesThePage() {
        val a = newUser()
        newUser()
        val act = home(a)
        act.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPullBlack).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // The confirm dialog's text mentions 拉黑, which shows this is the block confirmation and
        // not some other one.
        assertTrue(confirm.findViewById<TextView>(R.id.tv_dialog_info).text.contains("拉黑"))
        confirm.findViewById<View>(R.id.tv_dialog_determine).performClick()
        // Blocking closes the page and shows a toast.
        TestSupport.waitFor { act.isFinishing }
        assertEquals("拉黑成功", TestSupport.toast())
    }

    @Test
    fun reportWithReasonTextAndThreeImages() {
        val a = newUser()
        newUser()
        val page = home(a)
        page.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReport).performClick()
        val act = TestSupport.next(ReportActivity::class.java)
        act.findViewById<View>(R.id.tvReport).performClick()
        // Pressing report with no type chosen only shows a toast, and the screen stays open.
        assertEquals("请选择举报类型", TestSupport.toast()) // nothing is sent without a reason

        act.findViewById<View>(R.id.rlTypeSwitch).performClick()
        // the sheet shows its loading dialog over it while the reasons load
        row(ShadowDialog.getShownDialogs().last { it is ReportConfigDialog }.findViewById(R.id.recyclerView), 0).performClick()
        // The first reason in the sheet is expected to be 虚假资料.
        assertEquals("虚假资料", text(act, R.id.tvReportType))
        act.findViewById<EditText>(R.id.etExplain).setText("资料与本人不符")

        val images = act.findViewById<RecyclerView>(R.id.rvImage)
        row(images, 0).findViewById<View>(R.id.ivImage).performClick() // the add tile
        val pick = shadowOf(act).nextStartedActivityForResult
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, picked(image("r1"), image("r2"), image("r3")))
        // Three images fill the list, and the add tile goes away.
        TestSupport.waitFor { images.adapter!!.itemCount == 3 } // three images, no add tile

        row(images, 1).findViewById<View>(R.id.ivImage).performClick() // preview, then back
        val open = shadowOf(act).nextStartedActivityForResult
        // a device hands the screen a copy of the extras, not the caller's own list
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, parceled(open.intent)).setup().get()
        // The position is 1-based: item 1 of 3 shows as 2/3.
        assertEquals("2/3", text(photo, R.id.position_tv))
        back(photo)
        // Backing out of the preview without changes still leaves three images.
        shadowOf(act).receiveResult(open.intent, shadowOf(photo).resultCode, shadowOf(photo).resultIntent)
        assertEquals(3, images.adapter!!.itemCount)

        row(images, 1).findViewById<View>(R.id.ivImage).performClick() // preview, delete, then tap the photo shown
        val again = shadowOf(act).nextStartedActivityForResult
        val shown = Robolectric.buildActivity(PhotoActivity::class.java, parceled(again.intent)).setup().get()
        shown.findViewById<View>(R.id.delete_iv).performClick()
        // After deleting the second of three, the photo that was third moves up, and the preview
        // shows 2/2.
        assertEquals("2/2", text(shown, R.id.position_tv))
        // Tapping the photo closes the preview, which then returns the shortened list as its
        // result.
        shown.findViewById<ViewPager>(R.id.pager).getChildAt(0).performClick()
        shadowOf(act).receiveResult(again.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        // Row 2 has no delete button, so it is the add tile: two images remain.
        assertEquals(View.GONE, row(images, 2).findViewById<View>(R.id.ivDelete).visibility) // two images and the add tile

        act.findViewById<View>(R.id.tvReport).performClick()
        // Uploading the images and sending the report takes longer than the default wait, hence
        // the larger limit.
        TestSupport.waitFor(15000) { act.isFinishing }
        assertEquals("举报成功", TestSupport.toast())
    }

    @Test
    fun addPhotosToMyAlbumFromAlbumAndCamera() {
        val act = home(newUser())
        // On your own page the edit controls show, and the bottom actions and the more menu are
        // hidden.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.llEditInfo).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.llBottomFunction).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.ivMore).visibility)
        addPhotos(act, image("a1"), image("a2"))
        assertEquals(3, banner(act).adapter!!.count) // two photos and the "add" tile

        act.findViewById<View>(R.id.ivAddAlbumPicture).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPhotograph).performClick()
        val shot = shadowOf(act).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The camera returns no data; it writes the photo to the path the page gave it, so the
        // test puts a PNG at currentPhotoPath before replying.
        image("c1").copyTo(File(act.mMediaStoreCompat!!.currentPhotoPath), true) // what the camera writes
        shadowOf(act).receiveResult(shot.intent, Activity.RESULT_OK, null)
        TestSupport.waitFor { act.mOriginalBannerData.size == 3 }
    }

    /** Also the rule that each delete sends the id of the photo shown, after an earlier delete too. */
    @Test
    fun pageThroughMyPhotosAndDelete() {
        val act = home(newUser())
        addPhotos(act, image("p0"), image("p1"), image("p2"))
        // The ids are read before any delete, so the survivor can be checked by id afterwards.
        val ids = act.mOriginalBannerData.map { it.id }
        page(act, 0).performClick()
        val open = shadowOf(act).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(AlbumPreviewActivity::class.java, open.intent).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.viewPageF)
        // Paging to 2 and back to 0 means the deletes run after the preview has changed page.
        pager.currentItem = 2
        pager.currentItem = 0
        // The first delete removes p0 and leaves p1 showing; the second removes p1. Only p2 is
        // left, which is why the survivor must be ids[2].
        preview.findViewById<View>(R.id.ivDelete).performClick()
        TestSupport.waitFor { pager.adapter!!.count == 2 }
        preview.findViewById<View>(R.id.ivDelete).performClick()
        TestSupport.waitFor { pager.adapter!!.count == 1 }
        back(preview)
        // Backing out reports isDelete, so the page knows to reload its album.
        assertTrue(shadowOf(preview).resultIntent.getBooleanExtra("isDelete", false))
        shadowOf(act).receiveResult(open.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        TestSupport.waitFor { act.mOriginalBannerData.size == 1 }
        assertEquals(ids[2], act.mOriginalBannerData[0].id)
    }

    /** Tapping the photo closes the preview as the back key does: my page learns of the delete and reloads. */
    @Test
    fun tapThePhotoAfterADeleteAndMyAlbumReloads() {
        val act = home(newUser())
        addPhotos(act, image("t0"), image("t1"))
        page(act, 0).performClick()
        val open = shadowOf(act).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(AlbumPreviewActivity::class.java, parceled(open.intent)).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.viewPageF)
        preview.findViewById<View>(R.id.ivDelete).performClick()
        // The wait also requires the pager to have dropped the deleted page's view, so child 0 is
        // the remaining photo.
        TestSupport.waitFor { pager.adapter!!.count == 1 && pager.childCount == 1 }
        pager.getChildAt(0).performClick()
        assertTrue(preview.isFinishing)
        shadowOf(act).receiveResult(open.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        TestSupport.waitFor { act.mOriginalBannerData.size == 1 && banner(act).adapter!!.count == 2 } // one photo and the "add" tile
    }

    private fun details(): PersonalInformationDetailsActivity {
        // Opens your own page through the user id in SPF, then the edit button opens the details
        // screen.
        home(SPF.getKeyUserId()).findViewById<View>(R.id.llEditInfo).performClick()
        val act = TestSupport.next(PersonalInformationDetailsActivity::class.java)
        // Waits until row 15, the last one the tests edit, is bound, so content can read any of
        // them.
        row(act.findViewById(R.id.recyclerView), 15)
        return act
    }

    private fun content(act: Activity, list: Int, position: Int) =
            row(act.findViewById(list), position).findViewById<TextView>(R.id.tvItemContent).text.toString()

    /**
     * Depth-first search that returns the first view of type cls, or null if none is found.
     */
    private fun <T : View> find(v: View, cls: Class<T>): T? = when {
        cls.isInstance(v) -> cls.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), cls) }.firstOrNull()
        else -> null
    }

    @Test
    fun editEachDetailAndSeeItSaved() {
        newUser()
        var act = details()
        // These are the detail rows this test edits, in order.
        val rows = listOf(1, 2, 3, 5, 6, 7, 9, 10, 11, 13, 14, 15)
        for (position in rows) {
            val before = content(act, R.id.recyclerView, position)
            row(act.findViewById(R.id.recyclerView), position).performClick()
            when (position) {
                6, 7 -> { // house and car have screens of their own; they hand back their choice
                    val open = shadowOf(act).nextStartedActivityForResult
                    val data = if (position == 6) Intent().putExtra("houseNumber", 1).putExtra("houseAddress", "浙江省,杭州市")
                    else Intent().putExtra("carInfo", "有车").putExtra("buyCarYear", "2020")
                    shadowOf(act).receiveResult(open.intent, Activity.RESULT_OK, data)
                }
                14, 15 -> { // character and hobby dialogs: pick the first choice
                    val dialog = ShadowDialog.getLatestDialog()
                    // Picking the first choice changes the row, so the wait below ends.
                    row(dialog.findViewById(R.id.rvHobby), 0).findViewById<View>(R.id.tvHobby).performClick()
                    dialog.findViewById<View>(R.id.tvOk).performClick()
                }
                else -> { // the picker: tap the option below the current one, then OK
                    val root = act.findViewById<ViewGroup>(R.id.clRoot)
                    // The picker's wheel exists only once the picker has been added under clRoot
                    // and laid out.
                    TestSupport.waitFor { find(root, WheelView::class.java)?.height ?: 0 > 0 }
                    val wheel = find(root, WheelView::class.java)!!
                    // A tap at 70% of the wheel's height lands below its centre line, which
                    // selects the option after the current one.
                    val y = wheel.height * 0.7f
                    wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
                    wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, y, 0))
                    act.findViewById<View>(R.id.tvPickerOk).performClick()
                }
            }
            // Each edit must change what the row shows before the next row is edited.
            TestSupport.waitFor { content(act, R.id.recyclerView, position) != before }
        }
        val shown = rows.map { content(act, R.id.recyclerView, it) }
        act.finish()
        act = details()
        // Opening the details again must show the same values, which proves each edit was saved.
        assertEquals(shown, rows.map { content(act, R.id.recyclerView, it) })
        // shown[4] is the row at position 6, the house; shown[5] is position 7, the car.
        assertEquals("1套 浙江省,杭州市", shown[4])
        assertEquals("已于2020购车", shown[5])
    }

    @Test
    fun editAboutMe() {
        newUser()
        val act = details()
        row(act.findViewById(R.id.rvInfo), 1).performClick()
        val open = shadowOf(act).nextStartedActivityForResult
        val about = Robolectric.buildActivity(AboutMeActivity::class.java, open.intent).setup().get()
        about.findViewById<EditText>(R.id.etAboutMe).setText("  喜欢爬山和做饭  ")
        about.findViewById<View>(R.id.tvCommitAboutMe).performClick()
        TestSupport.waitFor { about.isFinishing }
        // The text is trimmed before it is saved, so the spaces around it are dropped.
        assertEquals("喜欢爬山和做饭", SPF.getKeyAboutme())
        // Passing the result back makes the details list show the new text.
        shadowOf(act).receiveResult(open.intent, shadowOf(about).resultCode, shadowOf(about).resultIntent)
        TestSupport.waitFor { content(act, R.id.rvInfo, 1) == "喜欢爬山和做饭" }
    }

    /** Also the rule that personality labels show when only one of character and hobbies is set. */
    @Test
    fun characterWithoutHobbiesShowsItsLabels() {
        newUser()
        var saved: Boolean? = null
        val host = Robolectric.buildActivity(Activity::class.java).setup().get() // the save shows its progress there
        // Saves only the character field through the model, with hobbies left unset.
        ModifyPersonalInformationMdl().userInfoExtSave(Dialog(host), hashMapOf("nature" to "开朗、幽默"), object : SimpleCallback<Boolean>() {
            override fun onSuccess(message: String?, s: Boolean?) { saved = true }
            override fun onFailed(message: String?, response: FailedResponse?) { saved = false }
        })
        // Either callback sets saved, so the wait ends on success or on failure.
        TestSupport.waitFor { saved != null }
        val act = home(SPF.getKeyUserId())
        val info = act.findViewById<RecyclerView>(R.id.rvInfo)
        TestSupport.waitFor { info.adapter!!.itemCount >= 4 }
        // The two values separated by 、 show as two labels.
        assertEquals(2, (row(info, 2).findViewById<LabelsView>(R.id.labelsView)).childCount)
    }

    @Test
    fun officialPageWithActivitiesAndArticles() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        IntentHelper.intentOfficialHomePage(app, OfficialHomePageType.OFFICIALACTIVITY)
        val act = TestSupport.next(OfficialHomePageActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recyclerView)
        // The list holds one header row, then the activities.
        TestSupport.waitFor { list.adapter!!.itemCount == 3 } // the header and two activities
        TestSupport.waitFor { text(act, R.id.tvNickName) == "心动官方" }
        assertEquals(2, banner(act).adapter!!.count)
        // The article tab reloads the same list with the articles.
        act.findViewById<View>(R.id.rdArticle).performClick()
        TestSupport.waitFor { list.adapter!!.itemCount == 2 } // the header and one article
        shadowOf(app).clearNextStartedActivities()
        row(list, 1).performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals("com.caldevia.ui.activity.WebViewActivity", web.component!!.className)
        // The article row opens WebViewActivity with a non-empty url.
        assertNotEquals("", web.getStringExtra("url"))
    }
}
