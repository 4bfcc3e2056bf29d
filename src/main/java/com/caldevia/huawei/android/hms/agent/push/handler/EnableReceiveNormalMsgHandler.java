/*
 * Only a subtype of ICallbackCode; it reports the result code for enabling normal messages.
 */
package com.caldevia.huawei.android.hms.agent.push.handler;

import com.caldevia.huawei.android.hms.agent.common.handler.ICallbackCode;

public interface EnableReceiveNormalMsgHandler extends ICallbackCode {

}
