package com.dratavo.cdp.hair.diagnosis;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.DermoBellaHFileNameHandler;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.ChangeResolutionDialogActivity;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Camera capture screen for the hair diagnosis. Most state is read and written through static
 * accessors that take the activity, so the callbacks below always go through getSeekLevel,
 * getCamera and similar rather than the public fields.
 */
public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String COLOR_WHITE = "#FFFFFF";

    public String userId;
    public boolean isSleepMode;
    public FrameLayout.LayoutParams liveLayoutParams;
    public boolean isDiagnosisStarted;
    public boolean isResolutionChanged;
    public Button captureButton;
    public Button nextButton;
    public boolean isShowSleepMessage;
    public Button prevButton;
    public LinearLayout controlLayout;
    public LiveView liveView;
    public Thread captureThread;
    public ImageView previewImage;
    public boolean isSaving;

    public Context context = null;
    public String tag = DiagnosisTakePictureActivity.class.getSimpleName();
    public boolean isPictureEnabled = false;
    public boolean isStreaming = false; // WIFI
    public boolean captureLocked = false;
    public boolean isCameraReady = false;
    public boolean isNext = false;

    public CaptureItem[] captureSlots = null;
    public int selectedIndex = -1;

    public final int HANDLE_LED_OFF = 11111;
    public final int HANDLE_LED_ON = 10101;

    /**
     * One capture slot per diagnosis mode, indexed by seek level. paths keeps every image saved
     * for the slot in capture order. currentIndex is -1 until the first image, then it points at
     * the newest entry.
     */
    public class CaptureItem{
        public int index = -1;
        public boolean hasPicture = false;
        public int sequence = -1;
        public LinkedList<String> paths;
        public int currentIndex;

        public CaptureItem(int idx, boolean has, int seq) {
            currentIndex = -1;
            index = idx;
            hasPicture = has;
            sequence = seq;
            paths = new LinkedList<String>();
        }
    }

    public DermoBellaHFileNameHandler fileNameHandler = null;

    // WiFi Dialog
    public WifiHandleDialog wifiDialog = null;

    public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback = new WiFiHelperTask.WiFiAsynckTaskCallback() {
        @Override
        public void onCancelRequest() {
            hideLoadingDialog();
        }

        @Override
        public void onPreRequest() {
            // The loading dialog is shown only on Android P and later, while onResult and
            // onCancelRequest hide it on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                showLoadingDialog();
        }

        @Override
        public void onResult(int result) {
            hideLoadingDialog();
            // -1 is the failure result. Any other value marks the WiFi toggle as connected.
            if (result != -1) {
                try {
                    CheckBox btnWifi = (CheckBox) findViewById(R.id.btn_wifi);
                    btnWifi.setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");
                // The dialog is built only on P and later and only while the activity is still
                // alive, so it is never attached to a finishing window.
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
                                    // NEW_TASK is needed to open the system WiFi settings screen
                                    // from the dialog button.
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
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("TEST", "mWebCam:" + getCamera(DiagnosisTakePictureActivity.this));
            try {
                if (getCamera(DiagnosisTakePictureActivity.this) == null) {
                    // The camera is opened only when none is held, so a repeated surfaceCreated
                    // reuses the open instance.
                    setCamera(DiagnosisTakePictureActivity.this, Camera.open());

                    Camera.Parameters param = getCamera(DiagnosisTakePictureActivity.this).getParameters();
                    // Picture and preview sizes are fixed at 640x480.
                    param.setPictureSize(640, 480);
                    param.setPreviewSize(640, 480);
                    getCamera(DiagnosisTakePictureActivity.this).setParameters(param);
                    getCamera(DiagnosisTakePictureActivity.this).setPreviewDisplay(holder);
                }
            } catch (Exception exception) {
                // The camera is released and cleared on any setup failure, so the next
                // surfaceCreated tries again from scratch and surfaceChanged shows the error
                // dialog.
                if (getCamera(DiagnosisTakePictureActivity.this) != null) {
                    getCamera(DiagnosisTakePictureActivity.this).release();
                    setCamera(DiagnosisTakePictureActivity.this, null);
                }
                exception.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // With no camera, the error dialog is posted to run after this callback, and preview
            // setup is skipped.
            if (getCamera(DiagnosisTakePictureActivity.this) == null) {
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
                // A null parameter set gets the same error dialog, and the preview is not started.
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

                // Parameters and display are reapplied before startPreview, and the surface is
                // shown only once the preview has started.
                getCamera(DiagnosisTakePictureActivity.this).setParameters(param);
                getCamera(DiagnosisTakePictureActivity.this).setPreviewDisplay(holder);
                getCamera(DiagnosisTakePictureActivity.this).startPreview();
                getSurfaceView(DiagnosisTakePictureActivity.this).setVisibility(View.VISIBLE);
            } catch (IOException exception) {
                // An IOException stops the preview and frees the camera, so a later surface
                // callback can open it again.
                if (getCamera(DiagnosisTakePictureActivity.this) != null) {
                    getCamera(DiagnosisTakePictureActivity.this).stopPreview();
                    getCamera(DiagnosisTakePictureActivity.this).release();
                    setCamera(DiagnosisTakePictureActivity.this, null);
                }
                exception.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is released when the surface goes away, so other users and the next
            // surfaceCreated can open it.
            if (getCamera(DiagnosisTakePictureActivity.this) != null) {
                getCamera(DiagnosisTakePictureActivity.this).release();
                setCamera(DiagnosisTakePictureActivity.this, null);
            }
            Log.d("TEST", "free camera ");
        }
    };

    // jpeg callback
    public Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d("TEST", "takePicture-onPicture Start");
            Bitmap picBitMap = BitmapFactory.decodeByteArray(data, 0, data.length);

            getPreviewImage(DiagnosisTakePictureActivity.this).setImageBitmap(picBitMap);

            try {
                String strPathTemp = "";
                String strPathClient = CreateTempDirectoryCheck(Constants.clientPath,
                        getImagePath(DiagnosisTakePictureActivity.this),
                        getSeekLevel(DiagnosisTakePictureActivity.this));

                DbAdapter db = DbAdapter.getInstance(getActivityContext(DiagnosisTakePictureActivity.this));
                db.open();

                // The new diagnosis id is the last stored id plus one. When nothing is stored yet
                // (zero or negative) it starts at 1, so a last id of 41 gives 42 and 0 gives 1.
                long unProcessedDd = db.getLastAnalysis2Id();

                if (unProcessedDd > 0) {
                    unProcessedDd += 1;
                } else {
                    unProcessedDd = 1;
                }

                // The database is closed before any file I/O, so a failed write below never leaves
                // it open.
                db.close();

                Log.d("TEST", "diagnosis_id: " + unProcessedDd);

                // The id and seek level are baked into the date pattern as literal text, since
                // digits and '_' are not pattern letters. For example id 42 at level 2 gives
                // "42_2_" followed by the timestamp.
                SimpleDateFormat mDateFormat = new SimpleDateFormat(
                        unProcessedDd + "_" + getSeekLevel(DiagnosisTakePictureActivity.this) + "_yyyyMMddHHmmss");

                // This branch writes into fixed per-mode folders under external storage. The other
                // branch names the file through the file name handler inside the client directory.
                if (isCapturing2(DiagnosisTakePictureActivity.this)) {
                    Log.d("TEST", "mIsSelectIdx: " + getSeekLevel(DiagnosisTakePictureActivity.this));
                    String strPathDir = Environment.getExternalStorageDirectory() + File.separator + "SAMPLE" + File.separator;

                    // Only seek levels 0 to 4 set a path here. Any other level leaves the path
                    // unset, the write below fails, and the catch block handles it.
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

                    // The diagnosis id, LED code and camera mode must be set before
                    // getNameNotSameTime, which builds the name from them.
                    getFileNameHandler(DiagnosisTakePictureActivity.this).setDiagnosisID(unProcessedDd + "");
                    getFileNameHandler(DiagnosisTakePictureActivity.this).setLED("0000");
                    getFileNameHandler(DiagnosisTakePictureActivity.this).setCameraMode("HAIRLOSS");

                    strPathTemp = strPathClient + File.separator
                            + getFileNameHandler(DiagnosisTakePictureActivity.this).getNameNotSameTime()
                            + ".jpg";
                    Log.d("TEST", "CKBDiagnosisEStartActivity.SaveFileName[" + strPathTemp + "]");
                }

                File f = new File(strPathTemp);
                FileOutputStream fos = new FileOutputStream(f);
                // The JPEG is re-encoded from the decoded bitmap at quality 100 rather than
                // writing the raw callback bytes.
                picBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                // This makes the new file visible to the media index.
                new JSingleMediaScanner(getActivityContext(DiagnosisTakePictureActivity.this), f);

                CaptureItem[] slots = getPictureSlots(DiagnosisTakePictureActivity.this);
                // The seek level is used directly as the slot index, so it must be within
                // captureSlots.
                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].hasPicture = true;
                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.add(strPathTemp);
                // This keeps currentIndex on the image just added, for example 3 paths gives 2.
                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].currentIndex =
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.size() - 1;

                // The camera stops its preview after takePicture, so it is restarted here to keep
                // the live view running.
                getCamera(DiagnosisTakePictureActivity.this).startPreview();

                // The capturing flag is cleared only after the whole save succeeds. Any exception
                // above skips this line.
                setCapturing(DiagnosisTakePictureActivity.this, false);
                showMessage(DiagnosisTakePictureActivity.this, strPathTemp);
            } catch (Exception e) {
                Log.d("TEST", "이미지 기록시 에러 발생.");
                e.printStackTrace();
            }
        }
    };

    public Dialog loadingDialog = null;
    public boolean isConnected = false;
    public int myFocusValue = -1;
    public int swSlice = 5;
    public int sliceInterval = 20;
    public int imageQuality = -1;
    public int cropMode = -1;

    /**
     * The four runnables below share one failure path. Each hides the loading dialog, marks WiFi
     * as down, and on P and later offers the same "unable to join" dialog. Closing that dialog
     * either way unchecks the WiFi toggle.
     */
    public Runnable captureRunnable = new Runnable() {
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
                    // Before P this opens the resolution change screen instead. SINGLE_TOP keeps
                    // repeated triggers from stacking copies of it.
                    startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                            ChangeResolutionDialogActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        }
    };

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
                    // When WiFi is still connected, the helper opens with the different-resolution
                    // flag. Otherwise it opens plainly.
                    if (isWifiConnected(DiagnosisTakePictureActivity.this)) {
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
                    if (isWifiConnected(DiagnosisTakePictureActivity.this)) {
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
                    if (isWifiConnected(DiagnosisTakePictureActivity.this)) {
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class)
                                .putExtra("PREF_DIFFRENT_RESOLUTION", true)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        // Unlike the other runnables, this launch carries no SINGLE_TOP flag.
                        startActivity(new Intent(getActivityContext(DiagnosisTakePictureActivity.this),
                                WifiHelperDialogActivity.class));
                    }
                }
            }
        }
    };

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
                    // Before P, cancelling also clears the WiFi state and stops the LED check
                    // thread.
                    clearWifiState(DiagnosisTakePictureActivity.this);

                    if (getLedCheckHandler(DiagnosisTakePictureActivity.this) != null) {
                        getLedCheckHandler(DiagnosisTakePictureActivity.this).onStopCheking();
                        // The handler reference is cleared only when the thread was still alive. A
                        // finished thread stays referenced.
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
     * Each queue holds at most 60 entries.
     */
    public ArrayBlockingQueue<byte[]> qCommand = new ArrayBlockingQueue<byte[]>(60);
    public ArrayBlockingQueue<byte[]> qFrame = new ArrayBlockingQueue<byte[]>(60);
    public ArrayBlockingQueue<byte[]> qData = new ArrayBlockingQueue<byte[]>(60);
    public Handler mSseHandler = new Handler();

    // message codes handled by mGetValueHandler
    public final int HANDLE_HANDSET_BUTTON = 1;
    public final int HANDLE_SNAPSHOT_STOP = 2;
    public final int HANDLE_CAPTURE = 3;
    public final int HANDLE_SNAPSHOT_START = 4;
    public final int HIDE_CROP = 11;
    public final int HANDLE_ERROR_POPUP = 12;
    public final int MSG_MF_CTRL = 333;

    public int tempArray[] = new int[] { 0, 10, 15, 20, 25, 30, 35, 40, 58 };
    public int tempLoop = 0;
    public int hbyte = 0;
    public boolean bIsSelectView = false;

    public final int HANDLE_READY_SLEEP = 1010;
    public final int HANDLE_START_SLEEP = 1011;

    public Dialog alertDialog = null;

    public Handler mGetValueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HANDLE_HANDSET_BUTTON: {
                    // A handset press while the LED is off only switches the camera mode for the
                    // current level, which turns the LED on, and returns. Focus handling happens
                    // on the next press.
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

                    int opticMode = PreferenceHandler.getIntPreferences(
                            getActivityContext(DiagnosisTakePictureActivity.this), "PREF_OPTIC_MODE");
                    // The manual focus control is hidden and autofocus is switched off before any
                    // focus command is sent.
                    findViewById(R.id.mf_control).setVisibility(View.GONE);
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... params) {
                            ClientSocket.sendCommandAutoFocusControl(false);
                            return null;
                        }
                    }.execute();

                    // Optic mode 1 requests a single autofocus pass. Mode 0 steps through manual
                    // focus positions, but only for seek levels above 0. Other modes send nothing
                    // more.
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

                        // This makes the next MSG_MF_CTRL skip its level update, so the level set
                        // below is not overwritten by the lens reading.
                        setSkipFocusUpdate(DiagnosisTakePictureActivity.this, true);
                        // The step wraps back to 0 after 2, so presses cycle 0, 1, 2, 0.
                        if (getManualFocusStep(DiagnosisTakePictureActivity.this) > 2) {
                            setManualFocusStep(DiagnosisTakePictureActivity.this, 0);
                        }

                        int step = getManualFocusStep(DiagnosisTakePictureActivity.this);
                        int stepMode = getSeekLevel(DiagnosisTakePictureActivity.this);
                        boolean scalpMode = stepMode == 1 || stepMode == 2;
                        boolean fineMode = stepMode == 3 || stepMode == 4;
                        // This is the displayed focus level for each step. Levels 1 and 2 show 1,
                        // 5 and 8, and levels 3 and 4 show 0, 3 and 6.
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

                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                // The wrap is checked again on the worker thread so the array
                                // index stays within 0 to 2.
                                if (getManualFocusStep(DiagnosisTakePictureActivity.this) > 2) {
                                    setManualFocusStep(DiagnosisTakePictureActivity.this, 0);
                                }
                                ClientSocket.sendCommandManualFocusControl(
                                        focusPositions[getManualFocusStep(DiagnosisTakePictureActivity.this)]);
                                return null;
                            }
                        }.execute();
                        Log.d("TEST", "CLICK Handset MODE Button - MANUAL FOCUS STEP:"
                                + getManualFocusStep(DiagnosisTakePictureActivity.this));
                        // The step advances after the command is queued, ready for the next press.
                        increaseManualFocusStep(DiagnosisTakePictureActivity.this);
                    }
                    break;
                }

                case HANDLE_SNAPSHOT_STOP:
                    // Level 0 has no snapshot handling.
                    if (getSeekLevel(DiagnosisTakePictureActivity.this) < 1) {
                        return;
                    }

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
                    // When a picture is being shown, this only returns to the live state.
                    // Otherwise it also runs the snapshot-stopped step.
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

                case HANDLE_CAPTURE: {
                    // Captures are ignored at level 0. msg.obj must be the saved image path.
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
                        Bitmap picBitMap = BitmapFactory.decodeFile(strPathEST);
                        getPreviewImage(DiagnosisTakePictureActivity.this).setImageBitmap(picBitMap);
                        CaptureItem[] slots = getPictureSlots(DiagnosisTakePictureActivity.this);
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].hasPicture = true;
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.add(strPathEST);
                        slots[getSeekLevel(DiagnosisTakePictureActivity.this)].currentIndex =
                                slots[getSeekLevel(DiagnosisTakePictureActivity.this)].paths.size() - 1;

                        showMessage(DiagnosisTakePictureActivity.this, strPathEST);
                    } catch (Exception e) {
                        Log.d("TEST", "HANDLE_CAPTURE 이미지 등록시 에러 발생.");
                        e.printStackTrace();
                    }

                    // The media scan runs even when decoding or registering the image failed.
                    new JSingleMediaScanner(getActivityContext(DiagnosisTakePictureActivity.this), new File(strPathEST));

                    break;
                }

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

                case MSG_MF_CTRL: {
                    setManualFocusValue(DiagnosisTakePictureActivity.this, (Integer) msg.obj);

                    Log.d("TEST", "MF: " + getManualFocusValue(DiagnosisTakePictureActivity.this));

                    int nMaxIndex = 0;

                    // This finds the highest of the 9 focus steps that the lens value reaches,
                    // which assumes the steps ascend. A value below the first step gives 0.
                    for (int i = 0; i < 9; i++) {
                        if (getManualFocusValue(DiagnosisTakePictureActivity.this)
                                >= getFocusSteps(DiagnosisTakePictureActivity.this)[i]) {
                            nMaxIndex = i;
                        }
                    }

                    if (!isSkipFocusUpdate(DiagnosisTakePictureActivity.this)) {
                        int fixNum = 0;

                        // The index is clamped into 0 to 8 before it is shown.
                        if (nMaxIndex <= 8) {
                            fixNum = nMaxIndex;
                            nMaxIndex = fixNum < 0 ? 0 : fixNum;
                        } else {
                            nMaxIndex = 8;
                        }

                        setFocusLevel(DiagnosisTakePictureActivity.this, nMaxIndex);
                    } else {
                        // This consumes the skip set by a manual step, so only one reading is
                        // ignored.
                        setSkipFocusUpdate(DiagnosisTakePictureActivity.this, false);
                    }

                    break;
                }

                case 10000: {
                    // This runs once the device is connected. It re-enables autofocus, hides any
                    // still preview and reselects the diagnosis mode.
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
                    // A pending index of 2 goes straight to crop and skips the mode selection,
                    // capture notice and focus control setup.
                    if (getPendingIndex(DiagnosisTakePictureActivity.this) == 2) {
                        DiagnosisSelected(R.id.btn_crop, 6);
                    } else {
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

                        // The capture notice is shown only when neither the WiFi auto setting nor
                        // the crop setting is on.
                        if (!PreferenceHandler.getBoolPreferences(getActivityContext(DiagnosisTakePictureActivity.this), "TEMP_WIFI_AUTO")
                                && !PreferenceHandler.getBoolPreferences(getActivityContext(DiagnosisTakePictureActivity.this), "PREF_HAIR_CROP")
                                && !isFinishing()) {
                            PopupAndShow(getString(R.string.txtTitleNoticePleaseCapture1),
                                    getString(R.string.txtNoticePleaseCapture1));
                        }

                        findViewById(R.id.btn_capture_mf).setEnabled(true);
                        findViewById(R.id.mf_control).setVisibility(View.INVISIBLE);
                    }

                    ChangedThumbList();
                    break;
                }

                case HANDLE_LED_ON:
                    // Turning the LED on is a no-op when it is already on. Otherwise the mode
                    // change for the current level lights it.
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

                case HANDLE_LED_OFF:
                    // The flag is cleared before the LED off command runs on a worker thread.
                    // Repeated off messages do nothing.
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
                    setDiagnosisInProgress(DiagnosisTakePictureActivity.this, true);
                    break;

                case HANDLE_READY_SLEEP: {
                    // This keeps a second sleep dialog from stacking while one is open. The flag
                    // resets on accept or on HANDLE_START_SLEEP.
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
                    // The image is chosen by serial number prefix.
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
                    // The format receives the camera error first, then the serial number.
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
    public Toast toast = null;
    public boolean bChecklaser = false;
    public boolean bAutoMode = false;

    public int increaseCount = 0;

    /**
     * The preview rectangle is offset by 280, 210 and sized 720 by 540, so it ends at 1000, 750.
     */
    public int previewOffsetX = 280;
    public int previewOffsetY = 210;
    public int previewWidth = 720;
    public int previewHeight = 540;

}
