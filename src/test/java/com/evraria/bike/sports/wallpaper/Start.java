/*
 * Plays a scripted session on MainActivity from system properties and prints each step. When a tap
 * starts an activity for result, it builds ericsson from that intent while main is paused, then
 * either waits out holden or presses back, and delivers the result code to main before resuming
 * it. This sends AdHelper through the same onActivityResult path and resume preload as a real
 * session. print reports only dialogs and toasts not yet reported, using the two counters it
 * keeps.
 */
package com.evraria.bike.sports.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: the host's part only. Starts MainActivity (-Dconfig goes to pref
 * "config" first), taps -Dtaps in order (show, load, or any button's words such as visit, close,
 * skip; "back" right after a tap that starts ericsson leaves it early), plays ericsson's part and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Number of toasts already reported, so each print shows a toast only when the shown count has
     * grown.
     */
    private int toastsSeen;
    /**
     * Index into getShownDialogs of the first dialog not yet printed; it assumes that list only
     * grows at its end.
     */
    private int dialogsSeen;

    @Test
    public void run() {
        String line = System.getProperty("config");
        if (line != null) {
            // Written before the activity is built, because onCreate reads the pref only once.
            RuntimeEnvironment.getApplication().getSharedPreferences("seeking", Context.MODE_PRIVATE).edit().putString("config", line).commit();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        print(main.get(), "start");
        // An unset property splits into one empty entry, which the empty check skips.
        String[] taps = System.getProperty("taps", "").split(",");
        for (int i = 0; i < taps.length; i++) {
            String tap = taps[i].trim();
            if (tap.isEmpty()) continue;
            // A tap that matches nothing is reported, but the step still idles and prints.
            if (!tap(main.get(), tap)) System.out.println("[" + tap + "] no such button");
            idle(0);
            // Taking the intent removes it from the shadow's queue, so each started ericsson is
            // played once; null means the tap started nothing.
            ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
            if (started != null) {
                // "back" acts only as the token right after a tap that started ericsson; anywhere
                // else it is searched for as a button label.
                boolean back = i + 1 < taps.length && taps[i + 1].trim().equalsIgnoreCase("back");
                if (back) i++;
                // Pausing main first mirrors it leaving the foreground; the later resume reruns
                // onResume and its preload.
                main.pause();
                ActivityController<ericsson> screen = Robolectric.buildActivity(ericsson.class, started.intent).setup();
                System.out.println("ericsson shows: " + texts(screen.get().getWindow().getDecorView()));
                if (back) {
                    screen.get().onBackPressed();
                } else {
                    // Advancing by holden lets ericsson's delayed finish run; a holden of 0 just
                    // runs tasks already due.
                    idle(started.intent.getLongExtra("holden", 0));
                }
                ShadowActivity result = shadowOf(screen.get());
                System.out.println("ericsson ends: " + (result.getResultCode() == android.app.Activity.RESULT_OK ? "RESULT_OK" : "cancelled"));
                shadowOf(main.get()).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
                screen.pause().stop().destroy();
                main.resume();
                idle(0);
            }
            print(main.get(), tap);
        }
        // The final print shows whether destroying main also dismissed a showing ad.
        main.pause().stop().destroy();
        print(main.get(), "destroy");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean tap(MainActivity main, String words) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest showing dialog is searched first, so an ad on top wins over MainActivity's
        // own buttons.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && tap(dialogs.get(i).getWindow().getDecorView(), words)) return true;
        }
        return tap(main.getWindow().getDecorView(), words);
    }

    private static boolean tap(View view, String words) {
        // Matches a case-insensitive prefix and clicks only the first hit, so "close" finds
        // "Close" and "s" takes the first button starting with s.
        if (view instanceof Button && ((Button) view).getText().toString().toLowerCase().startsWith(words.toLowerCase())) {
            // performClick returns true only when a click listener was set and called.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), words)) return true;
            }
        }
        return false;
    }

    private void print(MainActivity main, String step) {
        String placement = main.getString(R.string.placement);
        System.out.println("[" + step + "] screen: " + ((TextView) main.findViewById(R.id.counts)).getText()
                + " | today now: asked " + AdHelper.getChewCount(main, placement) + ", clicked or watched " + AdHelper.getPoisedCount(main, placement));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            System.out.println("  ad dialog:" + texts(dialogs.get(dialogsSeen).getWindow().getDecorView()));
        }
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) System.out.println("  showing:" + texts(dialog.getWindow().getDecorView()));
        }
        // Several toasts since the last print still give only one line, with the newest text.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String texts(View view) {
        // Checked before TextView, since a Button is also a TextView; this puts button labels in
        // brackets.
        if (view instanceof Button) return " [" + ((Button) view).getText() + "]";
        if (view instanceof TextView) return " " + ((TextView) view).getText();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
