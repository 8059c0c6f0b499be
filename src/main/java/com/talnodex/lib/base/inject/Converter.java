package com.talnodex.lib.base.inject;

/**
 * Converts a value of one kind into another, as the application provides it to the libraries.
 */
public interface Converter<F, T> {

    T convert(F from);
}
