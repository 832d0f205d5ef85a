/*
 * Draws an animated line chart of up to four values stored per entry (Keratin, Density, Sensitive,
 * Thic) against a row of date labels. setValue turns each dataset record into a CustomerData entry
 * whose values sit on a 0 to 100 scale, or equal noValue when missing, and sets iDayNumber. onDraw
 * draws the date ticks, then calls each visible value's ...Draw method. Those methods keep
 * Start/End/Step fields so the current segment grows a little on each frame. onDraw ends by
 * calling invalidate(), which makes the frames repeat and drives the animation, while the ShowHide
 * methods flip the flags that onDraw reads.
 */
package com.dratavo.cdp.hair.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All chart and animation state lives in public fields; the four ...Draw methods also share
 * needsInit, bFirst and linePaint, whose colour onDraw sets just before each call.
 */
public class GraphView extends View {

	public Paint gridPaint = new Paint();

	public Paint labelPaint = new Paint();

	/**
	 * Fixed in the constructor rather than taken from the measured view size, so every coordinate
	 * below assumes a 1110 by 500 layout.
	 */
	public float mWidth, mHeight;

	public String[] yLabels = new String[10];

	public Paint linePaint = new Paint();

	public Paint axisPaint = new Paint();

	/**
	 * Usable plot area left after the side margins (mWidth/15 each) and the bottom and top bands,
	 * computed once in the constructor.
	 */
	public float plotWidth, plotHeight; // w,h
	public String[] dayLabels = new String[15];
	/**
	 * iDayNumber equals customerList.size() after setValue; every x position, tick and index loop
	 * is bounded by it.
	 */
	public int iDayNumber, iDrawCount;

	/**
	 * One entry per record, in reverse dataset order; setValue appends, and the index of an entry
	 * is also its x slot.
	 */
	public ArrayList<CustomerData> customerList = new ArrayList<CustomerData>();

