/*
 * Shows a client's scalp pictures in a swipeable pager, lets the user mark hair points by tapping
 * or by a native auto-count, and shows the current picture's total, the average over marked
 * pictures and a scaled four-hour figure with a progress bar. Each picture is a PictureEntry
 * holding HairPoint marks in 640x480 picture pixels. Taps, button handlers and CountTask change
 * the entry at mCurrentIndex, then call refreshCount, which redraws that page through drawCircles
 * and updates the text views. Leaving through the head menu, result or save dialog, or back
 * outside total mode, first stores the average and skin type, the marks file and per-picture
 * counts.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Activity;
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
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.dratavo.jniimagepro.JNIImageProCW;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class DiagnosisAutoHairSkinActivity extends BaseActivity implements Constants {

	private Context activityContext = null;                                                        // 사용할 Context
	private GestureDetector mGestureDetector;                                                    // 이미지를 Touch 했을 때 탭 처리에 사용될 GestureDetector
	private ViewPager mPagerPic1;                                                                // 전 화면을 Slide 하여 이미지를 넘길 때 사용되는 Pager
	private LinkedList<PictureEntry> mListPictureEntry = null;                                    // 전체 사진 리스트
	private LinearLayout.LayoutParams mPagerParam;
	/**
	 * Stays -1 until GetHeadSkinFileList and setupPager set it to 0. The manual-edit and
	 * auto-count handlers check it before touching the list, but refreshCount and TapListener
	 * index the list with it directly.
	 */
	private int mCurrentIndex = -1;
	/**
	 * Number of files found by GetHeadSkinFileList. It is the pager's page count, and zero makes
	 * onInit send the user back to the picture-taking screen.
	 */
	private int mHeadSkinPicCount = 0;
	private int mAvgCount = 2;
	/**
	 * Read from the intent. In total mode the saved marks are restored, page 0 is drawn with its
	 * circles, back leaves without saving, and the result button is live.
	 */
	private boolean isTotal = false;
	/**
	 * Lets page 0's restored circles be drawn only the first time that page is built. A page 0
	 * rebuilt later shows the bare picture until refreshCount redraws it.
	 */
	private boolean bFragmentInitFirstTime = true;
	private String mUserID;
	/**
	 * Handed unchanged to ShowHeadMenuByMode and GotoActivityByButton.
	 */
	private boolean[] mHeadMenuDisableArr = {false, false, false, false, false, false};
	private ProgressBarView mProgress = null;
	private boolean bEndMain = false;                                                        // 메인으로 나가기를 클릭했는지 확인함
	private boolean bEndBack = false;                                                        // 이전 화면으로 돌아가기를 클릭했는지 확인함
	/**
	 * -1 means no type has been chosen: GetHairGradeString then returns null and
	 * SaveHairDensityToTempDB leaves the hair-skin columns alone.
	 */
	private int mHairSkinType = -1;
	/**
	 * Full picture path. Only the part after the last '/' is written to the temp DB.
	 */
	private String mHairSkinLastPicFileStr = null;
	private String mHairDensityLastPicFileStr = null;

	private TextView TVHairCount = null;
	private TextView TVAvgCount = null;
	private TextView TVHairTypeResult = null;
	private TextView TVAvg4Time = null;

	private int ivPlusIndex1;
	private int ivPlusIndex2;
	/**
	 * Integer result of calculateAverage. onInit starts it at -1, which updateResultViews shows as
	 * blank fields.
	 */
	private int mHairCountTodayAvr;

	/**
	 * When true a tap adds a new point with count 1. When false a tap only selects an existing
	 * point within 15 pixels.
	 */
	private boolean isManualMode = false;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			case 21:
				if (resultCode == Activity.RESULT_OK) {

					int result = data.getIntExtra("hairSkinType", -1);
					if (result > -1) {

						mHairSkinType = result;

						// Only the text views change here; the picture on the current page is not
						// redrawn.
						updateResultViews(countHairs(mListPictureEntry.get(mCurrentIndex)), mHairCountTodayAvr, GetHairGradeString(mHairSkinType));
					} else {
						mHairSkinType = -1;
						TVHairTypeResult.setText("");
					}

					if (data.getBooleanExtra("toMain", false)) {
						startActivity(new Intent(activityContext, MainActivity.class));
						finish();
					}
				}
				break;

		}
	}


	/*
	 * 매뉴얼 모드 Mode 변환
	 */
	private void changeManualMode() {
		Button btnManualCount = (Button) findViewById(R.id.btn_hair_manual);

		if (isManualMode) {
			isManualMode = false;
			btnManualCount.setBackgroundResource(R.drawable.btn_hair1_n);
		} else {
			isManualMode = true;
			enableAutoButton();
			btnManualCount.setBackgroundResource(R.drawable.btn_hair4_s);

			// 매뉴얼 모드를 켤 때는 전체 Point를 Selected:false 처리 해야한다.
			if (mCurrentIndex > -1) {
				PictureEntry one = mListPictureEntry.get(mCurrentIndex);
				for (Iterator it = one.hairList.iterator(); it.hasNext(); ) {
					HairPoint en = (HairPoint) it.next();
					en.bSelected = false;
				}
			}
		}


	}

	/**
	 * Restores the auto button after CountTask's start disabled it. It is called on page change,
	 * on clear-all and when manual mode is switched on.
	 */
	private void enableAutoButton() {
		Button btnAutoCount = (Button) findViewById(R.id.btn_hair_auto);
		btnAutoCount.setBackgroundResource(R.drawable.btn_diagnosis_analyze_n);
		btnAutoCount.setEnabled(true);
	}

	/*
     * 사진별 헤어카운트를 Analysis2File Temp DB에 저장한다.
     * String _type : 진단 타입
     */
	public void DBFileAndTempToServer(String _type) {

		Log.v("TEST", "DBFileAndTempToServer.START()  _diagType:" + _type);

		int clientSeq = Integer.parseInt(mUserID);
		DbAdapter serverDBAdapter = DbAdapter.getInstance(activityContext);

		serverDBAdapter.open();
		// Deleting first means repeated calls on the way out do not pile up duplicate rows for the
		// same pictures.
		serverDBAdapter.deleteAnalysis2FileTempAll(-1, clientSeq, _type + "");                                // Temp 파일을 모두 삭제한다.

		// A single data set is re-filled for each insert; client number, date and type are the
		// same for every row.
		CKBAnalysis2FileDataSet analysis2File = new CKBAnalysis2FileDataSet();
		analysis2File.setAnalysis2FileClientSeq(clientSeq);

		{
			long now = System.currentTimeMillis() / 1000;
			for (Iterator it = mListPictureEntry.iterator(); it.hasNext(); ) {
				PictureEntry pe = (PictureEntry) it.next();
				int hc = countHairs(pe);
				// A picture with no points, or whose counts sum to zero, gets no row.
				if (hc > 0) {
					analysis2File.setAnalysis2FileDate(now);
					analysis2File.setAnalysis2FileType(_type + "");
					analysis2File.setAnalysis2FileName(pe.path);        // 파일명을 넣어준다.
					analysis2File.setAnalysis2FileValue(hc + "");        // DB에 현재개수 count 값을 넣어준다
					serverDBAdapter.addAnalysis2FileTemp(analysis2File);
				}
			}
		}

		serverDBAdapter.close();
	}

	/**
	 * Routes every button of the layout by view id.
	 */
	public void onClick(View view) {
		int _id = view.getId();

		// Each head-menu button stores the average, the skin type, the marks file and per-picture
		// counts before GotoActivityByButton opens the chosen screen.
		if (_id == R.id.btn_head_hair1 ||                                                                    // 모발
				_id == R.id.btn_head_talmo1 ||                                                                    // 탈모
				_id == R.id.btn_head_headskinhard1 ||
				_id == R.id.btn_head_headskinhole1 ||
				_id == R.id.btn_head_sensitive1
				) {
			// Blocks a second tap from starting a second save and navigation. The flag is set here
			// and is not reset in this class.
			if (PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;
			{
				SaveHairDensityToTempDB();															// 장비로 부터 모발밀도 측정한 값을 Temp에 저장한다.
				DBFileAndTempToServer("2");

				GotoActivityByButton(mHeadMenuDisableArr, _id);                                            // 이동할 액티비티를 Intent하기 (각각의 설정으로)
			}
			return;
		}


		switch (_id) {

			case R.id.btn_to_main:
				// Only a non-negative client outside total mode gets the save dialog. bEndMain is
				// set so the dialog titles and routes itself toward the main screen.
				if (Integer.parseInt(mUserID) >= 0) {

					if (!isTotal) {

						bEndMain = true;
						bEndBack = false;

						if (Integer.parseInt(mUserID) < 0) {
							Log.v("TEST", "CKBDiagnosisE12Activity.java btnToMain Click: mUserID[" + mUserID + "] < 0");
							startActivity(new Intent(activityContext, MainActivity.class));
							finish();
						} else {
							AskToSaveUserData();
						}
					}
				}
				break;

			// A negative client, or total mode, leaves for the picture-taking screen without
			// saving. Otherwise the temp data is written first. Only the total-mode path passes
			// isTotal on.
			case R.id.btn_to_back:
				bEndMain = false;
				bEndBack = true;

				if (Integer.parseInt(mUserID) < 0) {
					startActivity(new Intent(activityContext, DiagnosisTakePictureActivity.class).putExtra("isTotal", isTotal));
					finish();
				} else {
					if (isTotal) {
						startActivity(new Intent(activityContext, DiagnosisTakePictureActivity.class).putExtra("isTotal", isTotal));
						finish();
					} else {
						SaveHairDensityToTempDB();														// 장비로 부터 모발밀도 측정한 값을 Temp에 저장한다.
						DBFileAndTempToServer("2");
						startActivity(new Intent(activityContext, DiagnosisTakePictureActivity.class));
						finish();
					}
				}
				break;

			case R.id.btn_hair_auto:
				// The button disables itself and manual mode while the native count runs in
				// CountTask. It becomes usable again through enableAutoButton on page change,
				// clear-all or switching manual on.
				if (mCurrentIndex > -1) {
					isManualMode = false;
					view.setBackgroundResource(R.drawable.btn_diagnosis_analyze_p);
					view.setEnabled(false);
					disableManualButton();

					new CountTask().execute();

				}
				break;


			case R.id.btn_compareSample:    //hair skin compare sample button

				// Request code 21 and the DIAG extra pair with the case in onActivityResult.
				Intent mintent = new Intent(activityContext, DiagnosisSampleSelectActivity.class);
				mintent.putExtra("DIAG", 1);
				startActivityForResult(mintent, 21);

				break;


			case R.id.btn_hair_clearall1:
				enableAutoButton();
				disableManualButton();
				ClearAllHairCount();
				break;

			case R.id.btn_hair_manual:
				changeManualMode();
				break;

			// Removes only the first selected point. With nothing selected the list is unchanged,
			// but the page is still redrawn.
			case R.id.btn_hair_back1:                                                    // 선택된 Count를 지워준다.
				if (mCurrentIndex > -1) {
					PictureEntry one = mListPictureEntry.get(mCurrentIndex);

					int delIndex = -1;
					int maxCount = one.hairList.size();
					for (int i = 0; i < maxCount; i++) {
						HairPoint en = one.hairList.get(i);
						if (en.bSelected) {
							delIndex = i;
							break;
						}
					}
					if (delIndex > -1) {
						one.hairList.remove(delIndex);
					}

					refreshCount(true, false, false, false);
				}
				break;


			// Raises the first selected point's count by one, capped at 9: a selected point at 4
			// becomes 5, one at 9 stays 9.
			case R.id.btn_hair_up:
				if (mCurrentIndex > -1) {
					for (Iterator it = mListPictureEntry.get(mCurrentIndex).hairList.iterator(); it.hasNext(); ) {
						HairPoint en = (HairPoint) it.next();
						if (en.bSelected) {
							if (en.count < 9) {
								en.count = en.count + 1;
								break;
							}
						}
					}
					refreshCount(true, false, false, false);
				}
				break;


			// Lowers the first selected point's count by one, never below 1: 3 becomes 2, 1 stays
			// 1.
			case R.id.btn_hair_down:
				if (mCurrentIndex > -1) {
					for (Iterator it = mListPictureEntry.get(mCurrentIndex).hairList.iterator(); it.hasNext(); ) {
						HairPoint en = (HairPoint) it.next();
						if (en.bSelected) {
							if (en.count > 1) {
								en.count = en.count - 1;
								break;
							}
						}
					}
					refreshCount(true, false, false, false);
				}
				break;

			case R.id.btn_head_result1:
				// Works only in total mode. It saves like the head menu, then opens the result
				// screen with the fromE1_E6 flag.
				if (isTotal) {

					if (PREVENT_MORE_CLICK) return;
					PREVENT_MORE_CLICK = true;

					SaveHairDensityToTempDB();															// 장비로 부터 모발밀도 측정한 값을 Temp에 저장한다.
					DBFileAndTempToServer("2");
					startActivity(new Intent(activityContext, ResultActivity.class).putExtra("fromE1_E6", true));
					finish();
				}
				break;
		}
	}

	/**
	 * Euclidean distance in picture pixels. For example, (0,0) to (9,12) gives 15, which is still
	 * inside the 15-pixel selection radius.
	 */
	private float distance(int x1, int y1, int x2, int y2) {
		return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	/**
	 * Turns a single tap into picture coordinates, then either selects the nearest existing point
	 * or, in manual mode, adds a new one.
	 */
	private class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			float eventX = e.getX();
			float eventY = e.getY();
			int layoutWidth = mPagerParam.width;
			int layoutHeight = mPagerParam.height;
			// Scales view coordinates into the 640x480 picture space using the pager's
			// layout-param size. A tap at (320,240) on a 1280x960 pager maps to (160,120). The
			// params must hold real pixel sizes for this to hold.
			int x = (int) (eventX * 640 / (float) layoutWidth);
			int y = (int) (eventY * 480 / (float) layoutHeight);

			PictureEntry pe = mListPictureEntry.get(mCurrentIndex);

			if (isManualMode == false) {

				int delIndex = -1;
				int maxCount = pe.hairList.size();
				// The first point in list order within 15 pixels wins, so where points overlap the
				// earlier-added one is picked.
				for (int i = 0; i < maxCount; i++) {
					HairPoint en = pe.hairList.get(i);
					float dis = distance(x, y, en.x, en.y);
					if (dis <= 15f) {                                                            // 15px 이내의 Point를 선택함
						delIndex = i;
						en.bSelected = true;
						break;
					}
				}

				// Deselects every other point so only one is red and the up, down and delete
				// buttons act on it. A tap near no point leaves the selection as it was and
				// redraws nothing.
				if (delIndex > -1) {
					for (int i = 0; i < pe.hairList.size(); i++) {
						if (i != delIndex) {
							HairPoint en = pe.hairList.get(i);
							en.bSelected = false;
						}
					}
					refreshCount(true, false, false, false);
				}
				return false;
			} else {

				// The new point starts with count 1 and selected, and all others are deselected,
				// so the up and down buttons apply to it straight away.
				if (pe.hairList == null) {
					pe.hairList = new LinkedList<HairPoint>();
				}
				for (int i = 0; i < pe.hairList.size(); i++) {
					HairPoint en = pe.hairList.get(i);
					en.bSelected = false;
				}
				pe.hairList.add(new HairPoint(x, y, 1, true));
				refreshCount(true, false, false, false);
			}
			return false;
		}
	}


	// 현재 보고있는 사진에 헤어 포인트를 그린다.
	private int drawCurrentPicture(PictureEntry pe) {
		return drawCircles(pe, (ImageView) mPagerPic1.findViewWithTag(mCurrentIndex).findViewById(R.id.img_pager_pic1));
	}

	/**
	 * Decodes the file fresh on every call and copies it into a mutable RGB_565 bitmap, so earlier
	 * circles never build up. Each point becomes a radius-10 circle, red if selected and blue
	 * otherwise, with its count inside, drawn in the same picture-pixel space as the stored
	 * coordinates. The total is drawn at (590,440). Returns the sum of counts, or 0 for an empty
	 * list.
	 */
	private int drawCircles(PictureEntry _pe, ImageView imageView) {

		Log.v("TEST", " DiagnosisE12.DrawAllCircle.pic:" + imageView);

		Bitmap bitmap = BitmapFactory.decodeFile(_pe.path);
		Bitmap firstBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(firstBitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		int tCount = 0;

		if (_pe.hairList == null || _pe.hairList.size() < 1) {

			imageView.setImageBitmap(firstBitmap);

			return 0;
		} else {
			Log.v("TEST", " DiagnosisE12.DrawAllCircle() oneHair.hairList:" + _pe.hairList.size());
			float density = activityContext.getResources().getDisplayMetrics().density;
			for (Iterator itXY = _pe.hairList.iterator(); itXY.hasNext(); ) {
				HairPoint xyE = (HairPoint) itXY.next();

				Log.v("TEST", " DiagnosisE12.DrawAllCircle() in whileloop1:x:" + xyE.x + " y:" + xyE.y + " hairCount:" + xyE.count);

				int dColor = Color.BLUE;                        // 선택되지 않은 Object는 파란색으로 나옴
				if (xyE.bSelected) {
					dColor = Color.RED;                    // 선택된 Object만 Red로 나옴
				}
				int cx = xyE.x;
				int cy = xyE.y;
				paint.setColor(dColor);

				canvas.drawCircle(cx, cy, 10, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(14f);
				// The -5+1 x offset and +5 y offset roughly centre a one-digit count in the
				// circle.
				canvas.drawText("" + xyE.count, cx - 5 + 1, cy + 5, paint);

				tCount += xyE.count;
			}

			// The total is drawn twice at the same spot, first as a black stroke and then as white
			// fill, giving outlined white digits that read on any background.
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			p.setAntiAlias(true);
			p.setStrokeWidth(2f);
			p.setTextSize(24f);
			paint.setTextSize(24f);
			canvas.drawText("" + tCount, 590, 440, p);
			canvas.drawText("" + tCount, 590, 440, paint);

			imageView.setImageBitmap(firstBitmap);
		}

		return tCount;
	}


	/**
	 * Puts the plain picture, without circles, on the current page. Clear-all uses it.
	 */
	public void DrawPicOnly(String filePath) {

		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		Bitmap firstBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

		ImageView imageView = (ImageView) mPagerPic1.findViewWithTag(mCurrentIndex).findViewById(R.id.img_pager_pic1);

		imageView.setImageBitmap(firstBitmap);
	}

	/*
	 * 현재 보고있는 사진 한장의 헤어카운트 총합을 얻어낸다
	 */
	private int countHairs(PictureEntry _pe) {
		if (_pe.hairList == null) {
			return 0;
		}

		if (_pe.hairList.size() < 1) {
			return 0;
		}

		int tHairCount = 0;
		for (Iterator itXY = _pe.hairList.iterator(); itXY.hasNext(); ) {
			HairPoint xyE = (HairPoint) itXY.next();
			tHairCount += xyE.count;
		}
		return tHairCount;
	}


	/*
	 * 헤어 포인트가 있는 모든 사진의 헤어카운트 평균을 구해낸다
	 */
	private int calculateAverage() {
		int sumSaved = 0;
		int countSaved = 0;
		for (Iterator it = mListPictureEntry.iterator(); it.hasNext(); ) {
			PictureEntry one = (PictureEntry) it.next();

			if (one.hairList != null && one.hairList.size() >= 1) {
				for (Iterator o = one.hairList.iterator(); o.hasNext(); ) {
					HairPoint hp = (HairPoint) o.next();
					sumSaved += hp.count;
				}
				countSaved++;
			}
		}
		if (countSaved < 1) {
			return 0;
		}

		return sumSaved / countSaved;
	}


	/**
	 * The flags are tested in order and only the first true one acts. Full redraw recomputes the
	 * average. Average-only redraws but keeps the cached average, for page changes. Delete-last
	 * drops the newest point. Clear-all empties the list.
	 */
	private void refreshCount(boolean isRedrawAndReCalculateAverage, boolean isOnlyCalculateAverage, boolean isDelLastOne, boolean isClearAll) {

		int nowCount = 0;
		PictureEntry pe = mListPictureEntry.get(mCurrentIndex);
		if (isRedrawAndReCalculateAverage) {
			nowCount = drawCurrentPicture(pe);
			mHairCountTodayAvr = calculateAverage();
			updateResultViews(nowCount, mHairCountTodayAvr, null);
		} else if (isOnlyCalculateAverage) {
			nowCount = drawCurrentPicture(pe);
			updateResultViews(nowCount, mHairCountTodayAvr, null);
		} else if (isDelLastOne) {
			// On an empty list the delete-last and clear-all branches do nothing, not even a
			// redraw.
			if (pe.hairList != null && pe.hairList.size() > 0) {
				pe.hairList.removeLast();

				int tHairCount = drawCurrentPicture(pe);

				mHairCountTodayAvr = calculateAverage();
				Log.d("TEST", "tHairCount: " + tHairCount);
				Log.d("TEST", "mHairCountTodayAvr: " + mHairCountTodayAvr);
				updateResultViews(tHairCount, mHairCountTodayAvr, null);
			}
		} else if (isClearAll) {
			if (pe.hairList != null && pe.hairList.size() > 0) {
				pe.hairList.clear();
				DrawPicOnly(pe.path);

				mHairCountTodayAvr = calculateAverage();
				Log.d("TEST", "tHairCount: " + 0);
				Log.d("TEST", "mHairCountTodayAvr: " + mHairCountTodayAvr);
				updateResultViews(0, mHairCountTodayAvr, null);
			}
		}
	}

	/**
	 * A null or empty result string keeps whatever type text is already shown. A count of 0 or
	 * less blanks the count field. An average of 0 or less blanks all three number fields and
	 * zeroes the bar.
	 */
	private void updateResultViews(int _nowCount, int _todayAvr, String _resultStr) {
		Log.d("TEST", "========== 여기서 값 출력 =========");
		Log.d("TEST", "_nowCount: " + _nowCount);
		Log.d("TEST", "_todayAvr: " + _todayAvr);
		Log.d("TEST", "_resultStr: " + _resultStr);
		Log.d("TEST", "========== 여기서 값 출력 =========");

		if (_resultStr != null && _resultStr.length() > 0) {
			TVHairTypeResult.setText(" [ " + _resultStr + " ] ");
		}

		if (_nowCount > 0) {
			TVHairCount.setText("" + _nowCount);
		} else {
			TVHairCount.setText("");
		}

		if (_todayAvr > 0) {
			// For example, an average of 20 shows 90 in the four-hour field. The float product is
			// cut toward zero: an average of 3 gives 13.
			long avr4Time = (long) (_todayAvr * 4.5f); // 4시간 안의 평균: 전체 평균*4.5배
			TVAvgCount.setText("" + _todayAvr);
			TVAvg4Time.setText("" + avr4Time);

			// Only four-hour values from 1 to 149 are passed through onCalculateforGraph; every
			// other value leaves the bar at 0.
			if (avr4Time >= 150) {
				mProgress.setProgress(0.0f);
				Log.d("TEST", "setProgress(1)");
			} else if (avr4Time <= 0) {
				Log.d("TEST", "setProgress(0)");
				mProgress.setProgress(0.0f);
			} else {
				Log.d("TEST", "onCalculateforGraph(0, value): " + new CalculateValue().onCalculateforGraph(0, avr4Time));
				mProgress.setProgress(new CalculateValue().onCalculateforGraph(0, avr4Time));
			}
		} else {
			TVHairCount.setText("");
			TVAvgCount.setText("");
			TVAvg4Time.setText("");
			mProgress.setProgress(0.0f);
		}
	}

	/*
	 * 직전에 파일로 저장해 둔 count 데이터를 읽어오는 함수
	 */
	private void loadLastCountData() {
		Log.v("TEST", "E12 GetHairCountLastDataIfExist() START.");

		try {

			String loadDataFilePathStr = Constants.imagesPath + File.separator + "E12CountTemp.txt";
			File loadDataFile = new File(loadDataFilePathStr);
			if (loadDataFile.exists() != true) {
				return;
			}

			BufferedReader br = new BufferedReader(new FileReader(loadDataFilePathStr));
			String oneLine = null;
			while ((oneLine = br.readLine()) != null) {
				Log.v("TEST", "oneLine[" + oneLine + "]");
				// A one-digit type written with its two trailing spaces is three characters, so it
				// passes this check and is read below.
				if (oneLine.length() < 2) {
					continue;
				}


				// 모발상태를 파일로부터 불러온다
				if (oneLine.length() < 5) {                                                            // 5글자 미만 - 숫자 String 하나로 된 녀석
					// Lines under five characters are taken as the type line. "12  " trims to 12,
					// and "-1  " to -1, which clears the type.
					mHairSkinType = Integer.parseInt(oneLine.trim());
					continue;
				}


				// 각각의 file에 해당하는 Count 정보 불러옴
				String tSplit[] = oneLine.split("\\|");
				int noIndex = Integer.parseInt(tSplit[0]);
				PictureEntry pe = mListPictureEntry.get(noIndex);
				if (pe.hairList == null) {
					pe.hairList = new LinkedList<HairPoint>();
				} else {
					pe.hairList.clear();
				}
				int tLen = tSplit.length;
				for (int k = 1; k < tLen; k++) {
					String tHP[] = tSplit[k].split(",");
					pe.hairList.add(new HairPoint(Integer.parseInt(tHP[0]), Integer.parseInt(tHP[1]), Integer.parseInt(tHP[2]), false));
				}
				// Holds the number of points, not their summed count.
				pe.hairSum = pe.hairList.size();

				mHairCountTodayAvr = calculateAverage();
				// Shows entry 0's total because the pager opens on the first page. It reruns after
				// each line, and the final call wins.
				updateResultViews(countHairs(mListPictureEntry.get(0)), mHairCountTodayAvr, GetHairGradeString(mHairSkinType));
			}
			br.close();

		} catch (IOException ex) {
			// Read errors are printed and restoring stops. Malformed numbers or an index past the
			// list end are not caught here.
			System.err.println(ex);
		}
	}

	private void setTouchListener(ImageView iv) {
		// Consuming every event keeps the rest of the gesture coming to the detector, which needs
		// the down and up events to report a single tap.
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}


	/**
	 * Turns manual mode off and puts back the manual button's normal background.
	 */
	private void disableManualButton() {

		isManualMode = false;

		Button btnManualCount = (Button) findViewById(R.id.btn_hair_manual);
		btnManualCount.setBackgroundResource(R.drawable.btn_hair1_n);

	}

	/*
	 * 두피,모발밀도 Count 정보를 파일로 저장한다.
	 */
	private void saveCountData() {

		try {

			String writeDataFileStr = Constants.imagesPath + File.separator + "E12CountTemp.txt";
			BufferedWriter bw = new BufferedWriter(new FileWriter(writeDataFileStr));
			int k = 0;

			String writeStr = mHairSkinType + "  \n";
			bw.write(writeStr);


			PictureEntry one = null;
			Log.v("TEST", "E12 SetHairCountLastDataIfExist():mHairList.size():" + mListPictureEntry.size());
			// k advances for every entry, including skipped ones, so the written index is always
			// the picture's position in the list.
			for (Iterator it = mListPictureEntry.iterator(); it.hasNext(); k++) {
				one = (PictureEntry) it.next();
				Log.v("TEST", "E12 SetHairCountLastDataIfExist():one.sum:" + one.hairSum + " one.hairList:" + (one.hairList == null ? one.hairList : one.hairList.size()));

				// Pictures without points get no line, so after a reload they keep the empty list
				// made by their constructor.
				if (one.hairList == null || one.hairList.size() < 1) {
					continue;
				}

				writeStr = k + "";
				for (Iterator itXY = one.hairList.iterator(); itXY.hasNext(); ) {
					HairPoint xyE = (HairPoint) itXY.next();
					writeStr += "|" + xyE.x + "," + xyE.y + "," + xyE.count;
					Log.v("TEST", "writeStr:" + writeStr);
				}
				writeStr += "\n";
				bw.write(writeStr);
			}
			bw.close();

		} catch (IOException ex) {
			System.err.println(ex);
			Log.e("TEST", "saveCountData failed", ex);
		}
	}

	/**
	 * Stores the average and the density picture name in the temp DB. The skin type and its
	 * picture name are written only when a type is chosen. The marks file is then rewritten so
	 * total mode can restore it.
	 */
	public void SaveHairDensityToTempDB() {
		int clientSeq = Integer.parseInt(mUserID);

		DbAdapter dbAdapter = DbAdapter.getInstance(activityContext);


		// Keeps only the file name: "/x/y/p1.jpg" becomes "p1.jpg". A name without '/' is used as
		// is, and null stays null.
		int hlPos = mHairDensityLastPicFileStr == null ? -1 : mHairDensityLastPicFileStr.lastIndexOf("/");
		String hairDensityPicFileName = mHairDensityLastPicFileStr;
		if (hlPos > -1) {
			hairDensityPicFileName = mHairDensityLastPicFileStr.substring(hlPos + 1);
		}

		hlPos = mHairSkinLastPicFileStr == null ? -1 : mHairSkinLastPicFileStr.lastIndexOf("/");
		String hairSkinPicFileName = mHairSkinLastPicFileStr;
		if (hlPos > -1) {
			hairSkinPicFileName = mHairSkinLastPicFileStr.substring(hlPos + 1);
		}

		Log.d("hairdev", "mHairCountTodayAvr: " + mHairCountTodayAvr);
		Log.d("hairdev", "mHairSkinType: " + mHairSkinType);


		dbAdapter.open();
		// The average is stored as text. It is -1 if nothing has set it since onInit.
		dbAdapter.updateAnalysis2TempOneColumnOnly(clientSeq, "ANALYSIS2_hairdensity", "" + mHairCountTodayAvr);
		dbAdapter.updateAnalysis2TempOneColumnOnly(clientSeq, "ANALYSIS2_hairdensity_path", hairDensityPicFileName);


		if (mHairSkinType > -1) {
			dbAdapter.updateAnalysis2TempOneColumnOnly(clientSeq, "ANALYSIS2_hairskin", "" + mHairSkinType);
			dbAdapter.updateAnalysis2TempOneColumnOnly(clientSeq, "ANALYSIS2_hairskin_path", hairSkinPicFileName);
		}

		dbAdapter.close();


		saveCountData();
	}


    /*
     * Activity 특정 View들과 Object들을 초기화하고 이전 Activity 결과 일부들을 Intent로 전달받는다. 
     * public void onInit()
     * 
     * Activity Layout XML(읽을 파일명을 return)
     * public int onGetContentViewResource() 
     */

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_hairskin;
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_auto_hairskin;
	}

	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onInit() {
		activityContext = this;
		mUserID = "" + getClient2Sequence();

		SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE12));


		isTotal = getIntent().getBooleanExtra("isTotal", false);
		Log.v("TEST", "CKBDiagnosisE12Activity.isTotal:" + isTotal);
		ShowHeadMenuByMode(mHeadMenuDisableArr, isTotal, mUserID, 1);

		TVHairCount = (TextView) findViewById(R.id.txt_hair_result1);
		TVAvgCount = (TextView) findViewById(R.id.txt_hair_result_avr1);
		TVAvg4Time = (TextView) findViewById(R.id.txt_hair_result_avr4time);
		TVHairTypeResult = (TextView) findViewById(R.id.txt_hair_result_type1);

		mProgress = (ProgressBarView) findViewById(R.id.progress1);
		mProgress.setOption(true);
		mProgress.setProgress(0);

		ivPlusIndex1 = -1;
		ivPlusIndex2 = -1;
		mHairCountTodayAvr = -1;


		{                                                                                                            // 헤어스킨 타입 적용
			Intent preIntent = getIntent();
			// A skin type chosen on the previous screen arrives as an extra. Its picture path is
			// read only when a type is present.
			mHairSkinType = preIntent.getIntExtra("hairSkinType", -1);
			if (mHairSkinType > -1) {
				mHairSkinLastPicFileStr = preIntent.getStringExtra("hairSkinLastPicFileStr");
			}
			Log.d("hairdev", "mHairSkinType: " + mHairSkinType);
		}

		Log.d("TEST", "========== 첫 텍스트 값 출력 ==========");

		/*
		 * 모발타입 text 설정
		 */
		String hairTypeResult = GetHairGradeString(mHairSkinType);
		// Passing -1 for both numbers blanks the count fields while still showing the type text.
		updateResultViews(-1, -1, hairTypeResult);

		mListPictureEntry = new LinkedList<PictureEntry>();
		GetHeadSkinFileList();

		// With no pictures, an alert is shown and the user is sent back to the picture-taking
		// screen with the same isTotal flag.
		if (mHeadSkinPicCount > 0) {
			if (isTotal) {
				loadLastCountData();
			}

			setupPager();                                                            // 사진 Pager 설정

			if (isTotal) {
				HideHeadMenuIfTotalMode(R.id.txt_head_middle1, R.id.btn_to_back);

				mPagerPic1.setCurrentItem(0);                                            // 화면에 들어왔을 때 첫번째 페이지가 보여질 수 있도록 함.
			}
		} else {
			AlertDialogSimple(activityContext, getString(R.string.txtAlertNotice), getString(R.string.txtAlertNoPicture1), getString(R.string.txtAlertConfirm));
			Intent intent = new Intent(activityContext, DiagnosisTakePictureActivity.class);
			intent.putExtra("isTotal", isTotal);
			startActivity(intent);
			this.finish();
		}
	}


	/**
	 * The gesture detector is created before the adapter is set, since each page's touch listener
	 * forwards to it. A page change resets the buttons, leaves manual mode and redraws the new
	 * page with the cached average.
	 */
	private void setupPager() {

		mGestureDetector = new GestureDetector(activityContext, new TapListener());

		mPagerPic1 = (ViewPager) findViewById(R.id.pager_pic1);

		mPagerParam = (LinearLayout.LayoutParams) mPagerPic1.getLayoutParams();

		PicturePagerAdapter adapter = new PicturePagerAdapter(activityContext);
		mPagerPic1.setAdapter(adapter);
		mPagerPic1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.v("TEST", "onPageSelected:position:" + position);

				enableAutoButton();
				disableManualButton();

				mCurrentIndex = position;
				refreshCount(false, true, false, false);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pager starts on page 0, so the index is set to match it here.
		mCurrentIndex = 0;
		// Both last-picture paths become the first picture's path. This replaces the skin-picture
		// path taken from the intent in onInit.
		mHairDensityLastPicFileStr = mHairSkinLastPicFileStr = mListPictureEntry.get(0).path;
	}


	/**
	 * Builds one page per picture file. Each page is tagged with its position so
	 * drawCurrentPicture and DrawPicOnly can find it with findViewWithTag.
	 */
	private class PicturePagerAdapter extends PagerAdapter {
		LayoutInflater mInflater;

		PicturePagerAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return mHeadSkinPicCount;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			Log.v("TEST", " E12.instantiateItem() position:" + position);

			View view = mInflater.inflate(R.layout.layout_pager_pic1, null);
			view.setTag(position);

			ImageView img = (ImageView) view.findViewById(R.id.img_pager_pic1);
			PictureEntry one = mListPictureEntry.get(position);
			// Each page decodes the full file again whenever the pager builds it, showing the
			// plain picture without circles.
			Bitmap b = BitmapFactory.decodeFile(one.path);
			img.setImageBitmap(b);
			setTouchListener(img);

			{
				if (position == 0) {
					// Only in total mode, and only on first build, page 0 gets the circles
					// restored by loadLastCountData.
					if (isTotal) {
						if (bFragmentInitFirstTime == true) {
							bFragmentInitFirstTime = false;

							drawCircles(mListPictureEntry.get(0), img);
						}

					}
				}
			}

			((ViewPager) pager).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

	}

	/**
	 * A negative type gives null. Otherwise type / 8 picks one of eight grade strings: 0 to 7
	 * gives level 11, 8 to 15 gives level 12, up to 56 to 63, which gives level 18. For example,
	 * 17 / 8 = 2 gives level 13. Values of 64 and up fall to the default, level 11.
	 */
	public String GetHairGradeString(int index) {

		String ret = null;
		if (index < 0) {
			return ret;
		}

		switch (index / 8) {

			default:

				ret = getString(R.string.txtlevel11);
				break;

			case 1:

				ret = getString(R.string.txtlevel12);
				break;

			case 2:

				ret = getString(R.string.txtlevel13);
				break;

			case 3:

				ret = getString(R.string.txtlevel14);
				break;

			case 4:

				ret = getString(R.string.txtlevel15);
				break;

			case 5:

				ret = getString(R.string.txtlevel16);
				break;

			case 6:

				ret = getString(R.string.txtlevel17);
				break;
			case 7:

				ret = getString(R.string.txtlevel18);
				break;
		}

		return ret;
	}


	/*
	 * 장비로부터 얻어온 사진 이미지의 path를 얻어 온다.
	 */
	public boolean GetHeadSkinFileList() {

		String imagePath = CreateTempDirectoryCheck(clientPath, mUserID, 1);
		File imageDir = new File(imagePath);
		File[] pictureFiles = imageDir.listFiles();


		if (pictureFiles.length < 1) {
			AlertDialogSimple(activityContext, getString(R.string.txtAlertAlert1), getString(R.string.txtAlertNoDiagnosisPicture1), getString(R.string.txtAlertConfirm));
			return false;
		}


		for (File one : pictureFiles) {
			if (one.isFile()) {
				mListPictureEntry.add(new PictureEntry(one.getParent() + "/" + one.getName()));
			}
		}
		mCurrentIndex = 0;

		mHeadSkinPicCount = mListPictureEntry.size();
		return true;
	}


	/**
	 * One picture's path and its marks. hairSum is set only by loadLastCountData, to the point
	 * count, and is otherwise only logged.
	 */
	private class PictureEntry {
		String path;
		LinkedList<HairPoint> hairList;
		int hairSum = 0;

		public PictureEntry(String fileName) {
			path = fileName;
			hairList = new LinkedList<HairPoint>();
		}
	}

	/**
	 * One mark: a position in 640x480 picture pixels, a hair count at that spot, and whether it is
	 * drawn red as the selected point. Manual buttons keep the count between 1 and 9, but
	 * auto-count values are stored as returned.
	 */
	private class HairPoint {
		int x;
		int y;
		int count;
		boolean bSelected;

		public HairPoint(int _x, int _y, int _hcount, boolean _bSelected) {
			this.x = _x;
			this.y = _y;
			this.count = _hcount;
			this.bSelected = _bSelected;
		}
	}

	/**
	 * Clears the current picture's marks through the clear-all branch of refreshCount.
	 */
	public void ClearAllHairCount() {
		Log.v("TEST", "DiagnosisE12.ClearAllHairCount() START");

		refreshCount(false, false, false, true);
	}

	/**
	 * Drops the most recently added point, whatever is selected, unlike the delete button, which
	 * removes the selected one.
	 */
	public void Back1HairCount() {
		Log.v("TEST", "DiagnosisE12.Back1HairCount() START");

		refreshCount(false, false, true, false);
	}


	/**
	 * Runs the native count for the current picture off the UI thread and adds its results on the
	 * UI thread. The loading dialog shown in onPreExecute is hidden once all points are added.
	 */
	private class CountTask extends AsyncTask<Void, Void, Integer[]> {

		@Override
		protected Integer[] doInBackground(Void... params) {

			PictureEntry pe = mListPictureEntry.get(mCurrentIndex);
			JNIImageProCW nicCW = new JNIImageProCW();
			// The result is read as flat triples of x, y and count, one triple per found spot.
			int int_array[] = nicCW.autoHairCountJni(pe.path);
			Integer[] intArray = new Integer[int_array.length];
			for (int i = 0; i < int_array.length; i++) {
				intArray[i] = int_array[i];
			}
			return intArray;
		}

		@Override
		protected void onPostExecute(Integer[] intArray) {
			// Steps through the array three at a time: [120,80,2,300,200,1] adds (120,80) with
			// count 2 and (300,200) with count 1, both unselected.
			for (int i = 0; i < intArray.length; i = i + 3) {

				int x = intArray[i];
				int y = intArray[i + 1];
				int c = intArray[i + 2];

				Log.v("COUNTING", x + "_" + y + "_" + c);

				int layoutWidth = mPagerParam.width;
				int layoutHeight = mPagerParam.height;

				Log.v("TEST", "mPagerParam width:" + layoutWidth);
				Log.v("TEST", "mPagerParam height:" + layoutHeight);
				Log.v("TEST", "DiagnosisE12 onSingleTapUp x:" + x + " y:" + y);

				PictureEntry pe = mListPictureEntry.get(mCurrentIndex);
				if (pe.hairList == null) {
					pe.hairList = new LinkedList<HairPoint>();
				}

				pe.hairList.add(new HairPoint(x, y, c, false));
				// The page is redrawn after every added point. An empty result adds and redraws
				// nothing.
				refreshCount(true, false, false, false);
			}
			hideLoadingDialog();
			super.onPostExecute(intArray);
		}

		@Override
		protected void onPreExecute() {
			showLoadingDialog();
			super.onPreExecute();
		}
	}

	/**
	 * Created lazily in showLoadingDialog and set back to null on hide, so each show after a hide
	 * builds a fresh dialog.
	 */
	private Dialog mLoadingDialog = null;

	public void showLoadingDialog() {

		// Nothing is shown once the activity is finishing. A repeated show before hide reuses the
		// existing dialog.
		if (!isFinishing()) {
			if (mLoadingDialog == null) {
				ImageView iv = new ImageView(activityContext);
				iv.setBackgroundResource(R.drawable.ic_loading_n1);
				Animation anim = AnimationUtils.loadAnimation(activityContext, R.anim.anim_custom_progress_dialog);
				iv.startAnimation(anim);

				mLoadingDialog = new Dialog(activityContext);
				mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mLoadingDialog.setContentView(iv);
				mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				mLoadingDialog.setCancelable(false);
				mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
			}
			mLoadingDialog.show();
		}

	}

	public void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * Offers three choices. Accept saves everything for a non-negative client and then leaves.
	 * Close leaves without saving. Cancel only dismisses the dialog and stays. The destination
	 * comes from bEndMain and bEndBack: back outside total mode goes to the picture-taking screen,
	 * main goes to the main screen, and any other mix shows an error toast.
	 */
	public void AskToSaveUserData() {

		LinearLayout saveDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);        // Dialog에 적용할 Layout 지정
		final Dialog saveDialog = new Dialog(this);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.setContentView(saveDialogLayout);                                                                                        // Dialog 시작시 (위에지정한) dialogLayout 세팅함
		saveDialog.setCanceledOnTouchOutside(false);                                                                                            // Dialog 외부를 터치해도 꺼지지 않음
		saveDialog.getWindow().setGravity(Gravity.CENTER);                                                                                    // Dialog Gravity.CENTER 설정

		saveDialog.show();

		setTextTypeViewGroup(saveDialogLayout);                                                                                                // ViewGroup Text Type을 변경해주는 함수.

		TextView dialogTitleTV = (TextView) saveDialog.findViewById(R.id.txt_dialog_title);                                                    // Dialog 상의 text 설정하는 부분
		TextView dialogContentTV = (TextView) saveDialog.findViewById(R.id.txt_contents);                                                        // Dialog 상의 content 설정하는 부분
		dialogContentTV.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));                                                            // Dialog 상의 content 설정하는 부분

		Button buttonOK = (Button) saveDialog.findViewById(R.id.btn_dialog_accept);                                                            // Dialog 버튼의 text 설정하는 부분
		Button buttonCNCL = (Button) saveDialog.findViewById(R.id.btn_dialog_close);
		buttonOK.setText(getString(R.string.btnESaveAndMove1));
		buttonCNCL.setText(getString(R.string.btnEMoveWithoutSave1));

		// The title is set only for the two exact flag combinations; any other mix keeps the
		// layout's default title.
		if (bEndMain == true && bEndBack != true) {
			dialogTitleTV.setText(getString(R.string.btnEMoveToMain1));
		} else if (bEndMain != true && bEndBack == true) {
			dialogTitleTV.setText(getString(R.string.btnEMoveToBack1));
		}

		saveDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (Integer.parseInt(mUserID) >= 0) {
					// The current values are written to the temp tables before the calls that move
					// temp data into the real store, so the moved data includes this session's
					// latest counts.
					SaveHairDensityToTempDB();
					SaveTempDBToReal(mUserID);                                                            // mUserID에 해당하는 Temp DB의 현재 측정 정보를 기록용 DB에 업데이트함
					DBFileAndTempToServer("2");                                                            // 사진별 분석 파일 정보를 Temp DB에 저장함
					SaveTempDBFileToReal(mUserID);                                                        // Temp DB와 File을 Real로 이동한다.
					SaveUserDataAll(clientPath, mUserID);                                            // 사용자 DB 정보를 파일로 저장
				}

				if (isTotal == false && bEndMain != true && bEndBack == true) {                // 이전 화면으로 돌아가는 경우, Total이 아닌 경우
					startActivity(new Intent(activityContext, DiagnosisTakePictureActivity.class));
				} else if (bEndMain == true && bEndBack != true) {
					startActivity(new Intent(activityContext, MainActivity.class));
				} else {
					Toast.makeText(activityContext, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}


				saveDialog.dismiss();
				// finish runs even after the error toast, so in that case the activity closes
				// without opening another screen.
				finish();
			}
		});

		saveDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				// Same routing as accept, with no saving at all.
				if (isTotal == false && bEndMain != true && bEndBack == true) {                // 이전 화면으로 돌아가는 경우, Total이 아닌 경우
					startActivity(new Intent(activityContext, DiagnosisTakePictureActivity.class));
				} else if (bEndMain == true && bEndBack != true) {
					startActivity(new Intent(activityContext, MainActivity.class));
				} else {
					Toast.makeText(activityContext, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}


				saveDialog.dismiss();
				finish();
			}
		});

		saveDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				saveDialog.dismiss();
			}
		});

	}

}
