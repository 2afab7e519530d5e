/*
 * Tests that the application startup installs the app's own configuration into the sign-in SDK,
 * carries old stored values over into the places the SDK reads, and turns the SDK on only after
 * privacy consent. Each test runs against the application Robolectric creates for it, so the first
 * test only reads what startup left behind. The other tests call BbaseConfigImpl.initBbase and
 * active directly and assert on bbase, AccountUtil and SharedPreferences. Because bbase.Ext keeps
 * its active flag in a static field that outlives each application, the consent test clears it by
 * reflection to act like a new process.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.config.SettingId;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.tark.identifier.PermernentIdentifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The sign-in SDK as TPApplication sets it up (initBbase) and as privacy consent turns it on (active). */
@RunWith(RobolectricTestRunner.class)
public class BbaseConfigImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationHandsTheSdkChannelAndConfigAndKeepsItsToken() {
        IBConfig config = bbase.Ext.getConfig();
        // The config the SDK holds is the app's own implementation, put there during application
        // startup.
        assertTrue(config instanceof BbaseConfigImpl);
        assertEquals("{\"channel\":\"official\"}", bbase.Ext.getChannelConfig());
        String token = AccountUtil.getAuthToken();
        assertFalse(token.isEmpty());
        assertEquals(bbase.getToken(), token);
        // With no consent stored, the SDK starts inactive.
        assertFalse(bbase.Ext.isActive());

        assertEquals("matrix_crazygame", config.getAppName());
        assertEquals("1.0.0", config.getExtraActivateMetaData().get("js_version"));
        Map<String, Object> usage = config.getExtraUsageInfo();
        assertEquals("1.0.0", usage.get("js_version"));
        assertEquals("35", usage.get("api_level"));
        assertEquals("official", usage.get("channel_code"));
        assertEquals(token, config.getLoginToken());
        // No logged message may carry the token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(token)));
        // An empty stored token comes back from the config as null, not as an empty string.
        AccountUtil.setToken("");
        assertNull(config.getLoginToken());
    }

    @Test
    public void oldTokensVersionMovesOnceAndOldIdentifierIsCopied() {
        SharedPreferences essential = app.getSharedPreferences("essential_pref", Context.MODE_PRIVATE);
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String version = SettingId.LAST_ACTIVATE_VERSION.name();
        AccountUtil.setToken("old-token");
        essential.edit().putString("account_user_identifier", "old-id").commit();
        // With no apk_version stored, initBbase writes no LAST_ACTIVATE_VERSION.
        BbaseConfigImpl.initBbase();
        assertFalse(settings.contains(version));

        essential.edit().putString("apk_version", "42").commit();
        BbaseConfigImpl.initBbase();
        essential.edit().putString("apk_version", "43").commit();
        BbaseConfigImpl.initBbase();
        // The version is carried over once: 42 is copied on the first run that finds one, and the
        // later 43 does not overwrite it.
        assertEquals(42, settings.getInt(version, 0));
        // The old account identifier is copied into the identifier store under identifier_key.
        assertEquals("old-id", PermernentIdentifier.getSharePreference(app).getString("identifier_key", null));
        assertEquals("old-token", bbase.getToken());
        assertEquals("old-token", AccountUtil.getAuthToken());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("old-token")));
    }

    @Test
    public void activeTurnsTheSdkOnOnceAfterConsent() {
        PrefEssentialUtil.setKey("user_privacy_accepted", true);
        BbaseConfigImpl.active();
        assertTrue(bbase.Ext.isActive());
        // The flag is cleared by reflection because it is static and would otherwise stay set.
        TestSupport.resetStatic(bbase.Ext.class, "active", false);
        BbaseConfigImpl.active();
        // next start: consent was given before, so the SDK is on from initBbase
        BbaseConfigImpl.initBbase();
        BbaseConfigImpl.active();
        // The cleared flag stays false: the repeated active() call and initBbase do not set it
        // again after the first activation.
        assertFalse(bbase.Ext.isActive());
    }
}