	/**
	 * For each value, Start and End are the entry indices of the segment being animated, and Step
	 * is how many pixels of it are drawn this frame; Step grows by StepSize (30) per frame.
	 */
	public int KeratinStart = 0, KeratinEnd = 1, KeratinStep = 3, StepSize = 30;
	public int DensityStart = 0, DensityEnd = 1, DensityStep = 3;
	public int SensitiveStart = 0, SensitiveEnd = 1, SensitiveStep = 3;
	public int ThicStart = 0, ThicEnd = 1, ThicStep = 3;
	public int check;
	/**
	 * Lets the drawn-so-far loop in each ...Draw method skip leading gaps once per call; each
	 * method sets it back to true before returning.
	 */
	public boolean bFirst =true;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Tick i marks entry i-1, matching xForIndex(i-1): it starts on the baseline (mHeight - 10
		// - mHeight/5 = 390) and runs 12 px down.
		for(int i=1; i<=iDayNumber; i++ ){
			canvas.drawLine(mWidth / 15 + plotWidth / (iDayNumber + 1) * i, mHeight - 10 - mHeight / 5,
					mWidth / 15 + plotWidth / (iDayNumber + 1) * i, mHeight - 10 - mHeight / 5 + 12,
					gridPaint);


			/*  text  */
			if(iDayNumber>=7){
				// With seven or more dates the labels are tilted 45 degrees around a point under
				// the tick so they do not overlap.
				canvas.rotate(-45, mWidth/15 + plotWidth/(iDayNumber+1)*i -50 ,
						mHeight - 10 - mHeight/5 + 30);
				canvas.drawText(customerList.get(i-1).getDay(), mWidth/15 + plotWidth/(iDayNumber+1)*i -100, mHeight - 10 - mHeight/5 +65, labelPaint);
			} else{
				canvas.drawText(customerList.get(i-1).getDay(), mWidth/15 + plotWidth/(iDayNumber+1)*i -50, mHeight - 10 - mHeight/5 +30, labelPaint);
			}
			if(iDayNumber>=7){
				// The reverse rotation must use the same pivot, or every later tick, label and
				// line would be drawn on a tilted canvas.
				canvas.rotate(+45, mWidth/15 + plotWidth/(iDayNumber+1)*i -50 ,  mHeight - 10 - mHeight/5 + 30);
			}
		}
		// count is the number of entries with a Keratin value, and init ends up as the index of
		// the last one; the other three blocks do the same for their own value.
		if(showKeratin){//show Keratin-line
			int count=0;
			int init=0;
			linePaint.setColor(Color.rgb(85, 154, 17));
			for(int point=0; point<=iDayNumber-1;point++){
				if(customerList.get(point).Keratin!=noValue){
					count++;
					init = point;
				}
			}
			// Two or more values can form a line, so the animation runs; with exactly two, a dot
			// is also put at the index just before the last present value.
			if(count>=2){
				KeratinDraw(canvas);
				if(count==2){
					canvas.drawCircle(xForIndex((float)(init-1)), yForIndex((float)(init-1),1), 7, linePaint);
				}
			}else{
				// A single value cannot form a segment, so only its dot is drawn.
				if(count==1){
					canvas.drawCircle(xForIndex((float)(init)), yForIndex((float)(init),1), 7, linePaint);
				}
			}
		}
		//show Density-line
		linePaint.setColor(Color.rgb(43, 142, 207));
		if(showDensity){
			int count=0;
			int init=0;
			for(int point=0; point<=iDayNumber-1;point++){
				if(customerList.get(point).Density!=noValue){
					count++;
					init = point;
				}
			}
			if(count>=2){
				DensityDraw(canvas);
				if(count==2){
					canvas.drawCircle(xForIndex((float)(init-1)), yForIndex((float)(init-1),2), 7, linePaint);
				}
			}else{
				if(count==1){
					canvas.drawCircle(xForIndex((float)(init)), yForIndex((float)(init),2), 7, linePaint);
				}
			}
		}
		//show Sensitive-line


		linePaint.setColor(Color.rgb(0, 51, 102));
		if(showSensitive){
			int count=0;
			int init=0;
			for(int point=0; point<=iDayNumber-1;point++){
				if(customerList.get(point).Sensitive!=noValue){
					count++;
					init = point;
				}
			}
			if(count>=2){
				SensitiveDraw(canvas);
				if(count==2){
					canvas.drawCircle(xForIndex((float)(init-1)), yForIndex((float)(init-1),3), 7, linePaint);
				}
			}else{
				if(count==1){
					canvas.drawCircle(xForIndex((float)(init)), yForIndex((float)(init),3), 7, linePaint);
				}
			}
		}


		//show Thic-line
		linePaint.setColor(Color.rgb(255, 0, 0));
		if(showThic){
			int count=0;
			int init=0;
			for(int point=0; point<=iDayNumber-1;point++){
				if(customerList.get(point).Thic!=noValue){
					count++;
					init = point;
				}
			}
			if(count>=2){
				ThicDraw(canvas);
				if(count==2){
					canvas.drawCircle(xForIndex((float)(init-1)), yForIndex((float)(init-1),4), 7, linePaint);
				}
			}else{
				if(count==1){
					canvas.drawCircle(xForIndex(init), yForIndex(init,4), 7, linePaint);
				}
			}

		}

		// Requests the next frame at once, so onDraw runs continuously and each ...Draw call moves
		// its animation one step.
		invalidate();
	}

