/*
 * Drives the Me tab, settings, account, privacy, about, version and web-page screens under
 * Robolectric against the server from TestSupport, each test logging in by phone, clicking views
 * and asserting on the next started activity or service, the latest dialog, a toast or the saved
 * session key. The open helper builds a set-up activity from an intent with extras. started pops
 * one started intent per call, while awaitStart only waits, so a later TestSupport.next or started
 * can still take it. SMS codes are read back with server.smsCode once the screen's countdown shows
 * seconds. Config.VERSION_CODE is a shared value: the version tests set it and the web-page test
 * builds its expected query from it.
 */
package com.caldevia

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.dialog.DownLoadAppDialog
import com.caldevia.baseutils.dialog.SystemIOSDialog
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.net.retrofit.NetWorkManager
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.AboutProductActivity
import com.caldevia.ui.activity.AccountManagementActivity
import com.caldevia.ui.activity.ActivityPaySuccessActivity
import com.caldevia.ui.activity.CancelAccountReadAgreementActivity
import com.caldevia.ui.activity.CancelAccountVerificationCodeCheckActivity
import com.caldevia.ui.activity.ChangePhoneActivity
import com.caldevia.ui.activity.CommonDeceptionActivity
import com.caldevia.ui.activity.CouponActivity
import com.caldevia.ui.activity.CourtshipRequirementActivity
import com.caldevia.ui.activity.FeedBackActivity
import com.caldevia.ui.activity.LoginActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.MyActivityActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.OrderActivity
import com.caldevia.ui.activity.PersonalInformationDetailsActivity
import com.caldevia.ui.activity.PrivacySettingsActivity
import com.caldevia.ui.activity.SetNewPhoneActivity
import com.caldevia.ui.activity.SettingActivity
import com.caldevia.ui.activity.SuccessActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.dialog.PayDialog
import com.caldevia.ui.dialog.PreviewDialog
import com.caldevia.ui.dialog.ShareDialog
import com.caldevia.ui.dialog.VersionUpgradeDialog
import com.caldevia.ui.fragment.MyFragment
import com.caldevia.ui.view.ProgressBarWebView
import com.caldevia.util.update.UpdateService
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
import java.io.File

/** The Me tab, settings, account (log out, change phone, cancel), privacy, about us, version check, web pages, invite friends. */
@RunWith(RobolectricTestRunner::class)
class MeTest {

    @After
    fun quiet() = TestSupport.quiet()

    /**
     * JUnit makes a new instance for each test method, so TestSupport.server() is called once per
     * test.
     */
    private val server = TestSupport.server()
    /**
     * A getter, so each use reads TestSupport.app at that moment instead of keeping the value seen
     * when this instance was built.
     */
    private val app get() = TestSupport.app

    /**
     * Copies each pair into the intent as a Serializable extra, then setup() runs the activity
     * through create, start and resume; for example "needHost" to true stores a Boolean extra and
     * "data" to a UserInfo stores the profile.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, java.io.Serializable>): T {
        val intent = Intent(app, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The view type is inferred at the call site, so asking for the wrong V fails with a
     * ClassCastException where the result is used.
     */
    private fun <V : View> Activity.v(id: Int): V = findViewById(id)
    private fun Activity.txt(id: Int) = v<TextView>(id).text.toString()
    /**
     * Removes the intent it returns from the queue; gives null when nothing was started, so
     * assertNull(started()) means no screen opened.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Peeks without consuming, leaving the intent for the next TestSupport.next or started call.
     */
    private fun awaitStart() = TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
    /**
     * Only the most recently shown dialog is returned; earlier ones are out of reach.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Assumes the latest dialog has the determine button; if it does not, findViewById returns
     * null and the click throws.
     */
    private fun confirm() = dialog().findViewById<View>(R.id.tv_dialog_determine).performClick()
    /**
     * A countdown ending in "s" is taken as the sign that the code request went through, so
     * server.smsCode has a code to return.
     */
    private fun awaitCodeSent(screen: Activity) = TestSupport.waitFor { screen.txt(R.id.tvCountDown).endsWith("s") }
    private fun webView(web: WebViewActivity): WebView = web.v<ProgressBarWebView>(R.id.pbWebView).webView

