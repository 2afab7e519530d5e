package com.daltedex.smartdialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.daltedex.appserver.AppServer;
import com.daltedex.dialer.base.ClickUtils;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: a fresh stub server that the app's base URL setting points at, a wait that runs
 * the main looper until the app has taken the server's answer, the reset of static state that
 * outlives a test's application, and what a run sets up on the device: an ad the ad stand-in
 * serves, an experiment value, an installed app.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static AppServer startServer() throws IOException {
        AppServer server = AppServer.start(0);
        System.setProperty("app.server.host", server.baseUrl());
        resetStatic(ClickUtils.class, "sLastClickTime", -1000L);
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void resetStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The ad stand-in serves the slot one material: media type 0 download, 1 open. */
    public static void serveAd(int slot, String appName, String packageName, String iconUrl, int mediaType) {
        MediationManager.setLoader(slot, new LoadImpl(slot, "test", null) {
            @Override
            public void requestMediation(Context context, int mediationPosId) {
                onLoadSucceed(Collections.singletonList(new EmbeddedMaterialImpl(appName, packageName, iconUrl, mediaType)));
            }
        });
    }

    public static void setControllerValue(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("controller_values", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
