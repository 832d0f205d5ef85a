/*
 * Click handler that closes the settings screen's hair-mode popup if it is showing and then
 * switches that screen to manual mode through its static accessors.
 */
package com.dratavo.cdp.hair.setting;

import android.view.View;

public class ManualModeClickListener implements View.OnClickListener {
    
	public final SettingsOptionsActivity activity;

	public ManualModeClickListener(SettingsOptionsActivity activity) {
	    this.activity = activity;
	}
	
	 @Override
	 public void onClick(View v) {
	     // The popup is only created when the mode button first opens it, so it may still be null
	     // here.
	     if (SettingsOptionsActivity.getAutoHairPopup(activity) != null && SettingsOptionsActivity.getAutoHairPopup(activity).isShowing() ) {
              SettingsOptionsActivity.getAutoHairPopup(activity).dismiss();
	     }
	     SettingsOptionsActivity.selectManualMode(activity);
	 }
}
