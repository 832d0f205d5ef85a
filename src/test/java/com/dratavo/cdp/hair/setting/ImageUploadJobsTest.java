/*
 * Tests the screen that uploads customer pictures: pictures are written under a customer's folder
 * with measurement-style names, the screen counts those not yet sent, and a dialog collects a name
 * and email before uploading. ServerStandIns records each request and stores the uploaded files,
 * with its system properties applied in setUp and cleared in tearDown. After an upload, the
 * database list of sent images decides what later visits count. Quick diagnosis pictures are
 * deleted once uploaded instead of being recorded.
 */
package com.dratavo.cdp.hair.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavo.android.chowishelper.ImageSendingInfoDialog;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.stubs.servers.ServerStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Settings > send images to the server, with the upload stand-in. The screen first checks that
 * www.vendor.example answers (InetAddress.isReachable); the test JVM resolves that name through
 * the hosts file the pom names (jdk.net.hosts.file) to the loopback address, which answers as a
 * reachable host does.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ServerStandIns servers;

    @Before
    public void setUp() throws Exception {
        Host.behindLicence();
        // Each test gets a new temporary folder, so files stored during one test are never seen by
        // another.
        servers = ServerStandIns.start(Files.createTempDirectory("uploads").toFile());
        servers.applySystemProperties();
    }

    @After
    public void tearDown() {
        servers.stop();
        // Clears every property that applySystemProperties set, so later tests do not inherit
        // them.
        for (String key : servers.systemProperties().keySet()) {
            System.clearProperty(key);
        }
    }

    @Test
    public void twoCustomerPicturesAreUploadedOnceUnderTheNameAndEmailGiven() throws Exception {
        File first = picture("01_0001_M_35_01_01_20240301_101010_AB123456_0010_HAIRLOSS.jpg", 1);
        File second = picture("01_0001_M_35_01_02_20240301_101020_AB123456_0100_SENSITIVE.jpg", 2);

        SettingsSendImagetoServerActivity screen = openScreen();
        assertTrue(screen.findViewById(R.id.btn_send_images).isEnabled());
        assertEquals("2 / 2", text(screen, R.id.txt_folder_count));

        send(screen, "Kim", "kim@shop.example");
        waitUntil(() -> text(screen, R.id.txt_folder_status).equals(context.getString(R.string.not_exist_send_image_files_completed)));

        List<ServerStandIns.Recorded> uploads = servers.requests(ServerStandIns.UPLOAD);
        assertEquals(2, uploads.size());
        for (ServerStandIns.Recorded upload : uploads) {
            // Uploads are stored in a folder named by the name and email joined with an
            // underscore, and every request must carry that same folder name.
            assertEquals("Kim_kim@shop.example", upload.fields.get("folder_nm"));
        }
        File stored = new File(servers.uploadDir, "Kim_kim@shop.example");
        // The stored bytes must match the local file exactly, so the file is sent unchanged.
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(stored, first.getName()).toPath()));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(stored, second.getName()).toPath()));
        DbAdapter db = DbAdapter.getInstance(context).open();
        List<String> sent = db.getSendImages();
        db.close();
        // Sent pictures are recorded by absolute path, and this record is what makes the next
        // visit find nothing to send.
        assertTrue(sent.contains(first.getAbsolutePath()) && sent.contains(second.getAbsolutePath()));

        // Opened again, nothing is left to send.
        SettingsSendImagetoServerActivity again = openScreen();
        assertEquals(context.getString(R.string.not_exist_send_image_files), text(again, R.id.txt_folder_status));
        assertFalse(again.findViewById(R.id.btn_send_images).isEnabled());
        // Still two requests, so opening the screen again sent nothing.
        assertEquals(2, servers.requests(ServerStandIns.UPLOAD).size());

        // The switch shows the count of unsent pictures on the main screen.
        again.findViewById(R.id.swt_main).performClick();
        assertEquals(1, PreferenceHandler.getIntPreferences(context, "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT"));
    }

    @Test
    public void quickDiagnosisPictureIsDeletedAfterItsUpload() throws Exception {
        // Fields filled with X in place of the customer values mark a quick diagnosis picture.
        File quick = picture("01_XXXX_XX_XX_XX_XX_20240301_101010_AB123456_0010_HAIRLOSS.jpg", 3);

        SettingsSendImagetoServerActivity screen = openScreen();
        send(screen, "Kim", "kim@shop.example");
        waitUntil(() -> text(screen, R.id.txt_folder_status).equals(context.getString(R.string.not_exist_send_image_files_completed)));

        assertEquals(1, servers.requests(ServerStandIns.UPLOAD).size());
        // After its upload, the quick diagnosis picture is removed from disk and, unlike a
        // customer picture, is not added to the sent list.
        assertFalse(quick.exists());
        DbAdapter db = DbAdapter.getInstance(context).open();
        assertTrue(db.getSendImages().isEmpty());
        db.close();
    }

    @Test
    public void infoDialogRefusesAMissingNameAndABadEmail() throws Exception {
        picture("01_0001_M_35_01_01_20240301_101010_AB123456_0010_HAIRLOSS.jpg", 1);
        SettingsSendImagetoServerActivity screen = openScreen();

        ImageSendingInfoDialog dialog = send(screen, "", "kim@shop.example");
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.msglblvalidname), dialog.noticeText.getText().toString());

        dialog.nameEdit.setText("Kim");
        // An address without an @ fails the email check, the dialog stays open, and the notice
        // switches to the email message.
        dialog.emailEdit.setText("kim.shop.example");
        dialog.subscribeButton.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.noticeText.getVisibility());
        assertEquals(context.getString(R.string.email_invalid), dialog.noticeText.getText().toString());
        // Advancing the looper two seconds lets any delayed work run, so the empty request list
        // shows that the refused dialog sent nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(servers.requests(ServerStandIns.UPLOAD).isEmpty());
    }

    @Test
    public void serverThatDoesNotAnswerShowsTheErrorAndKeepsThePicturesUnsent() throws Exception {
        picture("01_0001_M_35_01_01_20240301_101010_AB123456_0010_HAIRLOSS.jpg", 1);
        SettingsSendImagetoServerActivity screen = openScreen();
        // Stopped only after the screen has counted the pictures, so just the upload meets a
        // server that does not answer.
        servers.stop();

        send(screen, "Kim", "kim@shop.example");
        // The error text is the cancel message, then a new line with the error code in parentheses
        // after "ERROR CODE - ".
        String error = context.getString(R.string.cancel_send_image) + "\n(ERROR CODE - " + SettingsSendImagetoServerActivity.ERROR_CODE_NO_CONNECTION + ")";
        waitUntil(() -> {
            // The latest dialog may have no contents view while another dialog is showing, hence
            // the null check.
            TextView contents = ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents);
            return contents != null && contents.getText().toString().equals(error);
        });
        DbAdapter db = DbAdapter.getInstance(context).open();
        // A failed upload records nothing, so the pictures stay counted as unsent.
        assertTrue(db.getSendImages().isEmpty());
        db.close();
    }

    /** A picture in a customer's folder, named as the measurement screens name them. */
    private File picture(String name, int content) throws Exception {
        // Folder 1/0 under clientPath is the picture folder of the customer with sequence 1.
        File folder = new File(Constants.clientPath, "1" + File.separator + "0");
        folder.mkdirs();
        File file = new File(folder, name);
        // Only the third byte follows content, which gives each picture different bytes for the
        // byte-for-byte comparison after upload.
        Files.write(file.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) content, (byte) 0xFF, (byte) 0xD9 });
        return file;
    }

    /** Opens the screen and waits for its count of the pictures not yet sent. */
    private SettingsSendImagetoServerActivity openScreen() throws Exception {
        SettingsSendImagetoServerActivity screen = Robolectric.buildActivity(SettingsSendImagetoServerActivity.class).setup().get();
        // "- / -" is the label before counting ends. When there is nothing to send, the not-exist
        // status is taken as the sign that counting finished.
        waitUntil(() -> !text(screen, R.id.txt_folder_count).equals("- / -")
                || text(screen, R.id.txt_folder_status).equals(context.getString(R.string.not_exist_send_image_files)));
        return screen;
    }

    private ImageSendingInfoDialog send(SettingsSendImagetoServerActivity screen, String name, String email) {
        screen.findViewById(R.id.btn_send_images).performClick();
        // The cast fails the test if the send button opened some other dialog.
        ImageSendingInfoDialog dialog = (ImageSendingInfoDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_email)).setText(email);
        // Subscribing validates both fields and, when they pass, starts the upload. The dialog is
        // returned so a test can read its notice after a refusal.
        dialog.findViewById(R.id.btn_subscribe).performClick();
        return dialog;
    }

    private static String text(SettingsSendImagetoServerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most about 20 seconds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // The assertion sits inside the loop, so a timeout fails with "timed out" after 400
            // rounds.
            assertTrue("timed out", i < 400);
            // Each round advances looper time by 50 ms, and the 10 ms sleep gives the upload
            // threads real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
