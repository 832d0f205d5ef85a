package com.dratavo.cdp.hair.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;

import java.io.File;
import java.util.ArrayList;

public class DbAdapter {

    /**
     * Absolute path on shared external storage, so the database file outlives app data clears and
     * sits at <external>/DermoBella/data/dermobella.db. It is built once at class load, so it
     * reflects the storage root at that moment.
     */
    public static final String DATABASE_NAME = Environment.getExternalStorageDirectory() + File.separator + "DermoBella" + File.separator + "data" + File.separator + "dermobella.db";

    public final Context context;
    public SQLiteOpenHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * Projection for the CDP_ANALYSIS table. Each name must match a column exactly, or queries
     * using it fail.
     */
    public final String[] analysisColumns = {"analysis_seq", "analysis_client_id",
            "analysis_diagdate", "analysis_moisture",
            "analysis_pore", "analysis_spot",
            "analysis_wrinkle", "analysis_uv",
            "analysis_keratin", "analysis_skin",
            "analysis_comments"};

    /**
     * Projection for CDP_CLIENT. getAllClientListOrderCustomer reads every one of these by name,
     * so removing one here makes getColumnIndex return -1 for it.
     */
    public final String[] clientColumns = {"client_seq", "client_id",
            "client_name", "client_surname", "client_fullname",
            "client_phone", "client_mobile", "client_email",
            "client_gender", "client_age", "client_day_of_birth", "client_month_of_birth",
            "client_year_of_birth", "client_address",
            "client_city", "client_state",
            "client_cp", "client_notes",
            "client_skintype", "client_registration_date"};

    /**
     * Queues an image path in CDB_SEND_IMAGE. Returns -1 for a null path without touching the
     * database. Otherwise it returns the insert result, which is the new row id or -1 if SQLite
     * rejected the row.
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
     * Stores one questionnaire row in the permanent CDP_SKINTYPE2 table. A null data set gives -1,
     * the same value insert uses for failure, so callers cannot tell the two apart.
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
     * Same columns as addSkinType2 but written to the scratch table CDP_SKINTYPE2_TEMP.
     * deleteSkinType2Temp clears that table as a whole. Keep both column lists identical so rows
     * can move between the tables.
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
     * Inserts one skin-type translation row into CDP_SKIN. A null argument returns -1.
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
     * Closes through the helper, which also closes the shared database handle. Any later call on
     * this adapter needs the handle reopened.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * The sequence number is concatenated as an int, so the clause is always a single equality
     * test. A sequence with no row deletes nothing and returns 0.
     */
    public int deleteAnalysis(int _analysisSeq) {
        CLog.d("[DB]", "deleteAnalysis");
        int result = 0;
        String whereClause = "analysis_seq=" + _analysisSeq;
        result = database.delete("CDP_ANALYSIS", whereClause, null);

        return result;
    }

