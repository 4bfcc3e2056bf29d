/*
 * Adds nothing to ICallbackCode; it receives the result code for enabling notification messages.
 */
package com.caldevia.huawei.android.hms.agent.push.handler;

import com.caldevia.huawei.android.hms.agent.common.handler.ICallbackCode;

public interface EnableReceiveNotifyMsgHandler extends ICallbackCode {

}
