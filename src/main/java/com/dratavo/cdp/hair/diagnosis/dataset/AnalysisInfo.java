/*
 * Plain mutable holder for one measurement marker; every field keeps Java's default (0 or null)
 * until its setter is called, and nothing here checks ranges or copies the bitmap.
 */
package com.dratavo.cdp.hair.diagnosis.dataset;

import android.graphics.Bitmap;

/**
 * One thickness measurement: the marker position in 640x480 picture space, the value in mm as
 * text, the label colour and the marker bitmap.
 */
public class AnalysisInfo {

	private int x;
	private int y;
	private String value;
	/**
	 * red, green and blue are kept as separate ints, and nothing here limits them to 0-255.
	 */
	private int red;
	private int green;
	private int blue;
	private Bitmap hairThic;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getGreen() {
		return green;
	}

	public void setGreen(int green) {
		this.green = green;
	}

	public int getBlue() {
		return blue;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}

	public Bitmap getHairThic() {
		return hairThic;
	}

	public void setHairThic(Bitmap hairThic) {
		this.hairThic = hairThic;
	}
}
