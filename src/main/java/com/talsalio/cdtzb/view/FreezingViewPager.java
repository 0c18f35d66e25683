/*
 * A ViewPager whose pages change only from code. Both touch hooks return false without reaching
 * super, so swipes are never intercepted or handled and go to the children. The one-argument
 * setCurrentItem always switches pages without the scroll animation.
 */
package com.talsalio.cdtzb.view;

import androidx.viewpager.widget.ViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FreezingViewPager extends ViewPager {
    /**
     * Setting this to true would let both touch methods fall through to ViewPager's normal paging.
     */
    public static final Boolean SWIPE_ENABLED = false;

    public FreezingViewPager(Context context) {
        super(context);
    }

    public FreezingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return SWIPE_ENABLED && super.onInterceptTouchEvent(event);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return SWIPE_ENABLED && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Every item change goes through super.setCurrentItem with false fixed as the second
        // argument, whatever the caller wanted.
        super.setCurrentItem(item, false);
    }

}
