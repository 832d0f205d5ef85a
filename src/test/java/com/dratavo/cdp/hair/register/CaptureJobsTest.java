/*
 * Checks the capture browser and the side-by-side compare screen under Robolectric. The data is
 * one customer that Diagnoses.customerWithTwoDiagnoses stores, with captures in folder 2 (keratin)
 * and folder 3 (sensitivity). Each test opens CKBCapturePictureListActivity through openBrowser,
 * ticks grid cells by clicking them, and reads back the adapter, the grid's child views or the
 * files on disk. The compare screen is built by hand from the intent the browser started. Its
 * result is then fed back to the browser with receiveResult.
 */
package com.dratavo.cdp.hair.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.Diagnoses;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    /**
     * The customer sequence returned by the seeding, used to find the saved capture files on disk.
     */
    private int seq;

    @Before
    public void setUp() throws Exception {
        Host.behindLicence();
        // the folder choice scans in an AsyncTask; it runs in place here
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        seq = Diagnoses.customerWithTwoDiagnoses();
    }

    @Test
    public void browserShowsTheCustomersCapturesWithTheirValues() {
        CKBCapturePictureListActivity browser = openBrowser();
        // all folders: sensitivity (folder 3) before keratin (folder 2), newest first
        assertEquals(4, browser.gridView.getChildCount());
        // 30 and 20 are the sensitivity captures and 60 and 40 the keratin ones, as the delete and
        // compare tests bear out.
        assertEquals("30", value(browser, 0));
        assertEquals("20", value(browser, 1));
        assertEquals("60", value(browser, 2));
        assertEquals("40", value(browser, 3));

        // Clicking a cell checks it. With one checked, only the 2-screen compare is enabled, and
        // the left value shows that capture's value.
        browser.gridView.getChildAt(3).performClick();
        assertEquals("40", browser.mTxtLeftValue.getText().toString());
        assertTrue(browser.mBtn2Screen.isEnabled());
        assertFalse(browser.mBtn4Screen.isEnabled());

        // the keratin folder alone
        browser.onClick(browser.findViewById(R.id.btn_select_diagnosis_list));
        ListView modes = browser.popupWindow.getContentView().findViewById(R.id.list);
        // Row 3 of the mode list is the keratin entry; the click goes to its txt_diagnosis view.
        modes.getAdapter().getView(3, null, modes).findViewById(R.id.txt_diagnosis).performClick();
        // The folder choice rescans, so the adapter is read only after Diagnoses.idle.
        Diagnoses.idle(100);
        assertEquals(2, browser.adapter.getCount());
        // Newest first within the folder, so keratin_2.jpg leads.
        assertTrue(browser.adapter.getItem(0).filePath.endsWith("keratin_2.jpg"));
        assertEquals(browser.getString(R.string.btnH1SpinnerHairKeratin1), browser.txtSelectDiagnosis.getText().toString());
    }

    @Test
    public void checkedCapturesAreComparedSideBySide() {
        CKBCapturePictureListActivity browser = openBrowser();
        // Cells 2 and 3 are the two keratin captures.
        browser.gridView.getChildAt(2).performClick();
        browser.gridView.getChildAt(3).performClick();
        browser.onClick(browser.mBtn2Screen);

        Intent started = shadowOf(browser).getNextStartedActivityForResult().intent;
        // data1 carries how many screens to show, 2 here.
        assertEquals(2, started.getIntExtra("data1", 0));
        // Robolectric records the started activity without running it, so it is built from the
        // captured intent.
        CKBCapturePic246ScreenActivity screen = Robolectric.buildActivity(CKBCapturePic246ScreenActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_screen2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_screen4).getVisibility());
        assertTrue(screen.mScreenInfo[0].filePath.endsWith("keratin_2.jpg"));
        // analysisPath holds the value shown on the grid cell, 60 for keratin_2.
        assertEquals("60", screen.mScreenInfo[0].analysisPath);
        assertNotNull(screen.mScreenInfo[1].imageView.getDrawable());
        assertEquals(browser.adapter.getItem(3).info, screen.mScreenInfo[1].textView.getText().toString());

        screen.onClick(screen.findViewById(R.id.btn_to_main));
        // Feeding the compare screen's result back makes the browser start MainActivity.
        shadowOf(browser).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingCheckedCapturesRemovesTheirFiles() {
        CKBCapturePictureListActivity browser = openBrowser();
        browser.gridView.getChildAt(0).performClick();
        browser.gridView.getChildAt(1).performClick();
        // Cells 0 and 1 are the sensitivity captures; delete asks first in a dialog.
        browser.onClick(browser.btnDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_accept).performClick();
        Diagnoses.idle(100);

        assertEquals(2, browser.adapter.getCount());
        assertFalse(Diagnoses.saved(seq, 3, "sensitivity_1.jpg").exists());
        assertFalse(Diagnoses.saved(seq, 3, "sensitivity_2.jpg").exists());
        assertTrue(Diagnoses.saved(seq, 2, "keratin_1.jpg").exists());
        // With nothing checked after the delete, the delete button is off again.
        assertFalse(browser.btnDelete.isEnabled());
    }

    private static CKBCapturePictureListActivity openBrowser() {
        CKBCapturePictureListActivity browser = Robolectric.buildActivity(CKBCapturePictureListActivity.class).setup().get();
        // The grid fills after setup, so openBrowser waits with Diagnoses.idle before returning.
        Diagnoses.idle(100);
        return browser;
    }

    private static String value(CKBCapturePictureListActivity browser, int position) {
        return ((TextView) browser.gridView.getChildAt(position).findViewById(R.id.txt_pic_value)).getText().toString();
    }
}
