/*
 * Adds nothing to ICallbackCode; the update-check result arrives through onResult(int).
 */
package com.caldevia.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler extends ICallbackCode {

}
