/*
 * Holds process-wide mutable static values that start at zero, false or null until other code
 * assigns them; the SINGLEIDS array also starts null.
 */
package com.example.util;

import java.io.Serializable;

public class AdsConstant implements Serializable {

	private static final long serialVersionUID = 1L;
	public static int ADS = 0;
	public static int CLICK_ADS = 0;
	public static int SWIPE_ADS = 0;
	public static boolean ISSEARCH = false;
	public static boolean ISSEARCHSINGLE = false;
	public static String SEARCH = null;
	public static String[] SINGLEIDS;

}
