/*
 * Shows five floating red packets on the home page and pays a reward once the user has watched an
 * ad for a clicked packet. Each resume fetches the packet list, binds up to five items to the
 * views and stores each item as its view's tag. A click then goes either to a rewarded video or,
 * in "zhuitou" mode, to an embedded ad shown in a dialog. Both paths record the clicked item in
 * mClickData and end in onAdFinished, which claims coins from the server or, for a coupon packet
 * after a zhuitou ad, a coupon. Pending requests share one CompositeSubscription that lives from
 * view creation to view destruction.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombItem;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.idiomhero.crosswords.dialog.ZhuitouAdDialog;
import com.game.idiomhero.crosswords.dialog.ZhuitouAdListener;
import com.game.idiomhero.crosswords.dialog.ZhuitouRewardUtil;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog;
import com.game.idiomhero.model.RewardModel;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RedpacketBoombFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_HAS_CLICK_REDPACKET = "key_has_click_home_redpacket_boomb_item";
    public static final int COUPON_ID = 100;

    /**
     * Holds the five packet views in layout order, so index i of the server list is bound to view
     * i.
     */
    private List<RelativeLayout> mItemViewList;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Created in initRewardAD for each new view and destroyed in onDestroyView, so it is valid
     * only while the view exists.
     */
    private RewardAdPresenter mRewardAdPresenter;

    /**
     * The item whose ad is in progress; onAdFinished reads it after the ad closes, so it must be
     * set before any ad starts.
     */
    private HomeRedpacketBoombItem mClickData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_redpacket_boomb, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again without onCreate (back from the back stack) needs the container
        // that onDestroyView released.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        adContainer = view.findViewById(com.daltedex.business.R.id.ad_container);
        mItemViewList = new ArrayList<>();
        mItemViewList.add(view.findViewById(R.id.redpacket1));
        mItemViewList.add(view.findViewById(R.id.redpacket2));
        mItemViewList.add(view.findViewById(R.id.redpacket3));
        mItemViewList.add(view.findViewById(R.id.redpacket4));
        mItemViewList.add(view.findViewById(R.id.redpacket5));

        // The count of 5 matches the five views added above.
        for (int i = 0; i < 5; i++) {
            mItemViewList.get(i).setOnClickListener(this);
            startShakeAnimator(mItemViewList.get(i));
        }

        initRewardAD();
    }

    private void startShakeAnimator(View view) {
        // Ten keyframes over 3000 ms give nine linear segments of about 333 ms each, so a packet
        // drifts 3 px up and down, then 7 px, then 3 px, and rests at 0.
        ObjectAnimator animator = ObjectAnimatorCache.ofFloat(view, "translationY", 0f, -3f, 3f, 0f, -7f, 7f, 0f, -3f, 3f, 0f).getObjectAnimator();
        animator.setInterpolator(new LinearInterpolator());
        // The random delay of 300 to 1500 ms applies only before the first run, so the five
        // packets stay out of step for every later repeat.
        animator.setStartDelay(RandomUtils.getInt(300, 1500));
        animator.setDuration(3000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment instance gets its subscription container here; onViewCreated only
        // replaces one that onDestroyView released.
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the packets are fetched and bound again after the user returns
        // from an ad or another screen.
        fetchData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            // Unsubscribes pending network calls, so their callbacks never reach the view being
            // destroyed.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (mRewardAdPresenter != null) {
            // The presenter is tied to this view; onViewCreated builds a new one through
            // initRewardAD.
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }

    /**
     * request homepage reward data
     */
    private void fetchData() {
        // Asks for the "homepage_bubble" list; results are observed on the main thread because
        // bindData changes views.
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getRedpacketBoombInfo(AccountUtil.getAuthToken(), "homepage_bubble", "v3.5")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<HomeRedpacketBoombInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error leaves the packets as they were last bound, with no message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<HomeRedpacketBoombInfo> response) {
                        // Only a result code of 2000 with a non-null result is bound; any other
                        // reply shows a failure toast instead.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            bindData(response.result);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "获取红包信息失败，请稍候重试~");
                        }
                    }
                });
        // Added to the shared container so onDestroyView can cancel it.
        mCompositeSubscription.add(subscription);
    }

    /**
     * bind the fetched redpackets to the item views
     */
    private void bindData(HomeRedpacketBoombInfo result) {
        // The reply can arrive after onDestroyView, when there is no view left to bind.
        if (getView() == null) {
            return;
        }

        if (!HomeRedpacketBoombInfo.isValid(result)) {
            // An invalid list hides the whole fragment view; a later valid reply makes it visible
            // again below.
            getView().setVisibility(View.GONE);
            return;
        }

        if (getView().getVisibility() == View.GONE) {
            getView().setVisibility(View.VISIBLE);
        }
        List<HomeRedpacketBoombItem> data = result.list;
        int maxReward = 0;
        // Binds min(list size, 5) items: a list of 7 binds items 0 to 4, and a list of 3 leaves
        // views 4 and 5 with whatever tag they already had.
        for (int i = 0, size = Math.min(data.size(), mItemViewList.size()); i < size; i++) {
            bindItemView(mItemViewList.get(i), data.get(i));
            // Records a show event for every item bound, on every fetch.
            recordShow(data.get(i));
            if (data.get(i).amount > maxReward) {
                maxReward = data.get(i).amount;
            }
        }
    }

    /**
     * bind item view
     */
    private void bindItemView(RelativeLayout view, HomeRedpacketBoombItem item) {
        // The tag lets onClick find the item without a separate index; a view never bound has no
        // tag, so its clicks are ignored.
        view.setTag(item);
        // Coupon packets show only their background, with no amount text.
        if (item.bubbleId == COUPON_ID) {
            view.setBackgroundResource(R.drawable.redpacket_boomb_coupon_bg);
            view.findViewById(R.id.reward_tv).setVisibility(View.GONE);

        } else if (item.showCash) {
            view.setBackgroundResource(R.drawable.redpacket_boomb_cash_bg);
            TextView tvReward = view.findViewById(R.id.reward_tv);
            // The amount is in fen and is shown in yuan with its fraction: 250 gives 2.5.
            tvReward.setText(String.format("%s元", CashFormatter.formatAmount(item.amount / 100.0)));
            tvReward.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.redpacket_boomb_coin_bg);
            TextView tvReward = view.findViewById(R.id.reward_tv);
            // Coins are shown as the raw amount: 50 gives "50金币".
            tvReward.setText(String.format("%s金币", item.amount));
            tvReward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one tap starts at most one ad.
        if (!ClickUtils.isFastClick()) {
            Object object = v.getTag();
            if (object instanceof HomeRedpacketBoombItem) {
                // Chooses the embedded-ad path when the zhuitou parameter is on; otherwise the
                // rewarded video plays directly.
                if (EzParamUtils.isZhuiTouAd()) {
                    requestZhuitouAd((HomeRedpacketBoombItem) object);
                } else {
                    onItemClick((HomeRedpacketBoombItem) object);
                }
            }
        }
    }

    private void onItemClick(HomeRedpacketBoombItem data) {
        // Stores a flag that a packet has been clicked at least once.
        PrefEssentialUtil.setKey(KEY_HAS_CLICK_REDPACKET, true);
        recordClick(data);
        mClickData = data;
        // The reward arrives later through onAdClose, which calls onAdFinished(false).
        mRewardAdPresenter.startRewardAD(null);
    }

    /**
     * Kept from the last fetched embedded ad; onAdFinished and recordGetReward read its install
     * flag and package name.
     */
    private ZhuitouAdModel zhuitouAdModel;
    private EmbededAdPresenter adPresenter;
    private AdContainer adContainer;
    private void requestZhuitouAd(final HomeRedpacketBoombItem itemData) {
        // Falls back to the rewarded video when the daily limit has been reached or the layout had
        // no ad container.
        if (ZhuitouRewardUtil.hasReachedDailyLimit() || adContainer == null) {
            Log.i("zhuitou", "today limit, do not request zhuitou ad");
            onItemClick(itemData);
            return;
        }

        // Set before the fetch so the dialog and onAdFinished see this item, not an earlier one.
        mClickData = itemData;
        // Created once and reused for later clicks.
        if (adPresenter == null) {
            adPresenter = new EmbededAdPresenter(AdsConstant.AD_ZHUITOU_HOME_REDPACKET_BOOMB_TU);
        }
        adPresenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onAdDisable() {
                // An unavailable or failed embedded ad falls back to the rewarded video for the
                // same item.
                onItemClick(itemData);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // The fetch can finish after the activity has gone, when no dialog can be shown.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }

                // Releases the previous material first, so only one embedded ad is held at a time.
                if (zhuitouMaterial != null) {
                    zhuitouMaterial.destroy();
                    zhuitouMaterial = null;
                }

                // A material of any other type leaves the click with no further action.
                if (material instanceof IEmbeddedMaterial) {
                    zhuitouMaterial = (IEmbeddedMaterial) material;
                    ZhuitouAdModel adModel = ZhuitouAdModel.generateFromMaterial(zhuitouMaterial);
                    zhuitouAdModel = adModel;

                    // show
                    if (getActivity() != null) {
                        // The dialog gets the clicked item and mZhuitouListener, whose install and
                        // open callbacks close the flow.
                        ZhuitouAdDialog adDialog = ZhuitouAdDialog.newInstance(adModel, mClickData, mZhuitouListener);
                        adDialog.show(getActivity().getSupportFragmentManager(), "propsDialog");
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                onItemClick(itemData);
            }
        });
    }

    /**
     * Installing or opening the advertised app both count as finishing the ad; the reward callback
     * itself does nothing.
     */
    private ZhuitouAdListener mZhuitouListener = new ZhuitouAdListener() {

        @Override
        public void onRewardSuc() {

        }

        @Override
        public void onInstall() {
            onAdFinished(true);
        }

        @Override
        public void onOpen() {
            onAdFinished(true);
        }
    };

    private RewardFailDialog rewardFailDialog;
    /**
     * The embedded ad currently held; the next successful fetch destroys it.
     */
    private IEmbeddedMaterial zhuitouMaterial;

    /**
     * rewardADLoader init
     */
    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU,
                new IRewardPopListener() {
                    @Override
                    public void onFetchAdSuccess(IMaterial material) {

                    }

                    @Override
                    public void onFetchAdFailed() {
                        // A failed video fetch shows a retry dialog instead of a reward.
                        showRewardFailDialog();
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdDisable() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onReward(List<Object> adObjects) {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onAdClose(List<Object> adObjects) {
                        // Closing the video is what triggers the reward claim; the reward callback
                        // above is empty.
                        onAdFinished(false);
                    }
                });
        // The loading dialog is built with the value 5 as passed.
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        // Automatic coupon claiming is off, so the reward is claimed only through onAdFinished.
        mRewardAdPresenter.setAutoGetCoupon(false);
    }


    private void showRewardFailDialog() {
        if (getContext() != null) {
            // Built once and reused for every later failure.
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU);
            }
            rewardFailDialog.show();
        }
    }

    private void onAdFinished(boolean isZhuitouAd) {
        // Only a coupon packet reached through a zhuitou ad claims a coupon; a coupon packet
        // reached through the video path claims through sendCoins like any other packet.
        boolean isCoupon = isZhuitouAd && mClickData.bubbleId == COUPON_ID;
        if (isCoupon) {
            // The coupon count depends on whether the ad led to an install or an open.
            rewardZhuitouCoupon(39,
                    zhuitouAdModel.isInstall ? ZhuitouUtil.getInstallRewardCouponNum() : ZhuitouUtil.getOpenRewardCouponNum());
            return;
        }
        // Captured now, so the reply records the item that was claimed even if a later click
        // replaces mClickData.
        final HomeRedpacketBoombItem data = mClickData;
        Map<String, Object> map = new HashMap<>();
        map.put("type", "homepage_bubble");
        map.put("bubble_id", data.bubbleId);
        // The server gets the time in whole seconds: 1234567 ms becomes 1234.
        long timestamp = System.currentTimeMillis() / 1000;

        // Claims the reward for the clicked bubble id.
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(), timestamp, map, "v3.5")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SendCoins>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtil.showMessageInCenter(getContext(), "奖励发放失败，请稍候重试~");
                    }

                    @Override
                    public void onNext(BaseResponse<SendCoins> response) {
                        // The reply can arrive after the fragment has left its host; nothing is
                        // shown then.
                        if (getContext() == null) {
                            return;
                        }
                        // The toast shows the result code, or nothing after the colon when the
                        // response itself is null.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(getContext(), "获得奖励失败，错误码：" + (response != null ? response.resultCode : ""));
                            return;
                        }

                        // A zhuitou reward gets a short toast saying whether the app was installed
                        // or opened; a video reward gets the full reward dialog.
                        if (isZhuitouAd) {
                            ZhuitouRewardUtil.showRewardToast(getContext(), zhuitouAdModel.isInstall ? "安装成功" : "打开成功", response.result.coins, response.result.showCash);
                            recordGetReward("coin", response.result.coins);
                        } else {
                            // The dialog model copies coins, the cash flag and the coupon count
                            // from the reply.
                            RewardModel model = new RewardModel();
                            model.coinCount = response.result.coins;
                            model.isRedPacket = response.result.showCash;
                            model.couponCount = response.result.couponNum;
                            new GetDoubleCupsDialog(getContext(), model, true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    StatRecorder.recordEvent("path_idiomhero_game", "receive_click");
                                }
                            }).show();
                        }

                        // Logged only after a successful claim.
                        recordReward(data);

                        // Lets the host tab activity refresh once the reward is granted.
                        if (getContext() instanceof TPDTabActivity) {
                            ((TPDTabActivity) getContext()).refresh();
                        }
                    }
                });
        // Added to the shared container so onDestroyView can cancel it.
        mCompositeSubscription.add(subscription);
    }

    private void rewardZhuitouCoupon(int subScene, final int couponCount) {
        if (getContext() == null) {
            return;
        }

        // Checks the network before calling, so an offline claim only shows a toast.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }

        // The sub-scene value 39 is passed through unchanged, together with the coupon count
        // worked out in onAdFinished.
        ApiSevice.getInstance().getCoupon(subScene, couponCount,
                new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
                    @Override
                    public void onNext(BaseResponse<CouponInfo> t) {
                        if (getContext() == null) {
                            return;
                        }

                        // A null reply gets the same service-error toast as any other failed
                        // claim.
                        if (t == null) {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                            return;
                        }

                        // For 20051 the server's own message is shown as it is.
                        if (t.resultCode == 20051) {
                            ToastUtil.showMessageInCenter(getContext(), t.errMsg);
                            return;
                        } else if (t.resultCode == 20052) {
                            // Both 20052 and 20062 mark the daily limit in ZhuitouRewardUtil, the
                            // same utility whose hasReachedDailyLimit check gates
                            // requestZhuitouAd.
                            ZhuitouRewardUtil.markDailyLimitReached();
                            ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                            return;
                        } else if (t.resultCode == 20062) {
                            ZhuitouRewardUtil.markDailyLimitReached();
                            ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                            return;
                        }

                        // Success needs code 2000, a result and a count above zero; a count of 0
                        // shows the service-error toast.
                        if (t.resultCode == 2000 && t.result != null && t.result.count > 0) {
                            // The toast is shown only when an embedded ad model is held; the stat
                            // call below checks the same thing.
                            if (zhuitouAdModel != null) {
                                ZhuitouRewardUtil.showCouponToast(getContext(), zhuitouAdModel.isInstall ? "安装成功" : "打开成功", couponCount);
                            }
                            recordGetReward("coupon", couponCount);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Each of these helpers only picks the event name passed to record.
     */
    private void recordShow(HomeRedpacketBoombItem data) {
        record("home_redpacket_boomb_show", data);
    }

    private void recordClick(HomeRedpacketBoombItem data) {
        record("home_redpacket_boomb_click", data);
    }

    private void recordReward(HomeRedpacketBoombItem data) {
        record("home_redpacket_boomb_reward_dialog_show", data);
    }

    private void record(String event, HomeRedpacketBoombItem data) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("id", data.bubbleId);
        map.put("number", data.amount);
        // Coupon packets add a coupon_number of 1 to the stat record.
        if (data.bubbleId == COUPON_ID) {
            map.put("coupon_number", 1);
        }
        StatRecorder.record("path_game_center", map);
    }

    private void recordGetReward(String type, int num) {
        // Only rewards reached through an embedded ad are logged here, tagged with install or open
        // and the advertised package.
        if (zhuitouAdModel != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "direct_ad_get_benefit");
            map.put("reward_type", type);
            map.put("reward_num", num);
            map.put("ad_type", zhuitouAdModel.isInstall ? "install" : "open");
            map.put("ad_package_name", zhuitouAdModel.pkgName);
            StatRecorder.record("path_direct_ad", map);
        }
    }
}
