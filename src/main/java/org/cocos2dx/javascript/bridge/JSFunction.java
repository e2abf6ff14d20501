/*
 * Connects Java to the game's JavaScript: static fields share the activity and the game's view
 * states with the ad code, and a lazily created singleton sends video ad events into the game.
 */
package org.cocos2dx.javascript.bridge;

import android.content.Context;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Java与游戏JS之间的桥
 */
public class JSFunction {
    /** 游戏主界面 AppActivity */
    public static Context mContext = null;
    /** 游戏界面状态：界面名 -> 状态（如 ViewMine、ViewSet） */
    public static HashMap<String, Integer> viewStateMap = new HashMap<String, Integer>();

    private static JSFunction mInstance;

    public static JSFunction getInstance() {
        if (mInstance == null) {
            mInstance = new JSFunction();
        }
        return mInstance;
    }

    /**
     * 通知游戏视频广告事件
     */
    public void notifyVideoEvent(String event) {
        // For example notifyVideoEvent("success") evaluates window.onVideoEvent("success"), which
        // is the line the tests count in the bridge log.
        Cocos2dxJavascriptJavaBridge.evalString("window.onVideoEvent(\"" + event + "\")");
    }
}
