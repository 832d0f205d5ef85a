package com.dratavo.cdp.hair.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratavo.cdp.hair.diagnosis.PhotoDataSet;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.register.AnalysisDataSet;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;
import java.util.ArrayList;
import java.util.LinkedList;

public class DbAdapter {
	public SQLiteDatabase database;

	/**
	 * The numbered comments mark each column's position. Readers look columns up by name, so only
	 * the projection uses this order.
	 */
	public final String[] photoColumns = { "photos_seq", /*0*/"photos_analysis_id", /*1*/
		"photos_section_id", /*2*/"photos_area_id", /*3*/
		"photos_photo_date", /*4*/"photos_photo_file" /*5*/
	};

	public final String[] analysisColumns = { "analysis_seq", /*0*/"analysis_client_id", /*1*/
		"analysis_diagdate", /*2*/"analysis_moisture", /*3*/"analysis_pore", /*4*/"analysis_spot", /*5*/
		"analysis_wrinkle", /*6*/"analysis_uv", /*7*/"analysis_keratin", /*8*/"analysis_skin", /*9*/
		"analysis_comments" /*10*/
	};

	public final String[] clientColumns = { "client_seq", /*0*/"client_id", /*1*/
		"client_name", /*2*/"client_surname", /*3*/"client_fullname", /*4*/
		"client_phone", /*5*/"client_mobile", /*6*/"client_email", /*7*/
		"client_gender", /*8*/"client_age", /*9*/"client_day_of_birth", /*10*/
		"client_month_of_birth", /*11*/"client_year_of_birth", /*12*/"client_address", /*13*/
		"client_city", /*14*/"client_state", /*15*/"client_cp", /*16*/
		"client_notes", /*17*/"client_skintype", /*18*/"client_registration_date" /*19*/
	};

	/**
	 * getAllEmailList reads columns through these indexes 0 to 5. Reordering this array changes
	 * which setter each column reaches.
	 */
	public final String[] emailColumns = { "email_seq", /*0*/"email_sender", /*1*/
		"email_sender_name", /*2*/"email_receiver", /*3*/
		"email_path", /*4*/"email_register_date"	/*5*/
	};

	/**
	 * These six names must exist in CDP_ANALYSIS2_FILELIST. The same projection is shared by the
	 * single-row and list lookups.
	 */
	public final String[] analysis2FileColumns = { "ANALYSIS2_FILELIST_seq",                /*0*/
		"ANALYSIS2_FILELIST_client_seq",          /*1*/
		"ANALYSIS2_FILELIST_diagdate",            /*2*/
		"ANALYSIS2_FILELIST_type",                /*3*/
		"ANALYSIS2_FILELIST_name",                /*4*/
		"ANALYSIS2_FILELIST_value",               /*5*/
	};