	/**
	 * Animates the Density line one frame at a time and redraws every segment already finished.
	 * SensitiveDraw, ThicDraw and KeratinDraw repeat the same steps on their own fields.
	 */
	public void DensityDraw(Canvas canvas){

		float x1=0,y1=0,x2=0,y2=0;
		double dist,angle;
		// once: move the animated segment past leading missing values
		if(needsInit){
			int index=0;
			// Example: Density [300, 300, 50, 60] with Start 0 and End 1 shifts the pair twice, to
			// Start 2 and End 3.
			while(customerList.get(index).Density==noValue && index<iDayNumber-1 ){
				index++;
				if(DensityEnd<iDayNumber-1){
					DensityStart++;
					DensityEnd++;
				}
			}
			needsInit=false;
		}

		// When Start sits on a gap, it is moved to the next present entry, and x1/y1 stay 0 for
		// this frame; the next frame computes the real start point.
		if(DensityStart < iDayNumber  && customerList.get(DensityStart).Density==noValue ){
			while(customerList.get(DensityStart).Density==noValue && DensityStart<iDayNumber-1 ){
				DensityStart++;
			}
		}else{
			x1 = xForIndex((float)DensityStart);
			y1 = yForIndex((float)DensityStart, 2);
		}
		// An End on a gap is moved forward to the next present entry, so a segment bridges missing
		// days.
		if(DensityEnd <=iDayNumber  && customerList.get(DensityEnd).Density==noValue ){
			while(customerList.get(DensityEnd).Density==noValue && DensityEnd < customerList.size()-1 ){
				DensityEnd++;
			}
		}else{
			// If End has reached iDayNumber, it is pulled back to the last valid index before its
			// coordinates are read.
			if(iDayNumber==DensityEnd){
				DensityEnd--;
			}
			x2 = xForIndex((float)DensityEnd);
			y2 = yForIndex((float)DensityEnd, 2);
		}

		dist = distance(x1, y1, x2, y2);
		angle = angle(x1, y1, x2, y2);

		// grow the current segment by one step per frame, then move on to the next one
		if(dist>DensityStep && customerList.get(DensityEnd).Density!=noValue){

			// Rotating by 90 minus the angle around (x1, y1) turns a horizontal stroke of length
			// DensityStep toward (x2, y2); the second rotate restores the canvas.
			canvas.rotate((float)-(angle-90), x1, y1);
			canvas.drawLine(x1, y1, x1+DensityStep, y1, linePaint);
			canvas.rotate((float)(angle-90), x1, y1);

			// Example: a 100 px segment reached right after an advance draws 0, 30, 60 and 90 px
			// on successive frames, and at Step 120 the else branch moves to the next segment.
			DensityStep+=StepSize;
		}else{
			// Advances only while End is before the last index; afterwards Start, End and Step
			// stop changing.
			if(DensityEnd<iDayNumber-1){
				DensityStart=DensityEnd;
				DensityEnd++;
				DensityStep=0;
				check++;
			}
		}

		int prev=0;
		// Redraws every finished segment up to End, so earlier parts stay visible while the
		// current one grows.
		for(int point=1; point< DensityEnd; point++){
			if(bFirst){
				int index=0;
				while(customerList.get(index).Density==noValue && index<iDayNumber-1){
					index++;
					prev=point;
					point++;
				}
				bFirst=false;
			}
			canvas.drawCircle(xForIndex((float)prev), yForIndex((float)prev,2), 7, linePaint);
			if(point<iDayNumber){
				// Missing entries are passed over without changing prev, so the next present point
				// joins the last drawn one.
				if(customerList.get(point).Density!=noValue && point<iDayNumber){
					canvas.drawLine(xForIndex((float)prev), yForIndex((float)prev,2),
							xForIndex((float)point), yForIndex((float)point,2), linePaint);
					canvas.drawCircle(xForIndex((float)point), yForIndex((float)point,2), 7, linePaint);
					prev=point;
				}
			}
		}

		bFirst=true;
		// Once End is the last index and present, that segment is drawn in full at once, covering
		// the growing stroke.
		if(DensityEnd+1==iDayNumber && customerList.get(DensityEnd).Density!=noValue){
			canvas.drawLine(xForIndex((float)(DensityStart)), yForIndex((float)(DensityStart),2),
					xForIndex((float)DensityEnd), yForIndex((float)DensityEnd,2), linePaint);
			canvas.drawCircle(xForIndex((float)(DensityEnd)), yForIndex((float)(DensityEnd),2), 7, linePaint);
		}
	}

