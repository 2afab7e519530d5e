package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Ten-piece result dialog: a line of text and a close button.
 */
public class TenPieceResultDialog extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        hideTitle();
        return inflater.inflate(R.layout.dlg_ten_piece_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    // Static join point describing onClick, used by the auto-track aspect.
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("TenPieceResultDialog.java", TenPieceResultDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.daltedex.module_pixelpaint.benefit.fragment.TenPieceResultDialog", "android.view.View", "view", "", "void"), 60
        );
    }

    /**
     * Body of onClick, reached through ClickClosure: the close button dismisses.
     */
    static final void handleClick(TenPieceResultDialog dialog, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.close) {
            dialog.dismissAllowingStateLoss();
        }
    }

    // The click body runs through the tracer aspect, which invokes the closure.
    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // Packed as dialog, view, join point; the closure reads them back by index in this order.
        Object[] state = {this, view, joinPoint};
        tracer.a(new ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    public static class ClickClosure extends AroundClosure {
        public ClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Ignores the run arguments and reads state instead; the casts require the dialog, View and
            // org.aspectj.lang.JoinPoint in that order.
            handleClick((TenPieceResultDialog)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
}
