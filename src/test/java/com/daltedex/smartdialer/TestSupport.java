package com.daltedex.smartdialer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.appserver.AppServer;
import com.daltedex.dialer.base.ClickUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: a fresh stub server that the app's base URL setting points at, a wait that runs
 * the main looper until the app has taken the server's answer, and the reset of static state that
 * outlives a test's application.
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
}
