// Stand-in for the LinkedME deep-link SDK's LinkedME (not served by any registry): the singleton that keeps the app's set-up and, once set up with a context, hands each link that opens an activity of the app to the handle activity.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedME {

    /** Marks an intent whose link was handed on, so that a later resume does not hand it on again. */
    private static final String EXTRA_HANDLED = "lmLinkHandled";
    /** The stand-in's own record of whether this install has opened a link before. */
    private static final String PREFERENCES = "linkedme";
    private static final String KEY_LINK_OPENED = "linkOpened";

    private static LinkedME instance;

    private final Context context;
    private boolean debug;
    private boolean immediate;
    private String handleActivity;

    private LinkedME(Context context) {
        this.context = context;
    }

    /** Sets up the instance for this application: from now on it watches the app's activities for links. */
    public static synchronized LinkedME getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new LinkedME(appContext);
            ((Application) appContext).registerActivityLifecycleCallbacks(instance.new LinkWatcher());
        }
        return instance;
    }

    /** The instance set up by getInstance(Context). */
    public static synchronized LinkedME getInstance() {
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

    /**
     * When a resumed activity was opened by a link (an ACTION_VIEW intent with data), starts the
     * handle activity with the "lmLinkProperties" extra: the link's query parameters as control
     * params, and the new-user flag set only for the first link this install opens.
     */
    private void handleLink(Activity activity) {
        Intent intent = activity.getIntent();
        if (handleActivity == null || intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || intent.getData() == null || intent.getBooleanExtra(EXTRA_HANDLED, false)) {
            return;
        }
        intent.putExtra(EXTRA_HANDLED, true);
        Uri link = intent.getData();
        LinkProperties linkProperties = new LinkProperties();
        for (String name : link.getQueryParameterNames()) {
            linkProperties.addControlParameter(name, link.getQueryParameter(name));
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        linkProperties.setLMNewUser(!preferences.getBoolean(KEY_LINK_OPENED, false));
        preferences.edit().putBoolean(KEY_LINK_OPENED, true).apply();
        activity.startActivity(new Intent().setClassName(activity, handleActivity)
                .putExtra("lmLinkProperties", linkProperties));
    }

    private class LinkWatcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            handleLink(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
