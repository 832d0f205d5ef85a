package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.graph.VerticalSeekBar;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.LEDCheckHandler;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import org.opencv.android.OpenCVLoader;

public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public Context context = null;
    public String tag = DiagnosisTakePictureActivity.class.getSimpleName();

    public int backPressCount;
    public DermoBellaHFileNameHandler fileNameHandler;

    public boolean isStreaming = false;
    public boolean isChecking = false;
    public WifiConnectedStatus wifiStatus;
    public CameraAPI cameraApi;
    public Camera camera;
    public SurfaceView surfaceView;
    public FrameLayout.LayoutParams layoutParams;
    public boolean cameraReady;
    public boolean captureLocked = false;
    public Thread captureThread2;
    public LEDCheckHandler ledCheckHandler;
    public Dialog loadingDialog;

    public CaptureItem[] captureSlots = null;
    public int selectedIndex = -1;
    public boolean isSelectionMode = false;
    public boolean isConnected;
    public LinearLayout thumbListLayout = null;
    public LinkedList<ImageView> thumbnailViews = null;
    public int captureCount = 0;
    public Button saveButton;

    public Button btnSave;
    public Button btnRetake;

    public ImageView previewImage;
    public int thumbIndex = 0;
    public boolean capturing = false;

    // controls
    public LinearLayout controlLayout;


    public VerticalSeekBar focusProgress = null;
    public String userId;
    public Handler uiHandler;
    public final int previewWidth;
    public final int previewHeight;

    // Pictures taken for one diagnosis slot.
    public class CaptureItem {
        public int index = -1;
        public boolean hasPicture = false;
        public int count = -1;
        public int currentIndex = -1;
        public LinkedList<String> paths;

        public CaptureItem(int index, boolean hasPicture, int count) {
            this.index = index;
            this.hasPicture = hasPicture;
            this.count = count;
            paths = new LinkedList<>();
        }
    }

    @Override
    public void onDestroy() {
        Log.e("TEST", "START CKBDiagnosisEStartActivity.onDestroy()");

        Log.e("TEST", "START CKBDiagnosisEStartActivity.onDestroy()");
        // The camera is released and nulled before super.onDestroy, so it is never left held after
        // the activity is gone.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInit() {
        context = this;


        isConnected = getIntent().getBooleanExtra("isTotal", false);

        userId = getClient2Sequence() + "";
        Log.v("TEST", "mUserID:" + userId);

        cameraApi = new CameraAPI(this);

        String title = null;
        fileNameHandler = DermoBellaHFileNameHandler.getInstance(context);
        // userId is built from an int, so parseInt cannot throw here. A negative sequence selects
        // quick mode. When the sequence is not negative and isTotal is false, title stays null.
        if (Integer.parseInt(userId) < 0) {
            title = getString(R.string.txtActivityHeadTitleEStart3);
            fileNameHandler.setQuickInit();
        } else if (isConnected) {
            title = getString(R.string.txtActivityHeadTitleEStart1);
            fileNameHandler.setInit();
        }
        SetNameAgeTitle(title);

        focusProgress = (VerticalSeekBar) findViewById(R.id.seekbar_mf);
        // With a max of 8 the bar has 9 positions, 0 to 8. The value read back is used as an index
        // into the focus value array, so that array needs at least 9 entries.
        focusProgress.setMax(8);
        focusProgress.setThumbOffset(15);
        focusProgress.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                // The manual focus command is sent only when the touch ends, not on every progress
                // change, so one drag sends one socket command.
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        Object result = ClientSocket.sendCommandManualFocusControl(
                                DiagnosisTakePictureActivity.getFocusValues(DiagnosisTakePictureActivity.this)[
                                        DiagnosisTakePictureActivity.getRetryAttempts(DiagnosisTakePictureActivity.this)]);
                        return result;
                    }
                }.execute();
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes only update local state and the step display. No device command
                // is sent from here.
                DiagnosisTakePictureActivity.setFocusProgress(DiagnosisTakePictureActivity.this, progress);
                DiagnosisTakePictureActivity activity = DiagnosisTakePictureActivity.this;
                DiagnosisTakePictureActivity.applyFocusStep(activity, DiagnosisTakePictureActivity.getRetryAttempts(activity));
            }
        });

        controlLayout = findViewById(R.id.layout_streaming);
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the streaming area asks the device for a single focus. The socket call
                // is kept off the UI thread.
                AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        Object result = ClientSocket.sendCommandSingleFocusControl();
                        return result;
                    }
                };
                asyncTask.execute();
            }
        });


        btnSave = findViewById(R.id.btn_analyse1);
        saveButton = findViewById(R.id.btn_delete1);
        btnRetake = findViewById(R.id.btn_capture);
        previewImage = findViewById(R.id.image_screenshot);


        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto focus when screen is clicked.
                DiagnosisTakePictureActivity.getCamera(DiagnosisTakePictureActivity.this).autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // does nothing, no reaction to the user
                    }
                });
            }
        });

        // Diagnosis slots and layout are set up before the thumbnail list. ChangedThumbList below
        // relies on thumbListLayout and thumbnailViews, which are created just before it.
        initDiagnosis();
        initLayout();


        thumbListLayout = (LinearLayout) findViewById(R.id.layout_piclist_horizontal1);
        thumbnailViews = new LinkedList<>();


        ChangedThumbList();


        DeleteTempFileForE1_6Show();


        // In sample mode the analyse and delete buttons are hidden. The SAMPLE folder and its five
        // category subfolders are created on external storage before any capture.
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

        // thumbListLayout must already be looked up, because this reads its layout params.
        layoutParams = (FrameLayout.LayoutParams) thumbListLayout.getLayoutParams();

        PreferenceHandler.setBoolPreferences(context, "TEMP_WIFI_AUTO", false);


        wifiStatus = WifiConnectedStatus.getInstance(context);

        // Earlier analysis files and the crop and selection preferences are cleared, so every
        // visit to this screen starts with no diagnosis selected.
        clearAnalysisFiles();
        PreferenceHandler.setEmpty(context, "PREF_HAIR_CROP");
        PreferenceHandler.setEmpty(context, "SELECTED_DIAGNOSIS");

        boolean bIsCrop = false;
        // Crop controls appear only when WORK_MODE is nonzero and crop usage is enabled. With
        // WORK_MODE 0 the crop preference is ignored.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first ten back presses are swallowed: returning false without calling super keeps
        // the activity open. backPressCount is never reset in this class, so from the eleventh
        // press on, every back press takes the dialog branch below and the screen still never
        // closes through back.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // press back button
            if (backPressCount < 10) {
                backPressCount++;
                return false;
            } else {
                // The test-settings dialog only opens when the selected slot is not 0. Slot 0 gets
                // a toast asking the user to pick a diagnosis other than hair loss.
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

                    // The stored values 0, 1 and 2 map to the three labels. Any other value leaves
                    // the text empty.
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
                            // The checkboxes are saved as 1 or 0 under the CHECK keys, which
                            // onInit clears on every start.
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

    @Override
    public void onResume() {
        super.onResume();

        if (OpenCVLoader.initDebug()) {
            System.loadLibrary("opencv_java");
        }

        // Every resume starts with the buttons disabled and the streaming and checking flags
        // cleared. They are only turned back on through the connect path.
        hideLoadingDialog();
        setButtonsEnabled(false);
        PREVENT_MORE_CLICK = false;

        isStreaming = false;
        isChecking = false;

        // From API 28 on, the connection check goes through WifiHelper and sets the connected flag
        // either way. Older versions use WifiConnectedStatus and may open the Wi-Fi dialog
        // instead.
        if (Build.VERSION.SDK_INT >= 28) {
            WifiHelper wHelper = WifiHelper.getInstance(getApplicationContext());
            if(wHelper.isAlreadyConnectedDevice()){
                Log.d("TEST", "isAlreadyConnectedDevice1111");
                setWifiConnected(true);
                connectDevice();
            }else{
                setWifiConnected(false);
            }
        } else {
            if (wifiStatus.isConnectedWifiOfDevice()) {
                Log.d("TEST", "isOnline");
                connectDevice();
            } else {
                Log.d("TEST", "isOnline NOT");
                // The Wi-Fi dialog opens only while TEMP_WIFI_AUTO is false. onInit resets it to
                // false, so the first resume after creation can prompt. SINGLE_TOP keeps repeated
                // resumes from stacking copies of the dialog.
                if (!PreferenceHandler.getBoolPreferences(context, "TEMP_WIFI_AUTO")) {
                    Intent intent = new Intent(context, WifiHelperDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Device shutdown runs off the UI thread because it does socket I/O. The order is LED off,
        // then autofocus off and stop live, but only while the socket is connected, then
        // disconnect. disconnect is called even when not connected.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {

                DiagnosisTakePictureActivity.getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();
                if (ClientSocket.isConnected) {
                    Object result = ClientSocket.sendCommandAutoFocusControl(false);
                    result = ClientSocket.sendCommandStopLive();
                }

                return ClientSocket.disconnect();
            }

            @Override
            protected void onPreExecute() {
                // The loading dialog is shown before the background work starts and hidden in
                // onPostExecute. It is not cancellable, so the user waits for the disconnect to
                // finish.
                showLoadingDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                // This cleanup runs on the UI thread only after the disconnect returns. Threads,
                // dialogs, the toast and pending callbacks are therefore stopped after the device
                // is released, not at the moment of pause.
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
                    // The LED check handler is cleared to null only if it was still alive. A
                    // handler that already finished is stopped but kept.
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

                // The posted runnables are removed so that none fires against a paused screen.
                // Removing a callback that was never posted has no effect.
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getCaptureRunnable(activity));
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getCancelRunnable(activity));
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getTimeoutRunnable(activity));
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getAutoFocusTask(activity));
                DiagnosisTakePictureActivity.getUiHandler(activity).removeCallbacks(DiagnosisTakePictureActivity.getSettleRunnable(activity));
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
     * The dialog is built once and reused on later calls. Nothing is shown while the activity is
     * finishing.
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


    public int DeleteThumbPic(LinearLayout thumbLayout, LinkedList<ImageView> thumbList)
    {
        // Deletion needs a non-empty list and a positive thumbIndex. Otherwise the user is alerted
        // and -1 is returned.
        if (thumbList == null || thumbList.size() < 1 || thumbIndex <= 0) {
            Log.v("TEST", "EStartActivity.DeleteThumbPic()2. mThumbLastClickIdx(" + thumbIndex + ") <= 0");

            AlertDialogSimple(context, getString(R.string.txtAlertAlert1), getString(R.string.txtAlertNoDeleteImage1), getString(R.string.txtAlertConfirm));
            return -1;
        }

        String fileName = "";
        int idx = 0, deleteIdx = -1;
        Iterator<ImageView> it = thumbList.iterator();
        // Finds the list position of the thumbnail whose id tag equals thumbIndex. If no id
        // matches, idx ends equal to the list size.
        while (it.hasNext()) {
            ImageView iv = it.next();
            deleteIdx = (Integer) iv.getTag(R.id.TAG_THUMBNAIL_ID);
            if (thumbIndex == deleteIdx) {
                fileName = (String) iv.getTag(R.id.TAG_THUMBNAIL_FILENAME);
                Log.v("TEST", "EStartActivity.DeleteThumbPic()2. lp:" + idx + " fileName(" + fileName + ") idx:" + deleteIdx);
                break;
            }
            idx++;
        }
        if (thumbList.size() == idx) {
            Log.v("TEST", "EStartActivity.DeleteThumbPic()2. cannot find mThumbLastClickIdx(" + thumbIndex + ") in the list.");

            AlertDialogSimple(context, getString(R.string.txtAlertAlert1), getString(R.string.txtAlertNoDeleteImage1), getString(R.string.txtAlertConfirm));
        }
        DeleteThumbPic(thumbLayout, thumbList, idx);

        // After a delete, the selection moves to the first remaining thumbnail, or -1 when the
        // list is empty. That makes the next delete fall into the precondition alert above.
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

        Log.v("E1_2", "ShowTempPic(). mIsSelectIdx:" + selectedIndex + " mDiagnosisInfo1[ mIsSelectIdx ].picIdx:" + captureSlots[selectedIndex].currentIndex);
        if (isSelectionMode == false) {
            Log.v(tag, "ShowTempPic(). mIsShowPic false");
            return;
        }

        // A picture is shown only while selection mode is on and the selected slot has a saved
        // picture. The file shown is the one at currentIndex in that slot's paths.
        if (selectedIndex >= 0 && captureSlots[selectedIndex].hasPicture) {
            String fileName = captureSlots[selectedIndex].paths.get(captureSlots[selectedIndex].currentIndex);
            Bitmap tmpBm = BitmapFactory.decodeFile(fileName);
            previewImage.setImageBitmap(tmpBm);
            return;
        }
        Log.v(tag, "ShowTempPic(). mIsSelectIdx(" + selectedIndex + ") < 0 or isSavedFile false");
    }
}
