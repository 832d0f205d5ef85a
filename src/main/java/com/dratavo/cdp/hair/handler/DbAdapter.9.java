package com.dratavo.cdp.hair.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;
import java.util.ArrayList;

/**
 * Holds the open database used by every query below; all methods assume it is set and open before
 * they are called.
 */
public class DbAdapter {
	
	public final Context context;
    public SQLiteDatabase database;

	/**
	 * Rows are read back by column name rather than position, so the order here does not matter,
	 * but every name read below must appear in this list or getColumnIndex returns -1.
	 */
	public final String[] clientColumns = { "client_seq", "client_id", "client_name", "client_surname", "client_fullname",
			"client_phone", "client_mobile", "client_email", "client_gender", "client_age", "client_day_of_birth",
			"client_month_of_birth", "client_year_of_birth", "client_address", "client_city", "client_state",
			"client_cp", "client_notes", "client_skintype", "client_registration_date" };

	public final String[] analysis2FileColumns2 = { "ANALYSIS2_FILELIST_seq", "ANALYSIS2_FILELIST_client_seq", "ANALYSIS2_FILELIST_diagdate",
			"ANALYSIS2_FILELIST_type", "ANALYSIS2_FILELIST_name", "ANALYSIS2_FILELIST_value" };

	/**
	 * A negative sequence number means "do not filter on this key". Returns false when both keys
	 * are negative, when the dataset is null, or when no row was changed.
	 */
	public boolean updateSkinType2(int _skinType2Seq, int _client2Seq, RegisterCKBSkinType2DataSet _skinType2Dataset) {
		if (_skinType2Dataset == null ) return false;
		
		String where= "";
		// The integers go straight into the WHERE text. With seq 4 and client 7 the clause is
		// "SKINTYPE2_seq=4 AND SKINTYPE2_client_seq=7"; with only client 7 it is
		// "SKINTYPE2_client_seq=7".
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
		
		// This check runs after the clause is built because an empty clause would make update()
		// touch every row in the table.
		if ( _skinType2Seq < 0  && _client2Seq < 0){
			Log.v("[DB]", "DbAdapter.updateSkinType2BySkinSeq() FAIL."  +" _skinType2Seq:" +_skinType2Seq + " _client2Seq:" + _client2Seq);
			return false;
		}//if
		
		Log.d("TEST", "where: "+where);
		Log.d("TEST", "where: "+where);
		Log.d("TEST", "where: "+where);
		
		int rowNum;
		
		ContentValues earlierValues = new ContentValues();
		// The client sequence is written from the dataset, not from _client2Seq, so an update can
		// move the row to another client.
		earlierValues.put("SKINTYPE2_client_seq", _skinType2Dataset.getSkinType2ClientSeq());
		earlierValues.put("SKINTYPE2_job", _skinType2Dataset.getJob());
		earlierValues.put("SKINTYPE2_stress", _skinType2Dataset.getStress());
		earlierValues.put("SKINTYPE2_smoke", _skinType2Dataset.getSmoke());
		earlierValues.put("SKINTYPE2_drink", _skinType2Dataset.getDrink());
		earlierValues.put("SKINTYPE2_sleep", _skinType2Dataset.getSleep());
		earlierValues.put("SKINTYPE2_genetics", _skinType2Dataset.getGenetics());
		earlierValues.put("SKINTYPE2_shampoo", _skinType2Dataset.getShampoo());
		earlierValues.put("SKINTYPE2_disease", _skinType2Dataset.getDisease());
		earlierValues.put("SKINTYPE2_diseasetext", _skinType2Dataset.getDiseaseText());
		earlierValues.put("SKINTYPE2_diseasehistory", _skinType2Dataset.getDiseaseHistory());
		earlierValues.put("SKINTYPE2_diseasehistorytext", _skinType2Dataset.getDiseaseHistoryText());
		earlierValues.put("SKINTYPE2_headskintype", _skinType2Dataset.getHeadSkinType());
		earlierValues.put("SKINTYPE2_hairlosstype", _skinType2Dataset.getHairLossType());
		
		rowNum =  database.update("CDP_SKINTYPE2", earlierValues, where, null) ;
				
		// Several rows can match when only the client key is given; any count above zero is
		// reported as success.
		return (rowNum> 0)  ? true : false;
	}//updateSkinType2()
	
