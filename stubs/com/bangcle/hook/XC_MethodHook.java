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
    public void OooO0O0(OooO00o_2 param) throws Throwable {
    }

    /** Runs after the hooked method. */
    public void OooO0OO(OooO00o_2 param) throws Throwable {
    }

    /** One call of a hooked method: the method, its receiver and its arguments. */
    public static class OooO00o_2 {
        public Member OooO0O0;
        public Object OooO0OO;
        public Object[] OooO0Oo;
        public Object result;

        public OooO00o_2(Member method, Object thisObject, Object[] args) {
            OooO0O0 = method;
            OooO0OO = thisObject;
            OooO0Oo = args;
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
