/*
 * Reads integer Android system properties by reflection on android.os.SystemProperties. The class
 * and its get and getInt methods are cached in static fields after the first lookup.
 */
package com.dalrizo.sdnewew.wallpaper;

import java.lang.reflect.Method;

public final class SystemPropertyReader {
    private static Class<?> systemPropertiesClass = null;
    private static Method getMethod = null;
    private static Method getIntMethod = null;

    private static int getSystemPropertyInt(String key) {
        // -1 is returned when reflection fails, and it is also the default that getInt gets for an
        // unset key.
        int result = -1;

        try {
            // Once the class is cached, later calls skip the lookup even if a method lookup
            // failed; a null getIntMethod then fails in the second try and gives -1.
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result = (Integer) getIntMethod.invoke(systemPropertiesClass, key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getSdkVersion() {
        return getSystemPropertyInt("ro.build.version.sdk");
    }
}
