/*
 * The constructors only pass through to ViewPager. Both overrides return false, so the pager never
 * takes a gesture from its children and never moves on its own touches, leaving setCurrentItem as
 * the only way to change page.
 */
package com.dratavo.cdp.hair.email;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for the e-mail report pages. The pages are stepped through by code while they are
 * captured, so swiping is off: touches are neither intercepted nor consumed.
 */
public class EmailViewPager extends ViewPager {

	public EmailViewPager(Context context) {
		super(context);
	}

	public EmailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
