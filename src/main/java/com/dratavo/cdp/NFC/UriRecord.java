/*
 * Keeps the Uri that NdefRecord.toUri builds; a record counts as a URI record exactly when toUri
 * returns non-null.
 */
package com.dratavo.cdp.NFC;

import android.net.Uri;
import android.nfc.NdefRecord;

/**
 * An NDEF URI record, well-known (RTD_URI, with its abbreviated prefix) or absolute.
 */
public class UriRecord implements ParsedRecord {

	private final Uri uri;

	private UriRecord(Uri uri) {
		this.uri = uri;
	}

	public int getType() {
		return ParsedRecord.TYPE_URI;
	}

	public Uri getUri() {
		return uri;
	}

	/**
	 * toUri runs once here and once more in parse for every record accepted.
	 */
	public static boolean isUri(NdefRecord record) {
		return record.toUri() != null;
	}

	public static UriRecord parse(NdefRecord record) {
		return new UriRecord(record.toUri());
	}
}