    /** My profile as the Me tab loads it (userInfo/me). */
    private fun me(): UserInfo {
        var info: UserInfo? = null
        // Posts an empty body to userInfo/me; a failure is turned into an AssertionError carrying
        // the server message.
        NetWorkManager.getInstance().postBody(null, "userInfo/me", HashMap(), object : SimpleCallback<UserInfo>() {
            override fun onSuccess(message: String?, o: UserInfo?) { info = o }
            override fun onFailed(message: String?, response: FailedResponse?) = throw AssertionError(message)
        }, null)
        // A success with a null body leaves info null, so the wait does not end on it.
        TestSupport.waitFor { info != null }
        return info!!
    }

    @Test
    fun meTabShowsMyProfileAndOpensEachEntry() {
        val phone = "13900001201"
        TestSupport.login(phone)
        val main = open(MainActivity::class.java)
        // Selects the tab at index 4, the one whose fragment the next line finds as MyFragment.
        main.showTab(4)
        val my = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        // A non-empty VIP status is the sign that the profile request has come back and filled the
        // header.
        TestSupport.waitFor { my.findViewById<TextView>(R.id.tvVipStatus).text.isNotEmpty() }
        assertEquals(phone, my.findViewById<TextView>(R.id.tvName).text.toString()) // no nickname yet: the phone stands in
        assertEquals("马上开通", my.findViewById<TextView>(R.id.tvVipStatus).text.toString())
        assertTrue(my.findViewById<TextView>(R.id.tvDegreeCompletion).text.startsWith("资料完整度"))
        // Drains every intent started so far, from login or tab setup, so each started() below
        // sees only the click just made.
        while (started() != null) Unit
        val grid = my.findViewById<RecyclerView>(R.id.recyclerView)
        // Expected classes are in adapter order, positions 0 to 7, with WebViewActivity at 4 and
        // 7; findViewHolderForAdapterPosition returns null for an unbound position, so all eight
        // items must be laid out.
        listOf(MyActivityActivity::class.java, OrderActivity::class.java, CouponActivity::class.java, CourtshipRequirementActivity::class.java,
            WebViewActivity::class.java, FeedBackActivity::class.java, CommonDeceptionActivity::class.java, WebViewActivity::class.java)
            .forEachIndexed { i, cls ->
                grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
                val intent = started()!!
                assertEquals(cls.name, intent.component!!.className)
                if (i == 3) assertEquals("detail", intent.getStringExtra("data"))
                if (i == 4) assertEquals("shareUrl", intent.getStringExtra("type")) // invite friends: the server's share page
            }
        listOf(R.id.rlHead to PersonalInformationDetailsActivity::class.java, R.id.rlVip to OpenVipActivity::class.java,
            R.id.llSetting to SettingActivity::class.java, R.id.llPrivacySetting to PrivacySettingsActivity::class.java).forEach { (id, cls) ->
            my.findViewById<View>(id).performClick()
            assertEquals(cls.name, started()!!.component!!.className)
        }
    }

