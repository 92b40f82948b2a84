/*
 * Stand-in for the com.fn.adsdk ad service, which can't be had here: no ad is served, so every load
 * reports an error to its listener.
 */
package com.fn.adsdk.multiple;

import android.app.Activity;

import com.fn.adsdk.common.listener.RewardVideoListener;

public class Ads {
    public static void loadRewardVideoAd(Activity activity, String adId, RewardVideoListener listener) {
        listener.onLoadError("no ad is served here", -1);
    }
}
