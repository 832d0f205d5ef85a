/*
 * Shows the files found under the external storage Backup folder and returns the absolute path of
 * the chosen file to the caller. onInit wires up the buttons and the adapter, then posts a delayed
 * message to loadHandler, which runs loadFiles. Its AsyncTask shows a spinner and fills the shared
 * backupFiles list on a worker thread. It then sorts that list and hands it to the adapter, or
 * shows a no-results dialog when the list is empty. The Open button reads backupFiles at the
 * adapter's selected position, which lines up because the adapter is given this same list object
 * after sorting.
 */
package com.dratavo.cdp.hair.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lets the user pick one backup file found under the external storage "Backup" folder, and returns
 * its absolute path to the caller as the "BACKUP_PATH" extra.
 */
public class SettingsBackupFileListActivity extends BaseActivity implements View.OnClickListener, Constants{
	public String tag = SettingsBackupFileListActivity.class.getSimpleName();
	
	public Context context = null;
	public SettingsBackupFileListAdapter adapter = null;
	public ListView listView = null;
	/**
	 * Holds the absolute path of each file found. collectBackupFiles appends here, onPostExecute
	 * sorts it in place and passes the same reference to the adapter, and Open reads from it.
	 */
	public ArrayList<String> backupFiles= null;
	public DbAdapter dbAdapter = null;

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInit() {
		context = this;
		dbAdapter = DbAdapter.getInstance(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_open).setOnClickListener(this);
		backupFiles = new ArrayList<String>();
		adapter = new SettingsBackupFileListAdapter(context);
		listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(adapter);
		// The file scan starts 500 ms after setup, through loadHandler, instead of running directly
		// inside onInit.
		loadHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_backup_file_list;
	}
	
	@Override
	public int getButtonIdforLogo() {
		return -1;
	}
	
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_backup_file_list;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
			
		case R.id.btn_open:
			// A value of -1 means no row is selected, which is also the state right after the list
			// is loaded.
			int selectedPos = adapter.getSelectPostion();
			if(selectedPos != -1) {
				// The path is added to the intent that started this activity, and that intent goes
				// back as the result data under "BACKUP_PATH".
				setResult(RESULT_OK, getIntent().putExtra("BACKUP_PATH", backupFiles.get(selectedPos)));
				finish();
			}else {
				Toast.makeText(context, getString(R.string.please_select_the), 3000).show();
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that constructs
	 * the activity. Only what == 0 starts a scan; other codes are ignored.
	 */
	public Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadFiles();
				break;
			default:
				break;
			}
		}
	};
	
	private void loadFiles() {
		new AsyncTask<Object, Object, ArrayList<String>>() {
			public Dialog dialog;
			// Runs on the UI thread before the scan. The spinner dialog is not cancelable, so it
			// stays up until onPostExecute dismisses it.
			@Override
            public void onPreExecute() {
				// custom dialog
		   		ImageView loadingImage = new ImageView(context);
		   		loadingImage.setBackgroundResource(R.drawable.ic_loading_n1);
		   		Animation animLoading = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);     
		   		loadingImage.startAnimation(animLoading);
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(loadingImage);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                dialog.show();
            }
			@Override
			public ArrayList<String> doInBackground(Object... params) {
				// The scan starts at the "Backup" folder in the root of external storage, where the
				// backups are written, and subfolders are searched too.
				String rootFolder = Environment.getExternalStorageDirectory()+"/Backup/";
				// collectBackupFiles returns backupFiles itself, so the result handed to
				// onPostExecute and the field are one list.
				return collectBackupFiles(rootFolder);
			}

			@Override
			public void onPostExecute(ArrayList<String> result) {
				if(dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if(result!=null && result.size()>0) {
					// Comparing rhs to lhs sorts by full path in descending order, ignoring case.
					// For example, ".../Backup/b2.db" comes before ".../Backup/B1.db". Sorting the
					// field also sorts result, since they are the same list.
					Collections.sort(backupFiles, new Comparator<String>() {
						@Override
						public int compare(String lhs, String rhs) {
							return rhs.compareToIgnoreCase(lhs);
						}
					});
					adapter.setDataSetList(backupFiles);
				}
				else {
					showNoResultsDialog();
				}
			}
		}.execute();
	}

	/**
	 * Walks path depth first, appending the absolute path of every regular file to backupFiles and
	 * recursing into subfolders. The recursive return values are ignored because every call adds
	 * to the same list. File.list returns null for a missing, non-directory or unreadable path, so
	 * such a folder adds nothing. Nothing clears the list, so a second scan would add each file
	 * again.
	 */
	private ArrayList<String> collectBackupFiles(String path) {
		File f = new File(path);
		String[] names = f.list();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				f = new File(path + "/" + names[i]);
				if (f.isFile()) {
					backupFiles.add(f.getAbsolutePath());
				} else if (f.isDirectory()) {
					collectBackupFiles(path + "/" + names[i]);
				}
			}
		}
		return backupFiles;
	}
	
    /**
     * Shown when the scan finds no files. Its accept button only closes the dialog and leaves this
     * activity open on an empty list.
     */
    private void showNoResultsDialog() {
    	LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_dialog_no_results, null);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		dialog.show();
		
		setTextTypeViewGroup(layout);
		
		((TextView)dialog.findViewById(R.id.txt_contents)).setText(getString(R.string.the_backup_file));
		
		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

}
