/*
 * Walks the user through joining the device's Wi-Fi access point and opening a socket to its
 * server, inside a dialog-style activity where each step is one page of a ResultViewPager with
 * swiping turned off. Page changes drive the flow. onPageScrollStateChanged starts the work for
 * whichever page the pager settles on. Background tasks, broadcast receivers and messageHandler
 * then move the pager on with setCurrentItem. The chosen network is kept in selectedSsid, saved as
 * the PAIRED_SSID preference on success and read back on the next launch to skip the list, while
 * the outcome code in wifiStatus is saved in onPause.
 */
package com.dratavo.cdp.hair.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.android.chowishelper.WifiHelper;
import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.diagnosis.ResultViewPager;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Page indices are 0 init, 1 search, 2 list, 3 empty, 4 connect, 5 success, 6 Wi-Fi fail, 7 socket
 * fail, 8 sleep, 9 reconnect complete, 10 different and 11 check. Pages 8 to 11 are written as
 * offsets from GLOBAL_POPUP_POSITION_STANDBY, so changing that constant moves them all.
 */
public class WifiHelperDialogActivity extends Activity implements Constants, ViewPager.OnPageChangeListener {

    /**
     * Request code for the coarse-location prompt in onCreate; onRequestPermissionsResult matches
     * on the same value.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1010;
    /**
     * Set to this activity in onCreate; WifiPagerAdapter casts it to Activity to get a layout
     * inflater, so it must stay an Activity and must be set before the adapter builds pages.
     */
    public Context context = null;

    // ### 0. WIFI CHECKER

    public boolean isFinishScan;
    /**
     * Pages are tagged with their Integer position in instantiateItem, so
     * findViewWithTag(position) on this pager returns the live view for that page index.
     */
    public ResultViewPager viewPager;

    public WifiHelper wifiHelper;
    public WifiPagerAdapter pagerAdapter;

    /**
     * Name of the access point to join. It is filled from preferences, from the filtered scan list
     * or from a list tap, and read by WifiConnectTask and by the init page text.
     */
    public String selectedSsid;        //  string select ssid

    /**
     * Base index for the last four pages: 8 sleep, 9 reconnect complete, 10 different, 11 check.
     * The adapter count is this value plus 2, which gives 12 pages.
     */
    private static final int GLOBAL_POPUP_POSITION_STANDBY = 10;
    /**
     * Filled from the PREF_DIFFRENT_RESOLUTION extra; when true, page 4 inflates the different
     * layout in place of the connect layout.
     */
    public boolean isDifferentResolution = false;
    /**
     * Outcome code written as PREF_STATUS_WIFI in onPause. It stays -1 unless a page sets it: the
     * search page sets 0, and pages 5, 7 and 9 set a Wifi status constant.
     */
    public int wifiStatus = -1;

    /**
     * Written in onPageSelected and read in onPageScrollStateChanged, so a page's work starts only
     * once the pager is idle on it.
     */
    public int mCurrentPostion;
    /**
     * Counts visits to page 6; the settings button there is made visible from the second visit on.
     */
    public int failCount = 0;

    /**
     * Together with maxAttempts this is the retry budget of messageHandler; WifiConnectTask resets
     * it to 0 before each join.
     */
    public int attemptCount = 0; //for reTry request
    public int maxAttempts = 10; //for reTry request

    /**
     * One-shot guard so that repeated broadcasts post message 0 only once. It is set to true
     * before posting and, in the code here, cleared only through setStateHandled.
     */
    public boolean stateHandled = false;

