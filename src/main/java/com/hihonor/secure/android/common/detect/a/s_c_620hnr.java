package com.hihonor.secure.android.common.detect.a;

import android.util.Log;

/**
 * Logger of the detection checks.
 */
public final class s_c_620hnr {

    public static void a(String tag, String msg) {
        Log.i("SecDetect_" + tag, msg);
    }
}
