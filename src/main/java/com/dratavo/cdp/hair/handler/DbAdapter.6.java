package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;
import java.util.ArrayList;

/**
 * Read side of the hair app's SQLite store: each getter runs one query on the open database and
 * copies the row(s) into a data set object. Callers must set database before any getter runs,
 * since every query dereferences it.
 */
public class DbAdapter {
    private static final String TAG = "[DB]";
    
    public static final String TABLE_CLIENT 		= "CDP_CLIENT";
    public static final String TABLE_ANALYSIS 		= "CDP_ANALYSIS";
    public static final String TABLE_EMAIL 			= "CDP_EMAIL";
    public static final String TABLE_ANALYSIS2FILELIST_TEMP = "CDP_ANALYSIS2_FILELIST_TEMP";
    public static final String TABLE_ANALYSIS2_TEMP = "CDP_ANALYSIS2_TEMP";
    public static final String TABLE_CONFIG = "CDP_CONFIG";    
    public static final String TABLE_ANALYSIS2 = "CDP_ANALYSIS2";
	public static final String TABLE_CLIENT2 = "CDP_CLIENT2";
    
    
    public final Context context;
    public SQLiteDatabase database;


	// ##################################################################################################
    // # Table Client 
    public final String[] clientColumns = new String[] {"client_seq", "client_id", "client_name", "client_surname", /*0~3*/
    													"client_fullname", "client_phone", "client_mobile", "client_email", /*4~7*/
    													"client_gender", "client_age", "client_day_of_birth", "client_month_of_birth",  /*8~11*/
    													"client_year_of_birth", "client_address", "client_city", "client_state", /*12~15*/
    													"client_cp", "client_notes", "client_skintype",/*16,17,18*/
    													"client_registration_date"}; /*19*/
    // # End Table Client
    // ##################################################################################################

    // ##################################################################################################
    // # Table email
    public final String[] emailColumns = new String[] {"email_seq", "email_sender", "email_sender_name", "email_receiver",
    													 "email_path", "email_register_date"};
    // # End table email
    // ##################################################################################################

	// ##################################################################################################
	// # Table Analysis2 filelist
	public final String[] analysis2FileColumns2 = new String[] {"ANALYSIS2_FILELIST_seq","ANALYSIS2_FILELIST_client_seq",
			"ANALYSIS2_FILELIST_diagdate","ANALYSIS2_FILELIST_type","ANALYSIS2_FILELIST_name",
			"ANALYSIS2_FILELIST_value"};
	// # End table Analysis2 filelist
	// ##################################################################################################
    
	public SQLiteOpenHelper getDbHelper() {
		// Builds a new helper on every call; callers that keep calling this get separate helper
		// instances over the same context.
		return new DatabaseHelper(context, this);
	}
    
    public Context getContext() {
    	return context;
    }
    
