/*
 * Lets the user mark hairs on scalp photos by tapping and shows each photo's hair total plus the
 * average over every photo that has marks. onInit reads the intent extras and lists the client's
 * photo files into picList. In total mode it restores saved marks from a text file, then builds a
 * ViewPager with one page per photo. Each tap is scaled into 640x480 bitmap space and stored as a
 * HairSpot with the selected count (1 to 4). applyHairAction then redraws the page and recomputes
 * the average, and updateResultViews refreshes the text and the gauge. Results go to the database
 * and the temp file together, and picList, currentPicIndex, hairCountSelected, todayAvrHairCount
 * and hairSkinType are shared by all of these paths.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Every click handled by this screen goes through onClick below, and layout, logo button and
 * font-root ids are supplied to BaseActivity through the three small overrides.
 */
public class DiagnosisHairSkinActivity extends BaseActivity implements Constants, View.OnClickListener {

	/* Class 변수 */
	public Context context = null;
	/**
	 * Each page view is tagged with its position, so findViewWithTag(currentPicIndex) finds the
	 * page being edited.
	 */
	public ViewPager picPager;		// swipe image
	/**
	 * One detector is shared by every page's touch listener, so it must be created in setupPager
	 * before the adapter builds any page.
	 */
	public GestureDetector mGestureDetector;
	/**
	 * Holds one entry per photo file in listFiles order; a list index is both the pager position
	 * and the leading number of each line in the temp count file.
	 */
	public LinkedList<HairPicEntry> picList = null;
	/**
	 * currentPicIndex stays -1 until the file list is read, and picAmount is the page count the
	 * adapter reports.
	 */
	public int currentPicIndex = -1, picAmount = 0;
	/**
	 * Its width and height are used to scale tap coordinates from the view into the 640x480 bitmap
	 * space.
	 */
	public LinearLayout.LayoutParams pagerLayoutParams;
	/**
	 * hairCountSelected holds 1 to 4, set by SetHairCount, and is copied into each new HairSpot.
	 */
	public int hairCountSelected = 0, defaultHairLevel = 2;
	/**
	 * firstDrawPending lets the first page be drawn with its restored marks only once; moveToMain
	 * and moveToBack pick the dialog title and the destination in AskToSaveUserData.
	 */
	public boolean isTotalMode = false, firstDrawPending = true, moveToMain = false, moveToBack = false;
	/**
	 * hairSkinType is -1 when no type has been chosen; todayAvrHairCount is -1 until an average
	 * has been computed, which updateResultViews treats as no result.
	 */
	public int hairSkinType = -1, tempIndex, tempCount, todayAvrHairCount;
	/**
	 * Passed as-is to ShowHeadMenuByMode and GotoActivityByButton.
	 */
	public boolean [] headMenuStates = new boolean[] {false,false,false,false,false,false};
	/**
	 * clientSeq is kept as text and parsed back with Integer.parseInt wherever it is compared or
	 * stored; the two file fields hold full paths, but only the part after the last '/' reaches
	 * the database.
	 */
	public String clientSeq, hairSkinLastPicFile = null, currentPicFile = null;
	public TextView resultCountView = null, resultAvrView = null, resultTypeView = null, resultAvr4TimeView;
	public ProgressBarView progressBar = null;
	/**
	 * Created lazily and set back to null on hide, so the next show builds a new dialog.
	 */
	public Dialog loadingDialog = null;
	
	/* Hair Pic Entry Class */
	public class HairPicEntry {
		/**
		 * Spots are kept in tap order, which lets undo drop the most recent one with removeLast.
		 */
		public LinkedList<HairSpot> hairSpots;
		public String filePath;
		
		public HairPicEntry(String path) {
			filePath = path;
			hairSpots = new LinkedList<HairSpot>();
		}
		
		/**
		 * Only loadHairCountTemp sets this, and it stores the number of spots rather than their
		 * summed counts; the counts shown on screen come from sumHairCount.
		 */
		public int hairSum = 0;
	}
	
	/* Hair Spot Class : 모발 굵기 별 밀도 카운트 위한 데이터 */
	public class HairSpot {
		/**
		 * posX and posY are in 640x480 bitmap coordinates, not view pixels, and hairCount is the
		 * number of hairs at that spot.
		 */
		public int hairCount, posX, posY;
		
		public HairSpot(int x, int y, int n) {
			posX = x;
			posY = y;
			hairCount = n;
		}
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_hairskin;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_hairskin;
	}
	
