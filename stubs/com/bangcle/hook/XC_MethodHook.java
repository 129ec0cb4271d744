/*
 * Stand-in for the hook engine (com.bangcle.hook), outside code that can't be had here. The JVM
 * can't rewrite methods at run time, so the stand-in records each hook (HookHelper) and runs a call
 * through its hooks when the call is made through XBridge.invokeHooked.
 */
package com.bangcle.hook;

import java.lang.reflect.Member;

/** A hook on a method: code run before and after it. */
public class XC_MethodHook {

    /** Runs before the hooked method. */
    public void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** Runs after the hooked method. */
    public void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** One call of a hooked method: the method, its receiver and its arguments. */
    public static class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        public Object result;

        public MethodHookParam(Member method, Object thisObject, Object[] args) {
            this.method = method;
            this.thisObject = thisObject;
            this.args = args;
        }
    }

    /** A hook in place, which can be taken off again. */
    public class Unhook {
        private final Member member;

        Unhook(Member member) {
            this.member = member;
        }

        public Member getHookedMethod() {
            return member;
        }

        public XC_MethodHook getCallback() {
            return XC_MethodHook.this;
        }

        public void unhook() {
            HookHelper.unhook(this);
        }
    }
}