    @Test
    fun logOutFromSettingsClearsTheLoginAndOpensLogin() {
        TestSupport.login("13900001202")
        val settings = open(SettingActivity::class.java)
        settings.v<View>(R.id.tvExitLogin).performClick()
        // Confirms the logout dialog; without it nothing is cleared and the screen stays open.
        confirm()
        // The screen finishes only after the logout step completes, so the session check waits for
        // it.
        TestSupport.waitFor { settings.isFinishing }
        assertEquals("", SPF.getKeySession())
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun changePhoneChecksTheOldAndTheNewPhoneThenLogsOut() {
        val old = "13900001203"
        val new = "13900001204"
        val id = TestSupport.login(old)
        open(AccountManagementActivity::class.java).v<View>(R.id.rlChangePhone).performClick()
        val check = TestSupport.next(ChangePhoneActivity::class.java)
        awaitCodeSent(check)
        val code = server.smsCode(old)
        // Builds a code that is sure to be wrong: one more than the real one, wrapped to four
        // digits, so 1234 becomes 1235 and 9999 becomes 0000.
        check.v<EditText>(R.id.etCode).setText(String.format("%04d", (code.toInt() + 1) % 10000))
        check.v<View>(R.id.tvNext).performClick()
        TestSupport.waitFor { TestSupport.toast() == "验证码错误" }
        // A rejected code opens no screen.
        assertNull(started())
        check.v<EditText>(R.id.etCode).setText(code)
        check.v<View>(R.id.tvNext).performClick()
        // The check is asynchronous, so the next screen is awaited before TestSupport.next takes
        // it.
        awaitStart()
        val set = TestSupport.next(SetNewPhoneActivity::class.java)
        set.v<EditText>(R.id.etNewPhone).setText(new)
        // On this screen the code is sent only when the countdown is clicked, after the new phone
        // is entered.
        set.v<View>(R.id.tvCountDown).performClick()
        awaitCodeSent(set)
        set.v<EditText>(R.id.etCode).setText(server.smsCode(new))
        set.v<View>(R.id.tvComplete).performClick()
        awaitStart()
        val done = TestSupport.next(SuccessActivity::class.java)
        assertEquals("更换成功", done.txt(R.id.tvTitleContent))
        // A successful change ends the session before the user closes the result page.
        assertEquals("", SPF.getKeySession())
        done.v<View>(R.id.tvClose).performClick()
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
        // Logging in with the new phone gives back the same user id, so the account moved rather
        // than a new one being made.
        assertEquals(id, TestSupport.login(new))
    }

    @Test
    fun cancelAccountNeedsTheAgreementAndTheCode() {
        val phone = "13900001205"
        val id = TestSupport.login(phone)
        open(AccountManagementActivity::class.java).v<View>(R.id.rlCancelAccount).performClick()
        // Confirms the warning dialog, which is what opens the agreement screen.
        confirm()
        val agree = TestSupport.next(CancelAccountReadAgreementActivity::class.java)
        // The OK button stays unclickable until the agreement box is checked.
        assertFalse(agree.v<View>(R.id.tvOk).isClickable)
        agree.v<CheckBox>(R.id.cbAgreement).isChecked = true
        assertTrue(agree.v<View>(R.id.tvOk).isClickable)
        assertEquals("确认注销", agree.txt(R.id.tvOk))
        agree.v<View>(R.id.tvOk).performClick()
        val check = TestSupport.next(CancelAccountVerificationCodeCheckActivity::class.java)
        awaitCodeSent(check)
        check.v<EditText>(R.id.etCode).setText(server.smsCode(phone))
        check.v<View>(R.id.tvNext).performClick()
        awaitStart()
        assertEquals("账号注销申请已提交", TestSupport.next(SuccessActivity::class.java).txt(R.id.tvTitleContent))
        assertEquals("", SPF.getKeySession())
        assertNotEquals(id, TestSupport.login(phone)) // the account is gone: the phone signs up anew
    }

    @Test
    fun privacySwitchesSaveBothFlags() {
        TestSupport.login("13900001206")
        val before = me()
        // The profile is handed over as the "data" extra, so UserInfo has to be Serializable for
        // this call to compile.
        val privacy = open(PrivacySettingsActivity::class.java, "data" to before)
        // The recommend switch starts checked exactly when recommendFlg is 1.
        assertEquals(before.recommendFlg == 1, privacy.v<CheckBox>(R.id.cbRecommendSwitch).isChecked)
        privacy.v<CheckBox>(R.id.cbRecommendSwitch).performClick()
        // Each click saves on its own; me() is polled until the server reports the changed flag.
        TestSupport.waitFor { me().recommendFlg != before.recommendFlg }
        privacy.v<CheckBox>(R.id.cbDynamicSwitch).performClick()
        TestSupport.waitFor { me().meLoveShowMomentsFlg != before.meLoveShowMomentsFlg }
        // The flag flips between 0 and 1 (1 - 0 = 1, 1 - 1 = 0), and checking it after the second
        // switch shows that saving the moment flag did not undo the first.
        assertEquals(1 - before.recommendFlg, me().recommendFlg)
    }

    @Test
    fun aboutUsShowsTheTextAndDialsTheServicePhone() {
        TestSupport.login("13900001207")
        val about = open(AboutProductActivity::class.java)
        TestSupport.waitFor { about.txt(R.id.tvContent).isNotEmpty() }
        assertEquals("客服电话：400-800-5200", about.txt(R.id.tvPhone))
        // Granted through the shadow application before the click, so the call intent can be
        // started.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        about.v<View>(R.id.tvPhone).performClick()
        val call = started()!!
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dialled number matches the one shown on the label.
        assertEquals("tel:400-800-5200", call.dataString)
        about.v<View>(R.id.tvPrivacy).performClick()
        assertTrue(started()!!.getStringExtra("url").endsWith("/privacyPolicy.html"))
        about.v<View>(R.id.tvUserAgreement).performClick()
        assertTrue(started()!!.getStringExtra("url").endsWith("/userPolicy.html"))
    }

    @Test
    fun versionCheckOffersAnOptionalUpdateAndDownloadsIt() {
        TestSupport.login("13900001208")
        // Across the two version tests, 1.0.0 draws an optional update, 0.8.0 a forced one and
        // 1.1.0 the up-to-date message, going by what the server answers.
        Config.VERSION_CODE = "1.0.0"
        val settings = open(SettingActivity::class.java)
        settings.v<View>(R.id.rlVersionCheck).performClick()
        TestSupport.waitFor { dialog() is VersionUpgradeDialog }
        val upgrade = dialog()
        // A visible cancel button marks the update as optional.
        assertEquals(View.VISIBLE, upgrade.findViewById<View>(R.id.tvCancel).visibility)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        upgrade.findViewById<View>(R.id.tvUpGrade).performClick()
        assertFalse(upgrade.isShowing)
        // Takes the UpdateService start from the queue; the download URL travels in its
        // "downloadUrl" extra.
        val service = shadowOf(app).nextStartedService
        assertEquals(UpdateService::class.java.name, service.component!!.className)
        val apk = service.getStringExtra("downloadUrl")
        // The apk must sit under the server's host: a base URL ending in "api/" loses that suffix,
        // and the path must end in ".apk".
        assertTrue(apk.startsWith(server.baseUrl().removeSuffix("api/")) && apk.endsWith(".apk"))

        // the in-app download with its progress (DownLoadAppDialog over NetWorkManager.downLoad)
        val download = DownLoadAppDialog(settings, apk)
        // Showing the dialog starts the download; it closes itself when the file is complete.
        download.show()
        TestSupport.waitFor { !download.isShowing }
        // Progress must read 100% once the dialog has closed.
        assertEquals("100%", (download.findViewById<View>(R.id.tv_progress) as TextView).text.toString())
        // After the download an install screen is opened with the apk MIME type.
        val install = started()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun aForcedUpdateCantBePutOffAndTheLatestVersionIsSaidSo() {
        TestSupport.login("13900001209")
        // Granted before the click, since a forced update goes straight to downloading.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Config.VERSION_CODE = "0.8.0"
        val settings = open(SettingActivity::class.java)
        settings.v<View>(R.id.rlVersionCheck).performClick()
        TestSupport.waitFor { dialog() is VersionUpgradeDialog }
        // A forced update hides cancel, so it cannot be put off.
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.tvCancel).visibility)
        dialog().findViewById<View>(R.id.tvUpGrade).performClick()
        // Choosing upgrade on a forced update closes the settings screen.
        assertTrue(settings.isFinishing)

        Config.VERSION_CODE = "1.1.0"
        // A fresh settings screen, since the previous one is finishing.
        open(SettingActivity::class.java).v<View>(R.id.rlVersionCheck).performClick()
        TestSupport.waitFor { dialog() is SystemIOSDialog }
        assertEquals("当前已是最新版本，不需要更新", dialog().findViewById<TextView>(R.id.tv_dialog_info).text.toString())
    }

