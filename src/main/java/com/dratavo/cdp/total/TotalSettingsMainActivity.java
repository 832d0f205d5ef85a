/*
 * Settings hub that sends each button to one settings screen. Every case in onClick follows the
 * same order: ignore the tap while PREVENT_MORE_CLICK is set, set it, start the target activity,
 * finish this one and apply the fade transition.
 */
package com.dratavo.cdp.total;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.setting.SettingsEmailActivity;
import com.dratavo.cdp.hair.setting.SettingsHandsetActivity;
import com.dratavo.cdp.hair.setting.SettingsLanguageActivity;
import com.dratavo.cdp.hair.setting.SettingsOptionsActivity;
import com.dratavo.cdp.hair.setting.SettingsProductsMainActivity;

public class TotalSettingsMainActivity extends BaseActivity implements Constants
{
    /**
     * Assigned in onInit; onClick builds its intents from this directly and does not read it.
     */
    public Context context = null;

    /**
     * Each branch finishes this activity after starting the next one, so returning from a settings
     * screen relies on that screen starting this hub again, as the backup screen's back button
     * does.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_to_main:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, MainActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            // The back button opens MainActivity exactly like the main button, because this hub is
            // entered from the main screen.
            case R.id.btn_to_back:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, MainActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_setting_email:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, SettingsEmailActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_setting_general_options:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, SettingsOptionsActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_setting_set_handset:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, SettingsHandsetActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_setting_treatments:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, SettingsProductsMainActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            // Opens the backup and restore screen; that screen's back button starts this activity
            // again.
            case R.id.btn_setting_backup_copies:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, TotalSettingsBackupActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
            case R.id.btn_setting_change_language:
            {
                if (PREVENT_MORE_CLICK) {
                    return;
                }
                PREVENT_MORE_CLICK = true;

                Intent intent = new Intent(this, SettingsLanguageActivity.class);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            break;
        }
    }

    @Override
    public void onInit() {
        context = this;
    }

    /**
     * The logo button is the same view as the main button, so the base class and onClick both
     * refer to btn_to_main.
     */
    @Override
    public int getButtonIdforLogo() {
        return R.id.btn_to_main;
    }

    @Override
    public int getLayoutIdforTextType() {
        return R.id.layout_settings_main;
    }

    /**
     * The layout returned here must contain every button id handled in onClick and the
     * layout_settings_main group used for the text styling.
     */
    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_settings_main;
    }
}
