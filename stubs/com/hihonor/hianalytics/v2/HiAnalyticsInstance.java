/* Stand-in for the analytics SDK's collector (see HiAnalytics). */
package com.hihonor.hianalytics.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstance {
    private final String collectorUrl;
    private final List<Event> pending = new ArrayList<>();
    private final List<Event> uploaded = new ArrayList<>();

    public HiAnalyticsInstance(String collectorUrl) {
        this.collectorUrl = collectorUrl;
    }

    public String getCollectorUrl() {
        return collectorUrl;
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        pending.add(new Event(type, eventId, new LinkedHashMap<>(data), HiAnalytics.getUPID()));
    }

    public synchronized void onReport(int type) {
        for (int i = 0; i < pending.size(); ) {
            if (pending.get(i).type == type) {
                uploaded.add(pending.remove(i));
            } else {
                i++;
            }
        }
    }

    public synchronized List<Event> uploaded() {
        return new ArrayList<>(uploaded);
    }

    public static final class Event {
        public final int type;
        public final String eventId;
        public final LinkedHashMap<String, String> data;
        public final String upid;

        Event(int type, String eventId, LinkedHashMap<String, String> data, String upid) {
            this.type = type;
            this.eventId = eventId;
            this.data = data;
            this.upid = upid;
        }
    }
}
