package app.monitor;

import java.util.LinkedList;
import java.util.Map;

import app.sender.ReportSender;
import app.util.PrefsCache;

/**
 * Collects the records of one monitor type and sends them as one report. The monitor policy caps
 * the records kept (max_report_count) and drops those older than local_policy_expire_sec.
 */
public abstract class MonitorBase {
    public final String type;
    public final LinkedList<Map> records = new LinkedList<>();

    public MonitorBase(String type) {
        this.type = type;
    }

    public abstract String buildReport();

    public synchronized void add(Map record) {
        long max = PrefsCache.getLong("max_report_count", 0);
        while (max > 0 && records.size() >= max) {
            records.removeFirst();
        }
        records.addLast(record);
    }

    /** Sends what was recorded since the last report; nothing is sent for no records. */
    public synchronized void report() {
        long expireSec = PrefsCache.getLong("local_policy_expire_sec", 0);
        if (expireSec > 0) {
            long oldest = System.currentTimeMillis() - expireSec * 1000;
            records.removeIf(r -> Long.parseLong(String.valueOf(r.get("event_timestamp"))) < oldest);
        }
        if (records.isEmpty()) {
            return;
        }
        String data = buildReport();
        records.clear();
        if (data != null && !"[]".equals(data)) {
            ReportSender.send(type, data);
        }
    }
}
