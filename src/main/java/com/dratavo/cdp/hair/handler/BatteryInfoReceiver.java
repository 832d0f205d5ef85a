/*
 * Turns the battery broadcast's level and scale into a whole percentage for one listener fixed at
 * construction.
 */
package com.dratavo.cdp.hair.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives ACTION_BATTERY_CHANGED and hands the charge in percent to its listener.
 */
public class BatteryInfoReceiver extends BroadcastReceiver {

	public interface BatteryInfoListener {
		public void onBatteryValue(int persents);
	}

	private final BatteryInfoListener listener;

	public BatteryInfoReceiver(BatteryInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (level >= 0 && scale > 0 && listener != null) {
			// Integer division truncates: level 45 of scale 50 gives 90, and level 1 of scale 3
			// gives 33. A missing level (-1) or a non-positive scale sends nothing.
			listener.onBatteryValue(level * 100 / scale);
		}
	}
}
