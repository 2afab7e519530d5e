/*
 * Shows a dialog that asks the user to install or open an advertised app for a reward, and pays
 * out through a listener once the user comes back. newInstance stores the ad, the reward bubble
 * and the listener in fields. onViewCreated finds the views and calls bindModel, which fills the
 * text and images, registers the ad impression and records a show event. A button tap sets clicked
 * and starts the ad's call to action; onResume then reads clicked and, for an install ad, checks
 * that the package is now present before it calls the listener and dismisses. The close button
 * goes through an aspect closure to onCloseClick, and the show, click and close events are all
 * recorded under path_direct_ad.
 */
package com.game.idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.gamecenter.fragment.RedpacketBoombFragment;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombItem;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

public class ZhuitouAdDialog extends BaseDialogFragment implements View.OnClickListener {

    private ZhuitouAdModel adModel;
    private ZhuitouAdListener listener;
    private HomeRedpacketBoombItem rewardItem;

    /**
     * Set to true by a button tap that passes the checks in onButtonClick, and never set back to
     * false here. onResume acts only while it is true, so a first show or a tap that ended in a
     * toast pays nothing.
     */
    private boolean clicked = false;

    private ImageView adImage, buttonView, couponIcon;
    public TextView titleView;
    private TextView descView, appNameView;
    private View installHintView;

    /**
     * The three values live only in fields, not in the fragment arguments, so a fragment the
     * system recreates starts with all three null. The adModel null checks in bindModel and
     * onResume then return early.
     */
    public static ZhuitouAdDialog newInstance(ZhuitouAdModel adModel, HomeRedpacketBoombItem rewardItem, ZhuitouAdListener listener) {
        ZhuitouAdDialog dialog = new ZhuitouAdDialog();
        dialog.adModel = adModel;
        dialog.rewardItem = rewardItem;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        hideTitle();
        // Back presses and outside taps do not dismiss the dialog, so the close button or a
        // rewarded return in onResume are the ways it closes.
        setCancelable(false);
        // The layout is inflated with no parent, so the container's layout params are not applied
        // to the root view.
        return inflater.inflate(R.layout.dlg_zhuitou_ad, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adImage = view.findViewById(R.id.ad_img);
        titleView = view.findViewById(R.id.ad_title);
        descView = view.findViewById(R.id.ad_desc);
        // This id comes from another module's R class, but it is looked up in this dialog's layout
        // like the others.
        appNameView = view.findViewById(com.daltedex.business.R.id.app_name_tv);
        buttonView = view.findViewById(R.id.ad_button);
        installHintView = view.findViewById(R.id.install_hint);
        couponIcon = view.findViewById(R.id.coupon_iv);
        // bindModel writes to every field found above, so it must run after all the lookups.
        bindModel(adModel);
        // Taps on close reach onClick, which routes them through the tracer to onCloseClick.
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * A null model returns early and leaves the inflated views as they are. Title wording comes
     * from rewardItem: the coupon bubble shows a coupon count; otherwise showCash picks cash or coin.
     * Each is worded for install or open.
     */
    public void bindModel(ZhuitouAdModel model) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s", model));
        if (model == null) return;
        // The icon is loaded with a rounding transform given the value 14, into the ad image view.
        Glide.with(getContext()).load(model.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 14)).into(adImage);
        if (model.isInstall) {
            buttonView.setImageResource(R.drawable.zhuitou_ad_button_install);
        } else {
            buttonView.setImageResource(R.drawable.zhuitou_ad_button_open);
            // INVISIBLE hides the install hint for open ads but keeps its space in the layout.
            installHintView.setVisibility(View.INVISIBLE);
        }
        // rewardItem must be set whenever a model is bound, since it is read here without a check.
        if (rewardItem.bubbleId == RedpacketBoombFragment.COUPON_ID) {
            couponIcon.setImageResource(R.drawable.zhuitou_ad_dlg_coupon_ic);
            if (adModel.isInstall) {
                titleView.setText(Html.fromHtml(
                        getContext().getString(R.string.zhuitou_ad_reward_text_install,
                                ZhuitouUtil.getInstallRewardCouponNum())));
            } else {
                titleView.setText(Html.fromHtml(
                        getContext().getString(R.string.zhuitou_ad_reward_text_open, ZhuitouUtil.getOpenRewardCouponNum())));
            }
        } else {
            if (rewardItem.showCash) {
                couponIcon.setImageResource(R.drawable.zhuitou_ad_dlg_cash_ic);
                if (adModel.isInstall) {
                    // amount is in fen, shown in yuan with its fraction: 250 formats as 2.5.
                    titleView.setText(
                            Html.fromHtml(
                                    getContext().getString(R.string.zhuitou_ad_reward_cash_text_install,
                                            CashFormatter.formatAmount(rewardItem.amount / 100.0)))
                    );
                } else {
                    titleView.setText(
                            Html.fromHtml(
                                    getContext().getString(R.string.zhuitou_ad_reward_cash_text_open,
                                            CashFormatter.formatAmount(rewardItem.amount / 100.0)))
                    );
                }

            } else {
                couponIcon.setImageResource(R.drawable.zhuitou_ad_dlg_coin_ic);
                if (adModel.isInstall) {
                    // Coin rewards pass the amount unchanged, with no fen-to-yuan division.
                    titleView.setText(
                            Html.fromHtml(
                                    getContext().getString(R.string.zhuitou_ad_reward_coin_text_install,
                                            rewardItem.amount))
                    );
                } else {
                    titleView.setText(
                            Html.fromHtml(
                                    getContext().getString(R.string.zhuitou_ad_reward_coin_text_open,
                                            rewardItem.amount))
                    );
                }

            }
        }

        appNameView.setText(adModel.appName);
        if (model.isInstall) {
            descView.setText("安装应用后，请返回本页面领奖哦～");
        } else {
            descView.setText("打开应用后，请返回本页面领奖哦～");
        }
        // The impression is registered on the button before its click listener is attached.
        adModel.material.onImpressionForCallToAction(buttonView);
        // The lambda keeps the model passed to this bind for the click's event fields.
        buttonView.setOnClickListener(v -> onButtonClick(model, v));

        Map<String, Object> map = new HashMap<>();
        map.put("event", "homepage_bubble_dialog_show");
        map.put("type", model.isInstall ? "install" : "open");
        map.put("ad_package_name", model.pkgName);
        StatRecorder.record("path_direct_ad", map);
    }

