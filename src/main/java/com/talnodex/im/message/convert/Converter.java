/*
 * Single-method contract that maps a source value to a destination value.
 */
package com.talnodex.im.message.convert;

interface Converter<RESOURCE, DESTINATION> {
    DESTINATION convert(RESOURCE resource);
}
