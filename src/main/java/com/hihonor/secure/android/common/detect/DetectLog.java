package com.hihonor.secure.android.common.detect;

import android.util.Log;

/**
 * Logger of the detection checks.
 */
public final class DetectLog {

    public static void i(String tag, String msg) {
        Log.i("SecDetect_" + tag, msg);
    }
}
