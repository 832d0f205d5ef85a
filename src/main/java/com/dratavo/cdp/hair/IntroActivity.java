/*
 * Splash screen that gets the runtime permissions, prepares local storage and language settings,
 * and then makes sure the device has a validated serial before it opens MainActivity. A Handler
 * runs the startup: message 0 creates the directories, the database rows and a MAC marker file,
 * tries to read the mode and serial from an encrypted file, and schedules message 1. Message 1
 * moves on either to the device-init dialog or to a manual serial-entry dialog. An entered serial
 * starts a chain of JDataAsyncTask requests. The shared field requestStep picks each request's
 * parameters in onRequestJsonData and how onRequestCompleted or onRequestError handles the reply.
 * Each step saves its reply under external storage, and the chain ends by writing an encrypted
 * mode file.
 */
package com.dratavo.cdp.hair;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.android.chowishelper.DratavoDeviceInitDialog;
import com.dratavo.android.chowishelper.PrivacyPolicyDialog;
import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JLog;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PictureUtil;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.cdp.hair.http.JDataAsyncTask;
import com.panxw.aes.jni.AESCryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own dialog-cancel listener and as the JDataAsyncTask callback, so one activity
 * instance owns the request state across every step.
 */
public class IntroActivity extends Activity implements Constants, DialogInterface.OnCancelListener, JDataAsyncTask.JDataAsyncTaskCallback {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 123;
    public Context context = null;
    public JDataAsyncTask dataTask;
    /**
     * Selects the current network step; -1 stands for the download-info request that is built by
     * buildDownloadParams and answered by the JSON branch of onRequestCompleted.
     */
    public int requestStep = -1;
    /**
     * Step values that onRequestJsonData, onRequestCompleted and onRequestError switch on; the
     * last two use the literals 0 to 4 directly, so these numbers must stay as they are.
     */
    public final int STEP_VALIDATE = 0,
            STEP_HEADER_FILE = 1,
            STEP_USAGE = 2,
            STEP_RESET = 3,
            STEP_SETTING = 4,
            STEP_NONE = 5;
    public int stateCode = -1;
    public final String KEY_RESULT_CODE = "result_code";
    public final String KEY_APK = "apk";
    /**
     * Values of the result_code field in the download-info JSON reply; each one leads to a
     * different branch in onRequestCompleted.
     */
    public final String RESULT_OK = "0",
            RESULT_NOT_FOUND = "1",
            RESULT_CERTIFIED = "2";
    public final String KEY_DIVISION = "division";
    public final String STATUS_INACTIVE = "0",
            STATUS_ACTIVE = "1",
            STATUS_DELETED = "2";
    public final String KEY_ID = "id";
    public final String KEY_REGIST_DATE = "regist_date";
    public final String KEY_UPDATE_DATE = "update_date";
    public final String KEY_OPTIC_NUMBER = "optic_number";
    public final String KEY_USE_YN = "use_yn";
    public final String KEY_APK_URL = "apk_url";
    public final String KEY_VERSION = "version";
    /**
     * division comes from the server reply and is parsed as an int in writeModeFile; the reset
     * paths force it to "1".
     */
    public String division = null, version = null;
    public WifiConnectedStatus wifiStatus;
    /**
     * Serial used to build request URLs and output file names; it is set from the encrypted file
     * or from the dialog input in upper case.
     */
    public String opticNumber;
    public ImageView logoImage;
    /**
     * Values sent under REST_KEY so the request task can tell the download-info and reset calls
     * apart from plain file downloads, which send restDefault.
     */
    public final int REST_DOWNLOAD = 11;
    public final int REST_RESET = 12;
    /**
     * When true, a successful reset shows a confirmation dialog instead of going straight on to
     * validation; onRequestCompleted clears it as it handles the reset.
     */
    public boolean resetPending;
    public boolean resumed = false;
    /**
     * searchList collects image paths that are not yet recorded, and fileListOnDb holds the paths
     * already stored in the database; collectFiles reads and fills both while it recurses.
     */
    public ArrayList<String> searchList = new ArrayList<String>();
    public ArrayList<String> fileListOnDb = new ArrayList<String>();
    /**
     * Number of unrecorded images found by the last scan, copied into a preference once the scan
     * finishes.
     */
    public int sendFileCount;
    /**
     * Lazily built progress dialog; hideLoadingDialog sets it to null, so the next show builds a
     * new one.
     */
    public Dialog loadingDialog = null;
    public final String URL_KEY = "url";
    public final String REST_KEY = "rest";
    public final int restDefault = 0;
    /**
     * Kept so onResume can tell whether the init dialog is still on screen and skip re-running
     * startup.
     */
    public DratavoDeviceInitDialog deviceInitDialog = null;
    /**
     * True once a non-empty serial was read from the encrypted file; message 1 then goes to device
     * init instead of serial entry.
     */
    public boolean initReady = false;
    /**
     * File name that asks media scanners to skip the folder it sits in; createAppDirectories
     * places it in cdbPath.
     */
    public String nomediaName = ".nomedia";

