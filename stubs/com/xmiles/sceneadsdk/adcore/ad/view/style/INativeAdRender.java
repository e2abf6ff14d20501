package com.xmiles.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's native ad render: the container it draws the ad into.
 */
public interface INativeAdRender {
    ViewGroup getAdContainer();
}
