package com.daltedex.module_pixelpaint;

import com.daltedex.module_pixelpaint.common.Constants;

public class EzParamUtils {

    /**
     * The zhuitou ad switch: on only when the experiment value is "true"; absent means off.
     */
    public static boolean isZhuiTouAd() {
        return "true".equals(PixelPaintExpEntry.getControllerValue(Constants.KEY_ZHUITOU_AD_OPEN));
    }
}
