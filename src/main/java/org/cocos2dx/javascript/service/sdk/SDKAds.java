/*
 * Wraps the ad SDK's AdWorker objects behind one lazily created singleton that the game side calls
 * to preload and show ads. Seven rewarded-video slots each keep one long-lived worker: it is built
 * on the first preload, retried once after a load failure, and reloaded after every close. When a
 * dedicated worker is missing or not ready, the show call falls back to a keyed pool of one-shot
 * public workers in adMap. That pool is refilled on each show, destroyed on close, and cleared
 * after an hour. Fullscreen, interstitial, splash, banner and feed ads show as soon as they load,
 * and feed and banner share one container. init must run before any preload, because every worker
 * is built from the stored activity, and onDestroy releases all workers.
 */
package org.cocos2dx.javascript.service.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.ads.pro.afc;
import com.umeng.ads.pro.aie;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.xmiles.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;
import com.xmiles.sceneadsdk.adcore.core.AdWorker;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.yunhoon.framework.ad.DefaultFeedAdRender;

import games.joyo.wjcy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.bridge.JSFunction;
import org.cocos2dx.javascript.service.SDKClass;

/**
 * 场景广告
 */
public class SDKAds extends SDKClass {
    /**
     * Activity context set by init and cast to Activity for every AdWorker; null after onDestroy
     * until init runs again.
     */
    private Context mainActive = null;
    /** 预加载 */
    private boolean blnPreLoad = true;
    /** 解锁土地广告加载失败后尝试重新加载次数 */
    private int tryCountAfterFailed = 0;
    /** 全局加速加载失败后尝试重新加载次数 */
    private int tryAllSpeedCountAfterFailed = 0;
    /** 单个土地加速广告加载失败后尝试重新次数 */
    private int trySingleSpeedCountAfterFailed = 0;
    /** 除虫广告加载失败后尝试重新加载次数 */
    private int tryBugCountAfterFailed = 0;
    /** 转盘广告加载失败后尝试重新加载次数 */
    private int tryLuckyCountAfterFailed = 0;
    /** 签到广告加载失败后尝试重新加载次数 */
    private int trySignCountAfterFailed = 0;
    /** 福利广告加载失败后尝试重新加载次数 */
    private int tryWelfareCountAfterFailed = 0;
    /** 公用广告加载失败后尝试重新加载次数 */
    private int tryPublicCountAfterFailed = 0;
    /** 公用广告加载失败后尝试重新加载次数 */
    private int tryPublicCountAfterFailed2 = 0;

    /** 公用广告开始时间 */
    public Date begin;
    /** 公用广告结束时间 */
    public Date end;

    /**
     * Formats and parses at second precision; getInstance replaces it on every call, so it is only
     * non-null once getInstance has run.
     */
    public SimpleDateFormat simpleDateFormat;

    /**
     * Each dedicated reward worker below is built once by its preload method and then reused;
     * onDestroy nulls it so the next preload builds a new one for the current activity.
     */
    private AdWorker mUnlockRewardVideoAdWorker;

    private AdWorker mAllSpeedRewardVideoAdWorker;

    private AdWorker mSingleSpeedRewardVideoAdWorker;

    private AdWorker mBugRewardVideoAdWorker;

    private AdWorker mLuckyRewardVideoAdWorker;

    private AdWorker mSignRewardVideoAdWorker;

    private AdWorker mWelfareRewardVideoAdWorker;

    /**
     * The fullscreen, interstitial and splash workers show themselves from onAdLoaded, so they
     * have no separate show method.
     */
    private AdWorker mFullVideoAdWorker;

    private AdWorker mInteractionAdWorker;

    private AdWorker mSplashAdWorker;

    private AdWorker mFeedAdWorker;

    private AdWorker mFeedSelfAdWorker;

    /**
     * One container shared by the feed, self-rendered feed and banner ads; testFeed and
     * testFeedSelf replace it, and testBanner relies on it already being set.
     */
    private FrameLayout mFeedFrameLayout;

    private AdWorker mBannerAdWorker;

    /**
     * Both views are looked up in init and toggled only by the banner callbacks.
     */
    private ImageView mCloseBtn;

    private FrameLayout mSplashFrameLayout;

    private View mFeedBg;

    public ArrayList<AdWorker> adList = new ArrayList<AdWorker>();

