package com.xmiles.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Stand-in for the ad SDK's factory of custom native ad renders.
 */
public interface INativeAdRenderFactory {
    INativeAdRender getNativeAdRender(int styleType, Context context, ViewGroup viewGroup, NativeAd<?> nativeAd);
}
