/*
 * A set of public String fields, all null until assigned, plus two helpers that format the current
 * moment in the device's time zone.
 */
package com.dratavo.cdp.hair.handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The fields of a picture file name; subclasses join them. setLED fills the machine code field and
 * setCameraMode the suffix.
 */
public class DratavoFileNameHandler {

    public String clientId = null;
    public String gender = null;
    public String age = null;
    public String region = null;
    public String sequence = null;
    public String serialNumber = null;
    public String machineCode = null;
    public String suffix = null;
    public String date = null;
    public String time = null;

    public String getDateFormat() {
        // Eight digits, year then month then day. Locale.US keeps the digits ASCII whatever the
        // device language, and a new formatter per call shares nothing between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public String getTimeFormat() {
        // Six digits of 24-hour time, hour then minute then second. It reads the clock separately
        // from getDateFormat.
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    /** The LED used for the picture: "0000" none, "0010" white, "0100" polarised. */
    public void setLED(String led) {
        this.machineCode = led;
    }

    /** The measurement the picture is for, e.g. HAIRDENSITY. */
    public void setCameraMode(String cameraMode) {
        this.suffix = cameraMode;
    }
}
