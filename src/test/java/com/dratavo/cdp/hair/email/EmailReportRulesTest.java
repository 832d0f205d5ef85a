/*
 * Covers the rules and error paths of the e-mail report: refused addresses, products without an
 * image, sending after the SMTP settings change, select-all, failed sends and the ten-draft limit.
 * The tests reuse the EmailReportJobsTest helpers and add two of their own. server starts
 * GreenMail on a free loopback port. draft writes a queued draft straight to disk and to the
 * database without going through the report screen. setUp gives each test one running server; a
 * test that starts a second one must stop it itself.
 */
package com.dratavo.cdp.hair.email;

import static com.dratavo.cdp.hair.email.EmailReportJobsTest.PASSWORD;
import static com.dratavo.cdp.hair.email.EmailReportJobsTest.USER;
import static com.dratavo.cdp.hair.email.EmailReportJobsTest.drafts;
import static com.dratavo.cdp.hair.email.EmailReportJobsTest.sendDrafts;
import static com.dratavo.cdp.hair.email.EmailReportJobsTest.smtpSettings;
import static com.dratavo.cdp.hair.email.EmailReportJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.EmailSetDialogActivity;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.setting.SettingsEmailActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The rules and error paths the e-mail report jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EmailReportRulesTest {

    GreenMail smtp;

    @Before
    public void setUp() {
        Host.behindLicence();
        smtp = server();
    }

    @After
    public void tearDown() {
        smtp.stop();
    }

    /**
     * Same setup as in EmailReportJobsTest. The server is returned already running, so the caller
     * must stop it.
     */
    static GreenMail server() {
        GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        server.setUser(USER, USER, PASSWORD);
        server.start();
        return server;
    }

    /** A queued draft as the report screen leaves it: its folder with the page and the zip, and its row. */
    static void draft(String folder, String receiver) throws Exception {
        // The folder name is relative to Constants.emailPath, as getEmailPath is read by the queue
        // and the jobs tests.
        new File(Constants.emailPath + folder).mkdirs();
        // Small fixed contents are enough: the send test with these drafts succeeds, because only
        // the file names and presence matter to it.
        try (FileOutputStream out = new FileOutputStream(Constants.emailPath + folder + "/capture_0.jpg")) {
            out.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
        }
        try (FileOutputStream out = new FileOutputStream(Constants.emailPath + folder + "/images_20261214120000.zip")) {
            out.write(new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        }
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        EmailDataSet row = new EmailDataSet();
        row.setEmailSenderName("Mina Park");
        row.setEmailSenderAddress("Shop");
        row.setEmailReceiver(receiver);
        row.setEmailPath(folder);
        row.setEmailDate("20261214120000");
        // The row points at the folder by name. The send tests expect both the row and the files
        // to be used, and to be removed after success.
        db.addEmail(row);
        db.close();
    }

    @Test
    public void addressesWithoutAtAreRefusedWithTheirMessage() throws Exception {
        SettingsEmailActivity settings = Robolectric.buildActivity(SettingsEmailActivity.class).setup().get();
        settings.findViewById(R.id.btn_email_set).performClick();
        ((EditText) settings.findViewById(R.id.edit_smtp)).setText("127.0.0.1");
        ((EditText) settings.findViewById(R.id.edit_port)).setText(String.valueOf(smtp.getSmtp().getPort()));
        ((EditText) settings.findViewById(R.id.edit_user)).setText("shop.mail.example");
        ((EditText) settings.findViewById(R.id.edit_password)).setText(PASSWORD);
        settings.findViewById(R.id.layout_security).performClick();
        shadowOf((ListView) settings.findViewById(R.id.list_port)).performItemClick(0);
        // The test send must be refused before any mail goes out and before the config is saved.
        settings.findViewById(R.id.btn_email_test).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents) != null);
        assertEquals(settings.getString(R.string.the_format_of),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents)).getText().toString());
        assertEquals(0, smtp.getReceivedMessages().length);
        DbAdapter db = DbAdapter.getInstance(settings).open();
        // The config smtp field is still null, so nothing was saved on refusal.
        assertNull(db.getConfig().getEmail_smtp());
        db.close();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();

        // A hyphen in the domain is a valid address.
        smtp.setUser("shop@mail-host.example", "shop@mail-host.example", PASSWORD);
        ((EditText) settings.findViewById(R.id.edit_user)).setText("shop@mail-host.example");
        settings.findViewById(R.id.btn_email_test).performClick();
        waitUntil(() -> smtp.getReceivedMessages().length == 1);

        EmailReportJobsTest.aResult();
        // A receiver without '@' is refused on the report screen with the same message.
        EmailActivity email = EmailReportJobsTest.draftFromResult("mina.mail.example");
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(email.getString(R.string.the_format_of),
                ((TextView) refusal.findViewById(R.id.txt_contents)).getText().toString());
        refusal.findViewById(R.id.btn_dialog_accept).performClick();
        // The dialog shown before the refusal is the receiver dialog, and it stays open so the
        // address can be corrected.
        Dialog receiver = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(receiver.isShowing());
        // No draft folder was named, so no draft was started.
        assertNull(email.folderName);
    }

    @Test
    public void productsWithoutAnImageCannotBeChosen() throws Exception {
        EmailReportJobsTest.aResult();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHandler.setBoolPreferences(app, "PREF_SELECT_SHARE_EMAIL", false);
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class,
                new Intent(app, EmailActivity.class).putExtra("fromE1_E6", true)).setup().get();
        email.findViewById(R.id.btn_accept_email).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.grid_recommand_product_list) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        GridView products = share.findViewById(R.id.grid_recommand_product_list);
        // Position 1 is the second product, whose image path has no file on disk. Clicking it must
        // not add it to the chosen files.
        products.getAdapter().getView(1, null, products).performClick();
        share.findViewById(R.id.btn_dialog_accept).performClick();

        Intent send = shadowOf(email).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Still three streams: the capture, the client picture and product01.
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void changedSmtpSettingsAreUsedAndSelectAllSendsEachDraftInTurn() throws Exception {
        // Three drafts with their own folders and receivers.
        draft("20261214_120000", "a@mail.example");
        draft("20261214_120001", "b@mail.example");
        draft("20261214_120002", "c@mail.example");
        smtpSettings(smtp, PASSWORD);
        // The first send goes through the server from setUp and takes only the first row.
        sendDrafts(1);
        assertEquals(1, smtp.getReceivedMessages().length);

        // A second server on another free port, with the settings pointed at it before the queue
        // opens.
        GreenMail other = server();
        try {
            smtpSettings(other, PASSWORD);
            EmailSetDialogActivity queue = Robolectric.buildActivity(EmailSetDialogActivity.class).setup().get();
            // Select-all checks the two drafts that remain.
            queue.findViewById(R.id.chk_all_check).performClick();
            queue.findViewById(R.id.btn_send).performClick();
            waitUntil(() -> queue.alertDialog != null && queue.alertDialog.isShowing());
            queue.alertDialog.findViewById(R.id.btn_dialog_accept).performClick();
            waitUntil(() -> queue.alertDialog.findViewById(R.id.img_dialog) == null);
            assertEquals(queue.getString(R.string.transmission_complete),
                    ((TextView) queue.alertDialog.findViewById(R.id.txt_dialog_title)).getText().toString());
            // Both remaining drafts arrived at the new server and none more at the old one. So the
            // settings are read again for this send, and each checked draft is sent.
            assertEquals(2, other.getReceivedMessages().length);
            assertEquals(1, smtp.getReceivedMessages().length);
            assertEquals(0, drafts().size());
        } finally {
            other.stop();
        }
    }

    @Test
    public void failedSendsShowTheFailureAndKeepTheDraft() throws Exception {
        draft("20261214_120000", "a@mail.example");
        // The wrong password makes GreenMail refuse the login.
        smtpSettings(smtp, "wrong");
        EmailSetDialogActivity queue = sendDrafts(1);
        assertEquals(queue.getString(R.string.transmission_failure),
                ((TextView) queue.alertDialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        assertEquals(0, smtp.getReceivedMessages().length);
        assertEquals(1, drafts().size());
        // The draft's files are kept as well as its row.
        assertTrue(new File(Constants.emailPath + "20261214_120000/capture_0.jpg").exists());

        // A draft whose folder is gone.
        Host.delete(new File(Constants.emailPath + "20261214_120000"));
        // The right password again, so the missing folder is the only cause of failure.
        smtpSettings(smtp, PASSWORD);
        queue = sendDrafts(1);
        assertEquals(queue.getString(R.string.transmission_failure),
                ((TextView) queue.alertDialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        assertEquals(1, drafts().size());
    }

    @Test
    public void atMostTenDraftsCanBeChosen() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven drafts with distinct folder names, suffixes 10 to 20.
            draft("20261214_1200" + (10 + i), "a@mail.example");
        }
        EmailSetDialogActivity queue = Robolectric.buildActivity(EmailSetDialogActivity.class).setup().get();
        // With eleven drafts queued, the select-all box is hidden.
        assertEquals(View.INVISIBLE, queue.checkAllBox.getVisibility());
        ListView list = queue.findViewById(R.id.list);
        for (int i = 0; i < 11; i++) {
            // getView with a null convert view builds each row fresh, so rows beyond the visible
            // ones can be clicked too, which getChildAt cannot reach.
            list.getAdapter().getView(i, null, list).findViewById(R.id.chk_item).performClick();
        }
        // The eleventh click is refused with the no_more_selection notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(queue.getString(R.string.no_more_selection),
                ((TextView) notice.findViewById(R.id.txt_contents)).getText().toString());
        notice.findViewById(R.id.btn_dialog_accept).performClick();
        // Only the first ten rows end up checked, and selectedEmails holds exactly ten.
        assertFalse(queue.emailList.get(10).isListCheck());
        assertTrue(queue.emailList.get(9).isListCheck());
        assertEquals(10, queue.selectedEmails.size());
    }
}
