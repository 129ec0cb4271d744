/*
 * Finds the Intent by scanning the hooked call's arguments for the first Intent instance, and
 * remembers its position for later calls.
 */
package app.hook;

import android.content.Intent;

import com.bangcle.hook.XC_MethodHook;

public class SearchIntentHook extends IntentHook {

    public Integer argIndex = null;

    @Override
    public Intent extractIntent(XC_MethodHook.MethodHookParam param) {
        // The index is found on the first call that has an Intent argument and reused afterwards.
        if (argIndex == null || argIndex == -1) {
            argIndex = findIntentArgIndex(param);
        }
        if (argIndex != -1)
            return (Intent) param.args[argIndex];
        return null;
    }

    /**
     * Null arguments are skipped; the first Intent wins when several are passed, and -1 means none
     * was found.
     */
    public final int findIntentArgIndex(XC_MethodHook.MethodHookParam param) {
        for (int i = 0; i < param.args.length; i++) {
            Object a = param.args[i];
            if (a == null)
                continue;
            if (a instanceof Intent)
                return i;
        }
        return -1;
    }
}
