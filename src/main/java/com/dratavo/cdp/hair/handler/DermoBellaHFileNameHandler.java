/*
 * Builds underscore-joined image file names from eleven fields: diagnosis id, client id, gender,
 * age, region, sequence, date, time, serial number, machine code and suffix. The constructor fills
 * in placeholders, then setInit fills client fields from the database record chosen by the stored
 * client sequence, or setQuickInit fills them without a client.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.text.TextUtils;

import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;

public class DermoBellaHFileNameHandler extends DratavoFileNameHandler {

    public Context context = null;

    public String diagnosisID = null;

    public DermoBellaHFileNameHandler(Context context) {
        this.context = context;
        initDefaults();
    }

    private void initDefaults() {
        this.diagnosisID = "XX";
        this.clientId = "XXXX";
        this.gender = "XX";
        this.age = "XX";
        this.region = "XX";
        this.sequence = "XX";
        // Read once here, so a serial number saved later is not seen by this instance.
        this.serialNumber = PreferenceHandler.getStrPreferences(context, Constants.PREF_OPTIC_NUMBER);
        this.machineCode = "0000";
        this.suffix = "XXXX";
    }

    /**
     * Returns a new handler on every call, so fields set on one are not shared.
     */
    public static DermoBellaHFileNameHandler getInstance(Context context) {
        return new DermoBellaHFileNameHandler(context);
    }

    public String getDiagnosisID() {
        return this.diagnosisID;
    }

    /**
     * Calls the date and time formatters on each build, so two calls can differ; with the defaults
     * the result is XX_XXXX_XX_XX_XX_XX_date_time_serial_0000_XXXX.
     */
    public String getNameNotSameTime() {
        return diagnosisID + "_" + clientId + "_" + gender + "_" + age + "_" + region + "_" + sequence + "_" + getDateFormat() + "_" + getTimeFormat() + "_" + serialNumber
                + "_" + machineCode + "_" + suffix;
    }

    /**
     * Uses the date and time captured in setInit or setQuickInit, the only methods here that
     * assign them, so call one of them first.
     */
    public String getNameSameTime() {
        return diagnosisID + "_" + clientId + "_" + gender + "_" + age + "_" + region + "_" + sequence + "_" + date + "_" + time + "_" + serialNumber + "_" + machineCode + "_" + suffix;
    }

    public void setDiagnosisID(String diagnosisID) {
        this.diagnosisID = diagnosisID;
    }

    public void setInit() {
        final DbAdapter dbAdapter = DbAdapter.getInstance(context);
        dbAdapter.open();
        RegisterCKBClient2DataSet client = dbAdapter.getClient2(PreferenceHandler.getIntPreferences(context, Constants.PREF_CLIENT_SEQUENCE));
        dbAdapter.close();

        String clientId = client.getClient2ID();
        String gender = client.getClient2Gender();

        // A null or empty gender becomes the XX placeholder, while clientId is taken as it comes.
        if (TextUtils.isEmpty(gender)) {
            gender = "XX";
        }

        this.clientId = clientId;
        this.gender = gender;
        this.region = "XX";
        this.age = String.valueOf(client.getClient2Age());
        this.date = getDateFormat();
        this.time = getTimeFormat();
        this.sequence = "01";
    }

    /**
     * Resets the client fields to placeholders but leaves clientId and diagnosisID as they were.
     */
    public void setQuickInit() {
        this.gender = "XX";
        this.age = "XX";
        this.region = "XX";
        this.date = getDateFormat();
        this.time = getTimeFormat();
        this.sequence = "01";
    }
}
