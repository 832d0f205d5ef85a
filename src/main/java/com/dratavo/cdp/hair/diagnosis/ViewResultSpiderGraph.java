/*
 * Draws an animated radar-style result chart. setLevel stores a center, a radius and one target
 * per direction, then starts a Handler loop that raises each direction's progress by 2 and
 * requests a redraw. onDraw uses GetPoint to place each direction's point on its spoke by progress
 * on a 0–100 scale. It then draws a filled dot for each visible side or diagonal direction. The
 * Handler and onDraw both read and advance the same progress fields.
 */
package com.dratavo.cdp.hair.diagnosis;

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

/**
 * The Progress fields hold the values currently drawn, and the Target fields hold the values they
 * grow toward. A target of -1 hides that direction's dot and stops its progress from growing.
 */
public class ViewResultSpiderGraph extends View {
	// 결과데이터
	public int upperLeftProgress = 0; 
	public int upperRightProgress = 0;
	public int leftProgress = 0;
	public int topProgress = 0;
	public int lowerLeftProgress = 0;
	public int lowerRightProgress = 0;
	public int rightProgress = 0;
	public int bottomProgress = 0;
	public float density = 1.0f;
	// 실제값
	public int upperLeftTarget = 100; 
	public int upperRightTarget = 100;
	public int leftTarget = 100;
	public int topTarget = 100;
	public int lowerLeftTarget = 100;
	public int lowerRightTarget = 100;
	public int rightTarget = 100;
	public int bottomTarget = 100;

	/**
	 * The same center value is used for both x and y, so the chart is centred on the view's
	 * diagonal. setLevel overwrites both center and radius.
	 */
	public int center=250;
	public int radius = 245;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so the
	 * loop runs there; only message 0 is acted on.
	 */
	public Handler animationHandler = new Handler() {
  		@Override
        public void handleMessage(Message msg) {
  			if (msg.what == 0) {
  				postInvalidate(); // 차트 재출력
	  			// The loop stops only when all six drawn directions have progress strictly above
	  			// their targets. A -1 target is below every progress value, since these start at 0
	  			// and only grow, so hidden directions never keep the loop running.
	  			if (upperLeftTarget < upperLeftProgress &&
	  					upperRightTarget < upperRightProgress &&
	  					leftTarget < leftProgress &&
	  					lowerLeftTarget < lowerLeftProgress &&
	  					lowerRightTarget < lowerRightProgress &&
	  					rightTarget < rightProgress)
	  			{
	  				// 모두 채워졌다면 되풀이를 멈춘다.
	  				;
				} else {
  					// 한개라도 덜 채워졌다면 되풀이한다.
					sendEmptyMessageDelayed(0, 10);//로딩되는 속도 조절
				}
	  			// +2를 해서 그래프가 채워지는 속도를 빨라진다.
	  			if (upperLeftTarget > -1 && upperLeftTarget >= upperLeftProgress) {
	  				upperLeftProgress += 2;
	  			}
	  			if (upperRightTarget > -1 && upperRightTarget >= upperRightProgress) {
	  				upperRightProgress += 2;
	  			}
	  			if (leftTarget > -1 && leftTarget >= leftProgress) {
	  				leftProgress += 2;
	  			}
	  			if (lowerLeftTarget > -1 && lowerLeftTarget >= lowerLeftProgress) {
	  				lowerLeftProgress += 2;
	  			}
	  			if (lowerRightTarget > -1 && lowerRightTarget >= lowerRightProgress) {
	  				lowerRightProgress += 2;
	  			}
	  			if (rightTarget > -1 && rightTarget >= rightProgress) {
	  				rightProgress += 2;
	  			}
  			}
  		}
    };
    public boolean enabled = false;
	
