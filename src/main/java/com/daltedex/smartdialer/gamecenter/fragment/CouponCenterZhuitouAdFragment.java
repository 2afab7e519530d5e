/*
 * Shows one embedded app ad on the coupon center page and pays withdrawal coupons once the user
 * installs or opens the advertised app. onResume drives the cycle: when no claim is pending and
 * EzParamUtils allows it, requestZhuitouAd fetches a material through a presenter, turns it into a
 * ZhuitouAdModel, and bindData fills the views and wires the button. A button press sets mHasClick
 * and runs the ad's call to action. The next resume checks the app and calls rewardCoupon, whose
 * server reply clears the flag. onDestroyView releases the presenter and the material.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.idiomhero.crosswords.dialog.ZhuitouRewardUtil;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

public class CouponCenterZhuitouAdFragment extends BaseFragment {

    private ImageView adIv;
    private TextView adTitleTv;
    private TextView adButtonTv;
    private TextView adDescTv;
    private TextView couponNumTv;
    private AdContainer adContainer;
    /**
     * The last bound model. The button listener, onResume, the success toast and the reward stats
     * all read it, so a newer bind changes what a pending claim is checked against.
     */
    private ZhuitouAdModel adData;
    private EmbededAdPresenter adPresenter;
    /**
     * This fragment owns the material: it is destroyed when a newer embedded material replaces it
     * and when the view is destroyed.
     */
    private IEmbeddedMaterial zhuitouMaterial;

    /**
     * Set by a button press and cleared by any reply or error from the coupon request. While it is
     * true, onResume tries to claim and no new ad is fetched.
     */
    private boolean mHasClick = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's root layout parameters are not applied against the
        // container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.frag_coupon_center_zhuitou_ad, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container id comes from a different module's R class than the other views.
        adContainer = view.findViewById(com.daltedex.business.R.id.ad_container);
        adIv = view.findViewById(R.id.ad_img);
        adTitleTv = view.findViewById(R.id.ad_title);
        adButtonTv = view.findViewById(R.id.ad_button);
        adDescTv = view.findViewById(R.id.ad_desc);
        couponNumTv = view.findViewById(R.id.coupon_num);
    }

    /**
     * Does nothing while the fragment is detached or the model is null, so a failed conversion
     * leaves the previous ad on screen.
     */
    public void bindData(ZhuitouAdModel model) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", model));
        if (getContext() == null) {
            return;
        }
        if (model == null) {
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        adData = model;
        // Re-enabled on every bind because onResume disables the button once a claim starts.
        adButtonTv.setEnabled(true);
        Glide.with(getContext())
                .load(model.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 10))
                .into(adIv);
        // Install ads show the install reward count and open ads the open reward count, in the
        // title and as "N+" in the badge. For example, a count of 5 shows "5+".
        if (model.isInstall) {
            adTitleTv.setText(String.format("安装立即领%s枚提现券", ZhuitouUtil.getInstallRewardCouponNum()));
            adDescTv.setText("安装应用后，请返回本页面领奖哦～");
            couponNumTv.setText(String.format("%s+", ZhuitouUtil.getInstallRewardCouponNum()));
        } else {
            adTitleTv.setText(String.format("打开立即领%s枚提现券", ZhuitouUtil.getOpenRewardCouponNum()));
            adDescTv.setText("打开应用后，请返回本页面领奖哦～");
            couponNumTv.setText(String.format("%s+", ZhuitouUtil.getOpenRewardCouponNum()));
        }

        // Each bind installs a new listener that replaces the previous one.
        adButtonTv.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // An open ad needs its app already on the device, so a missing app only gets a toast
            // and no claim; install ads skip this check.
            if (!adData.isInstall && !ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName)) {
                ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", adData.appName));
                return;
            }
            // Set before the call to action, which may leave the app, so the following onResume
            // knows a claim is pending.
            mHasClick = true;
            adData.material.callToAction(adButtonTv);

            Map<String, Object> values = new HashMap<>();
            values.put("event", "coupon_center_direct_ad_click");
            values.put("type", model.isInstall ? "install" : "open");
            values.put("ad_package_name", model.pkgName);
            StatRecorder.record("path_direct_ad", values);
        });

        // A show event is recorded on every successful bind, including each fresh ad fetched on
        // resume.
        Map<String, Object> values = new HashMap<>();
        values.put("event", "coupon_center_direct_ad_show");
        values.put("type", model.isInstall ? "install" : "open");
        values.put("ad_package_name", model.pkgName);
        StatRecorder.record("path_direct_ad", values);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A claim is made only after the ad button was pressed.
        if (mHasClick) {
            if (adData.isInstall) {
                boolean isInstalled = false;
                try {
                    // A lookup failure counts as not installed, so the flag stays set and each
                    // later resume checks again.
                    isInstalled = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName);
                } catch (Exception e) {
                }
                if (isInstalled) {
                    // Disabled so the button can't start another action while the claim is out.
                    adButtonTv.setEnabled(false);
                    rewardCoupon(40, ZhuitouUtil.getInstallRewardCouponNum());
                }
            } else {
                // Open ads are rewarded on return with no check that the app was actually opened.
                adButtonTv.setEnabled(false);
                rewardCoupon(40, ZhuitouUtil.getOpenRewardCouponNum());
            }
        }

        // This runs after the reward check. While a click waits for its reward the clicked ad stays
        // bound; the first resume after the claim is answered fetches a fresh ad that replaces it.
        if (!mHasClick && EzParamUtils.isZhuiTouAd()) {
            requestZhuitouAd();
        }
    }

    /**
     * Does nothing once the daily limit has been marked. The presenter is created on first use and
     * reused across resumes; onDestroyView drops it, so a recreated view builds a new one.
     */
    private void requestZhuitouAd() {
        if (ZhuitouRewardUtil.hasReachedDailyLimit()) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            return;
        }

        if (adPresenter == null) {
            adPresenter = new EmbededAdPresenter(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU);
        }
        adPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onFetchAdSuccess(final IMaterial material) {
                // Results that arrive after the hosting activity is gone are ignored, and the
                // material is not kept.
                if (!ContextUtil.activityIsAlive(getContext())) return;
                // The old material is destroyed only when the new one is embedded, so a
                // non-embedded result leaves the current ad in place.
                if (zhuitouMaterial != null && material instanceof IEmbeddedMaterial) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
                if (material instanceof IEmbeddedMaterial) {
                    zhuitouMaterial = (IEmbeddedMaterial) material;
                    ZhuitouAdModel model = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    // Exceptions from binding are logged here and do not reach the ad SDK
                    // callback.
                    try {
                        bindData(model);
                    } catch (Exception e) {
                        Log.i("zhuitou", "bindData crash: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                // A failed fetch hides the whole ad area, including any ad that was shown before.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are released and nulled, so a later requestZhuitouAd creates a new presenter.
        if (adPresenter != null) {
            adPresenter.onDestroy();
            adPresenter = null;
        }
        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }
    }

    /**
     * subScene and coupon are sent to the server; coupon is also the number shown in the success
     * toast and recorded in stats.
     */
    private void rewardCoupon(int subScene, int coupon) {
        if (getContext() == null) {
            return;
        }
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable();
        // Offline, no request is sent: the click stays pending and a later resume claims again.
        if (!isNetAvailable) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }

        ApiSevice.getInstance().getCoupon(subScene, coupon, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                // Cleared before any other check, so a null reply or error code also ends the
                // claim. The next resume then fetches a new ad instead of claiming again.
                mHasClick = false;
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }

                // 20051 shows the server's message; 20052 and 20062 both mark the daily limit,
                // which stops later ad requests.
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                } else if (response.resultCode == 20052) {
                    ZhuitouRewardUtil.markDailyLimitReached();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                } else if (response.resultCode == 20062) {
                    ZhuitouRewardUtil.markDailyLimitReached();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                } else if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    if (adData != null) {
                        ZhuitouRewardUtil.showCouponToast(getContext(), adData.isInstall ? "安装成功" : "打开成功", coupon);
                    }
                    // The balance shown is refreshed only when the host is a CouponCenterActivity.
                    if (getActivity() instanceof CouponCenterActivity) {
                        ((CouponCenterActivity) getActivity()).refreshCouponCount();
                    }
                    recordGetReward(coupon);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors also clear the flag, so a failed claim is not retried and the next resume
                // loads a new ad.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
                mHasClick = false;
            }
        });
    }

    /**
     * Nothing is recorded if no model was ever bound.
     */
    private void recordGetReward(int coupon) {
        if (adData != null) {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "direct_ad_get_benefit");
            values.put("reward_type", "coupon");
            values.put("reward_num", coupon);
            values.put("ad_type", adData.isInstall ? "install" : "open");
            values.put("ad_package_name", adData.pkgName);
            StatRecorder.record("path_direct_ad", values);
        }
    }
}
