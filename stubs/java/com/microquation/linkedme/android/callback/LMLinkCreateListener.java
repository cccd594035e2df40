// Stand-in for the LinkedME deep-link SDK's LMLinkCreateListener (not served by any registry): the answer to generateShortUrl.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

public interface LMLinkCreateListener {

    void onLinkCreate(String url, LMError error);
}
