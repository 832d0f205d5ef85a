/*
 * Screen that reuses the contract layout and its ids, and closes itself when onClick receives the
 * back button.
 */
package com.dratavo.cdp.hair.register;

import android.content.Context;
import android.view.View;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;

public class RegisterLicenseActivity extends BaseActivity {

    public Context ctx = null;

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

    /**
     * Nothing is set up here; no listener is attached, so only clicks routed to onClick are
     * handled.
     */
    @Override
    public void onInit() {
    }

    /**
     * Only btn_to_back is handled, by calling finish(). Clicks from any other view fall to default
     * and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_back:
                finish();
                break;

            default:
                break;
        }
    }

}
