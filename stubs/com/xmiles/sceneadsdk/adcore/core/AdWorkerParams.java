package com.xmiles.sceneadsdk.adcore.core;

import android.view.ViewGroup;

import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;

/**
 * Stand-in for the ad SDK's worker options: where a banner or feed ad is drawn, and by what render.
 */
public class AdWorkerParams {
    private ViewGroup bannerContainer;
    private INativeAdRenderFactory renderFactory;

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setCusStyleRenderFactory(INativeAdRenderFactory renderFactory) {
        this.renderFactory = renderFactory;
    }

    public INativeAdRenderFactory getCusStyleRenderFactory() {
        return renderFactory;
    }
}
