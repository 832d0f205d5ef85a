/*
 * Drives the backup and restore screens end to end under Robolectric. Each test adds a customer
 * row with a picture file on disk, creates an archive through the UI, deletes the customer, then
 * restores and checks that both the database row and the picture come back. Helpers reach the
 * backup screen through the settings hub, poll the main looper until background work shows a
 * label, and accept the restore dialog that ends in a restart. The backup folder and the customer
 * picture folders are disk state shared by every step.
 */
package com.dratavo.cdp.hair.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.StartActivity;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.total.TotalSettingsBackupActivity;
import com.dratavo.cdp.total.TotalSettingsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    private final File backupDir = new File(Constants.mBackupPath);

    @Before
    public void setUp() {
        Host.behindLicence();
        // the storage has room for a backup
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    /**
     * Polls at most 500 times. Each round advances the paused main looper by 10 ms so posted
     * callbacks run, then sleeps 10 ms of real time so background threads can progress, which
     * gives about 5 seconds of real waiting.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the loop so that a timeout fails here, not at a later and more
        // confusing assertion.
        assertTrue(condition.getAsBoolean());
    }

    private int addCustomer(String surname) throws Exception {
        // The returned sequence number names the customer's picture folder as well as its database
        // row, so every other helper needs only this number.
        int seq = Host.addCustomer("Ann", surname);
        File picture = new File(Constants.clientPath + File.separator + seq + File.separator + "0", "scalp.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        return seq;
    }

    private static String surnameOf(int seq) {
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        RegisterCKBClient2DataSet client = db.getClient2(seq);
        db.close();
        // A null row means the customer does not exist, which the list test relies on to show that
        // the later customer was not restored.
        return client == null ? null : client.getClient2SurName();
    }

    private static void deleteCustomer(int seq) {
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        // In the first test, the assertion after this call expects the picture on disk to vanish
        // along with the row, so a restore must bring back files as well as data.
        db.deleteClient2(seq);
        db.close();
    }

    /** Opens the backup screen from the settings hub, as the user does. */
    private static SettingsBackupActivity openBackupScreen() {
        SettingsMainActivity hub = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        hub.findViewById(R.id.btn_setting_backup_copies).performClick();
        return Robolectric.buildActivity(SettingsBackupActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private File backUp() throws Exception {
        SettingsBackupActivity screen = openBackupScreen();
        screen.findViewById(R.id.btn_backup_create).performClick();
        // The archive is written off the main thread, so the test waits for the completion label
        // before it looks at the folder.
        waitFor(() -> screen.findViewById(R.id.txt_backup_complete).isShown());
        File[] archives = backupDir.listFiles();
        // Exactly one archive is expected even after a second backup, so creating a backup leaves
        // only the newest archive in the folder.
        assertEquals(1, archives.length);
        return archives[0];
    }

    private void acceptRestoreAndExpectRestart(Activity screen) throws InterruptedException {
        // All four conditions must hold together, so the button clicked is the accept button of
        // the restore confirmation on this screen and not of some earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept) != null
                && screen.findViewById(R.id.txt_backup_restore).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        // The surname checks that follow run right after this, so the restore must be complete by
        // the time StartActivity is started.
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupRestoresTheCustomerAndItsPictures() throws Exception {
        int seq = addCustomer("Lee");
        backUp();
        deleteCustomer(seq);
        File picture = new File(Constants.clientPath + File.separator + seq + File.separator + "0", "scalp.jpg");
        assertFalse(picture.exists());

        SettingsBackupActivity screen = openBackupScreen();
        // Here the click leads straight to the confirmation dialog. In the list test, with two
        // archives in the folder, the same click opens a file list instead.
        screen.findViewById(R.id.btn_backup_restore).performClick();
        acceptRestoreAndExpectRestart(screen);

        assertEquals("Lee", surnameOf(seq));
        assertTrue(picture.exists());
    }

    @Test
    public void theBackupChosenInTheListIsTheOneRestored() throws Exception {
        int first = addCustomer("Lee");
        // The first archive is copied aside because the second backUp asserts a single archive, so
        // without the copy it would be gone before the list is shown.
        File kept = File.createTempFile("kept", ".zip");
        Files.copy(backUp().toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        int second = addCustomer("Kim");
        backUp();
        // the user puts the first archive back beside the new one
        File firstArchive = new File(backupDir, "backup_19990101000000.zip");
        Files.copy(kept.toPath(), firstArchive.toPath());
        deleteCustomer(first);
        deleteCustomer(second);

        SettingsBackupActivity screen = openBackupScreen();
        screen.findViewById(R.id.btn_backup_restore).performClick();
        // The restore button started the file list for a result. Its intent is used both to build
        // the list screen and to deliver the result back.
        Intent listIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        SettingsBackupFileListActivity list = Robolectric.buildActivity(SettingsBackupFileListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // sorted newest first: the older archive is the second row
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.layout_list_row).performClick();
        list.findViewById(R.id.btn_open).performClick();
        assertEquals(firstArchive.getPath(), shadowOf(list).getResultIntent().getStringExtra("BACKUP_PATH"));

        // Handing the list's result to the backup screen stands for returning from the list, and
        // it leads to the same confirmation dialog as a direct restore.
        shadowOf(screen).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        acceptRestoreAndExpectRestart(screen);
        assertEquals("Lee", surnameOf(first));
        // The second customer was added after the older archive was made, so restoring that
        // archive leaves no row for it.
        assertEquals(null, surnameOf(second));
    }

    @Test
    public void totalSettingsBackUpAndRestore() throws Exception {
        int seq = addCustomer("Park");
        TotalSettingsMainActivity hub = Robolectric.buildActivity(TotalSettingsMainActivity.class).setup().get();
        hub.findViewById(R.id.btn_setting_backup_copies).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(TotalSettingsBackupActivity.class.getName(), intent.getComponent().getClassName());

        TotalSettingsBackupActivity screen = Robolectric.buildActivity(TotalSettingsBackupActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_backup_create).performClick();
        waitFor(() -> screen.findViewById(R.id.txt_backup_complete).isShown());
        deleteCustomer(seq);

        screen.findViewById(R.id.btn_backup_restore).performClick();
        // This screen restores without the confirmation dialog and restart seen in the other
        // tests. The restore label appearing is the only sign that it finished.
        waitFor(() -> screen.findViewById(R.id.txt_backup_restore).isShown());
        assertEquals("Park", surnameOf(seq));
        assertTrue(new File(Constants.clientPath + File.separator + seq + File.separator + "0", "scalp.jpg").exists());
    }
}
