package com.daltedex.dialer.base.ui.holder;

import android.view.View;

/**
 * Keeps the view a holder binds its data to.
 */
public class HolderBase {
    public final View itemView;

    public HolderBase(View itemView) {
        this.itemView = itemView;
    }
}
