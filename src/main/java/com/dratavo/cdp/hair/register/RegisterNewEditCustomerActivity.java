/*
 * Registers a new customer or edits a stored one, depending on the "isEdit" extra that onInit
 * reads: a value above -1 loads that record from DbAdapter into the form and snapshots it, and
 * anything else clears the temporary skin-type row. The save button checks every required field,
 * stores the age in a preference as a side effect of the birth-date check, then starts
 * insertClient or updateClient. Both run on an AsyncTask, rebuild the record with
 * GetDataFromScreen, write it to the database and end in showSaveDialog, which moves on to the
 * next screen. A separate path, onXianfengClick, checks Wi-Fi and then requestMemberList posts the
 * device id with an MD5 sign. The member list from the JSON reply is shown in a dialog, and
 * picking a row calls fillFromMember. The back and main buttons go through
 * showUnsavedChangesDialog first.
 */
package com.dratavo.cdp.hair.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.DiagnosisSelectProgramActivity;
import com.dratavo.cdp.hair.handler.CLog;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles gender radio changes through OnCheckedChangeListener and hears the loading dialog being
 * cancelled through OnCancelListener, which simply hides it.
 */
public class RegisterNewEditCustomerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, DialogInterface.OnCancelListener{
	
	/**
	 * Returns whole years of age, or -1 for a birth date in the future or out of range. Each
	 * argument must parse with Integer.parseInt, which throws NumberFormatException on empty or
	 * non-digit text, so callers pass only text that isBirthDateValid has already accepted.
	 */
	private int calculateAge(String day, String month, String year) {
		int clientAge = -1;
		int clientDay = Integer.parseInt(day);
		int clientMonth = Integer.parseInt(month);
		int clientYear = Integer.parseInt(year);
		
		//Birth Millis
		Calendar calendarBirth = Calendar.getInstance();
		int year_ = clientYear;
		int month_ = clientMonth - 1;
		int date_ = clientDay;
		int hrs_ = 0;
		int min_ = 0;
		int sec_ = 0;
		// Calendar months are zero-based, hence the -1 above. The default lenient calendar rolls
		// an overflowing day into the next month, so day 31 of month 2 becomes a day in month 3
		// instead of failing. The millisecond field keeps the value from getInstance.
		calendarBirth.set(year_, month_, date_, hrs_, min_, sec_);
		long birthSecond = calendarBirth.getTimeInMillis();
		
		//Current Millis
		Calendar calendarCurrent = Calendar.getInstance();
		long currentSecond = calendarCurrent.getTimeInMillis();
		
		// A future birth date is rejected before the range checks, so it always yields -1 whatever
		// its fields hold.
		if(birthSecond > currentSecond) return -1;
		
		int cYear = calendarCurrent.get(Calendar.YEAR);
		int cMonth = calendarCurrent.get(Calendar.MONTH) + 1;
		int cDay = calendarCurrent.get(Calendar.DAY_OF_MONTH);
		
		// The day is only checked against 1..31, whatever the month, and years before 1900 or
		// after the current year are rejected.
		if(
			year_ > cYear || 
			year_ < 1900 || 
			clientMonth > 12 || 
			clientMonth < 1 ||
			date_ > 31 ||
			date_ < 1
		) {		
			return -1;
		}
		
		// Born 1990-06-20 and today 2024-06-10 gives 2024 - 1990 = 34, then 33.
		clientAge = cYear - year_;
		
		// Takes one year off when this year's birthday has not come yet. With years 24 apart,
		// birth month 12 day 5 and today month 12 day 4, the age drops from 24 to 23. On day 5
		// itself no year is taken off.
		if(cMonth < clientMonth || (cMonth == clientMonth && cDay < date_)) clientAge--;
		
		return clientAge;
	}

