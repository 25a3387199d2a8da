/*
 * Reads and writes fields and calls methods by name through reflection, opening private members
 * with setAccessible. Every failure is logged as a warning and swallowed, so callers get null or
 * no effect rather than an exception.
 */
package com.hy.five.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getName();

    public static Object getFieldValue(Class<?> cls, String fieldName, Object obj) {
        Object res = null;

        try {
            // getDeclaredField searches only cls itself, not its superclasses, so an inherited
            // field must be looked up on its declaring class. Pass null as obj for a static field.
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            res = field.get(obj);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        return res;
    }

    public static void setFieldValue(Class<?> cls, String fieldName, Object obj, Object value) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    public static Object invokeMethod(Class<?> cls, String methodName, Class<?>[] params, Object obj, Object... args) {
        Object res = null;

        try {
            // params must list the declared parameter types exactly. The result is null both for a
            // void method and for any failure, including an exception thrown by the method itself.
            Method method = cls.getDeclaredMethod(methodName, params);
            method.setAccessible(true);
            res = method.invoke(obj, args);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        return res;
    }
}
