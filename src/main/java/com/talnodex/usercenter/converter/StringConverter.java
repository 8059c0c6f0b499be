package com.talnodex.usercenter.converter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the verification code out of a text such as an SMS: its first run of 4 to 8 digits, or
 * the text itself when it holds none.
 */
public class StringConverter {

    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    public String convert(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }
}
