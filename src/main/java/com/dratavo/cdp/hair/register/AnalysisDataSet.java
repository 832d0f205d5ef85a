/*
 * Holds one analysis record as public fields with getters and setters, pairing integer measures
 * with optional image path strings and a free-text comment. Nothing is computed or checked: each
 * setter stores its argument as given and each getter returns it, so null strings and any int
 * value pass through unchanged. It implements Serializable with a fixed version id. The only field
 * with a non-default starting value is listCheck.
 */
package com.dratavo.cdp.hair.register;

import java.io.Serializable;

public class AnalysisDataSet implements Serializable {
	/**
	 * Keeping this id fixed lets serialized instances still load after compatible field edits;
	 * changing it makes earlier serialized data unreadable as this class.
	 */
	public static final long serialVersionUID = 3827358955905982614L;

	public int		analysisSeq;

	public int		analysisClientID;

	/**
	 * Kept as a String, unlike the long dates of the other record classes here, so this class
	 * applies no date parsing or format.
	 */
	public String	analysisDiagDate;

	public int		analysisMoisture;

	public int		analysisPore;

	public int		analysisSpot;
	/**
	 * Path fields sit beside the measure they follow; moisture, skin and the comment have no path
	 * of their own, and the pore path is declared separately below.
	 */
	public String	spotPath;

	public int		analysisWrinkle;
	public String	wrinklePath;

	public int		analysisAcne;
	/**
	 * Its accessors are getUVPath and setUVPath, so under JavaBeans naming the property they
	 * expose is UVPath, not uvPath.
	 */
	public String	uvPath;

	public int		analysisKeratin;
	public String	keratinPath;

	public int		analysisSkin;

	public String	analysisComments;

	public String	porePath ;


	/**
	 * Starts false and is changed only through setListCheck; this class gives it no meaning beyond
	 * the stored flag.
	 */
	public boolean listCheck = false;

	public int getAnalysisAcne() {
		return analysisAcne;
	}



	public int getAnalysisClientID() {
		return analysisClientID;
	}



	public String getAnalysisComments() {
		return analysisComments;
	}



	public String getAnalysisDiagDate() {
		return analysisDiagDate;
	}



	public int getAnalysisKeratin() {
		return analysisKeratin;
	}



	public int getAnalysisMoisture() {
		return analysisMoisture;
	}



	public int getAnalysisPore() {
		return analysisPore;
	}



	public int getAnalysisSeq() {
		return analysisSeq;
	}



	public int getAnalysisSkin() {
		return analysisSkin;
	}



	public int getAnalysisSpot() {
		return analysisSpot;
	}



	public int getAnalysisWrinkle() {
		return analysisWrinkle;
	}



	public boolean isListCheck() {
		return listCheck;
	}



	public void setAnalysisAcne(int analysisAcne) {
		this.analysisAcne = analysisAcne;
	}



	public void setAnalysisClientID(int analysisClientID) {
		this.analysisClientID = analysisClientID;
	}



	public void setAnalysisComments(String analysisComments) {
		this.analysisComments = analysisComments;
	}



	public void setAnalysisDiagDate(String analysisDiagDate) {
		this.analysisDiagDate = analysisDiagDate;
	}



	public void setAnalysisKeratin(int analysisKeratin) {
		this.analysisKeratin = analysisKeratin;
	}



	public void setAnalysisMoisture(int analysisMoisture) {
		this.analysisMoisture = analysisMoisture;
	}



	public void setAnalysisPore(int analysisPore) {
		this.analysisPore = analysisPore;
	}



	public void setAnalysisSeq(int analysisSeq) {
		this.analysisSeq = analysisSeq;
	}



	public void setAnalysisSkin(int analysisSkin) {
		this.analysisSkin = analysisSkin;
	}



	public void setAnalysisSpot(int analysisSpot) {
		this.analysisSpot = analysisSpot;
	}



	public void setAnalysisWrinkle(int analysisWrinkle) {
		this.analysisWrinkle = analysisWrinkle;
	}



	public void setListCheck(boolean listCheck) {
		this.listCheck = listCheck;
	}



	public String getSpotPath() {
		return spotPath;
	}



	public void setSpotPath(String spotPath) {
		this.spotPath = spotPath;
	}



	public String getWrinklePath() {
		return wrinklePath;
	}



	public void setWrinklePath(String wrinklePath) {
		this.wrinklePath = wrinklePath;
	}



	public String getUVPath() {
		return uvPath;
	}



	public void setUVPath(String uvPath) {
		this.uvPath = uvPath;
	}



	public String getKeratinPath() {
		return keratinPath;
	}



	public void setKeratinPath(String keratinPath) {
		this.keratinPath = keratinPath;
	}



	public String getPorePath() {
		return porePath;
	}



	public void setPorePath(String porePath) {
		this.porePath = porePath;
	}

}
