/*
 * Stand-in for the guard SDK's native bootstrap (it lives in the library bg_hihonor_core, which
 * can't be had here): nothing to start on the JVM.
 */
package app.bootstrap;

import android.content.Context;

public final class SdkBootstrap {

    private SdkBootstrap() {
    }

    public static void init(Context context) {
    }
}