	/**
	 * Fetches members for the entered device id. onPreExecute shows the loading dialog on the UI
	 * thread, doInBackground posts the form and returns the HTTP status, or -1 if no response code
	 * was read, and onPostExecute hides the dialog and either lists the members or shows a failure
	 * dialog.
	 */
	private void requestMemberList() {
		AsyncTask<Object, Object, Object> async = new AsyncTask<Object, Object, Object>() {
			// These fields carry state from doInBackground to onPostExecute. AsyncTask runs the
			// latter after the former has returned, so responseBody and deviceId are set by the
			// time the UI side reads them.
			private ArrayList<XianfengDataSet> members = null;
			private String responseBody = "";
			private String deviceId = "";
			private String sign = "";

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();

			}

			@Override
			public Object doInBackground(Object... params) {
				int httpStatuscode = -1;
				// Reads the same field that onXianfengClick has already checked to be non-empty.
				EditText deviceIdEdit = (EditText) findViewById(R.id.edit_request_register);
				String signStr = "SIGN_SALT_PLACEHOLDER";
				this.deviceId = deviceIdEdit.getText().toString();

				JSONObject jsobj = new JSONObject();
				try{
					// The sign is the MD5 hex of the JSON text {"deviceId":...} followed by
					// signStr, turned to upper case, so it is 32 characters in 0-9 and A-F. On
					// JSONException, sign keeps its empty start value and the request still goes
					// out.
					jsobj.put("deviceId", this.deviceId);
					sign = RegisterNewEditCustomerActivity.this.md5(jsobj + signStr);

					sign = sign.toUpperCase();

					Log.d("TEST", "sign: " + sign);

					String param = "deviceId=" + this.deviceId + "&sign=" + sign;

					Log.d("TEST", "param: " + param);
				}catch(JSONException e){
					e.printStackTrace();
				}

				HttpURLConnection urlConnection = null;
				try{
					URL url = new URL("https://members.example/interface/smart/getMemberList");
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setUseCaches(false);
					// Connecting gives up after 10 * 1000 = 10000 ms and throws, which the
					// IOException handler below catches.
					urlConnection.setConnectTimeout(10 * 1000);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					// The body uses the form-encoded layout declared in Content-Type:
					// deviceId=<id>&sign=<sign>.
					StringBuffer buffer = new StringBuffer();
					buffer.append("deviceId").append("=").append(this.deviceId);
					buffer.append("&").append("sign").append("=").append(this.sign);

					PrintWriter out = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
					out.write(buffer.toString());
					out.flush();

					// getResponseCode sends the request and waits for the status. 200 and 201 read
					// the normal stream, and other codes read the error stream, which may be null,
					// leaving response null.
					int responseCode = urlConnection.getResponseCode();
					httpStatuscode = responseCode;
					byte[] response = null;
					if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED){
						response = readBytes(urlConnection.getInputStream());
					}else{
						if(urlConnection.getErrorStream() != null){
							response = readBytes(urlConnection.getErrorStream());
						}
					}
					// A missing body becomes "". The bytes are decoded with the platform's default
					// charset.
					responseBody = response != null ? new String(response) : "";
					Log.d("TEST", "responseCode: " + responseCode);
					Log.d("TEST", "responseJson: " + responseBody);
				}catch(MalformedURLException e){
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();
				}finally{
					if(urlConnection != null){
						urlConnection.disconnect();
					}
				}
				// Stays -1 when the URL or the connection throws before a status arrives, and
				// onPostExecute then shows "(REST Code: -1)". Only 200 counts as success there, so
				// a 201 goes to the failure branch even though its body was read.
				return httpStatuscode;
			}

			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);
				hideLoadingDialog();

				// The Integer returned by doInBackground is unboxed here, and it is never null
				// because doInBackground always returns an int.
				int httpStatusCode = (int) result;

				if(httpStatusCode == HttpURLConnection.HTTP_OK){
					Log.d("TSET", "HttpURLConnection.HTTP_OK");
					// A 200 with an empty body counts as a failure and shows the OK-only dialog
					// with the status code.
					if(!responseBody.isEmpty()){
						members = new ArrayList<>();
						try{
							JSONObject jsobj = new JSONObject(responseBody);
							// Expects
							// {"memberList":[{"id":int,"name":string,"sex":int,"birthday":int,"age":string},
							// ...]}, where birthday is Unix seconds that fillFromMember formats. A
							// JSONException stops the loop, and the members parsed before it stay
							// in the list.
							JSONArray memberList = jsobj.getJSONArray("memberList");

							for(int i = 0; i < memberList.length(); i++){
								JSONObject memberObj = memberList.getJSONObject(i);

								int id = memberObj.getInt("id");
								String name = memberObj.getString("name");
								int sex = memberObj.getInt("sex");
								int birthday = memberObj.getInt("birthday");
								String age = memberObj.getString("age");
								XianfengDataSet member = new XianfengDataSet();
								member.setId(id);
								member.setName(name);
								member.setSex(sex);
								member.setBirthday(birthday);
								member.setAge(age);
								// Every member is tagged with the device id that was typed in,
								// which the list row shows next to the name.
								member.setDeviceid(deviceId);

								members.add(member);
							}
						}catch(JSONException e){
							e.printStackTrace();
						}

						// When the list parsed empty, no dialog opens and the screen stays as it
						// was.
						if(members.size() > 0){
							LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_list_register_xianfeng, null);

							// Kept in a field so that fillFromMember can dismiss it after a row is
							// picked. It cannot be cancelled by touch or back, so only a row pick
							// or its cancel button closes it.
							memberListDialog = new Dialog(RegisterNewEditCustomerActivity.this);
							memberListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							memberListDialog.setContentView(layout);
							memberListDialog.setCanceledOnTouchOutside(false);
							memberListDialog.setCancelable(false);
							memberListDialog.getWindow().setGravity(Gravity.CENTER);
							memberListDialog.show();

							ListView list = (ListView) memberListDialog.findViewById(R.id.list);
							// context is the activity itself, set in onInit before any click can
							// reach this point.
							list.setAdapter(new MemberListAdapter(context, members));

							memberListDialog.findViewById(R.id.btn_cancel).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											memberListDialog.dismiss();
										}

									});
						}
					}else{
						LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
						final Dialog dialog = new Dialog(RegisterNewEditCustomerActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(layout);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.show();

						((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText("REST FAILED");
						((TextView) dialog.findViewById(R.id.txt_contents)).setText("(Code: " + httpStatusCode + ")");

						dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}

								});
					}
				}else{
					Log.d("TSET", "NOT HttpURLConnection.HTTP_OK");

					LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
					final Dialog dialog = new Dialog(RegisterNewEditCustomerActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(layout);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();

					((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText("REST FAILED");
					((TextView) dialog.findViewById(R.id.txt_contents)).setText("REST FAILED" + "\n" + "(REST Code: " + httpStatusCode + ")");

					dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}

							});
				}
			}
		};
		async.execute();
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1. On IOException it
	 * returns null, which the caller turns into an empty body.
	 */
	private byte[] readBytes(InputStream inputStream) {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		int len = 0;
		try{

			while((len = inputStream.read(buffer)) != -1){
				byteBuffer.write(buffer, 0, len);
			}
			byte[] bytes = byteBuffer.toByteArray();
			byteBuffer.close();
			return bytes;

		}catch(IOException e){
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Fills the form from a picked member and closes the member dialog first. The birthday in
	 * seconds is formatted as yyyy-MM-dd and sliced at 0..4, 5..7 and 8..10 into year, month and
	 * day, which keeps the leading zeros. Name is set to "-", mobile to "000" and the stipulation
	 * box is checked, so save validation finds the name, mobile and stipulation filled. A sex of 1
	 * selects male and any other value selects female.
	 */
	private void fillFromMember(XianfengDataSet member) {
		if(memberListDialog != null && memberListDialog.isShowing()){
			memberListDialog.dismiss();
		}

		int memberId = member.getId();
		String memberName = member.getName();
		int memberSex = member.getSex();
		int memberBirthday = member.getBirthday();

		String tymd = UnixTimeToYYYYMMDD(memberBirthday);
		Log.v(logTag, " tymd:" + tymd);

		dayEdit.setText(tymd.substring(8, 10));
		monthEdit.setText(tymd.substring(5, 7));
		yearEdit.setText(tymd.substring(0, 4));
		idEdit.setText("" + memberId);
		nameEdit.setText("-");
		surnameEdit.setText(memberName);
		mobileEdit.setText("000");

		CheckBox chk_stipulation1 = (CheckBox) this.findViewById(R.id.chk_stipulation1);
		chk_stipulation1.setChecked(true);

		if(memberSex == 1){
			maleButton.setChecked(true);
		}else{
			femaleButton.setChecked(true);
		}
	}

	/**
	 * Shows a message, such as the joined validation errors, in the exit-to-main layout. Accept
	 * clears PREVENT_MORE_CLICK and gives the scroll view its full height back, undoing the 300 dp
	 * shrink made while the keyboard was up.
	 */
	private void showExitDialog(String message){
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_exit_to_main, null);
		final Dialog dialog = new Dialog(RegisterNewEditCustomerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
    	
    	setTextTypeViewGroup(layout);

    	((TextView) dialog.findViewById(R.id.txt_contents)).setText(message);

    	dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PREVENT_MORE_CLICK = false;
						dialog.dismiss();
						scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					}
					
				});				
	}

	/**
	 * Compares the form with the snapshot taken by SetStartValuesForChangeCheck and returns true
	 * at the first difference. The start strings must be non-null, which holds only after that
	 * snapshot, taken in onInit's edit branch. Birth is compared as the joined day, month and year
	 * text, so "5" and "05" count as different.
	 */
	public boolean IsChangedFromStartValues() {
		int checkedId = genderGroup.getCheckedRadioButtonId();
		
		String gender = null;
		if(R.id.btn_register_female == checkedId) gender = "F";
		else if(R.id.btn_register_male == checkedId) gender = "M";
		
		// Gender is first compared for presence: a choice made where none was stored, or the
		// reverse, counts as a change.
		if(gender == null && startGender != null || gender != null && startGender == null) return true;
		
		if(gender != null && startGender != null) {
			if(!gender.equals(startGender)) return true;
		}
		
		CheckBox chk_stipulation1 = (CheckBox) this.findViewById(R.id.chk_stipulation1);
		boolean isStipulation_ = chk_stipulation1.isChecked();
		
		if(isStipulation_ != startStipulation) return true;
		
		String name = nameEdit.getText().toString();
		if(!startName.equals(name)) return true;
		
		String surname = surnameEdit.getText().toString();
		if(!startSurname.equals(surname)) return true;
		
		String telephone = telephoneEdit.getText().toString();
		if(!startTelephone.equals(telephone)) return true;
		
		String mobile = mobileEdit.getText().toString();
		if(!startMobile.equals(mobile)) return true;
		
		String email = emailEdit.getText().toString();
		if(!startEmail.equals(email)) return true;
		
		String birth = dayEdit.getText().toString() + monthEdit.getText().toString() + yearEdit.getText().toString();
		if(!startBirth.equals(birth)) return true;
		
		String address = addressEdit.getText().toString();
		if(!startAddress.equals(address)) return true;
		
		String city = cityEdit.getText().toString();
		if(!startCity.equals(city)) return true;
		
		String country = countryEdit.getText().toString();
		if(!startCountry.equals(country)) return true;
		
		String zip = zipEdit.getText().toString();
		if(!startZip.equals(zip)) return true;
		
		String memo = memoEdit.getText().toString();
		if(!startMemo.equals(memo)) return true;
		
		return false;
	}

	/**
	 * Applies the same checks as calculateAge but returns a boolean, and returns false early on
	 * any empty part. Only on success does it store the computed age under PREF_CLIENT2_AGE. The
	 * save handler reads that preference right after calling this, so this call must come first.
	 */
	private boolean isBirthDateValid(String day, String month, String year) {
		
		if(
				TextUtils.isEmpty(day) ||
				TextUtils.isEmpty(month) ||
				TextUtils.isEmpty(year)
		) return false;
		
		int clientDay = Integer.parseInt(day);
		int clientMonth = Integer.parseInt(month);
		int clientYear = Integer.parseInt(year);
		
		Calendar calendarBirth = Calendar.getInstance();
		
		int year_ = clientYear;
		int month_ = clientMonth - 1;
		int date_ = clientDay;
		int hrs_ = 0;
		int min_ = 0;
		int sec_ = 0;
		
		calendarBirth.set(year_, month_, date_, hrs_, min_, sec_);
		long birthSecond = calendarBirth.getTimeInMillis();
		
		Calendar calendarCurrent = Calendar.getInstance();
		long currentSecond = calendarCurrent.getTimeInMillis();
		
		if(birthSecond > currentSecond) return false;
		
		Log.d("TEST", "birthSecond: " + birthSecond);
		Log.d("TEST", "currentSecond: " + currentSecond);
		
		int cYear = calendarCurrent.get(Calendar.YEAR);
		int cMonth = calendarCurrent.get(Calendar.MONTH) + 1;
		int cDay = calendarCurrent.get(Calendar.DAY_OF_MONTH);
		
		if(
			year_ > cYear || 
			year_ < 1900 || 
			clientMonth > 12 || 
			clientMonth < 1 ||
			date_ > 31 ||
			date_ < 1
		) {		
			return false;
		}
		int clientAge = cYear - year_;
		
		if(cMonth < clientMonth || (cMonth == clientMonth && cDay < date_)) clientAge--;
		
		Log.d("TEST", "clientAge: " + clientAge);
		
		// Stores the age in the preference as well as validating. A failed check leaves any
		// earlier stored age in place.
		PreferenceHandler.setIntPreferences(getApplicationContext(), "PREF_CLIENT2_AGE", clientAge);
		
		return true;
	}

	/**
	 * Tells the user the save worked, using the new-customer text or the update title and text,
	 * each formatted with the name. Accept restores the scroll height, opens
	 * DiagnosisSelectProgramActivity for a new customer or RegisterMainActivity for an edit, then
	 * finishes this screen with a fade.
	 */
	@SuppressLint("StringFormatInvalid")
	private void showSaveDialog(String name){
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_register_save, null);
		final Dialog dialog = new Dialog(RegisterNewEditCustomerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
    	
    	setTextTypeViewGroup(layout);

    	TextView txt_contents = (TextView) dialog.findViewById(R.id.txt_contents);
    	TextView txt_dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);

    	if(isNewCustomer){
    		txt_contents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msglblnewcliok), name)));
    	}else{
    		txt_dialog_title.setText(Html.fromHtml(String.format(getResources().getString(R.string.msgtitupdcliok), name)));
    		txt_contents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msglblupdcliok), name)));
    	}

    	dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						
						if(isNewCustomer == true) {
							startActivity(new Intent(context, DiagnosisSelectProgramActivity.class));
						}
						else {
							startActivity(new Intent(context, RegisterMainActivity.class));
						}

						finish();
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				});
	}
	
	/**
	 * Nulls the field after dismissing, so the next showLoadingDialog builds a fresh dialog
	 * instead of showing the dismissed one.
	 */
	private void hideLoadingDialog()
	{
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
			return;
		}
	}

	/**
	 * Returns the lowercase hex MD5 of the input's default-charset bytes, or null if MD5 is
	 * unavailable.
	 */
	private String md5(String input) {
		String md5 = null;
		try {
			//Create MessageDigest object for MD5
			MessageDigest digest = MessageDigest.getInstance("MD5");
			//Update input string in message digest
			digest.update(input.getBytes());
			byte[] messageDigest = digest.digest();
			// Convert byte array into a lowercase hex string
			StringBuffer sb = new StringBuffer();
			
			for(int i=0; i<messageDigest.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to
				// give a zero-padded pair. For byte 0x0A, 10 + 256 = 266 gives "10a", which
				// becomes "0a".
				sb.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));
			}
			
			md5 = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return md5;
	}

	/**
	 * Saves a new customer off the UI thread. The record is rebuilt from the screen, a skin-type
	 * row is made sure to exist, and addClient2 gives the new row id or -1. onPostExecute closes
	 * the adapter and shows the save dialog only when a name was set, which happens only on a
	 * successful insert.
	 */
	private void insertClient(){
		new AsyncTask<Object, Object, Object>(){

			Dialog progressDialog;
			
			@Override
			public void onPreExecute() {
				ImageView pdView = new ImageView(context);
    			pdView.setBackgroundResource(R.drawable.ic_loading_n1);
    			pdView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));
    			progressDialog = new Dialog(context);
    			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			progressDialog.setContentView(pdView);
    			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    			progressDialog.setCancelable(false);
    			
    			progressDialog.getWindow().setGravity(Gravity.CENTER);
    			progressDialog.show();
			}

			// These are set in doInBackground and read in onPostExecute. dbAdapter must be
			// non-null there, and doInBackground always assigns it.
			DbAdapter dbAdapter = null;
			RegisterCKBClient2DataSet client2 = null;
			String clientName = "";
			
			@Override
			public Object doInBackground(Object... params) {
				client2 = new RegisterCKBClient2DataSet();
				
				GetDataFromScreen(client2);
				
				dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();

				RegisterCKBSkinType2DataSet skintype2 = dbAdapter.getSkinType2TempData();
				
				// No temporary skin-type data means the skin-type screen was not saved in this
				// session. A row of -1 and "" defaults is stored first, so addClient2 always gets
				// a skin-type row.
				if(skintype2 == null) {
					Log.v(logTag, "RegisterCKBNewEditActivity.insertDbClient() - NO SKINTYPE DATA.");

					skintype2 = new RegisterCKBSkinType2DataSet();
					skintype2.setSkinType2ClientSeq(-1);
					skintype2.setJob("");
					skintype2.setStress(-1);
					skintype2.setSmoke(-1);
					skintype2.setDrink(-1);
					skintype2.setSleep(-1);
					skintype2.setGenetics("");
					skintype2.setShampoo(-1);
					skintype2.setDisease("");
					skintype2.setDiseaseText("");
					skintype2.setDiseaseHistory("");
					skintype2.setDiseaseHistoryText("");
					skintype2.setHeadSkinType(-1);
					skintype2.setHairLossType("");

					dbAdapter.addSkinType2Temp(skintype2);
				}
								
				long lRet = dbAdapter.addClient2(client2, skintype2);
				if(-1L != lRet) {
					CLog.d(logTag, "Insert DB.");
					
					// The id returned by the insert becomes the current client sequence for later
					// screens.
					setClient2Seq((int)lRet);
					
					// Forms "surname name". Because this line runs only after a successful insert,
					// an empty clientName in onPostExecute means the insert failed.
					clientName = client2.getClient2SurName() + " " + client2.getClient2Name();
					Log.d("TEST", "fullname: " + clientName);

				}
				else {
					CLog.d(logTag, "NOT Insert DB.");
				}

				try {
					// Holds the result back by 1000 ms, so the progress dialog stays up for at
					// least that long.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return clientName;
			}

			@Override
			public void onPostExecute(Object result) {
				dbAdapter.close();

				if(progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}

				if(!TextUtils.isEmpty(clientName)){
					showSaveDialog(clientName);
				}else{
					// A failed insert is reported with the msgNoHeadSkinType text.
					showExitDialog(getResources().getString(R.string.msgNoHeadSkinType));
				}
			}
			
		}.execute();
	}
	
	/**
	 * Saves an edited customer off the UI thread. It rebuilds the record from the screen, loads
	 * the stored skin-type row for client2Seq, and returns the result of updateClient2 after a
	 * 1000 ms delay.
	 */
	private void updateClient(){
		new AsyncTask<Object, Object, Object>(){
			
			Dialog progressDialog;
			
			@Override
			public void onPreExecute() {
				ImageView pdView = new ImageView(context);
    			pdView.setBackgroundResource(R.drawable.ic_loading_n1);
    			pdView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));
    			progressDialog = new Dialog(context);
    			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			progressDialog.setContentView(pdView);
    			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    			progressDialog.setCancelable(false);
    			
    			progressDialog.getWindow().setGravity(Gravity.CENTER);
    			progressDialog.show();
			}

			DbAdapter dbAdapter = null;
			RegisterCKBClient2DataSet client2 = null;
			String clientName = "";

			@Override
			public Object doInBackground(Object... params) {
				client2 = new RegisterCKBClient2DataSet();
				GetDataFromScreen(client2);
				
				dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();

				// fall back to the stored client sequence
				if(client2Seq < 0){
					client2Seq = getClient2Sequence();
				}

				//get skintype2
				RegisterCKBSkinType2DataSet skintype2 = dbAdapter.getSkinType2Data(-1, client2Seq);

				Log.d("TEST", "getClient2Sequence(): " + client2Seq);
				Log.d("TEST", "getSkinType2Seq: " + skintype2.getSkinType2Seq());
				Log.d("TEST", "getSkinType2ClientSeq: " + skintype2.getSkinType2ClientSeq());
				Log.d("TEST", "getJob: " + skintype2.getJob());
				Log.d("TEST", "getStress: " + skintype2.getStress());
				Log.d("TEST", "getSmoke: " + skintype2.getSmoke());
				Log.d("TEST", "getDrink: " + skintype2.getDrink());
				Log.d("TEST", "getSleep: " + skintype2.getSleep());
				Log.d("TEST", "getGenetics: " + skintype2.getGenetics());
				Log.d("TEST", "getShampoo: " + skintype2.getShampoo());
				Log.d("TEST", "getDisease: " + skintype2.getDisease());
				Log.d("TEST", "getDiseaseText: " + skintype2.getDiseaseText());
				Log.d("TEST", "getDiseaseHistory: " + skintype2.getDiseaseHistory());
				Log.d("TEST", "getDiseaseHistoryText: " + skintype2.getDiseaseHistoryText());
				Log.d("TEST", "getHeadSkinType: " + skintype2.getHeadSkinType());
				Log.d("TEST", "getHairLossType: " + skintype2.getHairLossType());

				Log.d("TEST", "getClientID: " + client2.getClient2ID());
				Log.d("TEST", "getClientName: " + client2.getClient2Name());
				Log.d("TEST", "getClientSurName: " + client2.getClient2SurName());
				Log.d("TEST", "getClientTelePhone: " + client2.getClient2TelePhone());
				Log.d("TEST", "getClientMobile: " + client2.getClient2Mobile());
				Log.d("TEST", "getClientEmail: " + client2.getClient2Email());
				Log.d("TEST", "getClientGender: " + client2.getClient2Gender());
				Log.d("TEST", "getClientDayofBirth: " + client2.getClient2BirthDate());
				Log.d("TEST", "getClientRegistrationDate: " + client2.getClient2RegistrationDate());
				Log.d("TEST", "getClientAddress: " + client2.getClient2Address());
				Log.d("TEST", "getClientCity: " + client2.getClient2City());
				Log.d("TEST", "getClientCountry: " + client2.getClient2Country());
				Log.d("TEST", "getClientZC: " + client2.getClient2PostCode());
				Log.d("TEST", "getClientNotes: " + client2.getClient2Memo());
				Log.d("TEST", "getClientSkinType: " + client2.getClient2SkinType());

				// Never empty, since it holds at least the space, so onPostExecute always takes
				// the save-dialog branch.
				clientName = client2.getClient2SurName() + " " + client2.getClient2Name();
				Log.d("TEST", "name: " + clientName);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				return dbAdapter.updateClient2(client2Seq, client2, skintype2);
			}

			@Override
			public void onPostExecute(Object result) {
				dbAdapter.close();
				
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}

				if(!TextUtils.isEmpty(clientName)){
					showSaveDialog(clientName);
				}else{
					showExitDialog(clientName);
				}
			}

		}.execute();
	}
	
	/**
	 * Copies the form into a client record. Text is trimmed, gender becomes "F", "M" or "", and
	 * the skin type is fixed at "1". It is called from insertClient and updateClient after save
	 * validation has passed, so the birth fields are non-empty digits.
	 */
	public void GetDataFromScreen(RegisterCKBClient2DataSet data) {
		String name = nameEdit.getText().toString();
		if(name != null && !name.equals("")) name = name.trim();
		data.setClient2Name(name);
		
		data.setClient2SurName(surnameEdit.getText().toString().trim());

		data.setClient2TelePhone(telephoneEdit.getText().toString().trim());

		data.setClient2Mobile(mobileEdit.getText().toString().trim());
		
		data.setClient2Email(emailEdit.getText().toString().trim());
		
		int checkedId = genderGroup.getCheckedRadioButtonId();
		
		String gender = "";
		
		if(R.id.btn_register_female == checkedId) gender = "F";
		else if(R.id.btn_register_male == checkedId) gender = "M";
		data.setClient2Gender(gender);

		// an edited customer keeps the original registration date
		long rd = System.currentTimeMillis() / 1000;
		if(!isNewCustomer) rd = registrationDate;

		Calendar calendar = Calendar.getInstance();

		String birthYear = yearEdit.getText().toString();
		if(birthYear != null && !birthYear.equals("")) birthYear = birthYear.trim();

		String birthMonth = monthEdit.getText().toString();
		if(birthMonth != null && !birthMonth.equals("")) birthMonth = birthMonth.trim();

		String birthDay = dayEdit.getText().toString();
		if(birthDay != null && !birthDay.equals("")) birthDay = birthDay.trim();

		long birthDate = 0;
		// A birth date is built only for a four-character year and a one- or two-character month
		// and day. Any other shape leaves birthDate at 0, which SetBirthDateEditText treats as no
		// date.
		if(
				birthYear.length() == 4 &&
						birthMonth.length() != 0 && birthMonth.length() <= 2 &&
						birthDay.length() != 0 && birthDay.length() <= 2
				){
			int year_ = Integer.parseInt(birthYear);
			int month_ = Integer.parseInt(birthMonth) - 1;
			int date_ = Integer.parseInt(birthDay);
			// This three-field set keeps the current time of day from getInstance, so the stored
			// seconds hold the hour of saving. Formatting in the same time zone still gives the
			// same calendar day.
			calendar.set(year_, month_, date_);
			birthDate = calendar.getTimeInMillis() / 1000;
		}

		// The age is computed again here from the trimmed fields and stored with the record. It
		// does not come from the PREF_CLIENT2_AGE preference.
		int clientAge = calculateAge(birthDay, birthMonth, birthYear);

		data.setClient2Age(clientAge);
		data.setClient2BirthDate(birthDate);
		data.setClient2RegistrationDate(rd);
		
		String address = addressEdit.getText().toString();
		if(address != null && !address.equals("")) address = address.trim();
		data.setClient2Address(address);
		
		String city = cityEdit.getText().toString();
		if(city != null && !city.equals("")) city = city.trim();
		data.setClient2City(city);
		
		String country = countryEdit.getText().toString();
		if(country != null && !country.equals("")) country = country.trim();
		data.setClient2Country(country);
		
		String zipcode = zipEdit.getText().toString();
		if(zipcode != null && !zipcode.equals("")) zipcode = zipcode.trim();
		data.setClient2PostCode(zipcode);
		
		String memo = memoEdit.getText().toString();
		if(memo != null && !memo.equals("")) memo = memo.trim();
		data.setClient2Memo(memo);

		// Set Default SkinID value
		data.setClient2SkinType("1");
	}

	/**
	 * Snapshots the form for IsChangedFromStartValues, so it must run after every field has been
	 * filled. If no gender is checked, startGender keeps its earlier value.
	 */
	public void SetStartValuesForChangeCheck() {
		int checkedId = genderGroup.getCheckedRadioButtonId();
		
		if(R.id.btn_register_female == checkedId) startGender = "F";
		else if(R.id.btn_register_male == checkedId) startGender = "M";
		
		startName = nameEdit.getText().toString();
		startSurname = surnameEdit.getText().toString();
		startTelephone = telephoneEdit.getText().toString();
		startMobile = mobileEdit.getText().toString();
		startEmail = emailEdit.getText().toString();
		startBirth = dayEdit.getText().toString() + monthEdit.getText().toString() + yearEdit.getText().toString();
		startAddress = addressEdit.getText().toString();
		startCity = cityEdit.getText().toString();
		startCountry = countryEdit.getText().toString();
		startZip = zipEdit.getText().toString();
		startMemo = memoEdit.getText().toString();
		
		CheckBox chk_stipulation1 = (CheckBox) this.findViewById(R.id.chk_stipulation1);
		startStipulation = chk_stipulation1.isChecked();
	}

	/**
	 * Writes a seconds-based date into the three given fields without padding, so a zero-based
	 * month of 2 and day 5 show as "3" and "5". A value of 0 means no date and leaves the fields
	 * untouched.
	 */
	public void SetBirthDateEditText(long birthDate, EditText yearEdit, EditText monthEdit, EditText dayEdit)
	{
    	if(0 == birthDate) return;
    	
    	Date date = new Date(birthDate*1000L); // *1000 is to convert seconds to milliseconds
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		Log.v(logTag, "year:"+cal.get(Calendar.YEAR)+" / month:"+(cal.get(Calendar.MONTH)+1)+" / day:"+cal.get(Calendar.DATE));
		
		yearEdit.setText(String.valueOf(cal.get(Calendar.YEAR)));
		monthEdit.setText(String.valueOf(cal.get(Calendar.MONTH)+1));
		dayEdit.setText(String.valueOf(cal.get(Calendar.DATE)));
	}

	/**
	 * Formats Unix seconds as fixed-width yyyy-MM-dd in the device's default zone and locale. The
	 * fixed width is what makes the substring slicing in callers valid. An int birthday is widened
	 * to long before the * 1000, so the product does not overflow.
	 */
	public String UnixTimeToYYYYMMDD(long unixTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(unixTime * 1000));
	}
	
	/**
	 * Tag used for every log call in this class that does not use "TEST".
	 */
	public String logTag = RegisterNewEditCustomerActivity.class.getSimpleName();

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                	break;
            }
        }
    };
    
	public Context context = null;

	public EditText idEdit;
	public EditText nameEdit;
	public EditText surnameEdit;
	public EditText telephoneEdit;
	public EditText mobileEdit;
	public EditText emailEdit;
	
	public RadioGroup genderGroup;
	public RadioButton femaleButton, maleButton;
	
	public EditText dayEdit;
	public EditText monthEdit;
	public EditText yearEdit;
	
	public EditText addressEdit;
	public EditText cityEdit;
	public EditText countryEdit;
	public EditText zipEdit;
	
	public EditText memoEdit;
	
	/**
	 * -1 means no stored client. onInit sets it from the "isEdit" extra for an edit, and
	 * insertClient sets it through setClient2Seq.
	 */
	public int client2Seq = -1;
	/**
	 * Drives the choice between insertClient and updateClient, the save message and next screen,
	 * and how the back buttons decide about unsaved changes.
	 */
	public boolean isNewCustomer = true;
	
	public ScrollView scrollView;
	
	public InputMethodManager inputMethodManager;
	public LinearLayout rootLayout;

	public DbAdapter dbAdapter = null;
	
	/**
	 * The original registration time in seconds, loaded in edit mode and reused by
	 * GetDataFromScreen so that an edit keeps it.
	 */
	public long registrationDate;
	
	/**
	 * Snapshot of the form taken by SetStartValuesForChangeCheck. The values stay null until that
	 * runs.
	 */
	public String startGender = null;
	public String startName = null;
	public String startSurname = null;
	public String startTelephone = null;
	public String startMobile = null;
	public String startEmail = null;
	public String startBirth = null;
	public String startAddress = null;
	public String startCity = null;
	public String startCountry = null;
	public String startZip = null;
	public String startMemo = null;
	public boolean startStipulation = true;

	public WifiConnectedStatus wifiConnectedStatus;

	/**
	 * Non-null only after a member list was shown, and fillFromMember dismisses it when it is
	 * still showing.
	 */
	public Dialog memberListDialog = null;

	/**
	 * Opens the config table to read the language. For "ko", "ja" or "zh" it returns the alternate
	 * layout, and for anything else the default one.
	 */
	@Override
	public int onGetContentViewResource() {
		DbAdapter dbAdapter = DbAdapter.getInstance(RegisterNewEditCustomerActivity.this.getApplicationContext());
		dbAdapter.open();
		String aLang = dbAdapter.getConfig().getLanguage();
		dbAdapter.close();

		if(aLang.equals("ko") || aLang.equals("ja") || aLang.equals("zh")){
			return R.layout.activity_register_newedit_customer_ko;
		}else{
			return R.layout.activity_register_newedit_customer;
		}
	}
	
	/**
	 * Reads the int extra "isEdit" from getExtras(), so the starting intent must carry extras. A
	 * value above -1 is the sequence of the client to edit and switches to edit mode, which also
	 * marks skin info as saved.
	 */
	@Override
	public void onInit() {
        context = this;

		wifiConnectedStatus = WifiConnectedStatus.getInstance(this);
		
        int client2seq = getIntent().getExtras().getInt("isEdit", -1);
		
		Log.v(logTag, " RegisterCKBNewEditCustomerActivity.client2seq():"+client2seq);
		
		if(client2seq>-1) {
			client2Seq = client2seq;
			isNewCustomer = false;

			skinInfoSaved = true;
		}

		genderGroup = (RadioGroup) findViewById(R.id.group_gender);
		genderGroup.setOnCheckedChangeListener(this);
		
		idEdit = (EditText) findViewById(R.id.edit_id);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		surnameEdit = (EditText) findViewById(R.id.edit_surname);
		telephoneEdit = (EditText) findViewById(R.id.edit_telephone);
		mobileEdit = (EditText) findViewById(R.id.edit_moblie);
		emailEdit = (EditText) findViewById(R.id.edit_email);

		dayEdit = (EditText) findViewById(R.id.edit_day);
		monthEdit = (EditText) findViewById(R.id.edit_month);
		yearEdit = (EditText) findViewById(R.id.edit_year);
		
		addressEdit = (EditText) findViewById(R.id.edit_address);
		cityEdit = (EditText) findViewById(R.id.edit_city);
		countryEdit = (EditText) findViewById(R.id.edit_country);
		zipEdit = (EditText) findViewById(R.id.edit_zc);
		
		memoEdit = (EditText) findViewById(R.id.edit_notes);
		
		femaleButton = (RadioButton) findViewById(R.id.btn_register_female);
		maleButton = (RadioButton) findViewById(R.id.btn_register_male);

		scrollView = (ScrollView)findViewById(R.id.layout_scroll);
		
		// A new registration first deletes the temporary skin-type row, so insertClient cannot
		// pick up one left from an earlier unsaved session.
		if(isNewCustomer) {
			dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			dbAdapter.deleteSkinType2Temp();
			dbAdapter.close();
			
			findViewById(R.id.layout_newedit_title1).setVisibility(View.GONE);
			
			final View layoutView = findViewById(R.id.layout_register_ckb_newedit_customer);
			// Detects the soft keyboard by comparing the root view's height with the visible
			// frame. A gap over 100 px counts as open and shrinks the scroll view to 300 dp, which
			// is 600 px at density 2.0. Otherwise the scroll view fills its parent.
			layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				  public void onGlobalLayout() {
				       Rect r = new Rect();
				       layoutView.getWindowVisibleDisplayFrame(r);
				       int screenHeight = layoutView.getRootView().getHeight();
				       int keypadHeight = screenHeight - (r.bottom - r.top);
				       
				       if (keypadHeight > 100) {
				          // keyboard is opened
				    	   float scale = getResources().getDisplayMetrics().density;
				    	   int px = (int)(300 * scale);
				    	   scrollView.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), px));
				       }
				       
				       else {
				    	   scrollView.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.LayoutParams.MATCH_PARENT));
					   }
				    }
			});
			
			// While a finger is down on the memo field, the scroll view is told not to steal the
			// gesture, so the memo can scroll its own text. It is released on ACTION_UP. Returning
			// false lets normal touch handling continue.
			memoEdit.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {

			        switch (event.getAction()){
			        case MotionEvent.ACTION_DOWN:
			        	scrollView.requestDisallowInterceptTouchEvent(true);
			            break;

			        case MotionEvent.ACTION_UP:
			        	scrollView.requestDisallowInterceptTouchEvent(false);
			            break;
			        }
			        v.onTouchEvent(event);
			        return false;

			    }
			});
		}
		else {
			
			findViewById(R.id.txt_title_new).setVisibility(View.GONE);

			dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			// The record for the sequence passed in; the code below uses it without a null check.
			RegisterCKBClient2DataSet client2 = dbAdapter.getClient2(client2Seq);
			dbAdapter.close();

			Log.d("TEST", "getClient2ID: " + client2.getClient2ID());
			Log.d("TEST", "getClient2Name: " + client2.getClient2Name());
			Log.d("TEST", "getClient2SurName: " + client2.getClient2SurName());
			Log.d("TEST", "getClient2TelePhone: " + client2.getClient2TelePhone());
			Log.d("TEST", "getClient2Mobile: " + client2.getClient2Mobile());
			Log.d("TEST", "getClient2Email: " + client2.getClient2Email());
			Log.d("TEST", "getClient2Gender: " + client2.getClient2Gender());
			Log.d("TEST", "getClient2DayofBirth: " + client2.getClient2BirthDate());
			Log.d("TEST", "getClient2Age: " + client2.getClient2Age());
			Log.d("TEST", "getClient2RegistrationDate: " + client2.getClient2RegistrationDate());
			Log.d("TEST", "getClient2Address: " + client2.getClient2Address());
			Log.d("TEST", "getClient2City: " + client2.getClient2City());
			Log.d("TEST", "getClient2Country: " + client2.getClient2Country());
			Log.d("TEST", "getClient2ZC: " + client2.getClient2PostCode());
			Log.d("TEST", "getClient2Notes: " + client2.getClient2Memo());
			Log.d("TEST", "getClient2SkinType: " + client2.getClient2SkinType());

			genderGroup = (RadioGroup) findViewById(R.id.group_gender);
			genderGroup.setOnCheckedChangeListener(this);

			femaleButton = (RadioButton) findViewById(R.id.btn_register_female);
			maleButton = (RadioButton) findViewById(R.id.btn_register_male);
			
			idEdit.setText(client2.getClient2ID());
			nameEdit.setText(client2.getClient2Name());
			surnameEdit.setText(client2.getClient2SurName());
			telephoneEdit.setText(client2.getClient2TelePhone());
			mobileEdit.setText(client2.getClient2Mobile());
			emailEdit.setText(client2.getClient2Email());

			// The stored birth seconds are sliced like a member birthday. A stored 0 shows the
			// epoch date of the device's time zone.
			String tymd = UnixTimeToYYYYMMDD(client2.getClient2BirthDate());
			Log.v(logTag, " tymd:"+tymd);

			dayEdit.setText(tymd.substring(8,10));
			monthEdit.setText(tymd.substring(5,7));
			yearEdit.setText(tymd.substring(0,4));
			addressEdit.setText(client2.getClient2Address());
			cityEdit.setText(client2.getClient2City());
			countryEdit.setText(client2.getClient2Country());
			zipEdit.setText(client2.getClient2PostCode());
			memoEdit.setText(client2.getClient2Memo());

			registrationDate = client2.getClient2RegistrationDate();
			// The registration label is shown only when the date is above 0. It uses
			// year/month/day order for "ko", "ja" and "zh", and day/month/year order for anything
			// else.
			if(client2.getClient2RegistrationDate() > 0) {
				TextView txt_title_edit = (TextView)findViewById(R.id.txt_sub_title_edit);
				String tymd2 = UnixTimeToYYYYMMDD(registrationDate);
				String day2 = tymd2.substring(8,10);
				String month2 = tymd2.substring(5,7);
				String year2 = tymd2.substring(0,4);

				DbAdapter dbAdapter = DbAdapter.getInstance(RegisterNewEditCustomerActivity.this.getApplicationContext());
				dbAdapter.open();
				String aLang = dbAdapter.getConfig().getLanguage();
				dbAdapter.close();

				if(aLang.equals("ko") || aLang.equals("ja") || aLang.equals("zh")){
					txt_title_edit.setText(String.format(getString(R.string.lblregdate), (year2+"/"+month2+"/"+day2)));
				}else{
					txt_title_edit.setText(String.format(getString(R.string.lblregdate), (day2+"/"+month2+"/"+year2)));
				}
			}

			// Any gender other than "F" or "M" leaves both buttons unchecked.
			if(client2.getClient2Gender().equals("F")) {
				femaleButton.setChecked(true);
			}
			else if(client2.getClient2Gender().equals("M")) maleButton.setChecked(true);

			CheckBox chk_stipulation1 = (CheckBox) this.findViewById(R.id.chk_stipulation1);
			// In edit mode the stipulation box is checked before the snapshot, so startStipulation
			// records true.
			chk_stipulation1.setChecked(true);
			
			// INITIALIZE START VALUES
			SetStartValuesForChangeCheck();
			
			final View layoutView = findViewById(R.id.layout_register_ckb_newedit_customer);
			layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				  public void onGlobalLayout() {
				       Rect r = new Rect();
				       layoutView.getWindowVisibleDisplayFrame(r);
				       int screenHeight = layoutView.getRootView().getHeight();
				       int keypadHeight = screenHeight - (r.bottom - r.top);
				       if (keypadHeight > 100) {
				          // keyboard is opened
				    	   float scale = getResources().getDisplayMetrics().density;
				    	   int px = (int)(300 * scale);
				    	   scrollView.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), px));
				       }
				       else {
				    	   scrollView.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.LayoutParams.MATCH_PARENT));
					   }
				    }
			});
			
			memoEdit.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {

			        switch (event.getAction()){
			        case MotionEvent.ACTION_DOWN:
			        	scrollView.requestDisallowInterceptTouchEvent(true);
			            break;

			        case MotionEvent.ACTION_UP:
			        	scrollView.requestDisallowInterceptTouchEvent(false);
			            break;
			        }
			        v.onTouchEvent(event);
			        return false;
			    }
			});			
		}
		
		// The zip-code label is set in code for both layouts and both modes.
		TextView txt_zc = (TextView)findViewById(R.id.txt_zc);
		txt_zc.setText(getString(R.string.lblcp));
	}
	
	/**
	 * Any result other than RESULT_OK returns early, so the inner check for request 210, the
	 * skin-info screen, always holds. Only a new customer takes the "isSave" flag, and every OK
	 * result stores skin type "1" in the preferences.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			Log.v("NewEditCustomer", "onActivityResult() resultCode:"+resultCode);
			
			return;
		}
		switch (requestCode) {
            case 210:
                if (resultCode == Activity.RESULT_OK) {
                	if(isNewCustomer) {
                    	boolean isSkinInfoSaved = data.getBooleanExtra("isSave", false);
                    	Log.v("TEST", "NewEditCustomerActivity.onActivityResult() isSipulationSave:"+isSkinInfoSaved);
                    	skinInfoSaved = isSkinInfoSaved;
                    }
                    
                    PreferenceHandler.setStrPreferences(context, "PREF_CLIENT2_SKINTYPE", "1");
                }
                break;
            default:
            	// Any other request code is logged and shown in a short toast.
            	Log.v("NewEditCustomer", "onActivityResult() requestCode:"+requestCode + " Strange.");
            	Toast.makeText(context, "NewEditCustomer.onActivityResult() requestCode:"+requestCode + " Strange.", 
            			Toast.LENGTH_SHORT).show();
            	break;
		}
	}
	
	/**
	 * Clears four temporary preferences on every resume, which includes coming back from the
	 * skin-info and license screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PreferenceHandler.onRemovePreference(context, "PREF_CLIENT_SEQUENCE");
		PreferenceHandler.onRemovePreference(context, "PREF_TEMP_AGE_FOR_SKINTYPE");
		PreferenceHandler.onRemovePreference(context, "PREF_TEMP_NAME_FOR_SKINTYPE");
		PreferenceHandler.onRemovePreference(context, "PREF_TEMP_GENDER_FOR_SKINTYPE");
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		if(group == genderGroup){
			group.getCheckedRadioButtonId();
		}
	
	}
	
	/**
	 * Returns false when nothing would be lost, and the caller then navigates itself. Otherwise it
	 * shows a dialog and returns true. A new form counts as empty when name, surname and mobile
	 * are empty and stipulation is unchecked. An edit counts as unchanged only if skin info was
	 * never opened and no field differs from the snapshot.
	 */
	private boolean showUnsavedChangesDialog() {
		
		if(isNewCustomer) {
			String name = nameEdit.getText().toString();
			String surname = surnameEdit.getText().toString();
			String mobile = mobileEdit.getText().toString();
			
			boolean isStipulation = ((CheckBox) findViewById(R.id.chk_stipulation1)).isChecked();
			
			if(
				TextUtils.isEmpty(name) &&
				TextUtils.isEmpty(surname) &&
				TextUtils.isEmpty(mobile) &&
				!isStipulation
			) return false;
		}
		else {
			if(skinInfoOpened == false) {
				if(!IsChangedFromStartValues()) {
					return false;
				}
			}
		}
		
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);

		final Dialog dialog = new Dialog(RegisterNewEditCustomerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();

		((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.txtAlertNotice));
		((TextView) dialog.findViewById(R.id.txt_contents)).setText(getResources().getString(R.string.msgSaveOnUserRegister1));

		((Button) dialog.findViewById(R.id.btn_dialog_accept)).setText(getResources().getString(R.string.continue_));
		((Button) dialog.findViewById(R.id.btn_dialog_close)).setText(getResources().getString(R.string.btncancel));

		// Only two buttons are used: accept, labelled continue, keeps the user here, and close,
		// labelled cancel, leaves.
		dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);

		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});

		dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// Leaving from this dialog always goes to RegisterMainActivity, even when
						// it was opened from the main-screen button.
						startActivity(new Intent(context, RegisterMainActivity.class));
						finish();
					}

				});

		return true;
	}
	
	/**
	 * Sends each button to its action. Skin info opens the skin-type screen for request 210 and
	 * passes the sequence when editing. Save validates and stores the record, stipulation opens
	 * the license text, and back and main check for unsaved changes before leaving.
	 */
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.btn_register_skininfo2:
				skinInfoOpened = true;
				
				Intent intent = new Intent(context, RegisterCKBSkinType2Activity.class);
                if(!isNewCustomer) {
                	intent.putExtra("isEdit", true);
                	intent.putExtra("client2seq", client2Seq);
                }
                startActivityForResult(intent, 210);
				break;
			case R.id.btn_register_save:
				if(PREVENT_MORE_CLICK) return;
				// PREVENT_MORE_CLICK is set while this handler runs and cleared at its end,
				// because insertClient and updateClient only start their tasks and return at once.
				PREVENT_MORE_CLICK = true;

				String name = nameEdit.getText().toString();
				String surName = surnameEdit.getText().toString();

				String dayStr = dayEdit.getText().toString().trim();
				String monthStr = monthEdit.getText().toString().trim();
				String yearStr = yearEdit.getText().toString().trim();

				String telePhone = telephoneEdit.getText().toString();
				String mobile = mobileEdit.getText().toString();
				String email = emailEdit.getText().toString();

				String address = addressEdit.getText().toString();
				String city = cityEdit.getText().toString();
				String country = countryEdit.getText().toString();
				String zipCode = zipEdit.getText().toString();
				String memo = memoEdit.getText().toString();

				// GENDER
				int checkedId = genderGroup.getCheckedRadioButtonId();

				String gender = "";
				if(R.id.btn_register_female == checkedId) gender = "F";
				else if(R.id.btn_register_male == checkedId) gender = "M";

				// VALIDATION CHECKS
				boolean hasError = false;
				String messageStr = "";

				// Every check runs and adds a line starting with "\n", so the dialog lists all the
				// problems at once, not just the first.
				if(TextUtils.isEmpty(name) || TextUtils.isEmpty(surName)){
					// INVALID NAME
					hasError = true;
					messageStr += "\n"+getResources().getString(R.string.msglblvalidname);
				}
				if(TextUtils.isEmpty(mobile)){
					// NO MOBILE NUMBER PROVIDED
					hasError = true;
					messageStr = messageStr + "\n" + getResources().getString(R.string.txtRegisterNotMobile);
				}
				CheckBox chk_stipulation1 = (CheckBox) this.findViewById(R.id.chk_stipulation1);
				boolean isStipulation = chk_stipulation1.isChecked();
				if(!isStipulation){
					// NO STIPULATION
					hasError = true;
					messageStr = messageStr + "\n" + getResources().getString(R.string.msgnocontract);
				}
				// This call also stores the age that pref_age reads below, so it must stay ahead
				// of those reads.
				if(!isBirthDateValid(dayStr, monthStr, yearStr)){
					// INVALID BIRTHDAY
					hasError = true;
					messageStr = messageStr + "\n" + getResources().getString(R.string.msglblvaliddate);
				}
				if(gender.isEmpty()){
					// GENDER NOT SELECTED
					hasError = true;
					messageStr = messageStr + "\n" + getResources().getString(R.string.msgnonselectgender);
				}

				if(hasError){
					showExitDialog(messageStr);
				}
				else {
					// These registration and birth values go to setClient2Profile only. The
					// database row gets its own values from GetDataFromScreen in the task.
					long rd = System.currentTimeMillis() / 1000;

					Calendar calendar = Calendar.getInstance();

					long birthDate = 0;
					// Validation has passed, so the day, month and year texts are non-empty digits
					// and parse without error.
					if(!TextUtils.isEmpty(dayStr)) {
						int year_ = Integer.parseInt(yearStr);
						int month_ = Integer.parseInt(monthStr) - 1;
						int date_ = Integer.parseInt(dayStr);
						calendar.set(year_, month_, date_);
						birthDate = calendar.getTimeInMillis() / 1000;
					}

					if(isNewCustomer) {
						int pref_age = PreferenceHandler.getIntPreferences(getApplicationContext(), "PREF_CLIENT2_AGE");

						// Default Skin Type Value 1
						setClient2Profile(-1, name, surName, telePhone, mobile, email, gender, birthDate,
								pref_age, rd, address, zipCode, city, country, memo, 1);

						insertClient();
					}
					else {
						// Falls back to the stored client sequence when none came with the intent.
						if(client2Seq < 0){
							client2Seq = getClient2Sequence();
						}

						int pref_age = PreferenceHandler.getIntPreferences(getApplicationContext(), "PREF_CLIENT2_AGE");

						// Default Skin Type Value 1
						setClient2Profile(client2Seq, name, surName, telePhone, mobile, email, gender, birthDate,
								pref_age, rd, address, zipCode, city, country, memo, 1);

						updateClient();

						// Runs right after the update task starts, not after it finishes.
						setClient2Seq(client2Seq);
					}
				}

				PREVENT_MORE_CLICK = false;

				break;
			case R.id.btn_stipulation:
				startActivity(new Intent(context, RegisterLicenseActivity.class));
				break;
			case R.id.btn_to_back:
				// Navigates only when no confirmation dialog was shown; otherwise the dialog's
				// buttons decide.
				if(!showUnsavedChangesDialog()) {
					startActivity(new Intent(context, RegisterMainActivity.class));
					finish();
				}
				break;
			case R.id.btn_to_main:
				if(!showUnsavedChangesDialog()) {
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		hideLoadingDialog();	
	}
	
	/**
	 * Does nothing while the activity is finishing. The dialog is built once and reused until
	 * hideLoadingDialog nulls it. Cancelling it calls onCancel, which hides and clears it.
	 */
	private void showLoadingDialog(){
		if (isFinishing()){
			return;
		} else if (loadingDialog == null) {
			ImageView pdView = new ImageView(context);
			pdView.setBackgroundResource(R.drawable.ic_loading_n1);
			pdView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));
			loadingDialog = new Dialog(context);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(pdView);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			loadingDialog.setOnCancelListener(this);
			loadingDialog.getWindow().setGravity(Gravity.CENTER);
		 } 
		loadingDialog.show();
	}
	
	/**
	 * Set when the skin-info screen is opened, which makes back or main in edit mode always ask
	 * before leaving.
	 */
	public boolean skinInfoOpened = false;
	/**
	 * True in edit mode from onInit, and for a new customer it follows the "isSave" result of the
	 * skin-info screen.
	 */
	public boolean skinInfoSaved = false;
	
	public Dialog loadingDialog = null;

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_register_ckb_newedit_customer;
	}

	/**
	 * Handles the member-lookup button. An empty device id shows a toast. When offline, a dialog
	 * offers to open the Wi-Fi settings, and its accept and cancel both clear PREVENT_MORE_CLICK.
	 * Only when online is requestMemberList started.
	 */
	@SuppressLint("StringFormatInvalid")
	public void onXianfengClick(View v) {
		if (v.getId() == R.id.btn_get_register_info) {
			EditText deviceIdEdit = (EditText) findViewById(R.id.edit_request_register);
			String deviceId = deviceIdEdit.getText().toString();
			if (deviceId.isEmpty()) {
				Toast.makeText(context, "Please enter DEVICE ID", Toast.LENGTH_LONG).show();
				return;
			}

			// Check WI-FI connection.
			if(!wifiConnectedStatus.isOnline()){
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

				TextView contentsTextView = (TextView) dialog.findViewById(R.id.txt_contents);
				contentsTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.wifi_is_not2), getResources().getString(R.string.btnok))));

				// The close button is hidden; this dialog uses accept and cancel.
				dialog.findViewById(R.id.btn_dialog_close).setVisibility(View.GONE);

				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PREVENT_MORE_CLICK = false;
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
								dialog.dismiss();
							}
						});

				dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PREVENT_MORE_CLICK = false;
								dialog.dismiss();
							}

						});
				return;
			}

			requestMemberList();
		}
	}

	/**
	 * Feeds the member-list dialog. A null list reports 0 rows and null items, and the row id is
	 * simply the position.
	 */
	public class MemberListAdapter extends BaseAdapter {

		public LayoutInflater inflater = null;
		public ArrayList<XianfengDataSet> members = null;

		public MemberListAdapter(Context context, ArrayList<XianfengDataSet> members) {
			inflater = LayoutInflater.from(context);
			this.members = members;
		}

		@Override
		public int getCount() {
			if (members != null) {
				return this.members.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (members != null) {
				return this.members.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag and rebinds the device id and name.
		 * Each bind sets a fresh click listener with the current position, so a reused row fills
		 * the form with its own member.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_dialog_list_register_xianfeng_row, null);

				viewHolder = new ViewHolder();
				viewHolder.layoutRow = (LinearLayout) convertView.findViewById(R.id.layout_list_row);
				viewHolder.deviceIdView = (TextView) convertView.findViewById(R.id.txt_deviceid);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);

				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			String deviceId = members.get(position).getDeviceid();
			viewHolder.deviceIdView.setText(deviceId);

			String name = members.get(position).getName();
			viewHolder.nameView.setText(name);

			viewHolder.layoutRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fillFromMember(members.get(position));
				}
			});

			return convertView;
		}

		/**
		 * Holds a row's views so getView does not repeat findViewById on a recycled row.
		 */
		public class ViewHolder {
			public LinearLayout layoutRow = null;
			public TextView deviceIdView = null;
			public TextView nameView = null;
		}

	}
}
