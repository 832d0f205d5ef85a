/*
 * Drives MainActivity's main screen with Host behind a licence. The Intent each button starts is
 * read from the activity's shadow and mapped to the screen class it names. Database and preference
 * state is written before startMain, because the activity reads it when it is built. A fresh
 * activity is built for each click, so the next started Intent belongs to that click alone.
 * Further tests cover the caution shown without an optic number, the work-mode and configured
 * backgrounds, the version text, and the battery broadcasts behind the low-battery dialog.
 */
package com.dratavo.cdp.hair.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.EmailSetDialogActivity;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.DiagnosisSelectProgramActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisTakePictureActivity;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.RegisterMainActivity;
import com.dratavo.cdp.hair.setting.SettingsHandsetActivity;
import com.dratavo.cdp.hair.setting.SettingsMainActivity;
import com.dratavo.cdp.hair.setting.SettingsSendImagetoServerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The main screen: its buttons, the caution when no optic number is set, background and version,
 * and the low-battery warning.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.behindLicence();
    }

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the next started Intent from the shadow and returns the class that its component
     * names.
     */
    private static Class<?> screenAfter(MainActivity main) {
        return classOf(shadowOf(main).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /**
     * Rewrites only the optic number of the existing config row, leaving its other fields as they
     * were read.
     */
    private void setConfigOptic(String optic) {
        DbAdapter db = DbAdapter.getInstance(app).open();
        ConfigDataSet config = db.getConfig();
        config.setOptic_number(optic);
        db.updateConfig(config);
        db.close();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // a queued e-mail and 120 unsent pictures with their notice turned on, so that both buttons show
        EmailDataSet mail = new EmailDataSet();
        mail.setEmailReceiver("client@example.com");
        mail.setEmailPath("20240101_120000");
        mail.setEmailDate("20240101");
        DbAdapter db = DbAdapter.getInstance(app).open();
        db.addEmail(mail);
        db.close();
        // With 120 unsent files and the show flag at 1, the file-count button is visible and shows
        // 120.
        PreferenceHandler.setIntPreferences(app, "PREF_SEND_TO_DRATAVO_FILE_COUNT", 120);
        PreferenceHandler.setIntPreferences(app, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT", 1);

        // Buttons and expected screens are parallel arrays, so button i must open screens[i].
        int[] buttons = { R.id.btn_start_to_crm, R.id.btn_quick_diagnosis, R.id.btn_setting, R.id.btn_email };
        Class<?>[] screens = { RegisterMainActivity.class, DiagnosisSelectProgramActivity.class, SettingsMainActivity.class,
                EmailSetDialogActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            // A new activity for each button, so the next started Intent comes from this click
            // alone.
            MainActivity main = startMain();
            View button = main.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], classOf(next));
            if (buttons[i] == R.id.btn_quick_diagnosis) {
                // Quick diagnosis from here passes isTotal as true; with false as the default, a
                // missing extra fails the check.
                assertTrue(next.getBooleanExtra("isTotal", false));
            }
        }

        MainActivity main = startMain();
        assertEquals("120", ((TextView) main.findViewById(R.id.txt_file_count)).getText().toString());
        main.findViewById(R.id.btn_file_count).performClick();
        // The file-count button asks for confirmation first, and accepting opens the image upload
        // settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        assertEquals(SettingsSendImagetoServerActivity.class, screenAfter(main));

        main = startMain();
        main.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutOpticNumberTheButtonsLeadToTheHandsetSettings() {
        // "empty" is the optic value that counts as not set. Quick diagnosis then shows a caution
        // instead of starting a screen.
        setConfigOptic("empty");
        MainActivity main = startMain();

        main.findViewById(R.id.btn_quick_diagnosis).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog caution = ShadowDialog.getLatestDialog();
        assertTrue(caution.isShowing());
        // Accepting the caution opens the handset settings and finishes the main screen.
        caution.findViewById(R.id.btn_dialog_accept).performClick();
        assertEquals(SettingsHandsetActivity.class, screenAfter(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundFollowsWorkModeOrTheConfiguredPictureAndVersionIsShown() throws Exception {
        MainActivity main = startMain();
        // With no picture configured, the background comes from the professional work-mode
        // drawable, and the version text reads as shown.
        assertEquals(R.drawable.bg_main_professional, shadowOf(main.bgImage.getBackground()).getCreatedFromResId());
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());

        // A 64 by 48 PNG is written under Constants.dataPath and saved as the config background.
        // It replaces the drawable with a BitmapDrawable on the next start.
        File picture = new File(Constants.dataPath, "background.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        DbAdapter db = DbAdapter.getInstance(app).open();
        ConfigDataSet config = db.getConfig();
        config.setBackground(picture.getPath());
        db.updateConfig(config);
        db.close();

        main = startMain();
        assertTrue(main.bgImage.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void standardModeHasNoCustomersAndQuickDiagnosisTakesAPicture() {
        // WORK_MODE 0 hides the customer button and uses the standard background. Quick diagnosis
        // then goes straight to taking a picture.
        PreferenceHandler.setIntPreferences(app, "WORK_MODE", 0);
        MainActivity main = startMain();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_start_to_crm).getVisibility());
        assertEquals(R.drawable.bg_main_standard, shadowOf(main.bgImage.getBackground()).getCreatedFromResId());

        main.findViewById(R.id.btn_quick_diagnosis).performClick();
        assertEquals(DiagnosisTakePictureActivity.class, screenAfter(main));
    }

    @Test
    public void lowBatteryWarnsOnlyWhenNotCharging() {
        MainActivity main = startMain();
        // Kept as a reference to prove that the charging broadcast opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        // A sticky broadcast stays available to receivers registered later, and idling delivers
        // it. At 8 percent while charging, no warning is shown.
        app.sendStickyBroadcast(battery(8, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.lowBatteryShown);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // The same level while discharging opens the low-battery dialog with its title and text.
        app.sendStickyBroadcast(battery(8, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app.getString(R.string.msg_low_battery),
                ((TextView) warning.findViewById(R.id.txt_dialog_title)).getText().toString());
        assertEquals(app.getString(R.string.low_battery_tablet),
                ((TextView) warning.findViewById(R.id.txt_contents)).getText().toString());

        // Accepting the warning dismisses it and resets lowBatteryShown to false.
        warning.findViewById(R.id.btn_dialog_accept).performClick();
        assertFalse(warning.isShowing());
        assertFalse(main.lowBatteryShown);
    }

    private static Intent battery(int percent, int status) {
        // EXTRA_SCALE is fixed at 100, so the level given is a percentage: 8 over 100 reads as 8
        // percent.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }
}
