/*
 * Gathers the fixed values the app shares: preference key strings, integer mode, menu and
 * diagnosis codes, language codes, server endpoint URLs and storage paths, with nested classes
 * grouping keys for expert programs, Wi-Fi state, emailed hair results and one more set of account
 * keys. Other classes read and write shared preferences by these keys, so a key's string, not its
 * constant name, is what ties stored data together. The literal String and int values are
 * compile-time constants copied into the classes that use them. The storage paths call Environment
 * once, when the interface is first initialized, and keep that result for the life of the process.
 */
package com.dratavo.cdp.hair.handler;

import android.os.Environment;

import java.io.File;

public interface Constants {

    /**
     * A constant boolean, so code elsewhere that tests it is compiled against false; changing it
     * takes effect only after those classes are rebuilt.
     */
    boolean isPLUS_APP = false;

    String PREF_SELECTED_DIAGNOSIS_MENU = "PREF_SELECTED_DIAGNOSIS_MENU";

    //client modify mode
    String CLIENT_MODIFY_MODE = "CLIENT_MODIFY_MODE";

    //Apk data
    String IP_ADDRESS = "http://api.example:8080";
    /**
     * Each endpoint is IP_ADDRESS joined with a path, so changing the host or port there moves all
     * three at once; being constant expressions, callers keep the joined text from build time.
     */
    String APK_INFO_URL = IP_ADDRESS + "/apk/apkInfo.do";
    String OPTIC_RESET_URL = IP_ADDRESS + "/apk/apkUseReset.do";
    String IMAGE_URL = IP_ADDRESS + "/upload/uploadImage.do";

    String SELECTED_DIAGNOSIS = "SELECTED_DIAGNOSIS";

    //0: release to company
    int RELEASE_COMPANY = 0;
    String DIAGNOSIS_MENU = "DIAGNOSIS_MENU";
    //Hair
    int DIAGNOSIS_HAIR = 5;
    String PREF_HAIR_CROP = "PREF_HAIR_CROP";
    String PREF_HAIR_AUTO = "PREF_HAIR_AUTO";

    String DERMOBELLA_HAIR = "H";
    String PREF_WORK_MODE = "WORK_MODE";
    String PREF_SLEEP = "PREF_SLEEP";
    String PREF_OPTIC_MODE = "PREF_OPTIC_MODE";
    String PREF_PROGRAM_MODE = "PREF_PROGRAM_MODE";
    String PREF_TEMP_CAPTURE_PATH = "PREF_TEMP_CAPTURE_PATH";
    String PREF_TEMP_COMPARE_RIGHT = "PREF_TEMP_COMPARE_RIGHT";

    //Program Mode
    int PROGRAM_AUTOMATIC = 0;
    /**
     * Program modes are 0, 1 and 2 under PREF_PROGRAM_MODE; the expert codes below reuse 0 to 3,
     * so the two sets must not share one preference.
     */
    int PROGRAM_MANUAL = 1;
    int PROGRAM_CUSTOM = 2;

    //Expert
    class Expert {
        /**
         * Member classes of an interface are implicitly public and static, so these are reached as
         * Constants.Expert.NAME; the four codes run 0 to 3 and overlap the PROGRAM_ values, which
         * is why they are kept under their own key PREF_EXPERT_PROGRAM_MODE.
         */
        public final static int PROGRAM_EXPERT_HAIRLOSS = 0;
        public final static int PROGRAM_EXPERT_HAIRAUTOCOUNTING = 1;
        public final static int PROGRAM_EXPERT_SCALPSEBUM = 2;
        public final static int PROGRAM_EXPERT_HAIRGROWTHRATE = 3;
        public final static String PREF_EXPERT_PROGRAM_MODE = "PREF_EXPERT_PROGRAM_MODE";
    }

    //Preferences
    String PREF_LANGUAGE = "LANGUAGE";