	/**
	 * Same steps as DensityDraw, applied to Sensitive values and case 3 of yForIndex.
	 */
	public void SensitiveDraw(Canvas canvas){

		float x1=0,y1=0,x2=0,y2=0;
		double dist,angle;
		// needsInit is shared by all four ...Draw methods, so only the first of them to run after
		// it is set does this leading-gap shift; the others depend on the per-frame gap skipping
		// below.
		if(needsInit){
			int index=0;
			while(customerList.get(index).Sensitive==noValue && index<iDayNumber-1 ){
				index++;
				if(SensitiveEnd<iDayNumber-1){
					SensitiveStart++;
					SensitiveEnd++;
				}
			}
			needsInit=false;
		}

		if(SensitiveStart < iDayNumber  && customerList.get(SensitiveStart).Sensitive==noValue ){
			while(customerList.get(SensitiveStart).Sensitive==noValue && SensitiveStart<iDayNumber-1 ){
				SensitiveStart++;
			}
		}else{
			x1 = xForIndex((float)SensitiveStart);
			y1 = yForIndex((float)SensitiveStart, 3);
		}
		if(SensitiveEnd <=iDayNumber  && customerList.get(SensitiveEnd).Sensitive==noValue ){
			while(customerList.get(SensitiveEnd).Sensitive==noValue && SensitiveEnd < customerList.size()-1 ){
				SensitiveEnd++;
			}
		}else{
			if(iDayNumber==SensitiveEnd){
				SensitiveEnd--;
			}
			x2 = xForIndex((float)SensitiveEnd);
			y2 = yForIndex((float)SensitiveEnd, 3);
		}

		dist = distance(x1, y1, x2, y2);
		angle = angle(x1, y1, x2, y2);

		if(dist>SensitiveStep && customerList.get(SensitiveEnd).Sensitive!=noValue){

			canvas.rotate((float)-(angle-90), x1, y1);
			canvas.drawLine(x1, y1, x1+SensitiveStep, y1, linePaint);
			canvas.rotate((float)(angle-90), x1, y1);

			SensitiveStep+=StepSize;
		}else{
			if(SensitiveEnd<iDayNumber-1){
				SensitiveStart=SensitiveEnd;
				SensitiveEnd++;
				SensitiveStep=0;
				check++;
			}
		}

		int prev=0;
		for(int point=1; point< SensitiveEnd; point++){
			if(bFirst){
				int index=0;
				while(customerList.get(index).Sensitive==noValue && index<iDayNumber-1){
					index++;
					prev=point;
					point++;
				}
				bFirst=false;
			}
			canvas.drawCircle(xForIndex((float)prev), yForIndex((float)prev,3), 7, linePaint);
			if(point<iDayNumber){
				if(customerList.get(point).Sensitive!=noValue && point<iDayNumber){
					canvas.drawLine(xForIndex((float)prev), yForIndex((float)prev,3),
							xForIndex((float)point), yForIndex((float)point,3), linePaint);
					canvas.drawCircle(xForIndex((float)point), yForIndex((float)point,3), 7, linePaint);
					prev=point;
				}
			}
		}
		bFirst=true;
		if(SensitiveEnd+1==iDayNumber && customerList.get(SensitiveEnd).Sensitive!=noValue){
			canvas.drawLine(xForIndex((float)(SensitiveStart)), yForIndex((float)(SensitiveStart),3),
					xForIndex((float)SensitiveEnd), yForIndex((float)SensitiveEnd,3), linePaint);
			canvas.drawCircle(xForIndex((float)(SensitiveEnd)), yForIndex((float)(SensitiveEnd),3), 7, linePaint);
		}
	}

	/**
	 * Same steps as DensityDraw, applied to Thic values and case 4 of yForIndex.
	 */
	public void ThicDraw(Canvas canvas){

		float x1=0,y1=0,x2=0,y2=0;
		double dist,angle;
		if(needsInit){
			int index=0;
			while(customerList.get(index).Thic==noValue && index<iDayNumber-1 ){
				index++;
				if(ThicEnd<iDayNumber-1){
					ThicStart++;
					ThicEnd++;
				}
			}
			needsInit=false;
		}

		if(ThicStart < iDayNumber  && customerList.get(ThicStart).Thic==noValue ){
			while(customerList.get(ThicStart).Thic==noValue && ThicStart<iDayNumber-1 ){
				ThicStart++;
			}
		}else{
			x1 = xForIndex((float)ThicStart);
			y1 = yForIndex((float)ThicStart, 4);
		}
		if(ThicEnd <=iDayNumber  && customerList.get(ThicEnd).Thic==noValue ){
			while(customerList.get(ThicEnd).Thic==noValue && ThicEnd < customerList.size()-1 ){
				ThicEnd++;
			}
		}else{
			if(iDayNumber==ThicEnd){
				ThicEnd--;
			}
			x2 = xForIndex((float)ThicEnd);
			y2 = yForIndex((float)ThicEnd, 4);
		}

		dist = distance(x1, y1, x2, y2);
		angle = angle(x1, y1, x2, y2);

		if(dist>ThicStep && customerList.get(ThicEnd).Thic!=noValue){

			canvas.rotate((float)-(angle-90), x1, y1);
			canvas.drawLine(x1, y1, x1+ThicStep, y1, linePaint);
			canvas.rotate((float)(angle-90), x1, y1);

			ThicStep+=StepSize;
		}else{
			if(ThicEnd<iDayNumber-1){
				ThicStart=ThicEnd;
				ThicEnd++;
				ThicStep=0;
				check++;
			}
		}

		int prev=0;
		for(int point=1; point< ThicEnd; point++){
			if(bFirst){
				int index=0;
				while(customerList.get(index).Thic==noValue && index<iDayNumber-1){
					index++;
					prev=point;
					point++;
				}
				bFirst=false;
			}
			canvas.drawCircle(xForIndex((float)prev), yForIndex((float)prev,4), 7, linePaint);
			if(point<iDayNumber){
				if(customerList.get(point).Thic!=noValue && point<iDayNumber){
					canvas.drawLine(xForIndex((float)prev), yForIndex((float)prev,4),
							xForIndex((float)point), yForIndex((float)point,4), linePaint);
					canvas.drawCircle(xForIndex((float)point), yForIndex((float)point,4), 7, linePaint);
					prev=point;
				}
			}
		}
		bFirst=true;
		if(ThicEnd+1==iDayNumber && customerList.get(ThicEnd).Thic!=noValue){
			canvas.drawLine(xForIndex((float)(ThicStart)), yForIndex((float)(ThicStart),4),
					xForIndex((float)ThicEnd), yForIndex((float)ThicEnd, 4), linePaint);
			canvas.drawCircle(xForIndex((float)(ThicEnd)), yForIndex((float)(ThicEnd),4), 7, linePaint);
		}
	}


