package com.dratavo.cdp.hair.handler;

import android.os.Environment;

import java.io.File;

/**
 * Central store of the SQLite table names, column names and CREATE statements, so that code
 * building queries and code building the schema use the same strings.
 */
public class DbAdapter {
    public static final String TAG = "[DB]";


    /**
     * Schema version passed to the open helper. Raise it whenever a table or column here changes,
     * so existing databases go through the upgrade path. Because every CREATE below uses IF NOT
     * EXISTS, an upgrade that only re-runs them adds missing tables but never changes tables that
     * already exist.
     */
    public static final int DATABASE_VERSION = 16;

    /**
     * Resolved once, when the class is first loaded, from the external storage root. The database
     * file therefore sits in a shared folder rather than app-private storage. Opening it needs
     * that storage to be mounted and the matching access permission granted. If storage is
     * unavailable at class load, the path is still fixed for the life of the process.
     */
    public static final String DATABASE_NAME = Environment.getExternalStorageDirectory() + File.separator + "DermoBella" + File.separator + "data" + File.separator + "dermobella.db";


    public static final String CLIENT_SEQ = "client_seq";
    public static final String CLIENT_ID = "client_id";
    /**
     * These columns use an upper-case prefix while most others are lower case. SQLite matches
     * column names without regard to case, so "CLIENT2_seq" and "client2_seq" refer to the same
     * column. Keep the spelling stable anyway, since cursor lookups by name go through these
     * constants.
     */
    public static final String CLIENT2_SEQ = "CLIENT2_seq";
    public static final String CLIENT2_NAME = "CLIENT2_name";
    public static final String CLIENT2_SURNAME = "CLIENT2_surname";
    public static final String CLIENT2_ADDRESS = "CLIENT2_address";
    public static final String CLIENT2_CITY = "CLIENT2_city";
    public static final String CLIENT2_POSTCODE = "CLIENT2_postcode";
    public static final String CLIENT2_COUNTRY = "CLIENT2_country";
    public static final String CLIENT2_PHONE = "CLIENT2_phone";
    public static final String CLIENT2_MOBILE = "CLIENT2_mobile";
    public static final String CLIENT2_EMAIL = "CLIENT2_email";
    public static final String CLIENT2_AGE = "CLIENT2_age";
    public static final String CLIENT2_GENDER = "CLIENT2_gender";
    public static final String CLIENT2_BIRTHDATE = "CLIENT2_birthdate";
    /**
     * The constant name and the stored column text differ. Queries must go through the constant,
     * because the text in quotes is what the table actually contains.
     */
    public static final String CLIENT2_ISDEMO = "CLIENT2_isdemp";
    public static final String CLIENT2_REGISTRATION_DATE = "CLIENT2_registration_date";
    public static final String CLIENT2_SKINTYPE = "CLIENT2_skintype";
    /**
     * The constant is named MEMO but maps to the notes column. Reuse the constant rather than
     * retyping either word.
     */
    public static final String CLIENT2_MEMO = "CLIENT2_notes";
    public static final String CLIENT_NAME = "client_name";
    public static final String CLIENT_SURNAME = "client_surname";
    public static final String CLIENT_CODE = "client_code";
    public static final String CLIENT_FULLNAME = "client_fullname";
    public static final String CLIENT_GENDER = "client_gender";
    public static final String CLIENT_DAY_OF_BIRTH = "client_day_of_birth";
    public static final String CLIENT_MONTH_OF_BIRTH = "client_month_of_birth";
    public static final String CLIENT_YEAR_OF_BIRTH = "client_year_of_birth";
    public static final String CLIENT_ADDRESS = "client_address";
    public static final String CLIENT_CITY = "client_city";
    public static final String CLIENT_CP = "client_cp";
    public static final String CLIENT_PHONE = "client_phone";
    public static final String CLIENT_EMAIL = "client_email";
    public static final String CLIENT_MOBILE = "client_mobile";
    public static final String CLIENT_SKINTYPE = "client_skintype";
    public static final String CLIENT_REGISTRATION_DATE = "client_registration_date";
    public static final String CLIENT_STATE = "client_state";
    public static final String CLIENT_NOTES = "client_notes";
    public static final String CLIENT_AGE = "client_age";
    public static final String CONFIG_SEQ = "config_seq";
    public static final String CONFIG_LANGUAGE = "config_language";
    public static final String CONFIG_CURRENCY_POSITION = "config_currency_position";
    public static final String CONFIG_SKIN_TYPE_BY = "config_skin_type_by";
    public static final String CONFIG_CURRENCY = "config_currency";
    public static final String CONFIG_BACKGROUND = "config_background";
    public static final String CONFIG_LOGO = "config_logo";
    public static final String CONFIG_REPORT_HEADER = "config_report_header";
    public static final String CONFIG_REPORT_LOGO = "config_report_logo";
    public static final String CONFIG_REPORT_SHOP_NAME = "config_report_shop_name";
    public static final String CONFIG_REPORT_SHOP_ADDRESS = "config_report_shop_address";
    public static final String CONFIG_REPORT_PRODUCTS = "config_report_products";
    public static final String CONFIG_REPORT_TREATMENTS = "config_report_treatments";
    public static final String CONFIG_REPORT_COMMENTS = "config_report_comments";
    public static final String CONFIG_REPORT_CAPTURES = "config_report_captures";

