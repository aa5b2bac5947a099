// Stand-in for the Unity Ads service (com.unity3d.ads), not the real SDK. initialize answers on the main
// looper: an empty game id fails, any other makes every placement asked about ready. show() of a ready
// placement opens a plain Dialog with "Skip" and "Close".
package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {}

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id: Unity Ads cannot start");
                return;
            }
            // Only placements already passed to isReady become ready in this stub, unlike Unity
            // Ads, where configured placements become ready after initialisation whether asked
            // about or not.
            for (String placementId : new ArrayList<>(asked)) {
                if (!placementId.isEmpty() && ready.add(placementId)) listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
            return;
        }
        IUnityAdsListener shown = listener;
        shown.onUnityAdsStart(placementId);
        // Shows a plain Dialog here, unlike Unity Ads, which plays the ad in its own full-screen
        // activity.
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("Unity Ads " + placementId);
        layout.addView(text);
        for (FinishState state : new FinishState[] {FinishState.SKIPPED, FinishState.COMPLETED}) {
            Button button = new Button(activity);
            button.setText(state == FinishState.SKIPPED ? "Skip" : "Close");
            button.setOnClickListener(v -> {
                dialog.dismiss();
                shown.onUnityAdsFinish(placementId, state);
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.show();
    }
}
