/*
 * Shows a title-less dialog that the user cannot cancel, asking for a name and an e-mail address.
 * The terms button and the click-here text are passed straight to the callback, and close only
 * dismisses. Subscribe hides the notice, then checks the trimmed name, then the trimmed e-mail for
 * blankness and then for format. It stops at the first failure, marking the field and showing a
 * notice message. Only when all checks pass does it dismiss and pass both trimmed values to
 * onPressSubscribe.
 */
package com.dratavo.android.chowishelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavo.b2c.DratavoB2CHandler;

/**
 * Asks for the sender's name and e-mail before client images are sent, with links to the terms.
 * A valid form is handed to the callback's onPressSubscribe and the dialog closes.
 */
public class ImageSendingInfoDialog extends Dialog {

    /**
     * Used only to look up the error and notice strings during validation.
     */
    public Context context;

    public EditText nameEdit, emailEdit;
    public TextView noticeText, clickHereText;
    public Button termsButton, subscribeButton, closeButton;

    /**
     * Stays null until setImageSendingInfoCallback runs; the click listeners call it without a
     * null check, so set it before the dialog is shown.
     */
    public ImageSendingInfoCallback callback = null;

    public interface ImageSendingInfoCallback {
        void onPressTerms();
        void onPressClickHere();
        void onPressSubscribe(String name, String email);
    }

    public ImageSendingInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns this so it can be chained, e.g. new
     * ImageSendingInfoDialog(ctx).setImageSendingInfoCallback(cb).show().
     */
    public ImageSendingInfoDialog setImageSendingInfoCallback(ImageSendingInfoCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own shape show, and the soft keyboard
        // stays hidden when the dialog opens.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The animation style is set on a copy of the window attributes, which is then written
        // back; changing the field alone would have no effect.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.windowAnimations = R.style.AnimationPopupStyle;
        getWindow().setAttributes(wmlp);

        setContentView(R.layout.layout_dialog_image_sending_info);

        // Back and outside taps are ignored, so the dialog closes only through the close button or
        // a successful subscribe.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        nameEdit = (EditText)findViewById(R.id.edit_name);
        emailEdit = (EditText)findViewById(R.id.edit_email);
        noticeText = (TextView)findViewById(R.id.txt_notice);
        clickHereText = (TextView)findViewById(R.id.txt_click_here);
        termsButton = (Button)findViewById(R.id.btn_dialog_terms);
        subscribeButton = (Button)findViewById(R.id.btn_subscribe);
        closeButton = (Button)findViewById(R.id.btn_close);

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPressTerms();
            }
        });

        clickHereText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPressClickHere();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the last error first, so a corrected form never shows a stale message.
                noticeText.setText("");
                noticeText.setVisibility(View.GONE);

                // Trimming makes an input of only spaces count as empty, so it is rejected like a
                // blank field.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.msglblvalidname));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                // The checks run in order and each returns early, so only one message shows: an
                // empty name and a bad e-mail report only the name.
                String email = emailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    emailEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.email_blank));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                // A blank address gets the email_blank text; something like "abc" passes the blank
                // check but fails here and gets email_invalid.
                if (!DratavoB2CHandler.validateEmail(email)) {
                    emailEdit.setError(context.getString(R.string.txt_invalid));
                    noticeText.setText(context.getString(R.string.email_invalid));
                    noticeText.setVisibility(View.VISIBLE);
                    return;
                }

                // Dismisses before calling back, so the callback runs with the dialog already
                // closed and receives the trimmed values.
                dismiss();
                callback.onPressSubscribe(name, email);
            }
        });
    }
}