    public static final String CONFIG_EMAIL_SMTP = "config_email_smtp";
    public static final String CONFIG_EMAIL_PORT = "config_email_port";
    public static final String CONFIG_EMAIL_SENDER = "config_email_sender";
    public static final String CONFIG_EMAIL_USER_NAME = "config_email_user_name";
    public static final String CONFIG_EMAIL_USER_PASSWORD = "config_email_user_password";
    public static final String CONFIG_EMAIL_SECURITY = "config_email_security";


    public static final String CONFIG_OPTIC_NUMBER = "config_optic_number";
    public static final String CONFIG_OPTIC_MODE = "config_optic_mode";
    public static final String CONFIG_MAXIMUM_PRODUCTS_PER = "config_maximum_products_per";
    public static final String CONFIG_NUMBER_OF_PARAMETER = "config_number_of_parameter";

    public static final String PRODUCTS_SEQ = "products_seq";
    public static final String PRODUCTS_ID = "products_id";
    /**
     * The column text carries an extra suffix that the constant name lacks. Always refer to it
     * through the constant.
     */
    public static final String PRODUCTS_DESCRIPTION = "products_description_id";
    public static final String PRODUCTS_CODE = "products_code";
    public static final String PRODUCTS_PRICE = "products_price";
    public static final String PRODUCTS_ACTIVE = "products_active";
    public static final String PRODUCTS_FAMILY_ID = "products_family_id";
    public static final String PRODUCTS_BRAND_ID = "products_brand_id";
    public static final String PRODUCTS_MANAGER = "products_manager";
    /**
     * As above, the stored column name is longer than the constant name suggests.
     */
    public static final String PRODUCTS_PROPERTIES = "products_properties_date";
    public static final String PRODUCTS_PHOTO = "products_photo";
    public static final String PRODUCTS_SENSIBLE_SKIN = "products_sensible_skin";

    public static final String PRODUCT_AGE_SEQ = "product_age_seq";
    public static final String PRODUCT_AGE_PRODUCT_ID = "product_age_product_id";
    public static final String PRODUCT_AGE_AGE = "product_age_age";

    public static final String PRODUCT_DIAG_SEQ = "product_diag_seq";
    public static final String PRODUCT_DIAG_DIAG_ID = "product_diag_diag_id";
    public static final String PRODUCT_DIAG_PRODUCT_ID = "product_diag_product_id";

    public static final String PRODUCT_FAMILY_SEQ = "family_seq";
    public static final String PRODUCT_FAMILY_ID = "family_id";
    public static final String PRODUCT_FAMILY_MANAGER = "family_manager";

    public static final String PRODUCT_GENDER_SEQ = "product_gender_seq";
    public static final String PRODUCT_GENDER_PRODUCT_ID = "product_gender_product_id";
    public static final String PRODUCT_GENDER_GENDER = "product_gender_gender";

    public static final String PRODUCT_SECTION_SEQ = "product_section_seq";
    public static final String PRODUCT_SECTION_SECTION_ID = "product_section_section_id";
    public static final String PRODUCT_SECTION_PRODUCT_ID = "product_section_product_id";

