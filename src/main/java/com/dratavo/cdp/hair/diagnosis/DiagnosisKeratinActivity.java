/*
 * Lets the user page through the pictures in a client's temporary folder, run a native keratin
 * analysis on the shown picture, and keep a score for each picture plus an average across the
 * analysed ones. Each picture is a PictureEntry in the pictures list, and mPicIdx follows the
 * ViewPager page. Analysis and cancel both go through UpdateHairKeratinValue, which recomputes the
 * average, redraws the page and persists through SaveHairKeratinToTempDB. Persisting writes the
 * average and the last picture name to a temporary database row, and the per-picture scores to a
 * small text file that restoreTempResults reads back in total mode. Leaving through the navigation
 * buttons stores file records through DBFileAndTempToServer, and the main button goes through a
 * save-or-discard dialog.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Screen state sits in public fields shared by the click handler, the pager listener, the adapter
 * and an AsyncTask; only doInBackground runs off the main thread, and it reads the picture at
 * mPicIdx.
 */
public class DiagnosisKeratinActivity extends BaseActivity implements Constants {
	public Context			context 		= null;
	public ViewPager 		pager;

	public final String 	TAG = DiagnosisKeratinActivity.class.getSimpleName();
	/**
	 * Client number held as text; it is built from an int, so the parseInt calls on it succeed,
	 * and a negative value skips the save steps.
	 */
	public String 			clientSeq;

	public ProgressBarView mPBar			= null;
	/**
	 * Index into pictures of the page on screen; -1 until the file list is loaded, then 0, then
	 * updated by onPageSelected.
	 */
	public int 			mPicIdx 		= -1;
	public int 			mPicAmount		= 0;
	public boolean 		mIsTotal		= false;
	/**
	 * One-shot flag, cleared when the adapter first builds page 0 in total mode, so only that
	 * first build draws the restored score.
	 */
	public boolean 		mIsStart		= true;
	/**
	 * Six flags handed unchanged to the head-menu helpers; nothing in this class sets them.
	 */
	public boolean[] 		mDiagnosisExist = {false, false, false, false, false, false};
	/**
	 * Direction chosen before AskToSaveUserData: main is (true, false) and back is (false, true);
	 * the dialog handlers treat any other pair as an error.
	 */
	public boolean 		mIsToMain		= true;
	public boolean 		mIsToBack		= false;

	
	/**
	 * Score of the picture on screen, -1 or 0 when it has none; non-positive values show as blank
	 * text.
	 */
	public int				mResultValue	= -1;
	/**
	 * Integer average of the checked pictures' scores, -1 until computed or restored.
	 */
	public int				mAverageValue 	= -1;
	/**
	 * Full path of the picture whose file name is stored with the average.
	 */
	public String			mLastPicPath	= null;

	public TextView 		mResultText		= null;
	public TextView 		mAverageText	= null;

	public ArrayList<PictureEntry> pictures;


	public Dialog			mLoadingDialog	= null;

	/**
	 * One picture of the folder: value holds its normalised score, and checked marks that the
	 * score came from analysis or restore; value 0 with checked false is the unanalysed state.
	 */
	public class PictureEntry
    {
        public String path;
        public int value;
		public boolean checked;

		public PictureEntry(String path, int value, boolean checked)
        {
            this.path = path;
			this.value = value;
			this.checked = checked;
        }
    }

