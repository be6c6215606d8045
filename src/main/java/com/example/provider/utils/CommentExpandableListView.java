/*
 * An ExpandableListView that can sit inside a nested-scrolling parent and lays out all its rows at
 * once. Each NestedScrollingChild method forwards to a NestedScrollingChildHelper created in the
 * constructor. onMeasure requests an effectively unlimited height, so the list sizes itself to its
 * full content and leaves scrolling to the parent.
 */
package com.example.provider.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CommentExpandableListView extends ExpandableListView implements NestedScrollingChild {
    private NestedScrollingChildHelper mScrollingChildHelper;

    public CommentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before setNestedScrollingEnabled below, which forwards to this helper and would
        // otherwise hit a null field.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public boolean    dispatchNestedFling(float velocityX, float velocityY, boolean consumed){
       return  mScrollingChildHelper.dispatchNestedFling( velocityX, velocityY, consumed);
    }
    public boolean    dispatchNestedPreFling(float velocityX, float velocityY){
       return  mScrollingChildHelper.dispatchNestedPreFling( velocityX, velocityY);
    }
    public boolean    dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow){
        return   mScrollingChildHelper.dispatchNestedPreScroll( dx, dy, consumed, offsetInWindow);
    }
    public boolean    dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow){

       return mScrollingChildHelper.dispatchNestedScroll( dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }
    public boolean    hasNestedScrollingParent(){
        return  mScrollingChildHelper.hasNestedScrollingParent();
    }
    public boolean    isNestedScrollingEnabled(){
       return  mScrollingChildHelper.isNestedScrollingEnabled();
    }
    public void    setNestedScrollingEnabled(boolean enabled){
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }
    public boolean    startNestedScroll(int axes){
       return  mScrollingChildHelper.startNestedScroll(axes);
    }
    public void    stopNestedScroll(){
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度展开到全部内容,便于嵌套在滚动容器中
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
