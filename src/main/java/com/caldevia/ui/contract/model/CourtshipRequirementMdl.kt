/*
 * Saves and reads the user's spouse conditions: saving posts a map the caller built, and
 * getSpouseConditionInfo posts an empty map and returns a SpouseCondition.
 */
package com.caldevia.ui.contract.model

import android.app.Dialog
import com.caldevia.baseutils.net.NetRequest
import com.caldevia.baseutils.net.SimpleCallback
import com.caldevia.baseutils.net.api.BaseApi
import com.caldevia.bean.SpouseCondition
import java.util.HashMap

class CourtshipRequirementMdl : BaseApi() {

    fun spouseConditionSave(mProgress: Dialog, map: HashMap<String, Any>, callback: SimpleCallback<Boolean>): NetRequest {
        return postBody(mProgress, "spouseCondition/save", map, callback)
    }

    fun getSpouseConditionInfo(mProgress: Dialog, callback: SimpleCallback<SpouseCondition>): NetRequest {
        // A fresh empty HashMap is created on each call rather than shared between calls.
        return postBody(mProgress, "spouseCondition/getInfo",  HashMap(), callback)
    }
}
