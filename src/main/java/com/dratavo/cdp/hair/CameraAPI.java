/*
 * Prepares the handset for a capture mode on a background thread. It sends one LED command, up to
 * three white-balance register writes and a shading table through the static ClientSocket. The
 * white-balance and shading values come from text files named after the PREF_SERIAL_NUMBER
 * preference, which readValues parses into integers in file order. Each send returns false instead
 * of throwing when there is no connection, so the sequence never stops on a missing connection.
 */
package com.dratavo.cdp.hair;

import android.app.Activity;

import com.dratavo.cdp.hair.dataset.LedControlInfo;
import com.dratavo.cdp.hair.dataset.SensorControlInfo;
import com.dratavo.cdp.hair.dataset.ShadingInfo;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sets the handset up for a diagnosis: LED, white balance (sensor register) and shading, sent
 * through ClientSocket.
 */
public class CameraAPI {

	public enum CAMERAMODE {
		SCALP_DENSITY, SCALP_KERATIN, SCALP_SENSITIVITY, THICKNESS
	}

	/** Firmware version above 300; set by the screens that read the version reply. */
	public static boolean isFW_TYPE_RV = false;

	public Activity activity;

	public CameraAPI(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Called on the UI thread, so the socket I/O runs on its own thread.
	 */
	public void changeCameraMode(final CAMERAMODE mode) {
		// Each ClientSocket send is synchronized on the class, so a header and its payload are
		// never split by another thread's command.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// LED pattern of the file names (XPL PPL VSL UVL): "0010" for density and keratin,
				// "0100" for sensitivity and thickness.
				boolean polarized = mode == CAMERAMODE.SCALP_SENSITIVITY || mode == CAMERAMODE.THICKNESS;
				// Exactly one of PPL and VSL is set to 1: THICKNESS gives PPL 1 and VSL 0, while
				// SCALP_DENSITY gives PPL 0 and VSL 1, both at level 100.
				LedControlInfo led = new LedControlInfo();
				led.led_PPL = polarized ? 1 : 0;
				led.led_VSL = polarized ? 0 : 1;
				led.level = 100;
				ClientSocket.sendLedControl(led);

				String optic = PreferenceHandler.getStrPreferences(activity, "PREF_SERIAL_NUMBER");

				// white balance from the activation file <optic>_wb: one register value per channel R, G, B
				ArrayList<Integer> wb = readValues(new File(Constants.systemPath, optic + "_wb"), null);
				// A file holding "512 480 600" sends R=512, G=480 and B=600. Fewer numbers send
				// fewer writes, extra numbers are ignored, and a missing file sends none, because
				// there is no asset fallback.
				for (int i = 0; i < 3 && i < wb.size(); i++) {
					SensorControlInfo sensor = new SensorControlInfo();
					sensor.ControlType = 1;
					sensor.param1 = wb.get(i);
					sensor.nRGB = i;
					ClientSocket.sendSensorControl(sensor);
				}

				// shading from usage/<optic>, else the default asset shading/SA00000
				ArrayList<Integer> values = readValues(new File(Constants.usagePath, optic), "shading/SA00000");
				// An empty list means neither the file nor the asset gave numbers, or reading
				// failed, so no shading command is sent.
				if (!values.isEmpty()) {
					ShadingInfo shading = new ShadingInfo();
					for (int i = 0; i < shading.shading.length && i < values.size(); i++) {
						// The cast keeps the low 8 bits, so 200 is stored as -56. Table slots past
						// the last number keep their initial values.
						shading.shading[i] = (byte) (int) values.get(i);
					}
					ClientSocket.sendShading(shading);
				}
			}
		}).start();
	}

	/**
	 * Turns every LED off; callers already run it off the UI thread.
	 */
	public void onLEDOFFControll() {
		ClientSocket.sendLedControl(new LedControlInfo());
	}

	/**
	 * Reads the whole numbers of a text file, or of the asset when the file is missing.
	 */
	private ArrayList<Integer> readValues(File file, String asset) {
		// Returns an empty list when the file is missing and no asset is given, or when opening or
		// reading throws.
		ArrayList<Integer> values = new ArrayList<Integer>();
		InputStream is = null;
		try {
			if (file.isFile()) {
				is = new FileInputStream(file);
			} else if (asset != null) {
				is = activity.getAssets().open(asset);
			} else {
				// The finally block still runs on this return, but the stream is null, so there is
				// nothing to close.
				return values;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// The whole stream is buffered before matching, so a number split across two 1024-byte
			// reads is still found whole.
			for (int n; (n = is.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			// The bytes are decoded with the platform default charset. Matches are capped at nine
			// digits, so parseInt cannot overflow: "1234567890" gives 123456789 and 0, and "1.5"
			// gives 1 and 5.
			Matcher number = Pattern.compile("-?\\d{1,9}").matcher(bytes.toString());
			while (number.find()) {
				values.add(Integer.parseInt(number.group()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return values;
	}
}
