/*
 * Static set-up helpers shared by the tests. prepare resets storage, permissions and the media
 * provider. behindLicence builds on prepare to seed the database and preferences; addCustomer and
 * the handset pair are used after that. The app's folder paths come from Constants and stay fixed
 * for the run, so prepare wipes them every time.
 */
package com.dratavo.cdp.hair;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBSkinType2DataSet;

import com.dratavo.stubs.handset.HandsetStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * The host's part that Robolectric leaves out for this app: the runtime permissions granted as a
 * user would, and a media provider that takes the "_data" paths that the app's media scans insert,
 * as Android's own does for apps that target SDK 28.
 */
public class Host {

    /**
     * Written both as the config row's optic number and as PREF_SERIAL_NUMBER, so the two agree.
     */
    public static final String OPTIC_NUMBER = "AB123456";

    public static void prepare() {
        // The app's paths were made from the first test's external storage; what reads the
        // current one (FileProvider, Environment) is pointed at the same place, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.cdbPath).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's folders hang off static paths that outlive one test's storage, so each test
        // starts them empty.
        delete(new File(Constants.cdbPath));
        delete(new File(Constants.systemPath));
        delete(new File(Constants.mBackupPath));
        // The permissions are marked granted for the application, so the app's checks pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaProvider media = new MediaProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registered under MediaStore's authority, so the app's resolver calls for media reach
        // this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children go first because File.delete fails on a non-empty directory, and failures are
        // ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * What activation leaves behind (the config row with its optic number and the device language,
     * the serial and the work mode) and the folders that IntroActivity makes, so that a test begins
     * behind the licence, at MainActivity or a screen after it. The licence file itself is not
     * written.
     */
    public static void behindLicence() {
        prepare();
        Context context = RuntimeEnvironment.getApplication();
        for (String path : new String[] { Constants.systemPath, Constants.usagePath, Constants.tempPath, Constants.samplePath,
                Constants.clientPath, Constants.productsPath, Constants.dataPath, Constants.emailPath,
                Constants.analysisPath, Constants.mBackupPath }) {
            new File(path).mkdirs();
        }
        // open() returns the adapter, which is why the call can be chained.
        DbAdapter db = DbAdapter.getInstance(context).open();
        ConfigDataSet config = new ConfigDataSet();
        config.setOptic_number(OPTIC_NUMBER);
        db.addConfig(config);
        // the device language, which StartActivity writes to the config row on the first start
        config = db.getConfig();
        config.setLanguage(context.getResources().getConfiguration().locale.getLanguage());
        db.updateConfig(config);
        db.close();
        PreferenceHandler.setStrPreferences(context, "PREF_SERIAL_NUMBER", OPTIC_NUMBER);
        PreferenceHandler.setIntPreferences(context, "WORK_MODE", 1);
        PreferenceHandler.setBoolPreferences(context, "PREF_INSTALL_DEVICE_INIT", true);
    }

    /** A customer with its skin-type row, stored as the customer form stores them; its seq. */
    public static int addCustomer(String name, String surname) {
        RegisterCKBClient2DataSet client = new RegisterCKBClient2DataSet();
        client.setClient2Name(name);
        client.setClient2SurName(surname);
        client.setClient2TelePhone("");
        // A mobile number gives mobile searches something to match.
        client.setClient2Mobile("0101234");
        client.setClient2SkinType("1");
        RegisterCKBSkinType2DataSet skinType = new RegisterCKBSkinType2DataSet();
        skinType.setJob("");
        skinType.setGenetics("");
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        // addClient2 returns a long, which is narrowed to the int seq the app uses.
        int seq = (int) db.addClient2(client, skinType);
        db.close();
        return seq;
    }

    /** The handset stand-in on a loopback port, and the settings that point the program at it. */
    public static HandsetStandIn startHandset(File still) throws IOException {
        HandsetStandIn handset = new HandsetStandIn(still);
        System.setProperty("handset.host", "127.0.0.1");
        // start(0) lets the system pick a free port and returns it.
        System.setProperty("handset.port", String.valueOf(handset.start(0)));
        return handset;
    }

    /** Stops the stand-in; handset.host stays on this machine (the pom sets it for every test). */
    public static void stopHandset(HandsetStandIn handset) {
        // The client disconnects first, so it is not left holding a socket to a stopped server.
        // Clearing the port means a later test must start its own handset.
        ClientSocket.disconnect();
        handset.stop();
        System.clearProperty("handset.port");
    }

    static class MediaProvider extends ContentProvider {
        /**
         * The last row number handed out; rows count from 1 and are never reused.
         */
        private int rows;
        // What was inserted, so that a row's uri (as the gallery hands back) answers its columns.
        private final java.util.Map<String, ContentValues> stored = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied, so later changes by the caller do not alter the stored row.
            // The returned uri ends in the row number; the first insert ends in /1.
            stored.put(String.valueOf(++rows), new ContentValues(values));
            return Uri.withAppendedPath(uri, String.valueOf(rows));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection gets only the _ID column. A column the row never had comes back
            // null, and an unknown row number gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[] { MediaStore.MediaColumns._ID } : projection);
            ContentValues row = stored.get(uri.getLastPathSegment());
            if (row != null) {
                Object[] values = new Object[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = row.get(cursor.getColumnName(i));
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Update and delete change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any uri.
            return null;
        }
    }
}
