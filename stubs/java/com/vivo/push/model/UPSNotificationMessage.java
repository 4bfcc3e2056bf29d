// Stand-in for the vivo push SDK's com.vivo.push.model.UPSNotificationMessage (not served): a vivo push
// notification with its custom key/value parameters.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
