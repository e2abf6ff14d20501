/*
 * Tests the ads service with Robolectric: each test builds a fresh activity, drives the ads
 * singleton, idles the main Looper so AdWorker's posted loads, shows and closes run, and reads the
 * results from the bridge and SDK log tags, toasts and container views. The tests cover the
 * dedicated and pooled reward videos, the hourly pool refresh, the full-screen video, and the
 * image, banner and self-rendered feed ads, including the view states in which the image ad shows
 * by itself.
 */
package org.cocos2dx.javascript.service.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.ads.pro.aie;

import games.joyo.wjcy.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.bridge.JSFunction;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKAdsTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * Always the same singleton, so tests share one instance and rely on stop to release its ads.
     */
    private SDKAds ads;

    @Before
    public void start() {
        // setup runs onCreate, which hands the new activity to the ads singleton before each test.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        ads = SDKAds.getInstance();
    }

    @After
    public void stop() {
        controller.destroy();
        // viewStateMap is static and outlives the activity, so without this one test's view states
        // would reach the next.
        JSFunction.viewStateMap.clear();
    }

    private static void idle() {
        // A test that skips this sees no load, show or close yet, because AdWorker posts each
        // answer to the main Looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many lines under the log tag hold the given text. */
    private static int logs(String tag, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts lines, not matches: a line holding the text twice counts once.
            if (item.msg.contains(part)) {
                count++;
            }
        }
        return count;
    }

    /** How many "success" events the game has been told of. */
    private static int successes() {
        // Each event goes through the bridge, which logs the script, so
        // window.onVideoEvent("success") appears as a line with the quoted word.
        return logs(Cocos2dxJavascriptJavaBridge.TAG, "\"success\"");
    }

    /**
     * Gives the preload method references one type so they fit in one list.
     */
    private interface Preload {
        void run(String id);
    }

    @Test
    public void eachDedicatedRewardVideoTellsTheGameAndLoadsTheNext() {
        // Entry i here must be the same kind of video as entry i of shows; the two lists have to
        // stay in step.
        List<Preload> preloads = Arrays.<Preload>asList(ads::preLoadUnlockRewardVideo, ads::preLoadAllSpeedRewardVideo,
                ads::preLoadSingleSpeedRewardVideo, ads::preLoadBugRewardVideo, ads::preLoadLuckyRewardVideo,
                ads::preLoadSignRewardVideo, ads::preLoadWelfareRewardVideo);
        List<Runnable> shows = Arrays.<Runnable>asList(ads::showUnlockVideoAd, ads::showAllSpeedVideoAd,
                ads::showSingleSpeedVideoAd, ads::showBugVideoAd, ads::showLuckyVideoAd, ads::showSignVideoAd,
                ads::showWelfareVideoAd);
        for (int i = 0; i < preloads.size(); i++) {
            // The ids run from 1000 to 1006, all digits, so AdWorker loads each of them.
            preloads.get(i).run("100" + i);
            idle();
            shows.get(i).run();
            idle();
            // Each pass adds two successes, so after the first show of kind i the count is 2i+1,
            // e.g. 5 for i = 2.
            assertEquals(2 * i + 1, successes());
            // The close loaded the next ad, so the second show needs no public pool.
            shows.get(i).run();
            idle();
            assertEquals(2 * i + 2, successes());
            // Neither show left anything in the public pool.
            assertTrue(ads.adMap.isEmpty());
        }
    }

    @Test
    public void aFailingRewardVideoRetriesOnceAndFallsBackToThePool() {
        // "bad" is not all digits, so AdWorker fails this load.
        ads.preLoadBugRewardVideo("bad");
        idle();
        // Two failure lines: the first load and the one retry, which fails too; no third attempt
        // follows.
        assertEquals(2, logs(aie.TAG, "除虫广告加载失败"));

        ads.showBugVideoAd();
        // With no ready bug video the show toasts and starts a load in the public pool, the single
        // entry in adMap.
        assertEquals("广告未就绪，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ads.adMap.size());

        // Never preloaded: the pool is used too, and now it has a ready ad.
        idle();
        // The sign video was never preloaded, so its show takes the pool ad loaded by the last
        // idle, and its close reports the one success.
        ads.showSignVideoAd();
        idle();
        assertEquals(1, successes());
    }

    @Test
    public void publicPoolShowsTheFirstReadyAdAndDropsItOnClose() {
        // The empty pool toasts and adds one loading worker, whose key is kept as first.
        ads.showPublicVideoAd();
        assertEquals("广告未就绪，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ads.adMap.size());
        String first = ads.adMap.keySet().iterator().next();
        idle();

        // The first ad is ready now: it is shown and another worker joins the pool, hence two
        // entries.
        ads.showPublicVideoAd();
        assertEquals(2, ads.adMap.size());
        // The video plays to its close here: the game gets one success, the shown ad leaves the
        // pool and the newer one stays.
        idle();
        assertEquals(1, successes());
        assertEquals(1, ads.adMap.size());
        assertFalse(ads.adMap.containsKey(first));
        // Only the first attempt, made with an empty pool, toasted.
        assertEquals(1, ShadowToast.shownToastCount());

        ads.deleteAdFromMap();
        assertTrue(ads.adMap.isEmpty());
    }

    @Test
    public void checkVideoTimeRefreshesThePoolAfterSixtyWholeMinutes() {
        // Puts an entry under the key old into the pool.
        ads.preLoadPublicRewardVideo("old", "1993");
        // Rounded down to the second, so now never runs ahead of the clock checkVideoTime reads
        // later and the last assert holds.
        long now = System.currentTimeMillis() / 1000 * 1000;

        // 59 minutes back is under the limit, so the entry stays.
        ads.begin = new Date(now - 59 * 60 * 1000);
        ads.checkVideoTime();
        assertTrue(ads.adMap.containsKey("old"));
        assertEquals(1, ads.adMap.size());

        // Exactly 60 minutes back, now minus 3,600,000 ms, triggers the refresh: old is dropped,
        // one fresh entry is loaded and begin restarts at about the current time.
        ads.begin = new Date(now - 60 * 60 * 1000);
        ads.checkVideoTime();
        assertFalse(ads.adMap.containsKey("old"));
        assertEquals(1, ads.adMap.size());
        assertTrue(ads.begin.getTime() >= now);
    }

    @Test
    public void fullVideoShowsOnceLoaded() {
        ads.testFullVideo();
        idle();
        // One idle covered both the load under 1119 and the show that followed it, logged once.
        assertEquals(1, logs(aie.TAG, "AdWorker show 1119"));
    }

    @Test
    public void feedImgAdWaitsForShowReloadsAndHidesOnClose() {
        FrameLayout container = new FrameLayout(activity);
        View imgAd = activity.findViewById(R.id.img_ad);
        ads.testFeed(container, true);
        idle();
        assertTrue(ads.imgAdIsReady());
        // Ready but not drawn: with no view states set the image ad does not show itself, as
        // feedShowsItself checks.
        assertEquals(0, container.getChildCount());

        ads.showFeedImgAd();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // Showing uses up the ready ad.
        assertFalse(ads.imgAdIsReady());

        // Clears the container and loads again, so the next show has a ready ad.
        ads.loadNextImgAd();
        idle();
        assertEquals(0, container.getChildCount());
        assertTrue(ads.imgAdIsReady());

        ads.showFeedImgAd();
        idle();
        // Made visible by hand so the close can be seen hiding it.
        imgAd.setVisibility(View.VISIBLE);
        // A click on AdWorker's view closes the ad, which hides the image ad view and the
        // container and leaves nothing ready.
        container.getChildAt(0).performClick();
        assertEquals(View.GONE, imgAd.getVisibility());
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(ads.imgAdIsReady());
    }

    /** Whether the image ad shows by itself in the given view states; removeImgAd ends it. */
    private boolean feedShowsItself(Integer viewMine, Integer viewSet) {
        // Starts from no states; a null argument leaves that view out of the map.
        JSFunction.viewStateMap.clear();
        if (viewMine != null) {
            JSFunction.viewStateMap.put("ViewMine", viewMine);
        }
        if (viewSet != null) {
            JSFunction.viewStateMap.put("ViewSet", viewSet);
        }
        FrameLayout container = new FrameLayout(activity);
        ads.testFeed(container, true);
        idle();
        // One child means the ad drew itself, and the img_ad view's visibility has to agree with
        // that.
        boolean shown = container.getChildCount() == 1;
        assertEquals(shown, activity.findViewById(R.id.img_ad).getVisibility() == View.VISIBLE);
        // Whatever happened before, removeImgAd ends with a GONE container and no ready ad.
        ads.removeImgAd();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(ads.imgAdIsReady());
        return shown;
    }

    @Test
    public void feedImgAdShowsItselfOnlyOnTheMineViewWithoutSettings() {
        // Shows only when ViewMine is 1 and ViewSet is absent or 0; ViewSet 1, ViewMine 0 or no
        // states keep it hidden.
        assertTrue(feedShowsItself(1, null));
        assertTrue(feedShowsItself(1, 0));
        assertFalse(feedShowsItself(1, 1));
        assertFalse(feedShowsItself(0, null));
        assertFalse(feedShowsItself(null, null));
    }

    @Test
    public void bannerShowsWithItsCloseButtonAndBackgroundAndHidesThemOnClose() {
        FrameLayout container = new FrameLayout(activity);
        View closeBtn = activity.findViewById(R.id.close_btn);
        View feedBg = activity.findViewById(R.id.feed_bg);
        ads.testFeed(container, false);
        idle();

        ads.testBanner();
        idle();
        assertEquals(View.VISIBLE, closeBtn.getVisibility());
        assertEquals(View.VISIBLE, feedBg.getVisibility());
        // After the feed and the banner have both run, the container holds exactly one view, which
        // the click below closes.
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(View.INVISIBLE, closeBtn.getVisibility());
        assertEquals(View.INVISIBLE, feedBg.getVisibility());
    }

    @Test
    public void feedSelfRendersIntoTheLatestContainerAndHidesItOnClose() {
        FrameLayout first = new FrameLayout(activity);
        ads.testFeedSelf(first);
        // The container is made visible at once, before AdWorker draws into it on the idle.
        assertEquals(View.VISIBLE, first.getVisibility());
        idle();
        assertEquals(1, first.getChildCount());
        // The click removes AdWorker's view from the container and hides the container.
        first.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, first.getVisibility());

        FrameLayout second = new FrameLayout(activity);
        // A second call with a new container draws there only; the first stays empty after its
        // close.
        ads.testFeedSelf(second);
        idle();
        assertEquals(1, second.getChildCount());
        assertEquals(0, first.getChildCount());
    }
}
