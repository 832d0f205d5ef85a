/*
 * Wraps the app's SQLite database: it holds the table and column names and the CREATE statements,
 * and offers insert, read, update and delete methods for clients, hair analyses and their image
 * file lists, skin-type questionnaires, sent emails, settings, product recommendations and
 * translations. A caller builds a DbAdapter with a Context and calls open(), which creates the
 * nested DatabaseHelper and stores a writable handle in the database field that every data method
 * uses; close() releases it. Most methods turn one row into a data-set object through a Cursor, or
 * one object into a row through ContentValues, and close their cursor before returning. Several
 * tables have a _TEMP twin that keeps in-progress analysis data apart from saved records.
 */
package com.dratavo.cdp.hair.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dratavo.cdp.hair.diagnosis.PhotoDataSet;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.register.AnalysisDataSet;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

/*
 * Database schema constants: the column names and the CREATE TABLE statements
 * for the tables used by the app, along with their table names.
 */
public class DbAdapter {

	/**
	 * Table names referenced by the CREATE strings below. Many data methods pass the same names as
	 * string literals, for example "CDP_ANALYSIS2", instead of these constants, so renaming a
	 * constant does not by itself move those queries to another table.
	 */
	public static final String CDP_SEND_IMAGE_DATABASE_TABLE = "CDP_SEND_IMAGE";
	public static final String CDP_ANALYSIS_DATABASE_TABLE = "CDP_ANALYSIS";
	public static final String CDP_CLIENT_DATABASE_TABLE = "CDP_CLIENT";
	public static final String CDP_CLIENT2_DATABASE_TABLE = "CDP_CLIENT2";	
	public static final String CDP_PHOTOS_DATABASE_TABLE = "CDP_PHOTOS";
	
	public static final String CDP_PRODUCTS_DATABASE_TABLE = "CDP_PRODUCTS";
	public static final String CDP_PRODUCT_AGE_DATABASE_TABLE = "CDP_PRODUCT_AGE";
	public static final String CDP_PRODUCT_BRAND_DATABASE_TABLE = "CDP_BRAND";
	public static final String CDP_PRODUCT_DIAG_DATABASE_TABLE = "CDP_PRODUCT_DIAG";
	public static final String CDP_PRODUCT_FAMILY_DATABASE_TABLE = "CDP_PRODUCT_FAMILY";
	public static final String CDP_PRODUCT_GENDER_DATABASE_TABLE = "CDP_PRODUCT_GENDER";
	public static final String CDP_PRODUCT_SKIN_DATABASE_TABLE = "CDP_PRODUCT_SKIN";
	public static final String CDP_PRODUCT_SECTION_DATABASE_TABLE = "CDP_PRODUCT_SECTION";
	
	public static final String CDP_CONFIG_DATABASE_TABLE = "CDP_CONFIG";
	
	public static final String CDP_ANALYSIS2_DATABASE_TABLE = "CDP_ANALYSIS2";
	
	public static final String CDP_ANALYSIS2_FILELIST_DATABASE_TABLE = "CDP_ANALYSIS2_FILELIST";
	
	public static final String CDP_ANALYSIS2_TEMP_DATABASE_TABLE = "CDP_ANALYSIS2_TEMP";

	public static final String CDP_ANALYSIS2_FILELIST_TEMP_DATABASE_TABLE = "CDP_ANALYSIS2_FILELIST_TEMP";

	/**
	 * This name is declared for a recommendation table, but addRecommand, getRecommand,
	 * updateRecommand and onCreate all use the CDB_RECOMMAND_PRODUCT table declared further down.
	 */
	public static final String CDP_RECOMMAND_PRODUCT_DATABASE_TABLE = "CDP_RECOMMAND_PRODUCT";	

	
	/*******************************************************
	 ***	CDP_ANALYSIS2
	 ******************************************************/
	/**
	 * Diagnosis information for each client
	 */
	public static final String ANALYSIS2_HAIRLOSS = "ANALYSIS2_hairloss";
	/**
	 * Each measured hair parameter has a value column and a matching _path column that holds the
	 * file path of its captured image. getAllPhotoStringFromAnalysis2 collects the eight _path
	 * columns and getDiagnosticsDataByFileName searches them with LIKE.
	 */
	public static final String ANALYSIS2_HAIRLOSS_PATH = "ANALYSIS2_hairloss_path";
	public static final String ANALYSIS2_HAIRSKIN = "ANALYSIS2_hairskin";
	public static final String ANALYSIS2_HAIRSKIN_PATH = "ANALYSIS2_hairskin_path";
	public static final String ANALYSIS2_HAIRDENSITY = "ANALYSIS2_hairdensity";
	public static final String ANALYSIS2_HAIRDENSITY_PATH = "ANALYSIS2_hairdensity_path";
	public static final String ANALYSIS2_HAIRPORE = "ANALYSIS2_hairpore";
	public static final String ANALYSIS2_HAIRPORE_PATH = "ANALYSIS2_hairpore_path";
	public static final String ANALYSIS2_HAIRTHIC = "ANALYSIS2_hairthic";
	public static final String ANALYSIS2_HAIRTHIC_PATH = "ANALYSIS2_hairthic_path";
	public static final String ANALYSIS2_HAIRSENSITIVITY = "ANALYSIS2_hairsensitivity";
	public static final String ANALYSIS2_HAIRSENSITIVITY_PATH = "ANALYSIS2_hairsensitivity_path";
	public static final String ANALYSIS2_HAIRKERATIN = "ANALYSIS2_hairkeratin";
	public static final String ANALYSIS2_HAIRKERATIN_PATH = "ANALYSIS2_hairkeratin_path";
	public static final String ANALYSIS2_HAIRSTATUS = "ANALYSIS2_hairstatus";
	public static final String ANALYSIS2_HAIRSTATUS_PATH = "ANALYSIS2_hairstatus_path";
	public static final String ANALYSIS2_COMMENTS = "ANALYSIS2_comments";
	/**
	 * Links an analysis row to its client through CLIENT2_seq; deleteClient2 removes a client's
	 * analyses by this column.
	 */
	public static final String ANALYSIS2_CLIENT_SEQ = "ANALYSIS2_client_seq";
	/**
	 * Stored as an INTEGER; addAnalysis2TempOneRow fills it with whole seconds since the epoch,
	 * and the readers load it with getLong.
	 */
	public static final String ANALYSIS2_DATE = "ANALYSIS2_diagdate";
	public static final String ANALYSIS2_SEQ = "ANALYSIS2_seq";
	
	
	/**
	 * The parameter columns are declared STRING, which under SQLite's type-affinity rules gets
	 * NUMERIC affinity, so text such as '-1' or '3' is stored as an integer. That is why readers
	 * can use getInt on most of them while hairloss and hairthic are read with getString, which
	 * turns the stored number back into text. Unset values default to -1 and unset paths to NULL;
	 * client seq and date are NOT NULL, so an insert without them is rejected.
	 */
	public static final String CDP_ANALYSIS2_DATABASE_CREATE =
		    "CREATE TABLE IF NOT EXISTS " + CDP_ANALYSIS2_DATABASE_TABLE + " (" +
	        ANALYSIS2_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
	        ANALYSIS2_CLIENT_SEQ + " INTEGER NOT NULL, " +		
		    ANALYSIS2_DATE + " INTEGER NOT NULL, "+
		    ANALYSIS2_HAIRLOSS + " STRING DEFAULT '-1', " +
		    ANALYSIS2_HAIRLOSS_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRSKIN + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRSKIN_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRDENSITY + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRDENSITY_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRPORE + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRPORE_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRTHIC + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRTHIC_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRSENSITIVITY + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRSENSITIVITY_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRKERATIN + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRKERATIN_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_HAIRSTATUS + " STRING DEFAULT '-1', "+
		    ANALYSIS2_HAIRSTATUS_PATH + " STRING DEFAULT NULL, " +
		    ANALYSIS2_COMMENTS + " TEXT" +
		");";
	
	/** Diagnosis image file name information for each client */
	public static final String ANALYSIS2_FILELIST_SEQ = "ANALYSIS2_FILELIST_seq";
	/**
	 * Each file-list row ties one image file name to a client and a diagnosis time, plus a type
	 * and a value that both default to '0'. The same column names serve the saved table and its
	 * _TEMP twin.
	 */
	public static final String ANALYSIS2_FILELIST_CLIENT_SEQ = "ANALYSIS2_FILELIST_client_seq";
	public static final String ANALYSIS2_FILELIST_DATE = "ANALYSIS2_FILELIST_diagdate";
	public static final String ANALYSIS2_FILELIST_TYPE = "ANALYSIS2_FILELIST_type";
	public static final String ANALYSIS2_FILELIST_NAME = "ANALYSIS2_FILELIST_name";
	public static final String ANALYSIS2_FILELIST_VALUE = "ANALYSIS2_FILELIST_value";
	
	/**
	 * Saved file list; addAnalysis2File writes it and getAnalysis2FileData and
	 * getAnalysis2FileList read it newest first by ANALYSIS2_FILELIST_seq. deleteClient2 removes a
	 * client's rows here by client seq.
	 */
	public	static final String	CDP_ANALYSIS2_FILELIST_DATABASE_CREATE =
			
			"CREATE TABLE IF NOT EXISTS " + CDP_ANALYSIS2_FILELIST_DATABASE_TABLE + " (" +
		    ANALYSIS2_FILELIST_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    ANALYSIS2_FILELIST_CLIENT_SEQ + " INTEGER NOT NULL, " +
		    ANALYSIS2_FILELIST_DATE + " INTEGER NOT NULL, "+
		    ANALYSIS2_FILELIST_TYPE + " STRING DEFAULT '0', " +
		    ANALYSIS2_FILELIST_NAME + " STRING DEFAULT NULL, " +
		    ANALYSIS2_FILELIST_VALUE + " STRING DEFAULT '0' " +
		");";
	
	/**
	 * Same layout as the saved file list. The temp file methods work on it, and
	 * deleteAnalysis2TempAll empties it together with CDP_ANALYSIS2_TEMP.
	 */
	public	static final String	CDP_ANALYSIS2_FILELIST_TEMP_DATABASE_CREATE =
			
			"CREATE TABLE IF NOT EXISTS " + CDP_ANALYSIS2_FILELIST_TEMP_DATABASE_TABLE + " (" +
		    ANALYSIS2_FILELIST_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    ANALYSIS2_FILELIST_CLIENT_SEQ + " INTEGER NOT NULL, " +
		    ANALYSIS2_FILELIST_DATE + " INTEGER NOT NULL, "+
		    ANALYSIS2_FILELIST_TYPE + " STRING DEFAULT '0', " +
		    ANALYSIS2_FILELIST_NAME + " STRING DEFAULT NULL, " +
		    ANALYSIS2_FILELIST_VALUE + " STRING DEFAULT '0' " +
		");";
	
	
	/*******************************************************
	 ***	CDP_ANALYSIS2_TEMP
	 ******************************************************/
	public static final String CDP_ANALYSIS2_TEMP_DATABASE_CREATE =
	    "CREATE TABLE IF NOT EXISTS " + CDP_ANALYSIS2_TEMP_DATABASE_TABLE + " (" +
        ANALYSIS2_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        ANALYSIS2_CLIENT_SEQ + " INTEGER NOT NULL, " +		
	    ANALYSIS2_DATE + " INTEGER NOT NULL, "+
        ANALYSIS2_HAIRLOSS + " STRING DEFAULT '-1', " +
        ANALYSIS2_HAIRLOSS_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRSKIN + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRSKIN_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRDENSITY + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRDENSITY_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRPORE + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRPORE_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRTHIC + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRTHIC_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRSENSITIVITY + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRSENSITIVITY_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRKERATIN + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRKERATIN_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_HAIRSTATUS + " STRING DEFAULT '-1', "+
        ANALYSIS2_HAIRSTATUS_PATH + " STRING DEFAULT NULL, " +
        ANALYSIS2_COMMENTS + " TEXT" +
	");";
	

	/** Recommended products */
	public static final String CDB_RECOMMAND_PRODUCT_DATABASE_TABLE = "CDB_RECOMMAND_PRODUCT";
		
	/**
	 * Holds product text per hair condition. addRecommand, getRecommand and updateRecommand only
	 * touch the eight columns listed in productColumns, product_normal through product_loss; the
	 * hairloss, scalp, deadcells, sensitivity, density and thickness columns are left NULL by
	 * those methods. updateRecommand targets product_seq 1 alone, so a first row has to exist
	 * before updates change anything.
	 */
	public static final String CDB_RECOMMAND_PRODUCT_DATABASE_CREATE = 
				"CREATE TABLE IF NOT EXISTS " + CDB_RECOMMAND_PRODUCT_DATABASE_TABLE + " (" +
				"product_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"product_hairloss TEXT, " +
				"product_scalp TEXT, " +
				"product_deadcells TEXT, " +  
				"product_sensitivity TEXT, " +
				"product_density TEXT, " +
				
				"product_normal TEXT, " +
				"product_dry TEXT, " +
				"product_oily TEXT, " +
				"product_sensitive TEXT, " +
				"product_dandruff TEXT, " +
				
				"product_infect TEXT, " +
				"product_seborrheic TEXT, " +
				"product_loss TEXT, " +
				"product_thickness TEXT" +
			");";
				
	/** Image files to send */
	public static final String CDB_SEND_IMAGE_DATABASE_TABLE = "CDB_SEND_IMAGE";
		
	/**
	 * One row per image path queued for sending: addSendImage appends, getSendImages lists every
	 * path, and onExistFile checks for an exact match on send_image_file.
	 */
	public static final String CDB_SEND_IMAGE_DATABASE_CREATE = 
				"CREATE TABLE IF NOT EXISTS " + CDB_SEND_IMAGE_DATABASE_TABLE + " (" +
				"send_image_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"send_image_file TEXT" +
			");";


	/*******************************************************
	 ***	CDP_ANALYSIS
	 ******************************************************/
	public static final String ANALYSIS_SEQ = "analysis_seq";
	/**
	 * Columns of the older skin analysis table. analysisColumns lists them in an order different
	 * from the CREATE statement; readers look columns up by name, but addAnalysis and
	 * updateAnalysis write by array index, so that array's order is what decides which getter
	 * fills which column.
	 */
	public static final String ANALYSIS_CLIENT_ID = "analysis_client_id";
	public static final String ANALYSIS_DIAGDATE = "analysis_diagdate";
	public static final String ANALYSIS_MOISTURE = "analysis_moisture";
	public static final String ANALYSIS_KERATIN = "analysis_keratin";
	public static final String ANALYSIS_PORE = "analysis_pore";
	public static final String ANALYSIS_SPOT = "analysis_spot";
	public static final String ANALYSIS_WRINKLE = "analysis_wrinkle";
	public static final String ANALYSIS_UV = "analysis_uv";
	public static final String ANALYSIS_SKIN = "analysis_skin";
	public static final String ANALYSIS_COMMENTS = "analysis_comments";

	/**
	 * The scores are NOT NULL with default -1, so an insert that leaves a score out stores -1
	 * instead of failing. analysis_diagdate is TEXT here, while the hair analysis table keeps its
	 * date as an INTEGER.
	 */
	public static final String CDP_ANALYSIS_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_ANALYSIS_DATABASE_TABLE + " (" +
		    ANALYSIS_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    ANALYSIS_CLIENT_ID + " INTEGER, " +
		    ANALYSIS_DIAGDATE + " TEXT, " +
		    ANALYSIS_MOISTURE + " INTEGER NOT NULL DEFAULT -1, " +
		    ANALYSIS_KERATIN + " INTEGER NOT NULL DEFAULT -1, " +
		    ANALYSIS_PORE + " INTEGER NOT NULL DEFAULT -1, " +
		    ANALYSIS_SPOT + " INTEGER NOT NULL DEFAULT -1, " +
		    ANALYSIS_WRINKLE + " INTEGER NOT NULL DEFAULT -1, " +
		    ANALYSIS_UV + " INTEGER NOT NULL DEFAULT -1, " +
		    ANALYSIS_SKIN + " INTEGER, " +
		    ANALYSIS_COMMENTS + " TEXT" +
			");";


	/*******************************************************
	 ***	CDP_CLIENT2
	 ******************************************************/
	public static final String CDP_CLIENT2_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_CLIENT2_DATABASE_TABLE + " (" +
		    "CLIENT2_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "CLIENT2_name TEXT NOT NULL, " +
		    "CLIENT2_surname TEXT NOT NULL, " +
		    "CLIENT2_phone TEXT NOT NULL, " +
		    "CLIENT2_mobile TEXT, " +
		    "CLIENT2_email TEXT, " +
		    "CLIENT2_gender INTEGER DEFAULT 1, " +
		    "CLIENT2_birthdate INTEGER, " +
		    "CLIENT2_age INTEGER, " +
		    "CLIENT2_registration_date INTEGER, " +
		    "CLIENT2_address TEXT, " +
		    "CLIENT2_city TEXT, " +
		    "CLIENT2_country TEXT, " +
		    "CLIENT2_postcode TEXT, " +
		    "CLIENT2_isdemp BOOLEAN DEFAULT 0, " +
		    "CLIENT2_notes TEXT, " +
		    "CLIENT2_skintype INTEGER NOT NULL DEFAULT -1 " +
			");";


	/*******************************************************
	 ***	CDP_CLIENT
	 ******************************************************/
	public static final String CDP_CLIENT_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_CLIENT_DATABASE_TABLE + " (" +
		    "client_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "client_id TEXT, " +
		    "client_code TEXT, " +
		    "client_name TEXT, " +
		    "client_surname TEXT, " +
		    "client_fullname TEXT, " +
		    "client_phone TEXT, " +
		    "client_mobile TEXT, " +
		    "client_email TEXT, " +
		    "client_gender TEXT, " +
		    "client_day_of_birth TEXT, " +
		    "client_month_of_birth TEXT, " +
		    "client_year_of_birth TEXT, " +
		    "client_address TEXT, " +
		    "client_city TEXT, " +
		    "client_state TEXT, " +
		    "client_cp TEXT, " +
		    "client_notes TEXT, " +
		    "client_skintype INTEGER NOT NULL DEFAULT -1, " +
		    "client_registration_date TEXT, " +
		    "client_age INTEGER NOT NULL DEFAULT 20" +
			");";


	/*******************************************************
	 ***	CDP_CONFIG
	 ******************************************************/
	public static final String CDP_CONFIG_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_CONFIG_DATABASE_TABLE + " (" +
		    "config_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "config_optic_number TEXT, " +
		    "config_optic_mode INTEGER NOT NULL DEFAULT 0, " +
		    "config_currency INTEGER NOT NULL DEFAULT 0, " +
		    "config_currency_position INTEGER NOT NULL DEFAULT 0, " +
		    "config_skin_type_by INTEGER NOT NULL DEFAULT 1, " +
		    "config_number_of_parameter INTEGER NOT NULL DEFAULT 5, " +
		    "config_maximum_products_per INTEGER NOT NULL DEFAULT 6, " +
		    "config_background TEXT, " +
		    "config_logo TEXT, " +
		    "config_report_header INTEGER NOT NULL DEFAULT 1, " +
		    "config_report_captures INTEGER NOT NULL DEFAULT 1, " +
		    "config_report_comments INTEGER NOT NULL DEFAULT 1, " +
		    "config_report_treatments INTEGER NOT NULL DEFAULT 1, " +
		    "config_report_products INTEGER NOT NULL DEFAULT 1, " +
		    "config_report_logo TEXT, " +
		    "config_report_shop_name TEXT, " +
		    "config_report_shop_address TEXT, " +
		    "config_email_sender TEXT, " +
		    "config_email_smtp TEXT, " +
		    "config_email_security INTEGER NOT NULL DEFAULT 1, " +
		    "config_email_port TEXT, " +
		    "config_email_user_name TEXT, " +
		    "config_email_user_password TEXT, " +
		    "config_language TEXT NOT NULL DEFAULT 'ko'" +
			");";


	/*******************************************************
	 ***	CDP_PHOTOS
	 ******************************************************/
	public static final String CDP_PHOTOS_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PHOTOS_DATABASE_TABLE + " (" +
		    "photos_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "photos_analysis_id INTEGER, " +
		    "photos_section_id INTEGER, " +
		    "photos_area_id INTEGER, " +
		    "photos_photo_date TEXT, " +
		    "photos_photo_file TEXT" +
			");";


	/*******************************************************
	 ***	CDP_PRODUCTS
	 ******************************************************/
	public static final String CDP_PRODUCTS_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCTS_DATABASE_TABLE + " (" +
		    "products_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "products_id TEXT, " +
		    "products_brand_id TEXT, " +
		    "products_family_id TEXT, " +
		    "products_description_id TEXT, " +
		    "products_properties_date TEXT, " +
		    "products_photo TEXT, " +
		    "products_price INTEGER NOT NULL DEFAULT 0, " +
		    "products_code TEXT, " +
		    "products_active INTEGER, " +
		    "products_sensible_skin INTEGER, " +
		    "products_manager INTEGER" +
			");";

	/**
	 * Product link tables map a product id kept as TEXT to one integer attribute, the age here;
	 * the diag, gender, section and skin tables below follow the same three-column pattern of seq,
	 * product id and attribute.
	 */
	public static final String CDP_PRODUCT_AGE_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_AGE_DATABASE_TABLE + " (" +
		    "product_age_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "product_age_product_id TEXT, " +
		    "product_age_age INTEGER" +
			");";

	public static final String CDP_PRODUCT_DIAG_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_DIAG_DATABASE_TABLE + " (" +
		    "product_diag_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "product_diag_product_id TEXT, " +
		    "product_diag_diag_id INTEGER" +
			");";

	public static final String CDP_PRODUCT_FAMILY_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_FAMILY_DATABASE_TABLE + " (" +
		    "family_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "family_id TEXT, " +
		    "family_manager INTEGER NOT NULL DEFAULT 0" +
			");";

	public static final String CDP_PRODUCT_GENDER_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_GENDER_DATABASE_TABLE + " (" +
		    "product_gender_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "product_gender_product_id TEXT, " +
		    "product_gender_gender INTEGER" +
			");";

	public static final String CDP_PRODUCT_SECTION_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_SECTION_DATABASE_TABLE + " (" +
		    "product_section_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "product_section_product_id TEXT, " +
		    "product_section_section_id INTEGER" +
			");";

	public static final String CDP_PRODUCT_SKIN_DATABASE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_SKIN_DATABASE_TABLE + " (" +
		    "product_skin_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "product_skin_product_id TEXT, " +
		    "product_skin_skin_id INTEGER" +
			");";


	/*******************************************************
	 ***	CDP_DIAG_SECTION
	 ******************************************************/
	/** Diagnosis sections */
	public static final String CDP_DIAG_SECTION_DATABASE_TABLE = "CDP_DIAG_SECTION";
	public static final String CDP_DIAG_SECTION_DATABASE_CREATE =
	    "CREATE TABLE IF NOT EXISTS " + CDP_DIAG_SECTION_DATABASE_TABLE + " (" +
        "diag_section_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "diag_id INTEGER, " +
        "diag_section_id INTEGER, " +
        "diag_tanslation_code TEXT" +
		");";

	
	
	/** Age groups */
	public static final String AGE_GROUP_SEQ = "age_group_seq";
	public static final String AGE_GROUP_AGE = "age_group_age";

	public static final String CDP_AGE_GROUP_DATABASE_TABLE = "CDP_AGE_GROUP";
	public static final String CDP_AGE_GROUP_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_AGE_GROUP_DATABASE_TABLE + " (" +
		    AGE_GROUP_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    AGE_GROUP_AGE + " INTEGER" +
			");";	
	
	
	


	public static final String AREA_SEQ = "area_seq";
	public static final String AREA_ID = "area_id";
	public static final String AREA_TITLE = "area_title";	

	public static final String CDP_AREA_DATABASE_TABLE = "CDP_AREA";	

	public static final String CDP_AREA_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_AREA_DATABASE_TABLE + " (" +
		    AREA_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    AREA_ID + " INTEGER, " +
		    AREA_TITLE + " TEXT" +
			");";

	
	
	public static final String BRAND_SEQ = "brand_seq";
	public static final String BRAND_ID = "brand_id";
	public static final String BRAND_NAME = "brand_name";
	public static final String BRAND_ACTIVE = "brand_active";
	public static final String BRAND_MANAGER = "brand_manager";

	/**
	 * Created under the name held by CDP_PRODUCT_BRAND_DATABASE_TABLE, which is "CDP_BRAND"; the
	 * BRAND_ constants above give its column names.
	 */
	public static final String CDP_BRAND_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_PRODUCT_BRAND_DATABASE_TABLE + " (" +
		    BRAND_SEQ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    BRAND_ID + " TEXT, " +
		    BRAND_NAME + " TEXT, " +
		    BRAND_ACTIVE + " INTEGER, " +
		    BRAND_MANAGER + " INTEGER" +
		    ");";
	
	public static final String CDP_FREQUENCY_DATABASE_TABLE = "CDP_FREQUENCY";	
	
	public static final String CDP_FREQUENCY_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_FREQUENCY_DATABASE_TABLE + " (" +
		    "frequency_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "frequency_id TEXT, " +
		    "frequency_order INTEGER, " +
		    "frequency_manager INTEGER" +
		    ");";
	
	public static final String CDP_DURATION_DATABASE_TABLE = "CDP_DURATION";	
	
	public static final String CDP_DURATION_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_DURATION_DATABASE_TABLE + " (" +
		    "duration_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "duration_id TEXT, " +
		    "duration_order INTEGER, " +
		    "duration_manager INTEGER" +
			");";	
	
	public static final String CDP_LANGS_DATABASE_TABLE = "CDP_LANGS";	
	
	public static final String CDP_LANGS_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_LANGS_DATABASE_TABLE + " (" +
		    "langs_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "langs_code TEXT, " +
		    "langs_name TEXT" +
			");";	

	public static final String CDP_EMAIL_DATABASE_TABLE = "CDP_EMAIL";	
    /**
     * email_sender_name is part of this statement for new databases, and onUpgrade also tries to
     * add it on every upgrade for databases that were created without it.
     */
    public static final String CDP_EMAIL_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_EMAIL_DATABASE_TABLE + " (" +
			"email_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"email_sender TEXT, " +
			"email_sender_name TEXT, " +
			"email_receiver TEXT, " +
			"email_path TEXT, " +
			"email_register_date TEXT" +
			");";
	
	
    public static final String CDP_DIAG_DATABASE_TABLE = "CDP_DIAG";
	public static final String CDP_DIAG_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_DIAG_DATABASE_TABLE + " (" +
			"diag_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"diag_id INTEGER, " +	
			"diag_name TEXT" +
		    ");";	

    
	
	public static final String CDP_DIAGNOSIS_DATABASE_TABLE = "CDP_DIAGNOSIS";
	/**
	 * The lower-limit column is named diagnosis_limit_info; DIAGNOSIS_LIMIT_INF further down
	 * refers to that same name.
	 */
	public static final String CDP_DIAGNOSIS_DATABASE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + CDP_DIAGNOSIS_DATABASE_TABLE + " (" +
		    "diagnosis_seq INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    "diagnosis_age INTEGER, " +
		    "diagnosis_section_id INTEGER, " +
		    "diagnosis_limit_info INTEGER, " +
		    "diagnosis_limit_sup INTEGER, " +
		    "diagnosis_average INTEGER" +
		    ");";


    /**
     * Log tag used by several readers; other methods pass the same "[DB]" text as a literal.
     */
    public static final String TAG = "[DB]";


    /**
     * Schema version 16. DatabaseHelper passes the literal 16 to SQLiteOpenHelper instead of this
     * constant, so raising the version means changing both places before onUpgrade will run on
     * existing files.
     */
    public static final int DATABASE_VERSION = 16;

    /**
     * Resolved once, when the class is first loaded, from the external storage root. The database
     * file therefore sits in a shared folder rather than app-private storage. Opening it needs
     * that storage to be mounted and the matching access permission granted. If storage is
     * unavailable at class load, the path is still fixed for the life of the process.
     *
     * Absolute path on shared external storage, so the database file outlives app data clears and
     * sits at <external>/DermoBella/data/dermobella.db. It is built once at class load, so it
     * reflects the storage root at that moment.
     */
    public static final String DATABASE_NAME = Environment.getExternalStorageDirectory() + File.separator + "DermoBella" + File.separator + "data" + File.separator + "dermobella.db";


