package com.dratavo.cdp.hair.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import com.dratavo.cdp.hair.register.AnalysisDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;
import java.io.File;

public class DbAdapter {
	public SQLiteOpenHelper dbHelper;
	public SQLiteDatabase database;
	public final Context context;

	/**
	 * Must be called before any other method, because every query uses the database field set
	 * here. getWritableDatabase may create or upgrade the database file.
	 */
	public DbAdapter open()
	{
		dbHelper = getDbHelper();
		database = dbHelper.getWritableDatabase();

		return this;
	}

	// Analysis table
	public final String[] analysisColumns = { "analysis_seq","analysis_client_id","analysis_diagdate","analysis_moisture",
			"analysis_pore", "analysis_spot","analysis_wrinkle","analysis_uv","analysis_keratin","analysis_skin",
			"analysis_comments"};

	/**
	 * Checks only whether the database file is present on disk. It does not open the file.
	 */
	public boolean isExist(String dbname) {
		File checkFile = context.getDatabasePath(dbname);
		return checkFile.exists();
	}

	// Translation tables
	public final String[] translationColumns = { "translation_seq","translation_code","translation_lang_code","translation_text"};
	public final String[] translationMemoColumns = { "translation_memo_seq","translation_memo_code","translation_memo_lang_code","translation_memo_text"};
	
	public final String[] durationColumns = { "duration_seq","duration_id","duration_order","duration_manager"};
	
