/* Stand-in for the billing SDK's entry (see IapMessage): the ids a game signs its orders with. */
package com.hihonor.iap.sdk;

public final class Iap {
    public static String sAppId = "";
    public static String sCpId = "";

    private Iap() {
    }
}