	/**
	 * The single flag is passed on as _sortByDate, not as a direction; seq sorting is off and the
	 * order is always ascending.
	 */
	public ArrayList<RegisterCKBClient2DataSet> getAllClient2(boolean initialSortAscending ) {
		return getAllClient2( initialSortAscending, false, true);
	}
	
	/**
	 * Any _order other than exactly "DESC", including null or "desc", gives ascending order by
	 * client_seq.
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
			
		// An empty table skips the loop and returns an empty list, never null.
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
	      

		// The cursor is closed here only on the normal path; an exception while reading a row
		// leaves it open.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return contactsList;
	}
	
	
	/**
	 * Empty or null arguments are ignored. When all three are empty the selection is null and
	 * every client is returned.
	 */
	public ArrayList<RegisterDataSet> getSearch( String _name, String _id, String _lastName, String _order){
		CLog.d( "[DB]", "getSearch");
		
		ArrayList<RegisterDataSet> contactsList = new ArrayList<RegisterDataSet>();
		
		String where = null;
		ArrayList<String> whereArgs = new ArrayList<String>();
		// The filters are nested: _id is used only when _name is non-empty, and _lastName only
		// when the filter before it is used. For example, name "Kim" with empty id and surname
		// "Lee" matches on name alone.
		if (!TextUtils.isEmpty(_name)) {
			where = "client_name" + " like ?";
			// Each value is wrapped in % and bound as an argument, so it is a substring match. A %
			// or _ typed by the user still acts as a LIKE wildcard.
			whereArgs.add("%" + _name + "%");
			if (!TextUtils.isEmpty(_id)) {
				where = where + " AND " + "client_id" + " like ?";
				whereArgs.add("%" + _id + "%");
				if (!TextUtils.isEmpty(_lastName)) {
					where = where + " AND " + "client_surname" + " like ?";
					whereArgs.add("%" + _lastName + "%");
				}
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
	    orderBy[1] = ("DESC".equals(_order)) ? "DESC" : "ASC";
	    order = orderBy[0] + " " + orderBy[1];
		
		// The placeholders and whereArgs are added in the same order, so the argument array always
		// lines up with the "?" marks.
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
	 * Unlike getSearch, every non-empty filter here is applied on its own and combined with AND.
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
		
		// The same direction applies to both keys of the default surname-then-name order.
		String ascending = !_sortAscending ?"DESC":"ASC";
		
		// When more than one sort flag is true, the first true flag in this chain decides the
		// order and the rest are ignored.
		if(_sortByDate) order = "CLIENT2_mobile" + " " + ascending;  
		else if ( _sortBySeq  ) order = "CLIENT2_seq" + " " + ascending;
		else 	order = "CLIENT2_surname" + " " + ascending + " , " + "CLIENT2_name" + " " + ascending;

		
		// Bound LIKE arguments keep user text out of the SQL string; only the fixed column names
		// are concatenated.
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
				// The birth date, age and registration date columns are parsed from text, so a
				// null or non-numeric value in any row throws NumberFormatException and the whole
				// call fails.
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
	 * Same row mapping as getSearchClient2 with no filter; an empty table gives an empty list.
	 */
	public ArrayList<RegisterCKBClient2DataSet> getAllClient2( boolean _sortByDate, boolean _sortBySeq, boolean _sortAscending ) {
		CLog.d( "[DB]", "getAllClient2");

		ArrayList<RegisterCKBClient2DataSet> contactsList = new ArrayList<RegisterCKBClient2DataSet>();
		
		String order;
		
		String ascending = !_sortAscending ? "DESC":"ASC";
		
		if(_sortByDate) order = "CLIENT2_mobile" + " " + ascending;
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
	 * The language code comes from the "LANGUAGE" preference and falls back to "en" when it has
	 * never been saved.
	 */
	public String getTranslationMemoText( String _key ) {
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String langStr = pref.getString("LANGUAGE", "en");

		return getTranslationMemoText( _key, langStr);
	}

	
	public String getTranslationText( String _key ) {
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String langStr = pref.getString("LANGUAGE", "en");

		return getTranslationText( _key, langStr);
	}
	
	/**
	 * Returns null, not an empty list, when _filePath is null or empty. Otherwise the result is a
	 * list, which may be empty, ordered by sequence with the newest first.
	 */
	public ArrayList<CKBAnalysis2FileDataSet> getAnalysis2FileTempList( int _analysis2Seq, int _analysis2ClientSeq, String _filePath ){
		CLog.d( "[DB]", "getAnalysis2FileTempList fileName:[" + _filePath + "]");

		ArrayList<CKBAnalysis2FileDataSet> analysis2FileList = new ArrayList<CKBAnalysis2FileDataSet>();
		
		if ( _filePath == null || _filePath.length() < 1 )  return null;
		
		String where = " 1 ";
		String[] whereArgs = null;
		// Negative sequence numbers skip that filter. The numbers are written into the clause
		// directly, while the path is bound as an argument.
		if (_analysis2Seq >= 0) 		where = where + " AND " + "ANALYSIS2_FILELIST_seq" + "=" + _analysis2Seq;
		if (_analysis2ClientSeq >= 0) 	where = where + " AND " + "ANALYSIS2_FILELIST_client_seq" + "=" + _analysis2ClientSeq;
		// Always true once the early return above has passed, so the name filter is always
		// applied.
		if (_filePath != null && _filePath.length() > 0) {
			where = where + " AND " + "ANALYSIS2_FILELIST_name" + " LIKE ?";
			// The path is matched as a substring of the stored name, so "a.jpg" also matches
			// "data.jpg".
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
	 * A negative sequence number skips that filter; with both negative every analysis row is
	 * scanned.
	 */
	public RegisterCKBAnalysis2DataSet getAnalysis2Data( int _analysis2Seq, int _analysis2ClientSeq, boolean _descending){
		CLog.d( "[DB]", "getAnalysis2Data");

		RegisterCKBAnalysis2DataSet analysis2DataSet = new RegisterCKBAnalysis2DataSet();
		
		String where = " 1 ";
		if (_analysis2Seq >= 0) 		where = where + " AND " + "ANALYSIS2_seq" + "=" + _analysis2Seq;
		if (_analysis2ClientSeq >= 0) 	where = where + " AND " + "ANALYSIS2_client_seq" + "=" + _analysis2ClientSeq;

		// The direction decides which row is returned, because the loop keeps the last row it
		// reads. For rows with seq 3, 5 and 8, ascending returns 8 and descending returns 3.
		String order = !_descending ?  "ANALYSIS2_seq" + " ASC" : "ANALYSIS2_seq" + " DESC";
		
		Cursor cursor = database.query("CDP_ANALYSIS2", analysis2Columns, where, null, null, null, order);
		// The count is taken before the cursor is closed because it is the only way to tell "no
		// rows" from a filled dataset once the loop has finished.
		int rowCnt = cursor.getCount();
		
		// with several matching rows the last one read wins
		if (cursor.moveToFirst()) {
			do {
				analysis2DataSet.setAnalysis2Seq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_seq")));
				analysis2DataSet.setAnalysis2ClientSeq(cursor.getInt(cursor.getColumnIndex("ANALYSIS2_client_seq")));
				analysis2DataSet.setAnalysis2Date( cursor.getLong(cursor.getColumnIndex( "ANALYSIS2_diagdate" )));
				analysis2DataSet.setAnalysis2HairLoss(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairloss")));
				analysis2DataSet.setAnalysis2HairLossPath(cursor.getString(cursor.getColumnIndex("ANALYSIS2_hairloss_path")));
				// Several score columns are read with getInt, so a null value is read as 0 and
				// cannot be told apart from a real score of 0.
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
		
		// Returns null when no row matched, so callers have to check for null instead of an empty
		// dataset.
		if ( rowCnt <= 0 )  return null;
		return analysis2DataSet;
	}

}//class DbAdapter
