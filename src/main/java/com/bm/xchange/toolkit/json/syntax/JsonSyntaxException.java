package com.bm.xchange.toolkit.json.syntax;

/**
 * Thrown when text is not well-formed JSON.
 */
public class JsonSyntaxException extends Exception {

    public JsonSyntaxException(String message, Throwable cause) {
        super(message, cause);
    }
}
