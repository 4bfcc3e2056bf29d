/*
 * Adds nothing to ICallbackCode; onResult(int) reports the result code of the token request.
 */
package com.caldevia.huawei.android.hms.agent.push.handler;

import com.caldevia.huawei.android.hms.agent.common.handler.ICallbackCode;

public interface GetTokenHandler extends ICallbackCode  {

}
