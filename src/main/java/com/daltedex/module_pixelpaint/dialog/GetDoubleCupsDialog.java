/*
 * Shows a reward dialog for coins or cash plus coupons, using one of two layouts chosen once in
 * the constructor by EzParamUtils.isZhuiTouAd(). The plain layout shows the amounts and a collect
 * button. The other layout also requests an embedded ad through EmbededAdPresenter, turns the
 * returned material into a ZhuitouAdModel and binds it to a ZhuitouAdViewHolder. While an ad is
 * shown, an app-wide lifecycle callback forwards matching activity resumes to that holder. Each
 * exit path in this class calls dismissListener with null before dismiss(), which releases the
 * presenter, the material and the callback.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDoubleCupsDialog extends Dialog {
    /**
     * Set only in showZhuitouAd. The close button reads it for the package name in its stat event
     * and falls back to an empty string while it is null.
     */
    private ZhuitouAdModel adModel;
    /**
     * Material that backs the ad on screen. It is destroyed and cleared when a newer one arrives
     * or when the dialog is dismissed.
     */
    private IEmbeddedMaterial zhuitouMaterial;
    /**
     * Called with null rather than a DialogInterface each time the dialog closes itself. It may be
     * null.
     */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * Created lazily in requestZhuitouAd, then destroyed and nulled in dismiss().
     */
    private EmbededAdPresenter adPresenter;

    /**
     * These views are looked up only in initZhuiTouAd and stay null with the plain layout, so
     * showZhuitouAd relies on initZhuiTouAd having run first.
     */
    private AdContainer adContainer;

    private View adLeftLine;
    private View adRightLine;

    /**
     * Registered on the Application, so it receives callbacks for every activity in the app. Only
     * onActivityResumed does any work.
     */
    class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            String activity_current = activity.getClass().getSimpleName();
            // The owner activity is preferred over the context. If neither is an Activity, this
            // stays null and the running-task check below decides instead.
            String activity_parent = null;
            if (null != getOwnerActivity()) {
                activity_parent = getOwnerActivity().getClass().getSimpleName();
            } else if (getContext() instanceof Activity) {
                activity_parent = ((Activity) getContext()).getClass().getSimpleName();
            }

            // A match on the dialog's own activity forwards the resume and returns, skipping the
            // task lookup.
            if (!TextUtils.isEmpty(activity_parent) && TextUtils.equals(activity_current, activity_parent)) {
                if (zhuitouAdHolder != null) {
                    zhuitouAdHolder.onResume();
                }
                return;
            }

            //当不是自己的 activity 跳转为其它 activity 时，也会走到 onResume
            ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first entry, the top activity of the most recent task, is compared. It must
            // equal the resumed activity's fully qualified name (getName, not getSimpleName as
            // used above).
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(3);
            if (tasks != null && tasks.size() > 0) {
                String activityTask = tasks.get(0).topActivity.getClassName();
                String activityResume = activity.getClass().getName();
                if (TextUtils.equals(activityTask, activityResume)) {
                    if (zhuitouAdHolder != null) {
                        zhuitouAdHolder.onResume();
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    private ZhuitouAdViewHolder zhuitouAdHolder;
    /**
     * Install and open close the dialog the same way the close button does, but record no stat
     * event. onRewardSuc does nothing.
     */
    private ZhuitouAdViewHolder.ZhuitouAdListener mZhuitouListener = new ZhuitouAdViewHolder.ZhuitouAdListener() {
        @Override
        public void onRewardSuc() {
        }

        @Override
        public void onInstall() {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            dismiss();
        }

        @Override
        public void onOpen() {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            dismiss();
        }
    };

    /**
     * Same as the other constructor with couponCount 0.
     */
    public GetDoubleCupsDialog(@NonNull Context context, int coin, boolean isCash, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.dialog_scale);
        this.dismissListener = dismissListener;
        // The flag is read once per construction, so a dialog keeps its layout for its whole life.
        if (EzParamUtils.isZhuiTouAd()) {
            initZhuiTouAd(context, coin, isCash, 0);
        } else {
            init(context, coin, isCash, 0);
        }
    }

    public GetDoubleCupsDialog(@NonNull Context context, int coin, boolean isCash, int couponCount, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.dialog_scale);
        this.dismissListener = dismissListener;
        if (EzParamUtils.isZhuiTouAd()) {
            initZhuiTouAd(context, coin, isCash, couponCount);
        } else {
            init(context, coin, isCash, couponCount);
        }
    }

    /**
     * Runs when the window is first created, after the constructor has already set the content
     * view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            // With no window, both the layout parameters and the show event are skipped.
            return;
        }
        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setDimAmount(0.67f);

        StatRecorder.recordEvent("path_puzzle", "receive_show");
    }

    /**
     * Plain layout with no ad. Closing happens only through the iv_get button, because cancel and
     * touch-outside are disabled.
     */
    private void init(Context context, int coin, boolean isCash, int couponCount) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.puzzle_dialog_get_double_cups, null);
        setContentView(dialogView);//加载视图
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogView.findViewById(R.id.iv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                dismiss();
            }
        });
        TextView coinTv = dialogView.findViewById(R.id.tv_coin);
        ImageView coinIv = dialogView.findViewById(R.id.iv_coin);
        View coinBg = dialogView.findViewById(R.id.iv_coin_bg);
        // A coin value of 0 or less hides the coin text, icon and background.
        if (coin <= 0) {
            coinTv.setVisibility(View.GONE);
            coinIv.setVisibility(View.GONE);
            coinBg.setVisibility(View.GONE);
        } else {
            if (isCash) {
                coinIv.setImageResource(R.drawable.ic_reward_red_packet_large);
                coinTv.setText(String.format("+%s元", RewardManager.formatCashShow(coin)));
            } else {
                coinIv.setImageResource(R.drawable.ic_reward_coin_large);
                // For example, coin 50 shows "+50". The cash branch instead formats the value
                // through RewardManager.formatCashShow.
                coinTv.setText(String.format("+%s", coin));
            }
        }

        if (couponCount > 0) {
            TextView couponTv = dialogView.findViewById(R.id.tv_coupon);
            ImageView couponIv = dialogView.findViewById(R.id.iv_coupon);
            View couponBg = dialogView.findViewById(R.id.iv_coupon_bg);
            couponTv.setVisibility(View.VISIBLE);
            couponIv.setVisibility(View.VISIBLE);
            couponBg.setVisibility(View.VISIBLE);
            couponTv.setText(String.format("提现券+%s", couponCount));
        } else {
            // With coin and couponCount both 0 or less there is nothing to show, so the listener
            // fires and dismiss() runs while still inside the constructor.
            if (coin <= 0) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first, then the ad resources are released.
        super.dismiss();
        if (adPresenter != null) {
            adPresenter.onDestroy();
            // The presenter and the material are nulled, so a second dismiss() does not destroy
            // them again. The lifecycle callback field is kept after unregistering.
            adPresenter = null;
        }
        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }
        // This mirrors the registration condition in showZhuitouAd, where the callback is
        // registered only when the app context is an Application.
        if (null != activityLifecycleListener && BaseUtil.getAppContext() instanceof Application) {
            ((Application) BaseUtil.getAppContext()).unregisterActivityLifecycleCallbacks(activityLifecycleListener);
        }
    }

    private void initZhuiTouAd(Context context, int coin, boolean isCash, int couponCount) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_zhuitou_get_double_cups, null);
        setContentView(dialogView);//加载视图
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The stat type is "install" only when a holder exists and reports isInstall(); without a
        // shown ad it is "open".
        dialogView.findViewById(R.id.close).setOnClickListener(view -> {
            Map<String, Object> args = new HashMap<>();
            args.put("event", "receive_dialog_direct_ad_close");
            args.put("type", (zhuitouAdHolder != null && zhuitouAdHolder.isInstall()) ? "install" : "open");
            args.put("ad_package_name", adModel != null ? adModel.pkgName : "");
            StatRecorder.record("path_direct_ad", args);
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            dismiss();
        });

        ImageView coinIv = dialogView.findViewById(R.id.iv_coin);
        TextView coinTv = dialogView.findViewById(R.id.tv_coin);
        // The early return leaves adContainer and the line views unset and sends no ad request.
        if (coin <= 0 && couponCount <= 0) {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            dismiss();
            return;
        }

        if (coin <= 0) {
            coinTv.setVisibility(View.GONE);
            coinIv.setVisibility(View.GONE);
        } else {
            if (isCash) {
                coinIv.setImageResource(R.drawable.ic_reward_red_packet_large);
                coinTv.setText(String.format("+%s元", RewardManager.formatCashShow(coin)));
            } else {
                coinIv.setImageResource(R.drawable.ic_reward_coin_large);
                // For example, coin 50 shows "金币+50", which differs from the plain layout's "+50".
                coinTv.setText(String.format("金币+%s", coin));
            }
        }

        // Unlike the plain layout, this layout has no coupon background view to show.
        if (couponCount > 0) {
            TextView couponTv = dialogView.findViewById(R.id.tv_coupon);
            ImageView couponIv = dialogView.findViewById(R.id.iv_coupon);
            couponTv.setVisibility(View.VISIBLE);
            couponIv.setVisibility(View.VISIBLE);
            couponTv.setText(String.format("提现券+%s", couponCount));
        }

        adContainer = dialogView.findViewById(R.id.ad_container);
        adLeftLine = dialogView.findViewById(R.id.left_line);
        adRightLine = dialogView.findViewById(R.id.right_line);

        // The ad is requested during construction, before show() is called.
        requestZhuitouAd();
    }

    private void showZhuitouAd(ZhuitouAdModel model) {
        // A null model leaves the ad views in their layout default state.
        if (model == null) return;
        adModel = model;
        adContainer.setVisibility(View.VISIBLE);
        adLeftLine.setVisibility(View.VISIBLE);
        adRightLine.setVisibility(View.VISIBLE);

        // A new holder is made for every model, replacing any earlier one.
        zhuitouAdHolder = new ZhuitouAdViewHolder(adContainer, mZhuitouListener);
        zhuitouAdHolder.bindData(model);
        // The null check makes sure the callback is registered at most once, even if several ads
        // arrive.
        if (null == activityLifecycleListener) {
            activityLifecycleListener = new ActivityLifecycleListener();
            if (BaseUtil.getAppContext() instanceof Application) {
                ((Application) BaseUtil.getAppContext()).registerActivityLifecycleCallbacks(activityLifecycleListener);
            }
        }
    }

    /**
     * Created once in showZhuitouAd and unregistered in dismiss().
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleListener;

    private void requestZhuitouAd() {
        // Once the daily limit is reached, no presenter is created and nothing is requested.
        if (ZhuitouUtil.isTodayLimit()) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            return;
        }

        // The presenter is reused across requests until dismiss() nulls it.
        if (null == adPresenter) {
            adPresenter = new EmbededAdPresenter(Constants.AD_ZHITOU_PASS_GAME_TU);
        }

        // The failure, disable and click callbacks are empty, so a failed request leaves the
        // dialog showing only the rewards.
        adPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Results arriving after the host activity has died are dropped.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }

                // The previous material is destroyed before it is replaced, even if the new
                // material turns out not to be embedded.
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }
                // Any other material type is ignored, and zhuitouMaterial stays null in that case.
                if (material instanceof IEmbeddedMaterial) {  // type just in case
                    zhuitouMaterial = (IEmbeddedMaterial) material;
                    final ZhuitouAdModel model = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    showZhuitouAd(model);
                }
            }

            @Override
            public void onAdClick() {

            }
        });
    }

}
