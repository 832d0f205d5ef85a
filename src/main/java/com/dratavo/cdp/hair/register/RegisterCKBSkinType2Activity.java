/*
 * An Android screen for one client's scalp and hair questionnaire. It covers single-choice groups
 * (stress, smoke, drink, sleep, shampoo, head skin type), multi-choice groups (genetics, disease,
 * disease history, hair loss), a job field and two free-text fields. onInit reads the intent,
 * loads a record through DbAdapter and pushes it into the views with GetDataToScreen. The save
 * button runs an AsyncTask that snapshots the views with GetScreenValueToDataSet and then writes
 * the record. On success the screen finishes with isSave=true. A single choice is stored as a
 * 1-based position, or -1 for none; a multi choice is stored as 1-based positions joined by "|".
 */
package com.dratavo.cdp.hair.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;

public class RegisterCKBSkinType2Activity extends BaseActivity implements
		Constants {

	/**
	 * Holds the record loaded in onInit; the save tasks replace it with the screen snapshot.
	 * GetDataToScreen and ShowSkinDataLog read this field, so it must be non-null before they run.
	 */
	public RegisterCKBSkinType2DataSet	skinType2Data;
	public DbAdapter dbAdapter;
	public Context context = null;
	/**
	 * -1 means no client is known. It is set only in edit mode, from the "client2seq" extra or
	 * from getClient2Sequence(). saveData writes nothing while it is still negative.
	 */
	public int mClientSeq2 = -1;
	/**
	 * 수정/ 신규 모드여부 플래그
	 */
	public boolean isEditMode = false;
	/**
	 * Written by insertTempData's background thread and read back in its onPostExecute on the UI
	 * thread.
	 */
	public boolean saveSucceeded = false;		// mIsSaveSuccess
	public boolean fromRegisterList = false;
	/**
	 * Copied from whichever record onInit loads.
	 */
	public int skinType2Seq = -1;

	/**
	 * Array position defines the stored code: element 0 is saved as 1, element 1 as 2, and so on.
	 * Reordering these ids changes the meaning of records already saved. The views are treated as
	 * CheckBoxes, and onClick makes each group exclusive.
	 */
	public int[]	stressRadioIds		= { R.id.checkRadio11, R.id.checkRadio12,
											R.id.checkRadio13			};
	public int[]	smokeRadioIds		= { R.id.checkRadio21, R.id.checkRadio22,
											R.id.checkRadio23,
											R.id.checkRadio24,
											R.id.checkRadio25			};
	public int[]	drinkRadioIds		= { R.id.checkRadio31, R.id.checkRadio32,
											R.id.checkRadio33,
											R.id.checkRadio34,
											R.id.checkRadio35			};
	public int[]	sleepRadioIds		= { R.id.checkRadio41, R.id.checkRadio42,
											R.id.checkRadio43, R.id.checkRadio44	};

	public int[]	shampooRadioIds	= { R.id.checkRadio51, R.id.checkRadio52,
											R.id.checkRadio53,
											R.id.checkRadio54			};
	/**
	 * Twelve head skin choices, stored as codes 1 to 12.
	 */
	public int[]	headSkinRadioIds	= { R.id.checkRadio61, R.id.checkRadio62,
											R.id.checkRadio63,
											R.id.checkRadio64,
											R.id.checkRadio65,
											R.id.checkRadio66,
											R.id.checkRadio67,
											R.id.checkRadio68,
											R.id.checkRadio69,
											R.id.checkRadio610,
											R.id.checkRadio611,
											R.id.checkRadio612			};

	public boolean				loadingVisible		= false;
	/**
	 * Created lazily by showLoadingDialog and reset to null by hideLoadingDialog, so each show
	 * after a hide builds a fresh dialog.
	 */
	public Dialog				loadingDialog		= null;


	/**
	 * Walks the boxes in array order and appends the 1-based position of each checked one, with
	 * "|" only between matches. Example: boxes 1 and 3 of 5 checked gives "1|3". When none are
	 * checked it returns "".
	 */
	public String GetCheckedCheckIdx(int[] _array) {
		String strCheckedIdx = "";
		String strSeparator = "";
		int index = 1;
		for (int btnId : _array) {
			CheckBox checkBtn = (CheckBox) this.findViewById(btnId);
			if (checkBtn.isChecked()) {

				strCheckedIdx += strSeparator + index;
				strSeparator ="|";
			}
			index++;
		}
		return strCheckedIdx;

	}

	/**
	 * Returns the 1-based position of the first checked box, or -1 when none is checked. Example:
	 * the third smoke box checked gives 3.
	 */
	public int GetCheckedRadioIdx(int[] _array) {
		int checkedRadioButton = -1;
		int index = 1;
		for (int btnId : _array) {
			CheckBox checkBtn = (CheckBox) this.findViewById(btnId);
			if (checkBtn.isChecked()) {
				return index;
			}
			index++;
		}
		return checkedRadioButton;

	}

	/**
	 * Single-choice ints are turned into strings with "" + so that SetCheckedCheckIdx can parse
	 * them. A stored -1 becomes "-1", which parses to index -2; that matches no box, so the whole
	 * group is cleared.
	 */
	public void GetDataToScreen() {
		Log.v("TEST", "GetDataToScreen() START:" + mClientSeq2);


		this.ShowSkinDataLog(skinType2Data);

		EditText editBox = (EditText) findViewById(R.id.txt_job1);
		editBox.setText(skinType2Data.getJob());

		// UI ID 배열과 checkIdx 배열은 1:1로 세팅한다.
		this.SetCheckedCheckIdx(stressRadioIds, "" + skinType2Data.getStress());

		this.SetCheckedCheckIdx(smokeRadioIds, "" + skinType2Data.getSmoke());

		this.SetCheckedCheckIdx(drinkRadioIds, "" + skinType2Data.getDrink());

		this.SetCheckedCheckIdx(sleepRadioIds, "" + skinType2Data.getSleep());

		int[] geneticsCheckIds = { R.id.checkBox11, R.id.checkBox12, R.id.checkBox13,
				R.id.checkBox14, R.id.checkBox15 };
		String strGeneticsText = skinType2Data.getGenetics();
		this.SetCheckedCheckIdx(geneticsCheckIds, strGeneticsText);

		this.SetCheckedCheckIdx(shampooRadioIds, "" + skinType2Data.getShampoo());

		int[] diseaseCheckIds = { R.id.checkBox21, R.id.checkBox22, R.id.checkBox23,
				R.id.checkBox24, R.id.checkBox25, R.id.checkBox26,
				R.id.checkBox27, R.id.checkBox28, R.id.checkBox29,
				R.id.checkBox210, R.id.checkBox211, R.id.checkBox212,
				R.id.checkBox213, R.id.checkBox214 };
		String strDiseaseText = skinType2Data.getDisease();
		this.SetCheckedCheckIdx(diseaseCheckIds, strDiseaseText);
		strDiseaseText = skinType2Data.getDiseaseText();
		// The trim runs only on non-empty text; a null value reaches setText unchanged.
		if (strDiseaseText != null && strDiseaseText.length() > 0) {
			strDiseaseText = strDiseaseText.trim();
		}
		editBox = (EditText) findViewById(R.id.editText214);
		editBox.setText(strDiseaseText);

		int[] diseaseHistoryCheckIds = { R.id.checkBox31, R.id.checkBox32,
				R.id.checkBox33, R.id.checkBox34, R.id.checkBox35,
				R.id.checkBox36, R.id.checkBox37, R.id.checkBox38,
				R.id.checkBox39, R.id.checkBox310, R.id.checkBox311,
				R.id.checkBox312 };
		String strDiseaseHistoryText = skinType2Data.getDiseaseHistory();
		this.SetCheckedCheckIdx(diseaseHistoryCheckIds, strDiseaseHistoryText);
		strDiseaseHistoryText = skinType2Data.getDiseaseHistoryText();
		if (strDiseaseHistoryText != null && strDiseaseHistoryText.length() > 0) {
			strDiseaseHistoryText = strDiseaseHistoryText.trim();
		}
		editBox = (EditText) findViewById(R.id.editText312);
		editBox.setText(strDiseaseHistoryText);

		this.SetCheckedCheckIdx(headSkinRadioIds, "" + skinType2Data.getHeadSkinType());

		int[] hairLossCheckIds = { R.id.checkBox41, R.id.checkBox42,
				R.id.checkBox43, R.id.checkBox44, R.id.checkBox45,
				R.id.checkBox46, R.id.checkBox47, R.id.checkBox48,
				R.id.checkBox49, R.id.checkBox410, R.id.checkBox411,
				R.id.checkBox412, R.id.checkBox413, R.id.checkBox413 };
		String strHairLossText = skinType2Data.getHairLossType();
		this.SetCheckedCheckIdx(hairLossCheckIds, strHairLossText);

	}


	/**
	 * 화면의 입력값을 DataSet으로 만들어 리턴.
	 */
	public RegisterCKBSkinType2DataSet GetScreenValueToDataSet() {
		RegisterCKBSkinType2DataSet skinType2Data = new RegisterCKBSkinType2DataSet();
		String job;
		int stress;
		int smoke;
		int drink;
		int sleep;
		String genetics;
		int shampoo;
		String disease;
		String diseaseText;
		String diseaseHistory;
		String diseaseHistoryText;
		int headSkin;
		String hairLoss;

		EditText txt_job = (EditText) this.findViewById(R.id.txt_job1);
		// Surrounding whitespace is dropped before saving; the two free-text fields below are
		// handled the same way.
		job = txt_job.getText().toString().trim();

		stress = this.GetCheckedRadioIdx(stressRadioIds);
		smoke = GetCheckedRadioIdx(smokeRadioIds);
		drink = GetCheckedRadioIdx(drinkRadioIds);
		sleep = GetCheckedRadioIdx(sleepRadioIds);
		shampoo = GetCheckedRadioIdx(shampooRadioIds);
		headSkin = GetCheckedRadioIdx(headSkinRadioIds);

		int[] geneticsCheckIds = { R.id.checkBox11, R.id.checkBox12, R.id.checkBox13,
				R.id.checkBox14, R.id.checkBox15 };
		genetics = this.GetCheckedCheckIdx(geneticsCheckIds);

		int[] diseaseCheckIds = { R.id.checkBox21, R.id.checkBox22, R.id.checkBox23,
				R.id.checkBox24, R.id.checkBox25, R.id.checkBox26,
				R.id.checkBox27, R.id.checkBox28, R.id.checkBox29,
				R.id.checkBox210, R.id.checkBox211, R.id.checkBox212,
				R.id.checkBox213, R.id.checkBox214 };
		disease = this.GetCheckedCheckIdx(diseaseCheckIds);

		EditText etDisease = (EditText) this.findViewById(R.id.editText214);
		diseaseText = etDisease.getText().toString().trim();

		int[] diseaseHistoryCheckIds = { R.id.checkBox31, R.id.checkBox32,
				R.id.checkBox33, R.id.checkBox34, R.id.checkBox35,
				R.id.checkBox36, R.id.checkBox37, R.id.checkBox38,
				R.id.checkBox39, R.id.checkBox310, R.id.checkBox311,
				R.id.checkBox312 };
		diseaseHistory = this.GetCheckedCheckIdx(diseaseHistoryCheckIds);

		EditText etDiseaseHistory = (EditText) this.findViewById(R.id.editText312);
		diseaseHistoryText = etDiseaseHistory.getText().toString().trim();

		int[] hairLossCheckIds = { R.id.checkBox41, R.id.checkBox42, R.id.checkBox43,
				R.id.checkBox44, R.id.checkBox45, R.id.checkBox46,
				R.id.checkBox47, R.id.checkBox48, R.id.checkBox49,
				R.id.checkBox410, R.id.checkBox411, R.id.checkBox412,
				R.id.checkBox413, R.id.checkBox413 };
		hairLoss = this.GetCheckedCheckIdx(hairLossCheckIds);

		Log.d("TEST", "job:" + job);
		Log.d("TEST", "stress:" + stress);
		Log.d("TEST", "smoke:" + smoke);
		Log.d("TEST", "drink:" + drink);
		Log.d("TEST", "sleep:" + sleep);
		Log.d("TEST", "genetics:" + genetics);
		Log.d("TEST", "shampoo:" + shampoo);
		Log.d("TEST", "disease:" + disease);
		Log.d("TEST", "diseaseText:" + diseaseText);
		Log.d("TEST", "diseaseHistory:" + diseaseHistory);
		Log.d("TEST", "diseaseHistoryText:" + diseaseHistoryText);
		Log.d("TEST", "headSkin:" + headSkin);
		Log.d("TEST", "hairLoss:" + hairLoss);

		// Placeholder client id; saveData overwrites it with mClientSeq2, while insertTempData
		// keeps -1.
		skinType2Data.setSkinType2ClientSeq(-1);
		skinType2Data.setJob(job);
		skinType2Data.setStress(stress);
		skinType2Data.setSmoke(smoke);
		skinType2Data.setDrink(drink);
		skinType2Data.setSleep(sleep);
		skinType2Data.setGenetics(genetics);
		skinType2Data.setShampoo(shampoo);
		skinType2Data.setDisease(disease);
		skinType2Data.setDiseaseText(diseaseText);
		skinType2Data.setDiseaseHistory(diseaseHistory);
		skinType2Data.setDiseaseHistoryText(diseaseHistoryText);
		skinType2Data.setHeadSkinType(headSkin);
		skinType2Data.setHairLossType(hairLoss);

		return skinType2Data;
	}

	/**
	 * 같은 그룹에서 선택된 버튼 외의 체크를 해제한다.
	 * 
	 * @param _array
	 *            : 버튼값 배열
	 * @param checkedId
	 *            : 선택된 버튼 ID
	 */

	public void SameCheckOnOff(int[] _array, int checkedId) {
		// Unchecks every other box in the group but leaves the clicked one alone. A CheckBox
		// toggles itself on click, so clicking a selected choice again leaves the group empty,
		// which GetCheckedRadioIdx reports as -1.
		for (int btnId : _array) {
			CheckBox checkBtn = (CheckBox) this.findViewById(btnId);
			if (checkedId != btnId) {
				if (checkBtn.isChecked()) {
					checkBtn.setChecked(false);
				}
			}
		}
	}



 
	// ///////////////////////////////////////////////////////////////////////////
	// Check
	// ///////////////////////////////////////////////////////////////////////////
	// 체크된 check는 split 문자로 구분된 문자열로 전달됨
	// 체크된 체크 인덱스로 설정한다.
	public void SetCheckedCheckIdx(int[] _array, String _checkedIdx) {

		// A null, empty or single-space value clears the whole group.
		if (_checkedIdx == null || _checkedIdx.length() < 1
				|| _checkedIdx.equals("") || _checkedIdx.equals(" ")) {
			for (int btnId : _array) {
				CheckBox checkBtn = (CheckBox) this.findViewById(btnId);
				checkBtn.setChecked(false);
			}
		} else {

			// "|" is regex alternation, so it is wrapped in a character class to split on the
			// literal bar. A non-numeric token makes parseInt throw NumberFormatException.
			String[] _strCheckdArray = _checkedIdx.split("[|]");
			int[] _checkedArray = new int[_strCheckdArray.length];
			int index = 0;

			// 선택된 세팅(index)을 int 배열로 변환
			for (String checkedIdx : _strCheckdArray) {
				// Converts 1-based codes to 0-based array positions. Example: "2|4" becomes 1 and
				// 3, which checks the second and fourth boxes.
				_checkedArray[index++] = Integer.parseInt(checkedIdx) - 1;
			}

			index = 0;
			for (int btnId : _array) {
				CheckBox checkBtn = (CheckBox) this.findViewById(btnId);
				// Each box is cleared first so nothing from an earlier state stays checked. Codes
				// beyond the array length match nothing and are ignored.
				checkBtn.setChecked(false);

				for (int checkedIdx : _checkedArray) {
					if (index == checkedIdx) {
						checkBtn.setChecked(true);
						break;
					}
				}
				index++;
			}
		}

	}

	// 체크된 index를 설정된 radio 버튼 배열에서 체크한다.
	public void SetCheckedRadioIdx(int[] _array, int _checkedIdx) {
		Log.v("TEST", "SkinType2:SetCheckedRadioIdx1():_checkedIdx:"
				+ _checkedIdx);
		// Takes a 0-based index and clamps it into range: -1 selects the first button, a value
		// past the end selects the last. Only the target is checked; the others are not cleared
		// here, and the ids must be RadioButtons.
		if (_checkedIdx < 0) {
			_checkedIdx = 0;
		} else if (_checkedIdx > _array.length - 1) {
			_checkedIdx = _array.length - 1;
		}

		RadioButton btn = (RadioButton) this.findViewById(_array[_checkedIdx]);

		btn.setChecked(true);

	}
	  
	// //////////////////////////////////////////////////////////////////////////////
	// ///////////////////// ////시작, 이벤트 조절 함수
	// //////////////////////////////////////////////////////////////////////////////
	// /// 시작/종료
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_register_ckb_skintype2;
	}
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_register_skintype2;
	}
	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}
	/**
	 * Close returns RESULT_OK with isSave=false without saving. Back finishes without calling
	 * setResult, so the caller sees Android's default RESULT_CANCELED. Save branches on
	 * isEditMode. Every group id routes to SameCheckOnOff to keep one box checked per group.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {


		case R.id.btn_close:
			intent = new Intent();
			intent.putExtra("isSave", false);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.btn_to_back:
			cancelAndClose();
			break;
		case R.id.btn_save:
			if(isEditMode){
				saveData();
			}else{
				insertTempData();
			}
			break;

		case R.id.checkRadio11:
		case R.id.checkRadio12:
		case R.id.checkRadio13:
			this.SameCheckOnOff(stressRadioIds, v.getId());
			break;
		case R.id.checkRadio21:
		case R.id.checkRadio22:
		case R.id.checkRadio23:
		case R.id.checkRadio24:
		case R.id.checkRadio25:
			this.SameCheckOnOff(smokeRadioIds, v.getId());
			break;
		case R.id.checkRadio31:
		case R.id.checkRadio32:
		case R.id.checkRadio33:
		case R.id.checkRadio34:
		case R.id.checkRadio35:
			this.SameCheckOnOff(drinkRadioIds, v.getId());
			break;
		case R.id.checkRadio41:
		case R.id.checkRadio42:
		case R.id.checkRadio43:
		case R.id.checkRadio44:
			this.SameCheckOnOff(sleepRadioIds, v.getId());
			break;
		case R.id.checkRadio51:
		case R.id.checkRadio52:
		case R.id.checkRadio53:
		case R.id.checkRadio54:
			this.SameCheckOnOff(shampooRadioIds, v.getId());
			break;
		case R.id.checkRadio61:
		case R.id.checkRadio62:
		case R.id.checkRadio63:
		case R.id.checkRadio64:
		case R.id.checkRadio65:
		case R.id.checkRadio66:
		case R.id.checkRadio67:
		case R.id.checkRadio68:
		case R.id.checkRadio69:
		case R.id.checkRadio610:
		case R.id.checkRadio611:
		case R.id.checkRadio612:
			this.SameCheckOnOff(headSkinRadioIds, v.getId());
			break;

		}

	}

	@Override
	public void onInit() {
		context = this;
		Intent intent = getIntent();
		// The extras are read before the database load because mClientSeq2 selects the record to
		// fetch.
		isEditMode = intent.getBooleanExtra("isEdit", false);
		if(isEditMode){
			mClientSeq2 = intent.getIntExtra("client2seq", -1);
			// Falls back to the stored sequence when the extra is missing or negative.
			if(mClientSeq2<0){	mClientSeq2 = getClient2Sequence();}
    		fromRegisterList = intent
    				.getBooleanExtra("fromRegisterList", false);
		}
		Log.v("TEST", "SkinType2Activity:1. seq2:" + mClientSeq2);

		if (isEditMode) {
			Log.v("TEST", "SkinType2Activity().onInit() editmode:" + isEditMode);
			Log.v("TEST", "SkinType2Activity().onInit() ClientSeqno:" + mClientSeq2);
			dbAdapter = DbAdapter.getInstance(this);
			dbAdapter.open();
			// Edit mode dereferences the result at once, so the adapter must return a record for
			// this client; only the new-record branch below checks for null.
			skinType2Data = dbAdapter.getSkinType2Data(-1, mClientSeq2);
			dbAdapter.close();

			skinType2Seq = skinType2Data.getSkinType2Seq();
			GetDataToScreen(); // UI에 세팅한다.
		}else{
			Log.v("TEST", "SkinType2Activity().onInit() editmode:" + isEditMode);
			Log.v("TEST", "SkinType2Activity().onInit() ClientSeqno:" + mClientSeq2);
			dbAdapter = DbAdapter.getInstance(this);
			dbAdapter.open();
			// New mode resumes from the temp record when one exists; otherwise the screen starts
			// blank.
			skinType2Data = dbAdapter.getSkinType2TempData();
			dbAdapter.close();
			if(skinType2Data != null){
				skinType2Seq = skinType2Data.getSkinType2Seq();
				GetDataToScreen(); // UI에 세팅한다.
			}else{
				// 최초 데이터 없음.
				Log.v("TEST", "SkinType2Activity().onInit() newer. no temp data.");
			}
		}
		
		this.SetNameAgeTitle(getString(R.string.txtActivityHeadTitleC6));
	}
	/**
	 * Saves a new client's answers as a temp record. The adapter is opened in doInBackground and
	 * closed in onPostExecute on the UI thread, so it stays open across the whole task.
	 */
	private void insertTempData(){
		
		new AsyncTask<Object, Object, Object>() {
			// Member values
			public String 				emptyText 			= "";

			@Override
			public void onPreExecute() {
				showLoadingDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				Log.d("TEST", "RegisterCKBSkinType2 INSERT MODE - TEMP INSERT.");
				dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();
				
				saveSucceeded = false;
				long dbresult = 0;
				
				// GetScreenValueToDataSet reads views from this background thread; it only reads them.
				skinType2Data = GetScreenValueToDataSet();	//DataSet
				
				dbresult = dbAdapter.addSkinType2Temp(skinType2Data);
				// Any non-negative result, including 0, counts as success here, whereas saveData's
				// insert needs a result greater than 0.
				if (!(dbresult < 0)) { saveSucceeded = true;}
					
				
				return dbresult;	// doInBackground() - Do not use value of temp registration.
			}
			@Override
			public void onPostExecute(Object result) {	//result = long dbresult
				dbAdapter.close();
				hideLoadingDialog();
				if(saveSucceeded){
					Intent intent = new Intent();
					intent.putExtra("isSave", true);
					// RESULT_OK with isSave=true tells the caller that data was written. The close
					// button sends RESULT_OK with isSave=false instead.
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// On failure the screen stays open with the entered answers so the user can
					// try again.
					Toast.makeText(context, " 두피/탈모정보 저장이 실패했습니다. 다시 시도해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	/**
	 * 변경사항 체크 후 저장.
	 */
	private void saveData() {

		new AsyncTask<Object, Object, Object>() {
			public String emptyText = "";
			public DbAdapter localDbAdapter = null;
						
			@Override
			public void onPreExecute() {
				showLoadingDialog();
			}
			
			@Override
			public Object doInBackground(Object... params) {
				saveSucceeded = false;
				
				localDbAdapter = DbAdapter.getInstance(RegisterCKBSkinType2Activity.this);
				localDbAdapter.open();
				
				boolean ret = false;
				long dbresult = 0;
				if(mClientSeq2 < 0){
					Log.d("TEST"," SkinType2 UPDATE FAIL. getClient2Sequence() STRANGE:"+mClientSeq2);
				}else{
					skinType2Data = GetScreenValueToDataSet();
					// Ties the snapshot to this client, replacing the -1 set in
					// GetScreenValueToDataSet.
					skinType2Data.setSkinType2ClientSeq(mClientSeq2);
					
					if (localDbAdapter.onExistSkinTypeDatabyID(mClientSeq2)) {
						ret = localDbAdapter.updateSkinType2(-1, mClientSeq2, skinType2Data);
					} else {
						dbresult = localDbAdapter.addSkinType2(skinType2Data);
						if(dbresult>0){	ret = true; }
					}
				}
				
				return ret;
			}
			
			@Override
			public void onPostExecute(Object result) {
				localDbAdapter.close();
				hideLoadingDialog();
				
		    	boolean mIsSaveSuccess = (Boolean) result;
	    		Log.d("TEST", "mIsSaveSuccess: " + mIsSaveSuccess);
	    		// On failure the screen stays open and no message is shown.
	    		if (mIsSaveSuccess) {
	    			Intent intent = new Intent();
    				intent.putExtra("isSave", true);
    				setResult(RESULT_OK, intent);
    				finish();
	    		}
				
			}
		}.execute();
	}
	/**
	 *	Back button 눌렀을 때
	 */
	private void cancelAndClose() {
		// closeServerConnection only writes a log line.
		closeServerConnection();

		finish();
		// The fade/hold transition is set right after finish() so it applies to this exit.
		overridePendingTransition(R.anim.fade,R.anim.hold);
	}
	
	private void closeServerConnection() {
		Log.i("org","Try to close Server connection");
	}

	private void showLoadingDialog() {
	
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if (!isFinishing()) {
			if (this.loadingDialog == null) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.ic_loading_n1);
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.anim_custom_progress_dialog);
				imageView.startAnimation(animation);
	
				this.loadingDialog = new Dialog(context);
				this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.loadingDialog.setContentView(imageView);
				this.loadingDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				// Not cancelable, so the back key cannot dismiss it while a database task is still
				// running.
				this.loadingDialog.setCancelable(false);
				this.loadingDialog.getWindow()
						.setGravity(Gravity.CENTER);
			}
	
			this.loadingDialog.show();
		}
	}

	private void hideLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			// Dropping the reference makes the next showLoadingDialog build a new dialog.
			this.loadingDialog = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 두 라디오 그룹을 초기화한 뒤 지정한 버튼을 체크한다.
	 * 
	 * @param radioButtonGroupID1
	 * @param radioButtonGroupID2
	 * @param array
	 * @param index
	 */
	public void SetCheckedRadioIdx(int radioButtonGroupID1, int radioButtonGroupID2, int[] array, int index) {
		
		// Lets one logical choice span two RadioGroups. Both groups are cleared, then array[index]
		// is checked; the index is 0-based and not range-checked here.
		RadioGroup rdoGroup01 = (RadioGroup) findViewById(radioButtonGroupID1);
		RadioGroup rdoGroup02 = (RadioGroup) findViewById(radioButtonGroupID2);
		RadioButton rdoBtn = (RadioButton) this.findViewById(array[index]);
		
		rdoGroup01.clearCheck();
		rdoGroup02.clearCheck();
		rdoBtn.setChecked(true);
	}
	/** Log SkinType2 DataSet Value */
	public void ShowSkinDataLog(RegisterCKBSkinType2DataSet _data){
		// Logs the fields of the skinType2Data field at debug level under tag TEST.
		Log.d("TEST",	"RegisterCKBSkinType2Activity.ShowSkinDataLog():"	+ skinType2Data.getSkinType2Seq());

		Log.d("TEST",	"getSkinType2Seq: "	+ skinType2Data.getSkinType2Seq());
		Log.d("TEST",	"getSkinType2ClientSeq: "	+ skinType2Data.getSkinType2ClientSeq());
		Log.d("TEST",	"getJob: "			+ skinType2Data.getJob());
		Log.d("TEST",	"getStress: "		+ skinType2Data.getStress());
		Log.d("TEST",	"getSmoke: "		+ skinType2Data.getSmoke());
		Log.d("TEST",	"getDrink: "		+ skinType2Data.getDrink());
		Log.d("TEST",	"getSleep: "		+ skinType2Data.getSleep());
		Log.d("TEST",	"getGenetics: "		+ skinType2Data.getGenetics());
		Log.d("TEST",	"getShampoo: "		+ skinType2Data.getShampoo());
		Log.d("TEST",	"getDisease: "		+ skinType2Data.getDisease());
		Log.d("TEST",	"getDiseaseText: "	+ skinType2Data.getDiseaseText());
		Log.d("TEST",	"getDiseaseHistory: "		+ skinType2Data.getDiseaseHistory());
		Log.d("TEST",	"getDiseaseHistoryText: "		+ skinType2Data.getDiseaseHistoryText());
		Log.d("TEST",	"getHeadSkinType: "		+ skinType2Data.getHeadSkinType());
		Log.d("TEST",	"getHairLossType: "	+ skinType2Data.getHairLossType());
	}


}
