package app.callbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.monitor.MonitorBase;

/**
 * Routes what the hooks record to the monitor of that type ("pay", "hotfix").
 */
public final class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final Map<String, MonitorBase> monitors = new ConcurrentHashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(MonitorBase monitor) {
        monitors.put(monitor.type, monitor);
    }

    /** A record of a type without a monitor is dropped. */
    public void dispatch(Map record, String type) {
        MonitorBase monitor = monitors.get(type);
        if (monitor != null) {
            monitor.add(record);
        }
    }
}
