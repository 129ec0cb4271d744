/*
 * Keeps one shared registry of callbacks grouped by event key and delivers a response to them.
 * Registration and delivery both lock the same synchronized map, so a registration cannot
 * interleave with a running delivery. Delivery copies the catch-all group to a list, calls each
 * callback's success or failure method according to the flag, and flips dispatchDone around the
 * run.
 */
package monitor.callback;

import app.report.ValueHolder;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallbackRegistry {

    /**
     * Lazily creates the single instance; the method-level lock keeps two threads from each
     * creating one.
     */
    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    /**
     * Maps an event key to a HashSet of callbacks, so a repeated registration under one key is
     * kept once, as decided by the callback's equals.
     */
    public final Map listeners = Collections.synchronizedMap(new HashMap());
    /**
     * False while a dispatch is running and set true once it ends, even when a callback threw.
     */
    public volatile boolean dispatchDone = false;
    public static CallbackRegistry instance;

    public static void registerCallback(Callback callback, String eventKey) {
        String key = eventKey;
        // A null key files the callback under the catch-all key, which is the only key
        // notifyCallbacks reads.
        if (key == null) {
            key = "callback-for-all-response";
        }
        getInstance().addCallback(callback, key);
    }

    public void dispatchResponse(ValueHolder response, boolean success) {
        notifyCallbacks(listeners, response, success);
    }

    public final void addCallback(Callback cb, String key) {
        // Locks the synchronized map itself so the get-then-put pair is atomic; two first
        // registrations for one key would otherwise each create a set and one would be lost.
        synchronized (listeners) {
            Set s = (Set)listeners.get(key);
            if (null == s) {
                s = new HashSet();
                s.add(cb);
                listeners.put(key, s);
            } else {
                s.add(cb);
            }
        }
    }

    public final void notifyCallbacks(Map listeners, ValueHolder response, boolean success) {
        synchronized (listeners) {
            dispatchDone = false;
            try {
                // Only the catch-all key's set is read here, so callbacks filed under any other
                // key are not called by this method.
                Set listenerSet = (Set)listeners.get("callback-for-all-response");
                // Copying to a list lets a callback register another callback on this thread,
                // where the lock is reentrant, without breaking the iteration.
                List tmpListenerList = new ArrayList();
                if (listenerSet != null) {
                    tmpListenerList.addAll(listenerSet);
                }

                Iterator iterator = tmpListenerList.iterator();

                Callback callback;
                while (iterator.hasNext()) {
                    callback = (Callback)iterator.next();

                    try {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                    } catch (Exception e) {
                        // One failing callback is logged and the rest still run.
                        LogUtil.debug(e);
                    }
                }
            } catch (Exception e) {
                LogUtil.warn(e);
            }

            dispatchDone = true;
        }
    }
}
