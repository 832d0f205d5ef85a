/*
 * Draws a radar-style chart of up to eight spokes around a centre and marks each shown spoke with
 * a dot whose distance from the centre tracks its value. setLevel stores the centre and spoke
 * length, sets each spoke's target and starts a handler loop. That loop redraws every 10 ms and
 * raises each shown spoke's value by 2 until all of them pass their targets, so the dots slide
 * outward. onDraw turns the current values into positions with GetPoint and also advances the
 * values itself. A target of -1 hides a spoke: it neither grows nor gets a dot.
 */
package com.dratavo.cdp.hair.email;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dratavo.cdp.hair.R;

public class EmailResultSpiderGraph  extends View{
	/**
	 * onSizeChanged sets these to half the view size, and setLevel overwrites them. onDraw uses
	 * centerX as both coordinates of the centre and centerY as the spoke length.
	 */
	public int centerX, centerY;
	/**
	 * Current values on the 0 to 100 scale that onDraw passes to GetPoint. They grow from 0 toward
	 * the matching targets.
	 */
	public int spokeValue0 = 0;
	public int spokeValue1 = 0;
	public int spokeValue2 = 0;
	public int spokeValue3 = 0;
	public int spokeValue4 = 0;
	public int spokeValue5 = 0;
	public int spokeValue6 = 0;
	public int spokeValue7 = 0;
	public float density = 1.0f;
	
	/**
	 * Target for each spoke, where -1 hides it. setLevel always sets spokes 0 and 4 to -1.
	 */
	public int spokeTarget0 = 100;
	public int spokeTarget1 = 100;
	public int spokeTarget2 = 100;
	public int spokeTarget3 = 100;
	public int spokeTarget4 = 100;
	public int spokeTarget5 = 100;
	public int spokeTarget6 = 100;
	public int spokeTarget7 = 100;
	
	public EmailResultSpiderGraph(Context ctx) {
		super(ctx);
		this.density = getContext().getResources().getDisplayMetrics().density ;
		
	}

	public EmailResultSpiderGraph(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.density = getContext().getResources().getDisplayMetrics().density ;
	}

	public EmailResultSpiderGraph(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.density = getContext().getResources().getDisplayMetrics().density ;
	}


	/**
	 * Finds where along a spoke a value falls. Callers pass the spoke end as center and the chart
	 * centre as outter. The point moves from outter toward center: it starts a tenth of the gap
	 * out and spends four fifths of the gap on the value, so percent 0 to max covers the span from
	 * one tenth to nine tenths.
	 */
	public Point GetPoint(Point center, Point outter, double percent , double max) {
		boolean centerRightOfOuter = (center.x > outter.x);
		boolean centerBelowOuter = (center.y > outter.y);
		
		float gapX = centerRightOfOuter ? (center.x - outter.x) : (outter.x - center.x);
		float gapY = centerBelowOuter ? (center.y - outter.y) : (outter.y - center.y);

		// Example: centre x 150, end x 250 and percent 50 of 100 give gapX 100, a fifth of 20 and
		// a small gap of 80. The offset is 40, so x is 190 before the half-fifth shift and 200
		// after it.
		float gapXFifth = gapX/5;
		float gapYFifth = gapY/5;
		
		float gapXSmall = gapX - gapXFifth;
		float gapYSmall = gapY - gapYFifth;
		
		Point resultPoint = new Point();
		resultPoint.x = (int)((double)gapXSmall * percent / max);
		resultPoint.y = (int)((double)gapYSmall * percent / max);
		resultPoint.x = centerRightOfOuter ?  outter.x + resultPoint.x : outter.x - resultPoint.x;
		resultPoint.y =  centerBelowOuter ? outter.y + resultPoint.y : outter.y - resultPoint.y;
		if(center.x == outter.x) resultPoint.x = outter.x;
		if(center.y == outter.y)  resultPoint.y = outter.y;
		
		resultPoint.x = centerRightOfOuter ? resultPoint.x + (int)(gapXFifth/2) : resultPoint.x - (int)(gapXFifth/2);
		resultPoint.y = centerBelowOuter ? resultPoint.y + (int)(gapYFifth/2) : resultPoint.y - (int)(gapYFifth/2);

		return resultPoint;
	}
	 // Redraws and grows the spoke values step by step until they pass their targets
	 public Handler mHandler = new Handler() {
	        @Override public void handleMessage(Message msg) {
	            // The Handler is built without a looper argument, so messages run on the thread
	            // that created the view. Only what 0 is handled.
	            if (msg.what == 0) {
	            	EmailResultSpiderGraph.this.postInvalidate();
	            	// The loop reschedules itself while any of the six spokes in use still has a
	            	// value not past its target. A hidden spoke, with target -1 and value 0, never
	            	// keeps it going.
	            	if ( spokeTarget7 >= spokeValue7 || spokeTarget1 >= spokeValue1 || spokeTarget6 >= spokeValue6 || spokeTarget5 >= spokeValue5 
	            			|| spokeTarget3 >= spokeValue3 
	            			|| spokeTarget2 >= spokeValue2 ){
	            		sendEmptyMessageDelayed(0, 10);
	            	}
	            
	            	// Values start at 0 and step by 2, so a spoke stops at the first even number
	            	// above its target. A target of 100 ends at 102, and a target of 99 ends at
	            	// 100.
	            	if( spokeTarget7 > -1 && spokeTarget7 >= spokeValue7){
	            		spokeValue7 += 2;
	            	}
	            	if( spokeTarget1 > -1 && spokeTarget1 >= spokeValue1){
	            		spokeValue1 += 2;
	            	}
	            	if( spokeTarget6 > -1 && spokeTarget6 >= spokeValue6){
	            		spokeValue6 += 2;
	            	}
	            	if( spokeTarget5 > -1 && spokeTarget5 >= spokeValue5){
	            		spokeValue5 += 2;
	            	}
	            	if( spokeTarget3 > -1 && spokeTarget3 >= spokeValue3){
	            		spokeValue3 += 2;
	            	}
	            	if( spokeTarget2 > -1 && spokeTarget2 >= spokeValue2){
	            		spokeValue2 += 2;
	            	}
	            }
	        }
	    };
	    
