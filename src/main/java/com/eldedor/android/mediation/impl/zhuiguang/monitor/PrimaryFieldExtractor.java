package com.eldedor.android.mediation.impl.zhuiguang.monitor;

import org.json.JSONObject;

/**
 * 从单个JSONObject形式的广告数据中取字段
 */
public final class PrimaryFieldExtractor implements FieldExtractor {
    public static final PrimaryFieldExtractor INSTANCE = new PrimaryFieldExtractor();

    private PrimaryFieldExtractor() { }

    @Override
    public String extractId(Object content) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        if (!entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
            return null;
        }
        entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
        String string = entry != null ? entry.optString(com.game.matrix_crazygame.StringDecoder.decode("")) : null;
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }

    @Override
    public String extractName(Object content) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        if (!entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
            return null;
        }
        entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
        String string = entry != null ? entry.optString(com.game.matrix_crazygame.StringDecoder.decode("")) : null;
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }

    @Override
    public String extractUrl(Object content) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        if (!entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
            return null;
        }
        entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
        String string = entry != null ? entry.optString(com.game.matrix_crazygame.StringDecoder.decode("")) : null;
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }

    @Override
    public String getPackageName(Object content) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        if (!entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
            return null;
        }
        entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
        String string = entry != null ? entry.optString(com.game.matrix_crazygame.StringDecoder.decode("")) : null;
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }

    @Override
    public String getPlatformVersion(Object content) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        if (!entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
            return null;
        }
        entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
        String string = entry != null ? entry.optString(com.game.matrix_crazygame.StringDecoder.decode("")) : null;
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }

    @Override
    public String getRecordExtra(Object content) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        if (!entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
            return null;
        }
        entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
        String string = entry != null ? entry.optString(com.game.matrix_crazygame.StringDecoder.decode("")) : null;
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }
}
