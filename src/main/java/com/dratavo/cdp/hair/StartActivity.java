/*
 * Launch activity that either shows a screen for choosing between two analysis modes or sends the
 * user straight to IntroActivity, as chosen in onCreate by setupDone. On the selection screen,
 * onClick routes buttons. The two mode buttons compare their mode letter ("H" or "S") with the one
 * stored in name.cho through hasNameChanged: on a switch they show a lens-check alert, and on a
 * repeat they proceed. For "H", proceeding prepares directories, the config row and the locale,
 * then opens MainActivity. wifiHandler lets a HandsetLiveWorkingThread drive the Wi-Fi checkbox,
 * and state is shared through name.cho, the LANGUAGE preferences and the DbAdapter config row.
 */
package com.dratavo.cdp.hair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.HandsetLiveWorkingThread;
import com.dratavo.cdp.hair.handler.JImageUtils;
import com.dratavo.cdp.hair.handler.JLog;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.jniimagepro.JNIImageProCW;
import com.panxw.aes.jni.AESCryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class StartActivity extends Activity implements Constants {
	/**
	 * Name of the empty marker file that createAppDirectories places in cdbPath; Android's media
	 * scanner skips folders holding a .nomedia file.
	 */
	public String noMediaFileName = ".nomedia";
	/**
	 * Chooses the onCreate branch: true shows the selection layout, false resets preferences and
	 * forwards to IntroActivity.
	 */
	public boolean setupDone = false;
	/**
	 * Holds the thread started by startLiveThread.
	 */
	public Thread liveWorkingThread = null;
	/**
	 * Receives connection events from HandsetLiveWorkingThread. Connected checks the Wi-Fi box and
	 * locks it; disconnected unchecks it and unlocks it, so onClick can offer the Wi-Fi settings
	 * again. Other message codes are ignored.
	 */
	public Handler wifiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case HandsetLiveWorkingThread.MSG_SOCKET_CONNECTED:
					((CheckBox)findViewById(R.id.btn_wifi)).setChecked(true);
					((CheckBox)findViewById(R.id.btn_wifi)).setClickable(false);
					break;
				case HandsetLiveWorkingThread.MSG_SOCKET_DISCONNECTED:
					((CheckBox)findViewById(R.id.btn_wifi)).setChecked(false);
					((CheckBox)findViewById(R.id.btn_wifi)).setClickable(true);
					break;
			}
		}
	};

	/**
	 * If external storage is mounted, creates the System/mac folder there and passes it to
	 * JSingleMediaScanner. After a 500 ms pause it writes a fixed ASCII text into <oFileName>.txt
	 * in that folder and hands the file to JSingleMediaScanner. Write errors are swallowed.
	 */
	private void createScanFile(String oFileName){
		String file_path;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file_path = Environment.getExternalStorageDirectory() + "/System" + "/mac/";
			File mac= new File(file_path);
			if(!mac.exists()){
				mac.mkdirs();
			}
			JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), file_path);
		} else {
			file_path = null;
		}

		try {
			// Pauses 500 ms between the folder scan request and writing the file; an interruption
			// is only logged and the method continues.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		File scanFile=new File(file_path+oFileName+".txt");
		try {
			FileOutputStream out = new FileOutputStream(scanFile);
			String str="ABCDEFGHIJK...";
			out.write(str.getBytes());
			out.close();
		} catch (IOException e) {}
		new JSingleMediaScanner(getApplicationContext(), scanFile);
	}

	/**
	 * Targets productsPath/<name> and returns at once if that file already exists, so files
	 * already there are never overwritten.
	 */
	private void copyAssetFile(String name) {
		AssetManager assetManager = getResources().getAssets();
		InputStream instream = null;
		OutputStream fos = null;

		File data	= new File(productsPath, name);


		if(data.exists()) {
			return;
		}
		try{

			int size = instream.available();
			data.createNewFile();
			fos = new FileOutputStream(data);
			byte[] buffer = new byte[size];
			instream.read(buffer);
			fos.write(buffer);
			instream.close();

			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void ensureDirectory(File dir) {
		if(!dir.exists()) {
			dir.mkdirs();
			JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
		}
	}
	/**
	 * Reads the whole stream in 8 KB chunks into a 512 KB buffer that grows by 512 KB when needed,
	 * then trims it to the byte count. For example, with a 600 KB stream, after 64 chunks index is
	 * exactly 512 KB and still fits, since the test is strictly greater. The 65th chunk makes
	 * index 520 KB, so a 1024 KB buffer is made. On IOException the bytes read so far are
	 * returned. The stream is not closed here.
	 */
	private byte[] readStreamToBytes(InputStream is) {
		byte[] buff = new byte[1024 * 512];
		byte[] w = new byte[1024 * 8];
		int k = 0;
		int index = 0;
		try {
			// read returns -1 at end of stream; a read of 0 bytes keeps the loop going.
			while((k = is.read(w)) >= 0) {
				index += k;
				// grow the buffer in 512 KB steps when it is full
				if(index > buff.length) {
					byte[] buff1 = new byte[(buff.length) + (1024 * 512)];
					// Copies only the index - k bytes already stored before the current chunk; the
					// chunk itself is copied just below.
					System.arraycopy(buff, 0, buff1, 0, index - k);
					buff = buff1;
				}
				// Places the chunk at index - k, the offset reached before this chunk was counted.
				System.arraycopy(w, 0, buff, index - k, k);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Trims the result to the exact length read, so an empty stream gives an empty array.
		byte[] file = new byte[index];
		System.arraycopy(buff, 0, file, 0, index);

		return file;
	}
	/**
	 * Returns the contents of dataPath/name.cho decoded with the platform default charset. Returns
	 * an empty string if the file is missing or the read fails.
	 */
	private String readSavedName() {
		String fileName = Constants.dataPath + File.separator + "name.cho";
		File file = new File(fileName);
		String szName = "";
		if(file.exists()) {
			try {
				FileInputStream inFile = new FileInputStream(fileName);
				byte[] temp = JImageUtils.getBytesFromInputStream(inFile);
				szName = new String(temp);
				inFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return szName;
	}
	/**
	 * Returns true only when a different mode was stored before, and then records the new one.
	 * When nothing is stored it saves mode and returns false. Example: stored "H", call with "S"
	 * saves "S" and returns true; a second "S" call returns false. So the alert in onClick shows
	 * once per switch.
	 */
	private boolean hasNameChanged(String mode) {
		String savedName = readSavedName();
		if(TextUtils.isEmpty(savedName)) {
			saveName(mode);
			return false;
		}
		if(mode.equals(savedName)) {
			return false;
		}

		saveName(mode);
		return true;
	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent. In that case
	 * btn_cdbs is disabled, so onClick never tries to launch that package.
	 */
	private void checkCdbsInstalled() {
		boolean isInstalled = false;
		try {
			getPackageManager().getPackageInfo("com.dratavo.cdb.skin", PackageManager.GET_ACTIVITIES);
			isInstalled = true;
			Log.d("TEST", "INSTALL");
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("TEST", "NOT INSTALL");
			e.printStackTrace();
		}

		if (!isInstalled) {
			findViewById(R.id.btn_cdbs).setEnabled(false);
		}
	}
	/**
	 * Commits the code to the LANGUAGE preferences synchronously, then maps it to a Locale.
	 * "zh-rCN" and plain "zh" give Locale.CHINA, "zh-rTW" gives Locale.TAIWAN, and anything else
	 * such as "ko" gives new Locale(code). It sets the JVM default and updates the base context's
	 * resources so strings loaded afterwards use it.
	 */
	private void applyLanguage(String language) {
		SharedPreferences sp = getSharedPreferences("LANGUAGE", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("LANGUAGE", language);
		ed.commit();
		Log.d("TEST", "language : " + language);
		Configuration conf = getBaseContext().getResources().getConfiguration();
		Locale locale;
		if(language.equals("zh-rCN")) {
			locale = Locale.CHINA;
		} else if(language.equals("zh-rTW")) {
			locale = Locale.TAIWAN;
		} else if(language.equals("zh")) {
			locale = Locale.CHINA;
		} else {
			locale = new Locale(language);
		}
		conf.locale = locale;
		Locale.setDefault(locale);
		getBaseContext().getResources().updateConfiguration(conf, null);
	}
	/**
	 * Builds one record whose eight categories point to product01.jpg to product08.jpg under
	 * productsPath. It inserts the record when getLastRecommandId reports -1 and otherwise updates
	 * the existing record.
	 */
	private void saveRecommandData() {
		DbAdapter db = DbAdapter.getInstance(this);
		db.open();
		RecommandDataSet recommand = new RecommandDataSet();
		recommand.setNormal(Constants.productsPath + File.separator + "product01.jpg");
		recommand.setDry(Constants.productsPath + File.separator + "product02.jpg");
		recommand.setOily(Constants.productsPath + File.separator + "product03.jpg");
		recommand.setSensitive(Constants.productsPath + File.separator + "product04.jpg");
		recommand.setDandruff(Constants.productsPath + File.separator + "product05.jpg");
		recommand.setInfect(Constants.productsPath + File.separator + "product06.jpg");
		recommand.setSeborrheic(Constants.productsPath + File.separator + "product07.jpg");
		recommand.setLoss(Constants.productsPath + File.separator + "product08.jpg");
		if(db.getLastRecommandId() == -1) {
			long result = db.addRecommand(recommand);
			Log.d("TEST", "ADD ID: " + result);
		} else {
			boolean affected = db.updateRecommand(recommand);
			Log.d("TEST", "UPDATE IS: " + affected);
		}
		db.close();
	}
	/**
	 * Resets the checkbox to unchecked and clickable before starting, so the user can reach Wi-Fi
	 * settings until wifiHandler reports a connection.
	 */
	private void startLiveThread() {
		((CheckBox)findViewById(R.id.btn_wifi)).setChecked(false);
		((CheckBox)findViewById(R.id.btn_wifi)).setClickable(true);
		liveWorkingThread=new HandsetLiveWorkingThread(this, wifiHandler, 0);
		liveWorkingThread.start();
	}
	/**
	 * Opens the database named by DbAdapter directly. CREATE TABLE IF NOT EXISTS makes repeated
	 * calls harmless.
	 */
	private void createSendImageTable() {
		SQLiteDatabase db;
		try{
            db = this.openOrCreateDatabase(DbAdapter.DATABASE_NAME, MODE_PRIVATE, null);
        }catch (Exception e){
            e.printStackTrace();
            db=null;
        }

		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS CDB_SEND_IMAGE (send_image_seq INTEGER PRIMARY KEY AUTOINCREMENT, send_image_file TEXT);");
		} catch (SQLException e) {
			Log.d("TEST", "CDBS_SEND_IMAGE_DATABASE_CREATE TABLE 존재"); // 테이블 존재
			e.printStackTrace();
		}

        db.close();

	}

	/**
	 * Returns at once when no file exists at ENCRYPT_PATH. Otherwise it reads hex text, converts
	 * it to bytes, decrypts with AESCryptor, decodes UTF-8 and takes the second '^' field. Any
	 * failure, including fewer than two fields, leaves the value empty and nothing is stored. A
	 * non-empty value goes into the config row's optic number and the PREF_SERIAL_NUMBER
	 * preference.
	 */
	private void loadSerialNumber() {
		String fileName = Constants.ENCRYPT_PATH;
		File file = new File(fileName);
		if(!file.exists()){
			return;
		}
		String SerialNumber = "";
		try {
			FileInputStream inFile = new FileInputStream(fileName);
			String encode=new String(readStreamToBytes(inFile));
			byte[] bytes=AESCryptor.hexStr2Bytes(encode);
			long time=System.currentTimeMillis();
			byte[] decry = AESCryptor.crypt(bytes, time, 1);
			String decryescape= new String(decry, "UTF-8");
			// the serial number is the second '^'-separated field
			String[] datas=decryescape.split("\\^");

			SerialNumber=datas[1];
			inFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(SerialNumber)){
			DbAdapter db = DbAdapter.getInstance(getApplicationContext());
			db.open();
			ConfigDataSet config = db.getConfig();
			config.setOptic_number(SerialNumber);
			db.updateConfig(config);
			db.close();

			PreferenceHandler.setStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER", SerialNumber);
		}
	}

	/**
	 * Reads the MAC address from the current Wi-Fi connection info.
	 */
	public String getMacAddress(Context context) {
		// Wi-Fi 정보 가져오기
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		String mac = wifi.getConnectionInfo().getMacAddress();

		return mac;
	}

	/**
	 * Creates each application directory if it is missing. cdbPath is created before the .nomedia
	 * file that goes inside it.
	 */
	private void createAppDirectories() {
		ensureDirectory(new File(Constants.systemPath));
		ensureDirectory(new File(Constants.tempPath));
		ensureDirectory(new File(Constants.usagePath));
		ensureDirectory(new File(Constants.cdbPath));
		ensureDirectory(new File(Constants.samplePath));
		ensureDirectory(new File(Constants.clientPath));
		ensureDirectory(new File(Constants.productsPath));
		ensureDirectory(new File(Constants.imagesPath));
		ensureDirectory(new File(Constants.dataPath));
		ensureDirectory(new File(Constants.emailPath));
		ensureDirectory(new File(Constants.analysisPath));
		ensureDirectory(new File(Constants.mBackupPath));

		// create nomedia file
		File oFile = new File(Constants.cdbPath, noMediaFileName);
		// Creates the marker only once; a failure to create it is ignored.
		if (!oFile.exists()) {
			try {
				oFile.createNewFile();
			} catch (IOException e1) {

			}
		}
	}

	/**
	 * On first use the LANGUAGE preference is empty, so the device locale's language code (for
	 * example "en") is stored in the config row and applied. applyLanguage also fills the
	 * preference, so later calls take the other branch, which reads the language from the config
	 * row. A config row must exist; onClick adds one before calling this.
	 */
	private void initLanguage() {
		SharedPreferences sp = getSharedPreferences("LANGUAGE", 0);
		String language = sp.getString("LANGUAGE", "");
		Log.d("TEST", "language : " + language);
		if(language.isEmpty()) {
			Locale locale = getResources().getConfiguration().locale;
			language = locale.getLanguage();

			DbAdapter db = DbAdapter.getInstance(this);
			db.open();
			ConfigDataSet config = db.getConfig();
			config.setLanguage(language);
			db.updateConfig(config);
			db.close();

			applyLanguage(language);
		} else {
			DbAdapter db = DbAdapter.getInstance(this);
			db.open();
			ConfigDataSet config = db.getConfig();
			language = config.getLanguage();
			db.close();

			applyLanguage(language);
		}
	}
	/**
	 * Creates dataPath if missing and overwrites name.cho with the name in the default charset.
	 * Write errors are ignored, and then readSavedName keeps returning the old value.
	 */
	private void saveName(String name) {
		String fileName = Constants.dataPath;
		File path = new File(fileName);
		if(!path.exists()) {
			path.mkdirs();
		}
		fileName = Constants.dataPath + File.separator + "name.cho";
		File file = new File(fileName);

		FileOutputStream outFile=null;
		try {
			outFile = new FileOutputStream(file);
			outFile.write(name.getBytes());
			outFile.close();
		} catch (IOException e) {}
	}
	/**
	 * Copies each entry listed under the asset folder by name into productsPath. It then saves the
	 * recommendation record whether or not the listing or the copies succeeded.
	 */
	private void copyAssets(String assetName) {
		AssetManager assetManager = getResources().getAssets();
		String[] files = null;
		try {
			files = assetManager.list(assetName);
			for(int i=0; i<files.length; i++) {
				Log.d("TEST", " files : " + files[i]);
				copyAssetFile(files[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		saveRecommandData();
	}
	/**
	 * Treats -1 as an unset count and starts it at 0; existing counts are kept.
	 */
	private void initSendFileCount() {
		int count = PreferenceHandler.getIntPreferences(this, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT");
		if(count == -1) {
			PreferenceHandler.setIntPreferences(this, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT", 0);
		}
	}
	public void onClick(View view) {
		Intent myIntent;
		DbAdapter dbAdapter;
		switch (view.getId()) {
			case R.id.btn_wifi:
				// Only checking the box opens the system Wi-Fi settings in a new task; unchecking
				// does nothing. While connected the box is unclickable (see wifiHandler).
				boolean on = ((CheckBox) view).isChecked();
				if (on) {
					myIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent);
				}
				break;
			case R.id.btn_exit:
				finish();
				break;
			case R.id.btn_cdb:
				// After a mode switch the user is warned and stays here; a second press finds the
				// same mode stored and proceeds.
				if(hasNameChanged("H")) {
					LinearLayout alertLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(alertLayout);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					dialog.show();

					TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
					title.setText(getString(R.string.msgtitalert));
					TextView contents = (TextView) dialog.findViewById(R.id.txt_contents);
					contents.setText(getString(R.string.check_lens_hair));
					dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					// Directories and a config row (optic number "empty" when getLastConfigId
					// gives -1) are ensured before initLanguage, which reads and updates that row.
					// Preferences are then reset and MainActivity opens; this activity is not
					// finished.
					createAppDirectories();
					dbAdapter = DbAdapter.getInstance(this);
					dbAdapter.open();
					long lastConfigId = dbAdapter.getLastConfigId();
					if (lastConfigId == -1) {
						ConfigDataSet configData = new ConfigDataSet();
						configData.setOptic_number("empty");
						dbAdapter.addConfig(configData);
					}
					dbAdapter.close();

					initLanguage();
					PreferenceHandler.setAllEmpty(this);
					myIntent = new Intent(StartActivity.this, MainActivity.class);
					StartActivity.this.startActivity(myIntent);
				}
				break;
			case R.id.btn_cdbs:
				// Same switch check for mode "S"; on a repeat press the installed companion
				// package is launched through its launch intent.
				if(hasNameChanged("S")) {
					LinearLayout alertLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(alertLayout);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					dialog.show();

					TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
					title.setText(getString(R.string.msgtitalert));
					TextView contents = (TextView) dialog.findViewById(R.id.txt_contents);
					contents.setText(getString(R.string.check_lens_skin));
					dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					startActivity(getPackageManager().getLaunchIntentForPackage("com.dratavo.cdb.skin"));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		JNIImageProCW m_JniImage = new JNIImageProCW();

		Log.e("TEST","VER: "+m_JniImage.getVersionJni());
		Log.e("TEST","DATE: "+m_JniImage.getMakeDateJni());

		JLog.setIsDebug(true);

		if(setupDone) {
			setContentView(R.layout.activity_select_app);

			checkCdbsInstalled();
		} else {
			PreferenceHandler.setAllEmpty(this);

			PreferenceHandler.setBoolPreferences(this, "SAMPLEMODE", false);
			initSendFileCount();
			Intent intent = new Intent(this, IntroActivity.class);
			startActivity(intent);

			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
