/*
 * Media-store helpers for single files. An instance connects to the media scanner in its
 * constructor and scans its target file once connected. It disconnects after that one scan
 * completes. The static methods delete a file's row from the external files table, ask for a scan
 * by broadcast intent, or insert a files-table row through the ContentResolver.
 */
package com.dratavo.cdp.hair.handler;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * 단일 mediaScanner
 */
public class JSingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient  {

	/**
	 * Created and connected in the constructor; the two callbacks below do the scanning and
	 * disconnecting.
	 */
	public MediaScannerConnection scanner;	// 초기화, 스캔,종료 
	public File targetFile;				// 미디어스캔 대상 파일
	
	public JSingleMediaScanner(Context context, File targetFile) {
		this.targetFile = targetFile;
		scanner = new MediaScannerConnection(context, this);
		scanner.connect();
	}

	@Override
	public synchronized void onMediaScannerConnected() {
		scanner.scanFile(targetFile.getAbsolutePath(), null);
	}

	@Override
	public synchronized void onScanCompleted(String path, Uri uri) {
		scanner.disconnect();
	}
	

	@SuppressLint("NewApi")
	public static void deleteFileFromMediaStore(ContentResolver resolver, File mediaFile) {
		String canonicalPath;
		try {
			canonicalPath = mediaFile.getCanonicalPath();	// 대상 파일 주소 얻기
		} catch (IOException e) {
			canonicalPath = mediaFile.getAbsolutePath();
		}
		Uri fileUri = MediaStore.Files.getContentUri("external");
		
		int result = resolver.delete(
				fileUri, 
				MediaStore.Files.FileColumns.DATA + "=?",   					// 삭제 조건 문자
				new String[] { canonicalPath });					// '?' 와 1대1 대응됨
		
		if (result == 0) {	// 삭제된 메디아 파일이 없을경우. 
			final String absolutePath = mediaFile.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {				// 주소가 다를경우 다시 삭제 테스트 
				resolver.delete(
						fileUri, 
						MediaStore.Files.FileColumns.DATA + "=?",				// '=?' => '_data=?' 와 동일 
						new String[] { absolutePath });
			}
		}
	}

	
	/**
	 * On SDK above 17 it sends a scan-file intent for the path. Otherwise it broadcasts
	 * ACTION_MEDIA_MOUNTED with the same file URI.
	 */
	public static void mediaScanningExternalStorage(Context context, String realPath) {
		if (android.os.Build.VERSION.SDK_INT > 17) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.parse("file://" + realPath);
			mediaScanIntent.setData(contentUri);

			context.sendBroadcast(mediaScanIntent);
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + realPath)));
		}
	}

	
	/**
	 * Always uses the scan-file intent, whatever the SDK level.
	 */
	public static void mediascanFile(Context context, String filePath) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + filePath)));
	}
	
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void onScanFileForResolver(Context context, File targetPathFile) {
		Uri filesUri = MediaStore.Files.getContentUri("external");
		
		final ContentValues values = new ContentValues();
		
		values.put(MediaStore.Images.Media.DATA, targetPathFile.getAbsolutePath());
		values.put("format", 12289);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);

		context.getContentResolver().insert(filesUri, values);
	}

	
	
	@SuppressLint("NewApi")
	public static void onScanFileForResolver(Context context, String targetPathFile) {
		Uri filesUri = MediaStore.Files.getContentUri("external");					
		
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, targetPathFile);
		values.put("format", 12289);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
		context.getContentResolver().insert(filesUri, values);
	}
	
}
