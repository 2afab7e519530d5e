/*
 * Shows a direct ad inside a reward dialog and grants coupons once the user has installed or
 * opened the advertised app. bindData fills in the icon, title, app name and button, and records a
 * show event. The button click runs the ad's action, records a click event and sets mHasClick. The
 * host then calls onResume when the user comes back, and onResume decides whether to ask ApiSevice
 * for coupons. The server's answer is turned into toasts, listener callbacks and a reward event,
 * all sharing adData and mHasClick.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

public class ZhuitouAdViewHolder extends HolderBase {
    private ZhuitouAdModel adData;
    private ImageView adIv;
    private TextView adTitleTv;
    private ImageView adButtonIv;
    private TextView adDescTv;
    private TextView adAppNameTv;
    private ZhuitouAdListener mListener;
    /**
     * Set by a button click and cleared only when the coupon request returns. While it is true,
     * onResume treats the return to the screen as the result of the ad action.
     */
    private boolean mHasClick = false;

    public ZhuitouAdViewHolder(View view, ZhuitouAdListener listener) {
        super(view);
        adIv = view.findViewById(R.id.ad_img);
        adTitleTv = view.findViewById(R.id.ad_title);
        adAppNameTv = view.findViewById(R.id.app_name_tv);
        adButtonIv = view.findViewById(R.id.ad_button);
        adDescTv = view.findViewById(R.id.desc);
        mListener = listener;
    }

    /**
     * Must run before any click or onResume, because both use adData without a null check.
     */
    public void bindData(ZhuitouAdModel adModel) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", adModel));
        adData = adModel;
        // The icon is drawn through GlideRoundTransform with 14 passed as its rounding argument.
        Glide.with(itemView.getContext()).load(adModel.iconUrl).transform(new GlideRoundTransform(getContext(),14)).into(adIv);
        // isInstall picks both the title template, filled with the matching coupon count, and the
        // button artwork. The template passes through Html.fromHtml, so the string resource may
        // carry markup.
        if (adModel.isInstall) {
            adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_install, ZhuitouUtil.getInstallRewardCouponNum())));
            adButtonIv.setImageResource(R.drawable.zhuitou_ad_button_install);
        } else {
            adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_open, ZhuitouUtil.getOpenRewardCouponNum())));
            adButtonIv.setImageResource(R.drawable.zhuitou_ad_button_open);
        }
        // The app-name view is optional in the layout, so it is set only when the lookup found it.
        if (adAppNameTv != null) {
            adAppNameTv.setText(adData.appName);
        }
        // The impression is reported for the button before its click listener is attached.
        adData.material.onImpressionForCallToAction(adButtonIv);
        adButtonIv.setOnClickListener(v -> {
            // Rapid repeat clicks are dropped entirely: no action, no flag and no click event.
            if (ClickUtils.isFastClick()) {
                return;
            }
            mHasClick = true;
            adData.material.callToAction(adButtonIv);
            HashMap<String, Object> params = new HashMap<>();
            params.put("event", "receive_dialog_direct_ad_click");
            params.put("type", adData.isInstall ? "install" : "open");
            params.put("ad_package_name", adData.pkgName);
            StatRecorder.record("path_direct_ad", params);
        });

        // A show event is recorded on every bindData call, so rebinding the same holder records it
        // again.
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "receive_dialog_direct_ad_show");
        params.put("type", adModel.isInstall ? "install" : "open");
        params.put("ad_package_name", adData.pkgName);
        StatRecorder.record("path_direct_ad", params);

    }

    /**
     * Returns false until bindData has supplied a model.
     */
    public boolean isInstall() {
        return adData != null && adData.isInstall;
    }

    /**
     * For install ads the coupon is requested only once the package is found installed; otherwise
     * the flag stays set and every later resume checks again. For open ads any resume after a
     * click counts. In both cases the button is disabled before the request goes out.
     */
    public void onResume() {
        if (mHasClick) {
            if (adData.isInstall) {
                boolean installed = false;
                // Any exception from the package lookup leaves installed false, so no reward is
                // requested.
                try {
                    installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName);
                } catch (Exception e) {
                }
                if (installed) {
                    if (mListener != null) {
                        mListener.onInstall();
                    }
                    adButtonIv.setEnabled(false);
                    // Both branches send the same type value and differ only in the coupon count.
                    rewardCoupon(38, ZhuitouUtil.getInstallRewardCouponNum());
                }
            } else {
                if (mListener != null) {
                    mListener.onOpen();
                }
                adButtonIv.setEnabled(false);
                rewardCoupon(38, ZhuitouUtil.getOpenRewardCouponNum());
            }
        }
    }

    /**
     * If there is no context or no network, this returns without clearing mHasClick, so the next
     * onResume tries the request again.
     */
    private void rewardCoupon(int type, int count) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        ApiSevice.getInstance().getCoupon(type, count, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> bean) {
                // The flag is cleared before any checks, so every server answer, including
                // failures, ends the pending state.
                mHasClick = false;
                if (getContext() == null) {
                    return;
                }
                if (bean == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Result codes are checked in order. 20051 shows the server's own message, and
                // both 20052 and 20062 also mark today's limit in ZhuitouUtil.
                if (bean.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), bean.errMsg);
                    return;
                }
                if (bean.resultCode == 20052) {
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                }
                if (bean.resultCode == 20062) {
                    ZhuitouUtil.setTodayLimit();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                    return;
                }
                // Success needs code 2000 and a positive returned count. The toast and the stat
                // still use the count this holder asked for, not the one in the result.
                if (bean.resultCode == 2000 && bean.result != null && bean.result.count > 0) {
                    if (mListener != null) {
                        mListener.onRewardSuc();
                    }
                    ZhuitouUtil.showToast(getContext(), adData.isInstall ? "安装成功" : "打开成功", count);
                    recordGetReward(count);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request clears the flag but leaves the button disabled, so the user
                // cannot retry from this holder.
                mHasClick = false;
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
            }
        });
    }

    private void recordGetReward(int reward) {
        if (adData == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "direct_ad_get_benefit");
        params.put("reward_type", "coupon");
        params.put("reward_num", reward);
        params.put("ad_type", adData.isInstall ? "install" : "open");
        params.put("ad_package_name", adData.pkgName);
        StatRecorder.record("path_direct_ad", params);
    }

    private Context getContext() {
        return itemView.getContext();
    }

    public interface ZhuitouAdListener {

        void onInstall();

        void onOpen();

        void onRewardSuc();
    }
}
