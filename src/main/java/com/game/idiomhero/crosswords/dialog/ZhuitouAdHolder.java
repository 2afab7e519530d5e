/*
 * Binds one install-or-open ad into a reusable item view and claims a coupon from the server once
 * the user comes back from the ad's action. A button tap sets clicked and starts the call to
 * action. The owner must then call onResumeReward, which checks the result, disables the button,
 * notifies the listener and calls requestCoupon. The server reply clears clicked and, on success,
 * posts a refresh event, calls onRewardSuc, shows a toast and records the reward. The from value
 * picks the stat event names and is also sent with the coupon request.
 */
package com.game.idiomhero.crosswords.dialog;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.game.idiomhero.crosswords.data.ZhuitouRefreshEvent;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

public class ZhuitouAdHolder extends HolderBase {

    private ZhuitouAdModel adModel;

    private ImageView iconView, buttonView;
    private TextView titleView, descView, appNameView;
    private ZhuitouAdListener listener;

    private boolean clicked = false;

    /**
     * The value 38 selects the receive_dialog event names; any other value selects the
     * homepage_bubble ones.
     */
    private int from;

    /**
     * iconView, titleView and buttonView are used without null checks, while appNameView, descView
     * and the install hint are optional in the layout.
     */
    public ZhuitouAdHolder(View itemView, int from, ZhuitouAdListener listener) {
        super(itemView);
        this.from = from;
        iconView = itemView.findViewById(R.id.ad_img);
        titleView = itemView.findViewById(R.id.ad_title);
        descView = itemView.findViewById(R.id.ad_desc);
        appNameView = itemView.findViewById(com.daltedex.business.R.id.app_name_tv);
        buttonView = itemView.findViewById(R.id.ad_button);
        this.listener = listener;
    }

