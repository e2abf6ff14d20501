/*
 * Hosts the game screen: onCreate stores the activity as the static context and in JSFunction,
 * shows the main layout and starts the ads singleton, and onDestroy releases that singleton's ads
 * before the activity goes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import games.joyo.wjcy.R;

import org.cocos2dx.javascript.bridge.JSFunction;
import org.cocos2dx.javascript.service.sdk.SDKAds;

/**
 * 游戏主界面
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate and never cleared, so it keeps the last created activity even after that
     * activity is destroyed.
     */
    private static AppActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(R.layout.activity_main);
        JSFunction.mContext = this;
        SDKAds.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        SDKAds.getInstance().onDestroy();
        super.onDestroy();
    }
}