	public ViewResultSpiderGraph(Context context) {
		super(context);
		density = getContext().getResources().getDisplayMetrics().density;
	}
	public ViewResultSpiderGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;
	}
	public ViewResultSpiderGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getContext().getResources().getDisplayMetrics().density;
	}
	
    public void setOn(boolean on) {
    	this.enabled = on;
    }
    
	/**
	 * Returns the point for progress/maxValue on the segment from pEnd toward pStart, using four
	 * fifths of its length and shifting outward by a tenth. Example: pStart (495,250) and pEnd
	 * (250,250) give dx 245, prx 49 and a usable length of 196. Progress 50 gives 98, placed right
	 * of pEnd at 348, then pushed 24 outward to 372. Progress 0 lands at 274 and 100 at 470.
	 */
	public Point GetPoint(Point pStart, Point pEnd, double progress, double maxValue) {
	    boolean h = (pStart.x > pEnd.x);
	    boolean v = (pStart.y > pEnd.y);
	    float dx = Math.abs(pStart.x - pEnd.x);
	    float dy = Math.abs(pStart.y - pEnd.y);
	    float prx = dx / 5.0f;
	    float pry = dy / 5.0f;
	    dx -= prx;
	    dy -= pry;
	    Point p = new Point();
	    p.x = (int) (dx * progress / maxValue);
	    p.y = (int) (dy * progress / maxValue);
	    if (h)
	    {
	        p.x += pEnd.x;
	    }
	    else
	    {
	        p.x = pEnd.x - p.x;
	    }

	    if (v)
	    {
	        p.y += pEnd.y;
	    }
	    else
	    {
	        p.y = pEnd.y - p.y;
	    }
	    
	    // On an axis where both ends match, the point is pinned to pEnd. prx or pry is 0 there, so
	    // the outward shift below adds nothing on that axis.
	    if(pStart.x == pEnd.x) p.x = pEnd.x;
	    if(pStart.y == pEnd.y) p.y = pEnd.y;
	    
	    // 그래프를 표현하는 영역을 피하기 위해서 조금씩 뒤로 밀어낸다.
	    if (h)
	    	p.x += (int)(prx/2.0f);
	    else
	    	p.x -= (int)(prx/2.0f);
	    if (v)
	    	p.y += (int)(pry/2.0f);
	    else
	    	p.y -= (int)(pry/2.0f);
		return p;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */  
	@Override  
	public void onDraw(Canvas canvas) {
	    Point[] points = new Point[8];
		Paint paintSelected = new Paint();
		paintSelected.setColor(getResources().getColor(R.color.DODGERBLUE));
		paintSelected.setStyle(Paint.Style.FILL);
		paintSelected.setAntiAlias(true);
		Paint paintUnselected = new Paint();
		paintUnselected.setColor(getResources().getColor(R.color.BLACK));
		paintUnselected.setStyle(Paint.Style.FILL);
		paintUnselected.setAntiAlias(true);


		// 중심에서 상대적위치에 따라 8개의 좌표계산
		int wr=(int)(radius*Math.sqrt(1.0/2.0));
		// Diagonal points sit wr = radius·√½ from the center on each axis, so they lie about one
		// radius away. Radius 245 gives wr 173.
		Point pCenter = new Point(center,center);
		Point pTop = new Point(center, center-radius);
		Point pUpperRight = new Point(center +wr, center -wr);
		Point pRight = new Point(center+ radius, center);
		Point pLowerRight = new Point(center+ wr, center+ wr);
		Point pBottom = new Point(center, center + radius);
		Point pLowerLeft = new Point(center-wr, center + wr);
		Point pLeft = new Point(center - radius, center);
		Point pUpperLeft = new Point(center-wr, center-wr);

		// 라인을 그리기 위한 Paint
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.DODGERBLUE));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((int)(3*density));
	    paint.setAntiAlias(true);
	
  		// The dot radius is chosen from center: below 220 it is 10, below 350 it is 15, and
  		// otherwise 20. The default center of 250 gives 15.
  		float pointSize = 20;
	    if(center<220) {
	    	pointSize=10;
	    }else if(center<350) {
	    	pointSize=15;
	    }
	    Log.d("TEST","pointSize: "+pointSize);
	    
		points[0] = GetPoint(pTop, pCenter, topProgress, 100);
		points[1] = GetPoint(pUpperRight, pCenter, upperRightProgress, 100);
		points[2] = GetPoint(pRight, pCenter, rightProgress, 100);
		points[3] = GetPoint(pLowerRight, pCenter, lowerRightProgress, 100);
		points[4] = GetPoint(pBottom, pCenter, bottomProgress, 100);
		points[5] = GetPoint(pLowerLeft, pCenter, lowerLeftProgress, 100);
		points[6] = GetPoint(pLeft, pCenter, leftProgress, 100);
		points[7] = GetPoint(pUpperLeft, pCenter, upperLeftProgress, 100);

		// 결과값이 바뀌었을 경우, 그림을 천천히 나타나게 하기 위한 코드들
		if (upperLeftTarget>-1 && upperLeftTarget >= upperLeftProgress) {
			// This uses the same advance rule as the Handler, applied on every redraw, so the
			// growth speed depends on both the 10 ms steps and the draw rate. The points were
			// already computed above, so the increase appears on the next draw.
			upperLeftProgress +=2;
		}
		if (upperRightTarget>-1 && upperRightTarget >= upperRightProgress) {
			upperRightProgress +=2;
		}
		if (leftTarget>-1 && leftTarget >= leftProgress) {
			leftProgress +=2;
		}
		if (lowerLeftTarget>-1 && lowerLeftTarget >= lowerLeftProgress) {
			lowerLeftProgress +=2;
		}
		if (lowerRightTarget>-1 && lowerRightTarget >= lowerRightProgress) {
			lowerRightProgress +=2;
		}
		if (rightTarget>-1 && rightTarget >= rightProgress) {
			rightProgress +=2;
		}
		
		// Dots are drawn for the six side and diagonal directions only, each skipped when its
		// target is -1.
		if(upperRightTarget>-1) canvas.drawCircle(points[1].x, points[1].y, pointSize, paintSelected);
		if(rightTarget>-1) canvas.drawCircle(points[2].x, points[2].y, pointSize, paintSelected);
		if(lowerRightTarget>-1) canvas.drawCircle(points[3].x, points[3].y, pointSize, paintSelected);
		if(lowerLeftTarget>-1) canvas.drawCircle(points[5].x, points[5].y, pointSize, paintSelected);
		if(leftTarget>-1) canvas.drawCircle(points[6].x, points[6].y, pointSize, paintSelected);
		if(upperLeftTarget>-1) canvas.drawCircle(points[7].x, points[7].y, pointSize, paintSelected);
	}  

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Top and bottom targets are always forced to -1. Progress is not reset, so a later call
	 * animates from the current values. A direction whose new target is below its progress stays
	 * where it is.
	 */
	public void setLevel(int _Xcenter, int _radius, int _upperLeft, int _upperRight, int _left, int _top, 
			int _lowerleft, int _lowerRight, int _right, int _bottom) {
		Log.v("TEST", " ViewResultSpiderGraph.mViewSquere.setLevel:" + _upperLeft + " " + _upperRight + " " + _left + " " + _top + " " + _lowerleft + " " + _lowerRight + " " + _right + " " + _bottom);
		center = _Xcenter;
		radius=_radius;
		if (_upperLeft == -1) {
			upperLeftTarget = -1;
		} else {
			upperLeftTarget = _upperLeft;
		}
		if (_upperRight == -1) {
			upperRightTarget = -1;
		} else {
			upperRightTarget = _upperRight;
		}
		if (_left == -1) {
			leftTarget = -1;
		} else {
			leftTarget = _left;
		}
		topTarget = -1;
		if (_lowerleft == -1) {
			lowerLeftTarget = -1;
		} else {
			lowerLeftTarget = _lowerleft;
		}
		if (_lowerRight == -1) {
			lowerRightTarget = -1;
		} else {
			lowerRightTarget = _lowerRight;
		}
		if (_right == -1) {
			rightTarget = -1;
		} else {
			rightTarget = _right;
		}
		bottomTarget = -1;
		 
		animationHandler.sendEmptyMessageDelayed(0, 100);//로딩되는 속도 조절
    	Log.d("TEST","densityDpi : "+getContext().getResources().getDisplayMetrics().densityDpi);
    	Log.d("TEST","density : "+getContext().getResources().getDisplayMetrics().density);
		Log.v("TEST", " ViewResultSpiderGraph.mViewSquere.setLevel:" + upperLeftTarget + " " + upperRightTarget + " " + leftTarget + " " + topTarget + " " + lowerLeftTarget + " " + lowerRightTarget + " " + rightTarget + " " + bottomTarget);
	}
}
