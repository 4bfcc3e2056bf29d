/*
 * Subtype of ICallbackCode with no members; it reports the agreement-query result code.
 */
package com.caldevia.huawei.android.hms.agent.push.handler;

import com.caldevia.huawei.android.hms.agent.common.handler.ICallbackCode;

public interface QueryAgreementHandler extends ICallbackCode {

}
