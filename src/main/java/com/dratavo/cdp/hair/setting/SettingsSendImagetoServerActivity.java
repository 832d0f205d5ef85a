/*
 * Uploads captured JPEG images to a remote server one at a time and tracks which ones have already
 * been sent. On each resume, countSendImages scans the client image folder in the background,
 * drops paths the database already records as sent, and fills the shared sendFileList queue that
 * drives the counter, progress bar and send button. Pressing send opens an info dialog; when the
 * user subscribes, FolderUploadTask checks connectivity and posts the head of the queue as a
 * multipart form through OkHttp. Each successful response removes that file, deletes or records
 * it, and posts a message to uiHandler, which starts the next FolderUploadTask. Uploads therefore
 * run strictly in sequence until the queue empties, an error arrives or cancelFlag is set.
 */
package com.dratavo.cdp.hair.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dratavo.android.chowishelper.ImageSendingInfoDialog;
import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JLog;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the dialog cancel listener so that cancelling any dialog registered with this
 * activity stops the upload chain through cancelRequestData.
 */
public class SettingsSendImagetoServerActivity extends BaseActivity implements DialogInterface.OnCancelListener {

    /**
     * The values 3 to 6 are user-visible codes placed in the error dialog text, not HTTP statuses.
     */
    public static final int ERROR_CODE_CANCEL = 3;
    private Context context = null;
    private TextView statusText;
    private TextView countText;
    private ProgressBar progressBar;

    private Dialog loadingDialog = null;

    public static final int ERROR_CODE_NO_CONNECTION = 4;
    public static final int ERROR_CODE_BAD_REQUEST = 5;
    public static final int ERROR_CODE_SERVERERROR = 6;

    /**
     * Total number of files found by the last scan. It is the progress bar maximum and the right
     * side of the remaining/total counter, and it changes only when a scan finds at least one
     * file.
     */
    private int fileCount;
    /**
     * Upload queue of absolute paths; index 0 is always the file being sent or about to be sent.
     * It is filled by collectImageFiles on a background thread and shrunk from OkHttp callback
     * threads, and its size is the remaining count shown on screen.
     */
    ArrayList<String> sendFileList = new ArrayList<String>();
    /**
     * Paths the database already records as sent; collectImageFiles skips any file whose absolute
     * path equals one of these.
     */
    public ArrayList<String> mFileListOnDB = new ArrayList<>();
    private DbAdapter dbAdapter;

    private final String apiUrlKey = "url";
    private final String apiRestKey = "rest";

    /**
     * Body text of the most recent upload response. It is reset to empty before each request and
     * is only logged.
     */
    private String responseBody;

    private final int maxRetries = 7;

    /**
     * Value of the folder_nm form field for folder uploads, set as name_email when the user
     * subscribes; it is null until then.
     */
    private String folderName = null;
    /**
     * Read from preferences in onInit and sent as folder_nm by SerialUploadTask.
     */
    private String serialNumber;
    private WifiConnectedStatus wifiStatus;

    /**
     * Stops the upload chain. While it is true, FolderUploadTask sends nothing, and a finished
     * upload does not schedule the next one. It is set by errors and by cancelling the loading
     * dialog, and cleared when a new send begins.
     */
    private boolean cancelFlag = false;

    private void loadWorkMode() {
        PreferenceHandler.getIntPreferences(context, "WORK_MODE");
    }


    private ImageSendingInfoDialog imageSendingDialog = null;

    /**
     * Path at the head of the queue when a request is built or the next upload is scheduled.
     */
    private String pendingImagePath = null;

