/*
 * Settings screen for the background image and the hair mode. onInit reads the stored background
 * path through DbAdapter, shows the display size as the recommended size, and sets the mode label
 * from the WORK_MODE and PREF_HAIR_AUTO preferences. Clicks dispatch on view id: the mode button
 * opens a popup whose choices store the mode at once, and the path button starts a gallery pick
 * that onActivityResult turns into a file path. Save writes only the background to the config. The
 * fields bgFilePath, settingsChanged and autoHairPopup carry state between these handlers, and
 * onInit must run before any click because it sets appContext.
 */
package com.dratavo.cdp.hair.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.File;

public class SettingsOptionsActivity extends BaseActivity {
	

	/**
	 * Set to this activity in onInit; the database and WORK_MODE reads in onClick use it, so it is
	 * null until onInit has run.
	 */
	public Context appContext = null;
	
	public TextView recommendSizeText = null;
	/**
	 * Assigned only when a path is shown, in onInit or after a valid pick, which are also the only
	 * places that make the delete button visible.
	 */
	public TextView bgPathText = null;
	
	/**
	 * Set by any mode change, pick or delete; the save button returns early while it is false.
	 * Mode changes are already stored in preferences, so this can be true when save has nothing
	 * new to write.
	 */
	public boolean settingsChanged = false;
	
	/**
	 * Rebuilt each time the mode button opens it and shared with the listener classes through
	 * getAutoHairPopup; null until the first open.
	 */
	public PopupWindow autoHairPopup = null;
	
	public EditText editTextFirst = null;
	public EditText editTextSecond = null;
	
	public final int maxImageBytes = 1024 * 1024 * 5 ;	// 5MB
	
	/**
	 * Request code for the background pick. It is a final int with a constant initializer, so it
	 * can serve as a case label in onActivityResult.
	 */
	public final int defaultCode = 0;
	
	/**
	 * Background path held in memory: loaded from the config in onInit, replaced by a valid pick,
	 * set to null by delete, and written out only on save.
	 */
	public String bgFilePath = null;

     /**
      * These static accessors let the listener classes in this package read the popup and call the
      * private mode setters.
      */
     public static PopupWindow getAutoHairPopup(SettingsOptionsActivity activity) {
    	 return activity.autoHairPopup;
     }

     public static void selectAutoMode(SettingsOptionsActivity activity) {
    	 activity.setAutoMode();
     }

     public static void selectManualMode(SettingsOptionsActivity activity) {
    	 activity.setManualMode();
     }

