// Stand-in for the XUpdate library (not served here): the members this app calls.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    private Application context;

    public static XUpdate get() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    /** The application given to init (null before it): parsers have no other context. */
    public static Context getContext() {
        return INSTANCE.context;
    }

    /** One update check, started by the builder's update(). */
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