    /**
     * Two-letter language codes stored under PREF_LANGUAGE; comparisons against a saved value are
     * exact string matches, so case matters.
     */
    String LANGUAGE_ENGLISH = "en";
    String LANGUAGE_JAPANESE = "ja";
    String LANGUAGE_CHINESE = "zh";
    String LANGUAGE_KOREAN = "ko";
    String LANGUAGE_DEUTSCH = "de";
    String LANGUAGE_FRENCH = "fr";
    String LANGUAGE_FLEMISH = "nl";
    String LANGUAGE_ESPANOL = "es";
    String LANGUAGE_RUSSIAN = "ru";
    String LANGUAGE_POLSKY = "pl";
    /**
     * These region variants use Android's resource-qualifier form with an r before the region, so
     * they differ from a plain locale tag such as zh-CN and from the bare zh above.
     */
    String LANGUAGE_CHINESE_rCN = "zh-rCN";
    String LANGUAGE_CHINESE_rTW = "zh-rTW";
    String LANGUAGE_GREEK = "el";
    String LANGUAGE_ITALIANO = "it";
    String LANGUAGE_PORTUGUESE = "pt";


    //Project Name
    String projectName = "DermoBella";
    String projectNameSmall = "dermobella";
    String DERMOBELLA_SKIN = "S";

    String PREF_PRODUCT_SEQUENCE = "PREF_PRODUCT_SEQUENCE";
    String PREF_PRODUCT_BRAND_SEQUENCE = "PREF_PRODUCT_BRAND_SEQUENCE";
    String PREF_PRODUCT_FAMILY_SEQUENCE = "PREF_PRODUCT_FAMILY_SEQUENCE";


    //File Path
    String systemPath = Environment.getExternalStorageDirectory() + File.separator + "System";
    /**
     * Every path here hangs off the external storage root read at interface initialization; for a
     * root of /storage/x, tempPath becomes /storage/x/System/temp.
     */
    String tempPath = systemPath + File.separator + "temp";
    String usagePath = systemPath + File.separator + "usage";
    String cdbPath = Environment.getExternalStorageDirectory() + File.separator + "DermoBella";
    String imagesPath = cdbPath + File.separator + "images";
    String samplePath = imagesPath + File.separator + "samples";
    /**
     * This ends with a separator, so a file name can be appended directly, as with emailPath; the
     * other folder paths have no trailing separator and need File.separator added by the caller.
     */
    String mBackupPath = Environment.getExternalStorageDirectory() + File.separator + "Backup" + File.separator;
    String productsPath = imagesPath + File.separator + "products";
    String clientPath = imagesPath + File.separator + "clients";
    String analysisPath = imagesPath + File.separator + "Analysis";
    String dataPath = cdbPath + File.separator + "data";
    String emailPath = cdbPath + File.separator + "email" + File.separator;
    /**
     * Built separately from tempPath but yields the same text, so both name one folder; changing
     * only one of them splits them apart.
     */
    String ledTempPath = Environment.getExternalStorageDirectory() + File.separator + "System" + File.separator + "temp";
    /**
     * Written with literal slashes rather than File.separator; both files sit in an aes folder
     * inside the same System directory as systemPath and differ only in file name.
     */
    String ENCRYPT_PATH = Environment.getExternalStorageDirectory() + "/System/aes/android.cho";
    String ENCRYPT_HAIR_PATH = Environment.getExternalStorageDirectory() + "/System/aes/android.h";


    //Intro logo
    int INTRO_DP_LOGO_START = 1;
    /**
     * The two intro logo values are 0 and 1, so a stored int picks between them.
     */
    int INTRO_DAVI_LOGO_START = 0;

    //Capture LED Preferences
    String PREF_TEST_SHADING_CHECK = "PREF_TEST_SHADING_CHECK";
    String PREF_TEST_SHADING_VALUE = "PREF_TEST_SHADING_VALUE";
    String PREF_TEST_WB_CHECK = "PREF_TEST_WB_CHECK";
    String PREF_TEST_WB_VALUE = "PREF_TEST_WB_VALUE";

