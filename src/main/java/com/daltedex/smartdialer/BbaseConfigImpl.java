/*
 * Supplies app-specific configuration to the bbase SDK and runs its start-up. Most IBConfig
 * getters return null or false, and the rest take values from manifest meta info, the channel code
 * and the account token. initBbase first resets the "bbase_sdk_active" preference from the privacy
 * consent state, then moves the legacy token version and identifier into the SDK's preferences. It
 * then initializes the SDK and copies the SDK token back into AccountUtil. active() finishes
 * initialization after consent and relies on that preference, so it is only meaningful after
 * initBbase.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.utils.carrack.sdk.k;
import com.daltedex.base.tplog.TLog;
import com.daltedex.business.base.ChannelConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.config.SettingId;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.tark.identifier.PermernentIdentifier;
import com.daltedex.tark.privacy.IRegionURL;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BbaseConfigImpl implements IBConfig {
    @Override
    public String getAppName() {
        // The app name reported to the SDK comes from manifest meta info, not from a fixed string.
        return ManifestMetaInfoUtil.getEdenActiveCode(TPApplication.getAppContext());
    }

    @Override
    public k getIconAssist() {
        return null;
    }

    @Override
    public String targetAppBuildTime() {
        return "2021-01-05 21:27:26";
    }

    @Override
    public String getFeedBackEmailAddress() {
        return null;
    }

    @Override
    public ArrayList<String> getEzalterAsapDiversions() {
        return null;
    }

    /**
     * The activation metadata and the usage info below both carry the same js_version value; usage
     * info also adds the API level and channel code.
     */
    @Override
    public Map<String, Object> getExtraActivateMetaData() {
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("js_version", ManifestMetaInfoUtil.getJsVersion(TPApplication.getAppContext()));
        return metaData;
    }

    @Override
    public Map<String, Object> getExtraUsageInfo() {
        Map<String, Object> usageInfo = new HashMap<>();
        usageInfo.put("js_version", ManifestMetaInfoUtil.getJsVersion(TPApplication.getAppContext()));
        usageInfo.put("api_level", Build.VERSION.SDK_INT + "");
        usageInfo.put("channel_code", ChannelCodeUtils.getChannelCode(TPApplication.getAppContext()));
        return usageInfo;
    }

    @Override
    public ArrayList<String> getValidPublicKey() {
        return null;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public IRegionURL getPrivacyPolicyURL() {
        return null;
    }

    @Override
    public IRegionURL getUserAgreementURL() {
        return null;
    }

    @Override
    public String getLoginToken() {
        // An empty token is reported as null, so the SDK sees one form of "no token".
        String token = AccountUtil.getAuthToken();
        TLog.e("bbase-token", "getLoginToken empty:" + TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {
            return token;
        } else {
            return null;
        }
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return null;
    }

    @Override
    public boolean useTokenV2() {
        return false;
    }

    @Override
    public IBBasePolling getBBasePolling() {
        return null;
    }

    @Override
    public boolean enableIconFeature() {
        return false;
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return false;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return null;
    }

    @Override
    public void allowPersonalizedUsageCollect(boolean isAllow) {

    }

    public static void initBbase() {
        // The flag is forced to false first, so a value left from an earlier run cannot survive.
        // It ends up true only when consent was already given at this start-up.
        PrefEssentialUtil.setKey("bbase_sdk_active", false);
        Application application = (Application) TPApplication.getAppContext();
        boolean hasAccepted = UserPrivacyManager.getInstance().isHasAccepted();
        if (hasAccepted) {
            PrefEssentialUtil.setKey("bbase_sdk_active", true);
        }
        String oldToken = AccountUtil.getAuthToken();
        String oldVersion = PrefEssentialUtil.getKeyString("apk_version", "");
        boolean bbaseTokenInit = PrefEssentialUtil.getKeyBoolean("bbase_token_init", false);
        TLog.e("bbase-token", "oldtoken empty:" + TextUtils.isEmpty(oldToken) + " oldVersion:" + oldVersion + " bbaseTokenInit:" + bbaseTokenInit);
        Log.i("LOGIN", String.format("oldToken empty: %s, oldVersion: %s, bbsaeTokenInit: %s", TextUtils.isEmpty(oldToken), oldVersion, bbaseTokenInit));
        // Migration runs at most once per install, and only when a legacy token and stored apk
        // version both exist. The version is written as LAST_ACTIVATE_VERSION into the "settings"
        // preferences, and "bbase_token_init" blocks a repeat.
        if (!TextUtils.isEmpty(oldToken) && !TextUtils.isEmpty(oldVersion) && !bbaseTokenInit) {
            SharedPreferences prefs = application.getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(SettingId.LAST_ACTIVATE_VERSION.name(), Integer.valueOf(oldVersion));
            editor.commit();
            PrefEssentialUtil.setKey("bbase_token_init", true);
        }
        String oldIdentifier = AccountUtil.getUserIdentifier();
        TLog.d("bbase-identifierOld", oldIdentifier);
        // Unlike the token step, this copy has no guard flag and rewrites "identifier_key" on
        // every start-up whenever a legacy identifier exists.
        if (!TextUtils.isEmpty(oldIdentifier)) {
            SharedPreferences prefs = PermernentIdentifier.getSharePreference(application);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("identifier_key", oldIdentifier);
            editor.commit();
        }
        // Both literals are equal, so this always passes false.
        bbase.Ext.setDebug(!TextUtils.equals("release", "release"));
        ChannelConfig channelConfig = new ChannelConfig();
        String channelCode = ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
        TLog.i(BbaseConfigImpl.class, "channelcode : "+channelCode);
        channelConfig.setChannel(channelCode);
        // The channel code is passed to the SDK as a ChannelConfig serialized to JSON with Gson.
        bbase.Ext.setChannelConfig((new Gson()).toJson(channelConfig));
        bbase.Ext.initBBaseApp(application, new BbaseConfigImpl());
        // The SDK is told the consent state captured above, before the widget initialization
        // starts.
        bbase.setPrivacyPolicyState(hasAccepted);
        bbase.Ext.initBBaseWidgets(new bbase.OnBBaseInitOKCallBack() {
            @Override
            public void initSuccess() {
                Log.i("LOGIN", String.format("application init bbase token empty: %s", TextUtils.isEmpty(bbase.getToken())));
                // On success the SDK's token replaces the account token, so later getLoginToken
                // calls return it.
                AccountUtil.setToken(bbase.getToken());
            }

            @Override
            public void initFail() {

            }
        });
    }

    public static void active() {
        // Runs the post-consent initialization only if initBbase did not already find consent.
        // Setting the flag afterwards makes repeat calls do nothing.
        if (!PrefEssentialUtil.getKeyBoolean("bbase_sdk_active", false)) {
            bbase.setPrivacyPolicyState(true);
            bbase.Ext.initAfterPrivacyPolicyAccepted();
            PrefEssentialUtil.setKey("bbase_sdk_active", true);
        }
    }

}
