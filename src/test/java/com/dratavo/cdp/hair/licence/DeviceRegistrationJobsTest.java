package com.dratavo.cdp.hair.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavo.android.chowishelper.DratavoDeviceInitDialog;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.stubs.servers.ServerStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.util.List;

/** Device registration from the main screen's notice, and the terms it shows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationJobsTest {

    private ServerStandIns servers;

    @Before
    public void setUp() throws Exception {
        servers = ServerStandIns.start(Files.createTempDirectory("uploads").toFile());
        servers.applySystemProperties();
        // AsyncTasks run inline, so the network call finishes during the save click; the idle
        // after it only runs what the task posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.behindLicence();
        LicenceJobsTest.onShopWifi();
    }

    @After
    public void tearDown() {
        // One test stops the servers early, so stop is called a second time here.
        servers.stop();
    }

    private static DratavoDeviceInitDialog openFromMain(MainActivity main) {
        // The dialog is not returned by the click; it is read from the main screen's field
        // afterwards.
        main.findViewById(R.id.btn_device_notice).performClick();
        return main.deviceInitDialog;
    }

    private static void fill(DratavoDeviceInitDialog dialog, String serial, String email) {
        dialog.serialEdit.setText(serial);
        dialog.emailEdit.setText(email);
        dialog.saveButton.performClick();
        LicenceJobsTest.idle();
    }

    @Test
    public void registrationRecordsTheDeviceAtTheRegistrationServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DratavoDeviceInitDialog dialog = openFromMain(main);
        // The optic number is filled in before the user types anything.
        assertEquals(Host.OPTIC_NUMBER, dialog.opticEdit.getText().toString());

        fill(dialog, "SN-0001", "owner+shop@mail.example");

        // A single POST to the device endpoint must carry the three fields under these names; the
        // plus sign in the address must reach the server intact.
        List<ServerStandIns.Recorded> sent = servers.requests(ServerStandIns.DEVICE);
        assertEquals(1, sent.size());
        assertEquals("POST", sent.get(0).method);
        assertEquals("owner+shop@mail.example", sent.get(0).fields.get("user_email"));
        assertEquals(Host.OPTIC_NUMBER, sent.get(0).fields.get("optic_no"));
        assertEquals("SN-0001", sent.get(0).fields.get("serial_no"));
        assertEquals(main.getString(R.string.update_success), dialog.closeText.getText().toString());

        // Only closing after success writes the success flag and device details and hides the
        // notice.
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceHandler.getBoolPreferences(main, "PREF_SUCCESS_DEVICE_INIT"));
        assertEquals("owner+shop@mail.example", PreferenceHandler.getStrPreferences(main, "PREF_INFO_DEVICE_EMAIL"));
        assertEquals("SN-0001", PreferenceHandler.getStrPreferences(main, "PREF_INFO_DEVICE_SERIAL"));
        assertEquals(View.GONE, main.findViewById(R.id.btn_device_notice).getVisibility());
    }

    @Test
    public void registrationRefusesBadFieldsWithTheirMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DratavoDeviceInitDialog dialog = openFromMain(main);

        // The bad cases are run in turn on one dialog, each replacing the last message: malformed
        // email, blank email, then blank serial.
        fill(dialog, "SN-0001", "owner@");
        assertEquals(main.getString(R.string.email_invalid), dialog.noticeText.getText().toString());
        fill(dialog, "SN-0001", "");
        assertEquals(main.getString(R.string.email_blank), dialog.noticeText.getText().toString());
        fill(dialog, "", "owner@mail.example");
        assertEquals(main.getString(R.string.serial_blank), dialog.noticeText.getText().toString());
        // A six-character optic number is refused with the at-least-eight-characters message even
        // when the other fields are valid.
        dialog.opticEdit.setText("ab1234");
        fill(dialog, "SN-0001", "owner@mail.example");
        assertEquals(main.getString(R.string.optic_more_eight_characters), dialog.noticeText.getText().toString());

        // No refused save reaches the server, the dialog stays open and no success is recorded.
        assertTrue(servers.requests.isEmpty());
        assertTrue(dialog.isShowing());
        assertFalse(PreferenceHandler.getBoolPreferences(main, "PREF_SUCCESS_DEVICE_INIT"));
    }

    @Test
    public void registrationThatReachesNoServerIsNotShownAsDone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DratavoDeviceInitDialog dialog = openFromMain(main);
        // Stopping the servers before saving makes the request fail. The close area stays hidden
        // and save stays available to retry.
        servers.stop();

        fill(dialog, "SN-0001", "owner@mail.example");

        assertEquals(View.GONE, dialog.closeLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.saveButton.getVisibility());
        assertFalse(PreferenceHandler.getBoolPreferences(main, "PREF_SUCCESS_DEVICE_INIT"));
    }

    @Test
    public void termsShowThePrivacyPolicyAndBackLeavesTheNoticeOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DratavoDeviceInitDialog dialog = openFromMain(main);

        dialog.termsButton.performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.terms_contents1),
                ((TextView) terms.findViewById(R.id.txt_contents)).getText().toString());
        // Accepting the terms closes their dialog and sets agreed on the registration dialog.
        terms.findViewById(R.id.btn_dialog_accept).performClick();
        assertFalse(terms.isShowing());
        assertTrue(dialog.agreed);

        // Back closes the dialog without sending anything, so the notice stays on the main screen.
        dialog.backButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_device_notice).getVisibility());
        assertTrue(servers.requests.isEmpty());
    }
}
