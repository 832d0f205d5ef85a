/*
 * Collects an optic number, serial number and email in a dialog that cannot be cancelled, checks
 * them on save, submits them through DratavoDeviceInitHttpAsyncTask, and then switches to a close
 * panel. The builder-style setters must run before the dialog is first shown, because onCreate
 * reads the prefill values, the terms text and the back listener only once. The dialog is the
 * async task's callback: onPreExecute calls onB2CPreRequest to show the spinner and
 * onB2CRequestJsonData to read opticNo, serialNo and userEmail, which were captured at save time.
 * onPostExecute then calls onB2CRequestContents to restore the inputs and reveal the close layout.
 * Pressing close dismisses the dialog and passes the three submitted values to
 * DratavoDeviceInitCallback.onSuccessDeviceInit.
 */
package com.dratavo.android.chowishelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.b2c.DratavoB2CHandler;

import java.util.HashMap;

public class DratavoDeviceInitDialog extends Dialog implements DratavoDeviceInitHttpAsyncTask.DratavoDeviceInitHttpAsyncTaskCallback {

    /**
     * Used for system services, string resources and starting the Wi-Fi settings activity, so it
     * must stay valid while the dialog is shown.
     */
    public Context context;

    public InputMethodManager inputMethodManager;

    public Button backButton, saveButton, termsButton, connectWifiButton, closeButton;
    public EditText opticEdit, serialEdit, emailEdit;
    public LinearLayout notConnectWifiLayout, connectWifiLayout, closeLayout;

    public TextView termsTextView, noticeText, closeText;
    public ImageView loadingImage;

    /**
     * Both terms strings are applied in onCreate only when non-empty; otherwise the layout's own
     * text stays.
     */
    public String termsText;
    public String termsButtonText;

    /**
     * Captured from the edit fields when save is pressed; onB2CRequestJsonData reads them for the
     * request and the close button passes them to onSuccessDeviceInit, so both see the values from
     * the last save.
     */
    public String opticNo;
    public String serialNo;
    public String userEmail;

    /**
     * Prefill values from the setters; they are copied into the edit fields once, in onCreate.
     */
    public String opticNumber;
    public String serialNumber;
    public String email;


    /**
     * Starts false for every new dialog and becomes true only through agreeTrems.
     */
    public boolean agreed = false;

    /**
     * Must be set before the terms or close button is clicked, because those handlers call it
     * without a null check.
     */
    public DratavoDeviceInitCallback callback = null;
    public View.OnClickListener backClickListener = null;
    /**
     * Holds the task from the latest save so cancelTask can cancel it; each save replaces it with
     * a fresh task.
     */
    public DratavoDeviceInitHttpAsyncTask httpTask = null;

    /**
     * onClieckTerms fires from the terms button, and onSuccessDeviceInit fires from the close
     * button after a completed request.
     */
    public interface DratavoDeviceInitCallback {
        void onClieckTerms();
        void isNotAgree();
        void onSuccessDeviceInit(String opticNo, String serialNo, String userEmail);
    }

    public DratavoDeviceInitDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public DratavoDeviceInitDialog setDratavoDeviceInitCallback(DratavoDeviceInitCallback callback) {
        this.callback = callback;
        return this;
    }

    public DratavoDeviceInitDialog setBtnBack(View.OnClickListener clickListener) {
        this.backClickListener = clickListener;
        return this;
    }

    public DratavoDeviceInitDialog setOpticNumber(String opticNumber) {
        this.opticNumber = opticNumber;
        return this;
    }

    public DratavoDeviceInitDialog setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public DratavoDeviceInitDialog setEmail(String email) {
        this.email = email;
        return this;
    }

    public DratavoDeviceInitDialog setTermsContents(String termsText, String termsButtonText) {
        this.termsText = termsText;
        this.termsButtonText = termsButtonText;
        return this;
    }

