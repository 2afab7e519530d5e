package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

/**
 * Answers of an embedded ad request.
 */
public interface IAdListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    void onAdDisable();

    void onAdClick();
}
