/*
 * Launches the app's screens from any Context. Each function builds an explicit Intent, adds
 * extras for the target activity to read back under the same keys, adds FLAG_ACTIVITY_NEW_TASK and
 * starts it. The onboarding functions turn a step string into a screen, the chat overloads pass
 * raw fields plus a ChatInfo, and loginOut ends the TUIKit session before routing to
 * LoginActivity. The only shared state is what SPF stores, which loginOut clears and settingIntent
 * reads.
 */
package com.caldevia.util

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.caldevia.baseutils.event.AppExit
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.Utils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.config.OfficialHomePageType
import com.caldevia.ui.activity.ChatActivity
import com.caldevia.ui.activity.CourtshipRequirementActivity
import com.caldevia.ui.activity.IdentityVerificationStartActivity
import com.caldevia.ui.activity.IncompleteInformationActivity
import com.caldevia.ui.activity.InformationEssentialActivity
import com.caldevia.ui.activity.InformationLevelAppearanceActivity
import com.caldevia.ui.activity.InformationPersonalAttributesActivity
import com.caldevia.ui.activity.InformationStrengthDuanActivity
import com.caldevia.ui.activity.LoginActivity
import com.caldevia.ui.activity.MainActivity
import com.caldevia.ui.activity.NickNameSetActivity
import com.caldevia.ui.activity.OfficialHomePageActivity
import com.caldevia.ui.activity.PersonalIntroductionActivity
import com.caldevia.ui.activity.RealNameAuthenticationActivity
import com.caldevia.ui.activity.UploadHeadActivity
import com.caldevia.ui.listener.OnLogOutListener
import org.greenrobot.eventbus.EventBus

object IntentHelper {


