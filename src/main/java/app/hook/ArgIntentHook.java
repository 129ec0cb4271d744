package app.hook;

import android.content.Intent;

import com.bangcle.hook.XC_MethodHook;

public class ArgIntentHook extends IntentHook {

    @Override
    public Intent extractIntent(XC_MethodHook.OooO00o_2 param) {
        // Expects the Intent as the third argument. Any other type there throws
        // ClassCastException.
        return (Intent) param.OooO0Oo[2];
    }
}
