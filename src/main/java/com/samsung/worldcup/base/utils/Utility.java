/*
 * Builds an identity tag for a Resources object by reading its private mResourcesImpl field
 * through reflection and formatting that object's hash code in hex.
 */
package com.samsung.worldcup.base.utils;

import android.content.res.Resources;

import java.lang.reflect.Field;

public class Utility {
    public static String hexString(final Resources resources) {
        Object resourceImpl = getPrivateField("android.content.res.Resources",
                "mResourcesImpl", resources);

        // If the field read fails or yields null, the Resources object itself is hashed.
        if (resourceImpl == null) {
            resourceImpl = resources;
        }

        return "@" + Integer.toHexString(resourceImpl.hashCode());
    }

    public static Object getPrivateField(String className, String fieldName, Object obj) {
        try {
            Class<?> c = Class.forName(className);
            Field declaredField = c.getDeclaredField(fieldName);
            declaredField.setAccessible(true);

            return declaredField.get(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