    /**
     * Refreshes the queue and the screen. The background step reloads sent paths from the
     * database, rescans Constants.clientPath, and returns 1 when nothing is left to send or 2 when
     * at least one file is queued; onPostExecute then sets the UI for that case.
     */
    private void countSendImages() {
        AsyncTask folderCountTask = new AsyncTask() {

            @Override
            public Object doInBackground(Object... params) {
                int result = 1;
                String path = Constants.clientPath;

                // Both lists are cleared so that the rescan on every resume starts empty instead
                // of appending duplicates to the previous queue.
                sendFileList.clear();
                mFileListOnDB.clear();

                if (dbAdapter == null)
                    dbAdapter = DbAdapter.getInstance(context);

                // The adapter is opened only for this read and closed right after, matching the
                // open/close pairs around every other database call here.
                dbAdapter.open();

                mFileListOnDB = dbAdapter.getSendImages();

                Log.d("TEST", "mFileListOnDB.size(): " + mFileListOnDB.size());

                dbAdapter.close();

                // Must run after mFileListOnDB is loaded, because collectImageFiles filters
                // against it. The return value is ignored since the method fills sendFileList
                // directly.
                collectImageFiles(path);

                Log.d("TEST", "mSearchList.size(): " + sendFileList.size());

                if (sendFileList != null && sendFileList.size() != 0) {
                    fileCount = sendFileList.size();
                    result = 2;
                }

                return result;
            }

            @Override
            public void onCancelled() {
                hideLoadingDialog();
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog();
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                hideLoadingDialog();

                Log.d("TEST", "result: " + result);

                // Example: a scan that finds 5 unsent files returns 2, so the counter reads "5 /
                // 5" and the bar is full. As uploads finish, the bar counts down toward 0.
                switch ((int)result) {
                    // When there are no files, the progress area is hidden and send is disabled,
                    // so an empty queue cannot be submitted.
                    case 1:
                        findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
                        statusText.setText(getString(R.string.not_exist_send_image_files));
                        countText.setText("- / -");
                        findViewById(R.id.btn_send_images).setEnabled(false);
                        progressBar.setProgress(0);
                        break;
                    case 2:
                        findViewById(R.id.btn_send_images).setEnabled(true);
                        statusText.setText(getString(R.string.exist_send_image_files));
                        countText.setText(fileCount + " / " + fileCount);
                        progressBar.setMax(fileCount);
                        progressBar.setProgress(fileCount);
                        break;
                }
            }
        };

        folderCountTask.execute();
    }