    //Captured Image Path
    String PREF_CURRENT_ANALYSIS_PATH = "PREF_CURRENT_ANALYSIS_PATH";

    String PREF_DIFFRENT_RESOLUTION = "PREF_DIFFRENT_RESOLUTION";

    //Optic N/S
    String PREF_OPTIC_NUMBER = "PREF_SERIAL_NUMBER";

    //Email and Serial Register
    String PREF_INFO_DEVICE_EMAIL = "PREF_INFO_DEVICE_EMAIL";
    String PREF_INFO_DEVICE_SERIAL = "PREF_INFO_DEVICE_SERIAL";
    String PREF_INFO_DEVICE_OPTIC = "PREF_INFO_DEVICE_OPTIC";

    //Diagnosis Photo
    String PREF_SELECT_SHARE_EMAIL = "PREF_SELECT_SHARE_EMAIL";
    String PREF_DIAGNOSIS_VALUE_WRINKLE = "PREF_DIAGNOSIS_VALUE_WRINKLE";
    String PREF_DIAGNOSIS_VALUE_PORES = "PREF_DIAGNOSIS_VALUE_PORES";
    String PREF_DIAGNOSIS_VALUE_SPOTS = "PREF_DIAGNOSIS_VALUE_SPOTS";
    /**
     * Stored under an ELASTICITY string although the constant says KERATIN, as ACNE is stored
     * under EVENNESS; saved values live under the string, so editing it would lose values already
     * written.
     */
    String PREF_DIAGNOSIS_VALUE_KERATIN = "PREF_DIAGNOSIS_VALUE_ELASTICITY";
    String PREF_DIAGNOSIS_VALUE_ACNE = "PREF_DIAGNOSIS_VALUE_EVENNESS";
    String PREF_DIAGNOSIS_VALUE_MOISTURE = "PREF_DIAGNOSIS_VALUE_MOISTURE";

    String PREF_DIAGNOSIS_FINISH_WRINKLE = "PREF_DIAGNOSIS_FINISH_WRINKLE";
    String PREF_DIAGNOSIS_FINISH_PORES = "PREF_DIAGNOSIS_FINISH_PORES";
    String PREF_DIAGNOSIS_FINISH_SPOTS = "PREF_DIAGNOSIS_FINISH_SPOTS";
    /**
     * These finish keys follow the same string mapping as the value keys above, KERATIN to
     * ELASTICITY and ACNE to EVENNESS.
     */
    String PREF_DIAGNOSIS_FINISH_KERATIN = "PREF_DIAGNOSIS_FINISH_ELASTICITY";
    String PREF_DIAGNOSIS_FINISH_ACNE = "PREF_DIAGNOSIS_FINISH_EVENNESS";
    String PREF_DIAGNOSIS_FINISH_MOISTURE = "PREF_DIAGNOSIS_FINISH_MOISTURE";

    String PREF_TEMP_HISTORY_ANALYSIS_ID = "PREF_TEMP_HISTORY_ANALYSIS_ID";
    String PREF_TEMP_HISTORY_IMAGE_PATH = "PREF_TEMP_HISTORY_IMAGE_PATH";

    //Device init
    String PREF_SUCCESS_DEVICE_INIT = "PREF_SUCCESS_DEVICE_INIT";
    String PREF_INSTALL_DEVICE_INIT = "PREF_INSTALL_DEVICE_INIT";

    /**
     * System tiers rise from 0 to 2; code comparing them with greater-than relies on this order.
     */
    int VERSION_SYSTEM_STANDARD = 0;
    int VERSION_SYSTEM_PROFFESIONAL = 1;
    int VERSION_SYSTEM_EXPERT = 2;
    /**
     * Distinct ids from 0 to 13 in one sequence, with isDermoPrime taking 1; a new entry needs an
     * unused number such as 14 so no two ids collide.
     */
    int isDermoPrime = 1;
    int isDermoBella = 0;
    int isDermoBella_China = 2;
    int isDermoBella_Cosmocos = 3;
    int isDermoBella_Aveda = 4;
    int isDermoBella_Meikela = 5;
    int isDermoBella_AJPharma = 6;
    int isDermoBella_Hebe = 7;
    int isDermoBella_Total = 8;
    int isDermoBella_Xianfeng = 9;
    int isDermoBella_EMB = 10;
    int isDermoBella_Erayba = 11;
    int isDermoBella_Humble = 12;
    int isDermoBella_KLGlobal = 13;

