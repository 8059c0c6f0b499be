/*
 * Declares an empty package-private interface with no methods in this package.
 */
package com.talnodex.userdefined.daily;

interface DailyMarker {
}
