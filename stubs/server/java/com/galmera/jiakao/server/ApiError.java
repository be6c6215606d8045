// Stand-in: part of the replacement of the app's backend for local runs and tests.
package com.galmera.jiakao.server;

/** A failed call: answered as {"code": code, "message": message} inside the encrypted object. */
public class ApiError extends Exception {

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
