package com.bm.xchange.toolkit.net.auth.oauth.client.conf;

/**
 * Exception thrown when configuration was invalid and could not be used.
 */
public class InvalidOAuthConfException extends RuntimeException {

    /**
     * Constructor accepting details about the exception
     * 
     * @param message Details about the exception
     */
    public InvalidOAuthConfException(String message) {
        // Unchecked, so methods that declare it in their throws clause do not force callers to
        // catch it. It is used for configuration that cannot be turned into a usable URI or
        // address.
        super(message);
    }

    /**
     * Constructor for wrapping an exception to detail what configuration that
     * could not be used.
     * 
     * @param message Details about the exception
     * @param cause Exception being wrapped
     */
    public InvalidOAuthConfException(String message, Throwable cause) {
        super(message, cause);
    }
}