	/**
	 * Looks up translation_text for a code and language, falling back to "en" and then to any
	 * language. It returns "" only when the code has no non-empty text in any language.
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
			
			// When several rows match, the loop keeps overwriting result, so the last row the
			// cursor returns wins.
			if (c.moveToFirst()) {
				do {

					result = c.getString(c
							.getColumnIndex(translationColumns[3]));
					
				} while (c.moveToNext());
			}

			// Closing is done inside the try. If the query throws, c is still null and the close
			// in the catch block throws a NullPointerException.
			if (c != null && !c.isClosed()) {
				c.close();
			}

		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}

		// No text for the requested language: fall back to English
		if (TextUtils.isEmpty(result)) {
			String temp_lang_code = "en";
			return getTranslationTextEnglish(translation_code, temp_lang_code);
		} else
			return result;
	} 	
	
	/**
	 * Despite the name, the language code comes from the caller. The method first tries that
	 * language and then retries with the code alone.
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
     * This works the same way as getTranslationTextEnglish, but reads from the memo translation
     * table.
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
	 * Returns translation_memo_seq of the last matching row, or -1 when none matches or the query
	 * fails. Callers can use -1 to mean "absent".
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

					MEMO_SEQ = (int) c.getInt(c.getColumnIndex("translation_memo_seq"));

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

		JLog.d("[DB]", "onExistFile");
		
		String sql = "send_image_file=?";
		String[] sqlArgs = { String.valueOf(_file) };
		boolean bExistFileOnDatabase = false;

		// This query is not wrapped in a try block, so any database error propagates to the
		// caller.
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
				// Any row found counts as present unless its seq is negative. The result reflects
				// only the last row read.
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
	 * A row whose client seq is -1 would read as not existing, because -1 is also the "not found"
	 * marker.
	 */
	public boolean onExistSkinTypeDatabyID(int SeqValue) {
		String table_name = "CDP_SKINTYPE2";
		// SeqValue is inlined into the selection. Because it is an int, no argument binding is
		// needed.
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
					skintype2_seq = (int) c.getInt(c.getColumnIndex("SKINTYPE2_client_seq"));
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

	public boolean updateAnalysis(final int _analysisSeq, final AnalysisDataSet _data)
	{
		CLog.d("[DB]","updateAnalysis");
		boolean bAnswer = false;
		
		if (_data == null) 
			return bAnswer;
		
		String table_name = "CDP_ANALYSIS";
		// The update is keyed on analysis_seq only. analysis_client_id is among the values
		// written, so the row can be moved to another client.
		String filter = analysisColumns[0] +"="+ _analysisSeq;
		
		ContentValues values = new ContentValues();
		values.put(analysisColumns[1], _data.getAnalysisClientID());
		values.put(analysisColumns[2], _data.getAnalysisDiagDate());
		values.put(analysisColumns[3], _data.getAnalysisMoisture());
		values.put(analysisColumns[4], _data.getAnalysisPore());
		values.put(analysisColumns[5], _data.getAnalysisSpot());
		values.put(analysisColumns[6], _data.getAnalysisWrinkle());
		// Column 7 is named analysis_uv but is filled from getAnalysisAcne. The index, not the
		// name, decides which column receives the value.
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
		CLog.d("[DB]", "updateAnalysis2");
		boolean bAnswer = false;
		if (_data == null) {
			return bAnswer;
		}
		int analysis2Seq = -1;
		int client2Seq = -1;
		// A non-negative argument takes precedence over the value stored in _data. Passing -1
		// selects the value from _data.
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

		// Both keys must resolve to a value of 0 or more, because the filter below requires a
		// match on both seq and client seq.
		if(analysis2Seq < 0 || client2Seq < 0){
			Log.v("[DB]","DbAdapter.updateAnalysis2() FAIL. _analysis2Seq:"+_analysis2Seq+" < 0 ||  _client2Seq:"+_client2Seq+" < 0 ");
			return bAnswer;
		}
		
		String table_name = "CDP_ANALYSIS2";
		// The keys are concatenated into the WHERE text instead of bound as arguments. This works
		// only because they are ints.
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
		CLog.d("[DB]", "updateAnalysis2Temp");
		
		if (Data == null) {
			return false;
		}

		// " 1 " is an always-true base condition so each optional clause can be appended with "
		// AND ". If both keys are negative the filter would match every row, which is why the
		// check below returns before the update runs.
		String filter = " 1 ";

		if (analysis2Seq >= 0) {
			filter += " AND ANALYSIS2_seq=" + analysis2Seq;
		}

		if (client2Seq >= 0) {
			filter += " AND ANALYSIS2_client_seq=" + client2Seq;
		}

		// The check needs only one of the two keys to be non-negative. For example, analysis2Seq =
		// -1 with client2Seq = 7 updates every temp row of client 7.
		if (analysis2Seq < 0 && client2Seq < 0) {
			Log.v("[DB]",
					"DbAdapter.updateAnalysis2Temp() FAIL. _analysis2Seq:"
							+ analysis2Seq + " _client2Seq:" + client2Seq);
			return false;
		}

		ContentValues values = new ContentValues();
		// The row's own key columns are overwritten from Data rather than from the filter
		// arguments, so the matched rows take on Data's seq and client seq.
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
		CLog.d("[DB]", "updateAnalysis2TempOneColumnOnly");
		// There is no guard here. A negative client2Seq leaves the filter at " 1 ", so the column
		// is set on every row of CDP_ANALYSIS2_TEMP.
		String filter = " 1 ";

		if (client2Seq >= 0) {
			filter += " AND ANALYSIS2_client_seq=" + client2Seq;
		}

		ContentValues values = new ContentValues();
		// columnName is used as the column key as given. A name that is not a column of the table
		// makes update throw.
		values.put(columnName, value);

		if (database.update("CDP_ANALYSIS2_TEMP", values, filter, null) > 0) {
			return true;
		} else
			return false;
	}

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
		// The client_state column is filled from getClientCountry.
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

		// Only a negative update count counts as failure, so an update that matches no CLIENT2 row
		// still returns true. SQLiteDatabase.update returns the row count and does not return a
		// negative, so this branch is effectively the skin-type step alone.
		if (database.update(table_name, values, filter, null) < 0) {
			return false;
		} else {
			if (skinType2 != null) {
				// The skin-type result is negated: a true from updateSkinType2 makes this method
				// return false. The -1 passed as the first argument is the sequence value handed
				// to updateSkinType2.
				return !updateSkinType2(-1, _client2Seq, skinType2);
			} else {
				return true;
			}
		}
	}

	// CDP_CONFIG table

	public boolean updateConfig(ConfigDataSet Data) {
		CLog.d("[DB]", "updateConfig");
		if (Data == null) {
			return false;
		}
		boolean bAnswer = false;
		String table_name = "CDP_CONFIG";
		// CDP_CONFIG is handled as a single row with config_seq 1. If that row is missing, nothing
		// is updated and the method returns false.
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
		
	// Recommand Product table

	public final String[] productColumns = { "product_seq",
			"product_normal", "product_dry", "product_oily", "product_sensitive",
			"product_dandruff", "product_infect", "product_seborrheic", "product_loss" };

	public boolean updateRecommand(RecommandDataSet _data) {
		CLog.d("[DB]", "updateRecommand");
		boolean bAnswer = false;

		if (_data == null)
			return bAnswer;

		String table_name = "CDB_RECOMMAND_PRODUCT";
		// Recommendations live in one row with product_seq 1. The method returns false if that row
		// is absent.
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
	
	
}
