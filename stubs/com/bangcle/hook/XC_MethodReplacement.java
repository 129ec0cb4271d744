/* Stand-in for the hook engine's replacement hook (see XC_MethodHook): it runs instead of the method. */
package com.bangcle.hook;

import java.lang.reflect.InvocationTargetException;

public abstract class XC_MethodReplacement extends XC_MethodHook {

    public abstract Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws IllegalAccessException, InvocationTargetException;
}
