/*
 * Base for third-party SDK services: each method matches an Activity lifecycle hook or callback
 * and does nothing here, so a subclass overrides only the hooks it needs and callers can invoke
 * any hook on any service.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * 第三方SDK服务的基类，各生命周期方法默认什么都不做
 */
public class SDKClass {
    /**
     * Gives null unless a subclass overrides it, for example to return the context it received in
     * init.
     */
    public Context getContext() {
        return null;
    }

    public void init(Context main) {
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
