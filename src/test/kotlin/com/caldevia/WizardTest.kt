/*
 * Robolectric tests that drive a new user's onboarding screens by tapping real views, then read
 * the saved result back from the server through the app's own model classes. Each test logs in
 * through TestSupport first, opens a screen through IntentHelper, and then moves from screen to
 * screen by taking the next started activity. Network saves and loads finish off the main thread,
 * so the tests poll with TestSupport.waitFor and run the main looper in short steps with idle().
 * The helpers at the bottom find rows, dialogs, tags and picker wheels, and every test here is
 * built on them.
 */
package com.caldevia

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.caldevia.baseutils.dialog.CustomSuccessDialog
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.response.FailedResponse
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.PersonalInfo
import com.caldevia.bean.SpouseCondition
import com.caldevia.bean.UserInfo
import com.caldevia.bean.UserInfoExt
import com.caldevia.ui.activity.CarInfoActivity
import com.caldevia.ui.activity.CourtshipRequirementActivity
import com.caldevia.ui.activity.FaceRecognitionActivity
import com.caldevia.ui.activity.HousePropertyActivity
import com.caldevia.ui.activity.IdentityVerificationStartActivity
import com.caldevia.ui.activity.IncompleteInformationActivity
import com.caldevia.ui.activity.InformationEssentialActivity
import com.caldevia.ui.activity.InformationLevelAppearanceActivity
import com.caldevia.ui.activity.InformationPersonalAttributesActivity
import com.caldevia.ui.activity.InformationStrengthDuanActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.NickNameSetActivity
import com.caldevia.ui.activity.PersonalInformationStartActivity
import com.caldevia.ui.activity.RealNameAuthenticationActivity
import com.caldevia.ui.activity.UploadHeadActivity
import com.caldevia.ui.contract.model.CourtshipRequirementMdl
import com.caldevia.ui.contract.model.EssentialInformationMdl
import com.caldevia.ui.contract.model.RealNameAuthenticationMdl
import com.caldevia.ui.view.seekBar.BubbleSeekBar
import com.caldevia.util.IntentHelper
import com.contrarywind.view.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * A new user's profile: nickname and avatar, the wizard steps, mate criteria, the incomplete-profile screen,
 * real-name entry and the face check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WizardTest.JpegCamera::class, NullTextToast::class])
class WizardTest {

    /**
     * Runs after every test in this class.
     */
    @After
    fun quiet() = TestSupport.quiet()

