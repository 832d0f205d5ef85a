/*
 * Shows a background photo scaled into a 360×480 box with a head-top overlay and a red dashed oval
 * marking a region. Once setBackgroundBmp enables touch, dragging inside the oval's box moves its
 * center. Dragging outside the box grows or shrinks the oval by the finger's motion since the last
 * event. setinit restores the default position and size.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dratavo.cdp.hair.R;

public class ViewWithHeadTop extends View {
	public Bitmap backgroundBitmap = null;
	public Bitmap headTopOverlay = null;
	/**
	 * ovalWidth and ovalHeight are the drawn size. The half sizes fix the left and top edges
	 * relative to the center and are updated only when the center is set or the view is reset.
	 */
	public float ovalCenterX = 180f;
	public float ovalCenterY = 200;
	public float ovalHalfWidth = 30f;
	public float ovalHalfHeight = 40f;
	public boolean touchEnabled = false;
	public int previousTouchX = 0;
	public int currentTouchX = 0;

	public int previousTouchY = 0;
	public int currentTouchY = 0;

	public int ovalWidth = 60;
	public int ovalHeight = 80;
	public int touchDistance = 0;
	public int referenceWidth = 360;
	public int referenceHeight = 480;


	public ViewWithHeadTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		headTopOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_expert_headtop);
	}
	public ViewWithHeadTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headTopOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_expert_headtop);
	}
	
	public ViewWithHeadTop(Context context) {
		super(context);
		headTopOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_expert_headtop);
	}
	
	/**
	 * Moves the center and re-syncs the half sizes with the current size, using integer division,
	 * so 61 gives 30.
	 */
	private void moveTouchCenter(float x, float y) {
		ovalCenterX = x;
		ovalCenterY = y;
		ovalHalfWidth = ovalWidth/2;
		ovalHalfHeight = ovalHeight/2;
    }

	private void startTouchCenter(float x, float y) {
		ovalCenterX = x;
		ovalCenterY = y;
		ovalHalfWidth = ovalWidth/2;
		ovalHalfHeight = ovalHeight/2;
	}

	private void setCenterPosition(float x, float y) {
		ovalCenterX = x;
		ovalCenterY = y;
	}

	public void canTouch(boolean touchEnabled) {
    	this.touchEnabled = touchEnabled;
	}
	
    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas) {
		if (backgroundBitmap == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint imagePaint = new Paint(Paint.DITHER_FLAG);
		imagePaint.setAntiAlias(true);
		// Source bitmap drawn into the rectangle (0,0)-(referenceWidth,referenceHeight).
		canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, referenceWidth, referenceHeight), null);
    	canvas.drawBitmap(headTopOverlay, 0, 0, null);

	    DashPathEffect dashPath = new DashPathEffect(new float[]{5,5}, (float)2);
		
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(dashPath);
		

		paint.setStrokeWidth(3);
		// The left and top come from the stored half sizes, while the right and bottom come from
		// the current size. After a resize outside the box, the oval therefore grows right and
		// down until the center is next set.
		canvas.drawOval(new RectF(ovalCenterX-ovalHalfWidth,ovalCenterY-ovalHalfHeight,ovalCenterX-ovalHalfWidth+ovalWidth,ovalCenterY-ovalHalfHeight+ovalHeight), paint);

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Returning false leaves the event unconsumed while touch is disabled. Touches outside x
    	// 60–300 or y 60–420 are also left unhandled.
    	if (false == touchEnabled) return false;
        float touchEventX = event.getX(), touchEventY = event.getY(); //멀티터치임시조치
     	if (touchEventX < 60 || touchEventX > 300 || touchEventY < 60 || touchEventY > 420) { //멀티터치임시조치
     		return false;
     	}
        int pointerCount = event.getPointerCount();
 	    // A two-finger event is consumed without changing the oval.
 	    if (pointerCount == 2) { //멀티터치임시조치
 	    	return true;
 	    }
    	int x = (int) event.getX();
		int y = (int) event.getY();
		int oval_x_start = (int) (ovalCenterX-ovalWidth/2);
		int oval_x_end = (int) (ovalCenterX+ovalWidth/2);
		int oval_y_start = (int) (ovalCenterY-ovalHeight/2);
		int oval_y_end = (int) (ovalCenterY+ovalHeight/2);
    	
        int action = event.getAction();
        switch (action) {
            // A press inside the oval's bounding box recentres on the finger. A press elsewhere
            // records the start point for resizing.
            case MotionEvent.ACTION_DOWN:
        		// 내부 중심에서 멀면 확대축소
        		// 내부중심에서 0의 거리면 직접이동
        	    	if (oval_x_start < x && x < oval_x_end && oval_y_start < y && y < oval_y_end) {
        	    		// 중심 근방을 클릭
        	    		startTouchCenter(event.getX(), event.getY());
        	    		invalidate();
        	    	} else {
	        	    	previousTouchX = x;
	        	    	previousTouchY = y;
	            		touchDistance = (int) Math.sqrt(Math.pow(Math.abs(ovalCenterX-event.getX()), 2) + Math.pow(Math.abs(ovalCenterY-event.getY()), 2));
        	    	}
	                break;
            case MotionEvent.ACTION_MOVE:
            	if (oval_x_start < x && x < oval_x_end && oval_y_start < y && y < oval_y_end) {
            		// 중심 근방을 클릭
    	    		moveTouchCenter(event.getX(), event.getY());
    	    		invalidate();
            	} else {
            		int distance = (int) Math.sqrt(Math.pow(Math.abs(ovalCenterX-event.getX()), 2) + Math.pow(Math.abs(ovalCenterY-event.getY()), 2));
            		// Width and height change by the signed finger movement, truncated to int.
            		// With width 60, a previous x of 100 and a current x of 112.7, the width
            		// becomes 72.
            		if (previousTouchX < touchEventX) {
            			ovalWidth = ovalWidth + (int)Math.abs(previousTouchX-touchEventX);
            		} else {
            			ovalWidth = ovalWidth - (int)Math.abs(previousTouchX-touchEventX);
            		}
            		if (previousTouchY < touchEventY) {
            			ovalHeight = ovalHeight + (int)Math.abs(previousTouchY-touchEventY);
            		} else {
            			ovalHeight = ovalHeight - (int)Math.abs(previousTouchY-touchEventY);
            		}
            		
            		// This keeps the oval at least 30 px in each direction, however far the finger
            		// moves back.
            		if (ovalWidth < 30) {
            			ovalWidth = 30;
            		}
            		if (ovalHeight < 30) {
            			ovalHeight = 30;
            		}
            		
        	    	previousTouchX = x;
        	    	previousTouchY = y;
            		invalidate();
            	}
                break;
        }
        return true;
    }


	/**
	 * Works on a mutable ARGB_8888 copy, syncs the half sizes and enables touch, so dragging works
	 * only after this call.
	 */
	public void setBackgroundBmp(Bitmap bmp) {
	    ovalHalfWidth = ovalWidth/2;
	    ovalHalfHeight = ovalHeight/2;
	    backgroundBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
		canTouch(true);
		invalidate();
	}


	/**
	 * Resets only the oval's geometry; the background and the touch setting are left as they are.
	 */
	public void setinit() {
		ovalCenterX = 180f;
		ovalCenterY = 200;
		ovalHalfWidth = 30f;
		ovalHalfHeight = 40f;
		ovalWidth = 60;
		ovalHeight = 80;		
		
		invalidate();
	}
	


	
}
