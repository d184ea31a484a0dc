/*
 * Builds a list of app entries from XML with a SAX handler. Opening an applications element
 * creates the list, and opening an app element starts a new entry. Each closing child tag stores
 * the captured text in the matching field of the current entry, and closing app appends the entry.
 * Text is gathered from a start tag up to the next end tag, then cleared after every end tag.
 */
package com.solvoza.androidnews.marketing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AppListParser extends DefaultHandler {		
	ArrayList<AppInfo> apps;
	AppInfo currentApp;	
	
	boolean capturing = false;
	/**
	 * Accumulates text because the parser may deliver one element's characters across several
	 * calls.
	 */
	String text = "";
	
	public ArrayList<AppInfo> getApps() {
		return apps;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (capturing)
			text += new String(ch, start, length);
	}
	
	@Override
	public void endElement(String url, String elementName, String qName) {		
		capturing = false;
		// Tag names match here regardless of case. trim drops whitespace captured since the
		// previous start tag. Id and order throw NumberFormatException on non-numeric text.
		if(qName.equalsIgnoreCase("id"))
			currentApp.setId(Integer.parseInt(text.trim()));
		else if(qName.equalsIgnoreCase("domainname"))
			currentApp.setDomainName(text.trim());
		else if(qName.equalsIgnoreCase("iconurl"))
			currentApp.setIconUrl(text.trim());
		else if(qName.equalsIgnoreCase("order"))
			currentApp.setOrder(Integer.parseInt(text.trim()));
		else if(qName.equalsIgnoreCase("name"))
			currentApp.setName(text.trim());
		else if(qName.equalsIgnoreCase("desc"))
			currentApp.setDesc(text.trim());
		else if(qName.equalsIgnoreCase("longDesc"))
			currentApp.setLongDesc(text.trim());
		else if(qName.equalsIgnoreCase("imgheader1"))
			currentApp.setHeaderImage1(text.trim());
		else if(qName.equalsIgnoreCase("imgheader2"))
			currentApp.setHeaderImage2(text.trim());
		else if(qName.equalsIgnoreCase("imgheader3"))
			currentApp.setHeaderImage3(text.trim());
		else if(qName.equalsIgnoreCase("imgheader4"))
			currentApp.setHeaderImage4(text.trim());
		else if(qName.equalsIgnoreCase("headertitle1"))
			currentApp.setHeaderTitle1(text.trim());
		else if(qName.equalsIgnoreCase("headertitle2"))
			currentApp.setHeaderTitle2(text.trim());
		else if(qName.equalsIgnoreCase("headertitle3"))
			currentApp.setHeaderTitle3(text.trim());
		else if(qName.equalsIgnoreCase("headertitle4"))
			currentApp.setHeaderTitle4(text.trim());
		else if(qName.equalsIgnoreCase("app"))
			apps.add(currentApp);
		
		text = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		capturing = true;
		if(qName.equals("applications"))
			apps = new ArrayList<AppInfo>();
		else if(qName.equals("app"))
			currentApp = new AppInfo();
	}	
}
