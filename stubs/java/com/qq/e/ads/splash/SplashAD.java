// Stand-in for the GDT ad SDK's SplashAD (not served by any registry): there is no ad service, so every fetch answers onNoAD on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {

    /** Error code given with onNoAD: no ad could be fetched. */
    static final int NO_AD = 5004;

    private final Map<String, Object> ext = new HashMap<>();

    /**
     * Fetches a splash ad for adContainer at once. No ad service exists, so the listener's onNoAD
     * is posted to the main thread; the container and the skip view are left as they are.
     */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
                    String posId, final SplashADListener adListener, int fetchDelay,
                    Map<String, String> requestExtras) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onNoAD(new AdError(NO_AD, "no ad: there is no ad service"));
            }
        });
    }

    /** Extra information of the shown ad (e.g. "clickUrl"); empty, as no ad is ever shown. */
    public Map<String, Object> getExt() {
        return ext;
    }
}
