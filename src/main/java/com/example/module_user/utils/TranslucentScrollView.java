/*
 * A ScrollView that reports every scroll position change to one optional listener, so a caller can
 * react to the current and previous offsets while the view scrolls. Only the listener set most
 * recently receives callbacks.
 */
package com.example.module_user.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @Description : 透明渐变的监听滚动的SrollView
 */

public class TranslucentScrollView extends ScrollView {

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle
        );
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the view has already moved when the listener is told.
        // Here t is the new vertical offset and oldt the previous one, both in pixels. The null
        // check lets the view scroll normally when no listener was ever set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Passing null stops the callbacks, and a second call replaces the earlier listener instead of
     * adding to it.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }
}
