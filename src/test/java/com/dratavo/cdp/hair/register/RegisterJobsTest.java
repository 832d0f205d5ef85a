/*
 * Drives the customer register through its screens under Robolectric: the list opened from
 * MainActivity, the new and edit form, the skin-type questionnaire, the terms screen, the remote
 * member lookup, the program selector and the history screen. Robolectric records started
 * activities without running them. So every step takes the intent off the shadow with next or
 * getNextStartedActivityForResult, and builds the next activity from it with start; add chains
 * those steps and returns the new list each time. The screens share the DbAdapter database and the
 * PREF_CLIENT_SEQUENCE preference, which holds the selected or last saved customer and which the
 * tests read back. AsyncTasks run inline and frames come only as the clock moves, so results
 * posted to the main looper appear only after idle.
 */
package com.dratavo.cdp.hair.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.DiagnosisCompareActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisSelectProgramActivity;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.stubs.servers.ServerStandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @Before
    public void setUp() {
        Host.behindLicence();
        // the save tasks run at once on the calling thread; their results come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The form sets its scroll view's size on every global layout, which asks for the next
        // layout: frames come only as the clock moves, not all at once.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views can be clicked at
     * once.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity is checked
     * once and the next call sees the one after it.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A few frames: messages held behind a layout pass run once its frame comes. */
    static void idle() {
        // 50 ms of main-looper time, with the choreographer paused in setUp, lets posted results
        // and the layout passes they wait on run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /**
     * Fills every field the save checks with a valid value: a birth date of day 7, month 3, year
     * 1985, the female button, and the first terms box ticked.
     */
    static void fill(RegisterNewEditCustomerActivity form, String name, String surname, String mobile) {
        type(form, R.id.edit_name, name);
        type(form, R.id.edit_surname, surname);
        type(form, R.id.edit_moblie, mobile);
        type(form, R.id.edit_day, "7");
        type(form, R.id.edit_month, "3");
        type(form, R.id.edit_year, "1985");
        form.findViewById(R.id.btn_register_female).performClick();
        ((CheckBox) form.findViewById(R.id.chk_stipulation1)).setChecked(true);
    }

    static ListView listView(RegisterMainActivity list) {
        ListView view = (ListView) list.findViewById(R.id.list);
        // A ListView here has no child rows until populateItems builds them from its adapter.
        shadowOf(view).populateItems();
        return view;
    }

    /** One column of the list's rows, top to bottom. */
    static List<String> rows(RegisterMainActivity list, int column) {
        ListView view = listView(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // column is a view id inside each row, such as R.id.txt_full_name.
            texts.add(text(view.getChildAt(i), column));
        }
        return texts;
    }

    static RegisterMainActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is reached as a user would reach it, through the main screen's CRM button.
        main.findViewById(R.id.btn_start_to_crm).performClick();
        return start(RegisterMainActivity.class, next(main, RegisterMainActivity.class));
    }

    static RegisterNewEditCustomerActivity newForm(RegisterMainActivity list) {
        list.findViewById(R.id.btn_register_new).performClick();
        return start(RegisterNewEditCustomerActivity.class, next(list, RegisterNewEditCustomerActivity.class));
    }

    /** Saves the filled form and accepts the save dialog; returns the activity started after it. */
    static Intent save(RegisterNewEditCustomerActivity form, Class<?> expected) {
        form.findViewById(R.id.btn_register_save).performClick();
        // The save runs on the inline executor; idle delivers its result, so the dialog exists
        // before it is accepted.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        return next(form, expected);
    }

    /** From the list: new customer, the form filled and saved, the program selector, back to the list. */
    static RegisterMainActivity add(RegisterMainActivity list, String name, String surname, String mobile) {
        RegisterNewEditCustomerActivity form = newForm(list);
        fill(form, name, surname, mobile);
        // A new customer's save leads to the program selector; its back button starts a fresh
        // list, which add returns.
        DiagnosisSelectProgramActivity select = start(DiagnosisSelectProgramActivity.class,
                save(form, DiagnosisSelectProgramActivity.class));
        select.findViewById(R.id.btn_to_back).performClick();
        return start(RegisterMainActivity.class, next(select, RegisterMainActivity.class));
    }

    static DbAdapter db() {
        return DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void twoCustomersAddedThroughTheFormAppearInTheListAndASearchFindsOne() {
        RegisterMainActivity list = openList();
        // A fresh database gives an empty list.
        assertTrue(rows(list, R.id.txt_full_name).isEmpty());

        list = add(list, "Ann", "Lee", "0101111");
        list = add(list, "Bob", "Kim", "0102222");
        // Rows show surname then name, in surname order, so Kim comes before Lee although Lee was
        // added first.
        assertEquals(List.of("Kim Bob", "Lee Ann"), rows(list, R.id.txt_full_name));
        assertEquals(List.of("0102222", "0101111"), rows(list, R.id.txt_mobile));
        // each with its skin-type row, a placeholder when the questionnaire was not filled in
        DbAdapter db = db();
        for (String seq : rows(list, R.id.txt_customer_id)) {
            assertTrue(db.onExistSkinTypeDatabyID(Integer.parseInt(seq)));
            assertEquals(-1, db.getSkinType2Data(-1, Integer.parseInt(seq)).getStress());
        }
        db.close();

        // The surname search finds Lee from its first two letters.
        type(list, R.id.edit_search_surname, "Le");
        list.findViewById(R.id.btn_search).performClick();
        assertEquals(List.of("Lee Ann"), rows(list, R.id.txt_full_name));
        // The surname box is cleared first so only the mobile filter applies; 2222 is part of
        // Kim's number only.
        type(list, R.id.edit_search_surname, "");
        type(list, R.id.edit_search_mobile, "2222");
        list.findViewById(R.id.btn_search).performClick();
        assertEquals(List.of("Kim Bob"), rows(list, R.id.txt_full_name));
    }

    @Test
    public void eachFormCheckRefusesWithItsMessage() {
        RegisterNewEditCustomerActivity form = newForm(openList());
        // An empty form fails every check at once, and the dialog lists all five messages.
        form.findViewById(R.id.btn_register_save).performClick();
        String all = text(ShadowDialog.getLatestDialog(), R.id.txt_contents);
        for (int message : new int[] { R.string.msglblvalidname, R.string.txtRegisterNotMobile, R.string.msgnocontract,
                R.string.msglblvaliddate, R.string.msgnonselectgender }) {
            assertTrue(all, all.contains(form.getString(message)));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();

        fill(form, "Ann", "", "0101111");
        form.findViewById(R.id.btn_register_save).performClick();
        // With one check failing, the dialog holds only that message, after a newline.
        assertEquals("\n" + form.getString(R.string.msglblvalidname), text(ShadowDialog.getLatestDialog(), R.id.txt_contents));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();

        // day 0 is no date, nor a day that has not come yet
        fill(form, "Ann", "Lee", "0101111");
        type(form, R.id.edit_day, "0");
        form.findViewById(R.id.btn_register_save).performClick();
        assertEquals("\n" + form.getString(R.string.msglblvaliddate), text(ShadowDialog.getLatestDialog(), R.id.txt_contents));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // A future date, typed field by field, is refused with the same message as day 0.
        type(form, R.id.edit_day, "" + tomorrow.getDayOfMonth());
        type(form, R.id.edit_month, "" + tomorrow.getMonthValue());
        type(form, R.id.edit_year, "" + tomorrow.getYear());
        form.findViewById(R.id.btn_register_save).performClick();
        assertEquals("\n" + form.getString(R.string.msglblvaliddate), text(ShadowDialog.getLatestDialog(), R.id.txt_contents));

        // idle lets anything still posted run, so the missing started activity and the empty
        // client table are final.
        idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        DbAdapter db = db();
        assertTrue(db.getAllClient2(false, false, true).isEmpty());
        db.close();
    }

    @Test
    public void theAgeCountsTheBirthdayOnlyOnceItHasCome() {
        RegisterNewEditCustomerActivity form = newForm(openList());
        fill(form, "Ann", "Lee", "0101111");
        // 30 years ago tomorrow
        LocalDate birth = LocalDate.now().plusDays(1).minusYears(30);
        type(form, R.id.edit_day, "" + birth.getDayOfMonth());
        type(form, R.id.edit_month, "" + birth.getMonthValue());
        type(form, R.id.edit_year, "" + birth.getYear());
        save(form, DiagnosisSelectProgramActivity.class);

        DbAdapter db = db();
        // Born 30 years before tomorrow, the customer turns 30 only tomorrow, so the stored age is
        // 29; PREF_CLIENT_SEQUENCE holds the sequence of the customer just saved.
        assertEquals(29, db.getClient2(PreferenceHandler.getIntPreferences(app(), "PREF_CLIENT_SEQUENCE")).getClient2Age());
        db.close();
        assertEquals("29", PreferenceHandler.getStrPreferences(app(), "PREF_CLIENT2_AGE"));
    }

    static void select(RegisterMainActivity list, int row) {
        // A row click selects that row, or clears the selection when the row is already selected,
        // as aSelectedCustomerOpensItsHistory shows.
        listView(list).getChildAt(row).performClick();
    }

    @Test
    public void anEditIsFilledFromTheDatabaseAndShowsInTheList() {
        RegisterMainActivity list = add(openList(), "Ann", "Lee", "0101111");
        // Nothing is selected on coming back from add, so edit is disabled.
        assertFalse(list.findViewById(R.id.btn_register_edit).isEnabled());
        select(list, 0);
        int seq = PreferenceHandler.getIntPreferences(app(), "PREF_CLIENT_SEQUENCE");
        assertTrue(list.findViewById(R.id.btn_register_edit).isEnabled());

        list.findViewById(R.id.btn_register_edit).performClick();
        Intent edit = next(list, RegisterNewEditCustomerActivity.class);
        // The edit intent carries the customer sequence under isEdit.
        assertEquals(seq, edit.getIntExtra("isEdit", -1));
        RegisterNewEditCustomerActivity form = start(RegisterNewEditCustomerActivity.class, edit);
        assertEquals("Ann", text(form, R.id.edit_name));
        assertEquals("Lee", text(form, R.id.edit_surname));
        assertEquals("0101111", text(form, R.id.edit_moblie));
        // The day typed as 7 comes back zero-padded from the database.
        assertEquals("07", text(form, R.id.edit_day));
        assertEquals("1985", text(form, R.id.edit_year));
        assertTrue(((RadioButton) form.findViewById(R.id.btn_register_female)).isChecked());

        type(form, R.id.edit_surname, "Park");
        type(form, R.id.edit_moblie, "0109999");
        // Saving an edit returns straight to the list instead of to the program selector.
        list = start(RegisterMainActivity.class, save(form, RegisterMainActivity.class));
        assertEquals(List.of("Park Ann"), rows(list, R.id.txt_full_name));
        assertEquals(List.of("0109999"), rows(list, R.id.txt_mobile));
        // The same sequence: the row was updated, not added.
        assertEquals(List.of("" + seq), rows(list, R.id.txt_customer_id));
    }

    @Test
    public void aDeleteRemovesTheCustomerItsRowsAndItsFolder() throws Exception {
        RegisterMainActivity list = add(openList(), "Ann", "Lee", "0101111");
        list = add(list, "Bob", "Kim", "0102222");
        // Rows are in surname order, so row 1 is Lee.
        int lee = Integer.parseInt(rows(list, R.id.txt_customer_id).get(1));
        // The customer's folder under Constants.clientPath is named by its sequence. One file in a
        // subfolder shows that the delete removes the folder together with its contents.
        File folder = new File(Constants.clientPath, "" + lee);
        new File(folder, "0").mkdirs();
        Files.write(new File(folder, "0/1.jpg").toPath(), new byte[] { 1 });

        // the first tap on the icon of another row only selects that row
        listView(list).getChildAt(1).findViewById(R.id.img_list_delete).performClick();
        listView(list).getChildAt(1).findViewById(R.id.img_list_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The question names the customer as surname and name with no space between.
        assertTrue(text(ask, R.id.txt_contents).contains("LeeAnn"));
        ask.findViewById(R.id.btn_dialog_accept).performClick();

        assertEquals(List.of("Kim Bob"), rows(list, R.id.txt_full_name));
        assertFalse(folder.exists());
        DbAdapter db = db();
        // The skin-type row goes with the customer, and only Kim is left.
        assertFalse(db.onExistSkinTypeDatabyID(lee));
        assertEquals(1, db.getAllClient2(false, false, true).size());
        db.close();
    }

    /**
     * Writes a customer straight through DbAdapter.addClient2, without the form, and returns the
     * sequence it got; registered is the registration date that the date sort compares.
     */
    static long seed(DbAdapter db, String name, String surname, String mobile, long registered) {
        RegisterCKBClient2DataSet c = new RegisterCKBClient2DataSet();
        c.setClient2Name(name);
        c.setClient2SurName(surname);
        c.setClient2TelePhone("");
        c.setClient2Mobile(mobile);
        c.setClient2Email("");
        c.setClient2Gender("M");
        c.setClient2RegistrationDate(registered);
        c.setClient2SkinType("1");
        RegisterCKBSkinType2DataSet s = new RegisterCKBSkinType2DataSet();
        s.setJob("");
        s.setGenetics("");
        return db.addClient2(c, s);
    }

    @Test
    public void theListSortsByIdNameAndRegistrationDateEachWay() {
        DbAdapter db = db();
        // registered: Cho first, then Ahn, then Bae; mobiles in yet another order
        seed(db, "Min", "Bae", "0101", 3000);
        seed(db, "Jun", "Ahn", "0103", 2000);
        seed(db, "Eun", "Cho", "0102", 1000);
        db.close();
        // The list is opened after the seeding, so it loads all three. Seeded into a fresh
        // database, they get sequences 1, 2 and 3 in this order.
        RegisterMainActivity list = openList();
        // The default order is by surname, ascending.
        assertEquals(List.of("Ahn Jun", "Bae Min", "Cho Eun"), rows(list, R.id.txt_full_name));

        // The first tap on name gives descending order; id and date each sort ascending on their
        // first tap and descending on their second.
        list.findViewById(R.id.btn_sort_name).performClick();
        assertEquals(List.of("Cho Eun", "Bae Min", "Ahn Jun"), rows(list, R.id.txt_full_name));
        list.findViewById(R.id.btn_sort_id).performClick();
        assertEquals(List.of("1", "2", "3"), rows(list, R.id.txt_customer_id));
        list.findViewById(R.id.btn_sort_id).performClick();
        assertEquals(List.of("3", "2", "1"), rows(list, R.id.txt_customer_id));
        list.findViewById(R.id.btn_sort_date).performClick();
        // By registration date ascending: Cho 1000, Ahn 2000, Bae 3000.
        assertEquals(List.of("Cho Eun", "Ahn Jun", "Bae Min"), rows(list, R.id.txt_full_name));
        list.findViewById(R.id.btn_sort_date).performClick();
        assertEquals(List.of("Bae Min", "Ahn Jun", "Cho Eun"), rows(list, R.id.txt_full_name));

        // a search keeps the order
        type(list, R.id.edit_search_mobile, "010");
        // Every mobile contains 010, so all three stay, in date-descending order.
        list.findViewById(R.id.btn_search).performClick();
        assertEquals(List.of("Bae Min", "Ahn Jun", "Cho Eun"), rows(list, R.id.txt_full_name));
    }

    @Test
    public void aSelectedCustomerOpensItsHistory() {
        DbAdapter db = db();
        seed(db, "Min", "Bae", "0103", 3000);
        int ahn = (int) seed(db, "Jun", "Ahn", "0102", 2000);
        db.close();
        RegisterMainActivity list = openList();

        // Ahn sorts before Bae, so row 0 is Ahn; selecting it stores its sequence.
        select(list, 0);
        assertEquals(ahn, PreferenceHandler.getIntPreferences(app(), "PREF_CLIENT_SEQUENCE"));
        // A second click on the same row clears the selection to -1 and disables the diagnosis
        // button.
        select(list, 0);
        assertEquals(-1, PreferenceHandler.getIntPreferences(app(), "PREF_CLIENT_SEQUENCE"));
        assertFalse(list.findViewById(R.id.btn_register_diagnosis).isEnabled());

        select(list, 0);
        // With the row selected again, its diagnosis icon opens the history for that customer.
        listView(list).getChildAt(0).findViewById(R.id.img_list_diagnosis).performClick();
        DiagnosisCompareActivity history = start(DiagnosisCompareActivity.class, next(list, DiagnosisCompareActivity.class));
        assertEquals(ahn, history.getClient2Sequence());
        history.findViewById(R.id.btn_to_back).performClick();
        // Back from the history starts the list again.
        next(history, RegisterMainActivity.class);
    }

    /** Types the job, ticks stress 1 and genetics 1 and 3, and saves; returns the finished screen. */
    static ShadowActivity answer(Intent intent, String job) {
        RegisterCKBSkinType2Activity questions = start(RegisterCKBSkinType2Activity.class, intent);
        type(questions, R.id.txt_job1, job);
        // checkRadio11 gives stress 1; checkBox11 and checkBox13 give genetics 1 and 3, stored as
        // 1|3.
        questions.findViewById(R.id.checkRadio11).performClick();
        ((CheckBox) questions.findViewById(R.id.checkBox11)).setChecked(true);
        ((CheckBox) questions.findViewById(R.id.checkBox13)).setChecked(true);
        questions.findViewById(R.id.btn_save).performClick();
        // The save finishes the screen only once its posted result has run.
        idle();
        assertTrue(questions.isFinishing());
        return shadowOf(questions);
    }

    @Test
    public void theQuestionnaireOfANewCustomerIsSavedWithTheCustomer() {
        RegisterNewEditCustomerActivity form = newForm(openList());
        fill(form, "Ann", "Lee", "0101111");
        form.findViewById(R.id.btn_register_skininfo2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The questionnaire is started for a result, with request code 210.
        assertEquals(210, request.requestCode);

        ShadowActivity questions = answer(request.intent, "Cook");
        // isSave in the result tells the form that the answers were saved.
        assertTrue(questions.getResultIntent().getBooleanExtra("isSave", false));
        // The result goes back to the form as Android would deliver it.
        shadowOf(form).receiveResult(request.intent, questions.getResultCode(), questions.getResultIntent());

        // opened again before the save, it shows the answers
        RegisterCKBSkinType2Activity again = start(RegisterCKBSkinType2Activity.class, request.intent);
        assertEquals("Cook", text(again, R.id.txt_job1));
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox13)).isChecked());

        save(form, DiagnosisSelectProgramActivity.class);
        int seq = PreferenceHandler.getIntPreferences(app(), "PREF_CLIENT_SEQUENCE");
        DbAdapter db = db();
        RegisterCKBSkinType2DataSet saved = db.getSkinType2Data(-1, seq);
        db.close();
        assertEquals("Cook", saved.getJob());
        assertEquals(1, saved.getStress());
        assertEquals("1|3", saved.getGenetics());
    }

    @Test
    public void theQuestionnaireOfAnExistingCustomerUpdatesItsRow() {
        DbAdapter db = db();
        int seq = (int) seed(db, "Jun", "Ahn", "0102", 2000);
        // The sequence of the skin-type row that addClient2 created for this customer.
        int row = db.getSkinType2Data(-1, seq).getSkinType2Seq();
        db.close();
        RegisterMainActivity list = openList();
        select(list, 0);
        list.findViewById(R.id.btn_register_edit).performClick();
        RegisterNewEditCustomerActivity form = start(RegisterNewEditCustomerActivity.class,
                next(list, RegisterNewEditCustomerActivity.class));
        form.findViewById(R.id.btn_register_skininfo2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // For an existing customer, the request carries its sequence as client2seq.
        assertEquals(seq, request.intent.getIntExtra("client2seq", -1));

        ShadowActivity questions = answer(request.intent, "Driver");
        assertEquals(Activity.RESULT_OK, questions.getResultCode());
        assertTrue(questions.getResultIntent().getBooleanExtra("isSave", false));
        shadowOf(form).receiveResult(request.intent, questions.getResultCode(), questions.getResultIntent());

        // The answers are in the database right after the questionnaire, before any form save.
        db = db();
        RegisterCKBSkinType2DataSet saved = db.getSkinType2Data(-1, seq);
        assertEquals("Driver", saved.getJob());
        assertEquals("1|3", saved.getGenetics());
        // updated in place: still the row the customer got when added
        assertEquals(row, saved.getSkinType2Seq());
        db.close();
    }

    @Test
    public void theTermsScreenOpensFromTheFormAndGoesBack() {
        RegisterNewEditCustomerActivity form = newForm(openList());
        form.findViewById(R.id.btn_stipulation).performClick();
        RegisterLicenseActivity terms = start(RegisterLicenseActivity.class, next(form, RegisterLicenseActivity.class));
        // The terms text comes from the terms_contents1 string.
        assertEquals(terms.getString(R.string.terms_contents1), text(terms, R.id.txt_contents_1));
        terms.findViewById(R.id.btn_to_back).performClick();
        // Back only finishes the terms screen; the form underneath stays.
        assertTrue(terms.isFinishing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theFormIsFilledFromTheRemoteMemberList() throws Exception {
        // ServerStandIns serves from a temporary uploads folder. Its system properties are set
        // before the form is built and cleared in finally, so later tests run without them.
        ServerStandIns servers = ServerStandIns.start(Files.createTempDirectory("uploads").toFile());
        servers.applySystemProperties();
        try {
            RegisterNewEditCustomerActivity form = newForm(openList());
            type(form, R.id.edit_request_register, "DEV-7");
            form.findViewById(R.id.btn_get_register_info).performClick();
            // idle lets the lookup's reply reach the main thread and open the member dialog.
            idle();

            // The typed device id is sent as the deviceId field of the member request.
            assertEquals("DEV-7", servers.requests(ServerStandIns.MEMBER).get(0).fields.get("deviceId"));
            ListView members = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
            shadowOf(members).populateItems();
            assertEquals(3, members.getChildCount());
            assertEquals("DEV-7", text(members.getChildAt(0), R.id.txt_deviceid));
            assertEquals("Minho Park", text(members.getChildAt(1), R.id.txt_name));
            // Choosing the second member fills the form.
            members.getChildAt(1).findViewById(R.id.layout_list_row).performClick();

            // The member's whole name goes into the surname, with a dash as the first name and 000
            // as the mobile.
            assertEquals("Minho Park", text(form, R.id.edit_surname));
            assertEquals("-", text(form, R.id.edit_name));
            assertEquals("000", text(form, R.id.edit_moblie));
            // edit_id takes the member's id.
            assertEquals("1002", text(form, R.id.edit_id));
            assertTrue(((RadioButton) form.findViewById(R.id.btn_register_male)).isChecked());
            // 722347200 is 1992-11-21, noon UTC
            assertEquals("21", text(form, R.id.edit_day));
            assertEquals("11", text(form, R.id.edit_month));
            assertEquals("1992", text(form, R.id.edit_year));

            save(form, DiagnosisSelectProgramActivity.class);
            DbAdapter db = db();
            // The saved customer keeps the filled surname; it is the only customer in the table.
            assertEquals("Minho Park", db.getAllClient2(false, false, true).get(0).getClient2SurName());
            db.close();
        } finally {
            servers.stop();
            // Each property applied above is removed again.
            for (String key : servers.systemProperties().keySet()) {
                System.clearProperty(key);
            }
        }
    }
}
