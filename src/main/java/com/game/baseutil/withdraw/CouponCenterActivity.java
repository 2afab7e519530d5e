/*
 * Shows the user's coupon count and hosts the zhuitou ad fragment. onCreate sets the layout and
 * adds the fragment only on a fresh start, so a restored activity keeps its restored fragment. It
 * then asks the server for the count. refreshCouponCount is public so that other code can ask for
 * the count again.
 */
package com.game.baseutil.withdraw;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.gamecenter.fragment.CouponCenterZhuitouAdFragment;
import com.game.matrix_crazygame.R;

/**
 * Coupon center: the user's coupon count and the zhuitou ad card.
 */
public class CouponCenterActivity extends FragmentActivity {
    private TextView mCouponCountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        mCouponCountTv = findViewById(R.id.coupon_count);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new CouponCenterZhuitouAdFragment())
                    .commit();
        }
        refreshCouponCount();
    }

    /**
     * Reads the user's coupon count again from the server.
     */
    public void refreshCouponCount() {
        ApiSevice.getInstance().queryCouponCount(new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                // Only result code 2000 with a result updates the text, and any other answer
                // leaves the old text in place. A count of 3 shows 我的提现券：3张.
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    mCouponCountTv.setText(String.format("我的提现券：%s张", response.result.count));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only prints the stack trace, and the count text stays as it
                // was.
                e.printStackTrace();
            }
        });
    }
}
