/*
 * Click handler for a dialog button that clears ResultActivity's mActionPending flag, so its
 * comments and share buttons respond again. It then opens the system Wi-Fi settings screen and
 * dismisses the dialog.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public class WifiSettingsClickListener implements View.OnClickListener {

  private final ResultActivity activity;
  private final Dialog dialog;

  public WifiSettingsClickListener(ResultActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    activity.mActionPending = false;
    activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    dialog.dismiss();
  }
}
