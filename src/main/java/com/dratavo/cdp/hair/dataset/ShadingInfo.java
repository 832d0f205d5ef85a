/*
 * Writes a raw 62-byte shading table and flushes.
 */
package com.dratavo.cdp.hair.dataset;

import java.io.DataOutputStream;
import java.io.IOException;

public class ShadingInfo {

	public byte[] shading;
	
	public ShadingInfo(){
		shading = new byte[62];
	}
	
	public void sendDataBy(DataOutputStream out) throws	IOException
	{
		out.write(shading);
		out.flush();
	}
	
	/**
	 * This matches the bytes written only while shading keeps its 62-byte length.
	 */
	public int getSizeOfSelf(){
		return 62;
	}
}