    /**
     * Either id may be negative to mean "don't filter on it". For example, (5, -1) builds " 1  AND
     * ANALYSIS2_seq=5" and (-1, 7) builds " 1  AND ANALYSIS2_client_seq=7".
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

        // With both ids negative, the clause would still be " 1 " and would match every row. This
        // guard stops that and returns -1 instead of wiping the table.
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
     * Uses the same negative-means-unset rule as deleteAnalysis2, on CDP_ANALYSIS2_FILELIST. It
     * returns -1, not a row count, when neither id is given.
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

        // Without this check the bare " 1 " clause would delete every file-list row.
        if (_analysis2FileSeq < 0 && _client2Seq < 0) {
            return -1;
        }

        result = database.delete("CDP_ANALYSIS2_FILELIST", whereClause, null);
        return result;
    }

    /**
     * Returns false when the type is null or empty, or when both ids are negative. Otherwise it
     * returns true whatever number of rows was removed, including none.
     */
    public boolean deleteAnalysis2FileTempAll(int _analyse2FileSeq, int _client2Seq, String _type) {
        CLog.d("[DB]", "deleteAnalysis2FileTempAll: _client2Seq:"+_client2Seq + "  _type:"+ _type);
        String whereClause=" 1 ";

        // This early return means the type filter below is always appended.
        if (null == _type || _type.length() < 1)
            return false;

        if (_analyse2FileSeq >= 0) {
            whereClause = " 1  AND ANALYSIS2_FILELIST_seq = "+_analyse2FileSeq;
        }

        if (_client2Seq >= 0) {
            whereClause = whereClause
                    + " AND ANALYSIS2_FILELIST_client_seq = " + _client2Seq;
        }

        if(_type!=null && _type.length()>0)
        {
            whereClause=whereClause + " AND ANALYSIS2_FILELIST_type = " + _type;
        }

        // The type filter alone never triggers a delete: at least one id must be non-negative.
        // This keeps a type-only call from clearing every file of that type.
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
     * Scratch-table counterpart of deleteAnalysis2. It follows the same id rules and returns -1
     * when both ids are negative.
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
     * Clears both analysis scratch tables unconditionally and returns only the number of
     * CDP_ANALYSIS2_TEMP rows removed.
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
     * Removes the CDP_CLIENT row only. Nothing else is cascaded here, unlike deleteClient2.
     */
    public int deleteClient(int _clientSeq) {
        CLog.d("[DB]", "deleteClient");
        int result = 0;
        String whereClause = "client_seq=" + _clientSeq;
        result = database.delete("CDP_CLIENT", whereClause, null);

        return result;
    }

    /**
     * Removes a client and everything keyed to it. Files on disk go first, then the client row,
     * skin-type rows, analyses and file-list rows. The return value counts only CDP_CLIENT2 rows,
     * so 0 means no client row matched, even if dependent rows or files were removed.
     */
    public int deleteClient2(int _clientSeq){
        CLog.d("[DB]", "deleteClient2");
        int result = 0;
        Log.v("TEST", "DbAdapter.deleteClient2() Delete files Start");
        // The directory is looked up by the client sequence as a string, e.g. client 12 uses "12".
        // Files are gone before any row is deleted, so a later failure can leave rows whose files
        // no longer exist.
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

    public int deleteConfig(int _configSeq) {
        CLog.d("[DB]", "deleteConfig");
        int result = 0;
        String whereClause = "config_seq=" + _configSeq;
        result = database.delete("CDP_CONFIG", whereClause, null);

        return result;
    }

    /**
     * Returns false both when the file did not exist and when deletion threw.
     */
    public boolean deleteDBFile() {

        try {
            // Context.deleteDatabase is given the absolute external path built in DATABASE_NAME.
            return context
                    .deleteDatabase(DATABASE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any exception is logged and swallowed, so the caller gets no indication of failure.
     */
    public void deleteDB(String name) {
        try {
            context.deleteDatabase(name);
        } catch (Exception e) {
            CLog.d("[DB]", "Failed Delete DB!");
        }
    }

    public int deleteEmail(int _emailSeq) {
        CLog.d("[DB]", "deleteEmail");
        int result = 0;
        String whereClause = "email_seq=" + _emailSeq;
        result = database.delete("CDP_EMAIL", whereClause, null);

        return result;
    }

    public int deletePhoto(int _photosSeq) {
        CLog.d("[DB]", "deletePhoto");
        int result = 0;
        String whereClause = "photos_seq=" + _photosSeq;
        result = database.delete("CDP_PHOTOS", whereClause, null);

        return result;
    }

    public int deleteRecommand(int _productSeq) {
        CLog.d("[DB]", "deleteRecommand");
        int result = 0;
        String whereClause = "product_seq=" + _productSeq;
        result = database.delete("CDB_RECOMMAND_PRODUCT", whereClause, null);

        return result;
    }

    /**
     * Same id rules as deleteAnalysis2. A negative id drops that filter, and -1 is returned only
     * when both are negative.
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
     * Empties the whole CDP_SKINTYPE2_TEMP table and returns the number of rows removed.
     */
    public int deleteSkinType2Temp() {
        CLog.d("[DB]", "deleteSkinType2Temp");
        int rv;
        rv = database.delete("CDP_SKINTYPE2_TEMP",null, null);
        return rv;
    }

    /**
     * Returns an empty list, never null, when the client has no analyses. Rows are ordered by
     * ANALYSIS2_seq in the requested direction.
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

        // moveToFirst is false for an empty result, so the loop body never runs on zero rows.
        if (cursor.moveToFirst()) {
            do {
                registerAnalysis2Data = new RegisterCKBAnalysis2DataSet();
                registerAnalysis2Data.setAnalysis2Seq(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_seq")));
                registerAnalysis2Data.setAnalysis2ClientSeq(cursor.getInt(cursor
                        .getColumnIndex("ANALYSIS2_client_seq")));
                // The diagnosis date is read as a long, so it must be stored as an integer value.
                // A text value would not come back as a number here.
                registerAnalysis2Data.setAnalysis2Date(cursor.getLong(cursor
                        .getColumnIndex("ANALYSIS2_diagdate")));
                // Hair loss and thickness are read as strings while the other scores are read as
                // ints. Keep these getters matched to the setter types.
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
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return registerCKBAnalysis2DataSet;
    }

    /**
     * Unlike getAllAnalysis2List, this returns null when the client has no temp analyses, so
     * callers must check for null before iterating.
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
            // Null, not an empty list, is the "no rows" signal for this method.
            registerCKBAnalysis2DataSet = null;
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return registerCKBAnalysis2DataSet;
    }

    /**
     * Uses the three-argument overload with the fixed flags (false, true, true).
     */
    public ArrayList<RegisterCKBClient2DataSet> getAllClient2() {

        return getAllClient2(false, true, true);
    }

    /**
     * Defaults to descending order via the String overload.
     */
    public ArrayList<RegisterDataSet> getAllClientList() {

        return getAllClientList("DESC");
    }

    /**
     * The boolean is mapped directly to an ORDER BY on client_name. There is no where clause, so
     * every CDP_CLIENT row is loaded.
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
                // The client_state column fills the country field of the data set.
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
        // The cursor is closed after the loop on both the empty and non-empty paths, so no cursor
        // is left open on return.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return registerDataSets;
    }

}
