// Stand-in for the AdMob ad service (com.google.android.gms.ads), not the real SDK. Loads answer on the
// main looper: an empty ad unit id fails, any other loads. show() opens a plain Dialog with "Visit" and "Close".
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InterstitialAd {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Context context;
    private String adUnitId = "";
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never requests an ad: any non-empty unit id loads, whereas AdMob fetches one over
     * the network.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens a plain Dialog here, unlike AdMob, which shows the interstitial in its own full-screen
     * activity.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("AdMob " + adUnitId);
        Button visit = new Button(context);
        visit.setText("Visit");
        visit.setOnClickListener(v -> listener.onAdLeftApplication());
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(text);
        layout.addView(visit);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdOpened();
    }
}
