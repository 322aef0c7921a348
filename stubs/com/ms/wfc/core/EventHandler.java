/*
 * Stand-in for WFC's event delegate. new EventHandler(target, "name") binds the target's method of
 * that name taking (Object, event type), private ones included, and invoke calls it.
 */
package com.ms.wfc.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EventHandler {
    private final Object target;
    private final Method method;

    public EventHandler(Object target, String methodName) {
        this(target, methodName, Event.class);
    }

    protected EventHandler(Object target, String methodName, Class eventType) {
        this.target = target;
        Method found = null;
        for (Class c = target.getClass(); c != null && found == null; c = c.getSuperclass()) {
            try {
                found = c.getDeclaredMethod(methodName, Object.class, eventType);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        if (found == null)
            throw new IllegalArgumentException("No method " + methodName + "(Object, "
                    + eventType.getSimpleName() + ") in " + target.getClass().getName());
        found.setAccessible(true);
        this.method = found;
    }

    public void invoke(Object sender, Event e) {
        try {
            method.invoke(target, sender, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
