/*
 * Contract for pulling an id, a name, a URL, a package name, a platform version and extra text out
 * of a payload passed as a plain Object; MonitorParserFactory picks the implementation by function
 * id.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

public interface FieldExtractor {
    String extractId(Object content);
    String extractName(Object content);
    String extractUrl(Object content);
    String getPackageName(Object content);
    String getPlatformVersion(Object content);
    String getRecordExtra(Object content);
}
