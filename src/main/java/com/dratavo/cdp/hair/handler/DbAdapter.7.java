package com.dratavo.cdp.hair.handler;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dratavo.cdp.hair.diagnosis.PhotoDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;
import java.util.ArrayList;

/*
 * DbAdapter will have access to the database connection
 */
public class DbAdapter {

	public SQLiteDatabase database;
	/**
	 * These column arrays fix the projection used by the readers below. Every name read through
	 * getColumnIndex must appear in the matching array, or the lookup fails for that column.
	 */
	public final String[] photoColumns = new String[] {
		"photos_seq", "photos_analysis_id",
		"photos_section_id", "photos_area_id",
		"photos_photo_date", "photos_photo_file"
	};

	public final String[] analysisColumns = new String[] {
			"analysis_seq", "analysis_client_id",
			"analysis_diagdate", "analysis_moisture",
			"analysis_pore", "analysis_spot",
			"analysis_wrinkle", "analysis_uv",
			"analysis_keratin", "analysis_skin",
			"analysis_comments"
	};

	public final String[] clientColumns = new String[] {
			"client_seq", "client_id",
			"client_name", "client_surname",
			"client_fullname", "client_phone",
			"client_mobile", "client_email",
			"client_gender", "client_age",
			"client_day_of_birth", "client_month_of_birth",
			"client_year_of_birth", "client_address",
			"client_city", "client_state",
			"client_cp", "client_notes",
			"client_skintype", "client_registration_date"
	};

	public final String[] translationMemoColumns = new String[] {
			"translation_memo_seq", "translation_memo_code",
			"translation_memo_lang_code", "translation_memo_text"
	};

	public final String[] productColumns = new String[] {
			"product_seq", "product_normal",
			"product_dry", "product_oily",
			"product_sensitive", "product_dandruff",
			"product_infect", "product_seborrheic",
			"product_loss"
	};


	/**
	 * The last-id getters below share one pattern. They read the whole key column without an ORDER
	 * BY and take the last cursor row. They return -1 when the table is empty or the cursor is
	 * null, and the cursor is always closed before returning.
	 */
	public long getLastConfigId() {
		long configId = -1;
		Cursor c = database.query("CDP_CONFIG", new String[] { "config_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				long num = c.getLong(  c.getColumnIndex("config_seq") );
				configId = num;
			}
			c.close();
		}
		return configId;
	}

	public long getLastEmailId() {
		CLog.d("[DB]", "getLastEmailId");
		long emailId = -1;
		Cursor c = database.query("CDP_EMAIL", new String[] { "email_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				long num = c.getLong(  c.getColumnIndex("email_seq") );
				emailId = num;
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
				long num = c.getLong(  c.getColumnIndex("photos_seq") );
				photoId = num;
			}
			c.close();
		}
		return photoId;
	}

	public long getLastProductId() {
		long id = -1;
		Cursor c = database.query("CDP_PRODUCTS", new String[] { "products_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				long num = c.getLong(c.getColumnIndex("products_seq"));
				id = num;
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
				long num = c.getLong(  c.getColumnIndex("programs_seq") );
				id = num;
			}
			c.close();
		}
		return id;
	}
	
	public long getLastRecommandId() {
		long id = -1;
		Cursor c = database.query("CDB_RECOMMAND_PRODUCT", new String[] { "product_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				long num = c.getLong(  c.getColumnIndex("product_seq") );
				id = num;
			}
			c.close();
		}
		return id;
	}

	public long getLastSendImage() {
		long id = -1;
		Cursor c = database.query("CDB_SEND_IMAGE", new String[] { "send_image_seq" }, null, null, null, null, null);
		if (c!=null) {
			if (c.moveToLast()) {
				long num = c.getLong(  c.getColumnIndex("send_image_seq") );
				id = num;
			}
			c.close();
		}
		return id;
	}

