/*
 * Builds a new list in record order; each record is tried as text first, then as a URI. The list
 * may be empty.
 */
package com.dratavo.cdp.NFC;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the text and URI records of an NDEF message; other records are skipped.
 */
public class NdefMessageParser {

	public static List<ParsedRecord> parse(NdefMessage message) {
		List<ParsedRecord> records = new ArrayList<ParsedRecord>();
		for (NdefRecord record : message.getRecords()) {
			// Testing text first means a text record is never also parsed as a URI.
			if (TextRecord.isText(record)) {
				records.add(TextRecord.parse(record));
			} else if (UriRecord.isUri(record)) {
				records.add(UriRecord.parse(record));
			}
		}
		return records;
	}
}
