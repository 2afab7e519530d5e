/*
 * Runs a ZhuiguangLoader through MediationManager the way a slot request does, then checks what it
 * loads and what it serves. The anonymous subclass records each batch passed to onLoadSucceed
 * before handing it on. That lets the test compare the loader's own output with the material the
 * request callback receives.
 */
package com.eldedor.android.mediation.impl.zhuiguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The loader as the ad SDK runs it for a slot's request. */
@RunWith(RobolectricTestRunner.class)
public class ZhuiguangLoaderTest {
    private static final int SLOT = 1118;

    @After
    public void tearDown() {
        // Clearing the slot's loader after each test keeps this registration from reaching later
        // tests that go through the static MediationManager calls.
        MediationManager.setLoader(SLOT, null);
    }

    @Test
    public void requestServesOneZhuiguangMaterialWithoutTimeOut() {
        List<List<MaterialImpl>> loads = new ArrayList<>();
        // The override only observes: it keeps the batch and then calls super, so the normal
        // delivery to the request still happens.
        ZhuiguangLoader loader = new ZhuiguangLoader(SLOT, "zhuiguang", null) {
            @Override
            public void onLoadSucceed(List<MaterialImpl> materials) {
                loads.add(materials);
                super.onLoadSucceed(materials);
            }
        };
        MediationManager.setLoader(SLOT, loader);
        List<IMaterial> served = new ArrayList<>();
        MediationManager.requestMaterial(RuntimeEnvironment.getApplication(), SLOT, new MediationManager.RequestCallback() {
            @Override
            public void onMaterial(IMaterial material) {
                served.add(material);
            }

            @Override
            public void onNoFill() {
            }
        });
        // Runs the main-thread work the request queued, so the load and the callback have both
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loads.size());
        assertEquals(1, loads.get(0).size());
        // The one loaded material is a ZhuiguangMaterial with sequence 0.
        ZhuiguangMaterial material = (ZhuiguangMaterial) loads.get(0).get(0);
        assertEquals(0, material.sequence);
        assertEquals(1, served.size());
        // The served material is the very object the loader produced, not a copy.
        assertSame(material, served.get(0));
        // For slot 1118 the loader reports SSP id 118. It supports no timeout and gives a maximum
        // wait of 0.
        assertEquals(118, loader.getSSPId());
        assertFalse(loader.supportTimeOut());
        assertEquals(0L, loader.getMaxTimeOutTime());
    }
}
