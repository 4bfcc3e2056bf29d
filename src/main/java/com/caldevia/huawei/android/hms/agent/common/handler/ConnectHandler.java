package com.caldevia.huawei.android.hms.agent.common.handler;

/**
 * Unlike IClientConnectCallback, this receives only the result code, not the client.
 */
public interface ConnectHandler {

	/**
	 * Called when the HMS core connect success.
	 * 
	 */
	public void onConnect(int rst);
}