    @Test
    fun webPageTakesItsTitleAndTheParametersOfItsType() {
        val id = TestSupport.login("13900001210")
        // Query every page gets, with the version taken from Config.VERSION_CODE as it stands at
        // this point.
        val params = "userId=$id&source=ANDROID&version=${Config.VERSION_CODE}"
        val page = "https://www.appsite.example/appH5/invite.html"
        val web = open(WebViewActivity::class.java, "url" to page, "type" to "shareUrl")
        val view = webView(web)
        // The page has no query, so params follow "?", and because it is on the app's own host the
        // sessionKey is added last.
        assertEquals("$page?$params&sessionKey=${SPF.getKeySession()}", shadowOf(view).lastLoadedUrl)
        // Calls the chrome client's title callback directly, since no page really loads here.
        shadowOf(view).webChromeClient.onReceivedTitle(view, "邀请好友")
        assertEquals("邀请好友", web.txt(R.id.tv_title))
        // A percent-encoded navTitle parameter in the URL overrides the title when the page
        // starts; the assertion expects its decoded text.
        shadowOf(view).webViewClient.onPageStarted(view, "$page?navTitle=%E6%B4%BB%E5%8A%A8", null)
        assertEquals("活动", web.txt(R.id.tv_title))

        // another host never gets the session
        val other = "https://elsewhere.example/book.html?id=3"
        // This URL already has a query, so params are joined with "&", and no sessionKey is added
        // for a foreign host; with needHost, BASE_URL_RELEASE is put in front of the relative
        // path.
        assertEquals("$other&$params", shadowOf(webView(open(WebViewActivity::class.java, "url" to other, "type" to "loveBookDetail"))).lastLoadedUrl)
        // needHost puts the app's H5 host in front
        assertEquals("${WebViewActivity.BASE_URL_RELEASE}lovebook.html?$params&sessionKey=${SPF.getKeySession()}",
            shadowOf(webView(open(WebViewActivity::class.java, "url" to "lovebook.html", "type" to "loveVideoBookList", "needHost" to true))).lastLoadedUrl)
    }

