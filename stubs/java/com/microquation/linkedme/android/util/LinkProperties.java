// Stand-in for the LinkedME deep-link SDK's LinkProperties (not served by any registry): a link's channel, feature, tags, stage, control params and H5 url; Parcelable (the "lmLinkProperties" extra).
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private String channel;
    private String feature;
    private final ArrayList<String> tags = new ArrayList<>();
    private String stage;
    private final HashMap<String, String> controlParams = new HashMap<>();
    private String h5Url;
    /** Whether the link brought a new user (the app was installed through it). */
    private boolean lmNewUser;

    public LinkProperties() {
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    // Set by LinkedME when it hands an opened link on.
    public LinkProperties setLMNewUser(boolean lmNewUser) {
        this.lmNewUser = lmNewUser;
        return this;
    }

    // Read by LMUniversalObject.generateShortUrl.
    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    // Parcel layout: channel, feature, tags, stage, control params (size, then key/value pairs),
    // h5 url, new-user flag (int 1/0).
    protected LinkProperties(Parcel in) {
        channel = in.readString();
        feature = in.readString();
        in.readStringList(tags);
        stage = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        h5Url = in.readString();
        lmNewUser = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(feature);
        dest.writeStringList(tags);
        dest.writeString(stage);
        dest.writeInt(controlParams.size());
        for (java.util.Map.Entry<String, String> entry : controlParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(h5Url);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
