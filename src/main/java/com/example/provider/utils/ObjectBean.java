package com.example.provider.utils;

/**
 * The answer of every IAppRequest call: {"object": "<AES text>"}; BasePresenter decrypts object into
 * a Result.
 */
public class ObjectBean {

    private String object;

    public String getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "ObjectBean{" +
                "object='" + object + '\'' +
                '}';
    }
}
