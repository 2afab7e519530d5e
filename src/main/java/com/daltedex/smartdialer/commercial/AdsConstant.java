package com.daltedex.smartdialer.commercial;

import com.daltedex.module_pixelpaint.common.Constants;

/**
 * Ad slot ids of the home page and the coupon center: tuPrefix + offset, as in Constants.
 */
public class AdsConstant {
    public static final int AD_ZHUITOU_PASS_GAME_TU = Constants.AD_ZHITOU_PASS_GAME_TU;

    public static final int AD_ZHUITOU_HOME_REDPACKET_BOOMB_TU = Constants.MATRIX_TU_PREFIX + 71;

    public static final int AD_ZHUITOU_COUPON_CENTER_TU = Constants.MATRIX_TU_PREFIX + 72;

    public static final int AD_HOME_REDPACKET_BOOMB_REWARD_TU = Constants.MATRIX_TU_PREFIX + 73;
}
