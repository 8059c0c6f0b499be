package com.talnodex.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes ids: numbers unique in this process, and random numbers and strings. */
public class IdUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Random RANDOM = new SecureRandom();

    /** A positive number that no earlier call in this process returned. */
    public static int nextId() {
        return NEXT_ID.getAndIncrement();
    }

    /** A random number from min, inclusive, to max, exclusive. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }

    /** length random letters and digits. */
    public static String generateRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
