/*
 * Stand-in for the com.fn.adsdk ad service, which can't be had here: the callbacks of a reward video.
 */
package com.fn.adsdk.common.listener;

public interface RewardVideoListener {
    void onAdShow();

    void onAdBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onLoadError(String s, int i);

    void onLoadSuccess();

    void onVideoCached();
}
