/*
 * Drives the e-mail report screens from start to finish under Robolectric, against a GreenMail
 * SMTP server that each test starts on a free loopback port in setUp and stops in tearDown. The
 * static helpers build up the app state step by step: aResult leaves the rows and files of a
 * finished diagnosis, smtpSettings writes the sender account into the config row, draftFromResult
 * and savedDraft walk the report screen to a queued draft, drafts reads the draft table and
 * sendDrafts sends from the queue screen. EmailReportRulesTest imports these helpers too.
 * Background work is awaited with waitUntil, which keeps the paused main looper moving. The
 * helpers must therefore run on the test thread in the order a user would act: result, then draft,
 * then settings, then sending.
 */
package com.dratavo.cdp.hair.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavo.cdp.hair.EmailSetDialogActivity;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.setting.SettingsEmailActivity;
import com.dratavo.cdp.hair.setting.SettingsMainActivity;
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
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * The e-mail report jobs, behind the licence, with a real SMTP server (GreenMail) on a loopback
 * port set in the app's own SMTP settings: draft from a result, sharing, sending and deleting
 * drafts, the notice without SMTP settings, the account test mail, mode and header, router Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailReportJobsTest {

    /**
     * Login registered on the GreenMail user in setUp. The tests also expect it as the From
     * address of sent reports and as the recipient of the account test mail.
     */
    static final String USER = "shop@mail.example";
    static final String PASSWORD = "secret";
    /**
     * Stored on the client row by aResult. The share test expects it as the first EXTRA_EMAIL
     * entry of the send intent.
     */
    static final String CLIENT_MAIL = "mina@mail.example";

    /**
     * A new server for each test, so received-message counts start at zero every time.
     */
    GreenMail smtp;

    @Before
    public void setUp() {
        Host.behindLicence();
        // Port 0 with dynamicPort lets the server pick a free port. Tests read that port back
        // through getSmtp().getPort() instead of fixing a number.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        // Registers login USER with password PASSWORD. Calling smtpSettings with any other
        // password makes authentication fail, and the failure test relies on that.
        smtp.setUser(USER, USER, PASSWORD);
        smtp.start();
    }

    @After
    public void tearDown() {
        // Runs after failed assertions too, since @After always runs, so the port is released
        // between tests.
        smtp.stop();
    }

    /**
     * Polls done until it returns true and fails with "timed out" after 30000 ms of wall-clock
     * time. Each round advances Robolectric's paused main looper by 100 ms of simulated time, so
     * posted callbacks and delayed dialogs run. It then sleeps 10 ms of real time so background
     * threads such as the SMTP send can progress. Because the deadline uses the real clock, the
     * simulated steps never shorten it. If done is already true on entry, nothing is idled.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A blank 32x24 image is enough, because the tests only need the file to exist under the
        // name that the database rows point to. Missing parent folders are created first.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * What a finished diagnosis leaves: the client, its temporary analysis row, its picture (named
     * with the next analysis id), the products row (one product with an image) and report values.
     */
    static int aResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DbAdapter db = DbAdapter.getInstance(app).open();
        RegisterCKBClient2DataSet client = new RegisterCKBClient2DataSet();
        client.setClient2Name("Mina");
        client.setClient2SurName("Park");
        client.setClient2Email(CLIENT_MAIL);
        client.setClient2TelePhone("0101234567");
        client.setClient2SkinType("1");
        client.setClient2BirthDate(0);
        client.setClient2Age(30);
        client.setClient2RegistrationDate(0);
        RegisterCKBSkinType2DataSet answers = new RegisterCKBSkinType2DataSet();
        answers.job = "1";
        answers.genetics = "3";
        // addClient2 returns the new client's sequence as a long. The int form is what the folder
        // path and the preference below are built from.
        int seq = (int) db.addClient2(client, answers);
        db.addAnalysis2TempOneRow(seq);
        // Every product type gets an image path, but only product01 is written to disk below. So
        // exactly one product has an image, which the zip, share and products-without-image tests
        // all rely on.
        RecommandDataSet products = new RecommandDataSet();
        products.setNormal(Constants.productsPath + "/product01.jpg");
        products.setDry(Constants.productsPath + "/product02.jpg");
        products.setOily(Constants.productsPath + "/product03.jpg");
        products.setSensitive(Constants.productsPath + "/product04.jpg");
        products.setDandruff(Constants.productsPath + "/product05.jpg");
        products.setInfect(Constants.productsPath + "/product06.jpg");
        products.setSeborrheic(Constants.productsPath + "/product07.jpg");
        products.setLoss(Constants.productsPath + "/product08.jpg");
        db.addRecommand(products);
        db.close();
        picture(new File(Constants.productsPath + "/product01.jpg"));
        // Client picture under the seq/temp/0 folder. The draft test expects this file name inside
        // the zip, and the share test expects it as the second stream.
        picture(new File(Constants.clientPath + "/" + seq + "/temp/0/1_0_20261214120000.jpg"));
        // The sequence is stored as a string preference, not an int.
        PreferenceHandler.setStrPreferences(app, "PREF_CLIENT_SEQUENCE", Integer.toString(seq));
        PreferenceHandler.setIntPreferences(app, "PREF_EMAIL_KERATIN_VALUE", 40);
        PreferenceHandler.setStrPreferences(app, "PREF_EMAIL_HAIRLOSS_VALUE", "Normal");
        return seq;
    }

    /** The sender account as the e-mail settings save it. */
    static void smtpSettings(GreenMail server, String password) {
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        // Reads the existing config row and overwrites only the sender fields, so fields set
        // elsewhere, such as the report header, are kept.
        ConfigDataSet config = db.getConfig();
        config.setEmail_sender("Shop");
        config.setEmail_smtp("127.0.0.1");
        // The port comes from the server that is passed in, so the rules test can point the app at
        // a second server.
        config.setEmail_port(String.valueOf(server.getSmtp().getPort()));
        config.setEmail_user_name(USER);
        // Any value other than PASSWORD makes GreenMail refuse the login, so the send fails.
        config.setEmail_user_password(password);
        // Security 0 is the value the account test reads back after picking the first item of
        // list_port.
        config.setEmail_security(0);
        db.updateConfig(config);
        db.close();
    }

    /** Builds a draft from a result and waits until it is saved and the screen closed. */
    static void savedDraft(String receiver) throws Exception {
        EmailActivity email = draftFromResult(receiver);
        // The first dialog is the product choice, recognised by its grid. It appears only after
        // background work, hence the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid_recommand_product_list) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        // After accepting, waits for a showing dialog that has no grid, which is the next step's
        // dialog. Accepting that dialog must finish the report screen.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.grid_recommand_product_list) == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        assertTrue(email.isFinishing());
    }

    static ArrayList<EmailDataSet> drafts() {
        // Opens and closes the database on every call, so each call sees the rows the app has
        // written since the previous call.
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        ArrayList<EmailDataSet> drafts = db.getAllEmailList();
        db.close();
        return drafts;
    }

    /** Checks the first n rows of the queue and sends them, waiting for the result dialog. */
    static EmailSetDialogActivity sendDrafts(int n) throws Exception {
        // A new queue screen on each call, so it lists the draft rows as they are at that moment.
        EmailSetDialogActivity queue = Robolectric.buildActivity(EmailSetDialogActivity.class).setup().get();
        // Lets the list lay out its rows before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = queue.findViewById(R.id.list);
        // getChildAt counts only rows that are laid out, so n must not exceed the visible rows.
        for (int i = 0; i < n; i++) {
            list.getChildAt(i).findViewById(R.id.chk_item).performClick();
        }
        queue.findViewById(R.id.btn_send).performClick();
        // The dialogs are read through the activity's alertDialog field, and the field is re-read
        // on each poll. The first wait is for the send confirmation.
        waitUntil(() -> queue.alertDialog != null && queue.alertDialog.isShowing());
        queue.alertDialog.findViewById(R.id.btn_dialog_accept).performClick();
        // The send counts as finished once img_dialog is gone from alertDialog. At that point its
        // title holds either transmission_complete or transmission_failure.
        waitUntil(() -> queue.alertDialog.findViewById(R.id.img_dialog) == null);
        return queue;
    }

    /** The e-mail report from a result: receiver, page capture, chosen files, draft. */
    static EmailActivity draftFromResult(String receiver) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // true selects sending through the app's own SMTP account. false makes the screen share
        // through another app, as the share test shows.
        PreferenceHandler.setBoolPreferences(app, "PREF_SELECT_SHARE_EMAIL", true);
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class,
                new Intent(app, EmailActivity.class).putExtra("fromE1_E6", true)).setup().get();
        email.findViewById(R.id.btn_accept_email).performClick();
        // The receiver dialog is opened by the click itself, so it can be read without waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etReceiver)).setText(receiver);
        // Returns right after the click without waiting. Callers wait for the next dialog
        // themselves. A receiver without '@' is refused at this point with a message dialog.
        dialog.findViewById(R.id.btn_send).performClick();
        return email;
    }

    @Test
    public void draftFromAResultHoldsThePageAndTheChosenFilesZipped() throws Exception {
        aResult();
        savedDraft("friend@mail.example");

        ArrayList<EmailDataSet> drafts = drafts();
        assertEquals(1, drafts.size());
        assertEquals("friend@mail.example", drafts.get(0).getEmailReceiver());
        // getEmailPath is relative; the draft folder sits under Constants.emailPath.
        File folder = new File(Constants.emailPath + drafts.get(0).getEmailPath());
        assertTrue(new File(folder, "capture_0.jpg").length() > 0);
        // Exactly one zip is expected per draft folder.
        File[] zips = folder.listFiles((d, n) -> n.endsWith(".zip"));
        assertEquals(1, zips.length);
        ArrayList<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zips[0])) {
            zip.stream().forEach(e -> names.add(e.getName()));
        }
        // Zip entries are plain file names without folders. Only the client picture and the one
        // product that has an image file are checked. On failure, the entry list is shown in the
        // message.
        assertTrue(names.toString(), names.contains("1_0_20261214120000.jpg") && names.contains("product01.jpg"));
    }

    @Test
    public void reportIsSharedThroughAnotherAppWithItsFilesByTheFileProvider() throws Exception {
        aResult();
        Context app = RuntimeEnvironment.getApplication();
        // false takes the share path: after the product dialog, a chooser is started instead of
        // the draft steps.
        PreferenceHandler.setBoolPreferences(app, "PREF_SELECT_SHARE_EMAIL", false);
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class,
                new Intent(app, EmailActivity.class).putExtra("fromE1_E6", true)).setup().get();
        email.findViewById(R.id.btn_accept_email).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.grid_recommand_product_list) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();

        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(CLIENT_MAIL, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Three streams in a fixed order: the page capture, the client picture and the product
        // image.
        assertEquals(files.toString(), 3, files.size());
        for (Uri uri : files) {
            // Every file goes out as a content Uri of the app's FileProvider authority, not as a
            // file path.
            assertEquals("com.dratavo.cdp.hair.fileprovider", uri.getAuthority());
        }
        assertTrue(files.get(0).getPath().endsWith("/capture_0.jpg"));
        assertTrue(files.get(1).getPath().endsWith("/1_0_20261214120000.jpg"));
        assertTrue(files.get(2).getPath().endsWith("/product01.jpg"));
    }

    @Test
    public void queuedDraftIsSentWithItsPageInlineAndItsZipThenRemoved() throws Exception {
        aResult();
        savedDraft("friend@mail.example");
        // The folder path is kept before sending, because the draft row is gone afterwards.
        String folder = Constants.emailPath + drafts().get(0).getEmailPath();
        // Written straight into the config row, skipping the settings screen.
        smtpSettings(smtp, PASSWORD);

        EmailSetDialogActivity queue = sendDrafts(1);
        assertEquals(queue.getString(R.string.transmission_complete),
                ((TextView) queue.alertDialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("friend@mail.example", mail.getAllRecipients()[0].toString());
        assertEquals(USER, ((InternetAddress) mail.getFrom()[0]).getAddress());
        // Three parts are expected: the page image with its Content-ID, the text that refers to it
        // as cid:capture_0.jpg, and the zip attachment.
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertEquals(3, parts.getCount());
        assertEquals("<capture_0.jpg>", parts.getBodyPart(0).getHeader("Content-ID")[0]);
        assertTrue(parts.getBodyPart(1).getContent().toString().contains("cid:capture_0.jpg"));
        assertTrue(parts.getBodyPart(2).getFileName().endsWith(".zip"));
        // A sent draft loses both its database row and its folder.
        assertEquals(0, drafts().size());
        assertFalse(new File(folder).exists());
    }

    @Test
    public void queuedDraftIsDeletedWithItsFolder() throws Exception {
        aResult();
        savedDraft("friend@mail.example");
        File folder = new File(Constants.emailPath + drafts().get(0).getEmailPath());
        EmailSetDialogActivity queue = Robolectric.buildActivity(EmailSetDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) queue.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.chk_item).performClick();
        queue.findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation, and only accepting it removes the row and the folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        assertEquals(0, drafts().size());
        assertFalse(folder.exists());
        // Once the last draft is gone, the empty-list text is shown.
        assertEquals(View.VISIBLE, queue.findViewById(R.id.txt_empty_list).getVisibility());
    }

    @Test
    public void withoutSmtpSettingsTheNoticeLeadsToTheEmailSettings() throws Exception {
        aResult();
        savedDraft("friend@mail.example");
        // The queue is reached from the main screen so that its result can be handed back to
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_email).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Built from the exact intent MainActivity started, so receiveResult below matches that
        // request.
        EmailSetDialogActivity queue = Robolectric.buildActivity(EmailSetDialogActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) queue.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.chk_item).performClick();
        // No SMTP settings were saved in this test, so sending shows the the_information_of notice
        // instead of sending.
        queue.findViewById(R.id.btn_send).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(queue.getString(R.string.the_information_of),
                ((TextView) notice.findViewById(R.id.txt_contents)).getText().toString());
        notice.findViewById(R.id.btn_dialog_accept).performClick();
        assertTrue(queue.isFinishing());
        // Accepting the notice finishes the queue with RESULT_OK. MainActivity answers that result
        // by opening the e-mail settings, and the draft stays queued.
        assertEquals(Activity.RESULT_OK, shadowOf(queue).getResultCode());

        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(SettingsEmailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, drafts().size());
    }

    @Test
    public void emailModeAndReportHeaderAreSaved() {
        SettingsEmailActivity settings = Robolectric.buildActivity(SettingsEmailActivity.class).setup().get();
        // Chooses the e-mail mode, which is saved as PREF_SELECT_SHARE_EMAIL true, and opens the
        // report header fields.
        settings.findViewById(R.id.btn_email_set).performClick();
        settings.findViewById(R.id.btn_header).performClick();
        ((EditText) settings.findViewById(R.id.edit_shop_name)).setText("Hair Studio");
        ((EditText) settings.findViewById(R.id.edit_shop_address)).setText("1 Main Street");
        settings.findViewById(R.id.btn_report_save).performClick();
        // Accepting the save confirmation writes the mode and header and then opens the settings
        // main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();

        assertTrue(PreferenceHandler.getBoolPreferences(settings, "PREF_SELECT_SHARE_EMAIL"));
        DbAdapter db = DbAdapter.getInstance(settings).open();
        ConfigDataSet config = db.getConfig();
        db.close();
        assertEquals("Hair Studio", config.getReport_shop_name());
        assertEquals("1 Main Street", config.getReport_shop_address());
        assertEquals(SettingsMainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A new settings screen reads the saved mode back into its radio button.
        SettingsEmailActivity again = Robolectric.buildActivity(SettingsEmailActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.btn_email_set)).isChecked());
        again.findViewById(R.id.btn_share).performClick();
        // Saving the share mode takes effect without accepting a dialog, since the preference is
        // read right after the click.
        again.findViewById(R.id.btn_report_save).performClick();
        assertFalse(PreferenceHandler.getBoolPreferences(again, "PREF_SELECT_SHARE_EMAIL"));
    }

    @Test
    public void routerWifiNameAndPasswordAreSaved() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One scanned network with WPA2 security; the last two numbers are the ScanResult signal
        // level and frequency.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("ShopRouter", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -40, 2437)));
        // the router takes the password: the link reports its SSID
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("ShopRouter");
        shadowOf(wifi).setConnectionInfo(joined);
        SettingsEmailActivity settings = Robolectric.buildActivity(SettingsEmailActivity.class).setup().get();
        settings.findViewById(R.id.tap_ap).performClick();
        ((TextView) settings.findViewById(R.id.txt_ap_ssid)).setText("ShopRouter");
        ((TextView) settings.findViewById(R.id.txt_ap_password)).setText("router-pass");
        settings.findViewById(R.id.btn_ap_save).performClick();
        // The save finishes in the background, so this polls until the password preference
        // appears, then checks the SSID stored with it.
        waitUntil(() -> "router-pass".equals(PreferenceHandler.getStrPreferences(settings, "CONNECTED_PASSWORD")));
        assertEquals("ShopRouter", PreferenceHandler.getStrPreferences(settings, "CONNECTED_SSID"));
    }

    @Test
    public void accountTestMailArrivesAndTheSettingsAreSaved() throws Exception {
        SettingsEmailActivity settings = Robolectric.buildActivity(SettingsEmailActivity.class).setup().get();
        settings.findViewById(R.id.btn_email_set).performClick();
        ((EditText) settings.findViewById(R.id.edit_sender_name)).setText("Shop");
        ((EditText) settings.findViewById(R.id.edit_smtp)).setText("127.0.0.1");
        ((EditText) settings.findViewById(R.id.edit_port)).setText(String.valueOf(smtp.getSmtp().getPort()));
        ((EditText) settings.findViewById(R.id.edit_user)).setText(USER);
        ((EditText) settings.findViewById(R.id.edit_password)).setText(PASSWORD);
        // Opens the security list; picking item 0 stores security 0 in the config.
        settings.findViewById(R.id.layout_security).performClick();
        ListView ports = settings.findViewById(R.id.list_port);
        shadowOf(ports).performItemClick(0);

        // Sends a test mail from the account to the account itself, through the server started in
        // setUp.
        settings.findViewById(R.id.btn_email_test).performClick();
        waitUntil(() -> smtp.getReceivedMessages().length == 1);
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("TEST", mail.getSubject());
        assertEquals(USER, mail.getAllRecipients()[0].toString());

        // The dialog with btn_ok appears after a successful test, and by then the config row holds
        // the entered settings.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        DbAdapter db = DbAdapter.getInstance(settings).open();
        ConfigDataSet config = db.getConfig();
        db.close();
        assertEquals("127.0.0.1", config.getEmail_smtp());
        assertEquals(0, config.getEmail_security());
        assertEquals(USER, config.getEmail_user_name());
        // Confirming that dialog leaves the e-mail mode selected.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(PreferenceHandler.getBoolPreferences(settings, "PREF_SELECT_SHARE_EMAIL"));
    }
}
