/*
 * Contract for a page indicator tied to a ViewPager: it is itself a page-change listener and can
 * pass those callbacks on to another listener.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);
	
	public void setViewPager(ViewPager view, int initialPosition);
	
	public void setCurrentItem(int item);
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	public void notifyDataSetChanged();
}
