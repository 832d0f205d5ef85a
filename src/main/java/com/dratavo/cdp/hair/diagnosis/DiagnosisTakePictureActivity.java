package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.graph.VerticalSeekBar;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.LEDCheckHandler;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Implementing OnCheckedChangeListener means this class must provide onCheckedChanged(RadioGroup,
 * int).
 */
public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /* ====================================================================
      촬영 결과 항목 (CaptureItem)
   ==================================================================== */
    public class CaptureItem {
        /**
         * A value of -1 in index, sequence and currentIndex means "not assigned yet". Code reading
         * these fields must check for it before using them as an array or list position.
         */
        public int index = -1;
        public boolean hasPicture = false;
        public int sequence = -1;
        public int currentIndex = -1;
        public LinkedList<String> paths;

        /**
         * currentIndex is not a parameter and stays -1. paths always starts as a new empty list,
         * so it is never null after construction.
         */
        public CaptureItem(int index, boolean hasPicture, int sequence) {
            this.index = index;
            this.hasPicture = hasPicture;
            this.sequence = sequence;
            paths = new LinkedList<>();
        }
    }

    /**
     * These are "#RRGGBB" strings in the form Color.parseColor accepts: yellow while pending,
     * green when done, white while idle or selected.
     */
    public static final String COLOR_PENDING = "#CCCC00";// 처리중
    public static final String COLOR_DONE = "#00CC00";// 완료
    public static final String COLOR_WHITE = "#FFFFFF";// 대기,선택
    public Camera camera;
    public String userId;
    public boolean ledOn;
    public LEDCheckHandler ledCheckHandler;
    public boolean connecting;
    public FrameLayout.LayoutParams layoutParams;
    public WifiConnectedStatus wifiConnectedStatus;
    public WiFiHelperTask wifiHelperTask;
    public boolean autoFocus;
    public boolean focusLocked;
    public Button btnRetake;
    public Button btnSave;
    public boolean isShowSleepMessage;
    public Button saveButton;
    public LinearLayout controlLayout;
    public LiveView liveView;
    public Thread captureThread;
    public Thread decodeThread;
    public ImageView previewImage;
    public CameraAPI cameraApi;
    public boolean isConnected;
    public SurfaceView surfaceView;
    public int previewOffsetY;
    public SurfaceHolder surfaceHolder;
    public Context context = null;
    public String tag = DiagnosisTakePictureActivity.class.getSimpleName();
    public boolean backRequested = false;
    public boolean isDialogShown = false;
    public boolean isCapturing = false;
    public boolean captureLocked = false;
    /**
     * Capacity is fixed at 60 when the activity is built. Once full, put() blocks the producer and
     * offer() returns false, so a stalled consumer holds back frames rather than growing memory.
     */
    public ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(60);
    public int frameCount = 0;
    public int errorCount = 0;
    public boolean isStreaming = false;
    public boolean diagnosisInProgress = false;
    /**
     * Stays null until the slots are allocated. Any access before then fails.
     */
    public CaptureItem[] captureSlots = null;
    public int selectedIndex = -1;
    public boolean isSelectionMode = false;
    public LinearLayout thumbListLayout = null;
    public LinkedList<ImageView> thumbnailViews = null;
    public int captureCount = 0;
    public int thumbIndex = 0;
    public boolean capturing = false;
    public VerticalSeekBar focusSeekBar = null;
    /**
     * Being final, each of these must be assigned exactly once in every constructor and cannot
     * change afterwards.
     */
    public final int previewWidth;
    public final int previewHeight;
    public DermoBellaHFileNameHandler fileNameHandler;
    public WifiHandleDialog wifiDialog;
    public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback;
    public SurfaceHolder.Callback surfaceListener;
    public Camera.PictureCallback pictureCallback;
    public Dialog sleepDialog;
    public boolean isChecking;
    public int cropMode;
    public int brightness;
    public int currentIndex;
    public int imageQuality;
    public int focusState;
    public Runnable captureRunnable;
    public Runnable decoderRunnable;
    public Runnable captureRunnable2;
    public Runnable rescanRunnable;
    public Runnable sleepRunnable;
    public Dialog wifiErrorDialog;
    /**
     * No capacity is set here, so this field and the next two stay null until they are created.
     */
    public ArrayBlockingQueue<byte[]> frameQueue2;
    public ArrayBlockingQueue<byte[]> dataQueue;
    public ArrayBlockingQueue<byte[]> commandQueue;
    public Handler messageHandler;
    /**
     * Message codes are per-instance finals, not static. Handlers must compare against this
     * activity's values.
     */
    public final int MSG_FOCUS_START;
    public final int MSG_FOCUS_VALUE;
    public final int MSG_CAPTURE;
    public final int MSG_SNAPSHOT_STOP;
    public final int MSG_HIDE_CROP;
    public final int MSG_ERROR_POPUP;
    public final int MSG_SCALE_SETUP;
    public int[] pixelBuffer;
    public int frameIndex;
    public int backPressCount;
    public boolean capturing2;
    public final int MSG_SLEEP_READY;
    public final int MSG_SLEEP_START;
    public Dialog alertDialog;
    public Handler uiHandler;
    public Dialog retakeDialog;
    public Toast toast;
    public boolean sleepRequested;
    public boolean isPaused;
    public int frameCount2;
    public int errorCount2;
    public int frameCount3;
    public int previewWidth2;
    public int previewHeight2;
}
