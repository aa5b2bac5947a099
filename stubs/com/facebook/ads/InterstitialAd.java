// Stand-in for the Audience Network ad service (com.facebook.ads), not the real SDK. Loads answer on the
// main looper: an empty placement id fails, any other loads. show() opens a plain Dialog with "Visit" and "Close".
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never contacts a server: any non-empty placement id loads, whereas Audience
     * Network requests an ad over the network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No placement id: the ad cannot load"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows a plain Dialog in the given context here, unlike Audience Network, which opens its own
     * full-screen activity.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("Audience Network " + placementId);
        Button visit = new Button(context);
        visit.setText("Visit");
        visit.setOnClickListener(v -> listener.onAdClicked(this));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(text);
        layout.addView(visit);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed(this));
        dialog.show();
        listener.onLoggingImpression(this);
        listener.onInterstitialDisplayed(this);
    }

    @Override
    public void destroy() {
        loaded = false;
        if (dialog != null) dialog.dismiss();
    }
}
