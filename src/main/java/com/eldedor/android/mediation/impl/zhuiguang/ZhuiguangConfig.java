/*
 * Immutable ad slot settings made by a builder: each setter returns the builder so calls can be
 * chained, and build copies the key and activity into a new config. A field left unset stays null,
 * and changing the builder later does not affect configs already built.
 */
package com.eldedor.android.mediation.impl.zhuiguang;

import android.app.Activity;

/**
 * 追光广告位的配置：广告位key和展示用的Activity
 */
public class ZhuiguangConfig {
    private final String key;
    private final Activity activity;

    private ZhuiguangConfig(Builder builder) {
        this.key = builder.key;
        this.activity = builder.activity;
    }

    public String getKey() {
        return key;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Builder {
        private String key;
        private Activity activity;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ZhuiguangConfig build() {
            return new ZhuiguangConfig(this);
        }
    }
}
