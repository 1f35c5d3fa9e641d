/*
 * Catch-all bean converter: a(Class) accepts every class, which is why e and f list it last.
 * Encoding collects non-null field values from the class and each superclass into a TreeMap keyed
 * by field name, encoding each value through f.b. Decoding creates the target with its no-arg
 * constructor and walks the same hierarchy. For each field whose name passes the c value's b
 * check, it sets the field to e.a's conversion of the matching entry. Failures, checked ones
 * included, are rethrown unchanged through sneakyThrow.
 */
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * Converts between Java beans and JSON objects, field by field.
 */
public final class g implements i, j {

    @Override
    public final Object a(Object instance) {
        try {
            final TreeMap<String, Object> target = new TreeMap<String, Object>();
            Class<?> clazz = instance.getClass();
            // getDeclaredFields includes private and static fields but not inherited ones, hence
            // the walk up to Object.
            Field[] fields = clazz.getDeclaredFields();
            while (!clazz.equals(Object.class)) {
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        Object value;
                        // Skipping this$0 keeps an inner-class bean from encoding its enclosing
                        // instance.
                        if (field != null && instance != null && !"this$0".equals(field.getName())) {
                            boolean flag = field.isAccessible();
                            field.setAccessible(true);
                            Object var = field.get(instance);
                            // Fields holding null are left out, so the map lists only set fields.
                            if (var != null) {
                                field.setAccessible(flag);
                                value = f.b(var);
                            } else {
                                value = null;
                            }
                        } else {
                            value = null;
                        }
                        if (value != null) {
                            // TreeMap orders keys by name; when a superclass declares a field with
                            // the same name, its later put replaces the subclass value.
                            target.put(field.getName(), value);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
                fields = clazz.getDeclaredFields();
            }
            return target;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final boolean a(Class<?> clazz) {
        return true;
    }

    // 嚴格按照json格式結構來解析成java對象，字段命名必須與json結構保持一致
    @Override
    public final Object a(Object plainJSON, Type type) {
        try {
            if (!plainJSON.getClass().equals(org.json.alipay.c.class)) {
                return null;
            }

            org.json.alipay.c jsonObj = (org.json.alipay.c) plainJSON;

            // type must be a plain Class; a parameterized bean type fails this cast, and the
            // ClassCastException is rethrown.
            final Class<?> clazz = (Class<?>) type;
            Object result;
            // Needs an accessible no-arg constructor; fields absent from the input keep the values
            // it sets.
            result = clazz.newInstance();

            Class<?> supercls = clazz;
            while (!supercls.equals(Object.class)) {
                for (Field field : supercls.getDeclaredFields()) {
                    final String name = field.getName();
                    final Type fieldType = field.getGenericType();
                    final int mod = field.getModifiers();
                    // Static final fields are skipped; every other declared field, private ones
                    // included, may be set.
                    if (jsonObj.b(name) && !(Modifier.isStatic(mod) && Modifier.isFinal(mod))) {
                        field.setAccessible(true);
                        final Object plain = jsonObj.a(name);
                        final Object value = e.a(plain, fieldType);
                        field.set(result, value);
                    }
                }

                supercls = supercls.getSuperclass();
            }

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Use this method to be able to "sneaky throw" a (checked) exception from a method as if it were an unchecked exception.
     * this can be used to rethrow any exception in any context.
     *
     * @param throwable     to be rethrown.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure turns the cast into a no-op, so the original throwable propagates unwrapped; the
        // return type only lets callers write throw.
        throw (T) throwable;
    }
}
