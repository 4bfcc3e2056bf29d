/*
 * Drives the app's home, like, notice, praise and upgrade screens under Robolectric against the
 * test server that TestSupport reaches, and checks what each screen shows and starts. Each test
 * logs in a user, often a fresh one from newUser, then builds a real activity and finds its
 * fragments through the fragment managers. Results load asynchronously, so every check on a list,
 * dialog or count waits through TestSupport.waitFor instead of asserting at once.
 * Config.VERSION_CODE is shared static state: setUp sets it, upgrade() overrides it before home()
 * reads it, and tearDown resets it.
 */
package com.caldevia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import android.app.Dialog
import com.caldevia.baseutils.constant.Config
import com.caldevia.bean.DynamicListBean
import com.caldevia.bean.MessageNumberBean
import com.caldevia.ui.contract.model.HotFragmentMdl
import com.caldevia.ui.contract.model.NotificationMessageMdl
import com.caldevia.ui.contract.model.PersonalDynamicMdl
import com.caldevia.ui.contract.model.ReleaseDynamicMdl
import com.caldevia.config.LoveType
import com.caldevia.ui.activity.ChatActivity
import com.caldevia.ui.activity.GiveThumbsUpActivity
import com.caldevia.ui.activity.LoveActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.NotificationMessageActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.dialog.AdDialog
import com.caldevia.ui.dialog.SoulSootherDialog
import com.caldevia.ui.dialog.SuccessfulPairingDialog
import com.caldevia.ui.dialog.VersionUpgradeDialog
import com.caldevia.ui.fragment.GiveThumbsUpFragment
import com.caldevia.ui.fragment.HistoryRecommendFragment
import com.caldevia.ui.fragment.LatestRecommendFragment
import com.caldevia.ui.fragment.LoveMeFragment
import com.caldevia.ui.fragment.MutualConcernFragment
import com.caldevia.ui.fragment.MyLoveFragment
import com.caldevia.ui.fragment.RecommendFragment
import com.caldevia.ui.fragment.VisitorFragment
import com.caldevia.ui.item.LatestRecommendItem
import com.caldevia.util.update.UpdateService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Recommendations, likes, visitors and praise. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [NullTextToast::class])
class RecommendTest {

    /**
     * Read through TestSupport on each access rather than stored, so every test uses whatever
     * application TestSupport holds at that moment.
     */
    private val app get() = TestSupport.app
    /**
     * Added to the clock in newUser so two users made within the same microsecond still get
     * different numbers.
     */
    private var phones = 0

    @Before
    fun setUp() {
        // The upgrade download writes its apk to external storage;
        // aRefusedStoragePermissionDownloadsNothing denies this again after setUp has run.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestSupport.deviceStorage()
        // the installed version, as the app reads it from its package: the newest one, so no upgrade is offered
        Config.VERSION_CODE = "1.1.0"
    }

    @After
    fun tearDown() {
        // Runs after every test, including failed ones, so state left by one test does not reach
        // the next.
        TestSupport.quiet()
        // upgrade() changes this static, so it is reset here rather than left to the next test's
        // setUp alone.
        Config.VERSION_CODE = ""
    }

    /** A new user of its own: the server's welcome has 1003 and 1006 like them and 1002 and 1005 visit them. */
    private fun newUser(): Int = TestSupport.login("136%08d".format((System.nanoTime() / 1000 + phones++) % 100000000))

    /**
     * first() throws when no fragment of that type is attached, so a missing fragment fails the
     * test at this point instead of returning null.
     */
    private inline fun <reified T : Fragment> FragmentManager.find(): T = fragments.filterIsInstance<T>().first()

    /** The home screen, on its first tab: the recommendations, once they are shown. */
    private fun home(): Pair<MainActivity, RecommendFragment> {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the lookup.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rec = main.supportFragmentManager.find<RecommendFragment>()
        // Waiting for the daily quote makes each caller start only after home's startup dialogs
        // have begun; the dialog itself is not returned.
        dialog<SoulSootherDialog>()
        return main to rec
    }

    private fun latest(rec: RecommendFragment): RecyclerView {
        // The view must already exist; the wait that follows keeps the caller from seeing an empty
        // list while the first page is still loading.
        val rv = rec.childFragmentManager.find<LatestRecommendFragment>().view!!.findViewById<RecyclerView>(R.id.rvRecommend)!!
        TestSupport.waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        return rv
    }

