package com.example.provider.bean;

/**
 * selectMsg: data is the number of unread notices.
 */
public class MsgSizeBean {

    private int data;

    public int getData() {
        return data;
    }
}
