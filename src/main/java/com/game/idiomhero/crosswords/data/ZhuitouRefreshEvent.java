package com.game.idiomhero.crosswords.data;

/**
 * Posted on RxBus after a zhuitou ad coupon is granted.
 */
public class ZhuitouRefreshEvent {
}
