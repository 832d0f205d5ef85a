/*
 * Builds saved diagnoses for other tests by writing the same rows and files the screens would.
 * addCustomer stores a customer and selects it through the client-sequence preference. measure
 * resets that customer's temp analysis row, writes a black 640x480 JPEG into temp slots 2 and 3,
 * fills the keratin and sensitivity columns with the values and file names, and adds one temp file
 * row per picture. saveFromResult then opens ResultActivity as the measurement screens would and
 * presses its home button, so measure must run before each save.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Diagnoses as the program makes them: a customer as the customer form stores one, the temp row as
 * the program selector prepares it, and the values, pictures and per-picture rows as the keratin
 * and sensitivity screens write them.
 */
public class Diagnoses {

    /** A customer as the customer form stores one, selected as the register list does. */
    public static int addCustomer(String name, String surname) {
        int seq = Host.addCustomer(name, surname);
        PreferenceHandler.setIntPreferences(RuntimeEnvironment.getApplication(), "PREF_CLIENT_SEQUENCE", seq);
        return seq;
    }

    /**
     * One diagnosis as the program selector prepares it and the keratin and sensitivity screens
     * fill it: the temp row, a picture in each temp slot, the values and the per-picture rows.
     */
    public static void measure(int seq, int keratin, int sensitivity, int number) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DbAdapter db = DbAdapter.getInstance(context).open();
        // Clearing every temp row first means a second measure for the same customer starts from
        // one fresh row instead of adding to the previous one.
        db.deleteAnalysis2TempAll();
        db.addAnalysis2TempOneRow(seq);
        File keratinFile = picture(seq, 2, "keratin_" + number + ".jpg");
        File sensitivityFile = picture(seq, 3, "sensitivity_" + number + ".jpg");
        // Values are stored as strings, the path columns hold only the file name, and the file
        // rows below hold the full path.
        db.updateAnalysis2TempOneColumnOnly(seq, "ANALYSIS2_hairkeratin", "" + keratin);
        db.updateAnalysis2TempOneColumnOnly(seq, "ANALYSIS2_hairkeratin_path", keratinFile.getName());
        db.updateAnalysis2TempOneColumnOnly(seq, "ANALYSIS2_hairsensitivity", "" + sensitivity);
        db.updateAnalysis2TempOneColumnOnly(seq, "ANALYSIS2_hairsensitivity_path", sensitivityFile.getName());
        // Types "3" and "4" tag the keratin and sensitivity pictures in the temp file table.
        fileRow(db, seq, "3", keratinFile, keratin);
        fileRow(db, seq, "4", sensitivityFile, sensitivity);
        db.close();
    }

    private static void fileRow(DbAdapter db, int seq, String type, File file, int value) {
        CKBAnalysis2FileDataSet row = new CKBAnalysis2FileDataSet();
        row.setAnalysis2FileClientSeq(seq);
        // The date is in whole seconds since the epoch, for example 1700000000123 ms becomes
        // 1700000000.
        row.setAnalysis2FileDate(System.currentTimeMillis() / 1000);
        row.setAnalysis2FileType(type);
        row.setAnalysis2FileName(file.getPath());
        row.setAnalysis2FileValue("" + value);
        db.addAnalysis2FileTemp(row);
    }

    private static File picture(int seq, int slot, String name) throws Exception {
        // Pictures go under clientPath/seq/temp/slot, while saved looks for them after saving
        // under clientPath/seq/slot, without the temp level.
        File dir = new File(Constants.clientPath + File.separator + seq + File.separator + "temp" + File.separator + slot);
        dir.mkdirs();
        File file = new File(dir, name);
        // A new TYPE_INT_RGB image is all black, so every picture is a plain black frame of the
        // same size.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The result screen as the last measurement screen opens it, after its loading overlay. */
    public static ActivityController<ResultActivity> openResult() {
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("fromE1_E6", true)).setup();
        // 2.5 seconds of looper time let the loading overlay finish before callers read the result
        // views.
        idle(2500);
        return result;
    }

    /** The result screen left with its home button, which saves the diagnosis. */
    public static void saveFromResult() {
        ResultActivity result = openResult().get();
        // onClick is called directly with the button view rather than through a performed click.
        result.onClick(result.findViewById(R.id.btn_back_to_main));
    }

    /** A customer with two saved diagnoses: keratin 40 and 60, sensitivity 20 and 30. */
    public static int customerWithTwoDiagnoses() throws Exception {
        // Measured and saved twice, which leaves the files keratin_1, keratin_2, sensitivity_1 and
        // sensitivity_2 for the history tests.
        int seq = addCustomer("Ann", "Lee");
        measure(seq, 40, 20, 1);
        saveFromResult();
        measure(seq, 60, 30, 2);
        saveFromResult();
        return seq;
    }

    public static File saved(int seq, int slot, String name) {
        return new File(Constants.clientPath + File.separator + seq + File.separator + slot + File.separator + name);
    }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
