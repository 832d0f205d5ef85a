/*
 * Backs up a data directory into a timestamped zip archive in the external storage Backup folder,
 * and restores that directory from such an archive. Button clicks in onClick check and set the
 * shared PREVENT_MORE_CLICK flag, then start a BackupTask in backup or restore mode; dialogs, the
 * file list's answer and the task's end clear the flag again. For a restore, GetBackupFileName
 * either returns the only regular file in Backup or opens a file list, whose choice arrives in
 * onActivityResult and starts the task there. BackupTask shows a loading dialog, zips or extracts
 * with zip4j on a background thread, then hides the dialog and shows the result on the UI thread.
 */
package com.dratavo.cdp.hair.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.StartActivity;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class SettingsBackupActivity extends BaseActivity implements Constants {
	public static final int TIMER_RUNTIME = 10000;

	/**
	 * Set to this activity in onInit; BackupTask and the dialogs use it, so it is null until
	 * onInit has run.
	 */
	public Context context = null;

	public boolean mbActive;
	/**
	 * Built lazily by showLoadingDialog and set back to null by hideLoadingDialog, so each task
	 * run builds a fresh dialog whose title matches its mode.
	 */
	public Dialog loadingDialog = null;

	/**
	 * Archive to restore, set in onClick or onActivityResult before a restore task starts and read
	 * by doInBackground.
	 */
	public String backupPath;
	public ProgressBar backupProgressBar;
	public ProgressBar restoreProgressBar;
	public TextView mTxtBackupProgress;
	public TextView mTxtRestoreProgress;
	public TextView backupCompletePathView;

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_backup;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_backup;
	}

	@Override
	public void onInit() {
		context = this;

		backupProgressBar = (ProgressBar) findViewById(R.id.progress_backup);
		// Both bars take percentages from 0 to 100, as computed by the task.
		backupProgressBar.setMax(100);
		restoreProgressBar = (ProgressBar) findViewById(R.id.progress_restore);
		restoreProgressBar.setMax(100);
		mTxtBackupProgress = (TextView) findViewById(R.id.txt_progress_backup);
		backupCompletePathView = (TextView) findViewById(R.id.txt_backup_complete_path);
		mTxtRestoreProgress = (TextView) findViewById(R.id.txt_backup_restore_progress);

		// Makes sure the backup folder exists before any backup or restore is attempted.
		File backupFolder = new File(Constants.mBackupPath);
		ensureDirectory(backupFolder);
	}

	@SuppressLint("NewApi")
	private void ensureDirectory(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
			JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Free space is free blocks times block size, each cast to long first so the product cannot
	 * overflow int. Example: 200000 free blocks of 4096 bytes give 819,200,000 bytes, above the
	 * 500,000,000 threshold, so true; 100000 such blocks give 409,600,000, so false.
	 */
	private boolean hasEnoughFreeSpace() {
		Log.d("TEST", "MEDIA_MOUNTED: " + Environment.getExternalStorageState());
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long availSpace = (long) stat.getFreeBlocks() * (long) stat.getBlockSize();
		Log.d("TEST", "space: " + availSpace);
		if (availSpace > 500000000L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shown when a backup is refused for lack of space; its OK button clears the
	 * PREVENT_MORE_CLICK flag that onClick set, otherwise every button would stay blocked.
	 */
	private void showInsufficientSpaceDialog() {
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only,
				null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);

		dialog.show();

		setTextTypeViewGroup(layout);

		final TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
		final TextView body_text = (TextView) dialog.findViewById(R.id.txt_contents);
		dialog_title.setText(getResources().getString(R.string.msgtitalert));
		body_text.setText(getString(R.string.the_available_space));

		final View dialogButton = dialog.findViewById(R.id.btn_dialog_accept);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PREVENT_MORE_CLICK = false;
			}
		});

	}

	/**
	 * Each branch returns at once while an earlier click is still being handled, then sets the
	 * flag itself; the flag is cleared later by a dialog button, the file list result or the end
	 * of the task.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_backup_create:
			if (PREVENT_MORE_CLICK)
				return;
			PREVENT_MORE_CLICK = true ;
			Log.d("TEST", "btn_backup_create Click");
			// A backup starts only with more than 500,000,000 bytes free; the completion and
			// caution texts from an earlier run are hidden first.
			if (hasEnoughFreeSpace()) {
				findViewById(R.id.txt_backup_complete).setVisibility(View.GONE);
				findViewById(R.id.txt_backup_complete_path).setVisibility(View.GONE);
				findViewById(R.id.txt_caution_backup).setVisibility(View.GONE);

				new BackupTask(true).execute();
			} else {
				showInsufficientSpaceDialog();
			}
			break;

		case R.id.btn_backup_restore:
			if (PREVENT_MORE_CLICK)
				return;
			PREVENT_MORE_CLICK = true ;
			findViewById(R.id.txt_backup_restore).setVisibility(View.GONE);
			findViewById(R.id.txt_caution_restore).setVisibility(View.GONE);

			// Null means an alert was shown and "" means the file list was opened; in both cases
			// the restore does not start here, and in the "" case it starts from onActivityResult.
			String selectedPath = GetBackupFileName();
			if (selectedPath == null || selectedPath.equals(""))
				return;

			backupPath = selectedPath;
			Log.d("TEST", "BACKUP_PATH: " + backupPath);

			new BackupTask(false).execute();
			break;

		case R.id.btn_to_main:
			if (PREVENT_MORE_CLICK)
				return;
			PREVENT_MORE_CLICK = true ;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.btn_to_back:
			if (PREVENT_MORE_CLICK)
				return;
			PREVENT_MORE_CLICK = true ;
			startActivity(new Intent(context, SettingsMainActivity.class));
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file list answers request 1000 with the chosen archive, which is then restored.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			backupPath = data.getStringExtra("BACKUP_PATH");
			new BackupTask(false).execute();
		} else if (requestCode == 1000) {
			PREVENT_MORE_CLICK = false;
		}
	}

	/**
	 * Counts only regular files in Backup; fileFullName keeps the last one seen, which is the only
	 * one when the count is 1. Example: one zip plus a subfolder gives a count of 1 and returns
	 * the zip's path; two zips open the file list with request code 1000 and return "".
	 */
	public String GetBackupFileName() {
		String backupPathDir = Environment.getExternalStorageDirectory() + "/Backup/";
		File backupDir = new File(backupPathDir);
		if (!backupDir.exists()) {
			PopupAlert(getString(R.string.txtAlertNotice), getString(R.string.the_backup_file));
			return null;
		}

		File[] files = backupDir.listFiles();
		if (files == null || files.length < 1) {
			PopupAlert(getString(R.string.txtAlertNotice), getString(R.string.the_backup_file));
			return null;
		}

		int cnt = 0;
		String fileFullName = null;
		for (File file : files) {
			if (file.isFile()) {
				cnt++;
				fileFullName = file.getParent() + File.separator + file.getName();
			}
		}

		if (1 == cnt) {
			return fileFullName;
		} else {
			Intent intent = new Intent(SettingsBackupActivity.this, SettingsBackupFileListActivity.class);
			startActivityForResult(intent, 1000);
			return "";
		}
	}

	/**
	 * Generic dialog with one OK button; pressing it clears PREVENT_MORE_CLICK before dismissing,
	 * so alerts raised while a click is being handled also unblock the buttons.
	 */
	public void PopupAlert(String strTitle, String strContent) {
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only,
				null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);

		dialog.show();

		setTextTypeViewGroup(layout);

		final TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
		final TextView body_text = (TextView) dialog.findViewById(R.id.txt_contents);
		dialog_title.setText(strTitle);
		body_text.setText(strContent);

		final View button_accpet = dialog.findViewById(R.id.btn_dialog_accept);

		button_accpet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false ;
				dialog.dismiss();
			}
		});

	}

	/**
	 * Deletes only regular files directly inside strPath, leaving subfolders, and removes each
	 * from the media store through the helper; a missing or empty folder returns without doing
	 * anything.
	 */
	public void FileDeleteInDir(String strPath) {
		File file = new File(strPath);
		File[] files = file.listFiles();
		if (files == null || files.length < 1) {
			return;
		}

		for (File f : files) {
			if (f.isFile()) {
				f.delete();
				JSingleMediaScanner.deleteFileFromMediaStore(context.getContentResolver(), f);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public class BackupTask extends AsyncTask<Integer, Integer, Integer> {
		public static final int ZIP_LEVEL = 8;
		public static final int BUFFER_SIZE = 2048;

		/**
		 * Progress counters: each processed file raises processedCount, and the percent is 100 *
		 * processedCount / totalCount.
		 */
		public int totalCount;
		public int processedCount;

		public boolean isBackup = true;
		public boolean cancelRequested = false;
		public boolean failed = false;

		public int progressPercent = 0;

		/**
		 * Set in doInBackground in both modes; onPostExecute shows its name and passes it to the
		 * media scanner.
		 */
		public String zipFilePath = "";

		public BackupTask(boolean isBackupValue) {
			this.isBackup = isBackupValue;
		}

		@Override
		public void onPreExecute() {
			showLoadingDialog(isBackup);
		}

		@Override
		public Integer doInBackground(Integer... params) {
			// Creates the data folder if missing so that a backup always has a folder to add.
			File cdbPath = new File(Constants.cdbPath);
			if (!cdbPath.exists())
				cdbPath.mkdirs();

			// The yyyyMMddHHmmss stamp gives fourteen digits, so archive names sort in creation
			// order.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			Date date = Calendar.getInstance().getTime();
			String dirPath = Environment.getExternalStorageDirectory() + "/Backup/";
			File backupDir = new File(dirPath);
			if (!backupDir.exists())
				backupDir.mkdirs();
			String zipFile = dirPath + "backup_" + simpleDateFormat.format(date) + ".zip";
			Log.d("TEST", "zipFile: " + zipFile);

			zipFilePath = zipFile;

			if (isBackup) {
				try {
					// Older regular files in Backup are deleted once the new archive is written,
					// so normally one archive remains. GetBackupFileName then finds exactly one
					// file and uses it without showing the list.
					File[] oldFiles = backupDir.listFiles();
					zipFolder(zipFile, Constants.cdbPath);
					if (oldFiles != null) {
						for (File f : oldFiles) {
							if (f.isFile() && !f.getName().equals(new File(zipFile).getName())) {
								f.delete();
								JSingleMediaScanner.deleteFileFromMediaStore(context.getContentResolver(), f);
							}
						}
					}
				} catch (Exception e) {
					// The partial archive is removed and failed makes onPostExecute skip the
					// completion views; because the deletion loop runs only after zipFolder
					// returns, earlier archives survive a failed backup.
					failed = true;
					e.printStackTrace();
					new File(zipFile).delete();
				}
			} else {
				try {
					// unzip catches its own zip and I/O errors and sets failed itself; this catch
					// handles anything else it throws.
					unzip(backupPath, Constants.cdbPath);
				} catch (Exception e) {
					failed = true;
					e.printStackTrace();
				}
			}

			// The last published percent is returned and passed to onPostExecute, which ignores it:
			// a finished run shows 100, a failed one (failed) shows no result.
			return progressPercent;
		}

		/**
		 * Extracts the entries of the zip stream at sZipFile into desDirectory.
		 */
		public void unzipStream(String sZipFile, File desDirectory) throws Exception {
			// Each entry name is resolved against desDirectory and rejected if it lands outside
			// it, for example "../x"; directory entries only get their parent folders created,
			// files are copied out.
			ZipInputStream inputStream = new ZipInputStream(new FileInputStream(new File(sZipFile)));
			ZipEntry entry;
			while ((entry = inputStream.getNextEntry()) != null) {
				File outFile = new File(desDirectory, entry.getName());
				if (!isInside(desDirectory, outFile)) {
					inputStream.close();
					throw new Exception("Invalid zip entry: " + entry.getName());
				}
				outFile.getParentFile().mkdirs();
				if (entry.isDirectory()) {
					continue;
				}
				writeStreamToFile(inputStream, outFile);
			}
			inputStream.closeEntry();
			inputStream.close();
		}

		/**
		 * Counts the file and publishes the percent before writing, then copies the current zip
		 * entry in BUFFER_SIZE chunks until read returns -1 at the entry's end. Example: the 3rd
		 * of 4 files publishes 75.
		 */
		public File writeStreamToFile(ZipInputStream inputStream, File file) throws Exception {
			FileOutputStream fileOutputStream = null;
			try {
				processedCount++;
				progressPercent = (100 * processedCount) / totalCount;
				publishProgress(progressPercent);

				fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[BUFFER_SIZE];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, length);
				}
			} finally {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
			return file;
		}

		/**
		 * Extracts the archive sZipFile into the parent directory of desDirectory.
		 */
		private void unzip(String sZipFile, String desDirectory) {
			// Extracting into the parent of the data folder rather than into it fits archives
			// whose entry names begin with the data folder's own name, as addFolder in zipFolder
			// writes them.
			File desFile = new File(desDirectory);
			File parentFile = desFile.getParentFile();

			try {
				net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(sZipFile);
				totalCount = (int) zipFile.getFile().length();

				// Every header is checked before extraction starts, so one entry resolving outside
				// the target rejects the whole archive before any file is written.
				List headers = zipFile.getFileHeaders();
				if (headers != null) {
					for (Object header : headers) {
						String name = ((FileHeader) header).getFileName();
						if (!isInside(parentFile, new File(parentFile, name))) {
							throw new ZipException("Invalid zip entry: " + name);
						}
					}
				}

				zipFile.extractAll(parentFile.getAbsolutePath());
			} catch (ZipException e) {
				failed = true;
				e.printStackTrace();
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			}
		}

		/**
		 * Canonical paths resolve ".." and symbolic links before comparing, and the trailing
		 * separator stops sibling names from matching. Example: base /data/cdb accepts /data/cdb/a
		 * and /data/cdb itself but rejects /data/cdb2/a, since "/data/cdb2/a" does not start with
		 * "/data/cdb/".
		 */
		private boolean isInside(File base, File target) throws IOException {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		}

		private void createDirectory(String directory) {
			File file = new File(directory);
			if (file.isDirectory()) {
				file.mkdirs();
			}
		}

		/**
		 * Adds dirToZip and its contents to a zip4j archive at zipPath with normal deflate
		 * compression; errors are rethrown so doInBackground's catch deletes the partial archive.
		 */
		private String zipFolder(String zipPath, String dirToZip) throws Exception {
			try {
				net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(zipPath);
				// create list of files to compress and specify any excludes
				// using ZipParameters object
				ZipParameters parameters = new ZipParameters();
				parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
				parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

				zipFile.addFolder(dirToZip, parameters);
			} catch (Exception e) {
				throw e;
			}

			return zipPath;
		}

		/**
		 * Builds an archive with java.util.zip: the source must exist, files are counted first so
		 * totalCount is known before any percent is computed, and errors inside the writing block
		 * are printed rather than thrown.
		 */
		public void zipFileOrFolder(String srcPath, String zipPath) throws Exception {
			File f = new File(srcPath);
			if (!f.isFile() && !f.isDirectory()) {
				throw new Exception("Not exist file.");
			}
			FileOutputStream fos = null;
			BufferedOutputStream bufos = null;
			ZipOutputStream zos = null;
			try {
				fos = new FileOutputStream(zipPath);
				bufos = new BufferedOutputStream(fos);
				zos = new ZipOutputStream(bufos);
				zos.setLevel(ZIP_LEVEL);

				countFiles(f);
				addFileToZip(f, srcPath, zos);

				zos.finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (zos != null)
					zos.close();
				if (fos != null)
					fos.close();
				if (bufos != null)
					bufos.close();
			}
		}

		/**
		 * Recursively adds one to totalCount per non-directory; unreadable or empty folders add
		 * nothing, and totalCount is not reset, so it accumulates over calls.
		 */
		private void countFiles(File f) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						countFiles(files[i]);
					}
				}
			} else {
				totalCount += 1;
			}
		}

		/**
		 * Entry names are paths with the srcPath prefix cut off. Example: srcPath "/sdcard/cdb"
		 * and file "/sdcard/cdb/img/a.jpg" give the entry "/img/a.jpg"; the copy loop stops early
		 * once cancelRequested is set.
		 */
		public void addFileToZip(File f, String srcPath, ZipOutputStream zos) throws Exception {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					addFileToZip(files[i], srcPath, zos);
				}
			} else {
				processedCount++;
				progressPercent = (100 * processedCount) / totalCount;
				publishProgress(progressPercent);

				BufferedInputStream input = null;
				try {
					String sFilePath = f.getPath();
					String zipEntryName = sFilePath.substring(srcPath.length(), sFilePath.length());
					Log.d("TEST", "sFilePath : " + sFilePath + ", zipEntryName : " + zipEntryName);
					input = new BufferedInputStream(new FileInputStream(f));
					ZipEntry entry = new ZipEntry(zipEntryName);
					entry.setTime(f.lastModified());
					zos.putNextEntry(entry);

					byte[] buffer = new byte[BUFFER_SIZE];
					int sizeCount = 0;
					while (!cancelRequested && (sizeCount = input.read(buffer, 0, BUFFER_SIZE)) != -1) {
						zos.write(buffer, 0, sizeCount);
					}
					zos.closeEntry();
					if (cancelRequested) {
						Log.d("TEST", "Delete zip");
						new File(zipEntryName).delete();
					}
				} finally {
					if (input != null)
						input.close();
				}
			}
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			if (isBackup) {
				backupProgressBar.setProgress(values[0]);
				mTxtBackupProgress.setText(String.format("%s %d %%", context.getResources().getString(R.string.lblprogress), values[0]));
			} else {
				restoreProgressBar.setProgress(values[0]);
				mTxtRestoreProgress.setText(String.format("%s %d %%", context.getResources().getString(R.string.lblprogress), values[0]));
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			PREVENT_MORE_CLICK = false;
			new AlertDialog.Builder(context).setTitle(getString(R.string.msgtitalert))
					.setMessage(getString(R.string.are_you_sure))
					.setPositiveButton(getString(R.string.btnok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							cancelRequested = true;
						}
					}).setNegativeButton(getString(R.string.btncancel), null).show();
		}

		@Override
		public void onPostExecute(Integer result) {
			hideLoadingDialog();

			Log.d("TEST", "onPostExecute!");
			if (failed) {
				PREVENT_MORE_CLICK = false;
				return;
			}
			if (isBackup) {
				mTxtBackupProgress.setText(String.format("%s %d %%", context.getResources().getString(R.string.lblcompleted), 100));
				findViewById(R.id.txt_backup_complete).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_backup_complete_path).setVisibility(View.VISIBLE);
				backupCompletePathView.setText("/Backup/" + new File(zipFilePath).getName());

				// Register to media scanner
				JSingleMediaScanner.mediaScanningExternalStorage(getApplicationContext(), zipFilePath);
			} else {
				mTxtRestoreProgress.setText(String.format("%s %d %%", context.getResources().getString(R.string.lblcompleted), 100));
				findViewById(R.id.txt_backup_restore).setVisibility(View.VISIBLE);

				// Popup message for user to confirm
				final LinearLayout layout = (LinearLayout) SettingsBackupActivity.this.getLayoutInflater().inflate(
						R.layout.layout_dialog_basic_ok_only, null);
				final Dialog dialog = new Dialog(SettingsBackupActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();

				final TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
				final TextView body_text = (TextView) dialog.findViewById(R.id.txt_contents);
				dialog_title.setText(getString(R.string.msgtitalert));
				body_text.setText(getString(R.string.lblrestoreok));

				final View dialogButton = dialog.findViewById(R.id.btn_dialog_accept);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PREVENT_MORE_CLICK = false;
						dialog.dismiss();
						startActivity(new Intent(SettingsBackupActivity.this, StartActivity.class));
						finish();
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				});
			}

			// Register to media scanner
			new JSingleMediaScanner(context, new File(zipFilePath));

			PREVENT_MORE_CLICK = false;
		}

	}

	public void showLoadingDialog(boolean isBackup) {
		// Nothing is shown once the activity is finishing; an existing dialog is reused, so the
		// title is chosen only when the dialog is first built.
		if (!isFinishing()) {
			if (loadingDialog == null) {
				LinearLayout loadingLayout = (LinearLayout) getLayoutInflater().inflate(
						R.layout.layout_dialog_backup_restore, null);
				TextView backupTitle = (TextView) loadingLayout.findViewById(R.id.txt_backup_title);
				if (isBackup) {
					backupTitle.setText(getString(R.string.btnbackup));
				} else {
					backupTitle.setText(getString(R.string.btnrestore));
				}

				ImageView ic_loading = (ImageView) loadingLayout.findViewById(R.id.ic_loading);
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
				ic_loading.startAnimation(animation);

				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(loadingLayout);
				// The transparent window background leaves only the layout with its spinning icon
				// visible.
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		// Dismisses and forgets the dialog so the next run builds one with a fresh title; calling
		// it again does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
