/*
 * Receives a connection result code together with the HuaweiApiClient it applies to.
 */
package com.caldevia.huawei.android.hms.agent.common;

import com.huawei.hms.api.HuaweiApiClient;

public interface IClientConnectCallback {
	public void onConnect(int rst, HuaweiApiClient client);
}
