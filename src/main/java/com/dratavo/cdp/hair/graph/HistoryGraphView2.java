/*
 * Draws a line chart of four hair measurements across a series of dated records on top of a
 * background image, and animates each line one segment at a time. setSize must run first: it turns
 * the image-relative plot rectangle into scaled pixel bounds, sets up the paints and sets the
 * animation step. setValue then turns each record into pixel points, and for every series builds
 * one Path and one growing dash interval per segment. onDraw reads these shared lists, moves a
 * per-series counter forward as each segment finishes, and keeps invalidating until every segment
 * is drawn. The ShowHide methods only flip visibility flags and redraw.
 */
package com.dratavo.cdp.hair.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryGraphView2 extends View {

	/**
	 * Records in the reverse of the order the caller passed to setValue; drawDateLabels reads one
	 * label from each.
	 */
	public ArrayList<RegisterCKBAnalysis2DataSet> dataSets;
	public Paint gridPaint = new Paint();
	public Paint textPaint = new Paint();
	public Paint linePaint = new Paint();
	public Paint dashPaint = new Paint();
	/**
	 * Pixel coordinates {x, y} of each kept record, in record order. Records with missing values
	 * are left out, so an index here need not match the record index.
	 */
	public List<float[]> keratinPoints = new ArrayList<float[]>();
	public List<float[]> sensitivityPoints = new ArrayList<float[]>();
	public List<float[]> densityPoints = new ArrayList<float[]>();
	public List<float[]> thicPoints = new ArrayList<float[]>();
	/**
	 * One {on, off} dash interval per segment, where index k is the segment from point k to point
	 * k+1. on starts at 0 and off at the segment length, and onDraw moves animStep from off to on
	 * each frame.
	 */
	public List<float[]> keratinDashes = new ArrayList<float[]>();
	public List<float[]> sensitivityDashes = new ArrayList<float[]>();
	public List<float[]> densityDashes = new ArrayList<float[]>();
	public List<float[]> thicDashes = new ArrayList<float[]>();
	/**
	 * Reused by setValue only to measure each segment's length.
	 */
	public PathMeasure pathMeasure = new PathMeasure();
	/**
	 * Two-point paths, one for each pair of consecutive kept points in a series, indexed like the
	 * dash lists.
	 */
	public ArrayList<Path> keratinPaths = new ArrayList<Path>();
	public ArrayList<Path> sensitivityPaths = new ArrayList<Path>();
	public ArrayList<Path> densityPaths = new ArrayList<Path>();
	public ArrayList<Path> thicPaths = new ArrayList<Path>();
	public int dataCount;
	/**
	 * scaleX and scaleY map background-image pixels to view pixels. xStep is the horizontal gap
	 * between records, and yScale is pixels per unit on the 0..100 value scale.
	 */
	public float density, scaleX, scaleY, xStep, yScale;
	public boolean yearFirst;
	/**
	 * Index of the segment each series is animating now; segments below it are drawn solid.
	 */
	public int keratinAnimated = 0;
	public int sensitivityAnimated = 0;
	public int densityAnimated = 0;
	public int thicAnimated = 0;

	/**
	 * Segment counts, set at the end of setValue; a counter equal to its count means that series
	 * has finished animating.
	 */
	public int keratinPathCount = 0;
	public int sensitivityPathCount = 0;
	public int densityPathCount = 0;
	public int thicPathCount = 0;
	public float animStep = 10;

	/**
	 * Visibility flags; onDraw checks them only for a series that has finished animating.
	 */
	public boolean mShowThic;
	public boolean mShowSensitive;
	public boolean mShowDensity;
	public boolean mShowKeratin;
	
	// background image
	public int bgWidth, bgHeight;
	// position on background image (integer values, original image size)
	public int leftMargin, topMargin, graphWidth, graphHeight;
	// plot area (integer values, scaled)
	public int plotTop, plotBottom, plotLeft, plotRight;
	// scaled values
	public int scaledWidth, scaledHeight;

	public HistoryGraphView2(Context context) {
		super(context);
	}

	public HistoryGraphView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// The background is decoded only to learn its pixel size, which setSize scales the margins
		// against.
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_compare_graph);
		bgWidth = bg.getWidth();
		bgHeight = bg.getHeight();
		
		// set position and size on the original background image
		leftMargin = 60;
		topMargin = 22;
		// setSize uses graphWidth and graphHeight as the right and bottom edges of the plot, not
		// as sizes added to the margins.
		graphWidth = 663;
		graphHeight = 277;

		mShowThic = true;
		mShowSensitive = true;
		mShowDensity = true;
		mShowKeratin = true;
	}

	/**
	 * Draws one date label and a short vertical tick per record, at the same x as that record's
	 * points. With fewer than seven records the labels lie flat, centered on their x. With seven
	 * or more, each label is rotated 45 degrees upward around its own origin and pushed down by
	 * half its width plus 10dp, so the slanted text clears the axis.
	 */
	private void drawDateLabels(Canvas c) {
		Rect bounds = new Rect();
		for (int i = 0; i < dataCount; i++) {
			String dateLabel = UnixTimeToYYYYMMDD(yearFirst,
					dataSets.get(i).getAnalysis2Date());
			textPaint.getTextBounds(dateLabel, 0, dateLabel.length(), bounds);
			// Example: plotLeft 50 and xStep 100 give x = 150, 250, 350 for records 0, 1, 2; the i
			// + 1 leaves a free step at each end of the axis.
			float dateX = plotLeft + xStep * (i + 1);
			float dateY = plotBottom + 30 * density;
			float originX;
			final int TIME_LINE_Y_OFFSET = 15;
			if (dataCount < 7) {
				// Subtracting bounds.left offsets the glyphs' shift from the text origin, so the
				// visible text centers on dateX.
				originX = dateX - bounds.width() / 2f - bounds.left;
				float originY = dateY + bounds.height() / 2f - bounds.bottom;
				c.drawText(dateLabel, originX, originY, textPaint);
			} else {
				originX = dateX - bounds.width() / 2f - bounds.left;
				float originY = dateY + bounds.height() / 2f - bounds.bottom
												+ bounds.width() / 2f + bounds.left + 10 * density;
				// save and restore keep the rotation to the label, so the tick drawn next stays
				// vertical. The tick's x, which is originX plus half the width plus bounds.left,
				// equals dateX in both branches.
				c.save();
				c.rotate(-45, originX, originY);
				c.drawText(dateLabel, originX, originY, textPaint);
				c.restore();
			}
			// timeline
			c.drawLine(
					originX + bounds.width() / 2f + bounds.left,
					plotBottom + bounds.height() / 2f + bounds.bottom,
					originX + bounds.width() / 2f + bounds.left, plotBottom
							+ bounds.height() / 2f + bounds.bottom
							+ TIME_LINE_Y_OFFSET * density, gridPaint);
		}
  }

	/**
	 * Shows all four series if any of them is hidden; otherwise hides all four.
	 */
	public void ShowHideAll() {
		if (!(mShowKeratin && mShowDensity && mShowSensitive && mShowThic)) {
			mShowKeratin = true;
			mShowDensity = true;
			mShowSensitive = true;
			mShowThic = true;
		} else {
			mShowKeratin = false;
			mShowDensity = false;
			mShowSensitive = false;
			mShowThic = false;
		}
		invalidate();
	}
	public void ShowHideDensity(){
		// Logs the flag's value before it is flipped.
		Log.d("TEST", "GraphView.ShowHideDensity():mShowDensity:" + mShowDensity);
		mShowDensity =(!mShowDensity);
		invalidate();
	}
	public void ShowHideKeratin(){
		Log.d("TEST", "GraphView.ShowHideKeratin():mShowKeratin:" + mShowKeratin);
		mShowKeratin =(!mShowKeratin);
		invalidate();
	}
	
	public void ShowHideSensitive(){
		Log.d("TEST", "GraphView.ShowHideSensitive():mShowSensitive:" + mShowSensitive);
		mShowSensitive =(!mShowSensitive);
		invalidate();
	}
	
	public void ShowHideThic(){
		Log.d("TEST", "GraphView.ShowHideThic():mShowThic:" + mShowThic);
		mShowThic = (!mShowThic);
		invalidate();
	}
	/**
	 * Takes a time in seconds and formats it with the device's default time zone. A new formatter
	 * is built on every call.
	 */
	public String UnixTimeToYYYYMMDD( boolean year_first, long unix_time_stamp) {
		SimpleDateFormat sdf = null;

		if( year_first == true ) {
			 sdf = new SimpleDateFormat("yyyy/MM/dd");
		}
		else {
			sdf = new SimpleDateFormat("dd/MM/yyyy");
		}

		// Date expects milliseconds; the product is computed in long, so large second counts do
		// not overflow.
		Date date = new Date(unix_time_stamp * 1000);

		return sdf.format(date);

	}

	@Override
	public void onDraw(Canvas c) {
		drawDateLabels(c);
		
		// First pass: a series whose current segment has used up its off interval moves on to its
		// next segment, and another frame is requested so the change is drawn.
		boolean animate = false;
		if (keratinAnimated < keratinPathCount
				&& keratinDashes.get(keratinAnimated)[1] <= 0) {
			keratinAnimated++;
			animate = true;
		}

		if (sensitivityAnimated < sensitivityPathCount
				&& sensitivityDashes.get(sensitivityAnimated)[1] <= 0) {
			sensitivityAnimated++;
			animate = true;
		}

		if (densityAnimated < densityPathCount
				&& densityDashes.get(densityAnimated)[1] <= 0) {
			densityAnimated++;
			animate = true;
		}

		if (thicAnimated < thicPathCount
				&& thicDashes.get(thicAnimated)[1] <= 0) {
			thicAnimated++;
			animate = true;
		}

		if (animate) {
			invalidate();
		}

		// set when any series is still drawing its dashed segment
		boolean lineAnimating = false;

		// re-draw animated lines
		if (keratinAnimated < keratinPathCount
				&& keratinDashes.get(keratinAnimated)[1] > 0) {
			drawDateLabels(c);
			linePaint.setColor(Color.rgb(85, 154, 17));
			dashPaint.setColor(Color.rgb(85, 154, 17));
			// Finished segments 0 to keratinAnimated-1 are drawn solid, with a dot at each start
			// point. A dot then marks the current segment's start; its end dot appears only after
			// the counter advances.
			for (int i = 0; i < keratinAnimated; i++) {
				c.drawLine(keratinPoints.get(i)[0], keratinPoints.get(i)[1],
						keratinPoints.get(i + 1)[0], keratinPoints.get(i + 1)[1], linePaint);
				c.drawCircle(keratinPoints.get(i)[0], keratinPoints.get(i)[1], 7 * density, linePaint);
			}
			c.drawCircle(keratinPoints.get(keratinAnimated)[0], keratinPoints.get(keratinAnimated)[1], 7 * density, linePaint);
			// The growing on interval reveals the segment from its start, and the rest falls in
			// the gap.
			dashPaint.setPathEffect(
					new DashPathEffect(keratinDashes.get(keratinAnimated), 0));
			c.drawPath(keratinPaths.get(keratinAnimated), dashPaint);
			// Example with animStep 30 and a 100-pixel segment: {0,100}, {30,70}, {60,40},
			// {90,10}, {120,-20}. On the next frame the first pass sees off <= 0 and moves to the
			// next segment.
			keratinDashes.get(keratinAnimated)[0] += animStep;
			keratinDashes.get(keratinAnimated)[1] -= animStep;
			lineAnimating = true;
		} else {
			// This branch is reached once every segment of the series has finished, or when it has
			// none; the whole series is then drawn solid if its flag is set.
			drawDateLabels(c);
			if (mShowKeratin) {
				linePaint.setColor(Color.rgb(85, 154, 17));
				// size() - 1 keeps i + 1 in range; with zero or one point, no line is drawn.
				for (int i = 0; i < keratinPoints.size() - 1; i++) {
					c.drawLine(keratinPoints.get(i)[0], keratinPoints.get(i)[1],
							keratinPoints.get(i + 1)[0],
							keratinPoints.get(i + 1)[1], linePaint);
				}
				for (int i = 0; i < keratinPoints.size(); i++) {
					c.drawCircle(keratinPoints.get(i)[0], keratinPoints.get(i)[1], 7 * density, linePaint);
				}	
			}

		}

		// Same steps as the keratin block, in navy.
		if (sensitivityAnimated < sensitivityPathCount
				&& sensitivityDashes.get(sensitivityAnimated)[1] > 0) {
			drawDateLabels(c);
			linePaint.setColor(Color.rgb(0, 51, 102)); // navy color 
			dashPaint.setColor(Color.rgb(0, 51, 102));
			for (int i = 0; i < sensitivityAnimated; i++) {
				c.drawLine(sensitivityPoints.get(i)[0],
						sensitivityPoints.get(i)[1],
						sensitivityPoints.get(i + 1)[0],
						sensitivityPoints.get(i + 1)[1], linePaint);
				c.drawCircle(sensitivityPoints.get(i)[0], sensitivityPoints.get(i)[1], 7 * density, linePaint);
			}
			c.drawCircle(sensitivityPoints.get(sensitivityAnimated)[0], sensitivityPoints.get(sensitivityAnimated)[1], 7 * density, linePaint);
			dashPaint.setPathEffect(
					new DashPathEffect(sensitivityDashes.get(sensitivityAnimated), 0));
			c.drawPath(sensitivityPaths.get(sensitivityAnimated), dashPaint);
			sensitivityDashes.get(sensitivityAnimated)[0] += animStep;
			sensitivityDashes.get(sensitivityAnimated)[1] -= animStep;
			lineAnimating = true;
		} else {
			drawDateLabels(c);
			if (mShowSensitive) {
				linePaint.setColor(Color.rgb(0, 51, 102)); // navy blue
				for (int i = 0; i < sensitivityPoints.size() - 1; i++) {
					c.drawLine(sensitivityPoints.get(i)[0],
							sensitivityPoints.get(i)[1],
							sensitivityPoints.get(i + 1)[0],
							sensitivityPoints.get(i + 1)[1], linePaint);
				}
				for (int i = 0; i < sensitivityPoints.size(); i++) {
					c.drawCircle(sensitivityPoints.get(i)[0], sensitivityPoints.get(i)[1], 7 * density, linePaint);
				}
			}

		}

		// Same steps as the keratin block, in the density color.
		if (densityAnimated < densityPathCount
				&& densityDashes.get(densityAnimated)[1] > 0) {
			drawDateLabels(c);
			linePaint.setColor(Color.rgb(43, 142, 207));
			dashPaint.setColor(Color.rgb(43, 142, 207));
			for (int i = 0; i < densityAnimated; i++) {
				c.drawLine(densityPoints.get(i)[0], densityPoints.get(i)[1],
						densityPoints.get(i + 1)[0], densityPoints.get(i + 1)[1], linePaint);
				c.drawCircle(densityPoints.get(i)[0], densityPoints.get(i)[1], 7 * density, linePaint);
			}
			c.drawCircle(densityPoints.get(densityAnimated)[0], densityPoints.get(densityAnimated)[1], 7 * density, linePaint);
			dashPaint.setPathEffect(
					new DashPathEffect(densityDashes.get(densityAnimated), 0));
			c.drawPath(densityPaths.get(densityAnimated), dashPaint);
			densityDashes.get(densityAnimated)[0] += animStep;
			densityDashes.get(densityAnimated)[1] -= animStep;
			lineAnimating = true;
		} else {
			drawDateLabels(c);
			if (mShowDensity) {
				linePaint.setColor(Color.rgb(43, 142, 207));
				for (int i = 0; i < densityPoints.size() - 1; i++) {
					c.drawLine(densityPoints.get(i)[0], densityPoints.get(i)[1],
							densityPoints.get(i + 1)[0],
							densityPoints.get(i + 1)[1], linePaint);
				}
				for (int i = 0; i < densityPoints.size(); i++) {
					c.drawCircle(densityPoints.get(i)[0], densityPoints.get(i)[1], 7 * density, linePaint);
				}
			}
		}

		// Same steps as the keratin block, in red.
		if (thicAnimated < thicPathCount
				&& thicDashes.get(thicAnimated)[1] > 0) {
			drawDateLabels(c);
			linePaint.setColor(Color.rgb(255, 0, 0));
			dashPaint.setColor(Color.rgb(255, 0, 0));
			for (int i = 0; i < thicAnimated; i++) {
				c.drawLine(thicPoints.get(i)[0], thicPoints.get(i)[1],
						thicPoints.get(i + 1)[0], thicPoints.get(i + 1)[1], linePaint);
				c.drawCircle(thicPoints.get(i)[0], thicPoints.get(i)[1], 7 * density, linePaint);
			}
			c.drawCircle(thicPoints.get(thicAnimated)[0], thicPoints.get(thicAnimated)[1], 7 * density, linePaint);
			dashPaint.setPathEffect(
					new DashPathEffect(thicDashes.get(thicAnimated), 0));
			c.drawPath(thicPaths.get(thicAnimated), dashPaint);
			thicDashes.get(thicAnimated)[0] += animStep;
			thicDashes.get(thicAnimated)[1] -= animStep;
			lineAnimating = true;
		} else {
			drawDateLabels(c);
			if (mShowThic) {
				linePaint.setColor(Color.rgb(255, 0, 0));
				for (int i = 0; i < thicPoints.size() - 1; i++) {
					c.drawLine(thicPoints.get(i)[0], thicPoints.get(i)[1],
							thicPoints.get(i + 1)[0], thicPoints.get(i + 1)[1], linePaint);
				}
				for (int i = 0; i < thicPoints.size(); i++) {
					c.drawCircle(thicPoints.get(i)[0], thicPoints.get(i)[1], 7 * density, linePaint);
				}
			}
		}

		// Frames keep being requested while any segment is still growing; they stop once all four
		// counters reach their counts.
		if (lineAnimating) {
			invalidate();
		}
	}

	/**
	 * 
	 * @param width
	 *            image resolution.width
	 * @param height
	 *            image resolution.height
	 */
	public void setSize(int width, int height) {
		// Example: width 360 at density 2 gives scaledWidth 720. With a 720-pixel-wide background,
		// scaleX is 1 and plotLeft is 60.
		scaledWidth = (int) (width * density);
		scaledHeight = (int) (height * density);
		
		scaleX = (float)scaledWidth / bgWidth;
		scaleY = (float)scaledHeight / bgHeight;
		
		plotLeft = (int)(leftMargin * scaleX);
		plotTop = (int)(topMargin * scaleY);
		plotRight = (int)(graphWidth * scaleX);
		plotBottom = (int)(graphHeight * scaleY);

		gridPaint.setStyle(Paint.Style.STROKE);
		// Grid lines alternate 5-pixel dashes and gaps.
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 1));
		gridPaint.setStrokeWidth(3 * density);
		gridPaint.setColor(Color.rgb(119, 229, 111));
		gridPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(17 * density);
		linePaint.setStrokeWidth(4 * density);

		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(4 * density);

		// The step grows with density: 30 pixels per frame at density 1 and 90 at density 2.
		animStep = (float) (Math.pow(3, density) * 10);

	}

	/**
	 * 
	 * @param year_first
	 *            true to show dates as yyyy/MM/dd, false for dd/MM/yyyy
	 * @param dataSets
	 *            values; the list is reversed in place, values of -1 are skipped
	 */
	public void setValue(boolean year_first, ArrayList<RegisterCKBAnalysis2DataSet> dataSets) {
		
		// last point added, start of the next segment
		float prevX = 0;
		// prevX and prevY carry over between the four loops. A path is built only once the current
		// series has two points, so it always starts from that series' own previous point.
		float prevY = 0;

	this.dataSets = dataSets;
	yearFirst = year_first;
	// Reverses the caller's list itself rather than a copy, so the caller also sees the new order.
	Collections.reverse(this.dataSets);
	dataCount = this.dataSets.size();
	// Example: a plot width of 600 and 5 records give xStep 100, which places the records 100 to
	// 500 pixels right of plotLeft.
	xStep = (float) (plotRight-plotLeft) / (dataCount+1);
	// Values are on a 0..100 scale: 0 sits on plotBottom and 100 on plotTop.
	yScale = (float) (plotBottom-plotTop) / 100;
	// Clearing every list and counter lets setValue be called again to replace the chart and
	// restart the animation.
	keratinPoints.clear(); sensitivityPoints.clear(); densityPoints.clear(); thicPoints.clear();
	keratinPaths.clear(); sensitivityPaths.clear(); densityPaths.clear(); thicPaths.clear();
	keratinDashes.clear(); sensitivityDashes.clear(); densityDashes.clear(); thicDashes.clear();
	keratinAnimated = 0; sensitivityAnimated = 0; densityAnimated = 0; thicAnimated = 0;

	// keratin
	for (int i = 0; i < dataCount; i++) {
		// Values of -1 and below are skipped, and the line then joins the neighbouring kept
		// points.
		if (this.dataSets.get(i).getAnalysis2HairKeratin() > -1) {
			float x = plotLeft + xStep * (i + 1);
			// Example: a value of 50 with yScale 2 places the point 100 pixels above plotBottom.
			float y = plotBottom - this.dataSets.get(i).getAnalysis2HairKeratin() * yScale;
			keratinPoints.add(new float[] { x, y });

			if (i > 0&&keratinPoints.size()>1) {
				Path path = new Path();
				path.moveTo(prevX, prevY);
				path.lineTo(x, y);

				keratinPaths.add(path);
				pathMeasure.setPath(path, false);
				// The segment's full length starts in the off interval, so nothing of it shows
				// until onDraw grows on.
				keratinDashes.add(new float[] { 0, pathMeasure.getLength() });
			}
			prevX = x;
			prevY = y;
		}
	}

	// sensitivity
	for (int i = 0; i < dataCount; i++) {

		if(this.dataSets.get(i).getAnalysis2HairSensitivity() > -1) {
			float x = plotLeft + xStep * (i + 1);
			float y = plotBottom - (this.dataSets.get(i).getAnalysis2HairSensitivity() * yScale);
			sensitivityPoints.add(new float[] { x, y });
			if (i > 0&&sensitivityPoints.size()>1) {
				Path path = new Path();
				path.moveTo(prevX, prevY);
				path.lineTo(x, y);
				sensitivityPaths.add(path);
				pathMeasure.setPath(path, false);
				sensitivityDashes.add(new float[] { 0, pathMeasure.getLength() });
			}
			prevX = x;
			prevY = y;
		}
	}

	// density
	for (int i = 0; i < dataCount; i++) {
		// Raw density is multiplied by 4.5, truncated, then rescaled so 150 maps to 100, with a
		// cap at 100. Raw 20 gives 90 and then 60; raw 40 gives 180, capped to 100. Zero stays 0
		// and negatives pass unchanged, so -1 is still skipped below.
		int densityValue = this.dataSets.get(i).getAnalysis2HairDensity();
		if (densityValue > 0) {
			densityValue = (int) (densityValue * 4.5);
			if (densityValue >= 150) {
				densityValue = 100;
			} else {
				// Integer arithmetic truncates: raw 7 gives 31, then 3100 / 150 = 20.
				densityValue = densityValue * 100 / 150;
			}
		}
		if (densityValue > -1) {
			float x = plotLeft + xStep * (i + 1);
			float y = plotBottom - densityValue * yScale;

			densityPoints.add(new float[] { x, y });
			if (i > 0&&densityPoints.size()>1) {
				Path path = new Path();
				path.moveTo(prevX, prevY);
				path.lineTo(x, y);
				densityPaths.add(path);
				pathMeasure.setPath(path, false);
				densityDashes.add(new float[] { 0, pathMeasure.getLength() });
			}
			prevX = x;
			prevY = y;
		}
	}

	// thic
	for (int i = 0; i < dataCount; i++) {

		// Thickness arrives as text; Float.parseFloat throws if it is null or not a number.
		float thickness = Float
				.parseFloat(this.dataSets.get(i).getAnalysis2HairThic());
		if (thickness > -1) {
			float tempValue = 0;
			// Maps thickness to 0..100. Values of 0 or less give 0, values of 0.1 or more give
			// 100, and values between are scaled linearly and truncated, so 0.05 gives 50. Values
			// between -1 and 0 are kept and drawn at 0.
			if (thickness <= 0.0f) {
				Log.d("TEST", "thicint <= 0: ");
				tempValue = 0;
			} else if (thickness >= 0.1) {
				Log.d("TEST", "thicint >= 0.1");
				tempValue = 100f;
			} else {
				Log.d("TEST", "else");
				tempValue = (int) ((thickness * 100f) / 0.1);
			}
			
			float x = plotLeft + xStep * (i + 1);
			float y = plotBottom - (tempValue * yScale);
			thicPoints.add(new float[] { x, y });
			if (i > 0&&thicPoints.size()>1) {
				Path path = new Path();
				path.moveTo(prevX, prevY);
				path.lineTo(x, y);
				thicPaths.add(path);
				pathMeasure.setPath(path, false);
				thicDashes.add(new float[] { 0, pathMeasure.getLength() });
			}
			prevX = x;
			prevY = y;
		}
	}

	// The counts are set last, so onDraw's animation bounds match the finished lists.
	keratinPathCount = keratinPaths.size();
	sensitivityPathCount = sensitivityPaths.size();
	densityPathCount = densityPaths.size();
	thicPathCount = thicPaths.size();
	invalidate();
	}

}
