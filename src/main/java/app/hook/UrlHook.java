/*
 * After a hooked call returns, reports its first argument as a "pay" event with a timestamp when
 * it is a string starting with http.
 */
package app.hook;

import app.callbacks.CallbackRegistry;

import com.bangcle.hook.XC_MethodHook;

import java.util.HashMap;
import java.util.Map;

public class UrlHook extends XC_MethodHook {
    @Override
    public void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        String url = (String) param.args[0];
        // Other schemes such as file: are not reported.
        if (url.startsWith("http") || url.startsWith("https")) {
            Map extras = new HashMap();
            extras.put("url", url);
            extras.put("event_timestamp",
                    String.valueOf(System.currentTimeMillis()));
            CallbackRegistry.getInstance().dispatch(extras, "pay");
        }
    }
}
