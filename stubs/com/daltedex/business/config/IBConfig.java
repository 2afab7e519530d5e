// Stand-in for the sign-in/activation SDK's app config: the methods the app's BbaseConfigImpl answers.
package com.daltedex.business.config;

import com.android.utils.carrack.sdk.k;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IBConfig {
    String getAppName();

    k getIconAssist();

    String targetAppBuildTime();

    String getFeedBackEmailAddress();

    ArrayList<String> getEzalterAsapDiversions();

    Map<String, Object> getExtraActivateMetaData();

    Map<String, Object> getExtraUsageInfo();

    ArrayList<String> getValidPublicKey();

    boolean isVip();

    IRegionURL getPrivacyPolicyURL();

    IRegionURL getUserAgreementURL();

    String getLoginToken();

    HashMap<Integer, String> getBackupMediationConfigs();

    boolean useTokenV2();

    IBBasePolling getBBasePolling();

    boolean enableIconFeature();

    boolean riskSwitchControlFunctionEnabled();

    HashMap<Integer, String> getBackupFunctionConfigs();

    void allowPersonalizedUsageCollect(boolean isAllow);
}
