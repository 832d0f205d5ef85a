/*
 * Turns a well-known text record's payload into a language code and a text; callers should check
 * isText first, since parse reads the status byte without checking the type.
 */
package com.dratavo.cdp.NFC;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An NDEF well-known text record (RTD_TEXT): a status byte (bit 7 UTF-16, bits 0-5 the length of
 * the language code), the language code, then the text.
 */
public class TextRecord implements ParsedRecord {

	private final String languageCode;
	private final String text;

	private TextRecord(String languageCode, String text) {
		this.languageCode = languageCode;
		this.text = text;
	}

	public int getType() {
		return ParsedRecord.TYPE_TEXT;
	}

	public String getText() {
		return text;
	}

	public static boolean isText(NdefRecord record) {
		return record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT);
	}

	public static TextRecord parse(NdefRecord record) {
		byte[] payload = record.getPayload();
		// Bit 7 picks the charset for the text part only: a status of 0x02 means UTF-8, and 0x82
		// means UTF-16.
		Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
		// For example, a status of 0x02 gives a two-byte ASCII code at indexes 1 to 2, and the
		// text runs from index 3 to the end.
		int languageCodeLength = payload[0] & 0x3F;
		String languageCode = new String(payload, 1, languageCodeLength, Charset.forName("US-ASCII"));
		String text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, charset);
		return new TextRecord(languageCode, text);
	}
}
