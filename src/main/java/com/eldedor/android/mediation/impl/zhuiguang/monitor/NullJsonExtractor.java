/*
 * Fallback extractor whose six methods return null for any payload. Callers can treat an
 * unsupported function like a payload with no values, without a separate check for a missing
 * extractor.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

public final class NullJsonExtractor implements FieldExtractor {
    public static final NullJsonExtractor INSTANCE = new NullJsonExtractor();

    private NullJsonExtractor() { }

    @Override
    public String extractId(Object content) {
        return null;
    }

    @Override
    public String extractName(Object content) {
        return null;
    }

    @Override
    public String extractUrl(Object content) {
        return null;
    }

    @Override
    public String getPackageName(Object content) {
        return null;
    }

    @Override
    public String getPlatformVersion(Object content) {
        return null;
    }

    @Override
    public String getRecordExtra(Object content) {
        return null;
    }
}