    public void agreeTrems() {
        agreed = true;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(opticEdit.getWindowToken(), 0);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own shape show, and the popup style
        // supplies the enter and exit animations.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.windowAnimations = R.style.AnimationPopupStyle;
        getWindow().setAttributes(wmlp);

        setContentView(R.layout.layout_dialog_dratavo_device_init);

        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The back key and outside touches cannot dismiss the dialog, so only the back, close and
        // Wi-Fi buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        opticEdit = (EditText)findViewById(R.id.edit_optic);
        serialEdit = (EditText)findViewById(R.id.edit_serial);
        emailEdit = (EditText)findViewById(R.id.edit_email);

        backButton = (Button)findViewById(R.id.btn_back);
        saveButton = (Button)findViewById(R.id.btn_save);
        termsButton = (Button)findViewById(R.id.btn_dialog_terms);
        connectWifiButton = (Button)findViewById(R.id.btn_connect_with_wifi);
        closeButton = (Button)findViewById(R.id.btn_close);

        termsTextView = (TextView)findViewById(R.id.txt_dialog_terms);

        noticeText = (TextView)findViewById(R.id.txt_notice);
        closeText = (TextView)findViewById(R.id.txt_close);

        loadingImage = (ImageView)findViewById(R.id.ic_loading);

        notConnectWifiLayout = (LinearLayout)findViewById(R.id.layout_not_connect_wifi);
        connectWifiLayout = (LinearLayout)findViewById(R.id.layout_connect_wifi);
        closeLayout = (LinearLayout)findViewById(R.id.layout_close);

        if (!TextUtils.isEmpty(termsText)) {
            termsTextView.setText(termsText);
        }

        if (!TextUtils.isEmpty(termsButtonText)) {
            termsButton.setText(termsButtonText);
        }

        // A caller-supplied listener fully replaces the default dismiss, so that listener is then
        // responsible for closing the dialog.
        if (backClickListener != null) {
            backButton.setOnClickListener(backClickListener);
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (opticNumber != null || !TextUtils.isEmpty(opticNumber)) {
            opticEdit.setText(opticNumber);
        }

        if (serialNumber != null || !TextUtils.isEmpty(serialNumber)) {
            serialEdit.setText(serialNumber);
        }

        if (email != null || !TextUtils.isEmpty(email)) {
            emailEdit.setText(email);
        }

        // Dismisses first, then reports the values captured at the last save.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onSuccessDeviceInit(opticNo, serialNo, userEmail);
            }
        });

        // Tapping any field clears and hides the notice left by a previous failed check.
        opticEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeText.setText("");
                noticeText.setVisibility(View.GONE);
            }
        });

        serialEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeText.setText("");
                noticeText.setVisibility(View.GONE);
            }
        });

        emailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeText.setText("");
                noticeText.setVisibility(View.GONE);
            }
        });

        connectWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the context is
                // not an Activity, and the dialog then closes.
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wifiIntent);
                dismiss();

            }
        });

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClieckTerms();
            }
        });

        // Checks run in a fixed order: optic blank, optic length, serial blank, email blank, email
        // format. The first failure focuses its field, marks it with an error, shows the notice
        // and returns without submitting.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(opticEdit.getWindowToken(), 0);

                noticeText.setText("");
                noticeText.setVisibility(View.GONE);

                // For example, " ab12cd34 " becomes "AB12CD34", whose length of 8 passes, while
                // "ab12" has length 4 and is rejected.
                opticNo = opticEdit.getText().toString().toUpperCase().trim();

                if (TextUtils.isEmpty(opticNo)) {
                    setEditFocusable(opticEdit, true);
                    opticEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.optic_blank));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                if (opticNo.length() < 8) {
                    setEditFocusable(opticEdit, true);
                    opticEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.optic_more_eight_characters));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                // The serial is not trimmed, so a value made only of spaces passes the blank
                // check.
                serialNo = serialEdit.getText().toString();

                if (TextUtils.isEmpty(serialNo)) {
                    setEditFocusable(serialEdit, true);
                    serialEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.serial_blank));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                // Stored untrimmed; validateEmail checks a trimmed copy, but this untrimmed text
                // is what gets submitted.
                userEmail = emailEdit.getText().toString();

                if (TextUtils.isEmpty(userEmail)) {
                    setEditFocusable(emailEdit, true);
                    emailEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.email_blank));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                if (!validateEmail()) {
                    setEditFocusable(emailEdit, true);
                    emailEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.email_invalid));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                submitDevice();
            }
        });
    }

    /**
     * Re-enables the field before focusing it, because showLoading disables the optic and serial
     * fields and a disabled field cannot take focus.
     */
    private void setEditFocusable(EditText editText, boolean isFocus){
        editText.setClickable(isFocus);
        editText.setEnabled(isFocus);
        editText.setFocusable(isFocus);
        editText.setFocusableInTouchMode(isFocus);
        editText.requestFocus();
    }

    private void submitDevice() {
        startHttpTask();
    }

    /**
     * Each save builds a new task, since an AsyncTask instance can be executed only once.
     */
    private void startHttpTask() {
        httpTask = new DratavoDeviceInitHttpAsyncTask(this);
        httpTask.execute();
    }

    /**
     * Reached through onB2CCancelRequest from the task's onCancelled. It restores the inputs,
     * cancels the task only if it is not already cancelled, and drops the reference.
     */
    private void cancelTask() {
        restoreInputs();

        if (httpTask != null && !httpTask.isCancelled()) httpTask.cancel(true);
        httpTask = null;
    }

    private boolean validateEmail() {
        String email = emailEdit.getText().toString().trim();
        return DratavoB2CHandler.validateEmail(email);
    }

    private void finishLoading() {
        restoreInputs();
    }

    /**
     * Does nothing once the dialog is dismissed. It re-enables only the optic and serial fields,
     * the same two that showLoading disables.
     */
    private void restoreInputs() {
        if (isShowing()) {
            opticEdit.setEnabled(true);
            serialEdit.setEnabled(true);

            saveButton.setVisibility(View.VISIBLE);

            if (loadingImage.isShown()) {
                loadingImage.setVisibility(View.GONE);
                loadingImage.clearAnimation();
            }
        }
    }

    private void showLoading() {
        // The isShown guard keeps a second call from restarting the spin animation or hiding the
        // save button again.
        if (!loadingImage.isShown()) {
            opticEdit.setEnabled(false);
            serialEdit.setEnabled(false);

            saveButton.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            Animation animRotation = AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog);
            loadingImage.startAnimation(animRotation);
        }
    }

    @Override
    public void onB2CPreRequest() {
        showLoading();
    }

    @Override
    public HashMap<String, Object> onB2CRequestJsonData() {
        // The keys must match the ones doInBackground reads back out of this map.
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("optic_no", opticNo);
        requestData.put("serial_no", serialNo);
        requestData.put("user_email", userEmail);
        return requestData;
    }

    @Override
    public void onB2CRequestContents() {
        finishLoading();

        closeLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        connectWifiLayout.setVisibility(View.GONE);
        notConnectWifiLayout.setVisibility(View.GONE);

        closeText.setText(context.getResources().getString(R.string.update_success));
    }

    @Override
    public void onB2CCancelRequest() {
        cancelTask();
    }
}