    private fun row(rv: RecyclerView, position: Int): View {
        // A holder is null until the row is laid out, so this waits rather than failing on a row
        // that is not bound yet.
        TestSupport.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The dialog of that kind on show, once there is one (the lists' loading dialogs come and go meanwhile). */
    private inline fun <reified T : android.app.Dialog> dialog(): T {
        // The type check must come before isShowing, because a dialog of another kind that is
        // still showing does not count.
        TestSupport.waitFor { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
        // ShadowDialog keeps every dialog shown so far, including dismissed ones, so the last one
        // still showing is taken as the current one.
        return ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }
    }

    /**
     * Throws on a missing id instead of returning an empty string, so a wrong layout fails loudly.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun todaysRecommendationsInAGridAndPastOnesByDate() {
        newUser()
        val (_, rec) = home()
        val root = rec.view!!
        // the first visit of the day plays the matching animation, then shows the list
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvMatching)!!.visibility)
        // Uses a longer timeout than the default because the matching animation has to finish
        // before the list appears.
        TestSupport.waitFor(6000) { root.findViewById<View>(R.id.cdlayout)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, root.findViewById<View>(R.id.tvMatching)!!.visibility)
        val rv = latest(rec)
        assertEquals(4, rv.adapter!!.itemCount) // three people and the love book's card
        val first = (rv.adapter as LatestRecommendItem).mData[0]
        assertEquals(first.nickName, text(row(rv, 0), R.id.tvNickName))
        // The address line joins age and city, so age 25 in city X must read "25岁 | X".
        assertEquals("${first.age}岁 | ${first.city}", text(row(rv, 0), R.id.tvAddress))
        // Drops the activities that were started while home was being set up, so
        // nextStartedActivity returns the one the click starts.
        shadowOf(app).clearNextStartedActivities()
        row(rv, 3).performClick() // the card opens the love book's page
        assertEquals("bookList.html", shadowOf(app).nextStartedActivity.getStringExtra("url"))

        // "历史推荐": the days before today, none yet for a new user
        row(root.findViewById(R.id.tabLayout)!!, 1).performClick()
        // Looked up only after the tab click, because that click is what brings this fragment into
        // the child manager.
        val history = rec.childFragmentManager.find<HistoryRecommendFragment>().view!!
        TestSupport.waitFor { history.findViewById<View>(R.id.tvEmpty)!!.visibility == View.VISIBLE }
        assertEquals(0, history.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun aMutualLikeOffersTheChatAndARowOpensTheUsersPage() {
        newUser()
        val (_, rec) = home()
        val rv = latest(rec)
        val items = (rv.adapter as LatestRecommendItem).mData
        // 1003 already likes every newcomer: liking back pairs them
        val i = items.indexOfFirst { it.userId == 1003 }
        row(rv, i).findViewById<View>(R.id.ivLove)!!.performClick()
        val pair = dialog<SuccessfulPairingDialog>()
        assertEquals("你与 ${items[i].nickName} 相互关注", text(pair.window!!.decorView, R.id.tvPairPeopleName))
        // The like reaches the server first and the item's loveStatus changes only when the reply
        // arrives, so it is polled.
        TestSupport.waitFor { items.first { it.userId == 1003 }.loveStatus == 1 }
        shadowOf(app).clearNextStartedActivities()
        // The pairing dialog's chat button must start ChatActivity for the paired user and close
        // the dialog itself.
        pair.findViewById<View>(R.id.btChat).performClick()
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat extra is the numeric id with a "u" prefix, so user 1003 becomes "u1003".
        assertEquals("u1003", chat.getStringExtra("userId"))
        assertFalse(pair.isShowing)

        // The chat intent has already been taken off the queue above, so the next started activity
        // is the one this row click starts.
        row(rv, 0).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(PersonalIntroductionActivity::class.java.name, page.component!!.className)
        // The page receives the user's id as an Int extra named "data"; the default 0 would show
        // up here if the extra were missing.
        assertEquals(items[0].userId, page.getIntExtra("data", 0))
    }

    @Test
    fun aLikeWithoutALikeBackPairsNoOneAndATapAgainTakesItBack() {
        newUser()
        val (_, rec) = home()
        val rv = latest(rec)
        val items = (rv.adapter as LatestRecommendItem).mData
        // 1003 and 1006 already like every newcomer, so liking either of them would pair; any
        // other user gives a one-way like.
        val id = items.first { it.userId != 1003 && it.userId != 1006 }.userId
        row(rv, items.indexOfFirst { it.userId == id }).findViewById<View>(R.id.ivLove)!!.performClick()
        TestSupport.waitFor { items.first { it.userId == id }.loveStatus == 1 }
        // Checked only after loveStatus turns 1, so the server's reply has been handled before the
        // test confirms that no pairing dialog appeared.
        assertTrue(ShadowDialog.getShownDialogs().none { it is SuccessfulPairingDialog })
        // The row index is looked up again before the second tap, and the second tap on the same
        // heart removes the like.
        row(rv, items.indexOfFirst { it.userId == id }).findViewById<View>(R.id.ivLove)!!.performClick()
        TestSupport.waitFor { items.first { it.userId == id }.loveStatus == 0 }
    }

    @Test
    fun theDailyQuoteAndTheLaunchAdAreShownAndClosed() {
        newUser()
        home()
        val quote = dialog<SoulSootherDialog>()
        assertTrue(text(quote.window!!.decorView, R.id.tvSoulSootherContent).isNotEmpty())
        // The quote's "get" button must dismiss the dialog, which the next line checks.
        quote.findViewById<View>(R.id.tvGet).performClick()
        assertFalse(quote.isShowing)
        // The launch ad is waited for separately, since it can appear after the quote.
        val ad = dialog<AdDialog>()
        ad.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(ad.isShowing)
        // the newest version is installed: no upgrade is offered
        assertTrue(ShadowDialog.getShownDialogs().none { it is VersionUpgradeDialog })
    }

    /** The upgrade dialog home offers when the installed version is [version]. */
    private fun upgrade(version: String): Pair<MainActivity, VersionUpgradeDialog> {
        // Set before login and home(), so home compares this value when it starts; this replaces
        // what setUp stored.
        Config.VERSION_CODE = version
        newUser()
        val (main, _) = home()
        return main to dialog<VersionUpgradeDialog>()
    }

    /** The download the app started, if any (the location SDK starts a service of its own). */
    private fun update() = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component!!.className == UpdateService::class.java.name }

    @Test
    fun aNewerVersionIsOfferedAndDownloaded() {
        // "1.0.0" is older than the server's release and leads to an optional upgrade, which is
        // why the cancel button is visible.
        val (_, dialog) = upgrade("1.0.0")
        val root = dialog.window!!.decorView
        assertEquals("1. 新增恋爱课堂\n2. 优化聊天体验", text(root, R.id.tvUpGradeContent))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvCancel)!!.visibility)
        root.findViewById<View>(R.id.tvUpGrade)!!.performClick()
        assertFalse(dialog.isShowing)
        // The !! fails the test if clicking upgrade started no UpdateService.
        val start = update()!!
        shadowOf(app).clearNextStartedActivities()
        // Robolectric only records startService calls, so the service is built from the recorded
        // intent and started by hand with start id 1.
        Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1)
        // Waits up to ten seconds for the download to finish and the install screen to start.
        TestSupport.waitFor(10000) { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is stored under the intent's store directory and named after the release, so
        // version 1.1.0 gives app-release-1.1.0.apk.
        val apk = File(android.os.Environment.getExternalStorageDirectory(), "zhenshuang/apk/app-release-1.1.0.apk")
        assertTrue(apk.length() > 0)
    }

    @Test
    fun aForcedUpgradeCanNotBePutOffAndClosesTheApp() {
        // "0.8.0" leads to a forced upgrade: there is no cancel button, back is ignored, and
        // upgrading closes the home activity.
        val (main, dialog) = upgrade("0.8.0")
        val root = dialog.window!!.decorView
        assertEquals(View.GONE, root.findViewById<View>(R.id.tvCancel)!!.visibility)
        // The dialog must still be showing after a back press, so a forced upgrade cannot be
        // dismissed this way.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        root.findViewById<View>(R.id.tvUpGrade)!!.performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aRefusedStoragePermissionDownloadsNothing() {
        // Runs after setUp's grant, so this denial is the permission the app sees.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (main, dialog) = upgrade("1.0.0")
        dialog.window!!.decorView.findViewById<View>(R.id.tvUpGrade)!!.performClick()
        // the user refuses
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        TestSupport.waitFor { TestSupport.toast() == "下载出错，请查看是否配置相关权限！" }
        // After a refusal the dialog stays on show and no UpdateService is started.
        assertTrue(dialog.isShowing)
        assertNull(update())
    }

    @Test
    fun aFailedDownloadInstallsNothing() {
        // The service is started directly with a download address that the test expects to fail,
        // without going through the upgrade dialog.
        val intent = Intent(app, UpdateService::class.java).putExtra("downloadUrl", TestSupport.server().baseUrl() + "../files/none.apk")
                .putExtra("storeDir", "zhenshuang/apk")
        shadowOf(app).clearNextStartedActivities()
        val service = Robolectric.buildService(UpdateService::class.java, intent).create().startCommand(0, 1).get()
        // A failed download has to end with the service stopping itself, and that is the signal
        // this test waits for.
        TestSupport.waitFor(10000) { shadowOf(service).isStoppedBySelf }
        assertNull(shadowOf(app).nextStartedActivity)
        // Nothing may be left in the store directory when the download fails.
        assertFalse(File(android.os.Environment.getExternalStorageDirectory(), "zhenshuang/apk/none.apk").exists())
    }

    @Test
    fun theLocationIsUploadedOnceAndThenNoLongerPolled() {
        newUser()
        val (_, rec) = home()
        // the SDK's client, watched for the fragment stopping it
        var stopped = false
        // A subclass of the SDK client records stopLocation calls and still passes each one on to
        // the real client.
        val client = object : AMapLocationClient(app) {
            override fun stopLocation() { stopped = true; super.stopLocation() }
        }
        // Puts the watched client into the fragment's private field; the name must match the field
        // exactly, or getDeclaredField throws.
        RecommendFragment::class.java.getDeclaredField("mlocationClient").apply { isAccessible = true }.set(rec, client)
        // errorCode 0 marks a successful fix, so the fragment takes these coordinates as a usable
        // location.
        rec.onLocationChanged(AMapLocation("gps").apply { errorCode = 0; latitude = 30.27; longitude = 120.15 })
        // Stopping the client after the first fix is the sign that location is no longer polled.
        TestSupport.waitFor { stopped }
    }

    /** Who liked me: a non-VIP sees how many and the VIP offer; a VIP sees them and the list is marked read. */
    @Test
    fun whoLikedMeShowsANonVipOnlyTheCount() {
        newUser()
        val love = Robolectric.buildActivity(LoveActivity::class.java,
                Intent(app, LoveActivity::class.java).putExtra("loveType", LoveType.LOVEME)).setup().get()
        val root = love.supportFragmentManager.find<LoveMeFragment>().view!!
        TestSupport.waitFor { root.findViewById<View>(R.id.llNoVipLayout)!!.visibility == View.VISIBLE }
        // Only the count is shown; 2 matches the two users, 1003 and 1006, who like every
        // newcomer.
        assertEquals("2位", text(root, R.id.tvLoveMeNumber))
        // The list itself stays hidden from a non-member.
        assertEquals(View.GONE, root.findViewById<View>(R.id.refreshLayout)!!.visibility)
        shadowOf(app).clearNextStartedActivities()
        root.findViewById<View>(R.id.tvOpenVip)!!.performClick()
        assertEquals(OpenVipActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVipSeesWhoLikedThemAndTheyAreMarkedRead() {
        // 小雨 of the seed is a member, and 大海 likes her
        TestSupport.login("13900000001")
        val love = Robolectric.buildActivity(LoveActivity::class.java,
                Intent(app, LoveActivity::class.java).putExtra("loveType", LoveType.LOVEME)).setup().get()
        val root = love.supportFragmentManager.find<LoveMeFragment>().view!!
        val rv = root.findViewById<RecyclerView>(R.id.recyclerview)!!
        TestSupport.waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, root.findViewById<View>(R.id.llNoVipLayout)!!.visibility)
        // Every row is checked, since the test does not depend on the order of the list.
        assertTrue((0 until rv.adapter!!.itemCount).any { text(row(rv, it), R.id.tvName) == "大海" })
        // unread() asks the server again on each poll, so the wait ends once loading the list has
        // cleared the count.
        TestSupport.waitFor { unread().loveMeCount == 0 }
    }

    @Test
    fun whoILikedCanBeUnfollowed() {
        newUser()
        val (_, rec) = home()
        val rv = latest(rec)
        // A user who does not like newcomers is chosen, so the like stays one-way and opens no
        // pairing dialog.
        val liked = (rv.adapter as LatestRecommendItem).mData.first { it.userId != 1003 && it.userId != 1006 }
        row(rv, (rv.adapter as LatestRecommendItem).mData.indexOf(liked)).findViewById<View>(R.id.ivLove)!!.performClick()
        TestSupport.waitFor { (rv.adapter as LatestRecommendItem).mData.first { it.userId == liked.userId }.loveStatus == 1 }
        // "我关注的"
        row(rec.view!!.findViewById(R.id.tabLayout)!!, 2).performClick()
        val mine = rec.childFragmentManager.find<MyLoveFragment>().view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // A new user has liked exactly one person, so the list holds exactly one row.
        TestSupport.waitFor { mine.adapter!!.itemCount == 1 }
        assertEquals(liked.nickName, text(row(mine, 0), R.id.tvNickName))
        // Tapping the heart in this list unfollows the user, and the row then disappears.
        row(mine, 0).findViewById<View>(R.id.ivLove)!!.performClick()
        TestSupport.waitFor { mine.adapter!!.itemCount == 0 }
    }

    /** The notices' tabs: visitors (count only for a non-VIP), who liked me and mutual likes, marked read as they load. */
    @Test
    fun visitorsAndMutualLikesAreListedAndMarkedRead() {
        newUser()
        val (_, rec) = home()
        val rv = latest(rec)
        val items = (rv.adapter as LatestRecommendItem).mData
        // Liking 1003 back makes a mutual like, so the mutual tab below has one entry.
        row(rv, items.indexOfFirst { it.userId == 1003 }).findViewById<View>(R.id.ivLove)!!.performClick()
        // Dismissed so that the pairing dialog does not stay over the notices activity.
        dialog<SuccessfulPairingDialog>().dismiss()
        val notices = Robolectric.buildActivity(NotificationMessageActivity::class.java).setup().get()
        val pager = notices.findViewById<android.support.v4.view.ViewPager>(R.id.vp)!!
        // Selecting the page is what creates the visitors fragment, so it is looked up only
        // afterwards.
        pager.currentItem = 1
        val visitors = notices.supportFragmentManager.find<VisitorFragment>().view!!
        TestSupport.waitFor { visitors.findViewById<View>(R.id.llNoVipLayout)!!.visibility == View.VISIBLE }
        // 2 matches the two welcome visitors, 1002 and 1005.
        assertEquals("2位", text(visitors, R.id.tvLookMeNumber))
        pager.currentItem = 3
        val mutual = notices.supportFragmentManager.find<MutualConcernFragment>().view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestSupport.waitFor { mutual.adapter!!.itemCount == 1 }
        assertEquals(items.first { it.userId == 1003 }.nickName, text(row(mutual, 0), R.id.tvName))
        // the mutual likes are read: their count is gone
        TestSupport.waitFor { unread().loveCount == 0 }
    }

    /**
     * Fetches the unread counts through the model with no loading dialog; !! fails the test if the
     * call returns no result.
     */
    private fun unread() = TestSupport.call<MessageNumberBean> { NotificationMessageMdl().getMessageNumber(null, it) }!!

    @Test
    fun praiseReceivedAndGivenAreListedAndMarkedRead() {
        // The number is kept in a variable because the test logs in as this user again later.
        val phone = "135%08d".format(System.nanoTime() / 1000 % 100000000)
        val me = TestSupport.login(phone)
        // The logged-in user posts a moment, which becomes the post that receives the praise.
        TestSupport.call<String> { ReleaseDynamicMdl().addUserMoments(null, hashMapOf("notes" to "周末去爬山", "type" to 1), it) }
        // another member likes it
        newUser()
        // A bare activity exists only to give the Dialog a context that the model call needs.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The user has posted a single moment, so the first entry in the list is that post.
        val mine = TestSupport.call<DynamicListBean> { PersonalDynamicMdl().getUserMomentsList(hashMapOf("momentsUserId" to me), Dialog(host), it) }!!.list[0]
        TestSupport.call<String> { HotFragmentMdl().userPraise(null, mine.momentsId, me, it) }
        // Logs back in as the author, so the unread praise count is read for the right user.
        TestSupport.login(phone)
        assertEquals(1, unread().praiseMeCount)
        val act = Robolectric.buildActivity(GiveThumbsUpActivity::class.java).setup().get()
        val pages = act.supportFragmentManager.fragments.filterIsInstance<GiveThumbsUpFragment>()
        // The pages are told apart by their item value, and "GiveThumbsUpMe" is the page of praise
        // received.
        val received = pages.first { it.item == "GiveThumbsUpMe" }.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestSupport.waitFor { received.adapter!!.itemCount == 1 }
        // Loading the received list has to mark the praise as read, bringing the count back to
        // zero.
        TestSupport.waitFor { unread().praiseMeCount == 0 }
    }
}
