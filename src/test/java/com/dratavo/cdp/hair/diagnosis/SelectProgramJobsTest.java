/*
 * Drives DiagnosisSelectProgramActivity under Robolectric and checks where each of its buttons
 * leads and what it leaves in storage. Each test reaches the selector in one of three ways: from
 * the customer list, from the main screen's quick diagnosis, or by building it directly after
 * setting PREF_CLIENT_SEQUENCE, where -1 marks the guest. The assertions read the next started
 * intent, the header title, the client picture folder and the temp analysis rows counted by
 * tempRows. They borrow addCustomer and nextIntent from TakePictureJobsTest, so both classes share
 * the same customer setup.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.RegisterMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The program selector (DiagnosisSelectProgramActivity) for a registered customer and for the
 * quick diagnosis from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectProgramJobsTest {

    /**
     * Application context set in setUp; each test uses it for preferences, string resources and
     * the database.
     */
    private Context context;

    @Before
    public void setUp() {
        Host.behindLicence();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the header text of any screen whose layout has R.id.txt_title; if the view is missing,
     * the call fails with a NullPointerException.
     */
    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Counts the temp analysis rows stored for one client sequence, with -1 for the guest. The
     * database is opened and closed within the call so no connection stays open, and a null list
     * counts as 0.
     */
    private static int tempRows(int client) {
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        java.util.List<?> rows = db.getAllAnalysis2TempList(client, true);
        db.close();
        return rows == null ? 0 : rows.size();
    }

    @Test
    public void fullDiagnosisForTheChosenCustomerStartsFromAnEmptyTempAnalysis() throws Exception {
        // The returned sequence names the customer's folder under Constants.clientPath and keys
        // that customer's temp rows.
        int seq = TakePictureJobsTest.addCustomer();
        // what an earlier, unsaved diagnosis left behind
        File stale = new File(Constants.clientPath + "/" + seq + "/temp/3/old.jpg");
        // createNewFile throws if the parent folder is missing, so temp/3 is created first.
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        DbAdapter db = DbAdapter.getInstance(context).open();
        // A guest temp row (client -1) that the full diagnosis is expected to clear, as the last
        // assertion checks.
        db.addAnalysis2TempOneRow(-1);
        db.close();

        RegisterMainActivity register = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
        android.widget.ListView list = register.findViewById(R.id.list);
        // getView builds the row for position 0, the only customer, and clicking its
        // layout_list_row selects that customer before the diagnosis button is pressed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_list_row).performClick();
        register.findViewById(R.id.btn_register_diagnosis).performClick();
        // Robolectric only records started activities, so the intent the list started is passed to
        // a freshly built selector.
        DiagnosisSelectProgramActivity selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class,
                TakePictureJobsTest.nextIntent(register, DiagnosisSelectProgramActivity.class)).setup().get();
        // The customer added as ("Ann", "Lee") must appear in the title as "Lee Ann".
        assertEquals("Lee Ann", title(selector));

        selector.findViewById(R.id.btn_program_total).performClick();
        Intent next = TakePictureJobsTest.nextIntent(selector, DiagnosisTakePictureActivity.class);
        assertTrue(next.getBooleanExtra("isTotal", false));
        // The full-diagnosis button must finish the selector, delete the stale picture, leave
        // exactly one temp row for this customer and remove the guest row.
        assertTrue(selector.isFinishing());
        assertFalse(stale.exists());
        assertEquals(1, tempRows(seq));
        assertEquals(0, tempRows(-1));
    }

    @Test
    public void quickDiagnosisFromTheMainScreenGoesThroughTheSelectorAsAGuest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_quick_diagnosis).performClick();
        Intent intent = TakePictureJobsTest.nextIntent(main, DiagnosisSelectProgramActivity.class);
        // The main screen marks the quick diagnosis as a full one through isTotal before the
        // selector is shown.
        assertTrue(intent.getBooleanExtra("isTotal", false));

        DiagnosisSelectProgramActivity selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class, intent).setup().get();
        // With no customer chosen, the selector shows the guest title string.
        assertEquals(context.getString(R.string.txtActivityHeadTitleEStart3), title(selector));
        selector.findViewById(R.id.btn_program_total).performClick();
        TakePictureJobsTest.nextIntent(selector, DiagnosisTakePictureActivity.class);
        // Choosing a program as a guest keeps PREF_CLIENT_SEQUENCE at -1 and creates one temp row
        // for -1.
        assertEquals(-1, PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE"));
        assertEquals(1, tempRows(-1));
    }

    @Test
    public void anExpertProgramIsStoredAndOpened() {
        TakePictureJobsTest.addCustomer();
        // Built without an intent, the selector takes its customer from this preference; 1 is used
        // here as the sequence of the customer just added.
        PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", 1);
        DiagnosisSelectProgramActivity selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class).setup().get();
        selector.findViewById(R.id.btn_program_expert_scalp_sebum).performClick();
        TakePictureJobsTest.nextIntent(selector, DiagnosisExpertScalpSebumActivity.class);
        // The expert button stores its program in PREF_EXPERT_PROGRAM_MODE and, like the full
        // diagnosis, creates one temp row.
        assertEquals(Constants.Expert.PROGRAM_EXPERT_SCALPSEBUM, PreferenceHandler.getIntPreferences(context, "PREF_EXPERT_PROGRAM_MODE"));
        assertEquals(1, tempRows(1));
    }

    @Test
    public void backLeadsTheCustomerToTheListAndTheGuestToTheMainScreen() {
        TakePictureJobsTest.addCustomer();
        PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", 1);
        DiagnosisSelectProgramActivity selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class).setup().get();
        selector.findViewById(R.id.btn_to_back).performClick();
        TakePictureJobsTest.nextIntent(selector, RegisterMainActivity.class);

        // The same back button with sequence -1 must lead to MainActivity instead of the customer
        // list.
        PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", -1);
        selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class).setup().get();
        selector.findViewById(R.id.btn_to_back).performClick();
        TakePictureJobsTest.nextIntent(selector, MainActivity.class);
    }
}