     /**
      * Opens the gallery for one image; the chosen item comes back to onActivityResult under the
      * same request code.
      */
     private void pickImageFromAlbum(int requestCode) {
            Log.d("TEST", "doTakeAlbumImagePickAction");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/image");
            intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestCode);
    }
     
     /**
      * Stores the mode in preferences immediately rather than on save, and updates the visible
      * label to match.
      */
     private void setAutoMode() {
    	 settingsChanged = true;
    	 PreferenceHandler.setBoolPreferences( getApplicationContext(), "PREF_HAIR_AUTO", true);
    	 TextView hairmode = (TextView) findViewById(R.id.txt_select_hair_auto);
	     hairmode.setText(getString(R.string.hair_mode_auto));
     }
     private void setManualMode() {
    	 settingsChanged = true;
    	 PreferenceHandler.setBoolPreferences( getApplicationContext(), "PREF_HAIR_AUTO", false);
    	 TextView hairmode = (TextView) findViewById(R.id.txt_select_hair_auto);
	     hairmode.setText(getString(R.string.hair_mode_manual));
     }
     
     /**
      * Shows a dialog that touching outside does not close. Its OK button returns to
      * SettingsMainActivity and finishes this screen, and it is shown only after a completed save.
      */
     private void showOkDialog(String title, String msg) {
 		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
 		final Dialog dialog = new Dialog(this);
 
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		dialog.setContentView(layout);
 		dialog.setCanceledOnTouchOutside(false);

 		dialog.getWindow().setGravity(Gravity.CENTER);
 		dialog.show();
 		
 		// The text views are looked up on the dialog after setContentView, because they belong to
 		// the inflated dialog layout and not to the activity.
 		TextView titleText = ((TextView) dialog.findViewById(R.id.txt_dialog_title));
 		titleText.setText(title);
 		
 		TextView msgText = ((TextView) dialog.findViewById(R.id.txt_contents));
 		msgText.setText(msg);

 		
 		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {//OK
 			@Override
 			public void onClick(View v) {
 				dialog.dismiss();
 				Intent intent = new Intent(SettingsOptionsActivity.this, SettingsMainActivity.class);
 	 			startActivity(intent);
 	 			finish();
 				overridePendingTransition(R.anim.fade, R.anim.hold);
 			}
 		});
 		
 	}
     
     /**
      * Resolves a content URI to a file path by reading the DATA column of the first row. Returns
      * null when the query has no rows and closes the cursor on both paths.
      */
     public String getRealPathFromURI(Uri contentUri) {
        String[] aryColumn = {MediaStore.Images.Media.DATA};   
        Cursor oCur = getContentResolver().query(contentUri, aryColumn, null, null, null);
       
        String res = null;
        
        if ( oCur.moveToFirst() ) {
        	res =  oCur.getString( oCur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); 
        	oCur.close();
        	return res;
        }
        
        oCur.close();
        
        return res;
     }
     
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent oData) {
    	 
        // A cancelled pick leaves everything unchanged; only defaultCode results are handled
        // below.
        if (resultCode != RESULT_OK) {
            return;
        }   
    
        switch (requestCode) {
         
        case defaultCode:
			if (oData != null) {
				Uri src = oData.getData();
				// bgFilePath is set only after the checks below. An empty or missing file
				// keeps the old path in memory, matching the path text.
				String pickedPath = getRealPathFromURI(src);
				if (!TextUtils.isEmpty(pickedPath)) {
					File oFile = new File(pickedPath);
					if (oFile.exists() == true) {
						bgFilePath = pickedPath;
						settingsChanged = true;
						bgPathText = (TextView) findViewById(R.id.txt_custom_bg_path);
						bgPathText.setText(bgFilePath);
						bgPathText.setSelected(true);
						
						Log.d("TEST", "mBgFiliName "+bgFilePath);
						
						findViewById(R.id.btn_custom_bg_path_delete).setVisibility(View.VISIBLE);
					}
				}
			}
	        break;		
	    }
    }
     
     /**
      * Dispatches the screen's button clicks by view id.
      */
     public void onClick(View v) {
         switch (v.getId()) {
         
	         
      	case R.id.btn_select_hair_auto:
      		// WORK_MODE 0 is the simple mode
      		if ( PreferenceHandler.getIntPreferences(appContext, "WORK_MODE") ==  0  ) {
      			// In simple mode the popup never opens: a notice dialog, which a touch outside can
      			// also close, explains why and the method returns.
      			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
      			final Dialog dialog = new Dialog(this);

      			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      			dialog.setContentView(layout);
      			dialog.setCanceledOnTouchOutside(true);
      			dialog.setCancelable(true);

      			dialog.getWindow().setGravity(Gravity.CENTER);
      			dialog.show();
      			
      			TextView txtContents = ((TextView) dialog.findViewById(R.id.txt_contents));
      			txtContents.setText(getResources().getString(R.string.simplemode_error));

      			dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
      				@Override
      				public void onClick(View v) {
      					dialog.dismiss();
      				}
      			});
      			return;
			}
      			

      		
      		// A tap while the popup is showing only closes it, so the button toggles the popup.
      		if (autoHairPopup != null && autoHairPopup.isShowing() ) {
                  autoHairPopup.dismiss();
                  break;
              } 
      		TextView mHairAuto = (TextView) findViewById(R.id.txt_select_hair_auto);

      		
      		// A fresh popup with fresh listeners is built on each open; its two choices close it
      		// and call the mode setters directly.
      		View popupView = getLayoutInflater().inflate(R.layout.layout_popup_auto_hair, null);
      		autoHairPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popupView.findViewById(R.id.txt_hair_auto).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( autoHairPopup != null && autoHairPopup.isShowing() ) {
						autoHairPopup.dismiss();
					}
					setAutoMode();
				}
			});
            popupView.findViewById(R.id.txt_hair_manual).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( autoHairPopup != null && autoHairPopup.isShowing() ) {
						autoHairPopup.dismiss();
					}
					setManualMode();
				}
			});
            // -1 selects the platform's default popup animation.
            autoHairPopup.setAnimationStyle(-1);
            // Anchored directly below the mode label with no offset.
            autoHairPopup.showAsDropDown(mHairAuto, 0, 0);
      		break;
      		
      	case R.id.btn_custom_bg_path:
      		pickImageFromAlbum(defaultCode);
			break;
			
      	// Clearing the path to null makes a later save store an empty background. The label is
      	// emptied and the button hidden here, but nothing is written yet.
      	case R.id.btn_custom_bg_path_delete:{
      		settingsChanged = true;
			v.setVisibility(View.INVISIBLE);
			bgPathText.setText("");
			bgFilePath = null;
			}
			break;
			
      	case R.id.btn_customize_save:
      		
      		// Nothing is written unless something changed since the screen opened.
      		if(!settingsChanged) {
      			return;
      		}
			DbAdapter db = DbAdapter.getInstance(appContext);
			db.open() ;
			ConfigDataSet config = db.getConfig();

			/*background*/
			if (!TextUtils.isEmpty(bgFilePath)) {
				// A null or empty path is stored as an empty string, so the config is never given
				// null here.
				config.setBackground(bgFilePath);
			} else {
				config.setBackground("");
			}

			db.updateConfig(config);
			db.close();
      		
      		// The confirmation's OK leaves the screen, so no further edits follow a save here.
      		showOkDialog(getString(R.string.msgtitsaveok) , getString(R.string.msglblsaveok) );
      		
      		break;
      		
         case R.id.btn_to_back:
        	// PREVENT_MORE_CLICK comes from the base class. It is set before navigating, so a
        	// second tap during the transition returns early instead of starting the screen twice.
        	if ( PREVENT_MORE_CLICK == true ) {
			return;
		}
		PREVENT_MORE_CLICK = true;

		Intent nextIntent = new Intent(this, SettingsMainActivity.class);
		startActivity(nextIntent);
		finish();

		overridePendingTransition(R.anim.fade, R.anim.hold);
		break;

		 case R.id.btn_to_main:
			// Same one-shot guard as the back button, leading to MainActivity.
			if ( PREVENT_MORE_CLICK == true ) {
				return;
			}
			PREVENT_MORE_CLICK = true;

			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();

			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
     }
     
     @Override
 	public void onInit() {
         
         // Set first because the WORK_MODE read below passes appContext.
         appContext = this;
        
         // The database is opened only long enough to read the config.
         DbAdapter db = DbAdapter.getInstance(this);
 		 db.open();
 		 ConfigDataSet config = db.getConfig();
 		
 		 String background = config.getBackground();
 		 config.getLogo();
         
         db.close();
         
 		// show recommended bg size
         
         recommendSizeText = (TextView)findViewById(R.id.txt_recommand_bg);
     
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		
 		 
		// Recommends the current screen size in pixels, for example "1920 x 1200pixel".
		recommendSizeText.setText(String.format(getString(R.string.lblrecommendedsize), width + " x " + height + "pixel"));
 		
 		// save bg path as member
 		bgFilePath = background;
 		
 		// Only a non-empty stored path fills the label and reveals the delete button; otherwise
 		// both keep their layout defaults.
 		if(!TextUtils.isEmpty(bgFilePath)) {
 			bgPathText = (TextView) findViewById(R.id.txt_custom_bg_path);
 			bgPathText.setText(bgFilePath);
 			bgPathText.setSelected(true);
 			
			findViewById(R.id.btn_custom_bg_path_delete).setVisibility(View.VISIBLE);
			Log.d("TEST","mBgFileName "+bgFilePath);
		}	
        
        TextView hairmode = (TextView) findViewById(R.id.txt_select_hair_auto);
        // WORK_MODE 0 is the simple mode
        if ( PreferenceHandler.getIntPreferences(appContext, "WORK_MODE" ) ==  0  ) {
        	// Simple mode shows manual regardless of PREF_HAIR_AUTO and gives the button a
        	// disabled look; onClick blocks the popup separately.
        	hairmode.setText(getString(R.string.hair_mode_manual));
        	View btn_hairauto = findViewById(R.id.btn_select_hair_auto);
        	btn_hairauto.setBackgroundResource(R.drawable.btn_base_disable);
        } else {
        	// Outside simple mode the label follows the stored preference.
        	if ( PreferenceHandler.getBoolPreferences( getApplicationContext(), "PREF_HAIR_AUTO") ) {
        		hairmode.setText(getString(R.string.hair_mode_auto));
        	} else {
        		hairmode.setText(getString(R.string.hair_mode_manual));
        	}
        }
        
     // not used layouts...
        findViewById(R.id.layout_meikela1).setVisibility(View.GONE);
        findViewById(R.id.layout_meikela2).setVisibility(View.GONE);
        findViewById(R.id.layout_autohair_counting).setVisibility(View.GONE);
     };
     
     
 	@Override
 	public void onResume() {
 		super.onResume();
 		
 		
 	}
 	
 	@Override 
 	public int getButtonIdforLogo() {
 		return R.id.btn_to_main;
 	}
 	
 	@Override
 	public int getLayoutIdforTextType() {
 		return R.id.layout_settings_options;
 	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_options;
	}
	
}
