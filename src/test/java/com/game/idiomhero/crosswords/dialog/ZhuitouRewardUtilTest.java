/*
 * Checks the coupon, cash and coin toasts and the daily coupon limit, which holds only for the day
 * given by ServerTimeHelper. ZhuitouUtil and ZhuitouRewardUtil share one limit: a limit set
 * through either is seen by the other.
 */
package com.game.idiomhero.crosswords.dialog;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The reward toasts and the daily coupon limit of the server's day. */
@RunWith(RobolectricTestRunner.class)
public class ZhuitouRewardUtilTest {

    @Test
    public void toastsShowTitleAndAmount() {
        Context context = RuntimeEnvironment.getApplication();
        ZhuitouUtil.showToast(context, "打开成功", 2);
        assertEquals("打开成功+2枚", toast());
        ZhuitouRewardUtil.showCouponToast(context, "安装成功", 6);
        assertEquals("安装成功+6枚", toast());
        ZhuitouRewardUtil.showRewardToast(context, "安装成功", 150, true);
        // Cash of 150 shows as 1.5元; with false, 88 shows as 88 coins.
        assertEquals("安装成功+1.5元", toast());
        ZhuitouRewardUtil.showRewardToast(context, "打开成功", 88, false);
        assertEquals("打开成功+88金币", toast());
    }

    @Test
    public void dailyLimitHoldsOnlyForTheServerDay() {
        // Server time is in seconds, so the current milliseconds are divided by 1000.
        int now = (int) (System.currentTimeMillis() / 1000);
        ServerTimeHelper.setServerTime(now);
        assertFalse(ZhuitouRewardUtil.hasReachedDailyLimit());
        ZhuitouRewardUtil.markDailyLimitReached();
        assertTrue(ZhuitouUtil.isTodayLimit());
        // Moving server time a day ahead ends the limit for both utilities.
        ServerTimeHelper.setServerTime(now + 24 * 3600);
        assertFalse(ZhuitouRewardUtil.hasReachedDailyLimit());
        assertFalse(ZhuitouUtil.isTodayLimit());
        // A limit set through ZhuitouUtil is reported by ZhuitouRewardUtil as well.
        ZhuitouUtil.setTodayLimit();
        assertTrue(ZhuitouRewardUtil.hasReachedDailyLimit());
    }

    /**
     * Joins the title and amount texts from the custom toast view.
     */
    private static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(R.id.title)).getText() + "" + ((TextView) v.findViewById(R.id.coupon_num)).getText();
    }
}
