/*
 * Before a hooked call runs, gets an Intent from it through the subclass's extractIntent. When
 * that Intent names an explicit component in another package, it dispatches a "pay" event carrying
 * the stack, a timestamp, a pay_sdk flag and the Intent itself.
 */
package app.hook;

import app.callbacks.CallbackRegistry;

import app.init.BangcleCore;

import app.util.HookUtil;
import app.util.LogUtil;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.bangcle.hook.XC_MethodHook;

import java.util.HashMap;
import java.util.Map;

public abstract class IntentHook extends XC_MethodHook {

    @Override
    public void beforeHookedMethod(XC_MethodHook.MethodHookParam param) {

        Intent intent = extractIntent(param);
        if (intent == null)
            return;
        ComponentName component = intent.getComponent();
        String targetPackage = null;
        // Implicit Intents have no component, so they leave targetPackage null and are never
        // reported.
        if (component != null)
            targetPackage = component.getPackageName();
        if (!TextUtils.isEmpty(targetPackage)) {
            String currentProc = BangcleCore.getInstance().getContext()
                    .getPackageName();
            // The comparison uses the package name of the core context, so a component inside the
            // same package is not reported.
            if (!currentProc.equals(targetPackage)) {
                LogUtil.debug("PaySdkMonitor", "捕捉到应用跳转....");
                Map extras = new HashMap();
                extras.put("stack", HookUtil.getStackTraceString());
                extras.put("event_timestamp",
                        String.valueOf(System.currentTimeMillis()));
                extras.put("pay_sdk", true);
                extras.put("intent", intent);
                CallbackRegistry.getInstance().dispatch(extras, "pay");
            }
        }

    }

    public abstract Intent extractIntent(XC_MethodHook.MethodHookParam param);
}
