/*
 * Runs the client list screen on BaseActivity's hooks. onInit wires the search fields and the
 * adapter, then loadClientList queries DbAdapter with the current filter and sort flags and hands
 * the rows to the adapter. Every search, sort or delete reloads from the database and clears the
 * selection, so edit and diagnosis are enabled only after the adapter reports a new pick.
 * Navigation starts the next screen and finishes this one, guarded by PREVENT_MORE_CLICK so a
 * double tap cannot launch two screens.
 */
package com.dratavo.cdp.hair.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.DiagnosisCompareActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisSelectProgramActivity;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.util.ArrayList;

/**
 * The client list. Clients can be searched by name, surname and mobile and sorted by name, by
 * sequence or by registration date. The selected row (kept by RegisterListAdapter in
 * PREF_CLIENT_SEQUENCE) can be edited, diagnosed, opened in the history or deleted.
 */
public class RegisterMainActivity extends BaseActivity {

	/**
	 * Set to this activity in onInit and used wherever a Context is needed, including inside the
	 * dialog listeners.
	 */
	public Context context = null;

	public ListView listView = null;
	public RegisterListAdapter adapter = null;
	public ArrayList<RegisterCKBClient2DataSet> clientList = null;

	public EditText nameSearchEdit, surnameSearchEdit, mobileSearchEdit;

	// With sortByDate and sortBySeq false the list is ordered by surname, then name.
	public boolean sortByDate = false;
	public boolean sortBySeq = false;
	/**
	 * The direction for whichever column is active; it resets to true whenever the column changes.
	 */
	public boolean sortAscending = true;

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_register_main;
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_register_main;
	}

	@Override
	public void onInit() {
		context = this;

		nameSearchEdit = (EditText) findViewById(R.id.edit_search_name);
		surnameSearchEdit = (EditText) findViewById(R.id.edit_search_surname);
		mobileSearchEdit = (EditText) findViewById(R.id.edit_search_mobile);

		listView = (ListView) findViewById(R.id.list);
		// The adapter must exist before loadClientList, which hands it the rows.
		adapter = new RegisterListAdapter(context);
		listView.setAdapter(adapter);

		loadClientList();
	}

	/**
	 * Fills the list from the search fields and the sort order; with every field empty all
	 * clients are listed. A new list has no selection, so the stored client is cleared too.
	 */
	private void loadClientList() {
		String name = nameSearchEdit.getText().toString().trim();
		String surname = surnameSearchEdit.getText().toString().trim();
		String mobile = mobileSearchEdit.getText().toString().trim();

		// Each load opens and closes the shared DbAdapter around a single query.
		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(surname) && TextUtils.isEmpty(mobile)) {
			clientList = dbAdapter.getAllClient2(sortByDate, sortBySeq, sortAscending);
		} else {
			clientList = dbAdapter.getSearchClient2(name, surname, mobile, sortByDate, sortBySeq, sortAscending);
		}
		dbAdapter.close();

		adapter.setDataSetList(clientList);
		// -1 stands for no client, and the buttons are disabled to match.
		setClient2Seq(-1);
		onEnableButton(false);

		// The empty-list message shows only when the query returned no rows, searches included.
		findViewById(R.id.txt_empty_list).setVisibility(clientList.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Called by the adapter when a row is selected (true) or the selection is cleared (false).
	 */
	public void onEnableButton(boolean enable) {
		findViewById(R.id.btn_register_edit).setEnabled(enable);
		findViewById(R.id.btn_register_diagnosis).setEnabled(enable);
	}

	public void goActivityHistory(int client2Seq) {
		// PREVENT_MORE_CLICK is set before leaving and is not cleared in this class, so once one
		// navigation has started, any further tap here is ignored.
		if (PREVENT_MORE_CLICK) {
			return;
		}
		PREVENT_MORE_CLICK = true;

		// DiagnosisCompareActivity reads the client from this preference.
		PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", client2Seq);
		startActivity(new Intent(context, DiagnosisCompareActivity.class));
		finish();
		// Called right after startActivity so the fade applies to this transition.
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * Asks before deleting; deleteClient2 removes the client's folder, skin type, analyses and
	 * file rows as well.
	 */
	public void deleteCustomerInRegisterMain(final int client2Seq, String clientName) {
		LinearLayout delLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_delete_register, null);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(delLayout);
		// Only the two buttons are meant to close the dialog; a touch outside does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		setTextTypeViewGroup(delLayout);

		((TextView) dialog.findViewById(R.id.txt_contents)).setText(String.format(getString(R.string.msglbldelclialert), clientName));

		dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The client is deleted only on accept. The reload that follows also clears the
				// selection.
				dialog.dismiss();

				DbAdapter dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();
				dbAdapter.deleteClient2(client2Seq);
				dbAdapter.close();

				loadClientList();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			hideSoftKeyboard(context, v);
			loadClientList();
			break;
		case R.id.btn_sort_id:
		case R.id.btn_sort_name:
		case R.id.btn_sort_date:
			// Tapping the current sort column again reverses the order; another column starts
			// ascending.
			boolean byDate = v.getId() == R.id.btn_sort_date;
			boolean bySeq = v.getId() == R.id.btn_sort_id;
			// For example, with the name sort ascending, a second tap on btn_sort_name makes it
			// descending, and a tap on btn_sort_date switches to date ascending.
			if (sortByDate == byDate && sortBySeq == bySeq) {
				sortAscending = !sortAscending;
			} else {
				sortByDate = byDate;
				sortBySeq = bySeq;
				sortAscending = true;
			}
			loadClientList();
			break;
		case R.id.btn_register_new:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			// isEdit -1 marks a new client; the edit branch passes the selected seq instead.
			startActivity(new Intent(context, RegisterNewEditCustomerActivity.class).putExtra("isEdit", -1));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_register_edit:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			// The button is enabled only while a row is selected, so the seq passed is the
			// adapter's pick and not the -1 a load stores.
			startActivity(new Intent(context, RegisterNewEditCustomerActivity.class).putExtra("isEdit", getClient2Sequence()));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_register_diagnosis:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			// The selector prepares the diagnosis for the client stored by the adapter.
			startActivity(new Intent(context, DiagnosisSelectProgramActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_back:
		// Back and the logo both lead to MainActivity.
		case R.id.btn_to_main:
			if (PREVENT_MORE_CLICK) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			startActivity(new Intent(context, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}
}
