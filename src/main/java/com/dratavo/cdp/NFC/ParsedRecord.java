/*
 * getType lets callers tell the two record kinds apart before casting.
 */
package com.dratavo.cdp.NFC;

/**
 * One decoded NDEF record: type 1 is a text record, 2 a URI record.
 */
public interface ParsedRecord {
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_URI = 2;

	public int getType();
}
