// Stand-in for the ad SDK: an ad shown inside the app's own views.
package com.eldedor.android.mediation.api;

import android.view.View;

public interface IEmbeddedMaterial extends IMaterial {
    String getIconUrl();

    /** 0 download, 1 open. */
    int getMediaType();

    /** The advertised app's package. */
    String getDescription();

    /** The advertised app's name. */
    String getTitle();

    void onImpressionForCallToAction(View view);

    void callToAction(View view);

    void destroy();
}
