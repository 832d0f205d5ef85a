/*
 * Shows the outcome of a hair diagnosis in a pager moved between pages 0 and 1 by the slide
 * arrows, and for a fresh diagnosis moves its temp data into permanent storage and posts it to a
 * server. onInit picks the diagnosis to show, either the newest temp analysis when the fromE1_E6
 * extra is set or the history id from preferences, and starts a timed loading animation through
 * mHandler. saveTotalMode saves in a fixed order: SaveTempDBToReal records mSavedAnalysis2Seq,
 * SaveUserDataAll moves images and fills mSavedFilePaths, then SaveTempDBFileToReal copies the
 * file rows. sendDiagnosisToServer reads both fields, so it has to run after saving, which is the
 * order DiagnosisLoadTask uses. WORK_MODE 0 hides the comment, share and product buttons and the
 * slide arrows.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.email.EmailActivity;
import com.dratavo.cdp.hair.handler.CalculateValue;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PictureUtil;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCancelListener because the loading dialog registers this activity as its cancel
 * listener, so cancelling the dialog hides it and drops the reference.
 */
public class ResultActivity extends BaseActivity implements DialogInterface.OnCancelListener{
	public String logTag = ResultActivity.class.getSimpleName();
	public Context mContext = null;
	/**
	 * Client id from getClient2Sequence; it stays -1 until onInit runs, and a negative value makes
	 * DiagnosisLoadTask and the back-to-main button skip saving.
	 */
	public int mSeq = -1;
	/**
	 * Analysis id shown on the pager and passed to the comments screen: the newest temp analysis
	 * when fromE1_E6 is set (-1 if there is none), otherwise PREF_HISTORY_DIAGNOSIS_SEQ.
	 */
	public int mDiagnosisSeq;
	public ResultViewPagerAdapter mPagerAdapter;
	public ResultViewPager mViewPager;
	public DbAdapter mDbAdapter;
	public RegisterCKBAnalysis2DataSet mAnalysis2Data;
	/**
	 * Last page reported by onPageSelected; it is read when scrolling settles, to refresh that
	 * page and to choose which slide arrow to show.
	 */
	public int mCurrentPostion = 0;
	public int mCurrentEmailPostion;
	public WifiConnectedStatus mWifiStatus;
	/**
	 * Value of the fromE1_E6 intent extra. It selects the temp-data branch in onInit, blocks the
	 * direct database comment update in onActivityResult and is passed on to EmailActivity.
	 */
	public boolean mfromE1_E6 = false;
	public ImageView imgDialog;
	/**
	 * Set before launching the comments or email screen so that repeated taps open only one;
	 * onResume and the dialog click listeners clear it.
	 */
	public boolean mActionPending = false;

	@Override
	public void onInit() {
		mContext = this;

		mWifiStatus = WifiConnectedStatus.getInstance(this);

		Button btnemail = (Button) findViewById(R.id.btn_result_email);
		if(PreferenceHandler.getBoolPreferences(mContext, "PREF_SELECT_SHARE_EMAIL")){
			btnemail.setText(getString(R.string.email_set));
		}
		else{
			btnemail.setText(getString(R.string.share));
		}

		// The client id is read first because it keys the client lookup below, the temp analysis
		// list and later the save and upload steps.
		mSeq = getClient2Sequence();
		Log.d("TEST", "mSeq: " + mSeq);
		
		mDbAdapter = DbAdapter.getInstance(this);
		mDbAdapter.open();
		RegisterCKBClient2DataSet oneData = mDbAdapter.getClient2(mSeq);
		
		mfromE1_E6 = getIntent().getBooleanExtra("fromE1_E6", false);
		Log.d(logTag, "PREF_HISTORY_MODE:"+PreferenceHandler.getBoolPreferences(mContext, "PREF_HISTORY_MODE"));
		if(mfromE1_E6){ // 방금 진단한 유저 결과 보여주기
			// The last element of the temp list is taken as the diagnosis just made. With a null
			// or empty list, mDiagnosisSeq becomes -1 and the adapter receives a null data set.
			ArrayList<RegisterCKBAnalysis2DataSet> listData = mDbAdapter.getAllAnalysis2TempList(mSeq, false);
			RegisterCKBAnalysis2DataSet lastData = null;
			if(listData != null && listData.size() > 0){
				lastData = listData.get(listData.size()-1);
				mDiagnosisSeq = lastData.getAnalysis2Seq();
				mDbAdapter.close();
			}
			else{
				mDiagnosisSeq = -1;
			}
			mPagerAdapter = new ResultViewPagerAdapter(mContext, mDiagnosisSeq, false, lastData);
		}
		else{ // 히스토리 유저 결과 보여주기
			// History mode reads the diagnosis id saved in preferences and lets the adapter load
			// the data itself, passing no data set.
			mDiagnosisSeq = PreferenceHandler.getIntPreferences(mContext, "PREF_HISTORY_DIAGNOSIS_SEQ");
			mPagerAdapter = new ResultViewPagerAdapter(mContext, mDiagnosisSeq, true, null);
		}
		
	    Log.d("TEST", "ResultActivity.onInit(), id: " + mDiagnosisSeq);
		mDbAdapter.close();
		
		
		TextView txtName = (TextView) findViewById(R.id.txt_title); 
		txtName.setText(oneData.getClient2Name() + " " + oneData.getClient2SurName());
		
		TextView txtAge = (TextView) findViewById(R.id.txt_sub_title); 
		txtAge.setText(String.format(getString(R.string.lblage), String.valueOf(oneData.getClient2Age())));
		
		mViewPager = (ResultViewPager) findViewById(R.id.pager);
		mViewPager.setSwipeDisabled();
		mViewPager.setAdapter(mPagerAdapter);
		// WORK_MODE 0 keeps one neighbouring page alive; other modes keep two.
		if(PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") == 0){ 
			mViewPager.setOffscreenPageLimit(1);
		}
		else{
			mViewPager.setOffscreenPageLimit(2);
		}
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("TEST", "state: " + state);
				// Only once scrolling has stopped, and never in WORK_MODE 0, is the current page
				// refreshed. The arrow shown points back the other way: left when away from page
				// 0, right when on page 0.
				if((state == ViewPager.SCROLL_STATE_IDLE)){
					if(PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") == 0) return;
					
					mPagerAdapter.pageUpdate(mCurrentPostion);
					if(mCurrentPostion != 0){
						findViewById(R.id.img_slide_left).setVisibility(View.VISIBLE);
					}
					else{
						findViewById(R.id.img_slide_right).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.d("TEST", "position: " + position);
				mCurrentPostion = position;
			}
		});

		// Finds the ViewPager field named j by reflection and sets it to a ViewPagerSpeedScroller
		// with an AccelerateInterpolator and a 500 ms duration. If no such field exists or it
		// cannot be set, the exception is ignored and the pager keeps its own value.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("j");
			mScroller.setAccessible(true);
			ViewPagerSpeedScroller scroller = 
					new ViewPagerSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
			scroller.setDuration(500);
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
		}
		
		
		
