/*
 * Gives a regex for phone numbers: 8 to 22 digits in a row, or hyphen-joined digit groups such as
 * 123-4567.
 */
package com.talnodex.im.utils;

public class PhonePatternProvider {
    public static String phonePattern() {
        return "\\d{8,22}|(\\d{1,7}(-\\d{1,11})+)";
    }
}
