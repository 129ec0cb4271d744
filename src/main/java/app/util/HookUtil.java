/*
 * Routes hook requests to HookHelper. It chooses between a constructor hook and a method hook, and
 * between a Class object and a class name resolved through the core context's class loader. It
 * also renders the current thread's stack as text. Hook failures are logged and become null.
 */
package app.util;

import app.init.BangcleCore;

import android.text.TextUtils;

import com.bangcle.hook.HookHelper;
import com.bangcle.hook.XC_MethodHook;

public abstract class HookUtil {

    /**
     * params must have exactly three rows. params[0][0] is a Class or a class name, params[1][0]
     * is the method name, and params[2] holds the arguments passed on to HookHelper. For example,
     * {{"com.example.Foo"}, {"run"}, {...}} hooks the method run of that named class.
     */
    public static XC_MethodHook.Unhook findAndHookMethod(Object[][] params) {
        Object classElement = null;
        String method = null;

        try {

            if (params == null || params.length != 3) {
                return null;
            }

            classElement = params[0][0];
            // A non-String value here throws ClassCastException, which the catch below turns into
            // null.
            method = (String) params[1][0];
            Object[] methodParams = params[2];
            // An empty method name means a constructor is hooked
            if (TextUtils.isEmpty(method)) {
                if (classElement instanceof Class) {
                    return HookHelper.findAndHookConstructor((Class<?>) classElement, methodParams);
                }
                // Any element that is not a Class is turned into a class name with String.valueOf.
                return HookHelper.findAndHookConstructorInLoader(String.valueOf(classElement), BangcleCore.getInstance().getContext().getClassLoader(), methodParams);
            }

            if (classElement instanceof Class) {
                return HookHelper.findAndHookMethod((Class<?>) classElement, method, methodParams);
            } else {
                return HookHelper.findAndHookMethodInLoader(String.valueOf(classElement), BangcleCore.getInstance().getContext().getClassLoader(), method, methodParams);
            }

        } catch (Exception e) {
            LogUtil.forceInfo("Utis", "find and hook method error，classname： " + classElement + " method：" + method);
            return null;
        }
    }

    public static String getStackTraceString() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuffer stringBuffer = new StringBuffer();
        // Each frame becomes one line of the form ClassName.methodName, without file or line
        // numbers.
        for (StackTraceElement element : elements) {
            stringBuffer.append(element.getClassName() + ".");
            stringBuffer.append(element.getMethodName());
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }
}