    //CDBS Package name
    String CDBS_PACKAGE = "com.dratavo.cdb.skin";

    //DermoBella_hair
    int DIAGNOSIS_SCALP_DENSITY = 0x001;
    /**
     * Written in hex but equal to 1, 2, 3, 4 and 6; since 3 equals 1 OR 2, these are separate
     * codes and cannot be combined as bit flags.
     */
    int DIAGNOSIS_SCALP_KERATIN = 0x00002;
    int DIAGNOSIS_SCALP_SENSITIVITY = 0x00003;
    int DIAGNOSIS_SCALP_THICKNESS = 0x00004;
    int DIAGNOSIS_SCALP_CROP = 0x00006;

    /**
     * Groups four preference-key strings, for a brand id, member id, token and URL, each stored
     * under its own key.
     */
    class Meikela {
        //Preferences
        public static final String PREF_MEIKELA_BRANDID = "PREF_MEIKELA_BRANDID";
        public static final String PREF_MEIKELA_MEMBERID = "PREF_MEIKELA_MEMBERID";
        public static final String PREF_MEIKELA_TOKEN = "PREF_MEIKELA_TOKEN";
        public static final String PREF_MEIKELA_URL = "PREF_MEIKELA_URL";
    }

    //PREF_WIFI_MODE
    class Wifi {
        /**
         * Three Wi-Fi states rising from off, to Wi-Fi on with no socket, to both on.
         */
        public final static int STATUS_OFF_WIFI = 0;
        public final static int STATUS_ON_WIFI_OFF_SOCKET = 1;
        public final static int STATUS_ON_WIFI_ON_SOCKET = 2;
        public static final String PREF_STATUS_WIFI = "PREF_STATUS_WIFI";
        public static final String PAIRED_SSID = "PAIRED_SSID";
        public static final String CONNECTED_SSID = "CONNECTED_SSID";
        public static final String CONNECTED_PASSWORD = "CONNECTED_PASSWORD";
    }

    //Diagnosis Hair email data
    class EmailData {
        /**
         * Keys for the emailed hair report; each measure has bar, circle, description and value
         * entries stored separately.
         */
        public static final String PREF_EMAIL_HAIRSKIN_VALUE = "PREF_EMAIL_HAIRSKIN_VALUE";
        public static final String PREF_EMAIL_HAIRSKIN_CIRCLE_VALUE = "PREF_EMAIL_HAIRSKIN_CIRCLE_VALUE";
        public static final String PREF_EMAIL_HAIRLOSS_VALUE = "PREF_EMAIL_HAIRLOSS_VALUE";
        public static final String PREF_EMAIL_HAIRLOSS_CIRCLE_VALUE = "PREF_EMAIL_HAIRLOSS_CIRCLE_VALUE";

        public final static String PREF_EMAIL_DENSITY_BAR_VALUE = "PREF_EMAIL_DENSITY_BAR_VALUE";
        public final static String PREF_EMAIL_DENSITY_CIRCLE_VALUE = "PREF_EMAIL_DENSITY_CIRCLE_VALUE";
        public final static String PREF_EMAIL_THICKNESS_BAR_VALUE = "PREF_EMAIL_THICKNESS_BAR_VALUE";
        public final static String PREF_EMAIL_THICKNESS_CIRCLE_VALUE = "PREF_EMAIL_THICKNESS_CIRCLE_VALUE";
        public final static String PREF_EMAIL_SENSITIVITY_BAR_VALUE = "PREF_EMAIL_SENSITIVITY_BAR_VALUE";
        public final static String PREF_EMAIL_SENSITIVITY_CIRCLE_VALUE = "PREF_EMAIL_SENSITIVITY_CIRCLE_VALUE";
        public final static String PREF_EMAIL_KERATIN_BAR_VALUE = "PREF_EMAIL_KERATIN_BAR_VALUE";
        public final static String PREF_EMAIL_KERATIN_CIRCLE_VALUE = "PREF_EMAIL_KERATIN_CIRCLE_VALUE";