    /**
     * Pool of one-shot public reward workers keyed by getRandomKey; entries are added by
     * preLoadPublicRewardVideo and removed on close or by deleteAdFromMap.
     */
    public HashMap<String, AdWorker> adMap = new HashMap<String, AdWorker>();

    /**
     * Returns the activity stored by init, or null before init or after onDestroy.
     */
    @Override
    public Context getContext() {
        return mainActive;
    }

    @Override
    public void init(Context main) {
        // The cast requires an Activity; the later AdWorker constructors cast the same object.
        mainActive = main;
        // The banner's close button and background belong to the activity's layout.
        mCloseBtn = ((Activity) main).findViewById(R.id.close_btn);
        mFeedBg = ((Activity) main).findViewById(R.id.feed_bg);
    }

    /**
     * The lifecycle hooks from here through onSaveInstanceState need no work, and the bulk ad
     * release happens in onDestroy.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aie.a("====xmscenesdk JSFunction onDestroy 释放广告");
        // Pooled public workers are destroyed first, then each dedicated worker is destroyed and
        // nulled. A later preload sees null and rebuilds rather than reusing a worker tied to the
        // old activity.
        deleteAdFromMap();
        if (mUnlockRewardVideoAdWorker != null) {
            mUnlockRewardVideoAdWorker.destroy();
            mUnlockRewardVideoAdWorker = null;
        }
        if (mAllSpeedRewardVideoAdWorker != null) {
            mAllSpeedRewardVideoAdWorker.destroy();
            mAllSpeedRewardVideoAdWorker = null;
        }
        if (mSingleSpeedRewardVideoAdWorker != null) {
            mSingleSpeedRewardVideoAdWorker.destroy();
            mSingleSpeedRewardVideoAdWorker = null;
        }
        if (mBugRewardVideoAdWorker != null) {
            mBugRewardVideoAdWorker.destroy();
            mBugRewardVideoAdWorker = null;
        }
        if (mSignRewardVideoAdWorker != null) {
            mSignRewardVideoAdWorker.destroy();
            mSignRewardVideoAdWorker = null;
        }
        if (mWelfareRewardVideoAdWorker != null) {
            mWelfareRewardVideoAdWorker.destroy();
            mWelfareRewardVideoAdWorker = null;
        }
        if (mLuckyRewardVideoAdWorker != null) {
            mLuckyRewardVideoAdWorker.destroy();
            mLuckyRewardVideoAdWorker = null;
        }

        if (mFullVideoAdWorker != null) {
            mFullVideoAdWorker.destroy();
            mFullVideoAdWorker = null;
        }

        if (mInteractionAdWorker != null) {
            mInteractionAdWorker.destroy();
            mInteractionAdWorker = null;
        }

        if (mSplashAdWorker != null) {
            mSplashAdWorker.destroy();
            mSplashAdWorker = null;
        }

        if (mFeedAdWorker != null) {
            mFeedAdWorker.destroy();
            mFeedAdWorker = null;
        }

        if (mFeedSelfAdWorker != null) {
            mFeedSelfAdWorker.destroy();
            mFeedSelfAdWorker = null;
        }

        if (mBannerAdWorker != null) {
            mBannerAdWorker.destroy();
            mBannerAdWorker = null;
        }
        // The singleton outlives the activity, so it lets go of it here; init sets the next one.
        mainActive = null;
    }

    /**
     * Shared across the app so the game bridge and the activity reach the same workers and
     * counters.
     */
    private static SDKAds mInstance;

    /**
     * Creates the instance on first use only; all state lives in that single object.
     */
    public static SDKAds getInstance() {
        if (mInstance == null) {
            mInstance = new SDKAds();
        }
        // Runs on every call, not only on creation, so simpleDateFormat is set even for an
        // instance built earlier.
        mInstance.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mInstance;
    }

