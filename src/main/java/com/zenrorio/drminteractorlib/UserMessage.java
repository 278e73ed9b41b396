package com.zenrorio.drminteractorlib;

/**
 * A code and text from the native library (EcdErrorCode's codes).
 */
public class UserMessage {
    private final int code;
    private final String text;

    public UserMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int code() {
        return code;
    }

    public String text() {
        return text;
    }
}