	/**
	 * Same steps as DensityDraw, applied to Keratin values and case 1 of yForIndex.
	 */
	public void KeratinDraw(Canvas canvas){

		float x1=0,y1=0,x2=0,y2=0;
		double dist,angle;

		if(needsInit){
			int index=0;
			while(customerList.get(index).Keratin==noValue && index<iDayNumber-1 ){
				index++;
				if(KeratinEnd<iDayNumber-1){
					KeratinStart++;
					KeratinEnd++;
				}
			}
			needsInit=false;
		}

		if(KeratinStart < iDayNumber  && customerList.get(KeratinStart).Keratin==noValue ){
			while(customerList.get(KeratinStart).Keratin==noValue && KeratinStart<iDayNumber-1 ){
				KeratinStart++;
			}
		}else{
			x1 = xForIndex((float)KeratinStart);
			y1 = yForIndex((float)KeratinStart, 1);
		}
		if(KeratinEnd <=iDayNumber  && customerList.get(KeratinEnd).Keratin==noValue ){
			while(customerList.get(KeratinEnd).Keratin==noValue && KeratinEnd < customerList.size()-1 ){
				KeratinEnd++;
			}
		}else{
			if(iDayNumber==KeratinEnd){
				KeratinEnd--;
			}
			x2 = xForIndex((float)KeratinEnd);
			y2 = yForIndex((float)KeratinEnd, 1);
		}

		dist = distance(x1, y1, x2, y2);
		angle = angle(x1, y1, x2, y2);

		if(dist>KeratinStep && customerList.get(KeratinEnd).Keratin!=noValue){

			canvas.rotate((float)-(angle-90), x1, y1);
			canvas.drawLine(x1, y1, x1+KeratinStep, y1, linePaint);
			canvas.rotate((float)(angle-90), x1, y1);

			KeratinStep+=StepSize;
		}else{
			if(KeratinEnd<iDayNumber-1){
				KeratinStart=KeratinEnd;
				KeratinEnd++;
				KeratinStep=0;
				check++;
			}
		}

		int prev=0;
		for(int point=1; point<KeratinEnd; point++){
			if(bFirst){
				int index=0;
				while(customerList.get(index).Keratin==noValue && index<iDayNumber-1){
					index++;
					prev=point;
					point++;
				}
				bFirst=false;
			}
			canvas.drawCircle(xForIndex((float)prev), yForIndex((float)prev,1), 7, linePaint);
			if(point<iDayNumber){
				if(customerList.get(point).Keratin!=noValue && point<iDayNumber){
					canvas.drawLine(xForIndex((float)prev), yForIndex((float)prev,1),
							xForIndex((float)point), yForIndex((float)point,1), linePaint);
					canvas.drawCircle(xForIndex((float)point), yForIndex((float)point,1), 7, linePaint);
					prev=point;
				}
			}
		}

		bFirst=true;
		if(KeratinEnd+1==iDayNumber && customerList.get(KeratinEnd).Keratin!=noValue){
			canvas.drawLine(xForIndex((float)(KeratinStart)), yForIndex((float)(KeratinStart),1),
					xForIndex((float)KeratinEnd), yForIndex((float)KeratinEnd,1), linePaint);
			canvas.drawCircle(xForIndex((float)(KeratinEnd)), yForIndex((float)(KeratinEnd),1), 7, linePaint);
		}

	}


