// Stand-in for the GDT ad SDK's UnifiedBannerView (not served by any registry): an empty banner view whose every load answers onNoAD on the main thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {

    /** Error code given with onNoAD: no ad could be fetched. */
    static final int NO_AD = 5004;

    private final UnifiedBannerADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> ext = new HashMap<>();

    public UnifiedBannerView(Activity activity, String appId, String posId,
                             UnifiedBannerADListener listener, Map<String, String> requestExtras) {
        super(activity);
        this.listener = listener;
    }

    /** No ad service exists: posts onNoAD to the main thread. */
    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad: there is no ad service"));
            }
        });
    }

    /** The refresh interval in seconds (0: no automatic refresh); there is nothing to refresh. */
    public void setRefresh(int refreshSeconds) {
    }

    /** Drops a pending onNoAD, so a destroyed banner reports nothing. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Extra information of the shown ad (e.g. "clickUrl"); empty, as no ad is ever shown. */
    public Map<String, Object> getExt() {
        return ext;
    }
}
