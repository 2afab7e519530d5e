// Stand-in for the sign-in/activation SDK's setting keys (names of its "settings" preferences).
package com.daltedex.business.config;

public enum SettingId {
    LAST_ACTIVATE_VERSION
}
