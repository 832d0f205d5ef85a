/*
 * A TextView that always reports being focused and ignores focus-loss events, so any TextView
 * behaviour tied to focus stays on.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	
	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public boolean isFocused() {
		return true;
	}
	@Override
	public void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Events with focused false never reach TextView.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);	
		}
	}
	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
