/*
 * Holds three strings, an ID, a duration and a frequency, in public fields with matching getters
 * and setters. No value is checked or converted.
 */
package com.dratavo.cdp.hair.email;

public class EmailTreatmentDataSet {
	public String familyID;
	public String familyDuration;
	public String familyFrequency;
	
	public String getFamilyDuration() {
		return familyDuration;
	}
	public String getFamilyFrequency() {
		return familyFrequency;
	}
	public String getFamilyID() {
		return familyID;
	}
	public void setFamilyDuration(String familyDuration) {
		this.familyDuration = familyDuration;
	}
	public void setFamilyFrequency(String familyFrequency) {
		this.familyFrequency = familyFrequency;
	}
	public void setFamilyID(String familyID) {
		this.familyID = familyID;
	}
	
}
