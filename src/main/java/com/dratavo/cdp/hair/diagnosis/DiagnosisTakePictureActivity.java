/*
 * Runs the capture screen of the hair diagnosis. Slot 0 takes pictures with the phone camera
 * through a SurfaceView, and the other slots use a handset reached over a Wi-Fi socket. onInit
 * builds the seven CaptureItem slots, loads pictures already in the temp folders and wires the
 * buttons. onResume connects the socket, and startCaptureThreads then runs two threads.
 * DataInputThread reads bank headers and payloads, saves captured JPEGs and queues live frames,
 * and FrameProcessThread moves those frames to a display queue and draws them in the LiveView. The
 * threads reach the UI only through messageHandler messages and uiHandler runnables, and onPause
 * stops the stream, disconnects and interrupts both threads.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.Bankheader;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.graph.VerticalSeekBar;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.JLog;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.LEDCheckHandler;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.ChangeResolutionDialogActivity;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.android.OpenCVLoader;

/**
 * @Description <p>Camera 제어 담당</p>
 * Camera capture screen for the hair diagnosis. Most state is read and written through static
 * accessors that take the activity, so the callbacks below always go through getSeekLevel,
 * getCamera and similar rather than the public fields.
 * Implementing OnCheckedChangeListener means this class must provide onCheckedChanged(RadioGroup,
 * int).
 */
