/*
 * Lets the user pick a hair-loss pattern for a client from a grid of six rows by four columns
 * while paging through that client's photos, and stores the pick in a temporary analysis table.
 * onInit lists the photo files in the client's temp folder and builds the pager. In total mode it
 * also restores an earlier pick and photo from the temporary table. Without photos it hands over
 * to DiagnosisTakePictureActivity. Grid taps go through ClickOneHairLoss, which sets selectedX and
 * selectedY, and page swipes update lastPicPath; SaveTalmoToTempDB turns those fields into a
 * stored code and file name, and AskToSaveUserData can also copy the temporary data into permanent
 * storage.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The screen's state lives in public fields shared by onInit, the click handler, the pager
 * listener and the dialogs.
 */
public class DiagnosisHairLossActivity extends BaseActivity implements Constants{

	public ViewPager pager;
	/**
	 * Full paths of the plain files directly in the client's temp folder, in the order
	 * File.listFiles returns them; pager positions index into this list.
	 */
	public ArrayList<String> pictureFiles;
	public Context context = null;
	public String userId;

	public TextView selectionText = null;	
	/**
	 * Column of the chosen cell, 0 to 3, standing for the level; it is -1 until a cell is chosen,
	 * and SaveTalmoToTempDB writes nothing while either coordinate is -1.
	 */
	public int selectedX = -1;
	/**
	 * Row of the chosen cell, 0 to 5, standing for the type letters W, M, O, U, X and C in that
	 * order.
	 */
	public int selectedY = -1;
	/**
	 * Full path of the photo on screen; SaveTalmoToTempDB keeps only its file name.
	 */
	public String lastPicPath = null;
	/**
	 * Index of the page on screen; it stays -1 when the folder had no files, which the adapter
	 * constructor checks.
	 */
	public int mPicIdx = -1;
	public int mPicAmount = 0;
	public int mDiagnosisMode = 1;

	public boolean mIsTotal = false;  
	/**
	 * Passed unchanged to ShowHeadMenuByMode and GotoActivityByButton; nothing in this class sets
	 * an entry to true.
	 */
	public boolean[] mDiagnosisExist = {false, false, false, false, false, false};	

	/**
	 * Where the main or back button is heading; AskToSaveUserData reads both flags to pick the
	 * dialog title and the target screen.
	 */
	public boolean isToMain = false, isToBack = false;	

	/**
	 * Grid cell ids in row-major order, six rows of four: the cell index is row times 4 plus
	 * column, so img_hairloss23 is index 6, row 1, column 2.
	 */
	public int[] hairLossImageIds = {
			R.id.img_hairloss11, R.id.img_hairloss12, R.id.img_hairloss13, R.id.img_hairloss14,
			R.id.img_hairloss21, R.id.img_hairloss22, R.id.img_hairloss23, R.id.img_hairloss24,
			R.id.img_hairloss31, R.id.img_hairloss32, R.id.img_hairloss33, R.id.img_hairloss34,
			R.id.img_hairloss41, R.id.img_hairloss42, R.id.img_hairloss43, R.id.img_hairloss44,
			R.id.img_hairloss51, R.id.img_hairloss52, R.id.img_hairloss53, R.id.img_hairloss54,
			R.id.img_hairloss61, R.id.img_hairloss62, R.id.img_hairloss63, R.id.img_hairloss64
	}; 

