package com.xmiles.sceneadsdk.adcore.ad.data.result;

/**
 * Stand-in for the ad SDK's native ad data, handed to a render factory.
 */
public class NativeAd<T> {
}
