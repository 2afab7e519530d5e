/*
 * Tracks a once-per-day coupon limit, shows a coupon reward toast, and reads coupon reward sizes
 * from remote controller values. The daily flag lives in preferences under a key ending with the
 * current server date, so setTodayLimit marks only that date and isTodayLimit reads false again
 * once the date changes. The two count getters parse controller strings and fall back to fixed
 * defaults.
 */
package com.daltedex.module_pixelpaint.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;

public class ZhuitouUtil {
    public static final String TAG = "zhuitou";

    private static final String KEY_COUPON_LIMIT_DAILY_PRE = "key_zhuitou_reward_coupon_daily_limit_";

    public static boolean isTodayLimit() {
        return PrefEssentialUtil.getKeyBoolean(KEY_COUPON_LIMIT_DAILY_PRE + BenefitUtil.getDate(ServerTimeHelper.getServerTime()), false);
    }

    public static void setTodayLimit() {
        PrefEssentialUtil.setKey(KEY_COUPON_LIMIT_DAILY_PRE + BenefitUtil.getDate(ServerTimeHelper.getServerTime()), true);
    }


    public static void showToast(Context context, String title, int num) {
        // Inflated with no parent and handed to a new Toast as its custom view, centered, with the
        // long duration; a num of 3 shows as "+3枚".
        View view = LayoutInflater.from(context).inflate(R.layout.zhuitou_reward_coupon_toast, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.coupon_num)).setText(String.format("+%s枚", num));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static int getInstallRewardCouponNum() {
        String numStr = PixelPaintExpEntry.getControllerValue(Constants.KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM);
        try {
            // A missing value (parseInt throws NumberFormatException on null) or a non-numeric
            // string returns the fallback 6; a negative number is returned unchanged.
            return Integer.parseInt(numStr);
        } catch (Exception e) {
            return 6;
        }
    }

    public static int getOpenRewardCouponNum() {
        String numStr = PixelPaintExpEntry.getControllerValue(Constants.KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM);
        try {
            return Integer.parseInt(numStr);
        } catch (Exception e) {
            // Same parsing as the install count, with 2 as the fallback.
            return 2;
        }
    }

}
