package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * Answers of a reward video request, and what the video reports while it plays.
 */
public interface IRewardPopListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    void onAdShow();

    void onAdDisable();

    void onAdClick();

    void onReward(List<Object> adObjects);

    void onVideoComplete();

    void onAdClose(List<Object> adObjects);
}
