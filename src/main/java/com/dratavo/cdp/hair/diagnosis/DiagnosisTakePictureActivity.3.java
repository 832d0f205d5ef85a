package com.dratavo.cdp.hair.diagnosis;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.graph.VerticalSeekBar;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.LEDCheckHandler;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    public Context context = null;
    public String tag = DiagnosisTakePictureActivity.class.getSimpleName();

    public static final String COLOR_PENDING = "#CCCC00";
    public static final String COLOR_DONE    = "#00CC00";
    public static final String COLOR_WHITE   = "#FFFFFF";

    public Handler messageHandler;
    public String userId;
    public boolean backRequested = false;
    public boolean isDialogShown = false;
    public boolean isStreaming = false;
    public boolean isCapturing = false;
    public boolean captureLocked = false;

    public Button btnSave;
    public Button btnNext;
    public Button btnRetake;
    public LinearLayout previewLayout;
    public Thread captureThread;

    public ImageView previewImage;

    /* ==================== capture data ==================== */
    public class CaptureItem{
        public int index = -1;
        public boolean hasPicture = false;
        public int sequence = -1;
        public LinkedList<String> paths;
        public int currentIndex = -1;

        public CaptureItem(int index, boolean hasPicture, int sequence){
            this.index = index;
            this.hasPicture = hasPicture;
            this.sequence = sequence;
            paths = new LinkedList<String>();
        }
    }

    public CaptureItem[] captureSlots = null;
    public int selectedIndex = -1;
    public boolean isSelectionMode = false;
    public LinearLayout thumbListLayout = null;
    public LinkedList<ImageView> thumbnailViews = null;
    public int captureCount = 0;
    public int thumbIndex = 0;

    public boolean capturing = false;

    public VerticalSeekBar focusProgress= null;


    public final int previewWidth;
    public final int previewHeight;
    public DermoBellaHFileNameHandler fileNameHandler;

    public WifiConnectedStatus wifiStatus;
    public WifiHandleDialog mWifiDialog;
    public WiFiHelperTask wifiTask;
    public WiFiHelperTask.WiFiAsynckTaskCallback mWifiCallback;
    public Camera.PictureCallback mPictureCallback;

    public Toast m_toast;
    public Dialog m_dlg;
    public Dialog loadingDialog;
    public Camera mCamera;
    public LiveView mLiveView;

    public boolean cameraReady;
    public int mRotation;
    public LEDCheckHandler mLedCheckHandler;
    public boolean isLedChecked;

    public Runnable captureRunnable;
    public Runnable rescanRunnable;
    public Runnable decoderRunnable;
    public Runnable refreshRunnable;
    public Runnable timeoutRunnable;
    public Handler uiHandler;
    public boolean autoFocus;

    public ArrayBlockingQueue<byte[]> frameQueue;
    public ArrayBlockingQueue<byte[]> frameQueue2;
    public int imageQuality;
    public boolean isDecoding;

    public final int MSG_SLEEP_READY;
    public final int MSG_SLEEP_START;

    /**
     * Enables the analysis buttons and the control buttons together, so they always follow the
     * same connection state.
     */
    private void setWifiConnected(boolean isConnected) {
        boolean enabled = isConnected;
        findViewById(R.id.btn_hairskin).setEnabled(enabled);
        findViewById(R.id.btn_keratin).setEnabled(enabled);
        findViewById(R.id.btn_sensitive).setEnabled(enabled);
        findViewById(R.id.btn_thickness).setEnabled(enabled);
        findViewById(R.id.btn_crop).setEnabled(enabled);
        setControlButtonsEnabled(isConnected);
    }

    public Dialog alertDialog;
    public int frameIndex;
    public int frameCount;
    public FrameLayout.LayoutParams lp;
    public int focusState;
    public int brightness;
    public int cropMode;
    public boolean isWaiting;
    public boolean isConnected;
    public boolean isConnecting;
    public boolean isClosing;
    public boolean isTimeout;
    public int viewWidth;
    public int viewHeight;
    public int viewLeft;
    public int viewTop;
    public int viewMargin;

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

    public int errorCount;


    /**
     * Rebuilds the six capture slots from files already on disk under the client path, then marks
     * the slots that have pictures and selects the first slot.
     */
    private void initDiagnosis() {
        // The selection is reset before WebCamInit and SetDiagnosisInfo1, which run with slot 0
        // selected and selection mode off.
        selectedIndex = 0;
        isSelectionMode = false;
        WebCamInit();

        SetDiagnosisInfo1();
        // Slot indices 0 to 5 line up with the button ids in arrCaptureButtonIdList, so this count
        // and that list must stay the same length.
        for(int i = 0; i < 6; i++) {
            String path = CreateTempDirectoryCheck(Constants.clientPath, userId, i);
            File diagnisFile = new File(path);
            File files[] = diagnisFile.listFiles();
            // A missing or unreadable directory (listFiles returns null) or an empty one leaves
            // the slot as it was.
            if(files == null || files.length < 1) {
                continue;
            }
            for (File file : files) {
                // Subdirectories are skipped; only regular files count as pictures.
                if (!file.isFile()) {
                    continue;
                }

                String _filePath = file.getParent() + File.separator + file.getName();

                captureSlots[i].hasPicture = true;
                captureSlots[i].paths.add(_filePath);

                Log.v("TEST", "Init2() LOG[" + file.getParent() + File.separator + file.getName() + "]");

                // Every file found resets the slot to show its first path, so after the loop
                // currentIndex is 0 whenever any file was added.
                captureSlots[i].currentIndex = 0;
            }
        }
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
        // Selects the first slot only after the button colours are set, so the initial view shows
        // the restored state.
        DiagnosisSelected(R.id.btn_talmo1, 0);
    }


    /**
     * Integer truncation rounds down. For example, 300 px at density 2.0 gives 150 dp, and 301 px
     * also gives 150 dp.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (px / displayMetrics.density);
    }

    /**
     * Enables Save when the selected slot has a picture; Retake is always enabled. Next needs both
     * selection mode and a picture in the selected slot.
     */
    private void updateButtons() {
        boolean showSave = false;

        boolean showRetake = false;

        // selectedIndex must already point inside captureSlots; it is -1 before initDiagnosis sets
        // it to 0.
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
     * Copies srcFile into destFile in 4 KB chunks. The method returns true only if every byte was
     * written; any failure is logged and gives false, and destFile may be left partly written.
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

            // read returns -1 at end of file, and a short read writes only the bytes it got, so
            // the last chunk is not padded.
            while ((data = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, data);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams share one try, so if closing the input throws, the output is not closed
            // here.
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
     * Runs after a capture has been stored. It adds the thumbnail first so that the button and
     * view state that follow reflect the new picture.
     */
    private void onPictureSaved(final String fileName) {
        Log.v(tag, "EStart.WorkAfterCaptuer() _savedFileName:" + fileName + " mIsSelectIdx:" + selectedIndex);

        AddThumbPic(thumbListLayout, thumbnailViews, fileName);
        // updateButtons recomputes Save from the slot state on the next line, so this value can be
        // overridden.
        btnSave.setEnabled(true);
        updateButtons();
        ShowViewByStatus();
    }

    /**
     * The media scanner runs only for a directory this call creates; an existing directory is left
     * alone. The result of mkdirs is not checked.
     */
    private void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }
    }

    /**
     * Picks one size by walking the list and comparing each entry with the one before it; sizes
     * must hold at least two entries, since index 1 is read before the loop.
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, int width, int height) {
        Log.d(tag, "getOptimalPictureSize, \uae30\uc900 width,height : (" + width + ", " + height + ")");
        // The comparison baseline starts at the first entry, so on the first pass that entry is
        // compared with itself and neither branch can fire for it.
        Camera.Size previousSize = sizes.get(0);
        // The starting pick is the second entry, not the first; if nothing in the loop beats it,
        // the second entry is returned even when the first is closer.
        Camera.Size optimalSize = sizes.get(1);
        for (Camera.Size size : sizes) {
            int widthDiff = Math.abs(size.width - width);
            int heightDiff = Math.abs(size.height - height);
            int prevWidthDiff = Math.abs(previousSize.width - width);
            int prevHeightDiff = Math.abs(previousSize.height - height);
            int optimalWidthDiff = Math.abs(optimalSize.width - width);
            int optimalHeightDiff = Math.abs(optimalSize.height - height);
            // A size wins on width only when its width is closer than the previous entry's and its
            // height is no farther than the current pick's. For example, with a target of
            // 1920x1080, a pick of 1280x720 and a previous 640x480, the size 1920x1080 wins
            // because 0 < 1280 and 0 <= 360.
            if (widthDiff < prevWidthDiff && heightDiff <= optimalHeightDiff) {
                Log.d(tag, "\uac00\ub85c\uc0ac\uc774\uc988 \ubcc0\uacbd / \uae30\uc874 \uac00\ub85c\uc0ac\uc774\uc988 : "
                        + previousSize.width + ", \uc0c8 \uac00\ub85c\uc0ac\uc774\uc988 : " + size.width);
                optimalSize = size;
            }
            // The height test runs after the width test, so one size can pass both checks; the
            // pick it sets is the same either way.
            if (heightDiff < prevHeightDiff && widthDiff <= optimalWidthDiff) {
                Log.d(tag, "\uc138\ub85c\uc0ac\uc774\uc988 \ubcc0\uacbd / \uae30\uc874 \uc138\ub85c\uc0ac\uc774\uc988 : "
                        + previousSize.height + ", \uc0c8 \uc138\ub85c\uc0ac\uc774\uc988 : " + size.height);
                optimalSize = size;
            }
            // The baseline moves on every pass whether or not the size was picked, so the result
            // depends on the order of the list.
            previousSize = size;
        }
        Log.d(tag, "\uacb0\uacfc OptimalPictureSize : " + optimalSize.width + ", " + optimalSize.height);
        return optimalSize;
    }

    /**
     * Returns null only when sizes is null. An empty list leaves optimalSize null and the log line
     * below throws.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // The target ratio is width over height; a height of zero gives Infinity, which no size
        // can be within 0.05 of, so the fallback pass is used.
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        if (sizes == null) {
            return null;
        }
        double minDiffAny = Double.MAX_VALUE;
        double minDiff = Double.MAX_VALUE;
        // prefer sizes whose aspect ratio is close to the requested one
        for (Camera.Size size : sizes) {
            // A size is a candidate only when its ratio is within 0.05 of the target and its
            // height is strictly closer than the best so far. For example, for 1280x720 (ratio
            // 1.78), 1920x1080 qualifies but 640x480 (ratio 1.33) does not; among equal distances
            // the first one seen is kept.
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.05 || !(Math.abs(size.height - height) < minDiff)) {
                continue;
            }
            minDiff = Math.abs(size.height - height);
            optimalSize = size;
        }
        // When no size has a close ratio, the pick falls back to the one with the nearest height,
        // ignoring the ratio.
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
     * The static accessors below let other classes in the app read and write this activity's
     * fields; each setter returns the value it stored.
     */
    public static Thread getCaptureThread(DiagnosisTakePictureActivity activity) {
        return activity.captureThread;
    }

    public static ArrayBlockingQueue getFrameQueue(DiagnosisTakePictureActivity activity) {
        return activity.frameQueue;
    }

    public static Thread setCaptureThread(DiagnosisTakePictureActivity activity, Thread thread) {
        activity.captureThread = thread;
        return thread;
    }

    public static ArrayBlockingQueue getFrameQueue2(DiagnosisTakePictureActivity activity) {
        return activity.frameQueue2;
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
        return activity.mLedCheckHandler;
    }

    public static boolean getAutoFocus(DiagnosisTakePictureActivity activity) {
        return activity.autoFocus;
    }

    public static LEDCheckHandler setLedCheckHandler(DiagnosisTakePictureActivity activity, LEDCheckHandler handler) {
        activity.mLedCheckHandler = handler;
        return handler;
    }

    public static boolean setAutoFocus(DiagnosisTakePictureActivity activity, boolean value) {
        activity.autoFocus = value;
        return value;
    }

    public static Toast getToast(DiagnosisTakePictureActivity activity) {
        return activity.m_toast;
    }

    public static int getImageQuality(DiagnosisTakePictureActivity activity) {
        return activity.imageQuality;
    }

    public static Toast setToast(DiagnosisTakePictureActivity activity, Toast toast) {
        activity.m_toast = toast;
        return toast;
    }

    public static int setImageQuality(DiagnosisTakePictureActivity activity, int imageQuality) {
        activity.imageQuality = imageQuality;
        return imageQuality;
    }

    public static Dialog getAlertDialog(DiagnosisTakePictureActivity activity) {
        return activity.alertDialog;
    }

    public static boolean getDecoding(DiagnosisTakePictureActivity activity) {
        return activity.isDecoding;
    }

    public static Dialog setAlertDialog(DiagnosisTakePictureActivity activity, Dialog dialog) {
        activity.alertDialog = dialog;
        return dialog;
    }

    public static boolean setDecoding(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isDecoding = value;
        return value;
    }

    public static int getFrameIndex(DiagnosisTakePictureActivity activity) {
        return activity.frameIndex;
    }

    public static int getFrameCount(DiagnosisTakePictureActivity activity) {
        return activity.frameCount;
    }

    public static Runnable getCaptureRunnable(DiagnosisTakePictureActivity activity) {
        return activity.captureRunnable;
    }

    public static int setFrameCount(DiagnosisTakePictureActivity activity, int value) {
        activity.frameCount = value;
        return value;
    }

    public static int setFrameIndex(DiagnosisTakePictureActivity activity, int value) {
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

    public static void callFinishCapture(DiagnosisTakePictureActivity activity) {
        activity.finishCapture();
    }

    public static Runnable getTimeoutRunnable(DiagnosisTakePictureActivity activity) {
        return activity.timeoutRunnable;
    }

    public static void callResetCapture(DiagnosisTakePictureActivity activity) {
        activity.resetCapture();
    }

    public static Runnable getDecoderRunnable(DiagnosisTakePictureActivity activity) {
        return activity.decoderRunnable;
    }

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

    public static void applyTextTypeToGroup(DiagnosisTakePictureActivity activity, ViewGroup group) {
        activity.setTextTypeViewGroup(group);
    }

    public static LiveView getLiveView(DiagnosisTakePictureActivity activity) {
        return activity.mLiveView;
    }

    public static void callShowNetworkWarning(DiagnosisTakePictureActivity activity) {
        activity.showNetworkWarning();
    }

    public static LinearLayout getPreviewLayout(DiagnosisTakePictureActivity activity) {
        return activity.previewLayout;
    }

    public static boolean getSelectionMode(DiagnosisTakePictureActivity activity) {
        return activity.isSelectionMode;
    }

    public static int getRotation(DiagnosisTakePictureActivity activity) {
        return activity.mRotation;
    }

    public static void callMoveConfigGPS(DiagnosisTakePictureActivity activity) {
        activity.moveConfigGPS();
    }

    public static int setRotation(DiagnosisTakePictureActivity activity, int rotation) {
        activity.mRotation = rotation;
        return rotation;
    }

    public static boolean setSelectionMode(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isSelectionMode = value;
        return value;
    }

    public static boolean getLedChecked(DiagnosisTakePictureActivity activity) {
        return activity.isLedChecked;
    }

    public static boolean getCameraReady(DiagnosisTakePictureActivity activity) {
        return activity.cameraReady;
    }

    public static boolean setLedChecked(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isLedChecked = value;
        return value;
    }

    public static boolean getDialogShown(DiagnosisTakePictureActivity activity) {
        return activity.isDialogShown;
    }

    public static void callUpdateStatus(DiagnosisTakePictureActivity activity, int status) {
        activity.updateStatus(status);
    }

    public static boolean getBackRequested(DiagnosisTakePictureActivity activity) {
        return activity.backRequested;
    }

    public static boolean getCaptureLocked(DiagnosisTakePictureActivity activity) {
        return activity.captureLocked;
    }

    public static void callUpdateButtons(DiagnosisTakePictureActivity activity) {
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

    public static boolean getStreaming(DiagnosisTakePictureActivity activity) {
        return activity.isStreaming;
    }

    public static boolean setStreaming(DiagnosisTakePictureActivity activity, boolean value) {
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
        return activity.mWifiDialog;
    }

    public static boolean getConnected(DiagnosisTakePictureActivity activity) {
        return activity.isConnected;
    }

    public static WifiHandleDialog setWifiDialog(DiagnosisTakePictureActivity activity, WifiHandleDialog dialog) {
        activity.mWifiDialog = dialog;
        return dialog;
    }

    public static boolean setConnected(DiagnosisTakePictureActivity activity, boolean value) {
        activity.isConnected = value;
        return value;
    }

    public static Context getContext(DiagnosisTakePictureActivity activity) {
        return activity.context;
    }

    public static int getErrorCount(DiagnosisTakePictureActivity activity) {
        return activity.errorCount;
    }

    public static CaptureItem[] getCaptureSlots(DiagnosisTakePictureActivity activity) {
        return activity.captureSlots;
    }

    public static int setErrorCount(DiagnosisTakePictureActivity activity, int value) {
        activity.errorCount = value;
        return value;
    }

}