	/**
	 * Unlike the other last-id getters, this one returns an int and checks the row count before
	 * moving to the last row. It still returns -1 for an empty table.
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
				long num = c.getLong(  c.getColumnIndex("skin_seq") );
				id = num;
			}
			c.close();
		}
		return id;
	}
	

	/**
	 * Builds the photo from the row whose photos_seq equals photoId. When no row matches, the
	 * returned object keeps its default values and is never null.
	 */
	public PhotoDataSet getPhoto(int photoId) {
		CLog.d("[DB]", "getPhoto");

		PhotoDataSet photoData = new PhotoDataSet();
		// photoId is an int, so concatenating it into the clause cannot add extra SQL text.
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
	 * The recommendation table is read in full, but only the values of its last row are kept in
	 * the returned object.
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
	 * Defaults to descending order.
	 */
	public ArrayList<RegisterDataSet> getSearch(String strName, String strId, String strCad) {
		return this.getSearch(strName, strId, strCad, "DESC");
	};

	public ArrayList<RegisterCKBClient2DataSet> getSearchClient2(String strName, String strId, String strCad) {
		return this.getSearchClient2(strName, strId, strCad, false, false, true);
	};
	
	/**
	 * Searches clients by partial name, id and surname, combined with AND, and sorts by
	 * client_name. Empty or null strings are ignored as filters.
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
		
		// Each non-empty filter adds a "like ?" clause and one "%value%" argument, in the order
		// name, id, surname. The placeholders and the whereArgs list must stay in the same order.
		// For example, name "Kim" plus surname "Lee" gives "client_name like ? AND client_surname
		// like ?" with args ["%Kim%", "%Lee%"].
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

		// When no filter is given, both the selection and the argument array are null, so every
		// client is returned in the chosen order.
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
	 * Same search as getSearchOrderCustomer, but the result is sorted by client_id instead of
	 * client_name.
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
		
		// The filters are built in the same order as in getSearchOrderCustomer, so placeholders
		// and arguments line up one to one.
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
	 * Returns the file names of all queued send images in cursor order. The list is empty when
	 * there are none.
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

	public RegisterCKBSkinType2DataSet getSkinType2Data(int skinType2Seq, int skinType2ClientSeq) {
		CLog.d("[DB]", "getSkinType2Data");

		// Only the last matching row is kept: every iteration overwrites the same object, so a
		// query that matches several rows returns the values of the final one, and no match
		// returns an object with its default values.
		RegisterCKBSkinType2DataSet data = new RegisterCKBSkinType2DataSet();
		// The where clause starts as " 1 " so that every optional filter can be appended with a
		// leading " AND " regardless of which filters are present. With both arguments negative,
		// the clause stays " 1 " and matches every row.
		String where = " 1 ";

		// A negative sequence number disables this filter. For example, (5, -1) yields " 1  AND
		// SKINTYPE2_seq=5".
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
				// These columns are read as text and parsed, so each must hold a decimal integer
				// string. Integer.parseInt throws NumberFormatException on a null or non-numeric
				// value and aborts the whole read.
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
	 * Returns the most recent row of the temporary skin type table, or null when the table is
	 * empty.
	 */
	public RegisterCKBSkinType2DataSet getSkinType2TempData() {
		CLog.d("[DB]", "getSkinType2TempData");

		RegisterCKBSkinType2DataSet data = new RegisterCKBSkinType2DataSet();

		Cursor c = database.query("CDP_SKINTYPE2_TEMP", skinType2AltColumns, null, null, null, null, null );

		// An empty table returns null before the cursor is closed here, so only the non-empty path
		// reaches the close below.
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
	 * Resolves a skin id to its description by reading the memo code stored in
	 * skin_translation_desc1 and translating it. It returns "" when no row matches, and the last
	 * row's translation when several do.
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
	 * Looks up the text for a memo code in a given language. It returns "" only if neither that
	 * language nor the English fallback yields text.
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
					// Column index 3 of translationMemoColumns is "translation_memo_text".
					// Reordering that array changes which column is read here. With several
					// matching rows, the last one wins.
					text = c.getString(c.getColumnIndex(translationMemoColumns[3]));
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed())
				c.close();
		} catch (Exception e) {
			c.close();
			e.printStackTrace();
		}

		// An empty or missing translation for the requested language falls back to the English
		// text for the same memo code.
		if (TextUtils.isEmpty(text)) {
			return getTranslationMemoTextEnglish(memoCode, "en");
		}

		return text;
	}

}
