package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class TenPieceResultDialog$AjcClosure1 extends AroundClosure {
   public TenPieceResultDialog$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Ignores the run arguments and reads state instead; the casts require the dialog, View and
      // org.aspectj.lang.JoinPoint in that order.
      Object[] state = this.state;
      TenPieceResultDialog.onClick_aroundBody0((TenPieceResultDialog)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
