package com.elvano.bcore.utils;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * Calls a module handler's function by name: the first method of that name on the target's class
 * or its superclasses (one taking the params map before a no-argument overload), with the params
 * map when it takes one.
 */
public class ClassUtils {
    public static Object invoke(Object target, String moduleName, String method, Map<String, Object> params) {
        if (target == null) {
            BCoreLog.w(moduleName + ": no handler for " + method);
            return null;
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Method[] methods = clazz.getDeclaredMethods();
            Arrays.sort(methods, (a, b) -> b.getParameterCount() - a.getParameterCount());
            for (Method m : methods) {
                if (!m.getName().equals(method)) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    return m.getParameterTypes().length == 0 ? m.invoke(target) : m.invoke(target, params);
                } catch (Exception e) {
                    BCoreLog.e(moduleName + "." + method + " failed: " + e);
                    return null;
                }
            }
        }
        BCoreLog.w(moduleName + ": no function " + method);
        return null;
    }
}
