/*
 * Runs the app's home screen: the buttons lead to settings, client registration, quick diagnosis,
 * the email setup dialog and exit, and the screen also watches battery level, wifi state and NFC
 * tags. onInit sets up NFC foreground dispatch, the version text and the device-init notice.
 * onResume registers the battery and wifi receivers, loads the background from the config table
 * and decides whether the email and file-count buttons are shown. When wifiReceiver sees the phone
 * on an access point, it starts a JDataAsyncTask whose parameters come from onRequestJsonData and
 * whose reply reaches onRequestCompleted. That reply's division is checked against the mode
 * decrypted from a local file. NFC tag records are parsed into mode, optic number and SSID fields,
 * which drive a dialog state machine in setNFCDialog with a five-second timeout.
 */
package com.dratavo.cdp.hair;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcF;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavo.android.chowishelper.DratavoDeviceInitDialog;
import com.dratavo.android.chowishelper.PrivacyPolicyDialog;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.NFC.NdefMessageParser;
import com.dratavo.cdp.NFC.ParsedRecord;
import com.dratavo.cdp.NFC.TextRecord;
import com.dratavo.cdp.NFC.UriRecord;
import com.dratavo.cdp.hair.diagnosis.DiagnosisSelectProgramActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisTakePictureActivity;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.handler.BatteryInfoReceiver;
import com.dratavo.cdp.hair.handler.BatteryInfoReceiver.BatteryInfoListener;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JImageUtils;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.http.JDataAsyncTask;
import com.dratavo.cdp.hair.http.JDataAsyncTask.JDataAsyncTaskCallback;
import com.dratavo.cdp.hair.register.RegisterMainActivity;
import com.dratavo.cdp.hair.setting.SettingsEmailActivity;
import com.dratavo.cdp.hair.setting.SettingsHandsetActivity;
import com.dratavo.cdp.hair.setting.SettingsMainActivity;
import com.dratavo.cdp.hair.setting.SettingsSendImagetoServerActivity;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;
import com.panxw.aes.jni.AESCryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BatteryInfoListener so onBatteryValue receives level changes. Implements
 * OnCancelListener so cancelling the loading dialog cancels the running request. Implements
 * JDataAsyncTaskCallback so the request task gets its parameters from onRequestJsonData and hands
 * back its reply or error.
 */
public class MainActivity extends BaseActivity implements BatteryInfoListener, OnCancelListener, JDataAsyncTaskCallback{

	/**
	 * Tag used for logging by connectToAP and getScanResultSecurity.
	 */
	public String logTag 			= MainActivity.class.getSimpleName();

	/**
	 * Lookup table for toHexString: index 0 to 15 picks the hex digit for one four-bit nibble.
	 */
	public static final String CHARS = "0123456789ABCDEF";

	/**
	 * Set to this activity in onInit and null before that. Dialogs, DbAdapter and preference calls
	 * all go through it, so none of them may run before onInit.
	 */
	public Context context = null;

	public ImageView bgImage, logoImage;
	/**
	 * While true, a quick-diagnosis click shows the camera battery dialog instead of starting.
	 * Accepting that dialog clears the flag.
	 */
	public boolean lowBatteryCameraShown;

	/**
	 * Null when the device has no NFC; onInit then hides the NFC button, and onResume and onPause
	 * skip the dispatch calls.
	 */
	public NfcAdapter nfcAdapter;
	/**
	 * Filled by setNFCAdapter together with the filters and tech lists below. All four are passed
	 * to enableForegroundDispatch.
	 */
	public PendingIntent nfcPendingIntent;
	public IntentFilter[] nfcIntentFilters;
	public String[][] nfcTechLists;
	/**
	 * First underscore-separated field of the last readable tag record: "0" optic number only, "1"
	 * access point only, "2" both. The confirm page and the confirm button read it with
	 * Integer.parseInt, so they are reached only after parseNdefMessage has set it.
	 */
	public String nfcMode = "";
	/**
	 * Serial number taken from tag modes 1 and 2. It is only logged here.
	 */
	public String serialNumber = "";
	/**
	 * Optic number from the tag. applySerialNumber accepts it only if it is exactly eight
	 * characters long.
	 */
	public String nfcOpticNumber = "";
	/**
	 * SSID from the tag. The confirm button saves it under APMODE_SSID and passes it to
	 * connectToAP.
	 */
	public String apSsid = "";
	/**
	 * Single timeout timer for the NFC dialog. setNFCDialog cancels it on every state change, so
	 * at most one timeout is pending.
	 */
	public Timer timer = null;
	public TimerTask timerTask;
	/**
	 * Created on the main thread when the activity is built. NfcTimeoutTask posts through it
	 * because Timer tasks run on their own thread, and dialog views must only be changed on the UI
	 * thread.
	 */
	public Handler uiHandler = new Handler();
	/**
	 * The settings, quick-diagnosis and exit buttons cancel it before leaving. The retry dialog in
	 * onPostExecute replaces it with a fresh task.
	 */
	public DownloadTask downloadTask;

	// serial number saved in the preferences, sent as the optic number
	public String prefSerialNumber;

	/**
	 * Key of the status field in the server reply. onRequestCompleted branches on its value.
	 */
	public final String RESULT_CODE_KEY = "result_code";

	public final String APK_KEY = "apk";

	/**
	 * Status "0": the reply carries an apk object with division, use flag and version.
	 */
	public final String SUCCESS_CODE = "0";

	/**
	 * Status "1" reaches neither branch of onRequestCompleted, so nothing changes.
	 */
	public final String PENDING_CODE = "1";

	/**
	 * Status "2" deletes the encrypted mode file and shows a dialog that sends the user back to
	 * StartActivity.
	 */
	public final String CERTIFICATE_INVALID_CODE = "2";

	public final String DIVISION_KEY = "division";

	public final String USE_YN_KEY = "use_yn";

	public final String VERSION_KEY = "version";

	/**
	 * Division and version from the last successful reply. The division is compared with
	 * readDeviceMode().
	 */
	public String division = null;
	public String version = null;
	/**
	 * Set on the first reply that is not a reset reply. From then on, wifiReceiver starts no
	 * further download-list requests for this activity instance.
	 */
	public boolean hasResponded = false;
	/**
	 * True while a wifi join task runs. The pre-28 receiver path starts no join and no request
	 * while it is set.
	 */
	public boolean isBusy;

	public JDataAsyncTask requestTask;
	/**
	 * Set by wifiReceiver just before startRequest and cleared by onRequestCompleted or
	 * onRequestError. It stops repeated wifi broadcasts from starting overlapping requests.
	 */
	public boolean isRequestInFlight = false;

	// request stage; STAGE_STATUS_POLL makes the next request a reset request
	public int bootStage = -1;
	/**
	 * When bootStage equals this, onRequestJsonData builds a reset request instead of a
	 * download-list request, and onRequestCompleted ignores the reply.
	 */
	public final int STAGE_STATUS_POLL = 3;

	/**
	 * Keys of the parameter map handed to the request task by onRequestJsonData.
	 */
	public final String URL_KEY = "url";

	public final String REST_KEY = "rest";

	/**
	 * REST codes telling the two request maps apart: 11 for the download list, 12 for the reset.
	 */
	public final int REST_CODE_DOWNLOAD_LIST = 11;

	public final int REST_CODE_RESET = 12;

	/**
	 * Keys for the device fields in the request maps. The optic number value is prefSerialNumber.
	 */
	private static final String OPTIC_NUMBER_KEY = "optic_number";

	private static final String USE_DATE_KEY = "use_date";

	private static final String USE_TIME_KEY = "use_time";

	private static final String MAC_ADDRESS_KEY = "mac_address";

	private static final String ADMIN_KEY = "admin";

	private static final String YES_FLAG = "Y";

	/**
	 * Request code for the email setup dialog. onActivityResult answers only this code.
	 */
	private static final int REQUEST_CREATE_EMAIL = 1004;

	/**
	 * Opens the shared DbAdapter, reads every email row and closes it again. onResume uses only
	 * the size to show or hide the email button.
	 */
	private ArrayList<EmailDataSet> loadEmailList() {
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		dbAdapter.open();
		ArrayList<EmailDataSet> emailList = dbAdapter.getAllEmailList();
		dbAdapter.close();

		return emailList;
	}

	// version display
	private String getVersionText(Context hostContext) {
		String versionTag;
		try {
			// Reads the installed versionName. If the package lookup fails, it falls back to "
			// 1.X", which gives "Version  1.X" with two spaces. A versionName of "2.3" gives
			// "Version 2.3".
			versionTag = hostContext.getPackageManager()
					.getPackageInfo(hostContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException nameNotFound) {
			Log.w("ApplicationUtils", "Unable to get application version: " + nameNotFound.getMessage());
			versionTag = " 1.X";
		}
		return "Version" + ' ' + versionTag;
	}

	private void setVersionText(TextView txVersion) {
		txVersion.setText(getVersionText(this));
	}

	// 모바일 디바이스에서 장치의 MAC 주소를 가져옴
	private String getMacAddress(String intf) {
		try {
			// Walks every network interface and formats the first one whose name matches intf,
			// ignoring case; a null intf matches any. An interface without a hardware address, no
			// match at all, or any exception gives "".
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : interfaces) {
				if (intf == null || networkInterface.getName().equalsIgnoreCase(intf)) {
					byte[] mac = networkInterface.getHardwareAddress();
					// Returns "" at once, without trying later interfaces, even when intf is null.
					if (mac == null) return "";
					StringBuilder buf = new StringBuilder();
					for (int idx = 0; idx < mac.length; idx++)
						buf.append(String.format("%02X:", mac[idx]));
					// Drops the trailing colon left by the last "%02X:".
					if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
					return buf.toString();
				}
			}
		} catch (Exception ex) { } // for now eat exceptions
		return "";
	}

