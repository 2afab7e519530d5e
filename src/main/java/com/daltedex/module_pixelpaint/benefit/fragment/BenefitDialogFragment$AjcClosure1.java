package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class BenefitDialogFragment$AjcClosure1 extends AroundClosure {
   public BenefitDialogFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots 0, 1 and 2 of state must hold this fragment, the clicked View and an
      // org.aspectj.lang.JoinPoint, or the casts throw.
      BenefitDialogFragment.onClick_aroundBody0((BenefitDialogFragment)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
