/*
 * Shows a centered, non-cancelable dialog for a reward. The reward is either a count of one prop
 * type, or a coin or red-packet cash amount with an optional coupon count. Each constructor stores
 * the reward fields and calls initView, which picks one of two layouts. Only the zhuitou layout
 * requests an embedded ad through EmbededAdPresenter, either during construction or in onStart
 * when deferAdRequest is set. A fetched material becomes a ZhuitouAdModel bound to a
 * ZhuitouAdHolder, and a lifecycle watcher calls the holder's onResumeReward when the user
 * returns. The buttons and the ad listener all end in dismiss, which notifies the listener, shows
 * an optional calendar reminder and releases the ad objects.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.util.CalendarReminderManager;
import com.game.idiomhero.model.RewardModel;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDoubleCupsDialog extends Dialog {
    /**
     * Shown as a raw coin count, or as cash through RewardManager.formatCashShow when isRedPacket
     * is set; zero or less hides the coin views.
     */
    private int coinCount;
    private int couponCount;
    /**
     * Selects the red-packet icon and cash text over the coin icon; the four-argument int
     * constructor always passes true.
     */
    private boolean isRedPacket;
    /**
     * Called from dismiss with a null dialog argument, so listeners must not rely on that
     * argument. It is stored before initView, so it can already fire during construction when the
     * reward is empty.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * When true, the ad request waits for onStart instead of running inside initZhuitouView.
     */
    private boolean deferAdRequest;

    /**
     * Read only in dismiss; both values are set together through setCalendarReminder.
     */
    private boolean calendarReminderEnabled = false;
    private int calendarAmount;

    /**
     * Delegates with deferAdRequest false.
     */
    public GetDoubleCupsDialog(@NonNull Context context, RewardModel rewardModel, DialogInterface.OnDismissListener listener) {
        this(context, rewardModel, false, listener);
    }

    public GetDoubleCupsDialog(@NonNull Context context, RewardModel rewardModel, boolean deferAdRequest, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        // An owner activity is set only for an Activity context; without one, dismiss skips the
        // calendar reminder.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // With no model the dialog is dismissed before dismissListener is stored and before
        // initView runs, so no listener is notified and no content view is set.
        if(rewardModel == null){
            this.dismiss();
            return;
        }
        this.dismissListener = listener;
        coinCount = rewardModel.coinCount;
        couponCount = rewardModel.couponCount;
        isRedPacket = rewardModel.isRedPacket;
        initView(context, deferAdRequest);
    }

    public GetDoubleCupsDialog(@NonNull Context context, int coinCount, int couponCount, boolean isRedPacket, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.dismissListener = listener;
        this.coinCount = coinCount;
        this.isRedPacket = isRedPacket;
        this.couponCount = couponCount;
        initView(context, false);
    }

    /**
     * Same as the constructor above but lets the caller defer the ad request; the flag is last
     * here and third in the RewardModel constructor.
     */
    public GetDoubleCupsDialog(@NonNull Context context, int coinCount, int couponCount, boolean isRedPacket, DialogInterface.OnDismissListener listener, boolean deferAdRequest) {
        super(context, R.style.dialog_scale);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.dismissListener = listener;
        this.coinCount = coinCount;
        this.isRedPacket = isRedPacket;
        this.couponCount = couponCount;
        initView(context, deferAdRequest);
    }

    /**
     * Delegates with isRedPacket true, so coinCount is shown as a cash amount.
     */
    public GetDoubleCupsDialog(@NonNull Context context, int coinCount, int couponCount, DialogInterface.OnDismissListener listener) {
        this(context, coinCount, couponCount, true, listener);
    }

    /**
     * Set only by the prop constructor and null elsewhere, so the prop branches in both init
     * methods match only for that constructor.
     */
    private String propType;
    private int propCount;

    /**
     * Prop rewards skip the zero-reward check, so a propCount of zero still shows the dialog.
     */
    public GetDoubleCupsDialog(@NonNull Context context, String propType, int propCount, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.dismissListener = listener;
        this.propType = propType;
        this.propCount = propCount;
        initView(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Without a window nothing is sized, and the show event below is not recorded either.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setDimAmount(0.67f);
        // onCreate runs once per dialog instance, on first show, so a dialog shown twice records
        // this event once.
        StatRecorder.recordEvent("path_idiomhero_game", "receive_show");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A deferred ad is requested once the dialog shows; only the zhuitou layout has a container.
        if (deferAdRequest && adContainer != null) {
            // onStart runs on every show, so showing the same dialog again requests again through
            // the same presenter.
            loadEmbedAd();
        }
    }

    /**
     * The layout choice depends on EzParamUtils.isZhuiTouAd(). Only the zhuitou layout hosts the
     * embedded ad.
     */
    private void initView(Context context, boolean deferAdRequest) {
        this.deferAdRequest = deferAdRequest;
        if (EzParamUtils.isZhuiTouAd()) {
            initZhuitouView(context);
        } else {
            initNormalView(context);
        }
    }

    /**
     * The plain layout has no ad container, so adContainer stays null and onStart never loads an
     * ad for it.
     */
    private void initNormalView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_double_cups, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ImageView ivCoin = view.findViewById(R.id.iv_coin);
        TextView tvCoin = view.findViewById(R.id.tv_coin);
        View ivCoinBg = view.findViewById(R.id.iv_coin_bg);
        View ivFetch = view.findViewById(R.id.iv_get);
        // The fetch button is the only way out of this layout, because back-key cancel and outside
        // touch are turned off above.
        ivFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each prop branch returns right after setting the icon and label, skipping the zero check
        // and the coin and coupon handling below.
        if (TextUtils.equals("prop_hint_puzzle", this.propType)) {
            ivCoin.setImageResource(R.drawable.ic_reward_prop_hint_puzzle);
            tvCoin.setText("提示道具x" + propCount);
            return;
        } else if (TextUtils.equals("prop_hint_idiom", this.propType)) {
            ivCoin.setImageResource(R.drawable.ic_reward_prop_hint_idiom);
            tvCoin.setText("提示道具x" + propCount);
            return;
        } else if (TextUtils.equals("prop_perspective_puzzle", this.propType)) {
            ivCoin.setImageResource(R.drawable.ic_reward_prop_perspective_puzzle);
            tvCoin.setText("透视道具x" + propCount);
            return;
        }
        // Example: coinCount 0 and couponCount 0 dismiss here during construction, notifying
        // dismissListener; coinCount 0 and couponCount 3 hide the coin icon, text and background
        // and show only the coupon line.
        if (coinCount <= 0 && couponCount <= 0) {
            dismiss();
            return;
        }
        if (coinCount <= 0) {
            tvCoin.setVisibility(View.GONE);
            ivCoin.setVisibility(View.GONE);
            ivCoinBg.setVisibility(View.GONE);
        } else if (isRedPacket) {
            ivCoin.setImageResource(R.drawable.ic_reward_red_packet_large);
            tvCoin.setText(String.format("+%s元", RewardManager.formatCashShow(coinCount)));
        } else {
            ivCoin.setImageResource(R.drawable.coins_dialog_coin_icon);
            tvCoin.setText(String.format("金币+%s", coinCount));
        }
        // Coupon views are switched to visible only for a positive count; otherwise they keep the
        // visibility the layout gives them.
        if (couponCount > 0) {
            TextView tvCoupon = view.findViewById(R.id.tv_coupon);
            ImageView ivCoupon = view.findViewById(R.id.iv_coupon);
            View ivCouponBg = view.findViewById(R.id.iv_coupon_bg);
            tvCoupon.setVisibility(View.VISIBLE);
            ivCoupon.setVisibility(View.VISIBLE);
            ivCouponBg.setVisibility(View.VISIBLE);
            tvCoupon.setText(String.format("提现券+%s", couponCount));
        }
    }

    @Override
    public void dismiss() {
        // The window closes first, then the reminder and listener run, then ad resources are
        // released. The presenter and material are nulled after release, so a repeated dismiss
        // does not destroy them twice.
        super.dismiss();
        if (calendarReminderEnabled && getOwnerActivity() != null) {
            CalendarReminderManager.getInstance().showCalendarDialog(getOwnerActivity(), RewardManager.formatCashShow(calendarAmount), "signin");
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        if (embedAdPresenter != null) {
            embedAdPresenter.onDestroy();
            embedAdPresenter = null;
        }
        if (embeddedMaterial != null) {
            embeddedMaterial.destroy();
            embeddedMaterial = null;
        }
        // Uses the same application-class check that showZhuitouAd uses when registering.
        if (lifecycleCallbacks != null && BaseUtil.getAppContext() instanceof TPApplication) {
            ((TPApplication) BaseUtil.getAppContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Call this before dismiss. The amount is formatted through RewardManager and handed to the
     * calendar dialog with the "signin" source, and only when an owner activity is set.
     */
    public void setCalendarReminder(boolean calendarReminderEnabled, int amount) {
        this.calendarReminderEnabled = calendarReminderEnabled;
        this.calendarAmount = amount;
    }

    private void initZhuitouView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_zhuitou_get_double_cups, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Closing here dismisses first and then records which kind of ad was on screen.
        view.findViewById(R.id.close).setOnClickListener( v -> {
                onCloseClicked(v);
        } );

        ImageView ivCoin = view.findViewById(R.id.iv_coin);
        TextView tvCoin = view.findViewById(R.id.tv_coin);
        // For prop rewards this returns before adContainer is looked up, so it stays null and no
        // ad is requested, now or in onStart.
        if (TextUtils.equals("prop_hint_puzzle", this.propType)) {
            ivCoin.setImageResource(R.drawable.ic_reward_prop_hint_puzzle);
            tvCoin.setText("提示道具x" + propCount);
            return;
        } else if (TextUtils.equals("prop_hint_idiom", this.propType)) {
            ivCoin.setImageResource(R.drawable.ic_reward_prop_hint_idiom);
            tvCoin.setText("提示道具x" + propCount);
            return;
        } else if (TextUtils.equals("prop_perspective_puzzle", this.propType)) {
            ivCoin.setImageResource(R.drawable.ic_reward_prop_perspective_puzzle);
            tvCoin.setText("透视道具x" + propCount);
            return;
        }
        // Same zero-reward rule as the plain layout; returning here also leaves adContainer null,
        // so no ad request follows.
        if (coinCount <= 0 && couponCount <= 0) {
            dismiss();
            return;
        }
        // This layout has no coin background view to hide, unlike the plain one.
        if (coinCount <= 0) {
            tvCoin.setVisibility(View.GONE);
            ivCoin.setVisibility(View.GONE);
        } else if (isRedPacket) {
            ivCoin.setImageResource(R.drawable.ic_reward_red_packet_large);
            tvCoin.setText(String.format("+%s元", RewardManager.formatCashShow(coinCount)));
        } else {
            ivCoin.setImageResource(R.drawable.coins_dialog_coin_icon);
            tvCoin.setText(String.format("金币+%s", coinCount));
        }
        if (couponCount > 0) {
            TextView tvCoupon = view.findViewById(R.id.tv_coupon);
            ImageView ivCoupon = view.findViewById(R.id.iv_coupon);
            tvCoupon.setVisibility(View.VISIBLE);
            ivCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText(String.format("提现券+%s", couponCount));
        }

        adContainer = view.findViewById(com.daltedex.business.R.id.ad_container);
        leftLine = view.findViewById(R.id.left_line);
        rightLine = view.findViewById(R.id.right_line);
        // With deferAdRequest set, the ad is not requested during construction but in onStart. The
        // container and divider lines are still looked up so loadEmbedAd can use them then.
        if (!deferAdRequest) {
            loadEmbedAd();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
        Map<String, Object> data = new HashMap<>();
        data.put("event", "receive_dialog_direct_ad_close");
        // dismiss does not clear directAd or zhuitouAdModel, so they still describe the shown ad
        // here. Type is "install" only when a holder exists and reports an install ad, otherwise
        // "open"; the package name is empty when no ad was shown.
        data.put("type", directAd != null && directAd.hasInstallAd() ? "install" : "open");
        data.put("ad_package_name", zhuitouAdModel != null ? zhuitouAdModel.pkgName : "");
        StatRecorder.record("path_direct_ad", data);
    }

    /**
     * Used only on the zhuitou path. The presenter and material are released and nulled in
     * dismiss; directAd and zhuitouAdModel keep the last ad shown.
     */
    private EmbededAdPresenter embedAdPresenter;
    private IEmbeddedMaterial embeddedMaterial;
    private ZhuitouAdHolder directAd;
    private AdContainer adContainer;
    private View leftLine;
    private View rightLine;
    private ZhuitouAdModel zhuitouAdModel;
    /**
     * Created with the first ad shown and reused for later ones; registration happens only when
     * the app context is the application class.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Needs the container and both divider lines that initZhuitouView looked up, since it makes
     * all three visible.
     */
    private void showZhuitouAd(ZhuitouAdModel zhuitouAdModel) {
        if (zhuitouAdModel == null) {
            return;
        }
        this.zhuitouAdModel = zhuitouAdModel;
        adContainer.setVisibility(View.VISIBLE);
        leftLine.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.VISIBLE);
        // Each fetched ad gets a new holder on the same container; adListener closes the dialog
        // when the ad is opened or installed.
        directAd = new ZhuitouAdHolder(adContainer, 38, adListener);
        directAd.bind(zhuitouAdModel);
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityResumeWatcher();
            if (BaseUtil.getAppContext() instanceof TPApplication) {
                ((TPApplication) BaseUtil.getAppContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    private void loadEmbedAd() {
        // The limit is checked on every request before the presenter exists, so on a capped day
        // nothing is created and showZhuitouAd is never reached.
        if (ZhuitouRewardUtil.hasReachedDailyLimit()) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            return;
        }
        // Created once and reused by later requests, such as a repeated onStart.
        if (embedAdPresenter == null) {
            embedAdPresenter = new EmbededAdPresenter(AdsConstant.AD_ZHUITOU_PASS_GAME_TU);
        }
        embedAdPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onAdDisable() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial embeddedMaterial) {
                // A result that arrives after the host activity is gone is dropped without
                // touching any view.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                // The previous material is destroyed before the type check, so a non-embedded
                // result still releases the old one while showing nothing new.
                if (GetDoubleCupsDialog.this.embeddedMaterial != null) {
                    GetDoubleCupsDialog.this.embeddedMaterial.destroy();
                    GetDoubleCupsDialog.this.embeddedMaterial = null;
                }
                if (!(embeddedMaterial instanceof IEmbeddedMaterial)) {
                    return;
                }
                GetDoubleCupsDialog.this.embeddedMaterial = (IEmbeddedMaterial) embeddedMaterial;
                // showZhuitouAd returns at once if this yields null.
                ZhuitouAdModel zhuitouAdModel = ZhuitouAdModel.generateFromMaterial(GetDoubleCupsDialog.this.embeddedMaterial);
                showZhuitouAd(zhuitouAdModel);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onFetchAdFailed() {

            }
        });
    }

    /**
     * Opening or installing the advertised app closes the dialog, which also runs the listener and
     * cleanup in dismiss; onRewardSuc does nothing here.
     */
    private ZhuitouAdListener adListener = new ZhuitouAdListener() {
        @Override
        public void onOpen() {
            dismiss();
        }

        @Override
        public void onInstall() {
            dismiss();
        }

        @Override
        public void onRewardSuc() {
        }
    };

    /**
     * Registered on the application, so it sees resumes of every activity, not only the owner's;
     * only onActivityResumed does any work.
     */
    class ActivityResumeWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Simple class names are compared, so two activities with the same simple name in
            // different packages count as a match.
            String simpleName = activity.getClass().getSimpleName();
            String ownerName = null;
            // Falls back to the dialog context when no owner activity is set; if neither gives a
            // name, the owner match below is skipped.
            if (GetDoubleCupsDialog.this.getOwnerActivity() != null) {
                ownerName = GetDoubleCupsDialog.this.getOwnerActivity().getClass().getSimpleName();
            } else if (getContext() instanceof Activity) {
                ownerName = ((Activity) getContext()).getClass().getSimpleName();
            }
            // the dialog's own activity is back in front
            if (!TextUtils.isEmpty(ownerName) && TextUtils.equals(simpleName, ownerName)) {
                if (directAd != null) {
                    directAd.onResumeReward();
                }
                return;
            }
            // When the resumed activity is not the owner, the first of up to three running tasks
            // is checked. The reward hook fires only if that task's top activity has the same
            // fully qualified class name as the one just resumed.
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(3);
            // A null or empty task list means no reward call for this resume.
            if (tasks == null || tasks.size() <= 0) {
                return;
            }
            ComponentName topActivity = tasks.get(0).topActivity;
            if (TextUtils.equals(topActivity.getClassName(), activity.getClass().getName())) {
                if (directAd != null) {
                    directAd.onResumeReward();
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
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
