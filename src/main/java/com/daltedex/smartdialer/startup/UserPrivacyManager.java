package com.daltedex.smartdialer.startup;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

public class UserPrivacyManager {
    private static final String KEY_USER_PRIVACY_ACCEPTED = "user_privacy_accepted";
    private static final UserPrivacyManager sInstance = new UserPrivacyManager();

    public static UserPrivacyManager getInstance() {
        return sInstance;
    }

    /**
     * Whether the user has accepted the privacy policy; false until then.
     */
    public boolean isHasAccepted() {
        return PrefEssentialUtil.getKeyBoolean(KEY_USER_PRIVACY_ACCEPTED, false);
    }
}
