/*
 * Registers the pay and hotfix monitors so that hook callbacks can route records to them, then
 * installs the hooks. Hooks cover activity starts, pending intents, web page loads, DexClassLoader
 * creation, and any methods named in the remote config. A repeating timer then makes each monitor
 * send what it has collected. A hook that cannot be installed is logged and skipped rather than
 * stopping the start. Each call to startChecking registers again and starts its own repeating
 * chain of reports.
 */
package app.monitor;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.callbacks.CallbackRegistry;
import app.config.RemoteConfig;
import app.hook.ArgIntentHook;
import app.hook.HotfixFileHook;
import app.hook.SearchIntentHook;
import app.hook.UrlHook;
import app.util.HookUtil;
import app.util.LogUtil;
import app.util.PrefsCache;

import dalvik.system.DexClassLoader;

import monitor.dex.HotfixMonitor;
import monitor.pay.PayMonitor;

/**
 * Starts the pay and hotfix monitors: hooks the app's jumps to other apps, its web page loads and
 * its dex loading, then reports what was recorded every report_interval_sec.
 */
public class MonitorChecker {
    /**
     * Report interval used when report_interval_sec is missing or not positive.
     */
    public static final long DEFAULT_INTERVAL_SEC = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same two monitor objects are registered and later reported, so records added through the
     * registry reach these instances.
     */
    private final MonitorBase[] monitors = {new PayMonitor(), new HotfixMonitor()};

    public void startChecking() {
        for (MonitorBase monitor : monitors) {
            CallbackRegistry.getInstance().register(monitor);
        }
        hook(Activity.class, "startActivity", Intent.class, new SearchIntentHook());
        hook(Activity.class, "startActivityForResult", Intent.class, int.class, Bundle.class, new SearchIntentHook());
        hook(PendingIntent.class, "getActivity", Context.class, int.class, Intent.class, int.class, new ArgIntentHook());
        hook(WebView.class, "loadUrl", String.class, new UrlHook());
        hook(DexClassLoader.class, "", String.class, String.class, String.class, ClassLoader.class, new HotfixFileHook());
        // Each remote entry has the form class#method; an entry that does not split into exactly
        // two parts, such as one with no '#', is skipped. These hooks are installed with no
        // parameter types.
        for (Object name : RemoteConfig.getInstance().getHotfixFunctionNames()) {
            String[] classAndMethod = String.valueOf(name).split("#");
            if (classAndMethod.length == 2) {
                hook(classAndMethod[0], classAndMethod[1], new HotfixFileHook());
            }
        }
        schedule();
    }

    private void hook(Object type, String method, Object... paramsAndHook) {
        // Type, method name, and parameter types followed by the hook are packed as three rows; a
        // null result means the hook was not installed.
        if (HookUtil.findAndHookMethod(new Object[][]{{type}, {method}, paramsAndHook}) == null) {
            LogUtil.info("MonitorChecker", "not hooked: " + type + "#" + method);
        }
    }

    private void schedule() {
        // The interval is read again each round, so a changed policy takes effect from the next
        // round: 30 gives 30000 ms, and 0 gives 60000 ms.
        long interval = PrefsCache.getLong("report_interval_sec", 0);
        // The round reports off the main thread; the next is scheduled once its replies are applied.
        handler.postDelayed(() -> new Thread(() -> {
            for (MonitorBase monitor : monitors) {
                monitor.report();
            }
            handler.post(this::schedule);
        }).start(), (interval > 0 ? interval : DEFAULT_INTERVAL_SEC) * 1000);
    }
}