	@Override
	public void onInit()
	{
		context = this;

		clientSeq = "" + getClient2Sequence();

		SetNameAgeTitle( getString( R.string.txtActivityHeadTitleE13 ) );

		mIsTotal	 = getIntent().getBooleanExtra("isTotal", false);
		
		ShowHeadMenuByMode(mDiagnosisExist, mIsTotal, clientSeq, 2);

		this.mResultText = (TextView)findViewById( R.id.txt_hair_result1 );
		this.mAverageText = (TextView)findViewById( R.id.txt_hair_result_avr1 );
		this.mPBar = (ProgressBarView)findViewById( R.id.progress1 );
		mPBar.setOption(false);
		mPBar.setProgress(0.0F);

        pictures = new ArrayList<DiagnosisKeratinActivity.PictureEntry>();
		// Fills pictures and sets mPicAmount; if the folder is empty or holds only directories,
		// mPicAmount stays 0 and the else branch below redirects.
		GetHeadSkinHardFileList();

		if (mPicAmount > 0) {
			Log.d("TEST", "mPicAmount: " + mPicAmount);
			
			if (mIsTotal) {
				// Restoring comes before setupPager so that page 0 is first built with the
				// restored scores.
				restoreTempResults();
			}

			setupPager();
			// Without a restore both values are still -1, so the texts stay blank and the progress
			// bar keeps the 0 set above.
			SetHairKeratinTextProgress(mResultValue, mAverageValue, mAverageValue);
			if( mIsTotal ) {
				HideHeadMenuIfTotalMode(R.id.txt_head_middle1, R.id.btn_to_back);
			}

			pager.setCurrentItem(0);
		} else {
			AlertDialogSimple(context,
					getString(R.string.txtAlertNotice),
					getString(R.string.txtAlertNoPicture1),
					getString(R.string.txtAlertConfirm));

			// Without pictures the screen has nothing to show, so it hands over to the
			// picture-taking screen in the same mode and closes.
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

	/**
	 * Shows a three-button dialog before leaving: accept saves and then navigates, close navigates
	 * without saving, and cancel only closes the dialog and stays. The caller must set mIsToMain
	 * and mIsToBack first, because they choose the title and the target.
	 */
	public void AskToSaveUserData()
	{
		final LayoutInflater inflater = getLayoutInflater();
		Log.v("TEST", "CKBDiagnosisE13Activity.AskToSaveUserData() mIsToMain:" + mIsToMain + " mIsToBack:" + mIsToBack);

		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
		final Dialog dialog = new Dialog( this );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView( layout );
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity( Gravity.CENTER );
		dialog.show();
        
        setTextTypeViewGroup( layout );
		
        TextView tv = (TextView)dialog.findViewById( R.id.txt_dialog_title );
        ((TextView)dialog.findViewById( R.id.txt_contents )).setText( getString( R.string.txtDialogDoesSaveDiagnosisAndPicture ) );
        
        
        Button btnAccept 	= (Button)dialog.findViewById( R.id.btn_dialog_accept );
        Button btnClose 	= (Button)dialog.findViewById( R.id.btn_dialog_close );
        btnAccept.setText( getString( R.string.btnESaveAndMove1 ) );
        btnClose.setText( getString( R.string.btnEMoveWithoutSave1 ) );
        if(      mIsToMain == true && mIsToBack == false)
        	tv.setText( getString( R.string.btnEMoveToMain1 ) );
        else if (mIsToMain == false && mIsToBack == true)
        	tv.setText( getString( R.string.btnEMoveToBack1 ) );

        dialog.findViewById( R.id.btn_dialog_accept ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Save steps run only for a non-negative client; SaveHairKeratinToTempDB and
				// DBFileAndTempToServer, defined below, refresh the keratin temp row and file
				// records ahead of the base-class steps that follow each.
				if( Integer.parseInt(clientSeq) >= 0 )
				{
					SaveHairKeratinToTempDB();
					SaveTempDBToReal( clientSeq );
					DBFileAndTempToServer("3");
					SaveTempDBFileToReal( clientSeq );
					SaveUserDataAll( clientPath, clientSeq );
				}

				// The back route needs a mode other than total; when mIsToMain and mIsToBack are
				// both true or both false, the toast is shown and the screen still finishes.
				if( mIsTotal==false && mIsToMain==false && mIsToBack==true )
					startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
				else if ( mIsToMain == true && mIsToBack == false )
					startActivity(new Intent(context, MainActivity.class));
				else
				{
					Log.v("TEST", "CKBDiagnosisE13Activity.AskToSaveUserData() ERROR OCCURED.1 ");
					Toast.makeText(context, getString(R.string.txtExceptionOccured1) , Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				finish();
			}
        });
        
        // Same navigation as accept, without any save.
        dialog.findViewById( R.id.btn_dialog_close ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {

				if( mIsTotal==false && mIsToMain==false && mIsToBack==true )
					startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
				else if ( mIsToMain == true && mIsToBack == false )
					startActivity(new Intent(context, MainActivity.class));
				else
				{
					Log.v("TEST", "CKBDiagnosisE13Activity.AskToSaveUserData() ERROR OCCURED.2 ");
					Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				finish();
			}
		});

        dialog.findViewById( R.id.btn_dialog_cancel ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Rebuilds this client's temp file records for the given diagnosis type. Old records are
	 * deleted first, then one record is added per picture with a positive score, all stamped with
	 * the same Unix time in seconds. Scores [3, 0, 5] add two records, for the first and third
	 * paths; with no analysed picture the type is only cleared.
	 */
	public void DBFileAndTempToServer( String _diagType )
	{
		Log.v("TEST", "DBFileAndTempToServer.START()  _diagType:" + _diagType);
		int analysis2TempSeq		= -1;
		int analysis2TempClientSeq	= Integer.parseInt(clientSeq);

		DbAdapter dba = DbAdapter.getInstance( context );
		dba.open();
		dba.deleteAnalysis2FileTempAll(analysis2TempSeq, analysis2TempClientSeq, _diagType+"");

		// One object is reused for each added record; date, type, name and value are set again for
		// every picture.
		CKBAnalysis2FileDataSet 	ckbAnalysis2FileData = new CKBAnalysis2FileDataSet();
		ckbAnalysis2FileData.setAnalysis2FileClientSeq ( analysis2TempClientSeq );
		long sysTime = System.currentTimeMillis() / 1000;
		for (PictureEntry pic: pictures)
		{
			if(pic.value > 0) {
				ckbAnalysis2FileData.setAnalysis2FileDate( sysTime );
				ckbAnalysis2FileData.setAnalysis2FileType( _diagType + "" );
				ckbAnalysis2FileData.setAnalysis2FileName( pic.path );
				ckbAnalysis2FileData.setAnalysis2FileValue( pic.value + "" );
				dba.addAnalysis2FileTemp( ckbAnalysis2FileData );
			}
		}
		dba.close();
	}

	/**
	 * Lists the regular files of the client's temporary picture folder into pictures, in the order
	 * listFiles returns them; the indices in the temp result file refer to that order. Returns
	 * false only when the listing is null or empty.
	 */
	public boolean GetHeadSkinHardFileList()
		{
			String _picPath = CreateTempDirectoryCheck( clientPath, clientSeq, 2);
			Log.v("DiagnosisE13", "picPath["+_picPath+"]");
			File[] allFiles = new File( _picPath ).listFiles( );
			// listFiles returns null if the directory cannot be listed; that case is treated like
			// an empty directory and reaches the alert.
			if( allFiles == null || allFiles.length < 1 )
			{
				AlertDialogSimple(context,
								  getString(R.string.txtAlertAlert1),
								  getString(R.string.txtAlertNoDiagnosisPicture1),
		                          getString(R.string.txtAlertConfirm));


				return false;
			}

			for(File each : allFiles)
			{
				// Subdirectories are skipped, so mPicAmount can be 0 even when this returns true.
				if( each.isFile() )
				{
					// Value 0 and unchecked mark a picture not yet analysed.
					pictures.add(new PictureEntry(each.getParent() + "/" + each.getName() , 0, false));
					Log.v( "TEST", "DiagnosisE13.GetTalmoFileList[" + each.getParent() + "/" + each.getName() + "]");
				}
			}
			mPicIdx     = 0;
			mPicAmount  = pictures.size();

			return true;
		}
	
	// Writes "index,value" lines for every analysed picture to the temp file
	private void saveTempResults() {
		try {
			Iterator<PictureEntry> iter = pictures.iterator();
			// With no checked picture the method returns before opening the file, so an earlier
			// file is left as it was.
			boolean exists = false;
			while (iter.hasNext()) {
				PictureEntry pic = iter.next();
				if (pic.checked) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				return;
			}
			// The file name holds no client number, so one file serves whichever client is open.
			String fileTempStr = Constants.imagesPath + File.separator + "E13CountTemp.txt";
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileTempStr));
			iter = pictures.iterator();
			// count advances for unchecked pictures too, so the written index is the position in
			// pictures; [checked 3, unchecked, checked 5] writes "0,3" and "2,5".
			int count = 0;
			while (iter.hasNext()) {
				PictureEntry pic = iter.next();
				if (pic.checked) {
					bw.write(count + "," + pic.value + "\n");
				}
				count++;
			}
			bw.close();
		} catch (IOException ioe) {
			System.err.println(ioe);
			Log.e(TAG, "Temp result file could not be written", ioe);
		}
	}
	
	// Reads back the per-picture results written by saveTempResults
	private void restoreTempResults() {
		try {
			String fileTempStr = Constants.imagesPath + File.separator + "E13CountTemp.txt";
			File file = new File(fileTempStr);
			// Nothing to restore without a file; the values then stay -1.
			if (!file.exists()) {
				return;
			}
			DbAdapter dbHandler	= DbAdapter.getInstance(context);
			dbHandler.open();
			ArrayList<RegisterCKBAnalysis2DataSet> listAnalysis2 = dbHandler.getAllAnalysis2TempList(Integer.parseInt(clientSeq), false);
			dbHandler.close();
			// The file is read only when the client's first temp row holds a positive keratin
			// average; the average and its picture path come from that row and are not recomputed
			// from the file.
			if (listAnalysis2 != null && listAnalysis2.size() > 0) {
				RegisterCKBAnalysis2DataSet obj = listAnalysis2.get(0);
				int hairKeratin = obj.getAnalysis2HairKeratin();
				if (hairKeratin > 0) {
					mAverageValue = hairKeratin;
					mLastPicPath = obj.getAnalysis2HairKeratinPath();
					BufferedReader br = new BufferedReader(new FileReader(fileTempStr));
					String oneline;
					while ((oneline = br.readLine()) != null) {
						Log.v("TEST", "oneLine[" + oneline + "]");
						// Lines shorter than two characters, such as empty ones, are skipped;
						// every other line must be index,value with an index below the current
						// picture count.
						if (oneline.length() < 2) {
							continue;
						}
						String[] data = oneline.split(",");
						int index = Integer.parseInt(data[0]);
						PictureEntry pic = pictures.get(index);
						pic.checked = true;
						pic.value = Integer.parseInt(data[1]);
					}
					// The pager opens at page 0, so that picture's restored score becomes the
					// shown result, or 0 if the file had no line for it.
					mResultValue = pictures.get(0).value;
					br.close();
				}
				SetHairKeratinTextProgress(mResultValue, mAverageValue, mAverageValue);
			}
		} catch (IOException ioe) {
			System.err.println(ioe);
			Log.e(TAG, "Temp result file could not be read", ioe);
		}
	}
	
	/**
	 * Writes the current average and the last picture's file name into this client's temp row,
	 * then the per-picture scores to the text file that restoreTempResults needs alongside that
	 * row.
	 */
	public void SaveHairKeratinToTempDB()
	{
		int 	analysis2TempClientSeq 			= Integer.parseInt(clientSeq);
		String 	picPath = mLastPicPath;
		// Only the file name is stored: /dir/pic.jpg becomes pic.jpg, a name without a slash is
		// kept whole, and null stays null.
		int 	idx		= ( picPath == null ? -1 : picPath.lastIndexOf("/") );
		picPath	= ( idx > -1 ? picPath.substring(idx+1) : picPath );

		DbAdapter dbHandler = DbAdapter.getInstance(context);
		dbHandler.open();
		// The average is stored as text; before any analysis or restore it is -1.
		dbHandler.updateAnalysis2TempOneColumnOnly(analysis2TempClientSeq, "ANALYSIS2_hairkeratin" , mAverageValue+"");
		dbHandler.updateAnalysis2TempOneColumnOnly(analysis2TempClientSeq, "ANALYSIS2_hairkeratin_path", picPath);
		dbHandler.close();

		saveTempResults();
	}

	/**
	 * A non-positive result or average shows as empty text. The bar moves only for a progressValue
	 * of 0 or more, mapped through onCalculateforGraph with first argument 2, so -1 leaves the bar
	 * where it was.
	 */
	public void SetHairKeratinTextProgress(int resultValue, int averageValue, int progressValue)
	{
		if( resultValue > 0 )
		{
			this.mResultText.setText(resultValue + "");
		}
		else
		{
			this.mResultText.setText("");
		}
		
		if( averageValue > 0 )
		{
			this.mAverageText.setText(averageValue + "");
		}
		else
		{
			this.mAverageText.setText("");
		}
		
		if( progressValue > -1 )
		{
			CalculateValue cv = new CalculateValue();
			this.mPBar.setProgress(cv.onCalculateforGraph(2, progressValue));
		}
	}

	/**
	 * Recomputes the average from every checked picture, records the current score, redraws the
	 * current page and persists. currTalmoValue is the new score of the picture at mPicIdx, or 0
	 * after cancel.
	 */
	public void UpdateHairKeratinValue(int currTalmoValue)
	{
		String lastPicPathStr = null;
		int counter = 0;
		int talmoTotalValue = 0;

		Iterator<PictureEntry> iter = pictures.iterator();
		while(iter.hasNext())
		{
			PictureEntry pic = iter.next();
			if (pic.checked)
			{
				talmoTotalValue += pic.value;
				counter++;
				lastPicPathStr = pic.path;
			}
		}

		mResultValue = currTalmoValue;
		if (counter == 0)
			mAverageValue = 0;
		else
			mAverageValue = talmoTotalValue / counter;

		// A positive score names the current picture; after cancel it falls back to the last
		// checked picture in list order, or null when none is checked.
		if( currTalmoValue > 0 )
			mLastPicPath = pictures.get(mPicIdx).path;
		else
			mLastPicPath = lastPicPathStr;

		// Pages are tagged with their position as an Integer, and findViewWithTag compares tags
		// with equals, so the boxed mPicIdx finds the current page.
		ImageView imageView = (ImageView)pager.findViewWithTag(mPicIdx).findViewById(R.id.img_pager_pic1);
        PictureEntry pic = pictures.get(mPicIdx);
        Bitmap bmp = BitmapFactory.decodeFile( pic.path );
        // Only a checked picture gets the score overlay.
        drawPicture(bmp, pic.checked ? pic.value : -1, imageView);

		Log.v("TEST", "UpdateHairKeratinValue() " + mAverageValue + " mLastPicFileStr:" + mLastPicPath );
		SaveHairKeratinToTempDB();
		SetHairKeratinTextProgress(mResultValue, mAverageValue, mAverageValue);
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_keratin;
	}

	@Override
	public int onGetContentViewResource()
	{
		return R.layout.activity_diagnosis_keratin;
	}

	/**
	 * Builds the spinner dialog once and reuses it until hideLoadingDialog drops it, and does
	 * nothing while the activity is finishing. It is not cancelable, so hideLoadingDialog is the
	 * way it closes.
	 */
	public void showLoadingDialog() {
		if (isFinishing()) return;
		if (mLoadingDialog == null) {
			final ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.ic_loading_n1);
			final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
			imageView.startAnimation(animation);
			mLoadingDialog = new Dialog(context);
			mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mLoadingDialog.setContentView(imageView);
			mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
		}
		mLoadingDialog.show();
	}

	public void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			// Dropping the reference makes the next show build a fresh dialog.
			mLoadingDialog = null;
		}
	}

	@Override
	public void onActivityResult( int _requestCode, int _resultCode, Intent _data )
	{
		Log.v("THIS", "E13onActivityResult.1. _requestCode:" + _requestCode + " _resultCode:" + _resultCode);

		// 31 is the request code used for the sample compare screen; its result is only logged.
		if(_requestCode==31){

			Log.v("THIS", "E13onActivityResult.2. ");
		}
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_to_back:
			mIsToMain			= false;
			mIsToBack			= true;

			// A negative client or total mode leaves for the picture-taking screen with the mode
			// extra and without saving; otherwise the keratin values and file records are saved
			// first and the mode extra is left out.
			if(Integer.parseInt(clientSeq) < 0 )
			{
				Log.v("TEST", "CKBDiagnosisE13Activity.java btnToBack Click: mUserID[" + clientSeq + "] < 0" );
				startActivity(new Intent(context, DiagnosisTakePictureActivity.class).putExtra("isTotal" , mIsTotal));
				finish();
			}
			else if(mIsTotal == true) {
				Log.v("TEST", "E13Activity.BtnToBack Total Analysis - Cannot use the back button. " );

				startActivity(new Intent(context, DiagnosisTakePictureActivity.class).putExtra("isTotal" , mIsTotal));
				finish();
			}
			else {
				SaveHairKeratinToTempDB();
				DBFileAndTempToServer("3");
				startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
				finish();
			}
			break;
		case R.id.btn_to_main:
			// A negative client or total mode ignores the main button; otherwise it asks to save.
			if( Integer.parseInt(clientSeq) < 0 || mIsTotal == true)
				return;

			mIsToMain			= true;
			mIsToBack			= false;

			if( Integer.parseInt(clientSeq) < 0 )
			{
				Log.v("TEST", "CKBDiagnosisE13Activity.java btnToMain Click: mUserID[" + clientSeq + "] < 0" );
				startActivity(new Intent(context, MainActivity.class));
				finish();
			}
			else
			{
				// With the guard above, a non-negative client in normal mode reaches here, so
				// leaving for the main screen goes through the save dialog.
				AskToSaveUserData();
			}
			break;

			case R.id.btn_cancel1:


				((ImageView)findViewById(R.id.img_analysis)).setVisibility(View.GONE);

				// Cancel clears the current picture's score and hides the analysis image;
				// UpdateHairKeratinValue(0) then recomputes the average without it.
				PictureEntry pic = pictures.get(mPicIdx);
				pic.checked = false;
				pic.value = 0;

				UpdateHairKeratinValue(0);

			break;

		case R.id.btn_analyse1:

			// Analysis runs off the main thread, with the loading dialog shown before it and
			// hidden after.
			new AsyncTask<Object, Object, Object>() {

				public PictureEntry pic = null;
				public String pngPath = null;

				@Override
				public Object doInBackground(Object... p) {

					// pic is kept in a field so that onPostExecute writes the score into the
					// picture that was analysed.
					pic = pictures.get(mPicIdx);
					final SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmss" );
					// The output name is Keratin_ plus the time as yyyyMMddHHmmss, so names differ
					// once per second.
					pngPath = analysisPath + File.separator + "Keratin_" + sdf.format(new Date()) + ".jpg";

					JNIImageProCW jniCW = new JNIImageProCW();
					Log.d( TAG, "VER: " + jniCW.getVersionJni() );
					Log.d( TAG, "DATE: " + jniCW.getMakeDateJni() );
					// The native call reads the source picture and produces the result image that
					// onPostExecute decodes from pngPath; its raw value k is then placed on the
					// level scale from getLevel and returned as a normalised Integer.
					double k = jniCW.scalpKeratinJni(pic.path, pngPath);

					double[] levels =  getLevel("Keratin");

					ResultLevel resultLv = new ResultLevel();
					resultLv.setNormData( levels );
					resultLv.setResultValue( k );

					return resultLv.getNormValue();
				}

				@Override
				public void onPostExecute(Object result) {
					hideLoadingDialog();
					pic.value = (Integer)result;
					pic.checked = true;
					// A normalised 0 is raised to 1 so an analysed picture has a positive score,
					// which the text display and DBFileAndTempToServer need to count it.
					if(pic.value ==0)
						pic.value = 1;


					UpdateHairKeratinValue(pic.value);

					Bitmap resultbp = BitmapFactory.decodeFile( pngPath );
					final ImageView img = (ImageView)findViewById(R.id.img_analysis);
					img.setImageBitmap(resultbp);
					img.setVisibility(View.VISIBLE);

				}

				@Override
				public void onPreExecute() {
					showLoadingDialog();
				}

			}.execute();

			break;
		// The sample screen gets DIAG 2 and request code 31.
		case R.id.btn_compare_sample:
			Intent i= new Intent( context, DiagnosisSampleSelectActivity.class );
			i.putExtra( "DIAG", 2 );
			startActivityForResult(i, 31);
			break;

		case R.id.btn_head_headskinhole1:
		case R.id.btn_head_sensitive1:
		case R.id.btn_head_talmo1:
		case R.id.btn_head_hair1:
		case R.id.btn_head_headskin1:
			// The flag is set before saving so further taps return at once; nothing in this class
			// clears it.
			if(PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;

			// Current values are saved before switching to another diagnosis screen.
			SaveHairKeratinToTempDB();
			DBFileAndTempToServer("3");
			GotoActivityByButton(mDiagnosisExist, v.getId());
			break;

		case R.id.btn_head_result1:
			// The result button acts only in total mode.
			if(mIsTotal==true) {

				if(PREVENT_MORE_CLICK) return;
				PREVENT_MORE_CLICK = true;


				SaveHairKeratinToTempDB();
				DBFileAndTempToServer("3");

				startActivity(new Intent(context, ResultActivity.class).putExtra("fromE1_E6", true));
				finish();

			}
			break;

		case R.id.img_analysis:

			// Tapping the shown analysis image hides it.
			if(((ImageView)v).isShown())
				(v).setVisibility(View.GONE);

			break;
		}
	}

    /**
     * Attaches the adapter and a listener that, on each page change, moves mPicIdx, redraws that
     * page with its score overlay if it is checked and shows its score, leaving the average text
     * unchanged. mPicIdx is then set to 0 to match the first page.
     */
    private void setupPager()
    {
  		pager = (ViewPager) findViewById(R.id.pager_pic1);
  	    pager.setAdapter(new PictureAdapter(context));
  	    pager.setOnPageChangeListener(new OnPageChangeListener()
  	    {
			@Override
			public void onPageSelected(int position)
			{
				Log.v("TEST", "E13.onPageSelected:position:" + position);
				if(mPicIdx >=0 && mPicAmount > 0)
				{
					ImageView imgView = (ImageView)pager.findViewWithTag(position).findViewById(R.id.img_pager_pic1);
					mPicIdx = position;
					PictureEntry pic = pictures.get(mPicIdx);
					Bitmap bmp = BitmapFactory.decodeFile( pic.path );

					drawPicture(bmp, pic.checked ? pic.value : -1, imgView);


					// -1 blanks the result text for an unanalysed picture.
					mResultValue = -1;
					if(pictures.get(mPicIdx).checked) {
						mResultValue = pictures.get(mPicIdx).value;
					}
					SetHairKeratinTextProgress(mResultValue, mAverageValue, mAverageValue);

				}
				else
				{
					Toast.makeText(context, getString(R.string.txtAlertNoDiagnosisPicture1), Toast.LENGTH_LONG).show();
					Log.v("TEST", "DiagnosisE13().ChangePic(). NO PICTURE. mPicIdx:" + mPicIdx + " mPicAmount:" + mPicAmount);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

  	    });
  	    mPicIdx = 0;
    }

	// Shows the picture, with the result value drawn as outlined text when result > -1
	private void drawPicture(Bitmap bitmap, int result, ImageView imageView) {

		// Text position and size are in bitmap pixels, so the score sits at the same spot only for
		// pictures of matching size; (590, 440) is where the text baseline starts.
		final int resLeft   = 590;
		final int resTop    = 440;
		final int txtSize   = 24;


		// Decoded bitmaps can be immutable and a Canvas needs a mutable one, so a mutable RGB_565
		// copy is drawn on and shown instead.
		bitmap = bitmap.copy( Bitmap.Config.RGB_565, true );
		Canvas canvas = new Canvas( bitmap );

		if( result > -1 )
		{
			Paint paint = new Paint();
 			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE );
			paint.setAntiAlias( true );
			paint.setStrokeWidth( 2 );
	 		paint.setTextSize( txtSize );

			Paint fillPaint = new Paint();
			fillPaint.setStyle( Paint.Style.FILL );
			fillPaint.setTextSize( txtSize );
			fillPaint.setColor( Color.WHITE );
			fillPaint.setAntiAlias( true );

			// Drawing the black 2-pixel stroke and then the white fill at the same spot gives
			// white digits with a black outline.
			canvas.drawText(result + "", resLeft, resTop, paint);
			canvas.drawText(result + "", resLeft, resTop, fillPaint);

		}

		imageView.setImageBitmap( bitmap );
	}

	/**
	 * Builds one page per picture from mPicAmount and pictures; each page view is tagged with its
	 * Integer position, which UpdateHairKeratinValue and onPageSelected use to find it.
	 */
	public class PictureAdapter extends PagerAdapter
	{    
		public LayoutInflater inflater; 
		
	    public PictureAdapter(Context context)
	    {
	    	inflater = LayoutInflater.from(context);
	    }
	    
        @Override
        public void destroyItem(View container, int position, Object object) 
        {
			((ViewPager)container).removeView((View)object);
        }
        
        @Override
        public int getCount()
        {
            return mPicAmount;
        }

        @Override
        public Object instantiateItem(View container, int position) {
        	
            Log.v("TEST", " E13.instantiateItem() position:" + position);
            
        	View view = inflater.inflate(R.layout.layout_pager_pic1, null);
        	view.setTag( Integer.valueOf(position) );
            ImageView imgView = (ImageView)view.findViewById(R.id.img_pager_pic1);

            PictureEntry pic = pictures.get(position);
            Bitmap bmp = BitmapFactory.decodeFile( pic.path );

			// Only the first build of page 0 in total mode draws the restored score; other builds
			// show the plain bitmap until the page is selected or updated.
			if(position == 0 && mIsTotal && mIsStart) {
				mIsStart = false;
				drawPicture(bmp, pic.checked ? pic.value : -1, imgView);;
			}
			else
			{
				imgView.setImageBitmap( bmp );
			}

			((ViewPager)container).addView(view, 0);
        	return view;
        }

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view==object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {}
	}
}
