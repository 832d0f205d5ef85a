/*
 * Reads WiFi state from WifiManager and ConnectivityManager. It picks a quiet 2.4 GHz channel,
 * reports the current network's security and derives the subnet broadcast address. It also decides
 * whether the phone is on a device access point (SSID starting with CID or cdp) or on some other
 * network. Each query fetches fresh system-service objects, so calls need no fixed order. The one
 * exception is getPriorityforchannel, which holds scores only after getBestChannelNO has run.
 */
package com.dratavo.android.chowishelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

public class WifiConnectedStatus{
    public Context context = null;
    public WifiManager wifiManager = null;
    /**
     * Highest channel that gets scored; 5 GHz results and any channel above this are ignored. Both
     * arrays are indexed 1..maxChannel with slot 0 unused, hence maxChannel + 1 slots.
     */
    public int maxChannel = 9;
    public int bestThreshold = 12;
    public int channelCounts[];
    /**
     * Sized once from maxChannel when the object is built and all zeros until getBestChannelNO
     * fills it; after an early break, later slots keep values from an earlier run.
     */
    public int priorityForChannel[] = new int[maxChannel + 1];

	/**
	 * Converts a centre frequency in MHz to a channel in 5 MHz steps: 2437 gives (2437 - 2412) / 5
	 * + 1 = 6, and 5180 gives 10 / 5 + 34 = 36. Frequencies outside both bands return -1, which
	 * the scoring loop skips.
	 */
	private int frequencyToChannel(int freq) {
		if (freq >= 2412 && freq <= 2484) {
			return (freq - 2412) / 5 + 1;
		} else if (freq >= 5170 && freq <= 5825) {
			return (freq - 5170) / 5 + 34;
		} else {
			return -1;
		}
	}
	
	public WifiConnectedStatus(Context context){
		this.context = context;
	}
	
	/**
	 * Builds a new object on every call; nothing is cached between calls.
	 */
	public static WifiConnectedStatus getInstance(Context context){
		return new WifiConnectedStatus(context);
	}
	
	public int getBestChannel(){
		return getBestChannelNO();
	}
	
    /**
     * Scores channels 1..maxChannel by the load from scanned networks. Returns the least loaded
     * channel, or 100 plus the connected channel when staying on it is quiet enough.
     */
    public int getBestChannelNO() {
     
        WifiInfo wifiInfo;
        List<WifiConfiguration> networks;


        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        networks = wifiManager.getConfiguredNetworks();
        wifiInfo = wifiManager.getConnectionInfo();

        // getSSID wraps the name in double quotes while ScanResult.SSID does not, so the quotes
        // are stripped before comparing.
        String connected_name = wifiInfo.getSSID().trim().replace("\"", "");      
        List<ScanResult> resultList = wifiManager.getScanResults();

        // A fresh array on each call, so scores never accumulate across scans.
        channelCounts = new int[maxChannel + 1];

        int connected_channel = 0;
        
        for (ScanResult result : resultList) {
            int c = frequencyToChannel(result.frequency);
            String name = result.SSID.trim();
            
            Log.d("TEST", "name: "+name);
            Log.d("TEST", "channel: "+c);
			
            // Results with the connected SSID only record its channel and add no load; when
            // several match, the last one wins.
            if (connected_name.equals(name)) {
                connected_channel = c;
            } 
            else if(c > 0 && c<=maxChannel)
            {    
            	Log.d("TEST", "진행");
            	// CID-prefixed networks weigh three times more on their own channel (6 against 2)
            	// and four times more on each neighbour (4 against 1). A CID network on channel 6
            	// adds 6 to slot 6 and 4 to slots 5 and 7.
            	if(name.startsWith("CID"))
            	{
            	
            	channelCounts[c] += 6;
            	if (c > 1)
                    channelCounts[c - 1] += 4;
                if (c < maxChannel)
                    channelCounts[c + 1] += 4;
            	}
            	else
            	{
            	channelCounts[c] += 2;
                if (c > 1)
                    channelCounts[c - 1] += 1;
                if (c < maxChannel)
                    channelCounts[c + 1] += 1;
            	}
            }
        }
       
        Log.d("TEST", "==========================================");
        // Defaults to channel 1; nMinCount starts at 10000 so the first window sum below it
        // replaces the default.
        int bestChannel = 1;
        int nMinCount = 10000;

        for (int c = 1; c <= maxChannel; c++) {

            // Adds the two neighbouring slots, so one network's load spreads over five channels.
            // Example: a lone ordinary network on 6 fills slots 5=1, 6=2, 7=1, giving channel 6 a
            // score of 4, channel 5 a score of 3, channel 4 a score of 1 and channel 3 a score of
            // 0.
            int nCountValue = channelCounts[c];
            if (c > 1) {
                nCountValue += channelCounts[c - 1];
            }

            if (c < maxChannel) {
                nCountValue += channelCounts[c + 1];
            }
            
            Log.d("TEST", "c: "+c);
            Log.d("TEST", "count[c]: "+channelCounts[c]);
            Log.d("TEST", "count[c - 1]: "+channelCounts[c - 1]);
            if(c < maxChannel)
            Log.d("TEST", "count[c + 1]: "+channelCounts[c + 1]);
            Log.d("TEST", "nCountValue: "+nCountValue);
            priorityForChannel[c] = nCountValue;

            // Staying on the connected channel wins when its window sum is at most bestThreshold -
            // 8 = 4. The 100 offset tells the caller no change is needed, e.g. 106 for channel 6.
            // A connected channel of 0 or above maxChannel never matches here.
            if ((connected_channel == c) && (nCountValue <= (bestThreshold - 8))) {
                bestChannel = (100 + connected_channel);
                break;
            }

            // Strict less-than keeps the lowest channel on ties.
            if (nCountValue < nMinCount) {
                bestChannel = c;
                nMinCount = nCountValue;
            }
        }
        
        Log.d("TEST", "================================");
        Log.d("TEST", "bestChannel : "+bestChannel);
        Log.d("TEST", "connected_channel : "+connected_channel);
        Log.d("TEST", "================================");
        return bestChannel;
        
    }
    