    public static final String PRODUCT_SKIN_SEQ = "product_skin_seq";
    public static final String PRODUCT_SKIN_PRODUCT_ID = "product_skin_product_id";
    public static final String PRODUCT_SKIN_SKIN_ID = "product_skin_skin_id";

    public static final String TRANSLATION_SEQ = "translation_seq";
    public static final String TRANSLATION_CODE = "translation_code";
    public static final String TRANSLATION_LANG_CODE = "translation_lang_code";
    public static final String TRANSLATION_TEXT = "translation_text";

    /**
     * The table name and its four columns follow the same shape as CDP_TRANSLATION: a code, a
     * language code and the text. Each set of names must stay paired with its own table.
     */
    public static final String CDP_TRANSLATION_MEMO_DATABASE_TABLE = "CDP_TRANSLATION_MEMO";
    public static final String TRANSLATION_MEMO_SEQ = "translation_memo_seq";
    public static final String TRANSLATION_MEMO_CODE = "translation_memo_code";
    public static final String TRANSLATION_MEMO_LANG_CODE = "translation_memo_lang_code";
    public static final String TRANSLATION_MEMO_TEXT = "translation_memo_text";


    public static final String PROGRAMS_SEQ = "programs_seq";
    public static final String PROGRAMS_NAME = "programs_name";

    public static final String PROGRAMS_MOISTURE = "programs_moisture";

    public static final String PROGRAMS_PORES = "programs_pores";

    public static final String PROGRAMS_SPOTS = "programs_spots";

    public static final String PROGRAMS_WRINKLES = "programs_wrinkles";

    public static final String PROGRAMS_EVENNESS = "programs_evenness";

    public static final String PROGRAMS_ELASTICITY = "programs_elasticity";

    public static final String SECTION_SEQ = "section_seq";
    public static final String SECTION_ID = "section_id";
    public static final String SECTION_NAME = "section_name";

    public static final String DIAG_SEQ = "diag_seq";
    public static final String DIAG_NAME = "diag_name";
    public static final String DIAG_SECTION_ID = "diag_section_id";
    public static final String DIAG_ID = "diag_id";
    /**
     * The column text is spelled differently from the constant name. Any SQL written by hand must
     * copy the quoted text exactly, or SQLite reports no such column.
     */
    public static final String DIAG_TRANSLATION_CODE = "diag_tanslation_code";
    public static final String DIAG_SECTION_SEQ = "diag_section_seq";

    public static final String CDP_TREATMENT_DATABASE_TABLE = "CDP_TREATMENT";
    public static final String TREATMENT_SEQ = "treatment_seq";
    public static final String TREATMENT_ID = "treatment_id";
    public static final String TREATMENT_AGE = "treatment_age";
    public static final String TREATMENT_SECTION_ID = "treatment_section_id";
    public static final String TREATMENT_DIAG_ID = "treatment_diag_id";
    public static final String TREATMENT_FAMILY_ID = "treatment_family_id";
    public static final String TREATMENT_FREQUENCY_ID = "treatment_frequency_id";
    public static final String TREATMENT_DURATION_ID = "treatment_duration_id";
    public static final String TREATMENT_GENDER = "treatment_gender";
    public static final String TREATMENT_MANAGER = "treatment_manager";

    public static final String CDP_TREATMENT_BRAND_DATABASE_TABLE = "CDP_TREATMENT_BRAND";
    public static final String TREATMENT_BRAND_SEQ = "treatment_brand_seq";
    public static final String TREATMENT_BRAND_TREATMENT_ID = "treatment_brand_treatment_id";
    public static final String TREATMENT_BRAND_ID = "treatment_brand_id";

    public static final String CDP_PROGRAMS_DATABASE_TABLE = "CDP_PROGRAMS";


    public static final String CDP_TRANSLATION_DATABASE_TABLE = "CDP_TRANSLATION";


    public static final String CDP_SAMPLE_PHOTOS_DATABASE_TABLE = "CDP_SAMPLE_PHOTOS";
    public static final String SAMPLE_PHOTOS_SEQ = "sample_photos_seq";
    public static final String SAMPLE_PHOTOS_ID = "sample_photos_id";
    public static final String SAMPLE_PHOTOS_SECTION_ID = "sample_photos_section_id";
    public static final String SAMPLE_PHOTOS_TRANSLATION_CODE = "sample_photos_translation_code";
    public static final String SAMPLE_PHOTOS_FILE = "sample_photos_file";

