/*
 * ViewPager whose swiping can be turned off: while swipeEnabled is false it neither intercepts nor
 * handles touch events and returns false from both. Both constructors start with swiping on, and
 * the two setters switch it.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ResultViewPager extends ViewPager {

	public boolean swipeEnabled;

	public ResultViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.swipeEnabled = true;
	}

	public ResultViewPager(Context context) {
		super(context);
		this.swipeEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false without calling super means the pager never takes the gesture from its
		// children, so pages cannot be dragged.
		if (this.swipeEnabled)
			return super.onInterceptTouchEvent(event);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.swipeEnabled)
			return super.onTouchEvent(event);
		else
			return false;
	}
	
	
	
	 public void setSwipeEnabled() {
         this.swipeEnabled = true;
	 }
	 public void setSwipeDisabled() {
         this.swipeEnabled = false;
	 }

}
