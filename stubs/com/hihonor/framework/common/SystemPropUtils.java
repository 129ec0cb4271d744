/* Stand-in for the framework's system property reader (com.hihonor.framework): calls the named getter by reflection. */
package com.hihonor.framework.common;

public final class SystemPropUtils {

    private SystemPropUtils() {
    }

    public static String getProperty(String method, String key, String className, String defaultValue) {
        try {
            Object value = Class.forName(className).getMethod(method, String.class, String.class).invoke(null, key, defaultValue);
            return value == null ? defaultValue : value.toString();
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }
}