		// WORK_MODE 0 hides the comments, share and products buttons and makes both arrows
		// INVISIBLE, which keeps their layout space; handler message 3000 moves the pager to page
		// 1 instead.
		if(PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") == 0) {
			findViewById(R.id.btn_result_email).setBackgroundResource(R.drawable.btn_base_disable);
			findViewById(R.id.btn_result_conmments).setVisibility(View.GONE);
			findViewById(R.id.btn_result_email).setVisibility(View.GONE);
			findViewById(R.id.btn_result_products).setVisibility(View.GONE);

			findViewById(R.id.img_slide_right).setVisibility(View.INVISIBLE);
			findViewById(R.id.img_slide_left).setVisibility(View.INVISIBLE);
		}

		/** Show loading dialog */
		mHandler.sendEmptyMessageDelayed(1000, 500);
	}

	@SuppressLint("StringFormatInvalid")
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_to_main:
		{
			// WORK_MODE 0 opens MainActivity without saving or finishing. Otherwise, history mode
			// returns to the compare screen, and a fresh result is saved on the UI thread and then
			// leads to program selection, with no upload.
			if(PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") == 0){
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} 
			else{
				if(PreferenceHandler.getBoolPreferences(mContext, "PREF_HISTORY_MODE")){
					startActivity(new Intent(this, DiagnosisCompareActivity.class));
					finish();
				}
				else{
					/** Save data and move to select program */
					if(mSeq >= 0 ) {
						saveTotalMode();
					}
					Intent intent = new Intent(this, DiagnosisSelectProgramActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		}
		// Each arrow hides itself and shows the other before moving the pager with animation; only
		// the right arrow calls invis on the adapter first.
		case R.id.img_slide_right:
		{
			v.setVisibility(View.GONE);
			findViewById(R.id.img_slide_left).setVisibility(View.VISIBLE);
			mPagerAdapter.invis();
			mViewPager.setCurrentItem(1, true);
			break;
		}
		case R.id.img_slide_left:
		{
			v.setVisibility(View.GONE);
			findViewById(R.id.img_slide_right).setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(0, true);
			break;
		}
		case R.id.btn_to_back:
		{
			// In history mode, back returns to the compare screen; otherwise it reopens the latest
			// diagnosis step that still has temp files.
			if(PreferenceHandler.getBoolPreferences(mContext, "PREF_HISTORY_MODE")){
				startActivity(new Intent(this, DiagnosisCompareActivity.class));
				finish();
			}
			else{
				movePreviousByDetectFile();
			}
			break;
		}
		case R.id.btn_result_conmments:
		{
			// Request code 1000 routes the returned comment to the matching case in
			// onActivityResult.
			if(mActionPending == false) {
				mActionPending = true;
				startActivityForResult(new Intent(this, CommentsDialogActivity.class).putExtra("DIAG_ID", mDiagnosisSeq), 1000);
			}
			break;
		}
		case R.id.btn_result_email:
		{
			final Dialog dialog;
			// In WORK_MODE 0, sharing is refused with a one-button dialog showing the
			// simplemode_error text; otherwise EmailActivity opens, guarded by mActionPending.
			if(PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") == 0){
				LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
				
				TextView txt_contents = (TextView) dialog.findViewById(R.id.txt_contents);
				txt_contents.setText(getResources().getString(R.string.simplemode_error));
				
				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			else{
				if(mActionPending == false) {
					mActionPending = true;
					startActivity(new Intent(this, EmailActivity.class).putExtra("fromE1_E6", mfromE1_E6));
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Goes back to the last diagnosis step that still has temp files.
	 */
	private void movePreviousByDetectFile() {
		Log.v("TEST", "MovePreviousByDetectFile:");

		// Steps are checked from 4 down to 0 so the latest step with files wins. Folders 0 to 4
		// map to the hair loss, hair skin (auto or manual by PREF_HAIR_AUTO), keratin, sensitivity
		// and thickness screens. Example: if folders 4 and 3 are empty but 2 holds files, the
		// keratin screen opens. If every folder is empty, the activity stays open.
		for (int i = 4; i >= 0; i--) {
			String picPath = CreateTempDirectoryCheck(Constants.clientPath, ""+mSeq, i);
			File folder = new File(picPath);
			File[] files = folder.listFiles();
			
			Log.v("TEST", "MovePreviousByDetectFile:picPath:"+picPath);
			// listFiles returns null for a missing folder or a non-directory, so both null and
			// empty count as no files and the next lower step is tried.
			if (files == null || files.length <= 0) continue;
			
			if (0 == i) {
				Intent intent = new Intent(this, DiagnosisHairLossActivity.class).putExtra("isTotal", true);
				startActivity(intent);
				finish();
				return;
			}
			else if (1 == i) {

				if(PreferenceHandler.getBoolPreferences(getApplicationContext(), "PREF_HAIR_AUTO")) {
					startActivity(new Intent(this, DiagnosisAutoHairSkinActivity.class).putExtra("isTotal", true));
				} else {
					startActivity(new Intent(this, DiagnosisHairSkinActivity.class).putExtra("isTotal", true));
				}

				finish();
				return;
			}
			else if (2 == i) {
				Intent intent = new Intent(this, DiagnosisKeratinActivity.class).putExtra("isTotal", true);
				startActivity(intent);
				finish();
				return;
			}
			else if (3 == i) {
				Intent intent = new Intent(this, DiagnosisSensitiveActivity.class).putExtra("isTotal", true);
				startActivity(intent);
				finish();
				return;
			}
			else if (4 == i) {
				Intent intent = new Intent(this, DiagnosisThicknessActivity.class).putExtra("isTotal", true);
				startActivity(intent);
				finish();
				return;
			}
			
		}
		Log.v("TEST", "MovePreviousByDetectFile: NO MATCH.");
	}
	
	/**
	 * Returns true only outside history mode and when both mDiagnosisSeq and mSeq are
	 * non-negative. The three saves run in this order because SaveTempDBToReal sets
	 * mSavedAnalysis2Seq and SaveUserDataAll fills mSavedFilePaths, and sendDiagnosisToServer
	 * reads both afterwards. DiagnosisLoadTask runs this in the background, while the back-to-main
	 * button calls it on the UI thread.
	 */
	boolean saveTotalMode() {
		Log.v("TEST", "ResultActivity.TotalModeSave(): PREF_HISTORY_MODE: "+ PreferenceHandler.getBoolPreferences(mContext, "PREF_HISTORY_MODE") + ", mDiagnosisSeq: " + mDiagnosisSeq + ", mSeq: " +mSeq);
		if(PreferenceHandler.getBoolPreferences(mContext, "PREF_HISTORY_MODE")) {
			return false; 
		}
		
		if (mDiagnosisSeq >= 0 && mSeq >= 0) {
			
			
			SaveTempDBToReal(mSeq);
			SaveUserDataAll(Constants.clientPath, mSeq);
			SaveTempDBFileToReal(mSeq);

			return true;
			
		} else {
			return false;
		}
	}
	
	/**
	 * Temp analysis2 file 데이터를 Real 테이블로 저장한다.
	 */
	public void SaveTempDBFileToReal(int clientSeq) {
		DbAdapter dbAdapter = DbAdapter.getInstance(mContext);
		dbAdapter.open();

		// Called with -1 as the first argument and the client id as the second. Each returned temp
		// file row is copied with its file name cut to the part after the last separator, so
		// /a/b/c.jpg becomes c.jpg; null or empty names are copied unchanged.
		ArrayList<CKBAnalysis2FileDataSet> myData = dbAdapter.getAnalysis2FileTempList(-1, clientSeq);
		String myFile = null;
		for (CKBAnalysis2FileDataSet oneData : myData) {
			myFile = oneData.getAnalysis2FileName();
			if (myFile != null && myFile.length() > 0) {
				int index = myFile.lastIndexOf(File.separator);
				if (index > -1) {
					myFile = myFile.substring(index + 1);
				}
				oneData.setAnalysis2FileName(myFile);
			}
			
			Log.d("TEST", "oneData: "+oneData.getAnalysis2FileValue());
			Log.d("TEST", "oneData: "+oneData.getAnalysis2FileValue());
			Log.d("TEST", "oneData: "+oneData.getAnalysis2FileValue());

			dbAdapter.addAnalysis2File(oneData);
		}

		// The temp file rows for this client are removed once the loop has copied them all into
		// the real table.
		dbAdapter.deleteAnalysis2FileTempAll(-1, clientSeq, null);

		dbAdapter.close();
	}

	/**
	 * Copies the client's temp analysis row to the real table, turning each stored image name into
	 * a full path, and keeps the new row id for the upload.
	 */
	public void SaveTempDBToReal(int clientSeq) {
		DbAdapter dbAdapter = DbAdapter.getInstance(mContext);
		dbAdapter.open();

		/* 방금 추가된 analysis2 가져옴 */
		RegisterCKBAnalysis2DataSet tempRealAnalysis2Data = dbAdapter.getAnalysis2TempData(-1, clientSeq);
		
		/* 이 analysis2 를 realPath로 수정 */
		
		String tempPath = tempRealAnalysis2Data.getAnalysis2HairLossPath();
		// Each non-empty path gets the prefix clientPath/clientSeq/step/. The steps are 0 for hair
		// loss, 1 for skin and density, 2 for keratin, 3 for sensitivity, 4 for pore and
		// thickness, and 6 for status. Example: clientPath /x, seq 7 and keratin k.jpg give
		// /x/7/2/k.jpg, the folder SaveUserDataAll moves that step's files into. Null or empty
		// paths stay as they are.
		if (tempPath != null && tempPath.length() > 0) {
			tempPath = Constants.clientPath + File.separator + clientSeq + File.separator + 0 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairLossPath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairSkinPath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 1 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairSkinPath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairDensityPath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 1 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairDensityPath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairKeratinPath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 2 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairKeratinPath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairSensitivityPath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 3 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairSensitivityPath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairPorePath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 4 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairPorePath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairThicPath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 4 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairThicPath(tempPath);
		}
		tempPath = tempRealAnalysis2Data.getAnalysis2HairStatusPath();
		if (tempPath != null && tempPath.length() > 0) {
			tempPath =Constants.clientPath + File.separator + clientSeq + File.separator + 6 + File.separator + tempPath;
			tempRealAnalysis2Data.setAnalysis2HairStatusPath(tempPath);
		}

		// Guest comments saved in preferences, when there was no DB row to update, are attached
		// here and so used up. An empty value leaves the row's own comment as it is.
		String comments = PreferenceHandler.getStrPreferences(mContext, "GUEST_COMMENTS");
		if(TextUtils.isEmpty(comments) == false)
			tempRealAnalysis2Data.setAnalysis2Comments(comments);
		PreferenceHandler.setEmpty(mContext, "GUEST_COMMENTS");

		// The return value of addAnalysis2 is kept as the saved row id; sendDiagnosisToServer
		// later reads the analysis back by it.
		mSavedAnalysis2Seq = dbAdapter.addAnalysis2(tempRealAnalysis2Data);

		dbAdapter.close();
	}
	
	/**
	 * Id of the real analysis row from the last SaveTempDBToReal call. It is -1 until then and is
	 * cast to int when read for the upload.
	 */
	public long mSavedAnalysis2Seq = -1;
	/**
	 * Absolute paths of the images moved by the last SaveUserDataAll call; buildImageJsonArray
	 * encodes them for the upload.
	 */
	public ArrayList<String> mSavedFilePaths = new ArrayList<String>();
	
	/**
	 * Moves the images of steps 0 to 6 from path/id/temp/step into path/id/step, so
	 * /x/7/temp/2/a.jpg becomes /x/7/2/a.jpg. The list is reset first so it holds only this run's
	 * files.
	 */
	public void SaveUserDataAll(String _path, int _clientID) {
		if (mSavedFilePaths != null) {
			mSavedFilePaths.clear();
		} else {
			mSavedFilePaths = new ArrayList<String>();
		}
		
		Log.v("TEST", "SaveUserData() _path:" + _path);
		String dirScr;
		String dirDist;
		String dir = _path + File.separator + _clientID + File.separator + "temp" + File.separator;
		String dirRoot = _path + File.separator + _clientID + File.separator;

		// CreateDirectoryCheck is called for every step before the source folder is checked, so it
		// runs even for steps that have no temp files.
		for (int i = 0; i < 7; i++) { 
			CreateDirectoryCheck(_path, ""+_clientID, i);
			
			dirScr = dir + i;
			dirDist = dirRoot + i;
			
			File src = new File(dirScr);
			File dist = new File(dirDist);
			
			// 만들어진 파일들을 처리함
			File[] files = src.listFiles();
			if (files == null || files.length < 1) {
				Log.v("TEST", "SaveUserData() dirSrc[" + dir + "] no files 2.");
				continue;
			}

			// rename and move
			for (File file : files) {
				// Only regular files move; subfolders are skipped. When renameTo returns false,
				// the file stays in temp and is neither recorded nor scanned. Each success is
				// added to mSavedFilePaths and handed to JSingleMediaScanner.
				if (file.isFile()) {
					String move = dirRoot + i + File.separator + file.getName();
					File moveFile = file.getAbsoluteFile();
					File distFile = new File(move);
					if (moveFile.renameTo(distFile)) {
						Log.d("TEST", "파일 이동 성공: " + distFile.getAbsolutePath());
						
						mSavedFilePaths.add(distFile.getAbsolutePath());
						new JSingleMediaScanner(mContext, distFile);	
					} else {
						Log.v("TEST", "SaveUserData() dirSrc[" + move + "] Fail to open file.");
						continue;
					}
				}
			} // end of for (File file : files) {		
		}
	}
	
	//=============================================================================
	// Send message to server to save diagnosis data.
	//=============================================================================
	void sendDiagnosisToServer() {
		// The request runs in an anonymous AsyncTask. doInBackground returns the HTTP status, or
		// -1 when any step throws, and leaves the reply text in responseBody. onPostExecute then
		// parses that text on the UI thread.
		new AsyncTask<Object, Object, Object>(){
			String responseBody = "";

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}
			
			@Override
			public Object doInBackground(Object... params) {

				Log.d("TEST", "getClientSequence: "+mSeq);

				/* Set Client2 Value Basic Setting. */
				String mClient2Name = "";
				String mClient2Mobile = "";
				String mClient2Gender = "";

				// Without a client id, the name, mobile number and gender stay empty strings and
				// are sent as such.
				if (mSeq != -1) {
					DbAdapter client2db = DbAdapter.getInstance(mContext);
					client2db.open();
					RegisterCKBClient2DataSet client2data =  client2db.getClient2(mSeq);
					client2db.close();

					mClient2Name = client2data.getClient2Name();

					mClient2Mobile = client2data.getClient2Mobile();

					mClient2Gender = client2data.getClient2Gender();
				}

				mClient2Gender.isEmpty();

				// load the saved diagnosis data
				mDbAdapter = DbAdapter.getInstance(mContext);
				mDbAdapter.open();

				// Reads back the row written by SaveTempDBToReal through mSavedAnalysis2Seq, so
				// this expects saveTotalMode to have run first.
				RegisterCKBAnalysis2DataSet analysis2Data = mDbAdapter.getAnalysis2Data((int) mSavedAnalysis2Seq, -1);
				mDbAdapter.close();

				String mResHairlossKey = analysis2Data.getAnalysis2HairLoss();
				int mResHairSkinKey = analysis2Data.getAnalysis2HairSkin();
				int mResHairDensity = analysis2Data.getAnalysis2HairDensity();
				analysis2Data.getAnalysis2HairPore();
				String mResHairThicOrg = analysis2Data.getAnalysis2HairThic();
				int mResSensitivity = analysis2Data.getAnalysis2HairSensitivity();
				int mResKeratin = analysis2Data.getAnalysis2HairKeratin();
				analysis2Data.getAnalysis2HairStatus();

				// The hair loss key is a type letter followed by a number, so M3 gives 3 and then
				// 50 percent. A null key, "-1" or a key shorter than two characters leaves -1,
				// which hairLossToPercent returns unchanged.
				int hairlossNumber = -1;
				if (mResHairlossKey != null) {
					if (mResHairlossKey.length() >= 2 && !mResHairlossKey.equals("-1")) {

						String hairlossStr = mResHairlossKey.substring(1);
						// 모낭손실자리 번호
						hairlossNumber = Integer.parseInt(hairlossStr);
					}
				}
				int hairlossPercent = hairLossToPercent(hairlossNumber);

				float hairThickness;

				if(mResHairThicOrg == null)
					hairThickness = -1;
				else
					hairThickness = Float.parseFloat(mResHairThicOrg);

				int hairDensity = densityPercent(mResHairDensity);
				
				hairThickness = thicknessRatioPercent(hairThickness);

				// The numbers sent in the payload come from CalculateValue.onCalculateforGraph
				// with first arguments 2, 3, 0 and 1. Density is scaled by 4.5 first, as for its
				// label below, and a missing thickness is passed in as -1.
				int keratin = new CalculateValue().onCalculateforGraph(2, mResKeratin);
				int sensitivity = new CalculateValue().onCalculateforGraph(3, mResSensitivity);
				int density = new CalculateValue().onCalculateforGraph(0, (int) (mResHairDensity * 4.5f));
				int thickness = new CalculateValue().onCalculateforGraph(1, mResHairThicOrg!=null?Float.parseFloat(mResHairThicOrg):-1);

				String hairLoss_str = hairlossPercent + "";
				String hairSkin_str = mResHairSkinKey + "";
				String Deadskincells_str = keratin + "";
				String Sensitivity_str = sensitivity + "";
				String Density_str = density + "";
				String Thickness_str = thickness + ""; 

				String DeadskincellsResult = "", SensitivityResult = "", DensityResult = "",
						HairlossResult = "", ThicknessResult = "", ScalpResult = "";

				// Each result label is filled only for a positive raw value and is otherwise sent
				// as an empty string. Example: raw density 20 scales to 90, densityGraphPercent
				// gives 25, and the label is graphlevel2.
				if (mResKeratin > 0) {
					DeadskincellsResult = graphLevelText(keratinPercent(mResKeratin));
				}
				if (mResSensitivity > 0) {
					SensitivityResult = graphLevelText(sensitivityPercent(mResSensitivity));
				}
				if (mResHairDensity > 0) {
					DensityResult = graphLevelLabel(densityGraphPercent((int) (mResHairDensity * 4.5f)));
				}
				if (mResHairThicOrg != null && Float.parseFloat(mResHairThicOrg) > 0) {
					ThicknessResult = graphLevelText(thicknessPercent(Float.parseFloat(mResHairThicOrg)));
				}

				if (hairlossNumber > 0) {
					HairlossResult = hairLossTypeText(mResHairlossKey);
				}

				if (mResHairSkinKey > 0) {
					ScalpResult = scalpLevelText(mResHairSkinKey);
				}

				PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_MEIKELA_TOKEN");
				String brandId = PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_MEIKELA_BRANDID");
				PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_MEIKELA_MEMBERID");

				String API_BASE_URL = PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_MEIKELA_URL") + "/Scalp/ReceiveMember?";

				JSONObject obj = new JSONObject();
				try {
					obj.put("Hairloss", hairLoss_str);									//UI: Hair Loss
					obj.put("Scalp", hairSkin_str); 									//UI: Scalp
					obj.put("Deadskincells", Deadskincells_str);						//UI: Deadskincells
					obj.put("Sensitivity", Sensitivity_str);							//UI: Sensitivity
					obj.put("Thickness", Thickness_str);								//UI: Thickness
					obj.put("Density", Density_str);									//UI: Density

					obj.put("HairlossResult", HairlossResult);
					obj.put("ScalpResult", ScalpResult);
					obj.put("DeadskincellsResult", DeadskincellsResult);
					obj.put("SensitivityResult", SensitivityResult);
					obj.put("ThicknessResult", ThicknessResult);
					obj.put("DensityResult", DensityResult);

					obj.put("PhoneNumber", mClient2Mobile);
					obj.put("Name", mClient2Name);
					obj.put("BrandId", brandId);
					// Image holds the array as a JSON string rather than a nested array, so the
					// receiver has to parse it a second time.
					obj.put("Image", buildImageJsonArray().toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d("TEST", "obj.toString(): "+obj.toString());
				Log.d("TEST", API_BASE_URL);

				InputStream in = null;
				OutputStream out = null;
				HttpURLConnection http;
				int status = -1;
				try {
					URL url = new URL(API_BASE_URL);
					http = (HttpURLConnection) url.openConnection();
					http.setRequestMethod("POST");
					http.setDoOutput(true);
					http.setDoInput(true);
					http.setUseCaches(false);
					http.setRequestProperty("Connection", "Keep-Alive");
					http.setRequestProperty("Charset", "UTF-8");
					http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					http.setRequestProperty("accept", "application/json");

					String jsonString = obj.toString();
					byte[] byteArray = jsonString.getBytes();
					// Content-Length is the byte count of the encoded body, not its character
					// count.
					http.setRequestProperty("Content-Length", String.valueOf(byteArray.length));

					out = http.getOutputStream();
					out.write(byteArray);
					out.flush();
					out.close();

					int responseCode = http.getResponseCode();

					// A non-200 response is read from the error stream so its body still reaches
					// responseBody. status is assigned only after the whole body has been read, so
					// a failure while reading still returns -1.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						in = http.getInputStream();
					} else {
						in = http.getErrorStream();
					}

					InputStreamReader isr = new InputStreamReader(in, "UTF-8");
					BufferedReader reader = new BufferedReader(isr);
					StringBuilder resultStr = new StringBuilder();
					String result;
					while ((result = reader.readLine()) != null) {
						resultStr.append(result);
					}
					reader.close();
					http.disconnect();
					responseBody = resultStr.toString().trim();
					status = responseCode;

					
					Log.d("TEST", "REST - diag result: " + responseBody);


				} catch (Exception e) {
					e.printStackTrace();
				}

				return status;
			}
			
			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);
				hideLoadingDialog();

				final Dialog dialog;
				
				// retcode is the status from doInBackground, which is -1 when the request failed.
				// If responseBody is not a JSON object with a Code field, errCode stays empty.
				int retcode = Integer.valueOf(result.toString());
				String errCode = "";

				try {
					JSONObject json = new JSONObject(responseBody);
					errCode = json.getString("Code");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only HTTP 200 with Code "100" counts as success and goes straight to program
				// selection. Any other outcome shows a non-cancelable dialog whose button also
				// leads there, so every path ends on that screen; a failed connection, for
				// example, shows REST Code: -1.
				if(retcode == 200){ // successfully sent
					if(errCode.equals("100")){ // success code
						startActivity(new Intent(ResultActivity.this, DiagnosisSelectProgramActivity.class));
						finish();
					}
					else{
						LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

						dialog = new Dialog(ResultActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(view);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.show();

						TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
						txtTitle.setText("REST FAILED");

						TextView txtDer1 = (TextView) dialog.findViewById(R.id.txt_contents);
						txtDer1.setText("\n"+ "(Code: " + errCode +")");

						dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent(mContext, DiagnosisSelectProgramActivity.class);
								startActivity(intent);
								finish();
								dialog.dismiss();
							}
						});
					}
				}
				else{ 
					LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

					dialog = new Dialog(ResultActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(view);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();

					TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
					txtTitle.setText("REST FAILED");

					TextView txtDer1 = (TextView) dialog.findViewById(R.id.txt_contents);
					txtDer1.setText("REST FAILED"+"\n"+ "(REST Code: " + retcode +")");

					dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mContext, DiagnosisSelectProgramActivity.class);
							startActivity(intent);
							finish();
							dialog.dismiss();
						}
					});
				}
			}
			
		}.execute();
	}
	
	//=============================================================================
	// Build image json array
	//=============================================================================
	private JSONArray buildImageJsonArray() {
		JSONArray imageArray = new JSONArray();
		
		int hairDensityIndex = 0;
		int hairKeratinIndex = 0;
		int hairSensitivity = 0;
		int hairThickness = 0;
		int hairLoss = 0;
		
		// to json array
		for (String path : mSavedFilePaths) {
			String bitmapString = PictureUtil.bitmapToString(path);
			
			String idname = "";
			JSONObject imageObj = new JSONObject();
			
			try {
				if (path.contains("HAIRDENSITY")) {
					++hairDensityIndex;
					
					if (hairDensityIndex <= 2) {
						idname = "density-" + hairDensityIndex + ".jpg";
					}
				}
				
				if (path.contains("HAIRKERATIN")) {
					++hairKeratinIndex;
					
					if (hairKeratinIndex <= 2) {
						idname = "deadskincells-" + hairKeratinIndex + ".jpg";
					}
				}
				
				if (path.contains("HAIRSENSITIVITY")) {
					++hairSensitivity;
					
					if (hairSensitivity <= 2) {
						idname = "sensitivity-" + hairSensitivity +".jpg";
					}
				}
				
				if (path.contains("HAIRTHICKNESS")) {
					++hairThickness;
					
					if (hairThickness <= 2) {
						idname = "thickness-" + hairThickness +".jpg";
					}
				}
				
				if (path.contains("HAIRLOSS")) {
					++hairLoss;
					
					if (hairLoss <= 2) {
						idname = "hairloss-" + hairLoss + ".jpg";
					}
				}
				
				imageObj.put("Name", idname);
				imageObj.put("Data", bitmapString);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!idname.isEmpty())
				imageArray.put(imageObj);
		} // end of for (String path : mSavedFilePaths) {
		
		return imageArray;
	} // end of buildImageJsonArray()
	
	//=============================================================================
	// Hair loss percent text
	//=============================================================================
	private String hairLossTypeText(String hairloss) {
		Log.v("TEST", "ResultViewPagerAdapter.GetStrByHairLoss():" + hairloss);
		
		String retstr = "";
		
		// Callers pass only keys of two or more characters. The first character picks the type
		// text (W, M, O, U, X or C) and the second the level (1 to 4), joined by a space, so M3
		// gives txthairtype2, a space, then txthairlevel3. An unknown type returns txtNoData
		// alone; an unknown level appends txtNoData.
		char type = hairloss.charAt(0);
		char level = hairloss.charAt(1);
		
		switch (type) {
		case 'W':
			retstr = mContext.getString(R.string.txthairtype1) + " ";
			break;
		case 'M':
			retstr = mContext.getString(R.string.txthairtype2) + " ";
			break;
		case 'O':
			retstr = mContext.getString(R.string.txthairtype3) + " ";
			break;
		case 'U':
			retstr = mContext.getString(R.string.txthairtype4) + " ";
			break;
		case 'X':
			retstr = mContext.getString(R.string.txthairtype5) + " ";
			break;
		case 'C':
			retstr = mContext.getString(R.string.txthairtype6) + " ";
			break;
		default:
			retstr = "" + mContext.getString(R.string.txtNoData);
			return retstr;
		}
		
		switch(level) {
		case '1':
			retstr += mContext.getString(R.string.txthairlevel1);
			break;
		case '2':
			retstr += mContext.getString(R.string.txthairlevel2);
			break;
		case '3':
			retstr += mContext.getString(R.string.txthairlevel3);
			break;
		case '4':
			retstr += mContext.getString(R.string.txthairlevel4);
			break;
		default:
			retstr += mContext.getString(R.string.txtNoData);
			break;
		}
		
		return retstr;
	}
	
	/**
	 * Maps levels 1 to 4 to 0, 25, 50 and 75. Zero and anything above 4 give 100, and negatives
	 * such as the -1 for no data are returned unchanged.
	 */
	private int hairLossToPercent(int hairloss) {
		int hairlossP = -1;
		
		if (hairloss < 0) return hairloss;
		
		switch(hairloss) {
		case 1:
			hairlossP = 0;
			break;
		case 2:
			hairlossP = 25;
			break;
		case 3:
			hairlossP = 50;
			break;
		case 4:
			hairlossP = 75;
			break;
		default:
			hairlossP = 100;
			break;
		}
		
		return hairlossP;
	}
	//=============================================================================
	// Scalp
	//=============================================================================
	private String scalpLevelText(int score) {
		String retStr = "";
	
		if (score < 0) {
			retStr = mContext.getString(R.string.txtNoData);
		}
		else {
			// Integer division by 8 makes eight bands: 0-7 give txtlevel11, 8-15 give txtlevel12,
			// and so on up to 56-63, which give txtlevel18, each followed by txtlevel1118end.
			// Values of 64 and above give txtNoData. Example: 20 / 8 = 2, so txtlevel13.
			score = score / 8;
			
			switch(score) {
			case 0:
				retStr = mContext.getString(R.string.txtlevel11) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 1:
				retStr = mContext.getString(R.string.txtlevel12) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 2:
				retStr = mContext.getString(R.string.txtlevel13) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 3:
				retStr = mContext.getString(R.string.txtlevel14) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 4:
				retStr = mContext.getString(R.string.txtlevel15) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 5:
				retStr = mContext.getString(R.string.txtlevel16) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 6:
				retStr = mContext.getString(R.string.txtlevel17) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			case 7:
				retStr = mContext.getString(R.string.txtlevel18) + " " + mContext.getString(R.string.txtlevel1118end);
				break;
			default:
				retStr = mContext.getString(R.string.txtNoData);
				break;
			}
		}
		
		return retStr;
	}
	
	/**
	 * Splits 0-100 into quarters: under 25 gives level1, under 50 level2, under 75 level3, and the
	 * rest level4. With the 0/25/50/75/100 values from keratinPercent, 0 gives level1 and both 75
	 * and 100 give level4.
	 */
	private String graphLevelText(int val) {
		String retStr = "";
		
		if( val < 25 ) {
			retStr = mContext.getString(R.string.graphlevel1);
		} else if( val < 50 ) {
			retStr = mContext.getString(R.string.graphlevel2);
		} else if( val <75 ) {
			retStr = mContext.getString(R.string.graphlevel3);
		} else {
			retStr = mContext.getString(R.string.graphlevel4);
		}
		
		return retStr;
	}
	
	/**
	 * Matches exact values only: 0, 25, 50 and 75 give levels 1 to 4, and everything else,
	 * including 100 and negatives, falls to level4.
	 */
	private String graphLevelLabel(int label) {
		String label_str = "";
		
        switch(label) {
            case 0:
                label_str = mContext.getString(R.string.graphlevel1);
                break;
            case 25:
                label_str = mContext.getString(R.string.graphlevel2);
                break;
            case 50:
                label_str = mContext.getString(R.string.graphlevel3);
                break;
            case 75:
                label_str = mContext.getString(R.string.graphlevel4);
                break;
			default:
				label_str = mContext.getString(R.string.graphlevel4);
				break;
        }
		
		return label_str;
	}
	
	/**
	 * Bands: below 15 gives 0, 15-30 gives 25, 31-50 gives 50, 51-70 gives 75, and 71 and up give
	 * 100; negatives pass through unchanged. Example: 40 gives 50.
	 */
	private int keratinPercent(int ratio) {
		if(ratio < 0)
			return ratio;
		else if(ratio < 15)
			return 0;
		else if(15 <= ratio && ratio < 31)
			return 25;
    	else if(31 <= ratio && ratio < 51)
    		return 50;
    	else if(51 <= ratio && ratio < 71)
    		return 75;
    	else 
            return 100;
	}
	
	/**
	 * Uses the same bands as keratinPercent, so 15 gives 25 and 70 gives 75.
	 */
	private int sensitivityPercent(int ratio) {
		if(ratio < 0)
			return ratio;
		else if(ratio < 15)
			return 0;
		else if(15 <= ratio && ratio < 31)
			return 25;
    	else if(31 <= ratio && ratio < 51)
    		return 50;
    	else if(51 <= ratio && ratio < 71)
    		return 75;
    	else 
            return 100;
	}
			
	/* 100 ~ 0
	 * 가는것   ~ 굵은것 */
	private int densityPercent(float n) {
		// The raw value is scaled by 4.5 and truncated, then mapped linearly from 0-120 onto 100
		// down to 0 with integer division. Example: raw 20 gives 90, and 100 - 9000 / 120 = 25. A
		// scaled value of 120 or more gives 0, and 0 or less gives 100.
		int val = (int) (n * 4.5f);
		
		if(val >= 120)
			return 0;
		else if(val <= 0)
	           return 100;
		else 
			return 100 - val * 100 / 120;
	}
	
	/* 25씩 증가 */
	private int densityGraphPercent(int val) {
		// Takes the already scaled value: 120 and up give 0, 90-119 give 25, 71-89 give 50, 46-70
		// give 75, and 0-45 give 100; negatives pass through unchanged. Example: 90 gives 25.
		if(val < 0) {
			return val;
		}
		
		if(val >= 120) {
			return 0;
		} else if(89 < val && val < 120) {
			return 25;
		} else if(70 < val && val < 90) {
			return 50;
		} else if(45 < val && val < 71) {
			return 75;
		} else {
			return 100;
		}
	}
	
	/* 0 ~ 100 */
	private int thicknessRatioPercent(float n) {
		
		// Linear over 0 to 0.1: 0.1 and above give 0, 0 and below give 100, and values in between
		// give 100 - 1000 × n truncated, so 0.05 gives 50. The -1 used for a missing thickness
		// therefore maps to 100.
		if(n <= 0)
			n =  100;
		else if(n >= 0.1)
			n = 0;
		else 
			n = (int) (100 - (100 * n / 0.1));
		
		return (int) n;
	}	
	
	private int thicknessPercent(float f) {
		float val = f;
		int thickness = 0;
		Log.d("hairthic", "원 - _hairThicOrg : " + f );

		// Bands: 0.075 and up give 0, 0.06 to below 0.075 give 25, 0.05 to below 0.06 give 50,
		// 0.04 to below 0.05 give 75, and 0 to below 0.04 give 100. A negative value is returned
		// truncated, so -1 stays -1. Example: 0.055 gives 50.
		if(val < 0) 	{ thickness = (int) f; }
		else if(val >= 0.075) 							 			{ thickness = 0;}
		else if(0.06f <= val && val < 0.075f) { thickness = 25;}
		else if(0.05f <= val && val < 0.06f) { thickness = 50;}
		else if(0.04f <= val && val < 0.05f) { thickness = 75;}
		else 								{ thickness = 100;}

		return thickness;
	}
		
	
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_result;
	}	
	
	@Override
	public int onGetContentViewResource(){
		return R.layout.activity_result;
	}
	
	@Override
	public int getButtonIdforLogo(){
		return R.id.btn_to_main;
	}
	
    @Override
	public void onResume() {
    	super.onResume();
    	// Cleared on every return to this screen so the comments and share buttons respond again
    	// after the launched screen closes.
    	mActionPending = false;
    }
    
    public Dialog mLoadingDialog = null;
    /**
     * Dismisses the dialog and drops the reference, so the next showLoadingDialog builds a fresh
     * one; with no dialog held, it does nothing.
     */
    void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	/**
	 * Builds a dialog only when none is held, then shows it; nothing is shown once the activity is
	 * finishing. Cancelling the dialog reaches onCancel, which hides it.
	 */
	void showLoadingDialog() {
		if (isFinishing()) return;

		if (mLoadingDialog == null) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.ic_loading_n1);
			Animation an = AnimationUtils.loadAnimation(mContext, R.anim.anim_custom_progress_dialog);
			imageView.startAnimation(an);

			mLoadingDialog = new Dialog(mContext);
			mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mLoadingDialog.setContentView(imageView);
			mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			mLoadingDialog.setOnCancelListener(this);
			mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
		}
		mLoadingDialog.show();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		hideLoadingDialog();
	}
    
    /**
     * Runs the intro sequence started in onInit. Message 1000, at 500 ms, shows the loading
     * overlay with a rotating image and posts 2000 for 1800 ms later, about 2.3 s after onInit.
     * Message 2000 stops the animation and hides the overlay; in WORK_MODE 0 it then shows the
     * main layout at once and posts 3000, otherwise it starts fade_up_down on the main layout.
     * Message 3000 refreshes page 1 and jumps there without animation.
     */
    public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
				imgDialog = (ImageView)findViewById(R.id.img_loading);
				final Animation an = AnimationUtils.loadAnimation(ResultActivity.this, R.anim.anim_fade_and_rotate_progress);
				imgDialog.startAnimation(an);
				mHandler.sendEmptyMessageDelayed(2000, 1800);
				break;
			case 2000:
				imgDialog.clearAnimation();
				findViewById(R.id.layout_loading).setVisibility(View.GONE);
				if(PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") == 0){ 
					findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(3000);
				}
				else{
					findViewById(R.id.layout_main).setVisibility(View.INVISIBLE);
					Animation anim = AnimationUtils.loadAnimation(ResultActivity.this, R.anim.fade_up_down);
					findViewById(R.id.layout_main).startAnimation(anim);
				}
				break;
			case 3000:
				mPagerAdapter.pageUpdate(1);
				mViewPager.setCurrentItem(1, false);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled; any other result leaves the stored comments untouched.
		if(resultCode != RESULT_OK) return;

		switch(requestCode) {
		case 1000: // Comments
			String mComments = data.getStringExtra("COMMENTS");
			
			Log.d("TEST", "mComments: "+mComments);

			// A missing or empty comment becomes an empty string. That clears an existing comment
			// in the direct update, but SaveTempDBToReal ignores it.
			if(TextUtils.isEmpty(mComments)){
				mComments = "";
			}
			
			// mDbAdapter was closed at the end of onInit, so it is opened again here and closed
			// after the update.
			mDbAdapter.open();
			int client2Seq = getClient2Sequence();
			Log.v("TEST", "onActivityResult()2 - getid: " + client2Seq + ", mDiagnosisSeq:" + mDiagnosisSeq + ", mSeq:" + mSeq);
			
			// The comment is written to the real row when the diagnosis is a saved one. If the
			// update fails, or the diagnosis is fresh or unknown, it is kept in GUEST_COMMENTS
			// for SaveTempDBToReal to pick up.
			if(client2Seq > -1 && mDiagnosisSeq != -1 && !mfromE1_E6){
				mAnalysis2Data = mDbAdapter.getAnalysis2Data(mDiagnosisSeq, mSeq);
				mAnalysis2Data.setAnalysis2Comments(mComments);
				if (mDbAdapter.updateAnalysis2(mDiagnosisSeq, mSeq, mAnalysis2Data)) {
					Log.d("TEST", "UPDATE ANALYSIS SUCCESS");
				}
				else{
					PreferenceHandler.setStrPreferences(mContext, "GUEST_COMMENTS", mComments);
				}
			}
			else if(mDiagnosisSeq == -1){
					PreferenceHandler.setStrPreferences(mContext, "GUEST_COMMENTS", mComments);
			}
			else{
				PreferenceHandler.setStrPreferences(mContext, "GUEST_COMMENTS", mComments);
			}
			mDbAdapter.close();
			
			break;
		
		default:
			break;
		}
	}
}
