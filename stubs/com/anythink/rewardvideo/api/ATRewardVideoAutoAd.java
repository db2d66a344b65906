// Stand-in for AnyThink's auto-loading rewarded video: there is no ad network here, so each placement loads
// at once, and a shown ad plays through to its reward. A shown ad is used up; the next one loads after it
// on the main thread.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAutoAd {
    private static final Set<String> readyPlacements = new HashSet<>();
    private static ATRewardVideoAutoLoadListener loadListener;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        loadListener = listener;
        for (String placementId : placementIds) {
            load(placementId);
        }
    }

    private static void load(String placementId) {
        readyPlacements.add(placementId);
        loadListener.onRewardVideoAutoLoaded(placementId);
    }

    public static boolean isAdReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        readyPlacements.remove(placementId);
        ATAdInfo adInfo = new ATAdInfo(placementId);
        listener.onRewardedVideoAdPlayStart(adInfo);
        listener.onRewardedVideoAdPlayEnd(adInfo);
        listener.onReward(adInfo);
        listener.onRewardedVideoAdClosed(adInfo);
        new Handler(Looper.getMainLooper()).post(() -> load(placementId));
    }
}
