/*
 * Reads values out of a payload that is a JSONArray of JSONObject entries. Each lookup scans the
 * entries in order, finds a nested object under one key and returns the first non-blank string
 * under a second key inside it. The three extract methods write this scan out inline, while the
 * three getters hand it to field. A payload that is not a JSONArray yields null, and so does an
 * array in which no entry has a usable value.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonFieldExtractor implements FieldExtractor {
    /**
     * Holds no state, so one shared instance serves every caller, and the private constructor
     * keeps it the only instance.
     */
    public static final JsonFieldExtractor INSTANCE = new JsonFieldExtractor();

    private JsonFieldExtractor() { }

    @Override
    public String extractId(Object content) {
        // A payload of any other type, null included, fails the instanceof test and gives null.
        if (!(content instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) content;
        int until = array.length();
        // The loop runs i from 0 up to and including until; at i == until, opt returns null for
        // the out-of-range index, so that last pass matches nothing and the method returns null.
        int i = 0;
        if (until < 0) {
            return null;
        }
        String string;
        while (true) {
            Object item = array.opt(i);
            // Entries that are not JSONObjects, such as plain strings or nested arrays, are passed
            // over.
            if (item instanceof JSONObject) {
                JSONObject entry = (JSONObject) item;
                if (entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
                    // optJSONObject gives null when the value under the key is not an object, and
                    // that sends string to null below.
                    entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
                    if (entry != null) {
                        // optString gives empty text when the field is missing, which the blank
                        // check rejects, so the scan goes on to the next entry.
                        string = entry.optString(com.game.matrix_crazygame.StringDecoder.decode(""));
                    } else {
                        string = null;
                    }
                    // Example: if the first entry holds "  " and the second "a1", the blank value
                    // is skipped and "a1" is returned from the second entry.
                    if (!(string == null || kotlin.text.StringsKt.isBlank(string))) {
                        return string;
                    }
                }
            }
            if (i == until) {
                return null;
            }
            i++;
        }
    }

    @Override
    public String extractName(Object content) {
        // Runs the same scan as extractId, with its own pair of keys.
        if (!(content instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) content;
        int until = array.length();
        int i = 0;
        if (until < 0) {
            return null;
        }
        String string;
        while (true) {
            Object item = array.opt(i);
            if (item instanceof JSONObject) {
                JSONObject entry = (JSONObject) item;
                if (entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
                    entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
                    if (entry != null) {
                        string = entry.optString(com.game.matrix_crazygame.StringDecoder.decode(""));
                    } else {
                        string = null;
                    }
                    if (!(string == null || kotlin.text.StringsKt.isBlank(string))) {
                        return string;
                    }
                }
            }
            if (i == until) {
                return null;
            }
            i++;
        }
    }

    @Override
    public String extractUrl(Object content) {
        // Runs the same scan as extractId, with its own pair of keys.
        if (!(content instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) content;
        int until = array.length();
        int i = 0;
        if (until < 0) {
            return null;
        }
        String string;
        while (true) {
            Object item = array.opt(i);
            if (item instanceof JSONObject) {
                JSONObject entry = (JSONObject) item;
                if (entry.has(com.game.matrix_crazygame.StringDecoder.decode(""))) {
                    entry = entry.optJSONObject(com.game.matrix_crazygame.StringDecoder.decode(""));
                    if (entry != null) {
                        string = entry.optString(com.game.matrix_crazygame.StringDecoder.decode(""));
                    } else {
                        string = null;
                    }
                    if (!(string == null || kotlin.text.StringsKt.isBlank(string))) {
                        return string;
                    }
                }
            }
            if (i == until) {
                return null;
            }
            i++;
        }
    }

    @Override
    public String getPackageName(Object content) {
        // Hands the first-non-blank scan to field, with the object key and field key for the
        // package name.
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
     * The first non-blank text of fieldKey inside the object under objectKey of an entry of the
     * array; null for another payload type or when no entry has one.
     */
    private static String field(Object content, String objectKey, String fieldKey) {
        if (!(content instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) content;
        // The loop stops after the last entry, and an empty array returns null without a single
        // pass.
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONObject && ((JSONObject) item).has(objectKey)) {
                JSONObject entry = ((JSONObject) item).optJSONObject(objectKey);
                // A key whose value is not an object gives null here, and that entry is skipped
                // just like one whose field is blank.
                String string = entry != null ? entry.optString(fieldKey) : null;
                if (!(string == null || kotlin.text.StringsKt.isBlank(string))) {
                    return string;
                }
            }
        }
        return null;
    }
}
