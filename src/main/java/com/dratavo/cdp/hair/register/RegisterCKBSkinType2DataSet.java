/*
 * Holds one record of skin-type answers as public fields with getters and setters, plus two
 * helpers that treat a string as a '|'-separated list of integers. addGeneral builds such a list
 * one value at a time, and isExistGeneral tests whether a value is in it.
 */
package com.dratavo.cdp.hair.register;

public class RegisterCKBSkinType2DataSet {

    /**
     * Both int identifiers are declared on one line and stay 0 until set.
     */
    public int skinType2ClientSeq, skinType2Seq;

    public int stress;
    public int smoke;
    public int drink;
    public int sleep;
    public int shampoo;
    public int headSkinType;
    public String genetics;
    public String disease;
    public String diseaseText;
    public String diseaseHistory;
    public String diseaseHistoryText;
    public String hairLossType;
    public String job;

    // Appends target to a '|'-separated list; when isCheckNeed is set, an already listed target is not added again.
    public String addGeneral(String source, int target, boolean isCheckNeed) {
        // The duplicate check runs only for a non-empty source. Each entry goes through
        // Integer.parseInt, so an empty or non-numeric entry (as in "1||2") throws
        // NumberFormatException.
        if (isCheckNeed && source != null && source.length() >= 1) {
            // The split pattern is a character class because a bare "|" would be regex alternation
            // and split between every character.
            String[] entries = source.split("[|]");
            for (String entry : entries) {
                if (target == Integer.parseInt(entry)) {
                    return source;
                }
            }
        }

        // Example: source "3|7" with target 5 gives "3|7|5", and a null or empty source gives "5".
        // With isCheckNeed true and target 7, "3|7" comes back unchanged from the loop above.
        if (source != null && source.length() >= 1) {
            return source + "|" + target;
        } else {
            return "" + target;
        }
    }

    /**
     * Reports whether target is one of the '|'-separated entries. Unlike addGeneral, source is not
     * guarded here: null throws NullPointerException, and "" splits into one empty entry whose
     * parse throws NumberFormatException.
     */
    public boolean isExistGeneral(String source, int target) {
        String[] entries = source.split("[|]");
        for (String entry : entries) {
            if (target == Integer.parseInt(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The accessors below only read or replace the public fields, with no validation, copying or
     * derived values.
     */
    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDiseaseHistory() {
        return diseaseHistory;
    }

    public void setDiseaseHistory(String diseaseHistory) {
        this.diseaseHistory = diseaseHistory;
    }

    public String getDiseaseHistoryText() {
        return diseaseHistoryText;
    }

    public void setDiseaseHistoryText(String diseaseHistoryText) {
        this.diseaseHistoryText = diseaseHistoryText;
    }

    public String getDiseaseText() {
        return diseaseText;
    }

    public void setDiseaseText(String diseaseText) {
        this.diseaseText = diseaseText;
    }

    public int getDrink() {
        return drink;
    }

    public void setDrink(int drink) {
        this.drink = drink;
    }

    public String getGenetics() {
        return genetics;
    }

    public void setGenetics(String genetics) {
        this.genetics = genetics;
    }

    public String getHairLossType() {
        return hairLossType;
    }

    public void setHairLossType(String hairLossType) {
        this.hairLossType = hairLossType;
    }

    public int getHeadSkinType() {
        return headSkinType;
    }

    public void setHeadSkinType(int headSkinType) {
        this.headSkinType = headSkinType;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getShampoo() {
        return shampoo;
    }

    public void setShampoo(int shampoo) {
        this.shampoo = shampoo;
    }

    public int getSkinType2ClientSeq() {
        return skinType2ClientSeq;
    }

    public void setSkinType2ClientSeq(int skinType2ClientSeq) {
        this.skinType2ClientSeq = skinType2ClientSeq;
    }

    public int getSkinType2Seq() {
        return skinType2Seq;
    }

    public void setSkinType2Seq(int skinType2Seq) {
        this.skinType2Seq = skinType2Seq;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getSmoke() {
        return smoke;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }
}
