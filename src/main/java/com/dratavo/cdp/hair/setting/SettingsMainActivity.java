/*
 * Runs the settings menu screen: it routes button taps to the individual settings screens, hides
 * or blocks some of them when the WORK_MODE preference is 0, and hosts a hidden admin flow that
 * resets an optic number on a server. The hidden flow is opened by repeated back presses and a
 * password dialog. It continues through a validation dialog whose input is checked for length and
 * connectivity, then sets sequence and starts a JDataAsyncTask. That task calls back into
 * onPreRequest, onRequestJsonData and then onRequestCompleted or onRequestError. The callbacks
 * share the sequence, opticNumber and loadingDialog fields, so sequence and opticNumber must be
 * set before requestData runs.
 */
package com.dratavo.cdp.hair.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.http.JDataAsyncTask;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for dialog cancellation and for the request callbacks of the JDataAsyncTask that
 * requestData creates with this activity as both context and callback.
 */
public class SettingsMainActivity extends BaseActivity implements DialogInterface.OnCancelListener, JDataAsyncTask.JDataAsyncTaskCallback{
    /**
     * Assigned in onInit and used by dialogs and helpers afterwards; it stays null before onInit
     * runs.
     */
    private Context context = null;

    /**
     * Built lazily by showLoadingDialog and set back to null by hideLoadingDialog, so each request
     * after a hide gets a freshly built dialog.
     */
    private Dialog loadingDialog;
    private WifiConnectedStatus wifiStatus;
    /**
     * Kept so that cancelRequestData can cancel the running request; requestData replaces it on
     * every call.
     */
    private JDataAsyncTask requestTask;

    /**
     * Upper-cased text from the validation dialog, written before a request starts and read later
     * by buildRequestParams and by the success message in onRequestCompleted.
     */
    private String opticNumber;
    /**
     * Becomes true in onSetHiddenMode and is never reset in this class, so after one unlock every
     * back press reopens the validation dialog without asking for the password.
     */
    private boolean hiddenModeEnabled;

    /**
     * Stays -1 until a reset is submitted; onRequestJsonData and onRequestCompleted act only while
     * it equals resetSequence.
     */
    private int sequence = -1;
    private int lastSequence = -1;
    private final int resetSequence = 3;

    private final int pendingSequence = 11;

    /**
     * Keys and rest code placed in the request map by buildRequestParams; resetRestCode 12 is sent
     * under restKey.
     */
    private final String urlKey = "url";
    private final String restKey = "rest";
    private final int resetRestCode = 12;

    /**
     * Preference key that the password dialog's close button sets to false.
     */
    private String hiddenModeKey = "HiddenMode";
    private String password = "22088";
    /**
     * Counts back presses while hidden mode is off. Presses one to ten raise it from 0 to 10, the
     * eleventh press opens the password dialog, and because it is never lowered every later press
     * opens another dialog.
     */
    private int clickCount = 0;


    /**
     * Tells BaseActivity which view id acts as the logo button; onClick treats that id like the
     * back button.
     */
    @Override
    public int getButtonIdforLogo() {
        return R.id.btn_to_main;
    }

