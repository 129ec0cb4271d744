/*
 * Turns recorded hotfix events into a JSON array report. Each record supplies a file path, a stack
 * and a timestamp; the file is opened as a DEX file and its class names are listed into the
 * event's monitor data. The records list comes from the monitor base class, which is given the
 * hotfix type name.
 */
package monitor.dex;

import app.monitor.MonitorBase;

import app.util.CollectionUtil;
import app.util.LogUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotfixMonitor extends MonitorBase {

    public HotfixMonitor() {
        super("hotfix");
    }

    @Override
    public String buildReport() {
        try {
                Iterator it;
                // Empty records yield null rather than an empty array, the same result as when any
                // record throws.
                if (!CollectionUtil.isEmpty(records)) {
                    it = records.iterator();
                    JSONArray events = new JSONArray();
                    while (it.hasNext()) {
                        // Each record is expected to carry filepath, stack and event_timestamp
                        // entries.
                        Map record = (Map) it.next();

                        String path = (String) record.get("filepath");

                        JSONObject event = new JSONObject();
                        event.put("monitor_type", "hotfix");
                        event.put("action_key", "");
                        event.put("event_timestamp", record.get("event_timestamp"));
                        JSONObject monitorData = new JSONObject();
                        monitorData.put("stack", record.get("stack"));
                        // A failed read gives null, and org.json's put with a null value drops the
                        // key, so the event is still added without a class list.
                        monitorData.put("hotfix_class", listDexClasses(new File(path)));

                        event.put("monitor_data", monitorData);

                        events.put(event);
                    }

                    return events.toString();
                }
        } catch (Exception e) {
            LogUtil.info(TAG, "process dex error：" + e.toString());
        }
        return null;
    }

    /**
     * Reads class names from the DEX file's entries into a JSON array; any Throwable, errors
     * included, is logged and gives null.
     */
    public final JSONArray listDexClasses(File dexFile) {
        try {
            DexFile df = new DexFile(dexFile);
            Enumeration<String> enumeration = df.entries();
            JSONArray jArray = new JSONArray();
            while (enumeration.hasMoreElements()) {
                jArray.put(enumeration.nextElement());
            }
            df.close();
            return jArray;
        } catch (Throwable e) {
            LogUtil.error(TAG, "getAllClasses error： " + e);
            return null;
        }
    }

	private static final String TAG = "DexOperation";
}
