/*
 * A closure whose run reads the dialog, view and join point from its state array and calls
 * ZhuitouAdDialog.onCloseClick.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZhuitouAdDialogClosure extends AroundClosure {
    public ZhuitouAdDialogClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ZhuitouAdDialog.onCloseClick((ZhuitouAdDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
