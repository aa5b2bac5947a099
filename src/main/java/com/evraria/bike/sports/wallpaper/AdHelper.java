/*
 * Wraps three interstitial ad SDKs (Google Mobile Ads, Facebook Audience Network and Unity Ads)
 * behind static methods. Each method picks an SDK by comparing the name given to setNetwork with
 * names that init reads from the "seeking" SharedPreferences, so init and setNetwork must run
 * before anything else. loadAd preloads the plain instances, which are later shown through
 * isAdReady and requestAd. loadAdWithCallback loads the Alt instances and shows them once loaded.
 * A nonzero epoch first opens the ericsson activity, and showAd runs after onActivityResult. Daily
 * per-placement counters under "chew" (show requests) and "poised" (clicks or Unity finishes)
 * share one key scheme.
 */
package com.evraria.bike.sports.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {

    /**
     * Placement of the latest loadAdWithCallback call. Its listeners read this field when they
     * fire, so a later call changes which placement gets credited.
     */
    public static String placementKey;
    /**
     * Placement of the latest loadAd call, read the same way by that method's listeners.
     */
    public static String placementKeyAlt;
    /**
     * Set to the location of the latest requestAd or onAdReady call.
     */
    public static String currentPlacement;
    public  static  String lastPlacement;
    /**
     * Most methods reset this to the given activity's "seeking" preferences. showAd and the
     * listeners use whatever an earlier call stored.
     */
    private static SharedPreferences prefs;

    /**
     * These two hold the game and placement parts of the adId passed to loadAdWithCallback. Both
     * stay empty when that id does not split into exactly two parts.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Activity of the latest load call. Listeners show and start activities through it, and
     * isAdReady and requestAd compare their activity's class name against it.
     */
    private static Activity currentActivity;
    private static Activity pendingActivity;
    private static Context applicationContext;
    private static Context toastContext;
    /**
     * requestAd sets this false and onAdReady sets it true. showAd then picks the plain or the Alt
     * instance.
     */
    private static boolean showAfterLoad;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    public static InterstitialAd admobInterstitial;
    private static InterstitialAd admobInterstitialAlt;
    private static AdRequest adRequest;
    /**
     * Network names read by init. The lowercased name from setNetwork is compared with these.
     */
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    private static String network;
    /**
     * java.sql.Date.toString gives yyyy-mm-dd, so removing this separator yields a yyyymmdd day
     * stamp for the counter keys.
     */
    private static String dateSeparator;
    private static String emptyString;
    private static String errorSuffix;
    private static String preparingValue;
    /**
     * Parsed from the stored "athlete" string. onActivityResult uses it to recognise the result of
     * the ericsson activity.
     */
    private static int requestCode;
    /**
     * Counts load calls. isAdReady reports false until at least one load has run.
     */
    private static int loadCount = 0;
    /**
     * Lowercases the name to match ConfigParser, which also lowercases its network field. A null
     * name throws here.
     */
    public static void setNetwork(String networkName)
    {
        AdHelper.network = networkName.toLowerCase();
    }

    /**
     * Runs only while facebookNetwork is null, so later calls keep the first values. A stored
     * empty string still counts as initialised. Integer.parseInt throws NumberFormatException when
     * neither "athlete" nor the "preparing" fallback holds an integer.
     */
    public static void init(Activity activity){
        if(facebookNetwork==null){
            prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("kartik","");
            preparingValue = prefs.getString("preparing","");
            facebookNetwork = prefs.getString("service",emptyString);
            admobNetwork = prefs.getString("rear",emptyString);
            unityNetwork = prefs.getString("resize",emptyString);
            requestCode = Integer.parseInt(prefs.getString("athlete",preparingValue));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's show-request count for location, or 0 if none is stored. For location "home"
     * and day 2020-01-31, the key is "chew20200131home".
     */
    public static long getChewCount(Activity activity, String location){
        String date = (new Date(System.currentTimeMillis())).toString();
        location = "chew" + date.replace(dateSeparator, emptyString) + location;
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        return prefs.getLong(location,0);
    }

    /**
     * Returns today's "poised" count for location, built with the same key scheme as getChewCount.
     */
    public static long getPoisedCount(Activity activity, String location){
        String date = (new Date(System.currentTimeMillis())).toString();
        location = "poised" + date.replace(dateSeparator, emptyString) + location;
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        return prefs.getLong(location,0);
    }

    // Counts calls per location; true once past the initial delay, on every interval-th call, while below the limit.
    public static Boolean shouldShowAd(Activity activity, String location, Long initialDelay, Long interval, Long dailyCount){
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This counter goes up on every call, including calls that return false, and it is never
        // reset by date.
        String property = "forged" + location;
        Long value = prefs.getLong(property,0) + 1;
        editor.putLong(property, value);
        editor.apply();
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        // Read here but never written in this class.
        Long tmplCount = prefs.getLong("december" + location, 0);
        // Example with initialDelay 2, interval 3 and dailyCount 5. Calls 1 and 2 give false. Call
        // 3 gives difference 0, so true. Calls 4 and 5 give false, and call 6 gives true again.
        // interval must be nonzero, because a remainder by zero throws ArithmeticException.
        Long difference = value - initialDelay - 1;
        return ((value > initialDelay)&&(difference % interval ==0)&&(tmplCount < dailyCount));
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready. AdMob goes through onAdReady with
     * epoch, Facebook shows directly, and Unity shows when its placement reports
     * ready.
     */
    public static void loadAdWithCallback(String adId, Activity activity, final Long epoch, String location ){
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        try{
            // Listeners read currentActivity and toastContext when they fire, not when they are
            // registered.
            currentActivity = activity;
            toastContext = activity;
            placementKey = location;
            lastPlacement = location;
            loadCount++;
            // If setNetwork has not run, network is null here. The NullPointerException goes to
            // the catch below.
            if((network.equals(admobNetwork))){
                // A new Alt instance replaces the previous one on each call, so only the latest
                // request's listener can reach onAdReady.
                admobInterstitialAlt = new InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Passes currentActivity, the activity of the latest load call, which may
                        // differ from this call's activity.
                        if(admobInterstitialAlt!=null)onAdReady(currentActivity, epoch, location);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(String.valueOf(i) + errorSuffix);
                        // Toasts appear only when the stored boolean "sybase" is true. Otherwise
                        // the error only goes to standard output.
                        if (prefs.getBoolean("sybase", false)) {
                            Toast.makeText(toastContext, String.valueOf(i) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Adds one to two "poised" counters for today: the one for placementKey,
                        // and the one for the placement name stored under "claiming".
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String key = "poised" + date.replace(dateSeparator, emptyString) + placementKey;
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        editor.apply();
                        // Reloads prefs from currentActivity, so later reads use that activity's
                        // context.
                        prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                });
                admobInterstitialAlt.loadAd(adRequest);
            }else if(network.equals(facebookNetwork)){
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("sybase", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Facebook shows as soon as it loads and never goes through onAdReady, so
                        // this path adds no "chew" count.
                        if(facebookInterstitialAlt!=null)facebookInterstitialAlt.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String key = "poised" + date.replace(dateSeparator, emptyString) + placementKey;
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookInterstitialAlt.loadAd();
            }else if(network.equals(unityNetwork)){
                // The adId must have the form game#placement. For example, "123#video" gives game
                // "123" and placement "video".
                String[] splitAdId = adId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if(splitAdId.length==2){
                    unityGameId = splitAdId[0];
                    unityPlacementId = splitAdId[1];
                    // Initialises only when the placement is not ready yet. If it is already
                    // ready, this call shows nothing itself.
                    if(!UnityAds.isReady(unityPlacementId)){
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String s) {
                                // The ready callback fires for every placement of the game, so
                                // only the requested placement is shown.
                                if(s.equals(unityPlacementId)){
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Both COMPLETED and ERROR add to the "poised" counters. SKIPPED
                                // adds nothing.
                                if(finishState==UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String key = "poised" + date.replace(dateSeparator, emptyString) + placementKey;
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                                }else if(finishState==UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String key = "poised" + date.replace(dateSeparator, emptyString) + placementKey;
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("sybase", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("sybase", false));
                    }
                }else{
                    // Reached when the adId splits into other than two parts. When the flag is
                    // set, the stored "talk" text is toasted.
                    if (prefs.getBoolean("sybase", false)) {
                        Toast.makeText(toastContext, prefs.getString("talk", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch(Exception ex){
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Preloads the plain instances without showing them. Display happens later through requestAd
     * or onActivityResult, which both end in showAd with showAfterLoad false. Failures are logged
     * under the tag "paving" as well as toasted.
     */
    public static void loadAd(String adId, Activity activity, String location){
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        try{
            currentActivity = activity;
            toastContext = activity;
            placementKeyAlt = location;
            lastPlacement = location;
            loadCount++;
            if((network.equals(admobNetwork))){
                // Replaces any earlier plain AdMob instance. isAdReady and showAd always see only
                // the latest one.
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("paving", String.valueOf(i) + errorSuffix);
                        if (prefs.getBoolean("sybase", false)) {
                            Toast.makeText(toastContext, String.valueOf(i) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        // Credits placementKeyAlt, which belongs to this method. It does not touch
                        // the placementKey used by loadAdWithCallback.
                        String key = "poised" + date.replace(dateSeparator, emptyString) + placementKeyAlt;
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }


                });
                admobInterstitial.loadAd(adRequest);
            }else if(network.equals(facebookNetwork)){
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("paving", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("sybase", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String key = "poised" + date.replace(dateSeparator, emptyString) + placementKeyAlt;
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();
            }else if(network.equals(unityNetwork)){
                // Same game#placement format as in loadAdWithCallback, but stored in the Alt ids.
                // isAdReady and showAd read those ids on this path.
                String[] splitAdId = adId.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if(splitAdId.length==2){
                    unityGameIdAlt = splitAdId[0];
                    unityPlacementIdAlt = splitAdId[1];
                    if(!UnityAds.isReady(unityPlacementIdAlt)){
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if(finishState==UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String key = "poised" + date.replace(dateSeparator, emptyString) + placementKeyAlt;
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                                }else if(finishState==UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String key = "poised" + date.replace(dateSeparator, emptyString) + placementKeyAlt;
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    key = "poised" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
                                    editor.putLong(key,1 + prefs.getLong(key,0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("sybase", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("sybase", false));
                    }
                }
            }else{
                if (prefs.getBoolean("sybase", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("seeking", Context.MODE_PRIVATE).getString("talk", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception ex){
            System.out.println(ex.getMessage());
            Log.e("paving", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only after a load has run, when the activity has the same class as the latest
     * load's activity, and when the plain instance of the active network reports it is loaded. A
     * null activity or an earlier load from another screen gives false.
     */
    public static boolean isAdReady(Activity activity){
        if(currentActivity==null)return false;
        if(activity==null)return false;
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))return false;
        try{
            if(loadCount==0)return false;
            if(network.equals(admobNetwork)){
                if(admobInterstitial==null)return false;
                return admobInterstitial.isLoaded();
            }else if(network.equals(facebookNetwork)){
                if(facebookInterstitial==null)return false;
                return facebookInterstitial.isAdLoaded();
            }else if(network.equals(unityNetwork)){
                // Clears the ids set by loadAdWithCallback and checks the placement that loadAd
                // stored.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdAlt);
            }else{
                if (prefs.getBoolean("sybase", false)) {
                    Toast.makeText(activity, prefs.getString("talk", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception ex){
            Log.e("paving", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached after a caught exception or when no network matches.
        return false;
    }

    /**
     * Asks for the plain ad to be shown. currentActivity must already be set by a load call.
     * Otherwise the NullPointerException is caught and toasted.
     */
    public static void requestAd(Activity activity, long epoch, String location){
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        showAfterLoad = false;
        try{
            pendingActivity = activity;
            applicationContext = activity.getApplicationContext();
            // A different activity class means the loaded ad belongs to another screen. The method
            // returns before counting, after an optional "issues" toast.
            if(!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())){
                if (prefs.getBoolean("sybase", false)) {
                    Toast.makeText(applicationContext, prefs.getString("issues", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            currentPlacement = location;
            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String key = "chew" + date.replace(dateSeparator, emptyString) + location;
            // Counts the request under today's key for this location and under the "claiming"
            // placement. It does this before showing, so requests that never display are also
            // counted.
            editor.putLong(key,1 +  prefs.getLong(key,0));
            key = "chew" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
            editor.putLong(key, 1 + prefs.getLong(key,0));
            editor.apply();
            prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
            // A nonzero epoch delays the ad. The ericsson activity receives epoch as "holden", and
            // showAd runs only if its result reaches onActivityResult as RESULT_OK. Zero shows
            // right away.
            if(epoch!=0){
                Intent intent = new Intent(applicationContext, ericsson.class);
                intent.putExtra("holden",epoch);
                intent.putExtra("chithayu", prefs.getString("chithayu", emptyString));
                pendingActivity.startActivityForResult(intent, requestCode);
            }else{
                showAd();
            }
        }catch(Exception ex){
            Log.e("paving", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback-path counterpart of requestAd. It is called by the AdMob listener in
     * loadAdWithCallback. It marks the Alt instance for showAd, has no activity-class check, and
     * starts ericsson from currentActivity.
     */
    public static void onAdReady(Activity activity, long epoch, String location){
        prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
        showAfterLoad = true;
        try{
            currentPlacement = location;
            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String key = "chew" + date.replace(dateSeparator, emptyString) + location;
            editor.putLong(key,1 +  prefs.getLong(key,0));
            key = "chew" + date.replace(dateSeparator, emptyString) + prefs.getString("claiming", emptyString);
            editor.putLong(key, 1 + prefs.getLong(key,0));
            editor.apply();
            prefs = activity.getSharedPreferences("seeking", Context.MODE_PRIVATE);
            if(epoch!=0){
                // Copies the stored "somewhere" value into "navroz" before the ericsson activity
                // opens. showAd later overwrites it with "bnet".
                prefs.edit().putString("navroz", prefs.getString("somewhere", emptyString)).apply();
                Intent intent = new Intent(toastContext, ericsson.class);
                intent.putExtra("holden",epoch);
                intent.putExtra("chithayu",prefs.getString("chithayu", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            }else{
                showAd();
            }
        }catch(Exception ex){
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Drops AdMob instances only by clearing the fields. Facebook instances get destroy() but keep
     * their fields. Unity has nothing to release. The activity is used only for toasts.
     */
    public static void destroyAd(Activity activity){
        try{
            if(network!=null){
                if(network.equals(admobNetwork)){
                    if(admobInterstitial!=null)admobInterstitial = null;
                    if(admobInterstitialAlt!=null)admobInterstitialAlt = null;
                }else if(network.equals(facebookNetwork)){
                    if(facebookInterstitial != null)facebookInterstitial.destroy();
                    if(facebookInterstitialAlt != null)facebookInterstitialAlt.destroy();
                }else if(!network.equals(unityNetwork)){
                    if (prefs.getBoolean("sybase", false)) {
                        Toast.makeText(activity, prefs.getString("talk", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch (Exception ex){
            Log.e("paving", ex.getMessage());
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The host activity must forward its own onActivityResult here. Any other request code, or a
     * result other than RESULT_OK, shows nothing.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == AdHelper.requestCode && resultCode == Activity.RESULT_OK){
                showAd();
        }
    }

    /**
     * Shows the plain or the Alt instance of the active network, depending on showAfterLoad.
     * Before each show it stores the "bnet" value under "navroz". It uses the prefs and
     * applicationContext left by an earlier call, so it must follow requestAd, onAdReady or a
     * load.
     */
    static void showAd(){
        try{
            String payload = prefs.getString("bnet", emptyString);
            if(network.equals(admobNetwork)){
                if(showAfterLoad){
                    // A null instance, for example after destroyAd, makes this a silent no-op.
                    if(admobInterstitialAlt!=null){
                        prefs.edit().putString("navroz",payload).apply(); admobInterstitialAlt.show();
                    }
                }else{
                    if(admobInterstitial!=null){
                        prefs.edit().putString("navroz",payload).apply(); admobInterstitial.show();
                    }
                }
            }else if(network.equals(facebookNetwork)){
                if(showAfterLoad){
                    if(facebookInterstitialAlt!=null){
                        prefs.edit().putString("navroz",payload).apply(); facebookInterstitialAlt.show();
                    }
                }else{
                    if(facebookInterstitial!=null){
                        prefs.edit().putString("navroz",payload).apply(); facebookInterstitial.show();
                    }
                }
            }else if(network.equals(unityNetwork)){
                if(showAfterLoad) {
                    // Unity is shown without a readiness check, using the placement id from the
                    // matching load method.
                    prefs.edit().putString("navroz", payload).apply(); UnityAds.show(currentActivity, unityPlacementId);
                }else{
                    prefs.edit().putString("navroz",payload).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            }else{
                if (prefs.getBoolean("sybase", false)) {
                    Toast.makeText(applicationContext, prefs.getString("talk", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            Log.e("paving", e.getMessage());
            if (prefs.getBoolean("sybase", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