    public SQLiteDatabase getDB() {
    	return database;
    }
    

    
    
    
    // ##################################################################################################
    // # Table Config
    public ConfigDataSet getConfig(){
    	CLog.d(TAG, "getConfig");
    	
    	ConfigDataSet config = new ConfigDataSet();
       	// No where clause: every config row is read and each overwrites the previous, so with
       	// several rows the last one wins. With no rows the defaults of a new ConfigDataSet are
       	// returned.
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
    	CLog.d(TAG, "getClient");
    	
    	RegisterDataSet client = new RegisterDataSet();
    	
    	// seq is an int concatenated into the SQL text, so it cannot carry quotes; a seq that
    	// matches no row yields an empty RegisterDataSet rather than null.
    	String where = clientColumns[0] + "=" + seq;
    	Cursor myCursor = database.query(TABLE_CLIENT, clientColumns, where, null, null, null, null);
    	
    	if(myCursor.moveToFirst()) {
    		do {
    			// The trailing numbers are the positions in clientColumns; reordering that array
    			// changes which column each setter reads.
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
    	    	// Index 15 is client_state, stored here as the country.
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
    	CLog.d(TAG, "getEmail");
    	
    	EmailDataSet email = new EmailDataSet();
    	
    	// As in getClient, an unmatched seq returns an empty EmailDataSet and, with several
    	// matches, the last row wins.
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
    	// The file name is wrapped in % wildcards and bound as an argument, so a short name such
    	// as "1" can also match longer paths containing it. Characters % and _ inside fname act as
    	// wildcards too.
    	String fileName = "%" + fname + "%";
    	// One copy per LIKE placeholder; the count must stay at eight, matching the eight path
    	// columns in the where clause.
    	String[] whereArgs = new String[] {fileName, fileName, fileName, fileName, fileName, fileName, fileName, fileName};
    	
    	// Newest analysis first; only the first row is read, so the most recent matching record
    	// wins.
    	Cursor myCursor = database.query(TABLE_ANALYSIS2, analysis2Columns, where, whereArgs, null, null, "ANALYSIS2_seq DESC");
    	String name = null;
    	
    	// Returns null when no record matches, or when all eight values on the matched row are
    	// null or empty.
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
			// The query has no sort order, so the "last" row is whatever SQLite returns last,
			// usually but not provably the highest seq. Returns -1 when the table is empty.
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex(clientColumns[0]));
			}
			cursor.close();
		}
		return lastId;
	}
	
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
			// Same rule as getLastClientId: last row in unspecified order, -1 for an empty table.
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

		RegisterCKBAnalysis2DataSet analysis2 = new RegisterCKBAnalysis2DataSet();
		// seq -1 leaves the seq filter off, so only the client filter and the boolean flag choose
		// the row returned; the result of the constructor on the line above is discarded.
		analysis2 = getAnalysis2Data(-1, clientSeq, true);

		return analysis2.getAnalysis2Seq();
	}
	
	// # Table Analysis2 temp
	public RegisterCKBAnalysis2DataSet getAnalysis2TempData(int seq, int cointainClientSeq){
		CLog.d(TAG, "getAnalysis2TempData");
		
		RegisterCKBAnalysis2DataSet analysis2 = new RegisterCKBAnalysis2DataSet();
		
		// " 1 " is an always-true start, so each optional filter can be appended with " AND ". A
		// negative seq or client seq leaves that filter off; with both negative every temp row is
		// scanned.
		String where = " 1 ";
		if (seq>=0) where += " AND ANALYSIS2_seq=" + seq;
		if (cointainClientSeq>=0) where += " AND ANALYSIS2_client_seq=" + cointainClientSeq;
		Cursor myCursor = database.query(TABLE_ANALYSIS2_TEMP, analysis2Columns, where, null, null, null, null);

		// Each row overwrites the same object, so the last row in cursor order is returned; with
		// no rows the data set stays empty.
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
		CLog.d(TAG, "getAnalysis2FileTempData " + "fileName:" + "[" + strWhere + "]");

		// A null or empty file name returns null at once; this makes the later null check on
		// strWhere always true.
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
		// Sorted by seq descending, and the loop stops after the first row, so only the newest
		// matching file entry is returned. Null means no match.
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

				// Exits after filling from the first row; the loop form is kept only to read that
				// row.
				break;
			}while(myCursor.moveToNext());
		}
		if(myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return analysis2;
	}

	public ArrayList<CKBAnalysis2FileDataSet> getAnalysis2FileTempList(int seq, int cointainClientSeq) {
		CLog.d(TAG, "getAnalysis2FileTempList()");

		ArrayList<CKBAnalysis2FileDataSet> analysis2FileList = new ArrayList<CKBAnalysis2FileDataSet>();

		String where = " 1 ";
		if (seq>=0) where += " AND " + analysis2FileColumns2[0] + "=" + seq;
		if (cointainClientSeq>=0) where += " AND " + analysis2FileColumns2[1] + "=" + cointainClientSeq;

		Cursor myCursor;
		// Entries come back newest first. An empty list, never null, is returned when nothing
		// matches; negative arguments drop the matching filter.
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
			// Same rule as getLastClientId: last row in unspecified order, -1 for an empty table.
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex("CLIENT2_seq"));
			}
			cursor.close();
		}
		return lastId;
	}
	
	public long getLastAnalysis2Id() {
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
			// Same rule as getLastClientId: last row in unspecified order, -1 for an empty table.
			if (cursor.moveToLast()) {
				lastId = cursor.getLong(cursor.getColumnIndex("ANALYSIS2_seq"));
			}
			cursor.close();
		}
		return lastId;
	}

	// # Table Client2
	public RegisterCKBClient2DataSet getClient2(int seq){
		CLog.d(TAG, "getClient2:" + "seq:" + seq);

		RegisterCKBClient2DataSet client2 = new RegisterCKBClient2DataSet();

		String where = "CLIENT2_seq=" + seq;
		// When several rows match, each pass overwrites the same object, so the last row wins;
		// with no match the caller gets an empty data set, not null.
		Cursor myCursor = database.query(TABLE_CLIENT2, client2Columns, where, null, null, null, null);

		if(myCursor.moveToFirst()) {
			do {
				client2.setClient2Seq(myCursor.getInt(myCursor.getColumnIndex("CLIENT2_seq")));
				// The ID is filled from CLIENT2_seq, the same column as the seq, so the ID always
				// equals the seq as text.
				client2.setClient2ID(myCursor.getString(myCursor.getColumnIndex("CLIENT2_seq")));
				client2.setClient2Name(myCursor.getString(myCursor.getColumnIndex("CLIENT2_name")));
				client2.setClient2SurName(myCursor.getString(myCursor.getColumnIndex("CLIENT2_surname")));
				client2.setClient2TelePhone(myCursor.getString(myCursor.getColumnIndex("CLIENT2_phone")));
				client2.setClient2Mobile(myCursor.getString(myCursor.getColumnIndex("CLIENT2_mobile")));
				client2.setClient2Email(myCursor.getString(myCursor.getColumnIndex("CLIENT2_email")));
				client2.setClient2Gender(myCursor.getString(myCursor.getColumnIndex("CLIENT2_gender")));
				// Birth date, age and registration date are parsed from strings, so a null or
				// non-numeric value in any of these columns throws out of this method and the
				// cursor is left open.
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

}
