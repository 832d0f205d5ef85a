/*
 * Carries one file entry tied to a client sequence number: a sequence id, a long date, and type,
 * name and value strings, each with a getter and setter that store and return values unchanged.
 * Unlike the record classes beside it, it is not Serializable and declares no constructor, so the
 * ints and the date start at zero and the strings at null.
 */
package com.dratavo.cdp.hair.register;

public class CKBAnalysis2FileDataSet
{
    public int analysis2FileSeq;

    public int analysis2FileClientSeq;

    /**
     * A long, so any date encoding is left to callers; this class never converts it.
     */
    public long analysis2FileDate;

    public String analysis2FileType;

    public String analysis2FileName;

    public String analysis2FileValue;

    public int getAnalysis2FileClientSeq() {
        return analysis2FileClientSeq;
    }

    public void setAnalysis2FileClientSeq(int analysis2FileClientSeq) {
        this.analysis2FileClientSeq = analysis2FileClientSeq;
    }

    public long getAnalysis2FileDate() {
        return analysis2FileDate;
    }

    public void setAnalysis2FileDate(long analysis2FileDate) {
        this.analysis2FileDate = analysis2FileDate;
    }

    public String getAnalysis2FileName() {
        return analysis2FileName;
    }

    public void setAnalysis2FileName(String analysis2FileName) {
        this.analysis2FileName = analysis2FileName;
    }

    public int getAnalysis2FileSeq() {
        return analysis2FileSeq;
    }

    public void setAnalysis2FileSeq(int analysis2FileSeq) {
        this.analysis2FileSeq = analysis2FileSeq;
    }

    public String getAnalysis2FileType() {
        return analysis2FileType;
    }

    public void setAnalysis2FileType(String analysis2FileType) {
        this.analysis2FileType = analysis2FileType;
    }

    public String getAnalysis2FileValue() {
        return analysis2FileValue;
    }

    public void setAnalysis2FileValue(String analysis2FileValue) {
        this.analysis2FileValue = analysis2FileValue;
    }

}
