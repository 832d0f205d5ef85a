/*
 * Registers itself as the pager's page listener, records the selected page and redraws, passing
 * every event on to an optional outer listener. onDraw reads the page count from the pager's
 * adapter each time, so notifyDataSetChanged only has to invalidate.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the bound ViewPager, the current page filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (view == null) {
			return;
		}
		viewPager = view;
		// This replaces any listener already on the pager, so other listeners must be added
		// through setOnPageChangeListener to keep getting events.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager != null) {
			viewPager.setCurrentItem(item);
		}
		// The page is recorded even without a pager, so a position set before binding is still
		// drawn later.
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// A radius of a quarter of the height makes each circle half as tall as the view. With a
		// height of 40, the radius is 10, and the centres sit at x = 20, 60, 100 and y = 20, with
		// gaps of 20.
		float radius = getHeight() / 4f;
		for (int i = 0; i < count; i++) {
			// A currentPage outside 0 to count - 1 draws every circle as an outline.
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(0xFF1F4E8C);
			canvas.drawCircle(radius * 2 + i * radius * 4, getHeight() / 2f, radius, paint);
		}
	}
}
