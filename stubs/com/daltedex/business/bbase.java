// Stand-in for the sign-in/activation SDK (bbase): keeps the config, channel and privacy state it is
// handed, hands out the app's login token (or a new one of its own) and marks itself active once the
// privacy policy is accepted.
package com.daltedex.business;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.config.IBConfig;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.UUID;

public class bbase {
    private static final String TAG = "bbase";

    private static boolean privacyPolicyAccepted;
    private static String token;

    public static void setPrivacyPolicyState(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public static String getToken() {
        return token;
    }

    public static class Ext {
        private static boolean debug;
        private static String channelConfig;
        private static IBConfig config;
        private static boolean active;

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }

        public static void setChannelConfig(String json) {
            channelConfig = json;
        }

        /**
         * Keeps the config; the ad SDK it brings up runs in the app's context.
         */
        public static void initBBaseApp(Application app, IBConfig ibConfig) {
            config = ibConfig;
            MediationManager.sHostContext = app;
        }

        /**
         * Answers at once: the token is the config's login token when it has one, else a new
         * random token that is kept for the next calls.
         */
        public static void initBBaseWidgets(OnBBaseInitOKCallBack callBack) {
            String loginToken = config != null ? config.getLoginToken() : null;
            if (!TextUtils.isEmpty(loginToken)) {
                token = loginToken;
            } else if (TextUtils.isEmpty(token)) {
                token = UUID.randomUUID().toString();
            }
            if (debug) {
                Log.d(TAG, "init token: " + token + " privacy accepted: " + privacyPolicyAccepted);
            }
            callBack.initSuccess();
        }

        public static void initAfterPrivacyPolicyAccepted() {
            active = true;
        }

        // Read by tests: what the app handed the SDK.
        public static IBConfig getConfig() {
            return config;
        }

        public static String getChannelConfig() {
            return channelConfig;
        }

        public static boolean isActive() {
            return active;
        }
    }

    public interface OnBBaseInitOKCallBack {
        void initSuccess();

        void initFail();
    }
}
