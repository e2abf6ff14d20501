/*
 * Tests the activity's wiring to the ads singleton with Robolectric: after setup both the ads
 * singleton and JSFunction hold the new activity and the layout has the image ad view. An image
 * feed ad is then loaded and a self-rendered feed ad started, and destroy is checked to drop the
 * ready image ad and the queued self-rendered load.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import games.joyo.wjcy.R;

import org.cocos2dx.javascript.bridge.JSFunction;
import org.cocos2dx.javascript.service.sdk.SDKAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startHandsTheActivityToTheAdsAndDestroyReleasesThem() {
        // setup drives create, start and resume, so onCreate has already run init on the ads
        // singleton.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        SDKAds ads = SDKAds.getInstance();
        assertSame(activity, ads.getContext());
        assertSame(activity, JSFunction.mContext);
        assertNotNull(activity.findViewById(R.id.img_ad));

        ads.testFeed(new FrameLayout(activity), false);
        // AdWorker answers through the main Looper, so only after this idle does the image ad
        // become ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.imgAdIsReady());
        FrameLayout selfContainer = new FrameLayout(activity);
        // No idle follows, so this ad's load is still queued on the Looper when destroy runs.
        ads.testFeedSelf(selfContainer);

        controller.destroy();
        // Runs whatever is still queued, so a load that survived destroy would show up in the
        // asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.imgAdIsReady());
        // The self-rendered feed ad's pending load was dropped with its worker.
        assertEquals(0, selfContainer.getChildCount());
    }
}
