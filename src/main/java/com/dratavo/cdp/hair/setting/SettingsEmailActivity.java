/*
 * Drives one settings screen that edits report output (shop name, address and logo), lists the
 * apps that can share an image, holds SMTP settings with a test send, and joins a Wi-Fi access
 * point typed on an AP tab. onInit inflates the header, share and email panels once and loads the
 * stored config into fields; onClick then swaps those panels into one container and writes the
 * fields back to DbAdapter on save or after a successful test mail. In onResume a broadcast
 * receiver is registered and a rejoin of the SSID kept in preferences is attempted; onPause
 * unregisters it and drops any queued scan. The receiver, WifiConnectTask and wifiSearchRunnable
 * share the connecting flag and wifiHelper, while the AsyncTasks keep network and mail work off
 * the main thread and report back on it.
 */
package com.dratavo.cdp.hair.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.MailHandler;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.mail.Session;

/**
 * Most fields are assigned in onInit and then read by onClick, the listeners and the inner tasks,
 * so those members stay null until onInit has run.
 */
public class SettingsEmailActivity extends BaseActivity implements Constants {
	public final String						TAG								= SettingsEmailActivity.class.getSimpleName();
	/**
	 * Set to the activity itself in onInit and used as the Context for dialogs, the database and
	 * the port adapter.
	 */
	public Context							mContext						= null;

	/**
	 * AP tab panel: tap_ap makes it visible and btn_share_email hides it, always the reverse of
	 * mReportContentsLayout.
	 */
	public LinearLayout						apLayout;

	/**
	 * Holds at most one of headerView, shareView or emailView; each tab case calls removeAllViews
	 * before adding its own panel, so a panel is never added twice.
	 */
	public LinearLayout						mReportContentsLayout;															// 사용자 화면 설정 탭 레이아웃
	/**
	 * The three panels are inflated once with no parent and kept, so text typed in them survives
	 * switching between tabs.
	 */
	public View								headerView;																		// 리포트 헤더 레이아웃
	public View								emailView;																		// 이메일 설정 레이아웃
	public View								shareView;																		// Share 레이아웃
	public RadioButton						shareEmailRadio;																// 공유 또는 이메일 전송

	public ImageView						logoImage;
	public EditText							shopNameEdit;
	public EditText							shopAddressEdit;
	public Button							logoButton;
	public ImageView						logoDeleteView;																	// 로고 이미지 삭제

	public GridView							shareGrid;
	public GridAdapter						shareGridAdapter;
	public EditText							senderEdit, smtpEdit, portEdit, userNameEdit, passwordEdit;
	public TextView							securityText;
	public Button							testButton;																		// Test 전송하기
	/**
	 * The report flags are read from config as ints and written back as 1 or 0 when
	 * btn_report_save runs.
	 */
	public boolean							reportHeader;																	// 리포트 헤더여부
	public boolean							reportCaptures;																	// 리포트 촬영 정보 여부
	public boolean							reportComments;																	// 리포트 임시 메모 여부
	public boolean							reportTreatments;																// 리포트 관리내용여부
	public boolean							reportProducts;																	// 리포트 사용제품 여부

	/**
	 * True while a WifiConnectTask is running; the receiver returns early while it is set, so a
	 * burst of broadcasts starts at most one task at a time.
	 */
	public boolean							connecting;

	public String							shopName;																		// 샵이름
	public String							shopAddress;																	// 샵주소
	/**
	 * Filesystem path of the chosen logo; an empty string means no logo, which is what the delete
	 * confirmation sets. It is written to config only by btn_report_save.
	 */
	public String							logoPath;																		// 이미지 경로
	/**
	 * Set only by showMailSendTestDialog and logged by the test-mail task; the test mail itself is
	 * addressed to its sender argument.
	 */
	public String							emailReceiver					= "report.temp@mail.example";
	public String							emailSender;																	// 이메일 보내는 사람
	public String							emailSmtp;																		// smtp 주소
	public String							emailPort;																		// 포트 번호
	public String							emailUserName;																	// 사용자 이름
	public String							emailUserPassword;																// 사용자 비밀번호
	/**
	 * Index into portList: 0 is TLS, 1 is SSL, 2 is TLS with SSL. selectPort sets it and both save
	 * paths persist it.
	 */
	public int								emailSecurity;																	// 보안

	public ListView							portListView;
	public SettingsReportEmailPortListAdapter	portAdapter;
	/**
	 * The order of this list defines the meaning of emailSecurity and must match the switch in the
	 * btn_email_set case.
	 */
	public ArrayList<String>				portList;
	/**
	 * Reassigned from WifiHelper.getInstance in the receiver, the runnable and onResume;
	 * WifiConnectTask reads this field after its wait, so it relies on the receiver having set it
	 * first.
	 */
	public WifiHelper						wifiHelper						= null;
	public WifiConnectedStatus				wifiConnectedStatus;
	public RadioButton						apRadio;

	public TextView							ssidText;
	public TextView							passwordText;

	/**
	 * Built while the activity is constructed on the main thread, so wifiSearchRunnable posted
	 * here runs on the main thread.
	 */
	public Handler							wifiSearchHandler				= new Handler();
	/**
	 * Created lazily by showLoadingDialog and set back to null by hideLoadingDialog, so the next
	 * show builds a fresh dialog.
	 */
	public Dialog							loadingDialog					= null;

