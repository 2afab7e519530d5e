/*
 * Holds the display fields of one embedded ad, filled either from a mediation material by
 * generateFromMaterial or with fixed sample values by mock. The material itself is kept alongside
 * the copied fields so a caller can later act on it or destroy it.
 */
package com.daltedex.module_pixelpaint.data;

import android.support.annotation.NonNull;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.io.Serializable;

public class ZhuitouAdModel implements Serializable {
    public String iconUrl;
    public boolean isInstall;
    public String pkgName;

    public String appName;

    public IEmbeddedMaterial material;

    /**
     * Builds a sample model with no material attached, so material stays null on it.
     */
    public static ZhuitouAdModel mock() {
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.iconUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3171056764,3120940658&fm=26&gp=0.jpg";
        model.isInstall = false;
        model.appName = "疯狂斗地主";
        model.pkgName = "com.daltedex.smartdialer";

        return model;
    }

    /**
     * The material must not be null. Each field is read once here, so later changes in the
     * material do not reach the model.
     */
    public static ZhuitouAdModel generateFromMaterial(IEmbeddedMaterial material) {
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.iconUrl = material.getIconUrl();
        // 0-下载，1-打开
        model.isInstall = material.getMediaType() == 0;
        // pkgName is taken from the material's description.
        model.pkgName = material.getDescription();
        model.appName = material.getTitle();

        model.material = material;
        return model;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZhuitouAdModel{" +
                "iconUrl=" + iconUrl +
                ", isInstall=" + isInstall +
                ", pkgName=" + pkgName +
                ", appName=" + appName +
                '}';
    }
}
