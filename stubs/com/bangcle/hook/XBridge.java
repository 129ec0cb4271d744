/* Stand-in for the hook engine's call bridge (see XC_MethodHook). */
package com.bangcle.hook;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class XBridge {

    private XBridge() {
    }

    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        try {
            if (method instanceof Constructor) {
                ((Constructor<?>) method).setAccessible(true);
                return ((Constructor<?>) method).newInstance(args);
            }
            ((Method) method).setAccessible(true);
            return ((Method) method).invoke(thisObject, args);
        } catch (InstantiationException e) {
            throw new InvocationTargetException(e);
        }
    }

    /** Calls the method the way a hooked call runs: before hooks, the method or its replacement, after hooks. */
    public static Object invokeHooked(Member method, Object thisObject, Object... args) throws Throwable {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam(method, thisObject, args);
        XC_MethodReplacement replacement = null;
        for (XC_MethodHook hook : HookHelper.hooksOf(method)) {
            if (hook instanceof XC_MethodReplacement) {
                replacement = (XC_MethodReplacement) hook;
            } else {
                hook.beforeHookedMethod(param);
            }
        }
        param.result = replacement != null ? replacement.replaceHookedMethod(param) : invokeOriginalMethod(method, thisObject, args);
        for (XC_MethodHook hook : HookHelper.hooksOf(method)) {
            if (!(hook instanceof XC_MethodReplacement)) {
                hook.afterHookedMethod(param);
            }
        }
        return param.result;
    }
}
