package com.dratavo.cdp.hair.email;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JImageUtils;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.cdp.hair.handler.ThumbnailLoader;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Implements Constants so that cdbPath and clientPath, which every folder path here is built from,
 * can be used without a prefix.
 */
public class EmailActivity extends Activity implements Constants {

    /**
     * Log tag used by createFolder and createTimestamp; the Wi-Fi and capture code logs under a
     * fixed tag instead.
     */
    public String tag = EmailActivity.class.getSimpleName();
    /**
     * Set to this in onCreate before anything reads it. Dialogs, adapters, DbAdapter lookups and
     * preference reads throughout the class use it.
     */
    public Context context = null;

    /**
     * Capture tasks reach pages by child index through getChildAt(pageIndex), not through the
     * adapter, which is why onCreate raises the offscreen page limit to the page count.
     */
    public EmailViewPager viewPager;
    public EmailViewPagerAdapter pagerAdapter;

    /**
     * Built lazily by showLoadingDialog and set back to null by hideLoadingDialog, so after a hide
     * the next show builds a new dialog.
     */
    public Dialog mLoadingDialog;
    /**
     * Index of the page being captured. Each start method resets it to 0, and the capture tasks'
     * onPostExecute advance it by one per page while it is below getChildCount() - 1.
     */
    public int pageIndex = 0;
    /**
     * Reassigned from DbAdapter.getInstance in several places; each use opens it, reads or writes,
     * and closes it again before moving on.
     */
    public DbAdapter dbAdapter;
    /**
     * Diagnosis whose pages the pager shows: the last analysis in the temporary list when started
     * with fromE1_E6, otherwise the history preference, and -1 when the temporary list is empty.
     */
    public int diagnosisSeq;

    /**
     * Receiver typed into a receiver dialog, stored only after validateReceiverEmail accepts it;
     * sendEmail and DraftSaveTask copy it into the saved email record.
     */
    public String receiverEmail;
    public String senderUserName;

    /**
     * Language code read from the config table by applyLanguage and turned into the default
     * Locale.
     */
    public String language;
    /**
     * Starts at -1 and is read from PREF_CLIENT_SEQUENCE in onCreate. ZipCapturedImages uses this
     * field to pick the folder it zips, while the other methods read the preference again into
     * locals.
     */
    public int clientSeq = -1;

    /**
     * Root of all capture folders. Each capture run appends a folder named by createTimestamp, and
     * the capture JPEGs and zips of that run go into it.
     */
    public static final String emailBasePath = cdbPath + "/email/";
    public String folderName;

    /**
     * Static bitmap shared by every capture. captureView allocates it once at the size of the
     * first view it draws and reuses it afterwards, and each capture task compresses it to a file
     * right after captureOnUiThread returns, before the next capture overwrites it. Being static,
     * it also outlives this activity instance.
     */
    public static Bitmap captureBitmap = null;

    /**
     * Client's stored email, read in onCreate; it prefills the receiver field and is passed to the
     * share chooser as recipient when not null.
     */
    public String clientEmail;
    /**
     * Progress dialog of ZipCapturedImages; created in onPreExecute only when null and set back to
     * null when dismissed.
     */
    public Dialog sendingDialog = null;

    // wifi
    public WifiHelper wifiHelper = null;
    /**
     * True from WifiConnectTask.onPreExecute until the task finishes or is cancelled. The receiver
     * returns early while it is set, so one connect attempt runs at a time.
     */
    public boolean connecting;
    /**
     * Connectivity check used when Accept is pressed to choose between the chooser flow and the
     * connection dialog.
     */
    public WifiConnectedStatus wifiStatus;
    /**
     * Created with the activity's fields on the main thread, so wifiSearchRunnable runs there;
     * onPause removes its pending posts.
     */
    public Handler wifiHandler = new Handler();

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        wifiStatus = WifiConnectedStatus.getInstance(context);
        // Fixes the activity to portrait before the layout is set, so the pages are laid out and
        // captured in one orientation.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView: the locale it installs decides which string resources
        // the inflated layout and the later dialogs show.
        applyLanguage();
        setContentView(R.layout.activity_email);
        viewPager = (EmailViewPager) findViewById(R.id.pager_email);

        // Client whose data this screen shows; the email address read from its record below
        // prefills the receiver dialogs.
        clientSeq = PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE");

        dbAdapter = DbAdapter.getInstance(EmailActivity.this);
        dbAdapter.open();

        // The returned record is used without a null check, so a client row must exist for the
        // stored sequence.
        RegisterCKBClient2DataSet dataSet = dbAdapter.getClient2(clientSeq);
        clientEmail = dataSet.getClient2Email();

        // fromE1_E6 selects a just-finished analysis: its sequence is the last element of the
        // temporary analysis list, or -1 when that list is null or empty. Otherwise the sequence
        // comes from the history preference.
        if (getIntent().getBooleanExtra("fromE1_E6", false)) {
            ArrayList<RegisterCKBAnalysis2DataSet> tempList = dbAdapter.getAllAnalysis2TempList(clientSeq, false);
            if(tempList != null && tempList.size() > 0) {
                diagnosisSeq = tempList.get(tempList.size()-1).getAnalysis2Seq();
            }
            else {
                diagnosisSeq = -1;
            }
            pagerAdapter = new EmailViewPagerAdapter(context, diagnosisSeq);
        } else {
            diagnosisSeq = PreferenceHandler.getIntPreferences(context, "PREF_HISTORY_DIAGNOSIS_SEQ");
            pagerAdapter = new EmailViewPagerAdapter(context, diagnosisSeq);
        }
        // Ends the database session opened above; the pager adapter has already been built while
        // it was open.
        dbAdapter.close();

