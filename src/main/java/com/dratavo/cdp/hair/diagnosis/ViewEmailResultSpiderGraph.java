/*
 * Draws a five-cornered spider graph whose corners slide from fixed outer anchors toward a shared
 * centre according to per-axis levels. setLevel turns raw levels into targets: -1 becomes 100, H
 * is inverted, and a few bands are snapped by validateValue. It then copies the targets into the
 * animated fields and requests a redraw. onDraw reads the animated fields, places each corner with
 * GetPoint and strokes the outline through them. The Handler can instead step each animated field
 * up by 2 every 10 ms toward its target while redrawing.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dratavo.cdp.hair.R;

/**
 * Class that create and update spider graph.
 * 
 *
 */
public class ViewEmailResultSpiderGraph extends View {

	/**
	 * Current animated levels, one per drawn axis, on the same 0–100 scale as the targets; onDraw
	 * uses each as the step from its anchor toward the centre.
	 */
	public int animatedH=0;
	public int reserveValue = 0;
	
	public int animatedJ=0;
	public int animatedK=0;
	public int animatedL=0;
	public int animatedM=0;
	
	/**
	 * Display density from the view's resources, used to scale the anchor coordinates and stroke
	 * width from dp to pixels.
	 */
	public float density = 1f;
	
	/**
	 * Targets set by setLevel; 100 puts a corner on the centre and 0 leaves it on its outer
	 * anchor.
	 */
	public int targetH=100;
	public int targetI=100;
	public int targetJ=100;
	public int targetK=100;
	public int targetL=100;
	public int targetM=100;
	
	/**
	 * Each message 0 redraws and, while any drawn axis is still at or below its target,
	 * reschedules itself after 10 ms. Every such axis then gains 2, so it stops 1 or 2 past its
	 * target; from 0 toward 5 it goes 2, 4, 6.
	 */
	public Handler animationHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ViewEmailResultSpiderGraph.this.postInvalidate();

				if (animatedH<=targetH || animatedJ<=targetJ || animatedK<=targetK 
						|| animatedL<=targetL || animatedM<=targetM) {
					
					int millis = 10;
					
					sendEmptyMessageDelayed(0, millis);
				}

				if (animatedH<=targetH) {
					animatedH+=2;
				}
				
				if (animatedJ<=targetJ) {
					animatedJ+=2;
				}
				
				if (animatedK<=targetK) {
					animatedK+=2;	
				}
				
				if (animatedL<=targetL) {
					animatedL+=2;	
				}
				
