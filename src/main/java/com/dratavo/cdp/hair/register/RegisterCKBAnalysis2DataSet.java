/*
 * Holds one client analysis record as public fields with getters and setters, pairing each measure
 * with an image path string and adding a date and a comment. Hair loss and thickness are stored as
 * strings while density, pore, sensitivity, keratin, skin and status are ints, so moving values
 * between these fields and other types needs explicit conversion. Setters store values unchanged
 * with no range or null checks. The class is Serializable with its own fixed version id.
 */
package com.dratavo.cdp.hair.register;

import java.io.Serializable;

public class RegisterCKBAnalysis2DataSet implements Serializable {
	/**
	 * Differs from the id in AnalysisDataSet; keeping it fixed lets serialized instances still
	 * load after compatible field changes.
	 */
	public static final long serialVersionUID = 4827358955905982614L;

	public int		analysis2Seq;
	/**
	 * Only the number is kept; nothing here checks that a matching client exists.
	 */
	public int		analysis2ClientSeq;
	/**
	 * A long with no conversion in this class, so its unit and epoch are whatever callers store.
	 */
	public long	analysis2Date;

	/**
	 * Text rather than a number, unlike most measures below, so any score or label format here is
	 * set by the caller.
	 */
	public String	analysis2HairLoss;
	public String	analysis2HairLossPath;

	public String	analysis2HairThic;
	public String	analysis2HairThicPath;

	/**
	 * Each int measure is 0 until set, which this class cannot tell apart from a measured 0.
	 */
	public int		analysis2HairSkin;
	public String	analysis2HairSkinPath;

	public int		analysis2HairDensity;
	public String	analysis2HairDensityPath;

	public int		analysis2HairPore;
	public String	analysis2HairPorePath;

	public int		analysis2HairSensitivity;
	public String	analysis2HairSensitivityPath;

	public int		analysis2HairKeratin;
	public String	analysis2HairKeratinPath;

	public int		analysis2HairStatus;
	public String	analysis2HairStatusPath;

	public String	analysis2Comments;

	/**
	 * Starts false and is read back through isListCheck; the class attaches no meaning to it.
	 */
	public boolean listCheck = false;

	public int getAnalysis2ClientSeq() {
		return analysis2ClientSeq;
	}

	public String getAnalysis2Comments() {
		return analysis2Comments;
	}

	public long getAnalysis2Date() {
		return analysis2Date;
	}

	public int getAnalysis2HairDensity() {
		return analysis2HairDensity;
	}

	public String getAnalysis2HairDensityPath() {
		return analysis2HairDensityPath;
	}

	public int getAnalysis2HairKeratin() {
		return analysis2HairKeratin;
	}

	public String getAnalysis2HairKeratinPath() {
		return analysis2HairKeratinPath;
	}

	public String getAnalysis2HairLoss() {
		return analysis2HairLoss;
	}

	public String getAnalysis2HairLossPath() {
		return analysis2HairLossPath;
	}

	public int getAnalysis2HairPore() {
		return analysis2HairPore;
	}

	public String getAnalysis2HairPorePath() {
		return analysis2HairPorePath;
	}

	public int getAnalysis2HairSensitivity() {
		return analysis2HairSensitivity;
	}

	public String getAnalysis2HairSensitivityPath() {
		return analysis2HairSensitivityPath;
	}

	public int getAnalysis2HairSkin() {
		return analysis2HairSkin;
	}

	public String getAnalysis2HairSkinPath() {
		return analysis2HairSkinPath;
	}

	public int getAnalysis2HairStatus() {
		return analysis2HairStatus;
	}

	public String getAnalysis2HairStatusPath() {
		return analysis2HairStatusPath;
	}

	public String getAnalysis2HairThic() {
		return analysis2HairThic;
	}

	public String getAnalysis2HairThicPath() {
		return analysis2HairThicPath;
	}

	public int getAnalysis2Seq() {
		return analysis2Seq;
	}

	public boolean isListCheck() {
		return listCheck;
	}

	public void setAnalysis2ClientSeq(int analysis2ClientSeq) {
		this.analysis2ClientSeq = analysis2ClientSeq;
	}

	public void setAnalysis2Comments(String analysis2Comments) {
		this.analysis2Comments = analysis2Comments;
	}

	public void setAnalysis2Date(long analysis2Date) {
		this.analysis2Date = analysis2Date;
	}

	public void setAnalysis2HairDensity(int analysis2HairDensity) {
		this.analysis2HairDensity = analysis2HairDensity;
	}

	public void setAnalysis2HairDensityPath(String analysis2HairDensityPath) {
		this.analysis2HairDensityPath = analysis2HairDensityPath;
	}

	public void setAnalysis2HairKeratin(int analysis2HairKeratin) {
		this.analysis2HairKeratin = analysis2HairKeratin;
	}

	public void setAnalysis2HairKeratinPath(String analysis2HairKeratinPath) {
		this.analysis2HairKeratinPath = analysis2HairKeratinPath;
	}

	public void setAnalysis2HairLoss(String analysis2HairLoss) {
		this.analysis2HairLoss = analysis2HairLoss;
	}

	public void setAnalysis2HairLossPath(String analysis2HairLossPath) {
		this.analysis2HairLossPath = analysis2HairLossPath;
	}

	public void setAnalysis2HairPore(int analysis2HairPore) {
		this.analysis2HairPore = analysis2HairPore;
	}

	public void setAnalysis2HairPorePath(String analysis2HairPorePath) {
		this.analysis2HairPorePath = analysis2HairPorePath;
	}

	public void setAnalysis2HairSensitivity(int analysis2HairSensitivity) {
		this.analysis2HairSensitivity = analysis2HairSensitivity;
	}

	public void setAnalysis2HairSensitivityPath(String analysis2HairSensitivityPath) {
		this.analysis2HairSensitivityPath = analysis2HairSensitivityPath;
	}

	public void setAnalysis2HairSkin(int analysis2HairSkin) {
		this.analysis2HairSkin = analysis2HairSkin;
	}

	public void setAnalysis2HairSkinPath(String analysis2HairSkinPath) {
		this.analysis2HairSkinPath = analysis2HairSkinPath;
	}

	public void setAnalysis2HairStatus(int analysis2HairStatus) {
		this.analysis2HairStatus = analysis2HairStatus;
	}

	public void setAnalysis2HairStatusPath(String analysis2HairStatusPath) {
		this.analysis2HairStatusPath = analysis2HairStatusPath;
	}

	public void setAnalysis2HairThic(String analysis2HairThic) {
		this.analysis2HairThic = analysis2HairThic;
	}

	public void setAnalysis2HairThicPath(String analysis2HairThicPath) {
		this.analysis2HairThicPath = analysis2HairThicPath;
	}

	public void setAnalysis2Seq(int analysis2Seq) {
		this.analysis2Seq = analysis2Seq;
	}

	public void setListCheck(boolean listCheck) {
		this.listCheck = listCheck;
	}
}
