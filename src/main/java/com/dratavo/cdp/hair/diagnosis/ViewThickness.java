/*
 * Draws a background bitmap and, for each analysis entry, its thickness bitmap with a coloured
 * value label. Entry positions are given in a 640×480 space and scaled to the background size set
 * by setBg or setValue. Labels are nudged back from the right and bottom edges, with limits that
 * depend on wideLayout.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratavo.cdp.hair.diagnosis.dataset.AnalysisInfo;

import java.util.LinkedList;

public class ViewThickness extends View {
	public String label;
	public Bitmap thicknessImage;
	public Bitmap backgroundBitmap;
	public LinkedList<AnalysisInfo> analysisInfos; 
	public int sourceIndex;
	public int sourceX;
	public int sourceY;
	public int bgWidth;
	public int bgHeight;
	public float density = 1.0f;
	public boolean wideLayout = true;

	public ViewThickness(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;
		thicknessImage = null;
		backgroundBitmap = null;
		analysisInfos = null;
	}
	public ViewThickness(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getContext().getResources().getDisplayMetrics().density;
		thicknessImage = null;
		backgroundBitmap = null;
		analysisInfos = null;
	}
	
	public ViewThickness(Context context) {
		super(context);
		density = getContext().getResources().getDisplayMetrics().density;
		thicknessImage = null;
		backgroundBitmap = null;
		analysisInfos = null;
	}


    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
    	if (backgroundBitmap == null) return;
    	canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		if (analysisInfos != null && analysisInfos.size() > 0) {
	        for (AnalysisInfo info : analysisInfos) {
	        	// The multiply comes before the divide so integer precision is kept. For example,
	        	// x 320 with bgWidth 1280 maps to 640.
	        	int x = info.getX()*bgWidth/640;
	        	int y = info.getY()*bgHeight/480;
	        	canvas.drawBitmap(info.getHairThic(), x, y, null);
	    		Paint pLabel = new Paint();
	    		pLabel.setColor(Color.rgb(info.getRed(), info.getGreen(), info.getBlue()));
	    		pLabel.setTextSize(bgWidth*20/640);
	    		int xOffset = bgWidth*20/640;
	    		int yOffset = bgHeight*30/480;

				// Labels near the far edge are pulled back toward the entry. With bgWidth 640 and
				// x 590, xOffset 20 gives 610, which exceeds 600, so xOffset becomes -60 and the
				// text starts at 530.
				if (wideLayout) {
					if (x + xOffset > 600) {
						xOffset -= 80;
					}
					if (y + yOffset > 440) {
						yOffset -= 30;
					}
				} else {
					if (x + xOffset > 1200) {
						xOffset -= 80;
					}
					if (y + yOffset > 850) {
						yOffset -= 30;
					}
				}
	    		canvas.drawText(info.getValue(), x + xOffset, y + yOffset, pLabel);
	        }
		}
    }

	public void setBg(Bitmap bmp, int width, int height) {
		backgroundBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
		bgWidth = width;
		bgHeight = height;
		invalidate();
	}

	public void setValue(LinkedList<AnalysisInfo> infos) {
		analysisInfos = infos;
		invalidate();
	}

	/**
	 * In the narrow layout the given size is doubled, since 1280/640 and 960/480 are both 2. Width
	 * 640 becomes bgWidth 1280. Because the multiply comes first, the doubling is exact.
	 */
	public void setValue(Bitmap now, int x, int y, int index, int width, int height, String mA) {
		// layout 좌표가 Bitmap 좌료와 다르다.
        if (wideLayout) {
    		bgWidth = width;
    		bgHeight = height;
        } else {
    		bgWidth = width*1280/640;
    		bgHeight = height*960/480;
        }

		label = mA;
		sourceX = x;
		sourceY = y;
		sourceIndex = index;
		thicknessImage = Bitmap.createScaledBitmap(now, now.getWidth(), now.getHeight(), false);
		invalidate();
	}
}
