/*
 * Reports whether the device shows an on-screen navigation bar, and scales a dimension by a fixed
 * factor.
 */
package com.dalrizo.sdnewew.util2;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Method;

public final class NavigationBarUtils {

    /**
     * 获取是否存在NavigationBar
     *
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNaviBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar boolean if that resource exists.
        // The qemu.hw.mainkeys system property then overrides it: 1 means no bar, 0 forces one. A
        // reflection failure keeps the resource value.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNaviBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNaviBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNaviBar = true;
            }
        } catch (Exception e) {
        }
        return hasNaviBar;
    }


    public static int scaleDimension(int dalvikDimension) {
        // Integer division by 4 happens before the float multiply. For example, 10 gives 2, then 2
        // × 0.8 + 0.5 = 2.1, returned as 2.
        return (int) (dalvikDimension / 4 * 0.8F + 0.5F);
    }


}
