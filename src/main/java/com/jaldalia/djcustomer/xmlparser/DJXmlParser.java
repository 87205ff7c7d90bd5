/*
 * Turns server XML into lists of maps or model objects with SAX. Most entry points go through
 * parseItems, which gives one map per chosen element, and copy fields by tag name into a model.
 * Driver lists use DriverInfoHandler instead. Malformed XML never throws out of here: parsing
 * stops, and whatever was collected so far is returned.
 */
package com.jaldalia.djcustomer.xmlparser;

import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.model.ModelDriverComments;
import com.jaldalia.djcustomer.model.ModelOrder;
import com.jaldalia.djcustomer.model.ModelUpdateInfo;
import com.jaldalia.djcustomer.util.LogUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析服务器返回的xml
 */
public class DJXmlParser {

	public static List<ModelUpdateInfo> parseUpdateInfo(InputStream is) {
		List<ModelUpdateInfo> list = new ArrayList<ModelUpdateInfo>();
		// Each update element gives one entry. Its version, content and url children fill the
		// fields.
		for (HashMap<String, String> item : parseItems(new InputSource(is), "update")) {
			ModelUpdateInfo updateInfo = new ModelUpdateInfo();
			updateInfo.updateVerson = item.get("version");
			updateInfo.updateContent = item.get("content");
			updateInfo.updateUrl = item.get("url");
			list.add(updateInfo);
		}
		return list;
	}

	public static List<ModelDriver> parseDriverList(String data) {
		List<ModelDriver> list = new ArrayList<ModelDriver>();
		// DriverInfoHandler adds ModelDriver objects to this list as it parses.
		parse(new InputSource(new StringReader(data)), new DriverInfoHandler(list));
		return list;
	}

	public static List<ModelOrder> parseDjHistory(String data) {
		List<ModelOrder> list = new ArrayList<ModelOrder>();
		for (HashMap<String, String> item : parseItems(new InputSource(new StringReader(data)), "items")) {
			ModelOrder order = new ModelOrder();
			order.name = item.get("name");
			order.mark = item.get("mark");
			order.finishTime = item.get("finish_time");
			order.phone = item.get("tel");
			order.headUrl = item.get("imgurl");
			list.add(order);
		}
		return list;
	}

	public static List<ModelDriverComments> parseDriverComments(String data) {
		List<ModelDriverComments> list = new ArrayList<ModelDriverComments>();
		for (HashMap<String, String> item : parseItems(new InputSource(new StringReader(data)), "items")) {
			ModelDriverComments comments = new ModelDriverComments();
			comments.tel = item.get("tel");
			comments.content = item.get("content");
			comments.mark = item.get("mark");
			comments.createTime = item.get("create_time");
			list.add(comments);
		}
		return list;
	}

	/**
	 * 每个tag元素一个HashMap：子元素名对应其文本
	 */
	public static List<HashMap<String, String>> parseItems(InputSource source, final String tag) {
		// For example, <result><flag>1</flag><msg>ok</msg></result> with tag "result" gives
		// [{flag=1, msg=ok}]. Every element nested anywhere inside is stored flat by its local
		// name. A repeated name keeps the last text. A child that has children of its own keeps
		// only the text after its last child.
		final List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		parse(source, new DefaultHandler() {
			private HashMap<String, String> item;
			private StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if (localName.equals(tag)) {
					item = new HashMap<String, String>();
				}
				// Clearing at each start keeps a parent's leading text out of its first child's
				// value.
				text.setLength(0);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (localName.equals(tag)) {
					// An element with no children is still added, as an empty map.
					items.add(item);
					item = null;
				} else if (item != null) {
					item.put(localName, text.toString());
				}
				text.setLength(0);
			}
		});
		return items;
	}

	/** 解析出错时保留已解析的部分 */
	private static void parse(InputSource source, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX fill localName, which the handlers compare against.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(source, handler);
		} catch (Exception e) {
			// The exception is logged and dropped, so callers see only a shorter list.
			LogUtil.log("xml解析失败:" + e);
		}
	}
}