	/**
	 * Order matters here: portList and portAdapter must exist before selectPort(emailSecurity),
	 * and the stored email strings must be loaded before the tab restore calls onClick, which
	 * copies them into the edit fields.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onInit() {
		mContext = this;
		apLayout = (LinearLayout) findViewById(R.id.layout_mode_ap);
		mReportContentsLayout = (LinearLayout) findViewById(R.id.layout_report_contents);
		headerView = getLayoutInflater().inflate(R.layout.layout_settings_report_header, null);
		shareView = getLayoutInflater().inflate(R.layout.layout_settings_share, null);
		emailView = getLayoutInflater().inflate(R.layout.layout_settings_report_email, null);
		logoImage = (ImageView) headerView.findViewById(R.id.img_logo);
		shopNameEdit = (EditText) headerView.findViewById(R.id.edit_shop_name);
		shopAddressEdit = (EditText) headerView.findViewById(R.id.edit_shop_address);
		logoButton = (Button) headerView.findViewById(R.id.btn_logo);
		logoDeleteView = (ImageView) headerView.findViewById(R.id.img_delete);
		mReportContentsLayout.removeAllViews();
		shareEmailRadio = (RadioButton) findViewById(R.id.btn_share_email);
		// For "ru" the radio shows only the share label; every other language gets share and email
		// labels joined by a slash.
		if (getLanguage(this).equals("ru")) {
			shareEmailRadio.setText(getString(R.string.share));
		} else {
			shareEmailRadio.setText(getString(R.string.share) + " / " + getString(R.string.email_set));
		}
		senderEdit = (EditText) emailView.findViewById(R.id.edit_sender_name);
		smtpEdit = (EditText) emailView.findViewById(R.id.edit_smtp);
		securityText = (TextView) emailView.findViewById(R.id.edit_security);
		portEdit = (EditText) emailView.findViewById(R.id.edit_port);
		userNameEdit = (EditText) emailView.findViewById(R.id.edit_user);
		passwordEdit = (EditText) emailView.findViewById(R.id.edit_password);
		// Returning false lets the touch continue to the EditText, so it still takes focus and
		// places the cursor after the background is reset.
		userNameEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userNameEdit.setBackgroundResource(R.drawable.selector_base_edit);
				return false;
			}
		});
		testButton = (Button) emailView.findViewById(R.id.btn_email_test);

		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTakeAlbumImage();
			}
		});

		ArrayList<ShareAppItem> mDataSetList = null;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resolveInfo.isEmpty()) {
			mDataSetList = new ArrayList<ShareAppItem>();
			// One grid item per resolved activity, with the application icon and the activity
			// label, so an app with two share targets appears twice.
			for (ResolveInfo info : resolveInfo) {
				Log.d("TEST", "getIconResource: " + info.activityInfo.applicationInfo.loadIcon(getPackageManager()));
				Log.d("TEST", "name: " + info.activityInfo.loadLabel(getPackageManager()));
				ShareAppItem item = new ShareAppItem();
				item.setIcon(info.activityInfo.applicationInfo.loadIcon(getPackageManager()));
				item.setLabel(info.activityInfo.loadLabel(getPackageManager()).toString());
				mDataSetList.add(item);
			}

		}
		Log.d("TEST", "mDataSetList: " + mDataSetList);
		shareGrid = (GridView) shareView.findViewById(R.id.grid_share);
		shareGridAdapter = new GridAdapter(this);
		shareGrid.setAdapter(shareGridAdapter);
		
		// 단말의 sdk version 구하고
		int version = android.os.Build.VERSION.SDK_INT;
		
		// 단말의 총 너비 구하고
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenWidthDP;
		
		// screenWidthDp is read from Configuration on API 14 and later; older devices derive it by
		// dividing pixels by density.
		if(version > 13){
		   Configuration configuration = getResources().getConfiguration();
		   screenWidthDP = configuration.screenWidthDp;
		} else {
		   //기기의 density를 이용해 기기의 density독립적 픽셀 단위 너비 값 구함
		   screenWidthDP = convertPixelsToDp(screenWidth);
		}
		
		int horizentalPadding = 100; // 양쪽 여백 값
		int colWidth = 100;
		// Integer division floors the result: a 600 dp screen gives (600 - 100) / 100 = 5 columns
		// and a 599 dp screen gives 4.
		int numColumn = (screenWidthDP - horizentalPadding) / colWidth;
		
		Log.d("TEST", "numColumn: " + numColumn);
		shareGrid.setNumColumns(numColumn);
		shareGridAdapter.setDataSet(mDataSetList);
		
		// DB 셋팅값 가져오기
		DbAdapter DB = DbAdapter.getInstance(mContext);
		DB.open();
		ConfigDataSet configData = DB.getConfig();

		int tempReportHeader = configData.getReport_header();
		int tempReportCaptures = configData.getReport_captures();
		int tempReportComments = configData.getReport_comments();
		int tempReportTreatments = configData.getReport_treatments();
		int tempReportProducts = configData.getReport_products();

		shopName = configData.getReport_shop_name();
		shopAddress = configData.getReport_shop_address();
		logoPath = configData.getReport_logo();
		emailSender = configData.getEmail_sender();
		// An empty stored sender name is replaced by a fixed default name for display and later
		// saving.
		if (TextUtils.isEmpty(emailSender))
			emailSender = "DERMO BELLA";
		emailSmtp = configData.getEmail_smtp();
		emailPort = configData.getEmail_port();
		emailUserName = configData.getEmail_user_name();
		emailUserPassword = configData.getEmail_user_password();
		emailSecurity = configData.getEmail_security();

		DB.close();
		// Only a stored 1 maps to true; 0 or any other value maps to false.
		reportHeader = tempReportHeader == 1 ? true : false;
		reportCaptures = tempReportCaptures == 1 ? true : false;
		reportComments = tempReportComments == 1 ? true : false;
		reportTreatments = tempReportTreatments == 1 ? true : false;
		reportProducts = tempReportProducts == 1 ? true : false;
		// The stored logo is shown only if the file still exists; otherwise the image and the
		// delete icon are left as the layout defines them.
		if (!TextUtils.isEmpty(logoPath)) {
			File logoFile = new File(logoPath);
			if (logoFile.exists()) {
				logoImage.setImageBitmap(decodeSampledBitmap(logoPath));
				logoDeleteView.setVisibility(View.VISIBLE);
			}
		}
		// 화면 초기값 셋팅
		shopNameEdit.setText(shopName);
		shopAddressEdit.setText(shopAddress);

		// Email Port 리스트
		portListView = (ListView) emailView.findViewById(R.id.list_port);
		portAdapter = new SettingsReportEmailPortListAdapter(mContext);
		portListView.setAdapter(portAdapter);
		// TLS, SSL, TLS with SSL in this order, matching emailSecurity values 0, 1 and 2.
		portList = new ArrayList<String>();
		portList.add("TLS");
		portList.add("SSL");
		portList.add("TLS with SSL");
		portAdapter.setDataSetList(portList);

		// Precondition: the stored security must be 0 to 2, because selectPort indexes portList
		// with it.
		selectPort(emailSecurity);

		portListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPort(position);
			}
		});

		shopNameEdit.setText(shopName);
		shopAddressEdit.setText(shopAddress);

		// Used by EmailSendTask to check whether the device is online before a test send.
		wifiConnectedStatus = WifiConnectedStatus.getInstance(mContext);

		// 마지막으로 저장한 공유/이메일 탭 선택 복원
		if (PreferenceHandler.getBoolPreferences(mContext, "PREF_SELECT_SHARE_EMAIL")) {
			((RadioButton) findViewById(R.id.btn_email_set)).setChecked(true);
			onClick(findViewById(R.id.btn_email_set));
		} else {
			((RadioButton) findViewById(R.id.btn_share)).setChecked(true);
			onClick(findViewById(R.id.btn_share));
		}

		apRadio = (RadioButton) findViewById(R.id.tap_ap);
		ssidText = (TextView) findViewById(R.id.txt_ap_ssid);
		passwordText = (TextView) findViewById(R.id.txt_ap_password);

		apRadio.setVisibility(View.VISIBLE);

	}

	/**
	 * Reacts to scan results and network state changes. When wifiHelper reports an AP connection,
	 * that SSID is remembered; otherwise, if an SSID is remembered and no join is running, it
	 * starts WifiConnectTask when a saved network with that SSID exists, or queues a scan.
	 */
	public final BroadcastReceiver	wifiReceiver				= new BroadcastReceiver() {
																@Override
																public void onReceive(Context context, Intent intent) {
																	String action = intent.getAction();
																	if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)
																			|| WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
																		wifiHelper = WifiHelper.getInstance(getApplicationContext());

																		if (wifiHelper.isAlreadyConnectedAP()) {
																			PreferenceHandler.setStrPreferences(
																					getApplicationContext(),
																					"CONNECTED_SSID",
																					wifiHelper.getConnectedSSID());
																			connecting = false;
																		} else {
																			// CDP 기기와 연결이 끊겨있을 경우
																			String selectedSSID = PreferenceHandler.getStrPreferences(
																					getApplicationContext(),
																					"CONNECTED_SSID");
																			if (!TextUtils.isEmpty(selectedSSID)) {
																				// Skips starting a second join while WifiConnectTask
																				// is between onPreExecute and its finish.
																				if (connecting)
																					return;

																				if (wifiHelper.isExistSavedAPSSID(selectedSSID)) {
																					new WifiConnectTask().execute();
																				} else {
																					// 2500 * 2 gives a 5000 ms delay before the scan;
																					// onPause removes this callback if it has not yet
																					// run.
																					wifiSearchHandler.postDelayed(
																							wifiSearchRunnable,
																							2500 * 2);
																				}
																			}
																		}
																	}
																}
															};

	/**
	 * Asks wifiHelper to scan unless the activity is finishing; the next SCAN_RESULTS_AVAILABLE
	 * broadcast then brings control back to wifiReceiver.
	 */
	public Runnable			wifiSearchRunnable			= new Runnable() {

																@Override
																public void run() {
																	Log.d("TEST", "onSearchWifiRunnable()");
																	if (!SettingsEmailActivity.this.isFinishing()) {
																		wifiHelper = WifiHelper.getInstance(getApplicationContext());
																		wifiHelper.onSearchWifi();
																	}
																}
															};
	/**
	 * Rejoins the SSID and password kept in preferences. It returns 1 only when wifiHelper
	 * confirms a device connection after a 5 s wait, and -1 in every other case.
	 */
	public class WifiConnectTask extends AsyncTask<Void, Integer, Integer> {
		public WifiManager	wifiManager	= null;

		/**
		 * Runs on the main thread inside execute(), so connecting is true before the receiver can
		 * handle another broadcast.
		 */
		@Override
		public void onPreExecute() {
			connecting = true;
			wifiManager = (WifiManager) SettingsEmailActivity.this.getSystemService(Context.WIFI_SERVICE);
		}

		@Override
		public Integer doInBackground(Void... params) {
			String SelectSSID = PreferenceHandler.getStrPreferences(SettingsEmailActivity.this.getApplicationContext(),
					"CONNECTED_SSID");

			String password = PreferenceHandler
					.getStrPreferences(SettingsEmailActivity.this.getApplicationContext(), "CONNECTED_PASSWORD");
			Log.d("TEST", "SelectSSID: " + SelectSSID);
			// With no stored password the task returns -1 at once, and onPostExecute then posts a
			// fresh scan.
			if (TextUtils.isEmpty(password)) {
				return -1;
			}

			// 일치하는 SSID가 없으면 WEP(2)로 처리
			int security = 2;
			wifiManager.getConfiguredNetworks();
			List<ScanResult> scanList = wifiManager.getScanResults();
			for (ScanResult result : scanList) {
				if (SelectSSID.equals(result.SSID.trim())) {
					if (result.capabilities.contains("WPA")) {
						security = 3;
					} else if (!result.capabilities.contains("WEP")) {
						security = -1;
					}
					break;
				}
			}

			Log.d("TEST", "security: " + security);
			WifiConfiguration config = new WifiConfiguration(); // WifiConfig 생성
			// WifiConfiguration expects an ASCII SSID in double quotes, so MyAP becomes "MyAP"
			// with quote characters included.
			config.SSID = "\"".concat(SelectSSID).concat("\""); // SSID 앞 뒤에 거에표
																// 추가
			config.preSharedKey = "\"".concat(password).concat("\"");

			// These protocol and cipher bits form a common baseline; each branch below adds the
			// key management and extra bits for its type.
			config.status = WifiConfiguration.Status.DISABLED;

			config.priority = 40;

			config.allowedKeyManagement.clear();
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // WPA2
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // WPA or
																			// WPA2
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

			// 3 uses WPA-PSK with a quoted passphrase, 2 uses WEP with open and shared auth, and
			// any other value gets no key management.
			if (security == 3) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.preSharedKey = "\"".concat(password).concat("\"");
			} else if (security == 2) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				// The password goes in WEP key slot 0, and slot 0 is made the transmit key.
				config.wepKeys[0] = password;
				config.wepTxKeyIndex = 0;
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.allowedAuthAlgorithms.clear();
			}

			// getConfiguredNetworks can return null, for example while Wi-Fi is off, and that ends
			// the attempt with -1.
			List<WifiConfiguration> list = wifiManager.getConfiguredNetworks(); // 설정되어
																				// 있는
																				// 네트워크
																				// 가져오기

			if (list == null)
				return -1;

			boolean isPostExist = false; // 기존에 SSID 설정이 존재하는지 여부를 저장하기 위한 변수
			int networkIdx = -1; // Network Index를 저장하기 위한 변수 (설정이 존재하지 않으면 -1 고정)
			Iterator<WifiConfiguration> iter = list.iterator(); // 리스트내 각 아이템의 접근을 위해
																// iterator 선언 및 접근
			while (iter.hasNext()) {
				WifiConfiguration wifiConfig = iter.next(); // Iterator로 각 SSID
															// 설정 오브젝트 접근

				// SSID를 가져와 인자로 받은 SSID와 비교하여 일치 하면,
				if (wifiConfig.SSID.equals("\"" + SelectSSID + "\"")) {
					networkIdx = wifiConfig.networkId; // NetworkIdx 저장
					isPostExist = true; // true로 설정
					break; // While문 종료
				}
			}
			Log.d("TEST", "networkId1: " + networkIdx);
			// 만일 설정이 새롭게 추가 된거면, 설정을 추가 한다.
			if (!isPostExist || networkIdx == -1) {
				networkIdx = wifiManager.addNetwork(config); // 위에서 설정한 config로
																// 네트워크 추가
				Log.d("TEST", "mWifiManager.addNetwork(wfc): " + networkIdx);
			}

			int connectResult = -1;
			if (networkIdx != -1) {
				// disconnect, enableNetwork with disableOthers set to true, then reconnect steers
				// the device onto this one network.
				wifiManager.disconnect(); // 디스연결 하고,
				wifiManager.enableNetwork(networkIdx, true); // 위에 networkIdx를
																// 이용해서 설정 된 와이파이로 초기화 및,
																// 업데이트된 설정으로 연결하고
				wifiManager.reconnect(); // 재 연결한다.

				Log.d("TEST", "5초전");
				try {
					// Blocks this background thread for 5000 ms to give the join time; an
					// interrupt is only logged and the check still runs.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.d("TEST", "5초후");
				if (wifiHelper.isAlreadyConnectedDevice()) {
					connectResult = 1;
				}
			}

			Log.d("TEST", "result: " + connectResult);
			return connectResult;
		}

		@Override
		public void onPostExecute(Integer result) {
			// -1 covers an empty password, a null network list, a failed add, and a join not
			// confirmed after the wait; each of these posts a scan at once, while 1 does nothing
			// more.
			connecting = false;
			if (result == -1) 
				wifiSearchHandler.post(wifiSearchRunnable);
		}

		/**
		 * Clears the flag so a later broadcast can start a new attempt.
		 */
		@Override
		public void onCancelled() {
			connecting = false;
		}
	}

	/**
	 * Truncates toward zero: 720 px at density 2.0 gives 360 dp, and 721 px also gives 360.
	 */
	private int convertPixelsToDp(int px){
	    return (int) (px / getResources().getDisplayMetrics().density);
	}
	/**
	 * Opens the gallery picker; request code 1000 is the one onActivityResult looks for.
	 */
	private void doTakeAlbumImage() {
		Log.d("TEST", "doTakeAlbumImage");
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(photoPickerIntent, 1000);
	}

	/**
	 * Any result other than RESULT_OK is ignored. logoPath is replaced even when the picked file
	 * turns out not to exist, and the choice reaches the database only on btn_report_save.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1000 && data != null) {
			Uri selectedImageUri = data.getData();
			logoPath = getRealPathFromURI(selectedImageUri);
			if (TextUtils.isEmpty(logoPath))
				return;
			File logoFile = new File(logoPath);
			if (logoFile.exists()) {
				logoImage.setImageBitmap(decodeSampledBitmap(logoPath));
				logoDeleteView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Convert Uri to File
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (cursor.moveToFirst()) {
			return cursor.getString(column_index);
		} else {
			return null;
		}
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with a
	 * power-of-two sample size. A missing file leaves the bitmap null, which clears the ImageView.
	 */
	private Bitmap decodeSampledBitmap(String path) {
		File file = new File(path);
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(file), null, bounds);

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			int originalWidth, originalHeight, width, height;
			originalWidth = bounds.outWidth;
			originalHeight = bounds.outHeight;

			width = originalWidth;
			height = originalHeight;

			int minimum = 300;// 사진 가로 사이즈

			// 받은 이미지를 비트맵팩토리로 적당한 사이즈로 insamplesize를 구한다
			int sampleSize = 1;
			// Halves until a further halving would drop either side below 300: 4000x3000 gives
			// 2000x1500, then 1000x750, then 500x375, so inSampleSize ends at 8.
			while (width / 2 >= minimum && height / 2 >= minimum) {
				width /= 2;
				height /= 2;
				sampleSize *= 2;
			}
			bitmapOptions.inSampleSize = sampleSize;

			bitmapOptions.inPurgeable = true;
			bitmapOptions.inDither = true;

			bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, bitmapOptions);

		} catch (FileNotFoundException e) {

		}
		return bitmap;
	}

	/**
	 * True when the active network is in CONNECTED state; the network type is not checked, so a
	 * mobile connection also counts.
	 */
	public boolean isWiFiConnect() {
		// Wifi 상태 확인용
		ConnectivityManager conman = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conman.getActiveNetworkInfo();

		if (netinfo != null && netinfo.getState() == NetworkInfo.State.CONNECTED) { // Wifi
			return true;
		}
		return false;
	}

	/**
	 * Resolves a fixed host and waits up to 3000 ms for it to answer; any exception, such as a
	 * failed lookup, yields false. It does blocking network I/O, so it belongs off the main
	 * thread.
	 */
	public boolean isWifiReachable() {
		boolean reachable;
		try {
			reachable = InetAddress.getByName("server.example").isReachable(3000);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (reachable) {
			return true;
		}
		return false;
	}

	/**
	 * Checks connectivity in the background, then validates the SMTP fields on the main thread and
	 * either starts sendTestMail or opens the system Wi-Fi settings.
	 */
	public class EmailSendTask extends AsyncTask<Object, Object, Object> {
		@Override
		public Object doInBackground(Object... params) {
			return wifiConnectedStatus.isOnline();
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			boolean isOnline = (Boolean) result;
			if (isOnline) {
				String smtp = smtpEdit.getText().toString().trim();
				String port = portEdit.getText().toString().trim();
				String userName = userNameEdit.getText().toString().trim();
				String userPassword = passwordEdit.getText().toString().trim();

				// Every empty field adds its own line, so one dialog lists all missing fields at
				// once.
				String errorMessage = "";
				boolean isError = false;
				if (TextUtils.isEmpty(smtp)) {
					errorMessage += getString(R.string.the_smtp_field) + "\n";
					isError = true;
				}

				if (TextUtils.isEmpty(port)) {
					errorMessage += getString(R.string.the_port_field) + "\n";
					isError = true;
				}

				if (TextUtils.isEmpty(userName)) {
					errorMessage += getString(R.string.the_user_filed) + "\n";
					isError = true;
				}

				if (TextUtils.isEmpty(userPassword)) {
					errorMessage += getString(R.string.the_password_filed) + "\n";
					isError = true;
				}

				if (isError) {
					showNoResultsDialog(errorMessage);
					return;
				}

				// The user name must be in email format because it is also passed to sendTestMail
				// as the sender address.
				if (!isValidEmail(userNameEdit)) {
					showNoResultsDialog(getString(R.string.the_format_of));
					return;
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);

				// The display-name field is not part of the send; the current emailSecurity
				// selection picks the connection type.
				sendTestMail(userName, userPassword, smtp, port, emailSecurity);
			} else {
				moveWifiSetting();
			}
		}
	}
	
	/**
	 * Opens the system Wi-Fi settings in a new task.
	 */
	public void moveWifiSetting() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private boolean isValidEmail(EditText editText) {
		try {
			Pattern pattern = Pattern
					.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
			return pattern.matcher(editText.getText()).matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows a sending dialog and a spinner, sends a mail from the sender to the sender in the
	 * background, then persists the email settings on success or shows a no-response alert on
	 * failure.
	 */
	private void sendTestMail(final String sender, final String password, final String smtp, final String port, final int security) {
		// 1. 팝업 표시
		// 2. 메일 전송
		// 3. 결과에 따른 팝업
		new AsyncTask<Object, Object, Object>() {
			Dialog	mDialog;
			Dialog	mailDialog;

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();

				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_mail_sending,
						null);

				// mailDialog carries the title with its icon hidden; mDialog is a non-cancelable
				// spinner on top, so the user cannot dismiss it while the send runs.
				mailDialog = new Dialog(mContext);
				mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mailDialog.setContentView(layout);
				mailDialog.setCanceledOnTouchOutside(false);
				mailDialog.getWindow().setGravity(Gravity.CENTER);
				mailDialog.show();

				setTextTypeViewGroup(layout);

				((TextView) mailDialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.settings_for_email));
				mailDialog.findViewById(R.id.img_dialog).setVisibility(View.INVISIBLE);

				ImageView progress = new ImageView(mContext);
				progress.setBackgroundResource(R.drawable.ic_loading_n1);
				progress.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_custom_progress_dialog));

				mDialog = new Dialog(mContext);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(progress);
				mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				mDialog.setCancelable(false);
				mDialog.show();
			}

			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);

				// Both dialogs are dismissed before the result is examined, so neither outlives
				// the task.
				mailDialog.dismiss();
				mailDialog = null;

				mDialog.dismiss();
				mDialog = null;

				int state = (Integer) result;

				// State 0 saves only the email fields, read again from the edit texts, and then
				// the completion dialog leads to a full save.
				if (state == 0) {
					emailSender = senderEdit.getText().toString().trim();
					emailSmtp = smtpEdit.getText().toString().trim();
					emailPort = portEdit.getText().toString().trim();
					emailUserName = userNameEdit.getText().toString().trim();
					emailUserPassword = passwordEdit.getText().toString().trim();

					DbAdapter DB = DbAdapter.getInstance(mContext);
					DB.open();
					ConfigDataSet cs = DB.getConfig();

					cs.setEmail_sender(emailSender);
					cs.setEmail_smtp(emailSmtp);
					cs.setEmail_port(emailPort);
					cs.setEmail_user_name(emailUserName);
					cs.setEmail_user_password(emailUserPassword);
					cs.setEmail_security(emailSecurity);

					DB.updateConfig(cs);
					DB.close();
					showEmailCompleteDialog();

				} else {
					showNoResponseDialog();
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				// 0 means sendMail returned normally; any exception it throws is logged and turned
				// into 1.
				int returnValue = 0;
				Log.d("TEST", "mEmailReceiver:" + emailReceiver);
				MailHandler mailHandler = new MailHandler(sender, password);
				Session s = mailHandler.getSession(sender, password, smtp, port, security);
				String emailBody = "This is the e-mail for TEST.";
				try {
					// Send email
					mailHandler.sendMail("TEST", emailBody, sender, sender, s);
					returnValue = 0;
				} catch (Exception e) {
					e.printStackTrace();
					returnValue = 1;
				}
				return returnValue;
			}
		}.execute();

	}

	/**
	 * Dispatches by view id. onInit, the btn_share_email case and showEmailCompleteDialog also
	 * call it directly with a found view to reuse these cases.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_main:
			// The first tap sets PREVENT_MORE_CLICK and any later tap returns, so a double tap
			// cannot start two navigations.
			if(PREVENT_MORE_CLICK) return;
			else PREVENT_MORE_CLICK = true;
			
			Intent intentMain = new Intent(this, MainActivity.class);
			startActivity(intentMain);
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_back:
			if(PREVENT_MORE_CLICK) return;
			else PREVENT_MORE_CLICK = true;
			
			Intent intentBack = new Intent(this, SettingsMainActivity.class);
			startActivity(intentBack);
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		// Shows the AP panel in place of the report content and fills it with the SSID and
		// password kept in preferences.
		case R.id.tap_ap:
			hideSoftKeyboard(mContext, v);
			apLayout.setVisibility(View.VISIBLE);
			
			mReportContentsLayout.setVisibility(View.GONE);
			
			String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_SSID");
			String password = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_PASSWORD");
			
			ssidText.setText(ssid);
			passwordText.setText(password);
			
			break;
		case R.id.btn_ap_save:
			String textSSID = ssidText.getText().toString();
			String textPassword = passwordText.getText().toString();
			// ApConnectTask starts only when both the SSID and the password are non-empty.
			if(!TextUtils.isEmpty(textSSID) && !TextUtils.isEmpty(textPassword))
			{
				new ApConnectTask().execute();
			}
		break;
		case R.id.btn_share_email:
			apLayout.setVisibility(View.GONE);
			
			mReportContentsLayout.setVisibility(View.VISIBLE);
			// Reopens the tab saved in preferences, not the radio that was last checked.
			if (PreferenceHandler.getBoolPreferences(mContext, "PREF_SELECT_SHARE_EMAIL"))
				onClick(findViewById(R.id.btn_email_set));
			else
				onClick(findViewById(R.id.btn_share));
			break;
		// The logo is decoded again from logoPath each time; with an empty path the image is left
		// as it was.
		case R.id.btn_header:
			hideSoftKeyboard(mContext, v);
			mReportContentsLayout.removeAllViews();

			mReportContentsLayout.addView(headerView);
			shopNameEdit.setText(shopName);
			shopAddressEdit.setText(shopAddress);
			if (!TextUtils.isEmpty(logoPath)) {
				File logoFile = new File(logoPath);
				if (logoFile.exists()) {
					logoImage.setImageBitmap(decodeSampledBitmap(logoPath));
					logoDeleteView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_share:
			hideSoftKeyboard(mContext, v);
			mReportContentsLayout.removeAllViews();
			mReportContentsLayout.addView(shareView);
			break;
		// Refills every email field from the stored strings, so unsaved typing in this panel is
		// replaced.
		case R.id.btn_email_set:
			hideSoftKeyboard(mContext, v);
			mReportContentsLayout.removeAllViews();

			mReportContentsLayout.addView(emailView);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(smtpEdit.getWindowToken(), 0);
			senderEdit.setText(emailSender);
			smtpEdit.setText(emailSmtp);

			String strSecurity = "";
			// An emailSecurity outside 0 to 2 leaves the security label empty.
			switch (emailSecurity) {
			case 0:
				strSecurity = "TLS";
				break;
			case 1:
				strSecurity = "SSL";
				break;
			case 2:
				strSecurity = "TLS with SSL";
				break;
			default:
				break;
			}

			securityText.setText(strSecurity);
			portEdit.setText(emailPort);
			userNameEdit.setText(emailUserName);
			passwordEdit.setText(emailUserPassword);
			break;
		// Clearing happens only in memory, by emptying logoPath and the image; the database
		// changes only when btn_report_save runs. Both dialog buttons reset PREVENT_MORE_CLICK.
		case R.id.img_delete:
			if(PREVENT_MORE_CLICK) return;
			else PREVENT_MORE_CLICK = true;
			
			LinearLayout delLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_delete_register, null);

			final Dialog deleteDialog = new Dialog(this);
			deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			deleteDialog.setContentView(delLayout);
			deleteDialog.setCanceledOnTouchOutside(false);
			deleteDialog.getWindow().setGravity(Gravity.CENTER);
			deleteDialog.show();
			setTextTypeViewGroup(delLayout);

			((TextView) deleteDialog.findViewById(R.id.txt_contents)).setText(getString(R.string.msglbldellogoalert));

			deleteDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PREVENT_MORE_CLICK = false;
					deleteDialog.dismiss();
				}
			});

			deleteDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PREVENT_MORE_CLICK = false;
					deleteDialog.dismiss();

					logoPath = "";
					logoImage.setImageBitmap(null);
					logoDeleteView.setVisibility(View.GONE);
				}
			});

			break;
		// The test send always goes through EmailSendTask, so the online check runs before
		// validation.
		case R.id.btn_email_test:
			new EmailSendTask().execute();

			break;
		case R.id.layout_security:
			// Toggles the security list; selectPort hides it again after a choice.
			if (portListView.isShown())
				portListView.setVisibility(View.GONE);
			else
				portListView.setVisibility(View.VISIBLE);
			break;
		// The checked share radio stores false, any other state stores true, and the message shown
		// depends on which was stored.
		case R.id.btn_report_save:
			String message;
			if (((RadioButton) findViewById(R.id.btn_share)).isChecked()) {
				PreferenceHandler.setBoolPreferences(mContext, "PREF_SELECT_SHARE_EMAIL", false);
				Log.d("TEST", "PREF_SELECT_SHARE_EMAIL - false: ");
				message = getResources().getString(R.string.share_update);
			} else {
				Log.d("TEST", "PREF_SELECT_SHARE_EMAIL - true: ");
				PreferenceHandler.setBoolPreferences(mContext, "PREF_SELECT_SHARE_EMAIL", true);
				message = getResources().getString(R.string.msglblupdrsok);
			}

			// Shop name and address are kept as typed, while the email fields are trimmed.
			shopName = shopNameEdit.getText().toString();
			shopAddress = shopAddressEdit.getText().toString();
			emailSender = senderEdit.getText().toString().trim();
			emailSmtp = smtpEdit.getText().toString().trim();
			emailPort = portEdit.getText().toString().trim();
			emailUserName = userNameEdit.getText().toString().trim();
			emailUserPassword = passwordEdit.getText().toString().trim();

			// The full config row is read, every report and email field is overwritten from this
			// screen, and the row is written back in one update.
			DbAdapter DB = DbAdapter.getInstance(mContext);
			DB.open();
			ConfigDataSet cs = DB.getConfig();

			cs.setReport_header(reportHeader ? 1 : 0);
			cs.setReport_captures(reportCaptures ? 1 : 0);
			cs.setReport_comments(reportComments ? 1 : 0);
			cs.setReport_treatments(reportTreatments ? 1 : 0);
			cs.setReport_products(reportProducts ? 1 : 0);

			cs.setReport_shop_name(shopName);
			cs.setReport_shop_address(shopAddress);
			cs.setReport_logo(logoPath);
			cs.setEmail_sender(emailSender);
			cs.setEmail_smtp(emailSmtp);
			cs.setEmail_port(emailPort);
			cs.setEmail_user_name(emailUserName);
			cs.setEmail_user_password(emailUserPassword);
			cs.setEmail_security(emailSecurity);

			DB.updateConfig(cs);
			DB.close();

			LinearLayout reportSaveLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_register_save,
					null);

			final Dialog reportSaveDialog = new Dialog(this);
			reportSaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			reportSaveDialog.setContentView(reportSaveLayout);
			reportSaveDialog.setCanceledOnTouchOutside(false);
			reportSaveDialog.getWindow().setGravity(Gravity.CENTER);
			reportSaveDialog.show();
			setTextTypeViewGroup(reportSaveLayout);

			((TextView) reportSaveDialog.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(
					R.string.msgtitupdcliok));
			((TextView) reportSaveDialog.findViewById(R.id.txt_contents)).setText(message);

			// Only the accept button leaves the screen, returning to SettingsMainActivity.
			reportSaveDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SettingsEmailActivity.this, SettingsMainActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.fade, R.anim.hold);
					reportSaveDialog.dismiss();
				}
			});

			break;
		default:
			break;
		}
	}


	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_report_main;
	}

	/**
	 * position must be 0 to 2, since it indexes portList; the list is hidden and the label and
	 * emailSecurity follow the choice.
	 */
	private void selectPort(int position) {
		portAdapter.setPort(position);
		portListView.setVisibility(View.GONE);
		securityText.setText(portList.get(position));
		emailSecurity = position;
	}

	/**
	 * Shows an alert with the given text; its accept button only dismisses it.
	 */
	private void showNoResultsDialog(String message) {

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_no_results, null);

		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(layout);
		d.setCanceledOnTouchOutside(false);
		d.getWindow().setGravity(Gravity.CENTER);
		d.show();
		setTextTypeViewGroup(layout);

		((TextView) d.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(R.string.msgtitalert));
		((TextView) d.findViewById(R.id.txt_contents)).setText(message);

		d.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}

	/**
	 * Plain holder of the label and icon for one share target in the grid.
	 */
	public class ShareAppItem {

		public String		label;
		public Drawable		icon;

		public Drawable getIcon() {
			return icon;
		}

		public String getLabel() {
			return label;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}

	/**
	 * items can be null after setDataSet(null); getCount then reports zero, so getView and getItem
	 * are not reached.
	 */
	public class GridAdapter extends BaseAdapter {
		public ArrayList<ShareAppItem>		items		= null;
		public Context						context;
		public LayoutInflater				inflater;

		public GridAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.items = new ArrayList<ShareAppItem>();
		}

		@Override
		public int getCount() {
			if (this.items != null) {
				return this.items.size();
			}
			return 0;
		}

		/**
		 * A row is inflated only when no recycled view is given, and the holder in its tag spares
		 * repeated findViewById calls; setBackground needs API 16, hence the NewApi suppression.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_adapter_list_grid_share_row, null);
				holder = new GridItemHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);		
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			ShareAppItem item = getItem(position);				
				holder.iconView.setBackground(item.getIcon());
			holder.nameView.setText(item.getLabel());

			return convertView;
		}

		/**
		 * Keeps the caller's list reference rather than copying it and refreshes the grid.
		 */
		public void setDataSet(ArrayList<ShareAppItem> itemList) {
			this.items = itemList;
			notifyDataSetChanged();
		}

		@Override
		public ShareAppItem getItem(int position) {
			if (this.items != null) {
				return this.items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class GridItemHolder {
			public ImageView	iconView	= null;
			public TextView		nameView	= null;
		}
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_report_main;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}
	
	/**
	 * Pairs with the registration in onResume and drops any queued scan, so no scan starts while
	 * the screen is paused.
	 */
	@Override
	public void onPause() {
		unregisterReceiver(wifiReceiver);
		wifiSearchHandler.removeCallbacks(wifiSearchRunnable);
		super.onPause();
	}

	/**
	 * Registers the receiver, then checks the link: a current AP connection is remembered;
	 * otherwise a remembered SSID is rejoined through its saved entry, and with no SSID remembered
	 * a scan is posted at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Wi-Fi Scan이 완료되면 Activity에 브로드캐스팅하기 위한 IntentFilter 설정
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filter);
		
		wifiHelper = WifiHelper.getInstance(getApplicationContext());
		
		if(wifiHelper.isAlreadyConnectedAP())
		{
			PreferenceHandler.setStrPreferences(getApplicationContext(), "CONNECTED_SSID", wifiHelper.getConnectedSSID());
			connecting = false;
		} else {
			// CDP 기기와 연결이 끊겨있을 경우
			String selectedSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_SSID");
			
			if(!TextUtils.isEmpty(selectedSSID))
			{
				WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// After turning Wi-Fi on it returns, since saved networks cannot be reached yet;
				// the state broadcasts that follow reach wifiReceiver, which continues the rejoin.
				if (!wifiMgr.isWifiEnabled()) {
					wifiMgr.setWifiEnabled(true);
					return;
				}
				
				int networkID = -1;
				List<WifiConfiguration> configuredNetworks = wifiMgr.getConfiguredNetworks();
				if(configuredNetworks != null)
				{
					for (WifiConfiguration wifiConfig : configuredNetworks) {
						if (wifiConfig.SSID.equals("\"" + selectedSSID + "\"")) {
							networkID = wifiConfig.networkId;
							break;
						}
					}
				}
				// With no saved entry for the SSID nothing is done here; the receiver handles it
				// on the next scan or state broadcast.
				if (networkID != -1) {
					wifiMgr.disconnect();
					wifiMgr.enableNetwork(networkID, true);
					wifiMgr.reconnect();
				}
			} else {
				wifiSearchHandler.post(wifiSearchRunnable);		
			}
		}
	}
	
	/**
	 * Builds the half-scale spinner only when no dialog is held, and shows nothing once the
	 * activity is finishing.
	 */
	@SuppressLint("NewApi") private void showLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView progress = new ImageView(mContext);
				progress.setBackgroundResource(R.drawable.ic_loading_n1);
				progress.setScaleX(0.5f);
				progress.setScaleY(0.5f);
				progress.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_custom_progress_dialog));

				loadingDialog = new Dialog(mContext);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(progress);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Safe to call when nothing is shown; the null check skips the dismiss.
	 */
	private void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Reuses the save-dialog layout with an alert title to report a failed test send.
	 */
	private void showNoResponseDialog() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_register_save, null);

		final Dialog d = new Dialog(mContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(layout);
		d.setCanceledOnTouchOutside(false);
		d.getWindow().setGravity(Gravity.CENTER);
		d.show();

		((TextView) d.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(R.string.msgtitalert));
		((TextView) d.findViewById(R.id.txt_contents)).setText(getString(R.string.no_response_from));

		d.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		
	}
	
	// Email Setting 완료창
	private void showEmailCompleteDialog() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_email_complete, null);

		final Dialog d = new Dialog(mContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(layout);
		d.setCanceledOnTouchOutside(false);
		d.getWindow().setGravity(Gravity.CENTER);
		d.show();
		setTextTypeViewGroup(layout);

		((TextView) d.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.setup_completed));

		((Button) d.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				SettingsEmailActivity.this.onClick(findViewById(R.id.btn_report_save));
			}
		});

		
	}

	/**
	 * Dismisses itself first so any validation alert appears alone; a valid receiver address is
	 * stored in emailReceiver before sendTestMail runs with the current SMTP fields.
	 */
	private void showMailSendTestDialog() {
		LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_dialog_mail_send_test, null);
		
		final Dialog d = new Dialog(mContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(layout);
		d.setCanceledOnTouchOutside(false);
		d.getWindow().setGravity(Gravity.CENTER);
		d.show();
		setTextTypeViewGroup(layout);
		final EditText receiverEdit = (EditText)d.findViewById(R.id.etReceiver);
		d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				d.dismiss();
			}
		});
		
		
		d.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				
				
				
				String smtp = smtpEdit.getText().toString().trim();
				String port = portEdit.getText().toString().trim();
				String userName = userNameEdit.getText().toString().trim();
				String userPassword = passwordEdit.getText().toString().trim();
				

				if (!isValidEmail(receiverEdit)) {
					showNoResultsDialog(getString(R.string.the_format_of));
					return;
				} else {
					emailReceiver = receiverEdit.getText().toString();
					Log.d("TEST", "mEmailReceiver:" + emailReceiver);
					sendTestMail(userName, userPassword, smtp, port, emailSecurity);
				}
							
			}
		});
		
	}
	
	/**
	 * Joins the access point typed in the AP tab. On success it stores the SSID and password as
	 * the ones to rejoin. It waits 10 s after reconnecting and counts the attempt as successful
	 * when the Wi-Fi link reports the typed SSID.
	 */
	public class ApConnectTask extends AsyncTask<Void, Integer, Integer>{

		public WifiManager	wifiManager	= null;
		/**
		 * Shows the loading spinner on the main thread before the background join starts;
		 * onPostExecute hides it.
		 */
		@Override
		public void onPreExecute() {
			showLoadingDialog();
			wifiManager = (WifiManager) SettingsEmailActivity.this.getSystemService(Context.WIFI_SERVICE);
		}
		
		@Override
		public Integer doInBackground(Void... params) {
			String SelectSSID = ssidText.getText().toString();

			String password = passwordText.getText().toString();
			Log.d("TEST", "SelectSSID: " + SelectSSID);
			// btn_ap_save already requires a password, so this return is a second guard that leads
			// to the error dialog.
			if (TextUtils.isEmpty(password)) {
				return -1;
			}

			// 일치하는 SSID가 없으면 WEP(2)로 처리
			int security = 2;
			wifiManager.getConfiguredNetworks();
			List<ScanResult> scanList = wifiManager.getScanResults();
			for (ScanResult result : scanList) {
				if (SelectSSID.equals(result.SSID.trim())) {
					if (result.capabilities.contains("WPA")) {
						security = 3;
					} else if (!result.capabilities.contains("WEP")) {
						security = -1;
					}
					break;
				}
			}

			Log.d("TEST", "security: " + security);
			WifiConfiguration config = new WifiConfiguration(); // WifiConfig 생성
			config.SSID = "\"".concat(SelectSSID).concat("\""); // SSID 앞 뒤에 거에표
																// 추가
			config.preSharedKey = "\"".concat(password).concat("\"");

			config.status = WifiConfiguration.Status.DISABLED;

			config.priority = 40;

			config.allowedKeyManagement.clear();
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // WPA2
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // WPA or
																			// WPA2
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

			if (security == 3) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.preSharedKey = "\"".concat(password).concat("\"");
			} else if (security == 2) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				config.wepKeys[0] = password;
				config.wepTxKeyIndex = 0;
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.allowedAuthAlgorithms.clear();
			}

			List<WifiConfiguration> list = wifiManager.getConfiguredNetworks(); // 설정되어
																				// 있는
																				// 네트워크
																				// 가져오기

			if (list == null)
				return -1;

			boolean isPostExist = false; // 기존에 SSID 설정이 존재하는지 여부를 저장하기 위한 변수
			int networkIdx = -1; // Network Index를 저장하기 위한 변수 (설정이 존재하지 않으면 -1 고정)
			Iterator<WifiConfiguration> iter = list.iterator(); // 리스트내 각 아이템의 접근을 위해
																// iterator 선언 및 접근
			while (iter.hasNext()) {
				WifiConfiguration wifiConfig = iter.next(); // Iterator로 각 SSID
															// 설정 오브젝트 접근

				// SSID를 가져와 인자로 받은 SSID와 비교하여 일치 하면,
				if (wifiConfig.SSID.equals("\"" + SelectSSID + "\"")) {
					networkIdx = wifiConfig.networkId; // NetworkIdx 저장
					isPostExist = true; // true로 설정
					break; // While문 종료
				}
			}
			Log.d("TEST", "networkId1: " + networkIdx);
			// 만일 설정이 새롭게 추가 된거면, 설정을 추가 한다.
			if (!isPostExist || networkIdx == -1) {
				networkIdx = wifiManager.addNetwork(config); // 위에서 설정한 config로
																// 네트워크 추가
				Log.d("TEST", "mWifiManager.addNetwork(wfc): " + networkIdx);
			}

			int connectResult = -1;
			// Unlike WifiConnectTask, an existing entry is overwritten with the new config, for
			// example a changed password; if updateNetwork fails and returns -1, a new entry is
			// added instead.
			if (isPostExist) {
				config.networkId = networkIdx;
				if (wifiManager.updateNetwork(config) == -1)
					networkIdx = wifiManager.addNetwork(config);
			}
			if (networkIdx != -1) {
				wifiManager.disconnect(); // 디스연결 하고,
				wifiManager.enableNetwork(networkIdx, true); // 위에 networkIdx를
																// 이용해서 설정 된 와이파이로 초기화 및,
																// 업데이트된 설정으로 연결하고
				wifiManager.reconnect(); // 재 연결한다.

				Log.d("TEST", "5초전");
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.d("TEST", "5초후");
				if (SelectSSID.equals(WifiHelper.getInstance(getApplicationContext()).getConnectedSSID())) {
					connectResult = 1;
				}
			}
			Log.d("TEST", "result: " + connectResult);
			return connectResult;
		}

		/**
		 * connectResult is only ever 1 or -1, so success stores the typed SSID and password, which
		 * onResume, wifiReceiver and WifiConnectTask then use to rejoin.
		 */
		@Override
		public void onPostExecute(Integer result) {
			hideLoadingDialog();
			if(result != -1)
			{
				String SelectSSID = ssidText.getText().toString();

				String password = passwordText.getText().toString();
				PreferenceHandler.setStrPreferences(SettingsEmailActivity.this.getApplicationContext(), "CONNECTED_SSID", SelectSSID);
				PreferenceHandler.setStrPreferences(SettingsEmailActivity.this.getApplicationContext(), "CONNECTED_PASSWORD", password);
				Toast.makeText(mContext, getString(R.string.ap_network_success), Toast.LENGTH_LONG).show();
			} else {
				// On failure an OK-only dialog explains the error, and its button also resets
				// PREVENT_MORE_CLICK.
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

				final Dialog d = new Dialog(mContext);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(layout);
				d.setCanceledOnTouchOutside(false);
				d.getWindow().setGravity(Gravity.CENTER);
				d.show();

				((TextView) d.findViewById(R.id.txt_contents)).setText(getResources().getString(R.string.ap_network_error));

				d.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PREVENT_MORE_CLICK = false;
						d.dismiss();						
					}
				});
			}
		}

		@Override
		public void onCancelled() {
		}
		
	}

}
