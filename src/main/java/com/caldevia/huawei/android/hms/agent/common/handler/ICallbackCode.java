package com.caldevia.huawei.android.hms.agent.common.handler;

/**
 * Base callback for operations that report back nothing but an integer result code.
 */
public interface ICallbackCode {

	/**
	 * Called when the connect success.
	 * 
	 * @param rst
	 *            CommonCode.OK<br>
	 *            CommonCode.ErrorCode.CLIENT_API_INVALID<br>
	 *            CommonCode.ErrorCode.CLIENT_CONNECT_FAIL<br>
	 *            CommonCode.ErrorCode.NO_PERMISSION<br>
	 *            CommonCode.ErrorCode.INTERNAL_ERROR<br>
	 */
	public void onResult(int rst);
}