				if (animatedM<=targetM) {
					animatedM+=2;	
				}

			}

		}

	};
	
	
	public boolean enabled  = false;

	public ViewEmailResultSpiderGraph(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		density = getContext().getResources().getDisplayMetrics().density;
	}

	public ViewEmailResultSpiderGraph(final Context paramContext, final AttributeSet paramAttributeSet) 
	{
	    super(paramContext, paramAttributeSet);
	    density = getContext().getResources().getDisplayMetrics().density;
	}

	public ViewEmailResultSpiderGraph(final Context paramContext) 
	{
	    super(paramContext);
	    density = getContext().getResources().getDisplayMetrics().density;
	}
	
	
	/**
	 * Snaps four bands to one value each: 31–33 to 31, 34–36 to 36, 64–66 to 64 and 67–69 to 69.
	 * Every other value passes through unchanged, including ones outside 0–100.
	 */
	private int validateValue(int value){
		
		int validation = value;
		if (value >=31 && value <= 33) {
			validation = 31;
		}
		else if (value >=34 && value <= 36) {
			validation = 36;
		}
		else if (value >=67 && value <= 69) {
			validation = 69;
		}
		else if (value >=64 && value <= 66) {
			validation = 64;
		}
		
		Log.d("TEST", "Validation - value: " + value);
		Log.d("TEST", "Validation - validation: " + validation);
		
		return validation;
		
	}
	
	/**
	 * Interpolates linearly from ctr toward pt as ctr + (pt - ctr) * step / maxstep, truncated to
	 * int. With ctr (15,198), pt (198,198), step 50 and maxstep 100, x = (183*50 + 1500)/100 =
	 * 106.
	 */
	public Point GetPoint(Point ctr, Point pt, double step, double maxstep){

		Point  next = new Point() ;

		next.x = (int) ((  ((pt.x - ctr.x ) *step ) +ctr.x *maxstep ) /maxstep );
		next.y = (int)(  ((( pt. y - ctr. y) *step ) +ctr.y *maxstep ) /maxstep );
		return next;
	}

		@Override
		public void onDraw(Canvas canvas) {

		
		    Point points[] = new Point[6];

		    // Draw point color
		    Paint GreenDark = new Paint();
		    GreenDark.setColor(getResources().getColor(R.color.GREEN_DARK));
		    GreenDark.setStyle(Paint.Style.FILL);
		    GreenDark.setAntiAlias(true);

		    // Spider color
		    Paint Spider = new Paint();
		    Spider.setColor(getResources().getColor(R.color.GREEN_DARK));
		    Spider.setStyle(Paint.Style.STROKE);
		    Spider.setStrokeWidth((int)(3*density));
		    Spider.setAntiAlias(true);

		    // Spider points
		    Point ctr    =new Point((int)(198*density),(int)(198*density));
		    Point hl =new Point((int)(15*density),(int)(198*density));
		    Point aa   =new Point((int)(110*density),(int)(45*density));
		    Point at=new Point((int)(110*density),(int)(350*density));
		    Point et   =new Point((int)(288*density),(int)(45*density));
		    Point fa      =new Point((int)(288*density),(int)(350*density));

		    // Each point moves from its outer position towards the centre as the level grows
		    points[0]=GetPoint(hl, ctr  , animatedL, 100d);
		    points[2]=GetPoint(aa, ctr , animatedM, 100d);
		    points[3]=GetPoint(at, ctr , animatedK, 100d);
		    points[4]=GetPoint(et, ctr, animatedH, 100d);
		    points[5]=GetPoint(fa, ctr , animatedJ, 100d);

		    // Dot radius is a fixed 10 px and is not scaled by density.
		    canvas.drawCircle(points[0].x,points[0].y,10f,GreenDark);
		    canvas.drawCircle(points[2].x,points[2].y,10f,GreenDark);
		    canvas.drawCircle(points[3].x,points[3].y,10f,GreenDark);
		    canvas.drawCircle(points[4].x,points[4].y,10f,GreenDark);
		    canvas.drawCircle(points[5].x,points[5].y,10f,GreenDark);

		    // Visits the corners from the top-left anchor clockwise, then left, and returns to the
		    // top-left one to close the outline.
		    Path spiderpath = new Path();
		    spiderpath.moveTo(points[2].x, points[2].y);
		    spiderpath.lineTo(points[4].x, points[4].y);
		    spiderpath.lineTo(points[5].x, points[5].y);
		    spiderpath.lineTo(points[3].x, points[3].y);
		    spiderpath.lineTo(points[0].x, points[0].y);
		    spiderpath.lineTo(points[2].x, points[2].y);

		    canvas.drawPath(spiderpath, Spider);
		}

		public void setLevel(int LevelivesH,int LevelivesI, int LevelivesJ, int LevelivesK, int LevelivesL, int LevelivesM)
		{	
			
			//Validate Level
			if(LevelivesH==-1)
			{
				targetH=100;
			}
			else
			{
				targetH=100-LevelivesH;
			}
			targetH = validateValue(targetH);
			if(LevelivesI==-1)
			{
				targetI=100;
			}
			else
			{
				targetI=LevelivesI;
			}
			targetI = validateValue(targetI);
			if(LevelivesJ==-1)
			{
				targetJ=100;
			}
			else
			{
				targetJ=LevelivesJ;
			}
			targetJ = validateValue(targetJ);
			if(LevelivesK==-1)
			{
				targetK=100;
			}
			else
			{
				targetK=LevelivesK;
			}
			targetK = validateValue(targetK);
			if(LevelivesL==-1)
			{
				targetL=100;
			}
			else
			{
				targetL=LevelivesL;
			}
			targetL = validateValue(targetL);
			if(LevelivesM==-1)
			{
				targetM=100;
			}
			else
			{
				targetM=LevelivesM;
			}
			targetM = validateValue(targetM);
			
			// The animated values jump straight to the targets, so the chart is drawn in its final
			// shape without stepping. postInvalidate lets this be called off the UI thread.
			animatedH = targetH;
			animatedJ = targetJ;
			animatedK = targetK;
			animatedL = targetL;
			animatedM = targetM;
			postInvalidate();
			Log.d("TEST", "densityDpi : " + getContext().getResources().getDisplayMetrics().densityDpi);
			Log.d("TEST", "density : " + getContext().getResources().getDisplayMetrics().density);
		}
		
		public void setOn(boolean flag) {
			enabled  = flag;
		}
}
