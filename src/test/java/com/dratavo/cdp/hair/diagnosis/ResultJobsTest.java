/*
 * Checks the result screen after a diagnosis. It covers the labels and the spider graph, saving on
 * the home button, the comments dialog for customers and for guests, product recommendations from
 * a red label, and simple mode. Each test creates its data through Diagnoses and opens the screen
 * with Diagnoses.openResult. It then drives the screen through its onClick method or the helpers
 * comment, home and slide, and reads the database or preferences afterwards. comment() mirrors the
 * Android order for a dialog opened for a result: pause the result screen, run the dialog, deliver
 * the result, then resume.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

    private Context context;

    /**
     * Only Host.behindLicence runs here; the AsyncTask executor override is applied by
     * Scalp.behindLicence and not by this setup.
     */
    @Before
    public void setUp() {
        Host.behindLicence();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void resultShowsTheBarsAndTheGraphAndHomeSavesTheDiagnosis() throws Exception {
        // The customer's diagnosis is set to keratin 40 and sensitivity 20, as the asserted labels
        // show. No density is measured, so its progress bar stays invisible.
        int seq = Diagnoses.addCustomer("Ann", "Lee");
        Diagnoses.measure(seq, 40, 20, 1);

        ResultActivity result = Diagnoses.openResult().get();
        assertEquals("Ann Lee", ((TextView) result.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("40", ((TextView) result.findViewById(R.id.txt_value_keratin)).getText().toString());
        assertEquals("20", ((TextView) result.findViewById(R.id.txt_value_sensitive)).getText().toString());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.progress_density).getVisibility());

        // After the slide-right click, the pager's scroll frames must run before the graph page
        // exists and can be read.
        result.onClick(result.findViewById(R.id.img_slide_right));
        slide(result);
        ViewResultSpiderGraph graph = result.mPagerAdapter.spiderGraph;
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(50, graph.rightTarget); // keratin 40
        assertEquals(25, graph.lowerRightTarget); // sensitivity 20
        assertTrue(graph.leftTarget < 0); // no density measured: no dot

        // Home should open the program selector and move the diagnosis from the temp tables into
        // the saved ones. That means one saved row, the keratin picture copied to its saved path,
        // that picture's value row reading "40", and an empty temp file list for the customer.
        result.onClick(result.findViewById(R.id.btn_back_to_main));
        assertEquals(DiagnosisSelectProgramActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        DbAdapter db = DbAdapter.getInstance(context).open();
        ArrayList<RegisterCKBAnalysis2DataSet> saved = db.getAllAnalysis2List(seq, false);
        assertEquals(1, saved.size());
        assertEquals(40, saved.get(0).getAnalysis2HairKeratin());
        assertEquals(20, saved.get(0).getAnalysis2HairSensitivity());
        File picture = Diagnoses.saved(seq, 2, "keratin_1.jpg");
        assertEquals(picture.getPath(), saved.get(0).getAnalysis2HairKeratinPath());
        assertTrue(picture.exists());
        assertEquals("40", db.getAnalysis2FileData(-1, seq, "keratin_1.jpg").getAnalysis2FileValue());
        // the per-picture rows went to the real table and left the temp one
        assertTrue(db.getAnalysis2FileTempList(-1, seq).isEmpty());
        db.close();
    }

    @Test
    public void commentTypedOnAResultIsSavedWithThatDiagnosisOnly() throws Exception {
        // Two diagnoses for one customer, each with its own result screen. The second dialog
        // opening empty shows that the first comment does not carry over. Cancelling with null
        // leaves the second comment untouched. With true, the saved list is expected to put the
        // first diagnosis at index 0.
        int seq = Diagnoses.addCustomer("Ann", "Lee");
        Diagnoses.measure(seq, 40, 20, 1);
        ActivityController<ResultActivity> result = Diagnoses.openResult();
        assertEquals("", comment(result, "dry scalp"));
        home(result.get());

        Diagnoses.measure(seq, 60, 30, 2);
        result = Diagnoses.openResult();
        assertEquals("", comment(result, null));
        home(result.get());

        DbAdapter db = DbAdapter.getInstance(context).open();
        ArrayList<RegisterCKBAnalysis2DataSet> saved = db.getAllAnalysis2List(seq, true);
        db.close();
        assertEquals("dry scalp", saved.get(0).getAnalysis2Comments());
        assertNotEquals("dry scalp", saved.get(1).getAnalysis2Comments());
    }

    @Test
    public void guestCommentIsKeptAndShownAgain() throws Exception {
        // Client -1 is the guest. The comment is expected in the GUEST_COMMENTS preference and
        // shown again when the dialog reopens on the same result. Home leaves the database without
        // any analysis row, which getLastAnalysis2Id reports as -1.
        PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", -1);
        Diagnoses.measure(-1, 40, 20, 1);
        ActivityController<ResultActivity> result = Diagnoses.openResult();
        comment(result, "guest note");
        assertEquals("guest note", PreferenceHandler.getStrPreferences(context, "GUEST_COMMENTS"));
        assertEquals("guest note", comment(result, null));

        // a guest's diagnosis is not stored
        home(result.get());
        DbAdapter db = DbAdapter.getInstance(context).open();
        assertEquals(-1, db.getLastAnalysis2Id());
        db.close();
    }

    @Test
    public void productRecommendationOpensFromARedLabelWithTheProductsSetInSettings() throws Exception {
        // as the products screen of the settings saves them
        RecommandDataSet products = new RecommandDataSet();
        products.setNormal(Constants.productsPath + "/normal.jpg");
        products.setDry("");
        products.setOily("");
        products.setSensitive(Constants.productsPath + "/sensitive.jpg");
        products.setDandruff(Constants.productsPath + "/dandruff.jpg");
        products.setInfect("");
        products.setSeborrheic("");
        products.setLoss("");
        DbAdapter db = DbAdapter.getInstance(context).open();
        db.addRecommand(products);
        db.close();
        int seq = Diagnoses.addCustomer("Ann", "Lee");
        Diagnoses.measure(seq, 40, 20, 1);
        ResultActivity result = Diagnoses.openResult().get();
        result.onClick(result.findViewById(R.id.img_slide_right));
        slide(result);

        // keratin is the worst value, sensitivity is not
        TextView sensitivity = result.findViewById(R.id.txt_hairsensitive1);
        // Only the worst value, keratin, is drawn red and opens the recommendation. Its PRODUCT
        // extra is the dandruff picture. Clicking sensitivity starts nothing.
        sensitivity.performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
        TextView keratin = result.findViewById(R.id.txt_hairkeratin1);
        assertEquals(Color.RED, keratin.getCurrentTextColor());
        keratin.performClick();
        Intent started = shadowOf(result).getNextStartedActivity();
        assertEquals(RecommandDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.productsPath + "/dandruff.jpg", started.getStringExtra("PRODUCT"));

        RecommandDialogActivity dialog = Robolectric.buildActivity(RecommandDialogActivity.class, started).setup().get();
        assertEquals(context.getString(R.string.productsActivity_line_5), dialog.selectedTextView.getText().toString());
        assertEquals(Constants.productsPath + "/dandruff.jpg", dialog.pathImageView.getTag());
        // the list holds the products that are set
        assertEquals(3, dialog.titles.size());
        dialog.onClick(dialog.findViewById(R.id.btn_select_recommand_list));
        assertTrue(dialog.popupWindow.isShowing());
        ListView list = dialog.popupWindow.getContentView().findViewById(R.id.list);
        // getView builds the list's second row, and clicking its label should select the sensitive
        // product and close the popup.
        list.getAdapter().getView(1, null, list).findViewById(R.id.txt_diagnosis).performClick();
        assertEquals(context.getString(R.string.productsActivity_line_4), dialog.selectedTextView.getText().toString());
        assertEquals(Constants.productsPath + "/sensitive.jpg", dialog.pathImageView.getTag());
        assertFalse(dialog.popupWindow.isShowing());
    }

    @Test
    public void simpleModeHidesCommentsShareAndProductsAndSavesNothing() throws Exception {
        // In work mode 0, the result screen opens on the graph page and hides the comments, email
        // and product buttons. Home goes to MainActivity and saves no row.
        PreferenceHandler.setIntPreferences(context, "WORK_MODE", 0);
        int seq = Diagnoses.addCustomer("Ann", "Lee");
        Diagnoses.measure(seq, 40, 20, 1);
        ResultActivity result = Diagnoses.openResult().get();
        assertEquals(View.GONE, result.findViewById(R.id.btn_result_conmments).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_result_email).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_result_products).getVisibility());
        // the graph page is shown at once
        assertEquals(1, result.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, result.mPagerAdapter.spiderGraph.getVisibility());

        result.onClick(result.findViewById(R.id.btn_back_to_main));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        DbAdapter db = DbAdapter.getInstance(context).open();
        assertTrue(db.getAllAnalysis2List(seq, false).isEmpty());
        db.close();
    }

    /**
     * Opens the comments from the result screen, returns the text it shows, types the given one
     * (or cancels with null) and hands the answer back to the result screen.
     */
    static String comment(ActivityController<ResultActivity> controller, String text) {
        // The click starts the comments dialog for a result, and pause sends the result screen to
        // the background as the dialog would. The same started intent is passed to receiveResult
        // so the answer matches its request. The screen is resumed only after the result is
        // delivered, the order Android uses. The text the dialog showed on opening is returned.
        ResultActivity result = controller.get();
        result.onClick(result.findViewById(R.id.btn_result_conmments));
        controller.pause();
        Intent started = shadowOf(result).getNextStartedActivityForResult().intent;
        CommentsDialogActivity dialog = Robolectric.buildActivity(CommentsDialogActivity.class, started).setup().get();
        String shown = dialog.commentsEdit.getText().toString();
        if (text != null) {
            dialog.commentsEdit.setText(text);
        }
        // Accept sends the typed text back; close is used when text is null to cancel.
        dialog.onClick(dialog.findViewById(text != null ? R.id.btn_dialog_accept : R.id.btn_dialog_close));
        shadowOf(result).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        controller.resume();
        return shown;
    }

    static void home(ResultActivity result) {
        // Only clicks home; the callers check what was saved afterwards.
        result.onClick(result.findViewById(R.id.btn_back_to_main));
    }

    /** The frames of the pager's slide, as the screen draws them. */
    static void slide(ResultActivity result) {
        // 60 frames of 16 ms, about 960 ms of clock in all. Each frame lets computeScroll move the
        // pager's scroller one step, as drawing would.
        for (int i = 0; i < 60; i++) {
            Diagnoses.idle(16);
            result.mViewPager.computeScroll();
        }
    }
}
