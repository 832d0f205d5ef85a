/*
 * Lets the user page through one client's scalp pictures, run a native redness analysis on the
 * visible one, and keep a score for each picture plus their integer average.
 * GetHeadSkinHardFileList fills mSensitiveList from the client's temp picture directory, and the
 * ViewPager shows one list entry per page. The analyse button runs the native call off the UI
 * thread, then UpdateHairSensitiveValue recomputes the average, redraws the page and saves the
 * scores to the temp database and a comma-separated temp file. In total mode loadTempSensitivity
 * reads those saved scores back, and the navigation buttons save before leaving where the mode
 * allows it.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.CalculateValue;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.jniimagepro.JNIImageProCW;
import com.dratavo.jniimagepro.ResultLevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class DiagnosisSensitiveActivity extends BaseActivity implements
		Constants {

	/**
	 * Set to this in onInit; the static helpers and the anonymous listeners read the activity
	 * context through it.
	 */
	public Context			context				= null;
	public final String		logTag				= DiagnosisSensitiveActivity.class
														.getSimpleName();
	public Random			random				= null;

	/**
	 * Updated only through SetHairSensitiveTextProgress, which feeds it the average score.
	 */
	public ProgressBarView	mPBar				= null;

	/**
	 * The client number kept as text; every place that needs it as a number runs Integer.parseInt
	 * on it.
	 */
	public String			clientSequence;
	/**
	 * One entry per picture file. The list index doubles as the pager position and as the index
	 * written to the temp count file.
	 */
	public ArrayList<SensitiveItem>	mSensitiveList		= null;
	/**
	 * Stays -1 until the file list is read; onPageSelected ignores page changes while it is
	 * negative.
	 */
	public int						mPicIdx				= -1;
	public int						mPicAmount			= 0;
	public ViewPager		picPager;
	/**
	 * Read from the "isTotal" intent extra; it changes navigation and turns on restoring saved
	 * scores.
	 */
	public boolean			mIsTotal			= false;
	/**
	 * One-shot flag so that only the first creation of page 0 in total mode draws the restored
	 * score.
	 */
	public boolean			mIsStart			= true;

	/**
	 * Six flags passed to the head-menu helpers; nothing in this class sets any of them to true.
	 */
	public boolean[]		mDiagnosisExist		= { false, false, false,
														false, false, false };
	/**
	 * Together with mIsToBack this picks where AskToSaveUserData goes; the buttons set exactly one
	 * of the two.
	 */
	public boolean			mIsToMain			= true;
	public boolean			mIsToBack			= false;

	/**
	 * Score shown for the visible page; -1 or 0 leaves the label without a number.
	 */
	public int				currentSensitivity	= -1;
	/**
	 * Integer mean of the analyzed items. It is -1 until restored or computed and 0 when nothing
	 * is analyzed.
	 */
	public int				averageSensitivity			= -1;
	/**
	 * Full path of the picture tied to the average; only its file-name part is stored in the
	 * database.
	 */
	public String			lastPicPath		= null;

	public TextView				resultTextView		= null;
	public TextView				resultAverageTextView		= null;
	
	/**
	 * Built on first use and reset to null when hidden.
	 */
	public Dialog			loadingDialog		= null;
	
	/**
	 * The file list must be filled before the pager is built, because the adapter's count and page
	 * 0 both read it. With no pictures the user sees an alert and is sent to the capture screen,
	 * and this activity finishes.
	 */
	@Override
	public void onInit() {
		this.context = this;
		clientSequence = "" + this.getClient2Sequence();
		this.SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE14));
		mIsTotal = getIntent().getBooleanExtra("isTotal", false);

		ShowHeadMenuByMode(mDiagnosisExist, mIsTotal, clientSequence, 3);
		resultTextView = (TextView) this.findViewById(R.id.txt_hair_result1);
		resultAverageTextView = (TextView) this.findViewById(R.id.txt_hair_result_avr1);

		mPBar = (ProgressBarView) this.findViewById(R.id.progress1);
		mPBar.setOption(false);
		mPBar.setProgress(0);

		mSensitiveList = new ArrayList<SensitiveItem>();
		GetHeadSkinHardFileList();

		if (mPicAmount > 0) {
			if(mIsTotal){
				// Restoring before setupPager lets setupPager and the first instantiateItem call
				// see page 0 as already analyzed.
				loadTempSensitivity();
			}
			setupPager();
			mPicIdx = 0;
			SetHairSensitiveTextProgress(currentSensitivity, averageSensitivity, averageSensitivity);
			random = new Random();

			if (mIsTotal) {
				this.HideHeadMenuIfTotalMode(R.id.txt_head_middle1,
						R.id.btn_to_back);
				loadTempSensitivity();
			}

			picPager.setCurrentItem(0);
		} else {
			AlertDialogSimple( context, this.getString(R.string.txtAlertNotice), getString(R.string.txtAlertNoPicture1), getString(R.string.txtAlertConfirm));
			Intent intent = new Intent(context,DiagnosisTakePictureActivity.class);
			intent.putExtra("isTotal", mIsTotal);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Restores scores only when the temp file exists and the first temp database row for this
	 * client has a sensitivity above 0. Each file line is "index,score"; for example "2,37" marks
	 * list item 2 as analyzed with 37. An index past the current list, or a non-numeric field,
	 * throws an unchecked exception that the IOException handler does not catch.
	 */
	private void loadTempSensitivity() {
		// load temp sensitivity numbers from file and database
		try {
			String tempCountFilePath = imagesPath + File.separator
					+ "E14CountTemp.txt";
			BufferedReader br = null;
		
			File tempCountFile = new File(tempCountFilePath);
			if (tempCountFile.exists() == false) {
				return;
			}
		
			// Load sensitivity value from database
			DbAdapter dba = DbAdapter.getInstance(context);
			dba.open();
			ArrayList<RegisterCKBAnalysis2DataSet> a2Temps = dba
					.getAllAnalysis2TempList(Integer
							.parseInt(clientSequence), false);
			dba.close();
		
			if (a2Temps != null && a2Temps.size() > 0) {
		
				RegisterCKBAnalysis2DataSet a2Temp = a2Temps.get(0);
		
				int sens = a2Temp.getAnalysis2HairSensitivity();
				if (sens > 0) {
					averageSensitivity = sens;
					lastPicPath = a2Temp.getAnalysis2HairSensitivityPath();
		
					// Load sensitivity value from file
					br = new BufferedReader(new FileReader(tempCountFilePath));
					String oneLine;
		
					while ((oneLine = br.readLine()) != null) {
						Log.v("TEST", "oneLine[" + oneLine + "]");
						// Skips blank or stray short lines, which cannot hold an "index,score"
						// pair.
						if(oneLine.length()<2 ){
							continue;
						}
						String[] data = oneLine.split(",");
						int idx = Integer.parseInt(data[0]);
						SensitiveItem aItem = mSensitiveList.get(idx);
						aItem.isAnalyzed = true;
						aItem.sensitivity = Integer.parseInt(data[1]);
					}
		
					// Page 0 is shown first. If index 0 is not in the file, its sensitivity stays
					// 0 and the label stays blank.
					currentSensitivity = mSensitiveList.get(0).sensitivity;
					br.close();
				}
		
				// Runs even when the stored sensitivity is 0 or below, so the labels still get
				// refreshed with the current values.
				SetHairSensitiveTextProgress(currentSensitivity,averageSensitivity, averageSensitivity);
			}
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Writes nothing when no item is analyzed, so an older file stays on disk. Otherwise
	 * FileWriter truncates the file and writes one line per analyzed item. For example, items 0
	 * and 2 scored 40 and 55 give "0,40\n2,55\n".
	 */
	private void saveTempSensitivity() {
		// save temp sensitivity numbers into a file
		try {
			// Do nothing when none of sensitivity is updated
			boolean isAnalyzedExist = false;
			Iterator<SensitiveItem> iterator = mSensitiveList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().isAnalyzed) {
					isAnalyzedExist = true;
					break;
				}
			}
			if (isAnalyzedExist == false) {
				return;
			}

			String tempCountFilePath = imagesPath + File.separator
					+ "E14CountTemp.txt";
			BufferedWriter bw = new BufferedWriter(new FileWriter(tempCountFilePath));
			int cnt = 0;
			Iterator<SensitiveItem> it = mSensitiveList.iterator();

			while (it.hasNext()) {
				SensitiveItem aItem = it.next();
				if (aItem.isAnalyzed) {
					bw.write("" + cnt + "," + aItem.sensitivity + "\n");
				}
				// The counter advances for every item, even skipped ones, so the written index
				// always equals the list position that loadTempSensitivity reads back.
				cnt++;
			}
			bw.close();

		} catch (IOException e) {
			System.err.println(e);
		}

	}

	private void setupPager() {

		// Initiate ViewPager and adapter ( then, object instantiate)
		picPager = (ViewPager) findViewById(R.id.pager_pic1);
		picPager.setAdapter(new SensitivePagerAdapter(context));
		
		// On each page change the picture is decoded again from disk and redrawn with its score,
		// or with none if not analyzed. The page view is found through the Integer tag set in
		// instantiateItem.
		picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.v("TEST", "E14.onPageSelected:position:" + position);

				if (mPicIdx >= 0 && mPicAmount > 0) {
					ImageView imgView = (ImageView) picPager.findViewWithTag(position).findViewById(R.id.img_pager_pic1);
					mPicIdx = position;
					SensitiveItem aItem = mSensitiveList.get(mPicIdx);
					Bitmap aBitmap = BitmapFactory.decodeFile(aItem.filePath);
					drawSensitivityOnPage(DiagnosisSensitiveActivity.this, aBitmap,
							aItem.isAnalyzed?aItem.sensitivity:-1,
							imgView);

					// Resetting to -1 first makes an unanalyzed page show an empty result label,
					// not the previous page's score.
					currentSensitivity = -1;
					if(mSensitiveList.get(mPicIdx).isAnalyzed){
						currentSensitivity = mSensitiveList.get(mPicIdx).sensitivity;
					}
					SetHairSensitiveTextProgress(currentSensitivity, averageSensitivity, averageSensitivity);

				} else {
					Toast.makeText(
							context,
							getString(R.string.txtAlertNoDiagnosisPicture1), Toast.LENGTH_LONG)
							.show();
					Log.v("TEST",
							"DiagnosisE14().ChangePic(). NO PICTURE. mPicIdx:"
									+ mPicIdx + " mPicAmount:" + mPicAmount);
				}
			}
			
		});
		
		// Sets the labels for page 0 before any swipe. onInit calls this only when the list is
		// non-empty, so get(0) has an entry.
		mPicIdx = 0;
		currentSensitivity = -1;
		if(mSensitiveList.get(0).isAnalyzed){
			currentSensitivity = mSensitiveList.get(mPicIdx).sensitivity;
		}
		SetHairSensitiveTextProgress(currentSensitivity, averageSensitivity, averageSensitivity);
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_talmo1:
		case R.id.btn_head_hair1:
		case R.id.btn_head_headskin1:
		case R.id.btn_head_headskinhard1:
		case R.id.btn_head_headskinhole1:
			// The flag comes from the base class or Constants and is set here without being
			// cleared, so a second tap is ignored while the activity leaves.
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			// Saves the scores to the temp table and temp file, then rewrites this client's temp
			// file rows with type "4", before moving to another diagnosis screen.
			SaveHairSensitiveToTempDB();
			DBFileAndTempToServer("4");
			GotoActivityByButton(mDiagnosisExist, v.getId());

			break;
		case R.id.btn_to_main:
			// Outside total mode and for a non-negative client, the main button opens the
			// save-or-discard dialog.
			if (Integer.parseInt(clientSequence) >= 0 && mIsTotal == false) {
				mIsToMain = true;
				mIsToBack = false;

				if (Integer.parseInt(clientSequence) < 0) {
					Log.v("TEST",
							"CKBDiagnosisE14Activity.java btnToMain Click: mUserID["+ clientSequence+"] < 0");
					this.startActivity(new Intent(this.context,MainActivity.class));
					finish();
				} else {
					AskToSaveUserData();
				}
			}
			break;
		case R.id.btn_to_back:
				// A negative client or total mode goes straight back to the capture screen without
				// saving. Otherwise scores are saved silently before going back.
				mIsToMain = false;
				mIsToBack = true;

				if (Integer.parseInt(clientSequence) < 0) {
					Log.v("TEST",
							"CKBDiagnosisE14Activity.java btnToBack Click: mUserID["+ clientSequence+"] < 0");
					this.startActivity(new Intent(this.context,DiagnosisTakePictureActivity.class).putExtra("isTotal", mIsTotal));
					finish();
					return;
				}
				
				if ( mIsTotal ) {
					Log.v("TEST", " E14Activity.BtnToBack Total Analysis - Cannot use the back button. ");
					this.startActivity(new Intent(this.context,DiagnosisTakePictureActivity.class).putExtra("isTotal", mIsTotal));
					finish();
				} else {
					SaveHairSensitiveToTempDB();
					DBFileAndTempToServer("4");
					startActivity(new Intent(context,DiagnosisTakePictureActivity.class));
					finish();
				}
			break;
		case R.id.btn_head_result1:
			// The result button works only in total mode and saves the scores before opening
			// ResultActivity.
			if (mIsTotal) {
				if (PREVENT_MORE_CLICK) {
					return;
				}
				PREVENT_MORE_CLICK = true;

				SaveHairSensitiveToTempDB();
				DBFileAndTempToServer("4");
				startActivity(new Intent(this.context,ResultActivity.class).putExtra("fromE1_E6", true));
				finish();
			}
			break;
		/**
		 * Sensitivity Processing..
		 */
		case R.id.btn_analyse1:
			// The native call runs in doInBackground, away from the UI thread. It reads the
			// current picture and writes a marked-up copy under analysisPath. The raw value is
			// then normalized through ResultLevel against the bounds from getLevel("Redness").
			// onPostExecute runs on the UI thread, where it shows the marked-up image and stores
			// the score.
			new AsyncTask<Object, Object, Object>(){
				SensitiveItem item = null;
				String picPath = null;
				
				@Override
				public void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog();
				}
				@Override
				public Object doInBackground(Object... arg0) {
					item = mSensitiveList.get(mPicIdx);
					// The file name carries a timestamp to the second, so two runs within the same
					// second share a name.
					picPath = analysisPath + File.separator
							+ "Sensitive_"
							+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			
					JNIImageProCW jniLib = new JNIImageProCW();
					Log.d(logTag, "VER: " + jniLib.getVersionJni());
					Log.d(logTag, "DATE: " + jniLib.getMakeDateJni());
					double result = jniLib.scalpRednessJni(item.filePath, picPath);
					double valueArr[] = getLevel("Redness");
			
					ResultLevel resultLevel = new ResultLevel();
					resultLevel.setNormData(valueArr);
					resultLevel.setResultValue(result);
					return resultLevel.getNormValue();
				}
				
				@Override
				public void onPostExecute(Object result) {
					super.onPostExecute(result);
					hideLoadingDialog();
					// The normalized value arrives as an Object and is unboxed here as an Integer.
					item.sensitivity = (Integer) result;
					item.isAnalyzed = true;
					
					Bitmap aImg = BitmapFactory.decodeFile(picPath);
					ImageView imgView = (ImageView) findViewById(R.id.img_analysis);
					imgView.setImageBitmap(aImg);
					imgView.setVisibility(View.VISIBLE);
					
					// ban sensitive min value 0
					if ( item.sensitivity == 0) item.sensitivity = 1; 
					
					UpdateHairSensitiveValue(item.sensitivity);
				}
				
			}.execute();
			
			break;
		case R.id.btn_cancel1:
			v = findViewById(R.id.img_analysis);
			v.setVisibility(View.GONE);
			// Clearing the item makes UpdateHairSensitiveValue leave it out of the average. The
			// value 0 passed there sets lastPicPath to the last analyzed picture still left.
			mSensitiveList.get(mPicIdx).isAnalyzed = false;
			mSensitiveList.get(mPicIdx).sensitivity = 0;

			UpdateHairSensitiveValue(0);

			break;
		case R.id.img_analysis:
			// Hide image
			if (v.isShown()) {
				v.setVisibility(View.GONE);
			}

			break;
		case R.id.btn_compare_sample:
			Intent intent = new Intent(context,DiagnosisSampleSelectActivity.class);	
			intent.putExtra("DIAG", 3);
			// Request code 41 is what onActivityResult checks for.
			startActivityForResult(intent,41);	
			break;
		default:
			break;

		}
	}

	
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode,
			Intent _intent) {
		Log.v("THIS", "E14onActivityResult.1. _requestCode:"+_requestCode+" _resultCode:"+_resultCode);
		// Only an OK result carrying "toMain" true leaves for MainActivity; any other result keeps
		// this screen open.
		if ( _requestCode == 41) {
			Log.v("THIS", "E14onActivityResult.2. ");
			if (_resultCode == RESULT_OK) {
				Log.v("THIS", "E14onActivityResult.3. ");
				Boolean isToMain = _intent.getBooleanExtra("toMain", false);
				if (isToMain) {
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}	
			}
		}
	}

	
	/**
	 * Accept saves and then navigates. Close navigates without saving. Cancel only dismisses the
	 * dialog. Both navigating paths finish this activity even when the destination is neither case
	 * and only an error toast is shown.
	 */
	public void AskToSaveUserData() {
		Log.v("TEST", "CKBDiagnosisE14Activity.AskToSaveUserData() mIsToMain:"
				+ mIsToMain + " mIsToBack:" + mIsToBack);

		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);

		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(linearLayout);
		dlg.setCanceledOnTouchOutside(false);
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.show();
		this.setTextTypeViewGroup(linearLayout);

		TextView titleTxt = (TextView) dlg.findViewById(R.id.txt_dialog_title);
		TextView contentTxt = (TextView) dlg.findViewById(R.id.txt_contents);
		contentTxt.setText(this.getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));
		Button btnAccept = (Button) dlg.findViewById(R.id.btn_dialog_accept);
		Button btnCancel = (Button) dlg.findViewById(R.id.btn_dialog_close);

		btnAccept.setText(this.getString(R.string.btnESaveAndMove1));
		btnCancel.setText(this.getString(R.string.btnEMoveWithoutSave1));

		if (mIsToMain == true && mIsToBack == false) {
			titleTxt.setText(this.getString(R.string.btnEMoveToMain1));
		} else if (mIsToMain == false && mIsToBack == true) {
			titleTxt.setText(this.getString(R.string.btnEMoveToBack1));
		}

		dlg.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save user data
				if (Integer.parseInt(getClientSequenceOf(DiagnosisSensitiveActivity.this)) >= 0) {
					SaveHairSensitiveToTempDB();
					SaveTempDBToReal(getClientSequenceOf(DiagnosisSensitiveActivity.this));
					DBFileAndTempToServer( "4");
					SaveTempDBFileToReal(getClientSequenceOf(DiagnosisSensitiveActivity.this));

					SaveUserDataAll(clientPath, getClientSequenceOf(DiagnosisSensitiveActivity.this));
				}

				// Move to Main or Back
				if ( mIsTotal == false && mIsToMain == false && mIsToBack == true) {
					startActivity(new Intent(getActivityContext(DiagnosisSensitiveActivity.this),DiagnosisTakePictureActivity.class));
				} else if (mIsToMain == true && mIsToBack == false) {
					startActivity(new Intent(getActivityContext(DiagnosisSensitiveActivity.this),MainActivity.class));
				} else {
					Log.v("TEST","CKBDiagnosisE14Activity.AskToSaveUserData() ERROR OCCURED.1 ");
					Toast.makeText(getActivityContext(DiagnosisSensitiveActivity.this),getString(R.string.txtExceptionOccured1),Toast.LENGTH_SHORT).show();
				}

				dlg.dismiss();

				finish();
			}
		});

		dlg.findViewById(R.id.btn_dialog_close).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (mIsTotal == false && mIsToMain == false
								&& mIsToBack == true) {
							startActivity(new Intent(getActivityContext(DiagnosisSensitiveActivity.this),DiagnosisTakePictureActivity.class));
						} else if (mIsToMain == true && mIsToBack == false) {
							startActivity(new Intent(getActivityContext(DiagnosisSensitiveActivity.this),MainActivity.class));

						} else {
							Log.v("TEST",
									"CKBDiagnosisE14Activity.AskToSaveUserData() ERROR OCCURED.2 ");
							Toast.makeText(
									getActivityContext(DiagnosisSensitiveActivity.this),
									getString(R.string.txtExceptionOccured1),
									Toast.LENGTH_SHORT).show();
						}

						dlg.dismiss();

						finish();
					}
				});

		dlg.findViewById(R.id.btn_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
	}

	/**
	 * Static accessors let the anonymous listener classes reach this activity's fields.
	 */
	public static Context getActivityContext(DiagnosisSensitiveActivity e14) {
		return e14.context;
	}

	public static ViewPager getPager(DiagnosisSensitiveActivity e14) {
		return e14.picPager;
	}

	public static void drawSensitivityOnPage(DiagnosisSensitiveActivity e14, Bitmap aImg,
			int sensitivityVal, ImageView imgView) {
		e14.drawSensitivityOnImage(aImg, sensitivityVal, imgView);
	}

	public static String getLogTag(DiagnosisSensitiveActivity e14) {
		return e14.logTag;
	}

	public static String getClientSequenceOf(DiagnosisSensitiveActivity e14) {
		return e14.clientSequence;
	}

	/**
	 * Decoded bitmaps are immutable by default, so a mutable RGB_565 copy is made for the Canvas.
	 * The score is drawn at the fixed pixel position (590, 440) in the image's own coordinates,
	 * first as a black outline and then as white fill, giving outlined text. A value of -1 draws
	 * no text.
	 */
	private void drawSensitivityOnImage(Bitmap aImg, int sensitivityVal, ImageView imgView) {
		Bitmap aCopy = aImg.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(aCopy);

		if (sensitivityVal > -1) {
			Paint strokePaint = new Paint();
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true); // anti alias
			strokePaint.setStrokeWidth(2); // path width
			strokePaint.setTextSize(24);

			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setTextSize(24);
			fillPaint.setColor(Color.WHITE);
			fillPaint.setAntiAlias(true); // anti alias

			canvas.drawText("" + sensitivityVal, 590, 440, strokePaint);
			canvas.drawText("" + sensitivityVal, 590, 440, fillPaint);
		}

		imgView.setImageBitmap(aCopy);
	}

	/**
	 * Deletes this client's temp file rows of the given type, then adds one row per item with a
	 * score above 0. All rows share one timestamp in whole seconds. The same data set object is
	 * refilled for each row.
	 */
	public void DBFileAndTempToServer(String _diagType) {
		Log.v("TEST", "DBFileAndTempToServer.START()  _diagType:"+_diagType);
		// Get client ID.
		int clientID = Integer.parseInt(clientSequence);
		long time = System.currentTimeMillis();
		time = time / 1000;

		// Get DB instance.
		DbAdapter dba = DbAdapter.getInstance(context);
		dba.open();
		// ANALYSIS2_TEMP_FILE
		dba.deleteAnalysis2FileTempAll(-1, clientID, ""+_diagType);

		CKBAnalysis2FileDataSet a2File = new CKBAnalysis2FileDataSet();
		a2File.setAnalysis2FileClientSeq(clientID);

		Iterator<SensitiveItem> it = mSensitiveList.iterator();
		while (it.hasNext()) {
			SensitiveItem aItem = it.next();

			// Insert a2File into the temp file table
			if (aItem.sensitivity > 0) {
				a2File.setAnalysis2FileDate(time);
				a2File.setAnalysis2FileType(""+_diagType);
				a2File.setAnalysis2FileName(aItem.filePath);
				a2File.setAnalysis2FileValue("" + aItem.sensitivity);
				dba.addAnalysis2FileTemp(a2File);
			}
		}

		dba.close();
	}

	/**
	 * Only regular files are taken; subdirectories are skipped. File.listFiles gives no fixed
	 * order, so list indices follow whatever order the file system returns. If the directory is
	 * missing or empty, an alert is shown, false is returned and mPicAmount stays 0.
	 */
	public boolean GetHeadSkinHardFileList() {
		String picPath = CreateTempDirectoryCheck(clientPath, clientSequence,
				3);
		File inFile = new File(picPath);
		Log.v("TEST", " Diagnosis14E picPath[" + picPath + "]");

		// Get InImage file
		File[] inImageList = inFile.listFiles();

		if (inImageList == null || inImageList.length < 1) {

			AlertDialogSimple(context,
					getString(R.string.txtAlertAlert1),
					getString(R.string.txtAlertNoDiagnosisPicture1),
					getString(R.string.txtAlertConfirm));

			return false;
		}

		for (File currentFile : inImageList) {
			if (currentFile.isFile()) {

				mSensitiveList.add(new SensitiveItem(currentFile.getParent() + "/" + currentFile.getName(), 0, false));
				Log.v("TEST", "DiagnosisE122.GetTalmoFileList["+ currentFile.getParent() + "/" + currentFile.getName() + "]");
			}
		}
		mPicIdx = 0;
		mPicAmount = mSensitiveList.size();
		return true;
	}

	
	/**
	 * Stores the average and only the file name of lastPicPath. For example "/x/y/p1.jpg" becomes
	 * "p1.jpg". A path without a slash is used whole, and a null path stays null. The per-picture
	 * temp file is written afterwards.
	 */
	public void SaveHairSensitiveToTempDB() {

		int client_id = Integer.parseInt(clientSequence);

		DbAdapter dba = DbAdapter.getInstance(context);
		
		int lastSlash = -1;
		if(lastPicPath != null) lastSlash = lastPicPath.lastIndexOf("/");
		String lastPicFileStr = "";
		if ( lastSlash>-1 ) {
			lastPicFileStr = lastPicPath.substring(lastSlash+1 );
		} else {
			lastPicFileStr = lastPicPath;
		}
		
		dba.open();
		dba.updateAnalysis2TempOneColumnOnly(client_id,"ANALYSIS2_hairsensitivity", "" + averageSensitivity);
		dba.updateAnalysis2TempOneColumnOnly(client_id,"ANALYSIS2_hairsensitivity_path", lastPicFileStr);
		dba.close();
		
		saveTempSensitivity();	
	}
	
	/**
	 * Values of 0 or below leave the matching label without a number. The progress bar changes
	 * only for values of -1 or more, with the bar value computed by CalculateValue in mode 3.
	 */
	public void SetHairSensitiveTextProgress(final int _todayCount,final int _todayAvr, 
			final int _pbarValue) {
		
		Log.d("TEST", "========== 여기서 값 출력 ========="); 
		Log.d("TEST", "_todayCount: " + _todayCount); 
		Log.d("TEST", "_todayAvr: " + _todayAvr);
		Log.d("TEST", "_pbarValue: " + _pbarValue); 
		Log.d("TEST", "========== 여기서 값 출력 ========="); 
		
		if(_todayCount > 0) 
			resultTextView.setText(getString(R.string.txtE12Result1) + " : " + _todayCount);
		else 
			resultTextView.setText(getString(R.string.txtE12Result1) + " : ");
		
		if(_todayAvr > 0) 
			resultAverageTextView.setText(getString(R.string.txtE12ResultAvr2) + " : " +_todayAvr);
		else 
			resultAverageTextView.setText(getString(R.string.txtE12ResultAvr2) + " : ");
		
		
		// progress bar image update
		if(_pbarValue > -1){
			Log.d("TEST", "_pbarValue: " + _pbarValue); 
			CalculateValue calVal = new CalculateValue();
			Log.d("TEST", "onCalculateforGraph(3, _pbarValue): " + calVal.onCalculateforGraph(3, _pbarValue)); 
			if (_pbarValue == 0) {
				mPBar.setProgress(100);
			}
			mPBar.setProgress(calVal.onCalculateforGraph(3, _pbarValue));
		}
	}
	
	/**
	 * Recomputes from every analyzed item, not just the current one. The average uses integer
	 * division: scores 37, 40 and 46 give 123 / 3 = 41, and 10 and 15 give 12. lastPicPath becomes
	 * the current file when the value is above 0, otherwise the last analyzed file in list order.
	 * The current page is redrawn through its tag, so that page's view must exist in the pager.
	 */
	public void UpdateHairSensitiveValue(int _currentValue) {
		// 0. check if at least one is analysed
		//    Count, Total, Average
		//
		// 1. Save average to TempDB
		// 2. Save values into a TempFile
		// 3. Update text progress and graph

		int count = 0;
		int total = 0;
		String lastPhotoPath = null;
		
		for(SensitiveItem aItem : mSensitiveList){
			if(aItem.isAnalyzed){
				total += aItem.sensitivity;
				count++;
				lastPhotoPath = aItem.filePath;
			}
		}
		currentSensitivity = _currentValue;
		if (count == 0) {
			averageSensitivity = 0;	
		}else{
			averageSensitivity = total / count;
		}
		
		if ( _currentValue > 0 ) {
			lastPicPath = mSensitiveList.get(mPicIdx).filePath;
		} else {
			lastPicPath = lastPhotoPath;
		}
		
		ImageView aImgView = (ImageView) (picPager.findViewWithTag(mPicIdx))
				.findViewById(R.id.img_pager_pic1);
		
		SensitiveItem aItem = mSensitiveList.get(mPicIdx);
		Bitmap aBitmap = BitmapFactory.decodeFile(aItem.filePath);
		
		drawSensitivityOnImage(aBitmap, aItem.isAnalyzed?aItem.sensitivity:-1, aImgView);

		Log.v("TEST", "UpdateHairSensitiveValue() " + averageSensitivity+" mLastPicFileStr:"+lastPicPath);

		SaveHairSensitiveToTempDB();
		SetHairSensitiveTextProgress(currentSensitivity, averageSensitivity, averageSensitivity);
	}
	
	/**
	 * Uses the View-container overloads of PagerAdapter. The count is mPicAmount, fixed once the
	 * file list is read. Views are not recycled: each page is inflated and its picture decoded on
	 * creation, and it is removed on destruction.
	 */
	public class SensitivePagerAdapter  extends PagerAdapter {

		public LayoutInflater inflater;

		public SensitivePagerAdapter(Context _context) {
			inflater = LayoutInflater.from(_context);
		}

		@Override
		public int getCount() {
			return mPicAmount;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns null, so the pager keeps no adapter state across restarts.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		/**
		 * Each view is tagged with its Integer position so that onPageSelected and
		 * UpdateHairSensitiveValue can find it. Pages other than the first one in total mode start
		 * as the plain picture, and the score is drawn when the page is selected.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			Log.v("TEST", " E14.instantiateItem() position:" + position);

			View view = inflater.inflate(R.layout.layout_pager_pic1, null);
			view.setTag(position);

			ImageView imgView = (ImageView) view.findViewById(R.id.img_pager_pic1 );
			
			SensitiveItem aItem = mSensitiveList.get(position);
			Bitmap aBitmap = BitmapFactory.decodeFile(aItem.filePath);
			
			if (position == 0 && mIsTotal == true && mIsStart == true) {
				mIsStart = false;
				drawSensitivityOnPage(DiagnosisSensitiveActivity.this, aBitmap,
						aItem.isAnalyzed?aItem.sensitivity:-1,
						imgView);
			} else {
				imgView.setImageBitmap(aBitmap);
			}

			((ViewPager) container).addView(view, 0);

			return view;
		}
	}
	
	/**
	 * Per-picture state. The sensitivity counts only when isAnalyzed is true; new items start at 0
	 * and false.
	 */
	public class SensitiveItem {
		public SensitiveItem(String _filePath, int _sensitivity, boolean _isAnalyzed){
			filePath = _filePath;
			sensitivity = _sensitivity;
			isAnalyzed = _isAnalyzed;
		}
		public String filePath;
		public int sensitivity;
		public boolean isAnalyzed;
	}
	
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_sensitivity;
	}

	/**
	 * The logo tap is routed to the btn_to_main case of onClick.
	 */
	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_ckb_select14;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Resetting to null makes the next showLoadingDialog build a fresh dialog.
	 */
	public void hideLoadingDialog() {

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * A dialog cannot be shown on a finishing activity's window, hence the early return. The
	 * spinner dialog is not cancelable, so it stays up until onPostExecute calls
	 * hideLoadingDialog.
	 */
	public void showLoadingDialog() {
		if (isFinishing() == true)
			return;

		if (loadingDialog == null) {

			ImageView aSpinner = new ImageView(this.context);
			aSpinner.setBackgroundResource(R.drawable.ic_loading_n1);
			Animation aAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_custom_progress_dialog);
			aSpinner.startAnimation(aAnimation);

			loadingDialog = new Dialog(this.context);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(aSpinner);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			loadingDialog.setCancelable(false);
			loadingDialog.getWindow().setGravity(Gravity.CENTER);
			
		}
		
		loadingDialog.show();
	}
	
}
