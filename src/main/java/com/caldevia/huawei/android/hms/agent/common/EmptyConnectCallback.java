/*
 * Connect callback that ignores the client and only logs the message prefix followed by the result
 * code.
 */
package com.caldevia.huawei.android.hms.agent.common;

import com.huawei.hms.api.HuaweiApiClient;

public class EmptyConnectCallback implements IClientConnectCallback {

	private String msgPre;
	
	public EmptyConnectCallback(String msgPre) {
		this.msgPre = msgPre;
	}

	@Override
	public void onConnect(int rst, HuaweiApiClient client) {
		HMSAgentLog.d(msgPre + rst);
	}

}
