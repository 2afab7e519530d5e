package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GamePassRedPacketClickClosure extends AroundClosure {
    public GamePassRedPacketClickClosure(Object[] paramArrayOfObject){super(paramArrayOfObject);
    }
    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        // Unpacks the state by index, in the order onClick packs it: listener, view, join point.
        GamePassRedPacketDialog.DoubleButtonClickListener.handleClick((GamePassRedPacketDialog.DoubleButtonClickListener)arrayOfObject[0],(View)arrayOfObject[1],(JoinPoint)arrayOfObject[2]);
        return null;
    }
}
