package com.daltedex.module_pixelpaint.benefit.model;

/**
 * Coupon count in a server answer: the coupons just granted, or the user's total.
 */
public class CouponInfo {
    public int count;
}
