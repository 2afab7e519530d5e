/*
 * Keeps a per-day flag that the coupon limit was reached and shows long, centered toasts for
 * coupon, cash or coin rewards. The flag's preference key ends with the date taken from server
 * time, so each date has its own flag and a new date starts unset. Both toasts inflate the same
 * layout and set their text before they show it.
 */
package com.game.idiomhero.crosswords.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.matrix_crazygame.R;

public class ZhuitouRewardUtil {

    /**
     * Reads false for any date that was never marked. The key matches the one
     * markDailyLimitReached writes on the same date.
     */
    public static boolean hasReachedDailyLimit() {
        return PrefEssentialUtil.getKeyBoolean(
                "key_zhuitou_reward_coupon_daily_limit_" +
                        BenefitUtil.getDate(ServerTimeHelper.getServerTime()), false);
    }

    /**
     * Writes true under today's key. Keys for earlier dates stay stored and are not read again.
     */
    public static void markDailyLimitReached() {
        PrefEssentialUtil.setKey(
                "key_zhuitou_reward_coupon_daily_limit_" + BenefitUtil.getDate(ServerTimeHelper.getServerTime()),
                true);
    }

    /**
     * The count is shown as "+N枚". The reward icon is not set here, so it keeps its layout
     * default.
     */
    public static void showCouponToast(Context context, String title, int itemCoupon) {
        View toastLayout = LayoutInflater.from(context).inflate(
                R.layout.zhuitou_reward_coupon_toast, null);
        ((TextView) toastLayout.findViewById(android.support.compat.R.id.title)).setText(title);
        ((TextView) toastLayout.findViewById(R.id.coupon_num)).setText(
                String.format("+%s枚", itemCoupon));
        // A toast with a custom view needs its own Toast object and setView, not makeText.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * With showCash, numFen is shown in yuan with its fraction, so 150 shows as 1.5. Otherwise
     * numFen is shown unchanged as coins.
     */
    public static void showRewardToast(Context context, String title, int numFen,
            boolean showCash) {
        View toastLayout = LayoutInflater.from(context).inflate(
                R.layout.zhuitou_reward_coupon_toast, null);
        ((TextView) toastLayout.findViewById(android.support.compat.R.id.title)).setText(title);
        TextView couponNumView = toastLayout.findViewById(R.id.coupon_num);
        ImageView rewardIcon = toastLayout.findViewById(R.id.reward_iv);
        if (showCash) {
            rewardIcon.setImageResource(R.drawable.zhuitou_reward_cash_toast_ic);
            couponNumView.setText(
                    String.format("+%s元", CashFormatter.formatAmount(numFen / 100.0)));
        } else {
            rewardIcon.setImageResource(R.drawable.zhuitou_reward_coin_toast_ic);
            couponNumView.setText(
                    String.format("+%s金币", numFen));
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }

}