    public static final String CDP_SECTION_DATABASE_TABLE = "CDP_SECTION";


    public static final String CDP_SKIN_DATABASE_TABLE = "CDP_SKIN";
    public static final String SKIN_SEQ = "skin_seq";
    public static final String SKIN_ID = "skin_id";
    public static final String SKIN_TRANSLATION_CODE = "skin_translation_code";
    public static final String SKIN_TRANSLATION_DESC1 = "skin_translation_desc1";
    public static final String SKIN_TRANSLATION_DESC2 = "skin_translation_desc2";

    public static final String FREQUENCY_SEQ = "frequency_seq";
    public static final String FREQUENCY_ID = "frequency_id";
    public static final String FREQUENCY_ORDER = "frequency_order";
    public static final String FREQUENCY_MANAGER = "frequency_manager";


    public static final String DURATION_SEQ = "duration_seq";
    public static final String DURATION_ID = "duration_id";
    public static final String DURATION_ORDER = "duration_order";
    public static final String DURATION_MANAGER = "duration_manager";



    public static final String PHOTOS_SEQ = "photos_seq";
    public static final String PHOTOS_SECTION_ID = "photos_section_id";
    public static final String PHOTOS_AREA_ID = "photos_area_id";
    public static final String PHOTOS_ANALYSIS_ID = "photos_analysis_id";
    public static final String PHOTOS_PHOTO_DATE = "photos_photo_date";
    public static final String PHOTOS_PHOTO_FILE = "photos_photo_file";


    /**
     * AUTOINCREMENT keeps a seq value from being handed out again after its row is deleted, so a
     * seq can serve as a lasting reference. IF NOT EXISTS makes this statement harmless to run on
     * every open. For the same reason, adding a column here has no effect on an existing table;
     * that needs an ALTER TABLE in the upgrade step.
     */
    public static final String CDP_SAMPLE_PHOTOS_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_SAMPLE_PHOTOS (sample_photos_seq INTEGER PRIMARY KEY AUTOINCREMENT, sample_photos_id INTEGER, sample_photos_section_id INTEGER, sample_photos_file TEXT, sample_photos_translation_code TEXT);";

    /**
     * Holds section_id separately from the seq key. Other tables store section ids, such as
     * diag_section_id, treatment_section_id and sample_photos_section_id, which are plain INTEGER
     * values with no foreign key. Deleting a section does not touch the rows that refer to it.
     */
    public static final String CDP_SECTION_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_SECTION (section_seq INTEGER PRIMARY KEY AUTOINCREMENT, section_id INTEGER, section_name TEXT);";

    /**
     * The two description columns sit alongside the translation code. Their text is taken as
     * stored rather than looked up through CDP_TRANSLATION.
     */
    public static final String CDP_SKIN_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_SKIN (skin_seq INTEGER PRIMARY KEY AUTOINCREMENT, skin_id INTEGER, skin_translation_code TEXT, skin_translation_desc1 TEXT, skin_translation_desc2 TEXT);";

    /**
     * No unique constraint covers code plus language. Inserting the same pair twice leaves two
     * rows, and a lookup returns whichever the query reaches first.
     */
    public static final String CDP_TRANSLATION_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TRANSLATION (translation_seq INTEGER PRIMARY KEY AUTOINCREMENT, translation_code TEXT, translation_lang_code TEXT, translation_text TEXT);";

    public static final String CDP_TRANSLATION_MEMO_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TRANSLATION_MEMO (translation_memo_seq INTEGER PRIMARY KEY AUTOINCREMENT, translation_memo_code TEXT, translation_memo_lang_code TEXT, translation_memo_text TEXT);";


    // create the table
    public static final String CDP_TREATMENT_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TREATMENT (treatment_seq INTEGER PRIMARY KEY AUTOINCREMENT, treatment_id TEXT, treatment_age INTEGER, treatment_section_id INTEGER, treatment_diag_id INTEGER, treatment_family_id TEXT, treatment_frequency_id TEXT, treatment_duration_id TEXT, treatment_gender TEXT, treatment_manager INTEGER);";

