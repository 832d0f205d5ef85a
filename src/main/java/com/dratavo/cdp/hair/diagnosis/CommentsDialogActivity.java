/*
 * A dialog-style activity for editing one comment. onInit loads the starting text from the stored
 * Analysis2 row or from the GUEST_COMMENTS preference, then puts the cursor at the end. Accept
 * returns the edited text and close returns RESULT_CANCELED with no data; both hide the keyboard
 * first.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

/**
 * Edits the comment of one diagnosis. DIAG_ID is the Analysis2 sequence, or -1 when there is no
 * stored diagnosis. The text goes back as the COMMENTS extra with RESULT_OK; the caller saves it.
 */
public class CommentsDialogActivity extends BaseActivity implements Constants {

	public Context context = null;

	public EditText commentsEdit;

	@Override
	public int getButtonIdforLogo() {
		return -1;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_dialog_comments;
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_dialog_comments;
	}

	@Override
	public void onInit() {
		context = this;

		commentsEdit = (EditText) findViewById(R.id.edit_comments);

		int diagnosisSeq = getIntent().getIntExtra("DIAG_ID", -1);
		int client2Seq = getClient2Sequence();

		// A stored diagnosis of a registered client gives its own comment. Otherwise (a guest, or
		// a diagnosis not saved yet) the callers keep the comment in GUEST_COMMENTS.
		String comments = null;
		// The database is used only when there is both a diagnosis id and a client sequence of 0
		// or more.
		if (diagnosisSeq != -1 && client2Seq > -1) {
			// The adapter is opened just for this lookup and closed right after it.
			DbAdapter dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			RegisterCKBAnalysis2DataSet analysis2Data = dbAdapter.getAnalysis2Data(diagnosisSeq, client2Seq, false);
			dbAdapter.close();
			// A missing row also falls back to the guest comment, e.g. DIAG_ID 5 with no matching
			// row.
			if (analysis2Data != null) {
				comments = analysis2Data.getAnalysis2Comments();
			} else {
				comments = PreferenceHandler.getStrPreferences(context, "GUEST_COMMENTS");
			}
		} else {
			comments = PreferenceHandler.getStrPreferences(context, "GUEST_COMMENTS");
		}

		// A null comment leaves the field empty. Otherwise the cursor goes after the last
		// character, e.g. position 2 for "ok".
		if (comments != null) {
			commentsEdit.setText(comments);
			commentsEdit.setSelection(comments.length());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_accept:
			hideSoftKeyboard(context, v);
			// The text is returned as typed, without trimming, even when it is empty.
			setResult(RESULT_OK, new Intent().putExtra("COMMENTS", commentsEdit.getText().toString()));
			finish();
			break;
		case R.id.btn_dialog_close:
			hideSoftKeyboard(context, v);
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
