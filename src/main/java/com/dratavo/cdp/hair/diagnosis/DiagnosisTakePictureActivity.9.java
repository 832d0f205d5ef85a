package com.dratavo.cdp.hair.diagnosis;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.dataset.Bankheader;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.LEDCheckHandler;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;

public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public Camera camera;
    public LEDCheckHandler ledCheckHandler;
    public boolean autoFocus;
    public FrameLayout.LayoutParams layoutParams;
    public WifiConnectedStatus wifiConnectedStatus;
    public WiFiHelperTask wifiHelperTask;
    public boolean cameraReady;
    public Button btnSave;
    public Button btnRetake;
    public boolean isShowSleepMessage;
    public Button btnTake;
    public LinearLayout controlLayout;
    public LiveView liveView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public boolean isDisconnect = false;
    public boolean isCameraStopped = false;
    public DermoBellaHFileNameHandler fileNameHandler;
    public WifiHandleDialog wifiHandleDialog;
    public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback;
    public Camera.PictureCallback pictureCallback;
    public boolean commandAlreadyDone;
    public int cropMode;
    public int brightness;
    public int brightness2;
    public int autoFocusMode;
    public int status;
    public Runnable captureRunnable;
    public Runnable rescanRunnable;
    public Runnable captureRunnable2;
    public Runnable decoderRunnable;
    public Runnable cancelRunnable;
    public Dialog sleepDialog;
    public ArrayBlockingQueue<byte[]> dataQueue;
    public ArrayBlockingQueue<byte[]> frameQueue;
    public ArrayBlockingQueue<byte[]> commandQueue;
    public Handler uiHandler;
    public final int MSG_FOCUS_START;
    public final int MSG_FOCUS_VALUE;
    public final int MSG_SNAPSHOT_STOP;
    public Handler messageHandler;

    public class DataInputThread extends Thread implements Runnable {
        @Override
        public void run() {
            DiagnosisTakePictureActivity activity = DiagnosisTakePictureActivity.this;
            try {
                setName("BackgroundThread");
                if (getCaptureMode(activity) == 2) {
                    setCapturing(activity, true);
                } else {
                    setCapturing(activity, false);
                    ClientSocket.sendCommandGetVersion();
                    try {
                        CommandInfo info = new CommandInfo();
                        info.readDataBy(ClientSocket.socketInputStream);
                        // command 22 answers the firmware version request
                        if (info.cmd == 22) {
                            String ver = info.reserved0 + "." + info.reserved1 + "." + info.reserved2;
                            Log.d("TEST", "VER: " + ver);

                            int fwVersion = Integer.parseInt("" + info.reserved0 + info.reserved1 + info.reserved2);
                            Log.d("TEST", "FW_VER: " + fwVersion);

                            if (fwVersion > 300) {
                                setFirmwareRv(activity, true);
                                CameraAPI.isFW_TYPE_RV = true;
                            } else {
                                CameraAPI.isFW_TYPE_RV = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isFirmwareRv(activity)) {
                        messageHandler.sendEmptyMessage(11);
                    }

                    Log.d("CDP", "sendSetCaptureMode: " + getCaptureMode(activity));
                    if (getCaptureMode(activity) == 1) {
                        setReceiving(activity, false);
                        interrupt();
                        return;
                    }
                }

                Log.d("TEST", "alreadyOptic: " + (String) null);
                setAlreadyOptic(activity, false);
                ClientSocket.sendCommandStartLive();
                Log.d("CDP", "sendCommandStartLive");
                Bankheader bankheader = new Bankheader();
                while (isReceiving(activity) && !Thread.currentThread().isInterrupted()) {
                    setReconnectRequired(activity, false);
                    bankheader.readDataBy(ClientSocket.socketInputStream);

                    // bp_type: 0xf000 mobile, 0xf00 control, 0xf0 sensor/sequence, 0xf data
                    int bpType = bankheader.bp_type;
                    int controlBits = bpType & 0xf00;
                    int sensorBits = bpType & 0xf0;
                    int dataBits = bpType & 0xf;
                    if ((0xf000 & bpType) != 0) {
                        messageHandler.sendEmptyMessage(1);
                    }
                    if (controlBits != 0) {
                        messageHandler.sendEmptyMessage(2);
                    }
                    if (sensorBits == 32 && getLedInfo(activity) != bankheader.extend_data) {
                        setLedInfo(activity, bankheader.extend_data);
                        messageHandler.obtainMessage(5, Integer.valueOf(bankheader.extend_data)).sendToTarget();
                    }
                    if (sensorBits == 64) {
                        messageHandler.sendEmptyMessage(1010);
                    }
                    if (sensorBits == 80 && !isStartSleepNow(activity)) {
                        setAlreadyOptic(activity, true);
                        messageHandler.sendEmptyMessage(1011);
                        setReceiving(activity, false);
                        Log.d("CDP", "isInterrupted3");
                        break;
                    }

                    if (dataBits == 0) {
                        continue;
                    }
                    int length = bankheader.size - bankheader.getSizeOfSelf();
                    if (length <= 0) {
                        continue;
                    }

                    int count = 0;
                    while (ClientSocket.socketInputStream.available() < length) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        if (count >= 5000) {
                            setReceiving(activity, false);
                            Log.d("CDP", "isInterrupted4");
                            return;
                        }
                        Thread.sleep(1L);
                        count++;
                    }

                    if (bankheader.frametype == 2) {
                        byte[] buffer = new byte[length];
                        String path = CreateTempDirectoryCheck(Constants.clientPath, getImagePath(activity),
                                getSelectIndex(activity));
                        DbAdapter dbAdapter = DbAdapter.getInstance(getActivityContext(activity));
                        dbAdapter.open();
                        long lastAnalysis2Id = dbAdapter.getLastAnalysis2Id();
                        dbAdapter.close();
                        long diagnosisId;
                        if (lastAnalysis2Id <= 0L) {
                            diagnosisId = 1L;
                        } else {
                            diagnosisId = lastAnalysis2Id + 1L;
                        }
                        Log.d("TEST", "diagnosis_id: " + diagnosisId);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(diagnosisId + "_"
                                + getSelectIndex(activity) + "_yyyyMMddHHmmss");

                        String savePath;
                        if (isSampleCapture(activity)) {
                            Log.d("TEST", "mIsSelectIdx: " + getSelectIndex(activity));

                            String folder = Environment.getExternalStorageDirectory() + File.separator + "SAMPLE"
                                    + File.separator;

                            switch (getSelectIndex(activity)) {
                                case 0:
                                    savePath = folder + "HAIR_LOSS" + File.separator
                                            + simpleDateFormat.format(new Date()) + ".jpg";
                                    break;
                                case 1:
                                    savePath = folder + "HAIR_STATUS" + File.separator
                                            + simpleDateFormat.format(new Date()) + ".jpg";
                                    break;
                                case 2:
                                    savePath = folder + "HAIR_KERATIN" + File.separator
                                            + simpleDateFormat.format(new Date()) + ".jpg";
                                    break;
                                case 3:
                                    savePath = folder + "HAIR_SENSITIVITY" + File.separator
                                            + simpleDateFormat.format(new Date()) + ".jpg";
                                    break;
                                case 4:
                                    savePath = folder + "HAIR_THICKNESS" + File.separator
                                            + simpleDateFormat.format(new Date()) + ".jpg";
                                    break;
                                default:
                                    savePath = "";
                                    break;
                            }
                        } else {
                            Log.d("TEST", "mIsSelectIdx: " + getSelectIndex(activity));

                            switch (getSelectIndex(activity)) {
                                default:
                                    break;
                                case 1:
                                    getFileNameHandler(activity).setLED("0010");
                                    getFileNameHandler(activity).setCameraMode("HAIRDENSITY");
                                    break;

                                case 2:
                                    getFileNameHandler(activity).setLED("0010");
                                    getFileNameHandler(activity).setCameraMode("HAIRKERATIN");
                                    break;

                                case 3:
                                    getFileNameHandler(activity).setLED("0100");
                                    getFileNameHandler(activity).setCameraMode("HAIRSENSITIVITY");
                                    break;

                                case 4:
                                    getFileNameHandler(activity).setLED("0100");
                                    getFileNameHandler(activity).setCameraMode("HAIRTHICKNESS");
                                    break;

                                case 6:
                                    getFileNameHandler(activity).setLED("0010");
                                    getFileNameHandler(activity).setCameraMode("FOLLICLES");
                                    break;
                            }

                            getFileNameHandler(activity).setDiagnosisID("" + diagnosisId);

                            savePath = path + File.separator + getFileNameHandler(activity).getNameNotSameTime()
                                    + ".jpg";
                            Log.d("TEST", "CKBDiagnosisE1_2Select.onCapture[" + savePath + "]");
                        }

                        OutputStream outStream = new FileOutputStream(new File(savePath));
                        while (length > 0) {
                            int count2 = 0;
                            while (ClientSocket.socketInputStream.available() < length) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                if (count2 >= 5000) {
                                    setReceiving(activity, false);
                                    return;
                                }
                                Thread.sleep(1L);
                                count2++;
                            }

                            int len = ClientSocket.socketInputStream.read(buffer, 0, length);
                            outStream.write(buffer, 0, len);
                            length -= len;
                        }
                        outStream.flush();
                        outStream.close();
                        messageHandler.obtainMessage(3, savePath).sendToTarget();
                    } else {
                        byte[] buffer = new byte[length];
                        while (length > 0) {
                            int count2 = 0;
                            while (ClientSocket.socketInputStream.available() < length) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                if (count2 >= 5000) {
                                    setReceiving(activity, false);
                                    return;
                                }
                                Thread.sleep(1L);
                                count2++;
                            }
                            length -= ClientSocket.socketInputStream.read(buffer, 0, length);
                        }

                        // the decoder is set up on the second live frame
                        if (!isDecoderInitialized(activity) && bankheader.frametype == 0
                                && getLiveFrameCount(activity) == 0) {
                            setLiveFrameCount(activity, 1);
                        } else if (!isDecoderInitialized(activity) && bankheader.frametype == 0
                                && getLiveFrameCount(activity) == 1) {
                            getLiveView(activity).initFFDecoder(getDecoderTarget(activity), bankheader.width,
                                    bankheader.height, buffer);
                            setDecoderInitialized(activity, true);
                            messageHandler.sendEmptyMessageDelayed(10000, 1000L);
                        }

                        // each queued frame is prefixed with its frame type as 4 big-endian bytes
                        byte[] temp = ArrayUtils.addAll(new byte[]{
                                (byte) (bankheader.frametype >> 24),
                                (byte) (bankheader.frametype >> 16),
                                (byte) (bankheader.frametype >> 8),
                                (byte) bankheader.frametype}, buffer);
                        if (getFrameQueue(activity).size() >= getFrameQueueCapacity(activity)) {
                            if (bankheader.frametype == 0) {
                                if (!getFrameQueue(activity).offer(temp, 1L, TimeUnit.MILLISECONDS)) {
                                    if (Thread.currentThread().isInterrupted()) {
                                        return;
                                    }
                                    Thread.sleep(1L);
                                }
                            } else if (getLastFrameType(activity) == 0
                                    && !getFrameQueue(activity).offer(temp, 1L, TimeUnit.MILLISECONDS)) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                Thread.sleep(1L);
                            }
                        } else if (!getFrameQueue(activity).offer(temp, 1L, TimeUnit.MILLISECONDS)) {
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            Thread.sleep(1L);
                        }
                        setLastFrameType(activity, bankheader.frametype);
                    }
                }
            } catch (InterruptedException ex) {
                Log.i(getLogTag(activity), "InterruptedException - data input Thread Exit!!");
                ex.printStackTrace();
            } catch (IOException e) {
                Log.i(getLogTag(activity), "Scoket IO Exception");
                e.printStackTrace();
            } catch (Exception ex) {
                Log.i(getLogTag(activity), "Exception");
                ex.printStackTrace();
            } finally {
                Log.i(getLogTag(activity), "finally in Data Input Thread");
                Log.i(getLogTag(activity), "START_SLEEP_NOW: " + isStartSleepNow(activity));
                Log.i(getLogTag(activity), "sendSetCaptureMode: " + getCaptureMode(activity));
                if (isClosing(activity)) {
                    if (ClientSocket.isConnected) {
                        if (getCheckThread(activity) != null && getCheckThread(activity).isAlive()) {
                            getCheckThread(activity).interrupt();
                        }
                        if (getCaptureThread(activity) != null && getCaptureThread(activity).isAlive()) {
                            getCaptureThread(activity).interrupt();
                        }
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                return ClientSocket.disconnect();
                            }
                        }.execute();
                    }
                    return;
                }
                if (getCaptureMode(activity) == 1) {
                    setCaptureMode(activity, 0);
                    setReconnectRequired(activity, true);

                    if (ClientSocket.isConnected) {
                        if (getCheckThread(activity) != null && getCheckThread(activity).isAlive()) {
                            getCheckThread(activity).interrupt();
                            setCheckThread(activity, null);
                        }
                        if (getCaptureThread(activity) != null && getCaptureThread(activity).isAlive()) {
                            getCaptureThread(activity).interrupt();
                            setCaptureThread(activity, null);
                        }
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                return ClientSocket.disconnect();
                            }
                        }.execute();
                    }

                    if (!activity.isFinishing()) {
                        getUiHandler(activity).postDelayed(getRescanRunnable(activity), 2000L);
                    }
                } else {
                    if (ClientSocket.isConnected) {
                        if (getCheckThread(activity) != null && getCheckThread(activity).isAlive()) {
                            getCheckThread(activity).interrupt();
                            setCheckThread(activity, null);
                        }
                        if (getCaptureThread(activity) != null && getCaptureThread(activity).isAlive()) {
                            getCaptureThread(activity).interrupt();
                            setCaptureThread(activity, null);
                        }
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                return ClientSocket.disconnect();
                            }
                        }.execute();
                    }
                    if (!isStartSleepNow(activity)) {
                        if (activity.isShowSleepMessage) {
                            return;
                        }
                        if (!activity.isFinishing()) {
                            getUiHandler(activity).postDelayed(getCaptureRunnable(activity), 0L);
                        }
                    }
                }
            }
        }
    }

    public class CaptureItem {
        public int index = -1;
        public boolean hasPicture = false;
        public int sequence = -1;
        public int currentIndex = -1;
        public LinkedList<String> paths;

        public CaptureItem(int index, boolean hasPicture, int sequence) {
            this.index = index;
            this.hasPicture = hasPicture;
            this.sequence = sequence;
            this.paths = new LinkedList<>();
        }
    }
}
