/*
 * Passing sequence ids instead of positions keeps each action tied to the stored row, even if the
 * list order changes.
 */
package com.dratavo.cdp.hair.diagnosis;

/**
 * Row actions of DiagnosisCompareListAdapter, each given the Analysis2 sequence of the row, and
 * the check callback, given the toggled position (or the list size after a check-all).
 */
public interface DiagnosisComapreListener {
    void onResult(int seqId);

    void onPhoto(int seqId);

    void onDelete(int seqId);

    void onComment(int seqId);

    void onCompareCount(int lastPosition);
}