	/**
	 * Entry i sits on tick i+1. Example: with 4 days the spacing is 962/5 = 192.4, so index 0 maps
	 * to 74 + 192.4 = 266.4.
	 */
	private float xForIndex(float i) {
		float x = mWidth / 15 + plotWidth / (iDayNumber + 1) * (i + 1);
		return x;
	}

	/**
	 * check picks the value: 1 Keratin, 2 Density, 3 Sensitive, 4 Thic; any other number returns
	 * 0. Values 0 to 100 span plotHeight up from the baseline, for example 50 → 390 - 182.5 =
	 * 207.5.
	 */
	private float yForIndex(float i, float check) {
		float y = 0;
		switch ((int) check) {
			// Keratin
			case 1:
				y = mHeight - 10 - mHeight / 5 - customerList.get((int) i).Keratin * (plotHeight / 100);
				break;
			// Density
			case 2:
				y = mHeight - 10 - mHeight / 5 - customerList.get((int) i).Density * (plotHeight / 100);
				break;
			// Sensitive
			case 3:
				y = mHeight - 10 - mHeight / 5 - customerList.get((int) i).Sensitive * (plotHeight / 100);
				break;
			// Thic
			case 4:
				y = mHeight - 10 - mHeight / 5 - customerList.get((int) i).Thic * (plotHeight / 100);
				break;
		}
		return y;
	}


	// marks a missing measurement
	public final int noValue = 300;

	public void setValue(boolean bLocaleJapan,ArrayList<RegisterCKBAnalysis2DataSet> dataset) {
		// Walks the dataset from its last record to its first, so customerList holds the records
		// in reverse order.
		for(int i=dataset.size()-1; i>=0;i--){
			RegisterCKBAnalysis2DataSet temp = dataset.get(i);
			String date1 = UnixTimeToYYYYMMDD(bLocaleJapan, temp.getAnalysis2Date());

			int iKeratin = temp.getAnalysis2HairKeratin();
			int iSensitive = temp.getAnalysis2HairSensitivity();
			int iDensity = temp.getAnalysis2HairDensity();
			String strThic = temp.getAnalysis2HairThic();

			// Float.parseFloat throws on a null or non-numeric string, which stops the load,
			// leaving the entries already added in place.
			float fThic = Float.parseFloat(strThic);

			if(-1 == iKeratin){
				iKeratin = noValue; // 300
			}

			if(-1 == iSensitive){
				iSensitive = noValue; // 300
			}

			// Density is scaled by 4.5 and truncated, capped at 100 once it reaches 150, and
			// otherwise rescaled by 100/150. Example: 20 → 90 → 60, and 34 → 153 → 100. Zero or a
			// negative value counts as missing.
			if(iDensity>0){
				iDensity*=4.5;
				if(iDensity>=150){
					iDensity=100;
				} else {
					iDensity*=100;
					iDensity/=150;
				}
			} else {
				iDensity = noValue;
			}

			Log.d("TEST","thicint1111 : "+fThic);

			float thicValue = 100;
			// Only the exact string "-1" means missing, since "-1.0" falls to the <= 0 branch and
			// becomes 0. Values of 0.1 and above keep the default of 100.
			if(strThic.equals("-1")){
				thicValue = noValue; // 300
			} else if (fThic <= 0) {
				Log.d("TEST","thicint <= 0: ");
				thicValue = 0;
			} else if (fThic >= 0.1) {
				Log.d("TEST","thicint >= 0.1");
			} else {
				Log.d("TEST","else");
				// Linear map of 0 to 0.1 onto 0 to 100, truncated: 0.045 → 45.
				thicValue = (int) (fThic*100/0.1);
			}

			Log.d("TEST","keratin: "+iKeratin);
			Log.d("TEST","sensitive: "+iSensitive);
			Log.d("TEST","density: "+iDensity);
			Log.d("TEST","thicint: "+thicValue);
			Log.d("TEST","date1: "+date1);
			customerList.add(new CustomerData(iKeratin, iSensitive, iDensity, (int) thicValue, date1));
		}

		// Counts every entry in customerList, including any left from earlier calls.
		iDayNumber = customerList.size();
		Log.d("TEST","iDayNumber: "+iDayNumber);

		invalidate();
	}

