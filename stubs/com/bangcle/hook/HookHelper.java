/* Stand-in for the hook engine's hook installer and resource reader (see XC_MethodHook). */
package com.bangcle.hook;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HookHelper {
    private static final Map<Member, List<XC_MethodHook>> HOOKS = new ConcurrentHashMap<>();

    private HookHelper() {
    }

    public static XC_MethodHook.Unhook findAndHookMethod(Class<?> type, String methodName, Object... typesAndCallback)
            throws NoSuchMethodException, ClassNotFoundException {
        Class<?>[] types = parameterTypes(typesAndCallback, type.getClassLoader());
        Member method = types.length > 0 ? type.getDeclaredMethod(methodName, types) : firstNamed(type, methodName);
        return hook(method, typesAndCallback);
    }

    public static XC_MethodHook.Unhook findAndHookMethodInLoader(String className, ClassLoader loader, String methodName,
                                                             Object... typesAndCallback)
            throws NoSuchMethodException, ClassNotFoundException {
        return findAndHookMethod(Class.forName(className, false, loader), methodName, typesAndCallback);
    }

    public static XC_MethodHook.Unhook findAndHookConstructor(Class<?> type, Object... typesAndCallback)
            throws NoSuchMethodException, ClassNotFoundException {
        return hook(type.getDeclaredConstructor(parameterTypes(typesAndCallback, type.getClassLoader())), typesAndCallback);
    }

    public static XC_MethodHook.Unhook findAndHookConstructorInLoader(String className, ClassLoader loader,
                                                                  Object... typesAndCallback)
            throws NoSuchMethodException, ClassNotFoundException {
        return findAndHookConstructor(Class.forName(className, false, loader), typesAndCallback);
    }

    /** The bytes of an app resource file (shipped in the assets) by name; null when absent. */
    public static byte[] readResourceBytes(Resources resources, String name) {
        try (InputStream in = resources.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The hooks on a method, in the order they were put on. */
    public static List<XC_MethodHook> hooksOf(Member method) {
        List<XC_MethodHook> hooks = HOOKS.get(method);
        return hooks == null ? new ArrayList<>() : hooks;
    }

    static void unhook(XC_MethodHook.Unhook unhook) {
        hooksOf(unhook.getHookedMethod()).remove(unhook.getCallback());
    }

    private static XC_MethodHook.Unhook hook(Member method, Object[] typesAndCallback) {
        XC_MethodHook callback = (XC_MethodHook) typesAndCallback[typesAndCallback.length - 1];
        HOOKS.computeIfAbsent(method, m -> new CopyOnWriteArrayList<>()).add(callback);
        return callback.new Unhook(method);
    }

    private static Class<?>[] parameterTypes(Object[] typesAndCallback, ClassLoader loader) throws ClassNotFoundException {
        Object[] types = Arrays.copyOf(typesAndCallback, typesAndCallback.length - 1);
        Class<?>[] result = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            result[i] = types[i] instanceof Class ? (Class<?>) types[i] : Class.forName(String.valueOf(types[i]), false, loader);
        }
        return result;
    }

    private static Member firstNamed(Class<?> type, String methodName) throws NoSuchMethodException {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "#" + methodName);
    }
}
