/*
 * An embedded ad material that keeps its slot config for getConfig. It passes fixed empty values
 * to the base constructor.
 */
package com.eldedor.android.mediation.impl.zhuiguang;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

/**
 * 追光广告素材。内容本应来自监控库的记录，记录所用的字符串被隐藏，这里的标题、包名、图标都为空。
 */
public class ZhuiguangMaterial extends EmbeddedMaterialImpl {
    private final ZhuiguangConfig config;

    public ZhuiguangMaterial(ZhuiguangConfig config) {
        super("", "", "", 0);
        this.config = config;
    }

    public ZhuiguangConfig getConfig() {
        return config;
    }
}
