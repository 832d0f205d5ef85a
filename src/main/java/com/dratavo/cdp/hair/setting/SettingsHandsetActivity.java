/*
 * Runs a three-tab settings screen for a connected handset: it registers an optic number with a
 * remote service, changes the handset's Wi-Fi channel, and picks a capture mode. Registration is a
 * chain of JDataAsyncTask requests driven by the shared requestType field. onRequestJsonData
 * builds the request for the current type, and onRequestCompleted or onRequestError saves the
 * reply, sets the next type and starts the next task, ending in writeEncryptedMode and the
 * device-init dialog. The channel tab connects through ClientSocket and starts DataReaderThread to
 * read the version and live frames; after a channel change, WifiConnectTask waits for the handset
 * and re-enables the saved network. The streaming flag and PREVENT_MORE_CLICK are shared across
 * these paths, and onPause stops the live stream and disconnects.
 */
package com.dratavo.cdp.hair.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.DratavoDeviceInitDialog;
import com.dratavo.android.chowishelper.PrivacyPolicyDialog;
import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.StartActivity;
import com.dratavo.cdp.hair.dataset.Bankheader;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PictureUtil;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.http.JDataAsyncTask;
import com.panxw.aes.jni.AESCryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsHandsetActivity extends BaseActivity implements Constants, RadioGroup.OnCheckedChangeListener,
		android.view.View.OnClickListener, DialogInterface.OnCancelListener, JDataAsyncTask.JDataAsyncTaskCallback {
	private final String				tag				= SettingsHandsetActivity.class.getSimpleName();
	private Context						context			= null;

	// FOR API PROTOCOL
	private final String				RESULT_CODE		= "result_code";
	/**
	 * Key of the nested JSON object read from the apk-info reply in the default branch of
	 * onRequestCompleted.
	 */
	private final String				APK				= "apk";

	/**
	 * Of these, only ONE is used: it is assigned to division before a reset request is sent.
	 */
	private final String				ZERO			= "0";
	private final String				ONE				= "1";
	private final String				TWO				= "2";

	/**
	 * Keys and result codes read from the apk-info reply. A result_code of "0" continues the
	 * chain, "1" and "2" each show a dialog, and any other code does nothing.
	 */
	private final String				DIVISION		= "division";
	private final String				RESULT_SUCCESS	= "0";
	private final String				RESULT_FAIL		= "1";
	private final String				RESULT_EXPIRED	= "2";
	private final String				ID				= "id";
	private final String				REGIST_DATE		= "regist_date";
	private final String				UPDATE_DATE		= "update_date";
	/**
	 * Form key for the optic number, sent in both the apk-info and the reset request.
	 */
	private final String				OPTIC_NUMBER	= "optic_number";
	private final String				USE_YN			= "use_yn";
	private final String				APK_URL			= "apk_url";
	private final String				VERSION			= "version";

	/**
	 * Comes from the reply's division value, or is forced to ONE before a reset.
	 * writeEncryptedMode parses it as an int and uses 1 when it is empty.
	 */
	private String						division		= null;
	/**
	 * Version string from the apk-info reply; its prefix decides whether a reset comes before the
	 * usage download.
	 */
	private String						versionText		= null;

	/**
	 * Rest codes put under restKey for the apk-info and reset requests; the file downloads send
	 * defaultRestCode instead.
	 */
	private final int					LIST_REST		= 11;
	private final int					RESET_REST		= 12;
	/**
	 * Set true by loadWifiInfo and cleared by the channel tab or by a read timeout.
	 * DataReaderThread keeps reading frames only while it is true, and both the UI thread and the
	 * reader thread write it.
	 */
	private boolean streaming;

	private RadioGroup					mRgGrpTap;
	private RadioButton					serialRadio;
	private RadioButton					channelRadio;
	private RadioButton					modeRadio;

	// For Obtain Optic Mode
	private boolean						channelPending	= false;
	/**
	 * Checked and cleared after a reset reply. When it is set, a success dialog is shown and the
	 * apk-info request is repeated instead of moving on to the usage download.
	 */
	private boolean						validationPending;
	private int retryCount = 0;
	private ArrayList<String>			obtainModeNames = null;
	private ListView					obtainModeList;
	private TextView					obtainModeText;
	private OptionObtainOpticModeListAdapter obtainModeAdapter = null;
    private PopupWindow					obtainModePopup;
    
    /**
     * Index into obtainModeNames, so it is 0 or 1. List taps change it only in memory;
     * btn_mode_save persists it.
     */
    private int obtainMode = 0;


	private Button						serialSaveButton;
	private EditText					opticNumberInput;

	/**
	 * Keys of the map returned from onRequestJsonData, which this activity hands to JDataAsyncTask
	 * as its callback.
	 */
	private final String				urlKey			= "url";
	private final String				restKey			= "rest";
	private final int					restRequestType	= 3;
	private final int					defaultRestCode	= 0;

	/**
	 * Values of requestType. Each one picks a URL in onRequestJsonData and a follow-up step in
	 * onRequestCompleted and onRequestError. They are final ints with constant initialisers, which
	 * is what lets them serve as case labels, so they must stay distinct.
	 */
	private final int		usageRequestType	= 0;
	private final int	healthRequestType	= 1;
	private final int	wbRequestType		= 2;
	/**
	 * Not final, so it cannot be a case label: a requestType of -1 always falls to the default
	 * branches, which handle the apk-info request.
	 */
	private int noneRequestType = -1;
	/**
	 * Shared state of the request chain; every step sets it before starting the next task, and
	 * both callbacks switch on it.
	 */
	private int requestType = noneRequestType;

	/**
	 * Upper-cased input captured on serial save. It is used in every request URL, the saved file
	 * names and the encryption step.
	 */
	private String						opticNumber;
	private Dialog						mProgressDialog;
	private Dialog						waitDialog;
	private ProgressBar					progressBar;

	/**
	 * Started by loadWifiInfo and interrupted by onPause.
	 */
	private DataReaderThread			backgroundThread;

	private final int					settingsRequestType	= 4;
	private final int					checkRequestType	= 10;

	private final int defaultRequestType = 1;
	private JDataAsyncTask requestTask;
	
	/**
	 * For Wi-Fi Connect & Channel Change
	 */
	private TextView ssidView;
	private WifiConnectedStatus wifiStatus;
	
	/**
	 * Filled by loadWifiInfo. networkId is what WifiConnectTask re-enables, and channel is the
	 * fallback when channelInput is empty.
	 */
	private String ssid;
	private int channel;
	private int security;
	private int networkId;
	
	private DratavoDeviceInitDialog deviceInitDialog = null;
	/**
	 * Preference flag; when true, onInit restores the hidden-mode layout on every launch.
	 */
	private String hiddenModeKey = "HiddenMode";
	private String hiddenPassword = "22088";
	/**
	 * Counts back presses on the serial tab; any other tab resets it to 0.
	 */
	private int hiddenTapCount = 0;

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_handset;
	}

	@Override
	public void onInit() {
		// Set first because the database adapter, preferences and dialogs below all take it.
		context = this;

		mRgGrpTap = (RadioGroup) findViewById(R.id.grp_tap);
		mRgGrpTap.setOnCheckedChangeListener(this);

		serialRadio = (RadioButton) findViewById(R.id.tap_serial);
		channelRadio = (RadioButton) findViewById(R.id.tap_channel);
		modeRadio = (RadioButton) findViewById(R.id.tap_mode);
		// hide the mode tab in work mode 0
		if(PreferenceHandler.getIntPreferences(context, "WORK_MODE") == 0){
			modeRadio.setVisibility(View.GONE);
		}

		opticNumberInput = (EditText) findViewById(R.id.edit_set_optic);
		serialSaveButton = (Button) findViewById(R.id.btn_serial_save);

		// The config row is read once; every database access in this class opens and closes the
		// adapter around a single read or update.
		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		ConfigDataSet configSet = dbAdapter.getConfig();
		dbAdapter.close();

		// The literal "empty" is treated like no value. selectAll makes the first keystroke
		// replace the stored number.
		if (!TextUtils.isEmpty(configSet.getOptic_number()) && !configSet.getOptic_number().equals("empty")) {
			opticNumberInput.setText(configSet.getOptic_number());
			opticNumberInput.selectAll();
		}
		
		ssidView = (TextView) findViewById(R.id.edit_channel_ssid);
		// Shows the stored AP-mode SSID until loadWifiInfo replaces it with the live one.
		ssidView.setText(PreferenceHandler.getStrPreferences(getApplicationContext(), "APMODE_SSID"));
		
		obtainModeText = (TextView) findViewById(R.id.txt_obtain_opticmode);
    	obtainModeList = (ListView) findViewById(R.id.list_obtaion_opticmode);
    	obtainModeAdapter = new OptionObtainOpticModeListAdapter(context);
    	obtainModeList.setAdapter(obtainModeAdapter);
    	
    	// List order must match the stored mode values: index 0 is manual focus and index 1 is
    	// single focus.
    	obtainModeNames = new ArrayList<>();
        obtainModeNames.add(getResources().getString(R.string.mode_manual_focus));
        obtainModeNames.add(getResources().getString(R.string.mode_single_focus));
    	
    	// The stored mode indexes a two-entry list, so any value other than 0 or 1 throws
    	// IndexOutOfBoundsException on the label line below.
    	obtainMode = configSet.getOptic_mode();
    	obtainModeAdapter.setDataSetList(obtainModeNames);
    	obtainModeAdapter.setObtainSkinType(obtainMode);
    	obtainModeText.setText(obtainModeNames.get(obtainMode));
    	
    	// A tap only changes the selection in memory; nothing reaches the database until
    	// btn_mode_save.
    	obtainModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				applyObtainMode(position);
			}
		});
    	
    	wifiStatus = WifiConnectedStatus.getInstance(context);
    	
    	// Hidden mode persists in preferences, so the hidden save buttons come back on every
    	// launch until it is turned off.
    	if(PreferenceHandler.getBoolPreferences(context, hiddenModeKey)){
    		onSetHiddenMode();
    	}
	}

    /** SET MODE **/
    private void applyObtainMode(int position){
    	// Highlights the chosen row, collapses the list and updates the label and obtainMode, all
    	// without writing to the database.
    	obtainModeAdapter.setObtainSkinType(position);
	    obtainModeList.setVisibility(View.GONE);
		obtainModeText.setText(obtainModeNames.get(position));
		obtainMode = position;
    }
    
	/**
	 * Tears down the socket session whenever the screen loses focus, so the channel tab must
	 * reconnect through checkWifiConnection. Stop-live is sent first, and only when an output
	 * stream exists; then the reader is interrupted so it stops polling before the disconnect.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (ClientSocket.isConnected) {
			if (ClientSocket.socketOutputStream != null) {
				ClientSocket.sendCommandStopLive();
			}
			if (backgroundThread != null && backgroundThread.isAlive())
				backgroundThread.interrupt();
			ClientSocket.disconnect();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/** WI-FI  **/
	private void checkWifiConnection(){
		// Connects to the handset off the UI thread and, on success, starts reading through
		// loadWifiInfo. In AP mode the camera address is first probed via the broadcast address
		// and the APMODE_PORT preference; an empty address leaves the result false, and then
		// nothing more happens.
		new AsyncTask<Object, Object, Object>() {
			Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				dialog = new Dialog(SettingsHandsetActivity.this);
				TextView tv = new TextView(SettingsHandsetActivity.this);
				tv.setText("Connecting now...\nPlease wait.");
				dialog.setContentView(tv);
			}

			@Override
			protected Object doInBackground(Object... unused) {
				boolean result = false; 
				boolean apMode = PreferenceHandler.getBoolPreferences(getApplicationContext(), "APMODE");
				
				if (!apMode) {
					result = ClientSocket.connectServer(0);
				} else {
					Log.d("TEST", "AP MODE");
					// For AP MODE
					InetAddress mAddress = null;
					try {
						mAddress = wifiStatus.getBroadcastAddress();
						Log.d("TEST", "BROADCAST_ADRESS: " + mAddress.getHostName());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// APMODE_PORT must hold an integer, or Integer.parseInt throws
					// NumberFormatException on the background thread.
					String mCameraIpAddr = ClientSocket.CameraIPAddressCheck(Integer.parseInt(PreferenceHandler.getStrPreferences(getApplicationContext(),	"APMODE_PORT")), mAddress);
					if (!TextUtils.isEmpty(mCameraIpAddr)) {
						result = ClientSocket.connectServer(0);
					}
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (dialog != null) {
					dialog.dismiss();
				}

				// The Boolean result is unboxed; false ends the attempt silently, with no message
				// to the user.
				if ((boolean) result) {
					loadWifiInfo();
				}
			}
		}.execute();
	}
	
	/**
	 * Uses the socket input stream for a version query and reply, then sends start-live and reads
	 * frames in a header-plus-payload loop. It stops on interrupt (from onPause), when streaming
	 * is cleared, or when a wait runs out.
	 */
	private class DataReaderThread extends Thread implements Runnable {
		@Override
		public void run() {
			try {
				setName("BackgroundThread");
				// The version request goes out before any read, so its reply is the first thing in
				// the stream.
				ClientSocket.sendCommandGetVersion();

				CommandInfo cmdI = new CommandInfo();
				Log.i("TAG", "Get value from handset");
				try {
					// Polls every 10 ms until a whole CommandInfo is buffered, so readDataBy never
					// sees a partial record.
					while (ClientSocket.socketInputStream.available() < cmdI.getSizeOfSelf()) {
						Thread.sleep(10);
					}

					cmdI.readDataBy(ClientSocket.socketInputStream);
					if (cmdI.cmd == CMD_TYPE.CMD_NET_GET_VERSION) {
						// The three reserved fields make a dotted version; for example 1, 2 and 3
						// give "1.2.3". It is posted to versionHandler with what 10000.
						String version = String.valueOf(cmdI.reserved0) + "." + String.valueOf(cmdI.reserved1) + "."
								+ String.valueOf(cmdI.reserved2);
						Log.d("TEST", "VER: " + version);
						versionHandler.obtainMessage(10000, version).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Live streaming starts only after the version exchange, so frame data never mixes
				// with the version reply.
				ClientSocket.sendCommandStartLive();

				Bankheader bankHeader = new Bankheader();

				while (streaming && !Thread.currentThread().isInterrupted()) {
					// Each header wait allows up to 5000 polls of 1 ms, about five seconds or
					// more. On timeout, streaming is cleared and the thread ends; interruption is
					// checked on every poll so onPause can stop it.
					int headerWaitCount = 0;
					while (ClientSocket.socketInputStream.available() < bankHeader.getSizeOfSelf()) {
						if (Thread.currentThread().isInterrupted())
							return;
						if (headerWaitCount >= 5000) {
							streaming = false;
							return;
						}
						Thread.sleep(1);
						headerWaitCount++;
					}
					bankHeader.readDataBy(ClientSocket.socketInputStream);

					// A non-zero low nibble in bp_type means a payload follows the header;
					// otherwise only the header is consumed and the loop reads the next one.
					if ((bankHeader.bp_type & 0x0F) != 0) {

						// The header's size counts itself; for example, a size of 1000 with a
						// 40-byte header leaves 960 payload bytes.
						int dataSize = bankHeader.size - bankHeader.getSizeOfSelf();

						if (dataSize > 0) {
							int dataWaitCount = 0;
							// The payload wait has the same 5000-poll limit and interrupt check as
							// the header wait.
							while (ClientSocket.socketInputStream.available() < dataSize) {
								if (Thread.currentThread().isInterrupted())
									return;
								if (dataWaitCount >= 5000) {
									streaming = false;
									return;
								}
								Thread.sleep(1);
								dataWaitCount++;
							}
							
							
							if(bankHeader.frametype==2){

							}else{
							// Reading the payload out of the stream keeps the next header read
							// aligned with the frame boundary.
							byte[] jpegImage = new byte[dataSize];
							ClientSocket.socketInputStream.read(jpegImage, 0, dataSize);
							}
						} 
					} 
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit path: timeout, interrupt, I/O error or streaming cleared.
				Log.i(tag, "finally in Data Input Thread");
			}
		}
	}
	
	/**
	 * Built during construction on the UI thread, so handleMessage runs there; the reader posts
	 * what 10000 with the version string as obj.
	 */
	private Handler versionHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000:
					// version reply from the handset; nothing is shown
					break;
			}
		}
	};

	// Shows the channel-change result and opens the Wi-Fi settings
	private Handler channelChangedHandler = new Handler() {
		// Reacts only to what 1. Accepting the dialog turns Wi-Fi on, starts a scan, opens the
		// system Wi-Fi settings and switches back to the serial tab.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_only, null);
				final Dialog dialog = new Dialog(SettingsHandsetActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
				TextView titleView = (TextView) dialog.findViewById(R.id.txt_dialog_title);
				TextView contentsView = (TextView) dialog.findViewById(R.id.txt_contents);
				titleView.setText(getResources().getString(R.string.change_channel));
				contentsView.setText(Html.fromHtml(getResources().getString(R.string.completed_change_channel)));
				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
						wifiManager.setWifiEnabled(true);
						wifiManager.startScan();
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						serialRadio.setChecked(true);
					}
				});
			}
		}
	};

    
	// FOR REST API
	private void requestData(){
		
		// Starts a JDataAsyncTask for the current requestType unless the activity is finishing, so
		// a late reply cannot start more steps after the screen closes. Some steps in
		// onRequestCompleted and onRequestError create the task directly and skip this check.
		if(isFinishing()) {
			return;
		}
		
		requestTask = new JDataAsyncTask(this, this);
    	requestTask.execute();
	}
	
	/**
	 * Shown when serial save finds no connection. Both buttons reset PREVENT_MORE_CLICK, which the
	 * save click had set, so the save button works again. The OK button label is formatted into
	 * the message.
	 */
	@SuppressLint("StringFormatInvalid")
	private void showWifiNotConnectedDialog() {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
		final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		
		((TextView) dialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(String.format(getResources().getString(R.string.wifi_is_not2), getResources().getString(R.string.btnok))));
		dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
		        PREVENT_MORE_CLICK = false;
            	startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                serialRadio.setChecked(true);
                dialog.dismiss();
            }
        });
		dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
		        PREVENT_MORE_CLICK = false;
				dialog.dismiss();
            }
        });
	}
	
	/**
	 * Builds the request for the current requestType. Every file download uses one URL pattern:
	 * the base from PictureUtil.getSettingFileUri, then the optic number, a slash, the optic
	 * number again and a suffix. For optic AB12CD34, the white-balance type gives base +
	 * "AB12CD34/AB12CD34_wb". Reset and the default apk-info request come from helper methods.
	 */
	@Override
	public HashMap<String, Object> onRequestJsonData() {
		HashMap<String, Object> requestJson = new HashMap<String, Object>();
		
		switch (requestType) {
			case usageRequestType:
				requestJson.put(urlKey, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber);
				requestJson.put(restKey, defaultRestCode);
				break;
			case healthRequestType:
				requestJson.put(urlKey, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_H.txt");
				requestJson.put(restKey, defaultRestCode);
				break;
			case wbRequestType:
				requestJson.put(urlKey, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_wb");
				requestJson.put(restKey, defaultRestCode);
				break;
			case restRequestType:
				requestJson = buildResetRequest();
				break;
			case settingsRequestType:
				requestJson.put(urlKey, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_set.txt");
				requestJson.put(restKey, defaultRestCode);
				break;
			case checkRequestType:
				requestJson.put(urlKey, PictureUtil.getSettingFileUri(opticNumber) + opticNumber + "/" + opticNumber + "_C");
				requestJson.put(restKey, defaultRestCode);
				break;
			default:
				requestJson = buildApkInfoRequest();
				break;
		}
		
		return requestJson;
	}
	
	/**
	 * Returns the hardware address of the named interface, matched case-insensitively, as
	 * colon-separated upper-case hex. A null name takes the first interface. An empty string means
	 * no match, no hardware address on the matched interface, or an exception.
	 */
	private String getMacAddress(String interfaceName) {
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	            if (interfaceName != null) {
	                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
	            }
	            byte[] mac = intf.getHardwareAddress();
	            // A matching interface without a hardware address ends the search at once instead
	            // of trying the next interface.
	            if (mac==null) return "";
	            StringBuilder buf = new StringBuilder();
	            // Each byte prints as two unsigned hex digits with a colon; bytes 0x0A and 0xFF
	            // give "0A:FF:", and the trailing colon is removed below.
	            for (int idx=0; idx<mac.length; idx++)
	                buf.append(String.format("%02X:", mac[idx]));       
	            if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
	            return buf.toString();
	        }
	    } catch (Exception ex) { }
	    return "";
	}
	
	/**
	 * Builds the first request of the registration chain, tagged LIST_REST. It sends the optic
	 * number, the local date as eight digits (yyyyMMdd), the time as six digits (HHmmss) and the
	 * wlan0 MAC address with its colons removed, so "0A:FF" becomes "0AFF", or empty when none is
	 * found.
	 */
	private HashMap<String, Object> buildApkInfoRequest() {
		Log.d("TEST", "requestDownloadList!");
		Log.d("TEST", "mOpticNumber: " + opticNumber);
		HashMap<String, Object> requestJson = new HashMap<String, Object>();
		requestJson.put(urlKey, "http://v1-service.devices.example:8080/apk/apkInfo.do");
		requestJson.put(restKey, LIST_REST);
		requestJson.put(OPTIC_NUMBER, opticNumber);
		
		Date now = new Date();
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");
		
		String macAddress = getMacAddress("wlan0");
		macAddress = macAddress.replace(":", "");
		
		requestJson.put("use_date", sdfDate.format(now));
		requestJson.put("use_time", sdfTime.format(now));
		requestJson.put("mac_address", macAddress);

		return requestJson;
	}

	/**
	 * Builds the reset request, tagged RESET_REST, with the optic number, the colon-free wlan0 MAC
	 * address and the admin flag "Y". Unlike the apk-info request, it carries no date or time.
	 */
	private HashMap<String, Object> buildResetRequest() {
		Log.d("TEST", "requestReset!");
		Log.d("TEST", "mOpticNumber: " + opticNumber);
		HashMap<String, Object> requestJson = new HashMap<String, Object>();
		requestJson.put(urlKey, "http://v1-service.devices.example:8080/apk/apkUseReset.do");
		requestJson.put(restKey, RESET_REST);
		requestJson.put(OPTIC_NUMBER, opticNumber);
		
		String macAddress = getMacAddress("wlan0");
		macAddress = macAddress.replace(":", "");
		requestJson.put("mac_address", macAddress);
		
		requestJson.put("admin", "Y");

		return requestJson;
	}
	
	/**
	 * Saves each reply and moves the chain forward by setting requestType before starting the next
	 * task. The success order is apk-info, then an optional reset, then usage, white balance and
	 * settings, ending in writeEncryptedMode; the server-check step rejoins at usage.
	 * hideLoadingDialog also clears PREVENT_MORE_CLICK before any branch runs.
	 */
	@Override
	public void onRequestCompleted(String jsonString) {
		Log.d("TEST", "onRequestCompleted");
		hideLoadingDialog();
		
		// Every reply file lives under this external-storage folder. FileOutputStream truncates,
		// so each reply replaces the previous file whole, and create or write failures are
		// ignored.
		String str = Environment.getExternalStorageDirectory()+"/system/";
		switch (requestType) {
			case usageRequestType:
				// Usage is the only step that stores the optic number, in both the
				// PREF_SERIAL_NUMBER preference and the database config, before going on to white
				// balance.
				String usageFilePath = str + "usage/" + opticNumber;
				File usageFile = new File(usageFilePath);
				if (!usageFile.exists()) {
					try {
						usageFile.createNewFile();
					} catch (IOException e) {
					}
				}

				try {
					FileOutputStream fos = new FileOutputStream(usageFile);
					fos.write(jsonString.getBytes());
					fos.close();
				} catch (IOException e) {
				}
				PreferenceHandler.setStrPreferences(context, "PREF_SERIAL_NUMBER", opticNumber);
				
				DbAdapter dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();
				ConfigDataSet configSet = dbAdapter.getConfig();
				configSet.setOptic_number(opticNumber);
				dbAdapter.updateConfig(configSet);
				dbAdapter.close();
				
				requestType = wbRequestType;
				requestTask = new JDataAsyncTask(this, this);
		    	requestTask.execute();
				break;
			case healthRequestType:
				String healthFilePath = str + opticNumber + "_H.txt";
				File healthFile = new File(healthFilePath);
				if (!healthFile.exists()) {
					try {
						healthFile.createNewFile();
					} catch (IOException e) {
					}
				}

				try {
					FileOutputStream fos = new FileOutputStream(healthFile);
					fos.write(jsonString.getBytes());
					fos.close();
				} catch (IOException e) {
				}

				// A health reply also leads to the white-balance download.
				requestType = wbRequestType;
				requestTask = new JDataAsyncTask(this, this);
		    	requestTask.execute();
				break;
			case wbRequestType:
				String wbFilePath = str + opticNumber + "_wb";
				File wbFile = new File(wbFilePath);
				if (!wbFile.exists()) {
					try {
						wbFile.createNewFile();
					} catch (IOException e) {
					}
				}

				try {
					FileOutputStream fos = new FileOutputStream(wbFile);
					fos.write(jsonString.getBytes());
					fos.close();
				} catch (IOException e) {
				}

				// White balance leads to the settings-file download.
				requestType = settingsRequestType;
				requestData();
				break;
			case settingsRequestType:
				String SettingFilePath = str + opticNumber + "_set.txt";
				File SettingFile = new File(SettingFilePath);
				if (!SettingFile.exists()) {
					try {
						SettingFile.createNewFile();
					} catch (IOException e) {
					}
				}

				try {
					FileOutputStream fos = new FileOutputStream(SettingFile);
					fos.write(jsonString.getBytes());
					fos.close();
				} catch (IOException e) {
				}
				
				// Settings is the last download; writeEncryptedMode runs after it whether it
				// succeeds here or fails in onRequestError.
				writeEncryptedMode();
				break;
			case restRequestType:
				Log.d("TEST", "REST 성공");
				// After a reset reply: with validationPending set, a success dialog is shown and
				// the apk-info request is sent again when it is dismissed; otherwise the chain
				// goes straight to the usage download.
				if(validationPending){
					validationPending = false;
					LayoutInflater inflater1 = (LayoutInflater)getLayoutInflater();
					LinearLayout layout1 = (LinearLayout)inflater1.inflate(R.layout.layout_dialog_basic_ok_only, null);
					final Dialog dialog1 = new Dialog(SettingsHandsetActivity.this);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setCancelable(false);
					dialog1.setContentView(layout1);			
					dialog1.setCanceledOnTouchOutside(false);
			        dialog1.getWindow().setGravity(Gravity.CENTER);
					dialog1.show();
					((TextView) dialog1.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.txt_validation_success));
					((TextView) dialog1.findViewById(R.id.txt_contents)).setText(Html.fromHtml(getResources().getString(R.string.txt_certificate_complete)));
					dialog1.findViewById(R.id.btn_dialog_accept).setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							dialog1.dismiss();
							requestType = noneRequestType;
							requestData();
						}
					});
				}else{
					requestType = usageRequestType;
					requestData();
				}
				break;
			case checkRequestType:
				Log.d("TEST", "CHECK_SERVER_ERROR");

				// Saves the server-check reply, then reads its first non-empty line as the version
				// and the next non-empty line as the link; for example, lines "1.0", "" and "link"
				// give "1.0" and "link". Both are only logged, and the chain moves on to usage
				// either way.
				String serverCheckPath = str + opticNumber + "_C";
				File serverCheckFile = new File(serverCheckPath);
				if (!serverCheckFile.exists()) {
					try {
						serverCheckFile.createNewFile();
					} catch (IOException e) {
					}
				}

				try {
					FileOutputStream fos = new FileOutputStream(serverCheckFile);
					fos.write(jsonString.getBytes());
					fos.close();
				} catch (IOException e) {
				}

				try {
					BufferedReader br = new BufferedReader(new FileReader(serverCheckPath));

					String line1 = "";
					String line2 = "";
					String newline = null;
					while(true) {
						newline = br.readLine();
						if (newline == null) {
							break;
						}
						if (line1.isEmpty()) {
							line1 = newline;
							continue;
						}
						if (line2.isEmpty()) {
							line2 = newline;
						}
					}
					Log.d("TEST","version: " + line1);
					Log.d("TEST","link: " + line2);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				requestType = usageRequestType;
				requestData();
				break;
			default:
				try {
					// Parses the apk-info reply. A missing key or invalid JSON throws
					// JSONException, which is only printed, so the chain stops with the loading
					// dialog already hidden.
					JSONObject jsonObj = new JSONObject(jsonString);
					String result_code = jsonObj.getString(RESULT_CODE);
					if (result_code.equals(RESULT_SUCCESS)) {

						JSONObject apkObject = jsonObj.getJSONObject(APK);
						
						division = apkObject.getString(DIVISION);
						// The use_yn value is not kept, but getString still throws when the key is
						// missing, so the reply must contain it.
						apkObject.getString(USE_YN);
						versionText = apkObject.getString(VERSION);
						
						// 버전 정보 대문자로 확인
						if(!versionText.toUpperCase().startsWith("VER")) {
							// The check is case-insensitive, so "ver1.0" counts as starting with
							// VER and goes straight to usage, while "2.1" forces division to ONE
							// and sends a reset first.
							division = ONE;
							requestType = restRequestType;
							requestData();
						}else{
							requestType = usageRequestType;
							requestData();
						}
					}else if(result_code.equals(RESULT_FAIL)){
						// 기기일련번호 없음
						LayoutInflater inflater = (LayoutInflater)getLayoutInflater();
						LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_only, null);
						final Dialog dialog = new Dialog(SettingsHandsetActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(false);
						dialog.setContentView(layout);			
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.msgtitvaliderr));
						((TextView) dialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(getResources().getString(R.string.the_optic_number)));
						dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new Button.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}else if(result_code.equals(RESULT_EXPIRED)){
						// Accepting the expired dialog starts the same reset path, with division
						// forced to ONE; closing it ends the chain.
						LayoutInflater inflater = (LayoutInflater)getLayoutInflater();
						LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
						final Dialog dialog = new Dialog(SettingsHandsetActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(false);
						dialog.setContentView(layout);			
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.msgtitvaliderr));
						((TextView) dialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(getResources().getString(R.string.txt_use_and_certificate)));
						dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
						dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new Button.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								division = ONE;
								requestType = restRequestType;
								requestData();
							}
						});
						dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new Button.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Decides what a failed step means. Usage, white balance and server check end with an error
	 * dialog; health falls through to white balance; settings still goes on to writeEncryptedMode.
	 * Any other type, including apk-info and reset, retries through the server check.
	 */
	@Override
	public void onRequestError(int errorCode) {
		Log.d("TEST", "onRequestError");
		hideLoadingDialog();
		
		switch (requestType) {
			// A failed usage download wipes the optic number from the preference, the input field
			// and the database.
			case usageRequestType:
				showErrorDialog(getString(R.string.the_optic_number));
				PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
				opticNumberInput.setText("");

				DbAdapter dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();
				ConfigDataSet configSet = dbAdapter.getConfig();
				configSet.setOptic_number("");
				dbAdapter.updateConfig(configSet);
				dbAdapter.close();
				break;
			case healthRequestType:
				requestType = wbRequestType;
				requestTask = new JDataAsyncTask(this, this);
		    	requestTask.execute();
				break;
			case wbRequestType:
				showErrorDialog(getString(R.string.the_optic_number));
				break;
			case settingsRequestType:
				writeEncryptedMode();
				break;
			case checkRequestType:
				showErrorDialog(getString(R.string.the_optic_number));
				break;
			default:
				// After the server check, onRequestCompleted continues with usage, so a failed
				// apk-info or reset request can still reach the download steps.
				requestType = checkRequestType;
				requestData();
		}
	}

	/**
	 * Switches the visible layout for the selected tab. The channel tab also checks the handset
	 * connection; the serial and mode tabs close the mode list or popup.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioBtn = (RadioButton) findViewById(checkedId);
		if (group == mRgGrpTap) {
			if (radioBtn == serialRadio) {
				findViewById(R.id.layout_channel).setVisibility(View.GONE);
				findViewById(R.id.layout_serial).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_optic_mode_button).setVisibility(View.GONE);
				
				obtainModeList.setVisibility(View.GONE);
		        if(obtainModePopup != null && obtainModePopup.isShowing()) {
		        	obtainModePopup.dismiss();
		        }
			} else if (radioBtn == channelRadio) {
				// Clearing streaming ends the frame loop of any running DataReaderThread before a
				// new connection is attempted.
				streaming = false;
				channelPending = false;
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(channelRadio.getWindowToken(), 0);
        		
				findViewById(R.id.layout_serial).setVisibility(View.GONE);
				findViewById(R.id.layout_channel).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_optic_mode_button).setVisibility(View.GONE);
				
				obtainModeList.setVisibility(View.GONE);
				
				// Wi-Fi 연결되었는지 체크 (단말연결)
				if(!wifiStatus.isConnectedWifiOfDevice()) {
					// Both dialog buttons switch back to the serial tab so the channel tab does
					// not stay open without a connection; accept also opens the system Wi-Fi
					// settings.
					LayoutInflater inflater = getLayoutInflater();
					LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialog.setContentView(layout);
					dialog.setCanceledOnTouchOutside(false);
			        dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.show();
					dialog.findViewById(R.id.btn_dialog_close).setVisibility(View.GONE);
					((TextView) dialog.findViewById(R.id.txt_contents)).setText(getResources().getString(R.string.handset_connect_fail));
					dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new android.view.View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	PREVENT_MORE_CLICK = false;
			            	startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			                serialRadio.setChecked(true);
			                dialog.dismiss();
			            }
			        });
					dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	PREVENT_MORE_CLICK = false;
			            	serialRadio.setChecked(true);
			                dialog.dismiss();
			            }
			        });
				}else {
					// With the device on the handset's Wi-Fi, the socket connection is made and
					// loadWifiInfo starts the reader.
					checkWifiConnection();
				}
			} else if (radioBtn == modeRadio) {
				findViewById(R.id.layout_channel).setVisibility(View.GONE);
				findViewById(R.id.layout_serial).setVisibility(View.GONE);
				findViewById(R.id.layout_optic_mode_button).setVisibility(View.VISIBLE);
				
		        if(obtainModePopup != null && obtainModePopup.isShowing()) {
		        	obtainModePopup.dismiss();
		        }
			}
		}
	}

	/**
	 * Handles navigation and the save actions. PREVENT_MORE_CLICK blocks repeated taps until a
	 * dialog button or hideLoadingDialog clears it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_to_main:
				if(PREVENT_MORE_CLICK) return;
	   	    	// Set before the activity switch, so a second tap during the transition returns
	   	    	// early.
	   	    	PREVENT_MORE_CLICK = true;
				startActivity(new Intent(this, MainActivity.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			case R.id.btn_to_back:
				if(PREVENT_MORE_CLICK) return;
	   	    	PREVENT_MORE_CLICK = true;
				startActivity(new Intent(this, SettingsMainActivity.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			case R.id.btn_serial_save:
				if(PREVENT_MORE_CLICK) return;
	   	    	PREVENT_MORE_CLICK = true;
	   	    	
				// When offline, the flag set above stays set until a button in
				// showWifiNotConnectedDialog clears it.
				if(!wifiStatus.isOnline()) {
						showWifiNotConnectedDialog();
						return;
				}
				
				// Input is upper-cased before any check; for example, "ab12cd34" becomes
				// "AB12CD34", which passes the eight-character rule.
				opticNumber = opticNumberInput.getText().toString().toUpperCase();
				if (TextUtils.isEmpty(opticNumber)) {
					showErrorDialog(getString(R.string.an_error_has));
					
					PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
					opticNumberInput.setText("");
					
					DbAdapter dbAdapter = DbAdapter.getInstance(context);
					dbAdapter.open();
					ConfigDataSet configSet = dbAdapter.getConfig();
					configSet.setOptic_number("");
					dbAdapter.updateConfig(configSet);
					dbAdapter.close();
					return;
				} else if(opticNumber.length() != 8) {
					showErrorDialog(getString(R.string.the_optic_number));
					
					DbAdapter dbAdapter = DbAdapter.getInstance(context);
					dbAdapter.open();
					ConfigDataSet configSet = dbAdapter.getConfig();
					configSet.setOptic_number("");
					dbAdapter.updateConfig(configSet);
					dbAdapter.close();
					return;
				}

				// Registration always starts with the apk-info request, through the default
				// branch.
				requestType = noneRequestType;
				requestTask = new JDataAsyncTask(this, this);
		    	requestTask.execute();
				break;
			// Shown only in hidden mode: one button registers from a local usage file, the other
			// leaves hidden mode.
			case R.id.btn_serial_save_hidden:
				setDaveOpticforTest();
				break;
			case R.id.btn_serial_save_hidden_off:
				onSetHiddenModeOFF();
				break;
			/**
			 * Wi-Fi Channel Changed
			 */
			case R.id.btn_channel_save:
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout);			
				dialog.setCanceledOnTouchOutside(false);
		        dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
				setTextTypeViewGroup(layout);
				dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
				((TextView)dialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.change_channel));
				((TextView)dialog.findViewById(R.id.txt_contents)).setText(getResources().getString(R.string.wifi_channel_change));
				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
				        dialog.dismiss();
				        
				        // The SSID is read when the user accepts, so edits made after loadWifiInfo
				        // are used.
				        final String ssid = ssidView.getText().toString();
				        
				        // An empty channelInput falls back to the channel found by loadWifiInfo;
				        // channel stays 0 until that has run.
				        if(channelInput.isEmpty()) { channelInput = String.valueOf(channel); }
				        
				        if(ssid.isEmpty()) {
				        	Toast.makeText(SettingsHandsetActivity.this, getString(R.string.please_check_information), Toast.LENGTH_SHORT).show();
				        	return;
				        }
				        
				        new AsyncTask<Void, Void, Integer>() {
				        	private Dialog progressDialog;

		                    @Override
		                    protected void onPreExecute() {
		                    }

		                    @Override
		                    protected Integer doInBackground(Void... params) {
		                    	// The setup command goes out before the Wi-Fi details. A result of
		                    	// 0 starts WifiConnectTask, 2 shows the missing-IP toast, and any
		                    	// other value shows the AP-mode toast.
		                    	ClientSocket.sendCommandSetWifiSetup();
		                    	// channelInput must parse as an integer, or the background task
		                    	// throws NumberFormatException.
		                    	return ClientSocket.sendWifiInfo(ssid, "1234567890", -1,
		                        		Integer.parseInt("50002"),
		                        		Integer.parseInt(channelInput));
		                    }

		                    @Override
		                    protected void onPostExecute(Integer result) {
		                    	super.onPostExecute(result);
		                    	
		                    	if(result == 0) {
		                    		Log.d("TEST", "Wi-Fi Changed!!");
		                    		new WifiConnectTask().execute();
		                    	} else if(result == 2) {
		                    		Toast.makeText(getApplicationContext(), getString(R.string.ip_address_is_not_detected), Toast.LENGTH_SHORT).show();
		                    	} else {
		                    		Toast.makeText(getApplicationContext(), getString(R.string.do_not_change_ap_mode), Toast.LENGTH_SHORT).show();
		                    	}
		                    }

		                }.execute();
					}
				});
				dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
			case R.id.layout_obtain_opticmode:
		     // Tapping the mode label toggles the dropdown list.
		     if(obtainModeList.isShown()) {
		    	 obtainModeList.setVisibility(View.GONE);
		     }else {
		    	 obtainModeList.setVisibility(View.VISIBLE);
		     }
		     break;
			case R.id.btn_mode_save:
				// Stores the chosen mode in the database config and in the PREF_OPTIC_MODE
				// preference, then returns to the settings menu.
				DbAdapter mDbAdapter = DbAdapter.getInstance(context);
		   	    mDbAdapter.open();
		   	    ConfigDataSet mConfigSet = mDbAdapter.getConfig();
		   	    mConfigSet.setOptic_mode(obtainMode);
		   	    mDbAdapter.updateConfig(mConfigSet);
		   	    mDbAdapter.close();
		   	    
		   	    PreferenceHandler.setIntPreferences(context, "PREF_OPTIC_MODE", obtainMode);
		   	    
				startActivity(new Intent(this, SettingsMainActivity.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
		}
	}

	/**
	 * Final registration step. It encrypts the mode string for the optic number and division and
	 * writes it as hex under /System/aes/ on external storage, then opens the device-init dialog.
	 * The file is android.s when the optic number contains DVA or FA, otherwise android.h; for
	 * example, DVA01234 gives android.s and AB12CD34 gives android.h.
	 */
	private void writeEncryptedMode() {

		int _division = 1;

		if(!TextUtils.isEmpty(division)) {
			// division must be numeric, or parseInt throws; "1" gives 1, and an empty value keeps
			// the default of 1.
			_division = Integer.parseInt(division);
		}

		String str = Environment.getExternalStorageDirectory()+"/System/aes/";

		File newfile = new File(str);
		// mkdirs also creates any missing parent folders.
		if (!newfile.exists()) {
			new File(str).mkdirs();
		}

		if(opticNumber.contains("DVA") || opticNumber.contains("FA"))  {
			str += "android.s";
		}else {
			str += "android.h";
		}

		// Crypt.
		AESCryptor aesCryptor = new AESCryptor();
		byte[] result = null;
		try {
			// UTF-8 is always supported on the Java platform, so this catch is not expected to
			// run.
			result = aesCryptor.crypt(aesCryptor.getMode(opticNumber, _division).getBytes("UTF-8"),
					System.currentTimeMillis(), 0);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String hexStr = AESCryptor.bytes2HexStr(result);
		Log.d("TEST", "hexStr: " + hexStr);

		File usageFile = new File(str);
		if (!usageFile.exists()) {
			try {
				usageFile.createNewFile();
			} catch (IOException e) {
			}
		}

		try {
			// The hex text replaces any earlier file content.
			FileOutputStream fos = new FileOutputStream(usageFile);
			fos.write(hexStr.getBytes());
			fos.close();
		} catch (IOException e) {
		}

		Log.d("TEST", "완료!!!!");

		showDeviceInitDialog();
	}

	private void showDeviceInitDialog() {
    	// Cleared here because no loading dialog is open when the registration chain ends.
    	PREVENT_MORE_CLICK = false;
    	deviceInitDialog = new DratavoDeviceInitDialog(context);
    	deviceInitDialog.setTermsContents(getString(R.string.terms_of_service1), getString(R.string.terms_of_service2));
		deviceInitDialog.setOpticNumber(opticNumber);
		deviceInitDialog.setSerialNumber(PreferenceHandler.getStrPreferences(context, "PREF_INFO_DEVICE_SERIAL"));
		deviceInitDialog.setEmail(PreferenceHandler.getStrPreferences(context, "PREF_INFO_DEVICE_EMAIL"));
		deviceInitDialog.setBtnBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceInitDialog.dismiss();
				
				// These locals shadow the fields and come from preferences. The init-success flag
				// is true only when all three values are stored; then StartActivity opens with
				// CLEAR_TOP and this screen finishes.
				String opticNumber = PreferenceHandler.getStrPreferences(context, "PREF_INFO_DEVICE_OPTIC");
				String serialNumber = PreferenceHandler.getStrPreferences(context, "PREF_INFO_DEVICE_SERIAL");
				String emailText = PreferenceHandler.getStrPreferences(context, "PREF_INFO_DEVICE_EMAIL");
				
				if(TextUtils.isEmpty(opticNumber) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(emailText)) {
					PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", false);
				}else {
					PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", true);
				}
				
				startActivity(new Intent(SettingsHandsetActivity.this, StartActivity.class)
			 		 	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();

				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		deviceInitDialog.setDratavoDeviceInitCallback(new DratavoDeviceInitDialog.DratavoDeviceInitCallback() {
			@Override
			public void onClieckTerms() {
				new PrivacyPolicyDialog(context, getString(R.string.terms_contents1), deviceInitDialog).show();
			}
			
			@Override
			public void isNotAgree() {
				
			}
			
			@Override
			public void onSuccessDeviceInit(String opticNumber, String serialNumber, String emailText) {
				//XML 에 저장 
				PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_OPTIC", opticNumber);
				// Stores the three values typed in the dialog and marks device init as done before
				// restarting at StartActivity.
				PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_SERIAL", serialNumber);
				PreferenceHandler.setStrPreferences(context, "PREF_INFO_DEVICE_EMAIL", emailText);
				PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", true);
				
				// 화면 종료
				startActivity(new Intent(SettingsHandsetActivity.this, StartActivity.class)
			 		 	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
				finish();
		
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		
		deviceInitDialog.show();
	}

	@Override
	public void onPreRequest() {
		showLoadingDialog();
	}

	@Override
	public void onCancelRequest() {
		hideLoadingDialog();
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	/**
	 * Error dialog used throughout the registration flow; its accept button clears
	 * PREVENT_MORE_CLICK so the save button works again.
	 */
	private void showErrorDialog(String contentsText) {
		LayoutInflater inflater = (LayoutInflater)getLayoutInflater();
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_exit_to_main, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// ViewGroup 내부의 모든 View에 Font 적용
		setTextTypeViewGroup(layout);
		((TextView) dialog.findViewById(R.id.txt_contents)).setText(contentsText);
		
		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PREVENT_MORE_CLICK = false;
				dialog.dismiss();
			}
		});
	}
	
	/*** For Hidden Mode ***/
	public void onSetHiddenMode() {
		// Persists the hidden flag, swaps the normal save button for the two hidden buttons and
		// marks the title in red.
		PreferenceHandler.setBoolPreferences(context, hiddenModeKey, true);
		
		findViewById(R.id.btn_serial_save).setVisibility(View.GONE);
		
		findViewById(R.id.btn_serial_save_hidden).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_serial_save_hidden_off).setVisibility(View.VISIBLE);

		((TextView)findViewById(R.id.txt_title_hidden)).setText("렌즈 번호 입력(HIDDEN)");
		((TextView)findViewById(R.id.txt_title_hidden)).setTextColor(getResources().getColor(R.color.RED));
	}

	/**
	 * Undoes onSetHiddenMode and also wipes the optic number from the preference, the input field
	 * and the database.
	 */
	public void onSetHiddenModeOFF() {
		PreferenceHandler.setBoolPreferences(context, hiddenModeKey, false);
		
		findViewById(R.id.btn_serial_save).setVisibility(View.VISIBLE);
		
		findViewById(R.id.btn_serial_save_hidden).setVisibility(View.GONE);
		findViewById(R.id.btn_serial_save_hidden_off).setVisibility(View.GONE);

		((TextView)findViewById(R.id.txt_title_hidden)).setText(getString(R.string.optic_number));
		((TextView)findViewById(R.id.txt_title_hidden)).setTextColor(getResources().getColor(R.color.BLACK));
		
		PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
		opticNumberInput.setText("");

		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		ConfigDataSet configSet = dbAdapter.getConfig();
		configSet.setOptic_number("");
		dbAdapter.updateConfig(configSet);
		dbAdapter.close();
		
		Toast.makeText(context, "HIDDEN MODE 해제", Toast.LENGTH_LONG).show();
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_handset;
	}
	
	/**
	 * Counts back presses, but only on the serial tab. The count goes from 0 to 10 over ten
	 * presses, and the eleventh opens the password dialog. The count is not reset afterwards, so
	 * each later press opens the dialog again. Back never reaches the superclass, so it does not
	 * leave the screen here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!serialRadio.isChecked()) {
				hiddenTapCount = 0;
				return false;
			}else {
				if(hiddenTapCount < 10) {
					hiddenTapCount++;
				}else {
					LayoutInflater inflater = (LayoutInflater)getLayoutInflater();
					@SuppressLint("InflateParams") LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_hidden, null);
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(layout);
					dialog.setCanceledOnTouchOutside(false);
			        dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.show();
					final EditText password = (EditText) dialog.findViewById(R.id.edit_password);
					dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							// An empty entry shows a toast and keeps the dialog open; a wrong
							// entry closes it and shows the error dialog.
							String p = password.getText().toString();
							if(TextUtils.isEmpty(p)) {
								Toast.makeText(context, "암호를 입력하시기 바랍니다.", Toast.LENGTH_LONG).show();
							}else {
								if(!p.equals(hiddenPassword)) {
									dialog.dismiss();
									showErrorDialog("암호를 다시 확인하시기 바랍니다.");
								}else {
									onSetHiddenMode();
									dialog.dismiss();
								}
							}
						}
					});
					dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							// Closing the dialog also clears any stored hidden flag.
							PreferenceHandler.setBoolPreferences(context, hiddenModeKey, false);
							dialog.dismiss();
						}
					});
				}
			}
			return false;
		 }
		return super.onKeyDown(keyCode, event);
	 }

	/**
	 * Registers an optic number without any server request. The number is accepted only if a file
	 * with that name already exists under /System/usage/ on external storage; it is then stored in
	 * the database and preferences before returning to the settings menu.
	 */
	public void setDaveOpticforTest() {
		String str = Environment.getExternalStorageDirectory()+"/System/usage/";
		
		String optic = opticNumberInput.getText().toString().toUpperCase();
		
		File newfile = new File(str);
		if (!newfile.exists()) {
			new File(str).mkdirs();
		}
		
		newfile = new File(str + optic);
    	if(!newfile.exists()) {
    		showErrorDialog(getString(R.string.the_optic_number));
    		return;
    	}
		
		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		ConfigDataSet configSet = dbAdapter.getConfig();
		configSet.setOptic_number(optic);
		dbAdapter.updateConfig(configSet);
		dbAdapter.close();
		
		PreferenceHandler.setStrPreferences(context, "PREF_SERIAL_NUMBER", optic);
		startActivity(new Intent(this, SettingsMainActivity.class));
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Shown by onPreRequest before each request. It is built lazily, because hideLoadingDialog
	 * discards it, and cancelling it reaches onCancel, which cancels the running task.
	 */
	@SuppressLint("NewApi")  
	public void showLoadingDialog() {
		
		if(isFinishing()) {
			return;
		}
		
		if(mProgressDialog == null){
			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(R.drawable.ic_loading_n1);
			Animation anim = AnimationUtils.loadAnimation(context,R.anim.anim_custom_progress_dialog);
			imgView.startAnimation(anim);

			mProgressDialog = new Dialog(context);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			mProgressDialog.setContentView(imgView);
			mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			mProgressDialog.setOnCancelListener(this);
			mProgressDialog.getWindow().setGravity(Gravity.CENTER);
		}
		
		mProgressDialog.show();
	}

	/**
	 * Hides the loading dialog, cancels the running task with interruption and drops the
	 * reference.
	 */
	public void cancelRequestData() {
		hideLoadingDialog();
		if(requestTask != null && !requestTask.isCancelled()) {
			requestTask.cancel(true);
		}
		requestTask = null;
	}

	/**
	 * Clears PREVENT_MORE_CLICK and nulls the dialog so the next showLoadingDialog builds a new
	 * one.
	 */
	public void hideLoadingDialog() {
		PREVENT_MORE_CLICK = false;
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelRequestData();
	}
	
	/** 
	 * Wi-Fi Connect & Channel Change
	 */
	private String channelInput = "";
	
	/**
	 * Called after a successful socket connection. It starts the reader thread, then caches the
	 * SSID with its quotes removed (the quoted form of Cam becomes Cam), along with the best
	 * channel, security type and network id, for the channel change and WifiConnectTask.
	 */
	private void loadWifiInfo(){
		streaming = true;
        backgroundThread = new DataReaderThread();
        backgroundThread.start();
        
        ssid = wifiStatus.getSSIDInfo().replace("\"", "");
        channel = wifiStatus.getBestChannel();
        security = wifiStatus.getSecurity();
        networkId = wifiStatus.getNetworkID();
        
        ssidView.setText(ssid);
        Log.d("TEST", "mSSID: " + ssid);
        Log.d("TEST", "mChannel: " + channel);
        Log.d("TEST", "mSecurity: " + security);
	}
	
	/**
	 * Waits for the handset to come back after a channel change, showing stage messages, then
	 * tries to re-enable the network id cached by loadWifiInfo. It returns 1 on success and -1 on
	 * failure or interrupt.
	 */
	private class WifiConnectTask extends AsyncTask<Void, Integer, Integer> {
		private Dialog progressDialog;
		private boolean running;
		private String ssid;
		private TextView statusView;

		private WifiManager wifiManager = null;

		/**
		 * The handset gets 40 seconds before any reconnect attempt.
		 */
		private int timeoutSeconds = 40;
		private int elapsedSeconds;
		private long startTime, currentTime;

		@Override
		protected void onPreExecute() {
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_progress, null);
			progressDialog = new Dialog(SettingsHandsetActivity.this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(layout);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.show();
			setTextTypeViewGroup(layout);
			((TextView) progressDialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.handset_settings));
			statusView = (TextView) progressDialog.findViewById(R.id.txt_contents);
			statusView.setText(getResources().getString(R.string.wifi_channel_change));
			ImageView loadingImg = (ImageView) progressDialog.findViewById(R.id.img_loading);
			Animation anim = AnimationUtils.loadAnimation(SettingsHandsetActivity.this,	R.anim.anim_custom_progress_dialog);
			loadingImg.startAnimation(anim);

			progressDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(
				new Button.OnClickListener() {
					public void onClick(View v) {
						PREVENT_MORE_CLICK = false;
						progressDialog.dismiss();
						isCancelled();
					}
				});

			this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Captured on the UI thread before the background work starts.
			this.ssid = ssidView.getText().toString();
			startTime = System.currentTimeMillis();
		}

		protected Integer doInBackground(Void... params) {
			publishProgress(1);
			running = true;
			Integer result = 1;

			try {
				// Sleeps in 100 ms steps and measures elapsed seconds from wall-clock time, so
				// cancelling ends the wait early.
				while (running && !isCancelled()) {
					if (elapsedSeconds >= timeoutSeconds) {
						running = false;
						break;
					}

					Thread.sleep(100);

					currentTime = System.currentTimeMillis();
					elapsedSeconds = (int) ((currentTime - startTime) / 1000);
					// Each equality holds for a whole second, so a stage can be published about
					// ten times; each repeat sets the same text.
					if ((elapsedSeconds == 5)) {
						publishProgress(2);
					}
					if ((elapsedSeconds == 20)) {
						publishProgress(3);
					}
				}

				Log.d("TEST", "LOOP_OUT11111");
				
				WifiConfiguration conf = new WifiConfiguration();
				conf.SSID = "\"" + ssid + "\"";
				conf.preSharedKey = "\"" + "1234567890" + "\"";
				conf.status = WifiConfiguration.Status.ENABLED;
				conf.priority = 1;
				conf.allowedKeyManagement.clear();
				conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				
				conf.wepKeys[0] = "1234567890";
				conf.wepTxKeyIndex = 0;
				
				Log.d("TEST", "LOOP_OUT2");

				boolean connected = false;
				publishProgress(4);
				Thread.sleep(1000);
				// Up to five attempts, one second apart, to enable the cached network; the first
				// success saves the configuration and stops the loop.
				for (int i = 0; i < 5; i++) {
					if (isCancelled()) {
						break;
					}
					if (wifiManager.enableNetwork(networkId, true)) {
						wifiManager.saveConfiguration();
						connected = true;
						break;
					}
					Log.d("TEST", "sleep1");
					Thread.sleep(1000);
				}
				
				if (connected) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					result = -1;
				}
			} catch (InterruptedException e) {
				result = -1;
				e.printStackTrace();
			}
			
			Log.d("TEST", "result: " + result);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Stage 1 is the channel-change notice, 2 the reboot message at 5 s, 3 the Wi-Fi
			// search at 20 s, and 4 the connect attempt.
			switch(progress[0]) {
			case 1:
				statusView.setText(getResources().getString(R.string.completed_change_channel2));
				break;
			case 2:
				statusView.setText(getResources().getString(R.string.reboot_device));
				break;
			case 3:
				statusView.setText(getResources().getString(R.string.search_wifi_list));
				break;
			case 4:
				statusView.setText(getResources().getString(R.string.connecting_wifi_device));
				break;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// On success, accepting the dialog runs the back-button branch of onClick to return to
			// the settings menu; on failure, both buttons return to the serial tab.
			if (result != -1) {
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_only, null);
				final Dialog dialog = new Dialog(SettingsHandsetActivity.this);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
		        dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
				setTextTypeViewGroup(layout);
				((TextView)dialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.handset_settings));
				((TextView)dialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(context.getResources().getString(R.string.completed_change_channel)));
				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new android.view.View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	dialog.dismiss();
		                SettingsHandsetActivity.this.onClick(findViewById(R.id.btn_to_back));
		            }
		        });
			} else {
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout);			
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				setTextTypeViewGroup(layout);
				
				TextView contentsView = (TextView) dialog.findViewById(R.id.txt_contents);
				dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
				contentsView.setText(Html.fromHtml(String.format(getResources().getString(R.string.handset_connect_fail))));
				dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new android.view.View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	PREVENT_MORE_CLICK = false;
		            	startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		                serialRadio.setChecked(true);
		                dialog.dismiss();
		            }
		        });
				dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new android.view.View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	PREVENT_MORE_CLICK = false;
		            	serialRadio.setChecked(true);
		                dialog.dismiss();
		            }
		        });
			}
		}

		/**
		 * Runs instead of onPostExecute when the task is cancelled; it closes the progress dialog
		 * and shows a toast.
		 */
		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			progressDialog = null;

			Toast.makeText(context, "취소 되었습니다.", Toast.LENGTH_SHORT).show();
		}
	}
}