	/**
	 * Returns the whole content of name.cho under Constants.dataPath, decoded with the default
	 * charset. Returns "" when the file is missing or cannot be read.
	 */
	private String readNameFile() {
		String name = "";

		String filePath = Constants.dataPath + File.separator + "name.cho";
		File file = new File(filePath);

		if (file.exists()) {
			FileInputStream fis;

			try {
				fis = new FileInputStream(filePath);
				byte[] nameBytes = JImageUtils.getBytesFromInputStream(fis);

				name = new String(nameBytes);

				fis.close();
				fis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return name;
	}

	/**
	 * Creates the data directory if needed and overwrites name.cho with the name's default-charset
	 * bytes. Write errors are ignored, so the caller cannot tell whether the save worked.
	 */
	private void saveName(final String name) {

		String dirPath = Constants.dataPath;
		File file = new File(dirPath);
		if( !file.exists() ) //원하는 경로에 폴더가 있는지 확인
			file.mkdirs();

		String filePath = dirPath + File.separator + "name.cho";
		file = new File(filePath);

		FileOutputStream os;
		try {
			os = new FileOutputStream ( file );
			os.write ( name.getBytes() );
			os.close ();
		} catch ( IOException e ) {
		}
	}

	/**
	 * Always stores the given name. Returns true only when a different, non-empty name was stored
	 * before. No saved name and "A" gives false; saved "A" and "B" gives true; saved "A" and "A"
	 * gives false without writing.
	 */
	private boolean checkAndSaveName(String name) {
		String savedName = readNameFile();
		boolean nameChanged = false;

		if (TextUtils.isEmpty(savedName)) 	{
			saveName(name);
			nameChanged = false;
		}
		else {
			if (name.equals(savedName)) {
				nameChanged = false;
			} else {
				saveName(name);
				nameChanged = true;
			}
		}
		return nameChanged;
	}

	/**
	 * what 0 drives the one-second progress loop in updateProgressBar with the bar in msg.obj.
	 * what 1 shows the channel-change-complete dialog.
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				ProgressBar progressBar = (ProgressBar) msg.obj;
				updateProgressBar(progressBar);
				break;
			}
			// Shown once the progress loop passes 20 steps. Its only button turns wifi back on,
			// starts a scan and opens the system wifi settings.
			case 1: {
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
				// Uses the context field, so this message needs onInit to have run first.
				final Dialog changeChannelDialog = new Dialog ( context );
				changeChannelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				changeChannelDialog.setCancelable(false);
				changeChannelDialog.setContentView(layout);
				changeChannelDialog.setCanceledOnTouchOutside(false);
				changeChannelDialog.getWindow().setGravity(Gravity.CENTER);

				changeChannelDialog.show();
				TextView title = (TextView) changeChannelDialog.findViewById(R.id.txt_dialog_title);
				TextView contents = (TextView) changeChannelDialog.findViewById(R.id.txt_contents);

				title.setText(getResources().getString(R.string.change_channel));
				contents.setText(Html.fromHtml(getResources().getString(R.string.completed_change_channel)));

				changeChannelDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						changeChannelDialog.dismiss();
						WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
						wifiManager.setWifiEnabled(true);
						wifiManager.startScan();
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				});
				break;
			}
			}
		}
	};

	/**
	 * Step counter shared by successive updateProgressBar calls. Each step adds five percent.
	 */
	public int progress = 0;

	/**
	 * Each call sets the bar to progress times 5 and re-posts itself through messageHandler after
	 * one second. Steps 0 to 20 give 0 to 100 percent. From step 16 on, every call turns wifi off.
	 * The call at step 21 posts message 1 and dismisses progressDialog, so that field must be set
	 * before the loop reaches that point. Trace: at progress 16, wifi is disabled, the bar shows
	 * 80 and progress becomes 17.
	 */
	private void updateProgressBar(final ProgressBar progressBar) {
		if (progress > 20) {
			messageHandler.sendEmptyMessage(1);
			progressDialog.dismiss();
			return;
		}

		if (progress > 15) {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(false);
		}

		// Post-increment: the bar shows the old step times 5 before the counter moves on.
		progressBar.setProgress(progress++ * 5);

		Message message = new Message();
		message.what = 0;
		message.obj = progressBar;
		messageHandler.sendMessageDelayed(message, 1000);
	}

	// Shows the unsent-file count button when 100 or more files are waiting to be sent.
	private void updateFileCountButton() {
		// Number of files waiting to be sent, read from preferences. It is compared with the
		// threshold of 100 below.
		int count = PreferenceHandler.getIntPreferences(context, "PREF_SEND_TO_DRATAVO_FILE_COUNT");
		if (count >= 100) {
			findViewById(R.id.btn_file_count).setVisibility(View.VISIBLE);
			final TextView txtFileCount = (TextView) findViewById(R.id.txt_file_count);
			txtFileCount.setText("" + count);

			findViewById(R.id.btn_file_count).setVisibility(View.GONE);

			// With 100 or more files, PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT decides: -1 or 0 hides
			// the button, 1 shows it, and any other value leaves it hidden by the line above.
			int isShow = PreferenceHandler.getIntPreferences(context, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT");
			if (isShow == -1 || isShow == 0) {
				findViewById(R.id.btn_file_count).setVisibility(View.GONE);
			} else if (isShow == 1) {
				findViewById(R.id.btn_file_count).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.btn_file_count).setVisibility(View.GONE);
		}
	}

	/* Decrypts the mode file and maps its mode title to a mode code ("0" to "3").
	 */
	private String readDeviceMode() {
		// Returns null when the file is missing, when reading, decoding or decrypting throws
		// (deviceMode is still null then), or when the title is none of the four known ones.
		String filePath = Constants.ENCRYPT_HAIR_PATH;
		File file = new File(filePath);

		if (file.exists()) {
			String deviceMode = null;

			try {
				FileInputStream fis = new FileInputStream(filePath);
				// The file holds hex text. It is turned back into bytes before AESCryptor.crypt,
				// and the result is read as UTF-8.
				String encryptString = new String(getBytesFromInputStream(fis));
				byte[] decryptBytes = AESCryptor.crypt(AESCryptor.hexStr2Bytes(encryptString), System.currentTimeMillis(), 1);
				String decryptString = new String(decryptBytes, "UTF-8");

				// Splits on a literal caret; only the first field, the mode title, is used. For
				// example, "PRF^rest" maps to "1". onRequestCompleted compares that code with the
				// server's division.
				String tempString[] = decryptString.split("\\^");
				String modeTitle = tempString[0];
				
				String result = null;
				if (modeTitle.equals("STN")) {
					result = "0";
				} else if (modeTitle.equals("PRF")) {
					result = "1";
				} else if (modeTitle.equals("TTL")) {
					result = "2";
				} else if (modeTitle.equals("MTR")) {
					result = "3";
				}

				deviceMode = result;

				fis.close();
				fis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return deviceMode;
		}

		return null;
	}

	/**
	 * Builds a new JDataAsyncTask on every call because an AsyncTask can execute only once. While
	 * the activity is finishing, nothing is started.
	 */
	private void startRequest() {
		if (!isFinishing()) {
			requestTask = new JDataAsyncTask(this, this);
			requestTask.execute();
		}
	}

	// Reflects the wifi connection state on the wifi check box.
	private void applyWifiChecked(boolean checked) {
		// The cast and lookup are guarded, so a missing or wrong view only logs a stack trace.
		try {
			((CheckBox) findViewById(R.id.btn_wifi)).setChecked(checked);
		} catch (Exception e) {
			e.printStackTrace ();
		}

		// A checked box means a device network is joined, so the current SSID is stored as
		// PAIRED_SSID. Later join attempts and dialogs use that value.
		if (checked) {
			wifiHelper = WifiHelper.getInstance(getApplicationContext());
			PreferenceHandler.setStrPreferences(getApplicationContext(), "PAIRED_SSID", wifiHelper.getConnectedSSID());
		}
	}

	/**
	 * Builds the download-list request: REST code 11, the stored optic number, the current local
	 * date as yyyyMMdd, the time as 24-hour HHmmss, and the wlan0 MAC with colons removed.
	 * "02:AB:CD:00:11:22" is sent as "02ABCD001122", and "" is sent when no MAC is available.
	 */
	private HashMap<String, Object> requestDownloadList() {
		Log.d("TEST", "requestDownloadList!");
		HashMap<String, Object> params = new HashMap<>();
		params.put(URL_KEY, "http://apk-service.example:8080/apk/apkInfo.do");
		params.put(REST_KEY, REST_CODE_DOWNLOAD_LIST);
		params.put(OPTIC_NUMBER_KEY, prefSerialNumber);
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
		String macAddress = getMacAddress("wlan0").replace(":", "");
		params.put(USE_DATE_KEY, dateFormat.format(now));
		params.put(USE_TIME_KEY, timeFormat.format(now));
		params.put(MAC_ADDRESS_KEY, macAddress);
		return params;
	}

	/**
	 * Builds the reset request: REST code 12, the same optic number and MAC, and the admin flag
	 * "Y". Unlike the download-list request, it carries no date or time.
	 */
	private HashMap<String, Object> requestReset() {
		Log.d("TEST", "requestReset!");
		HashMap<String, Object> params = new HashMap<>();
		params.put(URL_KEY, "http://apk-service.example:8080/apk/apkUseReset.do");
		params.put(REST_KEY, REST_CODE_RESET);
		params.put(OPTIC_NUMBER_KEY, prefSerialNumber);
		params.put(MAC_ADDRESS_KEY, getMacAddress("wlan0").replace(":", ""));
		params.put(ADMIN_KEY, YES_FLAG);
		return params;
	}

	/**
	 * Asks WifiHelper to search again. wifiReceiver and onResume post it, sometimes delayed, and
	 * onPause removes pending posts. Runs that happen while the activity is finishing do nothing.
	 */
	public Runnable wifiSearchRunnable = new Runnable () {
		@Override
		public void run() {
			Log.d("TEST", "onSearchWifiRunnable()");

			if (!isFinishing()) {
				wifiHelper = WifiHelper.getInstance(getApplicationContext());
				wifiHelper.onSearchWifi();
			}
		}
	};


	public BatteryInfoReceiver batteryReceiver = null;
	/**
	 * Shared WifiHelper instance, fetched again before use in most places. WifiConnectTask reads
	 * this field directly, so it relies on an earlier fetch such as the one in onResume.
	 */
	public WifiHelper wifiHelper = null;
	public Handler wifiSearchHandler = new Handler ();
	public WifiHandleDialog wifiDialog = null;

	/**
	 * Dismissed by updateProgressBar when its loop ends.
	 */
	public Dialog progressDialog;

	public WiFiHelperTask wifiTask;
	/**
	 * Created lazily by showLoadingDialog and set back to null by hideLoadingDialog, so each show
	 * after a hide builds a fresh dialog.
	 */
	public Dialog loadingDialog;

	/**
	 * Callbacks from WiFiHelperTask. isBusy is true between onPreRequest and onResult or
	 * onCancelRequest, which keeps the receiver from starting a second join.
	 */
	public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback = new WiFiHelperTask.WiFiAsynckTaskCallback () {
		@Override
		public void onResult(int status) {
			hideLoadingDialog();
			isBusy = false;
			
			// Any status other than -1 counts as joined and only ticks the wifi box. On -1 the box
			// is cleared, and on API 28 and later a dialog naming the paired SSID offers the
			// system wifi settings.
			if (status != -1) {
				try {
					((CheckBox) findViewById(R.id.btn_wifi)).setChecked(true);
				} catch (Exception e) {
					e.printStackTrace ();
				}

			} else {
				applyWifiChecked(false);

				String mPairedSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
				if (Build.VERSION.SDK_INT >= 28 && !isFinishing()) {
					wifiDialog = new WifiHandleDialog(context);
					wifiDialog.setContents(String.format(getString(R.string.unable_join), mPairedSSID)).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiDialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}).show();
				}
			}
		}

		@Override
		public void onPreRequest() {
			// The loading dialog appears only on API 28 and later. hideLoadingDialog checks for
			// null, so the calls in onResult and onCancelRequest work on every version.
			if (Build.VERSION.SDK_INT >= 28) {
				showLoadingDialog();
			}
			
			isBusy = true;
		}

		@Override
		public void onCancelRequest() {
			hideLoadingDialog();
			isBusy = false;
		}
	};
	
	/**
	 * Camera battery dialog, reused between clicks. onPause dismisses it and drops it while it is
	 * showing.
	 */
	public Dialog lowBatteryDialog;
	public Dialog mNFCDialog;
	public boolean lowBatteryShown;
	/**
	 * True only in the ACTION and TRY_AGAIN states, where the dialog waits for a tag.
	 * parseNdefMessage moves to the confirm page only then.
	 */
	public boolean nfcDialogActive;
	/**
	 * Reset each time showNfcDialog opens a dialog. Each TRY_AGAIN page adds one.
	 */
	public int nfcRetryCount = 0;
	/**
	 * Third failure ends in FAIL: TRY_AGAIN moves the count from 0 to 1 and from 1 to 2 and shows
	 * the retry text, but from 2 to 3 it reaches the limit and switches to the fail page.
	 */
	private static final int NFC_RETRY_LIMIT = 3;

	/**
	 * State codes passed to setNFCDialog. Each one picks the text and buttons shown in the single
	 * NFC dialog layout.
	 */
	private static final int NFC_STATE_ON = 6;
	private static final int NFC_STATE_ACTION = 0;
	private static final int NFC_STATE_COMPLETE = 1;
	private static final int NFC_STATE_TRY_AGAIN = 2;
	private static final int NFC_STATE_FAIL = 3;
	private static final int NFC_STATE_OVERTIME = 4;
	private static final int NFC_STATE_CONFIRM = 5;

	/**
	 * Builds a new non-cancelable dialog for each press of the NFC button, resets the retry count
	 * and shows the starting state. All buttons are wired once here; setNFCDialog only changes
	 * which ones are visible.
	 */
	private void showNfcDialog(int type) {

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_nfc_action, null);

		mNFCDialog = new Dialog(MainActivity.this);
		mNFCDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mNFCDialog.setCancelable(false);
		mNFCDialog.setContentView(layout);
		mNFCDialog.setCanceledOnTouchOutside(false);
		mNFCDialog.getWindow().setGravity(Gravity.CENTER);
		mNFCDialog.show();

		setTextTypeViewGroup(layout);
		nfcRetryCount = 0;
		setNFCDialog(type);

		mNFCDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// PREVENT_MORE_CLICK is cleared so the buttons guarded by it respond again after
				// the dialog closes.
				PREVENT_MORE_CLICK = false;
				mNFCDialog.dismiss();
			}
		});

		mNFCDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				mNFCDialog.dismiss();
			}
		});

		mNFCDialog.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				int retries = nfcRetryCount;

				// Mode 0 stores the optic number, mode 1 joins the tag's access point, and mode 2
				// does both.
				switch(Integer.parseInt(nfcMode)) {
				case 0:
					applySerialNumber(nfcOpticNumber);
					break;
				case 1:
					PreferenceHandler.setStrPreferences(getApplicationContext(), "APMODE_SSID", apSsid);
					// connectToAP adds a network only if this SSID is in the current scan results.
					// Otherwise nothing is joined, and the confirm still ends on the complete
					// page.
					connectToAP(apSsid, "1234567890");
					break;
				case 2:
					PreferenceHandler.setStrPreferences(getApplicationContext(), "APMODE_SSID", apSsid);
					connectToAP(apSsid, "1234567890");
					applySerialNumber(nfcOpticNumber);
					break;
				}

				// a failed applySerialNumber has counted a retry: it asked for the tag again or showed the fail page
				if (nfcRetryCount == retries)
					setNFCDialog(NFC_STATE_COMPLETE);
			}
		});

		mNFCDialog.findViewById(R.id.btn_dialog_wifi).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				mNFCDialog.dismiss();

				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		mNFCDialog.findViewById(R.id.btn_dialog_overtime_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				mNFCDialog.dismiss();
			}
		});

		mNFCDialog.findViewById(R.id.btn_dialog_overtime_try_again).setOnClickListener(new OnClickListener() {

			// Returns to the waiting state and restarts the five-second timeout. The retry count
			// is not reset, so earlier failures still count toward the limit.
			@Override
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				setNFCDialog(NFC_STATE_ACTION);
			}
		});

		mNFCDialog.findViewById(R.id.btn_dialog_overtime_wifi).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				mNFCDialog.dismiss();

				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}

	/**
	 * Hides every text and button first, so each state shows only its own. It also cancels the
	 * previous timeout. It reads views from mNFCDialog, so it can only be called after
	 * showNfcDialog has created that dialog.
	 */
	public void setNFCDialog( int type) {
		TextView txtContents = (TextView) mNFCDialog.findViewById(R.id.txt_contents);
		TextView txtOpticContents = (TextView) mNFCDialog.findViewById(R.id.txt_optic_contents);
		TextView txtSsidConents = (TextView) mNFCDialog.findViewById(R.id.txt_ssid_contents);
		TextView txtContentConfirm = (TextView) mNFCDialog.findViewById(R.id.txt_contents_confirm);
		LinearLayout layoutOpticContent = (LinearLayout) mNFCDialog.findViewById(R.id.layout_optic);
		LinearLayout layoutSsidContent = (LinearLayout) mNFCDialog.findViewById(R.id.layout_ssid);

		Button btnClose = (Button) mNFCDialog.findViewById(R.id.btn_dialog_close);
		Button btnAccept = (Button) mNFCDialog.findViewById(R.id.btn_dialog_accept);
		Button btnConfirm = (Button) mNFCDialog.findViewById(R.id.btn_dialog_confirm);
		Button btnSetWifi = (Button) mNFCDialog.findViewById(R.id.btn_dialog_wifi);

		Button btnOvertimeCancel = (Button) mNFCDialog.findViewById(R.id.btn_dialog_overtime_cancel);
		Button btnOvertimeTryAgain = (Button) mNFCDialog.findViewById(R.id.btn_dialog_overtime_try_again);
		Button btnOvertimeSetWifi = (Button) mNFCDialog.findViewById(R.id.btn_dialog_overtime_wifi);

		txtContentConfirm.setVisibility(View.GONE);
		txtContents.setVisibility(View.GONE);
		layoutOpticContent.setVisibility(View.GONE);
		layoutSsidContent.setVisibility(View.GONE);

		btnClose.setVisibility(View.GONE);
		btnAccept.setVisibility(View.GONE);
		btnConfirm.setVisibility(View.GONE);
		btnSetWifi.setVisibility(View.GONE);

		btnOvertimeCancel.setVisibility(View.GONE);
		btnOvertimeTryAgain.setVisibility(View.GONE);
		btnOvertimeSetWifi.setVisibility(View.GONE);

		// Without this, a timeout armed for an earlier state could fire later and replace a
		// confirm or complete page with the overtime page.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		switch (type) {
		case NFC_STATE_ACTION:
			nfcDialogActive = true;
			txtContents.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			txtContents.setText(getString(R.string.msg_nfc_action));

			if (timer == null) {
				timer = new Timer();
				// If no tag advances the state within 5000 ms, NfcTimeoutTask switches the dialog
				// to OVERTIME on the UI thread.
				timer.schedule(new NfcTimeoutTask(), 5000);
			}
			break;
		case NFC_STATE_COMPLETE:
			nfcDialogActive = false;
			txtContents.setVisibility(View.VISIBLE);
			btnAccept.setVisibility(View.VISIBLE);
			txtContents.setText(getString(R.string.msg_nfc_complete));
			break;
		case NFC_STATE_TRY_AGAIN:
			nfcDialogActive = true;
			nfcRetryCount++;
			// The counter goes up before the check, so the third TRY_AGAIN call turns into FAIL,
			// and its return skips the retry text and timer.
			if (nfcRetryCount >= NFC_RETRY_LIMIT) {
				setNFCDialog(NFC_STATE_FAIL);
				return;
			}
			txtContents.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			txtContents.setText(getString(R.string.msg_nfc_reaction));

			if (timer == null) {
				timer = new Timer();
				timer.schedule(new NfcTimeoutTask(), 5000);
			}
			break;
		case NFC_STATE_FAIL:
			nfcDialogActive = false;
			txtContents.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			btnSetWifi.setVisibility(View.VISIBLE);
			txtContents.setText(getString(R.string.msg_nfc_fail));
			break;
		case NFC_STATE_OVERTIME:
			nfcDialogActive = false;
			txtContents.setVisibility(View.VISIBLE);
			btnOvertimeCancel.setVisibility(View.VISIBLE);
			btnOvertimeTryAgain.setVisibility(View.VISIBLE);
			btnOvertimeSetWifi.setVisibility(View.VISIBLE);
			txtContents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msg_nfc_overtime))));
			break;
		case NFC_STATE_CONFIRM:
			nfcDialogActive = false;
			txtContentConfirm.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			btnConfirm.setVisibility(View.VISIBLE);

			// Picks the confirm rows by tag mode. INVISIBLE keeps the unused row's space, and a
			// mode outside 0 to 2 leaves both rows hidden.
			switch(Integer.parseInt(nfcMode)) {
			case 0:
				layoutOpticContent.setVisibility(View.VISIBLE);
				txtOpticContents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msg_nfc_optic_confirm), nfcOpticNumber)));
				layoutSsidContent.setVisibility(View.INVISIBLE);
				break;
			case 1:
				layoutSsidContent.setVisibility(View.VISIBLE);
				txtSsidConents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msg_nfc_ssid_confirm), apSsid)));
				layoutOpticContent.setVisibility(View.INVISIBLE);
				break;
			case 2:
				layoutOpticContent.setVisibility(View.VISIBLE);
				layoutSsidContent.setVisibility(View.VISIBLE);
				txtOpticContents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msg_nfc_optic_confirm), nfcOpticNumber)));
				txtSsidConents.setText(Html.fromHtml(String.format(getResources().getString(R.string.msg_nfc_ssid_confirm), apSsid)));
				break;
			}
			break;
		case NFC_STATE_ON:
			nfcDialogActive = false;
			txtContents.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			txtContents.setText(getString(R.string.msg_nfc_on));
			break;
		}
	}

	private void processNdefIntent(Intent NFCintent) {
		// Intents without NDEF messages, such as a plain tag or other launch intents, carry no
		// EXTRA_NDEF_MESSAGES and are ignored.
		Parcelable[] rawNFCmsg = NFCintent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (rawNFCmsg == null) return;

		if (rawNFCmsg != null) {
			NdefMessage[] NfcMessages = new NdefMessage[rawNFCmsg.length];
			// Parses every message in order, so a later record overwrites the fields set by an
			// earlier one.
			for (int i = 0; i < rawNFCmsg.length; i++) {
				NfcMessages[i] = (NdefMessage) rawNFCmsg[i];
				parseNdefMessage(NfcMessages[i]);
			}
		}
	}

	/**
	 * Each record's text or URI is split on underscores as mode_field_field_field. For example,
	 * "2_SN1_CID01_12345678" gives serialNumber "SN1", apSsid "CID01", nfcOpticNumber "12345678"
	 * and mode "2". A field that contains an underscore shifts the later fields. Returns the
	 * number of records, skipped ones included.
	 */
	private int parseNdefMessage(NdefMessage messageDefined) {
		List<ParsedRecord> records = NdefMessageParser.parse(messageDefined);
		final int recordElement = records.size();

		for (int i = 0; i < recordElement; i++) {
			ParsedRecord currentParsedRecord = records.get(i);
			String currentDirective = "";
			// 1: text record, 2: uri record
			switch (currentParsedRecord.getType()) {
			case 1:
				currentDirective += ((TextRecord) currentParsedRecord).getText();
				break;
			case 2:
				currentDirective += ((UriRecord) currentParsedRecord).getUri().toString();
				break;
			}

			// A record of another type leaves the directive "". Integer.parseInt then throws, and
			// the record is skipped.
			String[] elements = currentDirective.split("_");
			try {
			switch (Integer.parseInt(elements[0])) {
			case 0:
				nfcOpticNumber = elements[1];
				Log.e("NFC tag", "OPTIC: " + elements[1]);
				break;
			case 1:
				serialNumber = elements[1];
				apSsid = elements[2];
				Log.e("NFC tag", "S/N: " + elements[1]);
				Log.e("NFC tag", "APMODE_SSID: " + elements[2]);
				break;
			case 2:
				serialNumber = elements[1];
				nfcOpticNumber = elements[3];
				apSsid = elements[2];
				Log.e("NFC tag", "S/N: " + elements[1]);
				Log.e("NFC tag", "OPTIC: " + elements[3]);
				Log.e("NFC tag", "APMODE_SSID: " + elements[2]);
				break;
			}
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				Log.e("NFC tag", "unreadable tag: " + currentDirective);
				continue;
			}
			// Set only after the fields parsed, so the confirm page never reads a mode whose
			// fields failed.
			nfcMode = elements[0];
			Log.e("NFC tag", "MODE: " + elements[0]);

			// Moves to the confirm page only while the dialog waits for a tag. Tags read at other
			// times only update the fields.
			if (mNFCDialog != null && nfcDialogActive) {
				setNFCDialog(NFC_STATE_CONFIRM);
			}
		}
		return recordElement;
	}

	// Clears the temporary pictures and analysis rows of the quick (guest) diagnosis.
	private void prepareQuickDiagnosis() {
		// Clears the pictures and analysis rows of client -1, the quick-diagnosis client. It then
		// adds one fresh temporary analysis row for -1 and sets the client sequence to -1 before a
		// diagnosis screen opens.
		Log.v("TEST", "ForQuickDiagnosis() START");
		
		DbAdapter dbAdapter = DbAdapter.getInstance(context);

		DeleteAllTempPic(Constants.clientPath, "-1");

		dbAdapter.open();
		dbAdapter.deleteAnalysis2TempAll();
		dbAdapter.addAnalysis2TempOneRow(Integer.parseInt("-1"));
		dbAdapter.close();

		setClient2Seq(-1);
	}

	/**
	 * Removes the plain files in the six folders with indexes 0 to 5 whose paths
	 * CreateTempDirectoryCheck returns. Subfolders stay, and a folder that does not exist, where
	 * listFiles returns null, is skipped.
	 */
	public void DeleteAllTempPic(String clientPath, String client2Seq) {
		for (int i = 0; i < 6; i++) {
			String strTempDirFileSrc = CreateTempDirectoryCheck(clientPath, client2Seq, i);
			File dirFileSrc = new File(strTempDirFileSrc);
			File[] files = dirFileSrc.listFiles();

			if (files != null) {
				if (files.length < 1) continue;

				for (File file : files) {
					if( file.isFile() ) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Same clean-up for client -1, but the folder paths are built directly as clientPath/-1/index.
	 */
	public void DeleteAllPicForQuickUser(String clientPath) {
		Log.v("TEST", "DeleteAllPicForQuickUser() START.");
		String client2Seq = "-1";
		for (int i = 0; i < 6; i++) {
			String strTempDirFileSrc = clientPath + File.separator + client2Seq + File.separator + i;
			File dirFileSrc = new File(strTempDirFileSrc);
			Log.v("TEST", "DeleteAllPicForQuickUser() dirFileSrc[" + dirFileSrc + "]");
			File[] files = dirFileSrc.listFiles();

			if (files != null) {
				if (files.length < 1)
					continue;

				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					}
				}
			}
		}
	}

	// NFC 읽기에 의해서 시리얼 넘버를 적용해야 할 때 호출되는 함수
	private void applySerialNumber(String serialNumber) {
		// Needs a non-empty, eight-character value. Any failure shows TRY_AGAIN, which also raises
		// nfcRetryCount; the confirm button uses that change to tell failure from success.
		if (TextUtils.isEmpty(serialNumber)) {
			setNFCDialog(NFC_STATE_TRY_AGAIN);
			return;
		}

		if (serialNumber.length() != 8) {
			setNFCDialog(NFC_STATE_TRY_AGAIN);
			return;
		}

		String PATH = Constants.usagePath;
		File file = new File(PATH);

		// Creates the usage folder the first time and runs the media scanner on it.
		if (!file.exists()) {
			file.mkdirs();
			JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), PATH);
		}

		file = new File(PATH, serialNumber);

		// Copies the asset shading/<serial> into the usage folder only when no copy exists yet. A
		// serial without such an asset throws FileNotFoundException and leads to TRY_AGAIN. The
		// content passes through a String, so it is re-encoded with the default charset.
		if (!file.exists()) {
			AssetManager assetManager = getResources().getAssets();
			InputStream is;

			try {
				is = assetManager.open("shading/" + serialNumber);
				String fileContent = new String(getBytesFromInputStream(is));
				file = new File(PATH, serialNumber);
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(fileContent.getBytes());
				fos.flush();
				fos.close();
				is.close();
			} catch (FileNotFoundException e) {
				setNFCDialog(NFC_STATE_TRY_AGAIN);
				e.printStackTrace();
				return;
			} catch (IOException e) {
				setNFCDialog(NFC_STATE_TRY_AGAIN);
				e.printStackTrace();
				return;
			}
		}

		// Stores the value as the optic number in the config table and under PREF_SERIAL_NUMBER.
		// The settings, registration and quick-diagnosis buttons check the config value.
		// prefSerialNumber is not updated here and is read again only in onInit.
		DbAdapter dbAdapter = DbAdapter.getInstance(context);

		dbAdapter.open();
		ConfigDataSet dataSet = dbAdapter.getConfig();
		dataSet.setOptic_number(serialNumber);
		dbAdapter.updateConfig(dataSet);
		dbAdapter.close();

		PreferenceHandler.setStrPreferences(context, "PREF_SERIAL_NUMBER", serialNumber);

		MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * The dialog is built once per show-hide cycle. Its cancel listener is this activity, so
	 * backing out of it cancels requestTask through onCancel.
	 */
	private void showLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView loadingImage = new ImageView(context);
				loadingImage.setBackgroundResource(R.drawable.ic_loading_n1);
				loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));

				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(loadingImage);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setOnCancelListener(this);
			}
			loadingDialog.show();
		}
	}

	private void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Registered in onResume for scan-result and network-state broadcasts and removed in onPause.
	 * It keeps the wifi box in step with whether a device network is joined, and it starts joins,
	 * searches and the server request.
	 */
	public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {		
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				if (Build.VERSION.SDK_INT >= 28) {
					WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					// The SSID comes back quoted, for example "\"cdp-01\"". Trimming and removing
					// the quotes gives cdp-01, which matches one of the three device prefixes.
					String ssid = wifiInfo.getSSID().trim().replace("\"", "");
					Log.d("TEST", "WiFiReceiver - SSID: " + ssid); 

					if (ssid.startsWith("CID") || ssid.startsWith("cdp") || ssid.startsWith("BlueTwin")) {
						applyWifiChecked(true);
					} else { 
						applyWifiChecked(false);

						if (!isFinishing()) {
							// No device network on API 28 or later: the box is cleared and another
							// search runs ten seconds later. Every such broadcast posts its own
							// delayed search.
							wifiSearchHandler.postDelayed(wifiSearchRunnable, 10000);	
						}
					}

				} else {
					wifiHelper = WifiHelper.getInstance(getApplicationContext());

					// Before API 28, a joined device network updates PAIRED_SSID and ends any busy
					// state.
					if (wifiHelper.isAlreadyConnectedDevice()) {
						String connectedSSID = wifiHelper.getConnectedSSID ();

						PreferenceHandler.setStrPreferences(getApplicationContext(), "PAIRED_SSID", connectedSSID);
						applyWifiChecked(true);
						isBusy = false;
					} else {
						applyWifiChecked(false);

						String mPairedSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
						Log.d("TEST", "mPairedSSID: " + mPairedSSID);

						if (!isBusy) {
							// With a saved configuration for the paired SSID, a WiFiHelperTask
							// tries to join it, and wifiCallback reports the result.
							if (wifiHelper.isExistSavedDeviceSSID (mPairedSSID)) {
								if (!isFinishing()) {
									wifiTask = new WiFiHelperTask(MainActivity.this.context, wifiCallback, mPairedSSID);
									wifiTask.execute();
								}
							} else {
								boolean isConnectedAP = wifiHelper.isAlreadyConnectedAP();

								// Without a saved device network but on some other access point,
								// the server is asked once: hasResponded blocks repeats after a
								// reply, and isRequestInFlight blocks overlap while waiting.
								if (isConnectedAP && !hasResponded && !isRequestInFlight) {
									// connected to an access point: ask the server for the apk info
									isRequestInFlight = true;
									bootStage = -1;
									startRequest();
								}

								// Searches again every five seconds while no device network is
								// joined and no join task is busy.
								wifiSearchHandler.postDelayed(wifiSearchRunnable, 5000);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * A cancelled result is ignored. A completed email setup opens the email settings and closes
	 * this screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CREATE_EMAIL: 
			 startActivity(new Intent(this, SettingsEmailActivity.class));
			 finish();
			break;
		}
	}

	/**
	 * Reads the charging status from the sticky battery broadcast by registering a null receiver.
	 * The dialog appears only at 10 percent or less while not charging: 8 percent discharging
	 * shows it, and 8 percent charging does not. lowBatteryShown keeps later updates from stacking
	 * dialogs until this one is accepted.
	 */
	@Override
	public void onBatteryValue(int persents) {
		Log.d("TEST", "battery: " + persents);

		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int chargeStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		Log.d("TEST", "battery status: " + chargeStatus);

		if (persents <= 10 && (chargeStatus != BatteryManager.BATTERY_STATUS_CHARGING)) {
			if (!lowBatteryShown) {
				lowBatteryShown = true;
				showLowBatteryDialog(null);
			}
		}
	}
	
	
	/**
	 * When opened by a click, v is that button. Accepting clears lowBatteryShown and replays the
	 * click, which then passes the battery gate and goes on.
	 */
	private void showLowBatteryDialog(final View v) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
		final Dialog dialog = new Dialog ( MainActivity.this );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		setTextTypeViewGroup(layout);

		TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
		TextView contents = (TextView) dialog.findViewById(R.id.txt_contents);

		title.setText(String.format(getResources().getString(R.string.msg_low_battery)));
		contents.setText(getString(R.string.low_battery_tablet));

		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
				lowBatteryShown = false;

				if (v != null) {
					MainActivity.this.onClick(v);
				}
			}
		});
	}

	/**
	 * The dialog is built only the first time, so a newly inflated layout is used only on that
	 * call. Accepting clears lowBatteryCameraShown and replays the click.
	 */
	private void showBatteryCameraDialog(final View v) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

		if (lowBatteryDialog == null) {
			lowBatteryDialog = new Dialog(context);
			lowBatteryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lowBatteryDialog.setContentView(layout);
			lowBatteryDialog.setCancelable(false);
			lowBatteryDialog.setCanceledOnTouchOutside(false);
			lowBatteryDialog.getWindow().setGravity(Gravity.CENTER);
		}
		lowBatteryDialog.show();

		TextView title = (TextView) lowBatteryDialog.findViewById(R.id.txt_dialog_title);
		TextView contents = (TextView) lowBatteryDialog.findViewById(R.id.txt_contents);

		title.setText(getResources().getString(R.string.msg_low_battery));
		contents.setText(getString(R.string.low_battery_camera));

		lowBatteryDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v2) {
				lowBatteryDialog.dismiss();
				lowBatteryCameraShown = false;

				if (v != null) {
					MainActivity.this.onClick(v);
				}
			}
		});
	}

	/**
	 * Shown when no optic number is set or it equals "empty". Accepting leaves for the handset
	 * settings screen.
	 */
	private void showSerialCautionDialog() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_caution_serial, null);
		final Dialog cautionDialog = new Dialog(this);
		cautionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cautionDialog.setCancelable(false);
		cautionDialog.setContentView(layout);
		cautionDialog.setCanceledOnTouchOutside(false);
		cautionDialog.getWindow().setGravity(Gravity.CENTER);
		cautionDialog.show();

		setTextTypeViewGroup(layout);

		cautionDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v2) {
				PREVENT_MORE_CLICK = false;
				cautionDialog.dismiss();
				startActivity(new Intent(MainActivity.this, SettingsHandsetActivity.class));
				MainActivity.this.finish();
				MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		cautionDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v2) {
				PREVENT_MORE_CLICK = false;
				cautionDialog.dismiss();
			}
		});
	}

	/**
	 * Cancels a running request task and always drops the reference, so a later startRequest
	 * begins a new one.
	 */
	public void cancelRequestData() {
		if (requestTask != null && !requestTask.isCancelled()) {
			requestTask.cancel(true);
		}
		requestTask = null;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelRequestData();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// The NFC button is hidden when nfcAdapter is null, so the adapter exists here. With NFC
		// off, dispatch is still enabled and the dialog asks the user to turn NFC on.
		case R.id.btn_nfc:
			if(nfcAdapter.isEnabled()) {
				showNfcDialog(NFC_STATE_ACTION);
			} else {
				setNFCAdapter();
				nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
				showNfcDialog(NFC_STATE_ON);
			}
			break;
		case R.id.btn_setting: {
			// Ignores repeated taps until a dialog handler or another screen clears
			// PREVENT_MORE_CLICK.
			if (PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;

			if (downloadTask != null)
				downloadTask.cancel(true);

			DbAdapter dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			ConfigDataSet dataSet = dbAdapter.getConfig();
			dbAdapter.close();

			PreferenceHandler.setIntPreferences(context, "PREF_OPTIC_MODE", dataSet.getOptic_mode());

			// An optic number of "empty" is treated the same as a missing one, and the caution
			// dialog is shown instead of the settings screen.
			if (TextUtils.isEmpty(dataSet.getOptic_number())) {
				showSerialCautionDialog();
			} else if (dataSet.getOptic_number().equals("empty")) {
				showSerialCautionDialog();
			} else {
				startActivity(new Intent(this, SettingsMainActivity.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}

			break;
		}
		case R.id.btn_wifi:	{
			// On API 28 and later, a tap that would uncheck the box is undone, so the user cannot
			// switch the indicator off by hand.
			if (Build.VERSION.SDK_INT >= 28) {
				CheckBox btnwifi = (CheckBox) v;
				if(!btnwifi.isChecked()) {
					btnwifi.setChecked(true);
					return;
				}

				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// Location must be on before wifi handling goes on. The dialog offers the location
				// settings through moveConfigGPS, and cancelling it clears the box.
				if (locationManager == null || !locationManager.isLocationEnabled()) {
					wifiDialog = new WifiHandleDialog(context);
					wifiDialog.setContents(getString(R.string.need_permission_location))
					.setCancelCallback(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					})
					.setBtnOk(getString(R.string.btnok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiDialog.dismiss();
							moveConfigGPS();
						}
					})
					.setBtnCancel(getString(R.string.btncancel), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiDialog.dismiss();
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					}).show();
					return;
				}

				String mPairedSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
				Log.d("TEST", "PAIRED_SSID: " + mPairedSSID);
				// With a known paired SSID, a dialog names it and points to the system wifi
				// settings. Without one, those settings open directly.
				if (!TextUtils.isEmpty(mPairedSSID)) {
					String message = "'" + getString(R.string.app_name) + "' " + String.format(getString(R.string.app_wants_join), mPairedSSID);
					wifiDialog = new WifiHandleDialog(context);
					wifiDialog.setContents(message)
					.setCancelCallback(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					})
					.setBtnCancel(getString(R.string.btn_set_wifi), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiDialog.dismiss();
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}).show();


				} else {
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);			
				}
			} else {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);			
			}
			break;
		}
		case R.id.btn_start_to_crm: {
			if (PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;

			DbAdapter dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			ConfigDataSet dataSet = dbAdapter.getConfig();
			dbAdapter.close();

			PreferenceHandler.setIntPreferences(context, "PREF_OPTIC_MODE", dataSet.getOptic_mode());

			if (TextUtils.isEmpty(dataSet.getOptic_number())) {
				showSerialCautionDialog();
			} else if (dataSet.getOptic_number().equals("empty")) {
				showSerialCautionDialog();
			} else {
				startActivity(new Intent(this, RegisterMainActivity.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}

			break;
		}
		case R.id.btn_email: {
			startActivityForResult(new Intent(this, EmailSetDialogActivity.class), REQUEST_CREATE_EMAIL);
			break;
		}
		case R.id.btn_quick_diagnosis: {
			// The battery gates come before the double-click guard, so the click replayed after
			// accepting a battery dialog is not blocked by it.
			if (lowBatteryCameraShown) {
				showBatteryCameraDialog(v);
				return;
			} 
			if (lowBatteryShown) {
				showLowBatteryDialog(v);
				return;
			}
			if (PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;
			
			if (downloadTask != null)
				downloadTask.cancel(true);

			DbAdapter dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			ConfigDataSet dataSet = dbAdapter.getConfig();
			dbAdapter.close();
			
			PreferenceHandler.setIntPreferences(context, "PREF_OPTIC_MODE", dataSet.getOptic_mode());

			if (TextUtils.isEmpty(dataSet.getOptic_number())) {
				showSerialCautionDialog();
			} else if (dataSet.getOptic_number().equals("empty")) {
				showSerialCautionDialog();
			} else {
				prepareQuickDiagnosis();
				// WORK_MODE 0 opens picture taking at once, and other modes open program selection
				// first. Both screens get isTotal=true.
				int isProfessionalOrExpert = PreferenceHandler.getIntPreferences(context, "WORK_MODE");

				Intent intent;
				if (isProfessionalOrExpert == 0) {
					intent = new Intent(context, DiagnosisTakePictureActivity.class);
				} else {
					intent = new Intent(context, DiagnosisSelectProgramActivity.class);
				}
				intent.putExtra("isTotal", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();

				MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			break; 
		}
		case R.id.btn_exit: {
			if (PREVENT_MORE_CLICK)	return;
			PREVENT_MORE_CLICK = true;
			
			if (downloadTask != null)
				downloadTask.cancel(true);

			finish();

			break;
		}

		// 이미지 전송 결과 확인을 위한 dialog 호출 버튼
		case R.id.btn_file_count: {
			// Explains that image files are waiting to be sent. Accepting opens the screen that
			// sends them to the server and closes this one.
			final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_send_images, null);
			PreferenceHandler.getIntPreferences(context, "WORK_MODE");
			final Dialog dialog = new Dialog (MainActivity.this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);

			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();

			TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
			txtContents.setText(getResources().getString(R.string.exist_send_image_files) + "\n\n" + getResources().getString(R.string.alert_send_image_contents));
			dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					startActivity(new Intent(MainActivity.this, SettingsSendImagetoServerActivity.class));
					MainActivity.this.finish();
					MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			});

			break;
		}
		}
	}

	@Override
	public void onInit() {
		// Must come first: the preference, DbAdapter and dialog calls below all use context.
		context = MainActivity.this;
		batteryReceiver = new BatteryInfoReceiver(this);

		
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			findViewById(R.id.btn_nfc).setVisibility(View.GONE);
		} else {
			setNFCAdapter();
		}

		bgImage = (ImageView) findViewById(R.id.img_bg);
		logoImage = (ImageView) findViewById(R.id.img_logo);
		setVersionText((TextView) findViewById(R.id.version));
		
		// In WORK_MODE 0 the registration button stays in the layout but is invisible.
		if (PreferenceHandler.getIntPreferences(context, "WORK_MODE") == 0) {
			findViewById(R.id.btn_start_to_crm).setVisibility(View.INVISIBLE);
		}

		// Each time the screen is set up, the quick-diagnosis pictures and the saved guest
		// comments are cleared.
		DeleteAllTempPic(Constants.clientPath, "-1");
		PreferenceHandler.setEmpty(context, "GUEST_COMMENTS");

		((CheckBox) findViewById(R.id.btn_wifi)).setVisibility(View.VISIBLE);
		((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
		((CheckBox) findViewById(R.id.btn_wifi)).setClickable(true);
		
		// Read once here and used as the optic number in both request maps and in the device-init
		// dialog.
		prefSerialNumber = PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER");

		
		// 디바이스 초기화 작업이 하지 않았을 때 동작되도록 함
		
		boolean onSuccessDeviceInit = PreferenceHandler.getBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT");
		// The notice button stays until the device-init dialog reports success. Its back button
		// sets the flag to false again.
		if (!onSuccessDeviceInit) {//초기등록 미완료
			findViewById(R.id.btn_device_notice).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.btn_device_notice).setVisibility(View.GONE);
		}
		
		findViewById(R.id.btn_device_notice).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDeviceInit();//사용자 클릭.
			}
		});
	}

	public DratavoDeviceInitDialog deviceInitDialog = null;

	/**
	 * Opens the device-init dialog with the terms and the stored optic number. Success stores the
	 * optic number, serial, email and done flag and hides the notice button. Going back marks
	 * setup as not done.
	 */
	private void openDeviceInit() {
		deviceInitDialog = new DratavoDeviceInitDialog(context);

		String terms_outline = getString(R.string.terms_of_service1);

		String terms_detail = getString(R.string.terms_of_service2);
		deviceInitDialog.setTermsContents(terms_outline, terms_detail);

		deviceInitDialog.setOpticNumber(prefSerialNumber);


		deviceInitDialog.setBtnBack(new OnClickListener() {
			public void onClick(View v) {
				deviceInitDialog.dismiss();

				// save (false)
				PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", false);

				// show device_notice button layout
				findViewById(R.id.btn_device_notice).setVisibility(View.VISIBLE);
			}
		});

		deviceInitDialog.setDratavoDeviceInitCallback(new DratavoDeviceInitDialog.DratavoDeviceInitCallback(){
			@Override
			public void isNotAgree() {
			}
			@Override
			public void onClieckTerms() {
				new PrivacyPolicyDialog(context, getString(R.string.terms_contents1), deviceInitDialog).show();
			}

			@Override
			public void onSuccessDeviceInit(String opticNumber, String serialNumber, String email) {
				// save OpticNumber, SerialNumber, email and isSuccessInit
				PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_OPTIC", opticNumber);
				PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_SERIAL", serialNumber);
				PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_EMAIL", email);

				// save (true)
				PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", true);

				// hide device_notice button layout
				findViewById(R.id.btn_device_notice).setVisibility(View.GONE);
			}
		});

		deviceInitDialog.show();
	}

	/**
	 * Joins the network saved as PAIRED_SSID in the background. isBusy stays true from
	 * onPreExecute until onPostExecute or onCancelled.
	 */
	public class WifiConnectTask extends AsyncTask<Void, Integer, Integer> {

		public WifiManager mWifiManager = null;

		@Override
		public void onPreExecute() {
			isBusy = true;
			mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}

		@Override
		public Integer doInBackground(Void... params) {
			String SelectSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
			Log.d("TEST", "SelectSSID: " + SelectSSID);
			String quotedSsid = "\"" + SelectSSID + "\"";

			List<WifiConfiguration> wList = mWifiManager.getConfiguredNetworks();
			int result = -1;
			boolean isRegisterConfiguration = false;

			// stays WEP when the paired SSID is not in the scan results
			int securityMode = 2;
			// The first scan result with the paired SSID sets the mode: WPA gives 3, WEP gives 2
			// and anything else gives -1, handled as an open network below.
			List<ScanResult> wifiScan = mWifiManager.getScanResults();
			for (ScanResult result_scan : wifiScan) {
				if (SelectSSID.equals(result_scan.SSID.trim())) {

					if(result_scan.capabilities.contains("WPA")) {
						securityMode = 3;
						break;
					}
					else if(result_scan.capabilities.contains("WEP")) {
						securityMode = 2;
						break;
					}
					else {
						securityMode = -1;
						break;
					}
				}
			}

			WifiConfiguration wfc = new WifiConfiguration();

			wfc.SSID = "\""+SelectSSID+"\"";

			wfc.preSharedKey  = "\""+"1234567890"+"\"";
			wfc.status = WifiConfiguration.Status.DISABLED;
			wfc.priority = 40;
			wfc.allowedKeyManagement.clear();

			wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			
			if (securityMode == 3) {//WPA_PSK
				wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				wfc.preSharedKey  = "\""+"1234567890"+"\"";
			}
			else if (securityMode == 2) {//WEP
				wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

				wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

				wfc.wepKeys[0] = "1234567890";
				wfc.wepTxKeyIndex = 0;
			}
			else {//NONE
				wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

				wfc.allowedAuthAlgorithms.clear();
			}

			// A null list ends the attempt with -1.
			wList = mWifiManager.getConfiguredNetworks();

			if(wList == null){
				return -1;
			}

			// An existing configuration with the same quoted SSID is reused by its networkId.
			// Otherwise the one built above is added.
			for(WifiConfiguration item : wList) {
				if( item.SSID.equals(quotedSsid) ) {
					result = item.networkId;
					isRegisterConfiguration = true;
					break;
				}
			}

			Log.d("TEST", "networkId1: " + result);

			if (!isRegisterConfiguration || result == -1) {
				result = mWifiManager.addNetwork(wfc);
				Log.d("TEST", "mWifiManager.addNetwork(wfc): " + result);
			}

			// After enabling and reconnecting, checks once a second, up to five times, whether a
			// device network is joined. It returns 1 on the first success, and after about five
			// seconds without one it returns -1.
			if(result != -1) {
				mWifiManager.disconnect();
				mWifiManager.enableNetwork(result, true);
				mWifiManager.reconnect();	

				for (int i = 0; i < 5; i++) {
					if (wifiHelper.isAlreadyConnectedDevice()) {
						return 1;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			result = -1;
			Log.d("TEST", "result: " + result);
			return result;
		}

		/**
		 * Success ticks the wifi box and stores the SSID. Failure starts a new search at once.
		 */
		@Override
		public void onPostExecute(Integer result) {
			isBusy = false;

			if( result != -1 ) {
				applyWifiChecked(true);
			} else {
				wifiSearchHandler.post(wifiSearchRunnable);
			}
		}

		@Override
		public void onCancelled() {
			isBusy = false;
		}
	}

	/**
	 * Does anything only when the SSID is in the current scan results. The security type from
	 * getScanResultSecurity picks the settings. "EAP" matches none of the branches, so only SSID,
	 * status and priority are set. The network is added, enabled and saved, and wifi is switched
	 * on.
	 */
	public void connectToAP(String ssid, String passcode) {
		WifiConfiguration wifiConfiguration = new WifiConfiguration();
		WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> wifiScan = mWifiManager.getScanResults();

		for (ScanResult result_scan : wifiScan) {
			if (result_scan.SSID.equals(ssid)) {
				String mSelectedWifiConfig = getScanResultSecurity(result_scan);

				wifiConfiguration.SSID = "\"".concat(ssid).concat("\"");
				wifiConfiguration.status = WifiConfiguration.Status.DISABLED;
				wifiConfiguration.priority = 40;

				if (mSelectedWifiConfig.equalsIgnoreCase("OPEN")) {
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

					wifiConfiguration.allowedAuthAlgorithms.clear();

					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				} else if(mSelectedWifiConfig.equalsIgnoreCase("WEP")) {
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

					wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

					wifiConfiguration.wepKeys[0] = passcode;
					wifiConfiguration.wepTxKeyIndex = 0;
				} else if (mSelectedWifiConfig.equalsIgnoreCase("PSK")) {
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					wifiConfiguration.preSharedKey = "\"".concat(passcode).concat("\"");
				}

				int netId = mWifiManager.addNetwork(wifiConfiguration);

				if (netId != -1)
					mWifiManager.enableNetwork(netId, true);

				boolean result = mWifiManager.saveConfiguration();

				if (netId == -1 || !result)
					Log.d(logTag, "*** Change NOT happen");

				mWifiManager.setWifiEnabled(true);
			}
		}
	}

	/**
	 * Tests the capability string for EAP, then PSK, then WEP, since the loop runs backwards.
	 * "[WPA2-PSK-CCMP][ESS]" gives "PSK", "[WPA2-EAP-CCMP]" gives "EAP", and "[ESS]" gives "OPEN".
	 */
	public String getScanResultSecurity(ScanResult scanResult) {
		Log.i(logTag, "* getScanResultSecurity");

		final String cap = scanResult.capabilities;

		final String[] securityModes = { "WEP", "PSK", "EAP" };

		for (int i = securityModes.length - 1; i >= 0; i--) {
			if (cap.contains(securityModes[i]))
				return securityModes[i];
		}

		return "OPEN";
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Foreground dispatch delivers tags here because the pending intent relaunches this
		// activity as single top. The NDEF messages are parsed, and the tag object itself is only
		// read.
		Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		if (tag != null) {
			tag.getId();
		}

		if(intent != null) {
			processNdefIntent(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Undoes the registrations made in onResume, so every pause must follow a resume.
		unregisterReceiver(batteryReceiver);

		if (lowBatteryDialog != null) {
			if(lowBatteryDialog.isShowing()) {
				lowBatteryDialog.dismiss();
				lowBatteryDialog = null;
			}
		}

		if (nfcAdapter != null) {
			// Foreground dispatch must be turned off before the activity leaves the foreground.
			// onResume turns it back on.
			nfcAdapter.disableForegroundDispatch(this);
		}

		unregisterReceiver(wifiReceiver);
		// Drops any pending search so it cannot run while the screen is paused.
		wifiSearchHandler.removeCallbacks(wifiSearchRunnable);
	}

	@Override
	public void onRequestCompleted(String result) {
		// Cleared first, so even an ignored or failing reply lets a later broadcast send another
		// request.
		isRequestInFlight = false;

		// A reply to the reset request is ignored, and bootStage stays at the poll stage.
		if (bootStage != STAGE_STATUS_POLL) {
			hasResponded = true;

			try {
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString(RESULT_CODE_KEY);

				if (resultCode.equals(SUCCESS_CODE)) {
					JSONObject apk = json.getJSONObject(APK_KEY);
					division = apk.getString(DIVISION_KEY);
					apk.getString(USE_YN_KEY);
					version = apk.getString(VERSION_KEY);

					Log.d("TEST", "mDivision: " + division);
					Log.d("TEST", "onCheckMode: " + readDeviceMode());

					// A version starting with "VER", in any case, means the device must match the
					// server division. If the server says "1" and the mode file's title is PRF,
					// nothing happens. If it says "2", or the mode file cannot be read (null), the
					// mode file is deleted and a dialog sends the user back to StartActivity.
					if (version.toUpperCase().startsWith("VER")) {
						if (!division.equals(readDeviceMode())) {
							if (isFinishing()) {
								return;
							}

							String filePath = Constants.ENCRYPT_HAIR_PATH;
							if (new File(filePath).exists()) {
								new File(filePath).delete();
							}

							LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
							final Dialog versionDialog = new Dialog(this);
							versionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							versionDialog.setCancelable(false);
							versionDialog.setContentView(layout);
							versionDialog.setCanceledOnTouchOutside(false);
							versionDialog.getWindow().setGravity(Gravity.CENTER);
							versionDialog.show();

							((TextView) versionDialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.msgtitvaliderr));
							((TextView) versionDialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(getResources().getString(R.string.txt_diffrent_ver)));

							versionDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									PREVENT_MORE_CLICK = false;
									versionDialog.dismiss();
									startActivity(new Intent(MainActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
									MainActivity.this.finish();
									MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
								}
							});
						}
					} else {
						bootStage = STAGE_STATUS_POLL;
						startRequest();
					}
				} else if (!resultCode.equals(PENDING_CODE) && resultCode.equals(CERTIFICATE_INVALID_CODE)) {
					if (isFinishing()) {
						return;
					}

					String filePath = Constants.ENCRYPT_HAIR_PATH;
					if (new File(filePath).exists()) {
						new File(filePath).delete();
					}

					LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
					final Dialog certificateDialog = new Dialog(this);
					certificateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					certificateDialog.setCancelable(false);
					certificateDialog.setContentView(layout);
					certificateDialog.setCanceledOnTouchOutside(false);
					certificateDialog.show();

					((TextView) certificateDialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.msgtitvaliderr));
					((TextView) certificateDialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(getResources().getString(R.string.txt_use_and_certificate_main)));

					certificateDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PREVENT_MORE_CLICK = false;
							certificateDialog.dismiss();
							startActivity(new Intent(MainActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							MainActivity.this.finish();
							MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
					});
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON, or lacks one of the keys, is only logged.
				// hasResponded stays true, so the request is not sent again.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestError(int errorCode) {
		// Only the in-flight flag is cleared. hasResponded stays false, so the next wifi broadcast
		// on an access point asks again.
		isRequestInFlight = false;
	}

	@Override
	public HashMap<String, Object> onRequestJsonData() {
		// Chooses the parameter map for the request: download list normally, reset once
		// onRequestCompleted has moved to the poll stage.
		return bootStage != STAGE_STATUS_POLL ? requestDownloadList() : requestReset();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Recomputed on every resume, since other screens may change the unsent-file count.
		updateFileCountButton();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// right after this registration.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		PreferenceHandler.onRemovePreference(context, "FIRST_REGISTER");

		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		ConfigDataSet dataSet = dbAdapter.getConfig();

        String configDataBg = dataSet.getBackground();
		dataSet.getLogo();
		dataSet.getLanguage();
		dbAdapter.close();

		// A stored background path that exists is decoded with a limit of 640 and fills the
		// screen. Otherwise WORK_MODE picks the built-in image: 0 standard, 2 expert, anything
		// else professional.
		if( !TextUtils.isEmpty(configDataBg) ) {
			if (new File(configDataBg).exists()) {
				Bitmap bitmap = JImageUtils.decodeFile(configDataBg, 640);
				bitmap.getWidth();
				bitmap.getHeight();

				BitmapDrawable bg = new BitmapDrawable(getResources(), bitmap);
				bgImage.setBackgroundDrawable(bg);

				RelativeLayout.LayoutParams frameLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				bgImage.setLayoutParams(frameLP);
			} else {
				int workMode = PreferenceHandler.getIntPreferences(context, "WORK_MODE");
				if (workMode == 0) {
					bgImage.setBackgroundResource(R.drawable.bg_main_standard);
				} else if (workMode == 2) {
					bgImage.setBackgroundResource(R.drawable.bg_main_expert);
				} else {
					bgImage.setBackgroundResource(R.drawable.bg_main_professional);
				}
			}
		} else {
			int workMode = PreferenceHandler.getIntPreferences(context, "WORK_MODE");
			if (workMode == 0) {
				bgImage.setBackgroundResource(R.drawable.bg_main_standard);
			} else if (workMode == 2) {
				bgImage.setBackgroundResource(R.drawable.bg_main_expert);
			} else {
				bgImage.setBackgroundResource(R.drawable.bg_main_professional);
			}
		}

		logoImage.setBackgroundDrawable(null);

		// The email button appears only when at least one email row is stored.
		if(loadEmailList().size() > 0)
			findViewById(R.id.btn_email).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.btn_email).setVisibility(View.GONE);

		// Dispatch is turned on here only when NFC is enabled. With NFC off, the NFC button
		// handler turns it on after the user asks.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
		}

		wifiHelper = WifiHelper.getInstance(getApplicationContext());

		// Both branches register the same receiver. On API 28 and later, only the current
		// connection sets the box. On older versions, a joined device network also updates
		// PAIRED_SSID, and if none is joined a search starts at once.
		if (Build.VERSION.SDK_INT >= 28) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			registerReceiver(wifiReceiver, intentFilter);

			if(wifiHelper.isAlreadyConnectedDevice()) {
				Log.d("TEST", "isAlreadyConnectedDevice1111");
				applyWifiChecked(true);
			} else  {
				applyWifiChecked(false);
			}

		} else {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			registerReceiver(wifiReceiver, intentFilter);

			if(wifiHelper.isAlreadyConnectedDevice()) {
				PreferenceHandler.setStrPreferences(getApplicationContext(), "PAIRED_SSID", wifiHelper.getConnectedSSID ());
				applyWifiChecked(true);
			} else  {
				applyWifiChecked(false);
				wifiSearchHandler.post(wifiSearchRunnable);
			}
		}
	}

	/**
	 * Builds the foreground dispatch pieces: a pending intent back to this activity as single top,
	 * an NDEF filter for any MIME type, and a tech list with NfcF. If the launching intent is a
	 * tag discovery, its messages are parsed straight away.
	 */
	public void setNFCAdapter() {
		Intent intent2 = new Intent(this, MainActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		nfcPendingIntent = PendingIntent.getActivity(this, 0, intent2, 0);

		IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new RuntimeException("fail", e);
		}
		nfcIntentFilters = new IntentFilter[] { filter, };
		nfcTechLists = new String[][] { new String[] { NfcF.class.getName() } };

		Intent foregroundIntent = getIntent();
		if (foregroundIntent != null) {
			if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(foregroundIntent.getAction())) {
				processNdefIntent(foregroundIntent);
			}
		}
	}

	@Override
	public int getButtonIdforLogo() {
		return -1;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_main;
	}

	/**
	 * Left empty: no dialog is shown and no state changes when a request is cancelled.
	 */
	@Override
	public void onCancelRequest() {
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_cdb_main;
	}

	/**
	 * Left empty: the server request runs without a loading dialog.
	 */
	@Override
	public void onPreRequest() {
	}

	/**
	 * Scheduled for five seconds by setNFCDialog and cancelled by its next call. If it fires, the
	 * dialog shows the overtime page.
	 */
	public class NfcTimeoutTask extends TimerTask {
		@Override
		public void run() {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					setNFCDialog(NFC_STATE_OVERTIME);
				}
			});
		}
	}

	/**
	 * Downloads a file named by the first parameter into the download folder of external storage,
	 * showing a progress dialog. On success it starts the package installer; on failure it offers
	 * a retry.
	 */
	public class DownloadTask extends AsyncTask<String, Integer, String> {
		public HttpURLConnection connection;
		public ProgressDialog progressDialog = null;
		public String fileName = null;

		@Override
		public void onPreExecute() {

			// Built here but shown only by the first progress update, so a download that publishes
			// no progress never shows it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Downloading...");
			progressDialog.setMax(0);
			progressDialog.setProgress(0);
			progressDialog.setCancelable(true);
			// Cancelling the dialog cancels the task and closes the open connection, which makes a
			// blocking read in doInBackground fail and end the loop.
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					DownloadTask.this.cancel(true);
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		public String doInBackground(String... params) {
			fileName = params[0];

			InputStream input = null;
			FileOutputStream output = null;

			String localPath = Environment.getExternalStorageDirectory() + "/download/";
			String downloadURL = "http://203.0.113.10:2508/downloads/" + fileName;
			String filePath = null;

			File dirPath = new File(localPath);
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}

			// retries until the file is complete or the task is cancelled
			while (!isCancelled()) {
				try {
					Log.d("", "download : " + downloadURL);
					// Connects again on each pass, so an exception from a dropped connection leads
					// straight to a new attempt.
					final URL url = new URL(downloadURL);
					connection = (HttpURLConnection) url.openConnection();
					connection.connect();

					// 파일 크기 얻기
					final int filesize = connection.getContentLength();

					// An existing file whose length equals the reported content length is returned
					// without downloading. With 5,000,000 bytes on disk and a header of 5,000,000,
					// the file is used as is. A different length deletes it, and so does an
					// unknown length of -1.
					File download = new File(localPath + fileName);
					if (download.exists()) {
						if (download.length() == filesize) {
							filePath = localPath + fileName;
							connection.disconnect();
							return filePath;
						} else {
							download.delete();
						}
					}

					input = connection.getInputStream();
					if (input == null) {
						return null;
					}

					// temp 파일로 다운
					output = new FileOutputStream(localPath + fileName + "_temp");
					// With no positive content length, nothing is copied and an empty temporary
					// file is renamed into place.
					if (filesize > 0) {
						byte[] buffer = new byte[1024 * 1024];

						int totalSize = 0;
						int len = 0;

						while (!isCancelled() && (len = input.read(buffer)) >= 0) {
							output.write(buffer, 0, len);
							totalSize += len;

							// Sends the total size and the bytes done so far. onProgressUpdate
							// uses them as the maximum and current value of the dialog.
							publishProgress(filesize, totalSize);
						}
					}
					output.flush();

					output.close();

					filePath = localPath + fileName;

					download = new File(localPath + fileName + "_temp");
					// After the rename the loop goes round once more. The next pass finds a file
					// whose length equals the content length and returns its path, which is how a
					// finished download leaves the loop.
					download.renameTo(new File(filePath));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return filePath;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			// Shows the dialog the first time progress arrives. The dialog is null after it has
			// been cancelled, and then updates are ignored.
			if (progressDialog != null) {
				if (!progressDialog.isShowing()) {
					progressDialog.setTitle("Downloading...");
					progressDialog.setMessage(fileName);
					progressDialog.show();
				}

				if (values != null) {
					progressDialog.setMax(values[0]);
					progressDialog.setProgress(values[1]);
				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onCancelled(String result) {
			Log.d("TEST", "onCancelled...");

			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			super.onCancelled(result);
		}

		@Override
		public void onPostExecute(String filePath) {
			if (progressDialog != null) {
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (filePath != null) {
				Log.d("TEST", "Install...");

				File apkInstall = new File(filePath);
				Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(
						Uri.fromFile(apkInstall), "application/vnd.android.package-archive");
				startActivity(promptInstall);
			} else {
				new AlertDialog.Builder(context).setTitle("Download Fail").setMessage("Try Again?")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (downloadTask != null) {
									downloadTask = null;
									downloadTask = new DownloadTask();
									downloadTask.execute(fileName);
								} else {
									downloadTask = new DownloadTask();
									downloadTask.execute(fileName);
								}
							}
						}).setNegativeButton("Cancel", null).show();

			}
		}
	}

	/**
	 * Writes each byte as two upper-case hex digits, high nibble first. For 0xA5 (byte -91), -91
	 * >> 4 is -6, and -6 & 0x0F is 10, giving 'A'; -91 & 0x0F is 5, giving '5'; the result is
	 * "A5".
	 */
	public static String toHexString(byte [] buffer) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buffer.length; i++) {
			sb.append(CHARS.charAt(buffer[i] >> 4 & 0x0F)).append(CHARS.charAt(buffer[i] & 0x0F));
		}
		return sb.toString();
	}
}
