/*
 * Joins the phone to a given Wi-Fi network and reports through a callback whether the phone ended
 * up on a device network. The connection counts as a device network when its SSID starts with one
 * of three fixed prefixes. doInBackground reuses a saved configuration whose SSID matches, or adds
 * a new one. It then makes up to five attempts to enable the network and check the connection,
 * returning 1 on success and -1 otherwise. The callback gets onPreRequest before the work,
 * onResult after it, and onCancelRequest on cancellation. The connection check reads NetworkInfo
 * below Android P and matches network IDs against saved configurations from P on.
 */
package com.dratavo.cdp.hair.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class WiFiHelperTask extends AsyncTask<Void, Integer, Integer> {
	private Context context = null;
	private WiFiAsynckTaskCallback callback = null;
	private WifiManager wifiManager = null;

	/**
	 * Network name without quotes. doInBackground adds the quotes that WifiConfiguration SSIDs
	 * use.
	 */
	private final String ssid;

	public WiFiHelperTask(Context context, WiFiAsynckTaskCallback callback) {
		this(context, callback, null);
	}

	public WiFiHelperTask(Context context, WiFiAsynckTaskCallback callback, String ssid) {
		this.context = context;
		this.callback = callback;
		this.ssid = ssid;
	}

	/**
	 * True only when the current Wi-Fi connection's SSID starts with one of the three device
	 * prefixes.
	 */
	private boolean isAlreadyConnectedDevice()	{
		boolean isCidDeviceConnected = false;
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)	{
			try {
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A null NetworkInfo or WifiInfo throws here. The catch turns that into false.
				NetworkInfo.State networkState = info.getState();
				
				Log.d("TEST", "wifi-State: " + networkState);
				
				if(networkState == NetworkInfo.State.CONNECTED) {
					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					
					Log.d("TEST", "isAlreadyConnectedDevice - wifiInfo: " + wifiInfo.getSSID().trim());
					
					// getSSID can return the name wrapped in double quotes, so the quotes are
					// stripped before the prefix check.
					String connectedSSID = wifiInfo.getSSID().trim().replace("\"", "");
					
					if (connectedSSID.startsWith("CID") || connectedSSID.startsWith("cdp") || connectedSSID.startsWith("BlueTwin")) {
						isCidDeviceConnected = true;
					}
				}
			} catch (NullPointerException e) {
				return false;
			}
		}	else	{
			
			try {
				WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// On P and later, the current network ID is matched against the saved
				// configurations to find the SSID. A null list throws, is caught, and leaves the
				// result false.
				List<WifiConfiguration> list = manager.getConfiguredNetworks();
				WifiInfo wifiInfo = manager.getConnectionInfo();

				for( int i = 0; i < list.size(); i++){
					WifiConfiguration wifiConfig = list.get(i);
					if( wifiConfig.networkId == wifiInfo.getNetworkId()){
						String connectedSSID = wifiConfig.SSID.trim().replace("\"", "");
						if (connectedSSID.startsWith("CID") || connectedSSID.startsWith("cdp") || connectedSSID.startsWith("BlueTwin")) {
							isCidDeviceConnected = true;
						}
					}
				}
			}	catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isCidDeviceConnected;
	}	

	@Override
	protected void onCancelled() {
		if (callback != null) {
			callback.onCancelRequest();
		}
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreRequest();
		}
		// The manager is fetched on the UI thread before doInBackground, which relies on it being
		// set.
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = -1;
		WifiConfiguration wfc = new WifiConfiguration();
		// The SSID and key are wrapped in double quotes, which is the form WifiConfiguration
		// expects for plain-text strings.
		wfc.SSID = "\"".concat(ssid).concat("\"");
		wfc.preSharedKey = "\"".concat("1234567890").concat("\"");
		wfc.status = WifiConfiguration.Status.DISABLED;
		wfc.priority = 40;
		wfc.allowedKeyManagement.clear();
		wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		wfc.wepKeys[0] = "1234567890";
		wfc.wepTxKeyIndex = 0;
		int networkId = -1;
		boolean isExistingSSID = false;
		// A null list, for example while Wi-Fi is off, ends the task at once with -1.
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		if (list == null) {
			return result;
		}

		for (WifiConfiguration w : list) {
			Log.e("TEST", "w.SSID: " + w.SSID);
			// Compared in quoted form. The first saved entry that matches supplies the network ID.
			if (w.SSID.equals("\"" + ssid + "\"")) {
				networkId = w.networkId;
				isExistingSSID = true;
				break;
			}
		}
		
		Log.d("TEST", "networkId1: " + networkId);

		// Five attempts at most, with a one-second sleep after each failed connection check. A
		// pass whose networkId is still -1 neither enables nor sleeps, so failed adds repeat with
		// no delay.
		for (int i = 0; i < 5; i++) {
			if(!isExistingSSID || networkId == -1)	{	//기존 SSID 없거나 networkId가 없을경우...
				networkId = this.wifiManager.addNetwork(wfc);
				Log.d("TEST", "mWifiManager.addNetwork(wfc): " + networkId);
			}
			
			if (networkId != -1) {
				// Passing true also disables the other saved networks, steering the phone toward
				// this one.
				this.wifiManager.enableNetwork(networkId, true);
				this.wifiManager.setWifiEnabled(true);
				Log.d("TEST", "연결 확인 - mWifiHelper.isAlreadyConnectedDevice()" + isAlreadyConnectedDevice());
				if (isAlreadyConnectedDevice()) {
					// 1 is the only success value. Every other exit returns -1.
					return 1;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		Log.d("TEST", "result: " + result);

		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread with 1 for success or -1 for failure.
		callback.onResult(result);
	}

	/**
	 * onPreRequest and onCancelRequest are called only when a callback is set.
	 */
	public interface WiFiAsynckTaskCallback {
		public void onPreRequest();
		public void onResult(int result);
		public void onCancelRequest();
	}
}
