/*
 * Reads a field's value by name, searching the object's class and then each superclass up to
 * Object, so private fields declared in a parent class are found. Returns null for null inputs or
 * when no class declares the field.
 */
package com.zennorel.business.view.keyboard;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

public class ReflectionUtils {

    public static Object getFieldValue(Object o, String property) {
        if (o == null || TextUtils.isEmpty(property)) {
            return null;
        }
        Class clazz = o.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(property);
                field.setAccessible(true);
                return field.get(o);
            } catch (Exception e) {
                // Any failure, including an access error, moves the search to the superclass
                // rather than stopping it.
                clazz = clazz.getSuperclass();
            }
        }
        Log.e("reflect", "get field " + property + " not found in " + o.getClass().getName());
        return null;
    }
}
