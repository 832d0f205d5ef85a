/*
 * Backs up the app data folder named by cdbPath into a timestamped zip under external storage
 * /Backup/, and restores such a zip back into that folder. Button clicks in onClick check free
 * space or pick an archive, then start BackupRestoreTask, which does the file work in
 * doInBackground, reports percentages through publishProgress to onProgressUpdate and shows
 * completion in onPostExecute. The shared PREVENT_MORE_CLICK flag is set when a button is handled
 * and cleared only by a dialog's OK button, a cancelled picker, the task's end or its
 * cancellation, so a second tap is ignored until then. Restoring from more than one archive goes
 * through SettingsBackupFileListActivity, whose result arrives in onActivityResult.
 */
package com.dratavo.cdp.total;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.setting.SettingsBackupFileListActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class TotalSettingsBackupActivity extends BaseActivity implements Constants
{
    public static final int TIMER_RUNTIME = 10000;

    public ProgressBar backupProgressBar;
    public ProgressBar restoreProgressBar;
    public TextView mTxtBackupProgress;
    public TextView backupPathText;
    public boolean mbActive;
    /**
     * Assigned in onInit; FileDeleteInDir, the task callbacks and the delete-from-media-store
     * calls read it, so they depend on onInit having run first.
     */
    public Context context = null;
    /**
     * Path of the archive to restore, set by onClick or onActivityResult just before a restore
     * task starts; the task's unzip reads it through the outer instance rather than taking it as a
     * task argument.
     */
    public String backupPath;
    public TextView mTxtRestoreProgress;

    @SuppressLint("NewApi")
    private void ensureDirectory(File aFile)
    {
        if(!aFile.exists())
        {
            aFile.mkdirs();
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), aFile);
        }
    }

    /**
     * Multiplies free blocks by block size to get free bytes on external storage and requires more
     * than 500,000,000 of them; for example 100,000 free blocks of 4096 bytes gives 409,600,000,
     * so the backup is refused.
     */
    private boolean hasEnoughFreeSpace() {
        Log.d("TEST", "MEDIA_MOUNTED: " + Environment.getExternalStorageState());
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long freeBlocks = statFs.getFreeBlocks();
        long blockSize = statFs.getBlockSize();

        long space = freeBlocks * blockSize;

        Log.d("TEST", "space: " + space);

        return space > 500000000;
    }

    /**
     * Shown when the create button found too little space; its OK button is what clears the
     * PREVENT_MORE_CLICK flag that the button set, since no task runs in that case.
     */
    private void showInsufficientSpaceDialog() {
        final LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        setTextTypeViewGroup(linearLayout);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText(getResources().getString(R.string.msgtitalert));

        TextView txtContent = (TextView) dialog.findViewById(R.id.txt_contents);
        txtContent.setText(getString(R.string.the_available_space));

        View btnOkTemp = dialog.findViewById(R.id.btn_dialog_accept);
        btnOkTemp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PREVENT_MORE_CLICK = false;
            }
        });
    }

    /**
     * Deletes only plain files directly inside the folder, leaving subfolders and their contents,
     * and removes each deleted file from the media store too; a missing or empty folder returns at
     * once.
     */
    public void FileDeleteInDir(String aStrPath)
    {
        File lfilePath = new File(aStrPath);
        File[] lfiles = lfilePath.listFiles();

        if((lfiles == null)||(lfiles.length < 1))
            return;

        for (File lfile : lfiles)
        {
            if(lfile.isFile()) {
                lfile.delete();
                JSingleMediaScanner.deleteFileFromMediaStore(context.getContentResolver(), lfile);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file list answers request 1000 with the chosen archive, which is then restored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            this.backupPath = data.getStringExtra("BACKUP_PATH");
            new BackupRestoreTask(false).execute();
        } else if (requestCode == 1000) {
            PREVENT_MORE_CLICK = false;
        }
    }

    /**
     * Returns the full path when /Backup/ holds exactly one plain file; returns null after showing
     * an alert when the folder is missing or empty; otherwise opens the archive list for request
     * 1000 and returns "", so the caller stops and the restore continues in onActivityResult.
     */
    public String GetBackupFileName()
    {
        String backupPath = Environment.getExternalStorageDirectory()+"/Backup/";

        File filePath = new File(backupPath);
        if(filePath.exists() == false)
        {
            PopupAlert(getString(R.string.txtAlertNotice), getString(R.string.the_backup_file));
            return null;
        }

        File[] files = filePath.listFiles();
        if((files == null)||(files.length < 1))
        {
            PopupAlert(getString(R.string.txtAlertNotice), getString(R.string.the_backup_file));
            return null;
        }
        int count = 0;
        String file_name = null;
        // file_name ends up holding the last plain file seen, which is only used when exactly one
        // was counted; subfolders are skipped by both the count and the name.
        for (File file : files)
        {
            if(file.isFile()) {
                count++;
                file_name = file.getParent() + File.separator + file.getName();
            }
        }

        if(1==count)
        {
            return file_name;
        }
        else
        {
            Intent intent = new Intent(this, SettingsBackupFileListActivity.class);
            startActivityForResult(intent, 1000);
            return "";
        }
    }

    /**
     * Generic OK-only alert; dismissing it clears PREVENT_MORE_CLICK, which is how a restore
     * attempt that found no archive releases the buttons.
     */
    public void PopupAlert(String aTitle, String aMessage)
    {
        final LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        setTextTypeViewGroup(linearLayout);

        TextView lTxtTitle = (TextView)dialog.findViewById(R.id.txt_dialog_title);
        TextView lTxtMessage = (TextView)dialog.findViewById(R.id.txt_contents);

        lTxtTitle.setText(aTitle);
        lTxtMessage.setText(aMessage);
        View btnOkTemp = dialog.findViewById(R.id.btn_dialog_accept);
        btnOkTemp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                PREVENT_MORE_CLICK = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Every case returns at once while PREVENT_MORE_CLICK is set and sets it before acting, so a
     * double tap cannot start two navigations or two tasks.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_to_main:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(TotalSettingsBackupActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_to_back:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(context, TotalSettingsMainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_backup_create:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Log.d("TEST", "btn_backup_create Click");
                // 저장한다.
                if (hasEnoughFreeSpace()) {
                    // Hides the messages from an earlier run so the completion text and path only
                    // reappear when this backup finishes.
                    findViewById(R.id.txt_backup_complete).setVisibility(View.GONE);
                    findViewById(R.id.txt_backup_complete_path).setVisibility(View.GONE);
                    findViewById(R.id.txt_caution_backup).setVisibility(View.GONE);
                    new BackupRestoreTask(true).execute();
                }
                else {
                    showInsufficientSpaceDialog();
                }
            }
            break;
            case R.id.btn_backup_restore:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                findViewById(R.id.txt_backup_restore).setVisibility(View.GONE);
                findViewById(R.id.txt_caution_restore).setVisibility(View.GONE);

                String backupPath = GetBackupFileName();
                // null means an alert is already shown and "" means the list screen was opened; in
                // both cases the flag is cleared later by that dialog or by onActivityResult.
                if((backupPath == null)||(backupPath.equals("")))
                    return;

                this.backupPath = backupPath;
                Log.d("TEST", "BACKUP_PATH: " + this.backupPath);
                new BackupRestoreTask(false).execute();
            }
            break;
        }
    }

    /**
     * Progress bars use a maximum of 100 because the task publishes whole percentages.
     */
    @Override
    public void onInit() {
        context = this;
        backupProgressBar = (ProgressBar)findViewById(R.id.progress_backup);
        backupProgressBar.setMax(100);
        restoreProgressBar = (ProgressBar)findViewById(R.id.progress_restore);
        restoreProgressBar.setMax(100);
        mTxtBackupProgress = (TextView)findViewById(R.id.txt_progress_backup);
        backupPathText = (TextView)findViewById(R.id.txt_backup_complete_path);
        mTxtRestoreProgress = (TextView)findViewById(R.id.txt_backup_restore_progress);

        // The folder at mBackupPath is created when the screen opens, before any button can be
        // used.
        File folder = new File(mBackupPath);
        ensureDirectory(folder);
    }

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
        return R.id.layout_settings_backup;
    }

    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_settings_backup;
    }

    /**
     * Runs one backup (true) or one restore (false); the counters and progress are per instance,
     * so each run needs a new task object.
     */
    public class BackupRestoreTask extends AsyncTask<Integer, Integer, Integer> {
        public static final int COMPRESSION_LEVEL = 8;
        public static final int BUFFER_SIZE = 2048;

        public boolean backup = true;
        /**
         * Divisor for progress: counted plain files for backup, all zip entries for restore.
         */
        public int totalFileCount;
        public int processedFileCount;
        public boolean cancelled = false;
        public int progress = 0;
        /**
         * Path of the archive this run wrote, kept for onPostExecute to display and hand to the
         * media scanner.
         */
        public String zipPath = "";

        public BackupRestoreTask(boolean backup) {
            this.backup = backup;
        }

        /**
         * Recursively counts plain files only; it must finish before addToZip starts dividing by
         * totalFileCount.
         */
        private void countFiles(File folder) {
            if(folder.isDirectory()){
                File[] folders = folder.listFiles();

                if(folders != null && folders.length > 0) {
                    for(int i = 0; i < folders.length; i++) {
                        countFiles(folders[i]);
                    }
                }
            } else {
                totalFileCount++;
            }
        }

        private void createDirectory(final String dir){
            File file = new File(dir);

            if(file.isDirectory()){
                file.mkdirs();
            }
        }

        /**
         * Ensures the data folder and /Backup/ exist, then zips or unzips; any exception gives -1,
         * which onPostExecute treats as failure.
         */
        @Override
        public Integer doInBackground(Integer... values) {
            File cdbFolder = new File(cdbPath);
            if (!cdbFolder.exists()) {
                cdbFolder.mkdirs();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date curDate = Calendar.getInstance().getTime();

            String backupPath = Environment.getExternalStorageDirectory() + "/Backup/";
            File backupFolder = new File(backupPath);
            if (!backupFolder.exists())
                backupFolder.mkdirs();

            // The name is backup_ plus the current time as yyyyMMddHHmmss; it is built on restore
            // too but only the backup branch uses it.
            String zipFile = backupPath + "backup_" + sdf.format(curDate) + ".zip";

            Log.d("TEST", "zipFile: " + zipFile);

            zipPath = zipFile;

            if(backup) {
                try {
                    zip(cdbPath, zipFile);
                    //FILE DELETE
                    File[] oldFiles = backupFolder.listFiles();
                    if (oldFiles != null) {
                        for (File old : oldFiles) {
                            if (old.isFile() && !old.getName().equals(new File(zipFile).getName())) {
                                old.delete();
                                JSingleMediaScanner.deleteFileFromMediaStore(context.getContentResolver(), old);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed backup removes its partial archive and leaves older archives
                    // untouched, since the cleanup above only runs after zip returns.
                    new File(zipFile).delete();
                    return -1;
                }
            } else {
                try {
                    unzip(TotalSettingsBackupActivity.this.backupPath, cdbFolder);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }

            // onPostExecute shows 100 % for this value; -1 marks a failed run.
            return progress;
        }

        @Override
        public void onPostExecute(Integer percent) {
            Log.d("TEST", "onPostExecute!");
            if (percent < 0) {
                PREVENT_MORE_CLICK = false;
                return;
            }
            if(backup) {
                mTxtBackupProgress.setText(String.format("%s %d %%",
                        context.getResources().getString(R.string.lblcompleted), 100));
                findViewById(R.id.txt_backup_complete).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_backup_complete_path).setVisibility(View.VISIBLE);
                // Show the backup file path on the backup page
                backupPathText.setText("/Backup/" + new File(zipPath).getName());

                JSingleMediaScanner.mediaScanningExternalStorage(getApplicationContext(), zipPath);
            } else {
                mTxtRestoreProgress.setText(String.format("%s %d %%",
                        context.getResources().getString(R.string.lblcompleted), 100));
                findViewById(R.id.txt_backup_restore).setVisibility(View.VISIBLE);
            }
            PREVENT_MORE_CLICK = false;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // 진행 과정을 보여주기 위해 호출된다
            if(backup) {
                // 백업
                backupProgressBar.setProgress(values[0]);
                mTxtBackupProgress.setText(String.format("%s %d %%",
                        context.getResources().getString(R.string.lblprogress), values[0]));
            } else {
                // 복구
                restoreProgressBar.setProgress(values[0]);
                mTxtRestoreProgress.setText(String.format("%s %d %%",
                        context.getResources().getString(R.string.lblprogress), values[0]));
            }
        }

        /**
         * Opens the archive once to read its entry count, then streams the entries into the target
         * folder in order.
         */
        public void unzip(String zipFile, File targetDirectory) throws Exception {
            ZipFile lZipFile = new ZipFile(backupPath);
            // size() counts directory entries too, but extractEntry only runs for files, so an
            // archive with 8 files and 2 folders ends at 80 percent.
            totalFileCount = lZipFile.size();
            ZipInputStream zis = new ZipInputStream(
                    new FileInputStream(new File(zipFile)));

            String targetDirPath = targetDirectory.getCanonicalPath() + File.separator;
            ZipEntry ze;
            File file = null;
            while ((ze = zis.getNextEntry()) != null) {
                file = new File(targetDirectory, ze.getName());
                // The canonical path of each entry must lie under the target folder plus a
                // separator; an entry such as ../x resolves outside it, which aborts the whole
                // restore with -1.
                if (!file.getCanonicalPath().startsWith(targetDirPath)) {
                    zis.close();
                    throw new Exception("Invalid zip entry: " + ze.getName());
                }
                // Parents are created before the directory check, so a directory entry is
                // materialized by this call and then skipped.
                file.getParentFile().mkdirs();
                if (ze.isDirectory()) {
                    continue;
                }

                file = extractEntry(zis, file);
            }
            zis.closeEntry();
            zis.close();
        }

        /**
         * Counts and publishes progress before copying, then reads the current entry until read
         * returns -1 at its end, and closes the output file even if a write fails.
         */
        public File extractEntry(ZipInputStream zis, File targetFile) throws Exception {

            FileOutputStream outputStream = null;
            try {
                processedFileCount++;
                // Integer division, e.g. 3 of 8 files gives 300 / 8 = 37.
                progress = processedFileCount * 100 / totalFileCount;
                publishProgress(progress);
                outputStream = new FileOutputStream(targetFile);

                byte[] buffer = new byte[BUFFER_SIZE];
                int length = 0;
                while ((length = zis.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);

                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }

            return targetFile;
        }

        /**
         * Fails before creating the archive when the source path does not exist; countFiles runs
         * on the opened stream so totals are known before the first entry.
         */
        public void zip(String sourcePath, String targetPath) throws Exception {
            File sourceFile = new File(sourcePath);

            if(!sourceFile.isFile() && !sourceFile.isDirectory())

                throw new Exception("Not exist file.");

            FileOutputStream fos = null;

            BufferedOutputStream bos = null;
            ZipOutputStream zos = null;

            try {
                fos = new FileOutputStream(targetPath);

                bos = new BufferedOutputStream(fos);
                zos = new ZipOutputStream(bos);
                // Deflate level 8 on the 0 to 9 scale, between default speed and maximum
                // compression.
                zos.setLevel(COMPRESSION_LEVEL);
                countFiles(sourceFile);
                addToZip(sourceFile, sourcePath, zos);
                zos.finish();
            } catch(Exception e) {

                e.printStackTrace();
                throw e;
            } finally {

                if(zos != null)
                    zos.close();
                if(fos != null)
                    fos.close();
                if(bos != null)
                    bos.close();
            }
        }

        /**
         * Walks folders depth first and writes one entry per plain file; folders get no entries of
         * their own.
         */
        public void addToZip(File path, String sourcePath, ZipOutputStream zos) throws Exception {
            if(path.isDirectory()) {
                File[] files;

                files = path.listFiles();

                for(int i = 0; i < files.length; i++)
                {
                    addToZip(files[i], sourcePath, zos);
                }
            } else {
                processedFileCount++;
                progress = processedFileCount * 100 / totalFileCount;

                // 진행과정 업데이트
                publishProgress(progress);

                BufferedInputStream bis = null;

                try {
                    String sFilePath = path.getPath();
                    // The entry name is the file path with the source prefix removed, e.g. source
                    // /x/cdb and file /x/cdb/img/a.jpg give /img/a.jpg, which unzip resolves back
                    // to cdb/img/a.jpg.
                    String zipEntryName = sFilePath.substring(sourcePath.length(), sFilePath.length());

                    Log.d("TEST", "sFilePath : " + sFilePath + ", zipEntryName : " + zipEntryName);

                    bis = new BufferedInputStream(new FileInputStream(path));
                    ZipEntry zipEntry = new ZipEntry(zipEntryName);
                    // Keeps the file's modification time inside the archive.
                    zipEntry.setTime(path.lastModified());

                    zos.putNextEntry(zipEntry);

                    // 버퍼 단위로 읽어서 쓰기 작업.
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int cnt = 0;

                    // The cancelled flag is checked before each 2048-byte read, so setting it
                    // stops copying the current file at the next buffer.
                    while(cancelled == false && (cnt = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        //Write zip data.
                        zos.write(buffer, 0, cnt);
                    }

                    // 모두 저장이 완료되면 stream close.
                    zos.closeEntry();

                    if(cancelled) {

                        Log.d("TEST", "Delete zip");
                        new File(zipEntryName).delete();
                    }
                } finally {

                    if(bis != null)
                        bis.close();
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            PREVENT_MORE_CLICK = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.msgtitalert))
                    .setMessage(getString(R.string.are_you_sure))
                    .setPositiveButton(getString(R.string.btnok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelled = true;
                            }
                        }).setNegativeButton(getString(R.string.btncancel), null).show();
        }
    }
}