public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /* ====================================================================
      촬영 결과 항목 (CaptureItem)
   ==================================================================== */
    public class CaptureItem {
        /**
         * Diagnosis kind from 1 to 7, which ChooseNextActivity maps to the next screen.
         * SetDiagnosisInfo1 gives each slot its array position plus one, so slot 0 holds 1 and the
         * crop slot 6 holds 7.
         */
        public int index = -1;
        /**
         * Set by each capture path and by initDiagnosis when a file is recorded in paths, and
         * cleared by DeletePicture once the last path is removed. updateButtons, ChangedThumbList
         * and ChooseNextActivity all test this flag rather than the size of paths.
         */
        public boolean hasPicture = false;
        public int sequence = -1;      // view id of the diagnosis button
        /**
         * Position in paths of the picture shown in the preview. -1 means the slot has no picture.
         * Each new capture moves it to the last entry, a thumbnail tap moves it to that
         * thumbnail's position, and ShowTempPic(String) steps it one entry at a time.
         */
        public int currentIndex = -1;
        /**
         * Absolute file paths of the slot's pictures in capture order. ChangedThumbList builds the
         * thumbnail strip in this same order, which is why DeletePicture can use a thumbnail's
         * position in the strip as an index into this list.
         */
        public LinkedList<String> paths;

        /**
         * Starts with an empty path list and currentIndex -1. hasPicture is taken from the caller,
         * and SetDiagnosisInfo1 passes false for every slot, so a fresh slot reports no picture
         * until a file is added.
         */
        public CaptureItem(int index, boolean hasPicture, int sequence) {
            this.index = index;
            this.hasPicture = hasPicture;
            this.sequence = sequence;
            paths = new LinkedList<>();
        }
    }

    /**
     * Button text colours for slot state. DiagnosisSelected paints the newly selected slot's
     * button with the pending colour and, when leaving a slot, restores the done colour if it
     * holds a picture or white if it does not. initDiagnosis paints the done colour on slots whose
     * pictures were found on disk.
     */
    public static final String COLOR_PENDING = "#CCCC00";// 처리중
    public static final String COLOR_DONE = "#00CC00";// 완료
    public static final String COLOR_WHITE = "#FFFFFF";// 대기,선택
    /**
     * Phone camera used only by slot 0. surfaceCreated opens it, and surfaceDestroyed,
     * AskToSaveUserData and onDestroy release it and set it to null, so code must check for null
     * before each use.
     */
    public Camera camera; 					// Camera 객체
    public String userId;
    /**
     * Whether the handset LED is taken to be on. While it is false, the first handset-button or
     * snapshot message only switches the LED on for the current slot's mode and sets this flag,
     * and the action behind the button is skipped.
     */
    public boolean ledOn;
    /**
     * Helper that is stopped with onStopCheking and then interrupted and cleared only while still
     * alive, in cancelRunnable and in onPause.
     */
    public LEDCheckHandler ledCheckHandler;
    public boolean connecting;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Join task started from the join button of the dialog onCallConnect shows after a failed
     * connect. It reports its result through wifiCallback.
     */
    public WiFiHelperTask wifiHelperTask;
    public boolean autoFocus;
    public boolean focusLocked;
    /**
     * Bound in onInit to btn_capture. updateButtons re-enables it each time, while the capture tap
     * disables it until the next refresh.
     */
    public Button btnRetake;
    /**
     * Bound in onInit to btn_analyse1. updateButtons enables it only when the selected slot holds
     * a picture, and the reconnect wait disables it.
     */
    public Button btnSave;
    /**
     * Stops the sleep popup from opening twice. HANDLE_READY_SLEEP sets it, and the popup's OK
     * button, HANDLE_START_SLEEP and message 10000 clear it. DataInputThread also reads it on exit
     * and skips the Wi-Fi error runnable while it is set.
     */
    public boolean isShowSleepMessage;
    // controls
    public LinearLayout controlLayout;
    /** For Live View **/
    public LiveView liveView;
    /**
     * The DataInputThread started by startCaptureThreads. It is interrupted in onPause, on a
     * camera change and when the input thread's finally block tears the session down.
     */
    public Thread captureThread;
    public Thread decodeThread;
    /**
     * ImageView image_screenshot that shows a still picture. ShowViewByStatus makes it visible
     * only in selection mode, and startCaptureThreads and message 10000 hide it when live video
     * starts.
     */
    public ImageView previewImage;
    /**
     * Sends LED and camera-mode commands to the handset. It is created in onInit before
     * initDiagnosis, and it is used both on the main thread and inside AsyncTask background work.
     */
    public CameraAPI cameraApi;
    public SurfaceView surfaceView; 		// Surface View
    public SurfaceHolder surfaceHolder; 	// Surface Holder
    /**
     * Set to this at the start of onInit. getContext and getActivityContext both return it, so
     * every dialog and intent built through them needs onInit to have run first.
     */
    public Context context = null;
    public String tag = DiagnosisTakePictureActivity.class.getSimpleName();
    /**
     * Together with mainRequested, records which exit button was pressed. AskToSaveUserData sets
     * its title, and its buttons navigate, only when exactly one of the two flags is true.
     */
    public boolean backRequested = false;
    public boolean mainRequested = false;
    /**
     * True from the takePicture call in WebCamCapture until pictureCallback has written the file
     * and added it to the slot. While it is set, WebCamCapture refuses to start a second capture.
     */
    public boolean isCapturing = false;
    /**
     * When true, choosing the crop slot in DiagnosisSelected stops after the view switch, before
     * the camera mode or the SELECTED_DIAGNOSIS preference changes.
     */
    public boolean captureLocked = false;
    /**
     * Capacity is fixed at 60 when the activity is built. Once full, put() blocks the producer and
     * offer() returns false, so a stalled consumer holds back frames rather than growing memory.
     * It holds the raw frames between the input and processing threads; startCaptureThreads
     * clears it on every start.
     */
    public ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(60);
    /**
     * Counts live frames seen before the decoder exists. It is 0 at first and 1 after the first
     * type-0 frame, and DataInputThread builds the decoder on the next type-0 frame.
     */
    public int frameCount = 0;
    public int errorCount = 0;
    /**
     * Loop condition of DataInputThread, also reached through isReceiving and setReceiving.
     * startCaptureThreads sets it, onResume clears it, and the thread clears it itself on sleep,
     * on a payload timeout or in capture mode 1.
     */
    public boolean isStreaming = false; // WIFI
    /**
     * Set once the handset reports that sleep has started (sensor bits 0x50) and cleared when a
     * live stream starts. DataInputThread reads it through isStartSleepNow, both to raise
     * HANDLE_START_SLEEP only once and to skip the Wi-Fi error popup after a sleep.
     */
    public boolean diagnosisInProgress = false;
    /**
     * Seven slots built by SetDiagnosisInfo1 and indexed by selectedIndex. Slot 0 uses the phone
     * camera, 1 to 4 are the handset modes, 5 belongs to btn_hair1 and 6 is the crop slot.
     */
    public CaptureItem[] captureSlots = null;
    /**
     * Also returned by getSeekLevel and getSelectIndex, so those names mean the slot and not the
     * seek bar position. initDiagnosis sets it to 0.
     */
    public int selectedIndex = -1; 	// 촬영 Index (0: Talmo, 1: Hair&Skin, 2: Keratin, 3: Sensitive)
    /**
     * True while a taken or tapped picture fills the screen instead of live video. It is also the
     * flag behind isNextEnabled and setNextEnabled, and updateButtons enables btnNext only when
     * this flag is set and the slot has a picture.
     */
    public boolean isSelectionMode = false;
    /**
     * Horizontal strip of thumbnails for the selected slot. ChangedThumbList empties it and
     * rebuilds it from the slot's paths, and AddThumbPic can reassign it from the view id.
     */
    public LinearLayout thumbListLayout = null;
    // 동적으로 추가된 이미지뷰를 관리
    public LinkedList<ImageView> thumbnailViews = null;
    /**
     * Running thumbnail id. AddThumbPic increments it before tagging each new view, so the first
     * thumbnail gets 1. Nothing resets it, so ids stay unique while the activity lives, even
     * across rebuilds.
     */
    public int captureCount = 0;
    /**
     * Id of the thumbnail that the next delete removes: the last one added or tapped.
     * DeleteThumbPic moves it to the first remaining thumbnail, or to -1, and a value of 0 or less
     * means there is nothing to delete.
     */
    public int thumbIndex = 0;
    /**
     * Sample-mode flag read from the SAMPLEMODE preference in onInit. When it is set, both capture
     * paths save into the SAMPLE sub-folders on external storage instead of the client temp
     * folder, and the name handler is not used.
     */
    public boolean capturing = false;
    /**
     * Used by the sleep popup, which replaces it on every HANDLE_READY_SLEEP.
     * showWifiNotConnectedDialog builds it only when it is null and otherwise reuses the existing
     * dialog.
     */
    public Dialog sleepDialog;
    public int brightness;
    public int currentIndex;
    /**
     * Current seek-bar step from 0 to 8, written by onProgressChanged. When touch ends it is used
     * as the index into focusValues for the lens position sent to the handset.
     */
    public int focusState;
    public Runnable sleepRunnable;
    public Dialog wifiErrorDialog;
    public int[] pixelBuffer;
    /**
     * Frame type of the last live frame DataInputThread handled, starting at -1. The drop rule for
     * a backed-up queue compares against it.
     */
    public int frameIndex = -1;
    /**
     * Counts back-key presses. The first ten are swallowed, and every press after that opens the
     * test dialog, or a toast when slot 0 is selected.
     */
    public int backPressCount;
    /**
     * Crop flag, set by the first crop tap. From then on the handset slot buttons store their
     * choice and reopen the resolution dialog instead of switching slot on this screen.
     */
    public boolean capturing2;
    public Dialog retakeDialog;
    public boolean sleepRequested;
    public boolean isPaused;
    public int frameCount2;
    public int errorCount2;
    public int frameCount3;
    public int previewWidth2;
    public int previewHeight2;

    public boolean isSleepMode;
    public FrameLayout.LayoutParams liveLayoutParams;
    public boolean isDiagnosisStarted;
    /**
     * Cleared on every bank header the input thread reads, and set only when the thread ends in
     * capture mode 1. rescanRunnable and decoderRunnable then start the Wi-Fi helper with
     * PREF_DIFFRENT_RESOLUTION.
     */
    public boolean isResolutionChanged;
    public Button captureButton;
    public Button nextButton;
    public Button prevButton;
    public boolean isSaving;

    public boolean isPictureEnabled = false;
    public boolean isCameraReady = false;
    public boolean isNext = false;


    /**
     * LED message codes handled by messageHandler. They share one switch with the codes declared
     * further down and with the literals 5 and 10000, so each value must stay distinct from all of
     * those.
     */
    public final int HANDLE_LED_OFF = 11111;
    public final int HANDLE_LED_ON = 10101;

    /**
     * Builds capture file names from the diagnosis id, an LED code and a camera mode that each
     * capture path sets just before asking for the name. onInit prepares it for quick mode when
     * the user id is negative, or for a total run.
     */
    public DermoBellaHFileNameHandler fileNameHandler = null;

    // WiFi Dialog
    public WifiHandleDialog wifiDialog = null;

    /**
     * Receives the result of a WiFiHelperTask join. The loading dialog is shown before the request
     * only on Android 9 and later, and it is hidden on every outcome.
     */
    public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback = new WiFiHelperTask.WiFiAsynckTaskCallback() {
        @Override
        public void onCancelRequest() {
            hideLoadingDialog();
        }

        @Override
        public void onPreRequest() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                showLoadingDialog();
        }

        @Override
        public void onResult(int result) {
            hideLoadingDialog();
            // Any result other than -1 counts as a successful join, and the Wi-Fi checkbox is
            // checked to match. An exception here, for example a missing view, is only logged.
            if (result != -1) {
                try {
                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                    btnWifi.setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the paired SSID is read back to fill in the message. The dialog is
                // built only on Android 9 and later and never while finishing, and its button
                // opens the system Wi-Fi settings in a new task.
                String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isFinishing()) {
                    setWifiDialog(DiagnosisTakePictureActivity.this,
                            new WifiHandleDialog(getActivityContext(DiagnosisTakePictureActivity.this)));
                    getWifiDialog(DiagnosisTakePictureActivity.this)
                            .setContents(String.format(getString(R.string.unable_join), ssid))
                            .setBtnCancel(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).show();
                }
            }
        }
    };

    // surfaceview
    public SurfaceHolder.Callback surfaceListener = new SurfaceHolder.Callback() {
        // Opens the default camera once per surface and fixes both picture and preview size at
        // 640x480. If the open or the setup throws, the camera is released and left null, and
        // surfaceChanged then reports that to the user.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("TEST", "mWebCam:" + getCamera(DiagnosisTakePictureActivity.this));
            try {
                // A camera still held from an earlier surface is reused as it is, without the size
                // setup below.
                if (getCamera(DiagnosisTakePictureActivity.this) == null) {
                    setCamera(DiagnosisTakePictureActivity.this, Camera.open());

                    Camera.Parameters param = getCamera(DiagnosisTakePictureActivity.this).getParameters();
                    param.setPictureSize(640, 480);
                    param.setPreviewSize(640, 480);
                    getCamera(DiagnosisTakePictureActivity.this).setParameters(param);
                    getCamera(DiagnosisTakePictureActivity.this).setPreviewDisplay(holder);
                }
            } catch (Exception exception) {
                if (getCamera(DiagnosisTakePictureActivity.this) != null) {
                    getCamera(DiagnosisTakePictureActivity.this).release();
                    setCamera(DiagnosisTakePictureActivity.this, null);
                }
                exception.printStackTrace();
            }
        }

        // Starts the preview on the surface once its size is known. With no camera, or with no
        // parameters, it posts an error dialog and returns without touching the surface.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (getCamera(DiagnosisTakePictureActivity.this) == null) {
                // The dialog is posted to a Handler on the calling thread, so it is built and
                // shown after this callback has returned rather than inside it.
                Handler popupHandler = new Handler();
                popupHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                                R.layout.layout_dialog_basic_ok_only, null);
                        final Dialog dialog = new Dialog(getActivityContext(DiagnosisTakePictureActivity.this));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.show();

                        TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                        text.setText(getString(R.string.msgtitalert));

                        TextView contents = (TextView) dialog.findViewById(R.id.txt_contents);
                        contents.setText(getString(R.string.notice_camera_open_error));

                        View btnDialogAccept = dialog.findViewById(R.id.btn_dialog_accept);
                        btnDialogAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        Log.d("TEST", "mWebCam is null");
                    }
                });
                return;
            }

            try {
                Camera.Parameters param;
                param = getCamera(DiagnosisTakePictureActivity.this).getParameters();
                if (param == null) {
                    Handler popupHandler = new Handler();
                    popupHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                                    R.layout.layout_dialog_basic_ok_only, null);
                            final Dialog dialog = new Dialog(getActivityContext(DiagnosisTakePictureActivity.this));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(layout);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            dialog.show();

                            TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                            text.setText(getString(R.string.msgtitalert));

                            TextView contents = (TextView) dialog.findViewById(R.id.txt_contents);
                            contents.setText(getString(R.string.notice_camera_open_error));

                            View btnDialogAccept = dialog.findViewById(R.id.btn_dialog_accept);
                            btnDialogAccept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            Log.d("TEST", "mWebCam.getParameters() is null");
                        }
                    });
                    return;
                }

                // The parameters are written back unchanged before the holder is attached. The
                // preview then starts and the surface is made visible, in that order.
                getCamera(DiagnosisTakePictureActivity.this).setParameters(param);
                getCamera(DiagnosisTakePictureActivity.this).setPreviewDisplay(holder);
                getCamera(DiagnosisTakePictureActivity.this).startPreview();
                getSurfaceView(DiagnosisTakePictureActivity.this).setVisibility(View.VISIBLE);
            } catch (IOException exception) {
                if (getCamera(DiagnosisTakePictureActivity.this) != null) {
                    getCamera(DiagnosisTakePictureActivity.this).stopPreview();
                    getCamera(DiagnosisTakePictureActivity.this).release();
                    setCamera(DiagnosisTakePictureActivity.this, null);
                }
                exception.printStackTrace();
            }
        }

        // Releases the camera together with the surface, so that every new surface starts with
        // surfaceCreated opening the camera again.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (getCamera(DiagnosisTakePictureActivity.this) != null) {
                getCamera(DiagnosisTakePictureActivity.this).release();
                setCamera(DiagnosisTakePictureActivity.this, null);
            }
            Log.d("TEST", "free camera ");
        }
    };

    // jpeg callback
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Receives the phone camera's JPEG. It shows the picture at once, writes it to disk as a
        // new JPEG, adds the path to the selected slot and restarts the preview.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d("TEST", "takePicture-onPicture Start");
            // The bytes are decoded once, and the same bitmap serves both the preview and the
            // re-encoding below.
            Bitmap picBitMap = BitmapFactory.decodeByteArray(data, 0, data.length);

            getPreviewImage(DiagnosisTakePictureActivity.this).setImageBitmap(picBitMap);

            try {
                String strPathTemp = "";
                // Ensures the temp folder for this user and slot exists. The folder it returns is
                // where the file goes outside sample mode.
                String strPathClient = CreateTempDirectoryCheck(Constants.clientPath,
                        getUserId(DiagnosisTakePictureActivity.this),
                        getSeekLevel(DiagnosisTakePictureActivity.this));

                DbAdapter db = DbAdapter.getInstance(getActivityContext(DiagnosisTakePictureActivity.this));
                db.open();

                // The next diagnosis id is one past the last analysis id, or 1 when that id is 0
                // or less. For example, a last id of 41 gives 42, and an empty table gives 1.
                long diagnosisId = db.getLastAnalysis2Id();

                if (diagnosisId > 0) {
                    diagnosisId += 1;
                } else {
                    diagnosisId = 1;
                }

                db.close();

                Log.d("TEST", "diagnosis_id: " + diagnosisId);

                // The id and the slot are written into the date pattern as plain characters,
                // because digits and underscores are not pattern letters. With id 42 in slot 0,
                // the name starts 42_0_ and is followed by fourteen timestamp digits.
                SimpleDateFormat mDateFormat = new SimpleDateFormat(
                        diagnosisId + "_" + getSeekLevel(DiagnosisTakePictureActivity.this) + "_yyyyMMddHHmmss");

                // Sample mode picks the SAMPLE sub-folder by slot. A slot outside 0 to 4 leaves
                // the path empty.
                if (isCapturing2(DiagnosisTakePictureActivity.this)) {
                    Log.d("TEST", "mIsSelectIdx: " + getSeekLevel(DiagnosisTakePictureActivity.this));
                    String strPathDir = Environment.getExternalStorageDirectory() + File.separator + "SAMPLE" + File.separator;

                    switch (getSeekLevel(DiagnosisTakePictureActivity.this)) {
                        case 0:
                            // 탈모
                            strPathTemp = strPathDir + "HAIR_LOSS";
                            strPathTemp += File.separator + mDateFormat.format(new Date()) + ".jpg";
                            break;
                        case 1:
                            // 두피
                            strPathTemp = strPathDir + "HAIR_STATUS";
                            strPathTemp += File.separator + mDateFormat.format(new Date()) + ".jpg";
                            break;
                        case 2:
                            // 각질
                            strPathTemp = strPathDir + "HAIR_KERATIN";
                            strPathTemp += File.separator + mDateFormat.format(new Date()) + ".jpg";
                            break;
                        case 3:
                            // 민감성
                            strPathTemp = strPathDir + "HAIR_SENSITIVITY";
                            strPathTemp += File.separator + mDateFormat.format(new Date()) + ".jpg";
                            break;
                        case 4:
                            // 굵기
                            strPathTemp = strPathDir + "HAIR_THICKNESS";
                            strPathTemp += File.separator + mDateFormat.format(new Date()) + ".jpg";
                            break;
                    }

                } else {

                    // Outside sample mode, the name handler gets the id, LED code 0000 and camera
                    // mode HAIRLOSS, and the file goes into the client temp folder under the name
                    // it builds.
                    getFileNameHandler(DiagnosisTakePictureActivity.this).setDiagnosisID(diagnosisId + "");
                    getFileNameHandler(DiagnosisTakePictureActivity.this).setLED("0000");
                    getFileNameHandler(DiagnosisTakePictureActivity.this).setCameraMode("HAIRLOSS");

                    strPathTemp = strPathClient + File.separator
                            + getFileNameHandler(DiagnosisTakePictureActivity.this).getNameNotSameTime()
                            + ".jpg";
                    Log.d("TEST", "CKBDiagnosisEStartActivity.SaveFileName[" + strPathTemp + "]");
                }

                File f = new File(strPathTemp);
                FileOutputStream fos = new FileOutputStream(f);
                // Re-encoding at quality 100 writes a new JPEG from the bitmap rather than the
                // camera's original bytes.
                picBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                // Registers the new file with the media scanner so that other apps can see it.
                new JSingleMediaScanner(getActivityContext(DiagnosisTakePictureActivity.this), f);

                // Records the file in the slot and points currentIndex at it, the last entry. For
                // example, a third picture gives currentIndex 2.
                CaptureItem[] slots = getPictureSlots(DiagnosisTakePictureActivity.this);
                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].hasPicture = true;
                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.add(strPathTemp);
                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].currentIndex =
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.size() - 1;

                // takePicture stops the preview, so it is restarted here. isCapturing is cleared
                // only afterwards, which opens the way for the next capture.
                getCamera(DiagnosisTakePictureActivity.this).startPreview();

                setCapturing(DiagnosisTakePictureActivity.this, false);
                // showMessage adds the thumbnail, enables save and refreshes the buttons and the
                // visible view.
                showMessage(DiagnosisTakePictureActivity.this, strPathTemp);
            } catch (Exception e) {
                Log.d("TEST", "이미지 기록시 에러 발생.");
                e.printStackTrace();
            }
        }
    };

    /**
     * Spinner dialog built by showLoadingDialog and dismissed and nulled by hideLoadingDialog, so
     * each show after a hide builds a new one.
     */
    public Dialog loadingDialog = null;
    public boolean isTotal = false;
    /**
     * Last manual focus position the handset reported through MSG_MF_CTRL.
     */
    public int myFocusValue = -1;
    /**
     * Backlog of frameQueue at which DataInputThread starts dropping frames, read through
     * getFrameQueueCapacity. It is far below the queue's capacity of 60.
     */
    public int swSlice = 5;
    public int sliceInterval = 20;
    public int imageQuality = -1;
    /**
     * Set to 2 by the first crop tap and to 0 by the slot buttons in crop mode, then passed to the
     * resolution dialog as CROP_MODE. Message 10000 reads it through getPendingIndex to decide
     * whether to select the crop slot.
     */
    public int cropMode = -1;

    /**
     * Posted by DataInputThread when the stream ends without a sleep. It marks Wi-Fi as
     * disconnected, then shows the join-failed dialog on Android 9 and later, or opens the
     * resolution dialog on older versions.
     */
    public Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingDialog();
            updateWifiState(DiagnosisTakePictureActivity.this, false);
            // Nothing is shown once the activity is finishing. Both the dialog's button and its
            // cancel uncheck the Wi-Fi box, which leaves the handset buttons disabled until a
            // reconnect.
            if (!isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
                    setWifiDialog(DiagnosisTakePictureActivity.this,
                            new WifiHandleDialog(getActivityContext(DiagnosisTakePictureActivity.this)));
                    getWifiDialog(DiagnosisTakePictureActivity.this)
                            .setContents(String.format(getString(R.string.unable_join), ssid))
                            .setCancelCallback(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            })
                            .setBtnCancel(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            }).show();
                } else {
                    startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                            ChangeResolutionDialogActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        }
    };

    /**
     * Posted two seconds after the input thread ends in capture mode 1. On Android 9 and later it
     * matches captureRunnable, and on older versions it opens the Wi-Fi helper instead of the
     * resolution dialog.
     */
    public Runnable rescanRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingDialog();
            updateWifiState(DiagnosisTakePictureActivity.this, false);

            if (!isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");

                    setWifiDialog(DiagnosisTakePictureActivity.this,
                            new WifiHandleDialog(getActivityContext(DiagnosisTakePictureActivity.this)));
                    getWifiDialog(DiagnosisTakePictureActivity.this)
                            .setContents(String.format(getString(R.string.unable_join), ssid))
                            .setCancelCallback(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            })
                            .setBtnCancel(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            }).show();
                } else {
                    // The input thread sets isResolutionChanged just before posting this runnable,
                    // so after a mode-1 exit the helper opens with PREF_DIFFRENT_RESOLUTION.
                    if (wasResolutionChanged(DiagnosisTakePictureActivity.this)) {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class)
                                .putExtra("PREF_DIFFRENT_RESOLUTION", true)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }
            }
        }
    };

    /**
     * Follows the same steps as rescanRunnable, with the same dialog on Android 9 and later and
     * the same Wi-Fi helper launch before it.
     */
    public Runnable captureRunnable2 = new Runnable() {
        @Override
        public void run() {
            hideLoadingDialog();
            updateWifiState(DiagnosisTakePictureActivity.this, false);

            if (!isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");

                    setWifiDialog(DiagnosisTakePictureActivity.this,
                            new WifiHandleDialog(getActivityContext(DiagnosisTakePictureActivity.this)));
                    getWifiDialog(DiagnosisTakePictureActivity.this)
                            .setContents(String.format(getString(R.string.unable_join), ssid))
                            .setCancelCallback(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            })
                            .setBtnCancel(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            }).show();
                } else {
                    if (wasResolutionChanged(DiagnosisTakePictureActivity.this)) {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class)
                                .putExtra("PREF_DIFFRENT_RESOLUTION", true)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }
            }
        }
    };

    /**
     * Like rescanRunnable, except that when the resolution did not change, the Wi-Fi helper starts
     * without FLAG_ACTIVITY_SINGLE_TOP.
     */
    public Runnable decoderRunnable = new Runnable() {
        @Override
        public void run() {

            hideLoadingDialog();
            updateWifiState(DiagnosisTakePictureActivity.this, false);

            if (!isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");

                    setWifiDialog(DiagnosisTakePictureActivity.this,
                            new WifiHandleDialog(getActivityContext(DiagnosisTakePictureActivity.this)));
                    getWifiDialog(DiagnosisTakePictureActivity.this)
                            .setContents(String.format(getString(R.string.unable_join), ssid))
                            .setCancelCallback(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            })
                            .setBtnCancel(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            }).show();
                } else {
                    if (wasResolutionChanged(DiagnosisTakePictureActivity.this)) {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class)
                                .putExtra("PREF_DIFFRENT_RESOLUTION", true)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class));
                    }
                }
            }
        }
    };

    /**
     * Runs when the reconnect wait gives up. It shows the join-failed dialog on Android 9 and
     * later; otherwise it clears the Wi-Fi state again and stops the LED check helper.
     */
    public Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {

            hideLoadingDialog();
            updateWifiState(DiagnosisTakePictureActivity.this, false);
            if (!isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");

                    setWifiDialog(DiagnosisTakePictureActivity.this,
                            new WifiHandleDialog(getActivityContext(DiagnosisTakePictureActivity.this)));
                    getWifiDialog(DiagnosisTakePictureActivity.this)
                            .setContents(String.format(getString(R.string.unable_join), ssid))
                            .setCancelCallback(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            })
                            .setBtnCancel(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getWifiDialog(DiagnosisTakePictureActivity.this).dismiss();
                                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                                    btnWifi.setChecked(false);
                                }
                            }).show();
                } else {
                    // Disables the same buttons and unchecks the same box as the
                    // updateWifiState(false) call above.
                    clearWifiState(DiagnosisTakePictureActivity.this);

                    if (getLedCheckHandler(DiagnosisTakePictureActivity.this) != null) {
                        getLedCheckHandler(DiagnosisTakePictureActivity.this).onStopCheking();
                        // The helper is interrupted and cleared only while alive; a helper that
                        // has already ended keeps its reference.
                        if (getLedCheckHandler(DiagnosisTakePictureActivity.this).isAlive()) {
                            getLedCheckHandler(DiagnosisTakePictureActivity.this).interrupt();
                            setLedCheckHandler(DiagnosisTakePictureActivity.this, null);
                        }
                    }
                }
            }
        }
    };

    public Dialog messageDialog = null;

    /**
     * Three bounded queues of 60 entries each. qFrame serves as the display queue that
     * FrameProcessThread fills from frameQueue and drains into the LiveView.
     */
    public ArrayBlockingQueue<byte[]> qCommand = new ArrayBlockingQueue<byte[]>(60);
    public ArrayBlockingQueue<byte[]> qFrame = new ArrayBlockingQueue<byte[]>(60);
    public ArrayBlockingQueue<byte[]> qData = new ArrayBlockingQueue<byte[]>(60);
    /**
     * Created with the activity on the main thread, so runnables that worker threads post to it
     * run on the UI thread.
     */
    public Handler uiHandler = new Handler();

    // message codes handled by messageHandler
    public final int HANDLE_HANDSET_BUTTON = 1;
    public final int HANDLE_SNAPSHOT_STOP = 2;
    public final int HANDLE_CAPTURE = 3;
    public final int HANDLE_SNAPSHOT_START = 4;
    public final int HIDE_CROP = 11;
    public final int HANDLE_ERROR_POPUP = 12;
    /**
     * Message code whose msg.obj carries the handset's manual focus position as an Integer.
     */
    public final int MSG_MF_CTRL = 333;

    /**
     * Lens positions for the nine seek-bar steps 0 to 8. Step i sends focusValues[i] to the
     * handset, and MSG_MF_CTRL maps a reported position back to the highest step whose value does
     * not exceed it.
     */
    public int focusValues[] = new int[] { 0, 10, 15, 20, 25, 30, 35, 40, 58 };
    public int tempLoop = 0;
    public int hbyte = 0;
    public boolean bIsSelectView = false;

    /**
     * Sleep messages from DataInputThread: READY shows the warning popup, and START records that
     * the handset has begun to sleep.
     */
    public final int HANDLE_READY_SLEEP = 1010;
    public final int HANDLE_START_SLEEP = 1011;

    /**
     * Low-battery dialog built once by showLowBatteryDialog. onPause dismisses and clears it when
     * it is showing.
     */
    public Dialog alertDialog = null;

    /**
     * Runs on the main thread and turns messages from DataInputThread, the LiveView and the
     * buttons into UI changes and handset commands. The case labels mix named codes with the
     * literals 5 and 10000, so a new code must not reuse any of them.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The handset's mode button. If the LED is off, it only turns the LED on in the
                // current slot's mode and returns; otherwise it turns autofocus off and sends a
                // focus command chosen by the optic mode.
                case HANDLE_HANDSET_BUTTON: {
                    if (!isLedOn(DiagnosisTakePictureActivity.this)) {
                        setLedOn(DiagnosisTakePictureActivity.this, true);
                        switch (getSeekLevel(DiagnosisTakePictureActivity.this)) {
                            case 1:
                                // 두피
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
                                break;
                            case 2:
                                // 각질
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_KERATIN);
                                break;
                            case 3:
                                // 민감성
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_SENSITIVITY);
                                break;
                            case 4:
                                // 굵기
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.THICKNESS);
                                break;
                        }
                        return;
                    }

                    // The optic mode preference picks the command. Mode 1 asks for a single
                    // autofocus, mode 0 steps through three manual positions when a handset slot
                    // is selected, and any other value sends nothing beyond turning autofocus off.
                    int opticMode = PreferenceHandler.getIntPreferences(
                            getActivityContext(DiagnosisTakePictureActivity.this), "PREF_OPTIC_MODE");
                    findViewById(R.id.mf_control).setVisibility(View.GONE);
                    // Socket writes run in AsyncTask background work, because Android does not
                    // allow network I/O on the main thread.
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... params) {
                            ClientSocket.sendCommandAutoFocusControl(false);
                            return null;
                        }
                    }.execute();

                    if (opticMode != 0) {
                        if (opticMode == 1) {
                            new AsyncTask<Object, Object, Object>() {
                                @Override
                                public Object doInBackground(Object... params) {
                                    ClientSocket.sendCommandSingleFocusControl();
                                    return null;
                                }
                            }.execute();
                            Log.d("TEST", "CLICK Handset MODE Button - FOCUS");
                        }
                    } else if (getSeekLevel(DiagnosisTakePictureActivity.this) > 0) {
                        // lens positions for the three manual focus steps
                        final int[] focusPositions = {0, 30, 58};
                        // Slots 1 and 2 use lens positions 10, 30 and 58, and slots 3 and 4 use 0,
                        // 20 and 35. Any other slot keeps the initial 0, 30 and 58.
                        int mode = getSeekLevel(DiagnosisTakePictureActivity.this);
                        if (mode == 1 || mode == 2) {
                            focusPositions[0] = 10;
                            focusPositions[1] = 30;
                            focusPositions[2] = 58;
                        } else if (mode == 3 || mode == 4) {
                            focusPositions[0] = 0;
                            focusPositions[1] = 20;
                            focusPositions[2] = 35;
                        }

                        // Skipping the next MF report keeps the seek bar on the step set below,
                        // rather than the position the handset reports back.
                        setSkipFocusUpdate(DiagnosisTakePictureActivity.this, true);
                        // The step wraps after 2, so repeated presses cycle 0, 1, 2, 0, and so on.
                        if (getManualFocusStep(DiagnosisTakePictureActivity.this) > 2) {
                            setManualFocusStep(DiagnosisTakePictureActivity.this, 0);
                        }

                        final int step = getManualFocusStep(DiagnosisTakePictureActivity.this);
                        int stepMode = getSeekLevel(DiagnosisTakePictureActivity.this);
                        boolean scalpMode = stepMode == 1 || stepMode == 2;
                        boolean fineMode = stepMode == 3 || stepMode == 4;
                        // The seek bar shows the step whose focusValues entry equals the chosen
                        // position. Slots 1 and 2 show steps 1, 5 and 8 for positions 10, 30 and
                        // 58, and slots 3 and 4 show 0, 3 and 6 for 0, 20 and 35.
                        if (step == 0) {
                            if (scalpMode) {
                                setFocusLevel(DiagnosisTakePictureActivity.this, 1);
                            } else if (fineMode) {
                                setFocusLevel(DiagnosisTakePictureActivity.this, 0);
                            }
                        } else if (step == 1) {
                            if (scalpMode) {
                                setFocusLevel(DiagnosisTakePictureActivity.this, 5);
                            } else if (fineMode) {
                                setFocusLevel(DiagnosisTakePictureActivity.this, 3);
                            }
                        } else if (step == 2) {
                            if (scalpMode) {
                                setFocusLevel(DiagnosisTakePictureActivity.this, 8);
                            } else if (fineMode) {
                                setFocusLevel(DiagnosisTakePictureActivity.this, 6);
                            }
                        }

                        // step is a final copy read inside the task, so the position sent is fixed
                        // before the counter moves on below.
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                ClientSocket.sendCommandManualFocusControl(focusPositions[step]);
                                return null;
                            }
                        }.execute();
                        Log.d("TEST", "CLICK Handset MODE Button - MANUAL FOCUS STEP:"
                                + getManualFocusStep(DiagnosisTakePictureActivity.this));
                        // The counter moves after the command is queued, and the wrap check
                        // happens on the next press. For example, after step 2 it becomes 3, and
                        // the next press resets it to 0.
                        increaseManualFocusStep(DiagnosisTakePictureActivity.this);
                    }
                    break;
                }

                // The handset's capture signal, also raised by btn_temp_camera. Slot 0 uses the
                // phone camera, so it ignores this signal.
                case HANDLE_SNAPSHOT_STOP:
                    if (getSeekLevel(DiagnosisTakePictureActivity.this) < 1) {
                        return;
                    }

                    // After the LED was off, the first press only restores the LED in the slot's
                    // mode and returns without capturing.
                    if (!isLedOn(DiagnosisTakePictureActivity.this)) {
                        setLedOn(DiagnosisTakePictureActivity.this, true);
                        switch (getSeekLevel(DiagnosisTakePictureActivity.this)) {
                            case 1:
                                // 두피
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
                                break;
                            case 2:
                                // 각질
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_KERATIN);
                                break;
                            case 3:
                                // 민감성
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_SENSITIVITY);
                                break;
                            case 4:
                                // 굵기
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.THICKNESS);
                                break;
                        }
                        return;
                    }

                    Log.v("TEST", "mGetValueHandler: 1 mIsShowPic:" + isNextEnabled(DiagnosisTakePictureActivity.this));
                    // In selection mode a press only leaves it and returns to live video.
                    // Otherwise the buttons and view are refreshed and the capture command is
                    // sent.
                    if (isNextEnabled(DiagnosisTakePictureActivity.this)) {
                        setNextEnabled(DiagnosisTakePictureActivity.this, false);
                        invokeUpdateButtons(DiagnosisTakePictureActivity.this);
                        ShowViewByStatus();

                    } else {
                        invokeUpdateButtons(DiagnosisTakePictureActivity.this);
                        ShowViewByStatus();
                        onSnapshotStopped(DiagnosisTakePictureActivity.this);
                    }
                    break;

                // msg.obj is the path of the JPEG DataInputThread just wrote. The picture is
                // shown, selection mode is set, and the path becomes the slot's newest picture.
                case HANDLE_CAPTURE: {
                    if (getSeekLevel(DiagnosisTakePictureActivity.this) < 1) {
                        return;
                    }
                    Log.v("TEST", "mGetValueHandler: HANDLE_CAPTURE");
                    Log.d("TEST", "on call snapshot");

                    String strPathEST = (String) msg.obj;
                    Log.d("TEST", "EStart.HANDLE_CAPTURE[" + strPathEST + "]");
                    setNextEnabled(DiagnosisTakePictureActivity.this, true);

                    // Picture
                    try {
                        // The whole file is decoded at full size for the preview.
                        Bitmap picBitMap = BitmapFactory.decodeFile(strPathEST);
                        getPreviewImage(DiagnosisTakePictureActivity.this).setImageBitmap(picBitMap);
                        CaptureItem[] slots = getPictureSlots(DiagnosisTakePictureActivity.this);
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].hasPicture = true;
                        // Same bookkeeping as pictureCallback: the path is appended and
                        // currentIndex points at it. For example, a second picture gives
                        // currentIndex 1.
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.add(strPathEST);
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].currentIndex =
                                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.size() - 1;

                        showMessage(DiagnosisTakePictureActivity.this, strPathEST);
                    } catch (Exception e) {
                        Log.d("TEST", "HANDLE_CAPTURE 이미지 등록시 에러 발생.");
                        e.printStackTrace();
                    }

                    // The media scan is outside the try, so it runs even if showing or recording
                    // the picture failed.
                    new JSingleMediaScanner(getActivityContext(DiagnosisTakePictureActivity.this), new File(strPathEST));

                    break;
                }

                // Battery level from the handset, sent only when it changes. The value 5 means
                // charging. Percent firmware warns below 30, while older firmware subtracts 33 and
                // warns at 1 or less, so 34 gives 1 and warns but 35 gives 2 and does not.
                case 5: {
                    // battery level
                    int batteryValue = (Integer) msg.obj;
                    if (batteryValue != 5) {
                        if (isBatteryPercentMode(DiagnosisTakePictureActivity.this)) {
                            if (batteryValue < 30 && !isFinishing()) {
                                showLowBatteryWarning(DiagnosisTakePictureActivity.this);
                            }
                            return;
                        }
                        batteryValue -= 33;
                        Log.d("TEST", "Battery " + batteryValue);
                        if (batteryValue <= 1 && !isFinishing()) {
                            showLowBatteryWarning(DiagnosisTakePictureActivity.this);
                        }
                    } else {
                        Log.d("TEST", "Battery Charging");
                    }
                    break;
                }

                // Maps the reported lens position to the highest seek-bar step whose focusValues
                // entry does not exceed it. For example, 27 is at least 0, 10, 15, 20 and 25 but
                // below 30, which gives step 4.
                case MSG_MF_CTRL: {
                    setManualFocusValue(DiagnosisTakePictureActivity.this, (Integer) msg.obj);

                    Log.d("TEST", "MF: " + getManualFocusValue(DiagnosisTakePictureActivity.this));

                    int nMaxIndex = 0;

                    for (int i = 0; i < 9; i++) {
                        if (getManualFocusValue(DiagnosisTakePictureActivity.this)
                                >= getFocusSteps(DiagnosisTakePictureActivity.this)[i]) {
                            nMaxIndex = i;
                        }
                    }

                    // When a manual step has set skipFocusUpdate, this one report is ignored and
                    // the flag is cleared, so the next report moves the bar again.
                    if (!isSkipFocusUpdate(DiagnosisTakePictureActivity.this)) {
                        if (nMaxIndex <= 8) {
                            nMaxIndex = nMaxIndex < 0 ? 0 : nMaxIndex;
                        } else {
                            nMaxIndex = 8;
                        }

                        setFocusLevel(DiagnosisTakePictureActivity.this, nMaxIndex);
                    } else {
                        setSkipFocusUpdate(DiagnosisTakePictureActivity.this, false);
                    }

                    break;
                }

                // Sent one second after the decoder is set up. It turns autofocus on, marks Wi-Fi
                // as connected, hides the still picture, and reselects either the crop slot (when
                // cropMode is 2) or the slot stored in SELECTED_DIAGNOSIS.
                case 10000: {
                    isShowSleepMessage = false;
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... params) {
                            ClientSocket.sendCommandAutoFocusControl(true);
                            return null;
                        }
                    }.execute();
                    updateWifiState(DiagnosisTakePictureActivity.this, true);
                    if (getPreviewImage(DiagnosisTakePictureActivity.this).isShown()) {
                        getPreviewImage(DiagnosisTakePictureActivity.this).setVisibility(View.GONE);
                    }

                    int selectedMode = PreferenceHandler.getIntPreferences(
                            getActivityContext(DiagnosisTakePictureActivity.this), "SELECTED_DIAGNOSIS");
                    if (getPendingIndex(DiagnosisTakePictureActivity.this) == 2) {
                        DiagnosisSelected(R.id.btn_crop, 6);
                    } else {
                        // A stored value outside 1 to 4 matches no case and leaves the current
                        // slot selected.
                        switch (selectedMode) {
                            case 1:
                                DiagnosisSelected(R.id.btn_hairskin, 1);
                                break;
                            case 2:
                                DiagnosisSelected(R.id.btn_keratin, 2);
                                break;
                            case 3:
                                DiagnosisSelected(R.id.btn_sensitive, 3);
                                break;
                            case 4:
                                DiagnosisSelected(R.id.btn_thickness, 4);
                                break;
                        }

                        // The capture hint appears only when neither TEMP_WIFI_AUTO nor
                        // PREF_HAIR_CROP is set and the activity is not finishing.
                        if (!PreferenceHandler.getBoolPreferences(getActivityContext(DiagnosisTakePictureActivity.this), "TEMP_WIFI_AUTO")
                                && !PreferenceHandler.getBoolPreferences(getActivityContext(DiagnosisTakePictureActivity.this), "PREF_HAIR_CROP")
                                && !isFinishing()) {
                            PopupAndShow(getString(R.string.txtTitleNoticePleaseCapture1),
                                    getString(R.string.txtNoticePleaseCapture1));
                        }

                        findViewById(R.id.btn_capture_mf).setEnabled(true);
                        findViewById(R.id.mf_control).setVisibility(View.INVISIBLE);
                    }

                    // Rebuilds the thumbnails for whichever slot is now selected, including the
                    // crop slot.
                    ChangedThumbList();
                    break;
                }

                // Turns the LED on in the current slot's mode unless it is already on. Slot 0 has
                // no matching case, yet still marks the LED as on.
                case HANDLE_LED_ON:
                    if (isLedOn(DiagnosisTakePictureActivity.this)) {
                        Log.d("TEST", "\uc0ac\uc6a9\uc911\uc774\ubbc0\ub85c \ud328\uc2a4");
                    } else {
                        switch (getSeekLevel(DiagnosisTakePictureActivity.this)) {
                            case 1:
                                // 두피
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
                                break;
                            case 2:
                                // 각질
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_KERATIN);
                                break;
                            case 3:
                                // 민감성
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.SCALP_SENSITIVITY);
                                break;
                            case 4:
                                // 굵기
                                getCameraApi(DiagnosisTakePictureActivity.this).changeCameraMode(CameraAPI.CAMERAMODE.THICKNESS);
                                break;
                        }
                        setLedOn(DiagnosisTakePictureActivity.this, true);
                        Log.d("TEST", "\uc6c0\uc9c1\uc774\uace0 \uc788\ub2e4\ub294 \uac83 LED \ud0ac\uac83");
                    }
                    break;

                // When the LED is on, it is switched off through the handset and a toast confirms
                // it; a repeat while it is already off only logs.
                case HANDLE_LED_OFF:
                    if (isLedOn(DiagnosisTakePictureActivity.this)) {
                        Log.d("TEST", "\uacc4\uc18d \uac19\uc740 \uacf3\uc774 \ubc18\ubcf5\ub41c\ub2e4\ub294 \uac83\uc73c\ub85c\uc368 \uc0ac\uc6a9\uc744 \ud558\uc9c0 \uc54a\ub294 \uacbd\uc6b0");
                        setLedOn(DiagnosisTakePictureActivity.this, false);
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                                return null;
                            }
                        }.execute();
                        Toast.makeText(getActivityContext(DiagnosisTakePictureActivity.this), "LED OFF", Toast.LENGTH_LONG).show();
                    } else {
                        Log.d("TEST", "\uc774\ubbf8\uaebc\uc838 \uc788\ub294 \uac83\uc774 \ubc18\ubcf5\uc774\ubbc0\ub85c \ud328\uc2a4");
                    }
                    break;

                // Sent by the input thread when the firmware reports the newer type. It hides the
                // crop button, and a missing view is only logged.
                case HIDE_CROP:
                    try {
                        findViewById(R.id.btn_crop).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case HANDLE_START_SLEEP:
                    isShowSleepMessage = false;
                    Log.d("TEST", "HANDLE_START_SLEEP!");
                    // Records the start of sleep. The input thread has already stopped streaming,
                    // and its exit then skips the Wi-Fi error runnable.
                    setDiagnosisInProgress(DiagnosisTakePictureActivity.this, true);
                    break;

                // Shows the sleep warning once until OK is pressed. The image depends on whether
                // the stored serial number starts with DVA, and it shakes until dismissed.
                case HANDLE_READY_SLEEP: {
                    if (isShowSleepMessage) return;
                    Log.d("TEST", "HANDLE_READY_SLEEP!");
                    isShowSleepMessage = true;

                    LinearLayout sleepLayout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.layout_dialog_sleep_ok_only, null);
                    setSleepDialog(DiagnosisTakePictureActivity.this, new Dialog(DiagnosisTakePictureActivity.this));
                    getSleepDialog(DiagnosisTakePictureActivity.this).requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getSleepDialog(DiagnosisTakePictureActivity.this).setContentView(sleepLayout);
                    getSleepDialog(DiagnosisTakePictureActivity.this).setCanceledOnTouchOutside(true);
                    getSleepDialog(DiagnosisTakePictureActivity.this).getWindow().setGravity(Gravity.CENTER);
                    getSleepDialog(DiagnosisTakePictureActivity.this).show();

                    final ImageView imgContents = (ImageView) getSleepDialog(DiagnosisTakePictureActivity.this)
                            .findViewById(R.id.img_contents);

                    String serialNumAc = PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER");
                    if (serialNumAc.startsWith("DVA"))
                        imgContents.setImageResource(R.drawable.img_cdp);
                    else
                        imgContents.setImageResource(R.drawable.img_cnd);

                    imgContents.startAnimation(AnimationUtils.loadAnimation(
                            getActivityContext(DiagnosisTakePictureActivity.this), R.anim.shake));

                    View btnDialogAccept = getSleepDialog(DiagnosisTakePictureActivity.this)
                            .findViewById(R.id.btn_dialog_accept);
                    btnDialogAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSleepDialog(DiagnosisTakePictureActivity.this).dismiss();
                            imgContents.clearAnimation();
                            isShowSleepMessage = false;
                        }
                    });

                    break;
                }

                case HANDLE_ERROR_POPUP: {
                    // msg.obj names the optic error, which txt_invalid_optic shows together with
                    // the stored serial number.
                    String strCameraError = (String) msg.obj;
                    LinearLayout ll_Popup = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.layout_dialog_basic_ok_only, null);
                    final Dialog alertErrorDialog = new Dialog(getActivityContext(DiagnosisTakePictureActivity.this));
                    alertErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertErrorDialog.setContentView(ll_Popup);
                    alertErrorDialog.setCanceledOnTouchOutside(false);
                    alertErrorDialog.getWindow().setGravity(Gravity.CENTER);
                    alertErrorDialog.show();

                    applyTextType(DiagnosisTakePictureActivity.this, ll_Popup);

                    TextView alertTitle = (TextView) alertErrorDialog.findViewById(R.id.txt_dialog_title);
                    alertTitle.setText(getResources().getString(R.string.msgtitalert));

                    String serialNum = PreferenceHandler.getStrPreferences(getApplicationContext(), "PREF_SERIAL_NUMBER");
                    String alertContentsTxt = String.format(getString(R.string.txt_invalid_optic), strCameraError, serialNum);
                    TextView alertContents = (TextView) alertErrorDialog.findViewById(R.id.txt_contents);
                    alertContents.setText(alertContentsTxt);

                    View btnAlertAccept = alertErrorDialog.findViewById(R.id.btn_dialog_accept);
                    btnAlertAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertErrorDialog.dismiss();
                        }
                    });

                    break;
                }
            }
        }
    };

    public Dialog errorDialog = null;
    /**
     * Low-battery toast, built once and reused. onPause cancels and clears it.
     */
    public Toast toast = null;
    public boolean bChecklaser = false;
    public boolean bAutoMode = false;

    /**
     * Manual focus step for the handset button, read through getManualFocusStep and advanced
     * through increaseManualFocusStep.
     */
    public int increaseCount = 0;
    public boolean skipFocusUpdate = false;
    /**
     * Mode of the input thread. With 2 it closes without the version check, with 1 it stops after
     * the version check and leads to a rescan, and with 0 it streams normally.
     */
    public int captureMode = 0;
    /**
     * Starts at -1, so the first battery report always differs from it and is passed on.
     */
    public int lastBatteryValue = -1;
    /**
     * Set when the handset reports a firmware version above 300. From then on battery values are
     * read as percentages and the crop button is hidden.
     */
    public boolean firmwareRv = false;

    public int previewOffsetX = 280;
    public int previewOffsetY = 210;
    public int previewWidth = 720;
    public int previewHeight = 540;

    public Button btnNext;

    /**
     * Vertical seek bar with nine steps (max 8) for manual focus. Its thumb image changes with the
     * step in updateSeekLevel.
     */
    public VerticalSeekBar focusProgress= null;

    /**
     * Reports whether the device is on Wi-Fi and supplies the SSID that onCallConnect stores as
     * PAIRED_SSID.
     */
    public WifiConnectedStatus wifiStatus;

    public Dialog m_dlg;

    public boolean cameraReady;
    public int mRotation;

    public Runnable refreshRunnable;
    public Runnable timeoutRunnable;

    /**
     * Whether the LiveView decoder is set up, read through both isDecoderInitialized and
     * isPreviewReady. FrameProcessThread clears it when it closes the decoder on exit.
     */
    public boolean isDecoding;


    /**
     * Enables or disables the four handset slot buttons, the crop button and the manual focus
     * button together. The phone-camera and btn_hair1 buttons are left as they are.
     */
    private void setButtonsEnabled(boolean isConnected) {
        boolean enabled = isConnected;
        findViewById(R.id.btn_hairskin).setEnabled(enabled);
        findViewById(R.id.btn_keratin).setEnabled(enabled);
        findViewById(R.id.btn_sensitive).setEnabled(enabled);
        findViewById(R.id.btn_thickness).setEnabled(enabled);
        findViewById(R.id.btn_crop).setEnabled(enabled);
        setControlButtonsEnabled(isConnected);
    }

    // The handset-only control: manual focus.
    private void setControlButtonsEnabled(boolean enabled) {
        findViewById(R.id.btn_capture_mf).setEnabled(enabled);
    }

    /**
     * Sets the buttons as above. A connected state also locks the checkbox as checked and
     * unclickable. A disconnected state unchecks it and lets the user tap it to reconnect.
     */
    private void setWifiConnected(boolean connected) {
        setButtonsEnabled(connected);
        if (connected) {
            ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(true);
            ((CheckBox) findViewById(R.id.btn_wifi)).setClickable(false);
        } else {
            ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
            ((CheckBox) findViewById(R.id.btn_wifi)).setClickable(true);
        }
    }

    public FrameLayout.LayoutParams lp;
    public boolean isWaiting;
    public boolean isConnecting;
    public boolean isClosing;
    public boolean isTimeout;
    public int viewWidth;
    public int viewHeight;
    public int viewLeft;
    public int viewTop;
    public int viewMargin;

    /**
     * Plain alert with only a Close button, reached from outside through callShowNetworkWarning.
     */
    private void showNetworkWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle("Warning");
        builder.setMessage("Please network state...");
        builder.show();
    }


    /**
     * Resets the selection to slot 0 and hooks the camera surface. It then builds the slots and
     * fills slots 0 to 5 from files already in their temp folders, colours the buttons of slots
     * with pictures, and selects slot 0.
     */
    private void initDiagnosis() {
        selectedIndex = 0;
        isSelectionMode = false;
        WebCamInit();

        SetDiagnosisInfo1();
        // The loop covers slots 0 to 5, so the crop slot 6 is not reloaded from disk here.
        for(int i = 0; i < 6; i++) {
            String path = CreateTempDirectoryCheck(Constants.clientPath, userId, i);
            File diagnisFile = new File(path);
            // listFiles returns null when the folder is missing or unreadable, and that case is
            // skipped just like an empty folder.
            File files[] = diagnisFile.listFiles();
            if(files == null || files.length < 1) {
                continue;
            }
            // Files are added in listFiles order, which is not sorted, and currentIndex is set to
            // 0 for each file, so the first file listed becomes the current one.
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }

                String _filePath = file.getParent() + File.separator + file.getName();

                captureSlots[i].hasPicture = true;
                captureSlots[i].paths.add(_filePath);

                Log.v("TEST", "Init2() LOG[" + file.getParent() + File.separator + file.getName() + "]");

                captureSlots[i].currentIndex = 0;
            }
        }
        // Button ids in slot order; they must match the ids SetDiagnosisInfo1 gives slots 0 to 5.
        int[] arrCaptureButtonIdList = new int[] {
                R.id.btn_talmo1,
                R.id.btn_hairskin,
                R.id.btn_keratin,
                R.id.btn_sensitive,
                R.id.btn_thickness,
                R.id.btn_hair1
        };
        for (int i = 0; i < 6; i++) {
            if(captureSlots[i].hasPicture) {
                Button btnCaptureItem = (Button)findViewById(arrCaptureButtonIdList[i]);
                btnCaptureItem.setTextColor(Color.parseColor(DiagnosisTakePictureActivity.COLOR_DONE));
            }
        }
        // Selecting slot 0 last paints its button with the pending colour over the done colour set
        // just above.
        DiagnosisSelected(R.id.btn_talmo1, 0);
    }


    /**
     * Divides by the display density and truncates the result. For example, 300 px at density 2.0
     * gives 150, and so does 301.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (px / displayMetrics.density);
    }

    /**
     * Save needs a picture in the selected slot, and next (bound to btn_delete1) needs that
     * picture plus selection mode. Retake is enabled every time.
     */
    private void updateButtons() {
        boolean showSave = false;

        boolean showRetake = false;

        if (captureSlots[selectedIndex].hasPicture) {
            showSave = true;
            showRetake = true;
        }


        // the next button is only enabled in selection mode
        boolean hasPicture = false;

        if (isSelectionMode) {
            hasPicture = showRetake;
        }

        btnSave.setEnabled(showSave);
        btnRetake.setEnabled(true);
        btnNext.setEnabled(hasPicture);
    }

    /**
     * Copies in 4 KB blocks and returns true only when the whole copy finished without an
     * exception. Both streams are closed either way, and an error on close is logged without
     * changing the result.
     */
    private boolean copyFile(File srcFile, File destFile) {
        boolean result = false;

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(destFile);

            int data = -1;
            byte[] buffer = new byte[1024*4];

            while ((data = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, data);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Common end of both capture paths. It adds the thumbnail, which also shows the full picture,
     * enables save, and then refreshes the buttons and the visible view.
     */
    private void onPictureSaved(final String fileName) {
        Log.v(tag, "EStart.WorkAfterCaptuer() _savedFileName:" + fileName + " mIsSelectIdx:" + selectedIndex);

        AddThumbPic(thumbListLayout, thumbnailViews, fileName);
        btnSave.setEnabled(true);
        updateButtons();
        ShowViewByStatus();
    }

    /**
     * Creates the folder and any missing parents, then tells the media scanner about it. An
     * existing folder is left untouched.
     */
    private void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }
    }

    /**
     * Walks the sizes once, comparing each one with the previous entry and with the current best.
     * It needs at least two sizes, because the best starts as the second entry. A size replaces
     * the best when it is closer in width than its predecessor and no farther in height than the
     * best, or the same with width and height swapped.
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, int width, int height) {
        Log.d(tag, "getOptimalPictureSize, \uae30\uc900 width,height : (" + width + ", " + height + ")");
        Camera.Size previousSize = sizes.get(0);
        Camera.Size optimalSize = sizes.get(1);
        for (Camera.Size size : sizes) {
            int widthDiff = Math.abs(size.width - width);
            int heightDiff = Math.abs(size.height - height);
            int prevWidthDiff = Math.abs(previousSize.width - width);
            int prevHeightDiff = Math.abs(previousSize.height - height);
            int optimalWidthDiff = Math.abs(optimalSize.width - width);
            int optimalHeightDiff = Math.abs(optimalSize.height - height);
            if (widthDiff < prevWidthDiff && heightDiff <= optimalHeightDiff) {
                Log.d(tag, "\uac00\ub85c\uc0ac\uc774\uc988 \ubcc0\uacbd / \uae30\uc874 \uac00\ub85c\uc0ac\uc774\uc988 : "
                        + previousSize.width + ", \uc0c8 \uac00\ub85c\uc0ac\uc774\uc988 : " + size.width);
                optimalSize = size;
            }
            if (heightDiff < prevHeightDiff && widthDiff <= optimalWidthDiff) {
                Log.d(tag, "\uc138\ub85c\uc0ac\uc774\uc988 \ubcc0\uacbd / \uae30\uc874 \uc138\ub85c\uc0ac\uc774\uc988 : "
                        + previousSize.height + ", \uc0c8 \uc138\ub85c\uc0ac\uc774\uc988 : " + size.height);
                optimalSize = size;
            }
            previousSize = size;
        }
        Log.d(tag, "\uacb0\uacfc OptimalPictureSize : " + optimalSize.width + ", " + optimalSize.height);
        return optimalSize;
    }

    /**
     * Prefers, among sizes within 0.05 of the target aspect ratio, the one closest in height. If
     * none matches, it takes the closest height at any ratio. For example, a 640x480 target
     * (1.333) accepts 800x600 but not 1280x720 (1.778).
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        if (sizes == null) {
            return null;
        }
        double minDiffAny = Double.MAX_VALUE;
        double minDiff = Double.MAX_VALUE;
        // prefer sizes whose aspect ratio is close to the requested one
        for (Camera.Size size : sizes) {
            // The second test skips a ratio match that is not strictly closer in height, so among
            // equally close sizes the first one listed wins.
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.05 || !(Math.abs(size.height - height) < minDiff)) {
                continue;
            }
            minDiff = Math.abs(size.height - height);
            optimalSize = size;
        }
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiffAny) {
                    minDiffAny = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }
        Log.i("optimal size", optimalSize.width + " x " + optimalSize.height);
        return optimalSize;
    }

    /**
     * The static accessors below read and write the activity's fields, so callbacks and inner
     * threads reach shared state through them. Several names are aliases for one field, noted
     * where they occur.
     */
    public static Thread getCaptureThread(DiagnosisTakePictureActivity activity) {
        return activity.captureThread;
    }

    /**
     * Returns the input queue that DataInputThread fills. getFrameQueue2 returns the same queue
     * under the name FrameProcessThread uses.
     */
    public static ArrayBlockingQueue getFrameQueue(DiagnosisTakePictureActivity activity) {
        return activity.frameQueue;
    }

    public static Thread setCaptureThread(DiagnosisTakePictureActivity activity, Thread thread) {
        activity.captureThread = thread;
        return thread;
    }

    /**
     * The same queue as getFrameQueue. FrameProcessThread locks this object while polling it.
     */
    public static ArrayBlockingQueue getFrameQueue2(DiagnosisTakePictureActivity activity) {
        return activity.frameQueue;
    }

    public static Dialog getLoadingDialog(DiagnosisTakePictureActivity activity) {
        return activity.loadingDialog;
    }

    public static void setTextTypeForGroup(DiagnosisTakePictureActivity activity, ViewGroup group) {
        activity.setTextTypeViewGroup(group);
    }

    public static Dialog setLoadingDialog(DiagnosisTakePictureActivity activity, Dialog dialog) {
        activity.loadingDialog = dialog;
        return dialog;
    }

    public static ImageView getPreviewImage(DiagnosisTakePictureActivity activity) {
        return activity.previewImage;
    }

    public static LEDCheckHandler getLedCheckHandler(DiagnosisTakePictureActivity activity) {
        return activity.ledCheckHandler;
    }

    public static boolean getAutoFocus(DiagnosisTakePictureActivity activity) {
        return activity.autoFocus;
    }

    public static LEDCheckHandler setLedCheckHandler(DiagnosisTakePictureActivity activity, LEDCheckHandler handler) {
        activity.ledCheckHandler = handler;
        return handler;
    }

    public static boolean setAutoFocus(DiagnosisTakePictureActivity activity, boolean value) {
        activity.autoFocus = value;
        return value;
    }

    public static Toast getToast(DiagnosisTakePictureActivity activity) {
        return activity.toast;
    }

    public static int getImageQuality(DiagnosisTakePictureActivity activity) {
        return activity.imageQuality;
    }

    public static Toast setToast(DiagnosisTakePictureActivity activity, Toast toast) {
        activity.toast = toast;
        return toast;
    }

    public static int setImageQuality(DiagnosisTakePictureActivity activity, int imageQuality) {
        activity.imageQuality = imageQuality;
        return imageQuality;
    }

    public static Dialog getAlertDialog(DiagnosisTakePictureActivity activity) {
        return activity.alertDialog;
    }

    /**
     * Returns isDecoding, the same flag that isPreviewReady returns.
     */
    public static boolean isDecoderInitialized(DiagnosisTakePictureActivity activity) {
        return activity.isDecoding;
    }

    public static Dialog setAlertDialog(DiagnosisTakePictureActivity activity, Dialog dialog) {
        activity.alertDialog = dialog;
        return dialog;
    }

    public static boolean setDecoderInitialized(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isDecoding = value;
        return value;
    }

    public static int getLastFrameType(DiagnosisTakePictureActivity activity) {
        return activity.frameIndex;
    }

    public static int getLiveFrameCount(DiagnosisTakePictureActivity activity) {
        return activity.frameCount;
    }

    public static Runnable getCaptureRunnable(DiagnosisTakePictureActivity activity) {
        return activity.captureRunnable;
    }

    public static int setLiveFrameCount(DiagnosisTakePictureActivity activity, int value) {
        activity.frameCount = value;
        return value;
    }

    public static int setLastFrameType(DiagnosisTakePictureActivity activity, int value) {
        activity.frameIndex = value;
        return value;
    }

    // returns the count before it is incremented
    public static int incrementFrameCount(DiagnosisTakePictureActivity activity) {
        return activity.frameCount++;
    }

    public static Handler getMessageHandler(DiagnosisTakePictureActivity activity) {
        return activity.messageHandler;
    }

    public static Runnable getTimeoutRunnable(DiagnosisTakePictureActivity activity) {
        return activity.timeoutRunnable;
    }

    public static Runnable getDecoderRunnable(DiagnosisTakePictureActivity activity) {
        return activity.decoderRunnable;
    }

    /**
     * Writes the inherited PREVENT_MORE_CLICK flag, which onResume also clears.
     */
    public static boolean setPreventMoreClick(DiagnosisTakePictureActivity activity, boolean value) {
        activity.PREVENT_MORE_CLICK = value;
        return value;
    }

    public static Runnable getRefreshRunnable(DiagnosisTakePictureActivity activity) {
        return activity.refreshRunnable;
    }

    public static boolean setClosing(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isClosing = value;
        return value;
    }

    public static Runnable getRescanRunnable(DiagnosisTakePictureActivity activity) {
        return activity.rescanRunnable;
    }

    public static void applyTextType(DiagnosisTakePictureActivity activity, ViewGroup group) {
        activity.setTextTypeViewGroup(group);
    }

    public static LiveView getLiveView(DiagnosisTakePictureActivity activity) {
        return activity.liveView;
    }

    public static void callShowNetworkWarning(DiagnosisTakePictureActivity activity) {
        activity.showNetworkWarning();
    }

    public static LinearLayout getControlLayout(DiagnosisTakePictureActivity activity) {
        return activity.controlLayout;
    }

    /**
     * Alias for isSelectionMode: true while a picture is on screen and the next button may be
     * enabled.
     */
    public static boolean isNextEnabled(DiagnosisTakePictureActivity activity) {
        return activity.isSelectionMode;
    }

    public static int getRotation(DiagnosisTakePictureActivity activity) {
        return activity.mRotation;
    }

    public static void invokeMoveConfigGps(DiagnosisTakePictureActivity activity) {
        activity.moveConfigGPS();
    }

    public static int setRotation(DiagnosisTakePictureActivity activity, int rotation) {
        activity.mRotation = rotation;
        return rotation;
    }

    public static boolean setNextEnabled(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isSelectionMode = value;
        return value;
    }

    public static boolean isLedOn(DiagnosisTakePictureActivity activity) {
        return activity.ledOn;
    }

    public static boolean getCameraReady(DiagnosisTakePictureActivity activity) {
        return activity.cameraReady;
    }

    public static boolean setLedOn(DiagnosisTakePictureActivity activity, boolean value) {
        activity.ledOn = value;
        return value;
    }

    public static boolean isMainRequested(DiagnosisTakePictureActivity activity) {
        return activity.mainRequested;
    }

    public static boolean isBackRequested(DiagnosisTakePictureActivity activity) {
        return activity.backRequested;
    }

    public static boolean getCaptureLocked(DiagnosisTakePictureActivity activity) {
        return activity.captureLocked;
    }

    public static void invokeUpdateButtons(DiagnosisTakePictureActivity activity) {
        activity.updateButtons();
    }

    public static boolean setCaptureLocked(DiagnosisTakePictureActivity activity, boolean value) {
        activity.captureLocked = value;
        return value;
    }

    public static int setThumbIndex(DiagnosisTakePictureActivity activity, int value) {
        activity.thumbIndex = value;
        return value;
    }

    /**
     * Alias for isStreaming, the input thread's loop flag.
     */
    public static boolean isReceiving(DiagnosisTakePictureActivity activity) {
        return activity.isStreaming;
    }

    public static boolean setReceiving(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isStreaming = value;
        return value;
    }

    public static boolean getConnecting(DiagnosisTakePictureActivity activity) {
        return activity.isConnecting;
    }

    public static boolean setConnecting(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isConnecting = value;
        return value;
    }

    public static WifiHandleDialog getWifiDialog(DiagnosisTakePictureActivity activity) {
        return activity.wifiDialog;
    }

    public static boolean isTotalMode(DiagnosisTakePictureActivity activity) {
        return activity.isTotal;
    }

    public static WifiHandleDialog setWifiDialog(DiagnosisTakePictureActivity activity, WifiHandleDialog dialog) {
        activity.wifiDialog = dialog;
        return dialog;
    }

    public static boolean setTotalMode(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isTotal = value;
        return value;
    }

    public static Context getContext(DiagnosisTakePictureActivity activity) {
        return activity.context;
    }

    public static int getErrorCount(DiagnosisTakePictureActivity activity) {
        return activity.errorCount;
    }

    /**
     * Returns the same array as getPictureSlots.
     */
    public static CaptureItem[] getCaptureSlots(DiagnosisTakePictureActivity activity) {
        return activity.captureSlots;
    }

    public static int setErrorCount(DiagnosisTakePictureActivity activity, int value) {
        activity.errorCount = value;
        return value;
    }

    // The accessors below are the names the callbacks and threads use for state kept above.
    public static Context getActivityContext(DiagnosisTakePictureActivity activity) {
        return activity.context;
    }

    public static int getSelectIndex(DiagnosisTakePictureActivity activity) {
        return activity.selectedIndex;
    }

    public static CaptureItem[] getPictureSlots(DiagnosisTakePictureActivity activity) {
        return activity.captureSlots;
    }

    // 2 means crop
    public static int getPendingIndex(DiagnosisTakePictureActivity activity) {
        return activity.cropMode;
    }

    // sample mode (SAMPLEMODE), not the crop flag capturing2
    public static boolean isCapturing2(DiagnosisTakePictureActivity activity) {
        return activity.capturing;
    }

    /**
     * Returns the same sample-mode flag as isCapturing2.
     */
    public static boolean isSampleCapture(DiagnosisTakePictureActivity activity) {
        return activity.capturing;
    }

    // the phone camera is busy until the JPEG is saved
    public static boolean setCapturing(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isCapturing = value;
        return value;
    }

    public static boolean isClosing(DiagnosisTakePictureActivity activity) {
        return activity.isClosing;
    }

    /**
     * Runs onPictureSaved for the path: it adds the thumbnail, enables save and refreshes the
     * view.
     */
    public static void showMessage(DiagnosisTakePictureActivity activity, String path) {
        activity.onPictureSaved(path);
    }

    /**
     * Sends the handset capture command through sendCaptureCommand.
     */
    public static void onSnapshotStopped(DiagnosisTakePictureActivity activity) {
        activity.sendCaptureCommand();
    }

    /**
     * Moves the seek bar and swaps its thumb for the step. applyFocusStep below does the same.
     */
    public static void setFocusLevel(DiagnosisTakePictureActivity activity, int level) {
        activity.updateSeekLevel(level);
    }

    public static void applyFocusStep(DiagnosisTakePictureActivity activity, int level) {
        activity.updateSeekLevel(level);
    }

    public static int[] getFocusValues(DiagnosisTakePictureActivity activity) {
        return activity.focusValues;
    }

    public static int getManualFocusStep(DiagnosisTakePictureActivity activity) {
        return activity.increaseCount;
    }

    public static int setManualFocusStep(DiagnosisTakePictureActivity activity, int step) {
        activity.increaseCount = step;
        return step;
    }

    /**
     * Returns the step as it was before the increment.
     */
    public static int increaseManualFocusStep(DiagnosisTakePictureActivity activity) {
        return activity.increaseCount++;
    }

    public static int getManualFocusValue(DiagnosisTakePictureActivity activity) {
        return activity.myFocusValue;
    }

    public static int setManualFocusValue(DiagnosisTakePictureActivity activity, int value) {
        activity.myFocusValue = value;
        return value;
    }

    public static boolean isSkipFocusUpdate(DiagnosisTakePictureActivity activity) {
        return activity.skipFocusUpdate;
    }

    public static boolean setSkipFocusUpdate(DiagnosisTakePictureActivity activity, boolean value) {
        activity.skipFocusUpdate = value;
        return value;
    }

    /**
     * The same isDecoding flag that isDecoderInitialized reads.
     */
    public static boolean isPreviewReady(DiagnosisTakePictureActivity activity) {
        return activity.isDecoding;
    }

    public static boolean setPreviewReady(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isDecoding = value;
        return value;
    }

    // codec id of the handset stream
    public static int getDecoderTarget(DiagnosisTakePictureActivity activity) {
        return 0;
    }

    /**
     * Returns swSlice (5), the frameQueue backlog at which DataInputThread starts dropping frames.
     * The queue's real capacity is 60.
     */
    public static int getFrameQueueCapacity(DiagnosisTakePictureActivity activity) {
        return activity.swSlice;
    }

    public static ArrayBlockingQueue getDisplayQueue(DiagnosisTakePictureActivity activity) {
        return activity.qFrame;
    }

    /**
     * Returns the FrameProcessThread that startCaptureThreads stored in captureThread2.
     */
    public static Thread getCheckThread(DiagnosisTakePictureActivity activity) {
        return activity.captureThread2;
    }

    public static Thread setCheckThread(DiagnosisTakePictureActivity activity, Thread thread) {
        activity.captureThread2 = thread;
        return thread;
    }

    public static Handler getUiHandler(DiagnosisTakePictureActivity activity) {
        return activity.uiHandler;
    }

    public static int getCaptureMode(DiagnosisTakePictureActivity activity) {
        return activity.captureMode;
    }

    public static int setCaptureMode(DiagnosisTakePictureActivity activity, int mode) {
        activity.captureMode = mode;
        return mode;
    }

    // set when the stream ended for a resolution change, so the Wi-Fi helper opens with
    // PREF_DIFFRENT_RESOLUTION
    public static boolean wasResolutionChanged(DiagnosisTakePictureActivity activity) {
        return activity.isResolutionChanged;
    }

    public static boolean setReconnectRequired(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isResolutionChanged = value;
        return value;
    }

    // last battery value the handset sent
    public static int getLastBatteryValue(DiagnosisTakePictureActivity activity) {
        return activity.lastBatteryValue;
    }

    public static int setLastBatteryValue(DiagnosisTakePictureActivity activity, int value) {
        activity.lastBatteryValue = value;
        return value;
    }

    // the handset has started to sleep
    public static boolean isStartSleepNow(DiagnosisTakePictureActivity activity) {
        return activity.diagnosisInProgress;
    }

    /**
     * Both this setter and setDiagnosisInProgress write diagnosisInProgress.
     */
    public static boolean setAlreadyOptic(DiagnosisTakePictureActivity activity, boolean value) {
        activity.diagnosisInProgress = value;
        return value;
    }

    public static boolean setDiagnosisInProgress(DiagnosisTakePictureActivity activity, boolean value) {
        activity.diagnosisInProgress = value;
        return value;
    }

    // firmware above 3.0.0; taken to mean the battery is reported in percent
    public static boolean isFirmwareRv(DiagnosisTakePictureActivity activity) {
        return activity.firmwareRv;
    }

    public static boolean setFirmwareRv(DiagnosisTakePictureActivity activity, boolean value) {
        activity.firmwareRv = value;
        return value;
    }

    /**
     * The same firmwareRv flag as isFirmwareRv, read where the battery value's unit matters.
     */
    public static boolean isBatteryPercentMode(DiagnosisTakePictureActivity activity) {
        return activity.firmwareRv;
    }

    public static void showLowBatteryWarning(DiagnosisTakePictureActivity activity) {
        activity.showLowBatteryToast();
    }

    public static Dialog getSleepDialog(DiagnosisTakePictureActivity activity) {
        return activity.sleepDialog;
    }

    public static Dialog setSleepDialog(DiagnosisTakePictureActivity activity, Dialog dialog) {
        activity.sleepDialog = dialog;
        return dialog;
    }

    /**
     * activeDialog is dismissed and cleared in onPause when it is showing.
     */
    public static Dialog setTempDialog(DiagnosisTakePictureActivity activity, Dialog dialog) {
        activity.activeDialog = dialog;
        return dialog;
    }

    public static Runnable getCancelRunnable(DiagnosisTakePictureActivity activity) {
        return activity.cancelRunnable;
    }

    /**
     * Both this and clearWifiState go through setWifiConnected; clearWifiState always passes
     * false.
     */
    public static void updateWifiState(DiagnosisTakePictureActivity activity, boolean connected) {
        activity.setWifiConnected(connected);
    }

    public static void clearWifiState(DiagnosisTakePictureActivity activity) {
        activity.setWifiConnected(false);
    }

    public static void setControlEnabled(DiagnosisTakePictureActivity activity, boolean enabled) {
        activity.setControlButtonsEnabled(enabled);
    }

    public static void setSaveEnabled(DiagnosisTakePictureActivity activity, boolean enabled) {
        activity.btnSave.setEnabled(enabled);
    }

    public static boolean setReconnectDialogShown(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isWaiting = value;
        return value;
    }

    // The reconnect wait gave up: the same path as a cancelled Wi-Fi join.
    public static void handleReconnectFailure(DiagnosisTakePictureActivity activity) {
        activity.uiHandler.post(activity.cancelRunnable);
    }

    /**
     * The FrameProcessThread started by startCaptureThreads, also reached through getCheckThread.
     */
    public Thread captureThread2;
    public boolean isChecking = false;
    /**
     * Cleared when the reconnect wait begins, and read through isPreviewEnabled.
     */
    public boolean previewEnabled = false;
    public boolean captureActive = false;
    public int previewState;
    public Runnable captureRunnable1;
    public ArrayBlockingQueue<byte[]> bufferQueue;

    /**
     * Connects the socket in the background with the loading dialog shown. On success it stores
     * the current SSID as PAIRED_SSID and starts the capture threads. On failure it marks Wi-Fi as
     * down, then either offers to join the paired network (Android 9 and later) or opens the Wi-Fi
     * helper unless TEMP_WIFI_AUTO is set.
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
                // The result of connectServer is cast to Boolean and unboxed here.
                boolean isConnected = (Boolean) result;
                Log.d("TEST", "onCallConnect() 성공: " + isConnected);
                if (isConnected) {
                    // SSID 정보를 저장, without the quotes Android puts around it, as MainActivity and
                    // WiFiHelperTask take it
                    PreferenceHandler.setStrPreferences(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                            "PAIRED_SSID",
                            DiagnosisTakePictureActivity.getWifiStatus(DiagnosisTakePictureActivity.this).getSSIDInfo().replace("\"", ""));
                    DiagnosisTakePictureActivity.launchCaptureThreads(DiagnosisTakePictureActivity.this);
                } else {
                    DiagnosisTakePictureActivity.applyWifiConnected(DiagnosisTakePictureActivity.this, false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        final String ssid = PreferenceHandler.getStrPreferences(DiagnosisTakePictureActivity.this.getApplicationContext(),
                                "PAIRED_SSID");
                        // The message puts the app name in single quotes before the join text,
                        // with the paired SSID filled into that text.
                        String contents = "'" + DiagnosisTakePictureActivity.this.getString(R.string.app_name) + "' "
                                + String.format(DiagnosisTakePictureActivity.this.getString(R.string.app_wants_join), ssid);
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
                                            if (!DiagnosisTakePictureActivity.this.isFinishing()) {
                                                // The join task reports to wifiCallback, which
                                                // checks the box on success or offers the Wi-Fi
                                                // settings on failure.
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

    /**
     * Returns selectedIndex, the slot, and not the seek bar's step.
     */
    public static int getSeekLevel(DiagnosisTakePictureActivity activity) {
        return activity.selectedIndex;
    }

    public static boolean isPreviewEnabled(DiagnosisTakePictureActivity activity) {
        return activity.previewEnabled;
    }

    /**
     * Queues the handset capture command off the main thread. The picture arrives later through
     * DataInputThread as a frame of type 2 and is shown by HANDLE_CAPTURE.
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

    public static String getUserId(DiagnosisTakePictureActivity activity) {
        return activity.userId;
    }

    /**
     * Deletes the plain files directly under the analysis folder. Sub-folders and their contents
     * stay, and a missing folder is skipped.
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

    /**
     * Shows a notice that cannot be cancelled, waits five seconds, then tries connectServer(0) up
     * to 101 times about 100 ms apart, roughly ten more seconds. Success restarts the capture
     * threads, and failure posts cancelRunnable. The close button cancels the task, which
     * dismisses the notice and calls onResume.
     */
    private void waitForServerReconnect() {
        new AsyncTask<Object, Object, Object>() {
            Dialog dialog = null;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // An interrupt during this first sleep is logged and the retries still run,
                    // because Thread.sleep clears the interrupt flag when it throws.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // retry for about 10 seconds
                boolean isConnected = false;
                int i = 0;
                while (!Thread.currentThread().isInterrupted()) {
                    if (ClientSocket.connectServer(0)) {
                        isConnected = true;
                        break;
                    }
                    // Attempts are counted from 0, so the check after the 101st failed attempt
                    // ends the loop.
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

            @Override
            protected void onCancelled() {
                super.onCancelled();
                dialog.dismiss();
                dialog = null;
                // onResume is called directly to run the connect flow again after the user gives
                // up waiting.
                DiagnosisTakePictureActivity.this.onResume();
            }

            @Override
            protected void onPostExecute(Object result) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if ((Boolean) result) {
                    // SSID 정보를 저장, without the quotes Android puts around it, as MainActivity and
                    // WiFiHelperTask take it
                    PreferenceHandler.setStrPreferences(DiagnosisTakePictureActivity.getContext(DiagnosisTakePictureActivity.this),
                            "PAIRED_SSID",
                            DiagnosisTakePictureActivity.getWifiStatus(DiagnosisTakePictureActivity.this).getSSIDInfo().replace("\"", ""));
                    DiagnosisTakePictureActivity.launchCaptureThreads(DiagnosisTakePictureActivity.this);
                } else {
                    DiagnosisTakePictureActivity.handleReconnectFailure(DiagnosisTakePictureActivity.this);
                }
            }

            @Override
            protected void onPreExecute() {
                // While waiting, the manual focus and save buttons are disabled, preview is marked
                // off and the waiting flag is set.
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

                // Only the title's close button stays, and it cancels the task with interruption.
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

    /**
     * Shows the Wi-Fi-missing alert in sleepDialog. The dialog is built with the OK-only layout
     * only when sleepDialog is null, and its OK button just dismisses it.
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

    /**
     * Moves the focus seek bar to a step from 0 to 8 and swaps in the thumb drawable numbered for
     * that step.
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

        // The thumb bounds are the drawable's own size plus 30 px of height.
        thumb.setBounds(new Rect(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight() + 30));

        focusProgress.setThumb(thumb);

        // toggle visibility to force the new thumb to be drawn
        if (focusProgress.isShown()) {
            focusProgress.setVisibility(View.GONE);
            focusProgress.setVisibility(View.VISIBLE);
        }

        // The thumb offset is set back to 15, the value onInit uses, after each thumb change.
        focusProgress.setThumbOffset(15);
    }

    public static int getBrightness(DiagnosisTakePictureActivity activity) {
        return activity.brightness;
    }

    /**
     * Creates the LiveView once. After the first layout pass of the control layout's parent, it
     * sizes the LiveView and the still image to the largest 4:3 area that fits, and then adds the
     * LiveView to the control layout.
     */
    @SuppressLint("NewApi")
    private void initLayout() {
        if (liveView == null) {
            liveView = new LiveView(this, messageHandler);
            final RelativeLayout parent = (RelativeLayout) controlLayout.getParent();
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once. Before Jelly Bean
                    // the older method name is needed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    int width = parent.getMeasuredWidth();
                    int height = parent.getMeasuredHeight();
                    float densityRatio = DiagnosisTakePictureActivity.this.getResources().getDisplayMetrics().density;

                    // keep a 4:3 preview inside the parent
                    int calHeight = (int) (width * 3.0F / 4.0F);

                    // For a 1200x800 parent, 1200 * 3 / 4 = 900 exceeds 800, so the height stays
                    // 800 and the width becomes 1066. A 1000x900 parent gives 1000x750.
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

                    DiagnosisTakePictureActivity.getLiveView(DiagnosisTakePictureActivity.this)
                            .setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    // The LiveView is given the same pixel size through setScaleDevice as its
                    // layout params.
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
     * Low-battery alert built once in alertDialog, with no cancel by back or by an outside tap.
     * Its OK button finishes the whole activity.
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

    public static int getFocusProgress(DiagnosisTakePictureActivity activity) {
        return activity.focusState;
    }

    /**
     * Reuses one centred long toast so that repeated warnings do not stack. onPause cancels it.
     */
    private void showLowBatteryToast() {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), R.string.low_battery_camera, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static int[] getFocusSteps(DiagnosisTakePictureActivity activity) {
        return activity.focusValues;
    }

    public static int setFocusProgress(DiagnosisTakePictureActivity activity, int state) {
        activity.focusState = state;
        return state;
    }

    /**
     * Marks streaming on and empties frameQueue so that frames from an earlier session are not
     * drawn. It starts the processing thread before the input thread, so the consumer is already
     * polling when frames arrive, and then hides the still picture.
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

    public static String getLogTag(DiagnosisTakePictureActivity activity) {
        return activity.tag;
    }

    public static WiFiHelperTask setWifiHelperTask(DiagnosisTakePictureActivity activity, WiFiHelperTask task) {
        activity.wifiHelperTask = task;
        return task;
    }

    /**
     * Layout params of the thumbnail strip, fetched once by AddThumbPic. The thumbnail height is
     * derived from their height.
     */
    public FrameLayout.LayoutParams thumbLayoutParams;

    public boolean previewStarted;

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    public Dialog activeDialog;
    public Handler handler;
    public int[] pictureCounts;

    public static WiFiHelperTask.WiFiAsynckTaskCallback getWifiCallback(DiagnosisTakePictureActivity activity) {
        return activity.wifiCallback;
    }

    public static CameraAPI getCameraApi(DiagnosisTakePictureActivity activity) {
        return activity.cameraApi;
    }

    public static Dialog getTempDialog(DiagnosisTakePictureActivity activity) {
        return activity.activeDialog;
    }

    // backlog of the frame queue from which FrameProcessThread passes only type-0 frames
    public static int getCurrentIndex(DiagnosisTakePictureActivity activity) {
        return activity.sliceInterval;
    }

    public static ArrayBlockingQueue getCommandQueue(DiagnosisTakePictureActivity activity) {
        return activity.qCommand;
    }

    // Removes the count temp files of E12 to E15.
    public void DeleteTempFileForE1_6Show() {
        File tTempFile = new File(Constants.imagesPath + File.separator + "E12CountTemp.txt");

        // Each file is removed only when it exists and is a regular file, so a folder with the
        // same name is left alone.
        if (tTempFile.exists() && tTempFile.isFile()) {
            tTempFile.delete();
        }

        tTempFile = new File(Constants.imagesPath + File.separator + "E13CountTemp.txt");
        if (tTempFile.exists() && tTempFile.isFile()) {
            tTempFile.delete();
        }

        tTempFile = new File(Constants.imagesPath + File.separator + "E14CountTemp.txt");
        if (tTempFile.exists() && tTempFile.isFile()) {
            tTempFile.delete();
        }

        tTempFile = new File(Constants.imagesPath + File.separator + "E15CountTemp.txt");
        if (tTempFile.exists() && tTempFile.isFile()) {
            tTempFile.delete();
        }
    }

    /**
     * Appends a thumbnail for a file. It decodes the file at 1/8 scale, sizes the view to the
     * strip's height at 4:3, tags it with a new id and the path, shows the full image in the
     * preview, and makes a tap select it.
     */
    public void AddThumbPic(LinearLayout _parent, LinkedList<ImageView> _iv_list, String _fileName) {
        Log.v("TEST", " EStart.AddThumbPic() _fileName:" + _fileName);
        _iv_list.add(new ImageView(context));

        ImageView tImageView = _iv_list.get(_iv_list.size()-1);               // 실제 보여지는 썸네일 이미지뷰

        BitmapFactory.Options tBitmapOption = new BitmapFactory.Options();

        // With inSampleSize 8, one pixel in eight is kept in each direction, so a 640x480 file
        // decodes to 80x60.
        tBitmapOption.inSampleSize = 8; // 1/8
        tImageView.setImageBitmap(BitmapFactory.decodeFile(_fileName, tBitmapOption));

        // The strip's params are fetched once, and the strip field is assigned from the same view
        // id at that point.
        if (thumbLayoutParams == null) {
            thumbListLayout = (LinearLayout)findViewById(R.id.layout_piclist_horizontal1);
            thumbLayoutParams = (FrameLayout.LayoutParams) thumbListLayout.getLayoutParams();
        }

        // For a strip 125 px high, the thumbnail is 120 px high and 155 px wide (120 / 3 * 4 - 5),
        // with 5 px margins on the left and right.
        float tThumbHeight = thumbLayoutParams.height - 5;            // 썸네일이 들어가는 공간
        float tThumbWidth = tThumbHeight / 3 * 4 -5;                    // 세로가 최대로 들어가는 비율로 크기 계산(썸네일은 항상 4:3)

        Log.d("TEST", "height: " + tThumbHeight);
        Log.d("TEST","width: " + tThumbWidth);
        LinearLayout.LayoutParams tImageLayoutParams = new LinearLayout.LayoutParams((int)tThumbWidth, (int)tThumbHeight);
        tImageLayoutParams.setMargins(5, 0, 5, 0);
        tImageView.setLayoutParams(tImageLayoutParams);

        // The id is incremented before use, so the first thumbnail gets 1. thumbIndex follows it,
        // which makes the newest thumbnail the delete target.
        captureCount = captureCount + 1;
        thumbIndex = captureCount;
        tImageView.setTag(R.id.TAG_THUMBNAIL_ID, captureCount);
        tImageView.setTag(R.id.TAG_THUMBNAIL_FILENAME, _fileName);

        // The new picture is also decoded at full size for the large preview.
        previewImage.setImageBitmap(BitmapFactory.decodeFile(_fileName));


        tImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows the tapped file, enters selection mode, and makes this thumbnail
                // both the delete target and the slot's currentIndex. The position comes from
                // returnPicIdx, and 0 is used when the id is no longer in the list.
                int tIdx = (Integer) v.getTag(R.id.TAG_THUMBNAIL_ID);
                String tFileName = (String) v.getTag(R.id.TAG_THUMBNAIL_FILENAME);
                Log.v("TEST", "EStartActivity.AddThumbPic() idx:" + tIdx + " tFileName:" + tFileName);

                File tFile = new File(tFileName);
                if (tFile.isFile() && tFile.exists()) {
                    getPreviewImage(DiagnosisTakePictureActivity.this).setImageBitmap(BitmapFactory.decodeFile(tFileName));

                    setNextEnabled(DiagnosisTakePictureActivity.this, true);
                    invokeUpdateButtons(DiagnosisTakePictureActivity.this);
                    ShowViewByStatus();

                    setThumbIndex(DiagnosisTakePictureActivity.this, tIdx);
                    int tPicIdx = returnPicIdx(tIdx);
                    if (tPicIdx < 0) {
                        Log.v("TEXT", "EStartActivity.AddThumbPic(). returnPicIdx() tPicIdx(" + tPicIdx + ") is strange.");
                        getCaptureSlots(DiagnosisTakePictureActivity.this)[getSeekLevel(DiagnosisTakePictureActivity.this)].currentIndex = 0;						// 0번재로 맞춤
                    } else {
                        getCaptureSlots(DiagnosisTakePictureActivity.this)[getSeekLevel(DiagnosisTakePictureActivity.this)].currentIndex = tPicIdx;
                    }
                } else {
                    Log.v("TEST", "EStartActivity.AddThumbPic() tFileName:" + tFileName + " is strange.");
                }
            }
        });

        _parent.addView(tImageView);
    }


    /**
     * Removes the view at a list position from both the strip and the list, which keeps the two in
     * the same order.
     */
    public void DeleteThumbPic(LinearLayout _parent, LinkedList<ImageView> _iv_list, int _idx) {
        _parent.removeView(_iv_list.get(_idx));
        _iv_list.remove(_idx);
    }

    /**
     * Empties the strip and rebuilds it from the selected slot's paths, then shows the slot's
     * first picture. Every rebuild issues new thumbnail ids and leaves thumbIndex on the last one
     * added.
     */
    public void ChangedThumbList() {
        thumbListLayout.removeAllViews();
        thumbnailViews.clear();
        if (captureSlots[selectedIndex].hasPicture) {
            for (String tFileName : captureSlots[selectedIndex].paths) {
                AddThumbPic(thumbListLayout, thumbnailViews, tFileName);
            }
            previewImage.setImageBitmap(BitmapFactory.decodeFile(captureSlots[selectedIndex].paths.get(0)));
        }
    }

    /**
     * Picks the next screen from a slot's index: the first slot holding a picture in total mode,
     * otherwise the selected slot. Index 1 opens hair loss, 2 opens hair-skin (the automatic
     * variant when PREF_HAIR_AUTO is set), 3 keratin, 4 sensitive and 5 thickness. Indexes 6 and
     * 7, and a total run with no pictures, show an alert and stay on this screen.
     */
    public void ChooseNextActivity(int _id, boolean _isTotal) {
        int tDiagnosis;
        if (_isTotal) {
            // first slot that holds a picture decides the next screen
            tDiagnosis = -1;
            // Slots are checked in array order, so slot 0 wins over any later slot that also holds
            // a picture.
            for (int i = 0; i < captureSlots.length; i++) {
                if (captureSlots[i].hasPicture) {
                    tDiagnosis = captureSlots[i].index;
                    break;
                }
            }
            if (-1 == tDiagnosis) {
                AlertDialogSimple(context, getString(R.string.txtAlertAlert1),
                        getString(R.string.txtAlertNoDiagnosisPicture1),
                        getString(R.string.txtAlertConfirm));
                return;
            }
        } else {
            tDiagnosis = captureSlots[selectedIndex].index;
        }

        Intent intent = null;
        switch (tDiagnosis) {
            case 1:
                intent = new Intent(context, DiagnosisHairLossActivity.class);
                break;
            case 2:
                if (PreferenceHandler.getBoolPreferences(getApplicationContext(), "PREF_HAIR_AUTO")) {
                    intent = new Intent(context, DiagnosisAutoHairSkinActivity.class);
                } else {
                    intent = new Intent(context, DiagnosisHairSkinActivity.class);
                }
                break;
            case 3:
                intent = new Intent(context, DiagnosisKeratinActivity.class);
                break;
            case 4:
                intent = new Intent(context, DiagnosisSensitiveActivity.class);
                break;
            case 5:
                intent = new Intent(context, DiagnosisThicknessActivity.class);
                break;
            default:
                Log.d("TEST", "DiagnosisE1Select.ChooseNextActivity() SWITCH DEFAULT. mIsSelectIdx:" + selectedIndex);
                AlertDialogSimple(context, getString(R.string.txtAlertAlert1),
                        getString(R.string.txtAlertNoDiagnosisPicture1),
                        getString(R.string.txtAlertConfirm));
                return;
        }

        // A total run passes isTotal on, so the next screen knows it is part of one.
        if (_isTotal) {
            intent.putExtra("isTotal", true);
        }
        // finish runs after the next screen starts, so going back does not return here.
        startActivity(intent);
        finish();
    }

    /**
     * Deletes the file of the thumbnail removed from the strip and drops it from paths. An index of
     * -1 means the slot has no picture, so nothing happens.
     */
    public void DeletePicture() {
        // 쓰이지 않는 이미지 화일 삭제
        // Thumb Picture가 1개 이상 있어야 한다.


        if (selectedIndex < 0)
            return;
        // currentIndex is -1 when the slot has no picture to delete.
        if (captureSlots[selectedIndex].currentIndex < 0)		// Thumb Pic이 없는 경우.
        {
            return;
        }
        else
        {
            // DeleteThumbPic removes the view of thumbIndex and returns its position, or returns
            // -1 after showing an alert when there is nothing to delete.
            int tPicIdx = DeleteThumbPic(thumbListLayout, thumbnailViews);
            if(tPicIdx<0){
                Log.v("TEST", "EStartActivity.DeletePicture() tPicIdx(" + tPicIdx + ") < 0");
                CaptureItem tItem = captureSlots[selectedIndex];

                if (tItem.paths == null)
                    return;
                if (tItem.paths.size() < 1) {
                    return;
                }
                // With no position known, currentIndex falls back to 0, so the first picture is
                // the one deleted below.
                tItem.currentIndex = 0;						// 0번재로 맞춤.
                previewImage.setImageBitmap(BitmapFactory.decodeFile(tItem.paths.get(0)));
            }
            CaptureItem tItem = captureSlots[selectedIndex];
            // The strip holds the slot's pictures in the order of paths, so the position of the
            // thumbnail just removed is the picture to delete.
            if (tPicIdx >= 0) {
                // A valid position from the strip is used directly as the index into paths.
                tItem.currentIndex = tPicIdx;
            }

            // If the file is already gone, its path stays in the list and the method returns.
            String tFileName = tItem.paths.get(tItem.currentIndex);
            File tFile = new File(tFileName);
            if (!tFile.exists()) {
                Log.d("TEST", "DeletePicture() no file to delete. FileName[" + tFileName + "].");
                return;
            }
            tFile.delete();
            // remove(int) drops the entry by position, not by value.
            tItem.paths.remove(tItem.currentIndex);
            // Deleting the last picture empties the slot and returns to live video. Otherwise the
            // first remaining picture becomes current and is shown.
            if (tItem.paths.size() == 0) {
                tItem.currentIndex = -1;
                tItem.hasPicture = false;
                isSelectionMode = false;
                ShowViewByStatus();
                updateButtons();
            } else {
                tItem.currentIndex = 0;						// 0번재로 맞춤.
                previewImage.setImageBitmap(BitmapFactory.decodeFile(tItem.paths.get(0)));
            }

        }

    }

    // Stores the file name of the first picture of slot 6 as the hair status path.
    public void SaveHairStatusToTempDB() {
        // userId must parse as an integer, and slot 6 must hold at least one path, or get(0)
        // throws.
        int tUserId = Integer.parseInt(userId);

        DbAdapter dh = DbAdapter.getInstance(context);


        int slashPos = -1;
        if (captureSlots[6].paths.get(0) != null) {
            slashPos = captureSlots[6].paths.get(0).lastIndexOf("/");
        }

        String tFileName = captureSlots[6].paths.get(0);
        // Only the part after the last slash is stored, so /a/b/x.jpg gives x.jpg. A path without
        // a slash is stored whole.
        if (slashPos > -1) {
            tFileName = captureSlots[6].paths.get(0).substring(slashPos + 1);
        }

        dh.open();
        dh.updateAnalysis2TempOneColumnOnly(tUserId, "ANALYSIS2_hairstatus_path", tFileName);
        dh.close();
    }


    /**
     * For folders 0 to 6, calls CreateDirectoryCheck for the quick target, then copies each
     * regular file from the quick-mode temp folder under the client path into it and media-scans
     * each copy. Sub-folders are skipped, and a failed copy is only logged.
     */
    public void SaveQuickData() {

        String tTargetPath = Constants.clientPath;
        Log.v("TEST", "SaveUserData() _path:" + tTargetPath);

        String tSrcPath = tTargetPath + File.separator + "-1" + File.separator + "temp" + File.separator;
        String tDestPath = tTargetPath + File.separator + "quick" + File.separator;

        for (int i = 0 ; i < 7 ; i++) {

            CreateDirectoryCheck(tTargetPath, "quick", i);

            File tSrcDir = new File(tSrcPath + i);
            File tDestDir = new File(tDestPath + i);
            File[] tFiles = tSrcDir.listFiles();

            if (null == tFiles || tFiles.length < 1) {
                Log.v("TEST", "SaveUserData() dirSrc[" + tSrcPath + "] no files 2.");
            } else {
                for (File f : tFiles) {
                    if (f.isFile()) {
                        String tFileDest = tDestPath + i + File.separator + f.getName();
                        File srcFile = f.getAbsoluteFile();

                        File destFile = new File(tFileDest);

                        if (!copyFile(srcFile, destFile)) {
                            Log.v("TEST", "SaveUserData() dirSrc[" + tFileDest + "] Fail to open File.");
                        } else {
                            new JSingleMediaScanner(context, destFile);
                        }
                    }
                }


            }


        }
    }


    /**
     * Switches the selected slot. It restores the old slot's button colour (done or white), paints
     * the new one pending, and refreshes views and buttons. For handset slots it then sets the
     * camera mode and stores the choice in SELECTED_DIAGNOSIS, while slots 0 and 5 change no mode.
     */
    public void DiagnosisSelected(int tId, int _idx) {
        cameraReady = true;
        isSelectionMode = false;
        Button tBtn = (Button) findViewById(tId);
        // On the first call selectedIndex is already 0 from initDiagnosis, so this branch repaints
        // slot 0 itself before it is painted pending.
        int idx = selectedIndex;
        if (idx >= 0) {
            if (captureSlots[idx].hasPicture) {
                ((Button)findViewById(captureSlots[idx].sequence)).setTextColor(Color.parseColor("#00CC00"));
            } else {
                ((Button)findViewById(captureSlots[idx].sequence)).setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        tBtn.setTextColor(Color.parseColor("#CCCC00"));

        selectedIndex = _idx;
        ShowViewByStatus();
        updateButtons();

        switch (tId) {
            case R.id.btn_crop:
                // A locked capture stops the crop choice here, after the view has already switched
                // to the crop slot.
                if (captureLocked)
                    return;
                cameraApi.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
                PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 6);
                break;
            case R.id.btn_hairskin:
                cameraApi.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
                PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 1);
                break;
            case R.id.btn_keratin:
                cameraApi.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_KERATIN);
                PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 2);
                break;
            case R.id.btn_sensitive:
                cameraApi.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_SENSITIVITY);
                PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 3);
                break;
            case R.id.btn_thickness:
                cameraApi.changeCameraMode(CameraAPI.CAMERAMODE.THICKNESS);
                PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 4);
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether to save before leaving. Save runs the save steps and then goes to program
     * selection for back or to main for main. Leave without saving takes the same routes without
     * the steps, and cancel only closes the dialog and restores the view.
     */
    public void AskToSaveUserData() {
        final Dialog dialog;
        LayoutInflater inflater;
        LinearLayout layout;

        inflater = getLayoutInflater();
        layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        /* Loading Font Face */
        setTextTypeViewGroup(layout);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView contentsTextView = (TextView) dialog.findViewById(R.id.txt_contents);
        contentsTextView.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));
        Button acceptBtn = (Button) dialog.findViewById(R.id.btn_dialog_accept);
        Button closeBtn = (Button) dialog.findViewById(R.id.btn_dialog_close);

        acceptBtn.setText(getString(R.string.btnESaveAndMove1));
        closeBtn.setText(getString(R.string.btnEMoveWithoutSave1));
        // The surface is hidden and the phone camera released as soon as the dialog opens, before
        // any choice is made.
        surfaceView.setVisibility(View.GONE);

        if (null != camera) {
            camera.release();
            camera = null;
        }

        // The title is set only when exactly one of mainRequested and backRequested is true.
        // Otherwise the layout's own title text stays.
        if (mainRequested && backRequested == false) {
            titleTextView.setText(getString(R.string.btnEMoveToMain1));
        } else if (mainRequested == false && backRequested == true) {
            titleTextView.setText(getString(R.string.btnEMoveToBack1));
        }

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. user data(user, analysis2)
                SaveUserDataAll(Constants.clientPath, getUserId(DiagnosisTakePictureActivity.this));

                // 2. temp user data(user, analysis2)
                SaveTempDBToReal(getUserId(DiagnosisTakePictureActivity.this));

                // 3. temp file
                SaveTempDBFileToReal(getUserId(DiagnosisTakePictureActivity.this));

                // resave user data(user, analysis2)
                SaveUserDataAll(Constants.clientPath, getUserId(DiagnosisTakePictureActivity.this));

                // Move to next page.
                if (!isMainRequested(DiagnosisTakePictureActivity.this) && isBackRequested(DiagnosisTakePictureActivity.this)) {
                    // Back alone leads to program selection and main alone leads to MainActivity.
                    // Any other mix of the two flags shows an error toast.
                    Intent i = new Intent(getActivityContext(DiagnosisTakePictureActivity.this), DiagnosisSelectProgramActivity.class);
                    startActivity(i);
                } else if (isMainRequested(DiagnosisTakePictureActivity.this) && !isBackRequested(DiagnosisTakePictureActivity.this)) {
                    Intent i = new Intent(getActivityContext(DiagnosisTakePictureActivity.this), MainActivity.class);
                    startActivity(i);
                } else {
                    Log.v("TEST", "CKBDiagnosisEStartActivity.AskToSaveUserData() ERROR OCCURED.1 ");
                    Toast.makeText(getActivityContext(DiagnosisTakePictureActivity.this), getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                finish();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMainRequested(DiagnosisTakePictureActivity.this) && isBackRequested(DiagnosisTakePictureActivity.this)) {
                    Intent i = new Intent(getActivityContext(DiagnosisTakePictureActivity.this), DiagnosisSelectProgramActivity.class);
                    startActivity(i);
                } else if (isMainRequested(DiagnosisTakePictureActivity.this) && !isBackRequested(DiagnosisTakePictureActivity.this)) {
                    Intent i = new Intent(getActivityContext(DiagnosisTakePictureActivity.this), MainActivity.class);
                    startActivity(i);
                } else {
                    Log.v("TEST", "CKBDiagnosisE11Activity.AskToSaveUserData() ERROR OCCURED.2 ");
                    Toast.makeText(getActivityContext(DiagnosisTakePictureActivity.this), getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                finish();
            }
        });

        // Cancel calls ShowViewByStatus, which shows the surface again when slot 0 is selected.
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowViewByStatus();
            }
        });
    }


    /**
     * Shows a one-button dialog with the given title and text. Tapping outside does not close it.
     */
    public void PopupAndShow(String _title, String _contents) {
        final Dialog dialog;
        LayoutInflater inflater;
        LinearLayout layout;

        inflater = getLayoutInflater();
        layout = (LinearLayout)inflater.inflate(R.layout.layout_dialog_basic_ok_only, null);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        /* Loading Font Face */
        setTextTypeViewGroup(layout);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView contentsTextView = (TextView) dialog.findViewById(R.id.txt_contents);

        titleTextView.setText(_title);
        contentsTextView.setText(_contents);

        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public boolean capturePaused;

    /**
     * 진단 항목 정보 지정
     */
    public void SetDiagnosisInfo1() {
        // Slot i gets diagnosis index i + 1 and its button id. Replacing the array discards any
        // pictures recorded before.
        captureSlots = new CaptureItem[7];
        captureSlots[0] = new CaptureItem(1, false, R.id.btn_talmo1);
        captureSlots[1] = new CaptureItem(2, false, R.id.btn_hairskin);
        captureSlots[2] = new CaptureItem(3, false, R.id.btn_keratin);
        captureSlots[3] = new CaptureItem(4, false, R.id.btn_sensitive);
        captureSlots[4] = new CaptureItem(5, false, R.id.btn_thickness);
        captureSlots[5] = new CaptureItem(6, false, R.id.btn_hair1);
        captureSlots[6] = new CaptureItem(7, false, R.id.btn_crop);

    }

    /**
     * 선택한 진단 항목의 촬영 이미지 표시
     *
     * @param status : 미리보기 상태, back: 역방향 순차 표시, 그 외: 다음순서 순차 표시
     */
    public void ShowTempPic(String status) {

        // 이미지를 촬영한 상태가 아니면 이미지 표시 안함
        if (!(selectedIndex >= 0 && captureSlots[selectedIndex].hasPicture)) {
            return;
        }

        // Steps currentIndex one picture back for back and one forward for any other value,
        // stopping at either end. With three pictures at index 2, a forward step does nothing.
        CaptureItem captureItem = captureSlots[selectedIndex];

        if (captureItem.hasPicture) {

            if (status.equals("back")) {
                if (captureItem.currentIndex <= 0)
                    return;
                captureItem.currentIndex--;
                String fileName = captureItem.paths.get(captureItem.currentIndex);
                Bitmap bitmapToDisplay = BitmapFactory.decodeFile(fileName);
                previewImage.setImageBitmap(bitmapToDisplay);
            } else {
                if (captureItem.currentIndex >= captureItem.paths.size() - 1)
                    return;
                captureItem.currentIndex++;
                String fileName = captureItem.paths.get(captureItem.currentIndex);
                Bitmap bitmapToDisplay = BitmapFactory.decodeFile(fileName);
                previewImage.setImageBitmap(bitmapToDisplay);
            }

        }
    }

    /**
     * 선택한 진단 항목 및 촬영 상태에 따른 화면 전환
     */
    public void ShowViewByStatus() {
        // Chooses what fills the picture area: the still image in selection mode, the phone camera
        // surface for slot 0, otherwise the handset live view. The manual focus button is enabled
        // only in the last case, and its panel is hidden in all three.
        Log.v("TEST", "mIsSelectIdx: " + selectedIndex + " mIsShowPic:" + isSelectionMode);
        if (isSelectionMode) {
            Log.v("TEST", "EStart.ShowViewByStatus() 1");
            controlLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);

            findViewById(R.id.btn_capture_mf).setEnabled(false);
            findViewById(R.id.mf_control).setVisibility(View.INVISIBLE);
        } else {

            if (selectedIndex == 0) {
                Log.v("TEST", "EStart.ShowViewByStatus() 2");
                controlLayout.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                surfaceView.setVisibility(View.VISIBLE);

                findViewById(R.id.btn_capture_mf).setEnabled(false);
                findViewById(R.id.mf_control).setVisibility(View.INVISIBLE);
            } else { // 나머지
                Log.v("TEST", "EStart.ShowViewByStatus() 3");
                controlLayout.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                surfaceView.setVisibility(View.GONE);
                findViewById(R.id.btn_capture_mf).setEnabled(true);
                findViewById(R.id.mf_control).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * WebCam Surface 및 Listener 등록
     */
    public void SurfaceViewSet() {
        // Registers surfaceListener, which opens and releases the camera along with the surface.
        // The push-buffer type matters only on Android before 3.0, where a camera preview needs
        // it.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceListener);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * WebCam 촬영 시작
     */
    public boolean WebCamCapture() {
        // Takes a phone-camera picture only when slot 0 or higher is selected, a camera is open
        // and no capture is running. It returns whether one started, and the result arrives in
        // pictureCallback.
        Log.v("TEST", "CKBDiagnosisEStartActivity.WebCamCapture() 1" + " mCamera[" + camera + "] progress[" + isCapturing + "]");

        if (selectedIndex < 0)
            return false;
        if (camera != null && !isCapturing) {
            camera.takePicture(null, null, pictureCallback);
            isCapturing = true;
            return true;
        }
        return false;
    }

    /**
     * WebCam 초기화
     */
    public void WebCamInit() {
        SurfaceViewSet();
    }

    /**
     * Dismisses and drops the spinner so the next showLoadingDialog builds a new one. Calling it
     * with no spinner does nothing.
     */
    public void hideLoadingDialog() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sets the live view's zoom for the chosen resolution. The matrix is reset and scaled about
     * the point 320,240: 2x for 640x480, 1.78x for 720x540, 2.21x for 580x435 and 2.5x for
     * 512x384.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {
            case R.id.btn_1: // 640x480
                previewWidth2 = 640;
                previewHeight2 = 480;
                previewOffsetY = 640 - (previewWidth2 / 2);
                errorCount = 480 - (previewHeight2 / 2);

                liveView.mMatrix.reset();
                liveView.mMatrix.postScale(2, 2, 320, 240);

                break;

            case R.id.btn_2: // 720x540
                previewWidth2 = 720;
                previewHeight2 = 540;
                previewOffsetY = 640 - (previewWidth2 / 2);
                errorCount = 480 - (previewHeight2 / 2);

                liveView.mMatrix.reset();
                liveView.mMatrix.postScale(1.78f, 1.78f, 320, 240);
                break; 

            case R.id.btn_3: // 580x435
                previewWidth2 = 580;
                previewHeight2 = 435;
                previewOffsetY = 640 - (previewWidth2 / 2);
                errorCount = 480 - (previewHeight2 / 2);

                liveView.mMatrix.reset();
                liveView.mMatrix.postScale(2.21f, 2.21f, 320, 240);

                break;

            case R.id.btn_4: // 512x384
                previewWidth2 = 512;
                previewHeight2 = 384;
                previewOffsetY = 640 - (previewWidth2 / 2);
                errorCount = 480 - (previewHeight2 / 2);

                liveView.mMatrix.reset();
                liveView.mMatrix.postScale(2.5f, 2.5f, 320, 240);

                break;
        }
    }

    /**
     * Handles every button tap on this screen. The handset slot buttons behave differently once
     * crop mode (capturing2) is on.
     */
    public void onClick(View v) {
        final Dialog dialog2;

        switch (v.getId()) {
            // The phone-camera slot turns the handset LED off and disables manual focus.
            case R.id.btn_talmo1:
                DiagnosisSelected(R.id.btn_talmo1, 0);
                ChangedThumbList();
                findViewById(R.id.btn_capture_mf).setEnabled(false);

                new AsyncTask<Object, Object, Object>() {
                    @Override
                    public Object doInBackground(Object... objects) {
                        getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                        return null;
                    }
                }.execute();
                break;

            case R.id.btn_hairskin: // Hair & Skin 분석
                // In crop mode the slot choice is only stored, and the resolution dialog reopens
                // with CROP_MODE 0 instead of switching the slot here.
                if (capturing2) {
                    PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 1);

                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();

                            return null;
                        }
                    }.execute();

                    cropMode = 0;
                    if (!isFinishing())
                        startActivity(new Intent(context, ChangeResolutionDialogActivity.class).putExtra("CROP_MODE", cropMode));
                } else {
                    // Outside crop mode the slot is switched in place, its thumbnails are rebuilt
                    // and manual focus is enabled.
                    DiagnosisSelected(R.id.btn_hairskin, 1);
                    ChangedThumbList();
                    findViewById(R.id.btn_capture_mf).setEnabled(true);
                }
                break;

            case R.id.btn_keratin: // Keratin 분석
                if (capturing2) {

                    PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 2);

                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                            return null;
                        }
                    }.execute();
                    cropMode = 0;
                    if (!isFinishing())
                        startActivity(new Intent(context, ChangeResolutionDialogActivity.class).putExtra("CROP_MODE", cropMode));
                } else {
                    DiagnosisSelected(R.id.btn_keratin, 2);
                    ChangedThumbList();

                    findViewById(R.id.btn_capture_mf).setEnabled(true);
                }
                break;

            case R.id.btn_sensitive: // Sensitive 분석
                if (capturing2) {

                    PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 3);

                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                            return null;
                        }
                    }.execute();
                    cropMode = 0;
                    if (!isFinishing())
                        startActivity(new Intent(context, ChangeResolutionDialogActivity.class).putExtra("CROP_MODE", cropMode));
                } else {
                    DiagnosisSelected(R.id.btn_sensitive, 3);
                    ChangedThumbList();
                    findViewById(R.id.btn_capture_mf).setEnabled(true);
                }
                break;

            case R.id.btn_thickness: // Thickness 분석
                if (capturing2) {
                    PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 4);

                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                            return null;
                        }
                    }.execute();
                    cropMode = 0;
                    if (!isFinishing())
                        startActivity(new Intent(context, ChangeResolutionDialogActivity.class).putExtra("CROP_MODE", cropMode));
                } else {
                    DiagnosisSelected(R.id.btn_thickness, 4);
                    ChangedThumbList();
                    findViewById(R.id.btn_capture_mf).setEnabled(true);
                }
                break;

            // btn_hair1 selects slot 5, which has no camera mode, and disables manual focus.
            case R.id.btn_hair1:
                DiagnosisSelected(R.id.btn_hair1, 5);
                ChangedThumbList();
                findViewById(R.id.btn_capture_mf).setEnabled(false);

                break;

            case R.id.btn_crop: // Crop
                // Only the first crop tap sets crop mode, turns the LED off and opens the
                // resolution dialog with CROP_MODE 2. Every tap then selects slot 6.
                if (!capturing2) {
                    capturing2 = true;

                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();

                            return null;
                        }
                    }.execute();

                    cropMode = 2;
                    if (!isFinishing())
                        startActivity(new Intent(context, ChangeResolutionDialogActivity.class).putExtra("CROP_MODE", cropMode));
                }
                DiagnosisSelected(R.id.btn_crop, 6);
                break;

            // Asks before moving to the analysis screen. Confirming saves quick data for a
            // negative user id, saves the crop slot's path when slot 6 holds a picture, and then
            // picks the next screen.
            case R.id.btn_analyse1: // 결과 보기
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    public Object doInBackground(Object... objects) {
                        getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                        return null;
                    }
                }.execute();

                LayoutInflater inflater = getLayoutInflater();
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_dialog_basic_ok_cancel, null);
                dialog2 = new Dialog(context);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(view);
                dialog2.setCanceledOnTouchOutside(true);
                dialog2.getWindow().setGravity(Gravity.CENTER);
                dialog2.show();

                // dialog에 title의 close 버튼 숨기기
                dialog2.findViewById(R.id.btn_dialog_close).setVisibility(View.GONE);

                // set title
                ((TextView) dialog2.findViewById(R.id.txt_dialog_title)).setText(String.format(getResources().getString(R.string.msgtitalert)));
                ((TextView) dialog2.findViewById(R.id.txt_contents)).setText(String.format(getResources().getString(R.string.alert_move_to_diagnosis)));
                // set listener
                dialog2.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();

                        // 사용자 정보가 없는 경우(EStart) 임시로 진단 데이터 저장
                        if (Integer.parseInt(getUserId(DiagnosisTakePictureActivity.this)) < 0) {
                            SaveQuickData();
                        }

                        if (getPictureSlots(DiagnosisTakePictureActivity.this)[6].hasPicture) {
                            SaveHairStatusToTempDB();
                        }
                        // 다음 Activity를 지정하여 호출
                        ChooseNextActivity(getSeekLevel(DiagnosisTakePictureActivity.this), isTotalMode(DiagnosisTakePictureActivity.this));
                    }
                });

                // set listener
                dialog2.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                break;

            // Back: a negative user id means quick mode, so the data is copied and the screen
            // closes without asking, going to main when WORK_MODE is 0 and to program selection
            // otherwise.
            case R.id.btn_to_back: // 돌아가기

                mainRequested = false;
                backRequested = true;

                // 진단 사용자ID가 없는 경우(EStart)
                if (Integer.parseInt(userId) < 0) {

                    SaveQuickData();
                    Log.v("TEST", "CKBDiagnosisEStartActivity.java btnToBack Click: mUserID[" + userId + "] < 0");
                    if (PreferenceHandler.getIntPreferences(context, "WORK_MODE") == 0) {
                        startActivity(new Intent(context, MainActivity.class));
                    } else {
                        startActivity(new Intent(context, DiagnosisSelectProgramActivity.class));
                    }

                    finish();

                } else { // 진단 사용자ID가 있는 경우
                    AskToSaveUserData();
                }

                break;

            // Main: same as back, but a quick-mode exit always goes to MainActivity.
            case R.id.btn_to_main:
                mainRequested = true;
                backRequested = false;

                if (Integer.parseInt(userId) < 0) {
                    SaveQuickData();
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                } else {
                    AskToSaveUserData();
                }

                break;

            // The capture button toggles. In selection mode it returns to live video; otherwise it
            // enters selection mode and starts a phone or handset capture, but only if that view
            // is on screen.
            case R.id.btn_capture: // 캡처 버튼
                if (isSelectionMode) {
                    isSelectionMode = false;
                    ShowViewByStatus();
                } else {
                    // Retake 버튼 Disable
                    btnRetake.setEnabled(false);
                    isSelectionMode = true;
                    if (selectedIndex == 0) {
                        if ((surfaceView.isShown())) {
                            WebCamCapture();
                        }
                    } else {
                        if (controlLayout.isShown()) {
                            sendCaptureCommand();
                        }
                    }
                }
                break;

            case R.id.btn_capture_mf: // MF촬영 버튼
                // Toggles the manual focus panel between shown and gone.
                if (findViewById(R.id.mf_control).isShown())
                    findViewById(R.id.mf_control).setVisibility(View.GONE);
                else
                    findViewById(R.id.mf_control).setVisibility(View.VISIBLE);
                break;


            case R.id.btn_delete1:
                DeletePicture();
                break;


            case R.id.btn_temp_camera:
                // Goes through messageHandler as if the handset had sent its capture signal.
                messageHandler.sendEmptyMessage(HANDLE_SNAPSHOT_STOP);
                break;


            case R.id.btn_resolution:

                // Toggles the list of preview resolutions, whose choice onCheckedChanged applies.
                if (findViewById(R.id.layout_resolution).isShown()) {
                    // Resolution 리스트 숨김
                    findViewById(R.id.layout_resolution).setVisibility(View.GONE);

                } else {
                    // Resolution 리스트 보여주기
                    findViewById(R.id.layout_resolution).setVisibility(View.VISIBLE);
                }

                break;

            // Wi-Fi checkbox: checking it starts a join, and unchecking is undone at once. On
            // Android 9 and later, location services must be on first, or the user is asked to
            // turn them on.
            case R.id.btn_wifi:
                CheckBox wifi = (CheckBox) v;
                if (wifi.isChecked()) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = false;
                        if(lm != null){
                            // isLocationEnabled exists from Android 9 on, which matches the
                            // version check around it.
                            gps_enabled = lm.isLocationEnabled();
                        }

                        if (!gps_enabled) {
                            String contents = getString(R.string.need_permission_location);
                            wifiDialog = new WifiHandleDialog(context);
                            wifiDialog.setContents(contents)
                                    .setCancelCallback(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
                                        }
                                    }).setBtnOk(getString(R.string.btnok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    wifiDialog.dismiss();
                                    invokeMoveConfigGps(DiagnosisTakePictureActivity.this);
                                }
                            }).setBtnCancel(getString(R.string.btncancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    wifiDialog.dismiss();
                                    ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
                                }
                            }).show();
                        }else{
                            String pairedSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
                            Log.d("TEST", "PAIRED_SSID: " + pairedSSID);
                            // With no paired SSID stored, the system Wi-Fi settings open directly.
                            if(TextUtils.isEmpty(pairedSSID)){
                                Intent cintent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                cintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(cintent);
                            }else{
                                String contents = "'"+getString(R.string.app_name)+"' "+String.format(getString(R.string.app_wants_join), pairedSSID);
                                wifiDialog = new WifiHandleDialog(context);
                                wifiDialog.setContents(contents)
                                        .setCancelCallback(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);
                                            }
                                        }).setBtnCancel(getString(R.string.btn_set_wifi), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiDialog.dismiss();
                                        ((CheckBox) findViewById(R.id.btn_wifi)).setChecked(false);

                                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).show();
                            }
                        }
                    }else{
                        // Before Android 9, the Wi-Fi helper screen handles the join.
                        Intent connectWifi = new Intent(this, WifiHelperDialogActivity.class);
                        connectWifi.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(connectWifi);
                    }
                } else {
                    // 체크 해제는 허용하지 않음
                    wifi.setChecked(true);
                }
                break;

            // Change camera: unless paused, it turns the LED off, stops the live stream and
            // disconnects in the background, then interrupts both threads. waitForServerReconnect
            // starts straight away and begins with a five-second wait.
            case R.id.btn_change_camera:

                if(capturePaused) {
                    capturePaused = false;
                } else {
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();

                            if (ClientSocket.isConnected) {

                                if (ClientSocket.socketOutputStream != null)
                                    ClientSocket.sendCommandStopLive();

                                ClientSocket.disconnect();
                            }

                            return null;
                        }

                        @Override
                        public void onPostExecute(Object o) {
                            super.onPostExecute(o);

                            if (getCheckThread(DiagnosisTakePictureActivity.this) != null && getCheckThread(DiagnosisTakePictureActivity.this).isAlive()) {
                                getCheckThread(DiagnosisTakePictureActivity.this).interrupt();
                            }

                            if (getCaptureThread(DiagnosisTakePictureActivity.this) != null && getCaptureThread(DiagnosisTakePictureActivity.this).isAlive()) {
                                getCaptureThread(DiagnosisTakePictureActivity.this).interrupt();
                            }
                        }
                    }.execute();

                    waitForServerReconnect();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Releases the phone camera if it is still held, before the base class runs its own teardown.
     */
    @Override
    public void onDestroy() {
        Log.e("TEST", "START CKBDiagnosisEStartActivity.onDestroy()");

        Log.e("TEST", "START CKBDiagnosisEStartActivity.onDestroy()");
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    /**
     * Sets up the screen once. It reads the total flag and user id, prepares the name handler,
     * wires the focus seek bar, the live view tap and the camera surface, builds the slots and
     * thumbnails, and resets several preferences.
     */
    @Override
    public void onInit() {
        context = this;


        isTotal = getIntent().getBooleanExtra("isTotal", false);

        userId = getClient2Sequence() + "";
        Log.v("TEST", "mUserID:" + userId);

        cameraApi = new CameraAPI(this);

        String title = null;
        fileNameHandler = DermoBellaHFileNameHandler.getInstance(context);
        // A negative user id means quick mode, as the exit buttons in onClick also assume. A
        // non-negative id without the total flag leaves the title null and the name handler as it
        // was.
        if (Integer.parseInt(userId) < 0) {
            title = getString(R.string.txtActivityHeadTitleEStart3);
            fileNameHandler.setQuickInit();
        } else if (isTotal) {
            title = getString(R.string.txtActivityHeadTitleEStart1);
            fileNameHandler.setInit();
        }
        SetNameAgeTitle(title);

        focusProgress = (VerticalSeekBar) findViewById(R.id.seekbar_mf);
        // Max 8 gives nine steps, one for each focusValues entry.
        focusProgress.setMax(8);
        focusProgress.setThumbOffset(15);
        focusProgress.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // When the drag ends, the lens moves to focusValues at the stored step, so
                        // step 5 sends 30.
                        return ClientSocket.sendCommandManualFocusControl(
                                DiagnosisTakePictureActivity.getFocusValues(DiagnosisTakePictureActivity.this)[
                                        DiagnosisTakePictureActivity.getFocusProgress(DiagnosisTakePictureActivity.this)]);
                    }
                }.execute();
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change stores the step and redraws the thumb for it.
                DiagnosisTakePictureActivity.setFocusProgress(DiagnosisTakePictureActivity.this, progress);
                DiagnosisTakePictureActivity activity = DiagnosisTakePictureActivity.this;
                DiagnosisTakePictureActivity.applyFocusStep(activity, DiagnosisTakePictureActivity.getFocusProgress(activity));
            }
        });

        controlLayout = findViewById(R.id.layout_streaming);
        // Tapping the handset live view asks for one autofocus.
        controlLayout.setOnClickListener(new View.OnClickListener() {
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


        // btnNext is bound to btn_delete1 and btnRetake to the capture button, which updateButtons
        // relies on.
        btnSave = findViewById(R.id.btn_analyse1);
        btnNext = findViewById(R.id.btn_delete1);
        btnRetake = findViewById(R.id.btn_capture);
        previewImage = findViewById(R.id.image_screenshot);


        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto focus when screen is clicked.
                if (DiagnosisTakePictureActivity.getCamera(DiagnosisTakePictureActivity.this) == null) {
                    return;
                }
                // Tapping the phone preview asks the camera to autofocus, and the result is
                // ignored.
                DiagnosisTakePictureActivity.getCamera(DiagnosisTakePictureActivity.this).autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // does nothing, no reaction to the user
                    }
                });
            }
        });

        // initDiagnosis needs surfaceView, previewImage, controlLayout and the three buttons bound
        // above, because it ends in ShowViewByStatus and updateButtons.
        initDiagnosis();
        initLayout();


        thumbListLayout = (LinearLayout) findViewById(R.id.layout_piclist_horizontal1);
        thumbnailViews = new LinkedList<>();


        // Must follow the creation of thumbnailViews, because ChangedThumbList clears that list
        // first.
        ChangedThumbList();


        DeleteTempFileForE1_6Show();


        // Sample mode hides analyse and delete, relabels the capture button, and makes sure the
        // SAMPLE folder and its five sub-folders exist.
        capturing = PreferenceHandler.getBoolPreferences(this, "SAMPLEMODE");
        if (capturing) {
            findViewById(R.id.btn_analyse1).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_delete1).setVisibility(View.INVISIBLE);
            Button btnSampleM = (Button) findViewById(R.id.btn_capture);
            btnSampleM.setText("샘플촬영");

            String exFilePath = Environment.getExternalStorageDirectory() + File.separator + "SAMPLE" + File.separator;
            File exFile = new File(exFilePath);
            ensureDirectory(exFile);

            ensureDirectory(new File(exFilePath + "HAIR_LOSS" + File.separator));
            ensureDirectory(new File(exFilePath + "HAIR_STATUS" + File.separator));
            ensureDirectory(new File(exFilePath + "HAIR_KERATIN" + File.separator));
            ensureDirectory(new File(exFilePath + "HAIR_SENSITIVITY" + File.separator));
            ensureDirectory(new File(exFilePath + "HAIR_THICKNESS" + File.separator));
        }

        // shading check and color check in detail
        PreferenceHandler.setEmpty(context, "PREF_TEST_SHADING_CHECK");
        PreferenceHandler.setEmpty(context, "PREF_TEST_WB_CHECK");

        RadioGroup rg = (RadioGroup)findViewById(R.id.layout_resolution);
        rg.setOnCheckedChangeListener(this);

        if (PreferenceHandler.getBoolPreferences(context, "HiddenMode")) {
            findViewById(R.id.txt_hidden).setVisibility(View.VISIBLE);
        }

        layoutParams = (FrameLayout.LayoutParams) thumbListLayout.getLayoutParams();

        // TEMP_WIFI_AUTO starts false on each setup, so onResume may open the Wi-Fi helper and
        // message 10000 may show the capture hint.
        PreferenceHandler.setBoolPreferences(context, "TEMP_WIFI_AUTO", false);


        wifiStatus = WifiConnectedStatus.getInstance(context);

        // Leftover analysis files, the crop flag and the stored slot choice are cleared for a
        // fresh session.
        clearAnalysisFiles();
        PreferenceHandler.setEmpty(context, "PREF_HAIR_CROP");
        PreferenceHandler.setEmpty(context, "SELECTED_DIAGNOSIS");

        boolean bIsCrop = false;
        // The crop button shows only when WORK_MODE is not 0 and PREF_CROP_USAGE is set.
        if (PreferenceHandler.getIntPreferences(context, "WORK_MODE") != 0) {
            bIsCrop = PreferenceHandler.getBoolPreferences(context, "PREF_CROP_USAGE");
        }
        if (bIsCrop) {
            findViewById(R.id.line_crop).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_crop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_crop).setVisibility(View.GONE);
            findViewById(R.id.btn_crop).setVisibility(View.GONE);
        }
    }

    /**
     * Back does not leave this screen. The first ten presses are swallowed, and later ones open a
     * test dialog for the shading and white-balance options, or a toast when slot 0 is selected.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // press back button
            if (backPressCount < 10) {
                backPressCount++;
                return false;
            } else {
                if (selectedIndex != 0) {
                    LayoutInflater inflater = getLayoutInflater();
                    LinearLayout layout2 = (LinearLayout) inflater.inflate(R.layout.layout_dialog_picture_detail, null);
                    final Dialog dialog2 = new Dialog(DiagnosisTakePictureActivity.this);
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(layout2);
                    dialog2.setCanceledOnTouchOutside(true);
                    dialog2.getWindow().setGravity(Gravity.CENTER);
                    dialog2.show();

                    TextView txtShading = (TextView) dialog2.findViewById(R.id.txt_shading);
                    TextView txtWB = (TextView) dialog2.findViewById(R.id.txt_wb);
                    final CheckBox shadingCheck = (CheckBox) dialog2.findViewById(R.id.check_shading);
                    final CheckBox wbCheck = (CheckBox) dialog2.findViewById(R.id.check_wb);

                    // Stored values 0, 1 and 2 map to three labels; any other value shows an empty
                    // label.
                    int type = PreferenceHandler.getIntPreferences(context, "PREF_TEST_SHADING_VALUE");
                    String shadingText = "";
                    switch (type) {
                        case 0:
                            shadingText = "미적용";
                            break;
                        case 1:
                            shadingText = "앱에서 적용";
                            break;
                        case 2:
                            shadingText = "태블릿에서 적용";
                            break;
                    }
                    type = PreferenceHandler.getIntPreferences(context, "PREF_TEST_WB_VALUE");
                    String wbText = "";
                    switch (type) {
                        case 0:
                            wbText = "미적용";
                            break;
                        case 1:
                            wbText = "앱에서 적용";
                            break;
                        case 2:
                            wbText = "태블릿에서 적용";
                            break;
                    }
                    txtShading.setText(shadingText);
                    txtWB.setText(wbText);

                    View dialog_btnAccept2 = dialog2.findViewById(R.id.btn_dialog_accept);
                    dialog_btnAccept2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checkbox states are saved as 1 for checked and 0 for unchecked.
                            PreferenceHandler.setIntPreferences(DiagnosisTakePictureActivity.getActivityContext(DiagnosisTakePictureActivity.this), "PREF_TEST_SHADING_CHECK", (shadingCheck.isChecked()) ? 1 : 0);
                            PreferenceHandler.setIntPreferences(DiagnosisTakePictureActivity.getActivityContext(DiagnosisTakePictureActivity.this), "PREF_TEST_WB_CHECK", (wbCheck.isChecked()) ? 1 : 0);
                            dialog2.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(context, "탈모 이외의 진단을 선택하세요", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every return to the screen. It resets the streaming flags, disables the handset
     * buttons and reconnects: on Android 9 and later only when the helper reports the handset
     * network already joined, before that when the device is on Wi-Fi. Otherwise it opens the
     * Wi-Fi helper unless TEMP_WIFI_AUTO is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The OpenCV native library is loaded only when the bundled initialisation succeeds.
        if (OpenCVLoader.initDebug()) {
            System.loadLibrary("opencv_java");
        }

        hideLoadingDialog();
        setButtonsEnabled(false);
        PREVENT_MORE_CLICK = false;

        isStreaming = false;
        isChecking = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WifiHelper wHelper = WifiHelper.getInstance(getApplicationContext());
            if(wHelper.isAlreadyConnectedDevice()){
                Log.d("TEST", "isAlreadyConnectedDevice1111");
                setWifiConnected(true);
                onCallConnect();
            }else{
                setWifiConnected(false);
            }
        } else {
            if (wifiStatus.isConnectedWifiOfDevice()) {
                Log.d("TEST", "isOnline");
                onCallConnect();
            } else {
                Log.d("TEST", "isOnline NOT");
                if (!PreferenceHandler.getBoolPreferences(context, "TEMP_WIFI_AUTO")) {
                    Intent intent = new Intent(context, WifiHelperDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Tears down the handset session off the main thread: LED off, then autofocus off and live
     * stop while connected, then disconnect. Back on the main thread it interrupts both threads,
     * dismisses dialogs and the toast, stops the LED helper and removes pending Wi-Fi runnables.
     */
    @Override
    public void onPause() {
        super.onPause();

        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {

                DiagnosisTakePictureActivity.getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                if (ClientSocket.isConnected) {
                    ClientSocket.sendCommandAutoFocusControl(false);
                    ClientSocket.sendCommandStopLive();
                }

                return ClientSocket.disconnect();
            }

            @Override
            protected void onPreExecute() {
                showLoadingDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                DiagnosisTakePictureActivity activity = DiagnosisTakePictureActivity.this;
                hideLoadingDialog();
                if (DiagnosisTakePictureActivity.getCheckThread(activity) != null && DiagnosisTakePictureActivity.getCheckThread(activity).isAlive())
                {
                    DiagnosisTakePictureActivity.getCheckThread(activity).interrupt();
                }
                if (DiagnosisTakePictureActivity.getCaptureThread(activity) != null && DiagnosisTakePictureActivity.getCaptureThread(activity).isAlive())
                {
                    DiagnosisTakePictureActivity.getCaptureThread(activity).interrupt();
                }
                if (DiagnosisTakePictureActivity.getTempDialog(activity) != null && DiagnosisTakePictureActivity.getTempDialog(activity).isShowing()) {
                    DiagnosisTakePictureActivity.getTempDialog(activity).dismiss();
                    DiagnosisTakePictureActivity.setTempDialog(activity, null);
                }
                if (DiagnosisTakePictureActivity.getLedCheckHandler(activity) != null) {
                    DiagnosisTakePictureActivity.getLedCheckHandler(activity).onStopCheking();
                    if (DiagnosisTakePictureActivity.getLedCheckHandler(activity).isAlive()) {
                        DiagnosisTakePictureActivity.getLedCheckHandler(activity).interrupt();
                        DiagnosisTakePictureActivity.setLedCheckHandler(activity, null);
                    }
                }
                if (DiagnosisTakePictureActivity.getToast(activity) != null) {
                    DiagnosisTakePictureActivity.getToast(activity).cancel();
                    DiagnosisTakePictureActivity.setToast(activity, null);
                }
                if (DiagnosisTakePictureActivity.getAlertDialog(activity) != null && DiagnosisTakePictureActivity.getAlertDialog(activity).isShowing()) {
                    DiagnosisTakePictureActivity.getAlertDialog(activity).dismiss();
                    DiagnosisTakePictureActivity.setAlertDialog(activity, null);
                }

                // Removes runnables the input thread may have posted, so none of their popups
                // opens while the screen is paused.
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getCaptureRunnable(activity));
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getCancelRunnable(activity));
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getTimeoutRunnable(activity));
            }
        }.execute();
    }

    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_diagnosis_takepicture;
    }

    @Override
    public int getButtonIdforLogo() {
        return R.id.btn_to_main;
    }

    @Override
    public int getLayoutIdforTextType() {
        return R.id.layout_diagnosis_takepicture;
    }

    // Returns the position in the thumbnail list of the thumbnail with the given id, or -1.
    public int returnPicIdx(int lastMId) {
        // Scans the list in strip order. With ids 4, 5 and 6 in the strip, id 6 gives position 2,
        // and an absent id gives -1.
        int position = 0;
        Iterator<ImageView> it = thumbnailViews.iterator();
        while (it.hasNext()) {
            ImageView imageView = it.next();
            int thumbId = (Integer) imageView.getTag(R.id.TAG_THUMBNAIL_ID);
            if (lastMId == thumbId) {
                return position;
            }
            position++;
        }

        Log.v("TEST", "EStartActivity.returnPicIdx():" + lastMId);
        return -1;
    }


    /**
     * Builds the spinner once and shows it unless the activity is finishing. It cannot be
     * cancelled by back, so hideLoadingDialog must run to remove it.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                ImageView image = new ImageView(context);
                image.setBackgroundResource(R.drawable.ic_loading_n1);
                Animation pa = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
                image.startAnimation(pa);
                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(image);
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.show();
        }
    }


    /**
     * Finds the thumbnail whose id equals thumbIndex, removes it, and moves thumbIndex to the
     * first remaining thumbnail, or to -1. It returns the removed position, or -1 with an alert
     * when there is nothing to delete.
     */
    public int DeleteThumbPic(LinearLayout thumbLayout, LinkedList<ImageView> thumbList)
    {
        // A thumbIndex of 0 or less means no thumbnail was added or tapped since the strip was
        // last emptied.
        if (thumbList == null || thumbList.size() < 1 || thumbIndex <= 0) {
            Log.v("TEST", "EStartActivity.DeleteThumbPic()2. mThumbLastClickIdx(" + thumbIndex + ") <= 0");

            AlertDialogSimple(context, getString(R.string.txtAlertAlert1), getString(R.string.txtAlertNoDeleteImage1), getString(R.string.txtAlertConfirm));
            return -1;
        }

        String fileName = "";
        int idx = 0, thumbId = -1;
        Iterator<ImageView> it = thumbList.iterator();
        while (it.hasNext()) {
            ImageView iv = it.next();
            thumbId = (Integer) iv.getTag(R.id.TAG_THUMBNAIL_ID);
            if (thumbIndex == thumbId) {
                fileName = (String) iv.getTag(R.id.TAG_THUMBNAIL_FILENAME);
                Log.v("TEST", "EStartActivity.DeleteThumbPic()2. lp:" + idx + " fileName(" + fileName + ") idx:" + thumbId);
                break;
            }
            idx++;
        }
        if (thumbList.size() == idx) {
            Log.v("TEST", "EStartActivity.DeleteThumbPic()2. cannot find mThumbLastClickIdx(" + thumbIndex + ") in the list.");

            AlertDialogSimple(context, getString(R.string.txtAlertAlert1), getString(R.string.txtAlertNoDeleteImage1), getString(R.string.txtAlertConfirm));
        }
        DeleteThumbPic(thumbLayout, thumbList, idx);

        // Keeping a valid thumbIndex lets the next delete remove the first thumbnail without
        // another tap.
        if (thumbList.size() > 0)
            thumbIndex = (Integer) thumbList.get(0).getTag(R.id.TAG_THUMBNAIL_ID);
        else
            thumbIndex = -1;

        return idx;
    }


    /**
     * Shows the current picture of the selected slot in the preview image.
     */
    public void ShowTempPic()
    {

        // Needs selection mode and a picture in the selected slot, and then shows
        // paths[currentIndex].
        Log.v("E1_2", "ShowTempPic(). mIsSelectIdx:" + selectedIndex + " mDiagnosisInfo1[ mIsSelectIdx ].picIdx:" + captureSlots[selectedIndex].currentIndex);
        if (isSelectionMode == false) {
            Log.v(tag, "ShowTempPic(). mIsShowPic false");
            return;
        }

        if (selectedIndex >= 0 && captureSlots[selectedIndex].hasPicture) {
            String fileName = captureSlots[selectedIndex].paths.get(captureSlots[selectedIndex].currentIndex);
            previewImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
            return;
        }
        Log.v(tag, "ShowTempPic(). mIsSelectIdx(" + selectedIndex + ") < 0 or isSavedFile false");
    }

    public int tabMode;

    /**
     * Worker that drains the frame queue returned by getFrameQueue2, which DataInputThread fills,
     * and passes each payload on to the display queue, then draws one display frame per loop pass.
     */
    public class FrameProcessThread extends Thread {
        /**
         * Loops until interrupted. Each pass moves at most one message from the input queue to the
         * display queue and draws at most one frame.
         */
        @Override
        public void run() {
            byte[] message = null;

            try {
                byte[] payload;
                int frameType = 0;
                while (!Thread.interrupted()) {
                    // The lock on the input queue is held through the offer below, so other
                    // threads locking it wait up to about 1 ms per message.
                    synchronized (getFrameQueue2(DiagnosisTakePictureActivity.this)) {
                        // The 1 ms poll keeps the loop from blocking, so the display step below
                        // still runs when no input arrives.
                        message = (byte[]) getFrameQueue2(DiagnosisTakePictureActivity.this).poll(1, TimeUnit.MILLISECONDS);
                        if (message != null && message.length > 0) {
                            // The first four bytes hold the frame type (big-endian), the rest is the frame
                            frameType = (((int) message[0] & 0xFF) << 24) + (((int) message[1] & 0xFF) << 16)
                                    + (((int) message[2] & 0xFF) << 8) + (((int) message[3] & 0xFF) << 0);
                            // Holds only the bytes after the 4-byte frame type. For example, a 10-byte
                            // message gives a 6-byte payload with frame type 0x00000102 = 258.
                            payload = new byte[message.length - 4];

                            for(int inx = 4; inx < message.length; inx++){
                                payload[inx-4] = message[inx];
                            }

                            // When the input queue is backed up, only frames with type 0 are passed on
                            if (getFrameQueue2(DiagnosisTakePictureActivity.this).size() >= getCurrentIndex(DiagnosisTakePictureActivity.this)) {
                                if (frameType == 0) {
                                    // A failed offer drops the frame, with no retry. The short
                                    // sleep then yields before the next poll.
                                    if (!getDisplayQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS)) {
                                        if (Thread.currentThread().isInterrupted())
                                            break;
                                        Thread.sleep(1);
                                    }
                                }
                            } else {
                                if (!getDisplayQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS)) {
                                    if (Thread.currentThread().isInterrupted())
                                        break;
                                    Thread.sleep(1);
                                }
                            }
                        }
                    }

                    // The frame to draw is handed to the LiveView through its frameData field
                    // before draw is called.
                    getLiveView(DiagnosisTakePictureActivity.this).frameData = (byte[]) getDisplayQueue(DiagnosisTakePictureActivity.this).poll(1, TimeUnit.MILLISECONDS);
                    if (getLiveView(DiagnosisTakePictureActivity.this).frameData != null) {
                        getLiveView(DiagnosisTakePictureActivity.this).draw();
                    } else {
                        if (Thread.currentThread().isInterrupted())
                            break;
                        Thread.sleep(1);
                    }
                }
            } catch (InterruptedException e) {
                Log.i("updateLiveImageThread","Update Thread Exit!!");
            } finally {
                Log.i("updateLiveImageThread","finally in update Thread");
                // The decoder is closed by this thread on exit, and the flag is cleared so that
                // DataInputThread sets it up again on the next stream.
                if (isPreviewReady(DiagnosisTakePictureActivity.this)) {
                    getLiveView(DiagnosisTakePictureActivity.this).closeDecoder();
                    setPreviewReady(DiagnosisTakePictureActivity.this, false);
                }
            }
        }
    }

    public Button btnTake;
    public boolean isDisconnect = false;
    public boolean isCameraStopped = false;
    public boolean commandAlreadyDone;
    public int brightness2;
    public int autoFocusMode;
    public int status;

    /**
     * Reads the handset socket. It runs a version check, then a loop of bank headers whose type
     * bits raise UI messages, saves captured pictures (frame type 2) and queues live frames. On
     * exit it disconnects and, depending on capture mode, posts a rescan or the Wi-Fi error
     * runnable.
     */
    public class DataInputThread extends Thread implements Runnable {
        @Override
        public void run() {
            DiagnosisTakePictureActivity activity = DiagnosisTakePictureActivity.this;
            try {
                setName("BackgroundThread");
                // Capture mode 2 marks the session as closing and goes straight to starting live,
                // without the version check.
                if (getCaptureMode(activity) == 2) {
                    setClosing(activity, true);
                } else {
                    setClosing(activity, false);
                    // The version request and its reply are handled synchronously before live
                    // starts. Any failure is logged, and streaming goes on.
                    ClientSocket.sendCommandGetVersion();
                    try {
                        CommandInfo info = new CommandInfo();
                        info.readDataBy(ClientSocket.socketInputStream);
                        // command 22 answers the firmware version request
                        if (info.cmd == 22) {
                            String ver = info.reserved0 + "." + info.reserved1 + "." + info.reserved2;
                            Log.d("TEST", "VER: " + ver);

                            // The three parts are joined as digits, so 3.0.1 gives 301, which is
                            // above 300, and 2.9.9 gives 299.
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
                        messageHandler.sendEmptyMessage(HIDE_CROP);
                    }

                    Log.d("CDP", "sendSetCaptureMode: " + getCaptureMode(activity));
                    // Capture mode 1 stops after the version check, and the finally block then
                    // schedules a rescan.
                    if (getCaptureMode(activity) == 1) {
                        setReceiving(activity, false);
                        interrupt();
                        return;
                    }
                }

                Log.d("TEST", "alreadyOptic: " + (String) null);
                // Each new stream clears the sleep flag, so a sleep later in this stream can be
                // reported again.
                setAlreadyOptic(activity, false);
                ClientSocket.sendCommandStartLive();
                Log.d("CDP", "sendCommandStartLive");
                Bankheader bankheader = new Bankheader();
                while (isReceiving(activity) && !Thread.currentThread().isInterrupted()) {
                    // Every header clears the resolution flag, so it ends up set only on the
                    // mode-1 exit path.
                    setReconnectRequired(activity, false);
                    bankheader.readDataBy(ClientSocket.socketInputStream);

                    // bp_type: 0xf000 mobile, 0xf00 control, 0xf0 sensor/sequence, 0xf data
                    int bpType = bankheader.bp_type;
                    int controlBits = bpType & 0xf00;
                    int sensorBits = bpType & 0xf0;
                    int dataBits = bpType & 0xf;
                    // Several bits can be set in one header, so a single header may raise more
                    // than one message.
                    if ((0xf000 & bpType) != 0) {
                        messageHandler.sendEmptyMessage(HANDLE_HANDSET_BUTTON);
                    }
                    if (controlBits != 0) {
                        messageHandler.sendEmptyMessage(HANDLE_SNAPSHOT_STOP);
                    }
                    // Battery reports (sensor bits 0x20) are passed on only when the value changed
                    // since the last one.
                    if (sensorBits == 32 && getLastBatteryValue(activity) != bankheader.extend_data) {
                        setLastBatteryValue(activity, bankheader.extend_data);
                        messageHandler.obtainMessage(5, Integer.valueOf(bankheader.extend_data)).sendToTarget();
                    }
                    // Sensor bits 0x40 warn that sleep is coming. 0x50 means sleep has started,
                    // which ends the stream once per session.
                    if (sensorBits == 64) {
                        messageHandler.sendEmptyMessage(HANDLE_READY_SLEEP);
                    }
                    if (sensorBits == 80 && !isStartSleepNow(activity)) {
                        setAlreadyOptic(activity, true);
                        messageHandler.sendEmptyMessage(HANDLE_START_SLEEP);
                        setReceiving(activity, false);
                        Log.d("CDP", "isInterrupted3");
                        break;
                    }

                    // A header with no data bits carries no payload to read.
                    if (dataBits == 0) {
                        continue;
                    }
                    // The payload length is the total size minus the header's own size. For
                    // example, size 1032 with a 32-byte header leaves 1000 bytes.
                    int length = bankheader.size - bankheader.getSizeOfSelf();
                    if (length <= 0) {
                        continue;
                    }

                    int count = 0;
                    // Waits through up to 5000 polls, about 1 ms apart, for the whole payload to
                    // be buffered. A timeout stops streaming and ends the thread.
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

                    // Frame type 2 is a captured still. The payload is written straight to a JPEG
                    // file named by the same rules as the phone-camera path.
                    if (bankheader.frametype == 2) {
                        byte[] buffer = new byte[length];
                        String path = CreateTempDirectoryCheck(Constants.clientPath, getUserId(activity),
                                getSelectIndex(activity));
                        // Same id rule as pictureCallback: one past the last analysis id, or 1
                        // when that is 0 or less.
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

                            // Each handset slot sets its own LED code and camera mode for the file
                            // name. Slots 0 and 5 fall to default and keep whatever was set
                            // before.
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
                        // Reads the payload in pieces until it is done. Each piece first waits
                        // until the rest is buffered, so one read usually finishes it.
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

                            // read may return fewer bytes than asked for, so only len bytes are
                            // written and subtracted.
                            int len = ClientSocket.socketInputStream.read(buffer, 0, length);
                            outStream.write(buffer, 0, len);
                            length -= len;
                        }
                        outStream.flush();
                        outStream.close();
                        // The saved path goes to HANDLE_CAPTURE on the main thread.
                        messageHandler.obtainMessage(HANDLE_CAPTURE, savePath).sendToTarget();
                    } else {
                        // Any other frame type is live video, and the payload is read into buffer
                        // before it is queued.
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
                            // The first type-0 frame only moves the count from 0 to 1.
                            setLiveFrameCount(activity, 1);
                        } else if (!isDecoderInitialized(activity) && bankheader.frametype == 0
                                && getLiveFrameCount(activity) == 1) {
                            // The second type-0 frame builds the decoder from its own bytes and
                            // frame size, and message 10000 follows one second later.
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
                        // Once 5 or more frames wait, a type-0 frame is still offered, but a frame
                        // of another type only when the previous frame was type 0. For example,
                        // with the queue at 5, types 0, 1, 1 keep the 0 and the first 1 and drop
                        // the second 1.
                        if (getFrameQueue(activity).size() >= getFrameQueueCapacity(activity)) {
                            if (bankheader.frametype == 0) {
                                // A failed 1 ms offer drops the frame and sleeps briefly before
                                // the next header.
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
                        // Recorded for every live frame, whether it was queued or dropped.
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
                // Closing a capture-mode-2 session: both threads are interrupted and the socket
                // disconnected, with no popup or rescan.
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
                // Capture mode 1 is reset to 0 and the resolution change is flagged, so
                // rescanRunnable, posted two seconds later, opens the helper with that flag.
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
                    // After a sleep no error runnable is posted, and none is posted while the
                    // sleep popup is showing.
                    if (!isStartSleepNow(activity)) {
                        if (activity.isShowSleepMessage) {
                            return;
                        }
                        if (!activity.isFinishing()) {
                            // Posted with no delay, so the error popup appears as soon as the main
                            // thread is free.
                            getUiHandler(activity).postDelayed(getCaptureRunnable(activity), 0L);
                        }
                    }
                }
            }
        }
    }
}