	public InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // The lowest byte of the integer becomes the first octet, matching how DhcpInfo packs
        // addresses.
        for (int k = 0; k < 4; k++)
          quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }
	
	/**
	 * Returns the stored array itself, so writes by the caller change the kept scores.
	 */
	public int[] getPriorityforchannel(){
		return priorityForChannel;
	}

	// 3 = WPA, 2 = WEP, -1 = other or not found (last matching scan result wins)
	public int getSecurity() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Quotes are stripped so the name matches the unquoted scan SSIDs.
		String connected_name = wifiManager.getConnectionInfo().getSSID().trim().replace("\"", "");
		int security = -1;
		for (ScanResult result : wifiManager.getScanResults()) {
			if (connected_name.equals(result.SSID.trim())) {
				if (result.capabilities.contains("WPA")) {
					security = 3;
				} else if (result.capabilities.contains("WEP")) {
					security = 2;
				} else {
					security = -1;
				}
			}
		}
		return security;
	}
	    
	
	/**
	 * True only when the current connection's network id belongs to a saved network whose SSID
	 * starts with CID or cdp.
	 */
	public boolean isConnectedWifiOfDevice() 
	{
		try{
			
			
			boolean isConnected = false;
		 	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
		    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		    for (int i=0; i<networks.size(); i++){
		    	WifiConfiguration item = networks.get(i);
		    	if (item.networkId == wifiInfo.getNetworkId()){
		    		String name = item.SSID.trim().replace("\"", "");
		    		if (name.startsWith("CID") || name.startsWith("cdp")){
		    			isConnected = true;
		    		}
		    	}
		    }
		    
		    return isConnected;
			
		}
		catch  (NullPointerException ex)
		{
			// A null saved-network list or null connection info ends here as not connected.
			return false;
		}
	}
	
	
	/**
	 * Exact, case-sensitive match of the given SSID against trimmed scan result names; a null scan
	 * list yields false.
	 */
	public boolean isExistPairedSSID(String ssid) {
	     wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	     List<ScanResult> resultList = wifiManager.getScanResults();

	     boolean isExist = false;
	     
	     if(resultList != null) {
	     for (ScanResult result : resultList) {
	        
	         String name = result.SSID.trim();
	         Log.d("TEST", "isExistPairedSSID - name: "+name);
	         if (ssid.equals(name)) {
	             isExist = true;
	             break;
	         }
	     }
	   }
	     
	     return isExist;
	}

	/**
	 * Returns the network id only while WiFi is CONNECTED and the SSID has no CID or cdp prefix;
	 * otherwise, or on a null along the way, returns -1.
	 */
	public int getConnectedNetworkID(){
		int ret = -1;
		
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
			if (isConnected){
				wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			    Log.d("TEST", "wifiInfo: "+wifiInfo.getSSID().trim());
			    String name = wifiInfo.getSSID().trim().replace("\"", "");
			    if (!name.startsWith("CID") && !name.startsWith("cdp")){
			    	ret = wifiInfo.getNetworkId();
			    }
			}
		}catch (NullPointerException e){
			
		}
		
		return ret;
	}
	
	/**
	 * Returns the SSID as reported, with the quotes getSSID adds still in place.
	 */
	public String getSSIDInfo() {
		WifiManager m_WifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = m_WifiManager.getConnectionInfo();
	    
	    return info.getSSID(); 
	}
	
	/**
	 * Unlike getConnectedNetworkID, also accepts CONNECTING and applies no SSID filter.
	 */
	public int getNetworkID(){
        int ret = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING){

                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                
                ret = wifiInfo.getNetworkId();
            }
        }catch (NullPointerException e){

        }

        return ret;
    }

	/**
	 * Online means Ethernet, WiFi, mobile or WiMAX is connected or connecting, tried in that
	 * order, and the phone is not on a device access point.
	 */
	public boolean isOnline() {
		 
		ConnectivityManager cm;
		boolean checked;
	 
		try{
			cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			checked = true;
		} catch  (NullPointerException e) {
			e.printStackTrace();
			return false;
		}

		try{
			// A failure here is only logged, so the WiFi and mobile checks still run.
			NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
			if(state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			boolean wifiOrMobileConnected = state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
			if(wifiOrMobileConnected == false) {
				state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) wifiOrMobileConnected = true;
			}

            Log.d("TEST", "check3: "+wifiOrMobileConnected);
            if(wifiOrMobileConnected == false) {
                state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).getState();
                // checked starts true and turns false only when WiFi, mobile and WiMAX are all
                // down.
                if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) checked = false;
            }

			// 기기 WiFi(CID/cdp)에 연결된 경우는 온라인으로 보지 않음
			if(checked) {
				WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
				List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				for (int i = 0; i < networks.size(); i++) {
					WifiConfiguration item = networks.get(i);
					if (item.networkId == wifiInfo.getNetworkId()) {
						String name = item.SSID.trim().replace("\"", "");
						if (name.startsWith("CID") || name.startsWith("cdp")) {
							checked = false;
						}
					}
				}
			}
			return checked;
		} catch  (NullPointerException e) {
			e.printStackTrace();
			// A null NetworkInfo for any queried type, or a null saved-network list, lands here
			// and reports offline.
			return false;
		}
	}
}