    private void onButtonClick(ZhuitouAdModel model, View v) {
        // A tap that comes too soon after the last one is dropped with no feedback.
        if (ClickUtils.isFastClick()) return;
        // Only open ads are checked here: such an ad can only open an app that is already there,
        // so without it the user gets a toast and clicked stays false. Install ads go straight to
        // the action, which is the install itself.
        if (!adModel.isInstall && !ZGUtils.isPackageInstalled(
                BaseUtil.getAppContext(), adModel.pkgName)) {
            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", adModel.appName));
            return;
        }
        clicked = true;
        // The ad material starts its call to action on the button. The user leaves the app here,
        // and the next onResume checks the result.
        adModel.material.callToAction(buttonView);
        Map<String, Object> map = new HashMap<>();
        map.put("event", "homepage_bubble_dialog_click");
        map.put("type", model.isInstall ? "install" : "open");
        map.put("ad_package_name", model.pkgName);
        StatRecorder.record("path_direct_ad", map);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adModel == null) return;
        // For example, the user taps install, leaves, installs the package and returns: clicked is
        // true, the package is found, onInstall fires and the dialog closes. If the user returns
        // without installing, nothing happens and the dialog waits for the next resume.
        if (clicked) {
            if (adModel.isInstall) {
                boolean install;
                try {
                    install = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(),
                            adModel.pkgName);
                } catch (Exception e) {
                    // A failed check counts as not installed, so the dialog stays open and the
                    // next resume checks again.
                    install = false;
                }
                if (install) {
                    if (listener != null) {
                        listener.onInstall();
                    }
                    // dismissAllowingStateLoss lets the dialog close even when the fragment's
                    // state has already been saved.
                    dismissAllowingStateLoss();
                }
            } else {
                // Open ads pay on any return after a tap, with no check that the app was really
                // opened.
                if (listener != null) {
                    listener.onOpen();
                }
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Static join point describing onClick, used by the auto-track aspect.
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    /**
     * Runs once at class load and builds the static join point that describes onClick(View) on
     * this class. onClick reuses it for every tap.
     */
    private static void initClickJoinPoint() {
        Factory factory = new Factory("ZhuitouAdDialog.java", ZhuitouAdDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.idiomhero.crosswords.dialog.ZhuitouAdDialog", "android.view.View", "view", "", "void"), 191
        );
    }

    /**
     * Only the close view does anything; any other id is ignored. With no model, the close event
     * records type open and an empty package name.
     */
    static final void onCloseClick(ZhuitouAdDialog dialog, View view, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) return;
        if (view.getId() == R.id.close) {
            dialog.dismissAllowingStateLoss();
            Map<String, Object> map = new HashMap<>();
            map.put("event", "homepage_bubble_dialog_close");
            map.put("type",
                    dialog.adModel != null && dialog.adModel.isInstall ? "install" : "open");
            map.put("ad_package_name",
                    dialog.adModel != null ? dialog.adModel.pkgName : "");
            StatRecorder.record("path_direct_ad", map);
        }
    }

    // The click body runs through the tracer aspect, which invokes the closure.
    @Override
    public void onClick(View view) {
        // The view is first handed to an external hook, then the tap goes through the tracer and
        // not straight to onCloseClick.
        com.bytedance.applog.b.a.a(view);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The closure reads this array in this order: dialog, view, join point.
        Object[] state = {this, view, joinPoint};
        // The tracer receives the linked closure, and its run method calls onCloseClick with the
        // three values.
        tracer.a(new ZhuitouAdDialogClosure(state).linkClosureAndJoinPoint(69648));
    }


}
