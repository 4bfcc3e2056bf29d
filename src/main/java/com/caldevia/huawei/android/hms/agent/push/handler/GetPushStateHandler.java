/*
 * An ICallbackCode alias whose onResult(int) carries the push-state query result.
 */
package com.caldevia.huawei.android.hms.agent.push.handler;

import com.caldevia.huawei.android.hms.agent.common.handler.ICallbackCode;

public interface GetPushStateHandler  extends ICallbackCode {

}
