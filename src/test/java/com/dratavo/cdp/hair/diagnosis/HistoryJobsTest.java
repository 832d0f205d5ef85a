/*
 * Exercises DiagnosisCompareActivity, the history list, for a customer whom Diagnoses gives two
 * saved diagnoses. It checks that rows show newest first, that a comment typed in
 * CommentsDialogActivity comes back on reopening, that a stored diagnosis reopens in
 * ResultActivity, that two checked rows open HistoryCompareGraphActivity, and that deleting a row
 * removes its pictures. A row must be selected by clicking layout_list_row before its result,
 * comment or delete buttons respond. openHistory drains started intents, so each test sees only
 * what its own clicks start.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.DbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    private Context context;
    /**
     * The customer sequence built in setUp, used to find the stored rows and the saved picture
     * files.
     */
    private int seq;

    @Before
    public void setUp() throws Exception {
        Host.behindLicence();
        context = RuntimeEnvironment.getApplication();
        // the history loads its list in an AsyncTask; it runs in place here
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        seq = Diagnoses.customerWithTwoDiagnoses();
    }

    @Test
    public void twoSavedDiagnosesShowWithTheirValuesAndACommentComesBack() {
        DiagnosisCompareActivity history = openHistory();
        assertEquals("2", history.countTextView.getText().toString());
        // newest first
        assertEquals("60", text(history, 0, R.id.txt_keratin));
        assertEquals("30", text(history, 0, R.id.txt_sensitivity));
        assertEquals("40", text(history, 1, R.id.txt_keratin));
        assertEquals("20", text(history, 1, R.id.txt_sensitivity));

        // The first call types a comment on the older row and sees it empty, reopening shows it
        // saved, and the newer row still has none. Passing null closes the dialog without saving.
        assertEquals("", comment(history, 1, "dry scalp"));
        assertEquals("dry scalp", comment(openHistory(), 1, null));
        assertEquals("", comment(openHistory(), 0, null));
    }

    @Test
    public void aStoredDiagnosisOpensInItsResultAndGoesBackToTheHistory() {
        DiagnosisCompareActivity history = openHistory();
        // the row's buttons answer once the row is selected
        row(history, 1).findViewById(R.id.img_result).performClick();
        // Before the row is selected, its result button starts nothing.
        assertEquals(null, shadowOf(history).getNextStartedActivity());
        row(history, 1).findViewById(R.id.layout_list_row).performClick();
        row(history, 1).findViewById(R.id.img_result).performClick();

        Intent started = shadowOf(history).getNextStartedActivity();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        Diagnoses.idle(2500);
        assertEquals("40", ((TextView) result.findViewById(R.id.txt_value_keratin)).getText().toString());
        assertEquals("20", ((TextView) result.findViewById(R.id.txt_value_sensitive)).getText().toString());

        // Home from a reopened result goes back to the history, and the count stays at two, so no
        // new diagnosis is stored.
        result.onClick(result.findViewById(R.id.btn_back_to_main));
        assertEquals(DiagnosisCompareActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        DbAdapter db = DbAdapter.getInstance(context).open();
        assertEquals(2, db.getAllAnalysis2List(seq, false).size());
        db.close();
    }

    @Test
    public void checkedDiagnosesAreComparedInTheGraph() {
        DiagnosisCompareActivity history = openHistory();
        View compare = history.findViewById(R.id.btn_compare);
        row(history, 0).findViewById(R.id.chk_item).performClick();
        // One checked row keeps Compare disabled, and a second check enables it.
        assertFalse(compare.isEnabled());
        row(history, 1).findViewById(R.id.chk_item).performClick();
        assertTrue(compare.isEnabled());
        history.onClick(compare);

        Intent started = shadowOf(history).getNextStartedActivity();
        HistoryCompareGraphActivity graph = Robolectric.buildActivity(HistoryCompareGraphActivity.class, started).setup().get();
        Diagnoses.idle(1100);
        assertEquals(2, graph.mGraphView.dataCount);
        // oldest first: keratin 40 then 60, sensitivity 20 then 30
        float bottom = graph.mGraphView.plotBottom;
        float scale = graph.mGraphView.yScale;
        // Each y is bottom minus value times yScale, so keratin 40 sits at bottom - 40 * scale,
        // within half a pixel.
        assertEquals(bottom - 40 * scale, graph.mGraphView.keratinPoints.get(0)[1], 0.5f);
        assertEquals(bottom - 60 * scale, graph.mGraphView.keratinPoints.get(1)[1], 0.5f);
        assertEquals(bottom - 30 * scale, graph.mGraphView.sensitivityPoints.get(1)[1], 0.5f);
        // No density was measured, so that series has no points.
        assertTrue(graph.mGraphView.densityPoints.isEmpty());

        // The keratin button hides that series, and show-all turns it back on.
        graph.onClick(graph.findViewById(R.id.btn_keratin1));
        assertFalse(graph.mGraphView.mShowKeratin);
        graph.onClick(graph.findViewById(R.id.btn_showall1));
        assertTrue(graph.mGraphView.mShowKeratin);
    }

    @Test
    public void deletingADiagnosisRemovesItAndItsPictures() {
        DiagnosisCompareActivity history = openHistory();
        row(history, 1).findViewById(R.id.layout_list_row).performClick();
        row(history, 1).findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_accept).performClick();
        // A short idle lets the delete finish before the list is read.
        Diagnoses.idle(100);

        assertEquals("1", history.countTextView.getText().toString());
        assertEquals("60", text(history, 0, R.id.txt_keratin));
        // Only the first diagnosis's pictures are gone, and the second's keratin_2.jpg is still in
        // slot 2.
        assertFalse(Diagnoses.saved(seq, 2, "keratin_1.jpg").exists());
        assertFalse(Diagnoses.saved(seq, 3, "sensitivity_1.jpg").exists());
        assertTrue(Diagnoses.saved(seq, 2, "keratin_2.jpg").exists());
    }

    private DiagnosisCompareActivity openHistory() {
        DiagnosisCompareActivity history = Robolectric.buildActivity(DiagnosisCompareActivity.class).setup().get();
        Diagnoses.idle(100);
        // getNextStartedActivity removes each intent it returns, so this empties the queue,
        // including the starts left by the saves in setUp.
        while (shadowOf(history).getNextStartedActivity() != null) {
            // what the saves before started
        }
        return history;
    }

    private static View row(DiagnosisCompareActivity history, int position) {
        // Position is an index among the list's laid-out children, which matches the row position
        // while the list is not scrolled.
        return history.listView.getChildAt(position);
    }

    private static String text(DiagnosisCompareActivity history, int position, int id) {
        return ((TextView) row(history, position).findViewById(id)).getText().toString();
    }

    /**
     * Selects the row, opens its comments, returns the text they show, types the given one (or
     * cancels with null) and hands the answer back to the history.
     */
    private static String comment(DiagnosisCompareActivity history, int position, String text) {
        row(history, position).findViewById(R.id.layout_list_row).performClick();
        row(history, position).findViewById(R.id.img_comment).performClick();
        // The comment screen is started for a result, and its intent is needed again to deliver
        // that result.
        Intent started = shadowOf(history).getNextStartedActivityForResult().intent;
        CommentsDialogActivity dialog = Robolectric.buildActivity(CommentsDialogActivity.class, started).setup().get();
        String shown = dialog.commentsEdit.getText().toString();
        if (text != null) {
            dialog.commentsEdit.setText(text);
        }
        dialog.onClick(dialog.findViewById(text != null ? R.id.btn_dialog_accept : R.id.btn_dialog_close));
        // Results are not passed between activities on their own here, so the dialog's result code
        // and intent are handed to the history together with the original request.
        shadowOf(history).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return shown;
    }
}
