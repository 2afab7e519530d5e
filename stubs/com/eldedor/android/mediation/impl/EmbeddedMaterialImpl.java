// Stand-in for the ad SDK: an embedded material with a title, package, icon and media type.
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {
    private static final String TAG = "EmbeddedMaterial";

    public int sequence;

    private final String title;
    private final String packageName;
    private final String iconUrl;
    private final int mediaType;

    public EmbeddedMaterialImpl(String title, String packageName, String iconUrl, int mediaType) {
        this.title = title;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.mediaType = mediaType;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    @Override
    public String getDescription() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onImpressionForCallToAction(View view) {
        Log.i(TAG, "impression " + packageName);
    }

    /**
     * Media type 1 opens the app, 0 shows its page in the market to download it.
     */
    @Override
    public void callToAction(View view) {
        Context context = view.getContext();
        Intent intent;
        if (mediaType == 1) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void destroy() {
        Log.i(TAG, "destroy " + packageName);
    }
}
