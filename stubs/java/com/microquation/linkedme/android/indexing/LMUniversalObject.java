// Stand-in for the LinkedME deep-link SDK's LMUniversalObject (not served by any registry): builds a share link locally from the H5 url and the link properties.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;
import java.util.TreeMap;

public class LMUniversalObject {

    private String title;

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * No link service exists: the link is the H5 url with the channel, the feature and each control
     * parameter (in key order) as query parameters, e.g.
     * https://linkedme.cc/h5/feature?channel=WEIXIN&feature=Share&userId=7. The listener gets
     * onLinkCreate(url, null) before this returns.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, LMLinkCreateListener listener) {
        String h5Url = linkProperties.getH5Url() == null ? "" : linkProperties.getH5Url();
        Uri.Builder builder = Uri.parse(h5Url).buildUpon();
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
