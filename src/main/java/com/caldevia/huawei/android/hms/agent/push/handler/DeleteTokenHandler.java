/*
 * Only a subtype of ICallbackCode; onResult(int) delivers the token-deletion result code.
 */
package com.caldevia.huawei.android.hms.agent.push.handler;

import com.caldevia.huawei.android.hms.agent.common.handler.ICallbackCode;

public interface DeleteTokenHandler extends ICallbackCode {
	
}