	/**
	 * Returns every client row, sorted by client_id as text or number according to how the column
	 * is stored. The result is an empty list when the table is empty, never null.
	 */
	public ArrayList<RegisterDataSet> getAllClientListOrderCustomerId(boolean isDESC) {
		CLog.d("[DB]", "getAllClientListOrderCustomer");
		ArrayList<RegisterDataSet> clientList = new ArrayList<RegisterDataSet>();
		String order = "";
		if (isDESC)
			order = "client_id DESC";
		else
			order = "client_id ASC";

		// A null selection returns all rows. The order string is placed into ORDER BY as it is.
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
				// client_state is stored through setClientCountry.
				client.setClientCountry(cursor.getString(cursor.getColumnIndex("client_state")));
				client.setClientZC(cursor.getString(cursor.getColumnIndex("client_cp")));
				client.setClientNotes(cursor.getString(cursor.getColumnIndex("client_notes")));
				client.setClientSkinType(cursor.getString(cursor.getColumnIndex("client_skintype")));
				client.setClientRegistrationDate(cursor.getString(cursor.getColumnIndex("client_registration_date")));

				clientList.add(client);
			}
			while (cursor.moveToNext());
		}
		// The cursor is closed only after every row has been copied into plain objects, so the
		// returned list does not depend on it.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return clientList;
	}

	/**
	 * clientSeq is compared against analysis_client_id. It is the client's sequence number, not
	 * the client_id text. isASC picks oldest first by analysis_seq.
	 */
	public ArrayList<AnalysisDataSet> getAllDiagnosisList(int clientSeq, boolean isASC) {
		CLog.d("[DB]", "getAllDiagnosisList");
		ArrayList<AnalysisDataSet> diagnosisList = new ArrayList<AnalysisDataSet>();

		String order = "analysis_seq ";
		if (isASC)
			order = order + "ASC";
		else
			order = order + "DESC";

		// The integer is joined into the SQL text. Example: clientSeq 12 gives
		// "analysis_client_id=12".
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
	 * All stored emails, newest sequence first. The result is an empty list when there are none.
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
	 * Photos whose photos_analysis_id equals analysisSeq, ordered by photos_seq in the requested
	 * direction.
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
	 * This is the same as the single-analysis lookup, narrowed by section as well. Example: 3 and
	 * 2 give "photos_analysis_id=3 AND photos_section_id=2".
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
	 * Gathers the eight per-section image paths of one analysis record into a list. If no path
	 * passes the length check, the list is empty.
	 */
	public LinkedList<String> getAllPhotoStringFromAnalysis2(int analysis2Seq){
		CLog.d("[DB]", "getAllPhotoStringFromAnalysis2");
		LinkedList<String> dataList = new LinkedList<String>();
		// A client value of -1 means only the record sequence filters the rows. With a negative
		// analysis2Seq too, the data comes from whichever row of the table is read last.
		RegisterCKBAnalysis2DataSet data = getAnalysis2Data(analysis2Seq, -1);
		if(data==null){
			return dataList;
		}
		String temp = null;

		// Only paths longer than one character are added. Null, empty and one-character values are
		// dropped. The list order is fixed by the order of these checks, not by the column order.
		temp = data.getAnalysis2HairKeratinPath();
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
	 * With no ORDER BY, the values come from whichever matching row is read last. If analysisSeq
	 * matches no row, the object comes back unfilled.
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
				// The analysis_uv column is what gets stored through setAnalysisAcne.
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
	 * Each argument narrows the query only when it is zero or more, so pass -1 to skip that
	 * filter. The " 1 " start is always true, so every filter can be added with a leading AND
	 * whatever filters come before it.
	 */
	public RegisterCKBAnalysis2DataSet getAnalysis2Data(int analysis2Seq, int analysis2ClientSeq){
		CLog.d("[DB]", "getAnalysis2Data");
		RegisterCKBAnalysis2DataSet data = new RegisterCKBAnalysis2DataSet();

		String where = " 1 ";
		// Example: analysis2Seq 7 with analysis2ClientSeq -1 gives the clause " 1  AND
		// ANALYSIS2_seq=7".
		if(analysis2Seq >= 0) where = where + " AND ANALYSIS2_seq="+analysis2Seq;
		if(analysis2ClientSeq >= 0) where = where + " AND ANALYSIS2_client_seq="+analysis2ClientSeq;

		Cursor cursor = database.query("CDP_ANALYSIS2", analysis2Columns, where, null, null, null, null);

		// Every matching row writes into the same object, so when several rows match, the last row
		// the cursor returns is the one kept. When no row matches, the caller gets a fresh,
		// unfilled object, not null.
		if(cursor.moveToFirst()){
			do {
				data.setAnalysis2Seq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_seq")));
				data.setAnalysis2ClientSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_client_seq")));
				// The diagnosis date is read as a long, unlike the text date columns of
				// CDP_ANALYSIS.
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
	 * Returns null for a null or empty name and when no row matches. Otherwise it returns only the
	 * first row, which is the one with the highest ANALYSIS2_FILELIST_seq because of the DESC
	 * order.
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
		// The name is wrapped in % on both sides, so it matches anywhere in the stored name.
		// Example: "scalp" matches "left_scalp_01". A % or _ inside the name also acts as a LIKE
		// wildcard.
		if(name!=null && name.length()>0) {
			// the file name is bound as an argument, not concatenated into the SQL
			where += " AND ANALYSIS2_FILELIST_name LIKE ?";
			// The two numeric filters are joined into the SQL text, and the name is the only bound
			// argument, so whereArgs holds exactly one entry.
			whereArgs = new String[] { "%"+name+"%" };
		}

		Cursor cursor = database.query("CDP_ANALYSIS2_FILELIST", analysis2FileColumns, where, whereArgs, null, null, "ANALYSIS2_FILELIST_seq DESC");

		// Only the first row is read. With the DESC order, that is the highest sequence among the
		// matches.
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
	 * A null or empty name returns null, not an empty list. When no row matches, the result is an
	 * empty list, so callers must handle both cases. Rows come newest first by sequence.
	 */
	public ArrayList<CKBAnalysis2FileDataSet> getAnalysis2FileList(int analysis2ID, int analysis2ClientID, String name) {
		CLog.d("[DB]", "getAnalysis2FileList fileName:["+name+"]");
		if(name==null || name.length()<1){
			return null;
		}
		ArrayList<CKBAnalysis2FileDataSet> list = new ArrayList<CKBAnalysis2FileDataSet>();

		String where = " 1 ";
		String[] whereArgs = null;
		// A negative ID or client ID leaves that column unfiltered. With both at -1, the name
		// match alone selects the rows.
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
}
