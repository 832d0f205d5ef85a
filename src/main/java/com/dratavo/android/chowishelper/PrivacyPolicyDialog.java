/*
 * Shows policy text that can be scrolled, with a single accept button. The dialog cannot be
 * cancelled, so accepting is the only way to close it. Accept marks the parent device-init dialog
 * as agreed and then dismisses itself. Any non-null parent must be a DratavoDeviceInitDialog,
 * because the accept handler casts it to that type.
 */
package com.dratavo.android.chowishelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyPolicyDialog extends Dialog {

    public Context context;

    public Button acceptButton;
    public TextView contentText;

    public String contents;

    /**
     * Can be null, in which case accept only dismisses; a non-null parent of any other Dialog type
     * throws ClassCastException on accept.
     */
    public Dialog parentDialog;

    public PrivacyPolicyDialog(Context context, String contents, Dialog dialog) {
        super(context);
        this.context = context;
        this.contents = contents;
        this.parentDialog = dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.windowAnimations = R.style.AnimationPopupStyle;
        getWindow().setAttributes(wmlp);

        setContentView(R.layout.layout_dialog_privacy_policy);

        // Back presses and outside touches are ignored, leaving the accept button as the only
        // exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentText = (TextView)findViewById(R.id.txt_contents);
        // ScrollingMovementMethod lets the TextView scroll long policy text itself, without a
        // surrounding ScrollView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        acceptButton = (Button)findViewById(R.id.btn_dialog_accept);

        // With null contents, the layout's default text stays in place.
        if(contents != null)
            contentText.setText(contents);


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is flagged before this dialog closes, so the agreement is recorded by
                // the time dismissal finishes.
                if (parentDialog != null)
                ((DratavoDeviceInitDialog)parentDialog).agreeTrems();
                dismiss();
            }
        });
    }
}
