package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.graph.VerticalSeekBar;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.JLog;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;

public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String COLOR_PENDING = "#CCCC00";
    public static final String COLOR_DONE = "#00CC00";

    public Camera camera;
    public String userId;
    public FrameLayout.LayoutParams layoutParams;
    public WifiConnectedStatus wifiStatus;
    public WiFiHelperTask wifiHelperTask;

    // ============= Layouts =============
    public Button btnSave;
    public Button btnRetake;
    public LinearLayout controlLayout;
    public LiveView liveView;
    public ImageView previewImage;
    public SurfaceView surfaceView;
    // ===================================

    public Thread captureThread;
    public Thread captureThread2;
    public CameraAPI cameraApi;
    public Context context = null;
    public String tag = DiagnosisTakePictureActivity.class.getSimpleName();
    public boolean isChecking = false;
    public boolean isCapturing = false;
    public boolean isStreaming = false;
    public boolean previewEnabled = false;
    /**
     * Holds up to 60 raw frames between the input and processing threads; startCaptureThreads
     * clears it on every start.
     */
    public ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(60);
    public int frameCount = 0;
    public int errorCount = 0;
    public boolean backRequested = false;
    public int selectedIndex = -1;
    public LinkedList<ImageView> thumbnailViews = null;
    public boolean captureActive = false;
    public VerticalSeekBar focusProgress = null;
    public DermoBellaHFileNameHandler fileNameHandler;
    public int focusState;
    public int brightness;
    public int previewState;
    public Runnable captureRunnable1;
    public Runnable captureRunnable2;
    public Runnable decoderRunnable;
    public Dialog sleepDialog;
    public ArrayBlockingQueue<byte[]> commandQueue;
    public ArrayBlockingQueue<byte[]> dataQueue;
    public ArrayBlockingQueue<byte[]> bufferQueue;
    public Handler uiHandler;
    public final int MSG_FOCUS_START;
    public final int MSG_FOCUS_VALUE;
    public final int MSG_CAPTURE;
    public final int MSG_SNAPSHOT_STOP;
    public final int MSG_HIDE_CROP;
    public final int MSG_SCALE_SETUP;
    public int[] seriesExposureTime;
    public final int MSG_SLEEP_READY;
    public Handler messageHandler;
    public Dialog alertDialog;
    public Toast toast;
    public int previewWidth;
    public int previewHeight;

    /**
     * Per-slot capture record: a slot index, whether it holds a picture, a sequence number and the
     * list of stored paths. The -1 values mean "unset".
     */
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
            this.paths = new LinkedList<String>();
        }
    }

    /**
     * Connects to the device server off the UI thread, with a loading dialog shown from
     * onPreExecute until onPostExecute. On success the current SSID is stored as PAIRED_SSID and
     * capture starts. On failure the Wi-Fi checkbox is cleared first, and then the user is offered
     * a way to reconnect.
     */
    private void onCallConnect() {
        new AsyncTask<Object, Object, Object>() {
            Dialog dialog = null;

            @Override
            protected Object doInBackground(Object... params) {
                return ClientSocket.connectServer(DiagnosisTakePictureActivity.this.getApplicationContext());
            }

            @Override
            protected void onPostExecute(Object result) {
                DiagnosisTakePictureActivity.this.hideLoadingDialog();
                // connectServer(Context) returns a Boolean here; a null result would throw on
                // unboxing.
                boolean isConnected = (Boolean) result;
                Log.d("TEST", "onCallConnect() 성공: " + isConnected);
                if (isConnected) {
                    // SSID 정보를 저장
                    PreferenceHandler.setStrPreferences(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                            "PAIRED_SSID",
                            DiagnosisTakePictureActivity.getWifiStatus(DiagnosisTakePictureActivity.this).getSSIDInfo());
                    DiagnosisTakePictureActivity.launchCaptureThreads(DiagnosisTakePictureActivity.this);
                } else {
                    DiagnosisTakePictureActivity.applyWifiConnected(DiagnosisTakePictureActivity.this, false);
                    // On API 28 and above, a join dialog offers two choices. "Join" runs
                    // WiFiHelperTask against the stored PAIRED_SSID. The other button opens the
                    // system Wi-Fi settings. On older APIs WifiHelperDialogActivity opens instead,
                    // but only when TEMP_WIFI_AUTO is false.
                    if (Build.VERSION.SDK_INT >= 28) {
                        final String ssid = PreferenceHandler.getStrPreferences(DiagnosisTakePictureActivity.this.getApplicationContext(),
                                "PAIRED_SSID");
                        String contents = "'" + DiagnosisTakePictureActivity.this.getString(R.string.app_name) + "' "
                                + String.format(DiagnosisTakePictureActivity.this.getString(R.string.app_wants_join), ssid);
                        // Checked before building the dialog so no window is shown for a finishing
                        // activity.
                        if (!DiagnosisTakePictureActivity.this.isFinishing()) {
                            DiagnosisTakePictureActivity.setWifiDialog(DiagnosisTakePictureActivity.this,
                                    new WifiHandleDialog(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this)));
                            DiagnosisTakePictureActivity.getWifiDialog(DiagnosisTakePictureActivity.this).setContents(contents)
                                    .setCancelCallback(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            ((CheckBox) DiagnosisTakePictureActivity.this.findViewById(R.id.btn_wifi)).setChecked(false);
                                        }
                                    })
                                    .setBtnOk(DiagnosisTakePictureActivity.this.getString(R.string.txt_join), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DiagnosisTakePictureActivity.getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                            // Checked again because the activity may have started
                                            // finishing while the dialog was open.
                                            if (!DiagnosisTakePictureActivity.this.isFinishing()) {
                                                DiagnosisTakePictureActivity.setWifiHelperTask(DiagnosisTakePictureActivity.this,
                                                        new WiFiHelperTask(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                                                                DiagnosisTakePictureActivity.getWifiCallback(DiagnosisTakePictureActivity.this), ssid));
                                                DiagnosisTakePictureActivity.getWifiHelperTask(DiagnosisTakePictureActivity.this).execute();
                                            }
                                        }
                                    })
                                    .setBtnCancel(DiagnosisTakePictureActivity.this.getString(R.string.btn_set_wifi), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DiagnosisTakePictureActivity.getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                            ((CheckBox) DiagnosisTakePictureActivity.this.findViewById(R.id.btn_wifi)).setChecked(false);
                                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            // Needed because the settings screen is started as its
                                            // own task.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            DiagnosisTakePictureActivity.this.startActivity(intent);
                                        }
                                    })
                                    .show();
                        }
                    } else if (!PreferenceHandler.getBoolPreferences(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                            "TEMP_WIFI_AUTO") && !DiagnosisTakePictureActivity.this.isFinishing()) {
                        DiagnosisTakePictureActivity.this.startActivity(new Intent(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                DiagnosisTakePictureActivity.this.showLoadingDialog();
            }
        }.execute();
    }

    public static int getSelectedIndex(DiagnosisTakePictureActivity activity) {
        return activity.selectedIndex;
    }

    public static boolean isPreviewEnabled(DiagnosisTakePictureActivity activity) {
        return activity.previewEnabled;
    }

    /**
     * Sends the capture control command on a background thread, since socket I/O cannot run on the
     * UI thread. Its result is ignored.
     */
    private void sendCaptureCommand() {
        Log.v(tag, "EStart.onCapture( bool ) START");
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                ClientSocket.sendCommandCaptureControl();
                return null;
            }
        }.execute();
    }

    public static SurfaceView getSurfaceView(DiagnosisTakePictureActivity activity) {
        return activity.surfaceView;
    }

    public static boolean setPreviewEnabled(DiagnosisTakePictureActivity activity, boolean enabled) {
        activity.previewEnabled = enabled;
        return enabled;
    }

    /**
     * A connected state locks the checkbox as checked and unclickable. A disconnected state
     * unchecks it and lets the user tap it to reconnect.
     */
    private void setWifiConnected(boolean connected) {
        if (connected) {
            ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(true);
            ((CheckBox) findViewById(R.id.btn_wifi)).setClickable(false);
        } else {
            ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
            ((CheckBox) findViewById(R.id.btn_wifi)).setClickable(true);
        }
    }

    public static String getUserId(DiagnosisTakePictureActivity activity) {
        return activity.userId;
    }

    public static int getErrorCount(DiagnosisTakePictureActivity activity) {
        return activity.errorCount;
    }

    /**
     * Deletes only the plain files directly under Constants.analysisPath and leaves subdirectories
     * alone. A missing or empty directory is a no-op, since listFiles may return null.
     */
    private void clearAnalysisFiles() {
        File [] dataFiles = new File(Constants.analysisPath).listFiles();
        if (dataFiles != null && dataFiles.length > 0) {
            for (File file : dataFiles) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public static boolean isCaptureActive(DiagnosisTakePictureActivity activity) {
        return activity.captureActive;
    }

    public static int setErrorCount(DiagnosisTakePictureActivity activity, int count) {
        activity.errorCount = count;
        return count;
    }

    /**
     * Waits 5 seconds, then tries ClientSocket.connectServer(0) up to 101 times with 100 ms sleeps
     * in between, about 10 more seconds. On success it stores the SSID and restarts the capture
     * threads; otherwise handleReconnectFailure runs.
     */
    private void waitForServerReconnect() {
        new AsyncTask<Object, Object, Object>() {
            Dialog dialog = null;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // retry for about 10 seconds
                boolean isConnected = false;
                int i = 0;
                // An interrupt during Thread.sleep clears the interrupted flag and is only logged,
                // so cancel(true) does not reliably end this loop early. The i >= 100 check is
                // what bounds it.
                while (!Thread.currentThread().isInterrupted()) {
                    if (ClientSocket.connectServer(0)) {
                        isConnected = true;
                        break;
                    }
                    // The check comes after the connect attempt, so the attempt with i == 100
                    // still runs: 101 attempts in total.
                    if (i >= 100) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                return isConnected;
            }

            // The close button calls cancel(true), so this runs on the UI thread instead of
            // onPostExecute. The dialog is always set in onPreExecute before that button can be
            // pressed, which is why it is not null-checked here. Calling onResume afterwards
            // re-enters the activity's resume path by hand.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                dialog.dismiss();
                dialog = null;
                DiagnosisTakePictureActivity.this.onResume();
            }

            @Override
            protected void onPostExecute(Object result) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if ((Boolean) result) {
                    // SSID 정보를 저장
                    PreferenceHandler.setStrPreferences(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                            "PAIRED_SSID",
                            DiagnosisTakePictureActivity.getWifiStatus(DiagnosisTakePictureActivity.this).getSSIDInfo());
                    DiagnosisTakePictureActivity.launchCaptureThreads(DiagnosisTakePictureActivity.this);
                } else {
                    DiagnosisTakePictureActivity.handleReconnectFailure(DiagnosisTakePictureActivity.this);
                }
            }

            // Disables controls, saving and the preview before the modal dialog appears, so no
            // capture can start while reconnecting. The dialog cannot be cancelled by touch or
            // back; only the close button ends it.
            @Override
            protected void onPreExecute() {
                DiagnosisTakePictureActivity.setControlEnabled(DiagnosisTakePictureActivity.this, false);
                DiagnosisTakePictureActivity.setSaveEnabled(DiagnosisTakePictureActivity.this, false);
                DiagnosisTakePictureActivity.setPreviewEnabled(DiagnosisTakePictureActivity.this, false);
                DiagnosisTakePictureActivity.setReconnectDialogShown(DiagnosisTakePictureActivity.this, true);

                LinearLayout dlg = (LinearLayout) DiagnosisTakePictureActivity.this.getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
                dialog = new Dialog(DiagnosisTakePictureActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dlg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                DiagnosisTakePictureActivity.applyTextType(DiagnosisTakePictureActivity.this, dlg);

                TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                txtContents.setText("렌즈를 교체해주시기 바랍니다.");

                // Only the close button stays visible, so cancelling the task is the single way
                // out of this dialog.
                dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
                dialog.findViewById(R.id.btn_dialog_accept).setVisibility(View.GONE);
                dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel(true);
                    }
                });
            }
        }.execute();
    }

    public static DermoBellaHFileNameHandler getFileNameHandler(DiagnosisTakePictureActivity activity) {
        return activity.fileNameHandler;
    }

    public static int getFrameCount(DiagnosisTakePictureActivity activity) {
        return activity.frameCount;
    }

    /**
     * The dialog is created once and reused. Its content view is inflated on the first call only,
     * but a fresh layout is inflated and styled on every call, and that copy is not shown. Title,
     * text and button are looked up through the dialog, so they act on the view that is actually
     * shown.
     */
    private void showWifiNotConnectedDialog() {
        LinearLayout dlg = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        if (sleepDialog == null) {
            sleepDialog = new Dialog(context);
            sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sleepDialog.setContentView(dlg);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.getWindow().setGravity(Gravity.CENTER);
        }
        sleepDialog.show();
        setTextTypeViewGroup(dlg);

        TextView txtTitle = (TextView) sleepDialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText(getResources().getString(R.string.msgtitalert));
        TextView txtContents = (TextView) sleepDialog.findViewById(R.id.txt_contents);
        txtContents.setText(getString(R.string.wifi_is_not));

        View btnAccept = sleepDialog.findViewById(R.id.btn_dialog_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnosisTakePictureActivity.getSleepDialog(DiagnosisTakePictureActivity.this).dismiss();
            }
        });
    }

    public static boolean setBackRequested(DiagnosisTakePictureActivity activity, boolean requested) {
        activity.backRequested = requested;
        return requested;
    }

    public static ArrayBlockingQueue getFrameQueue(DiagnosisTakePictureActivity activity) {
        return activity.frameQueue;
    }

    /**
     * Maps level 0–8 to the matching thumb drawable. Any other value leaves thumb null, and
     * setBounds then throws a NullPointerException.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void updateSeekLevel(int level) {
        focusProgress.setProgress(level);
        focusProgress.setTop(level);

        Resources res = getResources();
        Drawable thumb = null;

        switch (level) {
        case 0:
            thumb = res.getDrawable(R.drawable.seek_thumb_0);
            break;
        case 1:
            thumb = res.getDrawable(R.drawable.seek_thumb_1);
            break;
        case 2:
            thumb = res.getDrawable(R.drawable.seek_thumb_2);
            break;
        case 3:
            thumb = res.getDrawable(R.drawable.seek_thumb_3);
            break;
        case 4:
            thumb = res.getDrawable(R.drawable.seek_thumb_4);
            break;
        case 5:
            thumb = res.getDrawable(R.drawable.seek_thumb_5);
            break;
        case 6:
            thumb = res.getDrawable(R.drawable.seek_thumb_6);
            break;
        case 7:
            thumb = res.getDrawable(R.drawable.seek_thumb_7);
            break;
        case 8:
            thumb = res.getDrawable(R.drawable.seek_thumb_8);
            break;
        }

        // Adds 30 px of height to the thumb's intrinsic size; the thumb offset of 15 is half of
        // that.
        thumb.setBounds(new Rect(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight() + 30));

        focusProgress.setThumb(thumb);

        // toggle visibility to force the new thumb to be drawn
        if (focusProgress.isShown()) {
            focusProgress.setVisibility(View.GONE);
            focusProgress.setVisibility(View.VISIBLE);
        }

        focusProgress.setThumbOffset(15);
    }

    public static void dispatchResponse(DiagnosisTakePictureActivity activity, String message) {
        activity.handleResponse(message);
    }

    public static int getBrightness(DiagnosisTakePictureActivity activity) {
        return activity.brightness;
    }

    /**
     * Creates the LiveView once. Its size is set after the first layout pass, when the parent's
     * measured size is known, and the listener then removes itself so it runs only once.
     */
    @SuppressLint("NewApi")
    private void initLayout() {
        if (liveView == null) {
            liveView = new LiveView(this, messageHandler);
            final RelativeLayout parent = (RelativeLayout) controlLayout.getParent();
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older versions need the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT < 16) {
                        parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    int width = parent.getMeasuredWidth();
                    int height = parent.getMeasuredHeight();
                    float densityRatio = DiagnosisTakePictureActivity.this.getResources().getDisplayMetrics().density;

                    // keep a 4:3 preview inside the parent
                    int calHeight = (int) (width * 3.0F / 4.0F);

                    if (height > calHeight) {
                        height = calHeight;
                    } else {
                        width = (int) (height * 4.0F / 3.0F);
                    }
                    JLog.d("TEST", "calHeight: " + calHeight);
                    JLog.d("TEST", "width: " + width);
                    JLog.d("TEST", "height: " + height);
                    JLog.d("TEST", "width * density: " + width * densityRatio);
                    JLog.d("TEST", "height * density: " + height * densityRatio);

                    // LiveView and the preview image get the same size so a captured still lines
                    // up with the live stream.
                    DiagnosisTakePictureActivity.getLiveView(DiagnosisTakePictureActivity.this)
                            .setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    DiagnosisTakePictureActivity.getLiveView(DiagnosisTakePictureActivity.this)
                            .setScaleDevice(true, width, height);
                    DiagnosisTakePictureActivity.getPreviewImage(DiagnosisTakePictureActivity.this)
                            .setLayoutParams(new RelativeLayout.LayoutParams(width, height));

                    DiagnosisTakePictureActivity.getControlLayout(DiagnosisTakePictureActivity.this)
                            .addView(DiagnosisTakePictureActivity.getLiveView(DiagnosisTakePictureActivity.this));
                }
            });
        }
    }

    public static WifiConnectedStatus getWifiStatus(DiagnosisTakePictureActivity activity) {
        return activity.wifiStatus;
    }

    public static Camera getCamera(DiagnosisTakePictureActivity activity) {
        return activity.camera;
    }

    /**
     * The dialog is reused and cannot be cancelled. Its only button dismisses it and finishes the
     * activity, so a very low battery ends the capture screen.
     */
    private void showLowBatteryDialog() {
        LinearLayout dlg = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        if (alertDialog == null) {
            alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(dlg);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.getWindow().setGravity(Gravity.CENTER);
        }
        alertDialog.show();

        TextView txtTitle = (TextView) alertDialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText(getResources().getString(R.string.msg_low_battery));
        TextView txtContents = (TextView) alertDialog.findViewById(R.id.txt_contents);
        txtContents.setText(getString(R.string.very_low_battery_camera));

        View btnAccept = alertDialog.findViewById(R.id.btn_dialog_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnosisTakePictureActivity.getAlertDialog(DiagnosisTakePictureActivity.this).dismiss();
                DiagnosisTakePictureActivity.this.finish();
            }
        });
    }

    public static void launchCaptureThreads(DiagnosisTakePictureActivity activity) {
        activity.startCaptureThreads();
    }

    public static int getFocusState(DiagnosisTakePictureActivity activity) {
        return activity.focusState;
    }

    /**
     * The toast is created once and reshown, so repeated warnings replace each other instead of
     * piling up.
     */
    private void showLowBatteryToast() {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), R.string.low_battery_camera, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static int[] getSeriesExposureTime(DiagnosisTakePictureActivity activity) {
        return activity.seriesExposureTime;
    }

    public static int setFocusState(DiagnosisTakePictureActivity activity, int state) {
        activity.focusState = state;
        return state;
    }

    /**
     * Sets isStreaming and empties frameQueue before either thread starts, so the new threads
     * never see frames left from an earlier session. The frame-processing thread is started before
     * the data-input thread, so a consumer is already running when the first frames arrive.
     */
    private void startCaptureThreads() {
        isStreaming = true;
        frameQueue.clear();

        captureThread = new DataInputThread();
        (captureThread2 = new FrameProcessThread()).start();
        captureThread.start();

        // 스크린샷 이미지 gone처리
        findViewById(R.id.image_screenshot).setVisibility(View.GONE);
    }

    public static void applyWifiConnected(DiagnosisTakePictureActivity activity, boolean connected) {
        activity.setWifiConnected(connected);
    }

    public static Camera setCamera(DiagnosisTakePictureActivity activity, Camera camera) {
        activity.camera = camera;
        return camera;
    }

    public static WiFiHelperTask getWifiHelperTask(DiagnosisTakePictureActivity activity) {
        return activity.wifiHelperTask;
    }

    public static String getTag(DiagnosisTakePictureActivity activity) {
        return activity.tag;
    }

    public static WiFiHelperTask setWifiHelperTask(DiagnosisTakePictureActivity activity, WiFiHelperTask task) {
        activity.wifiHelperTask = task;
        return task;
    }

    public static void dispatchConnectionState(DiagnosisTakePictureActivity activity, boolean connected) {
        activity.updateConnectionState(connected);
    }
}