    /**
     * Created during field initialisation on the UI thread, so it handles messages on the main
     * looper and may touch views directly. Message 0 asks it to check whether a requested Wi-Fi
     * join has come up.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // With the Wi-Fi network up, the server ping runs in an AsyncTask because it
                    // blocks for up to 2 s and must stay off the main thread.
                    if (getConnectivityManager(WifiHelperDialogActivity.this).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            public Object doInBackground(Object... params) {
                                return isServerReachable(WifiHelperDialogActivity.this);
                            }

                            @Override
                            public void onPostExecute(Object result) {

                                Log.d("TEST", "result121212: "+result);

                                hideLoadingView(WifiHelperDialogActivity.this);
                                // A reachable server leads to page 5 (success); otherwise the
                                // pager goes to page 6 (Wi-Fi fail).
                                if ((boolean) result) {
                                    getViewPager(WifiHelperDialogActivity.this).setCurrentItem(5, true);
                                } else {
                                    getViewPager(WifiHelperDialogActivity.this).setCurrentItem(6, true);
                                }
                            }
                        }.execute();
                    } else {

                        // Not connected yet, so poll again every 500 ms. Trace with attemptCount
                        // reset to 0 and maxAttempts 10: after the first check the count is 1, and
                        // 1 < 10 schedules a retry. After the tenth check it is 10, so the loop
                        // ends on page 6 after about 4.5 s of waiting.
                        incrementAttemptCount(WifiHelperDialogActivity.this);
                        if (getAttemptCount(WifiHelperDialogActivity.this) < getMaxAttempts(WifiHelperDialogActivity.this)) {
                            sendEmptyMessageDelayed(0, 500);
                        } else {
                            hideLoadingView(WifiHelperDialogActivity.this);
                            getViewPager(WifiHelperDialogActivity.this).setCurrentItem(6, true);
                        }
                    }
                    break;
            }
        }
    };
    public ConnectivityManager connectivityManager;
    /**
     * Reset to false when each WifiConnectTask starts. The scan receiver's page 4 branch and its
     * network-state branch act only while this is true, and setWifiConnected is the setter shown
     * for it.
     */
    public boolean wifiConnected;
    /**
     * Spinner image shown by showLoading and hidden by hideLoading; it is assigned in onCreate, so
     * those methods rely on onCreate having run.
     */
    public ImageView loadingView;
    public AsyncTask<Object, Object, Object> connectionTask = new AsyncTask<Object, Object, Object>() {
        @Override
        public void onPreExecute() {
            // Do nothing.
        }

        @Override
        public Object doInBackground(Object... params) {
            boolean result = false;

            while (!result) {
                Log.d("TEST", "ConnectionHandler - Running");
                result = isServerReachable(WifiHelperDialogActivity.this);
                if (result) {
                    result = ClientSocket.connectServer(getContext(WifiHelperDialogActivity.this));
                }

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Object result) {
            boolean isConnect = (boolean) result;
            Log.d("TEST", "ConnectionHandler - Running END");
            if (isConnect) {
                WifiHelperDialogActivity.this.finish();
            }
        }
    };
    public ImageView mImgLoading;

    /**
     * Finishes the dialog when the view with id btn_to_back is clicked; clicks on other ids are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_back:
                finish();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_wifi_helper);
        // PREF_SLEEP selects the sleep-mode start page instead of the default setup flow.
        boolean isSleep = getIntent().getBooleanExtra("PREF_SLEEP", false);
        isDifferentResolution = getIntent().getBooleanExtra("PREF_DIFFRENT_RESOLUTION", false);

        // Keeps the dialog open when the user touches outside it. setFinishOnTouchOutside does not
        // exist before Honeycomb, so on those versions the outside-touch window flag is cleared
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        // Scan results need location permission on newer Android versions, so it is requested here
        // when not yet granted; the flow carries on without waiting for the answer.
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Log.d("TEST", "permissionCheck: " + permissionCheck);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Log.d("TEST", "PERMISSION_GRANTED");
        } else {
            Log.d("TEST", "PERMISSION_DENIED");
            //request permission
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
        }


        // The pager, adapter and page listener are set up before any setCurrentItem call below, so
        // the first page the pager settles on already triggers its work.
        this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = this;
        this.viewPager = (ResultViewPager) findViewById(R.id.pager);
        this.pagerAdapter = new WifiPagerAdapter(context);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setSwipeDisabled();
        this.viewPager.addOnPageChangeListener(this);

        this.wifiHelper = WifiHelper.getInstance(context);

        this.loadingView = (ImageView) findViewById(R.id.ic_loading);

        // Network saved after the last successful pairing; it decides which start page is used.
        String pairedSsid = PreferenceHandler.getStrPreferences(getApplicationContext(), "PAIRED_SSID");

        Log.d("TEST", "isReconnect: " + isSleep);
        Log.d("TEST", "isDifferent: " + isDifferentResolution);
        // Sleep mode goes straight to page 8 with the paired network preselected.
        if (isSleep) {   // SLEEP MODE SETUP
            this.selectedSsid = pairedSsid;
            viewPager.setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 2);
        } else {    // DEFAULT SETUP
            WifiConnectedStatus connectedStatus = WifiConnectedStatus.getInstance(context);

            // With no saved network, or one that WifiConnectedStatus no longer knows, the check
            // page 11 is shown. Otherwise the saved network is selected and, after 2 s, the pager
            // moves to page 4 so WifiConnectTask can join it.
            if (TextUtils.isEmpty(pairedSsid) || !connectedStatus.isExistPairedSSID(pairedSsid)) {
                viewPager.setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY + 1);
            } else {
                this.selectedSsid = pairedSsid;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 6, true);
                    }
                }, 2000);
            }
        }
    }


    public final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (!stateHandled) {
                            stateHandled = true;
                            messageHandler.sendEmptyMessage(0);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while the activity is
     * in the foreground. On page 1 it races with checkWifiAndSearch, and whichever reports first
     * moves the pager to page 2 or 3.
     */
    public BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                Log.d("TEST", "SCAN_RESULTS_AVAILABLE_ACTION");

                // On page 1 a finished scan ends the search: page 2 when getList reports entries,
                // page 3 otherwise.
                if (getViewPager(WifiHelperDialogActivity.this).getCurrentItem() == 1) {
                    hideLoadingView(WifiHelperDialogActivity.this);
                    if (getWifiHelper(WifiHelperDialogActivity.this).getList()) {
                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(2, true);
                    } else {
                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(3, true);
                    }
                } else if (getViewPager(WifiHelperDialogActivity.this).getCurrentItem() == 4) {
                    // On page 4 a scan result can also start the connection check, but only once
                    // and only while wifiConnected is true.
                    if (isWifiConnected(WifiHelperDialogActivity.this) && !stateHandled) {
                        stateHandled = true;
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Log.d("TEST", "NETWORK_STATE_CHANGED_ACTION");
                if (isWifiConnected(WifiHelperDialogActivity.this)) {
                    // EXTRA_WIFI_STATE is read with -1 as the default, so the check is skipped
                    // when the intent does not carry that extra.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

                    if (wifiState == WifiManager.WIFI_STATE_ENABLED && !stateHandled) {
                        stateHandled = true;
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
    };

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                Log.d("TEST", "1010");
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
        }
    }


    /**
     * Only records the page; the work for it waits until onPageScrollStateChanged reports an idle
     * pager.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("TEST", "position: " + position);
        this.mCurrentPostion = position;
    }

    /**
     * Starts the work for mCurrentPostion once scrolling has stopped (SCROLL_STATE_IDLE). A branch
     * runs every time the pager settles on its page, so returning to a page repeats its work; for
     * example, a second visit to page 4 starts a second WifiConnectTask.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("TEST", "state: " + state);
        if (mCurrentPostion == 1 && state == ViewPager.SCROLL_STATE_IDLE) {

            wifiStatus = 0;     // SAVE IS SHARED-PREF WIFI STATUS

            // Page 1 shows the spinner, then turns Wi-Fi on if needed and scans.
            // checkWifiAndSearch or scanResultReceiver later moves the pager to page 2, 3 or 4.
            showLoading();
            checkWifiAndSearch();
        } else if (mCurrentPostion == 2 && state == ViewPager.SCROLL_STATE_IDLE) {      // WIFI SSID LIST :

            selectedSsid = "";                                  // SETUP WIFI SSID

            ArrayList<String> list = new ArrayList<String>();

            Log.d("TEST", "mCurrentPostion: " + mCurrentPostion);

            // The page view is found through the Integer tag set in instantiateItem, and the list
            // and the rescan button are looked up inside that view.
            View v = viewPager.findViewWithTag(mCurrentPostion);    // FIND WIFI SELECT PAGE
            ListView listWifi = (ListView) v.findViewById(R.id.list_wifi);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();

            // Only networks whose SSID starts with CID or BlueTwin are offered. For example, scan
            // results CID_01, HomeNet and BlueTwin_A give a list of CID_01 and BlueTwin_A.
            for (ScanResult scanResult : scanResults) {                                                         // MAKE LIST OF DEVICE SSIDS
                if (scanResult.SSID.startsWith("CID") || scanResult.SSID.startsWith("BlueTwin")) {
                    list.add(scanResult.SSID);
                }
            }



            // If the saved network is among the filtered results, it is chosen at once and the
            // pager goes straight to page 4. The return then leaves the list adapter and button
            // listeners unset.
            String pairedCheckSsid = PreferenceHandler.getStrPreferences(context, "PAIRED_SSID");            // IF PAIRD SSID IS EXIST TO SKIP LIST :
            for (String s : list) {

                Log.d("TEST", " = SSID: " + s);


                if (pairedCheckSsid.equals(s)) {
                    this.selectedSsid = pairedCheckSsid;
                    viewPager.setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 6, true);
                    return;
                }
            }

            // setSsidList calls notifyDataSetChanged, so the list fills as soon as the adapter is
            // attached.
            WifiListAdapter adapter = new WifiListAdapter(context);                                                 // SETUP TO LISTENER :
            listWifi.setAdapter(adapter);
            adapter.setSsidList(list);
            listWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // getItemAtPosition returns the raw SSID from WifiListAdapter.getItem, not the
                    // numbered row text.
                    selectedSsid = (String) parent.getItemAtPosition(position);  // SELECTED SSID SETUP
                    getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 6, true);
                }
            });

            Button btnRescan = (Button) v.findViewById(R.id.btn_rescan);

            btnRescan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rescan goes back to page 1 (10 - 9), which starts a new search once the
                    // pager settles there.
                    getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 9, true);
                }
            });

        } else if (mCurrentPostion == 4 && state == ViewPager.SCROLL_STATE_IDLE) {                 // WIFI CONNECT PAGE :
            // Page 4 joins selectedSsid; the task's outcome then goes through messageHandler to
            // page 5 or 6.
            WifiConnectTask wifiConnectTask = new WifiConnectTask();
            wifiConnectTask.execute();
        } else if (mCurrentPostion == 5 && state == ViewPager.SCROLL_STATE_IDLE) {                 // WIFI COMPLETE PAGE :
            // On success the joined network becomes the paired one for later launches. The dialog
            // closes 2 s later so the success page stays visible for a moment.
            PreferenceHandler.setStrPreferences(context, "PAIRED_SSID", selectedSsid);       // Complete select ssid setted to share-preferences
            wifiStatus = Wifi.STATUS_ON_WIFI_ON_SOCKET;                                                         // SAVE IS SHARED-PREF WIFI STATUS

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);

        } else if (mCurrentPostion == 6 && state == ViewPager.SCROLL_STATE_IDLE) {            // WIFI CONNECT FAIL PAGE :

            // failCount is checked before it is incremented. On the first visit it is 0, so the
            // button is left as laid out; on the second and later visits it is 1 or more, so the
            // button is shown.
            View v = viewPager.findViewWithTag(mCurrentPostion);

            if (failCount >= 1) {
                v.findViewById(R.id.btn_settting).setVisibility(View.VISIBLE);
            }
            failCount++;
        } else if (mCurrentPostion == 7 && state == ViewPager.SCROLL_STATE_IDLE) {            // WIFI SOCKET FAIL PAGE :
            // Page 7 means Wi-Fi joined but the socket failed; only the status code is recorded
            // here.
            wifiStatus = Wifi.STATUS_ON_WIFI_OFF_SOCKET;                               // SAVE IS SHARED-PREF WIFI STATUS
        } else if (mCurrentPostion == GLOBAL_POPUP_POSITION_STANDBY - 1 && state == ViewPager.SCROLL_STATE_IDLE) {     //  WIFI RECONNECT | DIFFRENT RESOLUTION :
            // Page 9 stores selectedSsid as the paired network, records the on/on status and
            // closes the dialog after 1 s.
            PreferenceHandler.setStrPreferences(context, "PAIRED_SSID", selectedSsid);
            wifiStatus = Wifi.STATUS_ON_WIFI_ON_SOCKET;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else if (mCurrentPostion == GLOBAL_POPUP_POSITION_STANDBY && state == ViewPager.SCROLL_STATE_IDLE) {     // WIFI NFC :
            // Page 10 runs the same WifiConnectTask as page 4.
            WifiConnectTask wifiConnectTask = new WifiConnectTask();
            wifiConnectTask.execute();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Pairs with registerReceiver in onResume. Unregistering a receiver that is not registered
     * throws, so the two calls must stay balanced.
     */
    @Override
    public void onPause() {
        // Unregister since the activity is not visible
        unregisterReceiver(scanResultReceiver);
        saveWifiStatus(wifiStatus);     // SAVE IS SHARED-PREF WIFI STATUS
        // Runs on every pause, not only on finish, so the status and the TEMP_WIFI_AUTO flag are
        // written whenever the dialog leaves the foreground.
        PreferenceHandler.setBoolPreferences(context, "TEMP_WIFI_AUTO", true);
        super.onPause();
    }

    private void checkHandsetSocket() {
        new AsyncTask<Object, Object, Object>() {

            @Override
            public void onPreExecute() {
                showLoadingView(WifiHelperDialogActivity.this);
            }

            @Override
            public Object doInBackground(Object... params) {

                boolean result = false;

                try {
                    boolean connect = ClientSocket.connectServer(getContext(WifiHelperDialogActivity.this));
                    if (!connect) {
                        return false;
                    }

                    int successCount = 0;

                    loop:
                    while (!Thread.currentThread().isInterrupted()) {

                        ClientSocket.sendCommandAlive();

                        CommandInfo handsetInfo = new CommandInfo();

                        Log.i("TEST", "Handset Socket is live.");

                        int timeout = 0;
                        // check loop.
                        while (ClientSocket.socketInputStream.available() < handsetInfo.getSizeOfSelf()) {
                            Thread.sleep(10);

                            if (timeout > 100) {
                                break loop;
                            } else {
                                timeout++;
                            }
                        }

                        handsetInfo.readDataBy(ClientSocket.socketInputStream);

                        if (handsetInfo.cmd == CMD_TYPE.CMD_NET_CAM_ALIVE) {

                            Log.i("TEST", "Handset Socket is live!!");

                            if (successCount > 1) {
                                result = true;
                                break;
                            } else {
                                successCount++;
                            }

                        }

                        Thread.sleep(1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onPostExecute(Object result) {

                hideLoadingView(WifiHelperDialogActivity.this);
                Log.d("TEST", "result1212: " + result);
                if ((boolean) result) {
                    getViewPager(WifiHelperDialogActivity.this).setCurrentItem(5, true);
                } else {
                    getViewPager(WifiHelperDialogActivity.this).setCurrentItem(7, true);
                }
            }
        }.execute();
    }

    // ### 1. Wifi Search & Manager

    private void checkWifiAndSearch() {
        // Follows two paths. With Wi-Fi off, it turns Wi-Fi on and polls for scans on a worker
        // thread. With Wi-Fi on, it decides on the UI thread at once.
        wifiHelper = WifiHelper.getInstance(context);

        if (!wifiHelper.isTurnON()) {
            wifiHelper.onEnableWifi(true);
            // The worker runs up to 5 rounds of a 1 s sleep followed by onSearchWifi, about 5 s in
            // all. When isFinishScan is true, count is forced to 5, which ends the loop early.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    while (count < 5) {
                        count++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!isFinishScan) {

                            Log.d("TEST", "ON SEARCH ======");

                            wifiHelper.onSearchWifi();
                        } else {
                            count = 5;
                        }
                    }

                    // Views may only be changed on the UI thread, so the move to page 2 or 3 is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView(WifiHelperDialogActivity.this);
                            if (getWifiHelper(WifiHelperDialogActivity.this).getList()) {
                                getViewPager(WifiHelperDialogActivity.this).setCurrentItem(2, true);
                            } else {
                                getViewPager(WifiHelperDialogActivity.this).setCurrentItem(3, true);
                            }
                        }

                    });
                }
            }).start();
        } else {
            Log.d("TEST", "isTurnON");

            // This method is called from onPageScrollStateChanged on the UI thread, so
            // runOnUiThread runs this block immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String pairedSsid = PreferenceHandler.getStrPreferences(getContext(WifiHelperDialogActivity.this), "PAIRED_SSID");

                    // If the device is already joined to the saved network, the list is skipped
                    // and the pager goes to page 4 to confirm the link.
                    if (pairedSsid.equals(getWifiHelper(WifiHelperDialogActivity.this).getConnectedSSID())) {
                        selectedSsid = pairedSsid;
                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(4, true);
                    } else {
                        Log.d("TEST", "onSearchWifi");

                        // getList is read right after the search starts. Scan results that arrive
                        // later reach scanResultReceiver, which acts only on pages 1 and 4.
                        getWifiHelper(WifiHelperDialogActivity.this).onSearchWifi();
                        hideLoadingView(WifiHelperDialogActivity.this);
                        if (getWifiHelper(WifiHelperDialogActivity.this).getList()) {
                            getViewPager(WifiHelperDialogActivity.this).setCurrentItem(2, true);
                        } else {
                            getViewPager(WifiHelperDialogActivity.this).setCurrentItem(3, true);
                        }
                    }
                }

            });
        }
    }

    // ### 2. BASIC
    private void saveWifiStatus(int status) {
        // Stores the status under PREF_STATUS_WIFI, where it outlives this activity.
        PreferenceHandler.setIntPreferences(context, "PREF_STATUS_WIFI", status);
    }

    /**
     * The isShown check keeps a second call from restarting the animation, and nothing is done
     * once the activity is finishing.
     */
    private void showLoading() {
        if (!isFinishing()) {
            if (!this.loadingView.isShown()) {
                this.loadingView.setVisibility(View.VISIBLE);
                Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
                loadingView.startAnimation(loadingAnimation);
            }
        }
    }

    /**
     * Mirrors showLoading: it hides the spinner and clears its animation only if the spinner is
     * showing and the activity is not finishing.
     */
    private void hideLoading() {
        if (!isFinishing()) {
            if (this.loadingView.isShown()) {
                this.loadingView.setVisibility(View.GONE);
                this.loadingView.clearAnimation();
            }
        }
    }


    /**
     * Resolves ClientSocket.getHost and tests reachability with a 2000 ms timeout; any
     * IOException, including a failed lookup, yields false. It blocks, so callers reach it through
     * isServerReachable inside doInBackground.
     */
    private boolean pingServer() {
        boolean exist = false;
        try {
            InetAddress inet = InetAddress.getByName(ClientSocket.getHost());
            exist = inet.isReachable(2000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("TEST", "Connect result: Reachable? " + exist);
        return exist;
    }

    /**
     * Backs the page 2 list with SSID strings; a null list counts as empty in getCount and
     * getItem.
     */
    public class WifiListAdapter extends BaseAdapter {

        public String tag = WifiListAdapter.class.getSimpleName();
        public LayoutInflater inflater;
        public ArrayList<String> ssidList = null;

        public WifiListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setSsidList(ArrayList<String> ssidList) {
            this.ssidList = ssidList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ssidList != null ? ssidList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return ssidList != null ? ssidList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the ViewHolder stored as the row's tag. Rows are numbered from 1, so
         * position 0 holding CID_01 shows "1. CID_01".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_adapter_list_wifi_row, null);
                viewHolder = new ViewHolder();
                viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_list_row);
                viewHolder.ssidText = (TextView) convertView.findViewById(R.id.txt_wifi_ssid);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.ssidText.setText((position + 1) + ". " + ssidList.get(position));
            return convertView;
        }

        public class ViewHolder {

            public LinearLayout rowLayout;
            public TextView ssidText;
        }
    }

    /**
     * Builds each page's view on demand from its position, and many page views carry button
     * listeners that jump to other pages. The named constants cover pages 0 to 5; the rest are
     * matched by number or as offsets from GLOBAL_POPUP_POSITION_STANDBY.
     */
    public class WifiPagerAdapter extends PagerAdapter implements Constants {

        public String className = WifiPagerAdapter.class.getSimpleName();
        public Context context;
        public final int pageInit = 0;
        public final int pageSearch = 1;
        public final int pageList = 2;
        public final int pageEmpty = 3;
        public final int pageConnect = 4;
        public final int pageSuccess = 5;

        public WifiPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * The object handed back is the page view itself, because instantiateItem returns the
         * view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(((View) object));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = getMenuView(position, context);
            ((ViewPager) container).addView(view);
            // onPageScrollStateChanged finds pages through this Integer tag, so the tag must equal
            // the adapter position.
            view.setTag(position);
            return view;
        }

        @Override
        public int getCount() {
            // 10 + 2 = 12 pages, indices 0 to 11.
            return GLOBAL_POPUP_POSITION_STANDBY + 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Returns null for a position without a case; every index below getCount has one.
         */
        @SuppressLint("StringFormatInvalid")
        public View getMenuView(int position, Context context) {
            View view = null;
            switch (position) {
                case pageInit:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_init, null);

                    TextView textView = (TextView) view.findViewById(R.id.txt_contents);
                    // The SSID is formatted into the text when the page is built, so it shows
                    // whatever selectedSsid holds at that moment.
                    textView.setText(Html.fromHtml(String.format(getString(R.string.wifi_auto_txt_check_connecting), getSelectedSsid(WifiHelperDialogActivity.this))));
                    break;
                case pageSearch:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_search, null);
                    break;
                case pageList:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_list, null);
                    break;
                case pageEmpty:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_empty, null);
                    Button btnBack = (Button) view.findViewById(R.id.btn_back);
                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The back button retries the server by pinging it and then opening
                            // the socket. Success goes to page 9; failure goes to the check page
                            // 11.
                            new AsyncTask<Object, Object, Object>() {
                                @Override
                                public void onPreExecute() {
                                    // Do nothing.
                                }

                                @Override
                                public Object doInBackground(Object... params) {
                                    boolean result = isServerReachable(WifiHelperDialogActivity.this);
                                    if (result) {
                                        result = ClientSocket.connectServer(getAdapterContext(WifiPagerAdapter.this));
                                    }
                                    return result;
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    if ((boolean) result) {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 1, true);
                                    } else {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY + 1, true);
                                    }
                                }
                            }.execute();
                        }
                    });
                    break;
                case pageConnect:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_connect, null);
                    // The connect layout is inflated first and then replaced when
                    // isDifferentResolution is set; only the second view is returned.
                    if (isDifferentResolution) {
                        view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_different, null);
                    }
                    break;
                case pageSuccess:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_success, null);
                    Button btn_close = (Button) view.findViewById(R.id.btn_close);
                    // The close button is hidden because the page 5 branch of
                    // onPageScrollStateChanged closes the dialog by itself.
                    btn_close.setVisibility(View.GONE);
                    break;
                case 6:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_fail, null);
                    Button btnSetting = (Button) view.findViewById(R.id.btn_settting);
                    btnSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system Wi-Fi settings screen in a new task and closes this
                            // dialog.
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    ((Button) view.findViewById(R.id.btn_rescan)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rescan after a Wi-Fi failure: with a reachable server and an open
                            // socket the pager goes to page 9; otherwise it returns to page 1 to
                            // search again.
                            new AsyncTask<Object, Object, Object>() {
                                @Override
                                public void onPreExecute() {
                                    // Do nothing.
                                }

                                @Override
                                public Object doInBackground(Object... params) {
                                    boolean result = isServerReachable(WifiHelperDialogActivity.this);
                                    if (result) {
                                        result = ClientSocket.connectServer(getAdapterContext(WifiPagerAdapter.this));
                                    }
                                    return result;
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    if ((boolean) result) {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 1, true);
                                    } else {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(1, true);
                                    }
                                }
                            }.execute();
                        }
                    });
                    break;
                case 7:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_socket, null);
                    Button btnSetting2 = (Button) view.findViewById(R.id.btn_settting);
                    btnSetting2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    ((Button) view.findViewById(R.id.btn_rescan)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same retry as on page 6: success goes to page 9, failure back to
                            // page 1.
                            new AsyncTask<Object, Object, Object>() {
                                @Override
                                public void onPreExecute() {
                                    // Do nothing.
                                }

                                @Override
                                public Object doInBackground(Object... params) {
                                    boolean result = isServerReachable(WifiHelperDialogActivity.this);
                                    if (result) {
                                        result = ClientSocket.connectServer(getAdapterContext(WifiPagerAdapter.this));
                                    }
                                    return result;
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    if ((boolean) result) {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 1, true);
                                    } else {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(1, true);
                                    }
                                }
                            }.execute();
                        }
                    });

                    break;
                case GLOBAL_POPUP_POSITION_STANDBY + -2:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_sleep, null);
                    ((Button) view.findViewById(R.id.btn_reconnect)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reconnect button pings and opens the socket. Success goes to
                            // page 9; failure goes to page 4, so WifiConnectTask rejoins the
                            // paired network.
                            new AsyncTask<Object, Object, Object>() {
                                @Override
                                public void onPreExecute() {
                                    // Do nothing.
                                }

                                @Override
                                public Object doInBackground(Object... params) {
                                    boolean result = isServerReachable(WifiHelperDialogActivity.this);
                                    if (result) {
                                        result = ClientSocket.connectServer(getAdapterContext(WifiPagerAdapter.this));
                                    }
                                    return result;
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    if ((boolean) result) {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 1, true);
                                    } else {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 6, true);
                                    }
                                }
                            }.execute();
                        }
                    });
                    break;
                case GLOBAL_POPUP_POSITION_STANDBY + -1:
                    // Page 9 reuses the connect layout and replaces its text with the NFC
                    // completion message.
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_connect, null);
                    TextView textView3 = (TextView) view.findViewById(R.id.txt_contents);
                    textView3.setText(getString(R.string.msg_nfc_complete));
                    break;
                case GLOBAL_POPUP_POSITION_STANDBY:
                    // Page 10 starts WifiConnectTask when it settles, through
                    // onPageScrollStateChanged.
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_different, null);
                    break;
                case GLOBAL_POPUP_POSITION_STANDBY + 1:
                    view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_pager_wifi_check, null);
                    // Setup from the check page: with a reachable server and an open socket the
                    // pager goes to page 9; otherwise it goes to page 1 to search.
                    Button btnSetup = (Button) view.findViewById(R.id.btn_setup);
                    btnSetup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AsyncTask<Object, Object, Object>() {
                                @Override
                                public void onPreExecute() {
                                    // Do nothing.
                                }

                                @Override
                                public Object doInBackground(Object... params) {
                                    boolean result = isServerReachable(WifiHelperDialogActivity.this);
                                    if (result) {
                                        result = ClientSocket.connectServer(getAdapterContext(WifiPagerAdapter.this));
                                    }
                                    return result;
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    if ((boolean) result) {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY - 1, true);
                                    } else {
                                        getViewPager(WifiHelperDialogActivity.this).setCurrentItem(1, true);
                                    }
                                }
                            }.execute();
                        }
                    });
                    break;
            }
            return view;
        }
    }

    /**
     * Joins selectedSsid on a background thread. It picks a security setup from the scan results,
     * reuses or adds a saved configuration and enables it, then hands the outcome to
     * messageHandler or to page 6. selectedSsid must be set before execute.
     */
    public class WifiConnectTask extends AsyncTask<Void, Integer, Integer> {
        private static final int FAIL_CONNECT = -1;
        private static final int SUCCESS_CONNECT = 1;
        public WifiManager wifiManager = null;

        @Override
        public void onPreExecute() {
            // Resets the connected flag and the retry count so messageHandler gets its full budget
            // of 10 checks for this join.
            wifiConnected = false;
            attemptCount = 0;
            showLoadingView(WifiHelperDialogActivity.this);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        @Override
        public Integer doInBackground(Void... params) {
            int result = FAIL_CONNECT;

            Log.d("TEST", "LOOP_OUT11111");
            Log.d("TEST", "SelectSSID: " + getSelectedSsid(WifiHelperDialogActivity.this));
            // Without a matching scan result the WEP setup is used.
            int securityMode = 2;
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // The first scan result whose trimmed SSID equals selectedSsid decides the mode: WPA
            // in the capabilities gives 3, WEP gives 2, and anything else gives -1, which sets no
            // key options. For example, capabilities "[WPA2-PSK-CCMP]" contain WPA and give 3.
            for (ScanResult scanResult : scanResults) {
                String ssid = scanResult.SSID.trim();
                if (getSelectedSsid(WifiHelperDialogActivity.this).equals(ssid)) {
                    if (scanResult.capabilities.contains("WPA")) {
                        securityMode = 3;
                    } else if (scanResult.capabilities.contains("WEP")) {
                        securityMode = 2;
                    } else {
                        securityMode = -1;
                    }
                    break;
                }
            }

            WifiConfiguration wifiConfig = new WifiConfiguration();
            // WifiConfiguration expects a plain SSID wrapped in double quotes; the same quoted
            // form is used below to match saved networks.
            wifiConfig.SSID = "\"".concat(getSelectedSsid(WifiHelperDialogActivity.this)).concat("\"");
            wifiConfig.status = WifiConfiguration.Status.DISABLED;
            wifiConfig.priority = 40;


            // Mode 3 sets up WPA or RSN with a pre-shared key, allows both CCMP and TKIP ciphers,
            // and uses a fixed key.
            if (securityMode == 3) {
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.preSharedKey = "\"".concat("1234567890").concat("\"");
            } else if (securityMode == 2) {
                // Mode 2 sets up no key management, open or shared authentication, WEP40 or WEP104
                // group ciphers, and a fixed key in slot 0 used for transmit.
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wifiConfig.wepKeys[0] = "1234567890";
                wifiConfig.wepTxKeyIndex = 0;
            }

            int netId = FAIL_CONNECT;
            boolean isExistssid = false;

            // When getConfiguredNetworks returns null, the task returns FAIL_CONNECT and
            // onPostExecute shows page 6.
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) {
                return netId;
            }

            // A saved network with the same quoted SSID is reused as it is; the wifiConfig built
            // above is then not applied to it.
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                if (configuredNetwork.SSID.equals("\"".concat(getSelectedSsid(WifiHelperDialogActivity.this)).concat("\""))) {
                    netId = configuredNetwork.networkId;
                    isExistssid = true;
                    break;
                }
            }
            // addNetwork returns -1 on failure, which equals FAIL_CONNECT, so the next check
            // covers both a failed add and a missing id.
            if (!isExistssid || netId == FAIL_CONNECT) {
                netId = wifiManager.addNetwork(wifiConfig);
            }
            if (netId != FAIL_CONNECT) {

                // Passing true disables the other saved networks so the device joins this one. The
                // result is success only if enableNetwork returns true, but the configuration is
                // saved either way.
                boolean enabled = wifiManager.enableNetwork(netId, true);
                wifiManager.saveConfiguration();
                if (enabled) {

                    Log.d("TEST", "en true");
                    result = SUCCESS_CONNECT;
                }

                Log.d("TEST", "10초전");

                // The 5 s wait runs whenever a network id was found, even if enabling failed, so
                // messageHandler starts polling 5 s after the network was enabled.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.d("TEST", "10초후");
            }

            return result;
        }

        @Override
        public void onPostExecute(Integer result) {
            // Any result other than FAIL_CONNECT starts the messageHandler poll, and the spinner
            // stays up until that poll ends.
            if (result != FAIL_CONNECT) {
                messageHandler.sendEmptyMessage(0);
            } else {
                hideLoadingView(WifiHelperDialogActivity.this);
                getViewPager(WifiHelperDialogActivity.this).setCurrentItem(6, true);
            }
        }

        /**
         * A cancelled join hides the spinner and shows the check page 11.
         */
        @Override
        public void onCancelled() {
            hideLoadingView(WifiHelperDialogActivity.this);
            getViewPager(WifiHelperDialogActivity.this).setCurrentItem(GLOBAL_POPUP_POSITION_STANDBY + 1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both actions go to scanResultReceiver, which separates them by action; this registration
        // is undone in onPause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(scanResultReceiver, intentFilter);
    }

    /**
     * The static accessors from here down take the activity explicitly; the anonymous and inner
     * classes above use them in place of direct field access.
     */
    public static ConnectivityManager getConnectivityManager(WifiHelperDialogActivity activtiy) {
        return activtiy.connectivityManager;
    }

    /**
     * Blocks for up to 2 s, so call it only off the main thread.
     */
    public static boolean isServerReachable(WifiHelperDialogActivity activity) {
        return activity.pingServer();
    }

    public static boolean isWifiConnected(WifiHelperDialogActivity activity) {
        return activity.wifiConnected;
    }

    /**
     * Assigns the flag and returns the new value.
     */
    public static boolean setWifiConnected(WifiHelperDialogActivity activity, boolean status) {
        return activity.wifiConnected = status;
    }

    public static void showLoadingView(WifiHelperDialogActivity activity) {
        activity.showLoading();
    }

    /**
     * Returns the context field, which is null until onCreate sets it.
     */
    public static Context getContext(WifiHelperDialogActivity activity) {
        return activity.context;
    }

    /**
     * Returns the context the adapter was built with, which the adapter's button tasks pass to
     * ClientSocket.connectServer.
     */
    public static Context getAdapterContext(WifiPagerAdapter adapter) {
        return adapter.context;
    }

    public static WifiHelper getWifiHelper(WifiHelperDialogActivity activity) {
        return activity.wifiHelper;
    }

    public static boolean isDifferentResolution(WifiHelperDialogActivity activity) {
        return activity.isDifferentResolution;
    }

    public static void hideLoadingView(WifiHelperDialogActivity activity) {
        activity.hideLoading();
    }

    public static ResultViewPager getViewPager(WifiHelperDialogActivity activity) {
        return activity.viewPager;
    }

    public static int getAttemptCount(WifiHelperDialogActivity activity) {
        return activity.attemptCount;
    }

    /**
     * Returns the count before the increment; messageHandler ignores the return value and reads
     * getAttemptCount afterwards.
     */
    public static int incrementAttemptCount(WifiHelperDialogActivity activity) {
        return activity.attemptCount++;
    }

    public static int getMaxAttempts(WifiHelperDialogActivity activity) {
        return activity.maxAttempts;
    }

    public static boolean isStateHandled(WifiHelperDialogActivity activity) {
        return activity.stateHandled;
    }

    /**
     * The only shown way to clear stateHandled so that message 0 can be posted again.
     */
    public static boolean setStateHandled(WifiHelperDialogActivity activity, boolean state) {
        return activity.stateHandled = state;
    }

    public static Handler getMessageHandler(WifiHelperDialogActivity activity) {
        return activity.messageHandler;
    }

    /**
     * Null until onCreate or a page sets it.
     */
    public static String getSelectedSsid(WifiHelperDialogActivity activity) {
        return activity.selectedSsid;
    }

    public static String setSelectedSsid(WifiHelperDialogActivity activity, String ssid) {
        return activity.selectedSsid = ssid;
    }
}
