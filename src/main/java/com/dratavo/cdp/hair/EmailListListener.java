/*
 * A check-all on an empty list reports position -1.
 */
package com.dratavo.cdp.hair;

/**
 * Told by EmailListAdapter whenever a row's check changes; position is the row toggled.
 */
public interface EmailListListener {
    void onSelectCount(int position);
}