        public static final String PREF_EMAIL_DENSITY_DESCRIPTION = "PREF_EMAIL_DENSITY_DESCRIPTION";
        public static final String PREF_EMAIL_KERATIN_DESCRIPTION = "PREF_EMAIL_KERATIN_DESCRIPTION";
        public static final String PREF_EMAIL_THICKNESS_DESCRIPTION = "PREF_EMAIL_THICKNESS_DESCRIPTION";
        public static final String PREF_EMAIL_SENSITIVITY_DESCRIPTION = "PREF_EMAIL_SENSITIVITY_DESCRIPTION";

        public static final String PREF_EMAIL_SENSITIVITY_VALUE = "PREF_EMAIL_SENSITIVITY_VALUE";
        public static final String PREF_EMAIL_THICKNESS_VALUE = "PREF_EMAIL_THICKNESS_VALUE";
        public static final String PREF_EMAIL_KERATIN_VALUE = "PREF_EMAIL_KERATIN_VALUE";
        public static final String PREF_EMAIL_DENSITY_VALUE = "PREF_EMAIL_DENSITY_VALUE";
    }

    //TreatmentRecomm ID
    String PREF_TREATMENT_SEQUENCE = "PREF_TREATMENT_SEQUENCE";
    String PREF_TREATMENT_DIAG_SEQUENCE = "PREF_TREATMENT_DIAG_SEQUENCE";

    String PREF_TREATMENT_FREQUENCY_SEQUENCE = "PREF_TREATMENT_FREQUENCY_SEQUENCE";
    String PREF_TREATMENT_TIME_SEQUENCE = "PREF_TREATMENT_TIME_SEQUENCE";


    String PREF_CLIENT_REGISTRATION = "PREF_CLIENT_REGISTRATION";

    String PREF_CLIENT_ID = "PREF_CLIENT_ID";
    /**
     * This string is also used by PREF_CLIENT2_ID and PREF_CLIENT2_SEQUENCE, so all three read and
     * write one stored value; the file-name handler reads it as an int to pick the current client.
     */
    String PREF_CLIENT_SEQUENCE = "PREF_CLIENT_SEQUENCE";
    String PREF_CLIENT_ZC = "PREF_CLIENT_ZC";
    String PREF_CLIENT_NAME = "PREF_CLIENT_NAME";
    String PREF_CLIENT_SUR_NAME = "PREF_CLIENT_SUR_NAME";
    String PREF_CLIENT_EMAIL = "PREF_CLIENT_EMAIL";
    String PREF_CLIENT_NOTES = "PREF_CLIENT_NOTES";
    String PREF_CLIENT_AGE = "PREF_CLIENT_AGE";
    String PREF_CLIENT_DAY = "PREF_CLIENT_DAY";
    String PREF_CLIENT_MOBILE = "PREF_CLIENT_MOBILE";
    String PREF_CLIENT_TELEPHONE = "PREF_CLIENT_TELEPHONE";
    String PREF_CLIENT_ADDRESS = "PREF_CLIENT_ADDRESS";
    String PREF_CLIENT_GENDER = "PREF_CLIENT_GENDER";
    String PREF_CLIENT_SKINTYPE = "PREF_CLIENT_SKINTYPE";
    String PREF_CLIENT_MONTH = "PREF_CLIENT_MONTH";
    String PREF_CLIENT_YEAR = "PREF_CLIENT_YEAR";
    String PREF_CLIENT_CITY = "PREF_CLIENT_CITY";
    String PREF_CLIENT_COUNTRY = "PREF_CLIENT_COUNTRY";

