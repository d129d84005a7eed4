/*
 * A WebView that lets an optional GestureDetector see each touch event first and then handles the
 * event as usual.
 */
package com.huawei.anyoffice.sdk.doc.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 把触摸事件同时交给手势检测的WebView
 */
public class MyWebView extends WebView {
    private GestureDetector gestureDetector;

    public MyWebView(Context context) {
        super(context);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // The detector's result is ignored, so it only observes and the page still scrolls and
        // clicks normally.
        return super.onTouchEvent(event);
    }
}
