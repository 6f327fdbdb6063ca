/*
 * Forwards each draw pass of the web view to at most one listener, after WebView has painted its
 * own content, so the listener runs once per frame drawn rather than once per page load.
 */
package com.valritix.mediacorelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener each time it has drawn, so a loading overlay can be removed
 * once the page shows.
 */
public class MyWebView extends WebView {

    public interface OnDrawListener {
        void onDraw();
    }

    /**
     * Null until setOnDrawListener is called; a later call replaces the previous listener, and
     * null turns the callback off.
     */
    private OnDrawListener onDrawListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.onDrawListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            onDrawListener.onDraw();
        }
    }
}
