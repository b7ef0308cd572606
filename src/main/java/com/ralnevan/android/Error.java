package com.ralnevan.android;

/**
 * A failed SDK request: the HTTP status, or 0 when no answer came, and a description.
 */
public class Error {
    /**
     * The HTTP status of the answer, or 0 when the request ended in an exception.
     */
    private final int code;
    /**
     * For a status, the answer's body; for 0, the exception's text.
     */
    private final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
