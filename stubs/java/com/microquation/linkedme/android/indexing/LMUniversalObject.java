// Stand-in for the LinkedME deep-link SDK's LMUniversalObject (not served by any registry): builds a share link locally, one that opens the app itself.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;
import java.util.TreeMap;

public class LMUniversalObject {

    /** The application meta-data that names the URI scheme the app's link activity takes. */
    private static final String SCHEME_META_DATA = "linkedme.scheme";

    private String title;

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * No link service exists: the link is the app's own scheme (the "linkedme.scheme" meta-data)
     * with the channel, the feature and each control parameter (in key order) as query
     * parameters, e.g. bottombar://open?channel=WEIXIN&feature=Share&userId=7. Opened on a phone
     * with the app, it starts the app's link activity, and LinkedME hands it to the handle
     * activity. The listener gets onLinkCreate(url, null) before this returns.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, LMLinkCreateListener listener) {
        String scheme;
        try {
            scheme = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SCHEME_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Uri.Builder builder = new Uri.Builder().scheme(scheme).authority("open");
        if (linkProperties.getChannel() != null) {
            builder.appendQueryParameter("channel", linkProperties.getChannel());
        }
        if (linkProperties.getFeature() != null) {
            builder.appendQueryParameter("feature", linkProperties.getFeature());
        }
        for (Map.Entry<String, String> entry : new TreeMap<>(linkProperties.getControlParams()).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        listener.onLinkCreate(builder.build().toString(), null);
    }
}
