package com.evraria.bike.sports.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The screen before an ad: shows the "chithayu" text for "holden" milliseconds, then ends with
 * RESULT_OK. Leaving it earlier (Back) ends it cancelled, so no ad shows.
 */
public class ericsson extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("chithayu"));
        setContentView(text);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing()) {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("holden", 0));
    }
}
