package com.xmiles.sceneadsdk.adcore.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.ads.pro.afc;
import com.umeng.ads.pro.aie;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.listener.SimpleAdListener;

/**
 * Stand-in for the ad SDK's ad worker; no ad network is reached. A position that is a plain number
 * loads, any other fails. Answers come later through the main Looper, as a network SDK's do. A
 * worker with a banner container shows a plain view there that a click closes; one without plays
 * a video that is watched to the end and closed.
 */
public class AdWorker {
    private final Activity activity;
    private final afc slot;
    private final AdWorkerParams params;
    private final SimpleAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    public AdWorker(Activity activity, afc slot, AdWorkerParams params, SimpleAdListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (slot.getPosition() != null && slot.getPosition().matches("\\d+")) {
                    ready = true;
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed("no ad for position " + slot.getPosition());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                aie.a("AdWorker show " + slot.getPosition());
                ViewGroup container = params == null ? null : params.getBannerContainer();
                if (container == null) {
                    listener.onAdShowed();
                    listener.onVideoFinish();
                    listener.onRewardFinish();
                    listener.onAdClosed();
                    return;
                }
                if (params.getCusStyleRenderFactory() != null) {
                    container = params.getCusStyleRenderFactory()
                            .getNativeAdRender(0, activity, container, new NativeAd<afc>()).getAdContainer();
                }
                View ad = new View(activity);
                ad.setBackgroundColor(Color.LTGRAY);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewGroup) v.getParent()).removeView(v);
                        listener.onAdClosed();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShowed();
            }
        });
    }

    public void destroy() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}