        viewPager.setAdapter(pagerAdapter);
        // Keeps every page attached as a child of the pager, so getChildAt can reach each page
        // during capture and not only the current one and its neighbours.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * Registered only by onResume below API 28. Each scan or network-state broadcast either
     * records the connected SSID or, when nothing is connected, tries the remembered SSID, and
     * otherwise schedules another scan in five seconds, whose results come back here.
     */
    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)
                    || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

                // Fetched on each broadcast and stored in the field, which WifiConnectTask later
                // reads to judge success.
                wifiHelper = WifiHelper.getInstance(getApplicationContext());

                // 이미 연결된 AP가 있다면,
                if (wifiHelper.isAlreadyConnectedAP()) {
                    // Remembers the current SSID so that a later drop can be retried with the same
                    // network.
                    PreferenceHandler.setStrPreferences(getApplicationContext(), "CONNECTED_SSID", wifiHelper.getConnectedSSID());
                    connecting = false;
                }
                // 연결된 AP가 없는데, 가능한 후보를 찾았다면, 재연결 시도하고, 없다면 일정 시간텀을 두고 계속 검색한다.
                else {
                    String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_SSID");
                    // Without a remembered SSID there is nothing to reconnect to, so no rescan is
                    // scheduled either.
                    if (TextUtils.isEmpty(ssid)) return;

                    if (connecting) return;

                    // ssid가 존재하면 접속 시도한다.
                    if (wifiHelper.isExistSavedAPSSID(ssid)) {
                        // onPreExecute sets connecting before execute returns, so broadcasts
                        // arriving during the attempt return early until it ends.
                        new WifiConnectTask().execute();

                    } else {
                        // Five-second pause before the next scan; its results arrive through this
                        // receiver again, repeating the cycle until the AP appears or onPause
                        // removes the callback.
                        wifiHandler.postDelayed(wifiSearchRunnable, 5000);
                    }

                }

            }
        }
    };

    /**
     * Asks the helper to start a Wi-Fi scan. It is posted from the receiver, from onResume and
     * after a failed connect attempt.
     */
    public Runnable wifiSearchRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("TEST", "onSearchWifiRunnable()");

            // Skips the scan once the activity is finishing, since a delayed post can still arrive
            // then.
            if (!isFinishing()) {
                wifiHelper = WifiHelper.getInstance(getApplicationContext());

                wifiHelper.onSearchWifi();
            }
        }
    };

    /**
     * Tries to join the remembered SSID with the remembered password on a worker thread and
     * returns 1 on success or -1 otherwise; onPostExecute answers -1 with a new scan.
     */
    public class WifiConnectTask extends AsyncTask<Void,Integer,Integer> {
        /**
         * Assigned in onPreExecute on the main thread, before doInBackground uses it.
         */
        public WifiManager mWifiManager = null;

        public WifiConnectTask(){

        }

        @Override
        public Integer doInBackground(Void... arg0) {
            String SelectSSID = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_SSID");
            String SelectPW = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_PASSWORD");
            // WEP is assumed when the AP is not found in the scan results
            int mySecure = 2;
            // Stays -1 unless a network id is enabled and Wi-Fi reports on after the wait.
            int result = -1;

            Log.d("TEST","SelectSSID: "+SelectSSID);

            // With no stored password nothing is attempted and -1 is returned, so onPostExecute
            // starts another scan.
            if (!TextUtils.isEmpty(SelectPW)) {
                List<WifiConfiguration> mList;

                mList = mWifiManager.getConfiguredNetworks();
                List<ScanResult> mScanResults;
                mScanResults = mWifiManager.getScanResults();
                Iterator<ScanResult> iterator;
                iterator = mScanResults.iterator();

                // Picks the security type from the first scan result whose trimmed SSID equals the
                // saved one, by its capabilities text: a result advertising "[WPA2-PSK-CCMP][ESS]"
                // contains WPA and gives 3, one with WEP but no WPA gives 2, and anything else
                // gives -1, treated as open. With no matching result the WEP default stays.
                while (iterator.hasNext()) {
                    ScanResult wifiAP = iterator.next();

                    if(SelectSSID.equals(wifiAP.SSID.trim())) {
                        if (wifiAP.capabilities.contains("WPA")) {
                            mySecure = 3;
                        } else if (wifiAP.capabilities.contains("WEP")) {
                            mySecure = 2;
                        } else {
                            mySecure = -1;
                        }
                        break;
                    }
                }

                Log.d("TEST","security: "+mySecure);

                //현재 보안옵션설정..
                WifiConfiguration config = new WifiConfiguration();
                // WifiConfiguration takes a text SSID and passphrase wrapped in double quotes; the
                // same quoted form is compared with the saved networks below.
                config.SSID = "\"" + SelectSSID + "\"";
                config.preSharedKey = "\"" + SelectPW + "\"";
                // Base settings shared by every branch: disabled status, priority 40, both RSN and
                // WPA protocols, CCMP and TKIP pairwise ciphers and the WEP group ciphers; the
                // branches below add key management and the extra ciphers for the detected type.
                config.status = WifiConfiguration.Status.DISABLED;
                config.priority = 40;

                config.allowedKeyManagement.clear();
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                if (mySecure == 3) { // WPA
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.preSharedKey = "\"" + SelectPW + "\"";
                } else if (mySecure == 2) { // WEP
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    config.wepKeys[0] = SelectPW;
                    config.wepTxKeyIndex = 0;
                } else {
                    // Open network: no key management and no authentication algorithms, though the
                    // preSharedKey set above remains in the object.
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.allowedAuthAlgorithms.clear();
                }

                // A null list from getConfiguredNetworks ends the attempt with -1.
                List<WifiConfiguration> currentNetworks = mWifiManager.getConfiguredNetworks();
                if (currentNetworks == null) return -1;

                // 이전에 접속했던 AP인지 확인
                int networkId = -1;
                boolean exist = false;
                // Reuses the id of an already saved network with the same quoted SSID, so a new
                // configuration is added only for a network the device does not know yet.
                for (WifiConfiguration wfc : currentNetworks) {
                    if (wfc.SSID.equals("\"" + SelectSSID + "\"")) {
                        networkId = wfc.networkId;
                        exist = true;
                        break;
                    }
                }

                Log.d("TEST","networkId1: "+networkId);

                // 이전에 접속한 이력이 없는 AP일 경우
                if (!exist || networkId == -1) {
                    // addNetwork returns -1 when the platform rejects the configuration, which
                    // skips the connect steps below.
                    networkId = mWifiManager.addNetwork(config);
                    Log.d("TEST","mWifiManager.addNetwork(wfc): "+networkId);
                }


                if (networkId != -1) {
                    mWifiManager.disconnect();		//새로운네트워크를 적용하기전에 현재네트워크 접속 끊음.
                    // Passing true disables the other saved networks so the device joins this one;
                    // reconnect then starts the association.
                    mWifiManager.enableNetwork(networkId, true);
                    mWifiManager.reconnect();

                    Log.d("TEST", "5초전");

                    try {
                        // Gives the connection five seconds to come up before its state is
                        // checked; the worker thread is blocked meanwhile.
                        Thread.sleep( 5000 );
                    } catch( InterruptedException e ) {
                        e.printStackTrace();
                    }

                    Log.d("TEST", "5초후");

                    // Success is judged by isTurnON() on the activity's wifiHelper field, which
                    // the receiver assigned before starting this task.
                    if (wifiHelper.isTurnON()) {
                        result = 1;
                    }
                }
            }
            Log.d("TEST","result: "+result);
            return result;
        }

        @Override
        public void onPostExecute(Integer result) {
            // Clears the flag so the next broadcast may start a new attempt; after a failure a
            // scan is posted at once rather than after five seconds.
            connecting = false;

            if(result == -1){
                wifiHandler.post(wifiSearchRunnable);
            }
        }

        @Override
        public void onCancelled() {
            // A cancelled task never reaches onPostExecute, so the flag is cleared here as well.
            connecting = false;
        }

        @Override
        public void onPreExecute() {
            // Set on the main thread before the background work starts, so broadcasts that arrive
            // during the attempt see it.
            connecting = true;
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    /**
     * From API 28 on, only the two buttons are enabled and no Wi-Fi work is done. Below that, the
     * buttons stay disabled for three seconds, the receiver is registered, and one reconnect to
     * the remembered SSID is tried.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 28) {
            findViewById(R.id.btn_accept_email).setEnabled(true);
            findViewById(R.id.btn_cancel_email).setEnabled(true);
        } else {
            findViewById(R.id.btn_accept_email).setEnabled(false);
            findViewById(R.id.btn_cancel_email).setEnabled(false);
            // Re-enables both buttons after three seconds, on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.btn_accept_email).setEnabled(true);
                    findViewById(R.id.btn_cancel_email).setEnabled(true);
                }
            }, 3000);

            // register receiver
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Paired with unregisterReceiver in onPause under the same API check, and done before
            // any early return below, so registration and removal always match.
            registerReceiver(wifiReceiver, filter);

            // wifi search start!
            wifiHelper = WifiHelper.getInstance(getApplicationContext());
            if (wifiHelper.isAlreadyConnectedAP()) {
                PreferenceHandler.setStrPreferences(getApplicationContext(), "CONNECTED_SSID", wifiHelper.getConnectedSSID());
                connecting = false;
            }
            else {

                String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(), "CONNECTED_SSID");

                if (!TextUtils.isEmpty(ssid)) {
                    WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // If Wi-Fi is off it is switched on and the method returns; reconnecting is
                    // then left to the registered receiver.
                    if (manager.isWifiEnabled() == false) {
                        manager.setWifiEnabled(true);
                        return;
                    }

                    List<WifiConfiguration> currentNetworks = manager.getConfiguredNetworks();
                    if (currentNetworks == null) return;
                    // 이전에 접속했던 AP인지 확인
                    int networkId = -1;
                    // Unlike WifiConnectTask, this only reuses a saved configuration; an SSID with
                    // no saved network is left to the receiver.
                    for (WifiConfiguration wfc : currentNetworks) {
                        if (wfc.SSID.equals("\"" + ssid + "\"")) {
                            networkId = wfc.networkId;
                            break;
                        }
                    }

                    if (networkId != -1) {
                        manager.disconnect();                //새로운네트워크를 적용하기전에 현재네트워크 접속 끊음.
                        manager.enableNetwork(networkId, true);
                        manager.reconnect();
                    }
                }
                else {
                    // No remembered SSID: start a scan now so the receiver can react to its
                    // results.
                    wifiHandler.post(wifiSearchRunnable);
                }

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the receiver and any pending scan so neither fires while the activity is paused.
        if (Build.VERSION.SDK_INT < 28) {
            // unregister receiver
            unregisterReceiver(wifiReceiver);
            wifiHandler.removeCallbacks(wifiSearchRunnable);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reinstalls the language stored in the config table so resources keep using it after the
        // configuration changes.
        applyLanguage();
    }

    /**
     * Click handler for the accept and cancel buttons, dispatched by view id.
     */
    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.btn_accept_email:
            {

                // PREF_SELECT_SHARE_EMAIL chooses the draft flow: ask for a receiver, then capture
                // pages and zip the chosen files. Otherwise the chooser flow starts at once when
                // online, and when offline the connection dialog lets the user continue anyway or
                // open Wi-Fi settings.
                if (PreferenceHandler.getBoolPreferences(context, "PREF_SELECT_SHARE_EMAIL")) {
                    showEmailReceiverDialogWithoutGravity();
                }
                else {
                    if (wifiStatus.isOnline()) {
                        startShareSelection();
                    }
                    else {
                        showConnectionDialog();
                    }
                }


            }
            break;
            case R.id.btn_cancel_email: {
                finish();
            }
            break;

        }

    }

    /**
     * Draws target into the shared static bitmap and returns that bitmap. Being static
     * synchronized, it locks on the class, so two callers cannot draw into the bitmap at once;
     * callers still have to use the result before the next capture.
     */
    public static synchronized Bitmap captureView(View target) {

        // The bitmap is created only on the first call, sized from that first target; later
        // targets are drawn into the same bitmap at that size.
        if( captureBitmap == null ) {
            captureBitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(),
                    Bitmap.Config.ARGB_8888);

        } //캐쉬

        Canvas canvas = new Canvas(captureBitmap);

        //설정된 백그라운드 있다면, 배경 그리기
        Drawable bgDrawable =target.getBackground();
        // Paints the background first so the saved JPEG has no transparent areas; white is used
        // when the view has no background.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            //없다면, 흰색 배경 설정
            canvas.drawColor(Color.WHITE);

        // draw the view on the canvas
        target.draw(canvas);

        return captureBitmap;
    }

    /**
     * Runs captureView on the main thread, which owns the pager's views, and waits for it there.
     * The capture tasks call this from their worker threads; a failure while drawing is thrown
     * here as a RuntimeException.
     */
    private Bitmap captureOnUiThread(final View target) {
        FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                target.setDrawingCacheEnabled(true);
                return captureView(target);
            }
        });
        // runOnUiThread runs the task at once when already on the main thread and otherwise queues
        // it there.
        runOnUiThread(capture);
        try {
            // Blocks the calling worker until the main thread has drawn the view; a null target or
            // a drawing error comes back through get().
            return capture.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the stream to its end into an array of exactly the bytes read. The stream is not
     * closed here, and an IOException stops reading and returns what was read until then.
     */
    private byte[] readStream(InputStream inputStream) {
        // Starts with 512 KiB and grows by another 512 KiB whenever the next chunk would not fit.
        // Example: after 64 full 8 KiB reads the total is 524288, equal to the length, so the next
        // 8192-byte read would exceed it and the buffer grows to 1048576 bytes.
        byte[] buffer = new byte[1024*512];
        byte[] temp = new byte[1024*8];
        int read = 0;
        int totalRead = 0;
        try {
            while ((read = inputStream.read(temp)) >= 0) {
                if (totalRead + read > buffer.length) {
                    byte[] newBuf = new byte[buffer.length + 512 * 1024];
                    System.arraycopy(buffer, 0, newBuf, 0, totalRead);
                    buffer = newBuf;
                }
                System.arraycopy(temp, 0, buffer, totalRead, read);
                totalRead += read;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Trims to the bytes actually read; an empty stream gives a zero-length array.
        byte[] ret = new byte[totalRead];
        System.arraycopy(buffer, 0, ret, 0, totalRead);
        return ret;
    }

    /**
     * True only when the whole string matches the pattern; any exception while matching, such as
     * from a null input, yields false.
     */
    private boolean isValidEmail(String email) {
        boolean valid = false;

        String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9_-]+(\\.[A-Za-z0-9_-]+)*(\\.[A-Za-z]{2,})$";
        try {
            valid = Pattern.compile(emailPattern).matcher(email).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Receiver dialog for the draft flow, shown with the window's default gravity. Send keeps the
     * dialog open on invalid input, with the message dialog over it; a valid address is stored,
     * the dialog is dismissed and page capture starts.
     */
    private void showEmailReceiverDialogWithoutGravity() {
        LinearLayout dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_dialog_email_get_receiver, null);
        final Dialog dialog1 = new Dialog(EmailActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(dialogLayout);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();

        final EditText etReceiver = (EditText) dialog1.findViewById(R.id.etReceiver);
        // Prefills the client's stored address when there is one; otherwise the field is left
        // empty for the user.
        if(!TextUtils.isEmpty(clientEmail)) {
            etReceiver.setText(clientEmail);
        }

        dialog1.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                receiverEmail = etReceiver.getText().toString();
                if(!validateReceiverEmail(receiverEmail)) {
                    return;
                }

                dialog1.dismiss();

                startPageCapture();
            }
        });
    }

    /**
     * Centered receiver dialog whose Send button records the email and starts the capture-and-zip
     * sequence through sendEmail, then dismisses itself.
     */
    private void showEmailReceiverDialog() {
        LinearLayout dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_email_get_receiver, null);
        final Dialog dialog1 = new Dialog(EmailActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(dialogLayout);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.getWindow().setGravity(Gravity.CENTER);
        dialog1.show();

        final EditText etReceiver = (EditText) dialog1.findViewById(R.id.etReceiver);
        if(!TextUtils.isEmpty(clientEmail)) {
            etReceiver.setText(clientEmail);
        }

        dialog1.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                receiverEmail = etReceiver.getText().toString();
                if(!validateReceiverEmail(receiverEmail)) {
                    return;
                }

                sendEmail();

                dialog1.dismiss();
            }
        });
    }

    /**
     * Checks emptiness before format so an empty field gets its own message. Returns true only
     * when both checks pass, and shows a message dialog for each failure.
     */
    private boolean validateReceiverEmail(String email) {
        if(TextUtils.isEmpty(email)) {

            showMessageDialog(getString(R.string.input_the_receiver));
            return false;

        }
        else if(!isValidEmail(email)) {
            showMessageDialog(getString(R.string.the_format_of));
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Single-button alert with the alert title and the given message; its button only dismisses
     * it.
     */
    private void showMessageDialog(String message) {
        LinearLayout dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_dialog_no_results, null);
        final Dialog dialog = new Dialog(EmailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView txtDlgTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        txtDlgTitle.setText(getResources().getString(R.string.msgtitalert));

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_contents);
        txtMessage.setText(message);

        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Starts the zip flow: it makes a fresh capture folder, saves an email row for it before
     * anything is captured, then shows the loading dialog and lets stepHandler start
     * ZipCapturedImages one second later.
     */
    private void sendEmail() {
        folderName = createTimestamp();
        createFolder(emailBasePath + folderName);

        String senderName;
        String senderEmail;

        DbAdapter dbAdapter = DbAdapter.getInstance(context);
        dbAdapter.open();

        // Local copy that shadows the clientSeq field; both come from PREF_CLIENT_SEQUENCE.
        int clientSeq = PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE");
        RegisterCKBClient2DataSet dataSet = dbAdapter.getClient2(clientSeq);

        // The sender name is surname, space, name only when both parts are set, so surname A and
        // name B give "A B"; if either is missing the no_client_name string is used.
        if (!TextUtils.isEmpty(dataSet.getClient2SurName()) && !TextUtils.isEmpty(dataSet.getClient2Name())) {
            senderName = dataSet.getClient2SurName() + " " + dataSet.getClient2Name();
        }
        else {
            senderName = getString(R.string.no_client_name);
        }

        ConfigDataSet mConfig = dbAdapter.getConfig();
        senderEmail = mConfig.getEmail_sender();
        senderUserName = mConfig.getEmail_user_name();

        EmailDataSet emailDataSet = new EmailDataSet();
        emailDataSet.setEmailSenderName(senderName);
        emailDataSet.setEmailSenderAddress(senderEmail);
        emailDataSet.setEmailReceiver(receiverEmail);
        // The row stores only the folder name; the full path is emailBasePath plus this name.
        emailDataSet.setEmailPath(folderName);
        // The row date uses yyyyMMddHHmmss, without the underscore that separates date and time in
        // the folder name.
        emailDataSet.setEmailDate(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

        dbAdapter.addEmail(emailDataSet);

        dbAdapter.close();

        pageIndex = 0;
        showLoadingDialog();
        // STEP_VIEWPAGER_SET_POSITION makes stepHandler start ZipCapturedImages.
        stepHandler.sendEmptyMessageDelayed(STEP_VIEWPAGER_SET_POSITION, 1000);
    }

    /**
     * Draft flow after a valid receiver: fresh capture folder, first page selected, loading
     * dialog, then captureSharePages through STEP_VIEWPAGER_SET_POSITION_FOR_SHARE one second
     * later.
     */
    private void startPageCapture() {
        folderName = createTimestamp();
        createFolder(emailBasePath + folderName);

        pageIndex = 0;
        // Selecting page 0 first matches pageIndex, the child that the first capture step draws.
        viewPager.setCurrentItem(pageIndex);

        showLoadingDialog();
        stepHandler.sendEmptyMessageDelayed(STEP_VIEWPAGER_SET_POSITION_FOR_SHARE, 1000);
    }

    /**
     * Chooser flow: the same setup as startPageCapture, but the step message runs the auto-fill
     * capture loop, which ends in the share dialog that hands files to another app.
     */
    private void startShareSelection() {
        folderName = createTimestamp();
        createFolder(emailBasePath + folderName);

        pageIndex = 0;
        viewPager.setCurrentItem(pageIndex);

        showLoadingDialog();
        stepHandler.sendEmptyMessageDelayed(STEP_VIEWPAGER_SET_POSITION_FOR_AUTO_FILL, 1000);
    }

    /**
     * Offline choice dialog. The bt button continues with the chooser flow without a network
     * check, the wifi button opens the system Wi-Fi settings, and close only dismisses.
     */
    private void showConnectionDialog() {
        LinearLayout dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_dialog_select_wifi_bt_portrait, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        dialog.findViewById(R.id.btn_dialog_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startShareSelection();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_dialog_wifi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Row model for both share grids: a file path and whether the row is selected. A product row
     * with a null path is a placeholder that cannot be selected.
     */
    public class ShareItem {
        public String path;
        public boolean checked;
        public String getPath() {
            return path;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Grid of diagnosis images in the share dialog. It holds the caller's list itself, so toggling
     * rows changes the same ShareItem objects that the accept handler reads.
     */
    public class GridAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater layoutInflater;
        public ArrayList<ShareItem> items = null;
        public ThumbnailLoader thumbnailLoader;

        public GridAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
            items = new ArrayList<ShareItem>();
            thumbnailLoader = new ThumbnailLoader(EmailActivity.this.context);
        }

        @Override
        public int getCount() {
            // A null list, possible through setDataSet(null), counts as empty.
            return  items != null ? items.size() : 0;
        }

        public ArrayList<ShareItem> getDataSetList() {
            return items;
        }

        @Override
        public ShareItem getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            GridViewHolder holder = null;

            // Inflates a row only when no recycled view is offered; the holder kept as the view's
            // tag saves repeated lookups.
            if (convertView == null) {

                convertView = this.layoutInflater.inflate(R.layout.layout_adapter_list_grid_share_email_row, null);
                holder = new GridViewHolder();
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_grid);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.img_check);
                convertView.setTag(holder);

            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            // The checkbox state is set on every bind because a recycled row still shows the
            // previous item's state.
            if(items.get(position).isChecked()) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            // The thumbnail is loaded by ThumbnailLoader from the item's path.
            thumbnailLoader.DisplayImage(items.get(position).getPath(), holder.thumbnail);

            // The listener is replaced on each bind so it toggles the item at this row's current
            // position; notifyDataSetChanged then redraws the checkbox.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    items.get(position).setChecked(!items.get(position).isChecked());
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Stores the given list itself, without copying, and redraws.
         */
        public void setDataSet(ArrayList<ShareItem> dataSet) {
            this.items = dataSet;
            notifyDataSetChanged();
        }

        /**
         * Sets every item to the same state for the dialog's select-all toggle; the list must not
         * be null here.
         */
        public void setCheckList(boolean isAll) {
            for(ShareItem item : items) {
                item.setChecked(isAll);
            }
            notifyDataSetChanged();
        }

        public class GridViewHolder {
            public RelativeLayout layout = null;
            public ImageView thumbnail = null;
            public CheckBox checkBox = null;
        }

    }

    /**
     * Grid of recommended products in the share dialog. Row labels come from eight string
     * resources by position, so a list given to setDataSet2 may hold at most eight rows; both
     * share dialogs build exactly eight.
     */
    public class ProductAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater layoutInflater;
        public ArrayList<ShareItem> dataSet = null;
        public ThumbnailLoader thumbnailLoader = null;

        public String[] productLabels;

        public ProductAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
            dataSet = new ArrayList<ShareItem>();
            thumbnailLoader = new ThumbnailLoader(EmailActivity.this.context);
            // Index i holds the label for row i, so the order in which showShareDialog adds
            // products decides which label each product gets.
            productLabels = new String[8];
            productLabels[0] = getString(R.string.productsActivity_line_1);
            productLabels[1] = getString(R.string.productsActivity_line_2);
            productLabels[2] = getString(R.string.productsActivity_line_3);
            productLabels[3] = getString(R.string.productsActivity_line_4);
            productLabels[4] = getString(R.string.productsActivity_line_5);
            productLabels[5] = getString(R.string.productsActivity_line_6);
            productLabels[6] = getString(R.string.productsActivity_line_7);
            productLabels[7] = getString(R.string.productsActivity_line_8);
        }

        public ArrayList<ShareItem> getDataSet() {
            return dataSet;
        }

        @Override
        public int getCount() {
            return dataSet != null ? dataSet.size() : 0;
        }

        @Override
        public ShareItem getItem(int arg0) {
            return dataSet != null ? dataSet.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            ProductViewHolder holder = null;

            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.layout_adapter_list_grid_recommand_product_row, null);
                holder = new ProductViewHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_grid);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.img_check);
                holder.nameText  = (TextView) convertView.findViewById(R.id.txt_product);
                convertView.setTag(holder);

            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }

            // A row without a path hides its checkbox and cannot be checked.
            if(TextUtils.isEmpty(dataSet.get(position).getPath())) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            if(dataSet.get(position).isChecked()) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            // A position of eight or more would fall outside productLabels.
            String productName = productLabels[position];
            holder.nameText.setText(productName);

            // Placeholder rows show the no-image drawable instead of a thumbnail.
            if(!TextUtils.isEmpty(dataSet.get(position).getPath())) {
                thumbnailLoader.DisplayImage(dataSet.get(position).getPath(), holder.thumbnail);
            }
            else {
                holder.thumbnail.setImageResource(R.drawable.img_no_image);
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(TextUtils.isEmpty(dataSet.get(position).getPath())) return;
                    dataSet.get(position).setChecked(!dataSet.get(position).isChecked());
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Stores the given list itself and redraws; the accept handler later reads it back through
         * getDataSet.
         */
        public void setDataSet2(ArrayList<ShareItem> dataSet) {
            this.dataSet = dataSet;
            notifyDataSetChanged();
        }

        public class ProductViewHolder {
            public LinearLayout layout = null;
            public ImageView thumbnail = null;
            public CheckBox checkBox = null;
            public TextView nameText = null;
        }

    }

    /**
     * Makes the directory and any missing parents when external storage is mounted, and keeps an
     * existing folder. Exceptions are caught silently; the capture tasks call mkdirs again before
     * writing.
     */
    private void createFolder(String path) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                    Log.e(tag, path + " folder created");

                }
                else {
                    Log.e(tag, path + " folder is exist");
                }
            } else {
                Log.e(tag, "sdcard unmount, use default image.");
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable spinner dialog, reusing the existing one when present; nothing is
     * shown once the activity is finishing.
     */
    public void showLoadingDialog() {

        if(!isFinishing()) {
            if (mLoadingDialog == null) {
                ImageView img = new ImageView(context);
                img.setBackgroundResource(R.drawable.ic_loading_n1);
                img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));

                mLoadingDialog = new Dialog(context);
                mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                mLoadingDialog.setContentView(img);
                mLoadingDialog.setCanceledOnTouchOutside(false);

                // Transparent window background so only the animated image is visible.
                mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
            }

            mLoadingDialog.show();
        }
    }

    /**
     * Dismisses and drops the dialog; a second call does nothing.
     */
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Installs the language stored in the config table as the default locale and as the locale of
     * the base context's resources; a stored "en", for example, becomes new Locale("en"). It opens
     * and closes the database itself, so onCreate and onConfigurationChanged can both call it.
     */
    private void applyLanguage() {

        Configuration config = getBaseContext().getResources().getConfiguration();
        DbAdapter dbAdapter = DbAdapter.getInstance(context);
        dbAdapter.open();
        language = dbAdapter.getConfig().getLanguage();
        dbAdapter.close();
        Log.d("TEST", "language : " + language);
        Locale locale = null;
        locale = new Locale(language);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    public int getLayoutIdforTextType() {
        return R.id.layout_email;
    }

    /**
     * Names capture folders to the second as yyyyMMdd_HHmmss in the default locale. Two runs
     * started within the same second get the same name, and createFolder then keeps the existing
     * folder.
     */
    private String createTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String strName = sdf.format(new Date());
        Log.e(tag, "strName = " + strName);
        return strName;
    }

    /**
     * Values of msg.what for stepHandler: 0 starts ZipCapturedImages, 3 runs one step of the
     * chooser capture loop, and 4 runs one step of captureSharePages.
     */
    private final int STEP_VIEWPAGER_SET_POSITION = 0;
    private final int STEP_VIEWPAGER_SET_POSITION_FOR_AUTO_FILL = 3;
    private final int STEP_VIEWPAGER_SET_POSITION_FOR_SHARE = 4;

    /**
     * Created with the activity on the main thread, so each step starts its AsyncTask from the
     * main thread as AsyncTask requires. The start methods and the tasks themselves post delayed
     * messages here to chain one capture per page.
     */
    public Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case STEP_VIEWPAGER_SET_POSITION: {
                    // One shot: ZipCapturedImages captures only the first child and posts no
                    // further step.
                    new ZipCapturedImages().execute();
                }
                break;

                case STEP_VIEWPAGER_SET_POSITION_FOR_AUTO_FILL: {
                    // captures every page, then offers the captures and products to a share chooser
                    new AsyncTask<Object, Object, Object>() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(Object result) {
                            // Advances while pageIndex is below the last child index. Example with
                            // three children: captures run for 0, 1 and 2; after 2 the test 2 < 2
                            // fails and the share dialog opens. Each later step waits two seconds
                            // before its task starts, plus the one-second sleep inside it.
                            if(pageIndex < viewPager.getChildCount() - 1) {
                                pageIndex++;
                                viewPager.setCurrentItem(pageIndex);
                                stepHandler.sendEmptyMessageDelayed(STEP_VIEWPAGER_SET_POSITION_FOR_AUTO_FILL, 2000);
                            }
                            else {
                                hideLoadingDialog();

                                String captureBasePath = emailBasePath + folderName + "/";

                                // Makes sure the folder exists before showShareDialog lists it.
                                if(!new File(captureBasePath).exists()) {
                                    new File(captureBasePath).mkdirs();
                                }

                                showShareDialog();
                            }
                        }

                        @Override
                        public Object doInBackground(Object... params) {

                            // This runs off the main thread; the view is drawn on the main
                            // thread, which owns it. The one-second sleep gives the page that
                            // setCurrentItem just selected time to lay out before it is drawn.
                            View view = viewPager.getChildAt(pageIndex);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The null check only logs; a null view still fails in the capture.
                            if (view == null) {
                                Log.d("TEST", "NULL!! NULL!!");
                            }
                            captureOnUiThread(view);

                            String captureBasePath = emailBasePath + folderName + "/";

                            if(!new File(captureBasePath).exists()) {
                                new File(captureBasePath).mkdirs();
                            }

                            // One file per page, so page 2 is written as capture_2.jpg; a repeated
                            // run in the same folder overwrites the same-named files.
                            String fileName = "capture_" + pageIndex + ".jpg";

                            File captureFile = new File(captureBasePath + fileName);
                            try {
                                OutputStream outputStream = new FileOutputStream(captureFile);
                                // Compresses the shared bitmap that captureOnUiThread has just
                                // finished drawing, at JPEG quality 100; a write failure is only
                                // logged and the loop continues.
                                captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return captureFile;
                        }

                        // Builds the chooser-flow share dialog: previews of the first two capture
                        // files, a grid of the client's diagnosis images for the chosen sequence,
                        // eight product rows and a select-all toggle for the images. Accept sends
                        // every capture file plus the checked images and products to a share
                        // chooser.
                        private void showShareDialog() {

                            LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_share, null);
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(dialogLayout);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            dialog.show();

                            RelativeLayout layoutCap1 = (RelativeLayout) dialog.findViewById(R.id.layout_capture1);
                            RelativeLayout layoutCap2 = (RelativeLayout) dialog.findViewById(R.id.layout_capture2);
                            GridView captureGrid = (GridView) dialog.findViewById(R.id.grid_image_list);
                            final GridAdapter gridAdapter = new GridAdapter(context);
                            captureGrid.setAdapter(gridAdapter);
                            ImageView imgCap1 = (ImageView) dialog.findViewById(R.id.img_capture1);
                            ImageView imgCap2 = (ImageView) dialog.findViewById(R.id.img_capture2);
                            TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                            txtContents.setText(getString(R.string.share_select_images));

                            final String captureBasePath = emailBasePath + folderName + "/";

                            File capturePath = new File(captureBasePath);

                            File[] capList = null;
                            // File.listFiles gives no guaranteed order, so the previews show
                            // whichever two capture files come first; with a single file the
                            // second slot is hidden.
                            if( capturePath.listFiles().length > 0 ) {
                                capList = capturePath.listFiles();
                            }

                            if(capList != null) {
                                if(capList.length > 1) {
                                    Bitmap bm = JImageUtils.decodeFile(capList[0].getAbsolutePath(),160);
                                    imgCap1.setImageBitmap(bm);

                                    Bitmap bm2 = JImageUtils.decodeFile(capList[1].getAbsolutePath(),160);
                                    imgCap2.setImageBitmap(bm2);
                                }
                                else {
                                    Bitmap bm = JImageUtils.decodeFile(capList[0].getAbsolutePath(),160);
                                    imgCap1.setImageBitmap(bm);
                                    layoutCap2.setVisibility(View.GONE);
                                }

                            }

                            // get picture list
                            ArrayList<ShareItem> shareList = new ArrayList<ShareItem>();

                            int clientSeq = PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE");
                            // Diagnosis images live in the client's folder under clientPath, named
                            // by the client sequence.
                            String diagnosisFolder = clientPath + File.separator + clientSeq;
                            Log.d("TEST","diagnosis_id: "+ diagnosisSeq);

                            File diagnosisPath = new File(diagnosisFolder);

                            ArrayList<String> list = null;
                            // Images are gathered only when that folder has at least one entry.
                            if( diagnosisPath.listFiles().length > 0 ) {
                                dbAdapter = DbAdapter.getInstance(context);
                                dbAdapter.open();

                                // A fresh analysis is expected to get the next id: a last id of 7
                                // gives 8, and a last id of 0 or less gives 1. The history path
                                // uses the stored sequence instead.
                                int diagnosis_id = (int) dbAdapter.getLastAnalysis2Id();
                                dbAdapter.close();

                                if (diagnosis_id <= 0) diagnosis_id = 1;
                                else diagnosis_id = diagnosis_id + 1;

                                Log.d("TEST", "diagnosis_id: " + diagnosis_id);

                                int seq;
                                if(getIntent().getBooleanExtra("fromE1_E6", false)) {
                                    seq = diagnosis_id;
                                }
                                else {
                                    seq = PreferenceHandler.getIntPreferences(context, "PREF_HISTORY_DIAGNOSIS_SEQ");
                                }

                                // Keeps files whose name has at least three underscore-separated
                                // parts and whose first part equals seq: for seq 8, 8_a_b.jpg is
                                // kept, while 8_a.jpg and 9_a_b.jpg are not.
                                list = collectMatchingPaths(diagnosisPath, seq);
                                for(int i = 0; i < list.size(); i++) {
                                    ShareItem item = new ShareItem();
                                    // Every image found starts selected.
                                    item.setChecked(true);
                                    item.setPath(list.get(i));
                                    shareList.add(item);
                                }
                            }
                            gridAdapter.setDataSet(shareList);

                            GridView productGrid = (GridView) dialog.findViewById(R.id.grid_recommand_product_list);
                            final ProductAdapter productGridAdapter = new ProductAdapter(context);
                            productGrid.setAdapter(productGridAdapter);

                            ArrayList<ShareItem> productList = new ArrayList<ShareItem>();

                            DbAdapter dbAdapter = DbAdapter.getInstance(EmailActivity.this);
                            dbAdapter.open();

                            Log.d("TEST", "mDbAdapter.getLastRecommandId() : " + dbAdapter.getLastRecommandId());

                            // With a recommendation stored, one row per category is built in a
                            // fixed order; a row gets its path, and is preselected, only if the
                            // file exists, so missing images become placeholder rows. The
                            // seborrheic row is filled only when WORK_MODE is not 0.
                            if(dbAdapter.getLastRecommandId() != -1) {
                                RecommandDataSet dataSet = dbAdapter.getRecommand();

                                ShareItem item1 = new ShareItem();
                                File file1 = new File(dataSet.getNormal());
                                if(file1.exists()) {
                                    item1.setPath(dataSet.getNormal());
                                    item1.setChecked(true);
                                }
                                productList.add(item1);

                                ShareItem item2 = new ShareItem();
                                File file2 = new File(dataSet.getDry());
                                if(file2.exists()) {
                                    item2.setPath(dataSet.getDry());
                                    item2.setChecked(true);
                                }
                                productList.add(item2);

                                ShareItem item3 = new ShareItem();
                                File file3 = new File(dataSet.getOily());
                                if(file3.exists()) {
                                    item3.setPath(dataSet.getOily());
                                    item3.setChecked(true);
                                }
                                productList.add(item3);

                                ShareItem item4 = new ShareItem();
                                File file4 = new File(dataSet.getSensitive());
                                if(file4.exists()) {
                                    item4.setPath(dataSet.getSensitive());
                                    item4.setChecked(true);
                                }
                                productList.add(item4);

                                ShareItem item5 = new ShareItem();
                                File file5 = new File(dataSet.getDandruff());
                                if(file5.exists()) {
                                    item5.setPath(dataSet.getDandruff());
                                    item5.setChecked(true);
                                }
                                productList.add(item5);

                                ShareItem item6 = new ShareItem();
                                File file6 = new File(dataSet.getInfect());
                                if(file6.exists()) {
                                    item6.setPath(dataSet.getInfect());
                                    item6.setChecked(true);
                                }
                                productList.add(item6);

                                ShareItem item7 = new ShareItem();
                                int workMode = PreferenceHandler.getIntPreferences(context, "WORK_MODE");
                                if(workMode != 0) {
                                    File file7 = new File(dataSet.getSeborrheic());
                                    if(file7.exists()) {
                                        item7.setPath(dataSet.getSeborrheic());
                                        item7.setChecked(true);
                                    }
                                }
                                productList.add(item7);

                                ShareItem item8 = new ShareItem();
                                File file8 = new File(dataSet.getLoss());
                                if(file8.exists()) {
                                    item8.setPath(dataSet.getLoss());
                                    item8.setChecked(true);
                                }
                                productList.add(item8);
                            }
                            else {
                                // The same ShareItem instance is added eight times. Its path is
                                // null, so it cannot be checked and none of them is attached.
                                ShareItem noneItem = new ShareItem();
                                productList.add(noneItem);
                                productList.add(noneItem);
                                productList.add(noneItem);
                                productList.add(noneItem);
                                productList.add(noneItem);
                                productList.add(noneItem);
                                productList.add(noneItem);
                                productList.add(noneItem);
                            }
                            dbAdapter.close();

                            productGridAdapter.setDataSet2(productList);

                            ToggleButton toggleSelect = (ToggleButton) dialog.findViewById(R.id.toggle_dialog_select);
                            toggleSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    // The toggle selects or clears only the diagnosis images;
                                    // product rows keep their own state.
                                    if(isChecked) gridAdapter.setCheckList(true);
                                    else {
                                        gridAdapter.setCheckList(false);
                                    }
                                }
                            });

                            View btnAccept = dialog.findViewById(R.id.btn_dialog_accept);
                            btnAccept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();

                                    String captureBasePath = emailBasePath + folderName + "/";

                                    File capturePath = new File(captureBasePath);

                                    // Nothing is shared when the capture folder is empty.
                                    if( capturePath.listFiles().length > 0 ) {

                                        ArrayList<Uri> uriList = new ArrayList<>();
                                        // Every file in the capture folder is attached whatever
                                        // the grid state; only the image and product rows depend
                                        // on their checkboxes.
                                        File[] capList = capturePath.listFiles();
                                        for(int i = 0; i < capList.length; i++) {
                                            // FileProvider turns each file into a content URI
                                            // under this authority so the receiving app can read
                                            // it; the authority has to match the provider the app
                                            // declares.
                                            Uri uri = FileProvider.getUriForFile(context,
                                                    "com.dratavo.cdp.hair.fileprovider",
                                                    capList[i]);

                                            uriList.add(uri);
                                        }
                                        for(ShareItem item : gridAdapter.getDataSetList()) {
                                            if(item.isChecked()) {
                                                Uri uri = FileProvider.getUriForFile(context,
                                                        "com.dratavo.cdp.hair.fileprovider",
                                                        new File(item.getPath()));

                                                uriList.add(uri);
                                            }
                                        }

                                        // Only checked rows are attached. A product row can be
                                        // checked only when it has a real path.
                                        for(ShareItem item : productGridAdapter.getDataSet()) {
                                            if(item.isChecked()) {
                                                Uri uri = FileProvider.getUriForFile(context,
                                                        "com.dratavo.cdp.hair.fileprovider",
                                                        new File(item.getPath()));

                                                uriList.add(uri);
                                            }
                                        }

                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                                        // Prefills the recipient with the client's address when
                                        // one is stored.
                                        if(clientEmail != null) {
                                            String[] recipients = new String[2];
                                            recipients[0] = clientEmail;
                                            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                                        }
                                        intent.setType("image/*");
                                        startActivity(Intent.createChooser(intent, "Share images to.."));
                                    }
                                }
                            });

                            View btnClose = dialog.findViewById(R.id.btn_dialog_close);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }

                        // Result list for collectMatchingPaths; it belongs to this task instance,
                        // which runs the search once per dialog.
                        ArrayList<String> list = new ArrayList<String>();
                        // Walks dir recursively and appends the matching file paths to list,
                        // returning that same list. The children of a directory named result are
                        // not visited.
                        private ArrayList<String> collectMatchingPaths(File dir, int diagnosisSeq)
                        {
                            if (dir.isDirectory())
                            {
                                File[] f = dir.listFiles();
                                for (int i=0; i < f.length; i++)
                                {
                                    if (!dir.getName().equals("result"))
                                        collectMatchingPaths(f[i], diagnosisSeq);
                                }
                            }
                            else
                            {
                                String fileName = dir.getName().toString();
                                String[] nameParts = fileName.split("_");
                                if (nameParts.length > 2 && nameParts[0].equals(""+diagnosisSeq))
                                {
                                    list.add(dir.getAbsolutePath());
                                }
                            }
                            return list;
                        }

                    }.execute();
                }
                break;

                case STEP_VIEWPAGER_SET_POSITION_FOR_SHARE:
                {
                    captureSharePages();
                }
                break;

            }
        }
    };

    public final int bufferSize = 1024 * 512;
    /**
     * Run from the sendEmail path: captures the first page as capture.jpg, zips the client's
     * images for the current diagnosis into the same folder, then shows a completion dialog whose
     * OK finishes the activity.
     */
    private class ZipCapturedImages extends AsyncTask<Object, Object, Object> {
        /**
         * Deflate level for ZipOutputStream, on its 0 to 9 scale.
         */
        public static final int COMPRESSION_LEVEL = 8;
        /**
         * Chunk size used when copying each file into the archive.
         */
        public static final int BUFFERSIZE = 2048;
        /**
         * Checked between reads while copying; when true, copying of the current file stops.
         */
        public boolean mIsCancel = false;

        @Override
        public void onPreExecute() {
            // The layout is inflated and animated on every call, but the dialog is built and shown
            // only when no sending dialog exists.
            LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_mail_sending, null);

            ImageView img = (ImageView) dialogLayout.findViewById(R.id.img_dialog);
            img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));

            if(sendingDialog == null) {
                sendingDialog = new Dialog(context);
                sendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sendingDialog.setCancelable(false);
                sendingDialog.setContentView(dialogLayout);
                sendingDialog.setCanceledOnTouchOutside(false);
                sendingDialog.getWindow().setGravity(Gravity.CENTER);
                sendingDialog.show();
            }
        }

        @Override
        public void onCancelled() {
            // Closes both the loading dialog and the sending dialog when the task is cancelled.
            hideLoadingDialog();
            if(sendingDialog != null && sendingDialog.isShowing()) {
                sendingDialog.dismiss();
                sendingDialog = null;
            }
        }

        @Override
        public void onPostExecute(Object result) {

            File captureFile = (File) result;

            // Hands the capture file to JSingleMediaScanner once the work is done.
            new JSingleMediaScanner(context, captureFile);

            // Expects the sending dialog that onPreExecute created.
            sendingDialog.dismiss();
            sendingDialog = null;

            LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_email_complete, null);
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogLayout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();

            Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // OK closes the dialog and finishes the activity.
                    finish();
                }
            });
        }

        //ZIP 파일 목록 삭제
        private void deleteZipFiles(String filePath){
            // Deletes each plain file in the folder whose path contains ".zip" anywhere, so old
            // archives do not pile up; a missing or empty folder is left alone.
            File file = new File(filePath);
            File list[] = file.listFiles();

            if(list == null || list.length < 1) return;

            for( int i=0; i<list.length; i++){
                if(list[i].isFile() && list[i].getPath().contains(".zip")){
                    list[i].delete();
                }
            }
        }

        /**
         * Writes a fresh images_<yyyyMMddHHmmss>.zip into the capture folder from the client's
         * folder, after deleting earlier zips there. If zipFolder throws, the partial zip is
         * deleted.
         */
        private void zipImages(String _basePath) {
            Log.v("TEST", "onZipImages _basePath:" + _basePath);
            // Get Timestamp
            SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String timeStamp = defaultDateFormat.format(date);

            String _zippedFilePath = _basePath + "images_" + timeStamp + ".zip";
            try {
                deleteZipFiles(_basePath);
                // The source is the client's folder under clientPath named by the clientSeq field;
                // addFileToZip filters its files down to the current diagnosis.
                zipFolder(Constants.clientPath + File.separator + clientSeq, _zippedFilePath);
            } catch(Exception e) {
                e.printStackTrace();
                Log.d("TEST", "Delete zip");
                new File(_zippedFilePath).delete();
            }
        }

        /**
         * Streams sourceFolderPath into a new zip at zipPath. Only a missing source, or a failure
         * while closing, reaches the caller; errors while adding entries are caught and logged,
         * leaving whatever was already written.
         */
        public void zipFolder(String sourceFolderPath, String zipPath) throws  Exception {
            Log.v("TEST", "zip sourcePath:" + sourceFolderPath);
            // ZIP
            File sourceFile = new File(sourceFolderPath);

            // A path that is neither file nor directory does not exist, so the method fails before
            // creating the zip file.
            if (!sourceFile.isFile() && !sourceFile.isDirectory()) {
                throw new Exception("Not exist file.");
            }

            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            ZipOutputStream zos = null;

            try {
                fos = new FileOutputStream(zipPath);
                bos = new BufferedOutputStream(fos);
                zos = new ZipOutputStream(bos);
                zos.setLevel(COMPRESSION_LEVEL);

                //파라미터 정보는 다음과 같다 ( 폴더, 폴더명 , ZipOutputStream )
                addFileToZip(sourceFile, sourceFolderPath, zos);
                zos.finish();
            } catch (Exception e) {
                //예외가 발생한 경우 에러 로그.
                e.printStackTrace();
            } finally {
                // Closing the ZipOutputStream also closes the buffered and file streams it wraps.
                if (zos != null) zos.close();
                if (fos != null) fos.close();
                if (bos != null) bos.close();
            }
        }

        /**
         * Recurses through directories and adds each qualifying file under its bare name, so the
         * archive is flat. Two qualifying files with the same name in different folders give a
         * duplicate entry, which ZipOutputStream rejects with a ZipException.
         */
        public void addFileToZip(File sourceFile, String sourceFolderPath, ZipOutputStream zos) throws Exception {
            // 디렉토리인 경우 하위 파일 리스트 가져와 재귀 호출
            if (sourceFile.isDirectory()) {
                File[] fileArray = sourceFile.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    addFileToZip(fileArray[i], sourceFolderPath, zos);
                }
            }
            // 파일인 경우 압축을 위한 스트림 생성 후 write!
            else {
                BufferedInputStream bis = null;
                try {
                    String sFilePath = sourceFile.getPath();
                    String zipEntryName = sourceFile.getName();
                    Log.d("TEST", "sFilePath : " + sFilePath + ", zipEntryName : " + zipEntryName);
                    String[] nameParts = zipEntryName.split("_");

                    // Only names with at least three underscore-separated parts are candidates;
                    // the others are skipped without reading the database.
                    if (nameParts.length > 2) {
                        dbAdapter = DbAdapter.getInstance(context);
                        dbAdapter.open();

                        // The target sequence is computed again for each candidate file with a
                        // database read: for fromE1_E6 the last analysis id plus one, or 1 when
                        // there is none, and otherwise the history preference.
                        int diagnosis_id = (int) dbAdapter.getLastAnalysis2Id();
                        dbAdapter.close();

                        if (diagnosis_id <= 0) diagnosis_id = 1;
                        else diagnosis_id = diagnosis_id + 1;

                        Log.d("TEST", "diagnosis_id: " + diagnosis_id);

                        int seq;
                        if(getIntent().getBooleanExtra("fromE1_E6", false)) {
                            seq = diagnosis_id;
                        }
                        else {
                            seq = PreferenceHandler.getIntPreferences(context, "PREF_HISTORY_DIAGNOSIS_SEQ");
                        }

                        // Example: with seq 8, 8_a_b.jpg is added and 12_a_b.jpg is not.
                        if (nameParts[0].equals("" + seq)) {

                            bis = new BufferedInputStream(new FileInputStream(sourceFile));
                            ZipEntry zentry = new ZipEntry(zipEntryName);
                            // Keeps the source file's modification time on the entry.
                            zentry.setTime(sourceFile.lastModified());
                            zos.putNextEntry(zentry);
                            byte[] buffer = new byte[BUFFERSIZE];
                            int cnt = 0;
                            while (!mIsCancel && (cnt = bis.read(buffer, 0, BUFFERSIZE)) != -1) {
                                zos.write(buffer, 0, cnt);
                            }
                            zos.closeEntry();

                            if (mIsCancel) {
                                Log.d("TEST", "Delete zip");
                                new File(zipEntryName).delete();
                            }
                        }
                    }


                }finally {
                    // Closes the input stream even when copying throws.
                    if (bis != null) bis.close();
                }
            }
        }

        @Override
        public Object doInBackground(Object... params) {

            // Always draws the first child, whatever pageIndex holds. The child is looked up
            // before the one-second sleep, and the drawing itself happens on the main thread.
            View view = viewPager.getChildAt(0);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            captureOnUiThread(view);

            String captureBasePath = emailBasePath + folderName + "/";

            if (!new File(captureBasePath).exists()) {
                new File(captureBasePath).mkdirs();
            }

            // Fixed name, so a second run in the same folder overwrites the earlier capture.
            String fileName = "capture.jpg";

            File captureFile = new File(captureBasePath + fileName);

            try {
                OutputStream outputStream = new FileOutputStream(captureFile);
                captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Zipping runs after the capture is written, on this same worker thread.
            zipImages(captureBasePath);
            return captureFile;
        }
    }

    /**
     * Runs one step of the draft-flow capture loop: draws the child at pageIndex into
     * capture_<pageIndex>.jpg, then continues with the next page after two seconds or, after the
     * last page, opens a share dialog whose accept saves a draft zip.
     */
    private void captureSharePages() {
        new AsyncTask<Object, Object, Object>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(Object result) {

                // 0 means the capture worked, -1 that captureOnUiThread threw.
                int resultId = (Integer) result;

                // A failed capture hides the loading dialog, shows error_capture_email and ends
                // the loop, since no further step is posted.
                if(resultId == -1) {
                    hideLoadingDialog();

                    LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel_portrait, null);
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    TextView txtView = (TextView) dialog.findViewById(R.id.txt_contents);
                    txtView.setText(getResources().getString(R.string.error_capture_email));

                    dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    return;
                }

                // Same advance rule as the chooser loop: the last step is the one for
                // getChildCount() - 1.
                if(pageIndex < viewPager.getChildCount() - 1) {
                    pageIndex++;
                    viewPager.setCurrentItem(pageIndex);
                    stepHandler.sendEmptyMessageDelayed(STEP_VIEWPAGER_SET_POSITION_FOR_SHARE, 2000);
                }
                else {
                    hideLoadingDialog();

                    String captureBasePath = emailBasePath + folderName + "/";

                    if(!new File(captureBasePath).exists()) {
                        new File(captureBasePath).mkdirs();
                    }

                    showShareDialog();
                }
            }

            @Override
            public Object doInBackground(Object... params) {

                int result = 0;
                View view = viewPager.getChildAt(pageIndex);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // Unlike the chooser loop, a failure while drawing is caught here and reported
                    // through the result.
                    captureOnUiThread(view);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }

                String captureBasePath = emailBasePath + folderName + "/";

                if(!new File(captureBasePath).exists()) {
                    new File(captureBasePath).mkdirs();
                }

                String fileName = "capture_" + pageIndex + ".jpg";

                File captureFile = new File(captureBasePath + fileName);
                try {
                    OutputStream outputStream = new FileOutputStream(captureFile);
                    captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return result;
            }

            // Same dialog as in the chooser flow, built without setting its gravity; its accept
            // passes only the checked image and product paths to DraftSaveTask instead of sharing
            // them.
            private void showShareDialog() {

                LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_share, null);
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogLayout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                RelativeLayout layoutCap1 = (RelativeLayout) dialog.findViewById(R.id.layout_capture1);
                RelativeLayout layoutCap2 = (RelativeLayout) dialog.findViewById(R.id.layout_capture2);
                GridView captureGrid = (GridView) dialog.findViewById(R.id.grid_image_list);
                final GridAdapter gridAdapter = new GridAdapter(context);
                captureGrid.setAdapter(gridAdapter);
                ImageView imgCap1 = (ImageView) dialog.findViewById(R.id.img_capture1);
                ImageView imgCap2 = (ImageView) dialog.findViewById(R.id.img_capture2);
                TextView txtContents = (TextView) dialog.findViewById(R.id.txt_contents);
                txtContents.setText(getString(R.string.share_select_images));

                final String captureBasePath = emailBasePath + folderName + "/";

                File capturePath = new File(captureBasePath);

                File[] capList = null;
                if( capturePath.listFiles().length > 0 ) {
                    capList = capturePath.listFiles();
                }

                if(capList != null) {
                    if(capList.length > 1) {
                        Bitmap bm = JImageUtils.decodeFile(capList[0].getAbsolutePath(),160);
                        imgCap1.setImageBitmap(bm);

                        Bitmap bm2 = JImageUtils.decodeFile(capList[1].getAbsolutePath(),160);
                        imgCap2.setImageBitmap(bm2);
                    }
                    else {
                        Bitmap bm = JImageUtils.decodeFile(capList[0].getAbsolutePath(),160);
                        imgCap1.setImageBitmap(bm);
                        layoutCap2.setVisibility(View.GONE);
                    }

                }

                // get picture list
                ArrayList<ShareItem> shareList = new ArrayList<ShareItem>();

                int clientSeq = PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE");
                String diagnosisFolder = clientPath + File.separator + clientSeq;
                Log.d("TEST","diagnosis_id: "+ diagnosisSeq);

                File diagnosisPath = new File(diagnosisFolder);

                ArrayList<String> list = null;
                if( diagnosisPath.listFiles().length > 0 ) {
                    dbAdapter = DbAdapter.getInstance(context);
                    dbAdapter.open();

                    int diagnosis_id = (int) dbAdapter.getLastAnalysis2Id();
                    dbAdapter.close();

                    if (diagnosis_id <= 0) diagnosis_id = 1;
                    else diagnosis_id = diagnosis_id + 1;

                    Log.d("TEST", "diagnosis_id: " + diagnosis_id);

                    int seq;
                    if(getIntent().getBooleanExtra("fromE1_E6", false)) {
                        seq = diagnosis_id;
                    }
                    else {
                        seq = PreferenceHandler.getIntPreferences(context, "PREF_HISTORY_DIAGNOSIS_SEQ");
                    }

                    list = collectMatchingPaths(diagnosisPath, seq);
                    for(int i = 0; i < list.size(); i++) {
                        ShareItem item = new ShareItem();
                        item.setChecked(true);
                        item.setPath(list.get(i));
                        shareList.add(item);
                    }
                }
                gridAdapter.setDataSet(shareList);

                GridView productGrid = (GridView) dialog.findViewById(R.id.grid_recommand_product_list);
                final ProductAdapter productGridAdapter = new ProductAdapter(context);
                productGrid.setAdapter(productGridAdapter);

                ArrayList<ShareItem> productList = new ArrayList<ShareItem>();

                DbAdapter dbAdapter = DbAdapter.getInstance(EmailActivity.this);
                dbAdapter.open();

                Log.d("TEST", "mDbAdapter.getLastRecommandId() : " + dbAdapter.getLastRecommandId());

                // The recommendation row is read directly here; any row whose image file is
                // missing still becomes a placeholder below.
                RecommandDataSet dataSet = dbAdapter.getRecommand();

                Log.d("TEST", "dataSet.getNormal() : " + dataSet.getNormal());

                ShareItem item1 = new ShareItem();
                File file1 = new File(dataSet.getNormal());
                if(file1.exists()) {
                    item1.setPath(dataSet.getNormal());
                    item1.setChecked(true);
                }
                productList.add(item1);

                ShareItem item2 = new ShareItem();
                File file2 = new File(dataSet.getDry());
                if(file2.exists()) {
                    item2.setPath(dataSet.getDry());
                    item2.setChecked(true);
                }
                productList.add(item2);

                ShareItem item3 = new ShareItem();
                File file3 = new File(dataSet.getOily());
                if(file3.exists()) {
                    item3.setPath(dataSet.getOily());
                    item3.setChecked(true);
                }
                productList.add(item3);

                ShareItem item4 = new ShareItem();
                File file4 = new File(dataSet.getSensitive());
                if(file4.exists()) {
                    item4.setPath(dataSet.getSensitive());
                    item4.setChecked(true);
                }
                productList.add(item4);

                ShareItem item5 = new ShareItem();
                File file5 = new File(dataSet.getDandruff());
                if(file5.exists()) {
                    item5.setPath(dataSet.getDandruff());
                    item5.setChecked(true);
                }
                productList.add(item5);

                ShareItem item6 = new ShareItem();
                File file6 = new File(dataSet.getInfect());
                if(file6.exists()) {
                    item6.setPath(dataSet.getInfect());
                    item6.setChecked(true);
                }
                productList.add(item6);

                ShareItem item7 = new ShareItem();
                int workMode = PreferenceHandler.getIntPreferences(context, "WORK_MODE");
                if(workMode != 0) {
                    File file7 = new File(dataSet.getSeborrheic());
                    if(file7.exists()) {
                        item7.setPath(dataSet.getSeborrheic());
                        item7.setChecked(true);
                    }
                }
                productList.add(item7);

                ShareItem item8 = new ShareItem();
                File file8 = new File(dataSet.getLoss());
                if(file8.exists()) {
                    item8.setPath(dataSet.getLoss());
                    item8.setChecked(true);
                }
                productList.add(item8);
                dbAdapter.close();

                productGridAdapter.setDataSet2(productList);

                ToggleButton toggleSelect = (ToggleButton) dialog.findViewById(R.id.toggle_dialog_select);
                toggleSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if(isChecked) gridAdapter.setCheckList(true);
                        else {
                            gridAdapter.setCheckList(false);
                        }
                    }
                });

                View btnAccept = dialog.findViewById(R.id.btn_dialog_accept);
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        String captureBasePath = emailBasePath + folderName + "/";

                        File capturePath = new File(captureBasePath);

                        // The capture folder has to be non-empty for the save to start, but the
                        // capture JPEGs themselves are not added to filePaths.
                        if( capturePath.listFiles().length > 0 ) {

                            ArrayList<String> filePaths = new ArrayList<String>();
                            for(ShareItem item : gridAdapter.getDataSetList()) {
                                if(item.isChecked()) {
                                    filePaths.add(item.getPath());
                                }
                            }

                            for(ShareItem item : productGridAdapter.getDataSet()) {
                                if(item.isChecked()) {
                                    filePaths.add(item.getPath());
                                }
                            }

                            // Saving runs off the main thread; DraftSaveTask records the email and
                            // shows the result when done.
                            new DraftSaveTask(filePaths).execute();
                        }
                    }
                });

                View btnClose = dialog.findViewById(R.id.btn_dialog_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            ArrayList<String> list = new ArrayList<String>();
            private ArrayList<String> collectMatchingPaths(File dir, int diagnosisSeq)
            {
                if (dir.isDirectory())
                {
                    File[] f = dir.listFiles();
                    for (int i=0; i < f.length; i++)
                    {
                        if (!dir.getName().equals("result"))
                            collectMatchingPaths(f[i], diagnosisSeq);
                    }
                }
                else
                {
                    String fileName = dir.getName().toString();
                    String[] nameParts = fileName.split("_");
                    if (nameParts.length > 2 && nameParts[0].equals(""+diagnosisSeq))
                    {
                        list.add(dir.getAbsolutePath());
                    }
                }
                return list;
            }


        }.execute();
    }

    /**
     * Zips the given file paths into images_<yyyyMMddHHmmss>.zip in the current capture folder,
     * then saves an email row for that folder and shows a saved message whose OK finishes the
     * activity.
     */
    public class DraftSaveTask extends AsyncTask<Object, Object, Object> {

        /**
         * Replaced by the constructor's list; the zip holds exactly these files.
         */
        public ArrayList<String> filePaths = new ArrayList<String>();

        /**
         * Capture folder of this save, set in doInBackground.
         */
        public String savedPath;

        public DraftSaveTask(ArrayList<String> filePaths) {
            this.filePaths = filePaths;
        }

        @Override
        public Object doInBackground(Object... params) {

            SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String timeStamp = defaultDateFormat.format(date);

            savedPath = emailBasePath + folderName + "/";

            if(!new File(savedPath).exists()) {
                new File(savedPath).mkdirs();
            }

            Log.v("TEST", "onZipImages _basePath:" + savedPath);

            String _zippedFilePath = savedPath + "images_" + timeStamp + ".zip";
            try {
                // Earlier zips in the folder are removed first, so the folder keeps only the
                // newest archive.
                deleteOldZips(savedPath);
                String clientPath = Constants.clientPath + File.separator + "temp";

                boolean historyMode = PreferenceHandler.getBoolPreferences(context, "PREF_HISTORY_MODE");
                if(historyMode) {
                    int clientSeq = PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE");
                    int diagnosisSeq = PreferenceHandler.getIntPreferences(context, "PREF_HISTORY_DIAGNOSIS_SEQ");

                    clientPath = Constants.clientPath + File.separator + "client" + clientSeq + File.separator + diagnosisSeq;
                }

                addFilesToZip(_zippedFilePath, clientPath);

            } catch(Exception e) {
                e.printStackTrace();
            }

            // The path is returned even when zipping failed or wrote nothing, and onPostExecute
            // uses it as it is.
            return _zippedFilePath;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(Object result) {

            hideLoadingDialog();

            File captureFile = new File((String) result);

            // Passes the zip file to JSingleMediaScanner.
            new JSingleMediaScanner(context, captureFile);

            DbAdapter dbAdapter = DbAdapter.getInstance(context);
            dbAdapter.open();

            int clientSeq = PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE");
            RegisterCKBClient2DataSet client2DataSet = dbAdapter.getClient2(clientSeq);

            String senderName;
            // Same sender name rule as in sendEmail.
            if (!TextUtils.isEmpty(client2DataSet.getClient2SurName()) && !TextUtils.isEmpty(client2DataSet.getClient2Name())) {
                senderName = client2DataSet.getClient2SurName() + " " + client2DataSet.getClient2Name();
            }
            else {
                senderName = getString(R.string.no_client_name);
            }

            DbAdapter dbAdapter2 = DbAdapter.getInstance(context);
            dbAdapter2.open();
            ConfigDataSet mConfig = dbAdapter2.getConfig();

            EmailDataSet emailDataSet = new EmailDataSet();
            emailDataSet.setEmailSenderName(senderName);
            emailDataSet.setEmailSenderAddress(mConfig.getEmail_sender());
            // receiverEmail is the address validated in the receiver dialog that started this
            // flow.
            emailDataSet.setEmailReceiver(receiverEmail);
            emailDataSet.setEmailPath(folderName);
            emailDataSet.setEmailDate(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

            dbAdapter2.addEmail(emailDataSet);

            dbAdapter2.close();

            LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel_portrait, null);
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogLayout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView txtView = (TextView) dialog.findViewById(R.id.txt_contents);
            txtView.setText(getResources().getString(R.string.draft_saved_successfully));

            Button btnOk = (Button) dialog.findViewById(R.id.btn_dialog_accept);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        /**
         * Like deleteZipFiles, but each deleted archive is also removed from the MediaStore
         * through JSingleMediaScanner, using the File object after the file itself is gone.
         */
        private void deleteOldZips(String filePath){
            File file = new File(filePath);
            File list[] = file.listFiles();

            if(list == null || list.length < 1) return;

            for( int i=0; i< list.length; i++){
                if(list[i].isFile() && list[i].getPath().contains(".zip")){

                    list[i].delete();

                    JSingleMediaScanner.deleteFileFromMediaStore(context.getContentResolver(), list[i]);
                }
            }
        }

        /**
         * Writes the files in filePaths into the zip at zipPath with deflate at the normal level
         * and returns zipPath. With no paths no archive is written, and exceptions are caught
         * silently, so a failure shows up only as a missing or partial zip.
         */
        private String addFilesToZip(String zipPath, String targetPath) throws Exception {

            try {
                ZipFile zipFile = new ZipFile(zipPath);
                ZipParameters parameters = new ZipParameters();
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

                if (filePaths != null && filePaths.size() > 0) {
                    ArrayList<File> fileList = new ArrayList<File>();
                    for (String path : filePaths) {

                        fileList.add(new File(path));

                    }
                    zipFile.addFiles(fileList, parameters);
                }
            }  catch (Exception e) {

            }

            return zipPath;
        }
    }
}
