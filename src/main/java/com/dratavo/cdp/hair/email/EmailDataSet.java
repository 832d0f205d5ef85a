/*
 * Holds one email entry: sender name and address, receiver, date, a file path, a sequence number
 * and whether the entry is checked in a list. The fields are public, so the getters, the setters
 * and direct field access all read and write the same values.
 */
package com.dratavo.cdp.hair.email;

public class EmailDataSet {
	public String emailSenderName;
	public String emailSenderAddress;
	public String emailReceiver;
	public String emailDate;
	public String emailPath;
	public int emailSeq;
	/**
	 * Starts unchecked. isListCheck and setListCheck read and write it.
	 */
	public boolean listChecked = false;
	
	public String getEmailSenderName() {
		return emailSenderName;
	}
	public void setEmailSenderName(String emailSenderName) {
		this.emailSenderName = emailSenderName;
	}
	public String getEmailSenderAddress() {
		return emailSenderAddress;
	}
	public void setEmailSenderAddress(String emailSenderAddress) {
		this.emailSenderAddress = emailSenderAddress;
	}
	public String getEmailReceiver() {
		return emailReceiver;
	}
	public void setEmailReceiver(String emailReceiver) {
		this.emailReceiver = emailReceiver;
	}
	public String getEmailDate() {
		return emailDate;
	}
	public void setEmailDate(String emailDate) {
		this.emailDate = emailDate;
	}
	public int getEmailSeq() {
		return emailSeq;
	}
	public void setEmailSeq(int emailSeq) {
		this.emailSeq = emailSeq;
	}
	
	public String getEmailPath() {
		return emailPath;
	}
	public void setEmailPath(String emailPath) {
		this.emailPath = emailPath;
	}
	
	public boolean isListCheck() {
		return listChecked;
	}
	public void setListCheck(boolean listChecked) {
		this.listChecked = listChecked;
	}
	
}
