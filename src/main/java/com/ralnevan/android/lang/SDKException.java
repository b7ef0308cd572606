/*
 * A checked exception with a message only; ServerConfig throws it before initialization.
 */
package com.ralnevan.android.lang;

/**
 * The SDK's checked exception.
 */
public class SDKException extends Exception {
    private static final long serialVersionUID = 1L;

    public SDKException(String message) {
        super(message);
    }
}
