package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's JavaScript bridge, which is not rebuilt here: instead of
 * evaluating a script in the game, it writes it to Android's log.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * This stub only logs the script and returns 0; the Cocos engine's native evalString runs it
     * in the game's JavaScript.
     */
    public static int evalString(String value) {
        Log.d(TAG, value);
        return 0;
    }
}
