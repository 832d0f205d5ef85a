/*
 * Shows captured pictures in a two-, four- or six-slot grid, reading each picture's file path,
 * caption and analysis label from numbered Intent extras. onInit reads the picture count, hides
 * all three grid layouts and hands off to setScreenInfo. That method makes the matching layout
 * visible and binds each slot's views into a ScreenInfo. It then decodes the picture file and
 * stamps a shortened analysis label onto a mutable copy when a label is given. An odd count leaves
 * one slot, which gets a blank coloured placeholder; the navigation buttons close the screen with
 * RESULT_OK, and a lazily built loading dialog can be shown and hidden.
 */
package com.dratavo.cdp.hair.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;

import java.util.LinkedList;

public class CKBCapturePic246ScreenActivity extends BaseActivity implements Constants {

	public Context context = null;

	/**
	 * Binds one grid slot's image and caption views to the picture path, caption text and analysis
	 * label; views are looked up through the enclosing activity's findViewById, so they resolve
	 * only against its current content view.
	 */
	public class ScreenInfo
	{
		public ImageView	imageView;
		public TextView		textView;
		public String		filePath;
		public String		info;
		public String		analysisPath;

		/**
		 * Builds an empty slot with no path, caption or label; setScreenInfo uses it only for the
		 * padding slot of an odd picture count.
		 */
		public ScreenInfo(int _iImageId, int _iTextId)
		{
			imageView = (ImageView)findViewById(_iImageId);
			textView = (TextView)findViewById(_iTextId);
			filePath = null;
			info = null;
			analysisPath = null;
		}

		/**
		 * Builds a slot for an actual picture; the strings are kept as passed, so a missing Intent
		 * extra leaves the matching field null.
		 */
		public ScreenInfo(int _iImageId, int _iTextId, String _sFilePath, String _sInfo, String _AnalysisPath)
		{
			imageView = (ImageView)findViewById(_iImageId);
			textView = (TextView)findViewById(_iTextId);
			filePath = _sFilePath;
			info = _sInfo;
			if(_AnalysisPath == null)
            {
				analysisPath = null;
            }
            else
            {
                analysisPath = _AnalysisPath;
            }
		}
	}

	/**
	 * Sized to the picture count rounded up to even; left null when onInit returns early on a
	 * count below 1.
	 */
	public ScreenInfo[] mScreenInfo;

	/**
	 * The client sequence number kept as text; setScreenInfo parses it back to an int for each
	 * database lookup.
	 */
	public String clientSeq;

	public int mScreenMode = 0;


