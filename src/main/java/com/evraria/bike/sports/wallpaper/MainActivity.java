/*
 * Seeds defaults into the "seeking" preferences without overwriting saved values, parses the ad
 * config line and hands its network to AdHelper before init. The show button needs an ad to be
 * ready and the frequency gate to pass before it calls requestAd, while the load button skips both
 * checks. Each resume also refreshes the counts line, and activity results and destruction are
 * passed on to AdHelper.
 */
package com.evraria.bike.sports.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The launcher: seeds the "seeking" prefs that AdHelper reads, reads the ad config line and
 * preloads an ad each time it resumes.
 */
public class MainActivity extends Activity {

    /**
     * Matched to PREF_DEFAULTS by index, so key i gets resource i; the loop runs over this array's
     * length, so both arrays must keep the same order and length.
     */
    private static final String[] PREF_KEYS = {"service", "rear", "resize", "athlete", "kartik", "talk", "issues", "chithayu", "claiming"};
    private static final int[] PREF_DEFAULTS = {R.string.service, R.string.rear, R.string.resize, R.string.athlete, R.string.kartik, R.string.talk, R.string.issues, R.string.chithayu, R.string.claiming};

    private ConfigParser config;
    private String placement;
    private TextView counts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences prefs = getSharedPreferences("seeking", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < PREF_KEYS.length; i++) {
            // Only missing keys are written, so values saved by an earlier run, or set by the
            // tests, survive.
            if (!prefs.contains(PREF_KEYS[i])) editor.putString(PREF_KEYS[i], getString(PREF_DEFAULTS[i]));
        }
        if (!prefs.contains("sybase")) editor.putBoolean("sybase", getResources().getBoolean(R.bool.sybase));
        editor.commit();
        // A saved "config" pref wins over the resource line; ConfigParserTest shows that a
        // malformed line yields zeros and an empty network.
        config = new ConfigParser(prefs.getString("config", getString(R.string.config)));
        placement = getString(R.string.placement);
        AdHelper.setNetwork(config.network);
        AdHelper.init(this);
        counts = findViewById(R.id.counts);
        // isAdReady goes first: a malformed line gives interval 0, which shouldShowAd can't divide by.
        findViewById(R.id.show).setOnClickListener(v -> {
            // The && short-circuits, so shouldShowAd, whose calls the tests show being counted
            // against delay and interval, only advances while an ad is ready.
            if (AdHelper.isAdReady(this) && AdHelper.shouldShowAd(this, placement, config.initialDelay, config.interval, config.dailyCount)) {
                AdHelper.requestAd(this, config.epoch, placement);
            }
        });
        // Epoch is passed here too, so a nonzero epoch starts ericsson before the ad, as the load
        // test with 900 expects.
        findViewById(R.id.load).setOnClickListener(v -> AdHelper.loadAdWithCallback(config.adId, this, config.epoch, placement));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.loadAd(config.adId, this, placement);
        counts.setText(getString(R.string.counts, AdHelper.getChewCount(this, placement), AdHelper.getPoisedCount(this, placement)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tests rely on this forwarding: the ad shows after ericsson's RESULT_OK and stays
        // hidden after a cancel.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; the tests expect a shown Audience Network dialog to be gone
        // and AdMob to be no longer ready afterwards.
        AdHelper.destroyAd(this);
        super.onDestroy();
    }
}
