// Stand-in for the ad SDK: a loader that fetches the materials of a slot.
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.List;

public abstract class LoadImpl {
    protected final int function;
    protected final String funcName;
    protected final IMaterialLoaderType loaderType;

    public LoadImpl(int function, String funcName, IMaterialLoaderType loaderType) {
        this.function = function;
        this.funcName = funcName;
        this.loaderType = loaderType;
    }

    /**
     * Fetches the materials of the slot and hands them to onLoadSucceed.
     */
    public abstract void requestMediation(Context context, int mediationPosId);

    public boolean supportTimeOut() {
        return false;
    }

    public void onTimeOut() {
    }

    public long getMaxTimeOutTime() {
        return 0L;
    }

    public boolean supportEcpmUpdate() {
        return false;
    }

    public int getSSPId() {
        return 0;
    }

    /**
     * Hands the loaded materials to the request waiting on this loader.
     */
    public void onLoadSucceed(List<MaterialImpl> materials) {
        MediationManager.onMaterialsLoaded(this, materials);
    }
}
