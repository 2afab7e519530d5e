package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/**
 * Shown while a reward video loads.
 */
public class VideoLoadingDialog extends Dialog {

    /**
     * @param seconds how long the video may take to load; the presenter closes the dialog when
     *                the answer comes
     */
    public VideoLoadingDialog(Context context, int seconds) {
        super(context, R.style.dialog_scale);
        setContentView(R.layout.dialog_video_loading);
    }
}
