/*
 * Reports whether an HTTP proxy is configured by reading the http.proxyHost and http.proxyPort
 * system properties.
 */
package com.hihonor.secure.android.common.detect;

import android.content.Context;
import android.text.TextUtils;

public abstract class ProxyDetect {
    // Checks whether an HTTP proxy is configured through the system properties
    public static boolean isProxySet(Context context) {
        int port = 0;
        String host = null;
        boolean isSet = false;
        try {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1; an unparsable port is logged and leaves port at 0, so a
            // non-empty host with a bad port still counts as set.
            port = Integer.parseInt(portStr != null ? portStr : "-1");
        } catch(SecurityException | NumberFormatException e) {
            DetectLog.i("ProxyDetect", "message : " + e.getMessage());
        }
        if (!TextUtils.isEmpty(host) && port != -1) {
            isSet = true;
        }
        return isSet;
    }
}
