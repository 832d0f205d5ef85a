/*
 * Writes a control type, two parameters and an RGB value as four big-endian ints, then flushes.
 */
package com.dratavo.cdp.hair.dataset;

import java.io.DataOutputStream;
import java.io.IOException;

public class SensorControlInfo {
	
	public SensorControlInfo(){
		
	}
	public int ControlType;
	public int param1;
	public int param2;
	public int nRGB;
	
	public void sendDataBy(DataOutputStream out)  throws IOException
	{
		out.writeInt(ControlType);
		out.writeInt(param1);
		out.writeInt(param2);
		out.writeInt(nRGB);	
		out.flush();
	}
	
	/**
	 * The value is 4 ints of 4 bytes each, which gives 16.
	 */
	public int getSizeOfSelf(){
		return 16;
	}
}
