/*
 * Reads and writes fields and calls methods by name through reflection, turning every lookup or
 * access failure into a printed stack trace and a null result instead of an exception. getField
 * and setField both go through FieldAccessor, which must first be bound to a target with
 * forObject. It then resolves the named field once, searching the target's runtime class and then
 * each superclass, and reuses that Field for later reads and writes.
 */
package com.talnodex.lib.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * @param obj
     *     the instance of the method to be called
     * @param name
     *     name of the method to be called
     * @param parameterTypes
     *     argument types of the method to be called
     * @param args
     *     arguments of the method to be called
     * @return the return value of the method called
     */
    public static Object invokeMethod(Object obj, String name, Class<?> parameterTypes[], Object args[]) {
        Object ret = null;
        if (obj == null)
            throw new IllegalArgumentException("obj cannot be null");

        try {
            // getMethod finds only public methods, declared or inherited, whose parameter types
            // match exactly; an exception thrown by the called method itself arrives wrapped in
            // InvocationTargetException and also yields null.
            Method m = obj.getClass().getMethod(name, parameterTypes);
            m.setAccessible(true);
            ret = m.invoke(obj, args);
        } catch (SecurityException ex) {
            ExceptionUtils.printException(ex);
        } catch (NoSuchMethodException ex) {
            ExceptionUtils.printException(ex);
        } catch (IllegalArgumentException ex) {
            ExceptionUtils.printException(ex);
        } catch (IllegalAccessException ex) {
            ExceptionUtils.printException(ex);
        } catch (InvocationTargetException ex) {
            ExceptionUtils.printException(ex);
        }

        return ret;
    }

    public static <T> T getField(final Object obj, final String name) {

        final FieldAccessor<T> fieldAccessor = new FieldAccessor<T>(name).forObject(obj);
        T ret = null;
        try {
            ret = fieldAccessor.getValue();
        } catch (NoSuchFieldException e) {
            ExceptionUtils.printException(e);
        } catch (IllegalAccessException e) {
            ExceptionUtils.printException(e);
        } catch (IllegalArgumentException e) {
            ExceptionUtils.printException(e);
        }

        return ret;
    }

    public static <T> T setField(final Object obj, final String name, final T value) {
        final FieldAccessor<T> fieldAccessor = new FieldAccessor<T>(name).forObject(obj);
        T oldVaule = null;

        try {
            // The old value is read first, so a field that cannot be found or read is never
            // written; the caller then gets null, the same as when the old value really was null.
            oldVaule = fieldAccessor.getValue();
            fieldAccessor.setValue(value);
        } catch (NoSuchFieldException e) {
            ExceptionUtils.printException(e);
        } catch (IllegalAccessException e) {
            ExceptionUtils.printException(e);
        } catch (IllegalArgumentException e) {
            ExceptionUtils.printException(e);
        }

        return oldVaule;
    }

    public static class FieldAccessor<T> {

        private Class<?> type;
        private String name;
        private Field field;
        /**
         * Set on the first lookup, even a failed one, so a missing field is searched for only once
         * and each later call fails straight away.
         */
        private boolean isResolved;
        private Object target = null;

        public FieldAccessor(String name) {
            this.name = name;
        }

        public FieldAccessor<T> forObject(Object obj) {
            if (obj == null)
                throw new IllegalArgumentException("obj cannot be null");

            target = obj;

            return this;
        }

        private void resolveField() {
            if (isResolved)
                return;

            isResolved = true;
            // Without a prior forObject call, target and type stay null, the loop never runs, and
            // getValue or setValue throws NoSuchFieldException.
            if (target != null)
                type = target.getClass();

            while (type != null) {
                try {
                    // The subclass is checked first, so a field that hides one of the same name in
                    // a superclass wins; lookup errors are ignored and the search moves up, ending
                    // after Object.
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    this.field = field;
                    return;
                } catch (Exception ignore) {
                } finally {
                    type = type.getSuperclass();
                }
            }
        }

        @SuppressWarnings("unchecked")
        public T getValue() throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {

            resolveField();

            if (field == null)
                throw new NoSuchFieldException();

            try {
                return (T) field.get(target);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("unable to cast object");
            }
        }

        public void setValue(T value) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {

            resolveField();

            if (field == null)
                throw new NoSuchFieldException();

            field.set(target, value);
        }
    }
}
