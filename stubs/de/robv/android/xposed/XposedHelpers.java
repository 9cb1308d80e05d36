/*
 * Stand-in for the Xposed framework (de.robv.android.xposed:api and the hooking inside Android's
 * runtime, which is native code). findAndHookMethod keeps each callback in this process's table of
 * hooks; a hooked method runs its callbacks when it is called through callMethod, as the app's calls
 * would run them under the framework. The table is per process: each Application has its own.
 */
package de.robv.android.xposed;

import android.app.AndroidAppHelper;
import android.app.Application;
import android.util.Log;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class XposedHelpers {
    /** The hooks of each process, that is of each running Application. */
    private static final Map<Application, Map<Method, List<XC_MethodHook>>> HOOKS = new WeakHashMap<>();

    public static Class<?> findClass(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(className);
        }
    }

    /** The last argument is the callback; the others are the parameter types, as Class or class name. */
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName,
                                         Object... parameterTypesAndCallback) {
        Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
        for (int i = 0; i < types.length; i++) {
            Object type = parameterTypesAndCallback[i];
            types[i] = type instanceof Class ? (Class<?>) type : findClass((String) type, classLoader);
        }
        Method method;
        try {
            method = findClass(className, classLoader).getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(className + "#" + methodName);
        }
        // Real Xposed throws IllegalArgumentException when the last argument is not an
        // XC_MethodHook, and returns an Unhook; here the cast throws instead, and nothing is
        // returned.
        XC_MethodHook callback = (XC_MethodHook) parameterTypesAndCallback[types.length];
        hooks().computeIfAbsent(method, m -> new ArrayList<>()).add(callback);
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        Method method = findMethod(obj.getClass(), methodName, args);
        List<XC_MethodHook> callbacks = new ArrayList<>(hooks().getOrDefault(method, List.of()));
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = obj;
        param.args = args.clone();
        for (XC_MethodHook callback : callbacks) {
            try {
                callback.beforeHookedMethod(param);
            } catch (Throwable t) {
                Log.e("Xposed", "beforeHookedMethod of " + method, t);
            }
        }
        // Unlike Xposed, a result set before the call never skips the method, because the call
        // here overwrites it.
        try {
            method.setAccessible(true);
            param.result = method.invoke(obj, param.args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Xposed runs after-callbacks in reverse order; this stub runs them in the order they were
        // added.
        for (XC_MethodHook callback : callbacks) {
            try {
                callback.afterHookedMethod(param);
            } catch (Throwable t) {
                Log.e("Xposed", "afterHookedMethod of " + method, t);
            }
        }
        return param.result;
    }

    public static void setObjectField(Object obj, String fieldName, Object value) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(obj, value);
                return;
            } catch (NoSuchFieldException e) {
                // looked up in the superclass next
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new NoSuchFieldError(fieldName);
    }

    private static Map<Method, List<XC_MethodHook>> hooks() {
        return HOOKS.computeIfAbsent(AndroidAppHelper.currentApplication(), app -> new HashMap<>());
    }

    /** The method of that name up the class chain whose parameters take the arguments. */
    private static Method findMethod(Class<?> clazz, String methodName, Object[] args) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> boxed = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] == null ? types[i].isPrimitive() : !boxed.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
