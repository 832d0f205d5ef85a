/*
 * Edits the crop feature: an on/off flag in the PREF_CROP_USAGE preference and up to three image
 * paths kept in PREF_CROP_IMAGE_PATH1 to PREF_CROP_IMAGE_PATH3. onInit loads and displays the
 * stored paths. Tapping a slot opens the gallery with that slot's request code, onActivityResult
 * turns the returned Uri into a file path and shows it, and a slot's delete button clears it. The
 * on/off buttons write their preference at once, but the paths are written only when Save is
 * tapped after some change. Save then shows a dialog whose OK returns to SettingsMainActivity, so
 * leaving through the main or back button without saving keeps the previously stored paths.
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.File;

public class SettingsChangeCropActivity extends BaseActivity {

    public TextView recommendedSizeText1;
    public TextView recommendedSizeText2;
    public TextView recommendedSizeText3;
    public TextView cropGuideText1;
    public TextView cropGuideText2;
    public TextView cropGuideText3;
	public TextView sizeLabelText;

	public Context context=null;
	
	/**
	 * Set by the toggle buttons, by a successful pick and by any delete. Save writes nothing while
	 * this is false.
	 */
	public boolean changed = false;

	// 5 MBytes
	public final int MAX_IMAGE_SIZE = 1024 * 1024 * 5;

	/**
	 * Each code names one slot. pickImageFromAlbum sends the code, and onActivityResult switches
	 * on it to decide which path field and text view to fill.
	 */
	public final int REQ_CODE_OPEN_BG_CROP_PATH1 = 0;
    public final int REQ_CODE_OPEN_BG_CROP_PATH2 = 1;
    public final int REQ_CODE_OPEN_BG_CROP_PATH3 = 2;

    /**
     * Hold the current, possibly unsaved, path for each slot. A null or empty value means the slot
     * is empty.
     */
    public String cropImagePath1 = null;
    public String cropImagePath2 = null;
    public String cropImagePath3 = null;

	@Override
	public void onInit() {
		context = this;
        // TextUtils.isEmpty below treats a null or empty stored value as no image, so a slot that
        // Save cleared (stored as "") shows as empty here.
        cropImagePath1 = PreferenceHandler.getStrPreferences(this, "PREF_CROP_IMAGE_PATH1");
        cropImagePath2 = PreferenceHandler.getStrPreferences(context, "PREF_CROP_IMAGE_PATH2");
        cropImagePath3 = PreferenceHandler.getStrPreferences(context, "PREF_CROP_IMAGE_PATH3");

        recommendedSizeText1 = (TextView) findViewById(R.id.txt_recommand_crop_path1);
        recommendedSizeText2 = (TextView) findViewById(R.id.txt_recommand_crop_path2);
        recommendedSizeText3 = (TextView) findViewById(R.id.txt_recommand_crop_path3);
        // All three slots show the same recommended size, 560 X 520 px, formatted into the
        // lblrecommendedsize string.
        recommendedSizeText1.setText(String.format(getString(R.string.lblrecommendedsize) , "560 X 520" + " px"));
        recommendedSizeText2.setText(String.format(getString(R.string.lblrecommendedsize) , "560 X 520" + " px"));
        recommendedSizeText3.setText(String.format(getString(R.string.lblrecommendedsize) , "560 X 520" + " px"));

        cropGuideText1 = (TextView)findViewById(R.id.txt_crop_guide_path1);
        cropGuideText2 = (TextView)findViewById(R.id.txt_crop_guide_path2);
        cropGuideText3 = (TextView)findViewById(R.id.txt_crop_guide_path3);

        // The delete button is made visible only for a slot that has a stored path.
        if(!TextUtils.isEmpty(cropImagePath1)){
            cropGuideText1.setText(cropImagePath1);
            cropGuideText1.setSelected(true);
            findViewById(R.id.btn_crop_guide_path1_delete).setVisibility(View.VISIBLE);
            Log.d("TEST", "mBgCropPath1 " + cropImagePath1);
        }
        if(!TextUtils.isEmpty(cropImagePath2)){
            cropGuideText2.setText(cropImagePath2);
            cropGuideText2.setSelected(true);
            findViewById(R.id.btn_crop_guide_path2_delete).setVisibility(View.VISIBLE);
            Log.d("TEST", "mBgCropPath2 " + cropImagePath2);
        }
        if(!TextUtils.isEmpty(cropImagePath3)){
            cropGuideText3.setText(cropImagePath3);
            cropGuideText3.setSelected(true);
            findViewById(R.id.btn_crop_guide_path3_delete).setVisibility(View.VISIBLE);
            Log.d("TEST", "mBgCropPath3 " + cropImagePath3);
        }

        // Shows or hides the crop section to match the stored flag.
        setCropLayoutVisible(PreferenceHandler.getBoolPreferences(context, "PREF_CROP_USAGE"));

	}
	
	/**
	 * Opens an image picker over the external MediaStore images. The chosen item comes back in
	 * onActivityResult with the same requestCode.
	 */
	private void pickImageFromAlbum(int requestCode) {
		Log.d("TEST", "doTakeAlbumImagePickAction");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}
	
	private void setCropLayoutVisible(boolean visible){
        if(visible)
            findViewById(R.id.layout_crop).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.layout_crop).setVisibility(View.GONE);
    }

    /**
     * The OK button closes the dialog, opens SettingsMainActivity and finishes this screen, so a
     * confirmed save leaves the screen.
     */
    private void showSaveResultDialog(String title, String msg) {
    	LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		dialog.show();
		
		setTextTypeViewGroup(layout);
		
		
		((TextView)dialog.findViewById(R.id.txt_dialog_title)).setText(title);
		
		((TextView)dialog.findViewById(R.id.txt_contents)).setText(msg);

		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Intent intent = new Intent(SettingsChangeCropActivity.this, SettingsMainActivity.class);
		    	startActivity(intent);
		    	finish();
		    	overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
	}
    
    /**
     * Converts a content Uri into a file path by reading the MediaStore DATA column. Returns null
     * when the query gives back no cursor, no rows or no DATA column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;
        if (cursor == null)
            return null;
        
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0)
                    result = cursor.getString(column_index);
            }
        } finally {
            // Runs in finally, so the cursor is closed even if reading the column throws.
            cursor.close();
        }
        
        return result;
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns here and leaves every slot unchanged.
		if (resultCode != RESULT_OK)
			return;
		
		switch (requestCode) {
		case REQ_CODE_OPEN_BG_CROP_PATH1:
			if (data != null) {
				// The field takes the resolved value before the checks below, so it changes even
				// when they fail. The displayed text, the delete button and the changed flag are
				// updated only for a non-empty path to an existing file.
				cropImagePath1 = getRealPathFromURI(data.getData());
				if(!TextUtils.isEmpty(cropImagePath1)){
				    File imageFile = new File(cropImagePath1);
				    if(imageFile.exists()){
		                changed = true;
				        cropGuideText1.setText(cropImagePath1);
				        cropGuideText1.setSelected(true);
				        Log.d("TEST", "mBgCropPath1 " + cropImagePath1);
				        findViewById(R.id.btn_crop_guide_path1_delete).setVisibility(View.VISIBLE);
				    }
				}
			}
			break;

		// Same steps as slot 1, applied to slot 2.
		case REQ_CODE_OPEN_BG_CROP_PATH2:
            if (data != null) {
                cropImagePath2 = getRealPathFromURI(data.getData());
                if(!TextUtils.isEmpty(cropImagePath2)){
                    File imageFile = new File(cropImagePath2);
                    if(imageFile.exists()){
                        changed = true;
                        cropGuideText2.setText(cropImagePath2);
                        cropGuideText2.setSelected(true);
                        Log.d("TEST", "mBgCropPath2 " + cropImagePath2);
                        findViewById(R.id.btn_crop_guide_path2_delete).setVisibility(View.VISIBLE);
                    }
                }
            }
            break;

		// Same steps as slot 1, applied to slot 3.
		case REQ_CODE_OPEN_BG_CROP_PATH3:
			if (data != null) {
				cropImagePath3 = getRealPathFromURI(data.getData());
				if(!TextUtils.isEmpty(cropImagePath3)){
                    File imageFile = new File(cropImagePath3);
                    if(imageFile.exists()){
                        changed = true;
                        cropGuideText3.setText(cropImagePath3);
                        cropGuideText3.setSelected(true);
                        Log.d("TEST", "mBgCropPath3 " + cropImagePath3);
                        findViewById(R.id.btn_crop_guide_path3_delete).setVisibility(View.VISIBLE);
                    }
                }
			}
			break;

		default:
			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_to_main:
		    // The first tap on either navigation button sets the flag, so later taps return early
		    // and only one navigation starts.
		    if (PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;
			Intent intent = new Intent(this, MainActivity.class);
	    	startActivity(intent);
	    	finish();
	    	overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
			
		case R.id.btn_to_back:
            if (PREVENT_MORE_CLICK) return;
		    PREVENT_MORE_CLICK = true;
			intent = new Intent(this, SettingsMainActivity.class);
	    	startActivity(intent);
	    	finish();
	    	overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
			
		// The flag is stored right away, not on Save. changed is still set, so a later Save also
		// rewrites the three paths.
		case R.id.btn_crop_enable:
            changed = true;
		    PreferenceHandler.setBoolPreferences(context, "PREF_CROP_USAGE", true);
            setCropLayoutVisible(true);
            break;

        case R.id.btn_crop_disable:
            changed = true;
		    PreferenceHandler.setBoolPreferences(context, "PREF_CROP_USAGE", false);
            setCropLayoutVisible(false);
            break;
            
		case R.id.btn_customize_save:
		    // If nothing changed since the screen opened, Save does nothing and shows no dialog.
		    if(!changed)
		        break;
		    // An empty slot is stored as "", so a cleared path replaces the old stored value
		    // instead of leaving it in place.
		    if(!TextUtils.isEmpty(cropImagePath1)){
		        PreferenceHandler.setStrPreferences(context, "PREF_CROP_IMAGE_PATH1", cropImagePath1);
		    }else{
		        PreferenceHandler.setStrPreferences(context, "PREF_CROP_IMAGE_PATH1", "");
		    }
		    if(!TextUtils.isEmpty(cropImagePath2)){
                PreferenceHandler.setStrPreferences(context, "PREF_CROP_IMAGE_PATH2", cropImagePath2);
            }else{
                PreferenceHandler.setStrPreferences(context, "PREF_CROP_IMAGE_PATH2", "");
            }
		    if(!TextUtils.isEmpty(cropImagePath3)){
                PreferenceHandler.setStrPreferences(context, "PREF_CROP_IMAGE_PATH3", cropImagePath3);
            }else{
                PreferenceHandler.setStrPreferences(context, "PREF_CROP_IMAGE_PATH3", "");
            }
			showSaveResultDialog(getString(R.string.msgtitsaveok), getString(R.string.msglblsaveok));
			break;
		case R.id.btn_crop_guide_path1:
			pickImageFromAlbum(REQ_CODE_OPEN_BG_CROP_PATH1);
			break;
		case R.id.btn_crop_guide_path1_delete:
            changed = true;
		    // view is the tapped delete button. INVISIBLE hides it but keeps its space in the row
		    // layout.
		    view.setVisibility(View.INVISIBLE);
			cropGuideText1.setText("");
			// Setting null makes Save store "" for this slot.
			cropImagePath1 = null;
			break;
			
        case R.id.btn_crop_guide_path2:
            pickImageFromAlbum(REQ_CODE_OPEN_BG_CROP_PATH2);
            break;
        case R.id.btn_crop_guide_path2_delete:
            changed = true;
            view.setVisibility(View.INVISIBLE);
            cropGuideText2.setText("");
            cropImagePath2 = null;
            break;
            
		case R.id.btn_crop_guide_path3:
			pickImageFromAlbum(REQ_CODE_OPEN_BG_CROP_PATH3);
			break;
		case R.id.btn_crop_guide_path3_delete:
            changed = true;
		    view.setVisibility(View.INVISIBLE);
			cropGuideText3.setText("");
			cropImagePath3 = null;
			break;
			
		default:
			break;
		}
	}


	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_crop;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_crop;
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }

}