	public Dialog loadingDialog=null;


	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_register_ckb_h246;
	}

	@Override
	public void onInit() {

		context = this;
		// Appending the empty string turns the numeric sequence into its decimal text.
		clientSeq = getClient2Sequence()+"";

		Intent _intent = getIntent();

		// A missing extra gives 0, which the check below treats as nothing to show.
		int iScreenNum = _intent.getIntExtra("data1", 0);

		// Returning here leaves the layouts' visibility as inflated and mScreenInfo null.
		if (iScreenNum < 1) {
			return;
		}

		// The title shows the count rounded up to an even number of slots
		SetNameAgeTitle((iScreenNum % 2 == 0 ? iScreenNum : iScreenNum + 1) + " " + getString(R.string.txtActivityHeadTitleH246));

		LinearLayout layoutScreen2 = (LinearLayout)findViewById(R.id.layout_screen2);
		LinearLayout layoutScreen4 = (LinearLayout)findViewById(R.id.layout_screen4);
		LinearLayout layoutScreen6 = (LinearLayout)findViewById(R.id.layout_screen6);

		// All three grids are hidden first so that only the one chosen by setScreenInfo ends up
		// visible.
		layoutScreen2.setVisibility(View.GONE);
		layoutScreen4.setVisibility(View.GONE);
		layoutScreen6.setVisibility(View.GONE);

		setScreenInfo(_intent, iScreenNum, layoutScreen2, layoutScreen4, layoutScreen6);
	}

	private void setScreenInfo(Intent _in, int _picAmount, LinearLayout _l2, LinearLayout _l4, LinearLayout _l6)
	{
		// Rounds odd counts up so the padding slot has a place: 3 pictures give an array of 4, 5
		// give 6.
		mScreenInfo = new ScreenInfo[_picAmount % 2 == 0 ? _picAmount : _picAmount + 1];
		int i;
		LinkedList<Integer> lListImageId = new LinkedList<Integer>();
		LinkedList<Integer> lListTextId = new LinkedList<Integer>();

		// Each pair of counts shares a layout, and both id lists are filled in slot order, so
		// index i names the image and caption of the same slot; 3 pictures use the four-slot grid,
		// with the fourth ids kept for the placeholder.
		switch (_picAmount) {
			case 1:
			case 2: {
				_l2.setVisibility(View.VISIBLE);
				lListImageId.add(Integer.valueOf(R.id.img_left2));
				lListImageId.add(Integer.valueOf(R.id.img_right2));
				lListTextId.add(Integer.valueOf(R.id.txt_left2));
				lListTextId.add(Integer.valueOf(R.id.txt_right2));
			}
			break;
			case 3:
			case 4: {
				_l4.setVisibility(View.VISIBLE);
				lListImageId.add(Integer.valueOf(R.id.img_left41));
				lListImageId.add(Integer.valueOf(R.id.img_left42));
				lListImageId.add(Integer.valueOf(R.id.img_right41));
				lListImageId.add(Integer.valueOf(R.id.img_right42));
				lListTextId.add(Integer.valueOf(R.id.txt_left41));
				lListTextId.add(Integer.valueOf(R.id.txt_left42));
				lListTextId.add(Integer.valueOf(R.id.txt_right41));
				lListTextId.add(Integer.valueOf(R.id.txt_right42));
			}
			break;
			case 5:
			case 6: {
				_l6.setVisibility(View.VISIBLE);
				lListImageId.add(Integer.valueOf(R.id.img_left611));
				lListImageId.add(Integer.valueOf(R.id.img_left612));
				lListImageId.add(Integer.valueOf(R.id.img_left621));
				lListImageId.add(Integer.valueOf(R.id.img_left622));
				lListImageId.add(Integer.valueOf(R.id.img_left631));
				lListImageId.add(Integer.valueOf(R.id.img_left632));
				lListTextId.add(Integer.valueOf(R.id.txt_left611));
				lListTextId.add(Integer.valueOf(R.id.txt_left612));
				lListTextId.add(Integer.valueOf(R.id.txt_left621));
				lListTextId.add(Integer.valueOf(R.id.txt_left622));
				lListTextId.add(Integer.valueOf(R.id.txt_left631));
				lListTextId.add(Integer.valueOf(R.id.txt_left632));
			}
			break;
			default: {
				Log.v("TEST", "CapturePic246Screen.SetScreenInfo() SWITCH DEFAULT:" + _picAmount);
			}
			break;
		}
		Log.v("TEST", "CapturePic246Screen.SetScreenInfo() _picAmount:" + _picAmount);


		// Both paints use the same text size and draw the same label twice, a 2-pixel black stroke
		// first and a white fill over it, so the label reads on light or dark images.
		Paint textFillPaint = new Paint();
		textFillPaint.setStyle(Paint.Style.FILL);
		textFillPaint.setTextSize(30);
		textFillPaint.setColor(Color.WHITE);

		Paint textOutlinePaint = new Paint();
		textOutlinePaint.setColor(Color.BLACK);
		textOutlinePaint.setStyle(Paint.Style.STROKE);
		textOutlinePaint.setAntiAlias(true);
		textOutlinePaint.setStrokeWidth(2);
		textOutlinePaint.setTextSize(30);

		// Opened once before the loop and closed once after it, so every lookup inside runs while
		// the adapter is open.
		DbAdapter dbAdapter=DbAdapter.getInstance(context);
		dbAdapter.open();

		for (i = 0; i < _picAmount; i++) {
			Log.v("TEST", "lp:" + i + "");
			// Extras are numbered from 1, so slot i reads file(i+1), info(i+1) and analyse(i+1):
			// slot 0 reads file1, info1 and analyse1.
			Log.v("TEST", "lp:" + i + _in.getStringExtra("file" + (i + 1)));
			Log.v("TEST", "lp:" + i + _in.getStringExtra("info" + (i + 1)));
			Log.v("TEST", "lp:" + i + _in.getStringExtra("analyse" + (i + 1)));

			mScreenInfo[i] = new ScreenInfo(lListImageId.get(i).intValue(), lListTextId.get(i).intValue(),
					_in.getStringExtra("file" + (i + 1)), _in.getStringExtra("info" + (i + 1)), _in.getStringExtra("analyse" + (i + 1)));

			dbAdapter.getAnalysis2FileData(-1,Integer.parseInt(clientSeq) , mScreenInfo[i].filePath);
			// decodeFile returns null for a missing or unreadable file; the slot then takes the
			// plain branch and just shows nothing.
			Bitmap bitmap = BitmapFactory.decodeFile(mScreenInfo[i].filePath);
			if(bitmap!=null && mScreenInfo[i].analysisPath!=null  && mScreenInfo[i].analysisPath.length()>0)
			{
				// Draw the analysis label outlined in black, then filled in white
				Bitmap bit=bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bit);
				// Coordinates are in the bitmap's own pixels, with x 550 as the text start and y
				// 450 as its baseline, whatever the picture's size.
				canvas.drawText(PrintTextOnly(mScreenInfo[i].analysisPath), 550, 450, textOutlinePaint);
				canvas.drawText(PrintTextOnly(mScreenInfo[i].analysisPath), 550, 450, textFillPaint);
				mScreenInfo[i].imageView.setImageBitmap(bit);
			}
			else
			{
				mScreenInfo[i].imageView.setImageBitmap(bitmap);
			}
			// A null info leaves the caption empty, since TextView shows nothing for null text.
			mScreenInfo[i].textView.setText(mScreenInfo[i].info);
		}

		dbAdapter.close();

		// Fill the unused slot of an odd picture count with a blank placeholder
		if (_picAmount % 2 > 0) {
			// Index _picAmount is the last array slot, the one an odd count leaves free: for 5
			// pictures it is slot 5, the sixth cell of the six-slot grid.
			mScreenInfo[_picAmount] = new ScreenInfo(lListImageId.get(_picAmount).intValue(), lListTextId.get(
					_picAmount).intValue());
			mScreenInfo[_picAmount].imageView.setBackgroundColor(Color.rgb(153, 217, 234));
			mScreenInfo[_picAmount].textView.setText("");
		}

	}
	/**
	 * Shortens an analysis label for drawing. Null gives an empty string and strings under five
	 * characters come back unchanged. Longer ones starting with '0' are cut to their first four
	 * characters, and all others are returned whole: "0123abc" becomes "0123", while "1234abc" and
	 * "012" stay as they are.
	 */
	public String PrintTextOnly(String _str)
	{
		if(_str==null)
		{
			return "";
		}
		if(_str.length()<5)
		{
			return _str;
		}
		if('0'==_str.charAt(0))
		{
			return _str.substring(0,4);
		}
		return _str;

	}



	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_register_ckb_h246;
	}

	/**
	 * Both buttons finish with RESULT_OK; only the logo button adds toMain=true, so the caller
	 * tells the two apart by that extra. Other ids are ignored.
	 */
	public void onClick(final View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_to_main:
				intent = new Intent();
				intent.putExtra("toMain", true);
				setResult(RESULT_OK, intent);
				finish();
				break;

			case R.id.btn_to_back:
				intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the dialog on first use and reuses it while it exists; it is not cancelable, so the
	 * back key does not close it, and nothing is shown once the activity is finishing.
	 */
	public void showLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView imgLoading = new ImageView(context);
				imgLoading.setBackgroundResource(R.drawable.ic_loading_n1);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
				imgLoading.startAnimation(anim);

				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(imgLoading);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setCancelable(false);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Dismisses and drops the dialog, so the next showLoadingDialog builds a fresh one; with no
	 * dialog it does nothing.
	 */
	public void hideLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