    /**
     * Lower-case client_ names belong to CDP_CLIENT and CLIENT2_ names to CDP_CLIENT2.
     * CLIENT2_ISDEMO maps to the column CLIENT2_isdemp and CLIENT2_MEMO to CLIENT2_notes, so the
     * constant names and column names differ.
     */
    public static final String CLIENT_SEQ = "client_seq";
    public static final String CLIENT_ID = "client_id";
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
    public static final String CLIENT2_ISDEMO = "CLIENT2_isdemp";
    public static final String CLIENT2_REGISTRATION_DATE = "CLIENT2_registration_date";
    public static final String CLIENT2_SKINTYPE = "CLIENT2_skintype";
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
    /**
     * CDP_CLIENT keeps the postcode in client_cp and the country in client_state; addClient,
     * updateClient and every reader follow that pairing.
     */
    public static final String CLIENT_CP = "client_cp";
    public static final String CLIENT_PHONE = "client_phone";
    public static final String CLIENT_EMAIL = "client_email";
    public static final String CLIENT_MOBILE = "client_mobile";
    public static final String CLIENT_SKINTYPE = "client_skintype";
    public static final String CLIENT_REGISTRATION_DATE = "client_registration_date";
    public static final String CLIENT_STATE = "client_state";
    public static final String CLIENT_NOTES = "client_notes";
    public static final String CLIENT_AGE = "client_age";
    /**
     * CDP_CONFIG column names. updateConfig writes each setting by literal name, and getConfig
     * reads them back through configColumns.
     */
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


    /**
     * These two and the two limits below are numeric settings with schema defaults 0, 0, 6 and 5
     * respectively when a config row is inserted without them, as addConfig does.
     */
    public static final String CONFIG_OPTIC_NUMBER = "config_optic_number";
    public static final String CONFIG_OPTIC_MODE = "config_optic_mode";
    public static final String CONFIG_MAXIMUM_PRODUCTS_PER = "config_maximum_products_per";
    public static final String CONFIG_NUMBER_OF_PARAMETER = "config_number_of_parameter";

    /**
     * CDP_PRODUCTS column names; the description is stored under products_description_id and the
     * properties under products_properties_date, which these constants name directly.
     */
    public static final String PRODUCTS_SEQ = "products_seq";
    public static final String PRODUCTS_ID = "products_id";
    public static final String PRODUCTS_DESCRIPTION = "products_description_id";
    public static final String PRODUCTS_CODE = "products_code";
    public static final String PRODUCTS_PRICE = "products_price";
    public static final String PRODUCTS_ACTIVE = "products_active";
    public static final String PRODUCTS_FAMILY_ID = "products_family_id";
    public static final String PRODUCTS_BRAND_ID = "products_brand_id";
    public static final String PRODUCTS_MANAGER = "products_manager";
    public static final String PRODUCTS_PROPERTIES = "products_properties_date";
    public static final String PRODUCTS_PHOTO = "products_photo";
    public static final String PRODUCTS_SENSIBLE_SKIN = "products_sensible_skin";

    /**
     * Column names of the product link tables; each pairs a product id with one attribute, read
     * through the matching *Columns arrays.
     */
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

    /**
     * Both translation tables key their text by a code plus a language code. The lookup methods
     * first try the requested language, then English, then any row with the code.
     */
    public static final String TRANSLATION_SEQ = "translation_seq";
    public static final String TRANSLATION_CODE = "translation_code";
    public static final String TRANSLATION_LANG_CODE = "translation_lang_code";
    public static final String TRANSLATION_TEXT = "translation_text";

    public static final String CDP_TRANSLATION_MEMO_DATABASE_TABLE = "CDP_TRANSLATION_MEMO";
    public static final String TRANSLATION_MEMO_SEQ = "translation_memo_seq";
    public static final String TRANSLATION_MEMO_CODE = "translation_memo_code";
    public static final String TRANSLATION_MEMO_LANG_CODE = "translation_memo_lang_code";
    public static final String TRANSLATION_MEMO_TEXT = "translation_memo_text";


    /**
     * CDP_PROGRAMS columns; each program score column is INTEGER NOT NULL with default 0.
     */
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

    /**
     * DIAG_TRANSLATION_CODE has to match the column name in the CDP_DIAG_SECTION statement
     * character for character, diag_tanslation_code, or a lookup through this constant finds no
     * column.
     */
    public static final String DIAG_SEQ = "diag_seq";
    public static final String DIAG_NAME = "diag_name";
    public static final String DIAG_SECTION_ID = "diag_section_id";
    public static final String DIAG_ID = "diag_id";
    public static final String DIAG_TRANSLATION_CODE = "diag_tanslation_code";
    public static final String DIAG_SECTION_SEQ = "diag_section_seq";

    /**
     * CDP_TREATMENT columns; family, frequency, duration and gender are stored as TEXT ids while
     * age, section and diag are integers.
     */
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

    /**
     * Links a treatment id to a brand id, both TEXT.
     */
    public static final String CDP_TREATMENT_BRAND_DATABASE_TABLE = "CDP_TREATMENT_BRAND";
    public static final String TREATMENT_BRAND_SEQ = "treatment_brand_seq";
    public static final String TREATMENT_BRAND_TREATMENT_ID = "treatment_brand_treatment_id";
    public static final String TREATMENT_BRAND_ID = "treatment_brand_id";

    public static final String CDP_PROGRAMS_DATABASE_TABLE = "CDP_PROGRAMS";


    public static final String CDP_TRANSLATION_DATABASE_TABLE = "CDP_TRANSLATION";


    /**
     * Sample photo columns; sample_photos_file holds a file name and
     * sample_photos_translation_code a code for CDP_TRANSLATION lookups.
     */
    public static final String CDP_SAMPLE_PHOTOS_DATABASE_TABLE = "CDP_SAMPLE_PHOTOS";
    public static final String SAMPLE_PHOTOS_SEQ = "sample_photos_seq";
    public static final String SAMPLE_PHOTOS_ID = "sample_photos_id";
    public static final String SAMPLE_PHOTOS_SECTION_ID = "sample_photos_section_id";
    public static final String SAMPLE_PHOTOS_TRANSLATION_CODE = "sample_photos_translation_code";
    public static final String SAMPLE_PHOTOS_FILE = "sample_photos_file";

    public static final String CDP_SECTION_DATABASE_TABLE = "CDP_SECTION";


    /**
     * CDP_SKIN columns. addSkintype fills the two description columns with translation codes, and
     * getSkinTypeDescription resolves desc1 through the memo table.
     */
    public static final String CDP_SKIN_DATABASE_TABLE = "CDP_SKIN";
    public static final String SKIN_SEQ = "skin_seq";
    public static final String SKIN_ID = "skin_id";
    public static final String SKIN_TRANSLATION_CODE = "skin_translation_code";
    public static final String SKIN_TRANSLATION_DESC1 = "skin_translation_desc1";
    public static final String SKIN_TRANSLATION_DESC2 = "skin_translation_desc2";

    /**
     * Frequency and duration tables share the same shape: an id, a display order and a manager
     * flag.
     */
    public static final String FREQUENCY_SEQ = "frequency_seq";
    public static final String FREQUENCY_ID = "frequency_id";
    public static final String FREQUENCY_ORDER = "frequency_order";
    public static final String FREQUENCY_MANAGER = "frequency_manager";


    public static final String DURATION_SEQ = "duration_seq";
    public static final String DURATION_ID = "duration_id";
    public static final String DURATION_ORDER = "duration_order";
    public static final String DURATION_MANAGER = "duration_manager";



    /**
     * CDP_PHOTOS columns; a photo row points to an analysis by photos_analysis_id and to a section
     * and area by their ids.
     */
    public static final String PHOTOS_SEQ = "photos_seq";
    public static final String PHOTOS_SECTION_ID = "photos_section_id";
    public static final String PHOTOS_AREA_ID = "photos_area_id";
    public static final String PHOTOS_ANALYSIS_ID = "photos_analysis_id";
    public static final String PHOTOS_PHOTO_DATE = "photos_photo_date";
    public static final String PHOTOS_PHOTO_FILE = "photos_photo_file";


    /**
     * These single-line statements duplicate the ones DatabaseHelper.onCreate executes as its own
     * literals, so changing one copy does not change the other.
     */
    public static final String CDP_SAMPLE_PHOTOS_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_SAMPLE_PHOTOS (sample_photos_seq INTEGER PRIMARY KEY AUTOINCREMENT, sample_photos_id INTEGER, sample_photos_section_id INTEGER, sample_photos_file TEXT, sample_photos_translation_code TEXT);";

    public static final String CDP_SECTION_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_SECTION (section_seq INTEGER PRIMARY KEY AUTOINCREMENT, section_id INTEGER, section_name TEXT);";

    public static final String CDP_SKIN_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_SKIN (skin_seq INTEGER PRIMARY KEY AUTOINCREMENT, skin_id INTEGER, skin_translation_code TEXT, skin_translation_desc1 TEXT, skin_translation_desc2 TEXT);";

    public static final String CDP_TRANSLATION_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TRANSLATION (translation_seq INTEGER PRIMARY KEY AUTOINCREMENT, translation_code TEXT, translation_lang_code TEXT, translation_text TEXT);";

    public static final String CDP_TRANSLATION_MEMO_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TRANSLATION_MEMO (translation_memo_seq INTEGER PRIMARY KEY AUTOINCREMENT, translation_memo_code TEXT, translation_memo_lang_code TEXT, translation_memo_text TEXT);";


    // create the table
    public static final String CDP_TREATMENT_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TREATMENT (treatment_seq INTEGER PRIMARY KEY AUTOINCREMENT, treatment_id TEXT, treatment_age INTEGER, treatment_section_id INTEGER, treatment_diag_id INTEGER, treatment_family_id TEXT, treatment_frequency_id TEXT, treatment_duration_id TEXT, treatment_gender TEXT, treatment_manager INTEGER);";

    /**
     * Brand link for treatments; both ids are TEXT, matching treatment_id and brand_id.
     */
    public static final String CDP_TREATMENT_BRAND_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_TREATMENT_BRAND (treatment_brand_seq INTEGER PRIMARY KEY AUTOINCREMENT, treatment_brand_treatment_id TEXT, treatment_brand_id TEXT);";

    public static final String CDP_PROGRAMS_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS CDP_PROGRAMS (programs_seq INTEGER PRIMARY KEY AUTOINCREMENT, programs_name TEXT, programs_moisture INTEGER NOT NULL DEFAULT 0, programs_pores INTEGER NOT NULL DEFAULT 0, programs_spots INTEGER NOT NULL DEFAULT 0, programs_wrinkles INTEGER NOT NULL DEFAULT 0, programs_evenness INTEGER NOT NULL DEFAULT 0, programs_elasticity INTEGER NOT NULL DEFAULT 0);";

    /**
     * CDB_SEND_IMAGE columns; the seq is assigned by AUTOINCREMENT and only the file path is
     * written.
     */
    public static final String SEND_IMAGE_SEQ = "send_image_seq";
    public static final String SEND_IMAGE_FILE = "send_image_file";

    public static final String EMAIL_SEQ = "email_seq";
    public static final String EMAIL_SENDER = "email_sender";
    public static final String EMAIL_SENDER_NAME = "email_sender_name";
    public static final String EMAIL_RECEIVER = "email_receiver";
    public static final String EMAIL_PATH = "email_path";
    public static final String EMAIL_REGISTER_DATE = "email_register_date";

    /**
     * CDP_DIAGNOSIS columns; each row pairs an age and a section with lower and upper limits and
     * an average.
     */
    public static final String DIAGNOSIS_SEQ = "diagnosis_seq";
    public static final String DIAGNOSIS_SECTION_ID = "diagnosis_section_id";
    public static final String DIAGNOSIS_AGE = "diagnosis_age";
    public static final String DIAGNOSIS_AVERAGE = "diagnosis_average";
    public static final String DIAGNOSIS_LIMIT_INF = "diagnosis_limit_info";
    public static final String DIAGNOSIS_LIMIT_SUP = "diagnosis_limit_sup";

    public static final String LANGS_SEQ = "langs_seq";
    public static final String LANGS_CODE = "langs_code";
    public static final String LANGS_NAME = "langs_name";

    /**
     * product_seq of CDB_RECOMMAND_PRODUCT. Only the LINE_ columns from normal to loss appear in
     * productColumns and therefore in the add, get and update methods.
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

    /**
     * Lifestyle and scalp questionnaire, one row per CDP_CLIENT2 client through
     * SKINTYPE2_client_seq. addClient2 writes it right after the client row, updateClient2 updates
     * it by client seq, and deleteClient2 removes it.
     */
    public static final String CDP_SKINTYPE2_DATABASE_TABLE = "CDP_SKINTYPE2";
    public static final String SKINTYPE2_SEQ = "SKINTYPE2_seq";
    public static final String SKINTYPE2_CLIENT_SEQ = "SKINTYPE2_client_seq";
    public static final String SKINTYPE2_JOB = "SKINTYPE2_job";
    /**
     * Stress, smoke, drink, sleep, shampoo and headskintype are INTEGER NOT NULL with defaults 3,
     * 2, 2, 2, 2 and 1. getSkinType2Data and getSkinType2TempData read them as strings and call
     * Integer.parseInt, which relies on these columns never holding NULL.
     */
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
     * Temp twin of CDP_SKINTYPE2 with identical columns; addSkinType2Temp appends to it,
     * getSkinType2TempData reads its last row and deleteSkinType2Temp clears it.
     */
    public static final String CDP_SKINTYPE2_TEMP_DATABASE_TABLE = "CDP_SKINTYPE2_TEMP";

    // create the table
    public static final String CDP_SKINTYPE2_TEMP_DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS "+CDP_SKINTYPE2_TEMP_DATABASE_TABLE+" ("+ SKINTYPE2_SEQ +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ SKINTYPE2_CLIENT_SEQ +" INTEGER NOT NULL, "+ SKINTYPE2_JOB +" TEXT NOT NULL, "+ SKINTYPE2_STRESS +" INTEGER NOT NULL DEFAULT 3, "+ SKINTYPE2_SMOKE +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_DRINK +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_SLEEP +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_GENETICS +" TEXT NOT NULL DEFAULT '3', "+ SKINTYPE2_SHAMPOO +" INTEGER NOT NULL DEFAULT 2, "+ SKINTYPE2_DISEASE +" TEXT, "+ SKINTYPE2_DISEASE_TEXT +" TEXT, "+ SKINTYPE2_DISEASE_HISTORY +" TEXT, "+ SKINTYPE2_DISEASE_HISTORY_TEXT +" TEXT, "+ SKINTYPE2_HEADSKINTYPE +" INTEGER NOT NULL DEFAULT 1, "+ SKINTYPE2_HAIRLOSS_TYPE +" TEXT );";

	/**
	 * Both fields are set by open().
	 */
	public SQLiteOpenHelper dbHelper;
	/**
	 * Every data method calls this handle directly without a null check, so any query, insert,
	 * update or delete made before open() throws a NullPointerException.
	 */
	public SQLiteDatabase database;

	// Database fields

	/**
	 * These column arrays fix the projection used by the readers below. Every name read through
	 * getColumnIndex must appear in the matching array, or the lookup fails for that column.
	 *
	 * The numbered comments mark each column's position. Readers look columns up by name, so only
	 * the projection uses this order.
	 */
	public final String[] photoColumns = { "photos_seq", /*0*/"photos_analysis_id", /*1*/
		"photos_section_id", /*2*/"photos_area_id", /*3*/
		"photos_photo_date", /*4*/"photos_photo_file" /*5*/
	};

    /**
     * addAnalysis and updateAnalysis write by index: [7] is analysis_uv and receives
     * getAnalysisAcne, [8] is analysis_keratin. getAnalysis and getAllDiagnosisList read
     * analysis_uv back into setAnalysisAcne, so the value makes the round trip unchanged.
     */
    public final String[] analysisColumns = {"analysis_seq", "analysis_client_id",
            "analysis_diagdate", "analysis_moisture",
            "analysis_pore", "analysis_spot",
            "analysis_wrinkle", "analysis_uv",
            "analysis_keratin", "analysis_skin",
            "analysis_comments"};

    /**
     * addClient writes by index, so [15] client_state takes getClientCountry and [16] client_cp
     * takes getClientZC; readers map them back by name. client_code is not part of this
     * projection.
     */
    public final String[] clientColumns = {"client_seq", "client_id",
            "client_name", "client_surname", "client_fullname",
            "client_phone", "client_mobile", "client_email",
            "client_gender", "client_age", "client_day_of_birth", "client_month_of_birth",
            "client_year_of_birth", "client_address",
            "client_city", "client_state",
            "client_cp", "client_notes",
            "client_skintype", "client_registration_date"};
	public final String[] programColumns = { "programs_seq", "programs_name", "programs_moisture", "programs_pores", "programs_spots", "programs_wrinkles", "programs_evenness", "programs_elasticity" };
	/**
	 * Projections for the product, family, brand and related lookup tables; each lists the table's
	 * columns in CREATE order.
	 */
	public final String[] familyColumns = { "family_seq", "family_id", "family_manager" };
	public final String[] brandColumns = { "brand_seq", "brand_id", "brand_name", "brand_active", "brand_manager" };
	public final String[] productsColumns = { "products_seq", "products_id", "products_brand_id", "products_family_id", "products_description_id", "products_properties_date", "products_photo", "products_price", "products_code", "products_active", "products_sensible_skin", "products_manager" };
	public final String[] productAgeColumns = { "product_age_seq", "product_age_product_id", "product_age_age" };
	public final String[] productDiagColumns = { "product_diag_seq", "product_diag_product_id", "product_diag_diag_id" };
	public final String[] productGenderColumns = { "product_gender_seq", "product_gender_product_id", "product_gender_gender" };
	public final String[] productSectionColumns = { "product_section_seq", "product_section_product_id", "product_section_section_id" };
	public final String[] productSkinColumns = { "product_skin_seq", "product_skin_product_id", "product_skin_skin_id" };
	public final String[] skinColumns = { "skin_seq", "skin_id", "skin_translation_code", "skin_translation_desc1", "skin_translation_desc2" };
	public final String[] translationColumns = { "translation_seq", "translation_code", "translation_lang_code", "translation_text" };
	public final String[] translationMemoColumns = { "translation_memo_seq", "translation_memo_code", "translation_memo_lang_code", "translation_memo_text" };
	public final String[] durationColumns = { "duration_seq", "duration_id", "duration_order", "duration_manager" };
	public final String[] frequencyColumns = { "frequency_seq", "frequency_id", "frequency_order", "frequency_manager" };
	public final String[] treatmentColumns = { "treatment_seq", "treatment_id", "treatment_age", "treatment_section_id", "treatment_diag_id", "treatment_family_id", "treatment_frequency_id", "treatment_duration_id", "treatment_gender", "treatment_manager" };
	public final String[] diagSectionColumns = { "diag_section_seq", "diag_id", "diag_section_id", "diag_tanslation_code" };

	/**
	 * getAllEmailList and getEmail read columns through these names by index, so the order of
	 * entries here is what those readers rely on.
	 */
	public final String[] emailColumns = { "email_seq", /*0*/"email_sender", /*1*/
		"email_sender_name", /*2*/"email_receiver", /*3*/
		"email_path", /*4*/"email_register_date"	/*5*/
	};
	/**
	 * getConfig projects all 25 columns; config_seq is fetched but not copied into the
	 * ConfigDataSet.
	 */
	public final String[] configColumns = { "config_seq", "config_optic_number", "config_optic_mode", "config_currency", "config_currency_position", "config_skin_type_by", "config_number_of_parameter", "config_maximum_products_per", "config_background", "config_logo", "config_report_header", "config_report_captures", "config_report_comments", "config_report_treatments", "config_report_products", "config_report_logo", "config_report_shop_name", "config_report_shop_address", "config_email_sender", "config_email_smtp", "config_email_security", "config_email_port", "config_email_user_name", "config_email_user_password", "config_language" };
	/**
	 * Nine of CDB_RECOMMAND_PRODUCT's fifteen columns. Index 0 is the seq, and indexes 1 to 8 are
	 * the texts addRecommand and updateRecommand write and getRecommand reads.
	 */
	public final String[] productColumns = { "product_seq", "product_normal", "product_dry", "product_oily", "product_sensitive", "product_dandruff", "product_infect", "product_seborrheic", "product_loss"};


	// Hair Database fields
	public final String[] client2Columns = { "CLIENT2_seq", "CLIENT2_name", "CLIENT2_surname", "CLIENT2_phone", "CLIENT2_mobile", 
			"CLIENT2_email", "CLIENT2_gender", "CLIENT2_birthdate", "CLIENT2_age", "CLIENT2_registration_date", 
			"CLIENT2_address", "CLIENT2_city", "CLIENT2_country", "CLIENT2_postcode", "CLIENT2_isdemp", 
			"CLIENT2_notes", "CLIENT2_skintype" };

	/**
	 * Projection for CDP_SKINTYPE2, used by getSkinType2Data and onExistSkinTypeDatabyID.
	 */
	public final String[] skinType2Columns = { "SKINTYPE2_seq", "SKINTYPE2_client_seq", "SKINTYPE2_job", "SKINTYPE2_stress",
            "SKINTYPE2_smoke", "SKINTYPE2_drink", "SKINTYPE2_sleep", "SKINTYPE2_genetics", "SKINTYPE2_shampoo", 
            "SKINTYPE2_disease", "SKINTYPE2_diseasetext", "SKINTYPE2_diseasehistory", "SKINTYPE2_diseasehistorytext", 
            "SKINTYPE2_headskintype", "SKINTYPE2_hairlosstype"};

	/**
	 * Same names in the same order as skinType2Columns; getSkinType2TempData projects with this
	 * one.
	 */
	public final String[] skinType2AltColumns = { "SKINTYPE2_seq", "SKINTYPE2_client_seq", "SKINTYPE2_job", "SKINTYPE2_stress",
            "SKINTYPE2_smoke", "SKINTYPE2_drink", "SKINTYPE2_sleep", "SKINTYPE2_genetics", "SKINTYPE2_shampoo", 
            "SKINTYPE2_disease", "SKINTYPE2_diseasetext", "SKINTYPE2_diseasehistory", "SKINTYPE2_diseasehistorytext", 
            "SKINTYPE2_headskintype", "SKINTYPE2_hairlosstype"};

	/**
	 * The insert methods write by index: 1 client seq, 2 date, then parameter values at odd
	 * indexes 3 to 17 each followed by its path at the next even index, and comments at 19. For
	 * example index 9 is ANALYSIS2_hairpore and index 10 its path.
	 */
	public final String[] analysis2Columns = { "ANALYSIS2_seq", "ANALYSIS2_client_seq", "ANALYSIS2_diagdate", "ANALYSIS2_hairloss",
            "ANALYSIS2_hairloss_path", "ANALYSIS2_hairskin", "ANALYSIS2_hairskin_path", "ANALYSIS2_hairdensity",
            "ANALYSIS2_hairdensity_path", "ANALYSIS2_hairpore", "ANALYSIS2_hairpore_path", "ANALYSIS2_hairthic",
            "ANALYSIS2_hairthic_path", "ANALYSIS2_hairsensitivity", "ANALYSIS2_hairsensitivity_path", "ANALYSIS2_hairkeratin",
            "ANALYSIS2_hairkeratin_path", "ANALYSIS2_hairstatus", "ANALYSIS2_hairstatus_path", "ANALYSIS2_comments" };

	/**
	 * Projection and insert index map for the saved file list; addAnalysis2File writes indexes 1
	 * to 5 and leaves 0 to AUTOINCREMENT.
	 */
	public final String[] analysis2FileColumns = { "ANALYSIS2_FILELIST_seq",                /*0*/
		"ANALYSIS2_FILELIST_client_seq",          /*1*/
		"ANALYSIS2_FILELIST_diagdate",            /*2*/
		"ANALYSIS2_FILELIST_type",                /*3*/
		"ANALYSIS2_FILELIST_name",                /*4*/
		"ANALYSIS2_FILELIST_value",               /*5*/
	};

	/**
	 * Same six names as analysis2FileColumns; the temp file-list methods use this copy.
	 */
	public final String[] analysis2FileColumns2 = { "ANALYSIS2_FILELIST_seq", "ANALYSIS2_FILELIST_client_seq", "ANALYSIS2_FILELIST_diagdate",
    		"ANALYSIS2_FILELIST_type", "ANALYSIS2_FILELIST_name", "ANALYSIS2_FILELIST_value" };

	/**
	 * Used to build the helper, delete database files, resolve database paths and read the
	 * "LANGUAGE" shared preferences for translations.
	 */
	public final Context context;

	/**
	 * Only stores the Context; no database is opened until open() runs.
	 */
	public DbAdapter(Context context) {
		this.context = context;
	}

