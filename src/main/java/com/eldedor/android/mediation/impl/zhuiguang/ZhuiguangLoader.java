/*
 * Answers a mediation request at once, without waiting on any callback: it builds one
 * ZhuiguangMaterial from a config with a fixed key and no activity, puts it in a new list and
 * reports success before returning. Since the result is ready before the method ends, the loader
 * reports no timeout support, a zero maximum timeout and no eCPM updates.
 */
package com.eldedor.android.mediation.impl.zhuiguang;

import android.content.Context;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.ArrayList;

public class ZhuiguangLoader extends LoadImpl {
    public ZhuiguangLoader(int function, String funcName, IMaterialLoaderType loaderType) {
        super(function, funcName, loaderType);
    }

    @Override
    public void requestMediation(Context context, int mediationPosId) {
        ArrayList<MaterialImpl> result = new ArrayList<>();
        ZhuiguangConfig config = new ZhuiguangConfig.Builder()
                .setKey(com.game.matrix_crazygame.StringDecoder.decode("Ow8G"))
                .setActivity(null)
                .build();
        EmbeddedMaterialImpl frameworkMaterial = new ZhuiguangMaterial(config);
        // The sequence is the list size taken before the add, so the single material always gets
        // 0.
        frameworkMaterial.sequence = result.size();
        result.add(frameworkMaterial);
        this.onLoadSucceed(result);
    }

    @Override
    public boolean supportTimeOut() {
        // No timeout is needed because requestMediation has already called onLoadSucceed by the
        // time it returns.
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0L;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    @Override
    public int getSSPId() {
        return 118;
    }
}
