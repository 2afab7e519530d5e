/*
 * Reads and writes the account token and user identifier through PrefEssentialUtil, so BaseUtil's
 * app context must already be set.
 */
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

/**
 * The signed-in user's token and identifier, kept in preferences. Both are "" until set.
 */
public class AccountUtil {
    private static final String KEY_AUTH_TOKEN = "account_auth_token";
    private static final String KEY_USER_IDENTIFIER = "account_user_identifier";

    public static String getAuthToken() {
        return PrefEssentialUtil.getKeyString(KEY_AUTH_TOKEN, "");
    }

    /**
     * Passing null removes the key, after which getAuthToken returns "" again.
     */
    public static void setToken(String token) {
        PrefEssentialUtil.setKey(KEY_AUTH_TOKEN, token);
    }

    public static String getUserIdentifier() {
        return PrefEssentialUtil.getKeyString(KEY_USER_IDENTIFIER, "");
    }
}
