/*
 * Holds one client's registration details as public fields with matching getters and setters.
 * Nothing here validates, formats or derives any value, and unset fields keep Java defaults (null,
 * or 0 for the ints).
 */
package com.dratavo.cdp.hair.register;

public class RegisterDataSet {

    /**
     * Defaults to 0 until set.
     */
    public int clientSeq;
    /**
     * Reached through getClientID and setClientID, whose capital "ID" differs from the field name.
     * JavaBeans introspection therefore sees a clientID property, not clientId.
     */
    public String clientId;
    public String clientName;
    public String clientSurName;
    /**
     * Stored on its own; setting clientName or clientSurName does not update it, and nothing here
     * builds it from them.
     */
    public String clientFullName;
    public String clientTelePhone;
    public String clientMobile;
    public String clientEmail;
    public String clientGender;
    /**
     * An int kept apart from the birth fields; nothing here computes it from them or checks that
     * they agree.
     */
    public int clientAge;
    /**
     * The birth date is split over three strings for day, month and year, with no format or range
     * check on any of them.
     */
    public String clientDayofBirth;
    public String clientMonthofBirth;
    public String clientYearofBirth;
    public String clientAddress;
    public String clientCity;
    public String clientCountry;
    public String clientZC;
    public String clientNotes;
    /**
     * Free text, not tied to RegisterCKBSkinType2DataSet or any other type here.
     */
    public String clientSkinType;
    /**
     * Kept as a String, so nothing parses or checks it as a date.
     */
    public String clientRegistrationDate;

    /**
     * Every accessor below reads or assigns its field directly.
     */
    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public int getClientAge() {
        return clientAge;
    }

    public void setClientAge(int clientAge) {
        this.clientAge = clientAge;
    }

    public String getClientCity() {
        return clientCity;
    }

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public String getClientCountry() {
        return clientCountry;
    }

    public void setClientCountry(String clientCountry) {
        this.clientCountry = clientCountry;
    }

    public String getClientDayofBirth() {
        return clientDayofBirth;
    }

    public void setClientDayofBirth(String clientDayofBirth) {
        this.clientDayofBirth = clientDayofBirth;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getClientFullName() {
        return clientFullName;
    }

    public void setClientFullName(String clientFullName) {
        this.clientFullName = clientFullName;
    }

    public String getClientGender() {
        return clientGender;
    }

    public void setClientGender(String clientGender) {
        this.clientGender = clientGender;
    }

    public String getClientID() {
        return clientId;
    }

    public void setClientID(String clientID) {
        this.clientId = clientID;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public void setClientMobile(String clientMobile) {
        this.clientMobile = clientMobile;
    }

    public String getClientMonthofBirth() {
        return clientMonthofBirth;
    }

    public void setClientMonthofBirth(String clientMonthofBirth) {
        this.clientMonthofBirth = clientMonthofBirth;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientNotes() {
        return clientNotes;
    }

    public void setClientNotes(String clientNotes) {
        this.clientNotes = clientNotes;
    }

    public String getClientRegistrationDate() {
        return clientRegistrationDate;
    }

    public void setClientRegistrationDate(String clientRegistrationDate) {
        this.clientRegistrationDate = clientRegistrationDate;
    }

    public int getClientSeq() {
        return clientSeq;
    }

    public void setClientSeq(int clientSeq) {
        this.clientSeq = clientSeq;
    }

    public String getClientSkinType() {
        return clientSkinType;
    }

    public void setClientSkinType(String clientSkinType) {
        this.clientSkinType = clientSkinType;
    }

    public String getClientSurName() {
        return clientSurName;
    }

    public void setClientSurName(String clientSurName) {
        this.clientSurName = clientSurName;
    }

    public String getClientTelePhone() {
        return clientTelePhone;
    }

    public void setClientTelePhone(String clientTelePhone) {
        this.clientTelePhone = clientTelePhone;
    }

    public String getClientYearofBirth() {
        return clientYearofBirth;
    }

    public void setClientYearofBirth(String clientYearofBirth) {
        this.clientYearofBirth = clientYearofBirth;
    }

    public String getClientZC() {
        return clientZC;
    }

    public void setClientZC(String clientZC) {
        this.clientZC = clientZC;
    }
}
