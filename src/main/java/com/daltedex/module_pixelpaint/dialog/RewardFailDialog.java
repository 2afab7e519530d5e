package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/**
 * Tells the user the reward video could not be loaded.
 */
public class RewardFailDialog extends Dialog {

    /**
     * @param cancelable whether the back key closes the dialog
     * @param tu the ad slot whose video failed
     */
    public RewardFailDialog(Context context, boolean cancelable, int tu) {
        super(context, R.style.dialog_scale);
        setContentView(R.layout.dialog_reward_fail);
        setCancelable(cancelable);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
