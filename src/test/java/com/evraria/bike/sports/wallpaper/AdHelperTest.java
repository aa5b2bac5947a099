/*
 * Drives MainActivity under Robolectric and reads AdHelper's effects back from shared prefs,
 * dialogs, toasts and started intents. Each test calls start, which may first write the "config"
 * pref and then builds a fresh MainActivity. The main looper must be idled after every action,
 * because the ad stubs answer loads and initialisation through posted callbacks. Ads are located
 * by walking the latest dialog's view tree. Per-day counts are read from prefs keys made of a
 * prefix, today's date and a placement.
 */
package com.evraria.bike.sports.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, from MainActivity's start through AdHelper and the ad service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /**
     * Holds the most recent MainActivity's controller, replaced by each start, so tests can pause,
     * resume or destroy that activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start(String config) {
        // Null leaves the pref alone, so MainActivity falls back to its resource line; within one
        // test a written line persists into later starts.
        if (config != null) prefs().edit().putString("config", config).commit();
        // setup runs create, start and resume, so the onResume preload is already requested here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the stubs' posted load answers, so an ad that can load is ready when start returns.
        idle();
        return controller.get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("seeking", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // idle runs only tasks due now; delayed ones, such as ericsson's timer, need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of the ad dialog on screen, or null. */
    private static String shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog exists or the latest one was dismissed; otherwise it gives
        // each text followed by "|", for example "AdMob a5|Visit|Close|".
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : null;
    }

    private static String texts(View view) {
        // Buttons are TextViews too, so their labels are collected in layout order along with the
        // plain text.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    private static void tapInAd(String words) {
        // Only the latest dialog is searched, and tapIn clicks every button whose label matches
        // exactly (case-sensitive), not just the first.
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
        idle();
    }

    private static void tapIn(View view, String words) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(words)) view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) tapIn(((ViewGroup) view).getChildAt(i), words);
    }

    private static long today(String prefix, String location) {
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, and removing the
        // dashes leaves the date digits between the prefix and the location; a missing key reads
        // as 0.
        return prefs().getLong(prefix + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + location, 0);
    }

    @Test
    public void startSeedsPrefsPreloadsAndShowsCounts() {
        MainActivity main = start(null);
        assertEquals("facebook", prefs().getString("service", ""));
        assertEquals("4242", prefs().getString("athlete", ""));
        assertTrue(prefs().getBoolean("sybase", false));
        // A fresh start shows zero asked and zero clicked or watched.
        assertEquals(main.getString(R.string.counts, 0L, 0L), ((TextView) main.findViewById(R.id.counts)).getText().toString());
        assertTrue(AdHelper.isAdReady(main));
    }

    @Test
    public void configLineChoosesNetworkAndMalformedLineShowsNothing() throws Exception {
        // In the field order ConfigParserTest pins down, this line means delay 0, daily cap 100,
        // epoch 0 and interval 1 on facebook with id fb-2, so the first tap shows at once.
        tap(start("0,100,0,0,1,0,facebook,fb-2"), R.id.show);
        assertEquals("Audience Network fb-2|Visit|Close|", shownAd());
        tapInAd("Close");
        // As on a fresh start: no requestAd has run yet.
        java.lang.reflect.Field context = AdHelper.class.getDeclaredField("applicationContext");
        // The field is private and static, so access must be opened and set takes no instance;
        // renaming the field makes this throw NoSuchFieldException.
        context.setAccessible(true);
        context.set(null, null);
        // With only three fields the line is malformed, so the network is empty.
        tap(start("1,2,3"), R.id.show);
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        assertNull(shownAd());
    }

    @Test
    public void preloadsOnEachNetwork() {
        // For unity the id holds a game id and a placement around "#"; the dialog later shows only
        // the part after it, for example p7 from g#p7.
        for (String line : new String[] {"0,100,0,0,1,0,admob,a3", "0,100,0,0,1,0,facebook,f3", "0,100,0,0,1,0,unity,g#p3"}) {
            assertTrue(line, AdHelper.isAdReady(start(line)));
        }
    }

    @Test
    public void adIsNotReadyNorShownForAnotherScreen() {
        start("0,100,0,0,1,0,admob,a4");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AdHelper.isAdReady(other));
        // Another activity is refused with a toast and no dialog, even though the ad was preloaded
        // for MainActivity.
        AdHelper.requestAd(other, 0, "home");
        assertEquals("Another screen asked for the ad", ShadowToast.getTextOfLatestToast());
        assertNull(shownAd());
    }

    @Test
    public void showAdAtOnceWithEpochZero() {
        tap(start("0,100,0,0,1,0,admob,a5"), R.id.show);
        assertEquals("AdMob a5|Visit|Close|", shownAd());
        // Each request is counted both under its placement ("home") and under "all".
        assertEquals(1, today("chew", "home"));
        assertEquals(1, today("chew", "all"));
    }

    @Test
    public void showAdAfterEricssonOnlyWhenItEndsOk() {
        MainActivity main = start("0,100,1500,0,1,0,admob,a6");
        // The cancelled round runs first, so the same preloaded ad must still be shown by the OK
        // round that follows.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            tap(main, R.id.show);
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ericsson.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(1500, started.intent.getLongExtra("holden", 0));
            assertEquals(main.getString(R.string.chithayu), started.intent.getStringExtra("chithayu"));
            // Delivers the result to MainActivity.onActivityResult, standing in for ericsson
            // finishing.
            shadowOf(main).receiveResult(started.intent, result, null);
            assertEquals(result == Activity.RESULT_OK ? "AdMob a6|Visit|Close|" : null, shownAd());
        }
    }

    @Test
    public void loadAndShowOnEachNetwork() {
        tap(start("0,100,0,0,1,0,admob,a7"), R.id.load);
        assertEquals("AdMob a7|Visit|Close|", shownAd());
        tap(start("0,100,0,0,1,0,facebook,f7"), R.id.load);
        assertEquals("Audience Network f7|Visit|Close|", shownAd());
        MainActivity main = start("0,100,0,0,1,0,unity,g#p7");
        // Opens and closes a Unity ad first; the load tap afterwards is expected to show a fresh
        // dialog for the same placement.
        tap(main, R.id.show);
        tapInAd("Close");
        tap(main, R.id.load);
        assertEquals("Unity Ads p7|Skip|Close|", shownAd());
        MainActivity waiting = start("0,100,900,0,1,0,admob,a7");
        tap(waiting, R.id.load);
        // The load button also honours epoch: 900 starts ericsson with that wait instead of
        // showing at once.
        assertEquals(900, shadowOf(waiting).getNextStartedActivityForResult().intent.getLongExtra("holden", 0));
    }

    @Test
    public void showButtonPassesTheFrequencyGate() {
        // Delay 1 and interval 2: the first show tap is held back and the second one shows the ad.
        MainActivity main = start("1,100,0,0,2,0,admob,a8");
        tap(main, R.id.show);
        assertNull(shownAd());
        tap(main, R.id.show);
        assertEquals("AdMob a8|Visit|Close|", shownAd());
    }

    @Test
    public void shouldShowAdCountsPastDelayEveryIntervalBelowCap() {
        MainActivity main = start(null);
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 7; call++) {
            if (AdHelper.shouldShowAd(main, "gate", 2L, 3L, 5L)) shown.append(call);
        }
        assertEquals("36", shown.toString());
        prefs().edit().putLong("decembergate", 5).commit();
        for (int call = 8; call <= 9; call++) assertFalse(AdHelper.shouldShowAd(main, "gate", 2L, 3L, 5L));
    }

    @Test
    public void countsAreShownOnResume() {
        MainActivity main = start("0,100,0,0,1,0,admob,a9");
        tap(main, R.id.show);
        tapInAd("Visit");
        // The counts text changes only in onResume, so a pause and resume is needed before the
        // click appears.
        controller.pause().resume();
        assertEquals(main.getString(R.string.counts, 1L, 1L), ((TextView) main.findViewById(R.id.counts)).getText().toString());
    }

    @Test
    public void clicksAndFinishedViewsAreCounted() {
        tap(start("0,100,0,0,1,0,facebook,f10"), R.id.show);
        tapInAd("Visit");
        assertEquals(1, today("poised", "home"));
        assertEquals(1, today("poised", "all"));
        // Prefs persist across starts within one test, so the facebook click above already gives
        // poised home 1.
        MainActivity main = start("0,100,0,0,1,0,unity,g#p10");
        tap(main, R.id.show);
        // Skip is expected not to count, so poised stays at 1.
        tapInAd("Skip");
        assertEquals(1, today("poised", "home"));
        // Showing consumed the Unity placement's readiness, so a resume reloads it before the next
        // show.
        controller.pause().resume();
        idle();
        tap(main, R.id.show);
        // Close finishes the Unity ad as COMPLETED, which is expected to count: 1 becomes 2.
        tapInAd("Close");
        assertEquals(2, today("poised", "home"));
        assertEquals(2, today("poised", "all"));
    }

    @Test
    public void destroyReleasesAds() {
        MainActivity main = start("0,100,0,0,1,0,facebook,f11");
        tap(main, R.id.show);
        controller.pause().stop().destroy();
        assertNull(shownAd());
        MainActivity admob = start("0,100,0,0,1,0,admob,a11");
        controller.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady(admob));
    }

    @Test
    public void failuresToastOnlyWhenSybaseIsOn() {
        // ConfigParser strips spaces, so " " becomes an empty id; the AdMob stub fails with code 1
        // during the preload in start.
        start("0,100,0,0,1,0,admob, ");
        assertEquals("1: the ad could not load", ShadowToast.getTextOfLatestToast());
        start("0,100,0,0,1,0,facebook, ");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No placement id"));
        // A unity id with nothing before "#" has no game id, and one without "#" is treated as an
        // unknown network.
        tap(start("0,100,0,0,1,0,unity,#p12"), R.id.load);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No game id"));
        tap(start("0,100,0,0,1,0,unity,p12"), R.id.load);
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        // With sybase off the same failure must add no toast, so the shown count stays unchanged.
        prefs().edit().putBoolean("sybase", false).commit();
        start("0,100,0,0,1,0,admob, ");
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void ericssonShowsTextWaitsThenEndsOkOrCancelledOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ericsson.class).putExtra("holden", 1500L).putExtra("chithayu", "Soon");
        ericsson screen = Robolectric.buildActivity(ericsson.class, intent).setup().get();
        assertEquals("Soon|", texts(screen.getWindow().getDecorView()));
        assertFalse(screen.isFinishing());
        // The timer posted for 1500 ms runs only when the clock is advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ericsson left = Robolectric.buildActivity(ericsson.class, intent).setup().get();
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Back already finished the screen, so the timer's isFinishing check skips setResult and
        // the code stays cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }
}