	public int phase = 1;

	/**
	 * Set so that the next ...Draw call moves its segment past leading missing entries, then
	 * cleared by that call.
	 */
	public boolean needsInit = true;

	public int altStart = 0;
	public int altEnd = 1;
	public int altStep = 3;
	public int extraStart = 0, extraEnd = 1, extraStep = 3;

	/**
	 * Read by onDraw on each frame. A hidden value's ...Draw method is not called, so its
	 * animation fields stay where they were.
	 */
	public boolean showThic = true, showSensitive = true,showDensity = true, showKeratin = true;

	private double distance(float x1, float y1, float x2, float y2) {
		float dX = x1 - x2;
		float dY = y1 - y2;
		return Math.sqrt(dX * dX + dY * dY);
	}

	private double angle(float x1, float y1, float x2, float y2) {
		// atan2 gets (dx, dy) instead of (dy, dx), so the degrees are measured from the +y axis;
		// the rotations in the ...Draw methods rely on this convention.
		return Math.atan2(x2 - x1, y2 - y1) * 180 / Math.PI;
	}

	/**
	 * Hides all four lines only when all are visible; any mixed state makes all four visible.
	 */
	public void ShowHideAll() {
		if(showKeratin && showDensity && showSensitive && showThic) {
			showThic = false;
			showSensitive = false;
			showDensity = false;
			showKeratin = false;
		}else{
			showThic = true;
			showSensitive = true;
			showDensity = true;
			showKeratin = true;
		}
		invalidate();
	}

	/**
	 * Toggling does not reset the Start/End/Step fields, so a line shown again continues from
	 * where its animation stopped.
	 */
	public void ShowHideDensity() {
		Log.d("TEST","GraphView.ShowHideDensity():mShowDensity:"+showDensity);
		showDensity = !showDensity;
		invalidate();
	}

	public void ShowHideKeratin() {
		Log.d("TEST","GraphView.ShowHideKeratin():mShowKeratin:"+showKeratin);
		showKeratin = !showKeratin;
		invalidate();
	}

	public void ShowHideSensitive() {
		Log.d("TEST","GraphView.ShowHideSensitive():mShowSensitive:"+showSensitive);
		showSensitive = !showSensitive;
		invalidate();
	}

	public void ShowHideThic() {
		Log.d("TEST","GraphView.ShowHideThic():mShowThic:"+showThic);
		showThic = !showThic;
		invalidate();
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);

		gridPaint.setStyle(Paint.Style.STROKE);
		// Dash pattern of 5 px drawn and 5 px skipped, starting 1 px into the pattern.
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 1));
		gridPaint.setStrokeWidth(3);
		gridPaint.setColor(Color.rgb(119, 229, 111));
		gridPaint.setAntiAlias(true);

		axisPaint.setStrokeWidth(2);
		axisPaint.setColor(Color.rgb(166, 166, 166));


		// With these sizes, plotWidth = 1110 - 74 - 74 = 962 and plotHeight = 500 - 10 - 100 - 25
		// = 365.
		mWidth = 1110;
		mHeight = 500;
		plotWidth = mWidth-mWidth/15-mWidth/15;	// w - left w - right
		plotHeight = mHeight - 10 - mHeight/5 - mHeight/20;

		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(17);
		linePaint.setStrokeWidth(4);

		yLabels[9]=("90");
		yLabels[8]=("80");
		yLabels[7]=("70");
		yLabels[6]=("60");
		yLabels[5]=("50");
		yLabels[4]=("40");
		yLabels[3]=("30");
		yLabels[2]=("20");
		yLabels[1]=("10");
		yLabels[0]=(" 0");

	}

	public String UnixTimeToYYYYMMDD(boolean bLocaleJapan, long timestamp){
		// The timestamp is taken in seconds and converted to milliseconds for Date; the result is
		// formatted in the default time zone.
		Date date = new Date(timestamp*1000L);
		SimpleDateFormat formatter;
		if( bLocaleJapan==true )
		{
			formatter = new SimpleDateFormat("yyyy/MM/dd");
		} else {
			formatter = new SimpleDateFormat("dd/MM/yyyy");
		}
		return formatter.format(date);
	}

}
