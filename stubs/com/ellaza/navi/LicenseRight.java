// Stand-in for the native licence checker's right record (vendor and end month of a data right).
package com.ellaza.navi;

public class LicenseRight {

	public String dataVendor;
	public int year;
	public int month;
}
