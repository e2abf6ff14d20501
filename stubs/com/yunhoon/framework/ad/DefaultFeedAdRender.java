package com.yunhoon.framework.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * Stand-in for the outside library's feed ad render: it draws the ad into the container it is given.
 */
public class DefaultFeedAdRender implements INativeAdRender {
    private final ViewGroup container;

    public DefaultFeedAdRender(Context context, ViewGroup container) {
        this.container = container;
    }

    @Override
    public ViewGroup getAdContainer() {
        return container;
    }
}
