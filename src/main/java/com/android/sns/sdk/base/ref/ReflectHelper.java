/*
 * Creates objects, reads static fields and calls static methods by reflection. Classes are
 * resolved by name with Class.forName, and private members are opened with setAccessible(true).
 * The by-name overloads turn the name into a Class and hand it to the by-class overloads. Every
 * failure is caught, its stack trace printed, and null returned, or nothing for the void call.
 * Callers must therefore check for null, and a static method that really returns null looks the
 * same as one that failed.
 */
package com.android.sns.sdk.base.ref;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具。找不到类或成员、调用失败时返回 null（异常只打印）。
 */
public class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    private ReflectHelper() {
    }

    /**
     * Only ClassNotFoundException is caught here; failures while finding or running the
     * constructor are handled in createInstanceByClass.
     */
    public static Object createInstanceByName(String className, Class<?>[] parameterTypes, Object[] args) {
        try {
            return createInstanceByClass(Class.forName(className), parameterTypes, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object createInstanceByClass(Class<?> clazz, Class<?>[] parameterTypes, Object[] args) {
        if (clazz == null) return null;
        try {
            // The constructor must be declared on clazz itself with exactly these parameter types;
            // an inherited or near-matching one throws NoSuchMethodException, which ends as null.
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            // args must match parameterTypes in count and type, otherwise IllegalArgumentException
            // is caught. An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException and also gives null.
            return constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 静态成员的反射访问
     */
    public static class Static {

        private Static() {
        }

        public static Object getFieldObject(String className, String fieldName) {
            try {
                // getDeclaredField sees only fields declared by that class, not inherited ones.
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                // The null receiver works only for static fields; for an instance field get
                // throws, and the caller gets null.
                return field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void invokeMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
            try {
                // The method's return value is discarded; use invokeMethodWithReturn when the
                // result is needed.
                Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                method.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static Object invokeMethodWithReturn(String className, String methodName) {
            try {
                return invokeMethodWithReturn(Class.forName(className), methodName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static Object invokeMethodWithReturn(Class<?> clazz, String methodName) {
            if (clazz == null) return null;
            try {
                // Only a no-argument method declared on clazz itself is found, so this overload
                // cannot pass arguments.
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
