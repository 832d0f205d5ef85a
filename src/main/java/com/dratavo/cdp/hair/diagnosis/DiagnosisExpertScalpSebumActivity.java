/*
 * Streams live video from a Wi-Fi camera over `ClientSocket`, saves the stills the camera sends,
 * and runs a native sebum analysis on a chosen still. `onResume` calls `checkServerConnection`,
 * which on success calls `startLiveThreads`. That starts `DataInputThread`, which parses bank
 * headers and payloads from the socket, and `UpdateLiveImageThread`, which hands frames through
 * `liveFrameQueue` and `drawFrameQueue` to `LiveView`. Both threads reach the UI only through
 * numeric `messageHandler` codes or runnables posted on `uiHandler`. Stills fill `picItems`, which
 * backs the pager, and analysis results are stored per item and averaged into `avgHairKeratin`.
 * `onPause` stops live view, disconnects and interrupts both threads.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.Bankheader;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.handler.CalculateValue;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.wifi.ChangeResolutionDialogActivity;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;
import com.dratavo.jniimagepro.JNIImageProCW;
import com.dratavo.jniimagepro.ResultLevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;

public class DiagnosisExpertScalpSebumActivity extends BaseActivity implements Constants
{
	/**
	 * Set to the activity in `onInit` and used for dialogs, intents, preferences and the database,
	 * so it is null until `onInit` has run.
	 */
	public Context context = null;

	//logTag
	public final String logTag = DiagnosisExpertScalpSebumActivity.class.getSimpleName();

	//extra variable.
	public String clientSeqText;

	/**
	 * Result graph, filled through `SetHairKeratinTextProgress` from a value converted by
	 * `CalculateValue`.
	 */
	public ProgressBarView mPBar = null;

	/**
	 * Index into `picItems` of the page shown in the pager; `setupPicPager` sets it to 0 and
	 * `onPageSelected` updates it, and the analyse and cancel buttons act on the item at this
	 * index.
	 */
	public int mPicIdx = -1;
	public int mPicAmount = 0;
	/**
	 * `instantiateItem` draws the value overlay on page 0 once, and only when `mIsTotal` is set;
	 * `mIsStart` is cleared at that point so the overlay is not drawn again.
	 */
	public boolean mIsTotal = false;
	public boolean mIsStart = true;
	public ViewPager picPager;
	public PicPagerAdapter picPagerAdapter;

	public boolean[] mDiagnosisExist = { false, false, false, false, false, false };
	/**
	 * Together with `isToBack`, picks the dialog title and the next screen in `AskToSaveUserData`;
	 * exactly one of the two is expected to be true.
	 */
	public boolean isToMain = true;
	public boolean isToBack = false;
	/**
	 * Shared by the pager adapter, message code 3, analysis, and the save and restore helpers; the
	 * pager position is used directly as an index into this list.
	 */
	public ArrayList<PicItem> picItems;

	/**
	 * Value of the picture on screen, or -1 when it has not been analysed;
	 * `SetHairKeratinTextProgress` shows an empty text for any value of 0 or less.
	 */
	public int hairKeratinValue = -1;
	/**
	 * Integer mean of the values of all analysed pictures, written to the temp database as the
	 * saved result.
	 */
	public int avgHairKeratin = -1;
	/**
	 * Full path of the picture linked to the saved result; `SaveHairKeratinToTempDB` keeps only
	 * the part after the last slash.
	 */
	public String lastPicPath = null;

	public TextView hairResultText = null;
	public TextView hairResultAvrText = null;
	
	public CameraAPI cameraAPI;
	public boolean isStreaming = false;
	public boolean isDecoderActive = false;
	/**
	 * Each entry is a 4-byte big-endian frame type followed by the frame payload;
	 * `DataInputThread` produces entries, and `UpdateLiveImageThread` consumes them and strips the
	 * header; capacity is 60 entries.
	 */
	public ArrayBlockingQueue<byte []> liveFrameQueue = new ArrayBlockingQueue<byte []>(60);

	/**
	 * Passed unchanged to `LiveView.initFFDecoder`.
	 */
	public int decoderMode = 0;
	/**
	 * 0 until one type-0 frame has been seen, then 1; the decoder is set up on the next type-0
	 * frame that arrives while no decoder is active. Nothing in this class sets it back to 0.
	 */
	public int frameState = 0;
	public DermoBellaHFileNameHandler dermoBellaHFileNameHandler = null;
	
	public WifiConnectedStatus wifiConnectedStatus;
	public WifiHandleDialog wifiHandleDialog = null;

	public WiFiHelperTask wifiTask;

	public boolean isCaptureMode2;
	public boolean isDifferentResolution;

	/**
	 * Callback for `WiFiHelperTask`, which tries to join the paired network; the loading dialog
	 * covers the request.
	 */
	public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback = new WiFiHelperTask.WiFiAsynckTaskCallback() {

		@Override
		public void onPreRequest() {
			showLoadingDialog();
		}

		@Override
		public void onResult(int result) {
			hideLoadingDialog();

			// Any result other than -1 counts as joined and ticks the Wi-Fi toggle.
			if (result != -1) {
				try {
					CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
					btnWifi.setChecked(true);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
				// On Android P and later a failure shows a dialog naming the stored paired SSID,
				// and its button opens the system Wi-Fi settings in a new task; on older versions
				// nothing is shown.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					if (!isFinishing()) {
						wifiHandleDialog = new WifiHandleDialog(context);
						wifiHandleDialog.setContents(String.format(getString(R.string.unable_join), pairedSsid)).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
							@Override
							public void onClick(View v) {
								wifiHandleDialog.dismiss();

								Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}).show();
					}
				}
			}
		}

		@Override
		public void onCancelRequest() {
			hideLoadingDialog();
		}
	};

	/**
	 * Type of the last live frame read; when the queue is backed up, a frame that is not type 0 is
	 * still queued if it directly follows a type-0 frame.
	 */
	public int lastFrameType = -1;
	/**
	 * `DataInputThread` starts dropping frames once `liveFrameQueue` holds this many entries.
	 */
	public int liveQueueThreshold = 5;
	/**
	 * `UpdateLiveImageThread` passes only type-0 frames on to drawing once `liveFrameQueue` holds
	 * this many entries.
	 */
	public int liveQueueLimit = 20;

	/**
	 * Last extend value sent to the handler, so message 5 is sent only when the value changes.
	 */
	public int lastExtendData = -1;
	/**
	 * 0 before the first handshake. It is replaced by the reply of `sendSetCaptureMode` unless it
	 * is already 2. It is forced to 1 when the version reply cannot be read, and the `finally`
	 * block of `DataInputThread` turns 1 back into 0.
	 */
	public int captureMode = 0;
	public LiveView liveView;
	public Thread dataInputThread;
	public Thread updateLiveImageThread;

	public LinearLayout streamingLayout;

	//Thread to receive frames from the camera
	public class DataInputThread extends Thread implements Runnable {

		/**
		 * Runs the whole socket session: set the capture mode, read the firmware version, start
		 * live view, then loop reading a `Bankheader` and its optional payload until streaming
		 * stops, the thread is interrupted or a read times out. The `finally` block always
		 * disconnects when the socket is still connected and decides which Wi-Fi helper dialog to
		 * show.
		 */
		@Override
		public void run(){

			try {
				setName("BackgroundThread");

				Log.d("CDP", "전 - sendSetCaptureMode: " + captureMode);
				// Mode 2 is kept without asking the device again.
				if (captureMode != 2) {
					captureMode = ClientSocket.sendSetCaptureMode(captureMode);
				}
				Log.d("CDP", "후 - sendSetCaptureMode: " + captureMode);
				// In mode 2 the version exchange is skipped and live view starts at once; the
				// `finally` block then disconnects without showing any helper dialog.
				if (captureMode == 2) {
					isCaptureMode2 = true;
				} else {
					isCaptureMode2 = false;
					ClientSocket.sendCommandGetVersion();

					Log.d("CDP", "sendCommandGetVersion");

					try {
						CommandInfo cinfo2 = new CommandInfo();
						cinfo2.readDataBy(ClientSocket.socketInputStream);

						// Only a reply with command 22 carries the version; for example, reserved
						// fields 1, 2 and 3 are logged as "1.2.3" and as the number 123.
						if (cinfo2.cmd == 22) {

							String ver = "" + cinfo2.reserved0 + "." + cinfo2.reserved1+ "." + cinfo2.reserved2;
							Log.d("TEST", "VER: " + ver);

							String fw_ver = "" + cinfo2.reserved0 + cinfo2.reserved1 + cinfo2.reserved2;
							Log.d("TEST", "FW_VER: " + Integer.parseInt(fw_ver));
						}
					} catch (Exception e) {
						// Any failure while reading the reply sets mode 1, which ends the thread
						// below and makes the `finally` block show the different-resolution Wi-Fi
						// helper.
						captureMode = 1;
						e.printStackTrace();
					}

					Log.d("CDP", "sendSetCaptureMode: " + captureMode);

					if (captureMode == 1) {
						isStreaming = false;
						this.interrupt();
						return;
					}
				}

				// Cleared before live view starts, so that the first start-sleep packet in this
				// session is acted on exactly once.
				startSleepNow = false;
				ClientSocket.sendCommandStartLive();

				Log.d("CDP", "sendCommandStartLive");
				Bankheader bh = new Bankheader();

				mainWhile:
				while(isStreaming && !Thread.currentThread().isInterrupted()){

					int availCount = 0;
					isDifferentResolution = false;

					// Polls instead of blocking on the read: at most 5000 rounds of a 1 ms sleep,
					// so about five seconds or more. A timeout clears `isStreaming`, and the
					// `finally` block then disconnects.
					while((ClientSocket.socketInputStream.available() < bh.getSizeOfSelf())){
						if(Thread.currentThread().isInterrupted())
						{
							Log.d("CDP", "isInterrupted1");
							break mainWhile;
						}

						if (availCount >= 5000) {
							isStreaming = false;
							Log.d("CDP", "isInterrupted2");
							break mainWhile;
						}

						Thread.sleep(1L);
						availCount++;
					}
					bh.readDataBy(ClientSocket.socketInputStream);

					// `bp_type` is split into 4-bit fields. For example, 0x0121 gives code 0x20,
					// mask 0x100, exceptional 1 and error 0, so it is an extend-data packet with a
					// mask flag and a payload.
					int code = (bh.bp_type & 0x000000f0);
					//BANKPACKET HEADER FLAG
					int DiagMaskCode = (bh.bp_type & 0x00000f00);
					int ExceptionalCode = (bh.bp_type & 0x0000000f);
					int errorFlag = bh.bp_type & 0x0000f000;

					// Error bits make the handler send a single focus command on a background
					// task.
					if(errorFlag != 0)
					{
						messageHandler.sendEmptyMessage(1);
					}

					// A non-zero mask field makes message 2 either close the result panel or
					// request a capture.
					if (DiagMaskCode != 0) {
						messageHandler.sendEmptyMessage(2);
					}

					/*EXTEND DATA 처리.*/
					if(code == 0x00000020)
					{
						// Extend-data packets carry the value that message 5 treats as battery
						// level.
						if (lastExtendData != bh.extend_data) {
							lastExtendData = bh.extend_data;
							messageHandler.obtainMessage(5, Integer.valueOf(bh.extend_data)).sendToTarget();
						}
					}

					// Code 0x40 only shows the ready-to-sleep dialog; code 0x50 ends streaming,
					// and `startSleepNow` keeps a second 0x50 packet from being handled.
					if (code == 0x00000040) {
						messageHandler.sendEmptyMessage(msgReadySleep);
					}	else if (code == 0x00000050) {
						if (!startSleepNow) {
							startSleepNow = true;
							messageHandler.sendEmptyMessage(msgStartSleep);
							isStreaming = false;

							Log.d("CDP", "isInterrupted3");
							break mainWhile;
						}
					}

					//has Stream Data
					if(ExceptionalCode != 0) {

						// Payload length is the total size from the header minus the header's own
						// size; a header-only packet gives 0, and nothing more is read for it.
						int  lengh = bh.size - bh.getSizeOfSelf();

						if(lengh > 0) {
							int availCount2 = 0;

							while(ClientSocket.socketInputStream.available() < lengh)
							{
								if(Thread.currentThread().isInterrupted())
									break mainWhile;

								if (availCount2 >= 5000) {
									isStreaming = false;
									Log.d("CDP", "isInterrupted4");
									break mainWhile;
								}
								Thread.sleep(1L);
								availCount2++;
							}
							//Single Image Capture Data or Video Stream Data


							if (bh.frametype == 2) {

								// Frame type 2 is a still capture, which is written straight to a
								// JPEG file in the client's temp directory; every other type is
								// live video.
								byte[] buffer = new byte[lengh];
								int readcount = 0;
								int offset = 0;

								// Program code 8 selects this diagnosis's temp folder; message 3
								// rescans the same folder.
								String tempPath = CreateTempDirectoryCheck(clientPath, clientSeqText, 8);

								DbAdapter dba = DbAdapter.getInstance(context);
								dba.open();
								// The new picture is named for the next analysis id: one more than
								// the last stored id, or 1 when none exists. For example, a last
								// id of 41 names the file for id 42.
								long diagnosisId = dba.getLastAnalysis2Id();
								dba.close();
								if (diagnosisId <= 0) {
									diagnosisId = 1;
								}
								else {
									diagnosisId++;
								}

								Log.d("TEST", "diagnosis_id: " + diagnosisId);

								new SimpleDateFormat("" + diagnosisId + "_8_yyyyMMddHHmmss");
								dermoBellaHFileNameHandler.setLED("0010");
								dermoBellaHFileNameHandler.setCameraMode("HAIRKERATIN");
								dermoBellaHFileNameHandler.setDiagnosisID("" + diagnosisId);

								String imageName  = String
										.format("%s" + File.separator + "%s.jpg",  tempPath, dermoBellaHFileNameHandler.getNameNotSameTime());

								File savedFile = new File(imageName);
								OutputStream output = new FileOutputStream(savedFile);

								// Each round waits until the remaining bytes are available, reads
								// up to that many into the start of the buffer and writes exactly
								// the bytes read, until the payload is used up.
								while(lengh > 0)
								{
									int availCount3 = 0;

									while(ClientSocket.socketInputStream.available() < lengh)
									{
										if(Thread.currentThread().isInterrupted())
											break mainWhile;

										if (availCount3 >= 5000) {
											isStreaming = false;
											break mainWhile;
										}
										Thread.sleep(1L);
										availCount3++;
									}

									readcount = ClientSocket.socketInputStream.read(buffer, offset, lengh);
									output.write(buffer, offset, readcount);
									lengh -= readcount;

								}
								//Save File
								output.flush();
								output.close();

								// Message 3 carries the saved path, and the UI thread rebuilds the
								// picture list from the folder.
								messageHandler.obtainMessage(3, imageName).sendToTarget();
							}
							else {
								// Live payloads are read with the same wait-then-read loop but
								// kept in memory for the decoder.
								byte[] buffer = new byte[lengh];
								int readcount = 0;
								int offset = 0;
								while(lengh > 0) {
									int availCount3 = 0;

									//Get Frame Data
									while(ClientSocket.socketInputStream.available() < lengh)
									{
										if(Thread.currentThread().isInterrupted())
											break mainWhile;

										if (availCount3 >= 5000) {
											isStreaming = false;
											break mainWhile;
										}

										Thread.sleep(1L);
										availCount3++;
									}

									readcount = ClientSocket.socketInputStream.read(buffer, offset, lengh);
									lengh -= readcount;
								}


								// The first type-0 frame only moves `frameState` to 1; the decoder
								// is set up on the next one, using the header's width and height
								// and that frame's bytes.
								if(!isDecoderActive && (bh.frametype == 0x00) && (frameState == 0x00) )
								{
									frameState = 0x01;
								}
								else if (!isDecoderActive && (bh.frametype == 0x00) && (frameState == 0x01))
								{
									//Init Decoder
									liveView.initFFDecoder(decoderMode, bh.width, bh.height, buffer);
									// Message 10000 fires one second after the decoder is set up,
									// to turn on autofocus and mark the connection as live.
									isDecoderActive = true;
									//NOTIFY.
									messageHandler.sendEmptyMessageDelayed(10000, 1000L);

								}

								//Connect Queue
								//Add FrameMode
								byte fmd3 = (byte) (bh.frametype >> 24); byte fmd2 = (byte) (bh.frametype >> 16); byte fmd1 = (byte) (bh.frametype >> 8); byte fmd0 =  (byte) (bh.frametype);
								// The frame type is written ahead of the payload in big-endian
								// order; for example, type 1 becomes 00 00 00 01, which
								// `UpdateLiveImageThread` reads back.
								byte [] frameTypeHeader = new byte[] { fmd3, fmd2, fmd1, fmd0 };
								buffer = ArrayUtils.addAll(frameTypeHeader, buffer);


								// At 5 or more queued entries, only type-0 frames and the frame
								// right after one are offered. Each offer waits at most 1 ms, and
								// a frame that does not fit is dropped.
								if(liveFrameQueue.size() >= liveQueueThreshold)
								{
									if(bh.frametype == 0x00)
									{
										if(!liveFrameQueue.offer(buffer, 1, TimeUnit.MILLISECONDS)) {
											if(Thread.currentThread().isInterrupted())
											{
												break;
											}
											Thread.sleep(1);
										}
									}
									else if (lastFrameType == 0x00) {
										if(!liveFrameQueue.offer(buffer, 1, TimeUnit.MILLISECONDS)) {
											if(Thread.currentThread().isInterrupted())
											{
												break;
											}
											Thread.sleep(1);
										}
									}
								}
								else
								{
									if(!liveFrameQueue.offer(buffer, 1, TimeUnit.MILLISECONDS)) {
										if(Thread.currentThread().isInterrupted())
										{
											break;
										}
										Thread.sleep(1);
									}
								}

								//Live Setting.
								lastFrameType = bh.frametype;
							}

						}
					}
				}
			}catch(InterruptedException e){

				Log.d("TEST", "InterruptedException - data input Thread Exit!!");
				e.printStackTrace();
			}catch(IOException e){

				Log.d("TEST", "Scoket IO Exception");
				e.printStackTrace();
			}catch(Exception e) {
				Log.d("TEST", "Exception");
				e.printStackTrace();
			}
			finally
			{
				Log.d("TEST", "finally in Data Input Thread");
				Log.d("TEST", "START_SLEEP_NOW: " + startSleepNow);
				Log.d("TEST", "sendSetCaptureMode: " + captureMode);

				// Mode 2 only disconnects; no dialog follows and `captureMode` is left at 2.
				if (isCaptureMode2) {
					if(ClientSocket.isConnected){
						if(dataInputThread != null)
						{
							if(dataInputThread.isAlive())
								dataInputThread.interrupt();
						}

						if(updateLiveImageThread != null)
						{
							if(updateLiveImageThread.isAlive())
								updateLiveImageThread.interrupt();
						}
						new AsyncTask<Object, Object, Object>() {
							@Override
							protected Object doInBackground(Object... arg0) {
								return ClientSocket.disconnect();
							}
						}.execute();
					}
					return;
				}

				// Mode 1 came from a failed version read. The mode is reset to 0 for the next
				// attempt and the different-resolution flag is set, which the helper posted two
				// seconds later passes on.
				if (captureMode == 1) {
					captureMode = 0;
					isDifferentResolution = true;
					if(ClientSocket.isConnected){

						if(dataInputThread != null)
						{
							if(dataInputThread.isAlive()) {
								dataInputThread.interrupt();
								dataInputThread = null;
							}
						}

						if(updateLiveImageThread != null)
						{
							if(updateLiveImageThread.isAlive()) {
								updateLiveImageThread.interrupt();
								updateLiveImageThread = null;
							}
						}

						new AsyncTask<Object, Object, Object>() {
							@Override
							protected Object doInBackground(Object... arg0) {
								return ClientSocket.disconnect();
							}
						}.execute();
					}

					if (!isFinishing()) {
						uiHandler.postDelayed(wifiHelperRunnable, 2000);
					}
				} else {
					// A normal end, such as a read timeout or a lost stream, shows the plain
					// helper. It is not shown when the device announced sleep or the sleep dialog
					// is open, so it does not cover the sleep handling.
					if(ClientSocket.isConnected){
						if(dataInputThread != null)
						{
							if(dataInputThread.isAlive()) {
								dataInputThread.interrupt();
								dataInputThread = null;
							}
						}

						if(updateLiveImageThread != null)
						{
							if(updateLiveImageThread.isAlive()) {
								updateLiveImageThread.interrupt();
								updateLiveImageThread = null;
							}
						}
						new AsyncTask<Object, Object, Object>() {
							@Override
							protected Object doInBackground(Object... arg0) {
								return ClientSocket.disconnect();
							}
						}.execute();
					}

					if (!startSleepNow && !isShowSleepMessage && !isFinishing()) {
						uiHandler.postDelayed(wifiHelperPlainRunnable, 0);
					}
				}
			}
		}
	}

	//Thread to draw frame
	public class UpdateLiveImageThread extends Thread
	{
		/**
		 * Repeatedly takes one entry from `liveFrameQueue`, decodes the 4-byte type header, and
		 * passes the raw payload to `drawFrameQueue`. It then takes one frame from
		 * `drawFrameQueue`, stores it in `liveView.frameData` and draws it. When it ends, it
		 * closes the decoder so that the next session sets one up again.
		 */
		@Override
		public void run(){
			byte [] frame;
			try {
				while(!Thread.interrupted()){
					synchronized(liveFrameQueue) {

						frame = liveFrameQueue.poll(1, TimeUnit.MILLISECONDS);
						if (frame != null && frame.length > 0) {
							// Rebuilds the frame type from the first four bytes, high byte first,
							// and copies the rest into `frameRaw`.
							int frameMode = ((frame[0] & 0xff) << 24) + ((frame[1] & 0xff) << 16) + ((frame[2] & 0xff) << 8) + ((frame[3] & 0xff) << 0);

							byte[] frameRaw = new byte[frame.length - 4];
							for(int i = 4; i < frame.length; i ++)
							{
								frameRaw[i - 4] = frame[i];
							}

							// A backlog of 20 or more entries means drawing is falling behind, so
							// only type-0 frames are drawn until the queue drains.
							if(liveFrameQueue.size() >= liveQueueLimit)
							{
								if(frameMode == 0x00)
								{
									if(!drawFrameQueue.offer(frameRaw, 1, TimeUnit.MILLISECONDS)) { if(Thread.currentThread().isInterrupted()) break; sleep(1); }

								}
							}
							else
							{
								if (!drawFrameQueue.offer(frameRaw, 1, TimeUnit.MILLISECONDS)) {
									if(Thread.currentThread().isInterrupted())
									{
										break;
									}
									sleep(1);
								}
							}
						}
					}

					// A 1 ms poll keeps the loop responsive to interrupts; an empty poll sleeps 1
					// ms instead of drawing.
					liveView.frameData = drawFrameQueue.poll(1, TimeUnit.MILLISECONDS);
					if (liveView.frameData != null) {

						liveView.draw();
					}else {

						if(Thread.currentThread().isInterrupted())
						{
							break;
						}
						sleep(1);
					}

				}
			} catch (InterruptedException e) {
				Log.i("updateLiveImageThread","Update Thread Exit!!");
			} finally {
				Log.i("updateLiveImageThread","finally in update Thread");
				// Clearing `isDecoderActive` lets `DataInputThread` set up a new decoder in the
				// next session.
				if(isDecoderActive) {
					liveView.closeDecoder();
					isDecoderActive = false;
				}
			}
		}
	}
	
	/**
	 * Raw frames without the type header, ready for `LiveView`; capacity is 60.
	 */
	public ArrayBlockingQueue<byte []> drawFrameQueue = new ArrayBlockingQueue<byte []>(60);
	/**
	 * Runs the Wi-Fi helper runnables on the UI thread; `onPause` removes pending ones so no
	 * dialog appears after the screen is left.
	 */
	public Handler uiHandler = new Handler();

	public final int modeOne = 1;
	public final int modeTwo = 2;
	public final int modeThree = 3;
	public final int modeFour = 4;

	public int pendingCount = 0;
	public boolean isPending = false;

	/**
	 * Message codes that `DataInputThread` sends for device sleep packets 0x40 and 0x50.
	 */
	public final int msgReadySleep = 1010;
	public final int msgStartSleep = 1011;
	public Dialog sleepDialog = null;

	/**
	 * Written by the socket thread and by the UI handler; it keeps the sleep packet from being
	 * handled twice and stops the plain Wi-Fi helper after a sleep.
	 */
	public boolean startSleepNow = false;
	public boolean isShowSleepMessage = false;

	//sub Thread Handler.
	public Handler messageHandler = new Handler() {

		// Messages come from `DataInputThread` and from `LiveView`, which is given this handler.
		// Socket commands are sent from an `AsyncTask`, so network calls stay off the UI thread.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						ClientSocket.sendCommandSingleFocusControl();
						return null;
					}
				}.execute();
				break;

			case msgReadySleep:
				// Keeps repeated ready-to-sleep packets from stacking dialogs; the accept button
				// clears the flag again.
				if (isShowSleepMessage) {
					return;
				}
				Log.d("TEST", "HANDLE_READY_SLEEP!");

				isShowSleepMessage = true;

				LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_sleep_ok_only, null);
				sleepDialog = new Dialog(DiagnosisExpertScalpSebumActivity.this);
				sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sleepDialog.setContentView(linear);
				sleepDialog.setCanceledOnTouchOutside(true);
				sleepDialog.getWindow().setGravity(Gravity.CENTER);
				sleepDialog.show();

				final ImageView imgCont = (ImageView) sleepDialog.findViewById(R.id.img_contents);
				String serialNumber = PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER");

				// The stored device serial number picks which device picture the dialog shakes.
				if (serialNumber.startsWith("DVA")) {
					imgCont.setImageResource(R.drawable.img_cdp);
				} else {
					imgCont.setImageResource(R.drawable.img_cnd);
				}

				Animation animShake = AnimationUtils.loadAnimation(context, R.anim.shake);
				imgCont.startAnimation(animShake);

				sleepDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sleepDialog.dismiss();
						imgCont.clearAnimation();
						isShowSleepMessage = false;
					}
				});

				break;

			case msgStartSleep:
				isShowSleepMessage = false;
				Log.d("TEST", "HANDLE_START_SLEEP!");
				startSleepNow = true;

				break;

			//Battery level from extend data
			case 5:
				// The value 5 is only logged as charging. Any other value has 33 subtracted, and a
				// result of 1 or less shows the low-battery toast; for example, 34 gives 1 and a
				// toast, while 40 gives 7 and none.
				int battery_level = (Integer) msg.obj;
				
				if (battery_level != 5) {
					battery_level = battery_level - 33;
					if (battery_level <= 1) {
						if (!isFinishing()) {
							showLowBatteryToast();
						}
					}
				}
				else
				{
					Log.d("TEST", "Battery Charging");
				}
				
				break;
				
			case 2:
				// When the result panel is open, a capture trigger from the device just closes it
				// and the analysed image; otherwise it asks the camera for a still.
				if (findViewById(R.id.layout_diagnosis).isShown()) {
					findViewById(R.id.layout_diagnosis).setVisibility(View.GONE);
					findViewById(R.id.img_analysis).setVisibility(View.GONE);
				}else {
					//현재 미리보기 영역에서 찍는거임 리턴!

					new AsyncTask<Object, Object, Object>() {

						@Override
						protected Object doInBackground(Object... params) {
							ClientSocket.sendCommandCaptureControl();
							return null;
						}
					}.execute();
				}
				break;
				
			case 3:
				// Rebuilds the list from the files in the temp folder. A file already in the list
				// keeps its old item, with its analysed state and value; a new file starts
				// unanalysed with value 0.
				ArrayList<PicItem> oldItems = new ArrayList<PicItem>(picItems);
				picItems.clear();

				String dir = CreateTempDirectoryCheck(clientPath, clientSeqText, 8);
				File[] files = new File(dir).listFiles();

				for (File f : files) {
					if (f.isFile()) {
						String filepath = f.getParent() + "/" + f.getName();
						PicItem item = new PicItem(filepath, 0, false);
						for (PicItem old : oldItems) {
							if (old.path.equals(filepath)) {
								item = old;
								break;
							}
						}
						picItems.add(item);
					}
				}

				mPicAmount = picItems.size();
				picPagerAdapter.notifyDataSetChanged();
				picPager.setCurrentItem(mPicAmount);
				Log.d("TEST", "mPicAmount: " + mPicAmount);
				Log.d("TEST", "mPicAmount: " + mPicAmount);
				Log.d("TEST", "mPicAmount: " + mPicAmount);
				Log.d("TEST", "mPicAmount: " + mPicAmount);

				// The result panel opens after each new still.
				findViewById(R.id.layout_diagnosis).setVisibility(View.VISIBLE);

				break;
				
			case 10000:

				//First Frame Received.
				isShowSleepMessage = false;
				// Sent once, after the decoder is set up: autofocus on, Wi-Fi button shown as
				// pressed, and the camera switched to scalp keratin mode.
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						ClientSocket.sendCommandAutoFocusControl(true);
						return null;
					}
				}.execute();

				setWifiButtonBackground(true);
				cameraAPI.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_KERATIN);
	
				break;
			}
		}
	};

	//Wifi와 UI 상태 다이어로그 핸들러
	public Runnable changeResolutionRunnable = new Runnable() {
		// Closes the loading dialog and clears the Wi-Fi button. On Android P and later it shows a
		// can't-join dialog, and both cancelling and OK untick the Wi-Fi toggle; on older versions
		// it opens the change-resolution screen.
		@Override
		public void run() {

			hideLoadingDialog();
			setWifiButtonBackground(false);
			if (!isFinishing()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
					wifiHandleDialog = new WifiHandleDialog(context);
					wifiHandleDialog.setContents(String.format(getString(R.string.unable_join), pairedSsid))
							.setCancelCallback(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiHandleDialog.dismiss();
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					}).show();
				} else {
					startActivity(new Intent(context, ChangeResolutionDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			}
		}
	};

	public Runnable wifiHelperRunnable = new Runnable() {

		// Posted after a failed version read. On versions before P it opens the Wi-Fi helper and
		// passes the different-resolution extra when `isDifferentResolution` is set.
		@Override
		public void run() {

			hideLoadingDialog();
			setWifiButtonBackground(false);
			if (!isFinishing()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
					wifiHandleDialog = new WifiHandleDialog(context);
					wifiHandleDialog.setContents(String.format(getString(R.string.unable_join), pairedSsid))
							.setCancelCallback(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
								@Override
								public void onClick(View v) {
									wifiHandleDialog.dismiss();
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).show();
				} else {
					if (isDifferentResolution) {
						startActivity(new Intent(context, WifiHelperDialogActivity.class).putExtra("PREF_DIFFRENT_RESOLUTION", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					} else {
						startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					}
				}
			}
		}
	};

	public Runnable wifiHelperRunnableAlt = new Runnable() {

		// Behaves the same as `wifiHelperRunnable`, and `onPause` removes it from `uiHandler` as
		// well.
		@Override
		public void run() {
			hideLoadingDialog();
			setWifiButtonBackground(false);
			if (!isFinishing()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
					wifiHandleDialog = new WifiHandleDialog(context);
					wifiHandleDialog.setContents(String.format(getString(R.string.unable_join), pairedSsid))
							.setCancelCallback(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiHandleDialog.dismiss();
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					}).show();
				} else {
					if (isDifferentResolution) {
						startActivity(new Intent(context, WifiHelperDialogActivity.class).putExtra("PREF_DIFFRENT_RESOLUTION", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					} else {
						startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					}
				}
			}
		}
	};

	public Runnable wifiHelperPlainRunnable = new Runnable() {

        // Posted after a normal end of streaming. It behaves like `wifiHelperRunnable`, except
        // that the helper opened without the different-resolution extra is started without
        // `FLAG_ACTIVITY_SINGLE_TOP`.
        @Override
        public void run() {
	
            hideLoadingDialog();
			setWifiButtonBackground(false);
            if (!isFinishing()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
					wifiHandleDialog = new WifiHandleDialog(context);
					wifiHandleDialog.setContents(String.format(getString(R.string.unable_join), pairedSsid))
							.setCancelCallback(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiHandleDialog.dismiss();
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					}).show();
				} else {
					if (isDifferentResolution) {
						startActivity(new Intent(context, WifiHelperDialogActivity.class).putExtra("PREF_DIFFRENT_RESOLUTION", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					} else {
						startActivity(new Intent(context, WifiHelperDialogActivity.class));
					}
				}
            }
        }
    };

	public Runnable wifiNotConnectedRunnable = new Runnable() {

		// Same as the other helpers on Android P and later; on older versions it shows the in-app
		// Wi-Fi warning dialog instead of starting a new screen.
		@Override
		public void run() {
			hideLoadingDialog();
			setWifiButtonBackground(false);
			if (!isFinishing()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
					wifiHandleDialog = new WifiHandleDialog(context);
					wifiHandleDialog.setContents(String.format(getString(R.string.unable_join), pairedSsid))
							.setCancelCallback(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).setBtnCancel(getString(R.string.btnok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiHandleDialog.dismiss();
							((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
						}
					}).show();
				} else {
					showWifiNotConnectedDialog();
				}
			}
		}
	};

	public Dialog wifiNotDialog = null;

	public Dialog loadingDialog = null;

	/**
	 * Called on every return to the screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Resets the click guard and the streaming flags so that the next connection starts clean.
		PREVENT_MORE_CLICK = false;
		hideLoadingDialog();
		isStreaming = false;
		isDecoderActive = false;
		
		// From Android P on, the connection is only tried when `WifiHelper` reports the device
		// network as joined. Before P, a missing Wi-Fi link opens the helper, unless
		// `TEMP_WIFI_AUTO` is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (WifiHelper.getInstance(getApplicationContext()).isAlreadyConnectedDevice()) {
				Log.d("TEST", "isAlreadyConnectedDevice1111");
				checkServerConnection();
			}
		} else {
			if (wifiConnectedStatus.isConnectedWifiOfDevice()) {
				Log.d("TEST", "isOnline");
				checkServerConnection();
			} else {
				Log.d("TEST", "isOnline NOT");
				if (!PreferenceHandler.getBoolPreferences(context, "TEMP_WIFI_AUTO")) {
					startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			}
		}
	}

	public Toast lowBatteryToast = null;

	/**
	 * Made once and reused so repeated low-battery messages do not queue new toasts; `onPause`
	 * cancels and drops it. The raw 3000 is passed as the toast duration.
	 */
	private void showLowBatteryToast() {
		if (lowBatteryToast == null) {
			lowBatteryToast = Toast.makeText(getApplicationContext(), R.string.low_battery_camera, 3000);
			lowBatteryToast.setGravity(Gravity.CENTER, 0, 0);
		}
		lowBatteryToast.show();
	}

	/**
	 * On a background task: turns the LED off, stops autofocus and live view while the socket is
	 * still connected, then disconnects. Afterwards, on the UI thread, it interrupts both threads,
	 * closes the sleep dialog and toast, and removes every pending Wi-Fi runnable.
	 */
	@Override
	public void onPause() {
		super.onPause();

		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {
				cameraAPI.onLEDOFFControll();
				if(ClientSocket.isConnected)
				{
					ClientSocket.sendCommandAutoFocusControl(false);
					ClientSocket.sendCommandStopLive();
				}

				return ClientSocket.disconnect();
			}

			@Override
			protected void onPostExecute(Object result) {
				hideLoadingDialog();

				if(dataInputThread != null)
				{
					if(dataInputThread.isAlive())
						dataInputThread.interrupt();
				}
				if(updateLiveImageThread != null)
				{
					if(updateLiveImageThread.isAlive())
						updateLiveImageThread.interrupt();
				}

				if (sleepDialog != null) {
					if (sleepDialog.isShowing()) {
						sleepDialog.dismiss();
						sleepDialog = null;
					}
				}
				if (lowBatteryToast != null) {
					lowBatteryToast.cancel();
					lowBatteryToast = null;
				}

				uiHandler.removeCallbacks(changeResolutionRunnable);
				uiHandler.removeCallbacks(wifiHelperRunnableAlt);
				uiHandler.removeCallbacks(wifiHelperPlainRunnable);
				uiHandler.removeCallbacks(wifiHelperRunnable);
			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}

		}.execute();
	}

	/**
	 * Request code 31 is the one used for the sample comparison screen; the result is only logged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("THIS", "E13onActivityResult.1. _requestCode:" + requestCode + " _resultCode:" + resultCode);

		if (requestCode == 31) {
			Log.v("THIS", "E13onActivityResult.2. ");
		}
	}

	/**
	 * Connects on a background task, and the result is cast to `Boolean`. On success it stores the
	 * current SSID as the paired one and starts the live threads. On failure, Android P and later
	 * offer to join the paired SSID through `WiFiHelperTask` or open settings; older versions open
	 * the helper unless `TEMP_WIFI_AUTO` is set.
	 */
	private void checkServerConnection() {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				return ClientSocket.connectServer(getApplicationContext());
			}

			@Override
			protected void onPostExecute(Object result) {
				hideLoadingDialog();

				if ((Boolean) result) {
					PreferenceHandler.setStrPreferences(context, "PAIRED_SSID", wifiConnectedStatus.getSSIDInfo());
					
					startLiveThreads();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						final String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
						String contentsSsid = "'" + getString(R.string.app_name) + "' " + String.format(getString(R.string.app_wants_join), pairedSsid);
						if (!isFinishing()) {
							wifiHandleDialog = new WifiHandleDialog(context);
							wifiHandleDialog.setContents(contentsSsid).setCancelCallback(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
								}
							}).setBtnOk(getString(R.string.txt_join), new OnClickListener() {
								@Override
								public void onClick(View v) {
									wifiHandleDialog.dismiss();

									if (!isFinishing()) {
										wifiTask = new WiFiHelperTask(context, wifiCallback, pairedSsid);
										wifiTask.execute();
									}
								}
							}).setBtnCancel(getString(R.string.btn_set_wifi), new OnClickListener() {
								@Override
								public void onClick(View v) {
									wifiHandleDialog.dismiss();

									((CheckBox)findViewById(R.id.btn_wifi)).setChecked(false);

									Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}).show();
						}
					} else {
						boolean tempWifiAuto = PreferenceHandler.getBoolPreferences(context, "TEMP_WIFI_AUTO");
						if (!tempWifiAuto) {
							if (!isFinishing()) {
								startActivity(new Intent(context, WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
							}
						}
					}
				}

			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}

		}.execute();
	}

	/**
	 * The dialog is built once on first use and reused; its title, text and button listener are
	 * set again on each show.
	 */
	private void showWifiNotConnectedDialog() {
		LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
		if (wifiNotDialog == null) {
			wifiNotDialog = new Dialog(context);
			wifiNotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			wifiNotDialog.setContentView(linear);
			wifiNotDialog.setCanceledOnTouchOutside(false);
			wifiNotDialog.getWindow().setGravity(Gravity.CENTER);
		}
		wifiNotDialog.show();
		setTextTypeViewGroup(linear);

		((TextView) wifiNotDialog.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(R.string.msgtitalert));
		((TextView) wifiNotDialog.findViewById(R.id.txt_contents)).setText(getString(R.string.wifi_is_not));

		wifiNotDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiNotDialog.dismiss();
			}
		});
	}

	/**
	 * Click handler for the screen's buttons.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_compare_sample:

			Intent goSample = new Intent(context, DiagnosisSampleSelectActivity.class);
			goSample.putExtra("DIAG", 8);
			startActivityForResult(goSample, 31);
			break;

		case R.id.btn_analyse1:

			// Analyses the picture at `mPicIdx` on a background task. The native routine writes an
			// annotated copy to a timestamped file under `analysisPath` and returns a raw value.
			// `ResultLevel`, given the fixed table, turns that into a level that is stored in the
			// item.
			new AsyncTask<Object, Object, Object>() {
				public PicItem item = null;
				public String savePath = null;

				@Override
				protected Object doInBackground(Object... arg0) {
					item = picItems.get(mPicIdx);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

					savePath = analysisPath + File.separator + "ScalpSebum_" + sdf.format(new Date()) + ".jpg";

					JNIImageProCW jniProc = new JNIImageProCW();
					Log.d(logTag, "VER: " + jniProc.getVersionJni());
					Log.d(logTag, "DATE: " + jniProc.getMakeDateJni());
					double resultVal = jniProc.hairSebumJni(item.path, savePath, 1);

					ResultLevel rl = new ResultLevel();
					double[] normData = new double[] { 0.0, 1.0, 3.0, 8.0, 15.0, 25.0, 35.0, 55.0, 75.0, 85.0, 100.0 };
					rl.setNormData(normData);
					rl.setResultValue(resultVal);
					return Integer.valueOf(rl.getNormValue());
				}

				@Override
				protected void onPostExecute(Object result) {
					hideLoadingDialog();
					
					item.value = ((Integer) result).intValue();
					item.analysed = true;
					// A level of 0 is raised to 1, so an analysed picture always holds a positive
					// value and counts in the file records that need a value above 0.
					if (item.value == 0) {
						item.value = 1;
					}
					// Recomputes the average and redraws the page overlay before the annotated
					// image is shown on top.
					UpdateHairKeratinValue(item.value);

					Bitmap tempBmp = BitmapFactory.decodeFile(savePath);
					ImageView v = (ImageView) findViewById(R.id.img_analysis);
					v.setImageBitmap(tempBmp);
					v.setVisibility(View.VISIBLE);

				}

				@Override
				protected void onPreExecute() {
					showLoadingDialog();
				}

			}.execute();
			break;

		// Clears the analysis of the current picture and recomputes the average without it; value
		// 0 hides the overlay and the current value.
		case R.id.btn_cancel1:
			findViewById(R.id.img_analysis).setVisibility(View.GONE);
			PicItem item = picItems.get(mPicIdx);
			item.analysed = false;
			item.value = 0;
			UpdateHairKeratinValue(0);
			break;
		
		case R.id.btn_to_main:

			Intent goMain = new Intent(context, MainActivity.class);
			startActivity(goMain);
			finish();

			break;

		case R.id.btn_to_back:

			Intent goBack = new Intent(context, DiagnosisSelectProgramActivity.class);
			startActivity(goBack);
			finish();

			break;

		case R.id.img_analysis:
			if (v.isShown()) {
				v.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Order matters here: `picItems` must exist before `setupPicPager`, because the adapter counts
	 * it, and `streamingLayout` must be found before `initLiveView`, which sizes the view against
	 * its parent.
	 */
	@Override
	public void onInit() {
		context = this;

		clientSeqText = "" + getClient2Sequence();

		hairResultText = (TextView) findViewById(R.id.txt_hair_result1);
		hairResultAvrText = (TextView) findViewById(R.id.txt_hair_result_avr1);

		//ProgressBar Setting
		mPBar = (ProgressBarView) findViewById(R.id.progress1);
		mPBar.setOption(false);

		mPBar.setProgress(0.0f);

		picItems = new ArrayList<PicItem>();

		SetHairKeratinTextProgress(0, 0, 0);

		setupPicPager();

		cameraAPI = new CameraAPI(this);
		
		dermoBellaHFileNameHandler = DermoBellaHFileNameHandler.getInstance(context);
		// A negative client sequence selects quick naming for saved pictures.
		if (Integer.parseInt(clientSeqText) < 0) {
			dermoBellaHFileNameHandler.setQuickInit();
		} else {
			dermoBellaHFileNameHandler.setInit();	
		}
		
		streamingLayout = (LinearLayout) findViewById(R.id.layout_streaming);
		streamingLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						return ClientSocket.sendCommandSingleFocusControl();
					}
				}.execute();
			}
		});
		
		initLiveView();

		// Cleared on every start, so `onResume` opens the Wi-Fi helper when the device network is
		// missing.
		PreferenceHandler.setBoolPreferences(context, "TEMP_WIFI_AUTO", false);
		wifiConnectedStatus = WifiConnectedStatus.getInstance(context);
	}

	/**
	 * Creates the `LiveView` once and adds it after the first layout pass, when the parent size is
	 * known. It fits the largest 4:3 box: a 1200x800 parent gives 900 > 800, so 1066x800; an
	 * 800x800 parent gives 600, so 800x600.
	 */
	private void initLiveView() {

		if (liveView == null) {
			liveView = new LiveView(this, messageHandler);
			final RelativeLayout parentLayout = (RelativeLayout) streamingLayout.getParent();
			parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						// The listener removes itself so that later layout passes do not add the
						// view again; the call used depends on the API level.
						parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					int width = parentLayout.getMeasuredWidth();
					int height = parentLayout.getMeasuredHeight();

					float density  = getResources().getDisplayMetrics().density;

					int calHeight = (int) (width * 3.0F / 4.0F);

					if(height > calHeight)
					{
						height = calHeight;
					}
					else
					{
						width = (int) (height * 4.0F / 3.0F);
					}

					Log.d("TEST",  "calHeight: " + calHeight);
					Log.d("TEST", "width: " + width);
					Log.d("TEST", "height: " + height);
					Log.d("TEST", "width * density: " + width * density);
					Log.d("TEST", "height * density: " + height * density);

					liveView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
					liveView.setScaleDevice(true, width, height);

					streamingLayout.addView(liveView);
				}
			});
		}
	}

	/**
	 * Writes the average and the picture's file name, for example "c.jpg" from "/a/b/c.jpg", into
	 * the client's temp analysis row, then saves the per-picture values to the count file.
	 */
	private void SaveHairKeratinToTempDB() {
		int clientKey = Integer.parseInt(clientSeqText);

		DbAdapter dba = DbAdapter.getInstance(context);

		int lastSlash = (lastPicPath == null) ? -1 : lastPicPath.lastIndexOf("/");
		String fileName = lastPicPath;
		if (lastSlash > -1) {
			fileName = fileName.substring(lastSlash + 1);	
		}

		dba.open();
		dba.updateAnalysis2TempOneColumnOnly(clientKey, "ANALYSIS2_hairkeratin", "" + avgHairKeratin);
		dba.updateAnalysis2TempOneColumnOnly(clientKey, "ANALYSIS2_hairkeratin_path", fileName);
		dba.close();

		saveCountsToFile();
	}

	/**
	 * Averages over analysed items with integer division, so values 3 and 4 give 3. `lastPicPath`
	 * becomes the current picture when `value` is positive; otherwise it becomes the last analysed
	 * picture in list order, or null when none is analysed.
	 */
	private void UpdateHairKeratinValue(int value) {
		int checkedPic = 0;
		int totalCount = 0;
		String lastPath = null;

		for (PicItem item : picItems) {
			if (item.analysed) {
				totalCount += item.value;
				checkedPic++;
				lastPath = item.path;
			}
		}

		hairKeratinValue = value;
		avgHairKeratin = (checkedPic == 0) ? 0 : (totalCount / checkedPic);
		if (value > 0) {
			lastPicPath = picItems.get(mPicIdx).path;
		}
		else {
			lastPicPath = lastPath;
		}

		// Pages are tagged with their position in `instantiateItem`, which is how the page view
		// for `mPicIdx` is found here.
		View v = picPager.findViewWithTag(mPicIdx);
		ImageView pagerImgView = (ImageView) v.findViewById(R.id.img_pager_pic1);

		PicItem item = picItems.get(mPicIdx);
		Bitmap bmp = BitmapFactory.decodeFile(item.path);
		showPicWithCount(bmp, item.analysed ? item.value : -1, pagerImgView);

		Log.v("TEST", "UpdateHairKeratinValue() " + avgHairKeratin + " mLastPicFileStr:" + lastPicPath);

		SetHairKeratinTextProgress(hairKeratinValue, avgHairKeratin, avgHairKeratin);
	}

	/**
	 * Rebuilds analysis state only when the count file exists and the temp database row holds an
	 * average above 0. Each line is "index,value", for example "2,7", which marks picture 2 as
	 * analysed with value 7; lines shorter than two characters are skipped. The shown value is
	 * then taken from picture 0.
	 */
	private void restoreCountsFromFile() {
		final String tFile = imagesPath + File.separator + "E13CountTemp.txt";
		File f = new File(tFile);
		if (!f.exists()) {
			return;
		}

		try {
			DbAdapter dba = DbAdapter.getInstance(context);
			dba.open();
			ArrayList<RegisterCKBAnalysis2DataSet> tempAnalysis2List = dba.getAllAnalysis2TempList(Integer.parseInt(clientSeqText), false);
			dba.close();

			if (tempAnalysis2List != null && tempAnalysis2List.size() > 0) {
				RegisterCKBAnalysis2DataSet rca2d = tempAnalysis2List.get(0);
				int savedAvg = rca2d.getAnalysis2HairKeratin();
				if (savedAvg > 0) {
					avgHairKeratin = savedAvg;
					lastPicPath = rca2d.getAnalysis2HairKeratinPath();
					String oneLine;
					BufferedReader reader = new BufferedReader(new FileReader(tFile));
					while((oneLine = reader.readLine()) != null) {
						Log.v("TEST",  "oneLine[" + oneLine + "]");
						if (oneLine.length() < 2) {
							continue;
						}
						String toks[] = oneLine.split(",");
						int piIndex = Integer.parseInt(toks[0]);
						PicItem item = picItems.get(piIndex);
						item.analysed = true;
						item.value = Integer.parseInt(toks[1]);
					}
					hairKeratinValue = picItems.get(0).value;
					reader.close();
				}
				SetHairKeratinTextProgress(hairKeratinValue, avgHairKeratin, avgHairKeratin);
			}
		} catch (IOException ioEx) {
			System.err.println(ioEx);
		}
	}

	/**
	 * Draws on a mutable RGB_565 copy, so the decoded bitmap is left as it is. A value of -1 means
	 * no overlay. Otherwise the number is drawn at fixed pixel 590,440 twice, as a black stroke
	 * and then a white fill, giving outlined text.
	 */
	private void showPicWithCount(Bitmap bmp, int value, ImageView iv) {
		Bitmap bm =  bmp.copy(Bitmap.Config.RGB_565, true);

		Canvas canvas = new Canvas(bm);
		if (value > -1) {
			Paint strokePaint = new Paint();
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(2);
			strokePaint.setTextSize(24);

			Paint fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setTextSize(24);
			fillPaint.setColor(Color.WHITE);
			fillPaint.setAntiAlias(true);

			canvas.drawText("" + value, 590, 440, strokePaint);
			canvas.drawText("" + value, 590, 440, fillPaint);
		}
		iv.setImageBitmap(bm);
	}

	/**
	 * Writes one "index,value" line per analysed picture, using the picture's position in
	 * `picItems`. For example, pictures 0 and 2 with values 5 and 7 give "0,5" and "2,7". When
	 * nothing is analysed it returns without touching an existing file.
	 */
	private void saveCountsToFile() {
		try {
			boolean needToSave = false;
			for (PicItem pi : picItems) {
				if (pi.analysed) {
					needToSave = true;
					break;
				}
			}
			if (!needToSave) {
				return;
			}

			int i = 0;
			final String tFile = imagesPath + File.separator + "E13CountTemp.txt";
			BufferedWriter writer = new BufferedWriter(new FileWriter(tFile));
			for (PicItem pi : picItems) {
				if (pi.analysed) {
					writer.write(i + "," + pi.value + "\n");
				}
				i++;
			}
			writer.close();
		} catch (IOException ioEx) {
			System.err.println(ioEx);
		}
	}

	/**
	 * Resets the current index to 0. On each page change it redraws that page with its overlay and
	 * shows that picture's value next to the unchanged average.
	 */
	private void setupPicPager() {
		mPicIdx = 0;
		picPager = (ViewPager) findViewById(R.id.pager_pic1);
		picPagerAdapter = new PicPagerAdapter(context);
		picPager.setAdapter(picPagerAdapter);
		picPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int arg0) {}

			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int newPicIdx) {
				Log.v("TEST", "E13.onPageSelected:position:" + newPicIdx);

				View v = picPager.findViewWithTag(newPicIdx);
				ImageView pagerImgView = (ImageView) v.findViewById(R.id.img_pager_pic1);

				mPicIdx = newPicIdx;

				PicItem item = picItems.get(mPicIdx);
				Bitmap bmp = BitmapFactory.decodeFile(item.path);
				showPicWithCount(bmp, item.analysed ? item.value : -1, pagerImgView);

				// Defaults to -1 so that an unanalysed picture leaves the value text empty.
				hairKeratinValue = -1;

				if (picItems.get(mPicIdx).analysed) {
					hairKeratinValue = picItems.get(mPicIdx).value;	
				}

				SetHairKeratinTextProgress(hairKeratinValue, avgHairKeratin, avgHairKeratin);
			}
		});
	}

	private void showNetworkWarning() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setTitle("Warning");
		alert.setMessage("Please network state...");
		alert.show();
	}
	
	/**
	 * `isStreaming` is set before the threads start because the reader loop checks it at once. Old
	 * frames are cleared, and the drawing thread is started first so it is ready to consume.
	 */
	private void startLiveThreads() {
		isStreaming = true;
		liveFrameQueue.clear();
		dataInputThread = new DataInputThread();
		updateLiveImageThread = new UpdateLiveImageThread();
		updateLiveImageThread.start();
		dataInputThread.start();

		findViewById(R.id.layout_diagnosis).setVisibility(View.GONE);
	}

	/**
	 * Values of 0 or less show empty text, and the graph moves only for a progress of 0 or more,
	 * converted by `CalculateValue` with option 2.
	 */
	public void SetHairKeratinTextProgress(int hairKeratinValue, int avgValue, int prgs) {
		if (hairKeratinValue > 0) {
			hairResultText.setText("" + hairKeratinValue);	
		}
		else {
			hairResultText.setText("");
		}

		if (avgValue > 0) {
			hairResultAvrText.setText("" + avgValue);	
		}
		else {
			hairResultAvrText.setText("");
		}

		if (prgs > -1) {
			mPBar.setProgress(new CalculateValue().onCalculateforGraph(2, prgs));	
		}
	}

	/**
	 * Shows the Wi-Fi button as pressed while live frames are flowing and as normal after any
	 * helper dialog.
	 */
	private void setWifiButtonBackground(boolean isPress) {
		if (isPress) {
			findViewById(R.id.btn_wifi).setBackgroundResource(R.drawable.btn_wifi_p);
		} else {
			findViewById(R.id.btn_wifi).setBackgroundResource(R.drawable.btn_wifi_n);
		}
	}

	/**
	 * One saved still: its full path, its level, and whether it has been analysed; a value of 0
	 * with `analysed` false means not analysed.
	 */
	public class PicItem {
		public String path;
		public int value;
		public boolean analysed;

		public PicItem(String path, int value, boolean analysed) {
			this.path = path;
			this.value = value;
			this.analysed = analysed;
		}
	}

	/**
	 * Pager over `picItems`, using the `View`-container callbacks of `PagerAdapter`. Each page is
	 * inflated fresh, tagged with its position so it can be found later, and shows the decoded
	 * file.
	 */
	public class PicPagerAdapter extends PagerAdapter {

		public LayoutInflater inflater;

		public PicPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return picItems.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.v("TEST", " E13.instantiateItem() position:" + position);
			View v = inflater.inflate(R.layout.layout_pager_pic1, null);
			v.setTag(position);
			ImageView pagerImgView = (ImageView) v.findViewById(R.id.img_pager_pic1);

			PicItem item = picItems.get(position);
			Bitmap bmp = BitmapFactory.decodeFile(item.path);

			// Only the first build of page 0 in total mode gets the overlay; any other page gets
			// its overlay later from `onPageSelected` or `UpdateHairKeratinValue`.
			if (position == 0 && mIsTotal && mIsStart) {
				mIsStart = false;
				showPicWithCount(bmp, item.analysed ? item.value : -1, pagerImgView);
			}
			else {
				pagerImgView.setImageBitmap(bmp);
			}

			((ViewPager) container).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View container, Object obj) {
			return container == obj;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Asks whether to save before leaving. Save runs the chain in order: temp row, temp-to-real
	 * copy, file records, file temp-to-real, then all user data, but only for a non-negative
	 * client sequence. Both save and don't-save go to main or back depending on `isToMain` and
	 * `isToBack`, and show an error toast when both or neither are set.
	 */
	private void AskToSaveUserData() {

		Log.v("TEST", "CKBDiagnosisE13Activity.AskToSaveUserData() mIsToMain:" + isToMain + " mIsToBack:" + isToBack);
		LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(linear);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		setTextTypeViewGroup(linear);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
		TextView tvContent = (TextView) dialog.findViewById(R.id.txt_contents);
		tvContent.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));

		Button btnSave = (Button) dialog.findViewById(R.id.btn_dialog_accept);
		Button btnNoSave = (Button) dialog.findViewById(R.id.btn_dialog_close);
		btnSave.setText(getString(R.string.btnESaveAndMove1));
		btnNoSave.setText(getString(R.string.btnEMoveWithoutSave1));

		if (isToMain && !isToBack) {
			tvTitle.setText(getString(R.string.btnEMoveToMain1));
		}
		else if (!isToMain && isToBack) {
			tvTitle.setText(getString(R.string.btnEMoveToBack1));	
		}

		// 저장하고 메인화면으로~!
		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Integer.parseInt(clientSeqText) >= 0) {
					SaveHairKeratinToTempDB();
					SaveTempDBToReal(clientSeqText);
					DBFileAndTempToServer("3");
					SaveTempDBFileToReal(clientSeqText);
					SaveUserDataAll(clientPath, clientSeqText);
				}

				// Going back starts this same activity again when not in total mode.
				if (!mIsTotal && !isToMain && isToBack) {
					startActivity(new Intent(context, DiagnosisExpertScalpSebumActivity.class));
				}
				else if (isToMain && !isToBack) {
					startActivity(new Intent(context, MainActivity.class));
				}
				else {
					Log.v("TEST", "CKBDiagnosisE13Activity.AskToSaveUserData() ERROR OCCURED.1 ");
					Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				finish();
			}
		});

		dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                if (!mIsTotal && !isToMain && isToBack) {
                    startActivity(new Intent(context, DiagnosisExpertScalpSebumActivity.class));
                }
                else if (isToMain && !isToBack) {
                    startActivity(new Intent(context, MainActivity.class));
                }
                else {
                    Log.v("TEST", "CKBDiagnosisE13Activity.AskToSaveUserData() ERROR OCCURED.2 ");
                    Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
                }

				dialog.dismiss();
				finish();
			}
		});

		// Cancel only closes the dialog and stays on this screen.
		dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Replaces the temp file records for this client and diagnosis type: it deletes them all, then
	 * adds one record per picture with a value above 0. All records share one timestamp, in whole
	 * seconds since the epoch.
	 */
	private void DBFileAndTempToServer(String _diagType) {

		Log.v("TEST", "DBFileAndTempToServer.START()  _diagType:" + _diagType);

		DbAdapter dba = DbAdapter.getInstance(context);

		dba.open();
		//Delete All Temp Analysis2File Records
		dba.deleteAnalysis2FileTempAll(-1, Integer.parseInt(clientSeqText), "" + _diagType);

		CKBAnalysis2FileDataSet ca2fs = new CKBAnalysis2FileDataSet();
		ca2fs.setAnalysis2FileClientSeq(Integer.parseInt(clientSeqText));
		long now = System.currentTimeMillis() / 1000L;
		for (PicItem pi : picItems) {
			if (pi.value > 0) {
				ca2fs.setAnalysis2FileDate(now);
				ca2fs.setAnalysis2FileType("" + _diagType);
				ca2fs.setAnalysis2FileName(pi.path);
				ca2fs.setAnalysis2FileValue("" + pi.value);

				dba.addAnalysis2FileTemp(ca2fs);
			}
		}

		dba.close();

	}

	/**
	 * Safe to call when nothing is showing; dropping the reference lets the next show build a new
	 * dialog.
	 */
	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Builds a non-cancelable, transparent dialog with a spinning image only when none is held,
	 * and never shows one while the activity is finishing.
	 */
	public void showLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				ImageView loadingImage = new ImageView(context);
				loadingImage.setBackgroundResource(R.drawable.ic_loading_n1);
				loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));
				loadingDialog = new Dialog(context);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(loadingImage);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.setCancelable(false);
				loadingDialog.getWindow().setGravity(Gravity.CENTER);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Tells `BaseActivity` which view acts as the logo button; here it is the same button that
	 * goes to the main screen.
	 */
	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	/**
	 * Root view that `BaseActivity` uses when applying the text style.
	 */
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_expert_scalpsebum;
	}

	/**
	 * Layout inflated for this screen by `BaseActivity`.
	 */
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_expert_scalpsebum;
	}
}
