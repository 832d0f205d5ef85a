package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.dratavo.android.chowishelper.WifiHandleDialog;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.LiveView;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.ChangeResolutionDialogActivity;
import com.dratavo.cdp.hair.wifi.WifiHelperDialogActivity;
import java.util.LinkedList;

/**
 * @Description <p>Camera 제어 담당</p>
 */
public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public Context context = null;

    public Dialog loadingDialog;

    // Button control
    public LinearLayout controlLayout;
    public Button btnRetake;

    // 객체선언
    public ImageView previewImage;
    public SurfaceView surfaceView; 		// Surface View
    public SurfaceHolder surfaceHolder; 	// Surface Holder
    public Camera camera; 					// Camera 객체
    public CaptureItem[] captureSlots = null;

    public SurfaceHolder.Callback surfaceListener;
    public Camera.PictureCallback pictureCallback;

    // 변수선언
    public int selectedIndex = -1; 	// 촬영 Index (0: Talmo, 1: Hair&Skin, 2: Keratin, 3: Sensitive)
    public boolean isSelectionMode = false;
    public boolean isConnected;

    public boolean backRequested = false;
    public boolean isDialogShown = false;
    public boolean isCapturing = false;
    public Handler messageHandler;

    /** For Live View **/
    public LiveView liveView;
    public boolean capturing2;
    public int cropMode;

    public Button saveButton;
    public Handler uiHandler;

    public boolean capturePaused;
    public int previewWidth2;
    public int previewHeight2;
    public int previewOffsetY;
    public int errorCount;
    public FrameLayout.LayoutParams layoutParams;
    public WifiHandleDialog wifiDialog;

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

    /**
     * 진단 항목 정보 지정
     */
    public void SetDiagnosisInfo1() {
        // Slot positions 0..6 are the selectedIndex values passed to DiagnosisSelected in onClick,
        // and other code reads slot 6 (crop) by position. Reordering this array changes which
        // button maps to which slot.
        captureSlots = new CaptureItem[7];
        // The third argument is stored as sequence but holds the button's view id, not an order
        // number.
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

        CaptureItem captureItem = captureSlots[selectedIndex];

        if (captureItem.hasPicture) {

            // Stepping back stops at index 0, and stepping forward stops at the last stored path.
            // currentIndex therefore stays within paths, as long as paths was not shortened after
            // currentIndex was set.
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
        // Three layouts are possible. Review mode shows the still image, slot 0 shows the
        // on-device camera surface, and every other slot shows the external-device control layout
        // with manual-focus capture enabled.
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
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceListener);
        // The push-buffer type is required for camera preview on old platform levels and is
        // ignored on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * WebCam 촬영 시작
     */
    public boolean WebCamCapture() {
        Log.v("TEST", "CKBDiagnosisEStartActivity.WebCamCapture() 1" + " mCamera[" + camera + "] progress[" + isCapturing + "]");

        // Capture needs a selected slot. isCapturing blocks a second takePicture while one is
        // still pending, since calling it again before the callback runs would fail. Whatever
        // handles pictureCallback must clear the flag, or no further capture is allowed.
        if (selectedIndex < 0)
            return false;
        if (camera != null && !isCapturing) {
            camera.takePicture(null, null, pictureCallback);
            // The flag is set only after takePicture returns. If takePicture throws, the flag
            // stays false and a retry is still possible.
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

    public void hideLoadingDialog() {

        // The field is nulled after dismiss so a repeated call does nothing, and so a later dialog
        // can be created fresh.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        switch (i) {
            case R.id.btn_1: // 640x480
                previewWidth2 = 640;
                previewHeight2 = 480;
                // Both offsets assume a 1280x960 frame center: for 640x480 this gives 640 - 320 =
                // 320 and 480 - 240 = 240, for 512x384 it gives 384 and 288. Keep the two
                // constants in step with that frame size.
                previewOffsetY = 640 - (previewWidth2 / 2);
                errorCount = 480 - (previewHeight2 / 2);

                // Reset first, because postScale multiplies into the existing matrix. Switching
                // resolutions repeatedly without the reset would compound the zoom.
                liveView.mMatrix.reset();
                // The scale is pivoted on 320,240 so the live image zooms around its center. For
                // 640x480 the factor is 2, and the other cases use roughly 1280 divided by the
                // chosen width (1280/720 ≈ 1.78, 1280/580 ≈ 2.21, 1280/512 = 2.5).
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

    public void onClick(View v) {
        final Dialog dialog2;

        switch (v.getId()) {
            case R.id.btn_talmo1:
                // The first slot uses the local camera, so manual focus is disabled and the
                // external LED is turned off. The LED call runs off the UI thread because it talks
                // to the device.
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
                // In crop mode the analysis buttons do not select a slot. They record the chosen
                // diagnosis (1..4) in preferences and open the resolution screen with crop mode 0
                // instead.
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
                    // Starting an activity from a finishing one would open a screen over an
                    // activity that is going away, so it is skipped.
                    if (!isFinishing())
                        startActivity(new Intent(context, ChangeResolutionDialogActivity.class).putExtra("CROP_MODE", cropMode));
                } else {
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

            case R.id.btn_hair1:
                DiagnosisSelected(R.id.btn_hair1, 5);
                ChangedThumbList();
                findViewById(R.id.btn_capture_mf).setEnabled(false);

                break;

            case R.id.btn_crop: // Crop
                // The first press enters crop mode and opens the resolution screen with crop mode
                // 2. Later presses only reselect slot 6. capturing2 is never cleared in this
                // class.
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
                        if (Integer.parseInt(getImagePath(DiagnosisTakePictureActivity.this)) < 0) {
                            SaveQuickData();
                        }

                        // Slot 6 is the crop slot, so hair status is saved only when a crop
                        // picture exists.
                        if (getPictureSlots(DiagnosisTakePictureActivity.this)[6].hasPicture) {
                            SaveHairStatusToTempDB();
                        }
                        // 다음 Activity를 지정하여 호출
                        ChooseNextActivity(getSeekLevel(DiagnosisTakePictureActivity.this), isPreviewing(DiagnosisTakePictureActivity.this));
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

            case R.id.btn_to_back: // 돌아가기

                // The flags are set before leaving so that later lifecycle callbacks can tell this
                // is a user-requested exit.
                isDialogShown = false;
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

            case R.id.btn_capture: // 캡처 버튼
                // A single button toggles between live view and review. Entering review disables
                // retake until the new picture arrives.
                if (isSelectionMode) {
                    isSelectionMode = false;
                    ShowViewByStatus();
                } else {
                    // Retake 버튼 Disable
                    btnRetake.setEnabled(false);
                    isSelectionMode = true;
                    if (selectedIndex == 0) {
                        // Capture happens only when the matching view is visible. Otherwise review
                        // mode is still entered, but no picture is taken.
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
                if (findViewById(R.id.mf_control).isShown())
                    findViewById(R.id.mf_control).setVisibility(View.GONE);
                else
                    findViewById(R.id.mf_control).setVisibility(View.VISIBLE);
                break;


            case R.id.btn_delete1:
                DeletePicture();
                break;


            case R.id.btn_temp_camera:
                messageHandler.sendEmptyMessage(2);
                break;


            case R.id.btn_resolution:

                if (findViewById(R.id.layout_resolution).isShown()) {
                    // Resolution 리스트 숨김
                    findViewById(R.id.layout_resolution).setVisibility(View.GONE);

                } else {
                    // Resolution 리스트 보여주기
                    findViewById(R.id.layout_resolution).setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btn_wifi:
                CheckBox wifi = (CheckBox) v;
                if (wifi.isChecked()) {
                    // From Android P onward, reading Wi-Fi network details requires location to be
                    // enabled, so the user is sent to location settings first when it is off.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = false;
                        if(lm != null){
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
                            // With no remembered paired network, the user goes straight to system
                            // Wi-Fi settings. Otherwise a dialog names the network to join.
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
                        Intent connectWifi = new Intent(this, WifiHelperDialogActivity.class);
                        connectWifi.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(connectWifi);
                    }
                } else {
                    // 체크 해제는 허용하지 않음
                    wifi.setChecked(true);
                }
                break;

            case R.id.btn_change_camera:

                // A pending pause is consumed without switching. Only a second press while not
                // paused tears down the link.
                if(capturePaused) {
                    capturePaused = false;
                } else {
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        public Object doInBackground(Object... objects) {
                            getCameraApi(DiagnosisTakePictureActivity.this).onLEDOFFControll();

                            // The stop-live command is sent before disconnect so the device ends
                            // streaming. Sending it after the stream is closed would be
                            // impossible.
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

                            // The threads are interrupted only after the socket work finishes on
                            // the background thread, so they do not race the disconnect.
                            if (getCheckThread(DiagnosisTakePictureActivity.this) != null && getCheckThread(DiagnosisTakePictureActivity.this).isAlive()) {
                                getCheckThread(DiagnosisTakePictureActivity.this).interrupt();
                            }

                            if (getCaptureThread(DiagnosisTakePictureActivity.this) != null && getCaptureThread(DiagnosisTakePictureActivity.this).isAlive()) {
                                getCaptureThread(DiagnosisTakePictureActivity.this).interrupt();
                            }
                        }
                    }.execute();

                    // This runs immediately on the UI thread, not after the teardown above
                    // completes, so the reconnect wait overlaps the disconnect.
                    waitForServerReconnect();
                }
                break;

            default:
                break;
        }
    }

    public String userId;
}
