/*
 * Supplies the hooked call's third argument as the Intent that IntentHook inspects.
 */
package app.hook;

import android.content.Intent;

import com.bangcle.hook.XC_MethodHook;

public class ArgIntentHook extends IntentHook {

    @Override
    public Intent extractIntent(XC_MethodHook.MethodHookParam param) {
        return (Intent) param.args[2];
    }
}
