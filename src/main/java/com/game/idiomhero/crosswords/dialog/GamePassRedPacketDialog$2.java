package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for a GamePassRedPacketDialog button, routed through the tracer aspect in the
 * same way as ZhuitouAdDialog.onClick.
 */
class GamePassRedPacketDialog$2 implements View.OnClickListener {

    // Static join point describing onClick, used by the auto-track aspect.
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("GamePassRedPacketDialog.java",
                GamePassRedPacketDialog$2.class);
        // The signature strings describe onClick(View v) in this class.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.game.idiomhero.crosswords.dialog.GamePassRedPacketDialog$2", "android.view.View",
                "v", "", "void"), 118);
    }

    /**
     * Fast repeat taps are dropped. Before data has loaded only a toast shows. With no rewardData
     * it calls access$4200 with true. Otherwise it dismisses first, then passes rewardData to
     * access$4100.
     */
    static final void handleClick(GamePassRedPacketDialog$2 onPacketDoubleClickListener,
            View view, JoinPoint annotatedJoinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!onPacketDoubleClickListener.dialog.isDataLoaded) {
            ToastUtil.showMessageInCenter(onPacketDoubleClickListener.dialog.getContext(),
                    "网速慢，请稍候");
            return;
        }
        if (onPacketDoubleClickListener.dialog.rewardData == null) {
            onPacketDoubleClickListener.dialog.access$4200(onPacketDoubleClickListener.dialog,
                    true);
        } else {
            onPacketDoubleClickListener.dialog.dismiss();
            onPacketDoubleClickListener.dialog.access$4100(onPacketDoubleClickListener.dialog,
                    onPacketDoubleClickListener.dialog.rewardData);
        }
    }

    GamePassRedPacketDialog$2(GamePassRedPacketDialog gamePassRedPacketDialog) {
        this.dialog = gamePassRedPacketDialog;
    }

    // The click body runs through the tracer aspect, which invokes the closure.
    @Override
    public void onClick(View r8) {
        com.bytedance.applog.b.a.a(r8);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, r8);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // Packed as listener, view, join point for the closure.
        Object[] state = {this, r8, joinPoint};
        tracer.a(new GamePassRedPacketClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    final GamePassRedPacketDialog dialog;

}