    /**
     * Both ids are TEXT, matching treatment_id in CDP_TREATMENT, which is also TEXT. A join or
     * filter against an INTEGER column compares by SQLite type affinity, so keep the types aligned
     * when adding queries.
     */
    public static final String CDP_TREATMENT_BRAND_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TREATMENT_BRAND (treatment_brand_seq INTEGER PRIMARY KEY AUTOINCREMENT, treatment_brand_treatment_id TEXT, treatment_brand_id TEXT);";

    /**
     * The six score columns are NOT NULL with DEFAULT 0. An insert that leaves one out stores 0
     * instead of failing. An insert that passes an explicit null for one of them is rejected.
     */
    public static final String CDP_PROGRAMS_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_PROGRAMS (programs_seq INTEGER PRIMARY KEY AUTOINCREMENT, programs_name TEXT, programs_moisture INTEGER NOT NULL DEFAULT 0, programs_pores INTEGER NOT NULL DEFAULT 0, programs_spots INTEGER NOT NULL DEFAULT 0, programs_wrinkles INTEGER NOT NULL DEFAULT 0, programs_evenness INTEGER NOT NULL DEFAULT 0, programs_elasticity INTEGER NOT NULL DEFAULT 0);";

    /**
     * No CREATE statement for this table appears in this class. The column names are shared here
     * only so that callers agree on them.
     */
    public static final String SEND_IMAGE_SEQ = "send_image_seq";
    public static final String SEND_IMAGE_FILE = "send_image_file";

    public static final String EMAIL_SEQ = "email_seq";
    public static final String EMAIL_SENDER = "email_sender";
    public static final String EMAIL_SENDER_NAME = "email_sender_name";
    public static final String EMAIL_RECEIVER = "email_receiver";
    public static final String EMAIL_PATH = "email_path";
    public static final String EMAIL_REGISTER_DATE = "email_register_date";

    public static final String DIAGNOSIS_SEQ = "diagnosis_seq";
    public static final String DIAGNOSIS_SECTION_ID = "diagnosis_section_id";
    public static final String DIAGNOSIS_AGE = "diagnosis_age";
    public static final String DIAGNOSIS_AVERAGE = "diagnosis_average";
    /**
     * The stored text for the lower limit differs from the constant name. Keep using the constant
     * in queries and cursor lookups.
     */
    public static final String DIAGNOSIS_LIMIT_INF = "diagnosis_limit_info";
    public static final String DIAGNOSIS_LIMIT_SUP = "diagnosis_limit_sup";

    public static final String LANGS_SEQ = "langs_seq";
    public static final String LANGS_CODE = "langs_code";
    public static final String LANGS_NAME = "langs_name";

    /**
     * "product_seq" here is a different column from PRODUCTS_SEQ ("products_seq"), which belongs
     * to the product catalogue. Mixing them up silently reads the wrong column or none at all.
     */
    public static final String RECOMMAND_PRODUCT_SEQ = "product_seq";
    public static final String RECOMMAND_PRODUCT_LINE_NORMAL = "product_normal";
    public static final String RECOMMAND_PRODUCT_LINE_DRY = "product_dry";
    public static final String RECOMMAND_PRODUCT_LINE_OILY = "product_oily";
    public static final String RECOMMAND_PRODUCT_LINE_SENSITIVE = "product_sensitive";
    public static final String RECOMMAND_PRODUCT_LINE_DANDRUFF = "product_dandruff";
    public static final String RECOMMAND_PRODUCT_LINE_SEBORRHEIC = "product_seborrheic";
    public static final String RECOMMAND_PRODUCT_LINE_INFECT = "product_infect";
    public static final String RECOMMAND_PRODUCT_LINE_LOSS = "product_loss";
    public static final String RECOMMAND_PRODUCT_SCALP = "product_scalp";
    public static final String RECOMMAND_PRODUCT_SENSITIVITY = "product_sensitivity";
    public static final String RECOMMAND_PRODUCT_DEADCELLS = "product_deadcells";
    public static final String RECOMMAND_PRODUCT_HAIRLOSS = "product_hairloss";
    public static final String RECOMMAND_PRODUCT_DENSITY = "product_density";
    public static final String RECOMMAND_PRODUCT_THICKNESS = "product_thickness";

