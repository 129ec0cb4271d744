/*
 * Stand-in for the analytics SDK (com.hihonor.hianalytics), a service that can't be had here. It keeps
 * the events it is given, by type, and moves them to the uploaded list on onReport, with the user id
 * set at that time.
 */
package com.hihonor.hianalytics.v2;

public final class HiAnalytics {
    private static volatile String upid = "";

    private HiAnalytics() {
    }

    public static void setUPID(String id) {
        upid = id;
    }

    public static String getUPID() {
        return upid;
    }
}
