package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GamePassRedPacketClickClosure extends AroundClosure {
    public GamePassRedPacketClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the state by index, in the order onClick packs it: listener, view, join point.
        GamePassRedPacketDialog.DoubleButtonClickListener.handleClick((GamePassRedPacketDialog.DoubleButtonClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