    @Test
    fun webPagePaymentBridgeOpensPayAndItsSuccessTheResultPage() {
        TestSupport.login("13900001211")
        val page = "https://www.appsite.example/appH5/activity.html?id=1"
        val web = open(WebViewActivity::class.java, "url" to page)
        val view = webView(web)
        // A "payment:" URL is handled by the client (true) instead of loaded; its comma-separated
        // second field, 99.00, becomes the amount shown with a yen sign.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "payment:1,99.00,0,0"))
        assertTrue(dialog() is PayDialog && dialog().isShowing)
        assertEquals("\u00A599.00", dialog().findViewById<TextView>(R.id.tv_pay_money).text.toString())
        web.paySuccess() // what PayDialog calls once the server has confirmed the payment
        val result = started()!!
        assertEquals(ActivityPaySuccessActivity::class.java.name, result.component!!.className)
        // The result page gets the URL of the page that started the payment.
        assertEquals(page, result.getStringExtra("url"))
        assertTrue(web.isFinishing)
    }

    /** The phone's gallery (MediaStore), which Robolectric lacks: keeps each image saved to it. */
    class Gallery : ContentProvider() {
        /**
         * An image's id is its position plus one: the first insert returns id 1, which maps back
         * to images[0].
         */
        val images = mutableListOf<File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The temp file starts empty; its bytes arrive later through openFile.
            images.add(File.createTempFile("gallery", ".jpg"))
            return ContentUris.withAppendedId(uri, images.size.toLong())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(images[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        /**
         * Updates report one row, deletes none and queries no cursor; only insert and openFile
         * keep data.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri) = "image/jpeg"
    }

    @Test
    fun inviteFriendsSharesTheLinkOrSavesTheQrPoster() {
        // Registered under MediaStore.AUTHORITY so the app's gallery inserts reach it; the
        // returned instance lets the test read what was saved.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        TestSupport.login("13900001212")
        val settings = open(SettingActivity::class.java)
        // The share entry is clicked only once the settings screen's progress dialog has closed.
        TestSupport.waitFor { !settings.progressDialog.isShowing }
        settings.v<View>(R.id.rlShare).performClick()
        val invite = started()!!
        assertEquals("shareUrl", invite.getStringExtra("type"))
        // Builds the web screen from the very intent settings started, so its extras are exactly
        // those.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, invite).setup().get()
        val view = webView(web)
        val bridge = shadowOf(view).webViewClient

        // A "sharelink:" URL carries JSON with url, a percent-encoded title and desc; returning
        // true means the client handled it and opened the share dialog.
        assertTrue(bridge.shouldOverrideUrlLoading(view, "sharelink:{\"url\":\"https://www.appsite.example/appH5/invite.html\",\"title\":\"%E9%82%80%E8%AF%B7\",\"desc\":\"x\"}"))
        val share = dialog()
        assertTrue(share is ShareDialog && share.isShowing)
        share.findViewById<View>(R.id.tvWxFrend).performClick() // to a WeChat friend (none is installed here)
        // Choosing a share target closes the dialog whether or not the share could go out.
        assertFalse(share.isShowing)

        // A "shareqrcode:" URL carries the page link for the poster.
        assertTrue(bridge.shouldOverrideUrlLoading(view, "shareqrcode:https://www.appsite.example/appH5/invite.html"))
        val poster = dialog()
        assertTrue(poster is PreviewDialog)
        // The save button is used only after the poster image has loaded.
        TestSupport.waitFor { poster.findViewById<ImageView>(R.id.iv_content_pic).drawable != null }
        poster.findViewById<View>(R.id.tv_download).performClick()
        // Waits for any toast starting with the save prefix, then checks the exact text, so a
        // failure message would show up in the assertion.
        TestSupport.waitFor { TestSupport.toast()?.startsWith("保存") == true }
        assertEquals("保存成功", TestSupport.toast())
        assertFalse(poster.isShowing)
        // single() proves exactly one image was inserted, and a non-zero length proves bytes were
        // written through openFile.
        assertTrue(gallery.images.single().length() > 0)
    }
}