    public static final String CDP_SKINTYPE2_DATABASE_TABLE = "CDP_SKINTYPE2";
    public static final String SKINTYPE2_SEQ = "SKINTYPE2_seq";
    public static final String SKINTYPE2_CLIENT_SEQ = "SKINTYPE2_client_seq";
    public static final String SKINTYPE2_JOB = "SKINTYPE2_job";
    public static final String SKINTYPE2_STRESS = "SKINTYPE2_stress";
    public static final String SKINTYPE2_SMOKE = "SKINTYPE2_smoke";
    public static final String SKINTYPE2_DRINK = "SKINTYPE2_drink";
    public static final String SKINTYPE2_SLEEP = "SKINTYPE2_sleep";
    public static final String SKINTYPE2_GENETICS = "SKINTYPE2_genetics";
    public static final String SKINTYPE2_SHAMPOO = "SKINTYPE2_shampoo";
    public static final String SKINTYPE2_DISEASE = "SKINTYPE2_disease";
    public static final String SKINTYPE2_DISEASE_TEXT = "SKINTYPE2_diseasetext";
    public static final String SKINTYPE2_DISEASE_HISTORY = "SKINTYPE2_diseasehistory";
    public static final String SKINTYPE2_DISEASE_HISTORY_TEXT = "SKINTYPE2_diseasehistorytext";
    public static final String SKINTYPE2_HEADSKINTYPE = "SKINTYPE2_headskintype";
    public static final String SKINTYPE2_HAIRLOSS_TYPE = "SKINTYPE2_hairlosstype";

    // create the table
    public static final String CDP_SKINTYPE2_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS "+CDP_SKINTYPE2_DATABASE_TABLE+" ("+ SKINTYPE2_SEQ +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ SKINTYPE2_CLIENT_SEQ +" INTEGER NOT NULL, "+ SKINTYPE2_JOB +" TEXT NOT NULL, "+ SKINTYPE2_STRESS +" INTEGER NOT NULL DEFAULT 3, "+ SKINTYPE2_SMOKE +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_DRINK +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_SLEEP +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_GENETICS +" TEXT NOT NULL DEFAULT '3', "+ SKINTYPE2_SHAMPOO +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_DISEASE +" TEXT, "+ SKINTYPE2_DISEASE_TEXT +" TEXT, "+ SKINTYPE2_DISEASE_HISTORY +" TEXT, "+ SKINTYPE2_DISEASE_HISTORY_TEXT +" TEXT, "+ SKINTYPE2_HEADSKINTYPE +" INTEGER NOT NULL DEFAULT 1, "+ SKINTYPE2_HAIRLOSS_TYPE +" TEXT );";

    /**
     * The temp table repeats the columns, types, NOT NULL rules and defaults of CDP_SKINTYPE2
     * exactly; only the table name differs. Keep the two statements identical so rows can move
     * between them column for column. The job column and the client seq have no default, so every
     * insert must supply both. Genetics defaults to the text '3', not the number 3; in a TEXT
     * column a numeric 3 is stored as '3' as well, so comparisons should be made against the text
     * form. Stress defaults to 3, head skin type to 1, and smoke, drink, sleep and shampoo to 2
     * when an insert omits them.
     */
    public static final String CDP_SKINTYPE2_TEMP_DATABASE_TABLE = "CDP_SKINTYPE2_TEMP";

    // create the table
    public static final String CDP_SKINTYPE2_TEMP_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS "+CDP_SKINTYPE2_TEMP_DATABASE_TABLE+" ("+ SKINTYPE2_SEQ +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ SKINTYPE2_CLIENT_SEQ +" INTEGER NOT NULL, "+ SKINTYPE2_JOB +" TEXT NOT NULL, "+ SKINTYPE2_STRESS +" INTEGER NOT NULL DEFAULT 3, "+ SKINTYPE2_SMOKE +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_DRINK +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_SLEEP +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_GENETICS +" TEXT NOT NULL DEFAULT '3', "+ SKINTYPE2_SHAMPOO +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_DISEASE +" TEXT, "+ SKINTYPE2_DISEASE_TEXT +" TEXT, "+ SKINTYPE2_DISEASE_HISTORY +" TEXT, "+ SKINTYPE2_DISEASE_HISTORY_TEXT +" TEXT, "+ SKINTYPE2_HEADSKINTYPE +" INTEGER NOT NULL DEFAULT 1, "+ SKINTYPE2_HAIRLOSS_TYPE +" TEXT );";

}
