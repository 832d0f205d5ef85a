/*
 * Shows a live camera stream received over a socket, saves the stills the camera sends into a
 * folder for the current client, and pages through those stills so hairs can be counted on each
 * one, either by a native auto-counter or by tapping points. DataInputThread reads frame headers
 * and payloads from ClientSocket's input stream. It writes stills to disk and posts their paths to
 * msgHandler, which rebuilds picList. It queues live frames in liveFrameQueue, which
 * LiveImageThread moves into sendQueue and draws through liveView. Every point edit ends in
 * updateHairCount, which redraws the current page from its file, recomputes the average over all
 * pictures and refreshes the result texts through showHairResults. onResume connects and starts
 * both threads; onPause stops the live stream, disconnects and then interrupts the threads.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.Bankheader;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.handler.CalculateValue;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.ChangeResolutionDialogActivity;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;
import com.dratavo.jniimagepro.JNIImageProCW;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;

// 전문가용 탈모 카운팅 분석실 layout: activity_diagnosis_expert_auto_hairskin.xml
public class DiagnosisExpertHairAutoCountingActivity extends BaseActivity {	
	//------------------------------------------------------------------------------------
	// Variables
	//------------------------------------------------------------------------------------
	public Context context = null;
    /**
     * One entry per image file in the client folder, in the order msgHandler rebuilt it; a pager
     * position is always an index into this list.
     */
    public LinkedList<HairPic> picList = null;
    /**
     * Index of the shown page in picList; setupPager sets it to 0 and onPageSelected keeps it in
     * step with the pager.
     */
    public int currentPage = -1;
    public int picAmount = 0;
    public int initialMode = 2;
    /**
     * Lets instantiateItem draw the circles of page 0 a single time, when that page is first
     * built.
     */
    public boolean isFirstPage  = true;
    public boolean[] flags = {false, false, false, false, false, false} ;
    public ProgressBarView progressBar = null;    
    public boolean isPaused = false;
    public boolean isLayoutReady = false;
    /**
     * Grade value from the intent, the sample screen or the temp file; -1 means no grade, and
     * GetHairGradeString turns other values into a label.
     */
    public int hairSkinType = -1;
    public String lastPicFileStr = null;
    public String pendingPicFile = null;
    public TextView hairCountText = null;
    public TextView avrCountText = null;
    public TextView resultTypeText = null;
    public TextView resultAvr4TimeText;
    /**
     * Last value from computeAverageHairCount; stays -1 until a count is first recalculated.
     */
    public int hairAverage;
    /**
     * When true a tap adds a new point; when false a tap selects an existing point.
     */
    public boolean isManualMode = false;
    public ViewPager pager;
    public HairPagerAdapter pagerAdapter;
    public GestureDetector gestureDetector;
    /**
     * Read once in setupPager; its width and height are used as the displayed image size when
     * touch and result coordinates are scaled.
     */
    public LinearLayout.LayoutParams pagerLayoutParams;
    public CameraAPI cameraAPI;

    public DermoBellaHFileNameHandler fileNameHandler = null;
    /**
     * The client sequence as a string; onInit parses it back to pick the file-name init mode, and
     * it names the client folder for stills.
     */
    public String client2Sequence;
    /**
     * Frame type of the previous live frame, updated even for dropped frames, so the queue filter
     * knows whether the last frame was type 0.
     */
    public int lastFrameType = -1;

    public Thread dataInputThread;
    public LiveView liveView;
    public Thread liveImageThread;
    /**
     * liveFrameQueue size from which the data thread starts dropping non-zero frame types.
     */
    public int queueMinSize = 5;
    /**
     * liveFrameQueue size from which LiveImageThread passes only type-0 frames on to sendQueue.
     */
    public int queueMaxSize = 20;
    /**
     * Last extend_data sent as message 5, so the battery message goes out only when that value
     * changes.
     */
    public int frameTypeFlag = -1;
    public LinearLayout streamingLayout;
    public int prevState;
    public int prevIndex;
    /**
     * Reset to false on every loop pass; set true in the data thread's finally when captureMode
     * was 1, which adds the resolution extra to the wifi helper screen.
     */
    public boolean differentResolution;

    public WifiConnectedStatus wifiStatus;

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_expert_auto_hairskin;
	}

	@Override
	public void onInit() {
		// Stored so anonymous listeners, tasks and inner classes can reach the activity as a
		// Context.
		context = DiagnosisExpertHairAutoCountingActivity.this;

		// The sequence is kept as a string because it is later joined into folder paths; the sign
		// check below parses it again.
		client2Sequence = "" + getClient2Sequence();
		hairCountText = (TextView) findViewById(R.id.txt_hair_result1);
		avrCountText = (TextView) findViewById(R.id.txt_hair_result_avr1);
		resultAvr4TimeText = (TextView) findViewById(R.id.txt_hair_result_avr4time);
		resultTypeText = (TextView) findViewById(R.id.txt_hair_result_type1);
		progressBar = (ProgressBarView) findViewById(R.id.progress1);
		// Progress starts at 0 until showHairResults has an average above zero.
		progressBar.setOption(true);
		progressBar.setProgress(0);
		prevState = -1;
		prevIndex = -1;
		hairAverage = -1;
		// 넘어온 데이터가 있다면 받아냅니다.
		hairSkinType = getIntent().getIntExtra("hairSkinType", -1);
		// The last picture path is read only when a grade was passed in.
		if (hairSkinType > -1) {
			lastPicFileStr = getIntent().getStringExtra("hairSkinLastPicFileStr");
		}
		Log.d("tester", "mHairSkinType: " + hairSkinType);
		Log.d("TEST", "========== 첫 텍스트 값 출력 ==========");
		// Counts of -1 blank the count and average texts, so at start only the grade label can
		// show.
		showHairResults(-1, -1, GetHairGradeString(hairSkinType));
		// 파일설정
		picList = new LinkedList<DiagnosisExpertHairAutoCountingActivity.HairPic>();

        // Pager 설정
        setupPager();
        
        cameraAPI = new CameraAPI(this);
        fileNameHandler = DermoBellaHFileNameHandler.getInstance(context);

        // A negative sequence picks the quick init of the file-name handler; zero or more picks
        // the normal init.
        if(Integer.parseInt(client2Sequence) < 0) {
        	fileNameHandler.setQuickInit();
        } else {
        	fileNameHandler.setInit();
        }
        
		streamingLayout = (LinearLayout) findViewById(R.id.layout_streaming);
		// Tapping the live view area sends a single-focus command; it runs in an AsyncTask because
		// ClientSocket does network I/O.
		streamingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<Object, Object, Object>() {
					@Override
					protected Object doInBackground(Object... params) {
						return ClientSocket.sendCommandSingleFocusControl();
					}
				}.execute();
			}
		});

		// Sizing of the live view waits for layout; see initLiveView.
		initLiveView();
		// Clearing this flag makes a failed connect in onResume or connectToCamera open the wifi
		// helper screen.
		PreferenceHandler.setBoolPreferences(context, "TEMP_WIFI_AUTO", false);
		//--------------------------------------------------------
		// Wifi 연결상태 확인
		wifiStatus = WifiConnectedStatus.getInstance(context);
	}
	//------------------------------------------------------------------------------------
	// Pager등을 설정합니다.
	//------------------------------------------------------------------------------------
	private void setupPager() {
		// Set to 0 even before any picture exists; handlers that use picList.get(currentPage) need
		// at least one picture.
		currentPage = 0;
		gestureDetector = new GestureDetector(context, new TapGestureListener());
		pager = (ViewPager) findViewById(R.id.pager_pic1);
		pagerLayoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
		pagerAdapter = new HairPagerAdapter(context);
		pager.setAdapter(pagerAdapter);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// The buttons are reset before currentPage changes, and currentPage must change before
			// updateHairCount, which reads picList.get(currentPage); the redraw-only path keeps
			// the cached average.
			@Override
			public void onPageSelected(int position) {
				// 현재 순서를 선택한다.
				Log.v("TEST", "onPageSelected:position:" + position);
				enableAnalyzeButton();
				resetManualButton();
				currentPage = position;
				updateHairCount(false, true, false, false);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void setPagerTouchListener(View v) {
		// Every touch goes to the gesture detector and the listener returns true, so the image
		// view gets the full down and up sequence the detector needs for onSingleTapUp.
		v.setOnTouchListener(new View.OnTouchListener() {
    		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}	
    /**
     * Turns a tap on the picture into a selection or a new point in picture coordinates, then
     * redraws through updateHairCount.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	float x = e.getX();
        	float y = e.getY();
        	
        	// Scales view coordinates to the 640x480 picture; a view 320 wide tapped at x 160
        	// gives x 160*640/320 = 320.
        	int width = pagerLayoutParams.width;
        	int height = pagerLayoutParams.height;
        	// 디코딩된 이미지(640x480) 기준 좌표로 변환한다.
        	x = (x * 640.0F) / width;
        	y = (y * 480.0F) / height;
        	
        	HairPic tempPic = picList.get(currentPage);
        	if (!isManualMode) {
        		// Picks the first point in list order whose centre lies within 15 picture pixels
        		// of the tap.
        		int selIndex = -1; // 반경 15 이내에 있는 첫 점을 선택한다.
        		for (int ii = 0; ii < tempPic.hairs.size(); ii++) {
        			HairPoint tempCirlce = tempPic.hairs.get(ii);
        			if(calcDistance((int)x, (int)y, tempCirlce.posX, tempCirlce.posY) <= 15) {
        				tempCirlce.selected = true;
        				selIndex = ii;
        				break;
        			}
        		}
        		// Other points are deselected only when a point was hit; a tap on empty space
        		// changes nothing and redraws nothing.
        		if (selIndex > -1) {
        			for (int ii = 0; ii < tempPic.hairs.size(); ii++) {
        				if (ii == selIndex) {
        					continue;	
        				}
        				HairPoint tempCirlce = tempPic.hairs.get(ii);
        				tempCirlce.selected = false;
        			}
        			updateHairCount(true, false, false, false);
        		}
        		// Returning false leaves the event to any other handling; the touch listener has
        		// already consumed the touch.
        		return false;
        	}
        	// manual mode
        	// 다른 점들은 선택 취소로 한다.
        	if(tempPic.hairs == null) {
        		tempPic.hairs = new LinkedList<DiagnosisExpertHairAutoCountingActivity.HairPoint>();
        	}
        	// Only the new point stays selected, so the up and down buttons act on it right after
        	// it is placed.
        	for (int ii = 0; ii < tempPic.hairs.size(); ii++) {
        		tempPic.hairs.get(ii).selected = false;
        	}        	
            // A manual point starts with count 1 and is appended at the end of the list.
            tempPic.hairs.add(new HairPoint((int) x, (int) y, 1, true));

            updateHairCount(true, false, false, false);
	        return false;
        }
    }
	/**
	 * Euclidean distance; from (0,0) to (9,12) it is sqrt(81+144) = 15, which still counts as a
	 * hit at the 15 limit.
	 */
	private float calcDistance(int x1, int y1, int x2, int y2) {
		return (float) Math.sqrt((Math.pow((x2-x1), 2) + Math.pow((y2 - y1), 2))); //sqrt(x2-x1)2 + (y2-y1)2
	}

	//------------------------------------------------------------------------------------
	// 사진 한 장과 그 위의 점 목록을 담습니다.
	//------------------------------------------------------------------------------------
    public class HairPic {
    	/**
    	 * Absolute path of the image file; msgHandler matches existing entries by this path to
    	 * keep their points when the list is rebuilt.
    	 */
    	public String picPath;
    	/**
    	 * Set only in loadHairCountTempFile, as the number of points rather than the sum of their
    	 * counts.
    	 */
    	public int hairCount = 0;
    	public LinkedList<HairPoint> hairs;
    	public HairPic(String path) {
    		picPath = path;
    		hairs = new LinkedList<DiagnosisExpertHairAutoCountingActivity.HairPoint>(); //관련 모양을 저장합니다.
    	}
    }
    public class HairPoint {
    	/**
    	 * Position in 640x480 picture coordinates, the space the tap code and drawAllCircles both
    	 * use.
    	 */
    	public int posX;
    	public int posY;
    	/**
    	 * Number of hairs this point stands for; the up and down buttons keep it between 1 and 9,
    	 * auto results can hold any value.
    	 */
    	public int count;
    	public boolean selected;
    	public HairPoint(int x, int y, int hairCount, boolean selected) {
    		this.posX = x;
    		this.posY = y;
    		this.count = hairCount;
    		this.selected = selected;
    	}
    }
	//------------------------------------------------------------------------------------
	// Pager adapter를 구성합니다.
	//------------------------------------------------------------------------------------
    public class HairPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public HairPagerAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }
        @Override
        public int getCount() {
            // 사진의 개수를 반환한다.
            return picList.size();
        }
        @Override
        public Object instantiateItem(View pager, int position) {
            // 해당 위치에 뿌려줄 사진을 제작한다.
        	Log.v("TEST", " E12.instantiateItem() position:" + position);
            // Inflated without a parent; the view is added to the pager below.
            View view = inflater.inflate(R.layout.layout_pager_pic1, null);
            view.setTag(position);
            
            ImageView imgView = (ImageView) view.findViewById(R.id.img_pager_pic1);
        	// Pages other than the first-built page 0 show the plain image until a point edit or
        	// page selection redraws them.
        	Bitmap tempBmp = BitmapFactory.decodeFile(picList.get(position).picPath);
        	imgView.setImageBitmap(tempBmp);
        	
        	setPagerTouchListener(imgView);            
        	
            // 최초 한번은 기본적으로 그려내준다.
        	if (position == 0 && isFirstPage) {
        		// The flag is cleared first so page 0 draws its circles only once, even when the
        		// pager builds that page again.
        		isFirstPage = false;
        		drawAllCircles(picList.get(0), imgView);
        	}
        	// 뷰를 추가한다.
            ((ViewPager) pager).addView(view, 0);
            // The index passed to addView does not decide the page order; the pager places the
            // view by its item position.
            return view;
        }
        
        @Override
        public void destroyItem(View pager, int position, Object view) {
            // 해당 위치에 뷰를 제거한다.
            ((ViewPager) pager).removeView((View) view);
        }
        
        @Override
        public void startUpdate(View view) {
        }
        
        @Override
        public boolean isViewFromObject(View pager, Object obj) {
            // instantiateItem returns the page view itself, so identity is the test.
            return pager == obj;
        }
        
        @Override
        public void finishUpdate(View view) {}
        @Override
        public void restoreState(Parcelable p, ClassLoader c) {}
        @Override
        public Parcelable saveState() { return null; }
    }
	//------------------------------------------------------------------------------------
	// 분석 버튼을 다시 활성화합니다.
	//------------------------------------------------------------------------------------
	private void enableAnalyzeButton() {
    	// The analyze button is disabled while PicCountTask runs; this makes it usable again on
    	// page change, manual mode and clear.
    	Button btnHairAnalyze = (Button) findViewById(R.id.btn_hair_auto);
    	btnHairAnalyze.setBackgroundResource(R.drawable.btn_diagnosis_analyze_n);
    	btnHairAnalyze.setEnabled(true);
	}
	//------------------------------------------------------------------------------------
	// Manual button의 상태를 원복합니다.
	//------------------------------------------------------------------------------------
	private void resetManualButton() {
		// Restores the normal manual button background and clears isManualMode together, so the
		// button and the mode stay in step.
		Button btn = (Button) findViewById(R.id.btn_hair_manual);
		btn.setBackgroundResource(R.drawable.btn_hair1_n);
		isManualMode = false;
	}
	//------------------------------------------------------------------------------------
	// Click 이벤트들을 정의한다.
	//------------------------------------------------------------------------------------ 
	public void onClick(View v) {
		// Handles the screen's buttons by view id; the point buttons act only when currentPage is
		// above -1 and always end in a redraw and average update.
		int id = v.getId();
		switch (id) {
		case R.id.btn_to_main:
			startActivity(new Intent(context, MainActivity.class));
			finish();
			break;
		case R.id.btn_to_back:
			startActivity(new Intent(context, DiagnosisSelectProgramActivity.class));
			finish();
			break;
		case R.id.btn_compareSample:
			Intent tIntent = new Intent (context, DiagnosisSampleSelectActivity.class);
			tIntent.putExtra("DIAG", 7);
			// Request code 21 is the one onActivityResult checks for the chosen grade.
			startActivityForResult(tIntent, 21);
			break;
		case R.id.btn_hair_auto:
			// The results panel is shown before counting so the counts have a place to appear.
			findViewById(R.id.layout_diagnosis).setVisibility(View.VISIBLE);
			// The analyze button stays disabled until a page change, manual mode or clear-all
			// enables it again, which blocks a second count of the same page.
			if(currentPage > -1){
				isManualMode = false;
				v.setBackgroundResource(R.drawable.btn_diagnosis_analyze_p);
				v.setEnabled(false);
				resetManualButton();
				new PicCountTask().execute();
			}
			break;
		case R.id.btn_hair_manual:
			// Each press toggles the mode; entering manual mode deselects every point on the
			// current page.
			isManualMode = !isManualMode;
			if (isManualMode) {
				enableAnalyzeButton();
				v.setBackgroundResource(R.drawable.btn_hair4_s);
				// 선택 flag를 끈다
				if(currentPage > -1) {
					HairPic tempPic = picList.get(currentPage);
					Iterator<HairPoint> iter = tempPic.hairs.iterator();
					while(iter.hasNext()) {
						iter.next().selected = false;
					}
				}
			} else {
				v.setBackgroundResource(R.drawable.btn_hair1_n);
			}
			break;
		case R.id.btn_hair_up:
			// Raises the first selected point whose count is below 9; a point already at 9 is left
			// as is, and the screen is redrawn either way.
			if(currentPage > -1){
				HairPic tempPic = picList.get(currentPage);
				Iterator<HairPoint> iter = tempPic.hairs.iterator();
				while(iter.hasNext()) {
					HairPoint tempPoint = iter.next();
					if (tempPoint.selected) {
						if (tempPoint.count < 9) {
							tempPoint.count++;
							break;
						}
					}
				}
				updateHairCount(true, false, false, false);
			}
			break;
		case R.id.btn_hair_down:
			// Lowers the first selected point whose count is above 1, so a count never drops below
			// 1 from this button.
			if(currentPage > -1){
				HairPic tempPic = picList.get(currentPage);
				Iterator<HairPoint> iter = tempPic.hairs.iterator();
				while(iter.hasNext()) {
					HairPoint tempPoint = iter.next();
					if (tempPoint.selected) {
						if (tempPoint.count > 1) {
							tempPoint.count--;
							break;
						}
					}
				}
				updateHairCount(true, false, false, false);
			}
			break;
		case R.id.btn_hair_back1:
			// 선택된 점을 지운다.
			if(currentPage > -1){
				// Removes the first selected point; with no selection depth ends at the list size
				// and becomes -1, so nothing is removed but the screen is still redrawn.
				HairPic tempPic = picList.get(currentPage);
				int depth = 0;
				while (depth < tempPic.hairs.size()) {
					HairPoint tempPoint = tempPic.hairs.get(depth);
					if(tempPoint.selected) {
						break;
					}
					depth++;
				}
				// 선택된 점이 없으면 -1
				if (depth >= tempPic.hairs.size()) {
					depth = -1;
				}
				// 발견 했다면 지운다.
				if (depth > -1) {
					tempPic.hairs.remove(depth);
				}
				updateHairCount(true, false, false, false);
			}
			break;
		case R.id.btn_hair_clearall1:
			// Clearing also re-enables analysis and leaves manual mode, so the user can start
			// counting afresh.
			enableAnalyzeButton();
			resetManualButton();
			ClearAllHairCount();
			break;
		}
	}
	
	
	//------------------------------------------------------------------------------------
	// Wifi 설정 dialog를 보여줍니다.
	//------------------------------------------------------------------------------------
	private void showWifiNotConnectedDialog() {
		// The dialog is created on first use and reused afterwards; the accept button only closes
		// it.
		final LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
		if(basicDialog == null) {
			basicDialog = new Dialog(context);
			basicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			basicDialog.setContentView(linear);
			basicDialog.setCanceledOnTouchOutside(false);
			basicDialog.getWindow().setGravity(Gravity.CENTER);			
		}
		basicDialog.show();
		setTextTypeViewGroup(linear);
		TextView txt = (TextView) basicDialog.findViewById(R.id.txt_dialog_title);
		txt.setText(getResources().getString(R.string.msgtitalert));
		txt = (TextView) basicDialog.findViewById(R.id.txt_contents);
		txt.setText(getString(R.string.wifi_is_not));
		View ok = basicDialog.findViewById(R.id.btn_dialog_accept);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				basicDialog.dismiss();
			}
		});
	}

	//------------------------------------------------------------------------------------
	// 네트워크 상태 경고 dialog를 보여줍니다.
	//------------------------------------------------------------------------------------
	private void showNetworkWarningDialog() {
		// Simple close-only alert built anew on each call.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setTitle("Warning");
		builder.setMessage("Please network state...");
		builder.show();
	}
	
	
	@Override
	public int getButtonIdforLogo() {
		// Supplies BaseActivity with the id of the logo button.
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		// Supplies BaseActivity with the id of the root layout for text styling.
		return R.id.layout_diagnosis_expert_auto_hairskin;
	}
	
    /**
     * Runs the native auto-counter on the current page's file off the UI thread, then replaces
     * that page's points with the result and redraws.
     */
    public class PicCountTask extends AsyncTask<Void, Void, Integer[]> {
		@Override
		protected Integer[] doInBackground(Void... params) {
			JNIImageProCW jni = new JNIImageProCW();
			
			HairPic tempPic = picList.get(currentPage);
			// Result is a flat int array of x, y and count triples in picture coordinates.
			int[] tempPoint = jni.nAutoHairCount2Jni(tempPic.picPath);
			// Boxed into Integer[] because that is the AsyncTask result type.
			Integer[] tempIntegerPoint = new Integer[tempPoint.length];
			for (int index = 0; index < tempPoint.length; ++index){
				tempIntegerPoint[index] = Integer.valueOf(tempPoint[index]);
			}
			return tempIntegerPoint;
		}

		@Override
		public void onPostExecute(Integer[] result) {
            int x, y, hairCount;
            // Reads currentPage again when the result arrives; old points are cleared so auto
            // counting replaces earlier points instead of adding to them.
            HairPic countedPic = picList.get(currentPage);
            if (countedPic.hairs != null) {
            	countedPic.hairs.clear();
            }
			// 결과는 x, y, 개수 세 값씩 이어져 있다.
			for (int index = 0; index < result.length;){
				// Expects the length to be a multiple of three; [100,200,2,300,150,1] gives two
				// points, (100,200) counting 2 and (300,150) counting 1, for a total of 3.
				x = result[index++];
				y = result[index++];
				hairCount = result[index++];
				Log.v("COUNTING", x + "_" + y + "_" + hairCount);
                int width = pagerLayoutParams.width;
                int height = pagerLayoutParams.height;
                Log.v("TEST", "mPagerParam width:" + width);
                Log.v("TEST", "mPagerParam height:" + height);
                Log.v("TEST", "DiagnosisE12 onSingleTapUp x:" + x + " y:" + y);
                HairPic tempPic = picList.get(currentPage);
                if (tempPic.hairs == null) {
                	tempPic.hairs = new LinkedList<DiagnosisExpertHairAutoCountingActivity.HairPoint>();
                }
                // Auto points start unselected, so the up and down buttons do nothing until one is
                // tapped.
                tempPic.hairs.add(new HairPoint(x, y, hairCount, false));
                
                // Redraws after every point; the redraw after the last point is what stays on
                // screen, along with the new average.
                updateHairCount(true, false, false, false);
			}
            // The loading dialog is closed only after all points are added.
            hideLoadingDialog();
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			// Loading dialog covers the screen while the native count runs.
			showLoadingDialog();
			super.onPreExecute();
		}
    }
	
	//------------------------------------------------------------------------------------
	// 현재 페이지의 모든 점을 지운다.
	//------------------------------------------------------------------------------------
	private void ClearAllHairCount() {
		// Clears the current page through the isClear path of updateHairCount.
		Log.v("TEST", "DiagnosisE12.ClearAllHairCount() START");
		updateHairCount(false, false, false, true);
	}
	//------------------------------------------------------------------------------------
	// 마지막으로 추가된 점을 지운다.
	//------------------------------------------------------------------------------------
	private void Back1HairCount() {
		// Removes the most recently appended point of the current page through the isRollBack
		// path.
		Log.v("TEST", "DiagnosisE12.Back1HairCount() START");
		updateHairCount(false, false, true, false);
	}
	//------------------------------------------------------------------------------------
	// Bitmap 을 만들어서 이미지파일을 그린다.
	//------------------------------------------------------------------------------------
	private void DrawPicOnly(String picFile) {
        // Shows the image file with no circles; the RGB_565 copy makes the bitmap mutable like the
        // one drawAllCircles uses.
        Bitmap tempBmp = BitmapFactory.decodeFile(picFile); 
        tempBmp = tempBmp.copy(Bitmap.Config.RGB_565, true);
		ImageView picView = (ImageView) pager.findViewWithTag(currentPage).findViewById(R.id.img_pager_pic1);
		// draw image
		picView.setImageBitmap(tempBmp);
	}    
	//------------------------------------------------------------------------------------
	// 현재 페이지의 모든 원들을 새로 그린다.
	//------------------------------------------------------------------------------------
	private int drawCirclesForPic(HairPic pic) {
		// Needs the current page view to exist, since it is found by its position tag.
		View tempView = pager.findViewWithTag(currentPage);
		ImageView picView = (ImageView) tempView.findViewById(R.id.img_pager_pic1);
		return drawAllCircles(pic, picView);
	}
	//------------------------------------------------------------------------------------
	// Card 의 모든 원들을 새로 그린다 - 1: 파일, 2: 그림 객체
	//------------------------------------------------------------------------------------
	private int drawAllCircles(HairPic pic, ImageView picView) {
		// Draws on a fresh decode of the file, so old circles never build up; each point is a
		// radius-10 circle, red when selected and blue otherwise, with its count in white, and the
		// sum of counts is drawn near the bottom right and returned.
		Log.v("TEST", " DiagnosisE12.DrawAllCircle.pic:" + picView);
        Bitmap tempBmp = BitmapFactory.decodeFile(pic.picPath); 
        tempBmp = tempBmp.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(tempBmp);
        Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
        int totHairCount = 0;
        // With no points the plain image is shown and 0 is returned.
        if (pic.hairs != null && pic.hairs.size() >= 1) {
        	int color;
        	int posX;
        	int posY;
        	Iterator<HairPoint> iter = pic.hairs.iterator();
        	Log.v("TEST", " DiagnosisE12.DrawAllCircle() oneHair.hairList:" + pic.hairs.size());
            float density = context.getResources().getDisplayMetrics().density;
        	while(iter.hasNext()) {
        		HairPoint tempPoint = iter.next();
                Log.v("TEST", " DiagnosisE12.DrawAllCircle() in whileloop1:x:" + tempPoint.posX + " y:" + tempPoint.posY + " hairCount:" + tempPoint.count);
				if(tempPoint.selected) {
                    color = Color.RED;
				} else {
					color = Color.BLUE;
				}
				posX = tempPoint.posX;
				posY = tempPoint.posY;

                // 1. 중심에 원을 그린다.
				paint.setColor(color);
				canvas.drawCircle(posX, posY, 10, paint);
                // 2. 번호를 그린다.
				paint.setColor(Color.WHITE);
			    paint.setTextSize(14);
				// Puts the digit about 4 px left of and 5 px below the circle centre so it sits
				// roughly inside the circle.
				canvas.drawText("" + tempPoint.count, posX - 5 + 1, posY + 5, paint);
                // 3. 갯수를 더한다.
                totHairCount = totHairCount + tempPoint.count;
        	}
            // 검정테두리를 만든다.
            Paint paint2 = new Paint();
            paint2.setColor(Color.BLACK);
	        paint2.setStyle(Paint.Style.STROKE);
	        paint2.setAntiAlias(true);
	        paint2.setStrokeWidth(2);
		    paint2.setTextSize(24);
            // Fixed place near the bottom-right corner of the 640x480 picture; counts 2 and 3 draw
            // the text "5" there.
            int fChangePosX = 590;
		    int fChangePosY = 440;
            canvas.drawText(""+totHairCount, fChangePosX, fChangePosY, paint2);
            // paint is still white from the last point, so the filled text is white over the black
            // outline.
            paint.setTextSize(24);
            // 흰 글자를 위에 덮어 그린다.
            canvas.drawText(""+totHairCount, fChangePosX, fChangePosY, paint);
            picView.setImageBitmap(tempBmp);
            return totHairCount;
        }
        picView.setImageBitmap(tempBmp);
        return 0;
	}
	
	public void hideLoadingDialog() {
		// Setting the field to null makes the next showLoadingDialog build a new dialog.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	//------------------------------------------------------------------------------------
	// 이전 화면에서 값을 넘겨받으면 처리를 한다.
	//------------------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the grade picked on the sample screen (request 21); -1 clears the label, any
		// other value is shown with the current page's total and the cached average.
		if(requestCode == 21
				&& resultCode == RESULT_OK) {
			int score = data.getIntExtra("hairSkinType", -1);
			if(score > -1) {
				// 선택된 등급을 표시
				hairSkinType = score;
				// Guards the index because the list may be empty; then the count passed is 0.
				showHairResults(currentPage > -1 && currentPage < picList.size() ? countHairsInPic(picList.get(currentPage)) : 0, hairAverage, GetHairGradeString(hairSkinType));
			}
			else {
				hairSkinType = -1;
				resultTypeText.setText("");
			}
			// The sample screen can ask to go straight to the main screen, which also closes this
			// one.
			if(data.getBooleanExtra("toMain", false)) {
				Intent backMainIntent = new Intent(context, MainActivity.class);
				startActivity(backMainIntent);
				finish();
			}
		}
	}

	/**
	 * Creates the LiveView once and sizes it after the parent is laid out, since measured sizes
	 * are 0 before that.
	 */
	private void initLiveView() {
		if (liveView == null) {
			liveView = new LiveView(this, msgHandler);
			final RelativeLayout layout = (RelativeLayout) streamingLayout.getParent();
			ViewTreeObserver vto = layout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					// The listener is removed on the first call so the sizing runs once; the
					// method name depends on the API level.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					int width = layout.getMeasuredWidth();
					int height = layout.getMeasuredHeight();
					float density = getResources().getDisplayMetrics().density;
					// 4:3 비율에 맞춘다.
					int calHeight = (int)(width * 3.0f / 4.0f);
					if (height > calHeight) {
						height = calHeight;
					} else {
						width = (int) (height * 4.0f / 3.0f);
					}

					Log.d("TEST", "calHeight: " + calHeight);
					Log.d("TEST", "width: " + width);
					Log.d("TEST", "height: " + height);
					Log.d("TEST", "width * density: " + (width * density));
					Log.d("TEST", "height * density: " + (height * density));
					liveView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
					liveView.setScaleDevice(true, width, height);
					streamingLayout.addView(liveView);

				}

			});
		}
	}

	public Dialog basicDialog = null;

	/**
	 * Hides loading, shows the wifi button as off and opens the resolution dialog unless the
	 * activity is finishing; onPause removes it from mainHandler.
	 */
	public Runnable changeResolutionRunnable = new Runnable() {

		@Override
		public void run() {
			hideLoadingDialog();
			setWifiButtonState(false);
			if (!isFinishing()) {
				startActivity(new Intent(context, ChangeResolutionDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}
	};

	/**
	 * Posted by the data thread's finally two seconds after a captureMode 1 ending; it adds the
	 * resolution extra when differentResolution is set.
	 */
	public Runnable wifiHelperExtraRunnable = new Runnable() {

		@Override
		public void run() {
			hideLoadingDialog();
			setWifiButtonState(false);
			if (!isFinishing()) {
				if (differentResolution) {
					startActivity(new Intent(context, WifiHelperDialogActivity.class).putExtra(
							"PREF_DIFFRENT_RESOLUTION", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				} else {
					startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			}
		}
	};

	public Runnable wifiHelperRunnable = new Runnable() {

		@Override
		public void run() {
			hideLoadingDialog();
			setWifiButtonState(false);
			if (!isFinishing()) {
				if (differentResolution) {
					startActivity(new Intent(context, WifiHelperDialogActivity.class).putExtra(
							"PREF_DIFFRENT_RESOLUTION", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				} else {
					startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			}
		}
	};

	/**
	 * Posted by the data thread's finally when the stream ends in the usual way; without the
	 * resolution extra it starts the helper without SINGLE_TOP.
	 */
	public Runnable wifiHelperPlainRunnable = new Runnable() {

		@Override
		public void run() {
			hideLoadingDialog();
			setWifiButtonState(false);
			if (!isFinishing()) {
				if (differentResolution) {
					startActivity(new Intent(context, WifiHelperDialogActivity.class).putExtra(
							"PREF_DIFFRENT_RESOLUTION", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				} else {
					startActivity(new Intent(context, WifiHelperDialogActivity.class));
				}
			}
		}
	};

	public final int stateFirst = 1;
	public final int stateSecond = 2;
	public final int stateThird = 3;
	public final int stateFourth = 4;
	public int pendingCount = 0;

	/**
	 * Raw frames without the type prefix, waiting for LiveImageThread to hand them to liveView;
	 * capacity 60.
	 */
	public ArrayBlockingQueue<byte[]> sendQueue = new ArrayBlockingQueue<>(60);
	/**
	 * Live frames with a 4-byte frame-type prefix, filled by DataInputThread and emptied by
	 * LiveImageThread; cleared in startLiveThreads.
	 */
	public ArrayBlockingQueue<byte[]> liveFrameQueue = new ArrayBlockingQueue<>(60);

	/**
	 * Created with the activity on the main thread, so runnables posted from the data thread run
	 * on the UI thread.
	 */
	public Handler mainHandler = new Handler();
	public boolean hasShownSleepDialog = false;

	public void showLoadingDialog() {
		// Does nothing while finishing; otherwise builds a non-cancelable animated dialog on first
		// use and shows it.
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView imgView = new ImageView(context);
				imgView.setBackgroundResource(R.drawable.ic_loading_n1);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
				imgView.startAnimation(anim);
				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(imgView);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setCancelable(false);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}
			loadingDialog.show();
		}

	}

	private void setWifiButtonState(boolean isEnabled) {
		// Only the background changes; the button is not enabled or disabled.
		if (isEnabled) {
			findViewById(R.id.btn_wifi).setBackgroundResource(R.drawable.btn_wifi_p);
		} else {
			findViewById(R.id.btn_wifi).setBackgroundResource(R.drawable.btn_wifi_n);
		}
	}

	/**
	 * Connects on a background thread; on success the SSID is stored and the live threads start,
	 * on failure the wifi helper opens unless TEMP_WIFI_AUTO is set.
	 */
	private void connectToCamera() {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				return ClientSocket.connectServer(getApplicationContext());
			}

			@Override
			protected void onPostExecute(Object result) {

				hideLoadingDialog();

				// connectServer's result is taken as a Boolean here.
				boolean isConnected = (Boolean) result;

				if (isConnected) {
					PreferenceHandler.setStrPreferences(context, "PAIRED_SSID", wifiStatus.getSSIDInfo());
					startLiveThreads();
				} else {
					if (PreferenceHandler.getBoolPreferences(context, "TEMP_WIFI_AUTO") == false) {
						if (!isFinishing()) {
							startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_SINGLE_TOP));
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}
		}.execute();
	}

	public Dialog loadingDialog = null;

	@Override
	public void onPause() {
		super.onPause();
		// Stops the camera in order, LED off, then auto focus off and live stop when connected,
		// then disconnect, before the threads are interrupted on the UI thread.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {

				// LED off, then socket disconnection
				cameraAPI.onLEDOFFControll();
				if (ClientSocket.isConnected) {
					ClientSocket.sendCommandAutoFocusControl(false);
					ClientSocket.sendCommandStopLive();
				}
				return ClientSocket.disconnect();
			}

			@Override
			protected void onPostExecute(Object result) {
				hideLoadingDialog();

				if ((dataInputThread != null) && (dataInputThread.isAlive()))
				{
					dataInputThread.interrupt();		// Data Input Thread 종료
				}
				if ((liveImageThread != null) && (liveImageThread.isAlive()))
				{
					liveImageThread.interrupt();		// Image Thread 종료
				}
				// Dialogs, the toast and pending wifi runnables are cleared so nothing pops up
				// after the pause.
				if(sleepDialog != null && sleepDialog.isShowing()){
					sleepDialog.dismiss();
					sleepDialog = null;
				}
				if (lowBatteryToast != null) {
					lowBatteryToast.cancel();
					lowBatteryToast = null;
				}
				// Removing all four runnables stops a delayed helper screen posted by the data
				// thread from opening later.
				mainHandler.removeCallbacks(changeResolutionRunnable);
				mainHandler.removeCallbacks(wifiHelperRunnable);
				mainHandler.removeCallbacks(wifiHelperPlainRunnable);
				mainHandler.removeCallbacks(wifiHelperExtraRunnable);
			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}
		}.execute();
	}

	@Override
	public void onResume() {
		// Clearing isLiveRunning and isDecoderInitialized lets the next startLiveThreads run a new
		// loop and set up a new decoder.
		super.onResume();

		hideLoadingDialog();

		PREVENT_MORE_CLICK = false;
		isLiveRunning = false;
		isDecoderInitialized = false;

		// Connects only when the device is on wifi; otherwise the wifi helper opens unless
		// TEMP_WIFI_AUTO is set.
		if (wifiStatus.isConnectedWifiOfDevice()) {
			Log.d("TEST", "isOnline");
			connectToCamera();
		} else {
			Log.d("TEST", "isOnline NOT");
			if (PreferenceHandler.getBoolPreferences(context, "TEMP_WIFI_AUTO") == false) {
				startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}
	}
    
	//------------------------------------------------------------------------------------
	// 각 단계별 갯수를 설정한다.
	//------------------------------------------------------------------------------------
	private void showHairResults(int _nowCount, int _todayAvr, String _resultStr) {

		// A non-empty label replaces the grade text, while null keeps the one shown; counts of 0
		// or less blank their texts, and an average of 0 or less blanks all three numbers and
		// resets the progress bar.
		Log.d("TEST", "========== 여기서 값 출력 =========");
		Log.d("TEST", "_nowCount: " + _nowCount);
		Log.d("TEST", "_todayAvr: " + _todayAvr);
		Log.d("TEST", "_resultStr: " + _resultStr);
		Log.d("TEST", "========== 여기서 값 출력 =========");
		if (_resultStr != null && _resultStr.length() > 0) {
			resultTypeText.setText(" [ " + _resultStr + " ] ");
		}
		if(_nowCount > 0) {
			hairCountText.setText("" + _nowCount);
		} else {
			hairCountText.setText("");
		}
        if(_todayAvr > 0) {
        	// Scales the average by 4.5 and cuts off the fraction: 30 gives 135, shown with
        	// progress from CalculateValue; 34 gives 153, at least 150, so progress is set to 0.
        	long avr4Time = (long)(_todayAvr * 4.5f);
        	avrCountText.setText("" + _todayAvr);
        	resultAvr4TimeText.setText("" + avr4Time);
			if (avr4Time >= 150) {
				progressBar.setProgress(0);
				Log.d("TEST", "setProgress(1)");
			} else if (avr4Time <= 0) {
				Log.d("TEST", "setProgress(0)");
				progressBar.setProgress(0);
			} else {
				CalculateValue value = new CalculateValue();
				Log.d("TEST", "onCalculateforGraph(0, value): " + value.onCalculateforGraph(0, (float) avr4Time));
				progressBar.setProgress(new CalculateValue().onCalculateforGraph(0, (float) avr4Time));
			}
        } else {
        	// This branch also blanks the count just set above, so no count shows until some
        	// picture gives an average.
        	hairCountText.setText("");
        	avrCountText.setText("");
        	resultAvr4TimeText.setText("");
        	progressBar.setProgress(0);
        }
	}
	//------------------------------------------------------------------------------------
	// 점이 있는 사진들의 평균 Hair Count를 계산합니다.
	//------------------------------------------------------------------------------------
	private int computeAverageHairCount() {
		// Averages per-picture totals over pictures that have points, using integer division;
		// totals 10 and 15 plus one empty picture give 25/2 = 12, and no points at all give 0.
		int hairPicCount = 0;
		int tempAllHairCount = 0;
		Iterator<HairPic> iter = picList.iterator();
		while(iter.hasNext()) {
			HairPic tempPic = iter.next();
			if (tempPic.hairs == null || tempPic.hairs.size() < 1) {
				continue;	
			}
			Iterator<HairPoint> iter2 = tempPic.hairs.iterator();
			hairPicCount++;
			while (iter2.hasNext()) {
				HairPoint tempPoint2 = iter2.next();
				tempAllHairCount += tempPoint2.count;
			}
		}
		if (hairPicCount < 1) {
			return 0;
		}
		return tempAllHairCount / hairPicCount;
	}
	//------------------------------------------------------------------------------------
	// 한 page의 hair count 합계를 구합니다.
	//------------------------------------------------------------------------------------
	private int countHairsInPic(HairPic pic) {
		// Sum of point counts, so a point with count 3 adds 3; a null or empty list gives 0.
		if (pic.hairs == null) {
			return 0;
		}
		if (pic.hairs.size() < 1) {
			return 0;
		}
		int tempTotHairCount = 0;
		Iterator<HairPoint> iter = pic.hairs.iterator();
		while(iter.hasNext()) {
			HairPoint tempPoint = iter.next();
			tempTotHairCount += tempPoint.count;
		}
		return tempTotHairCount;
	}
	//------------------------------------------------------------------------------------
	// Hair Count 를 전체적으로 변경을 해줍니다.
	// 해당 동작이 되었다고 가정하고, 각각의 설정을 고려하여 Hair Count를 변경해 줍니다.
	//------------------------------------------------------------------------------------
	private void updateHairCount(boolean isReCalc, boolean isReDraw, boolean isRollBack, boolean isClear) {
		// 1. 현재 페이지의 사진을 가져옵니다
		 HairPic tempPic = picList.get(currentPage);
		// Only the first true flag is handled, in the order recalc, redraw, rollback, clear; all
		// paths need a non-empty picList and the current page's view to exist.
		if (isReCalc) {
			// 실제 현재 화면에 그려지꼬 있는 이미지에 대해서 한 번 더 다시 그려줍니다.
			int useHairCount = drawCirclesForPic(tempPic);
			hairAverage = computeAverageHairCount();
			showHairResults(useHairCount, hairAverage, null);

			return;
		}
		if (isReDraw) {
			// Redraw only reuses the cached average, since page changes do not change any counts.
			int tempTotHairCount = drawCirclesForPic(tempPic);
			showHairResults(tempTotHairCount, hairAverage, null);
			return;
		}
		if (isRollBack) {
			// Rollback removes the last appended point, not the selected one, and does nothing on
			// an empty list.
			if (tempPic.hairs != null && tempPic.hairs.size() > 0) {
				tempPic.hairs.removeLast();
				int tempTotHairCount = drawCirclesForPic(tempPic);
				hairAverage = computeAverageHairCount();
				
				Log.d("TEST", "tHairCount: " + tempTotHairCount);
				Log.d("TEST", "mHairCountTodayAvr: " + hairAverage);
				
				
				showHairResults(tempTotHairCount, hairAverage, null);
			}
			return;
		}
		if (isClear) {
			// Clearing an empty page does nothing, not even a redraw.
			if (tempPic.hairs != null && tempPic.hairs.size() > 0) {
				tempPic.hairs.clear();
				DrawPicOnly(tempPic.picPath);
				hairAverage = computeAverageHairCount();
				Log.d("TEST", "tHairCount: " + 0);
				Log.d("TEST", "mHairCountTodayAvr: " + hairAverage);
				showHairResults(0, hairAverage, null);
			}
		}
	}
	//------------------------------------------------------------------------------------
	// 임시 파일에 남은 이전 카운트 데이터를 읽어옵니다.
	//------------------------------------------------------------------------------------	
	private void loadHairCountTempFile() {
		// Restores points from a text file in the images folder; lines of 2 to 4 chars hold the
		// grade, and longer lines look like 0|100,200,2|300,150,1, replacing picture 0's points
		// with two unselected points.
		Log.v("TEST", "E12 GetHairCountLastDataIfExist() START.");
		try {
			String filePath = Constants.imagesPath
					+ File.separator + "E12CountTemp.txt";
			File fi = new File(filePath);
			if (fi.exists() == false) {
				return;
			}
			// 형식: 사진번호|x,y,개수|x,y,개수...
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			String oneLine;
			String[] underLine;
			while ((oneLine = reader.readLine()) != null) {
				Log.v("TEST", "oneLine[" + oneLine + "]");

				// Lines shorter than 2 chars are skipped.
				if (oneLine.length() < 2) {
					continue;
				}
				if (oneLine.length() < 5) {
					hairSkinType = Integer.parseInt(oneLine.trim());
					continue;
				}
				// looping 1: | 단위로 쪼개기
				underLine = oneLine.split("\\|");
				// The index must point into picList, so the pictures have to be listed before this
				// runs.
				int picIndex = Integer.parseInt(underLine[0]);
				HairPic tempPic = picList.get(picIndex);
				if (tempPic.hairs == null) {
					tempPic.hairs= new LinkedList<DiagnosisExpertHairAutoCountingActivity.HairPoint>();
				} else {
					tempPic.hairs.clear();
				}
				String[] coordinate;
				int x, y, c;
				for (int i = 0, len = underLine.length; i < len; ++i) {
					if (i < 1) {
						continue;
					}
					coordinate = underLine[i].split(",");
					x = Integer.parseInt(coordinate[0]);
					y = Integer.parseInt(coordinate[1]);
					c = Integer.parseInt(coordinate[2]);
					tempPic.hairs.add(new HairPoint(x, y, c, false));
				}
				// Stores the number of points, not the sum of counts.
				tempPic.hairCount = tempPic.hairs.size();
				hairAverage = computeAverageHairCount();
				// Results are always shown for picture 0, after each line is read.
				showHairResults(countHairsInPic(picList.get(0)), hairAverage, GetHairGradeString(hairSkinType));
			}
			reader.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
	//------------------------------------------------------------------------------------
	// 라이브 수신/표시 thread를 시작합니다.
	//------------------------------------------------------------------------------------	
    private void startLiveThreads(){
        // isLiveRunning must be true before the data thread starts or its loop exits at once; old
        // frames are cleared, and the consumer thread is started first so it is ready when frames
        // come in.
        isLiveRunning = true;
        liveFrameQueue.clear();
        dataInputThread = new DataInputThread();
        liveImageThread = new LiveImageThread();
        liveImageThread.start();
        dataInputThread.start();
		findViewById(R.id.layout_diagnosis).setVisibility(View.GONE);
    }
	//------------------------------------------------------------------------------------
	// 등급 값을 등급 문자열로 바꿉니다.
	//------------------------------------------------------------------------------------	
    private String GetHairGradeString(int hairSkinType) {
    	// Buckets the value by integer division by 8: 10 gives 1 and txtlevel12, 0 to 7 and 64 or
    	// more fall to txtlevel11, and a negative value gives null.
    	String resultStr = null;
    	if (hairSkinType < 0) {
    		return resultStr;
    	}
    	switch (hairSkinType / 8) {
        case 1:
        	resultStr = getString(R.string.txtlevel12);
            break;
        case 2:
        	resultStr = getString(R.string.txtlevel13);
            break;
        case 3:
        	resultStr = getString(R.string.txtlevel14);
            break;
        case 4:
        	resultStr = getString(R.string.txtlevel15);
            break;
        case 5:
        	resultStr = getString(R.string.txtlevel16);
            break;
        case 6:
        	resultStr = getString(R.string.txtlevel17);
            break;
        case 7:
        	resultStr = getString(R.string.txtlevel18);
            break;
        default:
        	resultStr = getString(R.string.txtlevel11);
            break;
        }
        return resultStr;
    }

	/**
	 * Runs the camera protocol on its own thread: sets the capture mode, checks the version reply,
	 * starts live, then reads header and payload pairs until stopped, a wait times out or the
	 * device sleeps; the finally block tears the connection down and picks the next screen.
	 */
	public class DataInputThread extends Thread implements Runnable
	{
		public void run()
		{
			try
			{
				setName("BackgroundThread");
				Log.d("CDP", "전 - sendSetCaptureMode: " + captureMode);
				// Mode 2 is never sent again; the returned value becomes the new mode.
				if(captureMode != 2){
					captureMode = ClientSocket.sendSetCaptureMode(captureMode);
				}
				Log.d("CDP", "후 - sendSetCaptureMode: " + captureMode);
				
				// Mode 2 marks input as stopped and skips the version check; the live loop still
				// starts below, and finally takes the stopped path.
				if(captureMode == 2){
					isDataInputStopped = true;
				}else{
					isDataInputStopped = false;
					ClientSocket.sendCommandGetVersion();
					Log.d("CDP", "sendCommandGetVersion");
					try {

                        // Reads one command reply; when cmd is 22 its three reserved fields are
                        // logged as a version.
                        CommandInfo commandInfo = new CommandInfo();
                        commandInfo.readDataBy(ClientSocket.socketInputStream);
                        if (commandInfo.cmd == 22){
                            String str = commandInfo.reserved0 + "." + commandInfo.reserved1 + "." + commandInfo.reserved2;

                            Log.d("TEST","VER: " + str);
                            // Joins the digits as text, so 1, 2 and 3 give 123.
                            int intver = Integer.parseInt("" + commandInfo.reserved0 + commandInfo.reserved1 + commandInfo.reserved2);
                            Log.d("TEST","FW_VER: " + intver);


                        }
					}catch (Exception e){
                        // Any failure reading the reply forces mode 1, which skips the live loop
                        // and leads finally to the resolution path.
                        captureMode = 1;
                        e.printStackTrace();
					}
					Log.d("CDP", "sendSetCaptureMode: " + captureMode);
				}
				if(captureMode == 1){
					isLiveRunning = false;
					// Self-interrupt only sets the flag; run then returns through finally.
					interrupt();
				}else{
					startSleepNow = false;
					ClientSocket.sendCommandStartLive();
					Log.d("CDP", "sendCommandStartLive");
					Bankheader bankheader = new Bankheader();
					
					// Labeled so the inner waits can leave the whole loop at once.
					liveLoop:
					while(isLiveRunning)
					{
						if ( Thread.currentThread().isInterrupted())
							break;

						differentResolution = false;
						{
							int count = 0;
							// Polls every 1 ms until a full header is buffered; after 5000 polls,
							// at least about 5 seconds, live stops and the loop ends.
							while (ClientSocket.socketInputStream.available() < bankheader.getSizeOfSelf())
							{
								if (Thread.currentThread().isInterrupted()) {
									Log.d("CDP", "isInterrupted1");
									break liveLoop;
								}
								if (count >= 5000) {
									isLiveRunning = false;
									Log.d("CDP", "isInterrupted2");
									break liveLoop;
								}
								Thread.sleep(1);
								count++;
							}
						}
												
						// The header is only read once it is fully available, so this read does
						// not wait on the socket.
						bankheader.readDataBy(ClientSocket.socketInputStream);
						
						// bp_type is read as four 4-bit fields: top bits ask for focus, the next
						// field for capture, the next is the device mode and the low field flags a
						// payload.
						int nDeviceInfo = bankheader.bp_type & 0x0F00;
						int nDeviceMode = bankheader.bp_type & 0x00F0;
						int nDeviceAC = bankheader.bp_type & 0x000F;

						// Message Show to UI
						if((bankheader.bp_type & 0xF000) != 0)
						{
							// Message 1 sends a single-focus command from the UI thread.
							msgHandler.sendEmptyMessage(1);
						}
						if (nDeviceInfo != 0)
						{
							// Message 2 hides the results panel if it is shown, otherwise sends a
							// capture command.
							msgHandler.sendEmptyMessage(2);
						}

						// Mode 32 carries a value in extend_data that msgHandler checks as a
						// battery state; it is forwarded only when it changes.
						if (nDeviceMode == 32 && frameTypeFlag !=bankheader.extend_data)
						{
							frameTypeFlag = bankheader.extend_data;
							msgHandler.obtainMessage(5, bankheader.extend_data).sendToTarget();
						}

						// Auto Sleep
						if (nDeviceMode == 64)
						{
							// Sent for every header in this mode; the handler shows the dialog
							// only once until it is closed.
							msgHandler.sendEmptyMessage(msgSleepReady);
						}

						// Sleep Device
						if (nDeviceMode == 80 && startSleepNow == false)
						{
							// Sleep is handled once; the flag makes finally return without opening
							// the wifi helper.
							startSleepNow = true;
							msgHandler.sendEmptyMessage(msgSleepStart);
							isLiveRunning = false;

							Log.d("CDP", "isInterrupted3");

							break;
						}

						if (nDeviceAC != 0)
						{
							// Payload length is the total size minus the header; a header with no
							// payload goes straight to the next header.
							int imageBytes = bankheader.size - bankheader.getSizeOfSelf();
							if (imageBytes <= 0)
								continue;

							{
								int count = 0;
								while (ClientSocket.socketInputStream.available() < imageBytes)
								{
									if (Thread.currentThread().isInterrupted()) {
										break liveLoop;
									}
									if (count >= 5000) {
										isLiveRunning = false;
										Log.d("CDP", "isInterrupted4");
										break liveLoop;
									}
									Thread.sleep(1);
									count++;
								}
							}
														
							// Type 2 is a still picture, written to a file instead of the live
							// queue.
							if (bankheader.frametype == 2)
							{
								// 촬영된 사진을 파일로 저장한다.
								byte[] imginfo = new byte[imageBytes];

								// The still is stored under the client's folder for type 7, the
								// same folder message 3 lists.
								String clientDir = CreateTempDirectoryCheck(Constants.clientPath, client2Sequence, 7);
								DbAdapter dba = DbAdapter.getInstance(context);
								dba.open();
								// The new id is the last analysis id plus 1, or 1 when there is
								// none, and goes into the file name.
								long lastID = dba.getLastAnalysis2Id();
								dba.close();
								long mDiagnosis_id;
								if (lastID <= 0)
								{
									mDiagnosis_id = 1;  // 첫번째 데이터를 1로 설정한다.
								}
								else
								{
									mDiagnosis_id = lastID + 1;   // 방금전에 들어간 ID에 1을 더해서, 현재 들어갈 ID값을 찾아낸다
								}
								Log.d("TEST","diagnosis_id: " + mDiagnosis_id);
								SimpleDateFormat sdf = new SimpleDateFormat(mDiagnosis_id + "_7_yyyyMMddHHmmss");
								
								fileNameHandler.setLED("0010");
								fileNameHandler.setCameraMode("HAIRDENSITY");
								fileNameHandler.setDiagnosisID("" + mDiagnosis_id);
								
								// The name comes from fileNameHandler after LED, camera mode and
								// id are set, so these setters must run first.
								String capturedFile = clientDir + File.separator + fileNameHandler.getNameNotSameTime() + ".jpg";
								OutputStream fo = new FileOutputStream(new File(capturedFile));

								while(imageBytes > 0)
								{
									{
										int count = 0;
										while (ClientSocket.socketInputStream.available() < imageBytes)
										{
											if (Thread.currentThread().isInterrupted()) {
												break liveLoop;
											}
											if (count >= 5000) {
												isLiveRunning = false;
												break liveLoop;
											}
											Thread.sleep(1);
											count++;
										}
									}
									
									// read may return fewer bytes than asked; only the bytes read
									// are written, and the loop runs until the payload is used up.
									int nImageCount = ClientSocket.socketInputStream.read(imginfo, 0, imageBytes);

                                    fo.write(imginfo, 0, nImageCount);
									
									imageBytes -= nImageCount;
								}
								fo.flush();
				            	fo.close();
				            	// Message 3 carries the path to the UI thread, where the picture
				            	// list is rebuilt.
				            	msgHandler.obtainMessage(3, capturedFile).sendToTarget();
							}
							else{
								// Live frames are read in full into one buffer before decoding or
								// queueing.
								byte[] imginfo = new byte[imageBytes];

								while(imageBytes > 0)
								{
									{
										int count = 0;
										while (ClientSocket.socketInputStream.available() < imageBytes)
										{
											if (Thread.currentThread().isInterrupted()) {
												break liveLoop;
											}
											if (count >= 5000) {
												isLiveRunning = false;
												break liveLoop;
											}
											Thread.sleep(1);
											count++;
										}
									}
									
									int nReadSize = ClientSocket.socketInputStream.read(imginfo, 0, imageBytes);
									
									imageBytes -= nReadSize;
								}
								
								// decoder init start: 두 번째 일반 프레임에서 초기화한다.
								if(!isDecoderInitialized && bankheader.frametype == 0 && decoderState == 0){
									// The decoder is set up from the second type-0 frame: the
									// first only moves decoderState to 1, and the second passes
									// its bytes and size to initFFDecoder, then message 10000
									// follows one second later.
									decoderState ++;	// 1
								} else if(!isDecoderInitialized && bankheader.frametype == 0 && decoderState == 1){
									liveView.initFFDecoder(decoderType, bankheader.width, bankheader.height, imginfo);
									isDecoderInitialized = true;
									msgHandler.sendEmptyMessageDelayed(10000, 1000);
								}
								// decoder init end

								// 앞 4바이트에 frame type을 붙여 큐에 넣는다.
								byte[] temp = new byte[]{ (byte)(bankheader.frametype >>24), (byte)(bankheader.frametype >>16), (byte)(bankheader.frametype >>8), (byte) (bankheader.frametype)};
								// Prefixes the frame type as 4 big-endian bytes, so type 1 becomes
								// 00 00 00 01 followed by the payload.
								byte[] data = ArrayUtils.addAll(temp, imginfo);
								// Below queueMinSize every frame is queued; at or above it, type-0
								// frames are still offered, while other types only follow a type-0
								// frame, so after one dropped frame the rest are dropped until the
								// next type 0.
								if(liveFrameQueue.size() >= queueMinSize){
									if(bankheader.frametype == 0){
										// A frame that cannot be queued within 1 ms is dropped; an
										// interrupt here leaves the live loop.
										if(!liveFrameQueue.offer(data, 1, TimeUnit.MILLISECONDS)){
											if (Thread.currentThread().isInterrupted())
												break;
											else
												Thread.sleep(1);
										}
									} else{
										if(lastFrameType == 0){
											if(!liveFrameQueue.offer(data, 1, TimeUnit.MILLISECONDS)){
												if (Thread.currentThread().isInterrupted())
													break;
												else
													Thread.sleep(1);
											}
										}

									}
								} else {
									if(!liveFrameQueue.offer(data, 1, TimeUnit.MILLISECONDS)){
										if (Thread.currentThread().isInterrupted())
											break;
										else
											Thread.sleep(1);
									}
								}
								// Updated for dropped frames too, which keeps the
								// drop-until-type-0 rule.
								lastFrameType = bankheader.frametype;
							}
						}
					}
				}
			}
			catch (InterruptedException ex)
			{
				Log.d("TEST","InterruptedException - data input Thread Exit!!");
                ex.printStackTrace();
			}
			catch (IOException ex)
			{
				Log.d("TEST","Scoket IO Exception");
                ex.printStackTrace();
			}
			catch (Exception ex)
			{
				Log.d("TEST","Exception");
                ex.printStackTrace();
			}
			finally {
				// Three endings: input stopped (mode 2) disconnects; mode 1 resets to 0, sets
				// differentResolution and posts the helper with the resolution extra after 2
				// seconds; any other ending disconnects and posts the plain helper unless sleep is
				// starting or the sleep dialog is showing.
				Log.d("TEST","finally in Data Input Thread");
				Log.d("TEST","START_SLEEP_NOW: " + startSleepNow);
				Log.d("TEST","sendSetCaptureMode: " + captureMode);
				if(isDataInputStopped){
					if (ClientSocket.isConnected) {
						if ((dataInputThread != null) && (dataInputThread.isAlive())) {
							dataInputThread.interrupt();        // Data Input Thread 종료
						}
						if ((liveImageThread != null) && (liveImageThread.isAlive())) {
							liveImageThread.interrupt();        // Image Thread 종료
						}
						new AsyncTask<Object, Object, Object>() {
							@Override
							protected Object doInBackground(Object... params) {
								return ClientSocket.disconnect();
							}
						}.execute();
					}
				}else if(captureMode == 1){
					// Back to 0 so the next connect sends the capture mode again.
					captureMode = 0;
					differentResolution = true;
					if (ClientSocket.isConnected) {
						if ((dataInputThread != null) && (dataInputThread.isAlive())) {
							dataInputThread.interrupt();        // Data Input Thread 종료
							dataInputThread = null;
						}
						if ((liveImageThread != null) && (liveImageThread.isAlive())) {
							liveImageThread.interrupt();        // Image Thread 종료
							liveImageThread = null;
						}
						new AsyncTask<Object, Object, Object>() {
							@Override
							protected Object doInBackground(Object... params) {
								return ClientSocket.disconnect();
							}
						}.execute();
					}
					if (!isFinishing()) {
						mainHandler.postDelayed(wifiHelperExtraRunnable, 2000);
					}
				} else{
					if (ClientSocket.isConnected) {
						if ((dataInputThread != null) && (dataInputThread.isAlive())) {
							dataInputThread.interrupt();        // Data Input Thread 종료
							dataInputThread = null;
						}
						if ((liveImageThread != null) && (liveImageThread.isAlive())) {
							liveImageThread.interrupt();        // Image Thread 종료
							liveImageThread = null;
						}
						new AsyncTask<Object, Object, Object>(){
							@Override
							protected Object doInBackground(Object... params) {
								return ClientSocket.disconnect();
							}
						}.execute();
					}
					// Sleep endings stop here so the wifi helper does not cover the sleep
					// handling.
					if (startSleepNow)
						return;
					if (isShowSleepMessage)
						return;
					if (!isFinishing()) {
						mainHandler.postDelayed(wifiHelperPlainRunnable, 0);
					}
				}
			}
		}		
	}
	
	/**
	 * Moves prefixed frames from liveFrameQueue to sendQueue without the prefix, then draws the
	 * next frame from sendQueue through liveView; the decoder is closed when the thread ends.
	 */
	public class LiveImageThread extends Thread
	{
		public LiveImageThread()
		{
			super();
		}

		@Override
		public void run()
		{
			try
			{
				// Thread.interrupted also clears the flag, so the loop checks each interrupt once.
				while(!Thread.interrupted())
				{
					synchronized (liveFrameQueue) {
						byte[] data = liveFrameQueue.poll(1, TimeUnit.MILLISECONDS);
						if (data != null && data.length > 0) {
							// 앞 4바이트는 frame type이다.
							int frameType = ((data[0] & 0xff) << 24) + ((data[1] & 0xff) << 16) + ((data[2] & 0xff) << 8) + ((data[3] & 0xff) << 0);
							// Rebuilds the big-endian frame type from the first 4 bytes; bytes 00
							// 00 00 01 give 1.
							byte[] frame = new byte[data.length - 4];
							for (int ii = 4; ii < data.length; ii++) {
								frame[ii - 4] = data[ii];
							}
							// When liveFrameQueue holds queueMaxSize or more, only type-0 frames
							// go on to sendQueue, so the backlog drains faster.
							if (liveFrameQueue.size() >= queueMaxSize) {
								if (frameType == 0) {
									if (!sendQueue.offer(frame, 1, TimeUnit.MILLISECONDS)) {
										if (Thread.currentThread().isInterrupted())
											break;
										else
											Thread.sleep(1);
									}
								}
							} else {
								if (!sendQueue.offer(frame, 1, TimeUnit.MILLISECONDS)) {
									if (Thread.currentThread().isInterrupted())
										break;
									else
										Thread.sleep(1);
								}
							}
						}
					}



					// The frame is handed over through the frameData field before draw; when
					// nothing is waiting the thread sleeps 1 ms.
					liveView.frameData = sendQueue.poll(1, TimeUnit.MILLISECONDS);
					if(liveView.frameData != null) {
						liveView.draw();
					} else {
						if (Thread.currentThread().isInterrupted())
							break;
						else
							Thread.sleep(1);
					}

				}
			}
			catch (InterruptedException ex)
			{
				Log.i("updateLiveImageThread", "Update Thread Exit!!");
			}
			finally
			{
				Log.i("updateLiveImageThread", "finally in update Thread");
				if (isDecoderInitialized)
				{
					// Closed only if set up, then marked as not set up so the next stream sets it
					// up again.
					liveView.closeDecoder();
					isDecoderInitialized = false;
				}
			}
		}
	}
	//----------------------------------------------------------------------------
	// sleep dialog
	//----------------------------------------------------------------------------
	public boolean startSleepNow;
	/**
	 * True while the sleep dialog is open; it blocks a second dialog and stops the data thread's
	 * finally from opening the wifi helper.
	 */
	public boolean isShowSleepMessage;
	/**
	 * Set by the data thread when capture mode is 2; selects the plain disconnect path in its
	 * finally.
	 */
	public boolean isDataInputStopped;

	public final int msgSleepReady = 1010;
	public final int msgSleepStart = 1011;

	public Dialog sleepDialog = null;

	/**
	 * Created on the main thread, so every message the data thread posts is handled on the UI
	 * thread.
	 */
	public Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1: // 단일 포커스
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						ClientSocket.sendCommandSingleFocusControl();
						return null;
					}
				}.execute();
				break;

			case 2:
				View layoutRes = findViewById(R.id.layout_diagnosis);
				if (layoutRes.isShown()) {
					findViewById(R.id.layout_diagnosis).setVisibility(View.GONE);
					break;
				}
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						ClientSocket.sendCommandCaptureControl();
						return null;
					}
				}.execute();
				break;

			case 3:
			    // Rebuilds the list from the folder, reusing old entries with the same path so
			    // their points stay; new files get empty entries.
			    LinkedList<HairPic> oldPics = new LinkedList<HairPic>(picList);
			    picList.clear();
			    // 이전 경로의 모든 그림을 더해 준다.  client2Sequence
			    String tempDirPath = CreateTempDirectoryCheck(Constants.clientPath, client2Sequence, 7);
			    File folder = new File(tempDirPath);
			    File[] listOfFiles = folder.listFiles();
			    for (File file : listOfFiles) {
			        if (file.isFile()) {
			        	String picPath = file.getParent() + "/" + file.getName();
			        	HairPic tempPic = null;
			        	for (HairPic oldPic : oldPics) {
			        		if (picPath.equals(oldPic.picPath)) {
			        			tempPic = oldPic;
			        			break;
			        		}
			        	}
			        	if (tempPic == null) {
			        		tempPic = new HairPic(picPath);
			        	}
			            picList.add(tempPic);
			        }
			    }
                picAmount = picList.size();
                pagerAdapter.notifyDataSetChanged();
			    // An index one past the end is clamped by ViewPager to the last page, so the last
			    // listed file is shown.
			    pager.setCurrentItem(picAmount);
				Log.d("TEST","mPicAmount: " + picAmount);
				Log.d("TEST","mPicAmount: " + picAmount);
				Log.d("TEST","mPicAmount: " + picAmount);
				Log.d("TEST","mPicAmount: " + picAmount);
				findViewById(R.id.layout_diagnosis).setVisibility(View.VISIBLE);
				break;

			case 5:
					// State 5 is only logged; for other states a value of 34 or less shows the
					// low-battery toast.
					int batteryState = (Integer) msg.obj;
					if (batteryState == 5) {
						Log.d("TEST", "Battery Charging");
					} else {
						int batterStatus = batteryState - 33;
						if (batterStatus <= 1) {
							if (!isFinishing()) {
								showLowBatteryToast();
							}
						}
					}
				break;
			// Builds the sleep dialog each time it is allowed to show; isShowSleepMessage stays
			// true until its accept button is pressed.
			case msgSleepReady:
				if (isShowSleepMessage)
					break;

				Log.d("TEST", "HANDLE_READY_SLEEP!");
				isShowSleepMessage = true;

				final LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(
						R.layout.layout_dialog_sleep_ok_only, null);  //inflate : res -> view

				sleepDialog = new Dialog(DiagnosisExpertHairAutoCountingActivity.this);
				sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sleepDialog.setContentView(linear); //linear를 contentView로 설정
				sleepDialog.setCanceledOnTouchOutside(true);
				sleepDialog.getWindow().setGravity(Gravity.CENTER);
				sleepDialog.show();

				final ImageView contentsImage = ((ImageView) sleepDialog.findViewById(R.id.img_contents));
				// The dialog picture is chosen by the prefix of the stored serial number.
				if (PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER").startsWith("DVA")) {
					contentsImage.setImageResource(R.drawable.img_cdp);
				} else {
					contentsImage.setImageResource(R.drawable.img_cnd);
				}
				contentsImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));

				View ok = sleepDialog.findViewById(R.id.btn_dialog_accept);
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						sleepDialog.dismiss();
						contentsImage.clearAnimation(); //애니메이션 멈춤
						isShowSleepMessage = false;
					}
				});
				break;
			case msgSleepStart:
				isShowSleepMessage = false;
				Log.d("TEST", "HANDLE_START_SLEEP!");
				// Marks sleep as started so the data thread's finally will not open the wifi
				// helper.
				startSleepNow = true;
				break;

			case 10000: // decoder 초기화 후 자동 포커스와 카메라 모드를 설정한다.
				isShowSleepMessage = false;

				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						// Auto focus is turned on once the decoder is set up, and the wifi button
						// shows as active.
						ClientSocket.sendCommandAutoFocusControl(true);
						return null;
					}
				}.execute();
				setWifiButtonState(true);

				cameraAPI.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
				break;
			}
		}
	};
    
	/**
	 * 0 makes the data thread send the capture mode; 1 and 2 end the stream in different ways, as
	 * handled in DataInputThread.
	 */
	public int captureMode = 0;
	public boolean isLiveRunning = false;
	public boolean isDecoderInitialized = false;
	public int decoderType = 0;
	/**
	 * Counts type-0 frames before decoder setup; see the decoder block in DataInputThread.
	 */
	public int decoderState = 0;

	public Toast lowBatteryToast = null;

	private void showLowBatteryToast() {
		// Built once and shown again on later calls; onPause cancels it and clears the field.
		if (lowBatteryToast == null) {
			lowBatteryToast = Toast.makeText(getApplicationContext(), R.string.low_battery_camera, 3000);
			lowBatteryToast.setGravity(Gravity.CENTER, 0, 0);
		}
		lowBatteryToast.show();
	}

}
