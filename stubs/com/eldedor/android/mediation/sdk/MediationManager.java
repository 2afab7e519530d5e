// Stand-in for the ad SDK: serves a slot the materials of the loader a run gives it; no loader, no fill.
package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.utility.MediationLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediationManager {
    public static boolean sDebugMode;
    public static Context sHostContext;

    private static final Map<Integer, LoadImpl> sLoaders = new HashMap<>();
    private static final Map<LoadImpl, RequestCallback> sWaiting = new HashMap<>();

    /** The answer to a request, on the main thread. */
    public interface RequestCallback {
        void onMaterial(IMaterial material);

        void onNoFill();
    }

    /** What a reward video reports, on the main thread. */
    public interface RewardVideoCallback {
        void onShow();

        void onReward();

        void onVideoComplete();

        void onClose();
    }

    private MediationManager() { }

    /**
     * Gives the slot the loader that serves it; null takes it away.
     */
    public static synchronized void setLoader(int slotId, LoadImpl loader) {
        if (loader == null) {
            sLoaders.remove(slotId);
        } else {
            sLoaders.put(slotId, loader);
        }
    }

    /**
     * Asks the slot's loader for materials and answers with the first one, or no fill.
     */
    public static void requestMaterial(Context context, int slotId, final RequestCallback callback) {
        LoadImpl loader;
        synchronized (MediationManager.class) {
            loader = sLoaders.get(slotId);
            if (loader != null) {
                sWaiting.put(loader, callback);
            }
        }
        if (sDebugMode) {
            MediationLogger.log(new FunctionTag(slotId), loader == null ? "no loader" : "request");
        }
        if (loader == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoFill();
                }
            });
            return;
        }
        loader.requestMediation(context, slotId);
    }

    /**
     * Called by a loader with what it loaded: the request waiting on it gets the first material.
     */
    public static void onMaterialsLoaded(LoadImpl loader, List<MaterialImpl> materials) {
        final RequestCallback callback;
        synchronized (MediationManager.class) {
            callback = sWaiting.remove(loader);
        }
        if (callback == null) {
            return;
        }
        final IMaterial material = materials == null || materials.isEmpty() ? null : materials.get(0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (material == null) {
                    callback.onNoFill();
                } else {
                    callback.onMaterial(material);
                }
            }
        });
    }

    /**
     * Plays the material as a reward video: there is no video, so it is shown, rewarded,
     * completed and closed at once.
     */
    public static void playRewardVideo(IMaterial material, final RewardVideoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onShow();
                callback.onReward();
                callback.onVideoComplete();
                callback.onClose();
            }
        });
    }
}
