package com.dratavo.cdp.hair.handler;

/*
 * Database schema constants: the column names and the CREATE TABLE statements
 * for the tables used by the app, along with their table names.
 */
public class DbAdapter {

	/**
	 * Table names are plain SQL identifiers that are concatenated into the CREATE statements
	 * below. Renaming one here changes which table a new install creates, but existing databases
	 * keep the old name, because every statement uses IF NOT EXISTS.
	 */
	public static final String CDP_SEND_IMAGE_DATABASE_TABLE = "CDP_SEND_IMAGE";
	public static final String CDP_ANALYSIS_DATABASE_TABLE = "CDP_ANALYSIS";
	public static final String CDP_CLIENT_DATABASE_TABLE = "CDP_CLIENT";
	public static final String CDP_CLIENT2_DATABASE_TABLE = "CDP_CLIENT2";	
	public static final String CDP_PHOTOS_DATABASE_TABLE = "CDP_PHOTOS";
	
	public static final String CDP_PRODUCTS_DATABASE_TABLE = "CDP_PRODUCTS";
	public static final String CDP_PRODUCT_AGE_DATABASE_TABLE = "CDP_PRODUCT_AGE";
	/**
	 * The constant is named as a product table, but the value is CDP_BRAND.
	 * CDP_BRAND_DATABASE_CREATE builds its table from this constant.
	 */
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

	public static final String CDP_RECOMMAND_PRODUCT_DATABASE_TABLE = "CDP_RECOMMAND_PRODUCT";	

	
	/*******************************************************
	 ***	CDP_ANALYSIS2
	 ******************************************************/
	/**
	 * Diagnosis information for each client
	 */
	public static final String ANALYSIS2_HAIRLOSS = "ANALYSIS2_hairloss";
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
	public static final String ANALYSIS2_CLIENT_SEQ = "ANALYSIS2_client_seq";
	public static final String ANALYSIS2_DATE = "ANALYSIS2_diagdate";
	public static final String ANALYSIS2_SEQ = "ANALYSIS2_seq";
	
	
	/**
	 * Each hair measure is stored as a string that defaults to '-1' when no value has been
	 * written, and its matching _path column stays NULL until an image is attached. Readers should
	 * treat '-1' as "not measured", not as a score. The declared type STRING is not a standard
	 * SQLite type name, so the column gets NUMERIC affinity. A text such as '-1' or '3' will
	 * therefore be read back as an integer.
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
	public static final String ANALYSIS2_FILELIST_CLIENT_SEQ = "ANALYSIS2_FILELIST_client_seq";
	public static final String ANALYSIS2_FILELIST_DATE = "ANALYSIS2_FILELIST_diagdate";
	public static final String ANALYSIS2_FILELIST_TYPE = "ANALYSIS2_FILELIST_type";
	public static final String ANALYSIS2_FILELIST_NAME = "ANALYSIS2_FILELIST_name";
	public static final String ANALYSIS2_FILELIST_VALUE = "ANALYSIS2_FILELIST_value";
	
	/**
	 * Rows are tied to a client and diagnosis only by the client_seq and diagdate values, because
	 * no foreign key is declared. Deleting an analysis does not remove its file rows. The type and
	 * value columns default to '0', while the name column defaults to NULL.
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
	 * This table reuses the ANALYSIS2_FILELIST_* column names, so its layout must stay identical
	 * to CDP_ANALYSIS2_FILELIST_DATABASE_CREATE. Changing one definition without the other splits
	 * the schemas of two tables that are addressed by the same constants.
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
	 * This table is created under the CDB_ prefix, while CDP_RECOMMAND_PRODUCT_DATABASE_TABLE
	 * names a CDP_ table. The two constants are different table names and cannot be swapped.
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
	 * This is created under the CDB_ prefix and is a different table from
	 * CDP_SEND_IMAGE_DATABASE_TABLE. Queries must use this constant to reach the table this
	 * statement creates.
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
	 * Every measurement column is NOT NULL DEFAULT -1, so an insert that leaves a measure out
	 * stores -1 rather than NULL. An explicit NULL for one of these columns makes the insert fail.
	 * Unlike ANALYSIS2, the diagnosis date here is TEXT and the client id is a nullable INTEGER.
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
	 * This is a link table keyed by the TEXT product id. Nothing here prevents the same product
	 * and age pair from appearing twice, and the sibling gender, section, skin and diag tables
	 * follow the same rule.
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
	/**
	 * The column name diag_tanslation_code is spelled as shown. Any query must use it exactly like
	 * that, or it fails to match the column.
	 */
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
	/**
	 * Column names come from the AGE_GROUP_* constants, so queries should use those constants
	 * rather than literals to stay in step with this schema.
	 */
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
	 * This creates the table named by CDP_PRODUCT_BRAND_DATABASE_TABLE, which is CDP_BRAND, and
	 * takes its column names from the BRAND_* constants.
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
	 * Each row holds per-age, per-section bounds and an average as integers. Nothing in the schema
	 * enforces that diagnosis_limit_info is at most diagnosis_limit_sup.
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
 
}
