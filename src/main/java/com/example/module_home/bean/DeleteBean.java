package com.example.module_home.bean;

/**
 * delcontents: a question taken out of the bank; contactId is its id.
 */
public class DeleteBean {

    private int contactId;

    public int getContactId() {
        return contactId;
    }
}
