/*
 * Shows the client's stored pictures in a swipeable pager beside a six-row, four-column grid of
 * hair-loss images. It records the chosen cell, with the picture on screen, as a two-character
 * code and a file name in the client's temporary analysis row. onInit must load picFiles before
 * anything else: the pager, the listeners and the save code all read picFiles, mPicIdx and
 * lastPicPath. A grid tap goes through ClickOneHairLoss, which sets selectedLevel and
 * selectedType. The head-menu, result and non-total back exits write the selection with
 * SaveTalmoToTempDB, and the main button asks through AskToSaveUserData. In total mode a stored
 * code and picture are read back and restored on entry.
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

public class DiagnosisExpertHairGrowthRateActivity extends BaseActivity implements Constants {

	/**
	 * Client sequence number kept as text; it is parsed with Integer.parseInt wherever a sign
	 * check or a database key is needed.
	 */
	public String userId;
	public Context appContext = null;
	public TextView hairTypeText = null;
	/**
	 * Column of the chosen grid cell, 0 to 3, or -1 while nothing is chosen; SaveTalmoToTempDB
	 * writes nothing while this or selectedType is negative.
	 */
	public int selectedLevel = -1;
	/**
	 * Row of the chosen grid cell, 0 to 5, or -1 while nothing is chosen.
	 */
	public int selectedType = -1;
	/**
	 * Full path of the picture on screen, set by initPicPager, by the page listener and by the
	 * total-mode restore.
	 */
	public String lastPicPath = null;

	public ViewPager picPager;

	/* picture index(position of viewpager). */
	public int mPicIdx = -1;

	/* picture array. */
	public ArrayList<String> picFiles;

	/* amount of picture array. */
	public int mPicAmount = 0;

	public int mDiagnosisMode = 1;

	public boolean mIsTotal = false;
	/**
	 * Six flags handed unchanged to ShowHeadMenuByMode and GotoActivityByButton; nothing in this
	 * class sets any of them to true.
	 */
	public boolean[] mDiagnosisExist = { false, false, false, false, false, false };

	/**
	 * Destination picked before AskToSaveUserData runs: the main screen when only isToMain is set,
	 * the take-picture screen when only isToBack is set.
	 */
	public boolean isToMain = false;
	public boolean isToBack = false;

	/**
	 * Built lazily by showLoadingDialog and cleared by hideLoadingDialog, so null means the next
	 * show builds a fresh dialog.
	 */
	public Dialog loadingDialog = null;

	/**
	 * Grid ids in row-major order, four per row, so index = type * 4 + level; onInit relies on
	 * this order to turn a stored code back into a cell id. Example: type 2, level 1 gives index
	 * 9, img_hairloss32.
	 */
	public int[] hairLossImageIds = { R.id.img_hairloss11, R.id.img_hairloss12, R.id.img_hairloss13,
			R.id.img_hairloss14, R.id.img_hairloss21, R.id.img_hairloss22, R.id.img_hairloss23, R.id.img_hairloss24,
			R.id.img_hairloss31, R.id.img_hairloss32, R.id.img_hairloss33, R.id.img_hairloss34, R.id.img_hairloss41,
			R.id.img_hairloss42, R.id.img_hairloss43, R.id.img_hairloss44, R.id.img_hairloss51, R.id.img_hairloss52,
			R.id.img_hairloss53, R.id.img_hairloss54, R.id.img_hairloss61, R.id.img_hairloss62, R.id.img_hairloss63,
			R.id.img_hairloss64 };

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_hairloss;
	}

	/**
	 * Collects each regular file in the client's temporary picture directory as a full path,
	 * skipping subdirectories. Both paths return true, so callers check mPicAmount instead. When
	 * the directory is empty or unreadable, the early return skips the count update, leaving
	 * mPicIdx and mPicAmount at their previous values.
	 */
	private boolean loadPicFileList() {

		String savepath = CreateTempDirectoryCheck(clientPath, userId, 0);

		File fileList = new File(savepath);
		picFiles = new ArrayList<String>();

		File[] files = fileList.listFiles();

		// listFiles yields null when the path is not a readable directory, so that case is handled
		// like an empty folder.
		if (files == null || files.length < 1) {
			Toast.makeText(getApplicationContext(), getString(R.string.txtAlertNoPicture1), Toast.LENGTH_LONG).show();
			return true;
		} else {
			for (File one : files) {

				if (one.isFile()) {
					picFiles.add(one.getParent() + "/" + one.getName());
					Log.v("TEST", "DiagnosisE11.GetTalmoFileList[" + one.getParent() + "/" + one.getName() + "]");
				}
			}
		}

		// Starts on the first picture; order is whatever listFiles returned, which File does not
		// sort.
		mPicIdx = 0;
		mPicAmount = picFiles.size();
		Log.d("TEST", "mPicAmount: " + mPicAmount);
		return true;
	}

	/**
	 * Maps a touch point to a grid cell: rows start 42 pixels down and are 84 high, columns are
	 * 100 wide, and column 0 is rejected. Example: x=250, y=200 gives xIdx 2 and yIdx (200-42)/84
	 * = 1, so the label shows the second type text with the third level text. Unlike
	 * ClickOneHairLoss, xIdx indexes the level array directly and no space separates type and
	 * level.
	 */
	private boolean showHairSelection(int x, int y) {
		if (y < 42) {
			return false;
		}

		int xIdx = x / 100;
		int yIdx = (y - 42) / 84;

		if (xIdx < 1) {
			return false;
		}

		String strNoData = getString(R.string.txtNoData);

		String[] arrHairLevel = { getString(R.string.txthairlevel1_2), getString(R.string.txthairlevel2_2),
				getString(R.string.txthairlevel3_2), getString(R.string.txthairlevel4_2) };
		String[] arrHairType = { getString(R.string.txthairtype1), getString(R.string.txthairtype2),
				getString(R.string.txthairtype3), getString(R.string.txthairtype4), getString(R.string.txthairtype5),
				getString(R.string.txthairtype6) };

		hairTypeText.setText("[ " + arrHairType[yIdx] + arrHairLevel[xIdx] + " ]");

		this.selectedLevel = xIdx;
		this.selectedType = yIdx;

		/////////////////////////////////////////////
		// Log 출력해서 확인 용
		Log.v("TEST", "mTalmoSelectX:" + selectedLevel + " mTalmoSelectY:" + selectedType);
		/////////////////////////////////////////////

		return true;
	}

	/**
	 * Builds the pager over picFiles and keeps mPicIdx and lastPicPath in step with the visible
	 * page. It needs at least one picture because it reads picFiles.get(0); onInit calls it only
	 * after mPicAmount > 0.
	 */
	private void initPicPager() {
		picPager = (ViewPager) findViewById(R.id.pager_pic1);
		picPager.setAdapter(new PicPagerAdapter(appContext));
		picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Keeps lastPicPath on the picture the user swiped to, which is what SaveTalmoToTempDB
			// stores as the picture name.
			@Override
			public void onPageSelected(int position) {
				Log.v("TEST", "onPageSelected:position:" + position);

				mPicIdx = position;
				lastPicPath = picFiles.get(mPicIdx);
				Log.v("TEST", "onPageSelected:mPicIdx:" + mPicIdx);
				Log.v("TEST", "mLastTalmoPicFileStr:" + lastPicPath);

			}
		});

		mPicIdx = 0;
		lastPicPath =  picFiles.get(0);
	}

	/**
	 * One page per entry of picFiles, counted by mPicAmount; it reads the activity's fields live,
	 * so they must be filled before the adapter is attached.
	 */
	public class PicPagerAdapter extends PagerAdapter {
		public LayoutInflater inflater;

		public PicPagerAdapter(Context appContext) {
			inflater = LayoutInflater.from(appContext);

			// Only warns; the adapter is still built and reports mPicAmount pages.
			if (mPicIdx < 0 || mPicAmount <= 0) {
				Toast.makeText(appContext, getString(R.string.txtAlertNoDiagnosisPicture1), Toast.LENGTH_LONG).show();
				Log.v("TEST", "DiagnosisE11().ChangePic(). NO PICTURE. mPicIdx:" + mPicIdx + " mPicAmount:" + mPicAmount);
			}
		}

		@Override
		public int getCount() {
			return mPicAmount;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			Log.v("TEST", " E11.instantiateItem() position:" + position);

			// Each page decodes its bitmap from disk at full size when the pager creates it.
			String picfilestr = picFiles.get(position);

			View v = inflater.inflate(R.layout.layout_pager_pic1, null);
			v.setTag(Integer.valueOf(position));

			((ImageView) v.findViewById(R.id.img_pager_pic1)).setImageBitmap(BitmapFactory.decodeFile(picfilestr));

			((ViewPager) pager).addView(v, 0);

			return v;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return v == obj;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; the current index is held in mPicIdx.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Shows a three-button dialog before leaving: accept saves and then navigates, close navigates
	 * without saving, cancel only dismisses and stays. isToMain and isToBack must be set first,
	 * since they choose both the title and the destination; if neither combination matches, the
	 * title keeps its layout text.
	 */
	public void AskToSaveUserData() {
		Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() mIsToMain:" + isToMain + " mIsToBack:" + isToBack);

		Dialog dialogmsg;

		LinearLayout baseLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel,
				null);
		dialogmsg = new Dialog(this);
		dialogmsg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogmsg.setContentView(baseLayout);
		dialogmsg.setCanceledOnTouchOutside(false);

		dialogmsg.getWindow().setGravity(Gravity.CENTER);
		dialogmsg.show();

		setTextTypeViewGroup(baseLayout);

		final TextView titleView = (TextView) dialogmsg.findViewById(R.id.txt_dialog_title);
		TextView contentView = (TextView) dialogmsg.findViewById(R.id.txt_contents);
		final Button btnOK = (Button) dialogmsg.findViewById(R.id.btn_dialog_accept);
		final Button btnClose = (Button) dialogmsg.findViewById(R.id.btn_dialog_close);

		contentView.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));

		btnOK.setText(getString(R.string.btnESaveAndMove1));
		btnClose.setText(getString(R.string.btnEMoveWithoutSave1));

		if (isToMain == true && isToBack == false) {
			titleView.setText(getString(R.string.btnEMoveToMain1));
		} else if (isToMain == false && isToBack == true) {
			titleView.setText(getString(R.string.btnEMoveToBack1));
		}

		dialogmsg.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A negative client sequence skips all three saves but still navigates. The
				// selection is written to the temporary row first, so SaveTempDBToReal and
				// SaveUserDataAll run after it is in place.
				if (Integer.parseInt(userId) >= 0) {
					SaveTalmoToTempDB(selectedLevel, selectedType, lastPicPath);
					SaveTempDBToReal(userId);
					SaveUserDataAll(clientPath, userId);
				}

				// Going back is allowed only outside total mode; any other flag mix shows an error
				// toast, yet the dialog still closes and the activity finishes.
				if (mIsTotal == false && isToMain == false && isToBack == true) {
					startActivity(new Intent(appContext, DiagnosisTakePictureActivity.class));
				} else if (isToMain == true && isToBack == false) {
					startActivity(new Intent(appContext, MainActivity.class));
				} else {
					Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() ERROR OCCURED.1 ");
					Toast.makeText(appContext, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}

				dialogmsg.dismiss();
				finish();
			}
		});

		dialogmsg.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same destination rules as the accept button, without any saving.
				if (mIsTotal == false && isToMain == false && isToBack == true) {
					startActivity(new Intent(appContext, DiagnosisTakePictureActivity.class));
				} else if (isToMain == true && isToBack == false) {
					startActivity(new Intent(appContext, MainActivity.class));
				} else {
					Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() ERROR OCCURED.2 ");
					Toast.makeText(appContext, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}

				dialogmsg.dismiss();
				finish();
			}
		});

		dialogmsg.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogmsg.dismiss();
			}
		});
	}

	/**
	 * Encodes the selection as a type letter plus a level digit and stores it, with the picture's
	 * file name, in this client's temporary analysis row. Example: talmoX 1, talmoY 2 gives
	 * strCharTy[2] + strCharLv[2] = "O2". Does nothing while either index is negative, so an
	 * untouched grid leaves the row unchanged.
	 */
	public void SaveTalmoToTempDB(int talmoX, int talmoY, String talmoPic) {
		if (talmoX < 0 || talmoY < 0) {
			return;
		}

		// Offset by one: index 0 is an unused empty entry, so level n is stored as digit n+1 and
		// onInit subtracts one when decoding.
		String[] strCharLv = { "", "1", "2", "3", "4" };
		String[] strCharTy = { "W", "M", "O", "U", "X", "C" };

		Log.v("TEST", " DiagnosisE11.SaveTalmoToTempDB() x:" + talmoX + " y:" + talmoY + " fileName:" + talmoPic);

		String talmodbstr = strCharTy[talmoY] + strCharLv[talmoX + 1];

		Log.v("TEST", " DiagnosisE11.SaveTalmoToTempDB() talmodbstr[" + talmodbstr + "]");

		// Stores only the file name after the last slash, for example a/b/c.jpg becomes c.jpg; a
		// name without a slash is kept whole and null stays null.
		int picIdx = (talmoPic == null) ? -1 : talmoPic.lastIndexOf("/");
		if (picIdx > -1) {
			picIdx++;
			talmoPic = talmoPic.substring(picIdx);
		}

		int disp_clientSeq = Integer.parseInt(userId);

		DbAdapter dba = DbAdapter.getInstance(appContext);

		// Open and close bracket both column updates on the shared DbAdapter instance.
		dba.open();

		dba.updateAnalysis2TempOneColumnOnly(disp_clientSeq, "ANALYSIS2_hairloss", talmodbstr);
		dba.updateAnalysis2TempOneColumnOnly(disp_clientSeq, "ANALYSIS2_hairloss_path", talmoPic);

		dba.close();

	}

	/**
	 * Clearing the field makes showLoadingDialog rebuild the dialog next time.
	 */
	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Reuses one non-cancelable spinner dialog, built on first use, and shows nothing once the
	 * activity is finishing.
	 */
	public void showLoadingDialog() {

		if(!this.isFinishing()) {

			if(loadingDialog == null){
				ImageView iv = new ImageView(appContext);
				iv.setBackgroundResource(R.drawable.ic_loading_n1);
				final Animation ra = AnimationUtils.loadAnimation(appContext, R.anim.anim_custom_progress_dialog);
				iv.startAnimation(ra);

				loadingDialog = new Dialog(appContext);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(iv);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setCancelable(false);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}

			loadingDialog.show();
		}
	}

	/**
	 * Marks one grid cell as selected and records its row and column. Every cell is reset to its
	 * normal image first and only the match gets its selected image, so exactly one cell looks
	 * selected. targetid must be one of the 24 grid ids, since the label lookup uses the indexes
	 * found. Example: img_hairloss32 sits at ii = 9, giving level 9 % 4 = 1 and type 9 / 4 = 2.
	 */
	public void ClickOneHairLoss(int targetid) {
		int[] hairLoss = { R.id.img_hairloss11, R.id.img_hairloss12, R.id.img_hairloss13, R.id.img_hairloss14,
				R.id.img_hairloss21, R.id.img_hairloss22, R.id.img_hairloss23, R.id.img_hairloss24, R.id.img_hairloss31,
				R.id.img_hairloss32, R.id.img_hairloss33, R.id.img_hairloss34, R.id.img_hairloss41, R.id.img_hairloss42,
				R.id.img_hairloss43, R.id.img_hairloss44, R.id.img_hairloss51, R.id.img_hairloss52, R.id.img_hairloss53,
				R.id.img_hairloss54, R.id.img_hairloss61, R.id.img_hairloss62, R.id.img_hairloss63, R.id.img_hairloss64, };

		// Selected images in grid order; column 0 of rows 1 to 5 all use the same m1 image, and
		// stHairLossImgN follows the same pattern.
		int[] stHairLossImgS = { R.drawable.ic_female1_s, R.drawable.ic_female2_s, R.drawable.ic_female3_s,
				R.drawable.ic_female4_s, R.drawable.ic_male_m1_s, R.drawable.ic_male_m2_s, R.drawable.ic_male_m3_s,
				R.drawable.ic_male_m4_s, R.drawable.ic_male_m1_s, R.drawable.ic_male_o2_s, R.drawable.ic_male_o3_s,
				R.drawable.ic_male_o4_s, R.drawable.ic_male_m1_s, R.drawable.ic_male_u2_s, R.drawable.ic_male_u3_s,
				R.drawable.ic_male_u4_s, R.drawable.ic_male_m1_s, R.drawable.ic_male_complex2_s,
				R.drawable.ic_male_complex3_s, R.drawable.ic_male_complex4_s, R.drawable.ic_male_m1_s,
				R.drawable.ic_male_alopecia2_s, R.drawable.ic_male_alopecia3_s, R.drawable.ic_male_alopecia4_s, };

		int[] stHairLossImgN = { R.drawable.ic_female1_n, R.drawable.ic_female2_n, R.drawable.ic_female3_n,
				R.drawable.ic_female4_n, R.drawable.ic_male_m1_n, R.drawable.ic_male_m2_n, R.drawable.ic_male_m3_n,
				R.drawable.ic_male_m4_n, R.drawable.ic_male_m1_n, R.drawable.ic_male_o2_n, R.drawable.ic_male_o3_n,
				R.drawable.ic_male_o4_n, R.drawable.ic_male_m1_n, R.drawable.ic_male_u2_n, R.drawable.ic_male_u3_n,
				R.drawable.ic_male_u4_n, R.drawable.ic_male_m1_n, R.drawable.ic_male_complex2_n,
				R.drawable.ic_male_complex3_n, R.drawable.ic_male_complex4_n, R.drawable.ic_male_m1_n,
				R.drawable.ic_male_alopecia2_n, R.drawable.ic_male_alopecia3_n, R.drawable.ic_male_alopecia4_n, };

		int targetlevel = -1;
		int targettype = -1;

		for (int ii = 0; ii < hairLoss.length; ii++) {
			ImageView iv = (ImageView) findViewById(hairLoss[ii]);
			iv.setImageResource(stHairLossImgN[ii]);
			if (targetid == hairLoss[ii]) {
				iv.setImageResource(stHairLossImgS[ii]);
				targetlevel = ii % 4;
				targettype = ii / 4;
			}
		}

		String[] arrHairLevel = { getString(R.string.txthairlevel1_2), getString(R.string.txthairlevel2_2),
				getString(R.string.txthairlevel3_2), getString(R.string.txthairlevel4_2) };
		// Each type text carries a trailing space so the label reads type, space, level.
		String[] arrHairType = { getString(R.string.txthairtype1) + " ", getString(R.string.txthairtype2) + " ",
				getString(R.string.txthairtype3) + " ", getString(R.string.txthairtype4) + " ",
				getString(R.string.txthairtype5) + " ", getString(R.string.txthairtype6) + " " };

		hairTypeText.setText("[ " + arrHairType[targettype] + arrHairLevel[targetlevel] + " ]");

		selectedLevel = targetlevel;
		selectedType = targettype;

		Log.v("TEST", "mTalmoSelectX:" + selectedLevel + " mTalmoSelectY:" + selectedType);
	}

	/**
	 * Reads the client and mode and loads the pictures. With pictures it builds the pager and, in
	 * total mode, restores the stored selection; with none it redirects to the take-picture
	 * screen.
	 */
	@Override
	public void onInit() {
		appContext = this;

		// Negative values matter: several branches skip saving when this parses below zero.
		userId = String.valueOf(getClient2Sequence());

		SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE11));

		// isTotal from the launching intent controls the head menu, the restore on entry and which
		// exits save.
		mIsTotal = getIntent().getBooleanExtra("isTotal", false);

		ShowHeadMenuByMode(mDiagnosisExist, mIsTotal, userId, 0);

		hairTypeText = (TextView) findViewById(R.id.txt_talmo_text1);

		// Must run before the mPicAmount check and initPicPager, both of which depend on picFiles.
		loadPicFileList();

		if (mPicAmount > 0) {
			initPicPager();

			if (mIsTotal == true) {
				HideHeadMenuIfTotalMode(R.id.txt_head_middle1, R.id.btn_to_back);

				DbAdapter dba = DbAdapter.getInstance(appContext);
				dba.open();

				// Only the first temporary analysis row for this client is used.
				ArrayList<RegisterCKBAnalysis2DataSet> analysis2TmpList = dba
						.getAllAnalysis2TempList(Integer.parseInt(userId), false);

				dba.close();
				if (analysis2TmpList != null && analysis2TmpList.size() > 0) {

					RegisterCKBAnalysis2DataSet data = analysis2TmpList.get(0);

					String tmpHairLossType = data.getAnalysis2HairLoss();
					// Restore stops when no code was stored, when it is "-1", or when it is not
					// exactly two characters, leaving the grid unselected and the pager on the
					// first picture.
					if (tmpHairLossType == null || tmpHairLossType.equals("-1")) {
						return;
					}

					if (tmpHairLossType.length() != 2) {
						return;
					}

					int hairlosstarget = 0;

					String typeLetter = "" + tmpHairLossType.charAt(0);
					String levelDigit = "" + tmpHairLossType.charAt(1);
					int level = Integer.parseInt(levelDigit);

					// Reverses strCharTy from SaveTalmoToTempDB; an unknown letter falls back to
					// row 0.
					if (typeLetter.equals("W")) {
						hairlosstarget = 0;
					} else if (typeLetter.equals("M")) {
						hairlosstarget = 1;
					} else if (typeLetter.equals("O")) {
						hairlosstarget = 2;
					} else if (typeLetter.equals("U")) {
						hairlosstarget = 3;
					} else if (typeLetter.equals("X")) {
						hairlosstarget = 4;
					} else if (typeLetter.equals("C")) {
						hairlosstarget = 5;
					} else {
						hairlosstarget = 0;
					}
					// Example: "O2" gives row 2 and level 2, so 2 * 4 + (2 - 1) = 9, the same cell
					// that SaveTalmoToTempDB encoded.
					hairlosstarget = hairlosstarget * 4 + (level - 1);

					ClickOneHairLoss(hairLossImageIds[hairlosstarget]);

					String tmpPath = data.getAnalysis2HairLossPath();

					// Finds the stored file name among picFiles by comparing only the part after
					// the last separator.
					int counter = 0;
					for (String s : picFiles) {
						String s1 = s.substring(s.lastIndexOf(File.separator) + 1);
						if (s1.equals(tmpPath)) {
							break;
						}
						counter++;
					}

					// counter equals the list size when nothing matched, which falls back to the
					// first picture.
					mPicIdx = (counter < picFiles.size()) ? counter : 0;
					lastPicPath = picFiles.get(mPicIdx);
					picPager.setCurrentItem(mPicIdx);
				}
			}

		} else {
			// No pictures: tell the user, open the take-picture screen with the same total flag
			// and close this one.
			AlertDialogSimple(appContext, getString(R.string.txtAlertNotice),
					getString(R.string.txtAlertNoPicture1), getString(R.string.txtAlertConfirm));
			Intent camintent = new Intent(appContext, DiagnosisTakePictureActivity.class);
			camintent.putExtra("isTotal", mIsTotal);
			startActivity(camintent);
			finish();
		}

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
	public void onResume() {
		super.onResume();
	}

	/*
	 * 선택한 뷰의 ID를 인자로 받아가 화면에서 변경 작업을 진행
	 */
	public void onClick(View v) {

		final int checkedid = v.getId();

		switch (v.getId()) {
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
			// A grid tap only updates the selection; nothing is saved until the user leaves.
			ClickOneHairLoss(checkedid);
			break;
		case R.id.btn_head_headskin1:
		case R.id.btn_head_headskinhole1:
		case R.id.btn_head_headskinhard1:
		case R.id.btn_head_sensitive1:
		case R.id.btn_head_hair1:
			// PREVENT_MORE_CLICK is set before the save, so a repeated tap returns at once instead
			// of saving and navigating twice.
			if (PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;
			// The selection is written before switching screens so it is not lost when this
			// activity is left.
			SaveTalmoToTempDB(selectedLevel, selectedType, lastPicPath);
			GotoActivityByButton(mDiagnosisExist, checkedid);
			break;
		case R.id.btn_head_result1:
			// The result button acts only in total mode; otherwise the tap is ignored.
			if (mIsTotal == true) {
				if (PREVENT_MORE_CLICK) return;
				PREVENT_MORE_CLICK = true;
				SaveTalmoToTempDB(selectedLevel, selectedType, lastPicPath);
				startActivity(new Intent(appContext, ResultActivity.class).putExtra("fromE1_E6", true));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			break;
		case R.id.btn_to_main: {
			// Does nothing for a negative client sequence or in total mode; otherwise it sets the
			// flags and asks whether to save.
			if (Integer.parseInt(userId) < 0) {
				return;
			}

			if (mIsTotal == true) {
				return;
			}

			isToMain = true;
			isToBack = false;

			if (Integer.parseInt(userId) < 0) {
				Log.v("TEST", "CKBDiagnosisE11Activity.java btnToMain Click: mUserID[" + userId + "] < 0");
				startActivity(new Intent(appContext, MainActivity.class));
				finish();
			} else {
				AskToSaveUserData();
			}
			break;
		}

		// Back never shows the dialog: a negative client sequence or total mode leaves without
		// saving, otherwise the selection is written to the temporary row first.
		case R.id.btn_to_back: {
			isToMain = false;
			isToBack = true;

			if (Integer.parseInt(userId) < 0) {
				Log.v("TEST", "CKBDiagnosisE11Activity.java btnToBack Click: mUserID[" + userId + "] < 0");
				startActivity(new Intent(appContext, DiagnosisTakePictureActivity.class).putExtra("isTotal", mIsTotal));
				finish();
			} else {

				if (mIsTotal == true) {
					Log.v("TEST", " E11Activity.BtnToBack Total Analysis - Cannot use the back button. ");
					startActivity(
							new Intent(appContext, DiagnosisTakePictureActivity.class).putExtra("isTotal", mIsTotal));
					finish();

				} else {
					SaveTalmoToTempDB(selectedLevel, selectedType, lastPicPath);
					startActivity(new Intent(appContext, DiagnosisTakePictureActivity.class));
					finish();
				}

			}
			break;
		}

		default:
			break;
		}
	}

}
