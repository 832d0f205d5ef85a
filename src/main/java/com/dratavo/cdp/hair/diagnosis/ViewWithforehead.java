/*
 * Shows a bitmap with three dashed horizontal lines over it and lets the user drag each line up or
 * down. Setting a bitmap turns touch on. A press picks the line closest in height to the finger,
 * each move shifts only that line's Y and redraws, and release clears the choice. Line positions
 * live in public fields that onDraw reads on every pass.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ViewWithforehead extends View {
	public float pointOneX, pointOneY;
	public float pointTwoX, pointTwoY;
	public float pointThreeX, pointThreeY;
	public Bitmap backgroundBitmap = null;
	public int lineLength = 260;
	public boolean touchEnabled = false;
	/**
	 * Line being dragged: 1, 2 or 3, or -1 when none is held.
	 */
	public int activePoint = -1;
	
	public ViewWithforehead(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setinit();
	}

	public ViewWithforehead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setinit();
	}
	
	public ViewWithforehead(Context context) {
		super(context);
		this.setinit();
	}
	
	private float distance(int x1, int y1, int x2, int y2){
		return (float)Math.sqrt( Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
	}
	
	private void setPoint(float x, float y, int point){
		if( point == 1){
			pointOneX = x;
			pointOneY = y;
		} else if( point == 2){
			pointTwoX = x;
			pointTwoY = y;
		} else {
			pointThreeX = x;
			pointThreeY = y;
		}
	}
	
	// Only the vertical position of a line follows the finger
	private void movePoint(float x, float y, int point){
		// -1 means no line was picked by the last press, so moves are ignored. Any value other
		// than 1 or 2 moves the third line.
		if( point == -1 )
			return;
		if( point == 1){
			pointOneY = y;
		} else if( point == 2){
			pointTwoY = y;
		} else {
			pointThreeY = y;
		}
	}
	
	public void canTouch(boolean b){
		touchEnabled = b;
	}
	
	@SuppressLint("DrawAllocation") @Override public void onDraw(Canvas canvas) {
		// Nothing is drawn, not even the lines, until setBackgroundBmp supplies a bitmap.
		if( backgroundBitmap == null )
			return;
		Paint paintRect = new Paint(Paint.ANTI_ALIAS_FLAG );
		// The bitmap is stretched into a fixed 360x480 area whatever the view's size, and the
		// touch box in onTouchEvent is set against the same area.
		canvas.drawBitmap(backgroundBitmap ,null ,  new Rect( 0,0,360,480) , null); 

		
		//first lines
		DashPathEffect pathEffect = new DashPathEffect( new float[]{5,5}, 2);
		// Dashes are 5 px on and 5 px off. Each line starts at its point and runs lineLength px to
		// the right, so with the defaults it spans x 50 to 310.
		paintRect.setColor(Color.GREEN);
		paintRect.setPathEffect(pathEffect);
		paintRect.setStrokeWidth(4);
		
		canvas.drawLine(pointOneX , pointOneY , pointOneX + lineLength	 , pointOneY, paintRect);
				
		//second lines
		Paint paintRed = new Paint(Paint.ANTI_ALIAS_FLAG );
		paintRed.setPathEffect(pathEffect);
		paintRed.setStrokeWidth(4);
		paintRed.setColor(Color.RED);
		canvas.drawLine(pointTwoX , pointTwoY , pointTwoX + lineLength	 , pointTwoY, paintRed);

		//third lines
		Paint paintGreen = new Paint(Paint.ANTI_ALIAS_FLAG );
		paintGreen.setPathEffect(pathEffect);
		paintGreen.setStrokeWidth(4);
		paintGreen.setColor(Color.GREEN);
		
		canvas.drawLine(pointThreeX , pointThreeY , pointThreeX + lineLength	 , pointThreeY, paintGreen);
		

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch stays off until a bitmap is set, so early touches pass on to other views.
		if( ! touchEnabled )
			return false;
		final float x = event.getX();
		final float y = event.getY();

		// Only touches inside x 60 to 300 and y 60 to 420 are handled, a box centred on (180,
		// 240). A press outside returns false, so Android sends no further events of that gesture
		// to this view.
		if (x < (180-120)
	    || x >  (180+120)
	    || y < (240-180)
	    || y > (240 + 180)) {
	         return false;
	    }

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			int ix = (int)x;
			int iy = (int)y;
			// Both ends share x, so each distance is just the vertical gap to a line.
			float d1 = distance (ix, iy , ix , (int)pointOneY);
			float d2 = distance (ix, iy , ix , (int)pointTwoY);
			float d3 = distance (ix, iy , ix , (int)pointThreeY);
			Log.d("TEST", "d1: " + d1);
			Log.d("TEST", "d2: " + d2);
			Log.d("TEST", "d3: " + d3);

			 
			activePoint = 1;
			if( d2 < d1 ){
				activePoint = 2;
				d1 = d2;
			}
			if( d3 < d1 ){
				activePoint = 3;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			
			movePoint (x, y, activePoint);

			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			activePoint = -1;
			break;
		}

		return true;
		
	}

	public void setBackgroundBmp(Bitmap t) {
		// Keeps a mutable ARGB_8888 copy of the given bitmap, then enables dragging and redraws.
		backgroundBitmap = t.copy(Bitmap.Config.ARGB_8888 ,true);
		canTouch(true);
		invalidate();
		
	}
	
	/**
	 * Puts the lines back at x 50 and y 100, 150 and 350 with length 260. Every constructor calls
	 * this.
	 */
	public void setinit() {
		pointOneX = 50;
		pointOneY = 100;
		pointTwoX = 50;
		pointTwoY = 150;
		pointThreeX = 50;
		pointThreeY = 350;
		lineLength = 260;
		invalidate();
		
	}
}