    /**
     * Built in a field initializer, so it binds to the thread that constructs the activity (the
     * main thread), and all startup UI and database work in handleMessage runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Setup message, sent one second after permissions are confirmed, from onResume,
                // grantPermissionAndUI or the permission result.
                case 0:
                    createAppDirectories();
                    DbAdapter db = DbAdapter.getInstance(IntroActivity.this);
                    try {
                        // An unreadable database is handled by deleting its file and handing over
                        // to StartActivity instead of going on with startup.
                        db.open();
                    }catch (SQLiteException e){
                        e.printStackTrace();
                        db.deleteDBFile();
                        db.close();
                        Intent intent = new Intent(IntroActivity.this, StartActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        return;
                    }

                    // A -1 id means the config table has no row; seeding one here lets the later
                    // getConfig/updateConfig calls in initLanguage and readSerialFromFile find a
                    // row to change.
                    if (db.getLastConfigId() == -1) {
                        ConfigDataSet dataSet = new ConfigDataSet();
                        dataSet.setOptic_number("empty");
                        db.addConfig(dataSet);
                    }
                    db.close();
                    // The image table must exist before refreshFileList reads recorded paths from
                    // it in the background.
                    createSendImageTable();
                    initLanguage();
                    PreferenceHandler.setEmpty(getApplicationContext(), "WIFI_AUTO");

                    File file = new File(DbAdapter.DATABASE_NAME);
                    // A MAC such as "aa:bb:cc:dd:ee:ff" becomes the file name stem
                    // "aa-bb-cc-dd-ee-ff"; an empty or null address skips the file.
                    String macAddress = getMacAddress(IntroActivity.this);
                    if (!TextUtils.isEmpty(macAddress)) {
                        createMacFile(macAddress.replace(":", "-"));
                    }
                    JSingleMediaScanner scanner = new JSingleMediaScanner(IntroActivity.this.getApplicationContext(), file);
                    // Runs the image scan in the background; it stores the count of unrecorded
                    // images and does not hold up the logo animation.
                    refreshFileList();

                    Animation anim = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.intro_fade_in_out);
                    logoImage.startAnimation(anim);
                    logoImage.setVisibility(View.VISIBLE);
                    // Schedules the second phase after the four-second logo animation; the serial
                    // read below runs meanwhile and sets initReady before that message arrives.
                    this.sendEmptyMessageDelayed(1, 4000);

                    // Work mode is applied only when the encrypted file yields a serial; otherwise
                    // the mode is set later by writeModeFile after online validation.
                    initReady = readSerialFromFile();
                    if(initReady) {
                        setWorkMode();
                    }

                    break;
                // Second phase: the logo is hidden, then known serials go to device init and
                // unknown ones to manual entry, unless the activity is already finishing.
                case 1:
                    logoImage.setVisibility(View.GONE);
                    if (initReady) {
                        openDeviceInit();
                    } else {
                        if (!isFinishing()) {
                            showSerialDialog();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Creates the directory tree only when it is missing and then passes the new folder to
     * JSingleMediaScanner; an existing folder is left alone.
     */
    @SuppressLint("NewApi")
    private void ensureDirectory(File finalPath) {
        if(!finalPath.exists()) {
            finalPath.mkdirs();
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), finalPath);
        }
    }


    /**
     * Each path comes from Constants; missing parent folders are created by mkdirs inside
     * ensureDirectory.
     */
    private void createAppDirectories(){
        ensureDirectory(new File(systemPath));
        ensureDirectory(new File(tempPath));
        ensureDirectory(new File(usagePath));
        ensureDirectory(new File(cdbPath));
        ensureDirectory(new File(samplePath));
        ensureDirectory(new File(clientPath));
        ensureDirectory(new File(productsPath));
        ensureDirectory(new File(imagesPath));
        ensureDirectory(new File(dataPath));
        ensureDirectory(new File(emailPath));
        ensureDirectory(new File(analysisPath));
        ensureDirectory(new File(mBackupPath));

        File nomedia = new File(cdbPath, nomediaName);
        // An IOException while creating the marker file is ignored, so startup goes on without it.
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            }catch (IOException e){

            }
        }
    }

    /**
     * Counts the images under clientPath that are not yet recorded in the database and stores that
     * count in PREF_SEND_TO_DRATAVO_FILE_COUNT.
     */
    private void refreshFileList() {
        new AsyncTask(){
            @Override
            public void onCancelled() {

            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Object doInBackground(Object... objects) {
                // The lists are cleared before each scan because collectFiles appends to
                // searchList instead of building a new list.
                String path = clientPath;
                searchList.clear();
                fileListOnDb.clear();
                int retCd = 1;

                DbAdapter db = DbAdapter.getInstance(context);
                db.open();
                // Replaces the field with the database's list of recorded paths; collectFiles
                // compares each candidate file against it.
                fileListOnDb = db.getSendImages();
                Log.d("TEST", "mFileListOnDB.size(): " + fileListOnDb.size());
                db.close();

                ArrayList<String> alist = collectFiles(path);
                JLog.d("mSearchList.size(): "+searchList.size());
                // Returns 1 when no new images were found and 2 otherwise, recording the count in
                // sendFileCount for onPostExecute.
                if (searchList==null || searchList.size()==0 ){
                    retCd = 1;
                    return retCd;
                }else{
                    retCd = 2;
                    sendFileCount = searchList.size();
                    return retCd;
                }
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                hideLoadingDialog();
                JLog.d("result: "+o);
                // onPostExecute runs on the main thread, so the preference is written there; it
                // stores 0 for result 1 or sendFileCount for result 2.
                int result = (int) o;
                if (result == 1) {
                    PreferenceHandler.setIntPreferences(context, "PREF_SEND_TO_DRATAVO_FILE_COUNT", 0);
                } else if (result == 2){
                    PreferenceHandler.setIntPreferences(context, "PREF_SEND_TO_DRATAVO_FILE_COUNT", sendFileCount);
                }
            }
        }.execute();
    }

    /**
     * Walks the folder tree depth first; recursive calls add to the shared searchList, so their
     * return value is not needed and the top-level call returns the complete list.
     */
    private ArrayList<String> collectFiles(String path) {
        File f = new File(path);
        if (f.exists()) {
            File[] yearFiles = f.listFiles();

            for (File yearFile : yearFiles) {
                if (yearFile.isDirectory()) {
                    collectFiles(yearFile.getAbsolutePath());
                } else {
                    // A file qualifies when its name contains "jpg" and splits on underscores into
                    // more than eight parts; for example "a_b_c_d_e_f_g_h_i.jpg" gives nine parts
                    // and counts, while "a_b.jpg" gives two and is skipped.
                    if (yearFile.getName().contains("jpg")) {
                        String fileName = yearFile.getName();
                        String[] splitName = fileName.split("_");
                        if (splitName.length > 8) {
                            if (fileListOnDb.size() > 0) {
                                boolean isResult = false;
                                // Matching uses the full absolute path, so a file listed in the
                                // database under a different path string still counts as new.
                                for (String fileOndb : fileListOnDb) {
                                    if (fileOndb.equals(yearFile.getAbsolutePath())) {
                                        isResult = true;
                                    }
                                }

                                if (!isResult) {
                                    searchList.add(yearFile.getAbsolutePath());
                                }
                            } else {
                                searchList.add(yearFile.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        return searchList;
    }


    /**
     * Opens the database file directly by DbAdapter.DATABASE_NAME so the image table can be added
     * beside the tables DbAdapter manages; IF NOT EXISTS makes repeat runs harmless.
     */
    private void createSendImageTable() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase(DbAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String query = "CREATE TABLE IF NOT EXISTS CDB_SEND_IMAGE (send_image_seq INTEGER PRIMARY KEY AUTOINCREMENT, send_image_file TEXT);";
            db.execSQL(query);
        } catch (SQLException e) {
            Log.d("TEST", "CDBS_SEND_IMAGE_DATABASE_CREATE TABLE 존재");
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Reads a stream fully into memory, starting with a 512 KB buffer and growing it by another
     * 512 KB whenever the next 8 KB chunk would not fit. For a 600 KB file, the chunk that would
     * pass 524288 bytes grows the buffer to 1 MB. A read error keeps the bytes read so far.
     */
    private byte[] readStreamToBytes( InputStream inputStream ) {
        byte[] result = new byte[512 * 1024];
        byte[] temp = new byte[8 * 1024];
        int offset = 0;

        try {
            int s = inputStream.read(temp);
            while( s >= 0 ) {
                if ( offset + s > result.length ) {
                    byte[] buf = new byte[result.length + 512 * 1024];
                    System.arraycopy(result, 0, buf, 0, offset);
                    result = buf;
                }
                System.arraycopy(temp, 0, result, offset, s);
                offset += s;
                s = inputStream.read(temp);
            }
        } catch ( IOException ex ) {
            ex.printStackTrace();
        }

        // Done, return actual byte array of the file.
        byte[] buf = new byte[offset];
        System.arraycopy(result, 0, buf, 0, offset);
        return buf;
    }

    /**
     * Decodes the encrypted file (hex text, decrypted by AESCryptor) into '^'-separated fields and
     * maps the first field to a mode from 0 to 3; a missing file, an unknown tag or any exception
     * gives -1.
     */
    private int readDeviceMode() {
        String fileName = ENCRYPT_HAIR_PATH;
        File file = new File(fileName);

        if (!file.exists()) {
            return -1;
        }

        FileInputStream fips = null;
        int mode = -1;
        try {
            fips = new FileInputStream(file);
            byte[] filebyte = readStreamToBytes(fips);
            byte[] decryptBuf = AESCryptor.crypt(AESCryptor.hexStr2Bytes(new String(filebyte)), System.currentTimeMillis(), 1);

            String fileValues = new String(decryptBuf, "UTF-8");

            // The separator is escaped because split takes a regular expression, where a bare '^'
            // would match the start of input.
            String[] values = fileValues.split("\\^");
            mode = -1;
            if (values[0].equals("STN")) {
                mode = 0;
            } else if (values[0].equals("PRF")) {
                mode = 1;
            } else if (values[0].equals("TTL")) {
                mode = 2;
            } else if (values[0].equals("MTR")) {
                mode = 3;
            }
            Log.d("TEST", "mode: " + mode);
            Log.d("TEST", "mode: " + mode);
            Log.d("TEST", "mode: " + mode);
            Log.d("TEST", "mode: " + mode);

            fips.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mode;
    }
    /**
     * Reads the same encrypted file as readDeviceMode and uses its second field as the serial. A
     * non-empty serial is written to the config row, the PREF_SERIAL_NUMBER preference and
     * opticNumber, and the method returns true.
     */
    private boolean readSerialFromFile() {
        String fileName = ENCRYPT_HAIR_PATH;
        File file = new File(fileName);

        if (!file.exists()) {
            return false;
        }

        String serialNumber = "";
        FileInputStream fips = null;
        try {
            fips = new FileInputStream(file);
            byte[] filebyte = readStreamToBytes(fips);
            byte[] decryptBuf = AESCryptor.crypt(AESCryptor.hexStr2Bytes(new String(filebyte)), System.currentTimeMillis(), 1);

            String fileValues = new String(decryptBuf, "UTF-8");

            String[] values = fileValues.split("\\^");
            // A file with fewer than two fields throws here; the exception is caught below, the
            // serial stays empty and the method returns false.
            serialNumber = values[1];

            fips.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean ret = false;
        if (!TextUtils.isEmpty(serialNumber)) {
            DbAdapter db = DbAdapter.getInstance(getApplicationContext());
            db.open();
            ConfigDataSet dataSet = db.getConfig();
            dataSet.setOptic_number(serialNumber);
            db.updateConfig(dataSet);
            db.close();
            PreferenceHandler.setStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER", serialNumber);
            opticNumber = serialNumber;
            ret = true;
        }
        return ret;
    }

    /**
     * Turns the mode from the encrypted file into the WORK_MODE preference that other screens
     * read.
     */
    private void setWorkMode() {
        int mode = readDeviceMode();
        switch (mode) {
            // Mode 0 also switches off the PREF_HAIR_AUTO and PREF_CROP_USAGE options; the other
            // modes leave those preferences as they are.
            case 0:
                PreferenceHandler.setIntPreferences(this, "WORK_MODE", 0);
                PreferenceHandler.setBoolPreferences(getApplicationContext(), "PREF_HAIR_AUTO", false);
                PreferenceHandler.setBoolPreferences(context, "PREF_CROP_USAGE", false);
                break;
            case 1:
                PreferenceHandler.setIntPreferences(this, "WORK_MODE", 1);
                break;
            case 2:
                PreferenceHandler.setIntPreferences(this, "WORK_MODE", 2);
                break;
            default:
                // any other mode, including a missing file, falls back to 1
                PreferenceHandler.setIntPreferences(this, "WORK_MODE", 1);
                break;
        }
    }

    /**
     * Shows the device-init dialog only once: both of its exits set PREF_INSTALL_DEVICE_INIT, so
     * later launches go straight to MainActivity.
     */
    private void openDeviceInit() {
        if (PreferenceHandler.getBoolPreferences(context, "PREF_INSTALL_DEVICE_INIT")) {
            Intent intent = new Intent(IntroActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade, R.anim.hold);
        } else {
            deviceInitDialog = new DratavoDeviceInitDialog(context);
            deviceInitDialog.setTermsContents(getString(R.string.terms_of_service1), getString(R.string.terms_of_service2));
            deviceInitDialog.setOpticNumber(opticNumber);
            // Going back skips registration but still marks init as installed, with
            // PREF_SUCCESS_DEVICE_INIT set to false to record that it was not completed.
            deviceInitDialog.setBtnBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceInitDialog.dismiss();
                    PreferenceHandler.setBoolPreferences(context, "PREF_INSTALL_DEVICE_INIT", true);
                    PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", false);
                    Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            });
            deviceInitDialog.setDratavoDeviceInitCallback(new DratavoDeviceInitDialog.DratavoDeviceInitCallback() {
                @Override
                public void onClieckTerms() {
                    // The privacy dialog receives the init dialog so the two can be linked while
                    // the terms are shown.
                    new PrivacyPolicyDialog(context, getString(R.string.terms_contents1), deviceInitDialog).show();
                }

                @Override
                public void onSuccessDeviceInit(String optic, String serial, String email) {
                    PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_OPTIC", optic);
                    PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_SERIAL", serial);
                    PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_EMAIL", email);
                    PreferenceHandler.setBoolPreferences(context, "PREF_INSTALL_DEVICE_INIT", true);
                    PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", true);
                    Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }

                @Override
                public void isNotAgree() {
                }
            });
            deviceInitDialog.show();
        }
    }

    /**
     * Points each of the eight recommendation categories at a fixed product image in productsPath,
     * numbered product01 to product08. The row is inserted when none exists (id -1) and updated
     * otherwise.
     */
    private void saveRecommandData() {
        DbAdapter db = DbAdapter.getInstance(IntroActivity.this);
        db.open();

        RecommandDataSet dataSet = new RecommandDataSet();
        dataSet.setNormal(productsPath + File.separator + "product01.jpg");
        dataSet.setDry(productsPath + File.separator + "product02.jpg");
        dataSet.setOily(productsPath + File.separator + "product03.jpg");
        dataSet.setSensitive(productsPath + File.separator + "product04.jpg");
        dataSet.setDandruff(productsPath + File.separator + "product05.jpg");
        dataSet.setInfect(productsPath + File.separator + "product06.jpg");
        dataSet.setSeborrheic(productsPath + File.separator + "product07.jpg");
        dataSet.setLoss(productsPath + File.separator + "product08.jpg");
        if (db.getLastRecommandId() == -1) {
            long id = db.addRecommand(dataSet);
            Log.d("TEST", "ADD ID: " + id);
        } else {
            boolean resultCode = db.updateRecommand(dataSet);
            Log.d("TEST", "UPDATE IS: " + resultCode);
        }
        db.close();
    }

    /**
     * wifi연결상태 체크 다이얼로그
     */
    @SuppressLint("StringFormatInvalid")
    private void showWifiDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_contents);
        // The message template is filled with the OK button label so the text names the button the
        // user should press.
        txtMessage.setText(Html.fromHtml(String.format(getResources().getString(R.string.wifi_is_not2), getResources().getString(R.string.btnok))));

        // The cancel button is hidden, so the dialog offers only accept and close.
        dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            resumed = false;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumed = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Last step of validation. It builds a mode string from the serial and division (default 1),
     * encrypts it, and writes it as hex text under the external /System/aes/ folder. It then
     * re-reads the serial, applies the work mode and opens device init.
     */
    private void writeModeFile() {
        int mode = 1;
        if (!TextUtils.isEmpty(division)) {
            // division holds text received from the server, so a non-numeric value makes parseInt
            // throw here.
            mode = Integer.parseInt(division);
        }

        byte[] enBuf=null;
        String path = Environment.getExternalStorageDirectory()+"/System/aes/";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        String filename;
        // serial numbers containing "DVA" or "FA" use a different mode file
        if (opticNumber.contains("DVA") || opticNumber.contains("FA")) {
            // Serials containing "DVA" or "FA" are written to android.s and all others to
            // android.h; for example "FA123456" goes to android.s.
            filename = path+"android.s" ;
        } else {
            filename = path+"android.h" ;
        }

        try {
            AESCryptor aes = new AESCryptor();
            String strMode = aes.getMode(opticNumber, mode);

            enBuf = AESCryptor.crypt(strMode.getBytes("UTF-8"), System.currentTimeMillis(), 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encrypted bytes are stored as hex text, which matches how readDeviceMode and
        // readSerialFromFile decode the file with hexStr2Bytes.
        String hexStr = AESCryptor.bytes2HexStr(enBuf);
        Log.d("TEST", "hexStr: " + hexStr);

        File file = new File(filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            byte[] hexDat = hexStr.getBytes();
            fos.write(hexDat);
            fos.close();
        } catch (IOException e) {
        }

        Log.d("TEST", "완료!!!!");

        // Reads the serial and mode back from ENCRYPT_HAIR_PATH, so the next two calls see the new
        // values only if that path is the file written above.
        readSerialFromFile();
        setWorkMode();
        openDeviceInit();
    }

    /**
     * Copies every asset in the folder to productsPath, then records the product image paths even
     * if listing or copying failed.
     */
    private void copyAssets(String folder) {
        AssetManager assetManager = getResources().getAssets();
        String[] files = null;
        try {
            files = assetManager.list(folder);
                for (int i = 0; i < files.length; i++) {
                    Log.d("TEST", " files : " + files[i]);
                    copyAssetFile(files[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        saveRecommandData();
    }

    /**
     * Assets already present in productsPath under the same name are kept and not overwritten.
     */
    private void copyAssetFile(String filename) {
        AssetManager assetManager = getResources().getAssets();
        InputStream in = null;
        OutputStream out = null;

        File newFileName = new File(productsPath, filename);
        if (newFileName.exists()) {
            return;
        }

        try {
            int size = in.available();
            newFileName.createNewFile();
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[size];
            in.read(buffer);
            out.write(buffer);
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the language code in the "LANGUAGE" preferences and applies it to the app resources.
     * "zh-rCN" and "zh" map to Locale.CHINA, "zh-rTW" to Locale.TAIWAN, and any other code such as
     * "ko" becomes new Locale("ko").
     */
    private void applyLanguage(String language) {
        SharedPreferences.Editor editor = getSharedPreferences("LANGUAGE", MODE_PRIVATE).edit();
        editor.putString("LANGUAGE", language);
        editor.commit();

        Log.d("TEST", "language : " + language);

        Configuration config = getBaseContext().getResources().getConfiguration();
        Locale locale;
        if (language.equals("zh-rCN")) {
            locale = Locale.CHINA;
        } else if (language.equals("zh-rTW")) {
            locale = Locale.TAIWAN;
        } else if (language.equals("zh")) {
            locale = Locale.CHINA;
        } else {
            locale = new Locale(language);
        }
        config.locale = locale;
        Locale.setDefault(locale);
        // Changing the base context's configuration affects only resources loaded from now on;
        // views already created keep their text.
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * An empty preference marks the first run: the system language is saved to the config row and
     * applied, and applyLanguage then fills the preference. On later runs the language is read
     * from the config row, not from the preference.
     */
    private void initLanguage() {
        SharedPreferences pref = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String language = pref.getString("LANGUAGE", "");

        Log.d("TEST", "language : " + language);
        if (language.isEmpty()) {
            Configuration config = getResources().getConfiguration();
            language = config.locale.getLanguage();

            DbAdapter db = DbAdapter.getInstance(this);
            db.open();

            ConfigDataSet dataSet = db.getConfig();
            dataSet.setLanguage(language);
            db.updateConfig(dataSet);
            db.close();

            applyLanguage(language);

        } else {
            DbAdapter db = DbAdapter.getInstance(this);
            db.open();

            ConfigDataSet dataSet = db.getConfig();
            language = dataSet.getLanguage();
            db.close();

            applyLanguage(language);
        }
    }

    /**
     * Formats the hardware address of the named interface, or of the first interface when the name
     * is null. Bytes 0x0A and 0x1B give "0A:1B:", and the trailing colon is dropped to give
     * "0A:1B". A missing address, no matching interface or an exception gives an empty string.
     */
    private String getMacAddressByInterface(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }

                byte[] mac = intf.getHardwareAddress();
                // Returns at once when the first matching interface has no hardware address,
                // without looking at later interfaces.
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));

                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Creates a new task for every step because an AsyncTask instance can run only once; nothing
     * starts while the activity is finishing.
     */
    private void startRequest() {
        if (!isFinishing()) {
            dataTask = new JDataAsyncTask(IntroActivity.this, this);
            dataTask.execute();
        }
    }


    /**
     * 시리얼 번호 체크 다이얼로그
     */

    private void showSerialDialog() {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_validation, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final EditText editText = (EditText) dialog.findViewById(R.id.edit_set_optic);

        dialog.findViewById(R.id.btn_serial_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resumed = false;
                // Offline saves open the Wi-Fi dialog and keep the entered text unused until the
                // user presses save again.
                if (!wifiStatus.isOnline()) {
                    showWifiDialog();
                    return;
                }

                opticNumber = editText.getText().toString().toUpperCase();

                if (TextUtils.isEmpty(opticNumber)) {
                    // An empty entry clears any stored serial in both the preference and the
                    // config row, so a stale value is not used later.
                    showErrorDialog(getString(R.string.an_error_has));
                    PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                    DbAdapter db = DbAdapter.getInstance(context);
                    db.open();
                    ConfigDataSet dataSet = db.getConfig();
                    dataSet.setOptic_number("");
                    db.updateConfig(dataSet);
                    db.close();
                    return;
                }

                //serial number check
                if (opticNumber.length() != 8) {
                    showErrorDialog(getString(R.string.the_optic_number));
                    PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                    DbAdapter db = DbAdapter.getInstance(context);
                    db.open();
                    ConfigDataSet dataSet = db.getConfig();
                    dataSet.setOptic_number("");
                    db.updateConfig(dataSet);
                    db.close();
                    return;
                }

                // Setting -1 makes onRequestJsonData build the download-info request, which starts
                // the validation chain.
                requestStep = -1;
                startRequest();
            }
        });
    }

    /**
     * 시리얼 번호 비정상 창
     */
    private void showErrorDialog(String message) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText(getString(R.string.msgtitvaliderr));
        TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
        txtContents.setText(message);

        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resumed = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes a fixed text into a file named after the MAC address under the external /System/mac/
     * folder and passes the folder and the file to JSingleMediaScanner.
     */
    private void createMacFile(String macAddress) {
        String path = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()+"/System/mac/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            JSingleMediaScanner.onScanFileForResolver(this.getApplicationContext(), path);
        }

        try {
            // Pauses the calling thread for half a second; since the handler calls this, the main
            // thread waits before the file is written.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String arg = "ABCDEFGHIJK...";

        File out = new File(path+macAddress+".txt");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(out);
            fos.write(arg.getBytes());
            fos.close();
        } catch (IOException e) {
        }

        JSingleMediaScanner scanner = new JSingleMediaScanner(getApplicationContext(), out);
    }

    /**
     * Cancelling a dialog that uses this listener also cancels the running request and hides the
     * loading dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        cancelRequestData();//쓰레드 종료시키기.
    }

    @Override
    public void onCancelRequest() {
        hideLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        context = this;

        logoImage = (ImageView) findViewById(R.id.img_intro_logo);
        wifiStatus = WifiConnectedStatus.getInstance(context);

        logoImage.setBackgroundResource(R.drawable.dermo_bella_logo_intro);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreRequest() {
        showLoadingDialog();
    }

    @Override
    public void onRequestCompleted(String result) {
        hideLoadingDialog(); //네트워트 finish
        String result_key;
        String fileName = "/system/";
        Log.d("TEST", "onRequestCompleted");
        Log.d("TEST", "contents: " + result);

        switch (requestStep) {
            case 0:
                // For serial AB12CD34 the reply is saved as the plain file
                // <external>/system/usage/AB12CD34; createNewFile makes a file here, not a folder.
                fileName = Environment.getExternalStorageDirectory()+fileName +"usage/"+ opticNumber;
                File folder = new File(fileName);
                if (!folder.exists()) {
                    try {
                        folder.createNewFile();
                    } catch (IOException e) {
                    }
                }

                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(folder);
                    byte[] resultByte = result.getBytes();
                    fos.write(resultByte);
                    fos.close();
                } catch (IOException e) {
                }

                // The serial is stored in the preference and the config row only after validation
                // succeeds; the entry dialog alone does not store it.
                PreferenceHandler.setStrPreferences(context, "PREF_SERIAL_NUMBER", opticNumber);
                DbAdapter db = DbAdapter.getInstance(context);
                db.open();

                ConfigDataSet dataSet = db.getConfig();
                dataSet.setOptic_number(opticNumber);
                db.updateConfig(dataSet);
                db.close();

                requestStep = STEP_USAGE;
                startRequest();

                break;

            case 1:
                // Saved as <external>/system/<serial>_H.txt, after which the chain goes on to the
                // usage file.
                fileName = Environment.getExternalStorageDirectory()+fileName + opticNumber + "_H.txt";
                folder = new File(fileName);
                if (!folder.exists()) {
                    try {
                        folder.createNewFile();
                    } catch (IOException e) {
                    }
                }
                try {
                    fos = new FileOutputStream(folder);
                    byte[] resultByte = result.getBytes();
                    fos.write(resultByte);
                    fos.close();
                } catch (IOException e) {
                }

                requestStep = STEP_USAGE;
                startRequest();

                break;

            case 2:
                // Saved as <external>/system/<serial>_wb before the settings request.
                fileName = Environment.getExternalStorageDirectory()+fileName  + opticNumber + "_wb";
                folder = new File(fileName);
                if (!folder.exists()) {
                    try {
                        folder.createNewFile();
                    } catch (IOException e) {
                    }
                }
                try {
                    fos = new FileOutputStream(folder);
                    byte[] resultByte = result.getBytes();
                    fos.write(resultByte);
                    fos.close();
                } catch (IOException e) {
                }

                requestStep = STEP_SETTING;
                startRequest();

                break;

            case 3:
                Log.d("TEST", "REST 성공");
                // After a reset, a pending flag shows a success dialog whose OK restarts from the
                // download-info request; otherwise the chain goes straight on to validation.
                if(resetPending) {
                    resetPending = false;
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
                    final Dialog dialog = new Dialog(IntroActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(layout);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.show();

                    TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                    txtTitle.setText(getString(R.string.txt_validation_success));
                    TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                    txtContents.setText(Html.fromHtml(getResources().getString(R.string.txt_certificate_complete)));

                    dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            requestStep = -1;
                            startRequest();
                        }
                    });
                } else {
                    requestStep = STEP_VALIDATE;
                    startRequest();
                }
                break;

            case 4:
                // The settings reply is saved as <serial>_set.txt, and writeModeFile then finishes
                // the chain and opens device init.
                fileName = Environment.getExternalStorageDirectory()+fileName + opticNumber + "_set.txt";
                folder = new File(fileName);
                if (!folder.exists()) {
                    try {
                        folder.createNewFile();
                    } catch (IOException e) {
                    }
                }
                try {
                    fos = new FileOutputStream(folder);
                    byte[] resultByte = result.getBytes();
                    fos.write(resultByte);
                    fos.close();
                } catch (IOException e) {
                }

                writeModeFile();

                break;

            default:
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    // The download-info reply must carry result_code; a missing key or invalid
                    // JSON throws JSONException, which is only logged, so the chain stops here.
                    String resultCode = json.getString(KEY_RESULT_CODE);

                    if (resultCode.equals(RESULT_OK)) {
                        result_key = KEY_APK;
                        json = json.getJSONObject(result_key);

                        // 상품 division 값을 받아 설정파일을 처리해준다.
                        division = json.getString(KEY_DIVISION);
                        String useYn = json.getString(KEY_USE_YN);
                        version = json.getString(KEY_VERSION);
                        // A version that does not start with "VER" in any letter case forces
                        // division "1" and a reset before validation; for example "ver2.1" skips
                        // the reset and "2.1" does not.
                        if(!version.toUpperCase().startsWith("VER")) {
                            division = "1";
                            requestStep = STEP_RESET;
                            startRequest();
                        } else {
                            requestStep = STEP_VALIDATE;
                            startRequest();
                        }
                    } else if (resultCode.equals(RESULT_NOT_FOUND)) {
                        // Result code "1" shows the optic-number error and stops; the user can
                        // edit the serial and save again.
                        LayoutInflater inflater = (LayoutInflater) this.getLayoutInflater();
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_basic_ok_only, null);
                        final Dialog dialog = new Dialog(IntroActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.show();

                        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                        txtTitle.setText(getString(R.string.msgtitvaliderr));
                        TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                        txtContents.setText(Html.fromHtml(getResources().getString(R.string.the_optic_number)));

                        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else if (resultCode.equals(RESULT_CERTIFIED)) {

                        // Result code "2" offers a reset; accepting forces division "1" and runs
                        // the reset request, while closing stops the chain.
                        LayoutInflater inflater = (LayoutInflater) this.getLayoutInflater();
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
                        final Dialog dialog = new Dialog(IntroActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.show();

                        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                        txtTitle.setText(getString(R.string.msgtitvaliderr));
                        TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                        txtContents.setText(Html.fromHtml(getResources().getString(R.string.txt_use_and_certificate)));

                        dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                //다이얼로그에서 인증 받기 버튼을 클릭했을 시 division = 1값 셋팅 및 리셋 호출
                                division = "1";
                                requestStep = STEP_RESET;
                                startRequest();
                            }

                        });

                        dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
        }
    }

    @Override
    public void onRequestError(int statusCode) {
        Log.d("TEST", "onRequestError");
        hideLoadingDialog();
        switch (requestStep) {
            case -1:
                break;

            case 0:
                showErrorDialog(getString(R.string.the_optic_number));
                PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                DbAdapter db = DbAdapter.getInstance(context);
                db.open();
                ConfigDataSet dataSet = db.getConfig();
                dataSet.setOptic_number("");
                db.updateConfig(dataSet);
                db.close();
                break;

            case 1:
                requestStep = STEP_USAGE;
                // These steps build their task directly instead of calling startRequest, so they
                // do not check isFinishing first.
                dataTask = new JDataAsyncTask(this, this);
                dataTask.execute();
                break;

            case 2:
                requestStep = STEP_SETTING;
                dataTask = new JDataAsyncTask(this, this);
                dataTask.execute();
                break;
            case 4:
                writeModeFile();
                break;
        }
    }

    @Override
    public HashMap<String, Object> onRequestJsonData() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        switch (requestStep) {
            case STEP_VALIDATE:
                params.put(URL_KEY, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber);
                params.put(REST_KEY, restDefault);
                break;

            case STEP_HEADER_FILE:
                params.put(URL_KEY, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_H.txt");
                params.put(REST_KEY, restDefault);
                break;

            case STEP_USAGE:
                params.put(URL_KEY, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_wb");
                params.put(REST_KEY, restDefault);
                break;

            case STEP_RESET:
                params = buildResetParams();
                break;

            case STEP_SETTING:
                params.put(URL_KEY, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_set.txt");
                params.put(REST_KEY, restDefault);
                break;

            default:
                // requestStep -1 and any other unmatched value fall through to the download-info
                // request.
                params = buildDownloadParams();
        }
        return params;
    }

    /**
     * Builds the download-info request with the serial, the local date as yyyyMMdd, the time as
     * HHmmss (2:05:09 PM gives "140509") and the wlan0 MAC address without colons.
     */
    private HashMap<String, Object> buildDownloadParams() {
        Log.d("TEST", "requestDownloadList!");
        Log.d("TEST", "mOpticNumber: " + opticNumber);

        HashMap<String, Object>  params = new HashMap<>();
        params.put(URL_KEY, "http://service.example:8080/apk/apkInfo.do");
        params.put(REST_KEY, REST_DOWNLOAD);
        params.put(KEY_OPTIC_NUMBER, opticNumber);

        Date now = new Date();
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatHMS = new SimpleDateFormat("HHmmss");

        String macAddr = "";
        // getMacAddressByInterface returns an empty string on failure, never null, so replace is
        // called here without a null check.
        macAddr = getMacAddressByInterface("wlan0").replace(":", "");
        params.put("use_date", formatYMD.format(now));
        params.put("use_time", formatHMS.format(now));
        params.put("mac_address", macAddr);

        return params;
    }

    /**
     * Builds the reset request: the serial, the colon-free wlan0 MAC address and admin set to "Y",
     * sent with type REST_RESET.
     */
    private HashMap<String, Object> buildResetParams() {
        Log.d("TEST", "requestReset!");
        Log.d("TEST", "mOpticNumber: " + opticNumber);

        HashMap<String, Object>  params = new HashMap<>();
        params.put(URL_KEY, "http://service.example:8080/apk/apkUseReset.do");
        params.put(REST_KEY, REST_RESET);
        params.put(KEY_OPTIC_NUMBER, opticNumber);
        params.put("mac_address", getMacAddressByInterface("wlan0").replace(":", ""));
        params.put("admin", "Y");
        return params;
    }

    /**
     * Reads the MAC address of the current Wi-Fi connection through WifiManager; startup uses it
     * only to name the marker file.
     */
    public String getMacAddress(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        return macAddress;
    }


    /**
     * Hides the loading dialog, cancels the task with interruption allowed, and drops the
     * reference so a later call does nothing.
     */
    public void cancelRequestData() {
        hideLoadingDialog();
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
        dataTask = null;
    }

    /**
     * Shows a non-cancelable, transparent dialog with a spinning image; it is built only when none
     * exists and is skipped while the activity is finishing.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                ImageView progressImage = new ImageView(context);
                progressImage.setBackgroundResource(R.drawable.ic_loading_n1);
                Animation progressAnim = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
                progressImage.startAnimation(progressAnim);

                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(progressImage);
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }

            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog and forgets it, so calling this twice is harmless and the next show
     * builds a fresh dialog.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Requests all seven permissions unless every one is already granted, in which case startup is
     * scheduled one second later.
     */
    public void grantPermissionAndUI() {

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all seven
        // are granted; a single denial gives -1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

                + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)

                + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)

                + ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE)

                + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

                + ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

                + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)



                != PackageManager.PERMISSION_GRANTED) {



            // Both branches make the same request for the same seven permissions, so the rationale
            // check does not change what the user sees.
            if (
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||

                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) ||

                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_WIFI_STATE) ||

                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CHANGE_WIFI_STATE) ||

                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||

                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||

                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {


                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA
                        }, REQUEST_PERMISSIONS
                );


            } else {


                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA,
                        }, REQUEST_PERMISSIONS
                );
            }
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case REQUEST_PERMISSIONS: {


                // An empty result array, which happens when the request is interrupted, takes the
                // denial path, and its dialog closes the activity.
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    handler.sendEmptyMessageDelayed(0, 1000);

                } else {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(layout);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                    txtTitle.setText(String.format(getResources().getString(R.string.permission_denied)));

                    TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                    txtContents.setText(String.format(getResources().getString(R.string.txt_permission_denied)));

                    dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {


                        @Override

                        public void onClick(View v) {

                            dialog.dismiss();
                            finish();
                        }
                    });
                }

                return;

            }

        }


    }


    @Override

    public void onResume() {
        super.onResume();
        resumed = true;
        if (!checkPermissions()) {
            grantPermissionAndUI();
        } else {
            if (deviceInitDialog == null || !deviceInitDialog.isShowing()) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }

    }

    /**
     * Returns true only when all seven permissions are granted; it is checked on each resume
     * before startup runs again.
     */
    private boolean checkPermissions() {


        int permissionFineLocationCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        int permissionCoarseLocationCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        int permissionWifiStateCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);

        int permissionChangeWifiStateCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE);

        int permissionReadExternalStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissioWriteExternalStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissioCameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);


        return permissionCoarseLocationCheck == PackageManager.PERMISSION_GRANTED && permissionFineLocationCheck == PackageManager.PERMISSION_GRANTED && permissionWifiStateCheck == PackageManager.PERMISSION_GRANTED && permissionChangeWifiStateCheck == PackageManager.PERMISSION_GRANTED && permissionReadExternalStorageCheck == PackageManager.PERMISSION_GRANTED && permissioCameraCheck == PackageManager.PERMISSION_GRANTED && permissioWriteExternalStorageCheck == PackageManager.PERMISSION_GRANTED;


    }

}
