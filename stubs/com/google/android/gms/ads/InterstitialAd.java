// Stand-in for Google Mobile Ads' interstitial, which is not served here: no network; loadAd drops
// any ready ad and has a new one ready once the main looper next runs, and show uses it up without
// showing anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Needs no ad unit id, unlike Google's class, which throws IllegalStateException if none was
     * set.
     */
    public void loadAd(AdRequest request) {
        loaded = false;
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
