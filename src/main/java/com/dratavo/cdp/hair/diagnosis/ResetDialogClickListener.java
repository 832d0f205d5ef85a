/*
 * Click handler for a dialog button that clears ResultActivity's mActionPending flag, so its
 * comments and share buttons respond again, and then dismisses the dialog.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.view.View;

public class ResetDialogClickListener implements View.OnClickListener {

  private final ResultActivity activity;
  private final Dialog dialog;

  public ResetDialogClickListener(ResultActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
	  activity.mActionPending = false;
	  dialog.dismiss();
  }
}
