/*
 * Builds one ModelDriver for each "items" element read by a SAX parser and appends it to a list
 * the caller supplies. startElement records the current tag and begins a new driver at "items".
 * characters copies the element's text so far into the driver field that matches the tag.
 * endElement adds the finished driver to the list and clears the tag. The tag, text buffer and
 * current driver are shared across these callbacks, so they depend on the parser's start,
 * characters, end order.
 */
package com.jaldalia.djcustomer.xmlparser;

import com.jaldalia.djcustomer.model.ModelDriver;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 司机位置信息解析
 * 
 */
public class DriverInfoHandler extends DefaultHandler {
	private DriverInfoHandler() {

	}

	/**
	 * The list is kept by reference, so drivers appear in the caller's own list as each "items"
	 * element closes.
	 */
	public DriverInfoHandler(List<ModelDriver> listModelDriver) {
		listModelDrivers = listModelDriver;
	}

	/**
	 * Holds the name of the element whose text is being read; it is set to empty after an end tag.
	 */
	private String tagName = null;
	/** The current element's text so far: the parser may hand it over in several pieces. */
	private StringBuilder text = new StringBuilder();

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		// Resetting here keeps one element's text from running into the next field.
		text.setLength(0);
		if (tagName.equals("items")) {
			modelDriver = new ModelDriver();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call stores all the text gathered so far, so if the parser splits "abcdef" into
		// "abc" and "def", the field holds "abc" first, then "abcdef".
		String tmp = text.append(ch, start, length).toString();
		// d_id, m_id, id_card, name, imgurl, tel, sex, d_no, c_id, driv_num,
		// driv_year, d_status, del_num, false_num, gps_x, gps_y, mark,
		// mark_count, create_time, jiguan, distance
		if (tagName.equals("d_id")) {
			modelDriver.driverID = tmp;
		} else if (tagName.equals("m_id")) {
			modelDriver.mID = tmp;
		} else if (tagName.equals("id_card")) {
			modelDriver.shenfenCard = tmp;
		} else if (tagName.equals("name")) {
			modelDriver.name = tmp;
		} else if (tagName.equals("imgurl")) {
			modelDriver.headUrl = tmp;
		} else if (tagName.equals("tel")) {
			modelDriver.phone = tmp;
		} else if (tagName.equals("sex")) {
			modelDriver.sex = tmp;
		} else if (tagName.equals("d_no")) {
			modelDriver.driverNo = tmp;
		} else if (tagName.equals("c_id")) {
			modelDriver.companyID = tmp;
		} else if (tagName.equals("driv_num")) {
			modelDriver.jiashiNo = tmp;
		} else if (tagName.equals("driv_year")) {
			modelDriver.driveYear = tmp;
		} else if (tagName.equals("d_status")) {
			modelDriver.driverStatus = tmp;
		} else if (tagName.equals("del_num")) {
			modelDriver.successNum = tmp;
		} else if (tagName.equals("false_num")) {// 取消单数
			modelDriver.falseNum = tmp;
		} else if (tagName.equals("gps_x")) {
			modelDriver.lat = tmp;
		} else if (tagName.equals("gps_y")) {
			modelDriver.lon = tmp;
		} else if (tagName.equals("mark")) {// 评价
			modelDriver.mark = tmp;
		} else if (tagName.equals("mark_count")) {
			modelDriver.markCount = tmp;
		} else if (tagName.equals("create_time")) {
			modelDriver.creatTime = tmp;
		} else if (tagName.equals("jiguan")) {
			modelDriver.jiguan = tmp;
		} else if (tagName.equals("distance")) {// 距离
			modelDriver.distance = tmp;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		// Only the closing "items" publishes the driver; its fields were filled while its child
		// elements were open.
		if (tagName.equals("items")) {
			listModelDrivers.add(modelDriver);
		}
		// An empty tag matches no branch in characters, so whitespace between elements does not
		// overwrite the last field.
		tagName = "";
	}

	/**
	 * Replaced with a new object at each opening "items", so drivers already in the list are not
	 * reused for the next one.
	 */
	ModelDriver modelDriver;

	private List<ModelDriver> listModelDrivers;

}
