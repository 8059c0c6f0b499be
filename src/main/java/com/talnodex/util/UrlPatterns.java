package com.talnodex.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/** Patterns that find web addresses and e-mail addresses in text. */
public class UrlPatterns {

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    public static final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
}
