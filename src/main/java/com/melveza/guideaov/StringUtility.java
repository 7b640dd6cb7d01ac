/*
 * Blank-string check; trim makes tabs and newlines count as blank.
 */
package com.melveza.guideaov;

public class StringUtility {

	/**
	 * True for null and for a string of blanks only.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}
}
