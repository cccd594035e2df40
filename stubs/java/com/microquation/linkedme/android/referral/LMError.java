// Stand-in for the LinkedME deep-link SDK's LMError (not served by any registry): the error of a link creation (never given: links are built locally).
package com.microquation.linkedme.android.referral;

public class LMError {
}
