// Stand-in for the Unity Ads service (com.unity3d.ads), not the real SDK: the callbacks AdHelper overrides.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);
    void onUnityAdsStart(String placementId);
    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);
    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
