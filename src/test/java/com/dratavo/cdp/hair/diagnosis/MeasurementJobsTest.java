/*
 * Tests each measurement screen of a quick diagnosis under Robolectric. Each test starts the
 * diagnosis, puts generated pictures into a numbered slot folder, opens the screen and taps or
 * analyses every page. It then presses results, which must start ResultActivity, and reads what
 * landed in the temp row. The slots map to screens: 0 hair loss, 1 density, 2 keratin, 3
 * sensitivity, 4 thickness. Where a screen averages several pictures, the expected value is worked
 * out in the test with the same integer or three-decimal truncation the screen is expected to
 * show.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The measurement screens of a full (total) diagnosis, each opened as the picture screen's
 * "results" button opens it, on pictures put into its slot folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {

    /**
     * Moves the picture pager to a page, then idles so work posted for that page runs before the
     * caller clicks anything on it.
     */
    private static void showPage(Activity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.pager_pic1)).setCurrentItem(index);
        Scalp.idle();
    }

    /** The slot's file names in the order the screens list them (their page order). */
    private static String[] pages(int slot) {
        // The names are not sorted, so names[i] stays matched to pager page i only while the
        // screens list the folder the same way. A missing folder makes listFiles return null and
        // this throws.
        File[] files = Scalp.slot(slot).listFiles();
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }

    /**
     * Tests read the temp row right after this, so the click itself must store the measurement,
     * not the started ResultActivity.
     */
    private static void result(Activity activity) {
        activity.findViewById(R.id.btn_head_result1).performClick();
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hairLossGradeIsShownAndStoredWithItsPicture() throws Exception {
        Scalp.startQuickDiagnosis();
        Scalp.put(0, "front.jpg", Scalp.skin());
        DiagnosisHairLossActivity screen = Scalp.open(DiagnosisHairLossActivity.class);

        // Picking this tile selects the M type, stage 3 grade. It is shown as text here and stored
        // as the short code "M3".
        screen.findViewById(R.id.img_hairloss23).performClick();
        assertEquals("[ M Type Stage 3 ]", Scalp.text(screen, R.id.txt_talmo_text1));
        result(screen);
        // Only the file's name is stored as the path, not its folder.
        assertEquals("M3", Scalp.tempRow().getAnalysis2HairLoss());
        assertEquals("front.jpg", Scalp.tempRow().getAnalysis2HairLossPath());

        // Back on the screen the grade is selected again.
        DiagnosisHairLossActivity again = Scalp.open(DiagnosisHairLossActivity.class);
        assertEquals("[ M Type Stage 3 ]", Scalp.text(again, R.id.txt_talmo_text1));
    }

    /**
     * Scalp.hairs(n, w) is read as n lines of width w: the automatic count below expects hairs(3,
     * 4) to count 3.
     */
    @Test
    public void manualDensityCountsTheTappedHairsPerPicture() throws Exception {
        Scalp.startQuickDiagnosis();
        Scalp.put(1, "density.jpg", Scalp.hairs(3, 4));
        DiagnosisHairSkinActivity screen = Scalp.open(DiagnosisHairSkinActivity.class);

        // btn_hair2 is clicked before tapping, so the taps below are counted by hand.
        screen.findViewById(R.id.btn_hair2).performClick();
        // Three taps across the middle row (x = 100, 200, 300 at y = 150) are expected to read 6.
        // That is both this picture's count and the average over the only picture.
        for (int x = 100; x <= 300; x += 100) {
            Scalp.tap(Scalp.page(screen, 0), x, 150);
        }
        assertEquals("6", Scalp.text(screen, R.id.txt_hair_result1));
        assertEquals("6", Scalp.text(screen, R.id.txt_hair_result_avr1));
        result(screen);
        assertEquals(6, Scalp.tempRow().getAnalysis2HairDensity());
        assertEquals("density.jpg", Scalp.tempRow().getAnalysis2HairDensityPath());
    }

    @Test
    public void automaticCountFindsMoreHairsOnAPictureWithMoreLines() throws Exception {
        Scalp.startQuickDiagnosis();
        // The preference is set before the screen opens, so it must be read when the screen
        // starts.
        PreferenceHandler.setBoolPreferences(RuntimeEnvironment.getApplication(), "PREF_HAIR_AUTO", true);
        Scalp.put(1, "three.jpg", Scalp.hairs(3, 4));
        Scalp.put(1, "six.jpg", Scalp.hairs(6, 4));
        DiagnosisAutoHairSkinActivity screen = Scalp.open(DiagnosisAutoHairSkinActivity.class);

        Map<String, Integer> counts = new HashMap<String, Integer>();
        String[] pages = pages(1);
        for (int i = 0; i < pages.length; i++) {
            showPage(screen, i);
            screen.findViewById(R.id.btn_hair_auto).performClick();
            Scalp.idle();
            // Counts are keyed by file name because page order follows the folder listing, not the
            // order the pictures were put.
            counts.put(pages[i], Integer.parseInt(Scalp.text(screen, R.id.txt_hair_result1)));
        }
        assertEquals(3, (int) counts.get("three.jpg"));
        assertEquals(6, (int) counts.get("six.jpg"));
        // Average of 3 and 6 is 4.5, shown and stored as 4, so the average is truncated to an
        // integer.
        assertEquals("4", Scalp.text(screen, R.id.txt_hair_result_avr1));
        result(screen);
        assertEquals(4, Scalp.tempRow().getAnalysis2HairDensity());
    }

    @Test
    public void referenceSampleSetsTheHairTypeOfTheDensityMeasurement() throws Exception {
        Scalp.startQuickDiagnosis();
        Scalp.put(1, "density.jpg", Scalp.hairs(3, 4));
        DiagnosisHairSkinActivity density = Scalp.open(DiagnosisHairSkinActivity.class);

        // The sample screen is started for a result. The extra DIAG = 1 marks the density
        // measurement.
        density.findViewById(R.id.btn_compareSample).performClick();
        Intent toSamples = shadowOf(density).getNextStartedActivityForResult().intent;
        assertEquals(1, toSamples.getIntExtra("DIAG", 0));
        // The sample screen is built from the very intent the density screen sent, so its extras
        // reach it unchanged.
        DiagnosisSampleSelectActivity samples = Robolectric.buildActivity(DiagnosisSampleSelectActivity.class, toSamples).setup().get();
        samples.findViewById(R.id.btn_hair_grade3).performClick();
        // Back finishes the sample screen with the chosen sample in its result: grade 3 comes back
        // as hairSkinType 17.
        samples.findViewById(R.id.btn_to_back).performClick();
        assertTrue(samples.isFinishing());
        Intent chosen = shadowOf(samples).getResultIntent();
        assertEquals(17, chosen.getIntExtra("hairSkinType", -1));

        // Hands the chosen sample back as the density screen's activity result. The screen then
        // labels the type " [ Oily ] " and stores 17 with the density picture's name.
        shadowOf(density).receiveResult(toSamples, Activity.RESULT_OK, chosen);
        assertEquals(" [ Oily ] ", Scalp.text(density, R.id.txt_hair_result_type1));
        result(density);
        RegisterCKBAnalysis2DataSet row = Scalp.tempRow();
        assertEquals(17, row.getAnalysis2HairSkin());
        assertEquals("density.jpg", row.getAnalysis2HairSkinPath());
    }

    /** Analyses every page of a keratin or sensitivity screen; answers the score per file. */
    private static Map<String, Integer> analyseAll(Activity screen, int slot) {
        Map<String, Integer> scores = new HashMap<String, Integer>();
        String[] pages = pages(slot);
        for (int i = 0; i < pages.length; i++) {
            showPage(screen, i);
            // The same analyse button works for both screens. The analysis image must be visible
            // afterwards, or the score read below would be stale.
            screen.findViewById(R.id.btn_analyse1).performClick();
            Scalp.idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.img_analysis).getVisibility());
            // Every non-digit is dropped before parsing, so a label such as " : 12" reads as 12; a
            // sign or decimal point would be lost too.
            scores.put(pages[i], Integer.parseInt(Scalp.text(screen, R.id.txt_hair_result1).replaceAll("\\D", "")));
        }
        return scores;
    }

    @Test
    public void keratinScoresAFlakierPictureHigher() throws Exception {
        Scalp.startQuickDiagnosis();
        Scalp.put(2, "few.jpg", Scalp.patches(3, Scalp.FLAKE));
        Scalp.put(2, "many.jpg", Scalp.patches(20, Scalp.FLAKE));
        DiagnosisKeratinActivity screen = Scalp.open(DiagnosisKeratinActivity.class);

        Map<String, Integer> scores = analyseAll(screen, 2);
        assertTrue(scores.toString(), scores.get("many.jpg") > scores.get("few.jpg"));
        // Integer division, as on the screen: scores 7 and 12 would give 9.
        int average = (scores.get("many.jpg") + scores.get("few.jpg")) / 2;
        assertEquals(String.valueOf(average), Scalp.text(screen, R.id.txt_hair_result_avr1));
        // Read without pressing results, so analysing the pages alone must have stored the
        // average.
        assertEquals(average, Scalp.tempRow().getAnalysis2HairKeratin());
        // The stored path is the second page's file, the last one analysed.
        assertEquals(pages(2)[1], Scalp.tempRow().getAnalysis2HairKeratinPath());
    }

    @Test
    public void sensitivityScoresARedderPictureHigher() throws Exception {
        Scalp.startQuickDiagnosis();
        Scalp.put(3, "pale.jpg", Scalp.patches(3, Scalp.RED));
        Scalp.put(3, "red.jpg", Scalp.patches(20, Scalp.RED));
        DiagnosisSensitiveActivity screen = Scalp.open(DiagnosisSensitiveActivity.class);

        Map<String, Integer> scores = analyseAll(screen, 3);
        assertTrue(scores.toString(), scores.get("red.jpg") > scores.get("pale.jpg"));
        int average = (scores.get("red.jpg") + scores.get("pale.jpg")) / 2;
        // Only the tail of the average text is checked; the text before " : " is not.
        assertTrue(Scalp.text(screen, R.id.txt_hair_result_avr1).endsWith(" : " + average));
        result(screen);
        assertEquals(average, Scalp.tempRow().getAnalysis2HairSensitivity());
        assertEquals(pages(3)[1], Scalp.tempRow().getAnalysis2HairSensitivityPath());
    }

    @Test
    public void homeOnASingleMeasurementOfACustomerAsksToSaveFirst() throws Exception {
        // Unlike the other tests, this one has no quick diagnosis: a named customer is set as the
        // client and the screen is built directly.
        Scalp.behindLicence();
        Scalp.client = Diagnoses.addCustomer("Ann", "Lee");
        Scalp.put(2, "few.jpg", Scalp.patches(3, Scalp.FLAKE));
        DiagnosisKeratinActivity screen = Robolectric.buildActivity(DiagnosisKeratinActivity.class).setup().get();
        Scalp.idle();

        // Going home from a single measurement must first ask, in a dialog, whether to save the
        // diagnosis and pictures.
        screen.findViewById(R.id.btn_to_main).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.btnEMoveToMain1), ((TextView) dialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        assertEquals(screen.getString(R.string.txtDialogDoesSaveDiagnosisAndPicture), ((TextView) dialog.findViewById(R.id.txt_contents)).getText().toString());
    }

    @Test
    public void thicknessMeasuresAWiderLineWider() throws Exception {
        Scalp.startQuickDiagnosis();
        // Both pictures hold one line; only the width differs (6 against 14).
        Scalp.put(4, "fine.jpg", Scalp.hairs(1, 6));
        Scalp.put(4, "thick.jpg", Scalp.hairs(1, 14));
        DiagnosisThicknessActivity screen = Scalp.open(DiagnosisThicknessActivity.class);

        Map<String, Float> widths = new HashMap<String, Float>();
        String[] pages = pages(4);
        // One button both starts and ends a page's measurement. It is clicked again after the
        // reading so each page starts from the same state.
        View analyse = screen.findViewById(R.id.btn_analysis_start);
        for (int i = 0; i < pages.length; i++) {
            showPage(screen, i);
            analyse.performClick();
            Scalp.idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.view_thickness_value).getVisibility());
            // The line runs down the middle of the picture, which the 400x300 pager shows whole.
            Scalp.tap(Scalp.page(screen, i), 203, 150);
            widths.put(pages[i], Float.parseFloat(Scalp.text(screen, R.id.txt_view_value)));
            analyse.performClick();
        }
        assertTrue(widths.toString(), widths.get("thick.jpg") > widths.get("fine.jpg"));
        assertTrue(widths.toString(), widths.get("fine.jpg") > 0);
        result(screen);
        // The mean is cut to three decimals. Widths 0.0123 and 0.0456 give 0.02895, then 28.95,
        // then 28, so 0.028. The tolerance allows for how the stored string was rounded.
        float average = (int) ((widths.get("thick.jpg") + widths.get("fine.jpg")) / 2 * 1000) / 1000f;
        assertEquals(average, Float.parseFloat(Scalp.tempRow().getAnalysis2HairThic()), 0.0015f);
        // Each picture keeps its own page mean.
        DbAdapter db = DbAdapter.getInstance(screen).open();
        // Called with -1, -1 for the temp list. One row per page is expected, each matched to its
        // width by the file's base name.
        ArrayList<CKBAnalysis2FileDataSet> files = db.getAnalysis2FileTempList(-1, -1);
        db.close();
        assertEquals(pages.length, files.size());
        for (CKBAnalysis2FileDataSet file : files) {
            float width = widths.get(new File(file.getAnalysis2FileName()).getName());
            assertEquals(width, Float.parseFloat(file.getAnalysis2FileValue()), 0.0015f);
        }
    }
}
