/*
 * Stops users from swiping between pages while noScroll is true, which it is by default, because
 * touch events are then neither intercepted nor handled. setNoScroll(false) restores the normal
 * ViewPager touch handling.
 */
package com.VelteVia.DRAMeXchar.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager
{
    private boolean noScroll = true;

    public NoScrollViewPager(Context context)
    {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning false leaves touches to child views, so taps inside pages still work.
        if (noScroll)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (noScroll)
            return false;

        return super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll)
    {
        this.noScroll = noScroll;
    }
}
