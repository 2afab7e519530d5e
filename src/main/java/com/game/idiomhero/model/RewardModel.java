package com.game.idiomhero.model;

/**
 * A reward to show: coinCount is fen when isRedPacket, else coins.
 */
public class RewardModel {
    public int coinCount;
    public boolean isRedPacket;
    public int couponCount;
}
