/*
 * Reads and replaces a named field of an object by reflection, including private fields declared
 * in any superclass. FieldAccessor finds the field lazily on the first get or setValue and caches
 * it, and getAndSetField uses one accessor to return the old value and then write the new one.
 */
package com.talnodex.im.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Holds one field name, the object to act on and the cached lookup; setTarget must be called
     * before get or setValue.
     */
    public static class FieldAccessor<T> {
        private Field field;
        private String fieldName;
        private Class<?> lookupClass;
        /**
         * Set before the search starts, so a failed lookup is never retried and every later get or
         * setValue throws NoSuchFieldException.
         */
        private boolean resolved;
        private Object target;

        public FieldAccessor(String fieldName) {
            // Without setTarget the target stays null, lookupClass is never set, the search loop
            // is skipped and any access throws NoSuchFieldException.
            this.target = null;
            this.fieldName = fieldName;
        }

        public FieldAccessor<T> setTarget(Object obj) {
            if (obj == null) {
                throw new IllegalArgumentException("obj cannot be null");
            }
            this.target = obj;
            return this;
        }

        // Walks up the class hierarchy until the named field is found.
        private void resolveField() {
            if (!this.resolved) {
                this.resolved = true;
                // The class is taken from the target at first resolution only; a later setTarget
                // reuses the cached field.
                if (this.target != null) {
                    this.lookupClass = this.target.getClass();
                }
                while (this.lookupClass != null) {
                    try {
                        Field field = this.lookupClass.getDeclaredField(this.fieldName);
                        // setAccessible lets private and protected fields be read and written.
                        field.setAccessible(true);
                        this.field = field;
                        return;
                    } catch (Exception e) {
                        // not declared here, try the superclass
                    } finally {
                        // This also runs after the successful return, leaving lookupClass one
                        // level above the declaring class; only field is used afterwards.
                        this.lookupClass = this.lookupClass.getSuperclass();
                    }
                }
            }
        }

        public T get() throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
            resolveField();
            if (this.field == null) {
                throw new NoSuchFieldException();
            }
            try {
                return (T) this.field.get(this.target);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("unable to cast object");
            }
        }

        public void setValue(T value) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
            resolveField();
            if (this.field == null) {
                throw new NoSuchFieldException();
            }
            // Field.set throws IllegalArgumentException when the value does not fit the field's
            // type.
            this.field.set(this.target, value);
        }
    }

    /**
     * Returns null when the field cannot be found or read, without writing anything; if reading
     * works but writing fails, the old value is still returned though the field is unchanged.
     */
    public static <T> T getAndSetField(Object obj, String fieldName, T newValue) {
        T oldValue = null;
        // setTarget throws for a null object before the try, so that IllegalArgumentException
        // reaches the caller instead of being logged.
        FieldAccessor<T> accessor = new FieldAccessor<T>(fieldName).setTarget(obj);
        try {
            oldValue = accessor.get();
            accessor.setValue(newValue);
        } catch (NoSuchFieldException e) {
            ErrorUtils.logException(e);
        } catch (IllegalAccessException e2) {
            ErrorUtils.logException(e2);
        } catch (IllegalArgumentException e3) {
            ErrorUtils.logException(e3);
        }
        return oldValue;
    }
}
