/*
 * Checks which FieldExtractor MonitorParserFactory.select returns for a platform id, and what each
 * extractor reads from a payload. With select, 101 reads values from a JSONObject, 107 from a
 * JSONArray, and 102 from neither. The read helper gathers all six getters so that one comparison
 * covers them. Every key here is the same empty string, so all six getters land on the same nested
 * value.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The extractor of a platform's payload; the JSON keys are hidden strings, so "" here. */
public class MonitorParserFactoryTest {
    /**
     * Six nulls, one per getter in read's order; this is what read returns when an extractor finds
     * nothing.
     */
    private static final List<String> NONE = Collections.nCopies(6, null);

    /**
     * Calls the six getters in a fixed order so that whole results can be compared as lists.
     */
    private static List<String> read(FieldExtractor e, Object content) {
        return Arrays.asList(e.extractId(content), e.extractName(content), e.extractUrl(content),
                e.getPackageName(content), e.getPlatformVersion(content), e.getRecordExtra(content));
    }

    private static JSONObject entry(String value) throws JSONException {
        // Builds {"": {"": value}}; since every key is empty, each getter reaches this one inner
        // value.
        return new JSONObject().put("", new JSONObject().put("", value));
    }

    @Test
    public void platformPicksTheExtractorOfItsPayload() throws JSONException {
        JSONObject object = entry("com.example.game");
        JSONArray array = new JSONArray().put(object);
        assertEquals(Collections.nCopies(6, "com.example.game"), read(MonitorParserFactory.select(101), object));
        assertEquals(Collections.nCopies(6, "com.example.game"), read(MonitorParserFactory.select(107), array));
        // Platform 102 gets an extractor that answers null for both payload shapes.
        assertEquals(NONE, read(MonitorParserFactory.select(102), object));
        assertEquals(NONE, read(MonitorParserFactory.select(102), array));
    }

    @Test
    public void extractorsAnswerNullForAnotherPayloadOrNoValue() throws JSONException {
        // PrimaryFieldExtractor gives nulls for an array, for a blank " " value, and for an object
        // without the key.
        assertEquals(NONE, read(PrimaryFieldExtractor.INSTANCE, new JSONArray().put(entry("a"))));
        assertEquals(NONE, read(PrimaryFieldExtractor.INSTANCE, entry(" ")));
        assertEquals(NONE, read(PrimaryFieldExtractor.INSTANCE, new JSONObject()));
        // JsonFieldExtractor gives nulls for a bare object and for an empty array.
        assertEquals(NONE, read(JsonFieldExtractor.INSTANCE, entry("a")));
        assertEquals(NONE, read(JsonFieldExtractor.INSTANCE, new JSONArray()));
        // the array's first entry with a value answers
        JSONArray array = new JSONArray().put("x").put(entry(" ")).put(entry("b")).put(entry("c"));
        // "x" is not an object and " " is blank, so both are skipped, and "b" is taken ahead of
        // "c".
        assertEquals(Collections.nCopies(6, "b"), read(JsonFieldExtractor.INSTANCE, array));
    }
}
