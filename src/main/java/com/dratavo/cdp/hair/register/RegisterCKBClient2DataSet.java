/*
 * Holds one client's contact and profile details as public fields with getters and setters. Dates
 * are longs, and age is an int stored separately from the birth date, so nothing here keeps the
 * two consistent. The age and birth-date setters return the value they stored, unlike the void
 * setters, so a caller can assign and use the value in one expression. The class is not
 * Serializable and has no constructor, so every string starts null and every number at zero.
 */
package com.dratavo.cdp.hair.register;

public class RegisterCKBClient2DataSet
{
	// Client info.
	public int		client2Seq;							// Client NO

	public String	client2ID;								// Client ID

	public String	client2Name;							// First NAME

	public String	client2SurName;							// Last NAME

	public String	client2TelePhone;						// Phone

	public String	client2Mobile;							// Mobile

	public String	client2Email;							// E-Mail

	public String	client2Gender;							// Sex

	/**
	 * Only the raw long is kept; no unit or conversion is applied here.
	 */
	public long	client2BirthDate;							// BirthDay

	public int		client2Age;								// Age

	public long	client2RegistrationDate;					// Date

	public String	client2Address;							// Address

	/**
	 * City, country and fax accept any text or null, as the other strings do.
	 */
	public String	client2City;

	public String	client2Country;

	public String	client2PostCode;							// postcode

	public String	client2Fax;

	public String	client2Memo;							// memo
	
	/**
	 * Free text; this class fixes no set of allowed values.
	 */
	public String	client2SkinType;

	public String getClient2Address() {
		return client2Address;
	}

	public int getClient2Age() {
		return client2Age;
	}

	public long getClient2BirthDate() {
		return client2BirthDate;
	}

	public String getClient2City() {
		return client2City;
	}

	public String getClient2Country() {
		return client2Country;
	}

	public String getClient2Email() {
		return client2Email;
	}

	public String getClient2Gender() {
		return client2Gender;
	}

	public String getClient2ID() {
		return client2ID;
	}

	public String getClient2Memo() {
		return client2Memo;
	}

	public String getClient2Mobile() {
		return client2Mobile;
	}

	public String getClient2Name() {
		return client2Name;
	}

	public String getClient2PostCode() {
		return client2PostCode;
	}

	public long getClient2RegistrationDate() {
		return client2RegistrationDate;
	}

	public int getClient2Seq() {
		return client2Seq;
	}

	public String getClient2SkinType() {
		return client2SkinType;
	}

	public String getClient2SurName() {
		return client2SurName;
	}

	public String getClient2TelePhone() {
		return client2TelePhone;
	}

	public void setClient2Address(String client2Address) {
		this.client2Address = client2Address;
	}

	/**
	 * Returns the stored age so the call can sit inside an expression: int a = d.setClient2Age(40)
	 * stores 40 and yields 40.
	 */
	public int setClient2Age(int client2Age) {
		this.client2Age = client2Age;
		return this.client2Age;
	}

	/**
	 * Follows setClient2Age, storing the birth date and returning it; the age field is not updated
	 * from it.
	 */
	public long setClient2BirthDate(long l) {
		this.client2BirthDate = l;
		return this.client2BirthDate;
	}

	public void setClient2City(String client2City) {
		this.client2City = client2City;
	}

	public void setClient2Country(String client2Country) {
		this.client2Country = client2Country;
	}

	public void setClient2Email(String client2Email) {
		this.client2Email = client2Email;
	}

	public void setClient2Gender(String client2Gender) {
		this.client2Gender = client2Gender;
	}

	public void setClient2ID(String client2ID) {
		this.client2ID = client2ID;
	}

	public void setClient2Memo(String client2Memo) {
		this.client2Memo = client2Memo;
	}

	public void setClient2Mobile(String client2Mobile) {
		this.client2Mobile = client2Mobile;
	}

	public void setClient2Name(String client2Name) {
		this.client2Name = client2Name;
	}

	public void setClient2PostCode(String client2PostCode) {
		this.client2PostCode = client2PostCode;
	}

	public void setClient2RegistrationDate(long client2RegistrationDate) {
		this.client2RegistrationDate = client2RegistrationDate;
	}

	public void setClient2Seq(int client2Seq) {
		this.client2Seq = client2Seq;
	}

	public void setClient2SkinType(String client2SkinType) {
		this.client2SkinType = client2SkinType;
	}

	public void setClient2SurName(String client2SurName) {
		this.client2SurName = client2SurName;
	}

	public void setClient2TelePhone(String client2TelePhone) {
		this.client2TelePhone = client2TelePhone;
	}

}