    public void bind(ZhuitouAdModel model) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", model));
        // A null model leaves the item showing the previous ad, and its clicked state, unchanged.
        if (model == null) return;
        this.adModel = model;
        // A new ad starts unclicked, with its button enabled.
        clicked = false;
        buttonView.setEnabled(true);
        Glide.with(itemView.getContext()).load(model.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 14)).into(iconView);
        // Unlike the dialog, this holder always uses coupon wording, with the count from
        // ZhuitouUtil.
        if (model.isInstall) {
            titleView.setText(Html.fromHtml(
                    getContext().getString(R.string.zhuitou_ad_reward_text_install,
                            ZhuitouUtil.getInstallRewardCouponNum())));
            buttonView.setImageResource(R.drawable.zhuitou_ad_button_install);
        } else {
            titleView.setText(Html.fromHtml(
                    getContext().getString(R.string.zhuitou_ad_reward_text_open,
                            ZhuitouUtil.getOpenRewardCouponNum())));
            buttonView.setImageResource(R.drawable.zhuitou_ad_button_open);
            View hintView = itemView.findViewById(R.id.install_hint);
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
        }
        if (appNameView != null) {
            appNameView.setText(adModel.appName);
        }
        if (descView != null) {
            if (model.isInstall) {
                descView.setText("安装应用后，请返回本页面领奖哦～");
            } else {
                descView.setText("打开应用后，请返回本页面领奖哦～");
            }
        }
        // The impression is registered before the click listener is attached.
        adModel.material.onImpressionForCallToAction(buttonView);
        buttonView.setOnClickListener(v -> onButtonClick(model, v));
        Map<String, Object> map = new HashMap<>();
        map.put("event", from == 38 ? "receive_dialog_direct_ad_show" : "homepage_bubble_dialog_show");
        map.put("type", model.isInstall ? "install" : "open");
        map.put("ad_package_name", model.pkgName);
        StatRecorder.record("path_direct_ad", map);
    }

    private void onButtonClick(ZhuitouAdModel model, View v) {
        if (ClickUtils.isFastClick()) return;
        // Only open ads are checked: the target app must already be there. Without it the user
        // gets a toast and no claim is made.
        if (!adModel.isInstall && !ZGUtils.isPackageInstalled(
                BaseUtil.getAppContext(), adModel.pkgName)) {
            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", adModel.appName));
            return;
        }
        // Marks a pending claim for onResumeReward.
        clicked = true;
        adModel.material.callToAction(buttonView);
        Map<String, Object> map = new HashMap<>();
        map.put("event", from == 38 ? "receive_dialog_direct_ad_click" : "homepage_bubble_dialog_click");
        map.put("type", model.isInstall ? "install" : "open");
        map.put("ad_package_name", model.pkgName);
        StatRecorder.record("path_direct_ad", map);
    }

    public boolean hasInstallAd() {
        // False when no model has been bound yet.
        return adModel != null && adModel.isInstall;
    }

    /**
     * Does nothing until a tap has set clicked. An install ad claims only once its package is
     * found; otherwise clicked stays true and a later resume checks again. An open ad claims at
     * once.
     */
    public void onResumeReward() {
        if (adModel == null) return;
        if (clicked) {
            if (adModel.isInstall) {
                // Any exception from the check is ignored, so installed stays false.
                boolean installed = false;
                try {
                    installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adModel.pkgName);
                } catch (Exception e) {
                }
                if (installed) {
                    if (listener != null) {
                        listener.onInstall();
                    }
                    // The button is disabled before the request, so the user cannot start a second
                    // action while it runs.
                    buttonView.setEnabled(false);
                    requestCoupon(from, ZhuitouUtil.getInstallRewardCouponNum());
                }

            } else {
                if (listener != null) {
                    listener.onOpen();
                }
                buttonView.setEnabled(false);
                requestCoupon(from, ZhuitouUtil.getOpenRewardCouponNum());
            }
        }
    }


    /**
     * With no context or no network, no request is sent and clicked stays true, so the next
     * onResumeReward tries again.
     */
    private void requestCoupon(int from, int itemCoupon) {
        if (getContext() == null) return;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        ApiSevice.getInstance().getCoupon(from, itemCoupon, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> responseBody) {
                // The click is answered, so a later resume does not claim it again. The holder may
                // be detached by the time the response arrives.
                clicked = false;
                if (getContext() == null) return;
                if (responseBody == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Codes 20052 and 20062 both set the daily-limit flag. Code 20051 shows the
                // server's own message. Success needs code 2000 and a positive count. Anything
                // else, including 2000 with a zero count, shows the generic error.
                if (responseBody.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), responseBody.errMsg);
                } else if (responseBody.resultCode == 20052) {
                    ZhuitouRewardUtil.markDailyLimitReached();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                } else if (responseBody.resultCode == 20062) {
                    ZhuitouRewardUtil.markDailyLimitReached();
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                } else if (responseBody.resultCode == 2000 && responseBody.result != null
                        && responseBody.result.count > 0) {
                    Log.i("zhuitou", "get coupon, call post ZhuitouRefreshEvent");
                    // Other subscribers learn that the coupon count changed.
                    RxBus.getIns().post(new ZhuitouRefreshEvent());
                    if (listener != null) {
                        listener.onRewardSuc();
                    }
                    // The toast shows itemCoupon, the count that was asked for, not result.count.
                    ZhuitouRewardUtil.showCouponToast(getContext(),
                            adModel.isInstall ? "安装成功" : "打开成功", itemCoupon);
                    reportReward(itemCoupon);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only toast and end the click's claim; the button stays disabled.
                clicked = false;
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
            }
        });
    }

    private void reportReward(int num) {
        // No event is recorded when no model is bound.
        if (adModel != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "direct_ad_get_benefit");
            map.put("reward_type", "coupon");
            map.put("reward_num", num);
            map.put("ad_type", adModel.isInstall ? "install" : "open");
            map.put("ad_package_name", adModel.pkgName);
            StatRecorder.record("path_direct_ad", map);
        }
    }

    private Context getContext() {
        return itemView.getContext();
    }

}
