/*
 * Plain mutable holder of five article strings, with getters and setters and no checks, so a field
 * stays null until it is set.
 */
package com.melveza.guideaov;

/**
 * One article row of the news list, as loadJsoup reads it from a div.event.
 */
public class ThuThuat {

	private String title;
	/**
	 * The article's address; the tests expect it as the "alink" extra that opens the detail
	 * screen.
	 */
	private String alink;
	private String imagelink;
	private String date;
	private String intro;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlink() {
		return alink;
	}

	public void setAlink(String alink) {
		this.alink = alink;
	}

	public String getImagelink() {
		return imagelink;
	}

	public void setImagelink(String imagelink) {
		this.imagelink = imagelink;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
