// Stand-in for Huawei HMS's com.huawei.hms.api.HuaweiApiClient (not served): only the type, which the app's
// HMSAgent connect callbacks name.
package com.huawei.hms.api;

public abstract class HuaweiApiClient {
}
