/*
 * Drives the moments screens end to end under Robolectric: each test logs in a phone number
 * through TestSupport, opens real activities, taps their views and waits until the screens show
 * what the server sent back. Some server state is set up first by calling the app's model classes
 * directly, such as posts, likes and comments. After that the test works only through the UI.
 * Helpers find views by walking view trees and fragment managers, read a list screen's private
 * mData rows by reflection, and lay out RecyclerViews by hand so rows get bound. A test must log
 * in before any model call or screen, and must call grant before any screen that picks photos.
 */
package com.caldevia

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.bean.DynamicListBean
import com.caldevia.bean.DynamicMessageInfoBean
import com.caldevia.ui.activity.DynamicFromTopicConversationActivity
import com.caldevia.ui.activity.DynamicsDetailActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.activity.PersonalDynamicsActivity
import com.caldevia.ui.activity.ReleaseDynamicsActivity
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.contract.model.DynamicsDetailMdl
import com.caldevia.ui.contract.model.HotFragmentMdl
import com.caldevia.ui.contract.model.NickNameSetMdl
import com.caldevia.ui.contract.model.PersonalDynamicMdl
import com.caldevia.ui.contract.model.ReleaseDynamicMdl
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.fragment.ActivityFragment
import com.caldevia.ui.fragment.DynamicFragment
import com.caldevia.ui.fragment.DynamicsMessageFragment
import com.caldevia.ui.fragment.HomeHotFragment
import com.caldevia.ui.fragment.HotFragment
import com.caldevia.ui.fragment.VisitorFragment
import com.caldevia.ui.widget.GlideBlurTransformer
import com.flyco.tablayout.CommonTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Moments: feeds, posting, detail with comments and praise, topics, timelines, interaction messages, sharing. */
@RunWith(RobolectricTestRunner::class)
class MomentsTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    fun quiet() = TestSupport.quiet()

    /**
     * Runs the tasks waiting on the main looper, so work posted by a click or a fragment
     * transaction is done before the next check reads the screen.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /** A window for the progress dialogs that some model calls take. */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * The user's part: grants the camera and storage permissions. Robolectric's shared storage root differs from the
     * folder its public Pictures directory lies in; a device's doesn't, so the camera's file gets a FileProvider root.
     */
    private fun grant() {
        // Granting up front means the camera and album buttons go straight to the picker without a
        // permission prompt, so nextStartedActivityForResult finds the picker intent.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestSupport.deviceStorage()
    }

    /** Logs [phone] in and opens the home screen on its moments tab (the hot feed shows by default). */
    private fun home(phone: String): MainActivity {
        // Login has to come before the activity is built, because MainActivity reads the session
        // when it starts.
        TestSupport.login(phone)
        grant()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 1 of the strip is the moments tab; the strip is found by walking the view
        // tree, since its id is not used here.
        tabsOf(main.window.decorView)!!.getChildAt(1).performClick() // 动态
        idle()
        // Clears the list of activities started during setup, so a later TestSupport.next or
        // nextStartedActivity sees only what the test itself opens.
        shadowOf(TestSupport.app).clearNextStartedActivities()
        return main
    }

    /** The tab strip (FlycoTabLayout's CommonTabLayout) in a screen. */
    private fun tabsOf(v: View): CommonTabLayout? =
            v as? CommonTabLayout ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { tabsOf(g.getChildAt(it)) }.firstOrNull() }

    /**
     * Looks only at the activity's top-level fragments and takes the first of type F; it throws
     * NoSuchElementException if there is none. Pages inside a pager belong to a child manager,
     * which is why child exists.
     */
    private inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
            supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** A page of a fragment's ViewPager, once the pager has made it. */
    private inline fun <reified F : Fragment> Fragment.child(): F {
        // A ViewPager adds its pages later, so this waits until a page of type F is attached and
        // has a view before one is returned.
        TestSupport.waitFor { childFragmentManager.fragments.any { it is F && it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<F>().first()
    }

    /** The rows a list screen (BaseListFragment / BaseListActivity) holds. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(screen: Any): List<T> {
        // getDeclaredField sees only fields declared on that exact class, so the search starts at
        // the runtime class and climbs superclasses until one declares mData.
        var c: Class<*>? = screen.javaClass
        while (c != null) {
            try {
                // Returns the screen's own list, not a copy, so later waitFor checks see rows as
                // they arrive. The cast is unchecked: a wrong T fails only when an element is
                // read.
                return c.getDeclaredField("mData").apply { isAccessible = true }.get(screen) as List<T>
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        // Reached only when no class up to Object declares mData, so the test fails with this
        // message.
        throw AssertionError("no mData")
    }

    private fun list(root: View): RecyclerView = root.findViewById(R.id.recyclerView)

    /** The bound row view at [pos], laying the list out if it has not been yet. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Idling first lets pending adapter notifications apply before the bound rows are checked.
        idle()
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            // A 480 px wide, up to 8000 px tall pass makes the RecyclerView bind every row that
            // fits in that height. A row further down still has no holder, and the !! below fails
            // on it.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 480, rv.measuredHeight)
        }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Tests call this right after the click that opens a dialog, so the latest dialog is the one
     * that click showed.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Posts a moment through the app's release model as the logged-in user. */
    private fun post(notes: String, type: Int = 1, topic: String = "") {
        // The moment goes out with no photo ids and, by default, type 1 and an empty topic. It is
        // posted as whoever logged in last, so callers log in first.
        TestSupport.call<String> { ReleaseDynamicMdl().addUserMoments(null, hashMapOf("notes" to notes, "picIds" to arrayOf<Int?>(), "type" to type, "topic" to topic), it) }
    }

    private fun hotFeed(phone: String): Pair<MainActivity, HotFragment> {
        val main = home(phone)
        // The hot feed is a pager page inside HomeHotFragment, so it is found in two steps: first
        // the home fragment, then its child.
        val hot = main.fragment<HomeHotFragment>().child<HotFragment>()
        // Waiting for the first page means callers can index rows(hot)[0] right away.
        TestSupport.waitFor { rows<DynamicInfoBean>(hot).isNotEmpty() }
        return main to hot
    }

    /** Waits for the release screen to have the server's topics, as a user sees it loaded before opening the picker. */
    private fun topicsLoaded(release: ReleaseDynamicsActivity) =
            TestSupport.waitFor { ReleaseDynamicsActivity::class.java.getDeclaredField("topics").apply { isAccessible = true }.get(release) != null }

    private fun image(name: String): Uri {
        // Writes a 40×30 PNG into the app's cache directory; reusing a name overwrites the earlier
        // file.
        val f = File(TestSupport.app.cacheDir, name)
        f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    /** A user's timeline as the server gives it. */
    private fun moments(userId: Int) = TestSupport.call<DynamicListBean> {
        // Asks for page 1 with 10 per page, so list holds at most the user's ten newest moments.
        // The dialog needs a real window, hence host.
        PersonalDynamicMdl().getUserMomentsList(hashMapOf("pageNum" to 1, "pageSize" to 10, "momentsUserId" to userId), Dialog(host), it)
    }!!

    @Test
    fun postMomentWithPhotosTopicAndScopeShowsInHotFeed() {
        val (_, hot) = hotFeed("13900000911")
        // The notice button opens the notification centre, and its visitor tab's release button
        // leads to the post screen.
        hot.view!!.findViewById<View>(R.id.ivNotice).performClick()
        val notice = TestSupport.next(NotificationMessageActivity::class.java)
        notice.fragment<VisitorFragment>().view!!.findViewById<View>(R.id.tvRelease).performClick()
        val release = TestSupport.next(ReleaseDynamicsActivity::class.java)
        release.findViewById<EditText>(R.id.etContent).setText("周末去爬山")
        release.findViewById<View>(R.id.ivTakePicture).performClick()
        idle()
        // The intent the photo button started for a result; it is answered below as a picker would
        // answer it.
        val pick = shadowOf(release).nextStartedActivityForResult
        // Two images come back in clipData: the first from newRawUri and the second added as an
        // extra item.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", image("a.png")).apply { addItem(ClipData.Item(image("b.png"))) } }
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        assertEquals(3, release.findViewById<RecyclerView>(R.id.rvPhoto).adapter!!.itemCount) // two photos and the add tile

        // The topic dialog gets its rows from the list the release screen loaded, so the test
        // waits for that list before opening it.
        topicsLoaded(release)
        release.findViewById<View>(R.id.ivTopicOfConversation).performClick()
        TestSupport.waitFor { dialog().findViewById<RecyclerView>(R.id.rvTopic).adapter!!.itemCount > 0 }
        val topics = dialog().findViewById<RecyclerView>(R.id.rvTopic)
        // The first topic row is expected to be 旅行, which the release screen shows with a leading
        // #.
        row(topics, 0).performClick()
        dialog().findViewById<View>(R.id.tvOk).performClick()
        assertEquals("#旅行", release.findViewById<TextView>(R.id.tvTopicConversation).text.toString())

        // The scope is switched to 仅自己可见 and back to 所有人可见, so both choices are checked to update
        // tvDynamicsRange. The post then goes out visible to everyone, which is why it can appear
        // in the hot feed.
        release.findViewById<View>(R.id.rlEre).performClick()
        dialog().findViewById<View>(R.id.tvOneSelf).performClick()
        assertEquals("仅自己可见", release.findViewById<TextView>(R.id.tvDynamicsRange).text.toString())
        release.findViewById<View>(R.id.rlEre).performClick()
        dialog().findViewById<View>(R.id.tvHOt).performClick()
        assertEquals("所有人可见", release.findViewById<TextView>(R.id.tvDynamicsRange).text.toString())

        release.findViewById<View>(R.id.tvRelease).performClick()
        // Uploading two photos and then posting takes longer than the default wait, hence the
        // larger limit.
        TestSupport.waitFor(10000) { release.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(release).resultCode)
        // The release screen finishing with RESULT_OK makes the feed refresh, and the new post
        // becomes its first row.
        TestSupport.waitFor { rows<DynamicInfoBean>(hot).firstOrNull()?.notes == "周末去爬山" }
        val mine = rows<DynamicInfoBean>(hot)[0]
        assertEquals(2, mine.picUrls.size)
        // The topic is stored without the # the release screen shows.
        assertEquals("旅行", mine.topic)
        assertEquals(1, mine.type)
    }

    @Test
    fun releaseNeedsTextOrPhotoAndTakesAtMostSixPhotos() {
        TestSupport.login("13900000912")
        grant()
        val release = Robolectric.buildActivity(ReleaseDynamicsActivity::class.java).setup().get()
        val tvRelease = release.findViewById<View>(R.id.tvRelease)
        // An unselected release button means there is no text and no photo yet.
        assertFalse(tvRelease.isSelected)
        tvRelease.performClick()
        assertEquals("请先添加要发布内容", TestSupport.toast())
        assertFalse(release.isFinishing)

        release.findViewById<View>(R.id.ivTakePicture).performClick()
        idle()
        val pick = shadowOf(release).nextStartedActivityForResult
        // Offers seven images: p0, then p1 through p6.
        val six = ClipData.newRawUri("", image("p0.png")).apply { (1..6).forEach { addItem(ClipData.Item(image("p$it.png"))) } }
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = six })
        assertTrue(tvRelease.isSelected)
        // Only six of the seven are kept, and once six are in, the add tile goes away.
        assertEquals(6, release.findViewById<RecyclerView>(R.id.rvPhoto).adapter!!.itemCount) // six photos, no add tile
        Thread.sleep(600) // past the button's 500 ms click throttle
        release.findViewById<View>(R.id.ivTakePicture).performClick()
        // The limit is checked again when the button is pressed, and a toast explains it.
        assertEquals("最多选择6张图片", TestSupport.toast())
    }

    @Test
    fun topicDialogAddsEachTopicOnceAndRemovesOnTap() {
        TestSupport.login("13900000913")
        val release = Robolectric.buildActivity(ReleaseDynamicsActivity::class.java).setup().get()
        topicsLoaded(release)
        release.findViewById<View>(R.id.ivTopicOfConversation).performClick()
        TestSupport.waitFor { dialog().findViewById<RecyclerView>(R.id.rvTopic).adapter!!.itemCount > 0 }
        val d = dialog()
        val all = d.findViewById<RecyclerView>(R.id.rvTopic)
        val chosen = d.findViewById<RecyclerView>(R.id.rvSeletedTopic)
        // Tapping row 1 twice adds its topic only once, and row 2 adds a second topic, so the
        // chosen list holds 2. Removing chosen row 0 drops row 1's topic and leaves row 2's, which
        // is expected to be 运动.
        row(all, 1).performClick()
        row(all, 1).performClick()
        row(all, 2).performClick()
        assertEquals(2, chosen.adapter!!.itemCount)
        row(chosen, 0).performClick()
        d.findViewById<View>(R.id.tvOk).performClick()
        assertEquals("#运动", release.findViewById<TextView>(R.id.tvTopicConversation).text.toString())
    }

    @Test
    fun followAndHotFeedsArePaged() {
        val author = TestSupport.login("13900000914")
        (1..11).forEach { post("第${it}条") }
        TestSupport.login("13900000915")
        // The second user likes the author, which puts the author's posts in that user's follow
        // feed.
        TestSupport.call<Int> { HotFragmentMdl().loveChoose(Dialog(host), author, it) }
        val (main, hot) = hotFeed("13900000915")
        assertEquals(10, rows<DynamicInfoBean>(hot).size)
        // Pulling up asks for the next page, and the feed grows past the first ten.
        TestSupport.pullUp(list(hot.view!!))
        TestSupport.waitFor { rows<DynamicInfoBean>(hot).size > 10 }

        main.findViewById<View>(R.id.rbFollow).performClick()
        val follow = main.fragment<HomeHotFragment>().child<DynamicFragment>()
        TestSupport.waitFor { rows<DynamicInfoBean>(follow).size == 10 }
        assertTrue(rows<DynamicInfoBean>(follow).all { it.userId == author })
        val net = TestSupport.app.getSystemService(ConnectivityManager::class.java)
        val online = net.activeNetworkInfo
        // While offline the pull-up fails: the test waits until loading stops and checks that
        // nothing was added.
        shadowOf(net).setActiveNetworkInfo(null) // offline: this pull-up brings nothing
        TestSupport.pullUp(list(follow.view!!))
        TestSupport.waitFor { !(list(follow.view!!).parent as SmartRefreshLayout).isLoading }
        assertEquals(10, rows<DynamicInfoBean>(follow).size)
        shadowOf(net).setActiveNetworkInfo(online) // the next pull-up asks for the missed page again
        // Back online, the next pull-up fetches the page that failed. Rows are newest first, so
        // row 10, the eleventh, is 第1条, the oldest post.
        TestSupport.pullUp(list(follow.view!!))
        TestSupport.waitFor { rows<DynamicInfoBean>(follow).size == 11 }
        assertEquals("第1条", rows<DynamicInfoBean>(follow)[10].notes)
    }

    @Test
    fun topicFeedListsItsMomentsAndJoiningPostsUnderIt() {
        TestSupport.login("13900000930")
        // The topic field holds a comma-separated list, so this moment carries two topics.
        post("海边看日出", topic = "美食,旅行")
        val (_, hot) = hotFeed("13900000916")
        val rv = list(hot.view!!)
        val pos = rows<DynamicInfoBean>(hot).indexOfFirst { it.notes == "海边看日出" }
        (row(rv, pos).findViewById<ViewGroup>(R.id.labelsView).getChildAt(1)).performClick() // its second topic
        val topic = TestSupport.next(DynamicFromTopicConversationActivity::class.java)
        assertEquals("#旅行", topic.findViewById<TextView>(R.id.tvTopic).text.toString())
        val feed = topic.fragment<HotFragment>()
        TestSupport.waitFor { rows<DynamicInfoBean>(feed).isNotEmpty() }
        assertTrue(rows<DynamicInfoBean>(feed).any { it.notes == "海边看日出" })
        // Every row in the topic feed must list 旅行 among its comma-separated topics.
        assertTrue(rows<DynamicInfoBean>(feed).all { "旅行" in it.topic.split(",") })
        assertEquals(View.GONE, feed.view!!.findViewById<View>(R.id.ivNotice).visibility)

        topic.findViewById<View>(R.id.tvParticipationTopics).performClick()
        val release = TestSupport.next(ReleaseDynamicsActivity::class.java)
        // Posting from a topic page hides the topic picker, and the post is filed under that
        // page's topic alone.
        assertEquals(View.GONE, release.findViewById<View>(R.id.ivTopicOfConversation).visibility)
        release.findViewById<EditText>(R.id.etContent).setText("湖边骑行")
        release.findViewById<View>(R.id.tvRelease).performClick()
        TestSupport.waitFor { rows<DynamicInfoBean>(feed).firstOrNull()?.notes == "湖边骑行" }
        assertEquals("旅行", rows<DynamicInfoBean>(feed)[0].topic)
    }

    @Test
    fun praiseAndUnpraiseFromTheFeed() {
        val (_, hot) = hotFeed("13900000917")
        val before = rows<DynamicInfoBean>(hot)[0].praiseCount
        // Each call looks the row up again, because rebinding after a change may put the button in
        // a different view.
        val thumb = { row(list(hot.view!!), 0).findViewById<View>(R.id.ivGiveThumbsUp) }
        thumb().performClick()
        TestSupport.waitFor { rows<DynamicInfoBean>(hot)[0].praise }
        // Praising flips the praise flag and adds one to the count; the second tap below undoes
        // both.
        assertEquals(before + 1, rows<DynamicInfoBean>(hot)[0].praiseCount)
        idle()
        thumb().performClick()
        TestSupport.waitFor { !rows<DynamicInfoBean>(hot)[0].praise }
        assertEquals(before, rows<DynamicInfoBean>(hot)[0].praiseCount)
    }

    @Test
    fun commentReplyAndDeleteACommentOnTheDetailPage() {
        val author = TestSupport.login("13900000931")
        post("晒晒今天的午饭")
        // The author's timeline lists newest first, so item 0 is the moment just posted.
        val momentId = moments(author).list[0].momentsId
        // The comment is seeded from 大海's account, so that the viewer can reply to someone else's
        // comment below.
        TestSupport.login("13900000004") // the seed's 大海
        TestSupport.call<String> { DynamicsDetailMdl().addDiscuss(null, author, momentId, 0, "看起来很好吃", it) }
        val (_, hot) = hotFeed("13900000918")
        val pos = rows<DynamicInfoBean>(hot).indexOfFirst { it.momentsId == momentId }
        val moment = rows<DynamicInfoBean>(hot)[pos]
        val count = moment.discussCount // the bean follows the detail page's counts, so keep the first
        row(list(hot.view!!), pos).performClick()
        val detail = TestSupport.next(DynamicsDetailActivity::class.java)
        val comments = detail.findViewById<RecyclerView>(R.id.rvComment)
        // Waits for both the existing comments and the input dialog that the detail page shows.
        TestSupport.waitFor { comments.adapter!!.itemCount == count && dialog().isShowing }
        // In inputLayout, child 0 is the text field and child 1 is the send button.
        val input = dialog().findViewById<ViewGroup>(R.id.inputLayout).getChildAt(0) as EditText
        input.setText("真好看")
        dialog().findViewById<ViewGroup>(R.id.inputLayout).getChildAt(1).performClick()
        TestSupport.waitFor { comments.adapter!!.itemCount == count + 1 }
        // A successful send clears the field.
        assertEquals("", input.text.toString())

        // Row 0 is 大海's seeded comment, since the viewer's own comment was appended at the end.
        row(comments, 0).performClick() // reply to the first comment's author
        assertEquals("回复大海:", input.hint.toString())
        input.setText("我也想去")
        dialog().findViewById<ViewGroup>(R.id.inputLayout).getChildAt(1).performClick()
        TestSupport.waitFor { comments.adapter!!.itemCount == count + 2 }
        // The reply is appended after the seeded comments and the viewer's first comment, at index
        // count + 1.
        val reply = row(comments, count + 1)
        assertEquals("回复大海：我也想去", reply.findViewById<TextView>(R.id.tvComment).text.toString())
        // Only the viewer's own comments offer delete, so 大海's row hides it.
        assertEquals(View.GONE, row(comments, 0).findViewById<View>(R.id.tvDelete).visibility)

        reply.findViewById<View>(R.id.tvDelete).performClick()
        // The delete asks for confirmation in a dialog that has its own tvDelete button.
        dialog().findViewById<View>(R.id.tvDelete).performClick()
        TestSupport.waitFor { comments.adapter!!.itemCount == count + 1 }
        assertEquals("删除评论成功", TestSupport.toast())
    }

    @Test
    fun emptyCommentIsNotSent() {
        val (_, hot) = hotFeed("13900000919")
        row(list(hot.view!!), 0).performClick()
        val detail = TestSupport.next(DynamicsDetailActivity::class.java)
        val comments = detail.findViewById<RecyclerView>(R.id.rvComment)
        TestSupport.waitFor { dialog().isShowing && comments.adapter != null }
        val count = comments.adapter!!.itemCount
        // Tapping send with an empty field is followed by a short sleep and an idle, so a request
        // that was sent would have time to land. The count must stay the same.
        dialog().findViewById<ViewGroup>(R.id.inputLayout).getChildAt(1).performClick()
        SystemClock.sleep(300)
        idle()
        assertEquals(count, comments.adapter!!.itemCount)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ivDeleteDynamic).visibility) // not my moment
    }

    @Test
    fun deleteMyMomentFromItsDetailPage() {
        TestSupport.login("13900000920")
        post("要删掉的动态")
        // The same user posted just before, so the newest row in the hot feed is that post.
        val (_, hot) = hotFeed("13900000920")
        assertEquals("要删掉的动态", rows<DynamicInfoBean>(hot)[0].notes)
        assertEquals(View.GONE, row(list(hot.view!!), 0).findViewById<View>(R.id.ivMoreFuncation).visibility) // no menu on my own
        row(list(hot.view!!), 0).performClick()
        val detail = TestSupport.next(DynamicsDetailActivity::class.java)
        TestSupport.waitFor { detail.findViewById<View>(R.id.ivDeleteDynamic).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.ivDeleteDynamic).performClick()
        dialog().findViewById<View>(R.id.tvDelete).performClick()
        TestSupport.waitFor { detail.isFinishing }
        // The detail page finishes with RESULT_OK after deleting, which makes the feed drop the
        // moment.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        TestSupport.waitFor { rows<DynamicInfoBean>(hot).none { it.notes == "要删掉的动态" } }
    }

    @Test
    fun moreMenuFollowsChatsAndReports() {
        val other = TestSupport.login("13900000921")
        post("关注我吧")
        val me = TestSupport.login("13900000922")
        TestSupport.login("13900000921")
        TestSupport.call<Int> { HotFragmentMdl().loveChoose(Dialog(host), me, it) }
        val (_, hot) = hotFeed("13900000922")
        val rv = list(hot.view!!)
        val pos = rows<DynamicInfoBean>(hot).indexOfFirst { it.userId == other }
        // Each call opens the row's menu again and returns the menu's item list, since choosing an
        // item closes the menu.
        val menu = { row(rv, pos).findViewById<View>(R.id.ivMoreFuncation).performClick(); dialog().findViewById<RecyclerView>(R.id.rvItem) }
        val items = menu()
        assertEquals(listOf("关注", "私聊", "举报"), (0 until 3).map { (row(items, it) as TextView).text.toString() })
        row(items, 2).performClick()
        val report = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        // The report screen receives the moment's author as reportedUserId.
        assertEquals(other, report.getIntExtra("reportedUserId", 0))
        row(menu(), 1).performClick()
        assertEquals("com.caldevia.ui.activity.ChatActivity", shadowOf(TestSupport.app).nextStartedActivity.component!!.className)
        row(menu(), 0).performClick()
        // Following someone who already likes me opens the pairing dialog.
        TestSupport.waitFor { dialog() is SuccessfulPairingDialog } // the like is mutual
    }

    @Test
    fun sayHiSendsAGreeting() {
        val (_, hot) = hotFeed("13900000923")
        row(list(hot.view!!), 0).findViewById<View>(R.id.ivSayHi).performClick()
        // The confirmation toast's view is a TextView, and the test waits until it has been shown.
        TestSupport.waitFor { ShadowToast.getLatestToast()?.view is TextView }
        assertEquals("发送成功", (ShadowToast.getLatestToast().view as TextView).text.toString())
    }

    @Test
    fun timelineShowsMyMomentsAndChangesItsBackground() {
        val me = TestSupport.login("13900000924")
        post("我的第一条")
        grant()
        // The timeline is opened for the logged-in user's own id, which makes the top-right menu
        // show.
        val timeline = Robolectric.buildActivity(PersonalDynamicsActivity::class.java, Intent().putExtra("data", me)).setup().get()
        TestSupport.waitFor { rows<DynamicInfoBean>(timeline).size == 1 }
        assertEquals(View.VISIBLE, timeline.findViewById<View>(R.id.ivRight).visibility)
        row(list(timeline.window.decorView), 0).findViewById<View>(R.id.ivBg).performClick()
        dialog().findViewById<View>(R.id.tvAlbum).performClick()
        idle()
        val pick = shadowOf(timeline).nextStartedActivityForResult
        // The album picker returns the image as the intent's data, not as clipData.
        shadowOf(timeline).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image("bg.png")))
        // Success is checked on the server, through the timeline's homeBackgroundUrl.
        TestSupport.waitFor(10000) { moments(me).homeBackgroundUrl.isNotEmpty() }

        timeline.findViewById<View>(R.id.ivRight).performClick()
        // The menu on your own timeline offers 发布动态 and 消息.
        assertEquals(listOf("发布动态", "消息"), (0 until 2).map { (row(dialog().findViewById(R.id.rvItem), it) as TextView).text.toString() })
    }

    @Test
    fun interactionMessagesShowUnreadThenHistoryAndOpenTheMoment() {
        val author = TestSupport.login("13900000925")
        post("等你来评论")
        val momentId = moments(author).list[0].momentsId
        TestSupport.login("13900000926")
        // The name contains 论 and 赞 on purpose, so a span placed by searching for those characters
        // would land inside the name.
        val nick = "论坛点赞王" // holds both 论 and 赞
        TestSupport.call<Boolean> { NickNameSetMdl().userInfoExtSave(Dialog(host), hashMapOf("nickName" to nick), it) }
        // One praise and one comment by this user give the author exactly two interaction
        // messages.
        TestSupport.call<String> { DynamicsDetailMdl().userPraise(null, momentId, author, it) }
        TestSupport.call<String> { DynamicsDetailMdl().addDiscuss(null, author, momentId, 0, "不错", it) }
        val (_, hot) = hotFeed("13900000925")
        hot.view!!.findViewById<View>(R.id.ivNotice).performClick()
        val notice = TestSupport.next(NotificationMessageActivity::class.java)
        val messages = notice.fragment<DynamicsMessageFragment>()
        TestSupport.waitFor { rows<DynamicMessageInfoBean>(messages).size == 2 }
        // the bold span covers the 评论 or 赞 after the name, not a character inside it
        val bold = { type: String ->
            val name = row(list(messages.view!!), rows<DynamicMessageInfoBean>(messages).indexOfFirst { it.type == type })
                    .findViewById<TextView>(R.id.tvName).text as Spanned
            val span = name.getSpans(0, name.length, TextAppearanceSpan::class.java).single()
            name.getSpanStart(span) to name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString()
        }
        // With the five-character name, the span starts at 6: one character past the name. It
        // covers 评论 for the comment and 赞 for the praise.
        assertEquals(nick.length + 1 to "评论", bold("discuss"))
        assertEquals(nick.length + 1 to "赞", bold("praise"))
        val history = messages.view!!.findViewById<View>(R.id.tvHistory)
        assertEquals(View.VISIBLE, history.visibility)
        // Opening the history hides its button and reloads the list, which still holds the same
        // two messages.
        history.performClick()
        TestSupport.waitFor { history.visibility == View.GONE && rows<DynamicMessageInfoBean>(messages).size == 2 }
        row(list(messages.view!!), 0).performClick()
        // Row 0 opens the moment it refers to, passing its id as dynamicsId.
        assertEquals(momentId, TestSupport.next(DynamicsDetailActivity::class.java).intent.getIntExtra("dynamicsId", 0))
    }

    @Test
    fun notificationCentreTabsShowTheirUnreadDots() {
        TestSupport.login("13900000927")
        // Liking 1003 back makes the like mutual, which is what should light the mutual-like tab.
        TestSupport.call<Int> { HotFragmentMdl().loveChoose(Dialog(host), 1003, it) } // the seed's 1003 likes every newcomer: now mutual
        val (_, hot) = hotFeed("13900000927")
        hot.view!!.findViewById<View>(R.id.ivNotice).performClick()
        val notice = TestSupport.next(NotificationMessageActivity::class.java)
        val tabs = tabsOf(notice.window.decorView)!!
        // Within each tab view, child 1 is its unread dot.
        val dot = { i: Int -> (tabs.getChildAt(i) as ViewGroup).getChildAt(1).visibility }
        TestSupport.waitFor { dot(1) == View.VISIBLE }
        // no interactions yet; the seed's visitors and likers, and the mutual like
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), (0..3).map(dot))
        tabs.getChildAt(3).performClick()
        // Tapping a tab moves the pager to the page with the same index.
        assertEquals(3, notice.findViewById<android.support.v4.view.ViewPager>(R.id.vp).currentItem)
    }

    @Test
    fun shareAnActivityPageToWeChatSendsNothingWithoutWeChat() {
        val main = home("13900000929")
        main.findViewById<View>(R.id.rbActivity).performClick()
        val activities = main.fragment<HomeHotFragment>().child<ActivityFragment>()
        TestSupport.waitFor { rows<Any>(activities).isNotEmpty() }
        // The activity list's row 1 is expected to be a web activity that opens in
        // WebViewActivity.
        row(list(activities.view!!), 1).findViewById<View>(R.id.rlWebLayout).performClick()
        val web = TestSupport.next(WebViewActivity::class.java)
        web.findViewById<View>(R.id.iv_title_right).performClick()
        // Clears what came before, so any activity started by the share can be seen on its own.
        shadowOf(TestSupport.app).clearNextStartedActivities()
        dialog().findViewById<View>(R.id.tvWxFrend).performClick()
        idle()
        // The share sheet closes even though no WeChat app is there to receive the share.
        assertFalse(dialog().isShowing)
        assertNull(shadowOf(TestSupport.app).nextStartedActivity)
    }

    @Test
    fun blurCacheKeyTellsRadiusAndSamplingApart() {
        val app = TestSupport.app
        // Transformers with the same radius and sampling are equal, so they share a cache entry.
        // Changing only the sampling makes them unequal.
        assertEquals(GlideBlurTransformer(app, 25, 4), GlideBlurTransformer(app, 25, 4))
        assertNotEquals(GlideBlurTransformer(app, 25, 4), GlideBlurTransformer(app, 25, 2))
    }
}
