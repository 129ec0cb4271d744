/*
 * Holds one lazily created helper whose only shown query returns a fixed package name. Creating it
 * also constructs a DraveTiaInit with the same context.
 */
package app.dravetia;

import android.content.Context;

import java.util.Objects;

/**
 * Singleton that provides the Honor ID package name
 */
public class DraveTiaHelper {
    public static volatile DraveTiaHelper instance;
    public static final Object lock = new Object();

    public DraveTiaHelper(Context context) {
        new DraveTiaInit(context);
    }


    /**
     * The whole check runs under lock, so concurrent first calls build one instance. The
     * application context is kept when available, and later calls ignore their context argument.
     */
    public static DraveTiaHelper getInstance(Context context) {
        synchronized (lock) {
            if (Objects.isNull(instance)) {
                if (Objects.isNull(context.getApplicationContext())) {
                    instance = new DraveTiaHelper(context);
                } else {
                    instance = new DraveTiaHelper(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

    public String getPackageName() {
        return "com.hihonor.id";
    }
}
