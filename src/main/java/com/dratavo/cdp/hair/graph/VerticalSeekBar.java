/*
 * Wraps SeekBar so it lays out, draws and takes touches turned a quarter turn. Measure specs and
 * sizes are swapped, the canvas is rotated before the normal drawing, and touch Y is mapped to
 * progress by hand. The class's own listener interface is bridged onto the platform one, and
 * onTouchEvent also calls it directly for start and stop tracking.
 */
package com.dratavo.cdp.hair.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright, the maximum at the top, with a listener that names this class.
 */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	/**
	 * Kept separately from the platform listener so that onTouchEvent can call start and stop
	 * tracking itself.
	 */
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		// The bridge passes this VerticalSeekBar, not the plain SeekBar, on to the listener.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(VerticalSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(VerticalSeekBar.this);
			}
		});
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are passed in swapped and the measured sides swapped back, so a tall slot
		// yields a long horizontal bar that is then drawn upright.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent sees the swapped sides, so its track and thumb are laid out along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// A turn of -90 degrees followed by a shift of the height puts the bar's start at the
		// bottom and its maximum at the top.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			// fall through: the touch point also sets the progress
		case MotionEvent.ACTION_MOVE:
			// Progress comes from the distance from the bottom. With max 100 and height 400, a
			// touch at y 100 gives 100 - 25 = 75. setProgress clamps a touch outside the view to
			// the range.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Re-runs the size handling with the sides swapped, so the drawn thumb follows the new
			// progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// Every touch is consumed while enabled, so the parent never scrolls on it.
		return true;
	}
}
