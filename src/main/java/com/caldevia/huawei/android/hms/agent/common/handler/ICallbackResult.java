package com.caldevia.huawei.android.hms.agent.common.handler;

/**
 * Generic over R, so each operation can return its own payload type alongside the result code.
 */
public interface ICallbackResult<R> {

	/**
	 * Called when the connect success.
	 * 
	 * @param rst
	 *            CommonCode.OK<br>
	 *            CommonCode.ErrorCode.CLIENT_API_INVALID<br>
	 *            CommonCode.ErrorCode.CLIENT_CONNECT_FAIL<br>
	 *            CommonCode.ErrorCode.NO_PERMISSION<br>
	 *            CommonCode.ErrorCode.INTERNAL_ERROR<br>
	 * @param obj
	 *            only the rst is OK, the obj is available
	 */
	public void onResult(int rst, R obj);
}