    /**
     * 解锁土地广告
     */
    public void preLoadUnlockRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // strVideoId is only read when the worker is first built; later calls keep the original
        // slot and just load again.
        if (mUnlockRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            // The afc built from the id is passed as the slot, with no extra params, and the
            // anonymous listener drives retries and notifications.
            mUnlockRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====解锁土地广告加载成功onAdLoaded");
                    // A successful load resets the failure budget, so the next failure may retry
                    // again.
                    tryCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====解锁土地广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + tryCountAfterFailed);
                    // Counter trace: the first failure raises 0 to 1, and since 1 is less than 2
                    // it reloads once; a second failure raises it to 2 and stops. Preload calls do
                    // not reset it, so after two failures a fresh preload that fails raises it to
                    // 3 and gets no retry.
                    tryCountAfterFailed++;
                    if (tryCountAfterFailed < 2) {
                        // The worker is read from the field, so a reload is skipped if onDestroy
                        // has already nulled it.
                        if (mUnlockRewardVideoAdWorker != null) {
                            mUnlockRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====解锁土地广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // The game is told success whenever the ad closes; onRewardFinish,
                    // onVideoFinish and onSkippedVideo only pass through to super.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    // Reloading on close keeps the slot ready for the next show without another
                    // preload call.
                    if (mUnlockRewardVideoAdWorker != null){
                        mUnlockRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        // Runs for both new and existing workers, so each call starts a fresh load.
        mUnlockRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 解锁土地广告
     */
    public void showUnlockVideoAd() {
        // Shows the dedicated ad only when it is ready. Otherwise, and also when no preload has
        // run, the request goes to the public pool, which shows a pooled ad or a toast.
        if (mUnlockRewardVideoAdWorker != null) {
            if (mUnlockRewardVideoAdWorker.isReady()) {
                mUnlockRewardVideoAdWorker.show();
            } else {
                aie.a("====解锁土地广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 预加载全局加速广告
     */
    public void preLoadAllSpeedRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // Same build-once, retry-once, reload-on-close pattern as the unlock slot, with its own
        // failure counter.
        if (mAllSpeedRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            mAllSpeedRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====全局加速广告加载成功onAdLoaded");
                    // Resets this slot's counter only, since the slots track failures separately.
                    tryAllSpeedCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====全局加速广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + tryAllSpeedCountAfterFailed);
                    // At most one automatic retry per run of failures: counts 1 reload and 2 stop.
                    tryAllSpeedCountAfterFailed++;
                    if (tryAllSpeedCountAfterFailed < 2) {
                        if (mAllSpeedRewardVideoAdWorker != null) {
                            mAllSpeedRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====全局加速广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // The close notification carries the same "success" string for every slot, so
                    // the game side cannot tell which slot closed from this call.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    if (mAllSpeedRewardVideoAdWorker != null){
                        mAllSpeedRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        // Loads on every call, even when the worker already exists.
        mAllSpeedRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 显示全局加速广告
     */
    public void showAllSpeedVideoAd() {
        // Falls back to the shared pool exactly as the unlock slot does.
        if (mAllSpeedRewardVideoAdWorker != null) {
            if (mAllSpeedRewardVideoAdWorker.isReady()) {
                mAllSpeedRewardVideoAdWorker.show();
            } else {
                aie.a("====全局加速广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 预加载单个加速广告
     */
    public void preLoadSingleSpeedRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // Single-speed slot: the worker is built on the first call, and later ids are ignored.
        if (mSingleSpeedRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            mSingleSpeedRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====单个加速广告加载成功onAdLoaded");
                    trySingleSpeedCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====单个加速广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + trySingleSpeedCountAfterFailed);
                    // Counter reaches 1 on the first failure, which allows one reload, and 2 on
                    // the second failure, which stops reloading.
                    trySingleSpeedCountAfterFailed++;
                    if (trySingleSpeedCountAfterFailed < 2) {
                        if (mSingleSpeedRewardVideoAdWorker != null) {
                            mSingleSpeedRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====单个加速广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // Notifies the game, then reloads so the slot is ready again.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    if (mSingleSpeedRewardVideoAdWorker != null){
                        mSingleSpeedRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        mSingleSpeedRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 显示单个加速广告
     */
    public void showSingleSpeedVideoAd() {
        // A missing or unready worker routes the request to showPublicVideoAd.
        if (mSingleSpeedRewardVideoAdWorker != null) {
            if (mSingleSpeedRewardVideoAdWorker.isReady()) {
                mSingleSpeedRewardVideoAdWorker.show();
            } else {
                aie.a("====单个加速广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 预加载除虫广告
     */
    public void preLoadBugRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // Pest-removal slot, following the same lifecycle as the other dedicated reward slots.
        if (mBugRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            mBugRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====除虫广告加载成功onAdLoaded");
                    tryBugCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====除虫广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + tryBugCountAfterFailed);
                    // Only one automatic reload is allowed until a later success resets this
                    // counter.
                    tryBugCountAfterFailed++;
                    if (tryBugCountAfterFailed < 2) {
                        if (mBugRewardVideoAdWorker != null) {
                            mBugRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====除虫广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // Close always reports success and then reloads the same worker.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    if (mBugRewardVideoAdWorker != null){
                        mBugRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        mBugRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 显示除虫广告
     */
    public void showBugVideoAd() {
        // Falls back to the pool when the slot is unavailable.
        if (mBugRewardVideoAdWorker != null) {
            if (mBugRewardVideoAdWorker.isReady()) {
                mBugRewardVideoAdWorker.show();
            } else {
                aie.a("====除虫广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 预加载转盘广告
     */
    public void preLoadLuckyRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // Wheel slot: built once, then reused on every later preload.
        if (mLuckyRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            mLuckyRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====转盘广告加载成功onAdLoaded");
                    tryLuckyCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====转盘广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + tryLuckyCountAfterFailed);
                    // A failure count below 2 allows a reload, so only the first failure in a row
                    // retries.
                    tryLuckyCountAfterFailed++;
                    if (tryLuckyCountAfterFailed < 2) {
                        if (mLuckyRewardVideoAdWorker != null) {
                            mLuckyRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====转盘广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // Notifies and reloads in the same order as the other slots.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    if (mLuckyRewardVideoAdWorker != null){
                        mLuckyRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        mLuckyRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 显示转盘广告
     */
    public void showLuckyVideoAd() {
        // Falls back to the pool when the wheel worker is absent or not ready.
        if (mLuckyRewardVideoAdWorker != null) {
            if (mLuckyRewardVideoAdWorker.isReady()) {
                mLuckyRewardVideoAdWorker.show();
            } else {
                aie.a("====转盘广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 预加载签到广告
     */
    public void preLoadSignRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // Sign-in slot with its own worker and failure counter.
        if (mSignRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            mSignRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====签到广告加载成功onAdLoaded");
                    trySignCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====签到广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + trySignCountAfterFailed);
                    // The retry limit is the same as in the other slots: one reload per run of
                    // failures.
                    trySignCountAfterFailed++;
                    if (trySignCountAfterFailed < 2) {
                        if (mSignRewardVideoAdWorker != null) {
                            mSignRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====签到广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // Success is sent on close regardless of whether the video was watched to the
                    // end.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    if (mSignRewardVideoAdWorker != null){
                        mSignRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        mSignRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 显示签到广告
     */
    public void showSignVideoAd() {
        // Falls back to the pool when the sign-in worker cannot show.
        if (mSignRewardVideoAdWorker != null) {
            if (mSignRewardVideoAdWorker.isReady()) {
                mSignRewardVideoAdWorker.show();
            } else {
                aie.a("====签到广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 预加载福利广告
     */
    public void preLoadWelfareRewardVideo(String strVideoId) {
        aie.a("====testRewardVideo,strVideoId=" + strVideoId);
        // Welfare slot, the last of the dedicated reward workers that onDestroy releases.
        if (mWelfareRewardVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc(strVideoId);
            mWelfareRewardVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====福利广告加载成功onAdLoaded");
                    tryWelfareCountAfterFailed = 0;
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    aie.a("====福利广告加载失败onAdFailed：" + s + " tryCountAfterFailed=" + tryWelfareCountAfterFailed);
                    // One retry per run of failures; a success resets the count to 0.
                    tryWelfareCountAfterFailed++;
                    if (tryWelfareCountAfterFailed < 2) {
                        if (mWelfareRewardVideoAdWorker != null) {
                            mWelfareRewardVideoAdWorker.load(); //加载激励视频广告
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====福利广告关闭onAdClosed，通知cocos,并请求下一次广告");
                    // Reload after close so the next welfare show finds a ready ad.
                    JSFunction.getInstance().notifyVideoEvent("success");
                    if (mWelfareRewardVideoAdWorker != null){
                        mWelfareRewardVideoAdWorker.load();
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        mWelfareRewardVideoAdWorker.load(); //加载激励视频广告
    }

    /**
     * 显示福利广告
     */
    public void showWelfareVideoAd() {
        // Falls back to the pool when the welfare worker cannot show.
        if (mWelfareRewardVideoAdWorker != null) {
            if (mWelfareRewardVideoAdWorker.isReady()) {
                mWelfareRewardVideoAdWorker.show();
            } else {
                aie.a("====福利广告显示失败，请稍后重试");
                showPublicVideoAd();
            }
        }else {
            showPublicVideoAd();
        }
    }

    /**
     * 获取广告对象的key
     */
    public String getRandomKey(){
        // Current epoch millis as text followed by an int from 1 to 100: Math.random() in [0,1)
        // times 100, plus 1, truncated. For example, millis 123456 and a draw of 0.415 give
        // 41.5+1=42.5, then 42, and the key "12345642".
        return String.valueOf(System.currentTimeMillis())+(int)((Math.random()*100)+1);
    }

    /**
     * 公用广告预加载
     */
    public void preLoadPublicRewardVideo(final String key,final String adId){
        // Each call builds a new worker under key; the public pool grows by one per call until
        // entries are closed or cleared.
        aie.a("====preLoadPublicRewardVideo,广告ID="+ adId);
        // A single counter serves every pooled worker, so starting a new preload resets the retry
        // budget for all of them.
        tryPublicCountAfterFailed = 0;
        afc slot = new afc(adId);
        AdWorker publicRewardVideoAdWorker = new AdWorker((Activity)mainActive, slot, null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                aie.a("====公用广告加载成功onAdLoaded");
                tryPublicCountAfterFailed = 0;
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                aie.a("====公用广告加载失败onAdFailed："+s+" tryPublicCountAfterFailed="+ tryPublicCountAfterFailed);
                tryPublicCountAfterFailed++;
                if(tryPublicCountAfterFailed<2){
                    // The retry looks the worker up by key, so a worker already removed from adMap
                    // by close or deleteAdFromMap is not reloaded.
                    if(adMap.get(key) != null){
                        adMap.get(key).load();
                    }
                }
            }

            @Override
            public void onAdClicked() {
                aie.a("====公用广告onAdClicked");
                super.onAdClicked();
            }

            @Override
            public void onAdShowed() {
                aie.a("====公用广告onAdShowed");
                super.onAdShowed();
            }

            @Override
            public void onAdShowFailed() {
                super.onAdShowFailed();
                aie.a("====公用广告onAdShowFailed");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                aie.a("====公用广告关闭onAdClosed，通知cocos,并请求下一次广告");
                // Pooled workers are single-use: after notifying the game, the closed worker is
                // removed by its captured key and destroyed instead of reloaded.
                JSFunction.getInstance().notifyVideoEvent("success");
                aie.a("===关闭广告删除前 adMap大小："+adMap.size());
                AdWorker adWorker = adMap.remove(key);
                if(adWorker != null){
                    adWorker.destroy();
                }
                aie.a("===关闭广告删除后 adMap大小："+adMap.size());
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                aie.a("====公用广告onVideoFinish");
            }

            @Override
            public void onStimulateSuccess() {
                super.onStimulateSuccess();
                aie.a("====公用广告onStimulateSuccess");
            }

            @Override
            public void onSkippedVideo() {
                super.onSkippedVideo();
                aie.a("====公用广告onSkippedVideo");
            }

            @Override
            public void onRewardFinish() {
                super.onRewardFinish();
                aie.a("====公用广告onRewardFinish");
            }
        });
        // The load starts before the worker is placed in adMap under key.
        publicRewardVideoAdWorker.load(); //加载激励视频广告
        adMap.put(key,publicRewardVideoAdWorker);
        aie.a("===preLoadPublicRewardVideo adMap大小："+adMap.size());

        //重新计算时间
        Date date = new Date(System.currentTimeMillis());
        // Formatting and then parsing drops milliseconds, so begin is the current time truncated
        // to whole seconds.
        String strDate = simpleDateFormat.format(date);
        try{
            aie.a("====计算开始时间");
            // If parsing throws, the exception is ignored and begin keeps its previous value.
            begin = simpleDateFormat.parse(strDate);
        }catch (Exception e){

        }
    }

    /**
     * 检查广告时间，每1小时清一次广告
     */
    public void checkVideoTime(){
        //计算结束时间
        Date date = new Date(System.currentTimeMillis());
        // end is truncated to whole seconds in the same way as begin, so the difference is a
        // multiple of 1000 ms.
        String strDate = simpleDateFormat.format(date);
        try{
            aie.a("====计算结束时间");
            end = simpleDateFormat.parse(strDate);
        }catch (Exception e){

        }
        // Requires preLoadPublicRewardVideo to have set begin. Example: 10:00:00 to 10:59:59 gives
        // 3,599,000 ms, and dividing by 60,000 truncates to 59; 10:00:00 to 11:00:00 gives exactly
        // 60.
        long minute = ( end.getTime() - begin.getTime() ) / (1000 * 60 );//转化minute
        aie.a("===检查广告间隔时间："+minute+"分");
        // Only 60 or more whole minutes since the last public preload triggers the
        // clear-and-reload.
        if(minute > 59){
            aie.a("===广告间隔大于60分钟,重新请求");
            deleteAdFromMap();
            // Rebuilds the pool with one fresh worker on the same slot id that showPublicVideoAd
            // uses, which also resets begin.
            preLoadPublicRewardVideo(getRandomKey(),"1993");
        }
    }

    /**
     * 清空广告
     */
    public void deleteAdFromMap(){
        // Copies the keys first, so removing entries never happens while iterating the map's own
        // key set.
        ArrayList<String> keyList = new ArrayList<String>();
        for(String key : adMap.keySet()){
            keyList.add(key);
        }
        for(int i=0;i<keyList.size();i++){
            // Each remove returns the worker, which is then destroyed; an empty map makes this a
            // no-op.
            AdWorker adWorker = adMap.remove(keyList.get(i));
            if(adWorker != null){
                adWorker.destroy();
            }
        }
    }

    /**
     * 公用广告显示
     */
    public void showPublicVideoAd(){
        aie.a("===showPublicVideoAd adMap大小："+adMap.size());
        boolean blnHad = false;
        // HashMap order is unspecified, so when several workers are ready, any of them may be
        // picked.
        Iterator<String> iterator = adMap.keySet().iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            aie.a("====key:"+key);
            // Skips entries that are still loading and shows the first ready one.
            if(adMap.get(key) != null && adMap.get(key).isReady()){
                blnHad = true;
                adMap.get(key).show();
                aie.a("====有准备好的广告，显示完加载下一个,key="+key);
                // The refill adds to adMap but is followed by break, so the iterator is not used
                // after the map changes.
                preLoadPublicRewardVideo(getRandomKey(),"1993");
                break;
            }
        }
        // Reached when the pool is empty or nothing is ready; the user sees a short centered
        // toast.
        if(!blnHad){
            aie.a("====所有的广告都没准备好");
            Toast toast = Toast.makeText(mainActive, "广告未就绪，请稍后再试", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            // Still queues a new worker so a later request has a chance to find one ready.
            preLoadPublicRewardVideo(getRandomKey(),"1993");
        }
    }

    /**
     * 插屏全屏视频广告
     */
    public void testFullVideo() {
        // Built once with a fixed slot id; each call reloads, and every successful load shows at
        // once.
        if (mFullVideoAdWorker == null) {
            // 聚合参数
            afc slot = new afc("1119");
            mFullVideoAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Field check guards against onDestroy having nulled the worker before the
                    // load finished.
                    if (mFullVideoAdWorker != null) {
                        mFullVideoAdWorker.show();
                    }
                }
            });
        }
        mFullVideoAdWorker.load();
    }

    /**
     * 插屏广告
     */
    private void testInteraction() {
        // Interstitial follows the same load-then-show flow as the fullscreen video.
        if (mInteractionAdWorker == null) {
            // 聚合参数
            afc slot = new afc("1120");
            mInteractionAdWorker = new AdWorker((Activity) mainActive, slot, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mInteractionAdWorker != null) {
                        mInteractionAdWorker.show();
                    }
                }
            });
        }
        mInteractionAdWorker.load();
    }

    /**
     * 开屏广告
     */
    private void testSplash() {
        // Clears any earlier splash views and reveals the container before loading, since the ad
        // renders into it.
        mSplashFrameLayout.removeAllViewsInLayout();
        mSplashFrameLayout.setVisibility(View.VISIBLE);
        if (mSplashAdWorker == null) {
            AdWorkerParams workerParams = new AdWorkerParams();
            //多广告或者视频广告时，通过此参数设置广告承载 ViewGroup
            workerParams.setBannerContainer(mSplashFrameLayout);
            afc slot = new afc("20");
            // The container is fixed in workerParams when the worker is first built.
            mSplashAdWorker = new AdWorker((Activity) mainActive, slot, workerParams, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mSplashAdWorker != null) {
                        mSplashAdWorker.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Hides rather than removes the container; the next call clears its views.
                    mSplashFrameLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
        mSplashAdWorker.load();
    }

    /**
     * 信息流广告
     */
    public void testFeed(FrameLayout layout, final boolean isShowImgAd) {

        // The passed layout becomes the shared container. A worker that already exists keeps the
        // container captured in its workerParams, while the callbacks read this field.
        mFeedFrameLayout = layout;

        mFeedFrameLayout.removeAllViewsInLayout(); //移除掉所有的view

        // The worker is rebuilt only after close or removeImgAd has nulled it.
        if (mFeedAdWorker == null) {
            AdWorkerParams workerParams = new AdWorkerParams();
            //多广告或者视频广告时，通过此参数设置广告承载 ViewGroup
            workerParams.setBannerContainer(mFeedFrameLayout);
            afc slot = new afc("1995");
            mFeedAdWorker = new AdWorker((Activity) mainActive, slot, workerParams, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("====静态图广告加载成功 1995");
                    if (mFeedAdWorker != null) {
                        // Shows only when "ViewMine" is 1 and "ViewSet" is missing or 0. For
                        // example, ViewMine 1 with ViewSet 1 or absent ViewMine leaves the ad
                        // loaded but hidden, for showFeedImgAd to show later.
                        Integer viewMine = JSFunction.viewStateMap.get("ViewMine");
                        if (viewMine != null) {
                            Integer viewSet = JSFunction.viewStateMap.get("ViewSet");
                            if (viewMine == 1) {
                                if (viewSet == null) {
                                    // img_ad is looked up on the activity held by
                                    // JSFunction.mContext, which must be an AppActivity.
                                    View layout = ((AppActivity) JSFunction.mContext).findViewById(R.id.img_ad);
                                    if (layout != null) {
                                        layout.setVisibility(View.VISIBLE);
                                    }
                                    mFeedFrameLayout.setVisibility(View.VISIBLE);
                                    mFeedAdWorker.show();
                                } else {
                                    if (viewSet == 0) {
                                        View layout = ((AppActivity) JSFunction.mContext).findViewById(R.id.img_ad);
                                        if (layout != null) {
                                            layout.setVisibility(View.VISIBLE);
                                        }
                                        mFeedFrameLayout.setVisibility(View.VISIBLE);
                                        mFeedAdWorker.show();
                                    }
                                }
                            }
                        }
                    }

                }

                @Override
                public void onAdFailed(String s) {
                    // Failure is only recorded, with no retry and no call to super.
                    aie.a("====静态图广告加载失败 " + s);
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("====静态图广告关闭，广告对象置空");
                    // The worker is destroyed on close, so loadNextImgAd, imgAdIsReady and
                    // showFeedImgAd do nothing or return false until testFeed runs again.
                    if(mFeedAdWorker != null) {
                        mFeedAdWorker.destroy();
                        mFeedAdWorker = null;
                    }
                    // Hides the overlay view and the container after the ad is gone.
                    View layout = ((AppActivity) JSFunction.mContext).findViewById(R.id.img_ad);
                    if (layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                    mFeedFrameLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
        mFeedAdWorker.load();
    }

    /**
     * 主动移除广告
     */
    public void removeImgAd(){
        aie.a("====静态图广告主动关闭，广告对象置空");
        // Same teardown as the feed close callback, but the container is set to GONE instead of
        // INVISIBLE.
        if(mFeedAdWorker != null) {
            mFeedAdWorker.destroy();
            mFeedAdWorker = null;
        }
        View layout = ((AppActivity) JSFunction.mContext).findViewById(R.id.img_ad);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        // The null check covers calls made before any testFeed has set the container.
        if (mFeedFrameLayout != null){
            mFeedFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载下一个图片广告
     */
    public void loadNextImgAd(){
        // Only reloads an existing worker; it clears the old ad views first so the new ad does not
        // stack on them.
        if (mFeedAdWorker != null) {
            if (mFeedFrameLayout != null){
                mFeedFrameLayout.removeAllViewsInLayout();
            }
            mFeedAdWorker.load();
        }
    }

    /**
     * 判断是否有加载到广告
     */
    public boolean imgAdIsReady(){
        // False when no feed worker exists, including after close or removeImgAd.
        if (mFeedAdWorker != null){
            return mFeedAdWorker.isReady();
        }
        return false;
    }

    /**
     * 显示图片广告
     */
    public void showFeedImgAd(){
        aie.a("====静态图广告加载成功");
        if (mFeedAdWorker != null) {
            // A non-null worker implies testFeed has set mFeedFrameLayout, so the container is
            // shown without a null check.
            if (mFeedAdWorker.isReady()) {
                aie.a("====静态图广告准备好了");
                mFeedFrameLayout.setVisibility(View.VISIBLE);
                mFeedAdWorker.show();
            }else{
                aie.a("====静态图广告还没准showFeedImgAd备好");
            }
        }
    }

    /**
     * banner广告
     */
    public void testBanner() {
        // Uses the feed container, so testFeed or testFeedSelf must have set it first; clearing it
        // also removes any feed ad shown there.
        mFeedFrameLayout.removeAllViewsInLayout();
        mFeedFrameLayout.setVisibility(View.VISIBLE);
        // The banner worker is built once and keeps the container it was given.
        if (mBannerAdWorker == null) {
            AdWorkerParams workerParams = new AdWorkerParams();
            //多广告或者视频广告时，通过此参数设置广告承载 ViewGroup
            workerParams.setBannerContainer(mFeedFrameLayout);
            afc slot = new afc("1122");
            mBannerAdWorker = new AdWorker((Activity) mainActive, slot, workerParams, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mBannerAdWorker != null) {
                        mBannerAdWorker.show();
                    }
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The close button and background appear only after the banner is actually
                    // displayed.
                    mCloseBtn.setVisibility(View.VISIBLE);
                    mFeedBg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // On close, the container, close button and background are all hidden
                    // together.
                    mFeedFrameLayout.setVisibility(View.INVISIBLE);
                    mCloseBtn.setVisibility(View.INVISIBLE);
                    mFeedBg.setVisibility(View.INVISIBLE);
                }
            });
        }
        mBannerAdWorker.load();
    }

    /**
     * 信息流自渲染广告
     */
    public void testFeedSelf(FrameLayout layout) {

        // Replaces the shared container and makes it visible before the load starts.
        mFeedFrameLayout = layout;

        mFeedFrameLayout.removeAllViewsInLayout(); //移除掉所有的view
        mFeedFrameLayout.setVisibility(View.VISIBLE);

        if (mFeedSelfAdWorker == null) {
            AdWorkerParams workerParams = new AdWorkerParams();
            //多广告或者视频广告时，通过此参数设置广告承载 ViewGroup
            workerParams.setBannerContainer(mFeedFrameLayout);
            // The factory ignores styleType, context, viewGroup and nativeAd, and always renders
            // with DefaultFeedAdRender into mFeedFrameLayout.
            workerParams.setCusStyleRenderFactory(new INativeAdRenderFactory() {
                @Override
                public INativeAdRender getNativeAdRender(int styleType, Context context, ViewGroup viewGroup, NativeAd<?> nativeAd) {
                    // Reads the field when each render is requested, so it uses whatever container
                    // was set most recently.
                    return new DefaultFeedAdRender(AppActivity.getContext(), mFeedFrameLayout);
                }
            });
            afc slot = new afc("1121");
            // Built once with the custom render factory; each later call reloads, and the ad shows
            // as soon as it loads.
            mFeedSelfAdWorker = new AdWorker((Activity) mainActive, slot, workerParams, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    aie.a("===静态图广告onAdLoaded");
                    if (mFeedSelfAdWorker != null) {
                        mFeedSelfAdWorker.show();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    aie.a("===静态图广告onAdFailed "+s);
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    aie.a("===静态图广告onAdShowed");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    aie.a("===静态图广告onAdClosed");
                    // Hides the shared container but keeps the worker for the next load.
                    mFeedFrameLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
        mFeedSelfAdWorker.load();
    }

    /**
     * These remaining activity hooks need no ad handling.
     */
    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
