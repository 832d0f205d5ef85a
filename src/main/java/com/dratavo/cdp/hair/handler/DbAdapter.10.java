package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

// Database path, column name lists, and the SQLite helper that creates and upgrades the local database tables.
public class DbAdapter {

	public final String[] photoColumns = { "photos_seq",
			"photos_analysis_id", "photos_section_id",
			"photos_area_id", "photos_photo_date",
			"photos_photo_file" };

	public final static String DATABASE_NAME = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "DermoBella"
			+ File.separator
			+ "data"
			+ File.separator
			+ "dermobella.db";

	public final String[] analysisColumns = { "analysis_seq",
			"analysis_client_id", "analysis_diagdate",
			"analysis_moisture", "analysis_pore",
			"analysis_spot", "analysis_wrinkle",
			"analysis_uv", "analysis_keratin",
			"analysis_skin", "analysis_comments" };

	public final String[] brandColumns = { "brand_seq", "brand_id",
			"brand_name", "brand_active", "brand_manager" };

	public SQLiteOpenHelper dbHelper;

	public static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, DbAdapter dbAdapter) {
			super(context, DATABASE_NAME, null, 16);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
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
			db.execSQL("CREATE TABLE IF NOT EXISTS CDB_SEND_IMAGE (send_image_seq INTEGER PRIMARY KEY AUTOINCREMENT, send_image_file TEXT);");

			initDb();

			CLog.d("[DB]", "CDP_DATABASE_CREATE");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			CLog.d("[DB]", "Database Upgrade!");
			// database 버전이 틀릴때 항상 실행 DB구조가 바뀌었을때 사용
			if (oldVersion < 8){
				try {
					db.execSQL("CREATE TABLE IF NOT EXISTS CDB_RECOMMAND_PRODUCT (product_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_hairloss TEXT, product_scalp TEXT, product_deadcells TEXT, product_sensitivity TEXT, product_density TEXT, product_normal TEXT, product_dry TEXT, product_oily TEXT, product_sensitive TEXT, product_dandruff TEXT, product_infect TEXT, product_seborrheic TEXT, product_loss TEXT, product_thickness TEXT);");
				} catch (SQLException e) {
					e.printStackTrace();
					CLog.d("[DB]", "TABLE 존재");
				}
			}
			else if(oldVersion < 9){
				try {
					db.execSQL("CREATE TABLE IF NOT EXISTS CDB_RECOMMAND_PRODUCT (product_seq INTEGER PRIMARY KEY AUTOINCREMENT, product_hairloss TEXT, product_scalp TEXT, product_deadcells TEXT, product_sensitivity TEXT, product_density TEXT, product_normal TEXT, product_dry TEXT, product_oily TEXT, product_sensitive TEXT, product_dandruff TEXT, product_infect TEXT, product_seborrheic TEXT, product_loss TEXT, product_thickness TEXT);");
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
			else if(oldVersion < 12){
				db.execSQL("ALTER TABLE CDP_CONFIG ADD COLUMN config_optic_mode INTEGER NOT NULL DEFAULT 0;");
			}

			try {
				String sql = "ALTER TABLE CDP_EMAIL ADD COLUMN email_sender_name TEXT;";
				db.execSQL(sql);
			} catch (SQLException e) {
				e.printStackTrace();
				CLog.d("[DB]", "TABLE 존재");
			}

		}
	}
}