	// Deletes a file, or a directory together with everything inside it
	public static boolean DeleteFile(String path) {
		// Children are removed depth-first so each directory is empty when its own delete() runs,
		// since File.delete does not remove a non-empty directory. The returned flag reflects only
		// the top-level delete: a child that could not be removed keeps the directory non-empty
		// and the result false, and a path that doesn't exist also gives false.
		File file = new File(path);
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				DeleteFile(child.getAbsolutePath());
			}
		}
		return file.delete();
	}

	/**
	 * Called from DatabaseHelper.onCreate after every table exists; it forwards to onInsertInitDB.
	 */
	public static void insertInitDB() {
		onInsertInitDB();
	}

	/**
	 * Writes a log line and inserts no rows.
	 */
	public static void onInsertInitDB() {
		CLog.d("[DB]", "onInsertInitDB");
	}

	/**
	 * Returns a fresh, unopened adapter on every call, so instances never share a database handle;
	 * each one needs its own open().
	 */
	static public DbAdapter getInstance(Context context) {
		return new DbAdapter(context);
	}

	/**
	 * Only builds and returns the path Constants.clientPath, a separator and sUserName; nothing on
	 * disk is created. deleteClient2 passes the client seq as text, so seq 12 gives
	 * Constants.clientPath followed by "/12" on a system whose separator is "/".
	 */
	public String CreateAndGetBaseDirectory(String sUserName) {
		String sPhotosDirectory = "";
		sPhotosDirectory = Constants.clientPath + File.separator + sUserName;

		return sPhotosDirectory;
	}

	/**
	 * Copies every field except the seq into a new CDP_ANALYSIS2 row and lets AUTOINCREMENT assign
	 * ANALYSIS2_seq. Returns the id from SQLiteDatabase.insert, which is -1 when SQLite rejects
	 * the row; a null data set also gives -1 without touching the database.
	 */
	public long addAnalysis2(RegisterCKBAnalysis2DataSet _analysis2DateSet) {

		CLog.d("[DB]", "addAnalysis2");
		
		long lastInsertedAnalysis2Idx = -1;

		if (_analysis2DateSet == null)
			return lastInsertedAnalysis2Idx;

		ContentValues args = new ContentValues();
		// Values and paths are written pairwise at adjacent indexes, value first; see
		// analysis2Columns for the full index map.
		args.put(analysis2Columns[1], _analysis2DateSet.getAnalysis2ClientSeq());
		args.put(analysis2Columns[2], _analysis2DateSet.getAnalysis2Date());
		args.put(analysis2Columns[3], _analysis2DateSet.getAnalysis2HairLoss());
		args.put(analysis2Columns[4], _analysis2DateSet.getAnalysis2HairLossPath());
		args.put(analysis2Columns[5], _analysis2DateSet.getAnalysis2HairSkin());
		args.put(analysis2Columns[6], _analysis2DateSet.getAnalysis2HairSkinPath());
		args.put(analysis2Columns[7], _analysis2DateSet.getAnalysis2HairDensity());
		args.put(analysis2Columns[8], _analysis2DateSet.getAnalysis2HairDensityPath());
		args.put(analysis2Columns[9], _analysis2DateSet.getAnalysis2HairPore());
		args.put(analysis2Columns[10], _analysis2DateSet.getAnalysis2HairPorePath());
		args.put(analysis2Columns[11], _analysis2DateSet.getAnalysis2HairThic());
		args.put(analysis2Columns[12], _analysis2DateSet.getAnalysis2HairThicPath());
		args.put(analysis2Columns[13], _analysis2DateSet.getAnalysis2HairSensitivity());
		args.put(analysis2Columns[14], _analysis2DateSet.getAnalysis2HairSensitivityPath());
		args.put(analysis2Columns[15], _analysis2DateSet.getAnalysis2HairKeratin());
		args.put(analysis2Columns[16], _analysis2DateSet.getAnalysis2HairKeratinPath());
		args.put(analysis2Columns[17], _analysis2DateSet.getAnalysis2HairStatus());
		args.put(analysis2Columns[18], _analysis2DateSet.getAnalysis2HairStatusPath());
		args.put(analysis2Columns[19], _analysis2DateSet.getAnalysis2Comments());

		lastInsertedAnalysis2Idx = database.insert("CDP_ANALYSIS2", null, args);

		return lastInsertedAnalysis2Idx;
	}

	/**
	 * Inserts one saved file-list row from indexes 1 to 5 of analysis2FileColumns, leaving the seq
	 * to AUTOINCREMENT. Returns the new row id, or -1 for a null argument or a rejected insert.
	 */
	public long addAnalysis2File(CKBAnalysis2FileDataSet _analysis2FileDateSet) {

		CLog.d("[DB]", "addAnalysis2File");

		long lastInsertedAnalysis2File = -1;

		if (_analysis2FileDateSet == null)
			return lastInsertedAnalysis2File;

		ContentValues args = new ContentValues();
		args.put(analysis2FileColumns[1], _analysis2FileDateSet.getAnalysis2FileClientSeq());
		args.put(analysis2FileColumns[2], _analysis2FileDateSet.getAnalysis2FileDate());
		args.put(analysis2FileColumns[3], _analysis2FileDateSet.getAnalysis2FileType());
		args.put(analysis2FileColumns[4], _analysis2FileDateSet.getAnalysis2FileName());
		args.put(analysis2FileColumns[5], _analysis2FileDateSet.getAnalysis2FileValue());

		lastInsertedAnalysis2File = database.insert("CDP_ANALYSIS2_FILELIST", null, args);

		return lastInsertedAnalysis2File;
	}

	/**
	 * Temp-table twin of addAnalysis2File; it fills the same five columns in
	 * CDP_ANALYSIS2_FILELIST_TEMP through analysis2FileColumns2.
	 */
	public long addAnalysis2FileTemp(CKBAnalysis2FileDataSet _analysis2FileDateSet) {

		CLog.d("[DB]", "addAnalysis2FileTemp");

		long lastInsertedAnalysis2File = -1;

		if (_analysis2FileDateSet == null)
			return lastInsertedAnalysis2File;

		ContentValues args = new ContentValues();
		args.put(analysis2FileColumns2[1], _analysis2FileDateSet.getAnalysis2FileClientSeq());
		args.put(analysis2FileColumns2[2], _analysis2FileDateSet.getAnalysis2FileDate());
		args.put(analysis2FileColumns2[3], _analysis2FileDateSet.getAnalysis2FileType());
		args.put(analysis2FileColumns2[4], _analysis2FileDateSet.getAnalysis2FileName());
		args.put(analysis2FileColumns2[5], _analysis2FileDateSet.getAnalysis2FileValue());

		lastInsertedAnalysis2File = database.insert("CDP_ANALYSIS2_FILELIST_TEMP", null, args);

		return lastInsertedAnalysis2File;
	}


	/**
	 * Same mapping as addAnalysis2 but into CDP_ANALYSIS2_TEMP. That table has its own
	 * AUTOINCREMENT sequence, so the temp seq of an analysis need not equal the seq it gets when
	 * saved.
	 */
	public long addAnalysis2Temp(RegisterCKBAnalysis2DataSet _analysis2DateSet) {

		CLog.d("[DB]", "addAnalysis2Temp");

		long lastInsertedAnalysis2Idx = -1;

		if (_analysis2DateSet == null)
			return lastInsertedAnalysis2Idx;

		ContentValues args = new ContentValues();
		args.put(analysis2Columns[1], _analysis2DateSet.getAnalysis2ClientSeq());
		args.put(analysis2Columns[2], _analysis2DateSet.getAnalysis2Date());
		args.put(analysis2Columns[3], _analysis2DateSet.getAnalysis2HairLoss());
		args.put(analysis2Columns[4], _analysis2DateSet.getAnalysis2HairLossPath());
		args.put(analysis2Columns[5], _analysis2DateSet.getAnalysis2HairSkin());
		args.put(analysis2Columns[6], _analysis2DateSet.getAnalysis2HairSkinPath());
		args.put(analysis2Columns[7], _analysis2DateSet.getAnalysis2HairDensity());
		args.put(analysis2Columns[8], _analysis2DateSet.getAnalysis2HairDensityPath());
		args.put(analysis2Columns[9], _analysis2DateSet.getAnalysis2HairPore());
		args.put(analysis2Columns[10], _analysis2DateSet.getAnalysis2HairPorePath());
		args.put(analysis2Columns[11], _analysis2DateSet.getAnalysis2HairThic());
		args.put(analysis2Columns[12], _analysis2DateSet.getAnalysis2HairThicPath());
		args.put(analysis2Columns[13], _analysis2DateSet.getAnalysis2HairSensitivity());
		args.put(analysis2Columns[14], _analysis2DateSet.getAnalysis2HairSensitivityPath());
		args.put(analysis2Columns[15], _analysis2DateSet.getAnalysis2HairKeratin());
		args.put(analysis2Columns[16], _analysis2DateSet.getAnalysis2HairKeratinPath());
		args.put(analysis2Columns[17], _analysis2DateSet.getAnalysis2HairStatus());
		args.put(analysis2Columns[18], _analysis2DateSet.getAnalysis2HairStatusPath());
		args.put(analysis2Columns[19], _analysis2DateSet.getAnalysis2Comments());

		lastInsertedAnalysis2Idx = database.insert("CDP_ANALYSIS2_TEMP", null, args);

		return lastInsertedAnalysis2Idx;
	}

	/**
	 * Seeds a blank temp analysis for the client: client seq, current time and "-1" for all eight
	 * parameter values, while paths and comments stay at their NULL defaults. Returns the new temp
	 * row id or -1. Its log line carries the text "addAnalysis2Temp".
	 */
	public long addAnalysis2TempOneRow(int iClientSeq) {

		CLog.d("[DB]", "addAnalysis2Temp");

		long lastInsertedAnalysis2Idx = -1;
		// Calendar milliseconds divided by 1000 gives whole seconds, the unit used for
		// ANALYSIS2_diagdate here; for example 1,234,567 ms becomes 1,234 s, the remainder dropped
		// by integer division.
		long iAnalyisDate = Calendar.getInstance().getTimeInMillis() / 1000;

		ContentValues args = new ContentValues();
		args.put(analysis2Columns[1], iClientSeq);
		args.put(analysis2Columns[2], iAnalyisDate);
		// Writing "-1" matches the column default, and NUMERIC affinity stores it as the integer
		// -1, so the row is the same as one inserted with these columns omitted.
		args.put(analysis2Columns[3], "-1");
		args.put(analysis2Columns[5], "-1");
		args.put(analysis2Columns[7], "-1");
		args.put(analysis2Columns[9], "-1");
		args.put(analysis2Columns[11], "-1");
		args.put(analysis2Columns[13], "-1");
		args.put(analysis2Columns[15], "-1");
		args.put(analysis2Columns[17], "-1");

		lastInsertedAnalysis2Idx = database.insert("CDP_ANALYSIS2_TEMP", null, args);

		return lastInsertedAnalysis2Idx;
	}


	/**
	 * Inserts into CDP_ANALYSIS by analysisColumns index and returns the new row id, or -1 for
	 * null input or a rejected insert.
	 */
	public long addAnalysis(AnalysisDataSet _analysisDateSet) {

		CLog.d("[DB]", "addAnalysis");
		
		long lastInsertedAnalysisIdx = -1;

		if (_analysisDateSet == null)
			return lastInsertedAnalysisIdx;

		ContentValues args = new ContentValues();
		args.put(analysisColumns[1], _analysisDateSet.getAnalysisClientID());
		args.put(analysisColumns[2], _analysisDateSet.getAnalysisDiagDate());
		args.put(analysisColumns[3], _analysisDateSet.getAnalysisMoisture());
		args.put(analysisColumns[4], _analysisDateSet.getAnalysisPore());
		args.put(analysisColumns[5], _analysisDateSet.getAnalysisSpot());
		args.put(analysisColumns[6], _analysisDateSet.getAnalysisWrinkle());
		// analysisColumns[7] is analysis_uv, so the acne score is stored in that column and read
		// back from it by the readers.
		args.put(analysisColumns[7], _analysisDateSet.getAnalysisAcne());
		args.put(analysisColumns[8], _analysisDateSet.getAnalysisKeratin());
		args.put(analysisColumns[9], _analysisDateSet.getAnalysisSkin());
		args.put(analysisColumns[10], _analysisDateSet.getAnalysisComments());

		lastInsertedAnalysisIdx = database.insert("CDP_ANALYSIS", null, args);

		return lastInsertedAnalysisIdx;
	}

	/**
	 * Maps a RegisterDataSet onto a new CDP_CLIENT row by clientColumns index and returns the new
	 * id, or -1. client_code is not written, so it stays NULL after this insert.
	 */
	public long addClient(RegisterDataSet _clientDateSet) {

		CLog.d("[DB]", "addClient");

		long lastInsertedClientIdx = -1;

		if (_clientDateSet == null)
			return lastInsertedClientIdx;

		ContentValues args = new ContentValues();
		args.put(clientColumns[1], _clientDateSet.getClientID());
		args.put(clientColumns[2], _clientDateSet.getClientName());
		args.put(clientColumns[3], _clientDateSet.getClientSurName());
		args.put(clientColumns[4], _clientDateSet.getClientFullName());
		args.put(clientColumns[5], _clientDateSet.getClientTelePhone());
		args.put(clientColumns[6], _clientDateSet.getClientMobile());
		args.put(clientColumns[7], _clientDateSet.getClientEmail());
		args.put(clientColumns[8], _clientDateSet.getClientGender());
		args.put(clientColumns[9], _clientDateSet.getClientAge());
		args.put(clientColumns[10], _clientDateSet.getClientDayofBirth());
		args.put(clientColumns[11], _clientDateSet.getClientMonthofBirth());
		args.put(clientColumns[12], _clientDateSet.getClientYearofBirth());
		args.put(clientColumns[13], _clientDateSet.getClientAddress());
		args.put(clientColumns[14], _clientDateSet.getClientCity());
		// Country goes to client_state and the postcode to client_cp, the same pairing
		// updateClient and the readers use.
		args.put(clientColumns[15], _clientDateSet.getClientCountry());
		args.put(clientColumns[16], _clientDateSet.getClientZC());
		args.put(clientColumns[17], _clientDateSet.getClientNotes());
		args.put(clientColumns[18], _clientDateSet.getClientSkinType());
		args.put(clientColumns[19], _clientDateSet.getClientRegistrationDate());

		lastInsertedClientIdx = database.insert("CDP_CLIENT", null, args);

		return lastInsertedClientIdx;
	}

	/**
	 * Creates a client and its questionnaire as a pair: insert the CDP_CLIENT2 row, copy its new
	 * id into the skin-type set, insert the CDP_SKINTYPE2 row, and if that fails remove the client
	 * again through deleteClient2. Returns the client id on success and -1 when either argument is
	 * null or either insert fails. The undo is the explicit delete, not a database transaction.
	 */
	public long addClient2(RegisterCKBClient2DataSet _client2DateSet, RegisterCKBSkinType2DataSet _skinType2DateSet) {

		CLog.d("[DB]", "addClient2");

		long lastInsertedClientIdx = -1;

		if ((_client2DateSet == null) || (_skinType2DateSet == null)) { 
			CLog.d("[DB]", "AbAdapter.addClient2() Fail 1. _client2DateSet:"
					+_client2DateSet
					+" _skinType2DateSet:"
					+_skinType2DateSet);
			return lastInsertedClientIdx;
		}

		ContentValues args = new ContentValues();
		// Index 14, CLIENT2_isdemp, is skipped, so new clients get its default 0. Name, surname
		// and phone are NOT NULL in the schema, so a null in any of them makes insert return -1
		// and the method stops before the questionnaire.
		args.put(client2Columns[1], _client2DateSet.getClient2Name());
		args.put(client2Columns[2], _client2DateSet.getClient2SurName());
		args.put(client2Columns[3], _client2DateSet.getClient2TelePhone());
		args.put(client2Columns[4], _client2DateSet.getClient2Mobile());
		args.put(client2Columns[5], _client2DateSet.getClient2Email());
		args.put(client2Columns[6], _client2DateSet.getClient2Gender());
		args.put(client2Columns[7], _client2DateSet.getClient2BirthDate());
		args.put(client2Columns[8], _client2DateSet.getClient2Age());
		args.put(client2Columns[9], _client2DateSet.getClient2RegistrationDate());
		args.put(client2Columns[10], _client2DateSet.getClient2Address());
		args.put(client2Columns[11], _client2DateSet.getClient2City());
		args.put(client2Columns[12], _client2DateSet.getClient2Country());
		args.put(client2Columns[13], _client2DateSet.getClient2PostCode());
		args.put(client2Columns[15], _client2DateSet.getClient2Memo());
		args.put(client2Columns[16], _client2DateSet.getClient2SkinType());

		CLog.d("[DB]", "AbAdapter.addClient2() CLIENT2_SKINTYPE:"+_client2DateSet.getClient2SkinType());

		lastInsertedClientIdx = database.insert("CDP_CLIENT2", null, args);

		if (lastInsertedClientIdx < 0) { //Error
			CLog.d("[DB]", "AbAdapter.addClient2() Fail 2. lastInsertedClientIdx:"
					+lastInsertedClientIdx);

			return lastInsertedClientIdx;
		} else {

			// The questionnaire is linked by the new CLIENT2_seq, cast to the int that the data
			// set stores; the caller's skin-type object is changed by this call.
			_skinType2DateSet.setSkinType2ClientSeq((int) lastInsertedClientIdx);
			long lastInsertedSkinType2Idx = -1;
			lastInsertedSkinType2Idx = addSkinType2(_skinType2DateSet);

			if (lastInsertedSkinType2Idx < 0) { //Error: roll back the client row
				// deleteClient2 also removes the client's directory under Constants.clientPath and
				// any skin-type, analysis and file-list rows keyed by this seq, besides the client
				// row itself.
				deleteClient2((int)lastInsertedClientIdx);
				lastInsertedClientIdx = -1;
			} else { //Success
				return lastInsertedClientIdx;
			}

			return lastInsertedClientIdx;
		}
	}

	/**
	 * Inserts a config row carrying only the optic number; every other column takes its schema
	 * default, for example 5 parameters, 6 maximum products and language 'ko'. On an empty,
	 * never-used table the new row gets config_seq 1, the only row updateConfig edits.
	 */
	public long addConfig(ConfigDataSet _configDataSet) {

		CLog.d("[DB]", "addConfig");

		long lastInsertedConfig = -1;

		if (_configDataSet == null)
			return lastInsertedConfig;

		ContentValues args = new ContentValues();
		args.put(configColumns[1], _configDataSet
				.getOptic_number());

		lastInsertedConfig = database.insert("CDP_CONFIG", null, args);

		return lastInsertedConfig;
	}

	/**
	 * Stores one sent-email record and returns its id, or -1. The date is stored as whatever text
	 * getEmailDate returns, since email_register_date is TEXT.
	 */
	public long addEmail(EmailDataSet _emailDateSet) {

		CLog.d("[DB]", "addEmail");

		long lastInsertedEmailIdx = -1;

		if (_emailDateSet == null)
			return lastInsertedEmailIdx;

		ContentValues args = new ContentValues();
		args.put(emailColumns[1], _emailDateSet.getEmailSenderAddress());
		args.put(emailColumns[2], _emailDateSet.getEmailSenderName());
		args.put(emailColumns[3], _emailDateSet.getEmailReceiver());
		args.put(emailColumns[4], _emailDateSet.getEmailPath());
		args.put(emailColumns[5], _emailDateSet.getEmailDate());

		lastInsertedEmailIdx = database.insert("CDP_EMAIL", null, args);

		return lastInsertedEmailIdx;
	}

	/**
	 * Links a photo file path to an analysis, a section and an area; SQLite assigns photos_seq,
	 * returned here or -1 on failure.
	 */
	public long addPhoto(PhotoDataSet _photosDateSet) {

		CLog.d("[DB]", "addPhoto");

		long lastInsertedPhotoIdx = -1;

		if (_photosDateSet == null)
			return lastInsertedPhotoIdx;

		ContentValues args = new ContentValues();

		args.put(photoColumns[1], _photosDateSet.getPhotoAnalysisID());
		args.put(photoColumns[2], _photosDateSet.getPhotoSectionID());
		args.put(photoColumns[3], _photosDateSet.getPhotoAreaID());
		args.put(photoColumns[4], _photosDateSet.getPhotoDate());
		args.put(photoColumns[5], _photosDateSet.getPhotoPath());

		lastInsertedPhotoIdx = database.insert("CDP_PHOTOS", null, args);

		return lastInsertedPhotoIdx;
	}

	/**
	 * Writes the eight product-line texts at productColumns 1 to 8 into a new
	 * CDB_RECOMMAND_PRODUCT row. updateRecommand edits only product_seq 1, so on an empty,
	 * never-used table the first row added here is the one later updates reach.
	 */
	public long addRecommand(RecommandDataSet _recommandDataSet) {

		CLog.d("[DB]", "addRecommand");

		long lastInsertedRecommand = -1;

		if (_recommandDataSet == null)
			return lastInsertedRecommand;

		ContentValues args = new ContentValues();
		args.put(productColumns[1], _recommandDataSet.getNormal());
		args.put(productColumns[2], _recommandDataSet.getDry());
		args.put(productColumns[3], _recommandDataSet.getOily());
		args.put(productColumns[4], _recommandDataSet.getSensitive());
		args.put(productColumns[5], _recommandDataSet.getDandruff());
		args.put(productColumns[6], _recommandDataSet.getInfect());
		args.put(productColumns[7], _recommandDataSet.getSeborrheic());
		args.put(productColumns[8], _recommandDataSet.getLoss());

		lastInsertedRecommand = database.insert("CDB_RECOMMAND_PRODUCT", null, args);

		return lastInsertedRecommand;
	}


    /**
     * Queues an image path and returns the new row id, or -1 for a null path. Nothing here checks
     * for duplicates; onExistFile answers whether the path is already queued.
     */
    public long addSendImage(String imgpath) {
        JLog.d("[DB]", "addSendImage");
        ContentValues values;
        if (imgpath == null)
            return -1;
        values = new ContentValues();
        values.put("send_image_file", imgpath);
        return database.insert("CDB_SEND_IMAGE", null, values);
    }

    /**
     * Inserts a questionnaire row for the client seq already set on skin2, which addClient2 sets
     * before calling. SKINTYPE2_job is NOT NULL, so a null job makes insert return -1, which
     * addClient2 treats as failure and undoes the client.
     */
    public long addSkinType2(RegisterCKBSkinType2DataSet skin2) {
        CLog.d("[DB]", "addSkinType2");
        ContentValues values;
        if (skin2 == null)
            return -1;
        values = new ContentValues();
        values.put("SKINTYPE2_client_seq", skin2.getSkinType2ClientSeq());
        values.put("SKINTYPE2_job", skin2.getJob());
        values.put("SKINTYPE2_stress", skin2.getStress());
        values.put("SKINTYPE2_smoke", skin2.getSmoke());
        values.put("SKINTYPE2_drink", skin2.getDrink());
        values.put("SKINTYPE2_sleep", skin2.getSleep());
        values.put("SKINTYPE2_genetics", skin2.getGenetics());
        values.put("SKINTYPE2_shampoo", skin2.getShampoo());
        values.put("SKINTYPE2_disease", skin2.getDisease());
        values.put("SKINTYPE2_diseasetext", skin2.getDiseaseText());
        values.put("SKINTYPE2_diseasehistory", skin2.getDiseaseHistory());
        values.put("SKINTYPE2_diseasehistorytext", skin2.getDiseaseHistoryText());
        values.put("SKINTYPE2_headskintype", skin2.getHeadSkinType());
        values.put("SKINTYPE2_hairlosstype", skin2.getHairLossType());
        return database.insert("CDP_SKINTYPE2", null, values);
    }

    /**
     * Same fields as addSkinType2, written to the temp questionnaire table; getSkinType2TempData
     * later reads the last row appended here.
     */
    public long addSkinType2Temp(RegisterCKBSkinType2DataSet skin2) {
        CLog.d("[DB]", "addSkinType2Temp");
        ContentValues values;

        if (skin2 == null)
            return -1;

        values = new ContentValues();
        values.put("SKINTYPE2_client_seq",skin2.getSkinType2ClientSeq());
        values.put("SKINTYPE2_job",skin2.getJob());
        values.put("SKINTYPE2_stress",skin2.getStress());
        values.put("SKINTYPE2_smoke",skin2.getSmoke());
        values.put("SKINTYPE2_drink",skin2.getDrink());
        values.put("SKINTYPE2_sleep",skin2.getSleep());
        values.put("SKINTYPE2_genetics",skin2.getGenetics());
        values.put("SKINTYPE2_shampoo",skin2.getShampoo());
        values.put("SKINTYPE2_disease",skin2.getDisease());
        values.put("SKINTYPE2_diseasetext",skin2.getDiseaseText());
        values.put("SKINTYPE2_diseasehistory",skin2.getDiseaseHistory());
        values.put("SKINTYPE2_diseasehistorytext",skin2.getDiseaseHistoryText());
        values.put("SKINTYPE2_headskintype",skin2.getHeadSkinType());
        values.put("SKINTYPE2_hairlosstype",skin2.getHairLossType());

        return database.insert("CDP_SKINTYPE2_TEMP", null, values);
    }

    /**
     * Adds a skin type whose two description fields hold translation codes rather than text;
     * getSkinTypeDescription resolves desc1 through the memo translation table.
     */
    public long addSkintype(SkinTypeDataSet type) {
        CLog.d("[DB]", "addSkintype");
        ContentValues values;

        if (type == null)
            return -1;
        values = new ContentValues();
        values.put("skin_id", type.getSkinTypeId());
        values.put("skin_translation_code", type.getSkinTypeTranslate());
        values.put("skin_translation_desc1", type.getSkinTypeDescription1());
        values.put("skin_translation_desc2", type.getSkinTypeDescription2());

        return database.insert("CDP_SKIN", null, values);
    }

    /**
     * Closes the helper and with it the database it opened; dbHelper is null until open(), so this
     * needs open() to have run.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Deletes the analysis with this seq and returns the number of rows removed, 0 when none
     * match.
     */
    public int deleteAnalysis(int _analysisSeq) {
        CLog.d("[DB]", "deleteAnalysis");
        int result = 0;
        String whereClause = "analysis_seq=" + _analysisSeq;
        result = database.delete("CDP_ANALYSIS", whereClause, null);

        return result;
    }

    /**
     * Each non-negative argument adds an AND condition to the always-true base " 1 ", and a
     * negative one leaves that filter off. Example: (5, -1) deletes where ANALYSIS2_seq=5, (-1, 7)
     * deletes every analysis of client 7, and (5, 7) needs both to match.
     */
    public int deleteAnalysis2(int _analysis2Seq, int _client2Seq) {
        CLog.d("[DB]", "deleteAnalysis2");
        int result = 0;
        String whereClause = " 1 ";
        if (_analysis2Seq >= 0) {
            whereClause = " 1 "
                    + " AND ANALYSIS2_seq=" + _analysis2Seq;
        }
        if (_client2Seq >= 0) {
            whereClause = whereClause
                    + " AND ANALYSIS2_client_seq=" + _client2Seq;
        }

        // With both arguments negative the clause is still " 1 ", which would match every row, so
        // the method returns -1 without deleting.
        if (_analysis2Seq < 0 && _client2Seq < 0) {
            Log.v("[DB]", "DbAdapter.deleteAnalysis2() FAIL."
                    + " _analysis2Seq:"+ _analysis2Seq
                    + " _client2Seq:"+ _client2Seq);
            return -1;
        }
        result = database.delete("CDP_ANALYSIS2", whereClause, null);

        return result;
    }

    /**
     * Same filter building as deleteAnalysis2, applied to the saved file list; returns the deleted
     * row count, or -1 when both ids are negative. Its log line carries the text
     * "addAnalysis2File".
     */
    public long deleteAnalysis2File(int _analysis2FileSeq, int _client2Seq) {
        CLog.d("[DB]", "addAnalysis2File");
        long result = 0;
        String whereClause = " 1 ";

        if (_analysis2FileSeq >= 0) {
            whereClause = " 1 "
                    + " AND ANALYSIS2_FILELIST_seq=" + _analysis2FileSeq;
        }
        if (_client2Seq >= 0) {
            whereClause = whereClause
                    + " AND ANALYSIS2_FILELIST_client_seq=" + _client2Seq;
        }

        if (_analysis2FileSeq < 0 && _client2Seq < 0) {
            return -1;
        }

        result = database.delete("CDP_ANALYSIS2_FILELIST", whereClause, null);
        return result;
    }

    /**
     * Returns false when both ids are negative. Otherwise it returns true whatever number of rows
     * was removed, including none. A null or empty type removes the rows of every type.
     */
    public boolean deleteAnalysis2FileTempAll(int _analyse2FileSeq, int _client2Seq, String _type) {
        CLog.d("[DB]", "deleteAnalysis2FileTempAll: _client2Seq:"+_client2Seq + "  _type:"+ _type);
        String whereClause=" 1 ";

        if (_analyse2FileSeq >= 0) {
            whereClause = " 1  AND ANALYSIS2_FILELIST_seq = "+_analyse2FileSeq;
        }

        if (_client2Seq >= 0) {
            whereClause = whereClause
                    + " AND ANALYSIS2_FILELIST_client_seq = " + _client2Seq;
        }

        // A non-empty type narrows the delete to rows with that ANALYSIS2_FILELIST_type.
        if(_type!=null && _type.length()>0)
        {
            whereClause=whereClause + " AND ANALYSIS2_FILELIST_type = " + _type;
        }

        // The negative-id check comes after the clause is built, so nothing is deleted when both
        // ids are negative, whatever type was given.
        if (_analyse2FileSeq < 0 && _client2Seq < 0) {
            Log.v("[DB]", "DbAdapter.deleteAnalysis2FileTempAll() FAIL."
                    + " _analyse2FileSeq:"+ _analyse2FileSeq
                    + " _client2Seq:"+ _client2Seq
                    + " _type:"+ _type);
            return false;
        }

        database.delete("CDP_ANALYSIS2_FILELIST_TEMP", whereClause, null);
        return true;
    }

    /**
     * Temp-table counterpart of deleteAnalysis2 with the same filter rules; returns the deleted
     * row count, or -1 when both ids are negative.
     */
    public int deleteAnalysis2Temp(int _analysis2Seq,int _client2Seq) {
        CLog.d("[DB]", "deleteAnalysis2Temp");
        int rv;
        String whereClause = " 1 ";
        if (_analysis2Seq >= 0) {
            whereClause = " 1 "
                    + " AND ANALYSIS2_seq=" + _analysis2Seq;
        }
        if (_client2Seq >= 0) {
            whereClause = whereClause
                    + " AND ANALYSIS2_client_seq=" + _client2Seq;
        }

        if (_analysis2Seq < 0 && _client2Seq < 0) {
            Log.v("[DB]", "DbAdapter.deleteAnalysis2Temp() FAIL."
                    + " _analysis2Seq:"+ _analysis2Seq
                    + " _client2Seq:"+ _client2Seq);
            return -1;
        }

        rv = database.delete("CDP_ANALYSIS2_TEMP", whereClause, null);
        return rv;
    }

    /**
     * Clears both temp analysis tables outright. The returned count covers only CDP_ANALYSIS2_TEMP
     * rows, not the file-list rows removed first.
     */
    public int deleteAnalysis2TempAll()
    {
        CLog.d("[DB]", "deleteAnalysis2TempAll()");
        int rv;
        // Delete attached files first
        database.delete("CDP_ANALYSIS2_FILELIST_TEMP", null, null); // delete all rows

        rv = database.delete("CDP_ANALYSIS2_TEMP", null, null); // delete all rows
        return rv;
    }

    /**
     * Deletes the CDP_CLIENT row with this seq and returns the number removed. Photos and analyses
     * of that client are left in place.
     */
    public int deleteClient(int _clientSeq) {
        CLog.d("[DB]", "deleteClient");
        int result = 0;
        String whereClause = "client_seq=" + _clientSeq;
        result = database.delete("CDP_CLIENT", whereClause, null);

        return result;
    }

    /**
     * Removes a CDP_CLIENT2 client: its directory, then its rows in CDP_CLIENT2, CDP_SKINTYPE2,
     * CDP_ANALYSIS2 and CDP_ANALYSIS2_FILELIST. Only the CDP_CLIENT2 count is returned, so 0 means
     * the client row was absent even if other rows were deleted. The temp tables are not touched.
     */
    public int deleteClient2(int _clientSeq){
        CLog.d("[DB]", "deleteClient2");
        int result = 0;
        Log.v("TEST", "DbAdapter.deleteClient2() Delete files Start");
        // The directory is deleted first and regardless of whether a client row matches the seq.
        DeleteFile(CreateAndGetBaseDirectory(_clientSeq + ""));
        Log.v("TEST", "DbAdapter.deleteClient2() Delete files End.");

        String whereClause = "CLIENT2_seq=" + _clientSeq;
        result = database.delete("CDP_CLIENT2", whereClause, null);

        // delete skin type
        whereClause = "SKINTYPE2_client_seq=" + _clientSeq;
        database.delete("CDP_SKINTYPE2", whereClause, null);

        // delete analysis data
        whereClause = "ANALYSIS2_client_seq=" + _clientSeq;
        database.delete("CDP_ANALYSIS2", whereClause, null);

        // delete file list entries
        whereClause = "ANALYSIS2_FILELIST_client_seq=" + _clientSeq;
        database.delete("CDP_ANALYSIS2_FILELIST", whereClause, null);

        return result;
    }

    /**
     * Deletes the config row with this seq and returns the count; updateConfig and getConfig then
     * have one row fewer to work with.
     */
    public int deleteConfig(int _configSeq) {
        CLog.d("[DB]", "deleteConfig");
        int result = 0;
        String whereClause = "config_seq=" + _configSeq;
        result = database.delete("CDP_CONFIG", whereClause, null);

        return result;
    }

    /**
     * Returns Context.deleteDatabase's result for DATABASE_NAME; any exception is printed and
     * reported as false.
     */
    public boolean deleteDBFile() {

        try {
            return context
                    .deleteDatabase(DATABASE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Variant that takes any database name; its result is discarded and a thrown exception is only
     * logged.
     */
    public void deleteDB(String name) {
        try {
            context.deleteDatabase(name);
        } catch (Exception e) {
            CLog.d("[DB]", "Failed Delete DB!");
        }
    }

    /**
     * Deletes one email record by seq and returns the number of rows removed.
     */
    public int deleteEmail(int _emailSeq) {
        CLog.d("[DB]", "deleteEmail");
        int result = 0;
        String whereClause = "email_seq=" + _emailSeq;
        result = database.delete("CDP_EMAIL", whereClause, null);

        return result;
    }

    /**
     * Deletes one photo row by seq and returns the count; the image file itself is not touched.
     */
    public int deletePhoto(int _photosSeq) {
        CLog.d("[DB]", "deletePhoto");
        int result = 0;
        String whereClause = "photos_seq=" + _photosSeq;
        result = database.delete("CDP_PHOTOS", whereClause, null);

        return result;
    }

    /**
     * Deletes one recommendation row by product_seq and returns the count. Deleting seq 1 leaves
     * updateRecommand with no row to change.
     */
    public int deleteRecommand(int _productSeq) {
        CLog.d("[DB]", "deleteRecommand");
        int result = 0;
        String whereClause = "product_seq=" + _productSeq;
        result = database.delete("CDB_RECOMMAND_PRODUCT", whereClause, null);

        return result;
    }

    /**
     * Same seq and client filter rules as deleteAnalysis2 on CDP_SKINTYPE2; returns the deleted
     * count, or -1 when both ids are negative.
     */
    public int deleteSkinType2(int _skinTypeSeq,int _client2Seq) {
        CLog.d("[DB]", "deleteSkinType2");
        int result = 0;
        String whereClause = " 1 ";
        if (_skinTypeSeq >= 0) {
            whereClause = " 1 "
                    + " AND SKINTYPE2_seq=" + _skinTypeSeq;
        }
        if (_client2Seq >= 0) {
            whereClause = whereClause
                    + " AND SKINTYPE2_client_seq=" + _client2Seq;
        }
        if (_skinTypeSeq < 0 && _client2Seq < 0) {
            return -1;
        }

        result = database.delete("CDP_SKINTYPE2", whereClause, null);

        return result;
    }

    /**
     * Empties the temp questionnaire table and returns how many rows were removed.
     */
    public int deleteSkinType2Temp() {
        CLog.d("[DB]", "deleteSkinType2Temp");
        int rv;
        rv = database.delete("CDP_SKINTYPE2_TEMP",null, null);
        return rv;
    }

    /**
     * Reads every saved analysis of one client into data sets, ordered by ANALYSIS2_seq in the
     * requested direction. Returns an empty list, never null, when the client has none.
     */
    public ArrayList<RegisterCKBAnalysis2DataSet> getAllAnalysis2List(int _client2Seq, boolean ascending) {
        CLog.d("[DB]", "getAllAnalysis2List");
        RegisterCKBAnalysis2DataSet registerAnalysis2Data;
        ArrayList<RegisterCKBAnalysis2DataSet> registerCKBAnalysis2DataSet = new ArrayList<RegisterCKBAnalysis2DataSet>();
        Cursor cursor;

        String orderBy = "ANALYSIS2_seq " + (ascending ? "ASC" : "DESC");
        String whereClause = "ANALYSIS2_client_seq=" + _client2Seq;

        cursor = database.query("CDP_ANALYSIS2", analysis2Columns,
                whereClause, null, null, null, orderBy);

        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
                registerAnalysis2Data = new RegisterCKBAnalysis2DataSet();
                registerAnalysis2Data.setAnalysis2Seq(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_seq")));
                registerAnalysis2Data.setAnalysis2ClientSeq(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_client_seq")));
                registerAnalysis2Data.setAnalysis2Date(cursor.getLong(cursor
                        .getColumnIndex("ANALYSIS2_diagdate")));
                registerAnalysis2Data.setAnalysis2HairLoss(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairloss")));
                registerAnalysis2Data.setAnalysis2HairLossPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairloss_path")));
                // hairskin is read with getInt while hairloss and hairthic use getString; with the
                // NUMERIC affinity of these STRING columns both calls read the stored number,
                // getString giving its text form such as "-1".
                registerAnalysis2Data.setAnalysis2HairSkin(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairskin")));
                registerAnalysis2Data.setAnalysis2HairSkinPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairskin_path")));
                registerAnalysis2Data.setAnalysis2HairDensity(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairdensity")));
                registerAnalysis2Data.setAnalysis2HairDensityPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairdensity_path")));
                registerAnalysis2Data.setAnalysis2HairPore(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairpore")));
                registerAnalysis2Data.setAnalysis2HairPorePath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairpore_path")));
                registerAnalysis2Data.setAnalysis2HairThic(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairthic")));
                registerAnalysis2Data.setAnalysis2HairThicPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairthic_path")));
                registerAnalysis2Data.setAnalysis2HairSensitivity(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairsensitivity")));
                registerAnalysis2Data.setAnalysis2HairSensitivityPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairsensitivity_path")));
                registerAnalysis2Data.setAnalysis2HairKeratin(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairkeratin")));
                registerAnalysis2Data.setAnalysis2HairKeratinPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairkeratin_path")));
                registerAnalysis2Data.setAnalysis2HairStatus(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairstatus")));
                registerAnalysis2Data.setAnalysis2HairStatusPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairstatus_path")));
                registerAnalysis2Data.setAnalysis2Comments(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_comments")));

                registerCKBAnalysis2DataSet.add(registerAnalysis2Data);
            } while (cursor.moveToNext());
        }

        // The list already holds copies of every value, so it stays valid after the cursor is
        // closed here.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return registerCKBAnalysis2DataSet;
    }

    /**
     * Same as getAllAnalysis2List but on the temp table, with one difference: no matching rows
     * gives null instead of an empty list, so callers must check for null.
     */
    public ArrayList<RegisterCKBAnalysis2DataSet> getAllAnalysis2TempList(int _client2Seq, boolean ascending) {
        CLog.d("[DB]", "getAllAnalysis2TempList");
        RegisterCKBAnalysis2DataSet registerAnalysis2Data;
        ArrayList<RegisterCKBAnalysis2DataSet> registerCKBAnalysis2DataSet = new ArrayList<RegisterCKBAnalysis2DataSet>();
        Cursor cursor;

        String orderBy = "ANALYSIS2_seq " + (ascending ? "ASC" : "DESC");
        String whereClause = "ANALYSIS2_client_seq=" + _client2Seq;

        cursor = database.query("CDP_ANALYSIS2_TEMP", analysis2Columns,
                whereClause, null, null, null, orderBy);

        if (cursor.moveToFirst()) {
            do {
                registerAnalysis2Data = new RegisterCKBAnalysis2DataSet();
                registerAnalysis2Data.setAnalysis2Seq(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_seq")));
                registerAnalysis2Data.setAnalysis2ClientSeq(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_client_seq")));
                registerAnalysis2Data.setAnalysis2Date(cursor.getLong(cursor
                        .getColumnIndex("ANALYSIS2_diagdate")));
                registerAnalysis2Data.setAnalysis2HairLoss(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairloss")));
                registerAnalysis2Data.setAnalysis2HairLossPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairloss_path")));
                registerAnalysis2Data.setAnalysis2HairSkin(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairskin")));
                registerAnalysis2Data.setAnalysis2HairSkinPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairskin_path")));
                registerAnalysis2Data.setAnalysis2HairDensity(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairdensity")));
                registerAnalysis2Data.setAnalysis2HairDensityPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairdensity_path")));
                registerAnalysis2Data.setAnalysis2HairPore(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairpore")));
                registerAnalysis2Data.setAnalysis2HairPorePath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairpore_path")));
                registerAnalysis2Data.setAnalysis2HairThic(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairthic")));
                registerAnalysis2Data.setAnalysis2HairThicPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairthic_path")));
                registerAnalysis2Data.setAnalysis2HairSensitivity(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairsensitivity")));
                registerAnalysis2Data.setAnalysis2HairSensitivityPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairsensitivity_path")));
                registerAnalysis2Data.setAnalysis2HairKeratin(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairkeratin")));
                registerAnalysis2Data.setAnalysis2HairKeratinPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairkeratin_path")));
                registerAnalysis2Data.setAnalysis2HairStatus(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_hairstatus")));
                registerAnalysis2Data.setAnalysis2HairStatusPath(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_hairstatus_path")));
                registerAnalysis2Data.setAnalysis2Comments(cursor.getString(cursor
                        .getColumnIndex("ANALYSIS2_comments")));

                registerCKBAnalysis2DataSet.add(registerAnalysis2Data);
            } while (cursor.moveToNext());
        } else {
            registerCKBAnalysis2DataSet = null;
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return registerCKBAnalysis2DataSet;
    }

    /**
     * Shortcut for getAllClient2(false, true, true): every CDP_CLIENT2 row ordered by CLIENT2_seq
     * ascending.
     */
    public ArrayList<RegisterCKBClient2DataSet> getAllClient2() {

        return getAllClient2(false, true, true);
    }

    /**
     * Shortcut for getAllClientList("DESC"): every CDP_CLIENT row, highest client_seq first.
     */
    public ArrayList<RegisterDataSet> getAllClientList() {

        return getAllClientList("DESC");
    }

    /**
     * Lists every CDP_CLIENT row ordered by client_name, with the flag choosing the direction;
     * returns an empty list when the table is empty.
     */
    public ArrayList<RegisterDataSet> getAllClientListOrderCustomer(boolean ascending) {
        CLog.d("[DB]", "getAllClientListOrderCustomer");
        boolean orderByName = ascending;
        RegisterDataSet registerData;
        ArrayList<RegisterDataSet> registerDataSets = new ArrayList<RegisterDataSet>();
        Cursor cursor;

        String orderBy;
        orderBy = (orderByName ? "client_name DESC"
                : "client_name ASC");
        cursor = database.query("CDP_CLIENT", clientColumns,
                null, null, null, null, orderBy);
        if (cursor.moveToFirst()) {
            do {
                registerData = new RegisterDataSet();
                registerData.setClientSeq(cursor.getInt(cursor
                        .getColumnIndex("client_seq")));
                registerData.setClientID(cursor.getString(cursor
                        .getColumnIndex("client_id")));
                registerData.setClientName(cursor.getString(cursor
                        .getColumnIndex("client_name")));
                registerData.setClientSurName(cursor.getString(cursor
                        .getColumnIndex("client_surname")));
                registerData.setClientFullName(cursor.getString(cursor
                        .getColumnIndex("client_fullname")));
                registerData.setClientTelePhone(cursor.getString(cursor
                        .getColumnIndex("client_phone")));
                registerData.setClientMobile(cursor.getString(cursor
                        .getColumnIndex("client_mobile")));
                registerData.setClientEmail(cursor.getString(cursor
                        .getColumnIndex("client_email")));
                registerData.setClientGender(cursor.getString(cursor
                        .getColumnIndex("client_gender")));
                registerData.setClientAge(cursor.getInt(cursor.getColumnIndex("client_age")));
                registerData.setClientDayofBirth(cursor.getString(cursor.getColumnIndex("client_day_of_birth")));
                registerData.setClientMonthofBirth(cursor.getString(cursor.getColumnIndex("client_month_of_birth")));
                registerData.setClientYearofBirth(cursor.getString(cursor.getColumnIndex("client_year_of_birth")));
                registerData.setClientAddress(cursor.getString(cursor
                        .getColumnIndex("client_address")));
                registerData.setClientCity(cursor.getString(cursor
                        .getColumnIndex("client_city")));
                // client_state is read into the country field, mirroring how addClient stored it.
                registerData.setClientCountry(cursor.getString(cursor
                        .getColumnIndex("client_state")));
                registerData.setClientZC(cursor.getString(cursor
                        .getColumnIndex("client_cp")));
                registerData.setClientNotes(cursor.getString(cursor
                        .getColumnIndex("client_notes")));
                registerData.setClientSkinType(cursor.getString(cursor
                        .getColumnIndex("client_skintype")));
                registerData.setClientRegistrationDate(cursor.getString(cursor
                        .getColumnIndex("client_registration_date")));

                registerDataSets.add(registerData);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return registerDataSets;
    }


	/**
	 * Same row mapping, ordered by client_id. That column is TEXT, so the order is textual: "10"
	 * sorts before "9" when ascending.
	 */
	public ArrayList<RegisterDataSet> getAllClientListOrderCustomerId(boolean isDESC) {
		CLog.d("[DB]", "getAllClientListOrderCustomer");
		ArrayList<RegisterDataSet> clientList = new ArrayList<RegisterDataSet>();
		String order = "";
		if (isDESC)
			order = "client_id DESC";
		else
			order = "client_id ASC";

		Cursor cursor = database.query("CDP_CLIENT",clientColumns, null, null, null, null, order);

		if (cursor.moveToFirst()) {
			do {
				RegisterDataSet client = new RegisterDataSet();
				client.setClientSeq(cursor.getInt(cursor.getColumnIndex("client_seq")));
				client.setClientID(cursor.getString(cursor.getColumnIndex("client_id")));
				client.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
				client.setClientSurName(cursor.getString(cursor.getColumnIndex("client_surname")));
				client.setClientFullName(cursor.getString(cursor.getColumnIndex("client_fullname")));
				client.setClientTelePhone(cursor.getString(cursor.getColumnIndex("client_phone")));
				client.setClientMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
				client.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
				client.setClientGender(cursor.getString(cursor.getColumnIndex("client_gender")));
				client.setClientAge(cursor.getInt(cursor.getColumnIndex("client_age")));
				client.setClientDayofBirth(cursor.getString(cursor.getColumnIndex("client_day_of_birth")));
				client.setClientMonthofBirth(cursor.getString(cursor.getColumnIndex("client_month_of_birth")));
				client.setClientYearofBirth(cursor.getString(cursor.getColumnIndex("client_year_of_birth")));
				client.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
				client.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
				client.setClientCountry(cursor.getString(cursor.getColumnIndex("client_state")));
				client.setClientZC(cursor.getString(cursor.getColumnIndex("client_cp")));
				client.setClientNotes(cursor.getString(cursor.getColumnIndex("client_notes")));
				client.setClientSkinType(cursor.getString(cursor.getColumnIndex("client_skintype")));
				client.setClientRegistrationDate(cursor.getString(cursor.getColumnIndex("client_registration_date")));

				clientList.add(client);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return clientList;
	}

	/**
	 * Lists CDP_ANALYSIS rows whose analysis_client_id equals clientSeq, ordered by analysis_seq
	 * in the chosen direction; an empty list when none match.
	 */
	public ArrayList<AnalysisDataSet> getAllDiagnosisList(int clientSeq, boolean isASC) {
		CLog.d("[DB]", "getAllDiagnosisList");
		ArrayList<AnalysisDataSet> diagnosisList = new ArrayList<AnalysisDataSet>();

		String order = "analysis_seq ";
		if (isASC)
			order = order + "ASC";
		else
			order = order + "DESC";

		String where = "analysis_client_id=" + clientSeq;
		Cursor cursor = database.query("CDP_ANALYSIS",
				analysisColumns, where, null, null, null, order);

		if (cursor.moveToFirst()) {
			do {
				AnalysisDataSet diagnosis = new AnalysisDataSet();
				diagnosis.setAnalysisSeq(cursor.getInt(cursor.getColumnIndex("analysis_seq")));
				diagnosis.setAnalysisClientID(cursor.getInt(cursor.getColumnIndex("analysis_client_id")));
				diagnosis.setAnalysisDiagDate(cursor.getString(cursor.getColumnIndex("analysis_diagdate")));
				diagnosis.setAnalysisMoisture(cursor.getInt(cursor.getColumnIndex("analysis_moisture")));
				diagnosis.setAnalysisPore(cursor.getInt(cursor.getColumnIndex("analysis_pore")));
				diagnosis.setAnalysisSpot(cursor.getInt(cursor.getColumnIndex("analysis_spot")));
				diagnosis.setAnalysisWrinkle(cursor.getInt(cursor.getColumnIndex("analysis_wrinkle")));
				diagnosis.setAnalysisAcne(cursor.getInt(cursor.getColumnIndex("analysis_uv")));
				diagnosis.setAnalysisKeratin(cursor.getInt(cursor.getColumnIndex("analysis_keratin")));
				diagnosis.setAnalysisSkin(cursor.getInt(cursor.getColumnIndex("analysis_skin")));
				diagnosis.setAnalysisComments(cursor.getString(cursor.getColumnIndex("analysis_comments")));

				diagnosisList.add(diagnosis);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return diagnosisList;
	}

	/**
	 * All sent-email records, newest first by email_seq; values are read through emailColumns, so
	 * those names must match the table's columns.
	 */
	public ArrayList<EmailDataSet> getAllEmailList() {
		CLog.d("[DB]", "getAllEmailList");
		ArrayList<EmailDataSet> emailList = new ArrayList<EmailDataSet>();

		String order = "email_seq DESC";

		Cursor cursor = database.query("CDP_EMAIL", emailColumns, null, null, null, null, order);

		if (cursor.moveToFirst()) {
			do {
				EmailDataSet data = new EmailDataSet();
				data.setEmailSeq(cursor.getInt(cursor.getColumnIndex(emailColumns[0])));
				data.setEmailSenderAddress(cursor.getString(cursor.getColumnIndex(emailColumns[1])));
				data.setEmailSenderName(cursor.getString(cursor.getColumnIndex(emailColumns[2])));
				data.setEmailReceiver(cursor.getString(cursor.getColumnIndex(emailColumns[3])));
				data.setEmailPath(cursor.getString(cursor.getColumnIndex(emailColumns[4])));
				data.setEmailDate(cursor.getString(cursor.getColumnIndex(emailColumns[5])));
				emailList.add(data);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return emailList;
	}

	/**
	 * Photos of one analysis ordered by photos_seq; an empty list when the analysis has none.
	 */
	public ArrayList<PhotoDataSet> getAllPhotoListWhereAnalysis(int analysisSeq, boolean isASC) {
		CLog.d("[DB]", "getAllPhotoListWhereAnalysis");
		ArrayList<PhotoDataSet> photoList = new ArrayList<PhotoDataSet>();

		String order = "photos_seq ";
		if (isASC) order = order + "ASC";
		else order = order + "DESC";

		String where = "photos_analysis_id=" + analysisSeq;
		Cursor cursor = database.query("CDP_PHOTOS", photoColumns, where, null, null, null, order);

		if (cursor.moveToFirst()) {
			do {
				PhotoDataSet photo = new PhotoDataSet();
				photo.setPhotoSeq(cursor.getInt(cursor.getColumnIndex("photos_seq")));
				photo.setPhotoAnalysisID(cursor.getInt(cursor.getColumnIndex("photos_analysis_id")));
				photo.setPhotoSectionID(cursor.getInt(cursor.getColumnIndex("photos_section_id")));
				photo.setPhotoAreaID(cursor.getInt(cursor.getColumnIndex("photos_area_id")));
				photo.setPhotoDate(cursor.getString(cursor.getColumnIndex("photos_photo_date")));
				photo.setPhotoPath(cursor.getString(cursor.getColumnIndex("photos_photo_file")));

				photoList.add(photo);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return photoList;
	}

	/**
	 * Same as getAllPhotoListWhereAnalysis, further narrowed to one section; both ids must match.
	 */
	public ArrayList<PhotoDataSet> getAllPhotoListWhereSection(int analysisSeq, int sectionId, boolean isASC) {
		CLog.d("[DB]", "getAllPhotoListWhereSection");
		ArrayList<PhotoDataSet> photoList = new ArrayList<PhotoDataSet>();

		String order = "photos_seq ";
		if (isASC) order = order + "ASC";
		else order = order + "DESC";

		String where = "photos_analysis_id=" + analysisSeq
				+ " AND photos_section_id=" + sectionId;
		Cursor cursor = database.query("CDP_PHOTOS", photoColumns, where, null, null, null, order);

		if (cursor.moveToFirst()) {
			do {
				PhotoDataSet photo = new PhotoDataSet();
				photo.setPhotoSeq(cursor.getInt(cursor.getColumnIndex("photos_seq")));
				photo.setPhotoAnalysisID(cursor.getInt(cursor.getColumnIndex("photos_analysis_id")));
				photo.setPhotoSectionID(cursor.getInt(cursor.getColumnIndex("photos_section_id")));
				photo.setPhotoAreaID(cursor.getInt(cursor.getColumnIndex("photos_area_id")));
				photo.setPhotoDate(cursor.getString(cursor.getColumnIndex("photos_photo_date")));
				photo.setPhotoPath(cursor.getString(cursor.getColumnIndex("photos_photo_file")));

				photoList.add(photo);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return photoList;
	}

	/**
	 * Gathers the image paths of one saved analysis in a fixed order: keratin, density, loss,
	 * pore, sensitivity, skin, status, thickness. The list can hold from 0 to 8 entries.
	 */
	public LinkedList<String> getAllPhotoStringFromAnalysis2(int analysis2Seq){
		CLog.d("[DB]", "getAllPhotoStringFromAnalysis2");
		LinkedList<String> dataList = new LinkedList<String>();
		// The client argument is -1, so only the analysis seq filters the lookup.
		RegisterCKBAnalysis2DataSet data = getAnalysis2Data(analysis2Seq, -1);
		if(data==null){
			return dataList;
		}
		String temp = null;

		temp = data.getAnalysis2HairKeratinPath();
		// A path is kept only when longer than one character, so NULL, empty and one-character
		// values are dropped; "a" is skipped while "a.jpg" is kept.
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairDensityPath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairLossPath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairPorePath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairSensitivityPath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairSkinPath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairStatusPath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		temp = data.getAnalysis2HairThicPath();
		if(temp!=null && temp.length()>1) dataList.add(temp);

		return dataList;
	}

	/**
	 * Reads one CDP_ANALYSIS row by seq. When no row matches, a fresh AnalysisDataSet is returned
	 * with whatever values it starts with, never null.
	 */
	public AnalysisDataSet getAnalysis(int analysisSeq) {
		CLog.d("[DB]", "getAnalysis");
		AnalysisDataSet diagnosis = new AnalysisDataSet();
		String where = "analysis_seq=" + analysisSeq;
		Cursor cursor = database.query("CDP_ANALYSIS",
				analysisColumns, where, null, null, null, null);

		if (cursor.moveToFirst()) {
			do {

				diagnosis.setAnalysisSeq(cursor.getInt(cursor.getColumnIndex("analysis_seq")));
				diagnosis.setAnalysisClientID(cursor.getInt(cursor.getColumnIndex("analysis_client_id")));
				diagnosis.setAnalysisDiagDate(cursor.getString(cursor.getColumnIndex("analysis_diagdate")));
				diagnosis.setAnalysisMoisture(cursor.getInt(cursor.getColumnIndex("analysis_moisture")));
				diagnosis.setAnalysisPore(cursor.getInt(cursor.getColumnIndex("analysis_pore")));
				diagnosis.setAnalysisSpot(cursor.getInt(cursor.getColumnIndex("analysis_spot")));
				diagnosis.setAnalysisWrinkle(cursor.getInt(cursor.getColumnIndex("analysis_wrinkle")));
				diagnosis.setAnalysisAcne(cursor.getInt(cursor.getColumnIndex("analysis_uv")));
				diagnosis.setAnalysisKeratin(cursor.getInt(cursor.getColumnIndex("analysis_keratin")));
				diagnosis.setAnalysisSkin(cursor.getInt(cursor.getColumnIndex("analysis_skin")));
				diagnosis.setAnalysisComments(cursor.getString(cursor.getColumnIndex("analysis_comments")));

			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return diagnosis;
	}

	/**
	 * Builds the same optional seq and client filter as the delete methods. With several matches
	 * the loop refills one object, so the row read last wins, and no order is requested. When
	 * nothing matches it returns a fresh, unfilled data set instead of null, unlike the
	 * three-argument overload.
	 */
	public RegisterCKBAnalysis2DataSet getAnalysis2Data(int analysis2Seq, int analysis2ClientSeq){
		CLog.d("[DB]", "getAnalysis2Data");
		RegisterCKBAnalysis2DataSet data = new RegisterCKBAnalysis2DataSet();

		String where = " 1 ";
		if(analysis2Seq >= 0) where = where + " AND ANALYSIS2_seq="+analysis2Seq;
		if(analysis2ClientSeq >= 0) where = where + " AND ANALYSIS2_client_seq="+analysis2ClientSeq;

		Cursor cursor = database.query("CDP_ANALYSIS2", analysis2Columns, where, null, null, null, null);

		if(cursor.moveToFirst()){
			do {
				data.setAnalysis2Seq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_seq")));
				data.setAnalysis2ClientSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_client_seq")));
				data.setAnalysis2Date(cursor.getLong(cursor.getColumnIndex("ANALYSIS2_diagdate")));
				data.setAnalysis2HairLoss(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairloss")));
				data.setAnalysis2HairLossPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairloss_path")));
				data.setAnalysis2HairSkin(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairskin")));
				data.setAnalysis2HairSkinPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairskin_path")));
				data.setAnalysis2HairDensity(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairdensity")));
				data.setAnalysis2HairDensityPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairdensity_path")));
				data.setAnalysis2HairPore(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairpore")));
				data.setAnalysis2HairPorePath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairpore_path")));
				data.setAnalysis2HairThic(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairthic")));
				data.setAnalysis2HairThicPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairthic_path")));
				data.setAnalysis2HairSensitivity(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairsensitivity")));
				data.setAnalysis2HairSensitivityPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairsensitivity_path")));
				data.setAnalysis2HairKeratin(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairkeratin")));
				data.setAnalysis2HairKeratinPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairkeratin_path")));
				data.setAnalysis2HairStatus(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairstatus")));
				data.setAnalysis2HairStatusPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairstatus_path")));
				data.setAnalysis2Comments(cursor.getString(cursor.getColumnIndex("ANALYSIS2_comments")));

			}while(cursor.moveToNext());
		}

		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return data;
	}

	/**
	 * Finds the newest saved file-list row whose name contains the given text, optionally narrowed
	 * by seq and client when those are non-negative. Returns null when name is empty or nothing
	 * matches. Example: name "abc" becomes the pattern %abc% and matches "x_abc_1.jpg".
	 */
	public CKBAnalysis2FileDataSet getAnalysis2FileData(int analysis2ID, int analysis2ClientID, String name) {
		CLog.d("[DB]", "getAnalysis2File fileName:["+name+"]");
		CKBAnalysis2FileDataSet data = null;
		if(name==null || name.length()<1){
			return data;
		}

		String where = " 1 ";
		String[] whereArgs = null;
		if(analysis2ID >= 0) where = where + " AND ANALYSIS2_FILELIST_seq="+analysis2ID;
		if(analysis2ClientID >= 0) where = where + " AND ANALYSIS2_FILELIST_client_seq="+analysis2ClientID;
		if(name!=null && name.length()>0) {
			// the file name is bound as an argument, not concatenated into the SQL
			where += " AND ANALYSIS2_FILELIST_name LIKE ?";
			// LIKE treats % and _ inside name as wildcards too, so an underscore in the search
			// text matches any single character.
			whereArgs = new String[] { "%"+name+"%" };
		}

		Cursor cursor = database.query("CDP_ANALYSIS2_FILELIST", analysis2FileColumns, where, whereArgs, null, null, "ANALYSIS2_FILELIST_seq DESC");

		// Only the first row is read, which under the DESC order is the one with the highest
		// ANALYSIS2_FILELIST_seq.
		if(cursor.moveToFirst()){
			data = new CKBAnalysis2FileDataSet();

			data.setAnalysis2FileSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_FILELIST_seq")));
			data.setAnalysis2FileClientSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_FILELIST_client_seq")));
			data.setAnalysis2FileDate(cursor.getLong(cursor.getColumnIndex("ANALYSIS2_FILELIST_diagdate")));
			data.setAnalysis2FileType(cursor.getString(cursor.getColumnIndex("ANALYSIS2_FILELIST_type")));
			data.setAnalysis2FileName(cursor.getString(cursor.getColumnIndex("ANALYSIS2_FILELIST_name")));
			data.setAnalysis2FileValue(cursor.getString(cursor.getColumnIndex("ANALYSIS2_FILELIST_value")));
		}

		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return data;
	}

	/**
	 * Same filter as getAnalysis2FileData but returns every match, newest first. Returns null for
	 * an empty name and an empty list when nothing matches.
	 */
	public ArrayList<CKBAnalysis2FileDataSet> getAnalysis2FileList(int analysis2ID, int analysis2ClientID, String name) {
		CLog.d("[DB]", "getAnalysis2FileList fileName:["+name+"]");
		if(name==null || name.length()<1){
			return null;
		}
		ArrayList<CKBAnalysis2FileDataSet> list = new ArrayList<CKBAnalysis2FileDataSet>();

		String where = " 1 ";
		String[] whereArgs = null;
		if(analysis2ID >= 0) where += " AND ANALYSIS2_FILELIST_seq="+analysis2ID;
		if(analysis2ClientID >= 0) where += " AND ANALYSIS2_FILELIST_client_seq="+analysis2ClientID;
		if(name!=null && name.length()>0) {
			// the file name is bound as an argument, not concatenated into the SQL
			where += " AND ANALYSIS2_FILELIST_name LIKE ?";
			whereArgs = new String[] { "%"+name+"%" };
		}

		Cursor cursor = database.query("CDP_ANALYSIS2_FILELIST", analysis2FileColumns, where, whereArgs, null, null, "ANALYSIS2_FILELIST_seq DESC");

		if(cursor.moveToFirst()){
			do{
				CKBAnalysis2FileDataSet data = new CKBAnalysis2FileDataSet();

				data.setAnalysis2FileSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_FILELIST_seq")));
				data.setAnalysis2FileClientSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_FILELIST_client_seq")));
				data.setAnalysis2FileDate(cursor.getLong(cursor.getColumnIndex("ANALYSIS2_FILELIST_diagdate")));
				data.setAnalysis2FileType(cursor.getString(cursor.getColumnIndex("ANALYSIS2_FILELIST_type")));
				data.setAnalysis2FileName(cursor.getString(cursor.getColumnIndex("ANALYSIS2_FILELIST_name")));
				data.setAnalysis2FileValue(cursor.getString(cursor.getColumnIndex("ANALYSIS2_FILELIST_value")));

				list.add(data);
			}while(cursor.moveToNext());
		}

		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return list;
	}


    
    /**
     * Aliases used by some readers; they hold the same table names as the *_DATABASE_TABLE
     * constants and the literals in other methods.
     */
    public static final String TABLE_CLIENT 		= "CDP_CLIENT";
    public static final String TABLE_ANALYSIS 		= "CDP_ANALYSIS";
    public static final String TABLE_EMAIL 			= "CDP_EMAIL";
    public static final String TABLE_ANALYSIS2FILELIST_TEMP = "CDP_ANALYSIS2_FILELIST_TEMP";
    public static final String TABLE_ANALYSIS2_TEMP = "CDP_ANALYSIS2_TEMP";
    public static final String TABLE_CONFIG = "CDP_CONFIG";    
    public static final String TABLE_ANALYSIS2 = "CDP_ANALYSIS2";
	public static final String TABLE_CLIENT2 = "CDP_CLIENT2";
    
	/**
	 * Creates a new DatabaseHelper on each call; open() keeps the one it gets in dbHelper, so
	 * close() closes that same helper.
	 */
	public SQLiteOpenHelper getDbHelper() {
		return new DatabaseHelper(context, this);
	}
    
    public Context getContext() {
    	return context;
    }
    
    /**
     * Returns the handle set by open(), or null before open() has run.
     */
    public SQLiteDatabase getDB() {
    	return database;
    }
    

    
    
    
    // ##################################################################################################
    // # Table Config
    public ConfigDataSet getConfig(){
    	// Reads every CDP_CONFIG row into one object, so with several rows the last one read wins;
    	// with no rows the object keeps the values a new ConfigDataSet starts with.
    	CLog.d(TAG, "getConfig");
    	
    	ConfigDataSet config = new ConfigDataSet();
       	Cursor myCursor = database.query(TABLE_CONFIG, configColumns, null, null, null, null, null);      	
    	if(myCursor.moveToFirst()) {
    		do {
    			config.setOptic_number(myCursor.getString(myCursor.getColumnIndex("config_optic_number")));
    			config.setOptic_mode(myCursor.getInt(myCursor.getColumnIndex("config_optic_mode")));
    			config.setCurrency(myCursor.getInt(myCursor.getColumnIndex("config_currency")));
    			config.setCurrency_position(myCursor.getInt(myCursor.getColumnIndex("config_currency_position")));
    			config.setSkin_type_by(myCursor.getInt(myCursor.getColumnIndex("config_skin_type_by")));
    			config.setNumber_of_parameter(myCursor.getInt(myCursor.getColumnIndex("config_number_of_parameter")));
    			config.setMaximum_products_per(myCursor.getInt(myCursor.getColumnIndex("config_maximum_products_per")));
    			config.setBackground(myCursor.getString(myCursor.getColumnIndex("config_background")));
    			config.setLogo(myCursor.getString(myCursor.getColumnIndex("config_logo")));

    			config.setReport_header(myCursor.getInt(myCursor.getColumnIndex("config_report_header")));
    			config.setReport_captures(myCursor.getInt(myCursor.getColumnIndex("config_report_captures")));
    			config.setReport_comments(myCursor.getInt(myCursor.getColumnIndex("config_report_comments")));
    			config.setReport_treatments(myCursor.getInt(myCursor.getColumnIndex("config_report_treatments")));
    			config.setReport_products(myCursor.getInt(myCursor.getColumnIndex("config_report_products")));
    			
    			config.setReport_logo(myCursor.getString(myCursor.getColumnIndex("config_report_logo")));
    			config.setReport_shop_name(myCursor.getString(myCursor.getColumnIndex("config_report_shop_name")));
    			config.setReport_shop_address(myCursor.getString(myCursor.getColumnIndex("config_report_shop_address")));
    			
    			config.setEmail_sender(myCursor.getString(myCursor.getColumnIndex("config_email_sender")));
    			config.setEmail_smtp(myCursor.getString(myCursor.getColumnIndex("config_email_smtp")));
    			config.setEmail_security(myCursor.getInt(myCursor.getColumnIndex("config_email_security")));
    			config.setEmail_port(myCursor.getString(myCursor.getColumnIndex("config_email_port")));
    			config.setEmail_user_name(myCursor.getString(myCursor.getColumnIndex("config_email_user_name")));
    			config.setEmail_user_password(myCursor.getString(myCursor.getColumnIndex("config_email_user_password")));
    			
    			config.setLanguage(myCursor.getString(myCursor.getColumnIndex("config_language")));
    		}while(myCursor.moveToNext());    		
    	}
    	
    	if(myCursor != null && !myCursor.isClosed()) {
    		myCursor.close();
    	}
    	return config;
    }
    // # End Table Config
    // ##################################################################################################
    

    
    
    // ##################################################################################################
    // # Table Client
    public RegisterDataSet getClient(int seq){
    	// Looks up one CDP_CLIENT row by client_seq and returns an unfilled RegisterDataSet rather
    	// than null when the seq is unknown.
    	CLog.d(TAG, "getClient");
    	
    	RegisterDataSet client = new RegisterDataSet();
    	
    	String where = clientColumns[0] + "=" + seq;
    	Cursor myCursor = database.query(TABLE_CLIENT, clientColumns, where, null, null, null, null);
    	
    	if(myCursor.moveToFirst()) {
    		do {
    			client.setClientSeq(myCursor.getInt(myCursor.getColumnIndex(clientColumns[0])));//0
    	    	client.setClientID(myCursor.getString(myCursor.getColumnIndex(clientColumns[1])));//1
    	    	client.setClientName(myCursor.getString(myCursor.getColumnIndex(clientColumns[2])));//2    	    	
    	    	client.setClientSurName(myCursor.getString(myCursor.getColumnIndex(clientColumns[3])));//3
    	    	client.setClientFullName(myCursor.getString(myCursor.getColumnIndex(clientColumns[4])));//4
    	    	client.setClientTelePhone(myCursor.getString(myCursor.getColumnIndex(clientColumns[5])));//5
    	    	client.setClientMobile(myCursor.getString(myCursor.getColumnIndex(clientColumns[6])));//6    	    	
    	    	client.setClientEmail(myCursor.getString(myCursor.getColumnIndex(clientColumns[7])));//7
    	    	client.setClientGender(myCursor.getString(myCursor.getColumnIndex(clientColumns[8])));//8
    	    	client.setClientAge(myCursor.getInt(myCursor.getColumnIndex(clientColumns[9])));//9
    	    	client.setClientDayofBirth(myCursor.getString(myCursor.getColumnIndex(clientColumns[10])));//10	
    	    	client.setClientMonthofBirth(myCursor.getString(myCursor.getColumnIndex(clientColumns[11])));//11
    	    	client.setClientYearofBirth(myCursor.getString(myCursor.getColumnIndex(clientColumns[12])));//12	
    	    	client.setClientAddress(myCursor.getString(myCursor.getColumnIndex(clientColumns[13])));//13	
    	    	client.setClientCity(myCursor.getString(myCursor.getColumnIndex(clientColumns[14])));//14	
    	    	client.setClientCountry(myCursor.getString(myCursor.getColumnIndex(clientColumns[15])));//15	
    	    	client.setClientZC(myCursor.getString(myCursor.getColumnIndex(clientColumns[16])));//16	
    	    	client.setClientNotes(myCursor.getString(myCursor.getColumnIndex(clientColumns[17])));//17	
    	    	client.setClientSkinType(myCursor.getString(myCursor.getColumnIndex(clientColumns[18])));//18    	    	    	    	
    	    	client.setClientRegistrationDate(myCursor.getString(myCursor.getColumnIndex(clientColumns[19])));//19
    		}while(myCursor.moveToNext());    		
    	}
    	if(myCursor != null && !myCursor.isClosed()) {
    		myCursor.close();
    	}
    	
    	return client;
    }
    // # End Table Client
    // ##################################################################################################


    
    
    // ##################################################################################################
    // # Table email
    public EmailDataSet getEmail(int seq){
    	// Looks up one email record by seq; an unknown seq yields an unfilled EmailDataSet, not
    	// null.
    	CLog.d(TAG, "getEmail");
    	
    	EmailDataSet email = new EmailDataSet();
    	
    	String where = emailColumns[0] + "=" + seq;
    	Cursor myCursor = database.query(TABLE_EMAIL, emailColumns, where, null, null, null, null);
    	
    	if(myCursor.moveToFirst()) {
    		do {
    			email.setEmailSeq(myCursor.getInt(myCursor.getColumnIndex(emailColumns[0])));//0
    			email.setEmailSenderAddress(myCursor.getString(myCursor.getColumnIndex(emailColumns[1])));//1
    			email.setEmailSenderName(myCursor.getString(myCursor.getColumnIndex(emailColumns[2])));//2    	    	
    			email.setEmailReceiver(myCursor.getString(myCursor.getColumnIndex(emailColumns[3])));//3
    			email.setEmailPath(myCursor.getString(myCursor.getColumnIndex(emailColumns[4])));//4
    			email.setEmailDate(myCursor.getString(myCursor.getColumnIndex(emailColumns[5])));//5
    		}while(myCursor.moveToNext());    		
    	}
    	if(myCursor != null && !myCursor.isClosed()) {
    		myCursor.close();
    	}
    	
    	return email;
    }
    // # End Table email
    // ##################################################################################################

    
    // ##################################################################################################
    // # Show parameters: get the diagnosis value stored with a captured file name
    public String getDiagnosticsDataByFileName(int seq, String fname) {

    	// Finds the client's newest saved analysis whose image-path columns contain fname and
    	// returns the first non-empty value among hairloss, skin, density, pore, thickness,
    	// sensitivity, keratin and status. The value need not come from the column whose path
    	// matched: a row whose hairloss still holds its default returns "-1" even when the match
    	// was on the pore path. Returns null when no row matches.
    	CLog.d(TAG, "getDiagnosticsDataByFileName");
    	
    	String where = null;
    	where = "ANALYSIS2_client_seq=" + seq + " AND (";
    	where += "ANALYSIS2_hairloss_path LIKE ?";
    	where += " OR ANALYSIS2_hairskin_path LIKE ?";
    	where += " OR ANALYSIS2_hairdensity_path LIKE ?";
    	where += " OR ANALYSIS2_hairpore_path LIKE ?";
    	where += " OR ANALYSIS2_hairthic_path LIKE ?";
    	where += " OR ANALYSIS2_hairsensitivity_path LIKE ?";
    	where += " OR ANALYSIS2_hairkeratin_path LIKE ?";
    	where += " OR ANALYSIS2_hairstatus_path LIKE ?";
    	where += ")";
    	// The same %fname% pattern is bound eight times, once for each ? in the OR group, in the
    	// same order.
    	String fileName = "%" + fname + "%";
    	String[] whereArgs = new String[] {fileName, fileName, fileName, fileName, fileName, fileName, fileName, fileName};
    	
    	Cursor myCursor = database.query(TABLE_ANALYSIS2, analysis2Columns, where, whereArgs, null, null, "ANALYSIS2_seq DESC");
    	String name = null;
    	
    	// Only the first row is read, the highest ANALYSIS2_seq under the DESC order.
    	if(myCursor.moveToFirst()) {
				// first non-empty value, in this order of the parameters
				name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairloss"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairskin"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairdensity"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairpore"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairthic"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairsensitivity"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairkeratin"));
				if (name == null || name.length() <= 0) name = myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairstatus"));
    	}
    	if(myCursor != null && !myCursor.isClosed()) {
    		myCursor.close();
    	}
    	return name;
    }
    // # End show parameters
    // ##################################################################################################
    
	public long getLastClientId() {
		// Returns client_seq of the last row the query yields, or -1 when the table is empty. With
		// no ORDER BY, "last" means last in the order SQLite returns the rows.
		Cursor cursor = database.query(
				// The table name
				TABLE_CLIENT,
				// The columns to return
				new String[] {clientColumns[0]}, // Which columns to return
				// The columns for the where clause
				null,
				// The values for the where clause
				null,
				// Don't group the rows
				null,
				// Don't filter by row groups
				null,
				// The sort order
				null
				);
		
		long lastId = -1;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex(clientColumns[0]));
			}
			cursor.close();
		}
		return lastId;
	}
	
	/**
	 * Same pattern for CDP_ANALYSIS: the last analysis_seq the unordered query returns, or -1 for
	 * an empty table.
	 */
	public long getLastAnalysisId() {
		Cursor cursor = database.query(
				// The table name
				TABLE_ANALYSIS,
				// The columns to return
				new String[] {"analysis_seq"}, // Which columns to return
				// The columns for the where clause
				null,
				// The values for the where clause
				null,
				// Don't group the rows
				null,
				// Don't filter by row groups
				null,
				// The sort order
				null
				);
		
		long lastId = -1;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex("analysis_seq"));
			}
			cursor.close();
		}
		return lastId;
	}
	// Returns the seq of the client's latest analysis2 record
	public int getLastAnalysis2Seq(int clientSeq){
		CLog.d(TAG, "getLastAnalysis2Seq");

		// seq -1 leaves the seq filter off, so only the client filter and the boolean flag choose
		// the row returned.
		RegisterCKBAnalysis2DataSet analysis2 = getAnalysis2Data(-1, clientSeq, false);

		// With the flag false the three-argument getAnalysis2Data sorts ascending and keeps the
		// last row read, so this yields the client's highest ANALYSIS2_seq. Example: seqs 3, 8 and
		// 5 give 8. That overload returns null for a client with no analyses, which becomes -1
		// here.
		return analysis2 == null ? -1 : analysis2.getAnalysis2Seq();
	}
	
	// # Table Analysis2 temp
	public RegisterCKBAnalysis2DataSet getAnalysis2TempData(int seq, int cointainClientSeq){
		// Temp-table counterpart of the two-argument getAnalysis2Data: same filter rules, the last
		// row read wins, and an unfilled object instead of null when nothing matches. With both
		// arguments -1 it reads from the whole temp table.
		CLog.d(TAG, "getAnalysis2TempData");
		
		RegisterCKBAnalysis2DataSet analysis2 = new RegisterCKBAnalysis2DataSet();
		
		String where = " 1 ";
		if (seq>=0) where += " AND ANALYSIS2_seq=" + seq;
		if (cointainClientSeq>=0) where += " AND ANALYSIS2_client_seq=" + cointainClientSeq;
		Cursor myCursor = database.query(TABLE_ANALYSIS2_TEMP, analysis2Columns, where, null, null, null, null);

		if(myCursor.moveToFirst()) {			
			do {
				analysis2.setAnalysis2Seq(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_seq")));
				analysis2.setAnalysis2ClientSeq(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_client_seq")));
				analysis2.setAnalysis2Date(myCursor.getLong(myCursor.getColumnIndex("ANALYSIS2_diagdate")));
				analysis2.setAnalysis2HairLoss(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairloss")));
				analysis2.setAnalysis2HairLossPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairloss_path")));
				analysis2.setAnalysis2HairSkin(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_hairskin")));
				analysis2.setAnalysis2HairSkinPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairskin_path")));
				analysis2.setAnalysis2HairDensity(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_hairdensity")));
				analysis2.setAnalysis2HairDensityPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairdensity_path")));
				analysis2.setAnalysis2HairPore(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_hairpore")));
				analysis2.setAnalysis2HairPorePath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairpore_path")));
				analysis2.setAnalysis2HairThic(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairthic")));
				analysis2.setAnalysis2HairThicPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairthic_path")));
				analysis2.setAnalysis2HairSensitivity(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_hairsensitivity")));
				analysis2.setAnalysis2HairSensitivityPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairsensitivity_path")));
				analysis2.setAnalysis2HairKeratin(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_hairkeratin")));
				analysis2.setAnalysis2HairKeratinPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairkeratin_path")));
				analysis2.setAnalysis2HairStatus(myCursor.getInt(myCursor.getColumnIndex("ANALYSIS2_hairstatus")));
				analysis2.setAnalysis2HairStatusPath(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_hairstatus_path")));
				analysis2.setAnalysis2Comments(myCursor.getString(myCursor.getColumnIndex("ANALYSIS2_comments")));
			}while(myCursor.moveToNext());
		}
		if(myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return analysis2;
	}
	// # Table Analysis2 filelist temp
	public CKBAnalysis2FileDataSet getAnalysis2FileTempData(int seq, int cointainClientSeq, String strWhere){
		// Returns the newest temp file-list row whose name contains strWhere, or null for an empty
		// strWhere or no match.
		CLog.d(TAG, "getAnalysis2FileTempData " + "fileName:" + "[" + strWhere + "]");

		if (strWhere == null || strWhere.length()<1) return null;

		CKBAnalysis2FileDataSet analysis2 = null;

		String where = " 1 ";
		if (seq>=0) where += " AND " + analysis2FileColumns2[0] + "=" + seq;
		if (cointainClientSeq>=0) where += " AND " + analysis2FileColumns2[1] + "=" + cointainClientSeq;
		String[] whereArgs = null;
		if (strWhere != null && strWhere.length()>0) {
			String fileName = "%" + strWhere + "%";
			where += " AND " + analysis2FileColumns2[4] + " LIKE ?";
			whereArgs = new String[] {fileName};
		}
		Cursor myCursor;
		myCursor = database.query(TABLE_ANALYSIS2FILELIST_TEMP, analysis2FileColumns2, where, whereArgs, null, null, analysis2FileColumns2[0]+ " DESC");

		if(myCursor.moveToFirst()) {
			do {
				if (analysis2 == null)
					analysis2 = new CKBAnalysis2FileDataSet();
				analysis2.setAnalysis2FileSeq(myCursor.getInt(myCursor.getColumnIndex(analysis2FileColumns2[0])));//0
				analysis2.setAnalysis2FileClientSeq(myCursor.getInt(myCursor.getColumnIndex(analysis2FileColumns2[1])));//1
				analysis2.setAnalysis2FileDate(myCursor.getLong(myCursor.getColumnIndex(analysis2FileColumns2[2])));//2
				analysis2.setAnalysis2FileType(myCursor.getString(myCursor.getColumnIndex(analysis2FileColumns2[3])));//3
				analysis2.setAnalysis2FileName(myCursor.getString(myCursor.getColumnIndex(analysis2FileColumns2[4])));//4
				analysis2.setAnalysis2FileValue(myCursor.getString(myCursor.getColumnIndex(analysis2FileColumns2[5])));//5

				// The break stops after the first row, which under the DESC order has the highest
				// seq.
				break;
			}while(myCursor.moveToNext());
		}
		if(myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return analysis2;
	}

	/**
	 * Lists temp file-list rows newest first, narrowed by seq and client when those are
	 * non-negative; with both negative it returns the whole table. An empty list, not null, when
	 * nothing matches.
	 */
	public ArrayList<CKBAnalysis2FileDataSet> getAnalysis2FileTempList(int seq, int cointainClientSeq) {
		CLog.d(TAG, "getAnalysis2FileTempList()");

		ArrayList<CKBAnalysis2FileDataSet> analysis2FileList = new ArrayList<CKBAnalysis2FileDataSet>();

		String where = " 1 ";
		if (seq>=0) where += " AND " + analysis2FileColumns2[0] + "=" + seq;
		if (cointainClientSeq>=0) where += " AND " + analysis2FileColumns2[1] + "=" + cointainClientSeq;

		Cursor myCursor;
		myCursor = database.query(TABLE_ANALYSIS2FILELIST_TEMP, analysis2FileColumns2, where, null, null, null, analysis2FileColumns2[0]+ " DESC");

		if(myCursor.moveToFirst()) {
			do {
				CKBAnalysis2FileDataSet data = new CKBAnalysis2FileDataSet();
				data.setAnalysis2FileSeq(myCursor.getInt(myCursor.getColumnIndex(analysis2FileColumns2[0])));//0
				data.setAnalysis2FileClientSeq(myCursor.getInt(myCursor.getColumnIndex(analysis2FileColumns2[1])));//1
				data.setAnalysis2FileDate(myCursor.getLong(myCursor.getColumnIndex(analysis2FileColumns2[2])));//2
				data.setAnalysis2FileType(myCursor.getString(myCursor.getColumnIndex(analysis2FileColumns2[3])));//3
				data.setAnalysis2FileName(myCursor.getString(myCursor.getColumnIndex(analysis2FileColumns2[4])));//4
				data.setAnalysis2FileValue(myCursor.getString(myCursor.getColumnIndex(analysis2FileColumns2[5])));//5
				analysis2FileList.add(data);

			}while(myCursor.moveToNext());
		}
		if(myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return analysis2FileList;
	}

	// # End Table Analysis2 filelist temp
    // ##################################################################################################
    

    
	public long getLastClientId2() {
		// The last CLIENT2_seq in the unordered query's row order, or -1 for an empty table.
		Cursor cursor = database.query(
				// The table name
				TABLE_CLIENT2,
				// The columns to return
				new String[] {"CLIENT2_seq"}, // Which columns to return
				// The columns for the where clause
				null,
				// The values for the where clause
				null,
				// Don't group the rows
				null,
				// Don't filter by row groups
				null,
				// The sort order
				null
				);
		
		long lastId = -1;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex("CLIENT2_seq"));
			}
			cursor.close();
		}
		return lastId;
	}
	
	public long getLastAnalysis2Id() {
		// The last ANALYSIS2_seq of the saved table in query order across all clients, or -1;
		// getLastAnalysis2Seq gives the value for one client instead.
		Cursor cursor = database.query(
				// The table name
				TABLE_ANALYSIS2,
				// The columns to return
				new String[] {"ANALYSIS2_seq"}, // Which columns to return
				// The columns for the where clause
				null,
				// The values for the where clause
				null,
				// Don't group the rows
				null,
				// Don't filter by row groups
				null,
				// The sort order
				null
				);
		
		long lastId = -1;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex("ANALYSIS2_seq"));
			}
			cursor.close();
		}
		return lastId;
	}

	// # Table Client2
	public RegisterCKBClient2DataSet getClient2(int seq){
		// Reads one CDP_CLIENT2 row; CLIENT2_seq is copied into both the seq and, as text, the ID
		// field. With no match an unfilled object is returned.
		CLog.d(TAG, "getClient2:" + "seq:" + seq);

		RegisterCKBClient2DataSet client2 = new RegisterCKBClient2DataSet();

		String where = "CLIENT2_seq=" + seq;
		Cursor myCursor = database.query(TABLE_CLIENT2, client2Columns, where, null, null, null, null);

		if(myCursor.moveToFirst()) {
			do {
				client2.setClient2Seq(myCursor.getInt(myCursor.getColumnIndex("CLIENT2_seq")));
				client2.setClient2ID(myCursor.getString(myCursor.getColumnIndex("CLIENT2_seq")));
				client2.setClient2Name(myCursor.getString(myCursor.getColumnIndex("CLIENT2_name")));
				client2.setClient2SurName(myCursor.getString(myCursor.getColumnIndex("CLIENT2_surname")));
				client2.setClient2TelePhone(myCursor.getString(myCursor.getColumnIndex("CLIENT2_phone")));
				client2.setClient2Mobile(myCursor.getString(myCursor.getColumnIndex("CLIENT2_mobile")));
				client2.setClient2Email(myCursor.getString(myCursor.getColumnIndex("CLIENT2_email")));
				client2.setClient2Gender(myCursor.getString(myCursor.getColumnIndex("CLIENT2_gender")));
				// Birth date, age and registration date are read as strings and parsed with
				// Long.parseLong or Integer.parseInt, so these columns must hold numbers; a NULL
				// or non-numeric value throws NumberFormatException.
				client2.setClient2BirthDate(Long.parseLong(myCursor.getString(myCursor.getColumnIndex("CLIENT2_birthdate"))));

				client2.setClient2Age(Integer.parseInt(myCursor.getString(myCursor.getColumnIndex("CLIENT2_age"))));
				client2.setClient2RegistrationDate(Long.parseLong(myCursor.getString(myCursor.getColumnIndex("CLIENT2_registration_date"))));
				client2.setClient2Address(myCursor.getString(myCursor.getColumnIndex("CLIENT2_address")));
				client2.setClient2City(myCursor.getString(myCursor.getColumnIndex("CLIENT2_city")));
				client2.setClient2Country(myCursor.getString(myCursor.getColumnIndex("CLIENT2_country")));
				client2.setClient2PostCode(myCursor.getString(myCursor.getColumnIndex("CLIENT2_postcode")));
				client2.setClient2Memo(myCursor.getString(myCursor.getColumnIndex("CLIENT2_notes")));
				client2.setClient2SkinType(myCursor.getString(myCursor.getColumnIndex("CLIENT2_skintype")));
			}while(myCursor.moveToNext());
		}
		if(myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		return client2;
	}


	/*
	 * DbAdapter will have access to the database connection
	 */


	public long getLastConfigId() {
		// The last config_seq in query order, or -1 when CDP_CONFIG has no rows.
		long configId = -1;
		Cursor c = database.query("CDP_CONFIG", new String[] { "config_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				configId = c.getLong(c.getColumnIndex("config_seq"));
			}
			c.close();
		}
		return configId;
	}

	/**
	 * The last email_seq in query order, or -1 for an empty table.
	 */
	public long getLastEmailId() {
		CLog.d("[DB]", "getLastEmailId");
		long emailId = -1;
		Cursor c = database.query("CDP_EMAIL", new String[] { "email_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				emailId = c.getLong(c.getColumnIndex("email_seq"));
			}
			c.close();
		}
		return emailId;
	}

	public long getLastPhotoId() {
		long photoId = -1;
		Cursor c = database.query("CDP_PHOTOS", new String[] { "photos_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				photoId = c.getLong(c.getColumnIndex("photos_seq"));
			}
			c.close();
		}
		return photoId;
	}

	/**
	 * The last products_seq in query order, or -1 when CDP_PRODUCTS is empty.
	 */
	public long getLastProductId() {
		long id = -1;
		Cursor c = database.query("CDP_PRODUCTS", new String[] { "products_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				id = c.getLong(c.getColumnIndex("products_seq"));
			}
			c.close();
		}
		return id;
	}

	public long getLastProgramsId() {
		long id = -1;
		Cursor c = database.query("CDP_PROGRAMS", new String[] { "programs_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				id = c.getLong(c.getColumnIndex("programs_seq"));
			}
			c.close();
		}
		return id;
	}
	
	/**
	 * The last product_seq of CDB_RECOMMAND_PRODUCT in query order, or -1 when no recommendation
	 * row exists.
	 */
	public long getLastRecommandId() {
		long id = -1;
		Cursor c = database.query("CDB_RECOMMAND_PRODUCT", new String[] { "product_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				id = c.getLong(c.getColumnIndex("product_seq"));
			}
			c.close();
		}
		return id;
	}

	/**
	 * The last send_image_seq in query order, or -1 when nothing is queued.
	 */
	public long getLastSendImage() {
		long id = -1;
		Cursor c = database.query("CDB_SEND_IMAGE", new String[] { "send_image_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				id = c.getLong(c.getColumnIndex("send_image_seq"));
			}
			c.close();
		}
		return id;
	}

	/**
	 * Returns the last SKINTYPE2_seq of the temp table in query order, or -1 when it is empty; the
	 * count check skips moveToLast on an empty cursor.
	 */
	public int getLastSkinType2TempSeq() {
		CLog.d("[DB]", "getLastSkinType2TempSeq()");
		int recentSkinTypeSeq = -1;
		Cursor c = database.query("CDP_SKINTYPE2_TEMP", new String[] { "SKINTYPE2_seq" }, null, null, null, null, null);
		if (c != null && c.getCount() >= 1) {
			if (c.moveToLast()) {
				recentSkinTypeSeq = c.getInt(c.getColumnIndex("SKINTYPE2_seq"));
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return recentSkinTypeSeq;
	}

	public long getLastSkintypeId() {
		long id = -1;
		Cursor c = database.query("CDP_SKIN", new String[] { "skin_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				id = c.getLong(c.getColumnIndex("skin_seq"));
			}
			c.close();
		}
		return id;
	}
	

	/**
	 * Reads one photo row by seq; an unknown seq yields an unfilled PhotoDataSet rather than null.
	 */
	public PhotoDataSet getPhoto(int photoId) {
		CLog.d("[DB]", "getPhoto");

		PhotoDataSet photoData = new PhotoDataSet();
		String whereCondition = "photos_seq=" + photoId;
		Cursor c = database.query("CDP_PHOTOS", photoColumns, whereCondition, null, null, null, null );

		if (c.moveToFirst()) {
			do {
				photoData.setPhotoSeq(c.getInt(c.getColumnIndex("photos_seq")));
				photoData.setPhotoAnalysisID(c.getInt(c.getColumnIndex("photos_analysis_id")));
				photoData.setPhotoSectionID(c.getInt(c.getColumnIndex("photos_section_id")));
				photoData.setPhotoAreaID(c.getInt(c.getColumnIndex("photos_area_id")));
				photoData.setPhotoDate(c.getString(c.getColumnIndex("photos_photo_date")));
				photoData.setPhotoPath(c.getString(c.getColumnIndex("photos_photo_file")));
			} while (c.moveToNext());
		}
		
		if (c != null && !c.isClosed())
			c.close();
		
		return photoData;
	}

	/**
	 * Reads every recommendation row into one object, so the last row read wins; only the seq and
	 * the eight productColumns texts are set.
	 */
	public RecommandDataSet getRecommand(){
		CLog.d("[DB]", "getRecommand");
		RecommandDataSet recommandData = new RecommandDataSet();
		Cursor c = database.query("CDB_RECOMMAND_PRODUCT", productColumns, null, null, null, null, null);

		if (c.moveToFirst()) {
			do {
				recommandData.setSeq(c.getInt(c.getColumnIndex("product_seq")));
				recommandData.setNormal(c.getString(c.getColumnIndex("product_normal")));
				recommandData.setDry(c.getString(c.getColumnIndex("product_dry")));
				recommandData.setOily(c.getString(c.getColumnIndex("product_oily")));
				recommandData.setSensitive(c.getString(c.getColumnIndex("product_sensitive")));
				recommandData.setDandruff(c.getString(c.getColumnIndex("product_dandruff")));
				recommandData.setInfect(c.getString(c.getColumnIndex("product_infect")));
				recommandData.setSeborrheic(c.getString(c.getColumnIndex("product_seborrheic")));
				recommandData.setLoss(c.getString(c.getColumnIndex("product_loss")));
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed())
			c.close();
		return recommandData;
	}


	/**
	 * Delegates with "DESC", so matches come back with the highest client_seq first.
	 */
	public ArrayList<RegisterDataSet> getSearch(String strName, String strId, String strCad) {
		return this.getSearch(strName, strId, strCad, "DESC");
	};

	/**
	 * Passes (false, false, true), giving surname then name, both ascending. The second and third
	 * arguments fill the surname and mobile filters, matching CLIENT2_surname and CLIENT2_mobile.
	 */
	public ArrayList<RegisterCKBClient2DataSet> getSearchClient2(String strName, String strId, String strCad) {
		return this.getSearchClient2(strName, strId, strCad, false, false, true);
	};
	
	/**
	 * Adds a LIKE filter for each non-empty argument, joined with AND, and binds each as %text%,
	 * with the args list kept in the same order as the ? marks: name, id, surname. With all three
	 * empty the clause is null and every row comes back. Example: name "an" and surname "ko" give
	 * "client_name like ? AND client_surname like ?" with args %an% and %ko%.
	 */
	public ArrayList<RegisterDataSet> getSearchOrderCustomer(String strName, String strId, String strCad, boolean isSortDesc) {
		CLog.d("[DB]", "getSearchOrderCustomer");
		ArrayList<RegisterDataSet> arrRegData = new ArrayList<RegisterDataSet>();
		String whereCondition = null;
		String orderColumn = null;
		String cls_name = null, cls_id = null, cls_cad = null;
		ArrayList<String> whereArgs = new ArrayList<String>();

		if (isSortDesc) {
			orderColumn = "client_name DESC";
		} else {
			orderColumn = "client_name ASC";
		}
		
		if (!TextUtils.isEmpty(strName)){
			cls_name = "client_name like ?";
			whereArgs.add("%" + strName + "%");
			if (!TextUtils.isEmpty(strId)) {
				cls_id = "client_id like ?";
				whereArgs.add("%" + strId + "%");
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_name + " AND " + cls_id + " AND " + cls_cad;
				} else {
					whereCondition = cls_name + " AND " + cls_id;
				}
			} else {
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_name + " AND " + cls_cad;
				} else {
					whereCondition = cls_name;
				}
			}
		} else {
			if (!TextUtils.isEmpty(strId)) {
				cls_id = "client_id like ?";
				whereArgs.add("%" + strId + "%");
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_id + " AND " + cls_cad;
				} else {
					whereCondition = cls_id;
				}
			} else {
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_cad;
				} else {
					whereCondition = null;
				} 
			}
		}

		// An empty args list is passed as null so the query carries no bind arguments when the
		// clause has no placeholders.
		Cursor c = database.query("CDP_CLIENT", clientColumns,
				whereCondition, whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]), null, null, orderColumn);

		if (c.moveToFirst()) {
			do {
				RegisterDataSet regData = new RegisterDataSet();
				regData.setClientSeq(c.getInt(c.getColumnIndex("client_seq")));
				regData.setClientID(c.getString(c.getColumnIndex("client_id")));
				regData.setClientName(c.getString(c.getColumnIndex("client_name")));
				regData.setClientSurName(c.getString(c.getColumnIndex("client_surname")));
				regData.setClientFullName(c.getString(c.getColumnIndex("client_fullname")));
				regData.setClientTelePhone(c.getString(c.getColumnIndex("client_phone")));
				regData.setClientMobile(c.getString(c.getColumnIndex("client_mobile")));
				regData.setClientEmail(c.getString(c.getColumnIndex("client_email")));
				regData.setClientGender(c.getString(c.getColumnIndex("client_gender")));
				regData.setClientAge(c.getInt(c.getColumnIndex("client_age")));
				regData.setClientDayofBirth(c.getString(c.getColumnIndex("client_day_of_birth")));
				regData.setClientMonthofBirth(c.getString(c.getColumnIndex("client_month_of_birth")));
				regData.setClientYearofBirth(c.getString(c.getColumnIndex("client_year_of_birth")));
				regData.setClientAddress(c.getString(c.getColumnIndex("client_address")));
				regData.setClientCity(c.getString(c.getColumnIndex("client_city")));
				regData.setClientCountry(c.getString(c.getColumnIndex("client_state")));
				regData.setClientZC(c.getString(c.getColumnIndex("client_cp")));
				regData.setClientNotes(c.getString(c.getColumnIndex("client_notes")));
				regData.setClientSkinType(c.getString(c.getColumnIndex("client_skintype")));
				regData.setClientRegistrationDate(c.getString(c.getColumnIndex("client_registration_date")));
				arrRegData.add(regData);
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed())
			c.close();
		return arrRegData;
	}


	/**
	 * Same filter construction as getSearchOrderCustomer; only the sort differs, by client_id,
	 * which as TEXT sorts textually.
	 */
	public ArrayList<RegisterDataSet> getSearchOrderCustomerId(String strName, String strId, String strCad, boolean isSortDesc) {
		CLog.d("[DB]", "getSearchOrderCustomerId");
		ArrayList<RegisterDataSet> arrRegData = new ArrayList<RegisterDataSet>();
		String whereCondition = null;
		String orderColumn = null;
		String cls_name = null, cls_id = null, cls_cad = null;
		ArrayList<String> whereArgs = new ArrayList<String>();

		if (isSortDesc) {
			orderColumn = "client_id DESC";
		} else {
			orderColumn = "client_id ASC";
		}
		
		if (!TextUtils.isEmpty(strName)){
			cls_name = "client_name like ?";
			whereArgs.add("%" + strName + "%");
			if (!TextUtils.isEmpty(strId)) {
				cls_id = "client_id like ?";
				whereArgs.add("%" + strId + "%");
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_name + " AND " + cls_id + " AND " + cls_cad;
				} else {
					whereCondition = cls_name + " AND " + cls_id;
				}
			} else {
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_name + " AND " + cls_cad;
				} else {
					whereCondition = cls_name;
				}
			}
		} else {
			if (!TextUtils.isEmpty(strId)) {
				cls_id = "client_id like ?";
				whereArgs.add("%" + strId + "%");
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_id + " AND " + cls_cad;
				} else {
					whereCondition = cls_id;
				}
			} else {
				if (!TextUtils.isEmpty(strCad)) {
					cls_cad = "client_surname like ?";
					whereArgs.add("%" + strCad + "%");
					whereCondition = cls_cad;
				} else {
					whereCondition = null;
				} 
			}
		}

		Cursor c = database.query("CDP_CLIENT", clientColumns,
				whereCondition, whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]), null, null, orderColumn);

		if (c.moveToFirst()) {
			do {
				RegisterDataSet regData = new RegisterDataSet();
				regData.setClientSeq(c.getInt(c.getColumnIndex("client_seq")));
				regData.setClientID(c.getString(c.getColumnIndex("client_id")));
				regData.setClientName(c.getString(c.getColumnIndex("client_name")));
				regData.setClientSurName(c.getString(c.getColumnIndex("client_surname")));
				regData.setClientFullName(c.getString(c.getColumnIndex("client_fullname")));
				regData.setClientTelePhone(c.getString(c.getColumnIndex("client_phone")));
				regData.setClientMobile(c.getString(c.getColumnIndex("client_mobile")));
				regData.setClientEmail(c.getString(c.getColumnIndex("client_email")));
				regData.setClientGender(c.getString(c.getColumnIndex("client_gender")));
				regData.setClientAge(c.getInt(c.getColumnIndex("client_age")));
				regData.setClientDayofBirth(c.getString(c.getColumnIndex("client_day_of_birth")));
				regData.setClientMonthofBirth(c.getString(c.getColumnIndex("client_month_of_birth")));
				regData.setClientYearofBirth(c.getString(c.getColumnIndex("client_year_of_birth")));
				regData.setClientAddress(c.getString(c.getColumnIndex("client_address")));
				regData.setClientCity(c.getString(c.getColumnIndex("client_city")));
				regData.setClientCountry(c.getString(c.getColumnIndex("client_state")));
				regData.setClientZC(c.getString(c.getColumnIndex("client_cp")));
				regData.setClientNotes(c.getString(c.getColumnIndex("client_notes")));
				regData.setClientSkinType(c.getString(c.getColumnIndex("client_skintype")));
				regData.setClientRegistrationDate(c.getString(c.getColumnIndex("client_registration_date")));
				arrRegData.add(regData);
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed())
			c.close();
		return arrRegData;
	}


	/**
	 * Returns every queued path in the table's query order; the seq is fetched but not returned.
	 */
	public ArrayList<String> getSendImages()
	{
		JLog.d("[DB]", "getSendImages");
		ArrayList<String> arrImageName = new ArrayList<String>();

		Cursor c = database.query("CDB_SEND_IMAGE",
				new String[] { "send_image_seq", "send_image_file" },
				null, null, null, null, null);

		if (c.moveToFirst()) {
			do {
				String imageName = c.getString(c.getColumnIndex("send_image_file"));

				arrImageName.add(imageName);
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed())
			c.close();

		return arrImageName;
	}

	/**
	 * Reads the questionnaire for the given seq and/or client; with both negative the filter stays
	 * " 1 " and the whole table is read. The row read last wins, and an unfilled object is
	 * returned when nothing matches.
	 */
	public RegisterCKBSkinType2DataSet getSkinType2Data(int skinType2Seq, int skinType2ClientSeq) {
		CLog.d("[DB]", "getSkinType2Data");

		RegisterCKBSkinType2DataSet data = new RegisterCKBSkinType2DataSet();
		String where = " 1 ";

		if (skinType2Seq >= 0) {
			where += " AND SKINTYPE2_seq=" + skinType2Seq;
		}
		if (skinType2ClientSeq >= 0) {
			where += " AND SKINTYPE2_client_seq=" + skinType2ClientSeq;
		}

		Cursor c = database.query("CDP_SKINTYPE2", skinType2Columns, where, null, null, null, null );

		if (c.moveToFirst()) {
			do {
				data.setSkinType2Seq(c.getInt(c.getColumnIndex("SKINTYPE2_seq")));
				data.setSkinType2ClientSeq(c.getInt(c.getColumnIndex("SKINTYPE2_client_seq")));
				data.setJob(c.getString(c.getColumnIndex("SKINTYPE2_job")));
				data.setStress(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_stress"))));
				data.setSmoke(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_smoke"))));
				data.setDrink(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_drink"))));
				data.setSleep(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_sleep"))));
				data.setGenetics(c.getString(c.getColumnIndex("SKINTYPE2_genetics")));
				data.setShampoo(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_shampoo"))));
				data.setDisease(c.getString(c.getColumnIndex("SKINTYPE2_disease")));
				data.setDiseaseText(c.getString(c.getColumnIndex("SKINTYPE2_diseasetext")));
				data.setDiseaseHistory(c.getString(c.getColumnIndex("SKINTYPE2_diseasehistory")));
				data.setDiseaseHistoryText(c.getString(c.getColumnIndex("SKINTYPE2_diseasehistorytext")));
				data.setHeadSkinType(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_headskintype"))));
				data.setHairLossType(c.getString(c.getColumnIndex("SKINTYPE2_hairlosstype")));
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed())
			c.close();

		return data;
	}

	/**
	 * Returns the last temp questionnaire row in query order, or null when the table is empty.
	 */
	public RegisterCKBSkinType2DataSet getSkinType2TempData() {
		CLog.d("[DB]", "getSkinType2TempData");

		RegisterCKBSkinType2DataSet data = new RegisterCKBSkinType2DataSet();

		Cursor c = database.query("CDP_SKINTYPE2_TEMP", skinType2AltColumns, null, null, null, null, null );

		if (c != null && c.getCount() >= 1) {
			if (c.moveToLast()) {
				data.setSkinType2Seq(c.getInt(c.getColumnIndex("SKINTYPE2_seq")));
				data.setSkinType2ClientSeq(c.getInt(c.getColumnIndex("SKINTYPE2_client_seq")));
				data.setJob(c.getString(c.getColumnIndex("SKINTYPE2_job")));
				data.setStress(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_stress"))));
				data.setSmoke(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_smoke"))));
				data.setDrink(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_drink"))));
				data.setSleep(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_sleep"))));
				data.setGenetics(c.getString(c.getColumnIndex("SKINTYPE2_genetics")));
				data.setShampoo(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_shampoo"))));
				data.setDisease(c.getString(c.getColumnIndex("SKINTYPE2_disease")));
				data.setDiseaseText(c.getString(c.getColumnIndex("SKINTYPE2_diseasetext")));
				data.setDiseaseHistory(c.getString(c.getColumnIndex("SKINTYPE2_diseasehistory")));
				data.setDiseaseHistoryText(c.getString(c.getColumnIndex("SKINTYPE2_diseasehistorytext")));
				data.setHeadSkinType(Integer.parseInt(c.getString(c.getColumnIndex("SKINTYPE2_headskintype"))));
				data.setHairLossType(c.getString(c.getColumnIndex("SKINTYPE2_hairlosstype")));
			} else {
				data = null;
			}
		} else {
			return null;
		}

		if (c != null && !c.isClosed())
			c.close();

		return data;
	}

	/**
	 * Looks up skin_translation_desc1 for skinID, bound as a parameter, and turns that code into
	 * text through getTranslationMemoText(code), which uses the language saved in preferences and
	 * its fallbacks. With several rows the last wins; with none the result is the empty string.
	 */
	public String getSkinTypeDescription(String skinID) {
		CLog.d("[DB]", "getSkinTypeDescription");
		String where = "skin_id=?";
		Cursor c = null;
		String description = "";

		try {
			c = database.query("CDP_SKIN", new String[] { "skin_translation_desc1" }, where, new String[] { String.valueOf(skinID) }, null, null, null);
		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}

		if (c.moveToFirst()) {
			do {
				description = getTranslationMemoText(c.getString(c.getColumnIndex("skin_translation_desc1")));
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed())
			c.close();

		return description;
	}

	/**
	 * Fetches the memo text for a code and a language, the last matching row winning.
	 * String.valueOf turns a null argument into the text "null", which is what then gets bound.
	 */
	public String getTranslationMemoText(String memoCode, String langCode) {
		String text = "";
		String where = "translation_memo_code=?";
		Cursor c = null;
		where += " AND translation_memo_lang_code=?";

		try {
			c = database.query("CDP_TRANSLATION_MEMO", translationMemoColumns, where,
					new String[] { String.valueOf(memoCode), String.valueOf(langCode) }, null, null, null);
			if (c.moveToFirst()) {
				do {
					text = c.getString(c.getColumnIndex(translationMemoColumns[3]));
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed())
				c.close();
		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}

		// An empty or missing result goes to getTranslationMemoTextEnglish with "en", which itself
		// retries without a language filter; the chain ends in "" when no row has the code.
		if (TextUtils.isEmpty(text)) {
			return getTranslationMemoTextEnglish(memoCode, "en");
		}

		return text;
	}


	/**
	 * Creates the helper and opens the database for writing, which runs onCreate for a new file or
	 * onUpgrade when the stored version is older. Returns this so calls can be chained, as in new
	 * DbAdapter(context).open().
	 */
	public DbAdapter open()
	{
		dbHelper = getDbHelper();
		database = dbHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Resolves dbname through Context.getDatabasePath and reports whether that file exists.
	 */
	public boolean isExist(String dbname) {
		File checkFile = context.getDatabasePath(dbname);
		return checkFile.exists();
	}
	
	/**
	 * Looks up translation_text for a code and a language, the last matching row winning.
	 */
	public String getTranslationText(String translation_code,String translation_lang_code){
		String result = "";
		String table_name = "CDP_TRANSLATION";
		String filter = "translation_code=?";
		filter += " AND translation_lang_code=?";
		String[] filterArgs = { String.valueOf(translation_code), String.valueOf(translation_lang_code) };
		Cursor c = null;
		try {
			c = database.query(table_name, translationColumns, filter, filterArgs, null, null, null);
			
			if (c.moveToFirst()) {
				do {

					result = c.getString(c
							.getColumnIndex(translationColumns[3]));
					
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {
				c.close();
			}

		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}

		// No text for the requested language: fall back to English
		if (TextUtils.isEmpty(result)) {
			// The English lookup also retries without any language, so the final answer can come
			// from any language that has the code, or be "" if none does.
			return getTranslationTextEnglish(translation_code, "en");
		} else
			return result;
	} 	
	
	/**
	 * First tries the given language, normally "en"; if that gives no text it reads any row with
	 * the code regardless of language and returns the last one read, or "" when neither query
	 * finds text.
	 */
	public String getTranslationTextEnglish(String translation_code,String translation_lang_code){
		String result = "";
		String table_name = "CDP_TRANSLATION";
		String filter = "translation_code=?";
		filter += " AND translation_lang_code=?";
		String[] filterArgs = { String.valueOf(translation_code), String.valueOf(translation_lang_code) };
		Cursor c = null;
		try {
				c = database.query(table_name, translationColumns, filter, filterArgs, null, null, null);
				
				if (c.moveToFirst()) {
					do {

						result = c.getString(c
								.getColumnIndex(translationColumns[3]));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {
					c.close();
				}

		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}
	
		Log.d("TEST","text: "+result);
		
		if (TextUtils.isEmpty(result)) {

			// Retry without the language filter
			table_name = "CDP_TRANSLATION";
			filter = "translation_code=?";
			filterArgs = new String[] { String.valueOf(translation_code) };
			
			c = null;
			try {
				c = database.query(table_name, translationColumns, filter, filterArgs, null, null, null);

				if (c.moveToFirst()) {
					do {

						result = c.getString(c
								.getColumnIndex(translationColumns[3]));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {
					c.close();
				}

			} catch (Exception e) {
				c.close();
				e.printStackTrace();
			}
		}
		Log.d("TEST","text: "+result);
		
		return result;
	}
	
    /**
     * Memo-table counterpart of getTranslationTextEnglish: the given language first, then any
     * language, "" when the code is absent.
     */
    public String getTranslationMemoTextEnglish(String translation_code,String translation_lang_code){
		String result = "";
		String table_name = "CDP_TRANSLATION_MEMO";
		String filter = "translation_memo_code=?";
		filter += " AND translation_memo_lang_code=?";
		String[] filterArgs = { String.valueOf(translation_code), String.valueOf(translation_lang_code) };
		Cursor c = null;
		try {
				c = database.query(table_name, translationMemoColumns, filter, filterArgs, null, null, null);
				
				if (c.moveToFirst()) {
					do {

						result = c.getString(c
								.getColumnIndex(translationMemoColumns[3]));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {
					c.close();
				}

		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}
	
		Log.d("TEST","text: "+result);
		
		if (TextUtils.isEmpty(result)) {

			// Retry without the language filter
			table_name = "CDP_TRANSLATION_MEMO";
			filter = "translation_memo_code=?";
			filterArgs = new String[] { String.valueOf(translation_code) };
			
			c = null;
			try {
				c = database.query(table_name, translationMemoColumns, filter, filterArgs, null, null, null);

				if (c.moveToFirst()) {
					do {

						result = c.getString(c
								.getColumnIndex(translationMemoColumns[3]));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {
					c.close();
				}

			} catch (Exception e) {
				c.close();
				e.printStackTrace();
			}
		}
		Log.d("TEST","text: "+result);
		
		return result;
	}
	
	/**
	 * Returns translation_memo_seq of the last row matching both code and language, or -1 when
	 * none matches or the query throws.
	 */
	public int onCheckExistTranslationMemo(String translation_memo_code,String translation_memo_lang_code) {
		String table_name = "CDP_TRANSLATION_MEMO";
		String filter = "translation_memo_code=?";
		filter += " AND translation_memo_lang_code=?";
		String[] filterArgs = { String.valueOf(translation_memo_code), String.valueOf(translation_memo_lang_code) };

		Cursor c = null;
		int MEMO_SEQ = -1;
		try {
			c = database.query(table_name, translationMemoColumns, filter, filterArgs, null, null, null);
			if (c.moveToFirst()) {
				do {

					MEMO_SEQ = c.getInt(c.getColumnIndex("translation_memo_seq"));

				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {
				c.close();
			}

		} catch (Exception e) {
			if (c != null)
				c.close();
			e.printStackTrace();
		}
		return MEMO_SEQ;
	}
	
	// Checks whether the file is already registered
	public boolean onExistFile(final String _file) {

		// True when any queued row has exactly this path. AUTOINCREMENT seqs start at 1, so the
		// Index > -1 test holds for every matching row and any match yields true.
		JLog.d("[DB]", "onExistFile");
		
		String sql = "send_image_file=?";
		String[] sqlArgs = { String.valueOf(_file) };
		boolean bExistFileOnDatabase = false;

		Cursor c = database.query(
				"CDB_SEND_IMAGE", //table
				new String[] { "send_image_seq" }, // columns
				sql, // selection
				sqlArgs, //selectionArgs
				null, //groupBy
				null, //having
				null //orderBy
				);
		
		if (c.moveToFirst()) {
			do {
				long Index = c.getLong(c.getColumnIndex("send_image_seq"));
				if (Index > -1)
					bExistFileOnDatabase = true;
				else
					bExistFileOnDatabase = false;
			} while (c.moveToNext());
		}
		
		if (c != null && !c.isClosed()) {
			c.close();
		}
		
		return bExistFileOnDatabase;
	}
	
	/**
	 * True when CDP_SKINTYPE2 has a row for this client seq. The decision compares the client seq
	 * read back with -1, so it turns true as soon as one row is read.
	 */
	public boolean onExistSkinTypeDatabyID(int SeqValue) {
		String table_name = "CDP_SKINTYPE2";
		String filter = "SKINTYPE2_client_seq=" + SeqValue;

		Cursor c = null;
		int skintype2_seq = -1;
		try {
			c = database.query(
					table_name, // table
					skinType2Columns, // columns
					filter, // selection
					null,   //selectionArgs
					null,   //groupBy
					null,   //having
					null    //orderBy
					);

			if (c.moveToFirst()) {
				do {
					skintype2_seq = c.getInt(c.getColumnIndex("SKINTYPE2_client_seq"));
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {
				c.close();
			}

		} catch (Exception e) {
			if (c != null)
				c.close();
			e.printStackTrace();
		}
		
		if (skintype2_seq !=-1) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Rewrites every data column of the CDP_ANALYSIS row with this seq by analysisColumns index,
	 * so the acne value again goes to analysis_uv. True only when a row changed, meaning the seq
	 * exists.
	 */
	public boolean updateAnalysis(final int _analysisSeq, final AnalysisDataSet _data)
	{
		CLog.d("[DB]","updateAnalysis");
		boolean bAnswer = false;
		
		if (_data == null) 
			return bAnswer;
		
		String table_name = "CDP_ANALYSIS";
		String filter = analysisColumns[0] +"="+ _analysisSeq;
		
		ContentValues values = new ContentValues();
		values.put(analysisColumns[1], _data.getAnalysisClientID());
		values.put(analysisColumns[2], _data.getAnalysisDiagDate());
		values.put(analysisColumns[3], _data.getAnalysisMoisture());
		values.put(analysisColumns[4], _data.getAnalysisPore());
		values.put(analysisColumns[5], _data.getAnalysisSpot());
		values.put(analysisColumns[6], _data.getAnalysisWrinkle());
		values.put(analysisColumns[7], _data.getAnalysisAcne());
		values.put(analysisColumns[8], _data.getAnalysisKeratin());
		values.put(analysisColumns[9], _data.getAnalysisSkin());
		values.put(analysisColumns[10], _data.getAnalysisComments());
		
		if (database.update(table_name, values, filter, null) > 0) {
			bAnswer = true;
		}

		return bAnswer;
	}
	
	// update analysis2
	public boolean updateAnalysis2(int _analysis2Seq, int _client2Seq, RegisterCKBAnalysis2DataSet _data) 
	{
		// Each key comes from its argument when non-negative and otherwise from the data set; the
		// update runs only when both end up non-negative. Example: (-1, 4) with a data set holding
		// seq 9 updates the row with seq 9 and client 4. Every column is rewritten, the keys with
		// their current values. True when a row matched.
		CLog.d("[DB]", "updateAnalysis2");
		boolean bAnswer = false;
		if (_data == null) {
			return bAnswer;
		}
		int analysis2Seq = -1;
		int client2Seq = -1;
		if (_analysis2Seq >= 0) {
			analysis2Seq = _analysis2Seq;
		} else {
			analysis2Seq = _data.getAnalysis2Seq();
		}

		if (_client2Seq >= 0) {
			client2Seq = _client2Seq;
		} else {
			client2Seq = _data.getAnalysis2ClientSeq();
		}

		if(analysis2Seq < 0 || client2Seq < 0){
			Log.v("[DB]","DbAdapter.updateAnalysis2() FAIL. _analysis2Seq:"+_analysis2Seq+" < 0 ||  _client2Seq:"+_client2Seq+" < 0 ");
			return bAnswer;
		}
		
		String table_name = "CDP_ANALYSIS2";
		String filter = "ANALYSIS2_seq" + "=" + analysis2Seq
				+ " AND " + "ANALYSIS2_client_seq" + "="
				+ client2Seq;

		ContentValues values = new ContentValues();
		values.put("ANALYSIS2_seq", analysis2Seq);
		values.put("ANALYSIS2_client_seq", client2Seq);

		values.put("ANALYSIS2_diagdate",_data.getAnalysis2Date());

		values.put("ANALYSIS2_hairloss",_data.getAnalysis2HairLoss());
		values.put("ANALYSIS2_hairloss_path",_data.getAnalysis2HairLossPath());

		values.put("ANALYSIS2_hairskin",_data.getAnalysis2HairSkin());
		values.put("ANALYSIS2_hairskin_path",_data.getAnalysis2HairSkinPath());

		values.put("ANALYSIS2_hairdensity",_data.getAnalysis2HairDensity());
		values.put("ANALYSIS2_hairdensity_path",_data.getAnalysis2HairDensityPath());
		
		values.put("ANALYSIS2_hairpore",_data.getAnalysis2HairPore());
		values.put("ANALYSIS2_hairpore_path",_data.getAnalysis2HairPorePath());

		values.put("ANALYSIS2_hairthic",_data.getAnalysis2HairThic());
		values.put("ANALYSIS2_hairthic_path",_data.getAnalysis2HairThicPath());

		values.put("ANALYSIS2_hairsensitivity",_data.getAnalysis2HairSensitivity());
		values.put("ANALYSIS2_hairsensitivity_path",_data.getAnalysis2HairSensitivityPath());

		values.put("ANALYSIS2_hairkeratin",_data.getAnalysis2HairKeratin());
		values.put("ANALYSIS2_hairkeratin_path",_data.getAnalysis2HairKeratinPath());
		
		values.put("ANALYSIS2_hairstatus", _data.getAnalysis2HairStatus());
		values.put("ANALYSIS2_hairstatus_path", _data.getAnalysis2HairStatusPath());

		values.put("ANALYSIS2_comments",_data.getAnalysis2Comments());
		
		if (database.update(table_name, values, filter, null) > 0) {
			bAnswer = true;
		}

		return bAnswer;
	}

	// update analysis2 temp
	public boolean updateAnalysis2Temp(int analysis2Seq, int client2Seq,
			RegisterCKBAnalysis2DataSet Data) {
		// Same filter rules as deleteAnalysis2Temp, returning false when both ids are negative.
		// ANALYSIS2_seq and the client seq are written from the data set, so each matched row
		// takes the data set's keys. True when at least one row changed.
		CLog.d("[DB]", "updateAnalysis2Temp");
		
		if (Data == null) {
			return false;
		}

		String filter = " 1 ";

		if (analysis2Seq >= 0) {
			filter += " AND ANALYSIS2_seq=" + analysis2Seq;
		}

		if (client2Seq >= 0) {
			filter += " AND ANALYSIS2_client_seq=" + client2Seq;
		}

		if (analysis2Seq < 0 && client2Seq < 0) {
			Log.v("[DB]",
					"DbAdapter.updateAnalysis2Temp() FAIL. _analysis2Seq:"
							+ analysis2Seq + " _client2Seq:" + client2Seq);
			return false;
		}

		ContentValues values = new ContentValues();
		values.put("ANALYSIS2_seq",Data.getAnalysis2Seq());
		values.put("ANALYSIS2_client_seq",Data.getAnalysis2ClientSeq());

		values.put("ANALYSIS2_diagdate",Data.getAnalysis2Date());

		values.put("ANALYSIS2_hairloss",Data.getAnalysis2HairLoss());
		values.put("ANALYSIS2_hairloss_path",Data.getAnalysis2HairLossPath());

		values.put("ANALYSIS2_hairskin",Data.getAnalysis2HairSkin());
		values.put("ANALYSIS2_hairskin_path",Data.getAnalysis2HairSkinPath());

		values.put("ANALYSIS2_hairdensity",Data.getAnalysis2HairDensity());
		values.put("ANALYSIS2_hairdensity_path",Data.getAnalysis2HairDensityPath());
		
		values.put("ANALYSIS2_hairpore",Data.getAnalysis2HairPore());
		values.put("ANALYSIS2_hairpore_path",Data.getAnalysis2HairPorePath());

		values.put("ANALYSIS2_hairthic",Data.getAnalysis2HairThic());
		values.put("ANALYSIS2_hairthic_path",Data.getAnalysis2HairThicPath());

		values.put("ANALYSIS2_hairsensitivity",Data.getAnalysis2HairSensitivity());
		values.put("ANALYSIS2_hairsensitivity_path",Data.getAnalysis2HairSensitivityPath());

		values.put("ANALYSIS2_hairkeratin",Data.getAnalysis2HairKeratin());
		values.put("ANALYSIS2_hairkeratin_path",Data.getAnalysis2HairKeratinPath());
		
		values.put("ANALYSIS2_hairstatus", Data.getAnalysis2HairStatus());
		values.put("ANALYSIS2_hairstatus_path", Data.getAnalysis2HairStatusPath());

		values.put("ANALYSIS2_comments",Data.getAnalysis2Comments());
		
		if (database.update("CDP_ANALYSIS2_TEMP", values, filter, null) > 0) {
			return true;
		} else
			return false;
	}
	
	// update a single column of analysis2 temp
	public boolean updateAnalysis2TempOneColumnOnly(int client2Seq,
			String columnName, String value) {
		// Sets one named column in the client's temp rows. With a negative client seq the filter
		// stays " 1 " and every temp row gets the value. columnName is a ContentValues key, so it
		// must name a column of CDP_ANALYSIS2_TEMP. True when at least one row changed.
		CLog.d("[DB]", "updateAnalysis2TempOneColumnOnly");
		String filter = " 1 ";

		if (client2Seq >= 0) {
			filter += " AND ANALYSIS2_client_seq=" + client2Seq;
		}

		ContentValues values = new ContentValues();
		values.put(columnName, value);

		if (database.update("CDP_ANALYSIS2_TEMP", values, filter, null) > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Rewrites the CDP_CLIENT row with this seq using literal column names, with country again
	 * stored in client_state; client_code is not written. True when a row matched.
	 */
	public boolean updateClient(final int _clientSeq, final RegisterDataSet _data)
	{
		CLog.d("[DB]","updateClient");
		boolean bAnswer = false;
		
		if (_data == null) 
			return bAnswer;
		
		String table_name = "CDP_CLIENT";
		String filter = "client_seq" +"="+ _clientSeq;
		
		ContentValues values = new ContentValues();
		values.put("client_id", _data.getClientID());
		values.put("client_name", _data.getClientName());
		values.put("client_surname", _data.getClientSurName());
		values.put("client_fullname", _data.getClientFullName());
		values.put("client_phone", _data.getClientTelePhone());
		values.put("client_mobile", _data.getClientMobile());
		values.put("client_email", _data.getClientEmail());
		values.put("client_gender", _data.getClientGender());
		values.put("client_day_of_birth", _data.getClientDayofBirth());
		values.put("client_month_of_birth", _data.getClientMonthofBirth());
		values.put("client_year_of_birth", _data.getClientYearofBirth());
		values.put("client_age", _data.getClientAge());
		values.put("client_address", _data.getClientAddress());
		values.put("client_city", _data.getClientCity());
		values.put("client_state", _data.getClientCountry());
		values.put("client_cp", _data.getClientZC());
		values.put("client_notes", _data.getClientNotes());
		values.put("client_registration_date", _data.getClientRegistrationDate());
		values.put("client_skintype", _data.getClientSkinType());
		
		if (database.update(table_name, values, filter, null) > 0) {
			bAnswer = true;
		}

		return bAnswer;
	}
	
	// Client2 table
	
	public boolean updateClient2(int _client2Seq, RegisterCKBClient2DataSet datas,
			RegisterCKBSkinType2DataSet skinType2) {
		// Updates the CDP_CLIENT2 row and then, when a questionnaire is given, updates that
		// client's CDP_SKINTYPE2 row and returns that result. CLIENT2_isdemp is not written, so it
		// keeps its stored value.
		CLog.d("[DB]", "updateClient2");
		if (datas == null) {
			return false;
		}
		String table_name = "CDP_CLIENT2";
		String filter = "CLIENT2_seq" + "=" + _client2Seq;
		ContentValues values = new ContentValues();

		values.put("CLIENT2_name", datas.getClient2Name());
		values.put("CLIENT2_surname", datas.getClient2SurName());
		values.put("CLIENT2_phone", datas.getClient2TelePhone());
		values.put("CLIENT2_mobile", datas.getClient2Mobile());
		values.put("CLIENT2_email", datas.getClient2Email());
		values.put("CLIENT2_gender", datas.getClient2Gender());
		values.put("CLIENT2_birthdate",
				datas.getClient2BirthDate());
		values.put("CLIENT2_age", datas.getClient2Age());
		values.put("CLIENT2_registration_date",
				datas.getClient2RegistrationDate());
		values.put("CLIENT2_address", datas.getClient2Address());
		values.put("CLIENT2_city", datas.getClient2City());
		values.put("CLIENT2_country", datas.getClient2Country());
		values.put("CLIENT2_postcode", datas.getClient2PostCode());
		values.put("CLIENT2_notes", datas.getClient2Memo());
		values.put("CLIENT2_skintype", datas.getClient2SkinType());

		if (database.update(table_name, values, filter, null) < 0) {
			return false;
		} else {
			if (skinType2 != null) {
				// The skin-type result is returned as is. The -1 passed as the first argument is
				// the sequence value handed to updateSkinType2.
				return updateSkinType2(-1, _client2Seq, skinType2);
			} else {
				return true;
			}
		}
	}

	// CDP_CONFIG table

	public boolean updateConfig(ConfigDataSet Data) {
		// Overwrites every setting of the row with config_seq 1 and never touches other rows;
		// returns false when that row does not exist.
		CLog.d("[DB]", "updateConfig");
		if (Data == null) {
			return false;
		}
		boolean bAnswer = false;
		String table_name = "CDP_CONFIG";
		String filter = "config_seq" + "=" + "1";
		ContentValues values = new ContentValues();

		values.put("config_optic_number",Data.getOptic_number());
		values.put("config_optic_mode", Data.getOptic_mode());
		values.put("config_currency", Data.getCurrency());
		values.put("config_currency_position",
				Data.getCurrency_position());
		values.put("config_skin_type_by", Data.getSkin_type_by());
		values.put("config_number_of_parameter",
				Data.getNumber_of_parameter());
		values.put("config_maximum_products_per",
				Data.getMaximum_products_per());
		values.put("config_background", Data.getBackground());
		values.put("config_logo", Data.getLogo());
		values.put("config_report_header",
				Data.getReport_header());
		values.put("config_report_captures",
				Data.getReport_captures());
		values.put("config_report_comments",
				Data.getReport_comments());
		values.put("config_report_treatments",
				Data.getReport_treatments());
		values.put("config_report_products",
				Data.getReport_products());
		values.put("config_report_logo", Data.getReport_logo());
		values.put("config_report_shop_name",
				Data.getReport_shop_name());
		values.put("config_report_shop_address",
				Data.getReport_shop_address());
		values.put("config_email_sender",
				Data.getEmail_sender());
		values.put("config_email_smtp", Data.getEmail_smtp());
		values.put("config_email_security",
				Data.getEmail_security());
		values.put("config_email_port", Data.getEmail_port());
		values.put("config_email_user_name",
				Data.getEmail_user_name());
		values.put("config_email_user_password",
				Data.getEmail_user_password());
		values.put("config_language", Data.getLanguage());
		
		if (database.update(table_name, values, filter, null) > 0) {
			bAnswer = true;
		}

		return bAnswer;
	}

	/**
	 * Rewrites the eight product-line texts of the row with product_seq 1; false when that row is
	 * missing or null data is passed.
	 */
	public boolean updateRecommand(RecommandDataSet _data) {
		CLog.d("[DB]", "updateRecommand");
		boolean bAnswer = false;

		if (_data == null)
			return bAnswer;

		String table_name = "CDB_RECOMMAND_PRODUCT";
		String filter = productColumns[0] + "=1";

		ContentValues values = new ContentValues();
		values.put(productColumns[1], _data.getNormal());
		values.put(productColumns[2], _data.getDry());
		values.put(productColumns[3], _data.getOily());
		values.put(productColumns[4], _data.getSensitive());
		values.put(productColumns[5], _data.getDandruff());
		values.put(productColumns[6], _data.getInfect());
		values.put(productColumns[7], _data.getSeborrheic());
		values.put(productColumns[8], _data.getLoss());
		
		if (database.update(table_name, values, filter, null) > 0) {
			bAnswer = true;
		}

		return bAnswer;
	}



	/**
	 * Builds the where clause without the " 1 " base: seq alone, seq AND client, or client alone;
	 * both negative returns false before any update. Example: (-1, 6) updates the questionnaire of
	 * client 6, as updateClient2 does. SKINTYPE2_client_seq is written from the data set, so the
	 * row takes the data set's client seq. True when a row changed.
	 */
	public boolean updateSkinType2(int _skinType2Seq, int _client2Seq, RegisterCKBSkinType2DataSet _skinType2Dataset) {
		if (_skinType2Dataset == null ) return false;
		
		String where= "";
		if ( _skinType2Seq >= 0 ){
			where += "SKINTYPE2_seq" + "=" +  _skinType2Seq;
			if( _client2Seq >= 0 ){
				where += " AND " +  "SKINTYPE2_client_seq" + "=" + _client2Seq;
			}
		}else{
			if( _client2Seq >= 0 ){
				where += "SKINTYPE2_client_seq" + "=" + _client2Seq;
			}
		}//if
		
		if ( _skinType2Seq < 0  && _client2Seq < 0){
			Log.v("[DB]", "DbAdapter.updateSkinType2BySkinSeq() FAIL."  +" _skinType2Seq:" +_skinType2Seq + " _client2Seq:" + _client2Seq);
			return false;
		}//if
		
		Log.d("TEST", "where: "+where);
		Log.d("TEST", "where: "+where);
		Log.d("TEST", "where: "+where);
		
		int rowNum;
		
		ContentValues values = new ContentValues();
		values.put("SKINTYPE2_client_seq", _skinType2Dataset.getSkinType2ClientSeq());
		values.put("SKINTYPE2_job", _skinType2Dataset.getJob());
		values.put("SKINTYPE2_stress", _skinType2Dataset.getStress());
		values.put("SKINTYPE2_smoke", _skinType2Dataset.getSmoke());
		values.put("SKINTYPE2_drink", _skinType2Dataset.getDrink());
		values.put("SKINTYPE2_sleep", _skinType2Dataset.getSleep());
		values.put("SKINTYPE2_genetics", _skinType2Dataset.getGenetics());
		values.put("SKINTYPE2_shampoo", _skinType2Dataset.getShampoo());
		values.put("SKINTYPE2_disease", _skinType2Dataset.getDisease());
		values.put("SKINTYPE2_diseasetext", _skinType2Dataset.getDiseaseText());
		values.put("SKINTYPE2_diseasehistory", _skinType2Dataset.getDiseaseHistory());
		values.put("SKINTYPE2_diseasehistorytext", _skinType2Dataset.getDiseaseHistoryText());
		values.put("SKINTYPE2_headskintype", _skinType2Dataset.getHeadSkinType());
		values.put("SKINTYPE2_hairlosstype", _skinType2Dataset.getHairLossType());
		
		rowNum =  database.update("CDP_SKINTYPE2", values, where, null) ;
				
		return (rowNum> 0)  ? true : false;
	}//updateSkinType2()
	
	/**
	 * Passes the flag as the sort-by-date switch with ascending order: true orders by
	 * CLIENT2_registration_date, false by surname then name.
	 */
	public ArrayList<RegisterCKBClient2DataSet> getAllClient2(boolean initialSortAscending ) {
		return getAllClient2( initialSortAscending, false, true);
	}
	
	/**
	 * Only the exact text "DESC" gives descending client_seq; any other value, including "desc" in
	 * lower case, sorts ascending.
	 */
	public ArrayList<RegisterDataSet> getAllClientList(String _order) {
		CLog.d( "[DB]", "getAllClientList");
		
    	ArrayList<RegisterDataSet> contactsList = new ArrayList<RegisterDataSet>();
    	String orderBy[] = new String[2];
    	orderBy[0] = "client_seq"; 
    	orderBy[1] = "DESC".equals(_order) ? "DESC" : "ASC";
        // desc가 아닐 경우 asc 고정

    	String order = orderBy[0] + " " +orderBy[1];
        
		Cursor cursor = database.query("CDP_CLIENT", clientColumns, null, null, null, null, order);
			
		if (cursor.moveToFirst()) {
			do {
				RegisterDataSet entry = new RegisterDataSet();
				
				entry.setClientSeq(cursor.getInt(cursor.getColumnIndex("client_seq")));
				entry.setClientID(cursor.getString(cursor.getColumnIndex("client_id")));
				entry.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
				entry.setClientSurName(cursor.getString(cursor.getColumnIndex("client_surname")));
				entry.setClientFullName(cursor.getString(cursor.getColumnIndex("client_fullname")));
				entry.setClientTelePhone(cursor.getString(cursor.getColumnIndex("client_phone")));
				entry.setClientMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
				entry.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
				entry.setClientGender(cursor.getString(cursor.getColumnIndex("client_gender")));
				entry.setClientAge(cursor.getInt(cursor.getColumnIndex("client_age")));
				entry.setClientDayofBirth(cursor.getString(cursor.getColumnIndex("client_day_of_birth")));
				entry.setClientMonthofBirth(cursor.getString(cursor.getColumnIndex("client_month_of_birth")));
				entry.setClientYearofBirth(cursor.getString(cursor.getColumnIndex("client_year_of_birth")));
				entry.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
				entry.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
				entry.setClientCountry(cursor.getString(cursor.getColumnIndex("client_state"))); 
				entry.setClientZC(cursor.getString(cursor.getColumnIndex("client_cp")));
				entry.setClientNotes(cursor.getString(cursor.getColumnIndex("client_notes")));
				entry.setClientSkinType(cursor.getString(cursor.getColumnIndex("client_skintype")));
			    entry.setClientRegistrationDate(cursor.getString(cursor.getColumnIndex("client_registration_date")));
			      
				contactsList.add(entry);
			} while (cursor.moveToNext());
		}
	      

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return contactsList;
	}
	
	
	public ArrayList<RegisterDataSet> getSearch( String _name, String _id, String _lastName, String _order){
		CLog.d( "[DB]", "getSearch");
		
		ArrayList<RegisterDataSet> contactsList = new ArrayList<RegisterDataSet>();
		
		String where = null;
		ArrayList<String> whereArgs = new ArrayList<String>();
		// Every non-empty filter is combined with AND. For example, name "Kim" with empty id and
		// surname "Lee" matches on name and surname.
		if (!TextUtils.isEmpty(_name)) {
			where = "client_name" + " like ?";
			whereArgs.add("%" + _name + "%");
			if (!TextUtils.isEmpty(_id)) {
				where = where + " AND " + "client_id" + " like ?";
				whereArgs.add("%" + _id + "%");
			}
			if (!TextUtils.isEmpty(_lastName)) {
				where = where + " AND " + "client_surname" + " like ?";
				whereArgs.add("%" + _lastName + "%");
			}
		} else if (!TextUtils.isEmpty(_id)) {
			where = "client_id" + " like ?";
			whereArgs.add("%" + _id + "%");
			if (!TextUtils.isEmpty(_lastName)) {
				where = where + " AND " + "client_surname" + " like ?";
				whereArgs.add("%" + _lastName + "%");
			}
		} else if (!TextUtils.isEmpty(_lastName)) {
			where = "client_surname" + " like ?";
			whereArgs.add("%" + _lastName + "%");
		}
		

		String order;
		String orderBy[] = new String[2];
		orderBy[0] = "client_seq";
	    // Same rule as getAllClientList: exactly "DESC" sorts by client_seq descending, anything
	    // else ascending.
	    orderBy[1] = ("DESC".equals(_order)) ? "DESC" : "ASC";
	    order = orderBy[0] + " " + orderBy[1];
		
		// With no non-empty filter the clause is null and the args array empty, so every client is
		// returned.
		Cursor cursor = database.query("CDP_CLIENT", clientColumns, where, whereArgs.toArray(new String[0]), null, null, order);

		if (cursor.moveToFirst()) {
			do {
				RegisterDataSet entry = new RegisterDataSet();
				entry.setClientSeq(cursor.getInt(cursor.getColumnIndex("client_seq")));
				entry.setClientID(cursor.getString(cursor.getColumnIndex("client_id")));
				entry.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
				entry.setClientSurName(cursor.getString(cursor.getColumnIndex("client_surname")));
				entry.setClientFullName(cursor.getString(cursor.getColumnIndex("client_fullname")));
				entry.setClientTelePhone(cursor.getString(cursor.getColumnIndex("client_phone")));
				entry.setClientMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
				entry.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
				entry.setClientGender(cursor.getString(cursor.getColumnIndex("client_gender")));
				entry.setClientAge(cursor.getInt(cursor.getColumnIndex("client_age")));
				entry.setClientDayofBirth(cursor.getString(cursor.getColumnIndex("client_day_of_birth")));
				entry.setClientMonthofBirth(cursor.getString(cursor.getColumnIndex("client_month_of_birth")));
				entry.setClientYearofBirth(cursor.getString(cursor.getColumnIndex("client_year_of_birth")));
				entry.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
				entry.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
				entry.setClientCountry(cursor.getString(cursor.getColumnIndex("client_state"))); 
			    entry.setClientZC(cursor.getString(cursor.getColumnIndex("client_cp")));
			    entry.setClientNotes(cursor.getString(cursor.getColumnIndex("client_notes")));
				entry.setClientSkinType(cursor.getString(cursor.getColumnIndex("client_skintype")));
				entry.setClientRegistrationDate(cursor.getString(cursor.getColumnIndex("client_registration_date")));
				
	      
				contactsList.add(entry);
			} while (cursor.moveToNext());
		}
	      
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return contactsList;
	}//getSearch()

	/**
	 * Like getSearch, every non-empty filter here is applied on its own and combined with AND.
	 */
	public ArrayList<RegisterCKBClient2DataSet> getSearchClient2( String _name, String _lastName, String _phone, boolean _sortByDate, boolean _sortBySeq, boolean _sortAscending ){
		CLog.d( "[DB]", "getSearchClient2");

		ArrayList<RegisterCKBClient2DataSet> contactsList = new ArrayList<RegisterCKBClient2DataSet>();
		
		// always-true base so each filter can be appended with AND
		String where = " 1 ";
		ArrayList<String> whereArgs = new ArrayList<String>();
		if (!TextUtils.isEmpty(_name)) {
			where = where + " AND " + "CLIENT2_name" + " like ?";
			whereArgs.add("%" + _name + "%");
		}
		if (!TextUtils.isEmpty(_lastName)) {
			where = where + " AND " + "CLIENT2_surname" + " like ?";
			whereArgs.add("%" + _lastName + "%");
		}
		if (!TextUtils.isEmpty(_phone)) {
			where = where + " AND " + "CLIENT2_mobile" + " like ?";
			whereArgs.add("%" + _phone + "%");
		}
		
		String order;
		
		// One direction applies to every sort key. Keys by priority: registration date when
		// _sortByDate, else seq when _sortBySeq, else surname then name. Example: (false, false,
		// false) gives "CLIENT2_surname DESC , CLIENT2_name DESC".
		String ascending = !_sortAscending ?"DESC":"ASC";
		
		if(_sortByDate) order = "CLIENT2_registration_date" + " " + ascending;  
		else if ( _sortBySeq  ) order = "CLIENT2_seq" + " " + ascending;
		else 	order = "CLIENT2_surname" + " " + ascending + " , " + "CLIENT2_name" + " " + ascending;

		
		Cursor cursor = database.query("CDP_CLIENT2", client2Columns, where, whereArgs.toArray(new String[0]), null, null, order);

		if (cursor.moveToFirst()) {
			do {
				RegisterCKBClient2DataSet entry = new RegisterCKBClient2DataSet();
				entry.setClient2Seq(cursor.getInt(cursor.getColumnIndex("CLIENT2_seq")));
				entry.setClient2Name(cursor.getString(cursor.getColumnIndex("CLIENT2_name")));
				entry.setClient2SurName(cursor.getString(cursor.getColumnIndex("CLIENT2_surname")));
				entry.setClient2TelePhone(cursor.getString(cursor.getColumnIndex("CLIENT2_phone")));
				entry.setClient2Mobile(cursor.getString(cursor.getColumnIndex("CLIENT2_mobile")));
				entry.setClient2Email(cursor.getString(cursor.getColumnIndex("CLIENT2_email")));
				
				entry.setClient2Gender(cursor.getString(cursor.getColumnIndex("CLIENT2_gender")));
				// These three values are parsed from strings, so a NULL or non-numeric value in
				// any row throws and ends the whole search.
				entry.setClient2BirthDate(Long.parseLong(cursor.getString( cursor.getColumnIndex( "CLIENT2_birthdate"))));
				entry.setClient2Age(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CLIENT2_age"))));
				entry.setClient2RegistrationDate(Long.parseLong(cursor.getString( cursor.getColumnIndex( "CLIENT2_registration_date"))));
				entry.setClient2Address(cursor.getString(cursor.getColumnIndex("CLIENT2_address")));
				entry.setClient2City(cursor.getString(cursor.getColumnIndex("CLIENT2_city")));
				entry.setClient2Country(cursor.getString(cursor.getColumnIndex("CLIENT2_country")));
				entry.setClient2PostCode(cursor.getString(cursor.getColumnIndex("CLIENT2_postcode")));
				entry.setClient2Memo(cursor.getString(cursor.getColumnIndex("CLIENT2_notes")));
				entry.setClient2SkinType(cursor.getString(cursor.getColumnIndex("CLIENT2_skintype")));
				
				contactsList.add(entry);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return contactsList;
	}

	/**
	 * Unfiltered version of getSearchClient2 with the same sort rules and row mapping; like that
	 * method it leaves the ID field unset, unlike getClient2.
	 */
	public ArrayList<RegisterCKBClient2DataSet> getAllClient2( boolean _sortByDate, boolean _sortBySeq, boolean _sortAscending ) {
		CLog.d( "[DB]", "getAllClient2");

		ArrayList<RegisterCKBClient2DataSet> contactsList = new ArrayList<RegisterCKBClient2DataSet>();
		
		String order;
		
		String ascending = !_sortAscending ? "DESC":"ASC";
		
		if(_sortByDate) order = "CLIENT2_registration_date" + " " + ascending;
		else if ( _sortBySeq  ) order = "CLIENT2_seq" + " " + ascending;
		else 	order = "CLIENT2_surname" + " " + ascending + " , " + "CLIENT2_name" + " " + ascending;
		
		Cursor cursor = database.query("CDP_CLIENT2", client2Columns, null, null, null, null, order);
		
		if (cursor.moveToFirst()) {
			do {
				RegisterCKBClient2DataSet entry = new RegisterCKBClient2DataSet();
				
				entry.setClient2Seq(cursor.getInt(cursor.getColumnIndex("CLIENT2_seq")));
				entry.setClient2Name(cursor.getString(cursor.getColumnIndex("CLIENT2_name")));
				entry.setClient2SurName(cursor.getString(cursor.getColumnIndex("CLIENT2_surname")));
				entry.setClient2TelePhone(cursor.getString(cursor.getColumnIndex("CLIENT2_phone")));
				entry.setClient2Mobile(cursor.getString(cursor.getColumnIndex("CLIENT2_mobile")));
				entry.setClient2Email(cursor.getString(cursor.getColumnIndex("CLIENT2_email")));
				
				entry.setClient2Gender(cursor.getString(cursor.getColumnIndex("CLIENT2_gender")));
				entry.setClient2BirthDate(Long.parseLong(cursor.getString( cursor.getColumnIndex( "CLIENT2_birthdate"))));
				entry.setClient2Age(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CLIENT2_age"))));
				entry.setClient2RegistrationDate(Long.parseLong(cursor.getString( cursor.getColumnIndex( "CLIENT2_registration_date"))));
				entry.setClient2Address(cursor.getString(cursor.getColumnIndex("CLIENT2_address")));
				entry.setClient2City(cursor.getString(cursor.getColumnIndex("CLIENT2_city")));
				entry.setClient2Country(cursor.getString(cursor.getColumnIndex("CLIENT2_country")));
				entry.setClient2PostCode(cursor.getString(cursor.getColumnIndex("CLIENT2_postcode")));
				entry.setClient2Memo(cursor.getString(cursor.getColumnIndex("CLIENT2_notes")));
				entry.setClient2SkinType(cursor.getString(cursor.getColumnIndex("CLIENT2_skintype")));
				
				contactsList.add(entry);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return contactsList;
	}

	/**
	 * Reads the language code saved under key "LANGUAGE" in the "LANGUAGE" preferences file,
	 * defaulting to "en", and passes it to the two-argument lookup with its fallbacks.
	 */
	public String getTranslationMemoText( String _key ) {
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String langStr = pref.getString("LANGUAGE", "en");

		return getTranslationMemoText( _key, langStr);
	}

	
	/**
	 * Same language lookup as getTranslationMemoText(String), feeding CDP_TRANSLATION instead of
	 * the memo table.
	 */
	public String getTranslationText( String _key ) {
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String langStr = pref.getString("LANGUAGE", "en");

		return getTranslationText( _key, langStr);
	}
	
	/**
	 * Returns null for an empty path; otherwise every temp file-list row whose name contains
	 * _filePath, newest first, narrowed by seq and client when those are non-negative.
	 */
	public ArrayList<CKBAnalysis2FileDataSet> getAnalysis2FileTempList( int _analysis2Seq, int _analysis2ClientSeq, String _filePath ){
		CLog.d( "[DB]", "getAnalysis2FileTempList fileName:[" + _filePath + "]");

		ArrayList<CKBAnalysis2FileDataSet> analysis2FileList = new ArrayList<CKBAnalysis2FileDataSet>();
		
		if ( _filePath == null || _filePath.length() < 1 )  return null;
		
		String where = " 1 ";
		String[] whereArgs = null;
		if (_analysis2Seq >= 0) 		where = where + " AND " + "ANALYSIS2_FILELIST_seq" + "=" + _analysis2Seq;
		if (_analysis2ClientSeq >= 0) 	where = where + " AND " + "ANALYSIS2_FILELIST_client_seq" + "=" + _analysis2ClientSeq;
		if (_filePath != null && _filePath.length() > 0) {
			where = where + " AND " + "ANALYSIS2_FILELIST_name" + " LIKE ?";
			whereArgs = new String[] { "%" + _filePath + "%" };
		}

		Cursor cursor = database.query("CDP_ANALYSIS2_FILELIST_TEMP", analysis2FileColumns2, where, whereArgs, null, null, "ANALYSIS2_FILELIST_seq" + " DESC");

		if (cursor.moveToFirst()) {
			do {
				CKBAnalysis2FileDataSet entry = new CKBAnalysis2FileDataSet();
				entry.setAnalysis2FileSeq( cursor.getInt(cursor.getColumnIndex( "ANALYSIS2_FILELIST_seq")));
				entry.setAnalysis2FileClientSeq( cursor.getInt(cursor.getColumnIndex( "ANALYSIS2_FILELIST_client_seq")));
				entry.setAnalysis2FileDate( cursor.getLong(cursor.getColumnIndex( "ANALYSIS2_FILELIST_diagdate")));
				entry.setAnalysis2FileType( cursor.getString(cursor.getColumnIndex( "ANALYSIS2_FILELIST_type")));
				entry.setAnalysis2FileName( cursor.getString(cursor.getColumnIndex( "ANALYSIS2_FILELIST_name")));
				entry.setAnalysis2FileValue( cursor.getString(cursor.getColumnIndex( "ANALYSIS2_FILELIST_value")));

				analysis2FileList.add(entry);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return analysis2FileList;
	}
	

	/**
	 * Unlike the two-argument overload this one orders the rows and returns null when none match.
	 * The loop keeps the last row read, so _descending false gives the highest seq and true the
	 * lowest. Example: client rows with seqs 2 and 7 give 7 for false and 2 for true.
	 */
	public RegisterCKBAnalysis2DataSet getAnalysis2Data( int _analysis2Seq, int _analysis2ClientSeq, boolean _descending){
		CLog.d( "[DB]", "getAnalysis2Data");

		RegisterCKBAnalysis2DataSet analysis2DataSet = new RegisterCKBAnalysis2DataSet();
		
		String where = " 1 ";
		if (_analysis2Seq >= 0) 		where = where + " AND " + "ANALYSIS2_seq" + "=" + _analysis2Seq;
		if (_analysis2ClientSeq >= 0) 	where = where + " AND " + "ANALYSIS2_client_seq" + "=" + _analysis2ClientSeq;

		String order = !_descending ?  "ANALYSIS2_seq" + " ASC" : "ANALYSIS2_seq" + " DESC";
		
		Cursor cursor = database.query("CDP_ANALYSIS2", analysis2Columns, where, null, null, null, order);
		// The count is taken before the cursor is read and closed, and decides the null result at
		// the end.
		int rowCnt = cursor.getCount();
		
		// with several matching rows the last one read wins
		if (cursor.moveToFirst()) {
			do {
				analysis2DataSet.setAnalysis2Seq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_seq")));
				analysis2DataSet.setAnalysis2ClientSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_client_seq")));
				analysis2DataSet.setAnalysis2Date( cursor.getLong(cursor.getColumnIndex( "ANALYSIS2_diagdate" )));
				analysis2DataSet.setAnalysis2HairLoss(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairloss")));
				analysis2DataSet.setAnalysis2HairLossPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairloss_path")));
				analysis2DataSet.setAnalysis2HairSkin(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairskin")));
				analysis2DataSet.setAnalysis2HairSkinPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairskin_path")));
				analysis2DataSet.setAnalysis2HairDensity( cursor.getInt(cursor.getColumnIndex( "ANALYSIS2_hairdensity" )));
				analysis2DataSet.setAnalysis2HairDensityPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairdensity_path")));
				analysis2DataSet.setAnalysis2HairPore(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairpore")));
				analysis2DataSet.setAnalysis2HairPorePath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairpore_path")));
				analysis2DataSet.setAnalysis2HairThic(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairthic")));
				analysis2DataSet.setAnalysis2HairThicPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairthic_path")));
				analysis2DataSet.setAnalysis2HairSensitivity(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairsensitivity")));
				analysis2DataSet.setAnalysis2HairSensitivityPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairsensitivity_path")));
				analysis2DataSet.setAnalysis2HairKeratin(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairkeratin")));
				analysis2DataSet.setAnalysis2HairKeratinPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairkeratin_path")));
				analysis2DataSet.setAnalysis2HairStatus(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_hairstatus")));
				analysis2DataSet.setAnalysis2HairStatusPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairstatus_path")));
				analysis2DataSet.setAnalysis2Comments(cursor.getString(cursor.getColumnIndex("ANALYSIS2_comments")));
			} while (cursor.moveToNext());
		}
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		if ( rowCnt <= 0 )  return null;
		return analysis2DataSet;
	}


	// The SQLite helper that creates and upgrades the local database tables.

	public static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Passes DATABASE_NAME, an absolute path, so SQLiteOpenHelper opens that file instead of
		 * one in the app's database directory; the literal 16 is the version compared with the
		 * file's stored version.
		 */
		public DatabaseHelper(Context context, DbAdapter dbAdapter) {
			super(context, DATABASE_NAME, null, 16);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once for a new file and creates every table with IF NOT EXISTS, using literal
			// statements that mirror the *_DATABASE_CREATE constants. A schema change has to be
			// made here for new files and in onUpgrade for existing ones.
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_ANALYSIS (analysis_seq INTEGER PRIMARY KEY AUTOINCREMENT, analysis_client_id INTEGER, analysis_diagdate TEXT, analysis_moisture INTEGER NOT NULL DEFAULT -1, analysis_keratin INTEGER NOT NULL DEFAULT -1, analysis_pore INTEGER NOT NULL DEFAULT -1, analysis_spot INTEGER NOT NULL DEFAULT -1, analysis_wrinkle INTEGER NOT NULL DEFAULT -1, analysis_uv INTEGER NOT NULL DEFAULT -1, analysis_skin INTEGER, analysis_comments TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_AGE_GROUP (age_group_seq INTEGER PRIMARY KEY AUTOINCREMENT, age_group_age INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_AREA (area_seq INTEGER PRIMARY KEY AUTOINCREMENT, area_id INTEGER, area_title TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_BRAND (brand_seq INTEGER PRIMARY KEY AUTOINCREMENT, brand_id TEXT, brand_name TEXT, brand_active INTEGER, brand_manager INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_CLIENT (client_seq INTEGER PRIMARY KEY AUTOINCREMENT, client_id TEXT, client_code TEXT, client_name TEXT, client_surname TEXT, client_fullname TEXT, client_phone TEXT, client_mobile TEXT, client_email TEXT, client_gender TEXT, client_day_of_birth TEXT, client_month_of_birth TEXT, client_year_of_birth TEXT, client_address TEXT, client_city TEXT, client_state TEXT, client_cp TEXT, client_notes TEXT, client_skintype INTEGER NOT NULL DEFAULT -1, client_registration_date TEXT, client_age INTEGER NOT NULL DEFAULT 20);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_CLIENT2 (CLIENT2_seq INTEGER PRIMARY KEY AUTOINCREMENT, CLIENT2_name TEXT NOT NULL, CLIENT2_surname TEXT NOT NULL, CLIENT2_phone TEXT NOT NULL, CLIENT2_mobile TEXT, CLIENT2_email TEXT, CLIENT2_gender INTEGER DEFAULT 1, CLIENT2_birthdate INTEGER, CLIENT2_age INTEGER, CLIENT2_registration_date INTEGER, CLIENT2_address TEXT, CLIENT2_city TEXT, CLIENT2_country TEXT, CLIENT2_postcode TEXT, CLIENT2_isdemp BOOLEAN DEFAULT 0, CLIENT2_notes TEXT, CLIENT2_skintype INTEGER NOT NULL DEFAULT -1 );");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_CONFIG (config_seq INTEGER PRIMARY KEY AUTOINCREMENT, config_optic_number TEXT, config_optic_mode INTEGER NOT NULL DEFAULT 0, config_currency INTEGER NOT NULL DEFAULT 0, config_currency_position INTEGER NOT NULL DEFAULT 0, config_skin_type_by INTEGER NOT NULL DEFAULT 1, config_number_of_parameter INTEGER NOT NULL DEFAULT 5, config_maximum_products_per INTEGER NOT NULL DEFAULT 6, config_background TEXT, config_logo TEXT, config_report_header INTEGER NOT NULL DEFAULT 1, config_report_captures INTEGER NOT NULL DEFAULT 1, config_report_comments INTEGER NOT NULL DEFAULT 1, config_report_treatments INTEGER NOT NULL DEFAULT 1, config_report_products INTEGER NOT NULL DEFAULT 1, config_report_logo TEXT, config_report_shop_name TEXT, config_report_shop_address TEXT, config_email_sender TEXT, config_email_smtp TEXT, config_email_security INTEGER NOT NULL DEFAULT 1, config_email_port TEXT, config_email_user_name TEXT, config_email_user_password TEXT, config_language TEXT NOT NULL DEFAULT 'ko');");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_DIAG (diag_seq INTEGER PRIMARY KEY AUTOINCREMENT, diag_id INTEGER, diag_name TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_DIAGNOSIS (diagnosis_seq INTEGER PRIMARY KEY AUTOINCREMENT, diagnosis_age INTEGER, diagnosis_section_id INTEGER, diagnosis_limit_info INTEGER, diagnosis_limit_sup INTEGER, diagnosis_average INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_DIAG_SECTION (diag_section_seq INTEGER PRIMARY KEY AUTOINCREMENT, diag_id INTEGER, diag_section_id INTEGER, diag_tanslation_code TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_DURATION (duration_seq INTEGER PRIMARY KEY AUTOINCREMENT, duration_id TEXT, duration_order INTEGER, duration_manager INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCT_FAMILY (family_seq INTEGER PRIMARY KEY AUTOINCREMENT, family_id TEXT, family_manager INTEGER NOT NULL DEFAULT 0);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_FREQUENCY (frequency_seq INTEGER PRIMARY KEY AUTOINCREMENT, frequency_id TEXT, frequency_order INTEGER, frequency_manager INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_LANGS (langs_seq INTEGER PRIMARY KEY AUTOINCREMENT, langs_code TEXT, langs_name TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PHOTOS (photos_seq INTEGER PRIMARY KEY AUTOINCREMENT, photos_analysis_id INTEGER, photos_section_id INTEGER, photos_area_id INTEGER, photos_photo_date TEXT, photos_photo_file TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCTS (products_seq INTEGER PRIMARY KEY AUTOINCREMENT, products_id TEXT, products_brand_id TEXT, products_family_id TEXT, products_description_id TEXT, products_properties_date TEXT, products_photo TEXT, products_price INTEGER NOT NULL DEFAULT 0, products_code TEXT, products_active INTEGER, products_sensible_skin INTEGER, products_manager INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCT_AGE (product_age_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_age_product_id TEXT, product_age_age INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCT_DIAG (product_diag_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_diag_product_id TEXT, product_diag_diag_id INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCT_GENDER (product_gender_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_gender_product_id TEXT, product_gender_gender INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCT_SECTION (product_section_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_section_product_id TEXT, product_section_section_id INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PRODUCT_SKIN (product_skin_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_skin_product_id TEXT, product_skin_skin_id INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_PROGRAMS (programs_seq INTEGER PRIMARY KEY AUTOINCREMENT, programs_name TEXT, programs_moisture INTEGER NOT NULL DEFAULT 0, programs_pores INTEGER NOT NULL DEFAULT 0, programs_spots INTEGER NOT NULL DEFAULT 0, programs_wrinkles INTEGER NOT NULL DEFAULT 0, programs_evenness INTEGER NOT NULL DEFAULT 0, programs_elasticity INTEGER NOT NULL DEFAULT 0);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_SAMPLE_PHOTOS (sample_photos_seq INTEGER PRIMARY KEY AUTOINCREMENT, sample_photos_id INTEGER, sample_photos_section_id INTEGER, sample_photos_file TEXT, sample_photos_translation_code TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_SECTION (section_seq INTEGER PRIMARY KEY AUTOINCREMENT, section_id INTEGER, section_name TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_SKIN (skin_seq INTEGER PRIMARY KEY AUTOINCREMENT, skin_id INTEGER, skin_translation_code TEXT, skin_translation_desc1 TEXT, skin_translation_desc2 TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_SKINTYPE2 (SKINTYPE2_seq INTEGER PRIMARY KEY AUTOINCREMENT, SKINTYPE2_client_seq INTEGER NOT NULL, SKINTYPE2_job TEXT NOT NULL, SKINTYPE2_stress INTEGER NOT NULL DEFAULT 3, SKINTYPE2_smoke INTEGER NOT NULL DEFAULT 2, SKINTYPE2_drink INTEGER NOT NULL DEFAULT 2, SKINTYPE2_sleep INTEGER NOT NULL DEFAULT 2, SKINTYPE2_genetics TEXT NOT NULL DEFAULT '3', SKINTYPE2_shampoo INTEGER NOT NULL DEFAULT 2, SKINTYPE2_disease TEXT, SKINTYPE2_diseasetext TEXT, SKINTYPE2_diseasehistory TEXT, SKINTYPE2_diseasehistorytext TEXT, SKINTYPE2_headskintype INTEGER NOT NULL DEFAULT 1, SKINTYPE2_hairlosstype TEXT );");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_SKINTYPE2_TEMP (SKINTYPE2_seq INTEGER PRIMARY KEY AUTOINCREMENT, SKINTYPE2_client_seq INTEGER NOT NULL, SKINTYPE2_job TEXT NOT NULL, SKINTYPE2_stress INTEGER NOT NULL DEFAULT 3, SKINTYPE2_smoke INTEGER NOT NULL DEFAULT 2, SKINTYPE2_drink INTEGER NOT NULL DEFAULT 2, SKINTYPE2_sleep INTEGER NOT NULL DEFAULT 2, SKINTYPE2_genetics TEXT NOT NULL DEFAULT '3', SKINTYPE2_shampoo INTEGER NOT NULL DEFAULT 2, SKINTYPE2_disease TEXT, SKINTYPE2_diseasetext TEXT, SKINTYPE2_diseasehistory TEXT, SKINTYPE2_diseasehistorytext TEXT, SKINTYPE2_headskintype INTEGER NOT NULL DEFAULT 1, SKINTYPE2_hairlosstype TEXT );");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_ANALYSIS2 (ANALYSIS2_seq INTEGER PRIMARY KEY AUTOINCREMENT, ANALYSIS2_client_seq INTEGER NOT NULL, ANALYSIS2_diagdate INTEGER NOT NULL, ANALYSIS2_hairloss STRING DEFAULT '-1', ANALYSIS2_hairloss_path STRING DEFAULT NULL, ANALYSIS2_hairskin STRING DEFAULT '-1', ANALYSIS2_hairskin_path STRING DEFAULT NULL, ANALYSIS2_hairdensity STRING DEFAULT '-1', ANALYSIS2_hairdensity_path STRING DEFAULT NULL, ANALYSIS2_hairpore STRING DEFAULT '-1', ANALYSIS2_hairpore_path STRING DEFAULT NULL, ANALYSIS2_hairthic STRING DEFAULT '-1', ANALYSIS2_hairthic_path STRING DEFAULT NULL, ANALYSIS2_hairsensitivity STRING DEFAULT '-1', ANALYSIS2_hairsensitivity_path STRING DEFAULT NULL, ANALYSIS2_hairkeratin STRING DEFAULT '-1', ANALYSIS2_hairkeratin_path STRING DEFAULT NULL, ANALYSIS2_hairstatus STRING DEFAULT '-1', ANALYSIS2_hairstatus_path STRING DEFAULT NULL, ANALYSIS2_comments TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_ANALYSIS2_TEMP (ANALYSIS2_seq INTEGER PRIMARY KEY AUTOINCREMENT, ANALYSIS2_client_seq INTEGER NOT NULL, ANALYSIS2_diagdate INTEGER NOT NULL, ANALYSIS2_hairloss STRING DEFAULT '-1', ANALYSIS2_hairloss_path STRING DEFAULT NULL, ANALYSIS2_hairskin STRING DEFAULT '-1', ANALYSIS2_hairskin_path STRING DEFAULT NULL, ANALYSIS2_hairdensity STRING DEFAULT '-1', ANALYSIS2_hairdensity_path STRING DEFAULT NULL, ANALYSIS2_hairpore STRING DEFAULT '-1', ANALYSIS2_hairpore_path STRING DEFAULT NULL, ANALYSIS2_hairthic STRING DEFAULT '-1', ANALYSIS2_hairthic_path STRING DEFAULT NULL, ANALYSIS2_hairsensitivity STRING DEFAULT '-1', ANALYSIS2_hairsensitivity_path STRING DEFAULT NULL, ANALYSIS2_hairkeratin STRING DEFAULT '-1', ANALYSIS2_hairkeratin_path STRING DEFAULT NULL, ANALYSIS2_hairstatus STRING DEFAULT '-1', ANALYSIS2_hairstatus_path STRING DEFAULT NULL, ANALYSIS2_comments TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_ANALYSIS2_FILELIST (ANALYSIS2_FILELIST_seq INTEGER PRIMARY KEY AUTOINCREMENT, ANALYSIS2_FILELIST_client_seq INTEGER NOT NULL, ANALYSIS2_FILELIST_diagdate INTEGER NOT NULL, ANALYSIS2_FILELIST_type STRING DEFAULT '0', ANALYSIS2_FILELIST_name STRING DEFAULT NULL, ANALYSIS2_FILELIST_value STRING DEFAULT '0' );");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_ANALYSIS2_FILELIST_TEMP (ANALYSIS2_FILELIST_seq INTEGER PRIMARY KEY AUTOINCREMENT, ANALYSIS2_FILELIST_client_seq INTEGER NOT NULL, ANALYSIS2_FILELIST_diagdate INTEGER NOT NULL, ANALYSIS2_FILELIST_type STRING DEFAULT '0', ANALYSIS2_FILELIST_name STRING DEFAULT NULL, ANALYSIS2_FILELIST_value STRING DEFAULT '0' );");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_TRANSLATION (translation_seq INTEGER PRIMARY KEY AUTOINCREMENT, translation_code TEXT, translation_lang_code TEXT, translation_text TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_TRANSLATION_MEMO (translation_memo_seq INTEGER PRIMARY KEY AUTOINCREMENT, translation_memo_code TEXT, translation_memo_lang_code TEXT, translation_memo_text TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_TREATMENT_BRAND (treatment_brand_seq INTEGER PRIMARY KEY AUTOINCREMENT, treatment_brand_treatment_id TEXT, treatment_brand_id TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_TREATMENT (treatment_seq INTEGER PRIMARY KEY AUTOINCREMENT, treatment_id TEXT, treatment_age INTEGER, treatment_section_id INTEGER, treatment_diag_id INTEGER, treatment_family_id TEXT, treatment_frequency_id TEXT, treatment_duration_id TEXT, treatment_gender TEXT, treatment_manager INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS CDP_EMAIL (email_seq INTEGER PRIMARY KEY AUTOINCREMENT, email_sender TEXT, email_sender_name TEXT, email_receiver TEXT, email_path TEXT, email_register_date TEXT);");

			/** 제품추천 테이블 */
			db.execSQL("CREATE TABLE IF NOT EXISTS CDB_RECOMMAND_PRODUCT (product_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_hairloss TEXT, product_scalp TEXT, product_deadcells TEXT, product_sensitivity TEXT, product_density TEXT, product_normal TEXT, product_dry TEXT, product_oily TEXT, product_sensitive TEXT, product_dandruff TEXT, product_infect TEXT, product_seborrheic TEXT, product_loss TEXT, product_thickness TEXT);");
			// Send queue table, created together with the recommendation table so both exist on a
			// new file.
			db.execSQL("CREATE TABLE IF NOT EXISTS CDB_SEND_IMAGE (send_image_seq INTEGER PRIMARY KEY AUTOINCREMENT, send_image_file TEXT);");

			// Seeding runs only after every table exists, within the same onCreate call.
			insertInitDB();

			CLog.d("[DB]", "CDP_DATABASE_CREATE");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs when the file's stored version is below 16. The first two branches exclude each
			// other: below 8 only the recommendation table is created, while version 8 exactly
			// creates it if missing and then adds the eight product-line columns.
			CLog.d("[DB]", "Database Upgrade!");
			// database 버전이 틀릴때 항상 실행 DB구조가 바뀌었을때 사용
			if (oldVersion < 8){
				try {
					// CREATE IF NOT EXISTS leaves an existing table as it is, so this only adds
					// the table where it is missing.
					db.execSQL("CREATE TABLE IF NOT EXISTS CDB_RECOMMAND_PRODUCT (product_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_hairloss TEXT, product_scalp TEXT, product_deadcells TEXT, product_sensitivity TEXT, product_density TEXT, product_normal TEXT, product_dry TEXT, product_oily TEXT, product_sensitive TEXT, product_dandruff TEXT, product_infect TEXT, product_seborrheic TEXT, product_loss TEXT, product_thickness TEXT);");
				} catch (SQLException e) {
					e.printStackTrace();
					CLog.d("[DB]", "TABLE 존재");
				}
			}
			else if(oldVersion < 9){
				try {
					db.execSQL("CREATE TABLE IF NOT EXISTS CDB_RECOMMAND_PRODUCT (product_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_hairloss TEXT, product_scalp TEXT, product_deadcells TEXT, product_sensitivity TEXT, product_density TEXT, product_normal TEXT, product_dry TEXT, product_oily TEXT, product_sensitive TEXT, product_dandruff TEXT, product_infect TEXT, product_seborrheic TEXT, product_loss TEXT, product_thickness TEXT);");
					// Any SQLException, such as a column that already exists, ends this sequence
					// of ALTERs at that step and is printed.
					String sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_normal TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_dry TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_oily TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_sensitive TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_dandruff TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_infect TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_seborrheic TEXT;";
					db.execSQL(sql);
					sql = "ALTER TABLE CDB_RECOMMAND_PRODUCT ADD COLUMN product_loss TEXT;";
					db.execSQL(sql);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// For files older than 12, adds config_optic_mode with default 0. Unlike the other
			// steps, an SQLException here is not caught and leaves onUpgrade.
			if(oldVersion < 12){
				db.execSQL("ALTER TABLE CDP_CONFIG ADD COLUMN config_optic_mode INTEGER NOT NULL DEFAULT 0;");
			}

			// Runs on every upgrade whatever the old version; when email_sender_name already
			// exists SQLite rejects the ALTER, and the error is caught and logged.
			try {
				String sql = "ALTER TABLE CDP_EMAIL ADD COLUMN email_sender_name TEXT;";
				db.execSQL(sql);
			} catch (SQLException e) {
				e.printStackTrace();
				CLog.d("[DB]", "TABLE 존재");
			}

		}
	}
}//class DbAdapter
