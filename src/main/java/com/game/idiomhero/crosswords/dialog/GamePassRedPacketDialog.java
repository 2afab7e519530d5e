package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.idiomhero.model.RewardModel;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Red-packet dialog shown when a level is passed. The level's reward is requested from the app
 * server as soon as the dialog is made; its button (GamePassRedPacketDialog$2) hands the reward to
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
        view.findViewById(R.id.btn_double).setOnClickListener(new GamePassRedPacketDialog$2(this));
        access$4200(this, false);
    }

    /**
     * Requests the level-passed reward. A failed request leaves rewardData null and, when
     * showToastOnFail is set, tells the user.
     */
    static void access$4200(GamePassRedPacketDialog dialog, boolean showToastOnFail) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "game_pass");
        // The server timestamp is in seconds.
        long timestamp = System.currentTimeMillis() / 1000;
        // Lambdas rather than an anonymous Subscriber: GamePassRedPacketDialog$2 is a class of its own.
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
    static void access$4100(GamePassRedPacketDialog dialog, RewardModel reward) {
        new GetDoubleCupsDialog(dialog.getContext(), reward, null).show();
    }
}
