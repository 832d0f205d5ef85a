/*
 * Shows one client's stored analyses as a checkable list, lets the user open, comment on or delete
 * an entry, and sends the checked entries to a comparison graph screen. onInit reads the client
 * record and the configured language, builds the header and wires the list adapter to the
 * listener. onResume then reloads analysisList in the background. The adapter reports taps through
 * the listener, which updates analysisList, selectedList and the compare button.
 * selectedAnalysisSeq carries the entry being commented on from onComment to onActivityResult, and
 * the shared dbAdapter is opened and closed around each use.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBCapturePictureListActivity;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2Activity;
import com.dratavo.cdp.hair.register.RegisterMainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * DiagnosisCompareActivity is for show the analysis history, as a list
 * <p/>
 * As select 2 analysis list item, this class send it to another, compare graph.
 */
public class DiagnosisCompareActivity extends BaseActivity implements Constants {

	public Context context = null;

	/**
	 * Set in onInit from the configured language; it picks the yyyy/MM/dd or dd/MM/yyyy order for
	 * the header and is passed to the adapter in initViews, so it must be set before that call.
	 */
	public boolean isCjkLanguage = false;

	public ListView listView = null;
	public CheckBox allCheckBox = null;
	public TextView countTextView = null;

	public DiagnosisCompareListAdapter adapter = null;
	/**
	 * Callbacks the list adapter invokes for row actions; they run on this activity and read and
	 * write its fields directly.
	 */
	public DiagnosisComapreListener listener = new DiagnosisComapreListener() {
		@Override
		public void onResult(int diagnosisSeq) {
			Log.d("TEST", "onResult, id: " + diagnosisSeq);
			// Stores history mode and the chosen sequence before ResultActivity starts; onInit
			// clears these same two keys whenever this screen is built again.
			PreferenceHandler.setBoolPreferences(context,
					"PREF_HISTORY_MODE", true);
			PreferenceHandler.setIntPreferences(context,
					"PREF_HISTORY_DIAGNOSIS_SEQ", diagnosisSeq);
			startActivity(new Intent(context,
					ResultActivity.class));
			finish();
		}

		@Override
		public void onPhoto(int seqId) {
			Log.d("TEST", "onPhoto");
		}

		@Override
		public void onDelete(final int seqId) {
			Log.d("TEST", "onDelete: Analysis2 seqid:" + seqId);

			// The record is loaded only to get its date for the confirmation message; nothing is
			// deleted until the accept button is pressed.
			dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			RegisterCKBAnalysis2DataSet mAnalysis2Data = dbAdapter
					.getAnalysis2Data(seqId, getClient2Sequence());
			long regDate = mAnalysis2Data.getAnalysis2Date();
			String date = UnixTimeToYYYYMMDD(regDate);
			// Reorders the yyyy-MM-dd text from UnixTimeToYYYYMMDD into dd/MM/yyyy by taking
			// characters 8–10, 5–7 and 0–4, whatever isCjkLanguage says.
			date = date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
			Log.v("TEST", "DATE: " + date);
			dbAdapter.close();

            LinearLayout mLayoutDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mLayoutDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            setTextTypeViewGroup(mLayoutDialog);

            ((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(R.string.msgtitalert));
            ((TextView) dialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(String.format(getResources().getString(R.string.msglbldelssalert), date)));
            ((Button) dialog.findViewById(R.id.btn_dialog_cancel)).setVisibility(View.GONE);
            // Accept removes the photo files first and then the analysis row, so the photo paths
            // are read while the row still exists; paths with no file on disk are skipped.
            dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dbAdapter = DbAdapter.getInstance(context);
                    dbAdapter.open();
                    LinkedList<String> mPhotoList = dbAdapter
                            .getAllPhotoStringFromAnalysis2(seqId);
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        for (String photo : mPhotoList) {
                            File photoFile = new File(photo);
                            if (photoFile.exists()) {
                                Log.d("TEST", "delete" + photoFile.getName());
                                photoFile.delete();
                            }
                        }
                    }
                    dbAdapter.deleteAnalysis2(seqId, -1);
                    dbAdapter.close();
                    // Reloading rebuilds the list from the database and clears every check, so any
                    // earlier comparison selection is dropped.
                    loadAnalysisList();
                }
            });

            // Close only dismisses the dialog and leaves the record untouched.
            dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
		}

		@Override
		public void onComment(int seqId) {
			Log.d("TEST", "onComment");
			// Kept so onActivityResult, under request code 1000, knows which analysis the returned
			// comment belongs to.
			selectedAnalysisSeq = seqId;
			startActivityForResult(new Intent(context,
					CommentsDialogActivity.class).putExtra("DIAG_ID", seqId),
					1000);
		}

		@Override
		public void onCompareCount(final int lastPosition) {
			// Recounts every checked item from scratch and rebuilds selectedList on each call, so
			// it stays correct however many boxes were toggled; lastPosition is only used to undo
			// the newest check.
			int count = 0, allCount = analysisList.size();
			selectedList = new ArrayList<>();
			for (int i = 0; i < allCount; i++) {
				if (analysisList.get(i).isListCheck()) {
					count++;
					selectedList.add(analysisList.get(i));
				}
			}
			Log.d("TEST", "COUNT: " + count);
			Log.d("TEST", "LAST POSITION: " + lastPosition);
			// For example, one checked item leaves compare disabled and two enable it.
			if (count >= 2) {
				findViewById(R.id.btn_compare).setEnabled(true);
			} else {
				findViewById(R.id.btn_compare).setEnabled(false);
			}

			// At 16 checked items, accepting the dialog unchecks the item at lastPosition and
			// calls this method again, which recounts 15, rebuilds selectedList and does not show
			// the dialog a second time.
			if (count > 15) {
				LinearLayout mLayoutDialog = (LinearLayout) getLayoutInflater().inflate(
						R.layout.layout_dialog_basic_ok_only, null);
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(mLayoutDialog);
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();

				((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(
						getResources().getString(R.string.msgtitalert));
				((TextView) dialog.findViewById(R.id.txt_contents)).setText("No more selection!");

				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								analysisList.get(lastPosition).setListCheck(
										false);
								adapter.notifyDataSetChanged();
								listener.onCompareCount(lastPosition);
							}
						});
			}
		}

	};

	// Compare Button를 위해 선언해둔 변수들
	public ArrayList<RegisterCKBAnalysis2DataSet> analysisList = null;
	/**
	 * One shared handle, reassigned from DbAdapter.getInstance in several places, including the
	 * background thread of loadAnalysisList.
	 */
	public DbAdapter dbAdapter;
	/**
	 * Holds the checked analyses handed to HistoryCompareGraphActivity under the "DATASET" extra.
	 */
	public ArrayList<RegisterCKBAnalysis2DataSet> selectedList = null;

	/**
	 * Built lazily by showLoadingDialog and set to null by hideLoadingDialog, so each show after a
	 * hide builds a new dialog.
	 */
	public Dialog loadingDialog = null;

	public int selectedAnalysisSeq;

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_compare;
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_compare;
	}

	@Override
	public void onInit() {
		// Must come first, because the listener, initViews and the dialogs all use this field.
		context = this;

		dbAdapter = DbAdapter.getInstance(this);
		dbAdapter.open();
		RegisterCKBClient2DataSet mClient2Data = dbAdapter
				.getClient2(getClient2Sequence());

		// Read before close, since the later branches on currentLanguage need the value after the
		// database is shut.
		String currentLanguage = dbAdapter.getConfig().getLanguage();
		dbAdapter.close();
        ((TextView) findViewById(R.id.txt_title)).setText(mClient2Data
                .getClient2Name()
                + " "
                + mClient2Data.getClient2SurName());
		TextView subTitle = (TextView) findViewById(R.id.txt_sub_title);

		String age = String.format(getString(R.string.lblage),
				String.valueOf(mClient2Data.getClient2Age()));
		String regDate = UnixTimeToYYYYMMDD(mClient2Data
				.getClient2RegistrationDate());

		// 시간을 입력할 시에 현재 언어가 한글, 일본어, 중국어 일경우 -> yyyy/MM/dd
		//							그렇지 않은경우 -> dd/MM/yyyy
		if (currentLanguage.equals("ko") || currentLanguage.equals("ja") || currentLanguage.equals("zh")) {
			isCjkLanguage = true;
		} else {
			isCjkLanguage = false;
		}

		String date;
		// Both branches cut the same yyyy-MM-dd text; the CJK branch keeps year first with
		// slashes, and the other swaps day and year.
		if (isCjkLanguage) {
			date = regDate.substring(0, 4) + "/" + regDate.substring(5, 7)
					+ "/" + regDate.substring(8, 10);
		} else {
			date = regDate.substring(8, 10) + "/" + regDate.substring(5, 7) + "/" + regDate.substring(0, 4);
		}
		Log.v("TEST", "DATE on onInit(): " + date);
		regDate = String.format(getString(R.string.lblregdate), date);

		// With an empty skin type only the age is shown; otherwise the registration date is
		// appended after " - ".
		subTitle.setText(TextUtils.isEmpty(mClient2Data
				.getClient2SkinType()) ? age : age + " - "
				+ regDate);

		initViews();

		// Clears the history flags that onResult writes, so a fresh visit does not carry over an
		// earlier selection.
		PreferenceHandler.setIdEmpty(this, "PREF_HISTORY_MODE");
		PreferenceHandler.setIdEmpty(this, "PREF_HISTORY_DIAGNOSIS_SEQ");

		// Title
		SetNameAgeTitle(getString(R.string.txtActivityHeadTitleDiagnosisHistory));

	}

	/**
	 * Binds the adapter to the listener and language before the list is filled; data arrives later
	 * from loadAnalysisList.
	 */
	private void initViews() {
		allCheckBox = (CheckBox) findViewById(R.id.chk_all_check);
		countTextView = (TextView) findViewById(R.id.txt_count_analysis);
		listView = (ListView) findViewById(R.id.list);
		adapter = new DiagnosisCompareListAdapter(context);
		adapter.setListener(listener);
		adapter.setLanguageType(isCjkLanguage);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// DataSet에 Data를 불러오거나 Adapter에 갯수, CheckBox 를 함께 동기화 시켜줘야한다.
		loadAnalysisList();
	}

	/**
	 * Skipped while the activity is finishing; an existing dialog is shown again rather than
	 * rebuilt.
	 */
	public void showLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView loadingImageView = new ImageView(context);
				loadingImageView.setBackgroundResource(R.drawable.ic_loading_n1);

				Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);

				loadingImageView.startAnimation(anim);
				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(loadingImageView);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setCancelable(false);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_to_back:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			startActivity(new Intent(context, RegisterMainActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_h1:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			startActivity(new Intent(context, CKBCapturePictureListActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_c6:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			// Resets the selection before leaving for the edit screen under request code 210;
			// onActivityResult handles only 1000, so on return the list is refreshed only by
			// onResume.
			findViewById(R.id.btn_compare).setEnabled(false);
			allCheckBox.setChecked(false);
			// 진입시마다, 체크 박스 동기화 해줌.
			if (analysisList != null && analysisList.size() > 0) {
				adapter.setCheckList(allCheckBox.isChecked());
			}
			Intent intent = new Intent(context, RegisterCKBSkinType2Activity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("fromRegisterList", true);
			startActivityForResult(intent, 210);
			break;
		case R.id.btn_analyze:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			startActivity(new Intent(context,
					DiagnosisSelectProgramActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_main:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			startActivity(new Intent(context, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.chk_all_check:
			// 여기서 리스트 체크 유무를해야함.
			if (analysisList != null && analysisList.size() > 0) {
				// Pushes the select-all state into every row through the adapter before
				// selectedList is rebuilt below.
				adapter.setCheckList(allCheckBox.isChecked());
			}

			// Select-all puts every analysis into selectedList; comparing needs at least two.
			selectedList = new ArrayList<>();
			if (allCheckBox.isChecked() && analysisList != null) {
				selectedList.addAll(analysisList);
			}
			findViewById(R.id.btn_compare).setEnabled(selectedList.size() >= 2);
			break;
		case R.id.btn_compare:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			// send selectedList to compare graph screen
			startActivity(new Intent(context,
					HistoryCompareGraphActivity.class).putExtra("DATASET",
					selectedList));

			// Finishing here means pressing back on the graph screen will not return to this list.
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}


	// Loads the analysis list in the background and refreshes the list views
	private void loadAnalysisList() {
		// onPreExecute shows the loading dialog, doInBackground waits one second and then queries,
		// and onPostExecute runs on the UI thread to update the views; analysisList is replaced
		// from the background thread.
		new AsyncTask<Object, Object, Object>() {
			@Override
			public Object doInBackground(Object... params) {
				Log.v("TEST", "onInitHistory() doInBackground() START");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();
				analysisList = dbAdapter
						.getAllAnalysis2List(getClient2Sequence(), false);
				dbAdapter.close();

				// True means the list is empty or holds 15 or more entries; for example 0 or 15
				// give true and 14 gives false, and true hides the select-all box.
				if (analysisList.size() == 0 || analysisList.size() >= 15) {
					return true;
				}
				return false;
			}

			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);
				Log.v("TEST", "onInitHistory() onPostExecute() START");
				hideLoadingDialog();

				// hide the select-all check box when the list is empty or too long
				if ((Boolean) result)
					allCheckBox.setVisibility(View.INVISIBLE);

				// The count label shows the full list size, not the number of checked rows.
				countTextView.setText(analysisList.size() + "");

				adapter.setDataSetList(analysisList);
				// The reloaded list starts unchecked, so no earlier selection can be compared.
				allCheckBox.setChecked(false);
				findViewById(R.id.btn_compare).setEnabled(false);
			}

			@Override
			public void onPreExecute() {

				super.onPreExecute();
				showLoadingDialog();
				Log.v("TEST", "onInitHistory() onPreExecute() START");
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Language is applied again after any returned screen, before the result is handled.
		setLanguage();

		switch (resultCode) {
		case RESULT_OK:

			switch (requestCode) {

			case 1000:

				// A null or empty comment is stored as an empty string, so returning with no text
				// clears the existing comment.
				String comments = data.getStringExtra("COMMENTS");
				if (TextUtils.isEmpty(comments)) {
					comments = "";
				}
				Log.d("TEST", "mComments: " + comments);

				// Reuses the dbAdapter field set earlier by onInit or loadAnalysisList rather than
				// fetching the instance again.
				dbAdapter.open();
				int tClient2Seq = getClient2Sequence();
				RegisterCKBAnalysis2DataSet mAnalysis2DataSet = dbAdapter.getAnalysis2Data(selectedAnalysisSeq, tClient2Seq);
				mAnalysis2DataSet.setAnalysis2Comments(comments);

				Log.d("TEST", "selectAnalysisSeq: " + selectedAnalysisSeq);
				Log.d("TEST", "tClient2Seq: " + tClient2Seq);

				if (dbAdapter.updateAnalysis2(selectedAnalysisSeq,
						tClient2Seq, mAnalysis2DataSet)) {
					Log.d("TEST", "UPDATE ANALYSIS2 SUCCESS");
				} else {
					Log.d("TEST", "UPDATE ANALYSIS2 FAIL");
				}

				// Reloads synchronously on the UI thread with the same empty-or-15-and-over rule
				// as loadAnalysisList, then resets all checks.
				analysisList = dbAdapter.getAllAnalysis2List(getClient2Sequence(), false);
				boolean IS_NO_DATAMODE = (analysisList.size() == 0 || analysisList.size() >= 15) ? true : false;

				// hide the select-all check box when the list is empty or too long
				if (IS_NO_DATAMODE) {
					allCheckBox.setVisibility(View.INVISIBLE);
					findViewById(R.id.btn_compare).setEnabled(allCheckBox.isChecked());
				}

				adapter.setDataSetList(analysisList);
				allCheckBox.setChecked(false);
				findViewById(R.id.btn_compare).setEnabled(false);
				dbAdapter.close();

				break;

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Takes seconds since the epoch and multiplies by 1000 because Date expects milliseconds; for
	 * example 86400 becomes 86,400,000 ms, one day after the epoch. The output is formatted in the
	 * default time zone and gives ten characters for a four-digit year, which the callers'
	 * substring cuts rely on.
	 */
	public String UnixTimeToYYYYMMDD(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date result = new Date(time * 1000L);
		return dateFormat.format(result);
	}
}
