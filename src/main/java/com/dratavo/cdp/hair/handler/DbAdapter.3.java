package com.dratavo.cdp.hair.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratavo.cdp.hair.diagnosis.PhotoDataSet;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.register.AnalysisDataSet;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;

import java.io.File;
import java.util.Calendar;

public class DbAdapter {

	/**
	 * Neither field is set by this class; the caller assigns them.
	 */
	public SQLiteOpenHelper dbHelper;
	public SQLiteDatabase database;

	// Database fields
	public final String[] photoColumns = { "photos_seq", "photos_analysis_id", "photos_section_id", "photos_area_id", "photos_photo_date", "photos_photo_file" };
	public final String[] analysisColumns = { "analysis_seq", "analysis_client_id", "analysis_diagdate", "analysis_moisture", "analysis_pore", "analysis_spot", "analysis_wrinkle", "analysis_uv", "analysis_keratin", "analysis_skin", "analysis_comments" };
	public final String[] clientColumns = { "client_seq", "client_id", "client_name", "client_surname", "client_fullname", "client_phone", "client_mobile", "client_email", "client_gender", "client_age", "client_day_of_birth", "client_month_of_birth", "client_year_of_birth", "client_address", "client_city", "client_state", "client_cp", "client_notes", "client_skintype", "client_registration_date" };
	public final String[] programColumns = { "programs_seq", "programs_name", "programs_moisture", "programs_pores", "programs_spots", "programs_wrinkles", "programs_evenness", "programs_elasticity" };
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
	public final String[] emailColumns = { "email_seq", "email_sender", "email_sender_name", "email_receiver", "email_path", "email_register_date" };
	public final String[] configColumns = { "config_seq", "config_optic_number", "config_optic_mode", "config_currency", "config_currency_position", "config_skin_type_by", "config_number_of_parameter", "config_maximum_products_per", "config_background", "config_logo", "config_report_header", "config_report_captures", "config_report_comments", "config_report_treatments", "config_report_products", "config_report_logo", "config_report_shop_name", "config_report_shop_address", "config_email_sender", "config_email_smtp", "config_email_security", "config_email_port", "config_email_user_name", "config_email_user_password", "config_language" };
	public final String[] productColumns = { "product_seq", "product_normal", "product_dry", "product_oily", "product_sensitive", "product_dandruff", "product_infect", "product_seborrheic", "product_loss"};


	// Hair Database fields
	public final String[] client2Columns = { "CLIENT2_seq", "CLIENT2_name", "CLIENT2_surname", "CLIENT2_phone", "CLIENT2_mobile", 
			"CLIENT2_email", "CLIENT2_gender", "CLIENT2_birthdate", "CLIENT2_age", "CLIENT2_registration_date", 
			"CLIENT2_address", "CLIENT2_city", "CLIENT2_country", "CLIENT2_postcode", "CLIENT2_isdemp", 
			"CLIENT2_notes", "CLIENT2_skintype" };

	public final String[] skinType2Columns = { "SKINTYPE2_seq", "SKINTYPE2_client_seq", "SKINTYPE2_job", "SKINTYPE2_stress",
            "SKINTYPE2_smoke", "SKINTYPE2_drink", "SKINTYPE2_sleep", "SKINTYPE2_genetics", "SKINTYPE2_shampoo", 
            "SKINTYPE2_disease", "SKINTYPE2_diseasetext", "SKINTYPE2_diseasehistory", "SKINTYPE2_diseasehistorytext", 
            "SKINTYPE2_headskintype", "SKINTYPE2_hairlosstype"};

	public final String[] skinType2AltColumns = { "SKINTYPE2_seq", "SKINTYPE2_client_seq", "SKINTYPE2_job", "SKINTYPE2_stress",
            "SKINTYPE2_smoke", "SKINTYPE2_drink", "SKINTYPE2_sleep", "SKINTYPE2_genetics", "SKINTYPE2_shampoo", 
            "SKINTYPE2_disease", "SKINTYPE2_diseasetext", "SKINTYPE2_diseasehistory", "SKINTYPE2_diseasehistorytext", 
            "SKINTYPE2_headskintype", "SKINTYPE2_hairlosstype"};

	/**
	 * The add methods put values by position, so a name's index here must match the getter used
	 * for it.
	 */
	public final String[] analysis2Columns = { "ANALYSIS2_seq", "ANALYSIS2_client_seq", "ANALYSIS2_diagdate", "ANALYSIS2_hairloss",
            "ANALYSIS2_hairloss_path", "ANALYSIS2_hairskin", "ANALYSIS2_hairskin_path", "ANALYSIS2_hairdensity",
            "ANALYSIS2_hairdensity_path", "ANALYSIS2_hairpore", "ANALYSIS2_hairpore_path", "ANALYSIS2_hairthic",
            "ANALYSIS2_hairthic_path", "ANALYSIS2_hairsensitivity", "ANALYSIS2_hairsensitivity_path", "ANALYSIS2_hairkeratin",
            "ANALYSIS2_hairkeratin_path", "ANALYSIS2_hairstatus", "ANALYSIS2_hairstatus_path", "ANALYSIS2_comments" };

