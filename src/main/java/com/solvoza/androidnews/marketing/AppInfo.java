/*
 * Holds one promoted app entry: its store domain name, numeric id, display order, icon URL, name,
 * short and long descriptions, and four header image and title pairs. Fields are filled through
 * setters while the list XML is parsed and read back through getters when list rows and the header
 * slideshow are bound; only some fields have getters.
 */
package com.solvoza.androidnews.marketing;

public class AppInfo {
	/**
	 * Passed as the store package name when a list row or its install button is clicked.
	 */
	public String getDomainName() {
		return domainName;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setHeaderTitle1(String headerTitle1) {
		this.headerTitle1 = headerTitle1;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHeaderTitle2(String headerTitle2) {
		this.headerTitle2 = headerTitle2;
	}

	public String getDesc() {
		return desc;
	}

	public void setHeaderTitle3(String headerTitle3) {
		this.headerTitle3 = headerTitle3;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setHeaderTitle4(String headerTitle4) {
		this.headerTitle4 = headerTitle4;
	}

	/**
	 * The only header image the slideshow reads.
	 */
	public String getHeaderImage1() {
		return headerImage1;
	}

	private String domainName;
	private int id;	
	private String iconUrl;
	private String name;
	private String desc;
	private String longDesc;	
	private String headerImage1;
	private String headerTitle1;
	private String headerImage2;
	private String headerTitle2;
	private String headerImage3;
	private String headerTitle3;
	private String headerImage4;
	private String headerTitle4;
	private int order;
	
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setHeaderImage1(String headerImage1) {
		this.headerImage1 = headerImage1;
	}

	public void setHeaderImage2(String headerImage2) {
		this.headerImage2 = headerImage2;
	}

	public void setHeaderImage3(String headerImage3) {
		this.headerImage3 = headerImage3;
	}

	public void setHeaderImage4(String headerImage4) {
		this.headerImage4 = headerImage4;
	}

	
	
}
