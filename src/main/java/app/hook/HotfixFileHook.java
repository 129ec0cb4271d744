/*
 * Replaces a hooked method so that it still runs the original and returns its result, then reports
 * the first argument as a hotfix file path, with a stack trace and timestamp, under the "hotfix"
 * event.
 */
package app.hook;

import app.callbacks.CallbackRegistry;

import app.util.HookUtil;

import android.text.TextUtils;

import com.bangcle.hook.XBridge;
import com.bangcle.hook.XC_MethodHook;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用原方法后，上报热修复相关的文件路径和调用栈
 */
public class HotfixFileHook extends com.bangcle.hook.XC_MethodReplacement {

    @Override
    public Object replaceHookedMethod(XC_MethodHook.MethodHookParam param)
            throws IllegalAccessException, InvocationTargetException {
        // The original runs first, so if it throws, the exception propagates and nothing is
        // reported.
        Object obj = XBridge.invokeOriginalMethod(param.method,
                param.thisObject, param.args);
        String path = (String) param.args[0];
        if (TextUtils.isEmpty(path))
            return obj;
        Map extras = new HashMap();
        extras.put("filepath", path);
        extras.put("stack", HookUtil.getStackTraceString());
        extras.put("event_timestamp",
                String.valueOf(System.currentTimeMillis()));
        CallbackRegistry.getInstance().dispatch(extras, "hotfix");
        return obj;
    }
}
