/*
 * Screen that shows the contract layout and closes itself when its back button is tapped. It
 * overrides BaseActivity hooks to return the content layout, logo button and text-type layout ids.
 * onInit looks up the contents text view and attaches a finish() listener to the back button.
 */
package com.dratavo.cdp.hair.register;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;

public class RegisterContractActivity extends BaseActivity implements Constants {

    public ObjectAnimator mAnimator;
    public Context ctx = null;

    public CheckBox mCbCollectPI, mCbIdentityPI, mCbUsePI;
    public TextView mContentsText;

    public TextView mTvContentsCollectPI, mTvContentsIdentityPI;

    /**
     * All three flags start true, and nothing in this class changes them.
     */
    public boolean isCheckedCollectPI = true, isCheckedIdentityPI = true, isCheckedUsePI = true;

    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_register_contract;
    }

    @Override
    public int getButtonIdforLogo() {
        return R.id.btn_to_main;
    }

    @Override
    public int getLayoutIdforTextType() {
        return R.id.layout_register_contract;
    }

    @Override
    public void onInit() {
        mContentsText = (TextView) findViewById(R.id.txt_contents_1);

        Button backbtn = (Button) findViewById(R.id.btn_to_back);
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() closes this activity and returns to the screen that started it.
                finish();
            }
        });
    }

    /**
     * The body is empty; the back button is handled by its own listener attached in onInit
     * instead.
     */
    @SuppressLint("NewApi")
    public void onClick(View v) {
    }
}
