/*
 * Collection converter used by e and f. Encoding walks any Iterable and returns a list of its
 * elements, each encoded by f.b. Decoding needs a parameterized target type. It makes an empty
 * collection with the private factory and takes the first type argument as the element type. It
 * then adds each entry of the json package's b value after converting that entry with e.a.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Converts between Java collections and JSON arrays.
 */
@SuppressWarnings("rawtypes")
public final class b implements i, j {

    @Override
    public final Object a(Object instance) {
        // Elements are encoded in iteration order, so a HashSet comes out in its own order.
        final Iterable collection = (Iterable) instance;
        List<Object> plain = new ArrayList<Object>();
        for (Object v : collection) {
            plain.add(f.b(v));
        }
        return plain;
    }

    @Override
    public final boolean a(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object a(Object plainJSON, Type type) {
        if (!plainJSON.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }

        final Class<?> clazz = com.alipay.a.b.a.a(type);

        org.json.alipay.b jsonArray = (org.json.alipay.b) plainJSON;

        // The collection is created before the generics check, so a failing construction is
        // reported ahead of a raw type.
        Collection<Object> collection = a(clazz, type);

        // process element type
        Type et;
        // Example: a raw List is rejected here, while List<String> gives String as the element
        // type.
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            et = parameterizedType.getActualTypeArguments()[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        // start to process elements in collection.
        final int size = jsonArray.a();
        for (int index = 0; index < size; ++index) {
            final Object plain = jsonArray.a(index);
            final Object value = e.a(plain, et);
            collection.add(value);
        }

        return collection;
    }

    /**
     * Creates an empty collection fitting the requested collection class.
     */
    @SuppressWarnings("unchecked")
    private static Collection<Object> a(Class<?> clazz, final Type type) {
        // The checks run in order, and each asks whether the requested class is a supertype of a
        // concrete one. So Collection and Set both get a HashSet, SortedSet gets a TreeSet, and
        // List gets an ArrayList. A concrete class such as LinkedList is built with its own no-arg
        // constructor.
        Collection<Object> collection;
        if (clazz == AbstractCollection.class) {
            collection = new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            collection = new HashSet<Object>();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet<Object>();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet<Object>();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            // EnumSet.noneOf needs the enum's Class, which is taken from the type argument.
            collection = EnumSet.noneOf((Class) elementType);
        } else try {
            collection = (Collection<Object>) clazz.newInstance();
        } catch (Exception ex) {
            // Reached for abstract types not matched above and for classes without an accessible
            // no-arg constructor.
            throw new IllegalArgumentException("create instane error, class " + clazz.getName());
        }
        return collection;
    }
}
