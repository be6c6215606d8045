// Stand-in for the XUpdate library (not served here): the members this app calls.
package com.xuexiang.xupdate;

import android.app.Application;

public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    private Application context;

    public static XUpdate get() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }
}
