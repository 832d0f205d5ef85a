/*
 * Covers the edge cases of the measurement screens: a stored picture that no longer exists, undo
 * and clear of hand counts, correcting an automatic count, cancelling one page's analysis, taps
 * that miss, opening with no pictures at all, and the level table behind the keratin and redness
 * scores. Setup and input go through Scalp, as in MeasurementJobsTest. Values are read from
 * labels, the temp analysis row, and the temp per-picture file rows in DbAdapter.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules, branches and error paths the measurement screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementRulesTest {

    @Test
    public void hairLossReopensWhenItsStoredPictureWasRetaken() throws Exception {
        // U2 is stored against first.jpg, and that file is then deleted and replaced by
        // second.jpg. Reopening the screen is expected to still show a U-type grade and to start
        // on page 0.
        Scalp.startQuickDiagnosis();
        String first = Scalp.put(0, "first.jpg", Scalp.skin());
        DiagnosisHairLossActivity screen = Scalp.open(DiagnosisHairLossActivity.class);
        screen.findViewById(R.id.img_hairloss42).performClick();
        screen.findViewById(R.id.btn_head_result1).performClick();
        assertEquals("U2", Scalp.tempRow().getAnalysis2HairLoss());

        // The picture is deleted and taken again under a new name.
        new File(first).delete();
        Scalp.put(0, "second.jpg", Scalp.skin());
        DiagnosisHairLossActivity again = Scalp.open(DiagnosisHairLossActivity.class);
        assertTrue(Scalp.text(again, R.id.txt_talmo_text1).startsWith("[ U Type"));
        assertEquals(0, ((ViewPager) again.findViewById(R.id.pager_pic1)).getCurrentItem());
    }

    @Test
    public void manualDensityUndoesTheLastTapAndClearsThePicture() throws Exception {
        // The first tap counts the default single hair. After btn_hair3 the next tap counts three,
        // so 1 + 3 = 4. Back removes only the last tap's three, leaving 1. Clear-all empties both
        // the count and the average.
        Scalp.startQuickDiagnosis();
        Scalp.put(1, "density.jpg", Scalp.hairs(3, 4));
        DiagnosisHairSkinActivity screen = Scalp.open(DiagnosisHairSkinActivity.class);
        Scalp.tap(Scalp.page(screen, 0), 100, 150);
        screen.findViewById(R.id.btn_hair3).performClick();
        Scalp.tap(Scalp.page(screen, 0), 200, 150);
        assertEquals("4", Scalp.text(screen, R.id.txt_hair_result1));

        screen.findViewById(R.id.btn_hair_back1).performClick();
        assertEquals("1", Scalp.text(screen, R.id.txt_hair_result1));
        screen.findViewById(R.id.btn_hair_clearall1).performClick();
        assertEquals("", Scalp.text(screen, R.id.txt_hair_result1));
        assertEquals("", Scalp.text(screen, R.id.txt_hair_result_avr1));
    }

    @Test
    public void automaticCountCanBeCorrectedByHand() throws Exception {
        // View x 100 is the first line at picture x 160. The manual tap at view (380, 20) is
        // picture (608, 32), which is above the lines (they start at y 40) and right of the last
        // one, which ends at x 481.
        Scalp.startQuickDiagnosis();
        PreferenceHandler.setBoolPreferences(RuntimeEnvironment.getApplication(), "PREF_HAIR_AUTO", true);
        Scalp.put(1, "three.jpg", Scalp.hairs(3, 4));
        DiagnosisAutoHairSkinActivity screen = Scalp.open(DiagnosisAutoHairSkinActivity.class);
        screen.findViewById(R.id.btn_hair_auto).performClick();
        Scalp.idle();
        assertEquals("3", Scalp.text(screen, R.id.txt_hair_result1));

        // A tap on a found hair (the first line, in the middle of the 400x300 pager) selects it,
        // and "up" counts one more hair there.
        Scalp.tap(Scalp.page(screen, 0), 100, 150);
        screen.findViewById(R.id.btn_hair_up).performClick();
        assertEquals("4", Scalp.text(screen, R.id.txt_hair_result1));
        // In manual mode a tap adds a hair the count missed; "back" removes the selected one.
        screen.findViewById(R.id.btn_hair_manual).performClick();
        Scalp.tap(Scalp.page(screen, 0), 380, 20);
        assertEquals("5", Scalp.text(screen, R.id.txt_hair_result1));
        screen.findViewById(R.id.btn_hair_back1).performClick();
        assertEquals("4", Scalp.text(screen, R.id.txt_hair_result1));
    }

    @Test
    public void cancelTakesThePictureOutOfTheAverageAndOfThePerPictureRows() throws Exception {
        Scalp.startQuickDiagnosis();
        // Runs the same checks for slot 2 with the keratin screen and flakes, and for slot 3 with
        // the sensitivity screen and red patches. a.jpg has 20 patches and b.jpg has 3, so the two
        // scores should differ.
        for (int slot = 2; slot <= 3; slot++) {
            int color = slot == 2 ? Scalp.FLAKE : Scalp.RED;
            Scalp.put(slot, "a.jpg", Scalp.patches(20, color));
            Scalp.put(slot, "b.jpg", Scalp.patches(3, color));
            Class<? extends Activity> screenClass = slot == 2 ? DiagnosisKeratinActivity.class : DiagnosisSensitiveActivity.class;
            Activity screen = Scalp.open(screenClass);
            screen.findViewById(R.id.btn_analyse1).performClick();
            Scalp.idle();
            // Only the digits of page 0's score are kept, so they can be compared with the average
            // and the stored value as plain strings.
            String first = Scalp.text(screen, R.id.txt_hair_result1).replaceAll("\\D", "");
            ((ViewPager) screen.findViewById(R.id.pager_pic1)).setCurrentItem(1);
            Scalp.idle();
            screen.findViewById(R.id.btn_analyse1).performClick();
            Scalp.idle();

            // Cancel is pressed on page 1. That analysis should disappear from the view, the
            // average should fall back to page 0's score alone, and that score is what results
            // stores.
            screen.findViewById(R.id.btn_cancel1).performClick();
            assertEquals(View.GONE, screen.findViewById(R.id.img_analysis).getVisibility());
            assertEquals(first, Scalp.text(screen, R.id.txt_hair_result_avr1).replaceAll("\\D", ""));
            screen.findViewById(R.id.btn_head_result1).performClick();
            RegisterCKBAnalysis2DataSet row = Scalp.tempRow();
            assertEquals(first, String.valueOf(slot == 2 ? row.getAnalysis2HairKeratin() : row.getAnalysis2HairSensitivity()));
            // One row per analysed picture: only the first one is left.
            DbAdapter db = DbAdapter.getInstance(screen).open();
            List<String> pictures = new ArrayList<String>();
            for (CKBAnalysis2FileDataSet file : db.getAnalysis2FileTempList(-1, -1)) {
                if (file.getAnalysis2FileType().equals(String.valueOf(slot + 1))) {
                    pictures.add(new File(file.getAnalysis2FileName()).getName() + "=" + file.getAnalysis2FileValue());
                }
            }
            db.close();
            assertEquals(Arrays.asList(Scalp.slot(slot).listFiles()[0].getName() + "=" + first), pictures);
        }
    }

    @Test
    public void thicknessTapAwayFromAnyHairRecordsNothing() throws Exception {
        // View x 20 is picture x 32, far from the single line at picture x 317 to 322. Neither the
        // tap before the start nor this one may leave a value or add an entry to analysisInfos.
        Scalp.startQuickDiagnosis();
        Scalp.put(4, "fine.jpg", Scalp.hairs(1, 6));
        DiagnosisThicknessActivity screen = Scalp.open(DiagnosisThicknessActivity.class);
        // No measurement before the analysis is started.
        Scalp.tap(Scalp.page(screen, 0), 200, 150);
        assertEquals("", Scalp.text(screen, R.id.txt_view_value));

        screen.findViewById(R.id.btn_analysis_start).performClick();
        Scalp.idle();
        Scalp.tap(Scalp.page(screen, 0), 20, 150);
        assertEquals("", Scalp.text(screen, R.id.txt_view_value));
        assertEquals(0, screen.analysisInfos.size());
    }

    @Test
    public void screensWithoutPicturesSendTheUserBackToThePictureScreen() {
        // No pictures are saved, so every slot is empty. Each screen, including the automatic one
        // reached with the preference on, must start the picture screen with isTotal set and
        // finish itself.
        Scalp.startQuickDiagnosis();
        PreferenceHandler.setBoolPreferences(RuntimeEnvironment.getApplication(), "PREF_HAIR_AUTO", true);
        for (Class<? extends Activity> screen : new Class[] { DiagnosisHairLossActivity.class, DiagnosisHairSkinActivity.class,
                DiagnosisAutoHairSkinActivity.class, DiagnosisKeratinActivity.class, DiagnosisSensitiveActivity.class }) {
            Activity activity = Scalp.open(screen);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), DiagnosisTakePictureActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("isTotal", false));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void levelTableGivesKeratinAndRednessTheirBands() throws Exception {
        // Both keys are expected to give 11 strictly increasing band limits. A key the table does
        // not know, "Sebum", gives null.
        Scalp.startQuickDiagnosis();
        Scalp.put(2, "a.jpg", Scalp.skin());
        DiagnosisKeratinActivity screen = Scalp.open(DiagnosisKeratinActivity.class);
        for (String key : new String[] { "Keratin", "Redness" }) {
            double[] level = screen.getLevel(key);
            assertEquals(key, 11, level.length);
            for (int i = 1; i < level.length; i++) {
                assertTrue(key, level[i] > level[i - 1]);
            }
        }
        assertNull(screen.getLevel("Sebum"));
    }
}
