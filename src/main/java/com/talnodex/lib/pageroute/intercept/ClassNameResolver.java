package com.talnodex.lib.pageroute.intercept;

/**
 * Turns the class name of a launched activity into the class that is really started.
 */
public interface ClassNameResolver {

    String resolve(String className);
}
