package com.daltedex.smartdialer.gamecenter.model;

/**
 * One home page bubble. amount is coins, or fen when showCash; bubble 100 is the coupon bubble.
 */
public class HomeRedpacketBoombItem {
    public int bubbleId;
    public int amount;
    public boolean showCash;
}
