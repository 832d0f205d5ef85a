/*
 * Draws a horizontal progress bar out of lines: a grey track, a thin gradient strip, the
 * gradient-filled progress, a tilted grey band and a yellow marker at the progress position.
 * setProgress reads the size from the layout params, computes the widths, the tilt angle and the
 * paints, then posts an invalidate. onDraw only uses those stored fields, so nothing meaningful is
 * drawn until setProgress has been called. The vertical flag decides whether the thin strip sits
 * above the bar or below it.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ProgressBarView extends View {

	public Context context;
	/**
	 * Stroke widths, colours and shaders are only set in setProgress; before that, all five paints
	 * have their default settings.
	 */
	public Paint progressPaint = new Paint(), topPaint = new Paint(), indicatorPaint = new Paint(), trackPaint = new Paint(), markerPaint = new Paint();;
	public float viewWidth, viewHeight, topMargin, barHeight, progressWidth, angle;
	public LinearGradient gradient = null;
	/**
	 * true puts the thin strip at topMargin/2, above the bar; false puts it at topMargin +
	 * barHeight + topMargin/2, below the bar.
	 */
	public boolean vertical = true;
	/**
	 * Left offset where the strip and fill start; nothing in this class changes it from 0.
	 */
	public int startX	= 0;

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		progressWidth = 0.0f;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The band is drawn 10 px past both ends so its tilted ends still reach the view's edges.
		float indicatorHeight = 10.0f;
				
		if(vertical){
			float upWardY = viewHeight/2;						// trackPaint
			float underY = topMargin/2;							// topPaint
			float midY = topMargin + barHeight/2;				// progressPaint
			float downY = topMargin + barHeight+ (viewHeight/2);     // indicator
	
			canvas.drawLine(0, upWardY, viewWidth, upWardY, trackPaint);
			canvas.drawLine(startX, underY, viewWidth, underY, topPaint);
			canvas.drawLine(startX, midY, startX+progressWidth, midY, progressPaint);
			
			// Rotating by -angle around (startX, downY) tilts the band along the view's diagonal,
			// because angle is atan(h / w).
			canvas.rotate(-angle, startX, downY);
			canvas.drawLine(startX-indicatorHeight, downY, viewWidth+indicatorHeight, downY, indicatorPaint);
			canvas.rotate(angle, startX, viewHeight);
			
			canvas.drawLine(progressWidth, topMargin, progressWidth, viewHeight, markerPaint);
		}else{
			float upWardY = viewHeight/2;						// trackPaint
			float underY = topMargin + barHeight + topMargin/2;	// topPaint
			float midY = topMargin + barHeight/2;				// progressPaint
			float downY = topMargin + barHeight - (viewHeight/2);     // indicator
	
			canvas.drawLine(0, upWardY, viewWidth, upWardY, trackPaint);
			canvas.drawLine(startX, underY, viewWidth, underY, topPaint);
			canvas.drawLine(startX, midY, startX+progressWidth, midY, progressPaint);
			
			canvas.rotate(-angle, startX, downY);
			canvas.drawLine(startX-indicatorHeight, downY, viewWidth+indicatorHeight, downY, indicatorPaint);
			canvas.rotate(angle, startX, downY);
			
			canvas.drawLine(progressWidth, 0, progressWidth, viewHeight - topMargin, markerPaint);
		}
	}
	
	public void setOption(boolean option){
		this.vertical	= option;
	}
	
	/** SET PROGRESS **/
	public void setProgress(float progress) {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// The raw layout values are used as pixels, so the view needs explicit pixel sizes;
		// match_parent would give -1 here.
		viewWidth = params.width;
		viewHeight = params.height;
		// Progress is a percentage of the width after startX and is not clamped. For example,
		// viewWidth 200, startX 0 and progress 50 give 200 / 100 * 50 = 100 px.
		progressWidth = (viewWidth-startX) / 100 * progress;
		topMargin = 5.0f;
		barHeight = viewHeight - (topMargin * 2);
		float h = viewHeight - (topMargin * 2);
		float w = viewWidth;
		// Angle in degrees. For example, height 30 and width 200 give h = 20 and atan(20/200) ≈
		// 5.71°.
		angle = (float) (Math.atan((double) h / w) * 180/Math.PI);

		// The colours come in equal pairs with null positions, so the stops are evenly spaced.
		// This gives flat blue, green, yellow and red zones with blends between them, each taking
		// about a seventh of the width.
		int colors[] = new int[] {Color.BLUE, Color.BLUE,
										Color.rgb(42, 149, 67), Color.rgb(42, 149, 67), 
										Color.YELLOW, Color.YELLOW, 
										Color.RED, Color.RED}; 
		gradient  = new LinearGradient(0,0,viewWidth+1,0,colors,null,Shader.TileMode.REPEAT);

		progressPaint.setShader(gradient);
		progressPaint.setStrokeWidth(barHeight);
		progressPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
		progressPaint.setAntiAlias(true);             // set anti alias so it smooths
		
		indicatorPaint.setStrokeWidth(viewHeight);
		indicatorPaint.setColor(Color.rgb(234, 234, 234));
		indicatorPaint.setAntiAlias(true);
		
		topPaint.setStrokeWidth(topMargin);
		topPaint.setShader(gradient);
		
		trackPaint.setStrokeWidth(viewHeight);
		trackPaint.setColor(Color.rgb(234, 234, 234));
		
		markerPaint.setColor(Color.YELLOW);
		
		Log.d("aa","" + progressWidth);
		// Zero progress snaps the fill width to startX. Both branches post an invalidate so onDraw
		// runs with the new values.
		if(progress == 0){
			progressWidth = startX;
			this.postInvalidate();
		}else{
			this.postInvalidate();
		}
	}
}
