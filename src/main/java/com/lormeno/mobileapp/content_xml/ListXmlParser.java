package com.lormeno.mobileapp.content_xml;

import android.content.ContentValues;

import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a module's content XML: the items that the config's content item path selects, each as
 * one row whose columns are the item's attributes and child elements, and the keywords of all
 * items. The path is an XPath of element names: "/content/items/item" from the root, or
 * "//item" for the elements of that name anywhere.
 */
public class ListXmlParser {
	private static final String KEYWORD = "keyword";

	/**
	 * The rows take their columns from the XML; the table they are stored in keeps those of the
	 * config's fields.
	 */
	public ListXmlParser(ConfigJsonDCMData configData) {
	}

	/**
	 * The distinct keywords of the "keyword" elements, a comma-separated list each; null when the
	 * file cannot be read.
	 */
	public ArrayList<String> parseXmlKeywordData(CacheXmlFile cacheXmlFile, boolean deleteFileWhenDone) {
		Document document = parse(cacheXmlFile, deleteFileWhenDone);
		if (document == null) {
			return null;
		}
		LinkedHashSet<String> keywords = new LinkedHashSet<String>();
		NodeList keywordNodes = document.getElementsByTagName(KEYWORD);
		for (int i = 0; i < keywordNodes.getLength(); i++) {
			for (String keyword : keywordNodes.item(i).getTextContent().split(",")) {
				if (keyword.trim().length() > 0) {
					keywords.add(keyword.trim());
				}
			}
		}
		return new ArrayList<String>(keywords);
	}

	/**
	 * One row for each item the path selects; null when the file cannot be read.
	 */
	public ArrayList<ContentValues> parseXmlContentData(CacheXmlFile cacheXmlFile, boolean deleteFileWhenDone, String contentItemXPath) {
		Document document = parse(cacheXmlFile, deleteFileWhenDone);
		if (document == null) {
			return null;
		}
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (Element item : selectItems(document, contentItemXPath)) {
			rows.add(toRow(item));
		}
		return rows;
	}

	private static List<Element> selectItems(Document document, String path) {
		String[] names = path.replaceFirst("^/+", "").split("/");
		List<Element> selected = new ArrayList<Element>();
		if (path.startsWith("//")) {
			NodeList found = document.getElementsByTagName(names[names.length - 1]);
			for (int i = 0; i < found.getLength(); i++) {
				selected.add((Element) found.item(i));
			}
		} else if (document.getDocumentElement().getNodeName().equals(names[0])) {
			selected.add(document.getDocumentElement());
			for (int level = 1; level < names.length; level++) {
				List<Element> children = new ArrayList<Element>();
				for (Element parent : selected) {
					for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
						if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(names[level])) {
							children.add((Element) child);
						}
					}
				}
				selected = children;
			}
		}
		return selected;
	}

	private static ContentValues toRow(Element item) {
		ContentValues row = new ContentValues();
		NamedNodeMap attributes = item.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			row.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				row.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return row;
	}

	private Document parse(CacheXmlFile cacheXmlFile, boolean deleteFileWhenDone) {
		Document document = null;
		try (InputStream is = cacheXmlFile.openInputStream()) {
			if (is != null) {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			}
		} catch (Exception e) {
			DebugLog.ex(e);
		}
		if (deleteFileWhenDone) {
			cacheXmlFile.deleteFile();
		}
		return document;
	}
}
