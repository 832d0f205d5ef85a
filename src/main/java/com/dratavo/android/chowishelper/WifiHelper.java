/*
 * Wraps WifiManager and ConnectivityManager calls to switch WiFi on or off, start scans, and tell
 * whether the phone is on a device access point (SSID starting with CID, cdp or BlueTwin) or on
 * another network. Some methods reuse the wifiManager field and create it lazily, while others
 * overwrite it or use a local one. The scan-based checks read the latest scan results, so they see
 * new networks only after a scan started by onSearchWifi has completed.
 */
package com.dratavo.android.chowishelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper
{
	public Context context = null;
	/**
	 * Shared, lazily filled WifiManager; getList fills it from the application context, the other
	 * methods from the given context.
	 */
	public WifiManager wifiManager = null;
	
	public WifiHelper(Context context)
	{
		this.context = context;
	}

	public static WifiHelper getInstance(Context context)
	{
		return new WifiHelper(context);
	}

	/**
	 * Wifi 서비스 활성/비활성 제어 
	 * 
	 * @param enable - wifi 활성 상태
	 */
	public void onEnableWifi(boolean enable)
	{
		if (wifiManager == null)
		{
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}

        // The boolean result of setWifiEnabled is discarded.
        wifiManager.setWifiEnabled(enable);
	}

	/**
	 * Wifi 검색 
	 */
	public void onSearchWifi()
	{
		if (wifiManager == null)
		{
			 wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}
		
		// Only requests a scan; results are read later through getScanResults.
		wifiManager.startScan();
	}

	/**
	 * Wifi 서비스 대기 상태 확인 
	 */
	@SuppressLint("NewApi")
	public boolean isTurnON()
	{
        if (wifiManager == null){
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
		boolean isEnabled = false;
		
		// Scan-always mode counts as on from API 18, but the result below still requires WiFi to
		// be connected or connecting.
		if (wifiManager.isWifiEnabled() || (android.os.Build.VERSION.SDK_INT >= 18 && wifiManager.isScanAlwaysAvailable()))
		{
			isEnabled = true;
		}
		
		// check if device is connected to WiFi
		if (isEnabled)
		{
	    	try
	    	{
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				// The method returns true only when the radio is usable and WiFi is connected or
				// connecting; a null NetworkInfo or any other exception gives false.
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) isEnabled = true;
				else isEnabled = false;
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    		isEnabled = false;
	    	}
		}
		
		return isEnabled;
	}

	@SuppressLint("NewApi")
	public boolean isWifiEnabledforAuto()
	{
		boolean isEnabled = false;
		if (wifiManager == null)
		{
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}

		// Unlike isTurnON, this ignores scan-always mode and connection state.
		if (wifiManager.isWifiEnabled())
		{
			isEnabled = true;
		}
		return isEnabled;
	}
	
	public String getConnectedSSID(){
		WifiInfo wifiInfo;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		
		// Quotes added by getSSID are removed so the value compares with plain SSIDs.
		String ssid = wifiInfo.getSSID().trim().replace("\"", "");
		
		return ssid;
	}
	
	/**
	 * 기기에서 사용하는 SSID 리스트 확인 
	 * 
	 * @return true - 기기 SSID가 저장되어 있음 / false - 없음
	 */
	public boolean getList()
	{
		// Stops at the first saved network with a device prefix; a null list returns false.
		if (wifiManager == null)
		{
			wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}

		List<WifiConfiguration> wifiList = wifiManager.getConfiguredNetworks();

		boolean checked = false;
		if (wifiList == null)
		{
			return checked;
		}
		for (int i=0; i<wifiList.size(); i++)
		{
			WifiConfiguration item = wifiList.get(i);
			Log.d("TEST", "SSID: "+item.SSID);
			String name = item.SSID.trim().replace("\"", "");
			if (name.startsWith("CID") || name.startsWith("cdp") || name.startsWith("BlueTwin"))
			{
				checked = true;
				break;
			}
		}

		return checked;
	}

	/**
	 * 검색된 AP(기기 제외) 중 SSID 존재 여부
	 * 
	 * @param ssid - 찾을 SSID
	 */

	public boolean isExistSavedAPSSID(String ssid)
	{
		List<WifiConfiguration> wifiList = null;

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiList = wifiManager.getConfiguredNetworks();
		List<ScanResult> resultList = wifiManager.getScanResults();
		ArrayList<String> scanlist = new ArrayList<String>();
		for (ScanResult result : resultList)
		{
			// Scan SSIDs are compared untrimmed here, and results with a CID or cdp prefix are
			// dropped before matching.
			if (!result.SSID.startsWith("CID") && !result.SSID.startsWith("cdp"))
			{
				scanlist.add(result.SSID);
			}
		}

		boolean isExist = false;
		// No break, so every entry is logged; the answer is true if any entry matches exactly.
		for (String name : scanlist)
		{
			Log.d("TEST", " = SSID: " + name);
			if (ssid.equals(name))
			{
				isExist = true;
			}
		}

		return isExist;
	}
	
	public boolean isExistSavedDeviceSSID(String ssid)
	{
		List<WifiConfiguration> wifiList = null;

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiList = wifiManager.getConfiguredNetworks();

		List<ScanResult> resultList = wifiManager.getScanResults();
		ArrayList<String> scanlist = new ArrayList<String>();
		for (ScanResult result : resultList)
		{
			// Only CID-prefixed names qualify; cdp and BlueTwin networks are not matched here.
			if (result.SSID.startsWith("CID"))
			{
				scanlist.add(result.SSID);
			}
		}

		boolean isExist = false;
		for (String name : scanlist)
		{
			Log.d("TEST", " = SSID: " + name);
			if (ssid.equals(name))
			{
				isExist = true;
			}
		}

		return isExist;
	}
	
	
	
	/**
	 * 장치와 연결되어 있음을 확인
	 * 
	 * @return true - 장치와 연결됨
	 */
	public boolean isAlreadyConnectedDevice() {
		// Below API 28 the SSID comes from the connection info once WiFi is connected or
		// connecting. From API 28 on, the connection's network id is looked up among saved
		// networks instead. No WiFi connection, or any failure, gives false.
		boolean isAlreadyConnected = false;
		if(Build.VERSION.SDK_INT < 28) {

			try{
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				Log.d("TEST", "wifi-State: "+state);
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
				{
					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.d("TEST", "isAlreadyConnectedDevice - wifiInfo: "+wifiInfo.getSSID().trim());
					String name = wifiInfo.getSSID().trim().replace("\"", "");
					if (name.startsWith("CID") || name.startsWith("cdp") || name.startsWith("BlueTwin"))
					{
						isAlreadyConnected = true;
					}
					else {
						isAlreadyConnected = false;
					}
				}
			}catch (NullPointerException e){
				isAlreadyConnected = false;
			}
		} else{
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				for (int i = 0; i < networks.size(); i++) {
					WifiConfiguration item = networks.get(i);
					if (item.networkId == wifiInfo.getNetworkId()) {
						String name = item.SSID.trim().replace("\"", "");
						if (name.startsWith("CID") || name.startsWith("cdp") || name.startsWith("BlueTwin")) {
							isAlreadyConnected = true;
							break;
						}
					}
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return isAlreadyConnected;
	}
	
	/**
	 * The inverse of isAlreadyConnectedDevice on the SSID prefix: true only for a network without
	 * any of the three prefixes. Both methods return false when WiFi is down.
	 */
	public boolean isAlreadyConnectedAP() 
	{ 
		
		boolean isAlreadyConnected = false;
		if(Build.VERSION.SDK_INT < 28) {

			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				Log.d("TEST", "wifi-State: "+state);
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
				{
					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.d("TEST", "isAlreadyConnectedDevice - wifiInfo: "+wifiInfo.getSSID().trim());
					String name = wifiInfo.getSSID().trim().replace("\"", "");
					if (name.startsWith("CID") || name.startsWith("cdp") || name.startsWith("BlueTwin"))
					{
						isAlreadyConnected = false;
					}
					else {
						isAlreadyConnected = true;
					}
				}
			}catch (NullPointerException e){
				isAlreadyConnected = false;
			}
		} else{
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				for (int i = 0; i < networks.size(); i++) {
					WifiConfiguration item = networks.get(i);
					if (item.networkId == wifiInfo.getNetworkId()) {
						String name = item.SSID.trim().replace("\"", "");
						// No break here; with duplicate ids, any matching non-device entry sets
						// true.
						if (!name.startsWith("CID") && !name.startsWith("cdp") && !name.startsWith("BlueTwin")) {
							isAlreadyConnected = true;
						}
					}
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}

		return isAlreadyConnected; 
	} 
	
}
