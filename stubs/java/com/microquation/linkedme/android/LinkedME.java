// Stand-in for the LinkedME deep-link SDK's LinkedME (not served by any registry): the singleton that keeps the app's set-up.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;

    private Context context;
    private boolean debug;
    private boolean immediate;
    private String handleActivity;

    private LinkedME(Context context) {
        this.context = context;
    }

    public static synchronized LinkedME getInstance(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (instance == null) {
            instance = new LinkedME(appContext);
        } else if (instance.context == null) {
            instance.context = appContext;
        }
        return instance;
    }

    /** The instance made by getInstance(Context); made without a context if there is none yet. */
    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME(null);
        }
        return instance;
    }

    public void setDebug() {
        debug = true;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** The class name of the activity that handles an opened link (MiddleActivity). */
    public void setHandleActivity(String handleActivity) {
        this.handleActivity = handleActivity;
    }
}
