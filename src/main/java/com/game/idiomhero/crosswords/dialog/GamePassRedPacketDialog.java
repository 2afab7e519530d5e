package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.idiomhero.model.RewardModel;
import com.game.matrix_crazygame.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Red-packet dialog shown when a level is passed. The level's reward is requested from the app
 * server as soon as the dialog is made; its button (DoubleButtonClickListener) hands the reward to
 * GetDoubleCupsDialog.
 */
public class GamePassRedPacketDialog extends Dialog {

    // Set once the reward request has finished, whether or not it brought a reward.
    boolean isDataLoaded;
    // The reward of the last request; null until a request succeeds.
    RewardModel rewardData;

    public GamePassRedPacketDialog(@NonNull Context context) {
        super(context, R.style.dialog_scale);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_game_pass_red_packet, null);
        setContentView(view);
        view.findViewById(R.id.btn_double).setOnClickListener(new DoubleButtonClickListener(this));
        requestReward(this, false);
    }

    /**
     * Requests the level-passed reward. A failed request leaves rewardData null and, when
     * showToastOnFail is set, tells the user.
     */
    static void requestReward(GamePassRedPacketDialog dialog, boolean showToastOnFail) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "game_pass");
        // The server timestamp is in seconds.
        long timestamp = System.currentTimeMillis() / 1000;
        NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(), timestamp, map, "v3.5")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dialog.isDataLoaded = true;
                    if (response == null || response.resultCode != 2000 || response.result == null) {
                        if (showToastOnFail) {
                            ToastUtil.showMessageInCenter(dialog.getContext(), "获得奖励失败，请稍候重试~");
                        }
                        return;
                    }
                    RewardModel model = new RewardModel();
                    model.coinCount = response.result.coins;
                    model.isRedPacket = response.result.showCash;
                    model.couponCount = response.result.couponNum;
                    dialog.rewardData = model;
                }, e -> {
                    dialog.isDataLoaded = true;
                    if (showToastOnFail) {
                        ToastUtil.showMessageInCenter(dialog.getContext(), "获得奖励失败，请稍候重试~");
                    }
                });
    }

    /**
     * Shows the double-reward dialog for the reward.
     */
    static void showDoubleRewardDialog(GamePassRedPacketDialog dialog, RewardModel reward) {
        new GetDoubleCupsDialog(dialog.getContext(), reward, null).show();
    }

    /**
     * Click listener for a GamePassRedPacketDialog button, routed through the tracer aspect in the
     * same way as ZhuitouAdDialog.onClick.
     */
    static class DoubleButtonClickListener implements View.OnClickListener {

        // Static join point describing onClick, used by the auto-track aspect.
        private static JoinPoint.StaticPart clickJoinPoint = null;

        static {
            initClickJoinPoint();
        }

        private static void initClickJoinPoint() {
            Factory factory = new Factory("GamePassRedPacketDialog.java",
                    DoubleButtonClickListener.class);
            // The signature strings describe onClick(View v) in this class.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                    "onClick", "com.game.idiomhero.crosswords.dialog.GamePassRedPacketDialog$DoubleButtonClickListener",
                    "android.view.View", "v", "", "void"), 118);
        }

        /**
         * Fast repeat taps are dropped. Before data has loaded only a toast shows. With no rewardData
         * it calls requestReward with true. Otherwise it dismisses first, then passes rewardData to
         * showDoubleRewardDialog.
         */
        static final void handleClick(DoubleButtonClickListener listener,
                View view, JoinPoint joinPoint) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!listener.dialog.isDataLoaded) {
                ToastUtil.showMessageInCenter(listener.dialog.getContext(),
                        "网速慢，请稍候");
                return;
            }
            if (listener.dialog.rewardData == null) {
                requestReward(listener.dialog, true);
            } else {
                listener.dialog.dismiss();
                showDoubleRewardDialog(listener.dialog, listener.dialog.rewardData);
            }
        }

        DoubleButtonClickListener(GamePassRedPacketDialog gamePassRedPacketDialog) {
            this.dialog = gamePassRedPacketDialog;
        }

        // The click body runs through the tracer aspect, which invokes the closure.
        @Override
        public void onClick(View view) {
            com.bytedance.applog.b.a.a(view);
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            // Packed as listener, view, join point for the closure.
            Object[] state = {this, view, joinPoint};
            tracer.a(new GamePassRedPacketClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        final GamePassRedPacketDialog dialog;

    }
}
