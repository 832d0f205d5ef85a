/*
 * Holds one photo record: a sequence number, a file path, a date string, and integer ids for
 * analysis, section and area. Each getter and setter reads or writes its public field directly,
 * with no checks.
 */
package com.dratavo.cdp.hair.diagnosis;

public class PhotoDataSet {

	/**
	 * The fields are public, so they can also be written without the setters. Ints start at 0 and
	 * strings at null until they are set.
	 */
	public int photoSeq;
	public String photoPath;
	public String photoDate;
	public int photoAnalysisID;
	public int photoSectionID;
	public int photoAreaID;
	
	public int getPhotoAnalysisID() {
		return photoAnalysisID;
	}
	public int getPhotoAreaID() {
		return photoAreaID;
	}
	public String getPhotoDate() {
		return photoDate;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public int getPhotoSectionID() {
		return photoSectionID;
	}
	public int getPhotoSeq() {
		return photoSeq;
	}
	public void setPhotoAnalysisID(int photoAnalysisID) {
		this.photoAnalysisID = photoAnalysisID;
	}
	public void setPhotoAreaID(int photoAreaID) {
		this.photoAreaID = photoAreaID;
	}
	public void setPhotoDate(String photoDate) {
		this.photoDate = photoDate;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public void setPhotoSectionID(int photoSectionID) {
		this.photoSectionID = photoSectionID;
	}
	public void setPhotoSeq(int photoSeq) {
		this.photoSeq = photoSeq;
	}
	
	
}