    /** The device camera: Robolectric's, handing the app a (tiny) JPEG when it takes a picture. */
    @Implements(Camera::class)
    class JpegCamera : ShadowCamera() {
        // Only the jpeg callback is called, and it is called synchronously; the shutter and raw
        // callbacks are ignored.
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            jpeg?.onPictureTaken(byteArrayOf(-1, -40, -1, -39), null)
        }
    }

    /**
     * A getter, so each use reads TestSupport.app at that moment instead of keeping the value from
     * when the test instance was built.
     */
    private val app get() = TestSupport.app

    @Before
    fun grant() {
        // Granted before each test, so the avatar and face screens find these permissions already
        // held and no permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // ---- nickname and avatar ----

    @Test
    fun newUserTakesTheGeneratedNicknameThenAnAlbumAvatar() {
        // login returns the user id; the same phone logs in again further down, and the id is
        // compared to show it is the same account.
        val userId = TestSupport.login("13700060001")
        IntentHelper.settingIntent(app)
        val nickScreen = TestSupport.next(NickNameSetActivity::class.java)
        click(nickScreen, R.id.tvGetNick)
        val nick = nickScreen.findViewById<EditText>(R.id.etNick).text.toString()
        // The generated nickname must be "zs" followed by exactly 14 digits; the nickname itself
        // is the assertion message, so a mismatch shows it.
        assertTrue(nick, nick.matches(Regex("zs\\d{14}")))
        click(nickScreen, R.id.tvCommit)
        // The commit goes through the network, so the test polls until the screen finishes instead
        // of checking right after the click.
        TestSupport.waitFor { nickScreen.isFinishing }
        assertEquals(nick, SPF.getKeyNickname())

        val head = TestSupport.next(UploadHeadActivity::class.java)
        click(head, R.id.ivHead)
        // Tapping the avatar opens a source dialog; its album entry starts a picker for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAlbum).performClick()
        idle()
        // Taking the started-for-result entry both consumes it and gives the intent that
        // receiveResult must match.
        val picker = shadowOf(head).nextStartedActivityForResult
        val photo = File(app.cacheDir, "album.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picked photo is returned as a file Uri in the result data, the way an album picker
        // returns its choice.
        shadowOf(head).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        click(head, R.id.tvComplete)
        TestSupport.waitFor { head.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(head).resultCode)

        // Logging in again refreshes what login stores, so the nickname and avatar checks below
        // read what came back from the server rather than only the earlier local write.
        assertEquals(userId, TestSupport.login("13700060001"))
        assertEquals(nick, SPF.getKeyNickname())
        assertTrue(SPF.getKeyHeadUrl(), SPF.getKeyHeadUrl().isNotEmpty())
    }

    @Test
    fun avatarFromTheCameraIsUploaded() {
        TestSupport.login("13700060002")
        val head = Robolectric.buildActivity(UploadHeadActivity::class.java).setup().get()
        click(head, R.id.tvComplete)
        // Completing without a picture is refused with a toast and the screen stays open.
        assertEquals("请选择要上传的图片", TestSupport.toast())
        TestSupport.deviceStorage()
        click(head, R.id.ivHead)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPhotograph).performClick()
        idle()
        val capture = shadowOf(head).nextStartedActivityForResult
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.action)
        // No camera app runs, so the test writes the photo to the path the screen prepared and
        // replies RESULT_OK with null data, as a capture into a given path does.
        File(head.mMediaStoreCompat!!.currentPhotoPath).writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(head).receiveResult(capture.intent, Activity.RESULT_OK, null)
        click(head, R.id.tvComplete)
        TestSupport.waitFor { head.isFinishing }
        assertTrue(SPF.getKeyHeadUrl().isNotEmpty())
    }

    // ---- the wizard steps ----

    @Test
    fun basicsAreSavedAndLeadToPersonalAttributes() {
        TestSupport.login("13700060003")
        IntentHelper.intentFuncation("BASIC_INFO", app)
        val a = TestSupport.next(InformationEssentialActivity::class.java)
        // Rows 0 to 3 each open a picker, and OK accepts its default selection; the expected texts
        // below are those defaults.
        for (i in 0..3) {
            row(a, i)
            click(a, R.id.tvPickerOk)
        }
        assertEquals(listOf("170cm", "本科", "北京市,北京市", "5千～1万"), (0..3).map { content(a, it) })
        click(a, R.id.tvNext)
        // The save is asynchronous, so the test waits for the next screen to be started before
        // taking it.
        nextAfterSave(InformationPersonalAttributesActivity::class.java)
        val ext = ext()
        assertEquals(170, ext.height)
        assertEquals("北京市,北京市", ext.dailyAddress)
    }

    @Test
    fun personalAttributesAreSavedAndLeadToAssets() {
        TestSupport.login("13700060004")
        // The "IDENTITY_INFO" step opens the personal-attributes screen.
        IntentHelper.intentFuncation("IDENTITY_INFO", app)
        val a = TestSupport.next(InformationPersonalAttributesActivity::class.java)
        for (i in 0..2) {
            row(a, i)
            click(a, R.id.tvPickerOk)
        }
        click(a, R.id.tvNext)
        nextAfterSave(InformationStrengthDuanActivity::class.java)
        val ext = ext()
        assertEquals(listOf("未婚", "半年内", "软件工程师"), listOf(ext.marryStatus, ext.marryPlanYear, ext.job))
    }

    @Test
    fun assetsWithHouseAndCarAreSavedAndLeadToLooks() {
        TestSupport.login("13700060005")
        IntentHelper.intentFuncation("ASSET_INFO", app)
        val a = TestSupport.next(InformationStrengthDuanActivity::class.java)
        row(a, 0)
        click(a, R.id.tvPickerOk)

        // Row 1 starts HousePropertyActivity for a result rather than showing a picker, so the
        // test builds that activity from the captured intent and passes its result back by hand.
        row(a, 1)
        val houseRequest = shadowOf(a).nextStartedActivityForResult
        val house = Robolectric.buildActivity(HousePropertyActivity::class.java, houseRequest.intent).setup().get()
        click(house, R.id.tvHaveHouse)
        click(house, R.id.tvMoreHouse)
        // The picker only appears once the house choices have been tapped, so the test waits for
        // its OK button to exist.
        TestSupport.waitFor { house.findViewById<View>(R.id.tvPickerOk) != null }
        click(house, R.id.tvPickerOk)
        assertTrue(house.isFinishing)
        shadowOf(a).receiveResult(houseRequest.intent, shadowOf(house).resultCode, shadowOf(house).resultIntent)

        row(a, 2)
        val carRequest = shadowOf(a).nextStartedActivityForResult
        val car = Robolectric.buildActivity(CarInfoActivity::class.java, carRequest.intent).setup().get()
        click(car, R.id.tvHaveCar)
        click(car, R.id.tvPickerOk)
        shadowOf(a).receiveResult(carRequest.intent, shadowOf(car).resultCode, shadowOf(car).resultIntent)
        // The purchase year comes from the car screen's default, so the test reads it from the
        // result instead of fixing it.
        val year = shadowOf(car).resultIntent.getStringExtra("buyCarYear")

        // Row 1 joins the house amount and its address: "多套" plus "北京市,北京市".
        assertEquals(listOf("5千～1万", "多套 北京市,北京市", "已于${year}购车"), (0..2).map { content(a, it) })
        // Earlier entries are cleared so that nextAfterSave's peek sees only the screen started
        // after the save.
        shadowOf(app).clearNextStartedActivities()
        click(a, R.id.tvNext)
        nextAfterSave(InformationLevelAppearanceActivity::class.java)
        val ext = ext()
        // "多套" is saved as 2.
        assertEquals(2, ext.houseAmount)
        assertEquals("北京市,北京市", ext.houseAddressPrimary)
        assertTrue(ext.carOwn)
        assertEquals(year, ext.carBuyYear)
    }

    @Test
    fun looksAreSavedAfterThePledgeAndLeadToMateCriteria() {
        TestSupport.login("13700060006")
        IntentHelper.intentFuncation("TALENT_INFO", app)
        val a = TestSupport.next(InformationLevelAppearanceActivity::class.java)
        val seekBar = a.findViewById<BubbleSeekBar>(R.id.bubbleSeekBar)
        // A tap at 80% of the bar's width gives the score 8, shown as "8分".
        touch(seekBar, seekBar.width * 0.8f, seekBar.height / 2f)
        assertEquals("8分", a.findViewById<TextView>(R.id.tvScore).text.toString())

        row(a, 1)
        // Tags 0 and 1 are saved joined with "、", which gives "温柔、独立".
        pickTags(ShadowDialog.getLatestDialog(), 0, 1)
        row(a, 2)
        pickTags(ShadowDialog.getLatestDialog(), 0)
        click(a, R.id.tvNext)
        // Next first shows a pledge dialog, and only its confirm button leads on to the save.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_determine).performClick()
        nextAfterSave(CourtshipRequirementActivity::class.java)
        val ext = ext()
        assertEquals(8, ext.appearanceScore)
        assertEquals("温柔、独立", ext.nature)
        assertEquals("旅游", ext.hobbyJson)
    }

    // ---- mate criteria ----

    @Test
    fun mateCriteriaInThreeTiersFinishTheWizardAtHome() {
        TestSupport.login("13700060007")
        IntentHelper.intentFuncation("SPOUSE_CONDITION", app)
        val a = TestSupport.next(CourtshipRequirementActivity::class.java)
        // Next stays disabled until the tiers have been chosen.
        assertFalse(a.findViewById<View>(R.id.tvNext).isEnabled)
        chooseTier(a, 0, "学历")
        chooseTier(a, 1, "年龄")
        chooseTier(a, 2, "婚姻状态")
        // "婚姻状态" opens a tag dialog instead of a picker, so chooseTier finds no picker OK and the
        // tag is picked here.
        pickTags(ShadowDialog.getLatestDialog(), 0)
        click(a, R.id.tvNext)
        TestSupport.waitFor { a.isFinishing }
        // After the last wizard step the app starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val saved = spouse()
        // Each tier saves its type and range; the defaults give "不限" for education and "不限～18" for
        // age.
        assertEquals(listOf("学历", "不限", "年龄", "不限～18", "婚姻状态", "未婚"),
                listOf(saved.firstCare, saved.firstCareJson, saved.secondCare, saved.secondCareJson, saved.thirdCare, saved.thirdCareJson))
    }

    @Test
    fun detailModeShowsTheSavedTiersAndSavesAFourth() {
        TestSupport.login("13700060008")
        var done = false
        // Three tiers are seeded directly through the model; the Dialog it needs is built on a
        // blank host activity.
        CourtshipRequirementMdl().spouseConditionSave(Dialog(host()), hashMapOf<String, Any>("firstCare" to "学历", "firstCareJson" to "本科及本科以上",
                "secondCare" to "颜值", "secondCareJson" to "4～6分", "thirdCare" to "收入", "thirdCareJson" to "5千～不限"), callback<Boolean> { done = true })
        TestSupport.waitFor { done }
        // The "data" extra set to "detail" opens the screen with the saved tiers loaded.
        val a = Robolectric.buildActivity(CourtshipRequirementActivity::class.java,
                Intent(app, CourtshipRequirementActivity::class.java).putExtra("data", "detail")).setup().get()
        // The tiers load asynchronously; title returns null until the row exists, so the wait
        // keeps polling.
        TestSupport.waitFor { title(a, 0) == "学历" }
        // Rows 3 and 4 have no saved type yet and still show their tier headings.
        assertEquals(listOf("学历", "颜值", "收入", "比较重要", "锦上添花"), (0..4).map { title(a, it) })
        chooseTier(a, 3, "身高")
        click(a, R.id.tvNext)
        TestSupport.waitFor { a.isFinishing }
        val saved = spouse()
        assertEquals("身高", saved.fourthCare)
        assertEquals("不限～150cm", saved.fourthCareJson)
        // A tier that was never chosen is saved as an empty string.
        assertEquals("", saved.fifthCare)
    }

    @Test
    fun aReversedRangeIsRefused() {
        TestSupport.login("13700060009")
        val a = Robolectric.buildActivity(CourtshipRequirementActivity::class.java).setup().get()
        row(a, 0)
        typeItem(a, "年龄")
        val wheels = wheels(a.findViewById(R.id.clRoot))
        // A tap a fifth of the wheel's height below its centre moves the first wheel's selection,
        // which sets the lower bound of the range above the upper one.
        touch(wheels[0], wheels[0].width / 2f, wheels[0].height / 2f + wheels[0].height / 5f)
        click(a, R.id.tvPickerOk)
        assertEquals("区间不正确", TestSupport.toast())
        assertFalse(a.findViewById<View>(R.id.tvNext).isEnabled)
    }

    // ---- the incomplete-profile screen ----

    @Test
    fun incompleteProfileGoesOnFromTheSavedStep() {
        // The title shows the name without its first character: "林小雨" gives "小雨".
        realNamed("13700060010", "林小雨", "440305198801017897")
        // Starting from a saved step opens the incomplete-profile screen, and its button resumes
        // at that step's screen.
        IntentHelper.intentFromStep("ASSET_INFO", app)
        val a = TestSupport.next(IncompleteInformationActivity::class.java)
        assertEquals("Hi，小雨", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        click(a, R.id.tvButton)
        TestSupport.next(InformationStrengthDuanActivity::class.java)
    }

    @Test
    fun leavingTheBasicsAsksFirstAndTheIncompleteScreenBringsThemBack() {
        realNamed("13700060014", "周小燕", "510107199506203456")
        IntentHelper.intentFuncation("BASIC_INFO", app)
        val a = TestSupport.next(InformationEssentialActivity::class.java)
        // The back arrow asks before leaving: a dialog opens and the screen stays open until
        // cancel is tapped.
        click(a, R.id.ivleft)
        assertFalse(a.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_cancel).performClick()
        idle()
        assertTrue(a.isFinishing)
        click(TestSupport.next(IncompleteInformationActivity::class.java), R.id.tvButton)
        TestSupport.next(InformationEssentialActivity::class.java)
    }

    // ---- real name and the face check ----

    @Test
    fun realNameRefusesAShortNameOrAWrongLengthId() {
        TestSupport.login("13700060011")
        IntentHelper.intentFromStep("REAL_NAME", app)
        val a = TestSupport.next(RealNameAuthenticationActivity::class.java)
        val submit = a.findViewById<View>(R.id.card_approve)
        // A one-character name, then a 17-digit ID, keep the button disabled; a two-character-plus
        // name with an 18-digit ID enables it.
        enterIdentity(a, "林", "110105199003071239")
        assertFalse(submit.isEnabled)
        enterIdentity(a, "林小雨", "11010519900307123")
        assertFalse(submit.isEnabled)
        enterIdentity(a, "林小雨", "110105199003071239")
        assertTrue(submit.isEnabled)
    }

    @Test
    fun faceCheckPassesAndTheRequiredInfoWizardStarts() {
        TestSupport.login("13700060012")
        val start = faceCheck("王小明", "330106199208154561")
        TestSupport.next(PersonalInformationStartActivity::class.java).findViewById<View>(R.id.tvStart).performClick()
        idle()
        TestSupport.next(InformationEssentialActivity::class.java)
        assertTrue(start.isFinishing)
        // The passed check stores the verified name for the user.
        assertEquals("王小明", SPF.getUserName())
    }

    @Test
    fun faceCheckFailsForAnIdRegisteredByAnotherPhone() {
        // Another phone registers the ID first; the failure text gives that phone's last four
        // digits, 1234 here.
        realNamed("13700061234", "赵一", "110105199003071239")
        TestSupport.login("13700060013")
        val start = faceCheck("赵一", "110105199003071239")
        assertEquals("该身份证已被手机尾号1234注册", start.findViewById<TextView>(R.id.tvFaceRecognitionFail).text.toString())
        assertEquals("再次核验", start.findViewById<TextView>(R.id.tvFaceButton).text.toString())
        assertFalse(start.isFinishing)
    }

    // ---- helpers ----

    /** Real name and ID entered on the real-name screen, then the face check run to its result. */
    private fun faceCheck(name: String, idCard: String): IdentityVerificationStartActivity {
        // Opens the real-name screen; submitting it leads to the face-check start screen.
        IntentHelper.intentFromStep("REAL_NAME", app)
        val realName = TestSupport.next(RealNameAuthenticationActivity::class.java)
        enterIdentity(realName, name, idCard)
        click(realName, R.id.card_approve)
        val start = TestSupport.next(IdentityVerificationStartActivity::class.java)
        click(start, R.id.tvFaceButton)
        val request = shadowOf(start).nextStartedActivityForResult
        // Both cameras are registered before the face screen is built, back as id 0 at 90 degrees
        // and front as id 1 at 270, so that the screen can open a camera when it starts.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        val face = Robolectric.buildActivity(FaceRecognitionActivity::class.java, request.intent).setup().get()
        idle()
        // Moves the main looper's clock forward five seconds so the screen's delayed steps, such
        // as taking the picture, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The check ends either by finishing the screen or by showing a success dialog first.
        TestSupport.waitFor { face.isFinishing || ShadowDialog.getLatestDialog() is CustomSuccessDialog }
        // Two more seconds let the success dialog close the screen before finishing is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(face.isFinishing)
        // The face screen's result is passed back to the start screen, which then shows the
        // outcome.
        shadowOf(start).receiveResult(request.intent, shadowOf(face).resultCode, shadowOf(face).resultIntent)
        idle()
        return start
    }

    /** A user whose real name the server has, logged in again so that the app holds it as login stores it. */
    private fun realNamed(phone: String, name: String, idCard: String) {
        // Logs in, has the server record the real name, then logs in again so the stored login
        // data includes it.
        TestSupport.login(phone)
        var done = false
        RealNameAuthenticationMdl().realName(Dialog(host()), idCard, name, callback<UserInfo> { done = true })
        TestSupport.waitFor { done }
        TestSupport.login(phone)
    }

    private fun enterIdentity(a: Activity, name: String, idCard: String) {
        a.findViewById<EditText>(R.id.et_name).setText(name)
        a.findViewById<EditText>(R.id.et_card_number).setText(idCard)
    }

    /** Taps a row of a criteria tier, then a type in the type dialog, then OK on the picker it opens. */
    private fun chooseTier(a: Activity, row: Int, type: String) {
        row(a, row)
        typeItem(a, type)
        // Only some types open a picker; for the others there is no OK button here.
        if (a.findViewById<View>(R.id.tvPickerOk) != null) click(a, R.id.tvPickerOk)
    }

    private fun typeItem(a: Activity, type: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvRequirement)
        // Layout must run before childCount includes the dialog's rows.
        idle()
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvName).text == type }.performClick()
        // Lets the tap's effects, such as opening a picker, run.
        idle()
    }

    /** Taps tags [positions] in a tag dialog (character, hobby, marital status), then OK. */
    private fun pickTags(dialog: Dialog, vararg positions: Int) {
        // A tag dialog holds one of two list ids, depending on the kind of tags it shows.
        val list = (dialog.findViewById<RecyclerView>(R.id.rvHobby) ?: dialog.findViewById(R.id.rvMaritalStatus))
        idle()
        for (p in positions) {
            // The row must already be laid out, or the !! fails the test; the click goes to
            // tvHobby when it has a listener and to the whole row otherwise.
            val item = list.findViewHolderForAdapterPosition(p)!!.itemView
            (item.findViewById<View>(R.id.tvHobby).takeIf { it.hasOnClickListeners() } ?: item).performClick()
            idle()
        }
        dialog.findViewById<View>(R.id.tvOk).performClick()
        idle()
    }

    /**
     * Collects every WheelView under v, depth first in child order.
     */
    private fun wheels(v: View): List<WheelView> =
            if (v is WheelView) listOf(v) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) } else emptyList()

    /**
     * A fresh blank activity, used only to give model calls a Dialog to show.
     */
    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The screen the app starts once a save on the io threads has come back. */
    private fun <T : Activity> nextAfterSave(cls: Class<T>): T {
        // peek leaves the entry in place, so TestSupport.next can still take it.
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return TestSupport.next(cls)
    }

    private fun ext(): UserInfoExt {
        var info: PersonalInfo? = null
        // The callback sets info from a network thread, and the test polls until it is set.
        EssentialInformationMdl().getPersonalInfo(Dialog(host()), callback<PersonalInfo> { info = it })
        TestSupport.waitFor { info != null }
        return info!!.userInfoExt
    }

    private fun spouse(): SpouseCondition {
        var info: SpouseCondition? = null
        CourtshipRequirementMdl().getSpouseConditionInfo(Dialog(host()), callback<SpouseCondition> { info = it })
        TestSupport.waitFor { info != null }
        return info!!
    }

    /** Reified, so that NetWorkManager finds the bean type on the callback's class as it does on the app's. */
    private inline fun <reified T> callback(crossinline ok: (T?) -> Unit) = object : SimpleCallback<T>() {
        // Only the bean is passed on; the message is dropped.
        override fun onSuccess(message: String?, s: T?) = ok(s)
        // A server failure becomes an AssertionError carrying the server's message.
        override fun onFailed(message: String?, response: FailedResponse?) = throw AssertionError(message)
    }

    /** Runs what is due on the main looper, and the next frame (layout of the lists). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun click(a: Activity, id: Int) {
        // Runs pending posts and layout first, so the view exists and is attached.
        idle()
        a.findViewById<View>(id).performClick()
        // Runs what the click posted, such as dialogs and started screens.
        idle()
    }

    /** Row [i] of the screen's list, scrolled into view. */
    private fun holder(a: Activity, i: Int): RecyclerView.ViewHolder? {
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows off screen have no holder, so the list scrolls and is laid out before the lookup.
        list.scrollToPosition(i)
        idle()
        // Null when the row is not laid out.
        return list.findViewHolderForAdapterPosition(i)
    }

    private fun row(a: Activity, i: Int) {
        // Fails with a NullPointerException when the row does not exist.
        holder(a, i)!!.itemView.performClick()
        idle()
    }

    /**
     * Returns null instead of failing when the row or view is missing, so waits can keep polling
     * on it.
     */
    private fun rowText(a: Activity, i: Int, id: Int) = holder(a, i)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    private fun content(a: Activity, i: Int) = rowText(a, i, R.id.tvContent)

    private fun title(a: Activity, i: Int) = rowText(a, i, R.id.tvTitle)

    private fun touch(v: View, x: Float, y: Float) {
        // Both events share t as the down time; the up follows 50 ms later at the same point,
        // which makes a tap rather than a drag.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
