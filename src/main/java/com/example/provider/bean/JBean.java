package com.example.provider.bean;

/**
 * An answer whose data is not read: only code.
 */
public class JBean {

    private int code;

    public int getCode() {
        return code;
    }
}
