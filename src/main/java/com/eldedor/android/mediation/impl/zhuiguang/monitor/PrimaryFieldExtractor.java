/*
 * Extracts fields from ad data that arrives as a single JSONObject. Each extractor method reads
 * one text field from a nested object, with both the object key and the field key passed through
 * StringDecoder. Every method goes through field, so content that is not a JSONObject, a missing
 * entry or a blank value gives null. The class is a stateless singleton reached through INSTANCE.
 */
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
        return field(content, com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    @Override
    public String extractName(Object content) {
        return field(content, com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    @Override
    public String extractUrl(Object content) {
        return field(content, com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    @Override
    public String getPackageName(Object content) {
        return field(content, com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    @Override
    public String getPlatformVersion(Object content) {
        return field(content, com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    @Override
    public String getRecordExtra(Object content) {
        return field(content, com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    /**
     * The text of fieldKey inside the object under objectKey; null for another payload type or a
     * blank value.
     */
    private static String field(Object content, String objectKey, String fieldKey) {
        if (!(content instanceof JSONObject)) {
            return null;
        }
        JSONObject entry = (JSONObject) content;
        // has only guards against a missing key. optJSONObject below also returns null when the
        // key holds something that is not an object, and the null check on entry covers that case.
        if (!entry.has(objectKey)) {
            return null;
        }
        entry = entry.optJSONObject(objectKey);
        String string = entry != null ? entry.optString(fieldKey) : null;
        // optString returns an empty string for a missing field, and isBlank turns that, and text
        // of only whitespace, into null, so callers get a single value meaning absent.
        return string == null || kotlin.text.StringsKt.isBlank(string) ? null : string;
    }
}
