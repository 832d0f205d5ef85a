/*
 * Plain carrier whose four measurement fields are public and mutable, while the day label is fixed
 * at construction.
 */
package com.dratavo.cdp.hair.graph;

/**
 * One day of a customer's values for GraphView; 300 marks a value that was not measured.
 */
public class CustomerData {

	public int Keratin;
	public int Sensitive;
	public int Density;
	public int Thic;
	private String day;

	public CustomerData(int keratin, int sensitive, int density, int thic, String day) {
		this.Keratin = keratin;
		this.Sensitive = sensitive;
		this.Density = density;
		this.Thic = thic;
		this.day = day;
	}

	public String getDay() {
		return day;
	}
}