    /**
     * Layout id handed to BaseActivity for its text handling of this screen.
     */
    @Override
    public int getLayoutIdforTextType() {
        return R.id.layout_settings_main;
    }

    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_settings_main;
    }

    /**
     * Loads the stored config through an open, getConfig, close sequence and ignores the returned
     * value. It hides five menu entries in WORK_MODE 0 and builds the email button label by
     * joining two string resources with " / ".
     */
    @Override
    public void onInit() {
        context = this;
        wifiStatus = WifiConnectedStatus.getInstance(this);

        DbAdapter mDbHelper = DbAdapter.getInstance(context);
        mDbHelper.open();
        mDbHelper.getConfig();
        mDbHelper.close();

        // WORK_MODE 0 hides these buttons, but onClick still checks the mode for crop and email in
        // case those buttons are triggered anyway.
        if (PreferenceHandler.getIntPreferences(context, "WORK_MODE") == 0) {
            findViewById(R.id.btn_setting_email).setVisibility(View.GONE);
            findViewById(R.id.btn_setting_general_options).setVisibility(View.GONE);
            findViewById(R.id.btn_setting_treatments).setVisibility(View.GONE);
            findViewById(R.id.btn_setting_crop).setVisibility(View.GONE);
            findViewById(R.id.btn_setting_backup_copies).setVisibility(View.GONE);
        }

        Button mBtnEmail = (Button) findViewById(R.id.btn_setting_email);
        mBtnEmail.setText(getString(R.string.share) + " / " + getString(R.string.lblemail));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(hiddenModeEnabled) {
                onSetHiddenMode();
                // Returning without calling super skips the default back handling, so the back key
                // never leaves this screen.
                return false;
            } else {
                // the password dialog only opens after repeated back presses
                if (clickCount < 10) {
                    clickCount++;
                    return false;
                } else {
                    // The password dialog ignores outside touches, so it closes only through its
                    // accept or close button.
                    LinearLayout mDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_hidden, null);
                    final Dialog passworddialog = new Dialog(SettingsMainActivity.this);
                    passworddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    passworddialog.setContentView(mDialog);
                    passworddialog.setCanceledOnTouchOutside(false);
                    passworddialog.getWindow().setGravity(Gravity.CENTER);
                    passworddialog.show();

                    final EditText etPassword = (EditText) passworddialog.findViewById(R.id.edit_password);
                    final View etPasswordSet = passworddialog.findViewById(R.id.btn_dialog_accept);
                    etPasswordSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry shows a toast and keeps the dialog open. A wrong
                            // entry dismisses it and shows an error. A matching entry opens the
                            // validation dialog before dismissing this one.
                            String passwordEntered = etPassword.getText().toString();
                            if (TextUtils.isEmpty(passwordEntered)) {
                                Toast.makeText(context, "암호를 입력하시기 바랍니다.", Toast.LENGTH_LONG).show();
                            } else if (!passwordEntered.equals(password)) {
                                passworddialog.dismiss();
                                showErrorDialog("암호를 다시 확인하시기 바랍니다.");
                            } else {
                                onSetHiddenMode();
                                passworddialog.dismiss();
                            }
                        }
                    });
                    final View etPasswordClose = passworddialog.findViewById(R.id.btn_dialog_close);
                    etPasswordClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes the HiddenMode preference as false; hiddenModeEnabled and
                            // clickCount stay as they are, so the next back press shows the
                            // password dialog again.
                            PreferenceHandler.setBoolPreferences(context, hiddenModeKey, false);
                            passworddialog.dismiss();
                        }
                    });
                    return false;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks hidden mode as unlocked and shows the optic number dialog. Its accept button checks
     * connectivity and the entry, then starts the reset request. The reset button in onClick
     * repeats the same checks.
     */
    private void onSetHiddenMode() {
        hiddenModeEnabled = true;
        LinearLayout mDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_validation, null);
        final Dialog dataSaveDialog = new Dialog(SettingsMainActivity.this);
        dataSaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataSaveDialog.setContentView(mDialog);
        dataSaveDialog.setCanceledOnTouchOutside(false);
        dataSaveDialog.getWindow().setGravity(Gravity.CENTER);
        dataSaveDialog.show();

        final EditText editSetOptic = (EditText) dataSaveDialog.findViewById(R.id.edit_set_optic);

        final View mDialogAccept = dataSaveDialog.findViewById(R.id.btn_serial_save);
        mDialogAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input dialog closes first, so any Wi-Fi or error dialog that follows stands
                // on its own.
                dataSaveDialog.dismiss();
                // When offline, the method returns before reading the input, so the stored serial
                // and optic number stay unchanged.
                if(!wifiStatus.isOnline()) {
                    showWifiNotConnectedDialog();
                    return;
                }
                // Upper-casing turns an entry such as "ab12cd34" into "AB12CD34", and that form is
                // what gets sent and shown.
                opticNumber = editSetOptic.getText().toString().toUpperCase();
                // Both an empty entry and one that is not exactly 8 characters long (for example
                // "AB12", length 4) show an error and also clear PREF_SERIAL_NUMBER and the optic
                // number stored in the config table.
                if (TextUtils.isEmpty(opticNumber)) {
                    showErrorDialog(getString(R.string.an_error_has));
                    PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                    DbAdapter mDbAdapter = DbAdapter.getInstance(context);
                    mDbAdapter.open();
                    ConfigDataSet configDataSet = mDbAdapter.getConfig();
                    configDataSet.setOptic_number("");
                    mDbAdapter.updateConfig(configDataSet);
                    mDbAdapter.close();
                    return;
                } else if (opticNumber.length() != 8) {
                    showErrorDialog(getString(R.string.the_optic_number));
                    PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                    DbAdapter mDbAdapter = DbAdapter.getInstance(context);
                    mDbAdapter.open();
                    ConfigDataSet configDataSet = mDbAdapter.getConfig();
                    configDataSet.setOptic_number("");
                    mDbAdapter.updateConfig(configDataSet);
                    mDbAdapter.close();
                    return;
                }

                // sequence has to be set before requestData, because onRequestJsonData reads it
                // when building the request and returns an empty map for any other value.
                sequence = resetSequence;
                requestData();
            }
        });
    }

    /**
     * Click handler for the menu buttons. Each navigating case sets PREVENT_MORE_CLICK on the
     * first accepted tap so that repeated taps return early, then starts the target screen,
     * finishes this one and plays the fade transition.
     */
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            // The back button and the logo button both return to MainActivity in the same way.
            case R.id.btn_to_back: {
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            case R.id.btn_to_main:
            {
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            case R.id.btn_setting_set_handset:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                    intent = new Intent(SettingsMainActivity.this, SettingsHandsetActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.btn_setting_crop:
                // In WORK_MODE 0 the crop entry shows the simplemode_error message instead of
                // navigating. This branch never checks or sets PREVENT_MORE_CLICK, so the message
                // can be opened repeatedly.
                if (PreferenceHandler.getIntPreferences(context, "WORK_MODE") == 0) {
                    LinearLayout mDialog1 = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
                    final Dialog modeerror = new Dialog(this);
                    modeerror.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    modeerror.setContentView(mDialog1);
                    modeerror.setCanceledOnTouchOutside(true);
                    modeerror.setCancelable(true);
                    modeerror.getWindow().setGravity(Gravity.CENTER);
                    modeerror.show();
                    TextView textView = (TextView) modeerror.findViewById(R.id.txt_contents);
                    textView.setText(getResources().getString(R.string.simplemode_error));
                    final View usermode = modeerror.findViewById(R.id.btn_dialog_accept);
                    usermode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modeerror.dismiss();
                        }
                    });

                } else {
                    if (PREVENT_MORE_CLICK)
                        return;
                    else
                        PREVENT_MORE_CLICK = true;

                    intent = new Intent(SettingsMainActivity.this, SettingsChangeCropActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
                break;

            // Shows the same optic number dialog as onSetHiddenMode, but without centering its
            // window and without setting hiddenModeEnabled.
            case R.id.btn_setting_reset:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = false;

                LinearLayout mDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_validation, null);
                final Dialog dataSaveDialog = new Dialog(SettingsMainActivity.this);
                dataSaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dataSaveDialog.setContentView(mDialog);
                dataSaveDialog.setCanceledOnTouchOutside(false);
                dataSaveDialog.show();

                final EditText mSetOptic = (EditText) dataSaveDialog.findViewById(R.id.edit_set_optic);

                final View mDialogAccept = dataSaveDialog.findViewById(R.id.btn_serial_save);
                mDialogAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same order of checks as in onSetHiddenMode: close the dialog, require a
                        // connection, then require a non-empty 8-character entry before
                        // requesting.
                        dataSaveDialog.dismiss();
                        if(!wifiStatus.isOnline()) {
                            showWifiNotConnectedDialog();
                            return;
                        }
                        opticNumber = mSetOptic.getText().toString().toUpperCase();
                        // A rejected entry clears the saved serial preference and the config's
                        // optic number, just as the hidden-mode path does.
                        if (TextUtils.isEmpty(opticNumber)) {

                            showErrorDialog(getString(R.string.an_error_has));
                            PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                            DbAdapter mDbAdapter = DbAdapter.getInstance(context);
                            mDbAdapter.open();
                            ConfigDataSet configDataSet = mDbAdapter.getConfig();
                            configDataSet.setOptic_number("");
                            mDbAdapter.updateConfig(configDataSet);
                            mDbAdapter.close();
                            return;
                        } else if (opticNumber.length() != 8) {
                            showErrorDialog(getString(R.string.the_optic_number));
                            PreferenceHandler.setEmpty(context, "PREF_SERIAL_NUMBER");
                            DbAdapter mDbAdapter = DbAdapter.getInstance(context);
                            mDbAdapter.open();
                            ConfigDataSet configDataSet = mDbAdapter.getConfig();
                            configDataSet.setOptic_number("");
                            mDbAdapter.updateConfig(configDataSet);
                            mDbAdapter.close();
                            return;
                        }

                        // Marks the pending request as a reset so that its parameters and success
                        // handling are chosen correctly.
                        sequence = resetSequence;
                        requestData();
                    }
                });
                break;
            case R.id.btn_setting_change_language:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, SettingsLanguageActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.btn_setting_treatments:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, SettingsProductsMainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.btn_setting_general_options:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, SettingsOptionsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.btn_setting_upload_to_dratavo:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, SettingsSendImagetoServerActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.btn_setting_email:
                // Same WORK_MODE 0 handling as the crop entry: an information dialog instead of
                // opening the email settings.
                if (PreferenceHandler.getIntPreferences(context, "WORK_MODE") == 0) {
                    LinearLayout mDialog1 = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
                    final Dialog modeerror = new Dialog(this);
                    modeerror.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    modeerror.setContentView(mDialog1);
                    modeerror.setCanceledOnTouchOutside(true);
                    modeerror.setCancelable(true);
                    modeerror.show();
                    TextView textView = (TextView) modeerror.findViewById(R.id.txt_contents);
                    textView.setText(getResources().getString(R.string.simplemode_error));
                    final View usermode = modeerror.findViewById(R.id.btn_dialog_accept);
                    usermode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modeerror.dismiss();
                        }
                    });

                } else {
                    if (PREVENT_MORE_CLICK)
                        return;
                    else
                        PREVENT_MORE_CLICK = true;

                    intent = new Intent(SettingsMainActivity.this, SettingsEmailActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }

                break;

            case R.id.btn_setting_backup_copies:
                if (PREVENT_MORE_CLICK)
                    return;
                else
                    PREVENT_MORE_CLICK = true;

                intent = new Intent(SettingsMainActivity.this, SettingsBackupActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }

    }

    /**
     * Walks the network interfaces in enumeration order. With a name given, it stops at the first
     * interface whose name matches without regard to case; with null it stops at the first
     * interface. It returns the hardware address as upper-case hex pairs joined by colons, such as
     * "0A:1B:2C:3D:4E:5F". It returns "" when nothing matches, when the chosen interface has no
     * hardware address, or when any exception occurs.
     */
    private String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A matching interface without a hardware address ends the search at once with an
                // empty result instead of trying later interfaces.
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Removes the trailing colon, so six bytes give 17 characters; the length check
                // leaves an empty address as "".
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { } // exceptions are ignored
        return "";
    }

    /**
     * Creates a new task on each call, because an AsyncTask instance can run only once, and does
     * nothing while the activity is finishing.
     */
    private void requestData() {
        if(!isFinishing()){
            requestTask = new JDataAsyncTask(this, this);
            requestTask.execute();
        }
    }

    /**
     * Hides the spinner, cancels a running task with interruption allowed, and drops the
     * reference; it is harmless when no task exists.
     */
    public void cancelRequestData() {
        hideLoadingDialog();

        if (requestTask != null){
            if (!requestTask.isCancelled())
                requestTask.cancel(true);
        }
        requestTask = null;
    }

    /**
     * Safe to call repeatedly; nulling the field lets showLoadingDialog build a new dialog next
     * time.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Called by the task to get its request payload: the reset parameters while sequence equals
     * resetSequence, otherwise an empty map.
     */
    @Override
    public HashMap<String, Object> onRequestJsonData() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (sequence == resetSequence)
            params = buildRequestParams();

        return  params;
    }

    /**
     * The error code is only logged; the user always sees the same fixed reset-failure message,
     * whatever the cause.
     */
    @Override
    public void onRequestError(int errorCode) {
        hideLoadingDialog();
        Log.d("TEST", "onRequestError: " +errorCode);

        LinearLayout mDialog1 = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        final Dialog modeerror = new Dialog(this);
        modeerror.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modeerror.setContentView(mDialog1);
        modeerror.setCanceledOnTouchOutside(false);
        modeerror.getWindow().setGravity(Gravity.CENTER);
        modeerror.show();
        TextView textView;

        textView = (TextView) modeerror.findViewById(R.id.txt_dialog_title);
        textView.setText(getString(R.string.msgtitvaliderr));

        textView = (TextView) modeerror.findViewById(R.id.txt_contents);
        textView.setText("RESET 처리가 되지 않았습니다. 다시 확인 바랍니다.");
        final View usermode = modeerror.findViewById(R.id.btn_dialog_accept);

        usermode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeerror.dismiss();
            }
        });
    }

    /**
     * The response body is logged but not parsed, so any completed request in reset mode shows the
     * success dialog with the submitted optic number.
     */
    @Override
    public void onRequestCompleted(String responseJSONObject) {
        hideLoadingDialog();

        Log.d("TEST", "Contents: " +responseJSONObject);
        Log.d("TEST", "mSequence: " +sequence);

        String path = Environment.getExternalStorageDirectory() + "/system/";
        if(sequence == resetSequence)
        {
            Log.d("TEST", "REST 성공");
            LinearLayout mDialog1 = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
            final Dialog modeerror = new Dialog(this);
            modeerror.requestWindowFeature(Window.FEATURE_NO_TITLE);
            modeerror.setContentView(mDialog1);
            modeerror.setCanceledOnTouchOutside(false);
            modeerror.getWindow().setGravity(Gravity.CENTER);
            modeerror.show();
            TextView textView;

            textView = (TextView) modeerror.findViewById(R.id.txt_dialog_title);
            textView.setText(getString(R.string.msgtitalert));

            textView = (TextView) modeerror.findViewById(R.id.txt_contents);
            textView.setText(opticNumber + "가 RESET 처리 되었습니다.");

            final View usermode = modeerror.findViewById(R.id.btn_dialog_accept);
            usermode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modeerror.dismiss();
                }
            });
        }
    }

    /**
     * Task hook that runs before the request is sent; it shows the spinner that the completed,
     * error and cancel hooks hide again.
     */
    @Override
    public void onPreRequest() {
        showLoadingDialog();
    }

    @Override
    public void onCancelRequest() {
        hideLoadingDialog();
    }

    /**
     * Reuses an existing dialog if there is one. The window background is transparent, so only the
     * rotating image shows, and the dialog cannot be cancelled with back or an outside touch.
     * Nothing is shown while the activity is finishing.
     */
    public void showLoadingDialog(){
        if(!isFinishing()){
            if(loadingDialog == null){
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(R.drawable.ic_loading_n1);
                Animation myRotation = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
                imageView.startAnimation(myRotation);

                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(imageView);
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }

            loadingDialog.show();
        }
    }

    /**
     * Dialog cancellation is treated as the user abandoning the request, so the running task is
     * cancelled and the spinner hidden.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        cancelRequestData();
    }

    /**
     * Builds the parameters of the optic number reset request.
     */
    private HashMap<String, Object> buildRequestParams() {
        Log.d("TEST", "requestReset!");
        Log.d("TEST", "mOpticNumber: " +opticNumber);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(urlKey, "http://v1-service.vendor.example:8080/apk/apkUseReset.do");
        params.put(restKey, resetRestCode);
        params.put("optic_number", opticNumber);

        String orignalPath = getMacAddress("wlan0");
        // Removing the colons turns "0A:1B:2C:3D:4E:5F" into "0A1B2C3D4E5F"; when no address is
        // found, an empty string is sent.
        String macAddress = orignalPath.replace(":", "");

        params.put("mac_address", macAddress);
        params.put("admin", "Y");

        return params;
    }

    /**
     * Shows message in a centred dialog with a single OK button. Accepting clears
     * PREVENT_MORE_CLICK so that menu taps work again after a failed entry.
     */
    private void showErrorDialog(String message) {
        LinearLayout mDialog1 = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        final Dialog modeerror = new Dialog(this);
        modeerror.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modeerror.setContentView(mDialog1);
        modeerror.setCanceledOnTouchOutside(false);
        modeerror.getWindow().setGravity(Gravity.CENTER);
        modeerror.show();

        final TextView mTextView = (TextView) modeerror.findViewById(R.id.txt_contents);
        mTextView.setText(getString(R.string.msgtitvaliderr));
        mTextView.setText(message);

        final View mDialogAccept = modeerror.findViewById(R.id.btn_dialog_accept);
        mDialogAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PREVENT_MORE_CLICK = false;
                modeerror.dismiss();
            }
        });
    }

    /**
     * Tells the user that Wi-Fi is off, with the OK label inserted into the formatted text and
     * rendered as HTML. OK opens the system Wi-Fi settings and the other button just closes the
     * dialog; both clear PREVENT_MORE_CLICK.
     */
    private void showWifiNotConnectedDialog() {
        LinearLayout mDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView mContent = (TextView) dialog.findViewById(R.id.txt_contents);
        mContent.setText(Html.fromHtml(String.format(getResources().getString(R.string.wifi_is_not2), getResources().getString(R.string.btnok))));

        View mDialogAccept = dialog.findViewById(R.id.btn_dialog_accept);
        mDialogAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PREVENT_MORE_CLICK = false;
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        View mDialogClose = dialog.findViewById(R.id.btn_dialog_close);
        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PREVENT_MORE_CLICK = false;
                dialog.dismiss();
            }
        });
    }
}
