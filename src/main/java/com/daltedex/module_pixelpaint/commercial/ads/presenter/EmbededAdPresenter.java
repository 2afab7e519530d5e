package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

/**
 * Asks the ad SDK for an embedded ad of one slot and answers through the listener.
 */
public class EmbededAdPresenter {
    private final int mTu;
    private IAdListener mListener;

    public EmbededAdPresenter(int tu) {
        mTu = tu;
    }

    public void showEmbededAd(AdContainer container, Object extra, IAdListener listener) {
        mListener = listener;
        MediationManager.requestMaterial(container.getContext(), mTu, new MediationManager.RequestCallback() {
            @Override
            public void onMaterial(IMaterial material) {
                if (mListener != null) {
                    mListener.onFetchAdSuccess(material);
                }
            }

            @Override
            public void onNoFill() {
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }
        });
    }

    /**
     * Drops the listener, so an answer that comes later is ignored.
     */
    public void onDestroy() {
        mListener = null;
    }
}
