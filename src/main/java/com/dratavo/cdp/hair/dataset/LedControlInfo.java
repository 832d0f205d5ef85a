/*
 * Writes eight LED and colour settings as big-endian ints and flushes.
 */
package com.dratavo.cdp.hair.dataset;

import java.io.DataOutputStream;
import java.io.IOException;

public class LedControlInfo {

	public int led_XPL;
	public int led_PPL;
	public int led_VSL;
	public int led_UVL;
	public int level;
	public int rgb_R;
	public int rgb_G;
	public int rgb_B;

	public void sendDataBy(DataOutputStream out) throws IOException {
		out.writeInt(led_XPL);
		out.writeInt(led_PPL);
		out.writeInt(led_VSL);
		out.writeInt(led_UVL);
		out.writeInt(level);
		out.writeInt(rgb_R);
		out.writeInt(rgb_G);
		out.writeInt(rgb_B);

		out.flush();
	}

	/**
	 * The value is 8 ints of 4 bytes each, which gives 32.
	 */
	public int getSizeOfSelf() {
		return 32;
	}
}
