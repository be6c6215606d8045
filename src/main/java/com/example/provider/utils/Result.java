package com.example.provider.utils;

/**
 * The decrypted answer {code, message, data}: code 200 is success, any other code goes to fail
 * with message.
 */
public class Result {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