    //TreatmentRecommClient
    String PREF_CLIENT2_REGISTRATION = "PREF_CLIENT2_REGISTRATION";

    //TreatmentRecomm preferences
    String PREF_TREATMENT_SELECT_AGE = "PREF_TREATMENT_SELECT_AGE";

    /**
     * Both reuse the PREF_CLIENT_SEQUENCE string, so they are aliases of it and not separate
     * storage.
     */
    String PREF_CLIENT2_ID = "PREF_CLIENT_SEQUENCE";
    String PREF_CLIENT2_SEQUENCE = "PREF_CLIENT_SEQUENCE";
    String PREF_CLIENT2_AGE = "PREF_CLIENT2_AGE";
    String PREF_CLIENT2_GENDER = "PREF_CLIENT2_GENDER";
    String PREF_CLIENT2_SKINTYPE = "PREF_CLIENT2_SKINTYPE";
    String PREF_CLIENT2_NAME = "PREF_CLIENT2_NAME";
    String PREF_CLIENT2_MEMO = "PREF_CLIENT2_MEMO";
    String PREF_CLIENT2_CITY = "PREF_CLIENT2_CITY";
    String PREF_CLIENT2_COUNTRY = "PREF_CLIENT2_COUNTRY";
    String PREF_CLIENT2_EMAIL = "PREF_CLIENT2_EMAIL";
    String PREF_CLIENT2_MOBILE = "PREF_CLIENT2_MOBILE";
    String PREF_CLIENT2_TELEPHONE = "PREF_CLIENT2_TELEPHONE";
    String PREF_CLIENT2_SUR_NAME = "PREF_CLIENT2_SUR_NAME";
    String PREF_CLIENT2_ADDRESS = "PREF_CLIENT2_ADDRESS";
    /**
     * Stored under a BIRTHDAY string although the constant says BIRTHDATE; the string is what
     * persisted data is keyed by.
     */
    String PREF_CLIENT2_BIRTHDATE = "PREF_CLIENT2_BIRTHDAY";
    String PREF_CLIENT2_POSTCODE = "PREF_CLIENT2_POSTCODE";
    String PREF_CLIENT2_MONTH = "PREF_CLIENT2_MONTH";
    String PREF_CLIENT2_YEAR = "PREF_CLIENT2_YEAR";

    //sendToDratavo
    String PREF_SEND_TO_DRATAVO_FILE_COUNT = "PREF_SEND_TO_DRATAVO_FILE_COUNT";
    String PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT = "PREF_SHOW_SEND_TO_DRATAVO_FILE_COUNT";
    String PREF_CROP_USAGE = "PREF_CROP_USAGE";

    //temp
    String PREF_CROP_IMAGE_PATH1 = "PREF_CROP_IMAGE_PATH1";
    /**
     * Three crop image paths, numbered 1 to 3 and held as separate preferences.
     */
    String PREF_CROP_IMAGE_PATH2 = "PREF_CROP_IMAGE_PATH2";
    String PREF_CROP_IMAGE_PATH3 = "PREF_CROP_IMAGE_PATH3";

    //History
    String PREF_HISTORY_DIAGNOSIS_SEQ = "PREF_HISTORY_DIAGNOSIS_SEQ";
    /**
     * History keys hold the selected diagnosis sequence and the mode the history screen runs in.
     */
    String PREF_HISTORY_MODE = "PREF_HISTORY_MODE";

    //Skintype
    String PREF_TEMP_NAME_FOR_SKINTYPE = "PREF_TEMP_NAME_FOR_SKINTYPE";
    String PREF_TEMP_AGE_FOR_SKINTYPE = "PREF_TEMP_AGE_FOR_SKINTYPE";
    String PREF_TEMP_GENDER_FOR_SKINTYPE = "PREF_TEMP_GENDER_FOR_SKINTYPE";
}
