package com.melveza.guideaov;

public class Constant {

	/**
	 * Banner ad unit id applied to every AdView built in loadQuangCaoBanner.
	 */
	public static final String QC_BANNER = "ca-app-pub-0000000000000000/0000000000";

}
