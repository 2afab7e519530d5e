/*
 * Drives one reward video. startRewardAD shows the optional loading dialog and requests material
 * for the slot. On a fill it reports success, then plays the video and relays show, reward,
 * completion and close to the listener; on no fill it reports failure. Either answer closes the
 * loading dialog. Every callback checks the listener first, so onDestroy cuts the caller off from
 * answers that arrive later. setLoadingDialog must be called before startRewardAD for the dialog
 * to appear.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.Collections;
import java.util.List;

/**
 * Loads a reward video of one slot from the ad SDK, plays it and reports through the listener.
 */
public class RewardAdPresenter {
    private final Context mContext;
    private final int mTu;
    /**
     * Set to null by onDestroy; every SDK callback checks it before use.
     */
    private IRewardPopListener mListener;
    /**
     * Optional; when null, no loading UI is shown or dismissed.
     */
    private Dialog mLoadingDialog;
    // Whether coupons are fetched right after the reward; kept for the caller.
    private boolean mAutoGetCoupon;

    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
    }

    /**
     * Shown while the ad loads, dismissed when the answer comes.
     */
    public void setLoadingDialog(Dialog dialog) {
        mLoadingDialog = dialog;
    }

    public void setAutoGetCoupon(boolean autoGetCoupon) {
        mAutoGetCoupon = autoGetCoupon;
    }

    public void startRewardAD(Object extra) {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        MediationManager.requestMaterial(mContext, mTu, new MediationManager.RequestCallback() {
            @Override
            public void onMaterial(IMaterial material) {
                // Runs before the listener check, so the dialog still closes on an answer that
                // arrives after onDestroy.
                dismissLoading();
                if (mListener == null) {
                    return;
                }
                mListener.onFetchAdSuccess(material);
                // Playback starts only while a listener is attached; after onDestroy the material
                // is neither reported nor played.
                playVideo(material);
            }

            @Override
            public void onNoFill() {
                dismissLoading();
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }
        });
    }

    private void playVideo(IMaterial material) {
        // One list, holding just this material, is shared by onReward and onAdClose, so the caller
        // sees the same ad in both.
        final List<Object> adObjects = Collections.<Object>singletonList(material);
        MediationManager.playRewardVideo(material, new MediationManager.RewardVideoCallback() {
            @Override
            public void onShow() {
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }

            @Override
            public void onReward() {
                if (mListener != null) {
                    mListener.onReward(adObjects);
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
            }

            @Override
            public void onClose() {
                if (mListener != null) {
                    mListener.onAdClose(adObjects);
                }
            }
        });
    }

    private void dismissLoading() {
        // The isShowing check skips a dialog that was never shown or is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog and drops the listener, so later answers are ignored.
     */
    public void onDestroy() {
        dismissLoading();
        mListener = null;
    }
}