    /**
     * Only the seven listed steps start a screen; any other step, such as "IDENTITY_FACE", returns
     * at the else branch and nothing is launched.
     */
    fun intentFuncation(step: String, context: Context){
        val intent: Intent =  when(step) {
            "BASIC_INFO"-> Intent(context, InformationEssentialActivity::class.java)
            "IDENTITY_INFO"-> Intent(context, InformationPersonalAttributesActivity::class.java)
            "ASSET_INFO"-> Intent(context, InformationStrengthDuanActivity::class.java)
            "TALENT_INFO"-> Intent(context, InformationLevelAppearanceActivity::class.java)
            "SPOUSE_CONDITION"-> Intent(context, CourtshipRequirementActivity::class.java)
            "REAL_NAME" ->Intent(context, RealNameAuthenticationActivity::class.java)
            "HOME_PAGE"-> Intent(context, MainActivity::class.java)
            else->{
                return
            }
        }

        // Without FLAG_ACTIVITY_NEW_TASK, startActivity from a non-Activity context such as the
        // Application throws, so every launcher here adds it.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

    }
    /**
     * Unlike intentFuncation, unknown steps are not dropped. For example "BASIC_INFO" falls into
     * else and opens IncompleteInformationActivity with data "userInfo" and step "BASIC_INFO".
     */
    fun intentFromStep(step: String, context: Context) {
        val intent = when(step) {
            "SPOUSE_CONDITION"-> {
                // SPOUSE_CONDITION opens the same screen as the else branch but with data
                // "mateSelection" and no step extra.
                val intent = Intent(context, IncompleteInformationActivity::class.java)
                intent.putExtra("data", "mateSelection")
                intent
            }
            //实名认证：人脸验证
            "IDENTITY_FACE" ->Intent(context, IdentityVerificationStartActivity::class.java)
            "HOME_PAGE"->Intent(context, MainActivity::class.java)
            "REAL_NAME" ->Intent(context, RealNameAuthenticationActivity::class.java)
            else ->{
                val intent = Intent(context, IncompleteInformationActivity::class.java)
                intent.putExtra("data", "userInfo")
                intent.putExtra("step", step)
                intent
            }
        }
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun intentPersonalHome(context: Context, userId: Int) {
        // The user id goes in as an Int under "data", so the receiver must read it as an int.
        val intent = Intent(context, PersonalIntroductionActivity::class.java)
        intent.putExtra("data", userId)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun intentOfficialHomePage(context: Context, type: OfficialHomePageType){
        val intent = Intent(context, OfficialHomePageActivity::class.java)
        intent.putExtra("data", type)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * A null context makes every chat overload a silent no-op. This overload puts the raw fields
     * as extras and also puts a ChatInfo whose id is userId and whose chatName is nick.
     */
    fun intentChat(
        context: Context?,
        chatUserId: Int?,
        userId: String?,nick: String?, avatarUrl: String?
    ) {
        if (context != null) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chatUserId",chatUserId)
            intent.putExtra("userId",userId)
            intent.putExtra("nick",nick)
            intent.putExtra("avatarUrl",avatarUrl)
            val chatInfo = ChatInfo()
            chatInfo.type = 1
            chatInfo.id = userId
            chatInfo.chatName = nick
            intent.putExtra("chatInfo", chatInfo)
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun intentChat(context: Context?, chatUserId: Int?, userId: String?, nick: String?, avatarUrl: String?, userType: Int?, serverStatu: Int?) {
        if (context != null) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chatUserId",chatUserId)
            intent.putExtra("userId",userId)
            intent.putExtra("nick",nick)
            intent.putExtra("avatarUrl",avatarUrl)
            // isMatchmaker is true only for userType 2. haveOneOnOne is false only when
            // serverStatu is exactly 1, so null or 0 give true.
            intent.putExtra("isMatchmaker", userType != null && userType == 2)
            intent.putExtra("haveOneOnOne", serverStatu == null || serverStatu != 1)
            val chatInfo = ChatInfo()
            chatInfo.type = 1
            chatInfo.id = userId
            // The title is nick with a fixed prefix; a null nick is rendered by the template as
            // the text "null".
            chatInfo.chatName = "红娘: $nick"
            intent.putExtra("chatInfo", chatInfo)
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * Same extras as the first overload, plus a non-null "message" extra for the chat screen.
     */
    fun intentChat(
        context: Context?,
        chatUserId: Int?,
        userId: String?,
        nick: String?,
        avatarUrl: String?,
        message: String
    ) {
        if (context != null) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chatUserId",chatUserId)
            intent.putExtra("userId",userId)
            intent.putExtra("nick",nick)
            intent.putExtra("avatarUrl",avatarUrl)
            intent.putExtra("message",message)
            val chatInfo = ChatInfo()
            chatInfo.type = 1
            chatInfo.id = userId
            chatInfo.chatName = nick
            intent.putExtra("chatInfo", chatInfo)
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * The listener callback is posted to the UI thread, but the cleanup and the LoginActivity
     * launch run on whatever thread TUIKit calls back on.
     */
    fun loginOut(context: Context, listener: OnLogOutListener){
        TUIKit.logout(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                run {
                    Utils.runOnUiThread {
                        listener.onLogOutSuccess()
                    }
                    // On success, cleanup runs in this order: TUIKit is uninitialised, the stored
                    // login is cleared, the badge count is reset to 0, AppExit is posted and
                    // LoginActivity is started.
                    TUIKit.unInit()
                    SPF.quitLogin()
                    DesktopCornerUtil.setBadgeNumber(0)
                    EventBus.getDefault().post(AppExit())
                    val login_intent = Intent(context, LoginActivity::class.java)
                    login_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(login_intent)
                }
            }

            // A failed IM logout still clears the stored login, resets the badge, posts AppExit
            // and opens LoginActivity, so the user ends up logged out locally either way.
            // TUIKit.unInit is not called on this path.
            override fun onError(module: String, errCode: Int, errMsg: String) {
                Utils.runOnUiThread {
                    listener.onLogOutFail()
                }
                Ld.i("dms", "error ---------------" + errCode + "--------------------errMsg-------------------" + errMsg)
                SPF.quitLogin()
                EventBus.getDefault().post(AppExit())

                DesktopCornerUtil.setBadgeNumber(0)

                val login_intent = Intent(context, LoginActivity::class.java)
                login_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(login_intent)
            }
        })
    }

    /**
     * Only one screen opens per call, chosen in order: the nickname screen first, then the head
     * screen, otherwise nothing.
     */
    fun settingIntent(context: Context){
        // The nickname screen opens only when both the stored nickname and the first-nickname flag
        // are empty.
        if (EmptyUtils.isEmpty(SPF.getKeyNickname()) && EmptyUtils.isEmpty(SPF.getKeyFirstNickname())) {
            //第一次登录，还未设置昵称
            SPF.setKeyTime(System.currentTimeMillis().toString())
            // The flag is stored before launching, so a later call takes the head-photo branch
            // even if no nickname was saved.
            SPF.setKeyFirstNickname("true")
            val intent = Intent(context, NickNameSetActivity::class.java)
            // The two screens get different flags: the nickname screen gets next true and isBack
            // true, and the head screen gets isBack false.
            intent.putExtra("next", true)
            intent.putExtra("isBack", true)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else if (EmptyUtils.isEmpty(SPF.getKeyHeadUrl())) {
            //还未设置头像
            SPF.setKeyTime(System.currentTimeMillis().toString())
            val intent = Intent(context, UploadHeadActivity::class.java)
            intent.putExtra("isBack", false)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
