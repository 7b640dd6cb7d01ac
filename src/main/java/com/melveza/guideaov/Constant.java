package com.melveza.guideaov;

public class Constant {

	/**
	 * Banner ad unit id applied to every AdView built in loadQuangCaoBanner.
	 */
	public static final String QC_BANNER = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * News list address that getData and loadMore complete with the page number. A setting, so a
	 * run can point it at another site.
	 */
	public static String LINK_NEWS = "https://aov.garena.co.id/main/news/Semua?page=";

}
