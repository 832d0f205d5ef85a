/*
 * Reads the state of the phone's network connections through Android's connectivity and Wi-Fi
 * services and treats networks whose SSID starts with "CID" or "cdp" as the device's own, separate
 * from ordinary internet access. Every query fetches its service from the stored Context when
 * called and keeps the WifiManager in a public field, so the query methods can be called in any
 * order. Channel selection scores 2.4 GHz channels 1 to maxChannel from the last scan list,
 * weighting "CID" networks more heavily, and picks the least crowded one. getPriorityforchannel
 * only returns the per-channel scores left by the most recent getBestChannelNO call.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

public class WifiConnectedStatus {

	public Context context = null;
	public WifiManager wifiManager = null;
	/**
	 * Channels are scored only from 1 to maxChannel, and both score arrays are indexed by channel
	 * number, so they hold maxChannel + 1 slots and slot 0 is never filled.
	 */
	public int maxChannel = 9;
	public int[] count;
	/**
	 * getBestChannelNO keeps the currently connected channel when its score is at most threshold -
	 * 8, which is 4 with this value.
	 */
	public int threshold = 12;
	public int[] mPriorityforchannel = new int[maxChannel + 1];

	public WifiConnectedStatus(Context c) {
		context = c;
	}


	/**
	 * Builds a new object on every call, so no state is shared between callers.
	 */
	static public WifiConnectedStatus getInstance(Context context) {

		return new WifiConnectedStatus(context);
	}




	/**
	 * Checks Ethernet, then Wi-Fi, then mobile, then WiMAX, and CONNECTING counts as connected.
	 * getNetworkInfo returns null for a type the phone lacks, so the NullPointerException this
	 * causes leaves the result false. The Ethernet check has its own catch so that a missing
	 * Ethernet type still lets the other checks run.
	 */
	public boolean isOnline() {


		boolean bRet = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			try {
				NetworkInfo.State ethernet = cm.getNetworkInfo(
						ConnectivityManager.TYPE_ETHERNET).getState();
				if (ethernet == NetworkInfo.State.CONNECTED
						|| ethernet == NetworkInfo.State.CONNECTING) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			{
				NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				boolean connected = wifi == NetworkInfo.State.CONNECTED
						|| wifi == NetworkInfo.State.CONNECTING;

				if (connected == false) {

					NetworkInfo.State mobile = cm.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE).getState();
					connected = mobile == NetworkInfo.State.CONNECTED
							|| mobile == NetworkInfo.State.CONNECTING;

					if (connected == false) {

						NetworkInfo.State wimax = cm.getNetworkInfo(
								ConnectivityManager.TYPE_WIMAX).getState();
						connected = wimax == NetworkInfo.State.CONNECTED
								|| wimax == NetworkInfo.State.CONNECTING;
					}
				}

				// the device's own networks (CID/cdp) do not count as online
				if (connected) {
					// The SSID test runs whichever network type set connected, so being joined to
					// a device network yields false even while mobile data is up.
					wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.d("TEST", "wifiInfo: " + wifiInfo.getSSID().trim());

					// getSSID can wrap the name in double quotes, so they are removed before the
					// prefix test.
					String name = wifiInfo.getSSID().trim().replace("\"", "");
					if (name.startsWith("CID")) {
						return false;
					}
					else if(name.startsWith("cdp"))
					{
						return false;
					}
				}
				bRet = connected;
			}
		} catch (NullPointerException ex) {

		}


		return bRet;
	}

	/**
	 * Returns true only when Wi-Fi is connected or connecting and the SSID starts with "CID" or
	 * "cdp". It returns false when Wi-Fi is down or info is missing.
	 */
	public boolean isConnectedWifiOfDevice() {

		boolean bRet = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI ).getState();

			if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
			{
				// true only when connected to the device's own network (CID/cdp)
				wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				Log.d("TEST", "wifiInfo: " + wifiInfo.getSSID().trim());

				String name = wifiInfo.getSSID().trim().replace("\"", "");
				if(name.startsWith("CID"))
					bRet = true;
				else if(name.startsWith("cdp"))
					bRet = true;
				else
					bRet = false;
			}
			else
			{
				bRet = false;
			}
		}
		catch(NullPointerException ex)
		{

		}



		return bRet;
	}

	/**
	 * Compares cidAddress, which must not be null, case-sensitively against each scanned SSID
	 * after trimming. Scan SSIDs carry no quotes, so none are stripped.
	 */
	public boolean isExistPairedSSID(String cidAddress) {

		// Initiate wifi service to get the detailed information
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		
		List<ScanResult> scanResults = wifiManager.getScanResults();
		

		if(scanResults != null)
		{

			for(ScanResult result: scanResults)            
			{
				String name = result.SSID.trim();
				Log.d("TEST", "name: " + name);                

				if(cidAddress.equals(name))
				{
					return true;
				}
			}

		}
		
		return false;
	}
	
	/**
	 * Returns the unquoted SSID, or null when Wi-Fi is neither connected nor connecting or any
	 * service info is missing.
	 */
	public String getSSIDInfo()
	{
		String strSsid = null;

		try{
			
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
				NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI ).getState(); 
				if (wifi == NetworkInfo.State.CONNECTED ||wifi ==NetworkInfo.State.CONNECTING)
				{

					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.d("TEST", "wifiInfo: " + wifiInfo.getSSID().trim());
					strSsid = wifiInfo.getSSID().trim().replace("\"", "");					

				}
			
		}
		catch(NullPointerException ex)
		{}
		
		
		return strSsid;
	}

	/**
	 * Returns the Wi-Fi network id, device networks included, or -1 when Wi-Fi is not connected or
	 * connecting.
	 */
	public int getNetworkID() {

		int netId = -1;
		try{
			
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
				NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI ).getState(); 
				if (wifi == NetworkInfo.State.CONNECTED ||wifi ==NetworkInfo.State.CONNECTING)
				{

					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
					
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					netId = wifiInfo.getNetworkId();
					

				}
			
		}
		catch(NullPointerException ex)
		{}
		
		
		return netId;
	}
	
	/**
	 * Unlike getNetworkID, this needs a fully CONNECTED state and returns -1 for "CID"/"cdp"
	 * networks.
	 */
	public int getConnectedNetworkID() {

		int netId = -1;
		try{
			
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
				NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI ).getState(); 
				if (wifi == NetworkInfo.State.CONNECTED)
				{

					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.d("TEST", "wifiInfo: " + wifiInfo.getSSID().trim());
					String name = wifiInfo.getSSID().trim().replace("\"", "");
					if(name.startsWith("CID"))
					{
					}
					else if(name.startsWith("cdp"))
					{
					}
					else
					{
						netId = wifiInfo.getNetworkId();						
					}
					

				}
			
		}
		catch(NullPointerException ex)
		{}
		
		
		return netId;
	}
	
	public InetAddress getBroadcastAddress() throws IOException {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();

		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++) 
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		return InetAddress.getByAddress(quads);
	}

	
	// 3: WPA, 2: WEP, -1: none or not found
	public int getSecurity() {

		// The last scan entry matching the connected SSID decides. WPA is tested before WEP, so a
		// capability string naming both gives 3.
		int security = -1;
		
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		String connectedSsid = wifiInfo.getSSID().trim().replace("\"", "");
	
		List<ScanResult> scanResults = wifiManager.getScanResults();
		

		for(ScanResult result: scanResults)            
		{
			
			String name = result.SSID.trim();

			if(connectedSsid.equals(name))
			{
				if(result.capabilities.contains("WPA"))
				{
					security = 3;							
				}
				else if(result.capabilities.contains("WEP"))
				{
					security = 2;
				}
				else
				{
					security = -1;
				}

			}
		}
		
		return security;
	}

	// converts a Wi-Fi frequency (MHz) to its channel number, -1 if unknown
	private int frequencyToChannel(int freq) {
		if (freq >= 2412 && freq <= 2484) {
			// Worked values: 2437 MHz gives 25 / 5 + 1 = 6, and 5180 MHz gives 10 / 5 + 34 = 36.
			return (freq - 2412) / 5 + 1;
		} else if (freq >= 5170 && freq <= 5825) {
			return (freq - 5170) / 5 + 34;
		} else {
			return -1;
		}
	}

	public int getBestChannel() {
		return getBestChannelNO();
	}

	/**
	 * Returns the channel in 1..maxChannel with the lowest neighbourhood score, the lower channel
	 * on ties. If the loop reaches the connected network's channel with a score of at most
	 * threshold - 8, it stops and returns 100 + that channel, so callers must check for values
	 * above 100.
	 */
	public int getBestChannelNO() {
		int bestChannel = 1;
		int bestCount = 10000;
		int connected_channel = 0;

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		String connectedSsid = wifiInfo.getSSID().trim().replace("\"", "");
	
		List<ScanResult> scanResults = wifiManager.getScanResults();

		// Counts are rebuilt on every call, so earlier scans do not accumulate.
		count = new int[maxChannel + 1];

		for (ScanResult result : scanResults) {
			int channel = frequencyToChannel(result.frequency);
			String name = result.SSID.trim();
			Log.d("TEST", "name: " + name);
			Log.d("TEST", "channel: " + channel);

			// The connected network is left out of the scoring but its channel is remembered. A
			// channel of -1 or above maxChannel never matches in the scoring loop.
			if(connectedSsid.equals(name))
			{
				connected_channel = channel;
				continue;
			}			
			else if (channel > maxChannel || channel < 1)
				continue;			
			
			Log.d("TEST", "진행");
			// A "CID" network adds 6 to its channel and 4 to each neighbour, and any other network
			// adds 2 and 1. For example, one CID on 6 gives count[5]=4, count[6]=6, count[7]=4.
			if(name.startsWith("CID"))
			{
				count[channel] += 6;
				if (channel > 1)					
					count[channel - 1] += 4;
				if (channel < maxChannel)					
					count[channel + 1] += 4;
			}
			else
			{
				count[channel] += 2;
				if (channel > 1)					
					count[channel - 1] += 1;
				if (channel < maxChannel)					
					count[channel + 1] += 1;
			}			
		}

		Log.d("TEST", "==========================================");
		for (int c = 1; c <= maxChannel; c++) {
			
			int nCountValue = count[c];
			 // A channel's score sums its own count and its in-range neighbours. With the CID
			 // example above, channel 5 scores count[4]+count[5]+count[6] = 0+4+6 = 10.
			 if(c > 1) nCountValue += count[c - 1];
			 if(c < maxChannel) 
				 nCountValue += count[c+1];
			
			Log.d("TEST", "c: " + c);
			Log.d("TEST", "count[c]: " + count[c]);
			// At c = 1 this reads slot 0, which stays 0 because channels below 1 are skipped.
			Log.d("TEST", "count[c - 1]: " + count[c-1]);
			if(c < maxChannel) Log.d("TEST", "count[c + 1]: " + count[c+1]);
			Log.d("TEST", "nCountValue: " + nCountValue);
			
			// On an early break, slots after c keep the values from the previous call.
			mPriorityforchannel[c] = nCountValue;			
			if(connected_channel == c && nCountValue <=threshold - 8)
			{
				bestChannel = 100 + connected_channel;
				break;
			}
			
			if (nCountValue < bestCount) 
			{
				bestCount = nCountValue;
				bestChannel = c;
			}
		}
		
		Log.d("TEST", "================================");
		Log.d("TEST", "bestChannel : " + bestChannel);
		Log.d("TEST", "connected_channel : " + connected_channel);
				
		Log.d("TEST", "================================");
		return bestChannel;
	}

	
	/**
	 * Returns the field itself, so its contents change when getBestChannelNO runs again.
	 */
	public int[] getPriorityforchannel()
	{
		return mPriorityforchannel;
	}
}
