/*
 * Writes a Wi-Fi settings block in the order ssid, password, key, port_no, channel, then flushes.
 * The byte arrays are written raw at whatever length they hold.
 */
package com.dratavo.cdp.hair.dataset;

import java.io.DataOutputStream;
import java.io.IOException;

public class WifiInfo {

	public byte[] ssid;
	public byte[] password;
	public int key;
	public byte[] port_no;
	public int channel;
	
	public WifiInfo(){
		ssid =  new byte[32];
		password = new byte[32];
		port_no = new byte[32];
	}
	
	public void sendDataBy(DataOutputStream out) throws IOException {
		out.write(ssid);
		out.write(password);		
		out.writeInt(key);
		out.write(port_no);
		out.writeInt(channel);
		out.flush();
	}
	
	/**
	 * The value is three 32-byte arrays plus two 4-byte ints, which gives 104. It holds only while
	 * each array stays 32 bytes long.
	 */
	public int getSizeOfSelf(){
		return 104;
	}
}