	@Override
	public void onInit() {
		context = this;
		// The sequence is stored as text; a negative value makes the save and home paths below
		// skip the database.
		clientSeq = ""+getClient2Sequence(); 	// 해당 회원의 시퀀스넘버(몇번째 검사기록인지 확인 가능)

		// 타이틀 바 텍스트 및 로고버튼 초기화
		SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE12));

		// 메뉴버튼 초기화
		isTotalMode = getIntent().getBooleanExtra("isTotal", false);
		Log.v("TEST", "CKBDiagnosisE12Activity.isTotal:"+isTotalMode);
		ShowHeadMenuByMode(this.headMenuStates, this.isTotalMode, this.clientSeq, 1);
		
		// 측정버튼 및 카운트, 진행바, 결과텍스트 초기화
		resultCountView = ((TextView)this.findViewById(R.id.txt_hair_result1));
		resultAvrView = (TextView)findViewById(R.id.txt_hair_result_avr1);
		resultAvr4TimeView = (TextView)findViewById(R.id.txt_hair_result_avr4time);
		resultTypeView = ((TextView)this.findViewById(R.id.txt_hair_result_type1));
		progressBar = ((ProgressBarView)this.findViewById(R.id.progress1));
		progressBar.setOption(true);
		progressBar.setProgress(0);
		// Resets the running average to -1 so the views show no average until marks exist.
		tempIndex = -1; tempCount = -1; todayAvrHairCount = -1;
		hairSkinType = getIntent().getIntExtra("hairSkinType", -1);
		// The last picture path is only taken from the intent when a hair type was passed with it.
		if (hairSkinType > -1) hairSkinLastPicFile = getIntent().getStringExtra("hairSkinLastPicFileStr");
		Log.d("devuser", "mHairSkinType: " + hairSkinType);
		Log.d("TEST", "========== 첫 텍스트 값 출력 ==========");
		// Passing -1 for both counts blanks the count, average and gauge, while a type of 0 or
		// more still shows its grade text.
		updateResultViews(-1, -1, GetHairGradeString(hairSkinType));	// 회원 모발 종류 정보 표시

		// 갤러리뷰 초기화
		picList = new LinkedList<HairPicEntry>();
		// Fills picList and picAmount; onInit decides by picAmount, not by the returned flag.
		GetHeadSkinFileList();
		
		if (picAmount > 0) {
			if (isTotalMode) {
				// Marks must be restored before setupPager, because the adapter draws page 0's
				// restored spots as soon as it creates that page.
				loadHairCountTemp();
			}
			setupPager();
			
			if (isTotalMode) {
				HideHeadMenuIfTotalMode(R.id.txt_head_middle1, R.id.btn_to_back);
				picPager.setCurrentItem(0);
			}
			
			// Starts with the one-hair button selected, so a tap before any button press records a
			// count of 1.
			SetHairCount(1);
		} else {
			// With no photos the screen cannot work, so it warns, opens the picture-taking screen
			// with the same mode and closes itself.
			AlertDialogSimple(context, getString(R.string.txtAlertNotice), getString(R.string.txtAlertNoPicture1), getString(R.string.txtAlertConfirm));
			Intent intent = new Intent(context, DiagnosisTakePictureActivity.class);
			intent.putExtra("isTotal", isTotalMode);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/* Functions */
	// 갤러리 뷰 셋업
	private void setupPager() {
		// The detector must exist before setAdapter, since instantiateItem attaches listeners that
		// forward to it.
		mGestureDetector = new GestureDetector(context, new GestureTapListener());
		picPager = (ViewPager) findViewById(R.id.pager_pic1);
		pagerLayoutParams = (LinearLayout.LayoutParams) picPager.getLayoutParams();
		picPager.setAdapter(new HairPagerAdapter(context));
		picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int arg0) {}
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageSelected(int pageIndex) {
				Log.v("TEST","onPageSelected:position:"+pageIndex);
				
				// Ignores the page change if the file list was never set up, leaving the index
				// unchanged.
				if (currentPicIndex < 0 || picAmount <= 0) {
					Toast.makeText(context, getString(R.string.txtAlertNoDiagnosisPicture1), Toast.LENGTH_LONG).show();
					Log.v("TEST", "DiagnosisE12().ChangePic(). NO PICTURE. mPicIdx:"+currentPicIndex+" mPicAmount:"+picAmount);
					return;
				}

				// Redraw only: the page's spots are unchanged, so the stored average is reused
				// rather than recomputed.
				currentPicIndex = pageIndex;
				applyHairAction(false, true, false, false);
			}
		});
		
		// currentPicFile and hairSkinLastPicFile are set here to the first photo; page changes
		// update only currentPicIndex.
		currentPicFile = picList.get(0).filePath;
		hairSkinLastPicFile = currentPicFile;
		currentPicIndex = 0;
	}
	
	// 갤러리뷰 어댑터 설정
	public class HairPagerAdapter extends PagerAdapter {
		public LayoutInflater inflater;
		
		public HairPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override	// 현재 페이지를 그려줌
		public Object instantiateItem(View pager, int position) {
			Log.v("TEST"," E12.instantiateItem() position:"+position);
			View view = inflater.inflate(R.layout.layout_pager_pic1, null);
			// The position tag is what DrawAllCircle and DrawPicOnly use to find this page later.
			view.setTag(position);
			ImageView imageView = (ImageView) view.findViewById(R.id.img_pager_pic1);
			Bitmap oBitmap = BitmapFactory.decodeFile(picList.get(position).filePath);
			imageView.setImageBitmap(oBitmap);
			
			attachGestureListener(imageView);

			// If pager is opened in total mode, Draw all circles on first pic.
			if (position == 0 && isTotalMode && firstDrawPending) {	// 전체 진단에서 넘어왔다면, 결과 모발 점들을 찍힌 횟수만큼 다 찍어준다
				firstDrawPending = false;
				drawAllCircles(picList.get(0), imageView);
			}
			
			((ViewPager) pager).addView(view, 0);
			return view;
		}
		
		@Override public void destroyItem(View pager, int position, Object view)
			{((ViewPager) pager).removeView((View) view);}
		
		@Override public int getCount() {return picAmount;}
		/**
		 * The object returned by instantiateItem is the page view itself, so a plain identity
		 * check is enough.
		 */
		@Override public boolean isViewFromObject(View pager, Object obj) {return pager == obj;}
		@Override public void finishUpdate(View arg0) {}   
		@Override public void restoreState(Parcelable arg0, ClassLoader arg1) {}   
		@Override public Parcelable saveState() {return null;}
		@Override public void startUpdate(View arg0) {}
	}
	
	/* 클릭 시 원을 찍어줌 */
	@SuppressLint("ClickableViewAccessibility")
	private void attachGestureListener(View view) {	// 해당 페이지에서 touch 이벤트(찍힌 점 정보)를 받음
		// Returning true keeps the touch sequence coming to this view, so the detector sees both
		// down and up and can report a single tap.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}
	
	/* 이벤트 발생 시, 선택 갯수 카운트를 총합하는 함수 */
	private int sumHairCount(HairPicEntry item) {	// 해당 사진에 찍힌 모발 점 개수 합계
		// Adds up hairCount, not the number of spots; spots with counts 1, 3 and 2 give 6, and a
		// null or empty list gives 0.
		if (item.hairSpots == null)
			return 0;
		else if (item.hairSpots.size() < 1)
			return 0;
		
		int szHairCount = 0;
		Iterator<HairSpot> it = item.hairSpots.iterator();
		while (it.hasNext()) {
			szHairCount += it.next().hairCount;
		}
				
		return szHairCount;
	}
	
	/* 각 사진당 평균 모발 수 계산 */
	private int calcAverageHairCount() {
		// Only photos with at least one spot count toward the divisor, and integer division
		// truncates; sums of 7 and 4 plus one unmarked photo give 11/2 = 5, and no marked photos
		// give 0.
		int szHairCount = 0, nOneCount = 0, nCount = 0;
		Iterator<HairPicEntry> it = picList.iterator();
		while (it.hasNext()) {
			HairPicEntry oneHair = it.next();
			if (oneHair.hairSpots != null && oneHair.hairSpots.size() >= 1) {
				Iterator<HairSpot> hi = oneHair.hairSpots.iterator();
				nCount++;
				while (hi.hasNext()) {
					nOneCount += hi.next().hairCount;
				}
			}
		}
		
		if (nCount < 1) szHairCount = 0;
		else szHairCount = nOneCount/nCount; 
				
		return szHairCount;
	}
	
	/* DrawPic Only : 점 없이 사진만 다시 그려줌 */
	public void DrawPicOnly(String picFile) {
		// Shows the plain photo on the current page; clearAll uses it instead of drawAllCircles.
		Bitmap oBitmap = BitmapFactory.decodeFile(picFile);
		oBitmap = oBitmap.copy(Bitmap.Config.RGB_565, true);

		View view = picPager.findViewWithTag(currentPicIndex);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_pager_pic1);
		imageView.setImageBitmap(oBitmap);
	}
	
	// 찍었던 모발 점을 모두 지우고 사진만 다시 그려줌
	public void ClearAllHairCount() {
		Log.v("TEST", "DiagnosisE12.ClearAllHairCount() START");
		// Only the clearAll flag is set, so applyHairAction empties the current photo's spots.
		applyHairAction(false,false,false,true);
	}
	
	// 마지막으로 찍었던 모발 점을 지우고 프레임에 다시 그려줌
	public void Back1HairCount() {
		Log.v("TEST", "DiagnosisE12.Back1HairCount() START");
		// Only the undoLast flag is set, so applyHairAction removes the current photo's newest
		// spot.
		applyHairAction(false,false,true,false);
	}
	
	/**
	 * 화면에 표시된 평균 모발 결과 (총 개수, 4시간 동안 예상 모발 개수, 그래프, 모발 굵기 등급) 를 모두 갱신한다.
	 * Parameter는 '현재 사진의 모발 개수', '전체 사진의 평균 모발 개수', 그리고 '모발 굵기 등급에 따른 String' 이다.
	 * @param nowCount
	 * @param todayAvr
	 * @param resultStr
	 */
	private void updateResultViews(int nowCount, int todayAvr, String resultStr) {
		Log.d("TEST", "========== 여기서 값 출력 =========");
		Log.d("TEST", "_nowCount: " + nowCount);
		Log.d("TEST", "_todayAvr: " + todayAvr);
		Log.d("TEST", "_resultStr: " + resultStr);
		Log.d("TEST", "========== 여기서 값 출력 =========");
		long mHairCountTodayAvr4Time = 0;		// 4시간 동안 예상 모발수 계산용
		
		/* 모발종류 등급 표시 */
		if (resultStr != null && resultStr.length() > 0) resultTypeView.setText(" [ "+resultStr+" ] ");
		
		if (nowCount > 0) {
			resultCountView.setText(""+nowCount);
		} else {
			resultCountView.setText("");
		}
		
		/* 평균치 계산이 이미 된 경우에만 평균치 뷰와 그래프를 갱신한다 */
		if (todayAvr > 0) {
			// The 4-hour estimate is the average times 4.5 truncated to long; an average of 20
			// gives 90, and 34 gives 153.
			mHairCountTodayAvr4Time = (long) (todayAvr * 4.5f);
			resultAvrView.setText(""+todayAvr);
			resultAvr4TimeView.setText(""+mHairCountTodayAvr4Time);
			
			// An estimate of 150 or more sets the gauge to 0; values between these bounds are
			// mapped by CalculateValue.onCalculateforGraph with a first argument of 0.
			if (mHairCountTodayAvr4Time >= 150) {
				progressBar.setProgress(0);
				Log.d("TEST", "setProgress(1)");
			} else if(mHairCountTodayAvr4Time <= 0) {
				Log.d("TEST", "setProgress(0)");
				progressBar.setProgress(0);
			} else{
				CalculateValue mcal = new CalculateValue();		// 계산을 위한 객체 선언	
				Log.d("TEST", "onCalculateforGraph(0, value): " + mcal.onCalculateforGraph(0, (float)mHairCountTodayAvr4Time));
				progressBar.setProgress(new CalculateValue().onCalculateforGraph(0, (float)mHairCountTodayAvr4Time));	// 게이지 그래프
			}
		}
		else {	// 그 외 (0이나 -1), 작동 안한 경우.
			// When no average is available the count view is blanked too, so a positive nowCount
			// is not shown if todayAvr is 0 or -1.
			resultCountView.setText("");
			resultAvrView.setText("");
			resultAvr4TimeView.setText("");
			progressBar.setProgress(0);
		}
	}
	
	/* 저장되어있던 프레임 데이터 불러오기 */
	private void loadHairCountTemp() {
		Log.v("TEST","E12 GetHairCountLastDataIfExist() START.");

		try {
			// Reads the file written by saveHairCountTemp: a hair type line, then one
			// "index|x,y,n|x,y,n..." line per marked photo.
			String fileName = Constants.imagesPath+File.separator+"E12CountTemp.txt";
			File file = new File(fileName);
			if (!file.exists()) return;

			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String oneLine =null;

			while((oneLine = br.readLine() ) != null) {
				Log.v("TEST","oneLine["+oneLine+"]");
				// Lines are told apart by length: under 2 characters are skipped, under 5 are the
				// hair type and trimmed of padding, and longer ones carry spots. "3  " sets type
				// 3, and "0|120,80,2" gives photo 0 one spot at (120,80) with count 2.
				if (oneLine.length() < 2) continue;
				if (oneLine.length() < 5 ) {	// HairSkinType정보인 경우
					hairSkinType = Integer.parseInt(oneLine.trim());
				} else {	// HairSpot Info 정보인 경우
					String [] strPicList;
					strPicList = oneLine.split("\\|"); 	// "|" 로 구분
	
					// The index is a position in picList, so the lines only make sense for the
					// same photos in the same listFiles order as when they were saved.
					int nWhichList = Integer.parseInt(strPicList[0]);
					HairPicEntry one = picList.get(nWhichList);
					// A photo's existing spots are replaced, not merged, by its saved line.
					if (one.hairSpots == null) one.hairSpots = new LinkedList<HairSpot>();
					else one.hairSpots.clear();
	
					int szLen = strPicList.length;
					for (int idx=1;idx < szLen;idx++) {
						String [] oneHair1;
						oneHair1 = strPicList[idx].split(",");
						one.hairSpots.add(new HairSpot(Integer.parseInt(oneHair1[0]), Integer.parseInt(oneHair1[1]), Integer.parseInt(oneHair1[2])));
					}
					one.hairSum = one.hairSpots.size();
					// The average and views are refreshed after every spot line; the count shown
					// is always the first photo's sum, matching page 0 shown in total mode.
					todayAvrHairCount = calcAverageHairCount();
					updateResultViews(sumHairCount(picList.get(0)), todayAvrHairCount, GetHairGradeString(hairSkinType));
				}
			}
			
			br.close();
		} catch (IOException ex) {
			// report exception
			System.err.println(ex);
		}			
	}
	
	/* 프레임 데이터 저장하기(임시) */
	private void saveHairCountTemp() {	
		try {
			String fileName = Constants.imagesPath+File.separator+"E12CountTemp.txt";
			// FileWriter without append overwrites the whole file, so it always holds only the
			// latest state.
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));

			// The two spaces pad the type line so a one-digit type such as "5" is at least 2
			// characters and is not skipped by the reader.
			String writeStr = hairSkinType+"  \n";
			bw.write(writeStr);

			Iterator<HairPicEntry> it = picList.iterator();
			int nCnt = 0;
			Log.v("TEST","E12 SetHairCountLastDataIfExist():mHairList.size():"+picList.size());
			while (it.hasNext()) {
				HairPicEntry one = it.next();
				Log.v("TEST","E12 SetHairCountLastDataIfExist():one.sum:"+one.hairSum+" one.hairList:"+(one.hairSpots!=null?one.hairSpots.size():one.hairSpots));
				if (one.hairSpots != null && one.hairSpots.size() > 0) {
					Iterator<HairSpot> hi = one.hairSpots.iterator();
					// nCnt is the photo's position in picList and grows for every entry, including
					// unmarked photos with no line, so indexes in the file can have gaps.
					writeStr = ""+nCnt;
					while (hi.hasNext()) {
						HairSpot spot = hi.next();
						writeStr += "|"+spot.posX+","+spot.posY+","+spot.hairCount;
						Log.v("TEST","writeStr:"+writeStr);
					}
					writeStr += "\n";
					bw.write(writeStr);
				}
				nCnt++;
			}
			bw.close();
		} catch (IOException ex) {
			// report
			System.err.println(ex);
			Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
		}
	}
	
	/* DB에 모발 정보 결과값 저장 */
	public void SaveHairDensityToTempDB() {
		// Fails with NumberFormatException if clientSeq is not numeric.
		int userId = Integer.parseInt(clientSeq);
		DbAdapter db;
		db = DbAdapter.getInstance(context);
		// Only the file name after the last '/' is stored; "/a/b/p1.jpg" becomes "p1.jpg", and a
		// null path stays null.
		int hairpath_index = currentPicFile == null ? -1 : currentPicFile.lastIndexOf("/");
		if (hairpath_index > -1) hairpath_index = hairpath_index + 1;
		String hair_filepath = currentPicFile;
		if (hairpath_index > -1) hair_filepath = hair_filepath.substring(hairpath_index);
		
		int hairtype_index = hairSkinLastPicFile == null ? -1 : hairSkinLastPicFile.lastIndexOf("/");
		if (hairtype_index > -1) hairtype_index = hairtype_index + 1;
		String hairtype_filepath = hairSkinLastPicFile;
		if (hairtype_index > -1) hairtype_filepath = hairtype_filepath.substring(hairtype_index);
	    
		Log.d("devuser", "mHairCountTodayAvr: " + todayAvrHairCount);
		Log.d("devuser", "mHairSkinType: " + hairSkinType);
		db.open();
		// Stores the current average, which is still -1 if no marks were made since the screen
		// opened.
		db.updateAnalysis2TempOneColumnOnly(userId, "ANALYSIS2_hairdensity",""+todayAvrHairCount);	// 모발밀도
		db.updateAnalysis2TempOneColumnOnly(userId, "ANALYSIS2_hairdensity_path",hair_filepath);
		// Type and type photo are written only when a hair type has been chosen, so earlier stored
		// values are kept otherwise.
		if (hairSkinType > -1) {		// 모발 종류를 선택한 경우에만 저장
			db.updateAnalysis2TempOneColumnOnly(userId, "ANALYSIS2_hairskin",""+hairSkinType);	// 모발종류
			db.updateAnalysis2TempOneColumnOnly(userId, "ANALYSIS2_hairskin_path",hairtype_filepath);
		}
		db.close();
		// The marks file is rewritten on every DB save, so the two always reflect the same state.
		saveHairCountTemp();
	}
	
	/* DB & File 데이터 저장 */
	public void DBFileAndTempToServer(String _diagType) {
		Log.v("TEST", "DBFileAndTempToServer.START()  _diagType:"+_diagType);
		
		DbAdapter db = DbAdapter.getInstance(context);
		db.open();
		CKBAnalysis2FileDataSet data = new CKBAnalysis2FileDataSet();
		
		// Existing file rows for this client and type are removed first, so repeated saves do not
		// pile up duplicates.
		db.deleteAnalysis2FileTempAll(-1, Integer.parseInt(clientSeq), ""+_diagType);
		data.setAnalysis2FileClientSeq(Integer.parseInt(clientSeq));
		// A Unix time in seconds, shared by every row this call adds.
		long diagDate1 = System.currentTimeMillis() / 1000;	// date 
		
		Iterator<HairPicEntry> it = picList.iterator();
		while (it.hasNext()) {
			HairPicEntry one = it.next();
			int nCount = sumHairCount(one);
			// Photos whose spot counts sum to 0 get no row; the same dataset object is refilled
			// for each photo before each add.
			if (nCount > 0) {
				data.setAnalysis2FileDate(diagDate1);
				data.setAnalysis2FileType(""+_diagType);
				data.setAnalysis2FileName(one.filePath);
				data.setAnalysis2FileValue(""+nCount);
				db.addAnalysis2FileTemp(data);
			}
		}		
		db.close();
	}
	
	// 저장 확인 다이얼로그 (저장하고 이동/저장하지 않고 이동)
	public void AskToSaveUserData() {
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        setTextTypeViewGroup(layout);
        TextView txt_dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView txt_contents = (TextView) dialog.findViewById(R.id.txt_contents);
        txt_contents.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));
        
        Button btn_accept = (Button)dialog.findViewById(R.id.btn_dialog_accept);
        Button btn_close = (Button)dialog.findViewById(R.id.btn_dialog_close);
        btn_accept.setText(getString(R.string.btnESaveAndMove1));
        btn_close.setText(getString(R.string.btnEMoveWithoutSave1));
        
		// The title is only set for exactly one of the two flags; other combinations keep the
		// layout's default title.
		if (moveToMain && !moveToBack) {
			txt_dialog_title.setText(getString(R.string.btnEMoveToMain1));
		} else if (!moveToMain && moveToBack) {
			txt_dialog_title.setText(getString(R.string.btnEMoveToBack1));
		}		
		
        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            	// With a negative sequence nothing is saved, but navigation below still happens.
            	if (Integer.parseInt(clientSeq) >= 0) {
					SaveHairDensityToTempDB();
            		SaveTempDBToReal(clientSeq);
            		DBFileAndTempToServer("2");		// 파일들은 저장되어 있음. 저장하고 이동으로 넘어올 경우, 아직 리얼데이터에 업데이트 전이므로 실제 데이터 파일 관련 삭제도 해줘야함
            		SaveTempDBFileToReal(clientSeq);
            		SaveUserDataAll(clientPath, clientSeq);
				}

            	// Back outside total mode goes to the picture screen and home goes to the main
            	// screen; any other flag combination only shows an error toast, and the screen is
            	// finished in every case.
            	if(!isTotalMode && !moveToMain && moveToBack) {
            		startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
 				} else if(moveToMain && !moveToBack) {
 					startActivity(new Intent(context, MainActivity.class));
				} else {	// other exception (not initialized, for error)
					Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}
            	dialog.dismiss();
            	finish();
              }
         });
        
        // Same navigation as the accept button but without any saving.
        dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
	              public void onClick(View v) {
	            	  
	            	if(!isTotalMode && !moveToMain && moveToBack) {
	            		startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
	 				} else if(moveToMain && !moveToBack) {
	 					startActivity(new Intent(context, MainActivity.class));
					} else {	// other exception (not initialized, for error)
						Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
					}
	            	dialog.dismiss();
	            	finish();
	            	
	              }
	         });
        // Cancel only closes the dialog and keeps the user on this screen.
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }
       });
    }

	/* Get HairSkinFileList */
	public boolean GetHeadSkinFileList() {
		// The directory comes from CreateTempDirectoryCheck for this client's sequence.
		String sdcard_path = CreateTempDirectoryCheck(Constants.clientPath, clientSeq, 1);  	// 해당 회원의 임시 사진 경로
		File file = new File(sdcard_path);
		// listFiles returns null when the path is not a readable directory; that case is treated
		// like an empty directory.
		File[] files = file.listFiles();

		if (files == null || files.length < 1) {
			AlertDialogSimple(context, getString(R.string.txtAlertAlert1), getString(R.string.txtAlertNoDiagnosisPicture1), getString(R.string.txtAlertConfirm));
			return false;
		}
		// 파일들의 이름을 가져와서 저장
		for (File one : files) {
			// Subdirectories are skipped, so picAmount can be 0 even when files is not empty.
			if (one.isFile()) {
				String oneName = one.getParent()+"/"+one.getName();
				picList.add(new HairPicEntry(oneName));
			}
		}
		currentPicIndex = 0;
		picAmount = picList.size();
		return true;
	}

	// Hair Spot Update 하는 내부 프라이빗 함수
	private void applyHairAction(boolean isNewPoint, boolean redrawOnly, boolean undoLast, boolean clearAll) {
		// Only the first true flag, checked in the order new, redraw, undo, clear, is handled; the
		// current page must already exist for the drawing calls.
		HairPicEntry oneHair = picList.get(currentPicIndex);
		
		if (isNewPoint) {		// 점 새로 찍은 경우
			int tHairCount = DrawAllCircle(oneHair);	// 해당 사진 모발 정보 전부 다 그려줌
			todayAvrHairCount = calcAverageHairCount();
			updateResultViews(tHairCount, todayAvrHairCount, null);
		} else if (redrawOnly) {	// 사진 새로 불려질 때 다시 그려줌
			int tHairCount = DrawAllCircle(oneHair);	// 해당 사진 모발 정보 전부 다 그려줌
			updateResultViews(tHairCount, todayAvrHairCount, null);
		} else if (undoLast) {	// undo 같은 경우
			// Undo and clear do nothing when the photo has no spots, leaving the views as they
			// are.
			if (oneHair.hairSpots != null && oneHair.hairSpots.size() > 0) {
				oneHair.hairSpots.removeLast();
				int tHairCount = DrawAllCircle(oneHair);	// 해당 사진 모발 정보 전부 다 그려줌
				todayAvrHairCount = calcAverageHairCount();
				Log.d("TEST", "tHairCount: " + tHairCount);
				Log.d("TEST", "mHairCountTodayAvr: " + todayAvrHairCount);
				updateResultViews(tHairCount, todayAvrHairCount, null);
			}
		} else if (clearAll) {	// 전부 지우는 경우
			if (oneHair.hairSpots != null && oneHair.hairSpots.size() > 0) {
				oneHair.hairSpots.clear();
				// Clear draws the plain photo and reports a count of 0, while the average is
				// recomputed without this photo.
				DrawPicOnly(oneHair.filePath); 		// 불러온 사진만 보여줌
				todayAvrHairCount = calcAverageHairCount();
				int tHairCount = 0;
				Log.d("TEST", "tHairCount: " + tHairCount);
				Log.d("TEST", "mHairCountTodayAvr: " + todayAvrHairCount);
				updateResultViews(tHairCount, todayAvrHairCount, null);
			}
		}
	}
	
	// 선택한 버튼에 따른 현재 카운트 설정
	public void SetHairCount(int nCount) {
        // Every button is first reset to its normal selector, then only the chosen one gets its
        // selected image; nCount must be 1 to 4, which is all the callers here pass.
        Button [] mBtn = new Button[4];
        int [] mBtnId = {R.id.btn_hair1,R.id.btn_hair2,R.id.btn_hair3,R.id.btn_hair4};
        int [] mRsc = {R.drawable.selector_hairskin_one,R.drawable.selector_hairskin_two,R.drawable.selector_hairskin_three,R.drawable.selector_hairskin_four};
        int [] mRsc2 = {R.drawable.btn_hair1_s,R.drawable.btn_hair2_s,R.drawable.btn_hair3_s,R.drawable.btn_hair4_s};
		
        for (int idx = 0; idx < 4; idx++) {
        	mBtn[idx] = (Button) findViewById(mBtnId[idx]);
        	mBtn[idx].setBackgroundResource(mRsc[idx]);
        }
        mBtn[nCount-1].setBackgroundResource(mRsc2[nCount-1]);
        
        hairCountSelected = nCount;
	}
	
	public String GetHairGradeString(int tCount) {
		String resultStr = null;
	    
		// A negative type means none chosen and returns null, which updateResultViews ignores.
		if (tCount < 0) return resultStr;
		
		// Each grade covers 8 values: 0 to 7 use txtlevel11, 8 to 15 txtlevel12, up to 56 to 63
		// for txtlevel18; 20 gives 2 and txtlevel13, and 64 or more falls back to txtlevel11.
		switch (tCount / 8) {	// 8 단위로 등급 구분
    		case 1 : resultStr = getString(R.string.txtlevel12); break;
    		case 2 : resultStr = getString(R.string.txtlevel13); break;
    		case 3 : resultStr = getString(R.string.txtlevel14); break;
    		case 4 : resultStr = getString(R.string.txtlevel15); break;
    		case 5 : resultStr = getString(R.string.txtlevel16); break;
    		case 6 : resultStr = getString(R.string.txtlevel17); break;
    		case 7 : resultStr = getString(R.string.txtlevel18); break;
    		default : resultStr = getString(R.string.txtlevel11); break;
    	}
		
		return resultStr;
	}
	
	/* Show Loading Dialog */
	public void showLoadingDialog() {
		// Nothing is shown once the activity is finishing; otherwise an existing dialog is reused.
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.ic_loading_n1);
				imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));

				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(imageView);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setCancelable(false);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}

			loadingDialog.show();
		}
	}
	
	/* Hide Loading Dialog */
	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/* 현재 페이지의 이미지뷰에 해당 사진의 원들을 모두 찍어줌 */
	private int DrawAllCircle(HairPicEntry oneHair) {
		// The page for currentPicIndex must be instantiated, since its view is found by its
		// position tag.
		View view = picPager.findViewWithTag(currentPicIndex);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_pager_pic1);
		return drawAllCircles(oneHair, imageView);
	}
	
	/* Mode에 따른 실제 보여질 원들을 찍어주는 함수 */
	private int drawAllCircles(HairPicEntry oneHair, ImageView imageView) {	// 해당 사진이 가진 정보를 전부 반영하는 함수 (전부 Draw하는 함수. 개수도 전부 카운트해서 리턴)
		Log.v("TEST"," DiagnosisE12.DrawAllCircle.pic:"+imageView);
		// The photo is decoded fresh each time so removed spots disappear, and it is copied
		// mutable because a Canvas can only draw on a mutable bitmap.
		Bitmap oBitmap = BitmapFactory.decodeFile(oneHair.filePath);
		oBitmap = oBitmap.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(oBitmap);
		int tHairCount = 0;
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);        
		if (oneHair.hairSpots != null && oneHair.hairSpots.size() >= 1) {
			Iterator<HairSpot> hi = oneHair.hairSpots.iterator();
			
			Log.v("TEST"," DiagnosisE12.DrawAllCircle() oneHair.hairList:"+oneHair.hairSpots.size());
			// 알 수 없는 카운트 값이면 이전 점의 색을 그대로 사용
			int mBasicColor = Color.RED;
			while (hi.hasNext()) {
				HairSpot hairSpot = hi.next();
				Log.v("TEST"," DiagnosisE12.DrawAllCircle() in whileloop1:x:"+hairSpot.posX+" y:"+hairSpot.posY+" hairCount:"+hairSpot.hairCount);
				int posX = hairSpot.posX;
				int posY = hairSpot.posY;
				int numberR = 10;		// 화면 연출을 위해 서클 크기 조정
				switch(hairSpot.hairCount) {
				case 1 : mBasicColor = Color.RED; break;
				case 2 : mBasicColor = Color.BLUE; break;
				case 3 : mBasicColor = Color.GREEN; break;
				case 4 : mBasicColor = Color.MAGENTA; break;
				}
				
	            paint.setColor(mBasicColor);
	            canvas.drawCircle(posX, posY, numberR, paint);
	            paint.setColor(Color.WHITE);
	            paint.setTextSize(14f);
	            // Offsets the digit by about half the radius so it sits roughly centred in the
	            // 10-pixel circle.
	            canvas.drawText(""+hairSpot.hairCount, posX-numberR/2+1, posY+numberR/2, paint);
	            
	            tHairCount += hairSpot.hairCount;
			}
			// So to see the total hair count
			Paint textPaint = new Paint();
			textPaint.setColor(Color.BLACK);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setAntiAlias(true);
			textPaint.setStrokeWidth(2);
			textPaint.setTextSize(24f);
			paint.setTextSize(24f);
			// The total is drawn twice at (590, 440) in the 640x480 bitmap: a black outline first,
			// then the fill in white, the color paint was last set to.
			canvas.drawText(""+tHairCount, 590, 440, textPaint);
			canvas.drawText(""+tHairCount, 590, 440, paint);
		}

		// Set canvas to imageview
		imageView.setImageBitmap(oBitmap);
		
		// Returns 0 and shows the plain photo when the entry has no spots.
		return tHairCount;
	}
	
	/* Single tap listener */
	public class GestureTapListener extends GestureDetector.SimpleOnGestureListener {	//  한 버튼을 눌렀을 때, select한 모발 굵기별 입력 카운트도 증가
		@Override
		public boolean onSingleTapUp(MotionEvent event) {		
			float xCoord = event.getX();
			float yCoord = event.getY();
			int imgWidth = pagerLayoutParams.width;
			int imgHeight = pagerLayoutParams.height;
			
			// Maps view pixels to the 640x480 bitmap; with a layout width of 1280, a tap at x=640
			// becomes 320. The layout params must hold real pixel sizes for this to land on the
			// bitmap.
			xCoord = (xCoord*640f)/imgWidth;
			yCoord = (yCoord*480f)/imgHeight;

			Log.v("TEST","DiagnosisE12 onSingleTapUp x:"+xCoord+" y:"+yCoord);
			HairPicEntry oneHair = picList.get(currentPicIndex);
			if (oneHair.hairSpots == null) oneHair.hairSpots = new LinkedList<HairSpot>();
			
			// The spot takes the currently selected count, and applyHairAction redraws this page
			// and recomputes the average.
			oneHair.hairSpots.add(new HairSpot((int)xCoord, (int)yCoord, hairCountSelected));
			applyHairAction(true,false,false,false);

			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (v.getId()) {	// Click Event
			case R.id.btn_head_hair1:			// 모발 체크 버튼
			case R.id.btn_head_headskinhole1:
			case R.id.btn_head_headskinhard1:
			case R.id.btn_head_sensitive1:
			case R.id.btn_head_talmo1:
				// PREVENT_MORE_CLICK is set here and not cleared in this class, so only the first
				// menu click saves and navigates.
				if (PREVENT_MORE_CLICK)	return;
				else PREVENT_MORE_CLICK = true;
				
				SaveHairDensityToTempDB();
				DBFileAndTempToServer("2");							// hairDensity
				GotoActivityByButton(headMenuStates, viewID);
				break;
			
			case R.id.btn_to_back:  	// 이전 으로 버튼 클릭
				// Back outside total mode with a valid sequence saves before leaving; a negative
				// sequence or total mode goes back without saving and passes the mode on.
				moveToMain = false; moveToBack = true;
				if (Integer.parseInt(clientSeq) < 0) {
					Intent intentBack = new Intent(context, DiagnosisTakePictureActivity.class);
					intentBack.putExtra("isTotal", isTotalMode);
					startActivity(intentBack);
					finish();
				} else if (!isTotalMode) {
					SaveHairDensityToTempDB();
					DBFileAndTempToServer("2");							// hairDensity
					startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
					finish();
				} else {
					Intent intentBack = new Intent(context, DiagnosisTakePictureActivity.class);
					intentBack.putExtra("isTotal", isTotalMode);
					startActivity(intentBack);
					finish();
				}
				
				break;
			case R.id.btn_head_result1:			// '결과보기' 버튼: 결과창으로 이동
				// Results can only be opened in total mode.
				if (!isTotalMode) return;
				if (PREVENT_MORE_CLICK)	return;
				else PREVENT_MORE_CLICK = true;

				SaveHairDensityToTempDB();
				DBFileAndTempToServer("2");							// hairDensity
				startActivity(new Intent(context, ResultActivity.class).putExtra("fromE1_E6", true));
				finish();
				break;
			case R.id.btn_to_main:  	// 홈 버튼
				// Home only reacts for a valid sequence outside total mode, and then asks whether
				// to save first.
				if (Integer.parseInt(clientSeq) >= 0 && !isTotalMode) {
					moveToMain = true; moveToBack = false;
					if (Integer.parseInt(clientSeq) < 0) {  // 모든 검사를 하지 않고 종료했을 때(개별검사, 전체검사 중)
						Log.v("TEST", "CKBDiagnosisE12Activity.java btnToMain Click: mUserID["+clientSeq+"] < 0");	
						Intent intentMain = new Intent(context, MainActivity.class);
						startActivity(intentMain);
						finish();
				 	} else {
						AskToSaveUserData();
					}
				}
				break;
			case R.id.btn_compareSample:
				Intent TempIntent = new Intent(context,DiagnosisSampleSelectActivity.class);
				TempIntent.putExtra("DIAG", 1);
				// Request code 21 is the one onActivityResult checks for the sample choice.
				startActivityForResult(TempIntent,21);
				break;
			case R.id.btn_hair1 :	SetHairCount(1); break;	// 모발 굵기 선택
			case R.id.btn_hair2 :	SetHairCount(2); break;
			case R.id.btn_hair3 :	SetHairCount(3); break;
			case R.id.btn_hair4 :	SetHairCount(4); break;
			
			case R.id.btn_hair_back1 :			// back버튼
				Back1HairCount();
				break;
			case R.id.btn_hair_clearall1 :		// clear all버튼
				ClearAllHairCount();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
   	 // Only a successful return from the sample screen with request code 21 is handled.
   	 if (requestCode == 21 && RESULT_OK == resultCode) {	// diagnosisHairSkinsampleSelectActivity() Call
    		int hairSkinTypeTemp = data.getIntExtra("hairSkinType", -1);		// 모발 종류 값을 받아옴
    		boolean isMoveToMain = data.getBooleanExtra("toMain", false);
    		if (hairSkinTypeTemp > -1) {	// 모발 종류를 선택하고 넘어옴
				hairSkinType = hairSkinTypeTemp;
				// Refreshes with the current photo's sum and the stored average, so only the grade
				// text really changes.
				updateResultViews(sumHairCount(picList.get(currentPicIndex)), todayAvrHairCount, GetHairGradeString(hairSkinType));
			} else {	// Hair skin type not exists (-1)
				hairSkinType = -1;
				resultTypeView.setText("");
			}

			// The main-screen move happens after the type is applied, whatever type came back.
			if (isMoveToMain) {
				Intent intentMain = new Intent(context, MainActivity.class);
				startActivity(intentMain);
				finish();
			}
		}
	}
}