	public final String[] analysis2FileColumns = { "ANALYSIS2_FILELIST_seq", "ANALYSIS2_FILELIST_client_seq", "ANALYSIS2_FILELIST_diagdate",
    		"ANALYSIS2_FILELIST_type", "ANALYSIS2_FILELIST_name", "ANALYSIS2_FILELIST_value" };

	public final String[] analysis2FileColumns2 = { "ANALYSIS2_FILELIST_seq", "ANALYSIS2_FILELIST_client_seq", "ANALYSIS2_FILELIST_diagdate",
    		"ANALYSIS2_FILELIST_type", "ANALYSIS2_FILELIST_name", "ANALYSIS2_FILELIST_value" };

	public final Context context;

	public DbAdapter(Context context) {
		this.context = context;
	}

	// Deletes a file, or a directory together with everything inside it
	public static boolean DeleteFile(String path) {
		File file = new File(path);
		// Children are deleted first because a directory can only be removed once it is empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				DeleteFile(child.getAbsolutePath());
			}
		}
		// Only the result for the top-level path is returned. A child that fails to delete shows
		// up as a false here, because its parent directory is then not empty.
		return file.delete();
	}

	public static void insertInitDB() {
		onInsertInitDB();
	}

	/**
	 * Only logs; no rows are inserted here.
	 */
	public static void onInsertInitDB() {
		CLog.d("[DB]", "onInsertInitDB");
	}

	/**
	 * Each call builds a new adapter with no database attached, so callers must open it
	 * themselves.
	 */
	static public DbAdapter getInstance(Context context) {
		return new DbAdapter(context);
	}

	/**
	 * Only builds the path clientPath + separator + user name, for example clientPath "/x" and
	 * "user1" give "/x/user1". Nothing is created on disk here.
	 */
	public String CreateAndGetBaseDirectory(String sUserName) {
		String sPhotosDirectory = "";
		sPhotosDirectory = Constants.clientPath + File.separator + sUserName;

		return sPhotosDirectory;
	}

	/**
	 * Inserts one finished hair analysis. Returns the new row id, -1 for a null data set, or -1
	 * when the insert fails.
	 */
	public long addAnalysis2(RegisterCKBAnalysis2DataSet _analysis2DateSet) {

		CLog.d("[DB]", "addAnalysis2");
		
		long lastInsertedAnalysis2Idx = -1;

		if (_analysis2DateSet == null)
			return lastInsertedAnalysis2Idx;

		// Index 0 of each column array is the seq key. It is never put by the add methods and is
		// left for the database to assign.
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

		// database must already be open before any add method is called. The constructor only
		// stores the context and never sets it.
		lastInsertedAnalysis2Idx = database.insert("CDP_ANALYSIS2", null, args);

		return lastInsertedAnalysis2Idx;
	}

	/**
	 * Inserts one file list entry for an analysis. Returns the new row id, or -1 for a null data
	 * set or a failed insert.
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

	public long addAnalysis2FileTemp(CKBAnalysis2FileDataSet _analysis2FileDateSet) {

		CLog.d("[DB]", "addAnalysis2FileTemp");

		long lastInsertedAnalysis2File = -1;

		if (_analysis2FileDateSet == null)
			return lastInsertedAnalysis2File;

		ContentValues args = new ContentValues();
		// Uses analysis2FileColumns2, which holds the same names as analysis2FileColumns. The temp
		// file table must therefore share the file list column names.
		args.put(analysis2FileColumns2[1], _analysis2FileDateSet.getAnalysis2FileClientSeq());
		args.put(analysis2FileColumns2[2], _analysis2FileDateSet.getAnalysis2FileDate());
		args.put(analysis2FileColumns2[3], _analysis2FileDateSet.getAnalysis2FileType());
		args.put(analysis2FileColumns2[4], _analysis2FileDateSet.getAnalysis2FileName());
		args.put(analysis2FileColumns2[5], _analysis2FileDateSet.getAnalysis2FileValue());

		lastInsertedAnalysis2File = database.insert("CDP_ANALYSIS2_FILELIST_TEMP", null, args);

		return lastInsertedAnalysis2File;
	}


	public long addAnalysis2Temp(RegisterCKBAnalysis2DataSet _analysis2DateSet) {

		CLog.d("[DB]", "addAnalysis2Temp");

		long lastInsertedAnalysis2Idx = -1;

		if (_analysis2DateSet == null)
			return lastInsertedAnalysis2Idx;

		ContentValues args = new ContentValues();
		// The temp table is filled through the same analysis2Columns names, so CDP_ANALYSIS2_TEMP
		// must keep the same column names as CDP_ANALYSIS2.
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
	 * Creates a placeholder analysis row for a client in the temp table, before any measurement
	 * exists. Returns the new row id, or -1 if the insert fails.
	 */
	public long addAnalysis2TempOneRow(int iClientSeq) {

		CLog.d("[DB]", "addAnalysis2Temp");

		long lastInsertedAnalysis2Idx = -1;
		// The analysis date is stored in whole seconds, not milliseconds. For example,
		// 1,700,000,123,456 ms becomes 1,700,000,123.
		long iAnalyisDate = Calendar.getInstance().getTimeInMillis() / 1000;

		ContentValues args = new ContentValues();
		args.put(analysis2Columns[1], iClientSeq);
		args.put(analysis2Columns[2], iAnalyisDate);
		// Every score column starts at "-1" to mark a measurement not yet taken. The matching
		// _path columns are not written and stay empty until a later update fills them.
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
	 * Inserts one skin analysis row into CDP_ANALYSIS. Returns the new row id, or -1 for a null
	 * data set or a failed insert.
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
		args.put(analysisColumns[7], _analysisDateSet.getAnalysisAcne());
		args.put(analysisColumns[8], _analysisDateSet.getAnalysisKeratin());
		args.put(analysisColumns[9], _analysisDateSet.getAnalysisSkin());
		args.put(analysisColumns[10], _analysisDateSet.getAnalysisComments());

		lastInsertedAnalysisIdx = database.insert("CDP_ANALYSIS", null, args);

		return lastInsertedAnalysisIdx;
	}

	/**
	 * Inserts one client row into CDP_CLIENT. Returns the new row id, or -1 for a null data set or
	 * a failed insert.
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
		args.put(clientColumns[15], _clientDateSet.getClientCountry());
		args.put(clientColumns[16], _clientDateSet.getClientZC());
		args.put(clientColumns[17], _clientDateSet.getClientNotes());
		args.put(clientColumns[18], _clientDateSet.getClientSkinType());
		args.put(clientColumns[19], _clientDateSet.getClientRegistrationDate());

		lastInsertedClientIdx = database.insert("CDP_CLIENT", null, args);

		return lastInsertedClientIdx;
	}

	public long addClient2(RegisterCKBClient2DataSet _client2DateSet, RegisterCKBSkinType2DataSet _skinType2DateSet) {

		CLog.d("[DB]", "addClient2");

		long lastInsertedClientIdx = -1;

		// Both data sets are required because a client is stored together with its skin type. A
		// missing one writes nothing and returns -1.
		if ((_client2DateSet == null) || (_skinType2DateSet == null)) { 
			CLog.d("[DB]", "AbAdapter.addClient2() Fail 1. _client2DateSet:"
					+_client2DateSet
					+" _skinType2DateSet:"
					+_skinType2DateSet);
			return lastInsertedClientIdx;
		}

		ContentValues args = new ContentValues();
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
		// Column 14 of client2Columns is never written here, so it keeps whatever default the
		// table gives it.
		args.put(client2Columns[15], _client2DateSet.getClient2Memo());
		args.put(client2Columns[16], _client2DateSet.getClient2SkinType());

		CLog.d("[DB]", "AbAdapter.addClient2() CLIENT2_SKINTYPE:"+_client2DateSet.getClient2SkinType());

		lastInsertedClientIdx = database.insert("CDP_CLIENT2", null, args);

		// SQLiteDatabase.insert returns -1 when the row could not be written. In that case the
		// skin type row is never attempted.
		if (lastInsertedClientIdx < 0) { //Error
			CLog.d("[DB]", "AbAdapter.addClient2() Fail 2. lastInsertedClientIdx:"
					+lastInsertedClientIdx);

			return lastInsertedClientIdx;
		} else {

			// The new client row id becomes the foreign key of the skin type row, so the client
			// row must be inserted first. The cast to int assumes row ids stay within int range.
			_skinType2DateSet.setSkinType2ClientSeq((int) lastInsertedClientIdx);
			long lastInsertedSkinType2Idx = -1;
			lastInsertedSkinType2Idx = addSkinType2(_skinType2DateSet);

			// A client is only kept together with its skin type row. If the second insert fails,
			// the client row is deleted again and the caller gets -1, as if nothing had been
			// stored.
			if (lastInsertedSkinType2Idx < 0) { //Error: roll back the client row
				deleteClient2((int)lastInsertedClientIdx);
				lastInsertedClientIdx = -1;
			} else { //Success
				return lastInsertedClientIdx;
			}

			return lastInsertedClientIdx;
		}
	}

	/**
	 * Only the optic number column is written; all other config columns keep their table defaults.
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
	 * Records one email entry in CDP_EMAIL. Returns the new row id, or -1 for a null data set or a
	 * failed insert.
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
	 * Records one photo row in CDP_PHOTOS. Returns the new row id, or -1 for a null data set or a
	 * failed insert.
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
	 * Stores one row of product recommendation flags, one value for each hair condition column in
	 * productColumns.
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
}
