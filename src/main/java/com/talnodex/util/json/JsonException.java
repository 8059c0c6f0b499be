package com.talnodex.util.json;

/** Thrown when JSON text cannot be parsed, or a value is missing or of another type. */
public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
