package com.dratavo.cdp.hair.diagnosis;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.CameraAPI;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;

public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public class CaptureItem {
        public int index = -1;
        public boolean hasPicture = false;
        public int sequence = -1;      // view id of the diagnosis button
        public LinkedList<String> paths;
        public int currentIndex = -1;

        public CaptureItem(int buttonId, boolean boolhasPicture, int seq) {
            index = buttonId;
            hasPicture = boolhasPicture;
            sequence = seq;
            paths = new LinkedList<String>();
        }
    }

    public FrameLayout.LayoutParams thumbLayoutParams;

    public final int MSG_SCALE_SETUP;
    public final int MSG_SLEEP_READY;
    public final int MSG_ERROR_POPUP;

    public Context context = null;

    public int currentIndex;

    public ArrayBlockingQueue<byte[]> commandQueue;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Thread captureThread;
    public CameraAPI cameraApi;
    public Camera camera;

    public ImageView previewImage;
    public int brightness;
    public boolean cameraReady;
    public boolean previewStarted;

    public String userId;

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    public WiFiHelperTask.WiFiAsynckTaskCallback wifiCallback;
    public Dialog activeDialog;
    public Handler handler;
    public int[] pictureCounts;

    public boolean backRequested = false;
    public boolean isDialogShown = false;

    public boolean captureLocked = false;

    public CaptureItem[] captureSlots = null;


    public int selectedIndex = -1;
    public boolean isSelectionMode = false;

    public LinearLayout thumbListLayout = null;


    // 동적으로 추가된 이미지뷰를 관리
    public LinkedList<ImageView> thumbnailViews = null;
    public int captureCount = 0;
    public int thumbIndex = 0;

    /**
     * These static accessors let code outside an instance method read and change the activity's
     * fields through a reference to it.
     */
    public static WiFiHelperTask.WiFiAsynckTaskCallback getWifiCallback(DiagnosisTakePictureActivity activity) {
        return activity.wifiCallback;
    }

    public static void invokeDeferredAction(DiagnosisTakePictureActivity activity) {
        activity.runDeferredAction();
    }

    public static CameraAPI getCameraApi(DiagnosisTakePictureActivity activity) {
        return activity.cameraApi;
    }

    public static Dialog getActiveDialog(DiagnosisTakePictureActivity activity) {
        return activity.activeDialog;
    }

    public static Thread getCaptureThread(DiagnosisTakePictureActivity activity) {
        return activity.captureThread;
    }

    public static int getCurrentIndex(DiagnosisTakePictureActivity activity) {
        return activity.currentIndex;
    }

    public static Thread setCaptureThread(DiagnosisTakePictureActivity activity, Thread thread) {
        activity.captureThread = thread;
        return thread;
    }

    public static ArrayBlockingQueue getCommandQueue(DiagnosisTakePictureActivity activity) {
        return activity.commandQueue;
    }

    // Removes the count temp files of E12 to E15.
    public void DeleteTempFileForE1_6Show() {
        File tTempFile = new File(Constants.imagesPath + File.separator + "E12CountTemp.txt");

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

    public void AddThumbPic(LinearLayout _parent, LinkedList<ImageView> _iv_list, String _fileName) {
        Log.v("TEST", " EStart.AddThumbPic() _fileName:" + _fileName);
        _iv_list.add(new ImageView(context));

        ImageView tImageView = _iv_list.get(_iv_list.size()-1);               // 실제 보여지는 썸네일 이미지뷰

        BitmapFactory.Options tBitmapOption = new BitmapFactory.Options();

        // inSampleSize 8 decodes the thumbnail at 1/8 of each side, so 1/64 of the pixels. For
        // example, a 4000x3000 file becomes 500x375.
        tBitmapOption.inSampleSize = 8; // 1/8
        tImageView.setImageBitmap(BitmapFactory.decodeFile(_fileName, tBitmapOption));

        // The layout params are looked up once and cached. The cast only holds while the thumbnail
        // strip sits inside a FrameLayout.
        if (thumbLayoutParams == null) {
            thumbListLayout = (LinearLayout)findViewById(R.id.layout_piclist_horizontal1);
            thumbLayoutParams = (FrameLayout.LayoutParams) thumbListLayout.getLayoutParams();
        }

        // The thumbnail size follows the strip height and uses float math. For example, a height
        // of 105 gives 100 tall and 100 / 3 * 4 - 5 = 128.33, which is truncated to 128 wide.
        float tThumbHeight = thumbLayoutParams.height - 5;            // 썸네일이 들어가는 공간
        float tThumbWidth = tThumbHeight / 3 * 4 -5;                    // 세로가 최대로 들어가는 비율로 크기 계산(썸네일은 항상 4:3)

        Log.d("TEST", "height: " + tThumbHeight);
        Log.d("TEST","width: " + tThumbWidth);
        LinearLayout.LayoutParams tImageLayoutParams = new LinearLayout.LayoutParams((int)tThumbWidth, (int)tThumbHeight);
        tImageLayoutParams.setMargins(5, 0, 5, 0);
        tImageView.setLayoutParams(tImageLayoutParams);

        // Thumbnail ids are a running 1-based count. ChangedThumbList does not reset it, so ids
        // keep growing across rebuilds and are not positions in paths.
        captureCount = captureCount + 1;
        thumbIndex = captureCount;
        tImageView.setTag(R.id.TAG_THUMBNAIL_ID, captureCount);
        tImageView.setTag(R.id.TAG_THUMBNAIL_FILENAME, _fileName);

        // The preview gets a full-size decode of the newest file, so the last thumbnail added is
        // the one shown.
        Bitmap tPic;
        tPic = BitmapFactory.decodeFile(_fileName);
        previewImage.setImageBitmap(tPic);


        tImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and file name travel in the view tags, so the handler does not depend on
                // the thumbnail's position in the list.
                int tIdx = (Integer) v.getTag(R.id.TAG_THUMBNAIL_ID);
                String tFileName = (String) v.getTag(R.id.TAG_THUMBNAIL_FILENAME);
                Log.v("TEST", "EStartActivity.AddThumbPic() idx:" + tIdx + " tFileName:" + tFileName);

                File tFile = new File(tFileName);
                // If the file is gone, the click only logs and leaves the preview and the
                // selection as they were.
                if (tFile.isFile() && tFile.exists()) {
                    Bitmap tPic = BitmapFactory.decodeFile(tFileName);
                    getPreviewImage(DiagnosisTakePictureActivity.this).setImageBitmap(tPic);

                    setNextEnabled(DiagnosisTakePictureActivity.this, true);
                    invokeUpdateButtons(DiagnosisTakePictureActivity.this);
                    ShowViewByStatus();

                    setThumbIndex(DiagnosisTakePictureActivity.this, tIdx);
                    int tPicIdx = returnPicIdx(tIdx);
                    // When the id cannot be mapped to a picture index, the slot falls back to its
                    // first picture rather than keeping a negative index.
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
     * The view is looked up by index before the list entry is removed. Reversing these two lines
     * would remove the wrong view, or fail on the last entry.
     */
    public void DeleteThumbPic(LinearLayout _parent, LinkedList<ImageView> _iv_list, int _idx) {
        _parent.removeView(_iv_list.get(_idx));
        _iv_list.remove(_idx);
    }

    /**
     * Rebuilds the strip from scratch for the selected slot. Both the views and the tracking list
     * are cleared so they stay the same length. A slot flagged hasPicture is expected to hold at
     * least one path, because get(0) is read for the preview.
     */
    public void ChangedThumbList() {
        thumbListLayout.removeAllViews();
        thumbnailViews.clear();
        if (captureSlots[selectedIndex].hasPicture) {
            for (String tFileName : captureSlots[selectedIndex].paths) {
                AddThumbPic(thumbListLayout, thumbnailViews, tFileName);
            }
            Bitmap tPic;
            tPic = BitmapFactory.decodeFile(captureSlots[selectedIndex].paths.get(0));
            previewImage.setImageBitmap(tPic);
        }
    }

    /**
     * In total mode the first slot holding a picture decides the target screen. Otherwise the
     * selected slot decides it. If no slot has a picture, or the index is not handled, an alert is
     * shown and the screen stays.
     */
    public void ChooseNextActivity(int _id, boolean _isTotal) {
        int tDiagnosis;
        if (_isTotal) {
            // first slot that holds a picture decides the next screen
            tDiagnosis = -1;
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
                // Diagnosis 2 picks the automatic or the manual screen from the PREF_HAIR_AUTO
                // preference.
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
            case 6:
                break;
            default:
                Log.d("TEST", "DiagnosisE1Select.ChooseNextActivity() SWITCH DEFAULT. mIsSelectIdx:" + selectedIndex);
                AlertDialogSimple(context, getString(R.string.txtAlertAlert1),
                        getString(R.string.txtAlertNoDiagnosisPicture1),
                        getString(R.string.txtAlertConfirm));
                return;
        }

        // The isTotal extra is added only in total mode. The current screen finishes once the next
        // one starts.
        if (_isTotal) {
            intent.putExtra("isTotal", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Deletes the file of the slot's current picture and drops it from paths. An index of -1 means
     * the slot has no picture, so nothing happens.
     */
    public void DeletePicture() {
        // 쓰이지 않는 이미지 화일 삭제
        // Thumb Picture가 1개 이상 있어야 한다.


        if (selectedIndex < 0)
            return;
        if (captureSlots[selectedIndex].currentIndex < 0)		// Thumb Pic이 없는 경우.
        {
            return;
        }
        else
        {
            int tPicIdx = DeleteThumbPic(thumbListLayout, thumbnailViews);
            // A negative result from the thumbnail removal resets the slot to its first picture
            // before the delete, so the get below never sees a negative index.
            if(tPicIdx<0){
                Log.v("TEST", "EStartActivity.DeletePicture() tPicIdx(" + tPicIdx + ") < 0");
                CaptureItem tItem = captureSlots[selectedIndex];

                if (tItem.paths == null)
                    return;
                if (tItem.paths.size() < 1) {
                    return;
                }
                tItem.currentIndex = 0;						// 0번재로 맞춤.
                Bitmap tPic;
                tPic = BitmapFactory.decodeFile(tItem.paths.get(0));
                previewImage.setImageBitmap(tPic);
            }
            CaptureItem tItem = captureSlots[selectedIndex];


            String tFileName = tItem.paths.get(tItem.currentIndex);
            File tFile = new File(tFileName);
            // If the file is already missing, paths is left untouched and the slot keeps its
            // entry.
            if (!tFile.exists()) {
                Log.d("TEST", "DeletePicture() no file to delete. FileName[" + tFileName + "].");
                return;
            }
            tFile.delete();
            tItem.paths.remove(tItem.currentIndex);
            // When the last picture is removed, the slot goes back to its empty state (-1, no
            // picture), selection mode ends, and the view and buttons refresh. Otherwise the first
            // remaining picture becomes current.
            if (tItem.paths.size() == 0) {
                tItem.currentIndex = -1;
                tItem.hasPicture = false;
                isSelectionMode = false;
                ShowViewByStatus();
                updateButtons();
            } else {
                tItem.currentIndex = 0;						// 0번재로 맞춤.
                Bitmap tPic;
                tPic = BitmapFactory.decodeFile(tItem.paths.get(0));
                previewImage.setImageBitmap(tPic);
            }

        }

    }

    // Stores the file name of the first picture of slot 6 as the hair status path.
    public void SaveHairStatusToTempDB() {
        int tUserId = 0;

        tUserId = Integer.parseInt(userId);

        DbAdapter dh = DbAdapter.getInstance(context);


        // Only the part after the last '/' is stored. For example, "/a/b/x.jpg" is stored as
        // "x.jpg". A path without '/' is stored whole.
        int slashPos = -1;
        if (captureSlots[6].paths.get(0) != null) {
            slashPos = captureSlots[6].paths.get(0).lastIndexOf("/");
        }

        String tFileName = captureSlots[6].paths.get(0);
        if (slashPos > -1) {
            tFileName = captureSlots[6].paths.get(0).substring(slashPos + 1);
        }

        // The database is opened only for this single column update and closed right after.
        dh.open();
        dh.updateAnalysis2TempOneColumnOnly(tUserId, "ANALYSIS2_hairstatus_path", tFileName);
        dh.close();
    }


    /**
     * Copies every regular file from clientPath/-1/temp/N to clientPath/quick/N for N = 0..6. The
     * destination directory is checked or created first for each N.
     */
    public void SaveQuickData() {

        String tTargetPath = Constants.clientPath;
        Log.v("TEST", "SaveUserData() _path:" + tTargetPath);

        String tSrcPath = tTargetPath + File.separator + "-1" + File.separator + "temp" + File.separator;
        String tDestPath = tTargetPath + File.separator + "quick" + File.separator;

        for (int i = 0 ; i < 7 ; i++) {

            CreateDirectoryCheck(tTargetPath, "quick", i);

            File tTargetDir = new File(tSrcPath + i);
            File tDestDir = new File(tDestPath + i);
            File[] tFiles = tTargetDir.listFiles();

            // listFiles returns null when the source directory is missing, so a missing or empty
            // folder is only logged and the loop moves on to the next N.
            if (null == tFiles || tFiles.length < 1) {
                Log.v("TEST", "SaveUserData() dirSrc[" + tSrcPath + "] no files 2.");
            } else {
                for (File f : tFiles) {
                    // Subdirectories are skipped. Only plain files are copied.
                    if (f.isFile()) {
                        String tFileSrc = tDestPath + i + File.separator + f.getName();
                        File target = f.getAbsoluteFile();

                        File tempFile = new File(tFileSrc);

                        if (!copyFile(target, tempFile)) {
                            Log.v("TEST", "SaveUserData() dirSrc[" + tFileSrc + "] Fail to open File.");
                        } else {
                            // A media scan is started only for files that copied successfully, so
                            // the copies show up in the media index.
                            JSingleMediaScanner scanner = new JSingleMediaScanner(context, tempFile);
                        }
                    }
                }


            }


        }
    }


    /**
     * tId is the button view id and _idx is the slot index. The slot that was selected before gets
     * its colour back (green if it holds a picture, white if not) before the new button is painted
     * yellow.
     */
    public void DiagnosisSelected(int tId, int _idx) {
        cameraReady = true;
        isSelectionMode = false;
        Button tBtn = (Button) findViewById(tId);
        int idx = selectedIndex;
        if (idx >= 0) {
            if (captureSlots[idx].hasPicture) {
                ((Button)findViewById(captureSlots[idx].sequence)).setTextColor(Color.parseColor("#00CC00"));
            } else {
                ((Button)findViewById(captureSlots[idx].sequence)).setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        tBtn.setTextColor(Color.parseColor("#CCCC00"));

        // selectedIndex must change before ShowViewByStatus and updateButtons, because both read
        // the new selection.
        selectedIndex = _idx;
        ShowViewByStatus();
        updateButtons();

        switch (tId) {
            case R.id.btn_crop:
                // While capture is locked, the crop button still becomes selected, but the camera
                // mode and the stored SELECTED_DIAGNOSIS value are left unchanged.
                if (captureLocked)
                    return;
                cameraApi.changeCameraMode(CameraAPI.CAMERAMODE.SCALP_DENSITY);
                // The value stored under SELECTED_DIAGNOSIS differs from the slot index. Crop
                // stores 6 and the other buttons store 1 to 4.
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
        // The preview surface is hidden and the camera released as soon as the dialog opens,
        // whichever button is pressed later.
        surfaceView.setVisibility(View.GONE);

        if (null != camera) {
            camera.release();
            camera = null;
        }

        // The title is set only when exactly one of isDialogShown and backRequested is true.
        // Otherwise the layout's own title text stays.
        if (isDialogShown && backRequested == false) {
            titleTextView.setText(getString(R.string.btnEMoveToMain1));
        } else if (isDialogShown == false && backRequested == true) {
            titleTextView.setText(getString(R.string.btnEMoveToBack1));
        }

        // The save order is: user data, then the temp database rows, then the temp files, then the
        // user data again. The second save runs after the temp data has been moved into place.
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. user data(user, analysis2)
                SaveUserDataAll(Constants.clientPath, getImagePath(DiagnosisTakePictureActivity.this));

                // 2. temp user data(user, analysis2)
                SaveTempDBToReal(getImagePath(DiagnosisTakePictureActivity.this));

                // 3. temp file
                SaveTempDBFileToReal(getImagePath(DiagnosisTakePictureActivity.this));

                // resave user data(user, analysis2)
                SaveUserDataAll(Constants.clientPath, getImagePath(DiagnosisTakePictureActivity.this));

                // Move to next page.
                if (!isStreamReady(DiagnosisTakePictureActivity.this) && isNetworkOk(DiagnosisTakePictureActivity.this)) {
                    Intent i = new Intent(getActivityContext(DiagnosisTakePictureActivity.this), DiagnosisSelectProgramActivity.class);
                    startActivity(i);
                } else if (isStreamReady(DiagnosisTakePictureActivity.this) && !isNetworkOk(DiagnosisTakePictureActivity.this)) {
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

        // The close button leaves without saving. It uses the same navigation rule as the accept
        // button.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStreamReady(DiagnosisTakePictureActivity.this) && isNetworkOk(DiagnosisTakePictureActivity.this)) {
                    Intent i = new Intent(getActivityContext(DiagnosisTakePictureActivity.this), DiagnosisSelectProgramActivity.class);
                    startActivity(i);
                } else if (isStreamReady(DiagnosisTakePictureActivity.this) && !isNetworkOk(DiagnosisTakePictureActivity.this)) {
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

        // Cancel keeps the screen open. The camera released above is not reopened here, only the
        // view state is refreshed.
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowViewByStatus();
            }
        });
    }


    /**
     * Shows a title-less dialog with an OK button only. It closes only through that button,
     * because touches outside are ignored.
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
}