	/**
	 * Created lazily by showLoadingDialog and set back to null by hideLoadingDialog.
	 */
	public Dialog loadingDialog = null;



	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_hairloss;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_ckb_select11;
	}

	@Override
	public void onInit() {

		context = this;		
		// The sequence number is kept as a string and parsed back with Integer.parseInt wherever
		// it is compared or stored; a negative value is the case the back and main buttons treat
		// apart.
		userId = "" + getClient2Sequence();	
		SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE11));
		// Reads the extra with default false; the round trip through a string and parseBoolean
		// yields the same value.
		mIsTotal = Boolean.parseBoolean(getIntent().getBooleanExtra("isTotal", false) + ""); 		

		ShowHeadMenuByMode(mDiagnosisExist, mIsTotal, userId, 0);	

		selectionText = (TextView) findViewById(R.id.txt_talmo_text1);		


		// Must run before the check below, since it sets mPicAmount; on an empty folder mPicAmount
		// stays 0.
		loadPictureFiles();

		if(mPicAmount > 0) {
			initPager();	

			if(mIsTotal == true){  
				HideHeadMenuIfTotalMode(R.id.txt_head_middle1, R.id.btn_to_back);

				// Reads the temporary analysis rows for this user; only the first row is used.
				DbAdapter db = DbAdapter.getInstance(context);
				db.open();
				ArrayList<RegisterCKBAnalysis2DataSet> analysis2V = db.getAllAnalysis2TempList(Integer.parseInt(userId), false);
				db.close();


				if(analysis2V!=null && analysis2V.size()>0){			

					RegisterCKBAnalysis2DataSet ckbAnalysis2DataSet = analysis2V.get(0);
					String mTalmoDbStr = ckbAnalysis2DataSet.getAnalysis2HairLoss();

					if(mTalmoDbStr != null && !mTalmoDbStr.equals("-1")){

						// stored value is type letter followed by level digit, e.g. "M2"
						if(mTalmoDbStr.length() ==2){

							String mPreTalmo = mTalmoDbStr.charAt(0)+"";

							int mPostTalmo = Integer.parseInt(mTalmoDbStr.charAt(1)+"");


							int mTempX, mTempY;

							if(mPreTalmo.equals("W")){
								mTempY = 0;
							}else if(mPreTalmo.equals("M")){
								mTempY = 1;
							}else if(mPreTalmo.equals("O")){
								mTempY = 2;
							}else if(mPreTalmo.equals("U")){
								mTempY = 3;
							}else if(mPreTalmo.equals("X")){
								mTempY = 4;
							}else if(mPreTalmo.equals("C")){
								mTempY = 5;
							}else{
								// A letter other than W, M, O, U, X or C is read as the W row.
								mTempY = 0;
							}

							// Levels are 1-based in the stored code but columns are 0-based. For
							// "M2" the row is 1 and the column is 1, so the index below is 1*4+1 =
							// 5, img_hairloss22. The level digit must be 1 to 4 for the index to
							// fall inside the grid.
							mTempX = mPostTalmo -1; 

							// Restores the grid highlight and selectedX/selectedY as if the user
							// had tapped that cell.
							ClickOneHairLoss(hairLossImageIds[(mTempY * 4) + mTempX]);

							String anaString2HL = ckbAnalysis2DataSet.getAnalysis2HairLossPath();


							// Finds the picture whose file name equals the stored hair-loss path,
							// so that the pager reopens on the picture saved with this result, or
							// on the first picture when that one is no longer there.
							Iterator<String> iterator = pictureFiles.iterator();
							mPicIdx=0;
							while(iterator.hasNext()){
								String picFilePath = iterator.next();
								String picFileFix = picFilePath.substring(picFilePath.lastIndexOf(File.separator)+1);
								if(picFileFix.equals(anaString2HL)){ 
									break;

								}else{
									mPicIdx++;
								}
							}

							// The loop leaves mPicIdx equal to the list size when no name matched,
							// so this falls back to the first picture.
							if(mPicIdx >= pictureFiles.size()) mPicIdx = 0;
							// Overrides what initPager set, which had pointed lastPicPath at
							// picture 0.
							lastPicPath = pictureFiles.get(mPicIdx);
							pager.setCurrentItem(mPicIdx);


						}
					}
				}

			}

		}else{

			// With no photos the screen cannot work, so it shows a notice and hands over to the
			// picture-taking screen, passing the total flag on.
			AlertDialogSimple(context,  getString(R.string.txtAlertNotice), getString(R.string.txtAlertNoPicture1),getString(R.string.txtAlertConfirm));
			Intent intent = new Intent(context, DiagnosisTakePictureActivity.class);
			intent.putExtra("isTotal", mIsTotal);		
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void onClick(View v) {

		int id = v.getId();     

		switch(v.getId()) {
		case R.id.btn_head_headskin1: 
		case R.id.btn_head_headskinhole1: 
		case R.id.btn_head_headskinhard1: 
		case R.id.btn_head_sensitive1:
		case R.id.btn_head_hair1:	

			// PREVENT_MORE_CLICK is set and not cleared in this class, so a second tap cannot save
			// and navigate a second time.
			if(PREVENT_MORE_CLICK == true) {
				return;
			} else {
				PREVENT_MORE_CLICK = true;
			}

			// The pick is written to the temp table before leaving, so the next screen or a later
			// return can read it.
			SaveTalmoToTempDB(selectedX, selectedY, lastPicPath);
			GotoActivityByButton(mDiagnosisExist, id);
			break;

		case R.id.btn_head_result1:

			// Outside total mode the result button does nothing.
			if(mIsTotal == true){ 
				if(PREVENT_MORE_CLICK == true) {
					return;
				} else {
					PREVENT_MORE_CLICK = true;
				}

				SaveTalmoToTempDB(selectedX, selectedY, lastPicPath);	

				Intent intent = new Intent(context, ResultActivity.class);
				intent.putExtra("fromE1_E6", true);

				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}			
			break;

		case R.id.btn_to_back:
			isToMain = false;			isToBack = true;				

			// A negative user id skips saving and goes straight back.
			if(Integer.parseInt(userId) < 0) { 
				Log.v("TEST", "CKBDiagnosisE11Activity.java btnToBack Click: mUserID[" + userId + "] < 0");

				Intent t = new Intent(context, DiagnosisTakePictureActivity.class);
				t.putExtra("isTotal", mIsTotal);
				startActivity(t);
				finish();
			} else if(!mIsTotal){
				SaveTalmoToTempDB(selectedX, selectedY, lastPicPath);				
				startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
				finish();
			}else{ 
				Log.v("TEST", " E11Activity.BtnToBack Total Analysis - Cannot use the back button. ");

				Intent t = new Intent(context, DiagnosisTakePictureActivity.class);
				t.putExtra("isTotal", mIsTotal);
				startActivity(t);
				finish();
			}			
			break;

		case R.id.btn_to_main:

			// The main button is ignored for a negative user id and in total mode. Otherwise it
			// sets the navigation flags that AskToSaveUserData reads and asks to save.
			if(Integer.parseInt(userId) < 0) {  
				return;
			}else{
				if(mIsTotal ==true) return;	

				isToMain = true;	isToBack = false;
			}

			if(Integer.parseInt(userId) < 0) { 
				Log.v("TEST", "CKBDiagnosisE11Activity.java btnToMain Click: mUserID[" + userId + "] < 0");

				startActivity(new Intent(context, MainActivity.class));
				finish();
			} else {
				// Reached only with a non-negative id outside total mode, with isToMain set to
				// true just above.
				AskToSaveUserData();
			}
			break;

		case R.id.img_hairloss11:	
		case R.id.img_hairloss12:	
		case R.id.img_hairloss13:	
		case R.id.img_hairloss14:

		case R.id.img_hairloss21:	
		case R.id.img_hairloss22:	
		case R.id.img_hairloss23:	
		case R.id.img_hairloss24:

		case R.id.img_hairloss31:	
		case R.id.img_hairloss32:	
		case R.id.img_hairloss33:	
		case R.id.img_hairloss34:

		case R.id.img_hairloss41:	
		case R.id.img_hairloss42:	
		case R.id.img_hairloss43:	
		case R.id.img_hairloss44:

		case R.id.img_hairloss51:	
		case R.id.img_hairloss52:	
		case R.id.img_hairloss53:	
		case R.id.img_hairloss54:

		case R.id.img_hairloss61:	
		case R.id.img_hairloss62:	
		case R.id.img_hairloss63:	
		case R.id.img_hairloss64:
			// Every grid cell routes here with its own view id.
			ClickOneHairLoss(id);
			break;

		default: 
			break;
		}
	}

	/**
	 * Returns true on every path, so callers must check mPicAmount to learn whether any photo was
	 * found.
	 */
	private boolean loadPictureFiles() {

		// CreateTempDirectoryCheck supplies the folder path from clientPath and userId.
		String folderPath = CreateTempDirectoryCheck(clientPath, userId, 0);

		File file = new File(folderPath);		

		// Replaced on each call, so a reload drops earlier entries.
		pictureFiles = new ArrayList<String>();			

		File[] contents = file.listFiles();

		
		// listFiles gives null for a missing or unreadable folder, and that is handled like an
		// empty one: a toast, with mPicIdx and mPicAmount left as they were.
		if(contents == null || contents.length < 1) { 
			Toast.makeText(getApplicationContext(), getString(R.string.txtAlertNoPicture1), Toast.LENGTH_LONG).show();
			return true;
		}

		for (File f : contents) {
			// Subfolders are skipped; only plain files become pages.
			if (f.isFile()) {
				pictureFiles.add(f.getParent()+"/"+f.getName());
				Log.v("TEST", "DiagnosisE11.GetTalmoFileList["+f.getParent()+"/"+f.getName() +"]" );
			}
		} 

		mPicIdx = 0;
		mPicAmount = pictureFiles.size();

		Log.d("TEST", "mPicAmount: "+mPicAmount);

		return true; 
	}


	/**
	 * Maps a raw position to a grid cell: the column is valueClicked/100 and the row is
	 * (touchYpixel-42)/84. For valueClicked 250 and touchYpixel 210, the column is 2 and the row
	 * is (210-42)/84 = 2. Returns false and changes nothing for touches above 42 pixels or a
	 * column below 1.
	 */
	private boolean showSelection(int valueClicked, int touchYpixel) {


		if(touchYpixel < 42){
			return false; 

		}else{
			int mTempX =	valueClicked/100; 
			int mTempY = (touchYpixel - 42)/84;

			if(mTempX<1){
				return false;

			}else{

				String mNoData = getString(R.string.txtNoData);
				String[] sDegreeNumText = {
						getString(R.string.txthairlevel1_2),
						getString(R.string.txthairlevel2_2),
						getString(R.string.txthairlevel3_2),
						getString(R.string.txthairlevel4_2)};		
				String[] sWOMUXC_Str = {
						getString(R.string.txthairtype1),
						getString(R.string.txthairtype2),
						getString(R.string.txthairtype3),
						getString(R.string.txthairtype4),
						getString(R.string.txthairtype5),
						getString(R.string.txthairtype6)
				};

				// Unlike ClickOneHairLoss, the type label here has no trailing space before the
				// level.
				selectionText.setText("[ " + sWOMUXC_Str[mTempY] + sDegreeNumText[mTempX] + " ]");
				selectedX = mTempX;
				selectedY = mTempY;
				Log.v("TEST", "mTalmoSelectX:"+selectedX+" mTalmoSelectY:"+selectedY);


				return true;
			}
		}
	}


	/**
	 * The listener keeps mPicIdx and lastPicPath on whichever page the user swipes to.
	 */
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pager_pic1);
		pager.setAdapter(new PictureAdapter(context));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {								
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {								
			}

			@Override
			public void onPageSelected(int position) {
				Log.v("TEST","onPageSelected:position:"+position);

				mPicIdx = position;
				lastPicPath = pictureFiles.get(mPicIdx);
				Log.v("TEST","onPageSelected:mPicIdx:"+mPicIdx);
				Log.v("TEST","mLastTalmoPicFileStr:"+lastPicPath);
			}
		});

		// Starts on the first picture, which requires pictureFiles to be non-empty; onInit checks
		// mPicAmount before calling.
		mPicIdx = 0;
		lastPicPath = pictureFiles.get(mPicIdx);
	}

	/**
	 * Serves one page per entry in pictureFiles, reading the activity's fields directly.
	 */
	public class PictureAdapter extends PagerAdapter {
		public LayoutInflater inflater;

		public PictureAdapter(Context context) {
			inflater = LayoutInflater.from(context);	

			// Only warns; the adapter is still built, and getCount reports mPicAmount pages.
			if(mPicIdx < 0 || mPicAmount <= 0){
				Toast.makeText(getContext(DiagnosisHairLossActivity.this), getString(R.string.txtAlertNoDiagnosisPicture1), Toast.LENGTH_LONG).show();
				Log.v("TEST", "DiagnosisE11().ChangePic(). NO PICTURE. mPicIdx:"+mPicIdx + " mPicAmount:"+mPicAmount );
				return;

			}			
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public int getCount() {
			return mPicAmount;
		}

		/** Create the page for the given position.  */
		@Override
		public Object instantiateItem(View container, int position) {

			Log.v("TEST", " E11.instantiateItem() position:"+position);

			// Each page decodes its file at full size on every call; destroyItem removes the view
			// when the pager drops the page.
			String picfilePathstr = pictureFiles.get(position);

			View view  = inflater.inflate(R.layout.layout_pager_pic1, null);	
			view.setTag(position);

			ImageView image = (ImageView) view.findViewById(R.id.img_pager_pic1); 	

			image.setImageBitmap(BitmapFactory.decodeFile(picfilePathstr));

			((ViewPager)container).addView(view, 0);

			// The page view itself is returned as the key, which is why isViewFromObject compares
			// by identity.
			return view;
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// No state is kept, and restoreState ignores whatever is passed in.
			return null;
		}

		@Override
		public void startUpdate(View container) {}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}   
	}

	/**
	 * Shows a modal dialog with three buttons. Accept saves and then moves, close moves without
	 * saving, and cancel only closes the dialog, leaving the user on this screen.
	 */
	public void AskToSaveUserData() {
		Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() mIsToMain:"+isToMain+" mIsToBack:"+isToBack);


		LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout);
		// Touches outside do not close it, so one of the three buttons must be used.
		dialog.setCanceledOnTouchOutside(false);		
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();

		setTextTypeViewGroup(dialogLayout);	

		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);	
		TextView mContents = (TextView) dialog.findViewById(R.id.txt_contents);
		mContents.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));  

		Button btnOK   = (Button) dialog.findViewById(R.id.btn_dialog_accept);
		Button btnCancel  = (Button) dialog.findViewById(R.id.btn_dialog_close);
		btnOK.setText(getString(R.string.btnESaveAndMove1));
		btnCancel.setText(getString(R.string.btnEMoveWithoutSave1));

		// If neither flag pattern matches, the title keeps whatever the layout set.
		if(isToMain == true && isToBack == false){
			mTitle.setText(getString(R.string.btnEMoveToMain1));

		}else if(isToMain == false && isToBack == true){
			mTitle.setText(getString(R.string.btnEMoveToBack1)); 
		}

		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Saving happens only for a non-negative user id, and in this order: the current
				// pick goes into the temp table first, then the temp data is copied to permanent
				// storage, then SaveUserDataAll runs with clientPath.
				if(Integer.parseInt(getUserId(DiagnosisHairLossActivity.this)) >= 0) {
					SaveTalmoToTempDB(selectedX, selectedY, lastPicPath);	
					SaveTempDBToReal(getUserId(DiagnosisHairLossActivity.this));
					SaveUserDataAll(clientPath, getUserId(DiagnosisHairLossActivity.this));
				}

				// Back is followed only outside total mode; any other combination ends in an error
				// toast, and the activity is still finished below.
				if(mIsTotal == false && isToMain == false && isToBack == true) {   
					Intent t = new Intent(getContext(DiagnosisHairLossActivity.this), DiagnosisTakePictureActivity.class);
					startActivity(t);

				} else if(isToMain == true && isToBack == false) { 
					Intent t = new Intent(getContext(DiagnosisHairLossActivity.this), MainActivity.class);
					startActivity(t);

				} else {
					Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() ERROR OCCURED.1 ");
					Toast.makeText(getContext(DiagnosisHairLossActivity.this), getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				finish();
			}
		});

		dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {							

				// Same destination rules as the accept button, but nothing is saved.
				if(mIsTotal == false && isToMain == false && isToBack == true) {   
					Intent t = new Intent(getContext(DiagnosisHairLossActivity.this), DiagnosisTakePictureActivity.class);
					startActivity(t);

				} else if(isToMain == true && isToBack == false) {
					Intent t = new Intent(getContext(DiagnosisHairLossActivity.this), MainActivity.class);
					startActivity(t);

				} else {
					Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() ERROR OCCURED.2 ");
					Toast.makeText(getContext(DiagnosisHairLossActivity.this), getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				finish();
			}
		});

		dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});					
	}

	/**
	 * Static accessors that the inner classes use to reach the outer instance's fields.
	 */
	public static ArrayList getPictureFiles(DiagnosisHairLossActivity diagnosisHairLossActivity) {		
		return diagnosisHairLossActivity.pictureFiles;
	}

	public static Context getContext(DiagnosisHairLossActivity diagnosisHairLossActivity) {		
		return diagnosisHairLossActivity.context;
	}

	public static String getUserId(DiagnosisHairLossActivity diagnosisHairLossActivity) {		
		return diagnosisHairLossActivity.userId;
	}

	/**
	 * The id must be one of the 24 grid cell ids. Every cell is reset to its normal image and only
	 * the matching one gets its selected image, so exactly one cell is highlighted after each
	 * call.
	 */
	public void ClickOneHairLoss(int id){

		int mClickedIdx= -1;

		int[] cellIds = {
				R.id.img_hairloss11, R.id.img_hairloss12, R.id.img_hairloss13, R.id.img_hairloss14,
				R.id.img_hairloss21, R.id.img_hairloss22, R.id.img_hairloss23, R.id.img_hairloss24,
				R.id.img_hairloss31, R.id.img_hairloss32, R.id.img_hairloss33, R.id.img_hairloss34,
				R.id.img_hairloss41, R.id.img_hairloss42, R.id.img_hairloss43, R.id.img_hairloss44,
				R.id.img_hairloss51, R.id.img_hairloss52, R.id.img_hairloss53, R.id.img_hairloss54,
				R.id.img_hairloss61, R.id.img_hairloss62, R.id.img_hairloss63, R.id.img_hairloss64
		};
		// Uses the same row-major order as cellIds; index i in all three arrays must name the same
		// cell.
		int[] mChangeMaleSelected = {
				R.drawable.ic_female1_s    , R.drawable.ic_female2_s    , R.drawable.ic_female3_s   , R.drawable.ic_female4_s,
				R.drawable.ic_male_m1_s         , R.drawable.ic_male_m2_s         , R.drawable.ic_male_m3_s , R.drawable.ic_male_m4_s,
				R.drawable.ic_male_m1_s         , R.drawable.ic_male_o2_s         , R.drawable.ic_male_o3_s , R.drawable.ic_male_o4_s,
				R.drawable.ic_male_m1_s        , R.drawable.ic_male_u2_s        , R.drawable.ic_male_u3_s, R.drawable.ic_male_u4_s,
				R.drawable.ic_male_m1_s   , R.drawable.ic_male_complex2_s   , R.drawable.ic_male_complex3_s , R.drawable.ic_male_complex4_s,
				R.drawable.ic_male_m1_s, R.drawable.ic_male_alopecia2_s, R.drawable.ic_male_alopecia3_s, R.drawable.ic_male_alopecia4_s
		};
		int[] mChangeMaleNormal = {
				R.drawable.ic_female1_n    , R.drawable.ic_female2_n    , R.drawable.ic_female3_n   , R.drawable.ic_female4_n,
				R.drawable.ic_male_m1_n         , R.drawable.ic_male_m2_n         , R.drawable.ic_male_m3_n , R.drawable.ic_male_m4_n,
				R.drawable.ic_male_m1_n         , R.drawable.ic_male_o2_n         , R.drawable.ic_male_o3_n , R.drawable.ic_male_o4_n,
				R.drawable.ic_male_m1_n        , R.drawable.ic_male_u2_n        , R.drawable.ic_male_u3_n, R.drawable.ic_male_u4_n,
				R.drawable.ic_male_m1_n   , R.drawable.ic_male_complex2_n   , R.drawable.ic_male_complex3_n , R.drawable.ic_male_complex4_n,
				R.drawable.ic_male_m1_n, R.drawable.ic_male_alopecia2_n, R.drawable.ic_male_alopecia3_n, R.drawable.ic_male_alopecia4_n
		}; 


		for (int i = 0; i < 24; i++) {
			final ImageView imageView = (ImageView)findViewById(cellIds[i]);
			imageView.setImageResource(mChangeMaleNormal[i]);

			if(id == cellIds[i]) {
				imageView.setImageResource(mChangeMaleSelected[i]); 
				mClickedIdx = i;
			}
		}


		String[] sDegreeNumText = {getString(R.string.txthairlevel1_2), getString(R.string.txthairlevel2_2), getString(R.string.txthairlevel3_2), getString(R.string.txthairlevel4_2)};		 
		String[] sWOMUXC_Str = {getString(R.string.txthairtype1) +" "  , getString(R.string.txthairtype2) +" "  , getString(R.string.txthairtype3) +" ", getString(R.string.txthairtype4) +" "  , getString(R.string.txthairtype5) +" ", getString(R.string.txthairtype6) +" "};

		// For img_hairloss34 the index is 11, giving column 11%4 = 3 and row 11/4 = 2.
		int mTempX =	mClickedIdx % 4; 
		int mTempY = mClickedIdx / 4;

		selectionText.setText("[ " + sWOMUXC_Str[mTempY] + sDegreeNumText[mTempX] + " ]");
		selectedX = mTempX;
		selectedY = mTempY;
		Log.v("TEST", "mTalmoSelectX:"+selectedX+" mTalmoSelectY:"+selectedY);
	}




	/**
	 * Stores the pick as a type letter plus a level digit, together with the photo's file name, in
	 * the temporary analysis row for userId. For x=2 and y=1 the code is "M" plus talmoXsub[3],
	 * which is "3", giving "M3".
	 */
	public void SaveTalmoToTempDB(int x, int y, String picPath){
		// No cell chosen yet, so nothing is written.
		if(x<0 || y<0){
			return; 
		}else{

			// Offset by one so that column 0 maps to "1"; this reverses the decoding in onInit.
			String[] talmoXsub = {"", 	"1"	,"2" ,"3" ,"4",}; 
			String[] talmoYdb  = {"W",	"M"	,"O" ,"U" ,"X","C"};

			Log.v("TEST", " DiagnosisE11.SaveTalmoToTempDB() x:" + x + " y:"+y + " fileName:"+picPath);

			String talmodbstr = talmoYdb[y] + talmoXsub[x+1];
			Log.v("TEST", " DiagnosisE11.SaveTalmoToTempDB() talmodbstr["+talmodbstr+"]");

			// Only the file name is stored, since onInit matches it against file names; a null
			// path stays null and is written as is.
			int lastSlash = (picPath == null)? -1 : picPath.lastIndexOf("/");

			if( lastSlash > -1) {
				picPath = picPath.substring(lastSlash+1);
			} 

			int ID = Integer.parseInt(userId);

			DbAdapter db = DbAdapter.getInstance(context);
			// Both columns are written within one open/close of the adapter.
			db.open();
			db.updateAnalysis2TempOneColumnOnly(ID, "ANALYSIS2_hairloss",      talmodbstr);
			db.updateAnalysis2TempOneColumnOnly(ID, "ANALYSIS2_hairloss_path", picPath);
			db.close();

		} 
	}

	/**
	 * Builds the dialog once and reuses it until hideLoadingDialog drops it; nothing is shown once
	 * the activity is finishing.
	 */
	public void showLoadingDialog() {

		if(isFinishing())  return;

		if(loadingDialog == null) {

			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.ic_loading_n1);

			Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
			img.startAnimation(anim);

			loadingDialog = new Dialog(context);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(img);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// The back key cannot dismiss it; only hideLoadingDialog closes it.
			loadingDialog.setCancelable(false);			
			loadingDialog.getWindow().setGravity(Gravity.CENTER);
		}		
		loadingDialog.show();
	}

	/**
	 * Dropping the reference means the next show builds a fresh dialog with a new animation.
	 */
	public void hideLoadingDialog() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}		
	}
}
