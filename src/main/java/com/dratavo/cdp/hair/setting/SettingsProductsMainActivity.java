/*
 * Settings screen that assigns an image path to each of eight lines; each line has a pick button,
 * a path label and a delete button. A pick button starts a gallery pick with its own view id as
 * the request code, and onActivityResult switches on that id to fill the matching label. The
 * labels are the only working state: delete clears one, and the save confirmation reads all eight
 * back and stores them as one RecommandDataSet. It adds the record when none exists and updates it
 * otherwise. onInit fills the labels from the stored record and shows the recommended image width.
 */
package com.dratavo.cdp.hair.setting;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.RecommandDataSet;

import java.io.File;

public class SettingsProductsMainActivity extends BaseActivity {
	

	/**
	 * Label for the recommended image width, filled in onInit.
	 */
	public TextView imgSizeText = null;

	/**
	 * Starts a gallery pick. The caller passes the line button's view id, which onActivityResult
	 * receives back as requestCode.
	 */
	private void pickImageFromAlbum(int requestCode) {
            Log.d("TEST", "doTakeAlbumImagePickAction");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/image");
            intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestCode);
    }
     
     
    /**
     * Reads the DATA column of the first row for the URI. Returns null when there is no row and
     * closes the cursor either way.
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
    	// The path is resolved once, before dispatch, for whichever line started the pick.
    	String imgpath = null;
        // A cancelled pick returns before oData is read.
        if (resultCode != RESULT_OK) {
            return;
        }   
        Uri src = oData.getData();
    	imgpath = getRealPathFromURI(src);
        
        // the request code is the id of the line button that started the pick
        switch (requestCode) {
         
        case  R.id.btn_line_1 :
			if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel1 = (TextView) findViewById(R.id.txt_line_1_path);
					mLinelabel1.setText(imgpath);
					findViewById(R.id.btn_line_delete_1).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_2 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel2 = (TextView) findViewById(R.id.txt_line_2_path);
					mLinelabel2.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_2).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_3 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel3 = (TextView) findViewById(R.id.txt_line_3_path);
					mLinelabel3.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_3).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_4 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel4 = (TextView) findViewById(R.id.txt_line_4_path);
					mLinelabel4.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_4).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_5 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel5 = (TextView) findViewById(R.id.txt_line_5_path);
					mLinelabel5.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_5).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_6 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel6 = (TextView) findViewById(R.id.txt_line_6_path);
					mLinelabel6.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_6).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_7 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel7 = (TextView) findViewById(R.id.txt_line_7_path);
					mLinelabel7.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_7).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	
        case  R.id.btn_line_8 :
        	if (!TextUtils.isEmpty(imgpath)) {
				File orgFile = new File(imgpath);
				if (orgFile.exists() == true) {
					TextView mLinelabel8 = (TextView) findViewById(R.id.txt_line_8_path);
					mLinelabel8.setText(imgpath);
					
					findViewById(R.id.btn_line_delete_8).setVisibility(View.VISIBLE);
				}
			}
        	break;
        	}
        }
     
     /**
      * Dispatches this screen's clicks by view id. Nothing reaches the database except through the
      * save confirmation.
      */
     public void onClick(View v) {
         switch (v.getId()) {
          case R.id.btn_products_save:
          {
	      			// Save first asks for confirmation in a dialog that touching outside does not
	      			// close.
	      			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
	      			 
	  				final Dialog dialog = new Dialog(this);

	  				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  				dialog.setContentView(layout);
	  				dialog.setCanceledOnTouchOutside(false);

	  				dialog.getWindow().setGravity(Gravity.CENTER);
	  				dialog.show();
	  				
	  				TextView txtTitle = ((TextView) dialog.findViewById(R.id.txt_dialog_title));
	  				txtTitle.setText(getString(R.string.txtAlertNotice));
	  				
	  				TextView txtContents = ((TextView) dialog.findViewById(R.id.txt_contents));
	  				txtContents.setText(getResources().getString(R.string.txt_for_save_the_data));
	  				
	  				((Button)dialog.findViewById(R.id.btn_dialog_accept)).setText(getResources().getString(R.string.btnsave));
	  				((Button)dialog.findViewById(R.id.btn_dialog_close)).setText(getResources().getString(R.string.btncancel));
	  				// The layout's third button is hidden. That leaves two choices: accept,
	  				// relabelled as save, and close, relabelled as cancel.
	  				dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
	  				
	  				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
	  					@Override
	  					public void onClick(View v) {
	  						
	  						// The label texts are read at confirm time, so picks and deletes made
	  						// since onInit are included, and a cleared line is saved as an empty
	  						// string.
	  						TextView mLine1Edit = (TextView) findViewById(R.id.txt_line_1_path);
	  						String mLine1Path = mLine1Edit.getText().toString();
	  						
	  						TextView mLine2Edit = (TextView) findViewById(R.id.txt_line_2_path);
	  						String mLine2Path = mLine2Edit.getText().toString();
	  						
	  						TextView mLine3Edit = (TextView) findViewById(R.id.txt_line_3_path);
	  						String mLine3Path = mLine3Edit.getText().toString();
	  						
	  						TextView mLine4Edit = (TextView) findViewById(R.id.txt_line_4_path);
	  						String mLine4Path = mLine4Edit.getText().toString();
	  						
	  						TextView mLine5Edit = (TextView) findViewById(R.id.txt_line_5_path);
	  						String mLine5Path = mLine5Edit.getText().toString();
	  						
	  						TextView mLine6Edit = (TextView) findViewById(R.id.txt_line_6_path);
	  						String mLine6Path = mLine6Edit.getText().toString();
	  						
	  						TextView mLine7Edit = (TextView) findViewById(R.id.txt_line_7_path);
	  						String mLine7Path = mLine7Edit.getText().toString();
	  						
	  						TextView mLine8Edit = (TextView) findViewById(R.id.txt_line_8_path);
	  						String mLine8Path = mLine8Edit.getText().toString();
	  					
	  						
	  				  	  	// Opened only for this write and closed before leaving the screen.
	  				  	  	DbAdapter db = DbAdapter.getInstance(SettingsProductsMainActivity.this);
	  				  	  	db.open();
	  				  	  	
	  				  	    RecommandDataSet recommandDataSet = new RecommandDataSet();
	  				  		recommandDataSet.setNormal(mLine1Path);
	  				  		recommandDataSet.setDry(mLine2Path);
	  				  		recommandDataSet.setOily(mLine3Path);
	  				  		recommandDataSet.setSensitive(mLine4Path);
	  				  		recommandDataSet.setDandruff(mLine5Path);
	  				  		recommandDataSet.setInfect(mLine6Path);
	  				  		recommandDataSet.setSeborrheic(mLine7Path);
	  				  		recommandDataSet.setLoss(mLine8Path);
	  				  		
	  				  		// getLastRecommandId returns -1 when no record exists, so the first
	  				  		// save adds one and any later save goes to updateRecommand.
	  				  		if(db.getLastRecommandId() == -1) {
	  				  			long result = db.addRecommand(recommandDataSet);
		  					  	Log.d("TEST", "ADD ID: " +result);
	  				  		} else {
	  				  			boolean result = db.updateRecommand(recommandDataSet);
	  				  			Log.d("TEST", "UPDATE IS: " +result);
	  				  		}	
	  					    db.close();
	  						
	  						// After the write the dialog is closed and the screen returns to
	  						// SettingsMainActivity.
	  						dialog.dismiss();
	  						
	  						Intent nextIntent = new Intent(SettingsProductsMainActivity.this, SettingsMainActivity.class);
	  	      				startActivity(nextIntent);
	  	      				finish();
	  						overridePendingTransition(R.anim.fade, R.anim.hold);
	  					}
	  				});
	  				
	  				// Cancel only closes the dialog; the labels keep their unsaved values and can
	  				// still be saved later.
	  				dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
	  					@Override
	  					public void onClick(View v) {
	  						
	  						dialog.dismiss();
	  					}
	  				});
      		break;
          }
         // Delete clears the line's label and removes its own button from the layout with GONE.
         // The stored record stays unchanged until the next save.
         case R.id.btn_line_delete_1:
        	 TextView txtv1 = (TextView) findViewById(R.id.txt_line_1_path);
        	 txtv1.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_2:
        	 TextView txtv2 = (TextView) findViewById(R.id.txt_line_2_path);
        	 txtv2.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_3:
        	 TextView txtv3 = (TextView) findViewById(R.id.txt_line_3_path);
        	 txtv3.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_4:
        	 TextView txtv4 = (TextView) findViewById(R.id.txt_line_4_path);
        	 txtv4.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_5:
        	 TextView txtv5 = (TextView) findViewById(R.id.txt_line_5_path);
        	 txtv5.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_6:
        	 TextView txtv6 = (TextView) findViewById(R.id.txt_line_6_path);
        	 txtv6.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_7:
        	 TextView txtv7 = (TextView) findViewById(R.id.txt_line_7_path);
        	 txtv7.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
         case R.id.btn_line_delete_8:
        	 TextView txtv8 = (TextView) findViewById(R.id.txt_line_8_path);
        	 txtv8.setText("");
        	 v.setVisibility(View.GONE);
        	 
             break;
             
          // All eight pick buttons share one case; passing v.getId() as the request code is what
          // lets onActivityResult tell the lines apart.
          case R.id.btn_line_1:
          case R.id.btn_line_2:
          case R.id.btn_line_3:
          case R.id.btn_line_4:
          case R.id.btn_line_5:
          case R.id.btn_line_6:
          case R.id.btn_line_7:
          case R.id.btn_line_8:
        	  pickImageFromAlbum(v.getId());
              break;
              
          case R.id.btn_to_back:    {
        	  // PREVENT_MORE_CLICK comes from the base class. A second tap during the transition
        	  // returns early instead of starting SettingsMainActivity again.
        	  if ( PREVENT_MORE_CLICK == true ) {
      			return;
      		}
      		PREVENT_MORE_CLICK = true;

      		Intent nextIntent = new Intent(this, SettingsMainActivity.class);
      		startActivity(nextIntent);
      		finish();

      		overridePendingTransition(R.anim.fade, R.anim.hold);
      		break;
          }
          
         case R.id.btn_to_main:
        	 	// Same one-shot guard, leading to MainActivity.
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
         
         
         // Only the display width is shown, formatted into the lblrecommendedsize string; for
         // example, a display 1080 pixels wide gives "1080px".
         imgSizeText = (TextView)findViewById(R.id.txt_settings_products_imgsize);

		 int width = getResources().getDisplayMetrics().widthPixels; 		 
		 imgSizeText.setText(String.format(getString(R.string.lblrecommendedsize), width + "px"));
         
        
 		 
		 // The database stays open while the stored record is read and is closed at the end.
		 DbAdapter db = DbAdapter.getInstance(this);
         db.open();
         
         Log.d("TEST", "mDbAdapter.getLastRecommandId(): " +db.getLastRecommandId());
         // With no stored record (-1) the labels and delete buttons keep their layout defaults.
         if(db.getLastRecommandId() != -1) {
        	 RecommandDataSet getdata = db.getRecommand();
        	 
        	 ((TextView) findViewById(R.id.txt_line_1_path)).setText(getdata.getNormal());
        	 ((TextView) findViewById(R.id.txt_line_2_path)).setText(getdata.getDry());
        	 ((TextView) findViewById(R.id.txt_line_3_path)).setText(getdata.getOily());
        	 ((TextView) findViewById(R.id.txt_line_4_path)).setText(getdata.getSensitive());
        	 ((TextView) findViewById(R.id.txt_line_5_path)).setText(getdata.getDandruff());
        	 ((TextView) findViewById(R.id.txt_line_6_path)).setText(getdata.getInfect());
        	 ((TextView) findViewById(R.id.txt_line_7_path)).setText(getdata.getSeborrheic());
        	 ((TextView) findViewById(R.id.txt_line_8_path)).setText(getdata.getLoss());
        	  
        	 // A delete button is shown only for a line whose stored path is non-empty, mirroring
        	 // how a valid pick reveals it.
        	 if(!getdata.getNormal().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_1).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getDry().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_2).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getOily().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_3).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getSensitive().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_4).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getDandruff().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_5).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getInfect().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_6).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getSeborrheic().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_7).setVisibility(View.VISIBLE);
        	 }
        	 if(!getdata.getLoss().isEmpty()) {
        		 findViewById(R.id.btn_line_delete_8).setVisibility(View.VISIBLE);
        	 }
         }
         
        // Reached with or without a stored record, so the adapter opened above is closed on both
        // paths.
        db.close();
     };

	@Override 
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}
 	
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_products;
	}
 	
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_products;
	}
	
}