    /**
     * The scan is posted one second after each resume, so the list is rebuilt whenever the user
     * comes back, including after returning from the system Wi-Fi settings opened by the dialogs
     * below.
     */
    @Override
    public void onResume() {
        super.onResume();

        Handler countHandler = new Handler();
        countHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countSendImages();
            }
        }, 1000);
    }

    /**
     * Shown when wifiStatus reports offline before a send. The accept button opens the system
     * Wi-Fi settings screen, and both buttons clear PREVENT_MORE_CLICK before dismissing.
     */
    private void showWifiSettingsDialog() {
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
        txtContents.setText(Html.fromHtml(getResources().getString(R.string.wifi_is_not2)));

        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PREVENT_MORE_CLICK = false;
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PREVENT_MORE_CLICK = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps an HTTP status, or ERROR_CODE_NO_CONNECTION from a transport failure, to a user-facing
     * code and shows it in a one-button dialog. Setting cancelFlag here means no further upload in
     * the chain is scheduled after an error.
     */
    private void showErrorDialog(int statusCode) {

        int errorCode = ERROR_CODE_SERVERERROR;

        appendLog("\n\nERROR!");
        hideLoadingDialog();

        cancelFlag = true;

        // Mapping: 301 gives 4; 400, 403 and 404 give 5; 500 and 503 give 6; anything else gives
        // 4. Example: onFailure passes 4, which matches no HTTP status, so it falls to the last
        // branch and the dialog shows code 4.
        if (HttpURLConnection.HTTP_MOVED_PERM  == statusCode) {
            errorCode = ERROR_CODE_NO_CONNECTION;
        } else if ((HttpURLConnection.HTTP_BAD_REQUEST  == statusCode) || (HttpURLConnection.HTTP_FORBIDDEN  == statusCode) || (HttpURLConnection.HTTP_NOT_FOUND  == statusCode)) {
            errorCode = ERROR_CODE_BAD_REQUEST;
        } else if ((HttpURLConnection.HTTP_INTERNAL_ERROR  == statusCode) || (HttpURLConnection.HTTP_UNAVAILABLE  == statusCode)) {
            errorCode = ERROR_CODE_SERVERERROR;
        } else {
            errorCode = ERROR_CODE_NO_CONNECTION;
        }

        // The code is appended in parentheses after the cancel text, for example "(ERROR CODE -
        // 5)" after a 404.
        String message = getString(R.string.cancel_send_image) + "\n(ERROR CODE - " + errorCode + ")";

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
        txtContents.setText(message);

        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Carries results from OkHttp callback threads back to the main thread, where views may be
     * touched. what 0 means more files remain (obj is the remaining count); 1 means the queue
     * emptied; 2 is an error with obj as the status; 3 only hides the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int count = (int) msg.obj;
                progressBar.setProgress(count);
                // The counter shows remaining over total. With 5 files found and one sent, it
                // reads "4 / 5".
                countText.setText(sendFileList.size() + " / " + fileCount);
                // A fresh task is started for each step because an AsyncTask instance can run only
                // once. This is what chains uploads one after another.
                new FolderUploadTask().execute();
            } else if (msg.what == 1) {
                hideLoadingDialog();
                progressBar.setProgress(0);
                countText.setText(sendFileList.size() + " / " + fileCount);
                statusText.setText(getString(R.string.not_exist_send_image_files_completed));
                // Send is disabled once everything has been uploaded; the next rescan on resume
                // enables it again if new files appear.
                findViewById(R.id.btn_send_images).setEnabled(false);
            } else if (msg.what == 2) {
                hideLoadingDialog();
                int statusCode = (int) msg.obj;
                showErrorDialog(statusCode);
            } else if (msg.what == 3) {
                hideLoadingDialog();
            }
        }
    };

    /**
     * Called when the loading dialog or a registered dialog is cancelled. It does not abort a
     * request already in flight, but that request's response will not schedule the next upload.
     */
    public void cancelRequestData() {
        cancelFlag = true;
        hideLoadingDialog();
    }

    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_settings_send_image_to_server;
    }

    @Override
    public int getButtonIdforLogo() {
        return R.id.btn_to_main;
    }

    @Override
    public int getLayoutIdforTextType() {
        return R.id.layout_settings_send_image_to_server;
    }

    /**
     * Walks the directory tree depth first and appends every qualifying image path to
     * sendFileList. A file qualifies when its name contains "jpg" anywhere, splits on underscores
     * into more than 8 parts, and its absolute path is not in mFileListOnDB. A directory that does
     * not exist adds nothing.
     */
    private ArrayList<String> collectImageFiles(String path){
        File directory = new File(path);

        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    String folderPath = file.getAbsolutePath();
                    collectImageFiles(folderPath);
                }
                else if (file.getName().contains("jpg")) {
                    // Example: a name with 9 underscore-separated fields passes and one with 8
                    // does not. This also guarantees that the arr[1] lookup after upload finds a
                    // second field.
                    if (file.getName().split("_").length > 8) {
                        // When nothing is recorded as sent, every candidate is queued without the
                        // comparison loop.
                        if (mFileListOnDB.size() > 0) {
                            boolean isExist = false;

                            // Matching is by exact absolute-path string, and the loop scans the
                            // whole recorded list for each candidate.
                            for (String filePath : mFileListOnDB) {
                                if (filePath.equals(file.getAbsolutePath())) {
                                    isExist = true;
                                }
                            }

                            if (!isExist)
                                sendFileList.add(file.getAbsolutePath());
                        } else {
                            sendFileList.add(file.getAbsolutePath());
                            Log.d("TEST", "추가 2");
                        }
                    }
                }
            }
        }

        return sendFileList;
    }

    /**
     * Resolves a fixed host and checks that it answers within 1000 ms. Any exception, including a
     * failed name lookup, yields false. The call blocks, so it is only called from doInBackground.
     */
    public boolean isWifiReachable() {
        boolean response = false;

        try {
            InetAddress checkAddr = InetAddress.getByName("www.vendor.example");

            if (checkAddr.isReachable(1000))
                response = true;

        } catch (Exception e) {
            e.printStackTrace();
            response = false;
        }

        return response;
    }

    /**
     * Returns true only when an active network exists and is in the CONNECTED state; any network
     * type counts, not just Wi-Fi.
     */
    public boolean isWiFiConnect() {
        boolean result = false;

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        if (activeNetwork != null) {
            NetworkInfo.State networkState = activeNetwork.getState();

            if (networkState == NetworkInfo.State.CONNECTED)
                result = true;
        }

        return result;
    }

    /**
     * Performs the same single-file upload as FolderUploadTask, but labels it with the device
     * serial number instead of name_email. It also shows the loading dialog itself and clears
     * cancelFlag before sending rather than checking it.
     */
    private class SerialUploadTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Both checks must pass. The && skips the reachability probe when no network is
            // connected.
            return (isWiFiConnect() && isWifiReachable());
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            hideLoadingDialog();

            if ((boolean) result) {
                if (sendFileList == null || sendFileList.size() == 0)
                    return;

                PREVENT_MORE_CLICK = false;

                cancelFlag = false;

                // The head of the queue is the file sent; it stays in the list until a 200
                // response removes it.
                pendingImagePath = sendFileList.get(0);

                // The form has two parts: folder_nm names the server-side folder, and images
                // carries the file body under the file's own name.
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("folder_nm", serialNumber)
                        .addFormDataPart("images", new File(pendingImagePath).getName(), RequestBody.create(new File(pendingImagePath), MultipartBody.FORM))
                        .build();

                Request request = new Request.Builder().url("http://v1-service.vendor.example:8080/upload/uploadImage.do").post(requestBody).build();

                // A new client is created per request. The call is enqueued, so network work
                // happens off the main thread and the callbacks below run on an OkHttp thread,
                // never the UI thread.
                OkHttpClient client = new OkHttpClient();
                responseBody = "";

                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        Log.d("TEST", "onFailure - IOException: " + e.getMessage());
                        uiHandler.obtainMessage(2, ERROR_CODE_NO_CONNECTION).sendToTarget();
                    }

                    @SuppressLint("UseValueOf")
                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        int statusCode = response.code();
                        // The response body can be read only once, so it is kept in responseBody
                        // for the log lines that follow.
                        responseBody = response.body().string();

                        Log.d("TEST", "onResponse - code: " + response.code());
                        Log.d("TEST", "onResponse - body: " + responseBody);

                        if (HttpURLConnection.HTTP_OK  == statusCode) {
                            Log.d("TEST", "HttpURLConnection.HTTP_OK");
                            appendLog("\n\n[Contents]:");
                            appendLog("\n" + responseBody);

                            if (sendFileList == null) {
                                uiHandler.sendEmptyMessage(3);
                            } else {
                                if (sendFileList.size() > 0) {
                                    String imagePath = sendFileList.get(0);
                                    String[] arr = new File(imagePath).getName().split("_");

                                    // Removing the head first advances the queue before the file
                                    // is deleted or recorded.
                                    sendFileList.remove(0);

                                    // images marked "XX" are deleted after upload, others are recorded as sent
                                    if (arr[1].startsWith("XX")) {
                                        if (new File(imagePath).exists())
                                            new File(imagePath).delete();

                                        JLog.d("TEST", "삭제한 파일 이름: " + imagePath);
                                    } else {
                                        if (dbAdapter == null)
                                            dbAdapter = DbAdapter.getInstance(context);

                                        dbAdapter.open();

                                        // The existence check keeps the sent-images table from
                                        // gaining duplicate rows for the same path.
                                        if (!dbAdapter.onExistFile(imagePath)) {
                                            dbAdapter.addSendImage(imagePath);
                                        }

                                        dbAdapter.close();

                                        JLog.d("TEST", "파일 DB 저장");
                                    }
                                }

                                int count = sendFileList.size();

                                // Example: with 3 queued, one is sent and count becomes 2. The new
                                // head is noted and message 0 is posted half a second later; when
                                // count reaches 0, message 1 finishes the run.
                                if (count > 0) {

                                    pendingImagePath = sendFileList.get(0);

                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = count;

                                    // Skipped when the chain is cancelled or the activity is
                                    // finishing. That ends the chain without a completion message,
                                    // leaving the last counter values on screen.
                                    if (!cancelFlag && !isFinishing()) {
                                        uiHandler.sendMessageDelayed(msg, 500);
                                    }
                                } else {
                                    uiHandler.sendEmptyMessage(1);
                                }
                            }
                        } else {
                            // Any non-200 status keeps the file at the head of the queue and leads
                            // to the error dialog.
                            uiHandler.obtainMessage(2, statusCode).sendToTarget();
                        }
                    }
                });

            } else {
                // Shown when the connectivity or reachability check fails. No request is made, and
                // the queue is left as it was.
                final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);

                PreferenceHandler.getIntPreferences(context, "WORK_MODE");

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();

                dialog.findViewById(R.id.btn_dialog_close).setVisibility(View.GONE);

                setTextTypeViewGroup(layout);

                final TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                txtContents.setText(Html.fromHtml(String.format(getResources().getString(R.string.handset_connect_fail))));

               dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PREVENT_MORE_CLICK = false;
                        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PREVENT_MORE_CLICK = false;
                        dialog.dismiss();
                    }
                });
            }
        }
    }


    /**
     * One step of the upload chain, started by onPressSubscribe and again by uiHandler after each
     * success. onPreExecute is empty because the loading dialog shown on subscribe stays up across
     * the whole chain; it is hidden only by message 1, 2 or 3 or by the offline branch below.
     */
    private class FolderUploadTask extends AsyncTask {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            return (isWiFiConnect() && isWifiReachable());
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            if ((boolean) result) {
                // cancelFlag is checked here as well as before scheduling. A cancel that lands
                // during the 500 ms delay or the connectivity check therefore still stops the next
                // request.
                if (sendFileList == null || sendFileList.size() == 0 || cancelFlag)
                    return;

                PREVENT_MORE_CLICK = false;

                pendingImagePath = sendFileList.get(0);

                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("folder_nm", folderName)
                        .addFormDataPart("images", new File(pendingImagePath).getName(), RequestBody.create(new File(pendingImagePath), MultipartBody.FORM))
                        .build();

                Request request = new Request.Builder().url("http://v1-service.vendor.example:8080/upload/uploadImage.do").post(requestBody).build();

                OkHttpClient client = new OkHttpClient();
                responseBody = "";

                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        Log.d("TEST", "onFailure - IOException: " + e.getMessage());
                        uiHandler.obtainMessage(2, ERROR_CODE_NO_CONNECTION).sendToTarget();
                    }

                    @SuppressLint("UseValueOf")
                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        int statusCode = response.code();
                        responseBody = response.body().string();

                        Log.d("TEST", "onResponse - code: " + response.code());
                        Log.d("TEST", "onResponse - body: " + responseBody);

                        if (HttpURLConnection.HTTP_OK  == statusCode) {
                            Log.d("TEST", "HttpURLConnection.HTTP_OK");
                            appendLog("\n\n[Contents]:");
                            appendLog("\n" + responseBody);

                            if (sendFileList == null) {
                                uiHandler.sendEmptyMessage(3);
                            } else {
                                if (sendFileList.size() > 0) {
                                    String imagePath = sendFileList.get(0);
                                    String[] arr = new File(imagePath).getName().split("_");

                                    // After the head is dropped, arr[1] is read; it exists because
                                    // only names with more than 8 underscore parts were queued.
                                    sendFileList.remove(0);

                                    // images marked "XX" are deleted after upload, others are recorded as sent
                                    if (arr[1].startsWith("XX")) {
                                        if (new File(imagePath).exists())
                                            new File(imagePath).delete();

                                        JLog.d("TEST", "삭제한 파일 이름: " + imagePath);
                                    } else {
                                        if (dbAdapter == null)
                                            dbAdapter = DbAdapter.getInstance(context);

                                        dbAdapter.open();

                                        // A path already in the table is not added again, so
                                        // resending after a rescan adds no duplicate row.
                                        if (!dbAdapter.onExistFile(imagePath)) {
                                            dbAdapter.addSendImage(imagePath);
                                        }

                                        dbAdapter.close();
                                        JLog.d("TEST", "파일 DB 저장");
                                    }
                                }

                                int count = sendFileList.size();

                                // count is the number still queued after this success; it becomes
                                // the progress value and the left side of the counter.
                                if (count > 0) {

                                    pendingImagePath = sendFileList.get(0);

                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = count;

                                    // The half-second delay spaces requests apart, and the checks
                                    // stop scheduling once the user cancels or leaves.
                                    if (!cancelFlag && !isFinishing()) {
                                        uiHandler.sendMessageDelayed(msg, 500);
                                    }
                                } else {
                                    uiHandler.sendEmptyMessage(1);
                                }
                            }
                        } else {
                            // The failing file is not removed, so it heads the queue again the
                            // next time a send starts.
                            uiHandler.obtainMessage(2, statusCode).sendToTarget();
                        }
                    }
                });

            } else {
                // The loading dialog is hidden here because, on the offline path, no message will
                // arrive to hide it.
                hideLoadingDialog();

                final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                setTextTypeViewGroup(layout);

                final TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                txtContents.setText(Html.fromHtml(String.format(getResources().getString(R.string.handset_connect_fail))));

                dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PREVENT_MORE_CLICK = false;
                        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PREVENT_MORE_CLICK = false;
                        dialog.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Binds views, reads the serial number and restores the icon toggle from preferences. context
     * is assigned first because the dialogs, preferences and adapter calls below all use it.
     */
    @Override
    public void onInit() {
        context = this;

        wifiStatus = WifiConnectedStatus.getInstance(this);

        loadWorkMode();

        statusText = (TextView) findViewById(R.id.txt_folder_status);
        countText = (TextView) findViewById(R.id.txt_folder_count);
        progressBar = (ProgressBar) findViewById(R.id.progress_folder);


        dbAdapter = DbAdapter.getInstance(context);

        serialNumber = PreferenceHandler.getStrPreferences(context, "PREF_SERIAL_NUMBER");

        final ToggleButton swt = (ToggleButton) findViewById(R.id.swt_main);

        int count = PreferenceHandler.getIntPreferences(context, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT");

        final TextView contents = (TextView) findViewById(R.id.txt_swt_contents);

        // A stored value of -1 or 0 means off and 1 means on; any other stored value leaves the
        // toggle as the layout sets it.
        if (count == -1 || count == 0) {
            swt.setChecked(false);
            contents.setText(getString(R.string.image_icon_not_appears));
        } else if (count == 1) {
            swt.setChecked(true);
            contents.setText(getString(R.string.image_icon_appears));
        }

        // Each change writes 1 or 0 back under the same key, so the setting persists across
        // visits.
        swt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contents.setText(getString(R.string.image_icon_appears));
                    PreferenceHandler.setIntPreferences(context, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT", 1);
                } else {
                    contents.setText(getString(R.string.image_icon_not_appears));
                    PreferenceHandler.setIntPreferences(context, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT", 0);
                }
            }
        });
    }

    /**
     * Handles this screen's buttons. The send case checks connectivity first, then defers the
     * upload until the user subscribes in ImageSendingInfoDialog.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send_images:
                // This is only a quick offline check; FolderUploadTask repeats a network-state and
                // reachability check before every upload.
                if (!wifiStatus.isOnline()) {
                    showWifiSettingsDialog();
                    return;
                }

                imageSendingDialog = new ImageSendingInfoDialog(context);
                imageSendingDialog.setImageSendingInfoCallback(new ImageSendingInfoDialog.ImageSendingInfoCallback() {
                    @Override
                    public void onPressTerms() {
                        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_large_ok_only, null);

                        final Dialog dialog = new Dialog(SettingsSendImagetoServerActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();

                        final String contents = getString(R.string.terms_contents1);

                        TextView txt = (TextView) dialog.findViewById(R.id.txt_contents);
                        txt.setMovementMethod(ScrollingMovementMethod.getInstance());
                        txt.setGravity(Gravity.CENTER_VERTICAL);
                        txt.setText(contents);

                        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onPressClickHere() {
                        final RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_dialog_send_image_terms1_ok_only, null);

                        final Dialog dialog = new Dialog(SettingsSendImagetoServerActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(layout);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();

                        TextView txt = (TextView) dialog.findViewById(R.id.txt_contents);
                        txt.setMovementMethod(ScrollingMovementMethod.getInstance());
                        txt.setText(getString(R.string.terms_contents2));

                        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    // Starts the chain. It shows the loading dialog that spans every upload,
                    // clears any cancelFlag left from an earlier error or cancel, and sets
                    // folderName; for example, name A and email B give "A_B".
                    @Override
                    public void onPressSubscribe(String name, String email) {
                        showLoadingDialog();
                        cancelFlag = false;
                        folderName = name + "_" + email;
                        new FolderUploadTask().execute();
                    }
                });
                imageSendingDialog.show();

                break;
            case R.id.btn_terms:
                final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_large_ok_only, null);

                final Dialog dialog = new Dialog(SettingsSendImagetoServerActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(layout);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();

                final String contents = getString(R.string.terms_contents1);

                TextView txt = (TextView) dialog.findViewById(R.id.txt_contents);
                txt.setMovementMethod(ScrollingMovementMethod.getInstance());
                txt.setGravity(Gravity.CENTER_VERTICAL);
                txt.setText(contents);

                dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_to_main:
                // If PREVENT_MORE_CLICK is already set, the tap is ignored, so a second tap cannot
                // start the next activity twice while this one is finishing.
                if (PREVENT_MORE_CLICK)
                    return;

                PREVENT_MORE_CLICK = true;

                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.btn_to_back:
                if (PREVENT_MORE_CLICK)
                    return;

                PREVENT_MORE_CLICK = true;

                startActivity(new Intent(this, SettingsMainActivity.class));
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }
    }

    /**
     * Builds the animated loading dialog lazily and reuses it while it exists; hideLoadingDialog
     * nulls it, so the next show builds a fresh one. Cancelling it with back calls
     * cancelRequestData, which stops the upload chain. Nothing is shown once the activity is
     * finishing.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                ImageView loadingImageView = new ImageView(context);
                loadingImageView.setBackgroundResource(R.drawable.ic_loading_n1);

                Animation gifAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
                loadingImageView.startAnimation(gifAnimation);

                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(loadingImageView);
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
                loadingDialog.setOnCancelListener(new Dialog.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequestData();
                    }
                });
            }
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists, so the many paths that hide the dialog can each call
     * this without checking.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Writes only to logcat under the TEST tag.
     */
    public void appendLog(String msg) {
        Log.d("TEST", msg);
    }

    /**
     * Routes a dialog cancel to the same stop logic used by the loading dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        cancelRequestData();
    }
}
