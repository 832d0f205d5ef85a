/*
 * Shows the client's name, or a generic title for a quick diagnosis, and sends each program button
 * to its screen. Every program start first runs prepareDiagnosis, so the next screen finds empty
 * temp picture folders 0 to 8 and exactly one fresh temp analysis row. Expert programs also record
 * their program id before that. PREVENT_MORE_CLICK blocks further taps once a button is handled;
 * unknown ids release it.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterMainActivity;

import java.io.File;

/**
 * Lets the user pick the diagnosis program for the current client (a registered client, or -1
 * for a quick diagnosis): the full diagnosis with the handset, or one of the expert programs.
 */
public class DiagnosisSelectProgramActivity extends BaseActivity implements Constants {

	public Context context = null;

	/**
	 * A negative value means a quick diagnosis with no registered client.
	 */
	public int client2Seq;

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_select_program;
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_select_program;
	}

	@Override
	public void onInit() {
		context = this;

		client2Seq = getClient2Sequence();

		String title;
		// Only negative ids skip the database; otherwise the title is the surname and the given
		// name joined by one space.
		if (client2Seq < 0) {
			title = getString(R.string.txtActivityHeadTitleEStart3);
		} else {
			DbAdapter dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			// The adapter is opened only for this lookup and closed right after it.
			RegisterCKBClient2DataSet client2Data = dbAdapter.getClient2(client2Seq);
			dbAdapter.close();
			title = client2Data.getClient2SurName() + " " + client2Data.getClient2Name();
		}
		SetNameAgeTitle(title);
	}

	/**
	 * Starts a fresh diagnosis for the client: the temp pictures are cleared and one empty temp
	 * analysis row is added, which every measurement screen then updates.
	 */
	private void prepareDiagnosis() {
		Log.v("TEST", "prepareDiagnosis() client:" + client2Seq);

		// Only this client's folders are cleared; client 12 uses "12", and a quick diagnosis uses
		// "-1".
		DeleteAllTempPic(Constants.clientPath, "" + client2Seq);

		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		// Every temp row is deleted, for all clients, before this client's row is added, so
		// exactly one temp row exists.
		dbAdapter.deleteAnalysis2TempAll();
		dbAdapter.addAnalysis2TempOneRow(client2Seq);
		dbAdapter.close();
	}

	/**
	 * Empties the temp slots 0 to 8 (0-6 the full diagnosis, 7 expert count, 8 expert sebum).
	 */
	private void DeleteAllTempPic(String clientPath, String clientSeq) {
		for (int i = 0; i < 9; i++) {
			File dir = new File(CreateTempDirectoryCheck(clientPath, clientSeq, i));
			File[] files = dir.listFiles();

			// listFiles returns null when the path is not a directory or cannot be read, so that
			// slot is skipped.
			if (files == null) continue;

			for (File file : files) {
				// Only files are deleted; subdirectories and their contents are left in place.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	private void startProgram(Intent intent) {
		// Preparing before startActivity means the next screen always sees the cleared state. The
		// transition override is called right after finish so it applies to this switch.
		prepareDiagnosis();
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	private void startExpertProgram(int program, Class<?> activityClass) {
		// The program id is stored before the start, so it is already set when the expert screen
		// opens.
		setExeprtProgram(program);
		startProgram(new Intent(context, activityClass));
	}

	public void onClick(View v) {
		// The flag is never cleared on the handled paths, since each of them finishes this
		// activity.
		if (PREVENT_MORE_CLICK) {
			return;
		}
		PREVENT_MORE_CLICK = true;

		switch (v.getId()) {
		case R.id.btn_program_total:
			startProgram(new Intent(context, DiagnosisTakePictureActivity.class).putExtra("isTotal", true));
			break;
		case R.id.btn_program_expert_hairloss:
			startExpertProgram(Constants.Expert.PROGRAM_EXPERT_HAIRLOSS, DiagnosisExpertHairLossActivity.class);
			break;
		case R.id.btn_program_expert_hair_counting:
			startExpertProgram(Constants.Expert.PROGRAM_EXPERT_HAIRAUTOCOUNTING, DiagnosisExpertHairAutoCountingActivity.class);
			break;
		case R.id.btn_program_expert_scalp_sebum:
			startExpertProgram(Constants.Expert.PROGRAM_EXPERT_SCALPSEBUM, DiagnosisExpertScalpSebumActivity.class);
			break;
		case R.id.btn_program_expert_hair_growth:
			startExpertProgram(Constants.Expert.PROGRAM_EXPERT_HAIRGROWTHRATE, DiagnosisExpertHairGrowthRateActivity.class);
			break;
		case R.id.btn_to_back:
			// A registered client goes back to the client list, a quick diagnosis to the main
			// screen.
			if (client2Seq < 0) {
				// A quick diagnosis returns to the main screen, and a registered client to the
				// client list.
				startActivity(new Intent(context, MainActivity.class));
			} else {
				startActivity(new Intent(context, RegisterMainActivity.class));
			}
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_main:
			startActivity(new Intent(context, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		default:
			// Releases the lock for ids with no action, so a tap on another view does not freeze
			// the screen.
			PREVENT_MORE_CLICK = false;
			break;
		}
	}
}