	    public boolean enabled = false;
 
	@Override 
	public void onDraw(Canvas canvas) {
		int arraySize = 8;
		Point centerPoint;
		Point[] arrayPoint = new Point[arraySize];
		
		Paint spokeDotPaint = new Paint();
		spokeDotPaint.setColor(getResources().getColor(R.color.DODGERBLUE));
     	  
		spokeDotPaint.setStyle(Paint.Style.FILL);
		spokeDotPaint.setAntiAlias(true);
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.BLACK));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		int rL;
		// The centre is (centerX, centerX), and centerY serves as the spoke length.
		centerPoint = new Point(centerX, centerX);
		// Diagonal ends are offset by the length times the square root of one half on each axis,
		// which puts them at 45 degrees at the same distance. A length of 100 gives 70.
		rL = (int)(centerY * Math.sqrt(0.5));
		// Spokes are numbered clockwise from the top, 45 degrees apart. Canvas y grows downward.
		Point upPoint = new Point(centerX,centerX - (centerY ));		//UP
		Point point1 = new Point(centerX + rL  ,centerX -  rL);		//1
		Point point2 = new Point(centerX + centerY  ,centerX);		//2
		Point point3 = new Point(centerX + rL  ,centerX + rL);		//3
		Point point4 = new Point(centerX  ,centerX + centerY);		//4
		Point point5 = new Point(centerX - rL  ,centerX + rL);		//5
		Point point6 = new Point(centerX - centerY  ,centerX);		//6
		Point point7 = new Point(centerX - rL  ,centerX - rL);		//7
		
	 	Paint centerLine = new Paint();
	 	centerLine.setColor(getResources().getColor(R.color.DODGERBLUE));
		centerLine.setStyle(Paint.Style.STROKE);
		// 3 dp converted to pixels and cut to whole pixels.
		float lineW = (int)(3.0f * density);
		centerLine.setStrokeWidth(lineW);
		centerLine.setAntiAlias(true);

		float rs = 10;
		arrayPoint[0] = GetPoint(upPoint, centerPoint, spokeValue0, 100);
		arrayPoint[1] = GetPoint(point1, centerPoint, spokeValue1, 100);
	 	arrayPoint[2] = GetPoint(point2, centerPoint, spokeValue2, 100);
 		arrayPoint[3] = GetPoint(point3, centerPoint, spokeValue3, 100);
 		arrayPoint[4] = GetPoint(point4, centerPoint, spokeValue4, 100);
 		arrayPoint[5] = GetPoint(point5, centerPoint, spokeValue5, 100);
 		arrayPoint[6] = GetPoint(point6, centerPoint, spokeValue6, 100);
 		arrayPoint[7] = GetPoint(point7, centerPoint, spokeValue7, 100);
	 	
 		// Narrow charts get dots of radius 5 instead of 10.
 		if(centerX < 120)
 			rs = 5;
 		
 		// Each draw also raises the same six values by 2, on top of the handler's steps.
 		if( spokeTarget7 > -1 && spokeTarget7 >= spokeValue7){
 			spokeValue7 +=2;		
 		}

 		if( spokeTarget1 > -1 && spokeTarget1 >= spokeValue1){
 			spokeValue1 +=2;		
 		}

 		if( spokeTarget6 > -1 && spokeTarget6 >= spokeValue6){
 			spokeValue6 +=2;		
 		}
 		
 		if( spokeTarget5 > -1 && spokeTarget5 >= spokeValue5){
 			spokeValue5 +=2;		
 		}

 		if( spokeTarget3 > -1 && spokeTarget3 >= spokeValue3){
 			spokeValue3 +=2;		
 		}
 		
 		if( spokeTarget2 > -1 && spokeTarget2 >= spokeValue2){
 			spokeValue2 +=2;		
 		}
 		
 		
 		// Dots are drawn only for spokes 1, 2, 3, 5, 6 and 7, and only when their target is not
 		// -1. Spokes 0 and 4 get no dot.
 		if( spokeTarget1 > -1)
 			canvas.drawCircle(arrayPoint[1].x, arrayPoint[1].y, rs, spokeDotPaint);
 		if( spokeTarget2 > -1)
 			canvas.drawCircle(arrayPoint[2].x, arrayPoint[2].y, rs, spokeDotPaint);
 		if( spokeTarget3 > -1)
 			canvas.drawCircle(arrayPoint[3].x, arrayPoint[3].y, rs, spokeDotPaint);
 		if( spokeTarget5 > -1)
 			canvas.drawCircle(arrayPoint[5].x, arrayPoint[5].y, rs, spokeDotPaint);
 		if( spokeTarget6 > -1)
 			canvas.drawCircle(arrayPoint[6].x, arrayPoint[6].y, rs, spokeDotPaint);
 		if( spokeTarget7 > -1)
 			canvas.drawCircle(arrayPoint[7].x, arrayPoint[7].y, rs, spokeDotPaint);
 		
	}
		
	public void setOn(boolean on){
		this.enabled = on;
	}
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on layout and on every size change, so it replaces the centre and length that
        // setLevel set.
        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * margin becomes centerX and th becomes centerY. The other arguments map to spokes as ul 7, sl
     * 1, ck 6, tu 5, rv 3 and ev 2, where -1 hides a spoke. ms and tk appear only in the log.
     */
    public void setLevel(
    		int margin,
    		int th, int ul, int sl, int ck,
    		int ms, int tu, int rv, int ev, int tk) {
    	Log.v("TEST", " ViewResultSpiderGraph.mViewSquere.setLevel:"
    			+ ul + " " + sl + " " + ck + " " + ms + " " + tu + " " + rv + " " + ev + " " + tk);
    	this.centerX = margin;
    	this.centerY = th;
    	if( ul == -1 )
    		spokeTarget7 = -1;
    	else 
    		spokeTarget7 = ul;
    	if( sl == -1 )
    		spokeTarget1 = -1;
    	else 
    		spokeTarget1 = sl;
    	if( ck == -1 )
    		spokeTarget6 = -1;
    	else 
    		spokeTarget6 = ck;
    	spokeTarget0 = -1;
    	if( tu == -1 )
    		spokeTarget5 = -1;
    	else 
    		spokeTarget5 = tu;
    	if( rv == -1 )
    		spokeTarget3 = -1;
    	else 
    		spokeTarget3 = rv;
    	if( ev == -1 )
    		spokeTarget2 = -1;
    	else 
    		spokeTarget2 = ev;
    	spokeTarget4 = -1;
    	
 		// Starts the growth loop after 100 ms. Calling setLevel again queues another message chain
 		// and leaves the current values as they are.
 		mHandler.sendEmptyMessageDelayed(0, 100);
 		
    	Log.d("TEST", "densityDpi : " +  getContext().getResources().getDisplayMetrics().densityDpi);
    	Log.d("TEST", "density : " + getContext().getResources().getDisplayMetrics().density );
    	Log.v("TEST", " ViewResultSpiderGraph.mViewSquere.setLevel:"
    			+ spokeTarget7 + " " + spokeTarget1 + " " + spokeTarget6 + " " + spokeTarget0 + " " + spokeTarget5 + " " + spokeTarget3 + " " + spokeTarget2 + " " + spokeTarget4);
    }
}
