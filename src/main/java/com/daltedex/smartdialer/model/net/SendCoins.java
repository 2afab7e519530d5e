package com.daltedex.smartdialer.model.net;

/**
 * What a bubble granted: coins (fen when showCash) and coupons.
 */
public class SendCoins {
    public int coins;
    public boolean showCash;
    public int couponNum;
}
