package com.daltedex.dialer.base.ui;

import android.support.v4.app.DialogFragment;
import android.view.Window;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Removes the dialog's title bar. Call it from onCreateView, before the content is set.
     */
    public void hideTitle() {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
