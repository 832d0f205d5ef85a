/*
 * A title-less dialog showing a message and up to two buttons, configured through chainable
 * setters whose values are read only in onCreate.
 */
package com.dratavo.android.chowishelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class WifiHandleDialog extends Dialog
{
	/**
	 * Applies to both back-button cancel and outside-touch cancel.
	 */
	public boolean cancelable = true;
	public String contents;
	public String okText;
	public String cancelText;
	public Button okButton;
	public Button cancelButton;
	public View.OnClickListener okListener = null;
	public View.OnClickListener cancelListener = null;
	/**
	 * Called when the dialog is cancelled by back or an outside touch, which only happens while
	 * cancelable is true.
	 */
	public DialogInterface.OnCancelListener cancelCallback = null;
	public static WifiHandleDialog instance;
	
	public WifiHandleDialog(Context context)
	{
		super(context);
	}

	/**
	 * Runs once when the dialog is first shown, so setters called afterwards do not change what is
	 * displayed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_dialog_wifi_handle);

		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		
		if(cancelCallback != null) {
			setOnCancelListener(cancelCallback);
		}

		TextView contents_label = (TextView)findViewById(R.id.txt_dialog_contents);
		
		// Null or empty contents show an empty label.
		if(TextUtils.isEmpty(contents)) {
			contents_label.setText("");
		} else {
			contents_label.setText(contents);
		}
		
		okButton = (Button)findViewById(R.id.btn_dialog_ok);
		cancelButton = (Button)findViewById(R.id.btn_dialog_cancel);
		
		// An empty text keeps the button's label from the layout.
		if(!TextUtils.isEmpty(okText)) okButton.setText(okText);
		if(!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);
		
		// A button without a listener is hidden, so a dialog with neither listener shows no
		// buttons.
		if(okListener != null) {
			okButton.setOnClickListener(okListener);
		} else {
			okButton.setVisibility(View.GONE);
		}
		
		if(cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each setter returns this so calls can be chained before show().
	 */
	public WifiHandleDialog onSetCancel(boolean cancelable){
		this.cancelable = cancelable;
		return this;
	}
	
	public WifiHandleDialog setBtnCancel(String cancelText, View.OnClickListener cancelListener)
	{
		this.cancelText = cancelText;
		this.cancelListener = cancelListener;
		return this;
	}
	
	public WifiHandleDialog setBtnOk(String okText, View.OnClickListener okListener)
	{
		this.okText = okText;
		this.okListener = okListener;
		return this;
	}
	
	public WifiHandleDialog setCancelCallback(DialogInterface.OnCancelListener cancelCallback)
	{
		this.cancelCallback = cancelCallback;
		return this;
	}
	
	public WifiHandleDialog setContents(String contents)
	{
		this.contents = contents;
		return this;
	}
	

}
