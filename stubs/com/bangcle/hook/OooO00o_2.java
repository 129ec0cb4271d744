/* Stand-in for the hook engine's replacement hook (see XC_MethodHook): it runs instead of the method. */
package com.bangcle.hook;

import java.lang.reflect.InvocationTargetException;

public abstract class OooO00o_2 extends XC_MethodHook {

    public abstract Object OooO0Oo(XC_MethodHook.OooO00o_2 param) throws IllegalAccessException, InvocationTargetException;
}
