package com.eldedor.android.mediation.impl.zhuiguang.monitor;

public final class MonitorParserFactory {
    public static final MonitorParserFactory INSTANCE = new MonitorParserFactory();

    private MonitorParserFactory() { }

    /**
     * 101 maps to PrimaryFieldExtractor and 107 to JsonFieldExtractor; any other id gets
     * NullJsonExtractor, whose lookups all return null.
     */
    public static FieldExtractor select(int function) {
        switch (function) {
            case 101: return PrimaryFieldExtractor.INSTANCE;
            case 107: return JsonFieldExtractor.INSTANCE;
            default: return NullJsonExtractor.INSTANCE;
        }
    }
}
