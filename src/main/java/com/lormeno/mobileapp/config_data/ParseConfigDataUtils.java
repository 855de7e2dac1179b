/*
 * Static helpers that turn sections of the app's JSON configuration into config_json data objects,
 * and that scan an XML pull parser for the classification, classification-to-item and root node id
 * sections. The JSON helpers share one pattern: check the key, fetch the object or array, and wrap
 * each element. They return null when the key is absent, the array is empty or a JSONException
 * occurs, logging instead of throwing. The XML helpers walk events from the parser's current
 * position onward, so each call consumes the stream it reads.
 */
package com.lormeno.mobileapp.config_data;

import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonClassesMenuData;
import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonViewsData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonTabData;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.JSONUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("WeakerAccess")
public final class ParseConfigDataUtils {

	/**
	 * Not instantiable; every member is static.
	 */
	private ParseConfigDataUtils() {
	}

	/**
	 * Namespace processing is turned off, so tag names come back as written, prefix included. The
	 * null encoding lets the parser take it from the stream. Returns null when the factory cannot
	 * create a parser, so callers should check before parsing.
	 */
	public static XmlPullParser getXmlPullParser(InputStream xmlStream) {
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			parser = pullParserFactory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(xmlStream, null);
		} catch (XmlPullParserException e) {
			DebugLog.e(e);
		}
		return parser;
	}

	/**
	 * Unlike the other JSON helpers, a null app_info_jo is accepted and just logged as not found;
	 * the views object is wrapped without saving it.
	 */
	public static ConfigJsonViewsData parseViewsConfig(JSONObject app_info_jo) {
		JSONObject jo;
		ConfigJsonViewsData viewsData = null;
		if ((app_info_jo != null) && (app_info_jo.has("views"))) {
			try {
				jo = app_info_jo.getJSONObject("views");
				if (jo == null) {
					DebugLog.d("JSON error: views");
				} else {
					viewsData = new ConfigJsonViewsData(jo, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			DebugLog.d("Not found: views");
		}
		return viewsData;
	}



	/**
	 * Looks up the module's "views" object and then the named view inside it; null if either level
	 * is missing.
	 */
	public static ConfigJsonGeneralViewData parseMcdViewConfigFromModuleJO(JSONObject jo, String viewName) {
		JSONObject viewsJO = JSONUtility.getJsonObjectFromParent(jo, "views");
		ConfigJsonGeneralViewData viewData = null;
		if (viewsJO != null) {
			viewData = parseMcdViewConfig(viewsJO, viewName);
		}
		return viewData;
	}

	/**
	 * parentJO must be non-null because has is called on it directly; the view found here is
	 * wrapped with its JSON saved, unlike the array variant.
	 */
	public static ConfigJsonGeneralViewData parseMcdViewConfig(JSONObject parentJO, String viewName) {
		JSONObject jo;
		ConfigJsonGeneralViewData viewData = null;
		if (!parentJO.has(viewName)) {
			DebugLog.d("Not found: " + viewName);
		} else {
			try {
				jo = parentJO.getJSONObject(viewName);
				if (jo == null) {
					DebugLog.d("JSON error:  " + viewName);
				} else {
					viewData = new ConfigJsonGeneralViewData(jo, true);
				}
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		}
		return viewData;
	}

	/**
	 * A viewName array of three objects yields three ConfigJsonGeneralViewData in the same order,
	 * but an empty array yields null rather than a zero-length array.
	 */
	public static ConfigJsonGeneralViewData[] parseMcdViewArray(JSONObject parentJO, String viewName) {
		JSONArray viewsArray;
		JSONObject[] childJOs;
		ConfigJsonGeneralViewData[] childrenData = null;
		if (!parentJO.has(viewName)) {
			DebugLog.d("children not found");
		} else {
			try {
				viewsArray = parentJO.getJSONArray(viewName);
				if (viewsArray != null) {
					childJOs = JSONUtility.getJOArrayFromJsonArray(viewsArray);
					if ((childJOs != null) && (childJOs.length > 0)) {
						childrenData = new ConfigJsonGeneralViewData[childJOs.length];
						for (int ndx = 0; ndx < childJOs.length; ndx++) {
							childrenData[ndx] = new ConfigJsonGeneralViewData(childJOs[ndx], false);
						}
					}
				}
			} catch (JSONException e) {
				DebugLog.e(e);
			}
		}
		return childrenData;
	}

	/**
	 * Same array pattern for the "children" key; view_jo must be non-null.
	 */
	public static ConfigJsonChildData[] parseListViewChildren(JSONObject view_jo) {
		JSONArray listChildrenJsonArr;
		JSONObject[] childJOs;
		ConfigJsonChildData[] childDataArr = null;
		if (!view_jo.has("children")) {
			DebugLog.d("children not found");
		} else {
			try {
				listChildrenJsonArr = view_jo.getJSONArray("children");
				if (listChildrenJsonArr == null) {
					DebugLog.d("children array empty");
				} else {
					childJOs = JSONUtility.getJOArrayFromJsonArray(listChildrenJsonArr);
					if ((childJOs != null) && (childJOs.length > 0)) {
						childDataArr = new ConfigJsonChildData[childJOs.length];
						for (int ndx = 0; ndx < childJOs.length; ndx++) {
							childDataArr[ndx] = new ConfigJsonChildData(childJOs[ndx], false);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return childDataArr;
	}

	/**
	 * Module entries are wrapped with their JSON saved (true), while parseTabArr wraps tabs with
	 * false.
	 */
	public static ConfigJsonModuleData[] parseModuleArr(JSONObject config_jo) {
		JSONArray modulesJsonArr;
		JSONObject[] modulesJos;
		ConfigJsonModuleData[] modulesData = null;
		if (config_jo.has("modules")) {
			try {
				modulesJsonArr = config_jo.getJSONArray("modules");
				if (modulesJsonArr != null) {
					modulesJos = JSONUtility.getJOArrayFromJsonArray(modulesJsonArr);
					if ((modulesJos != null) && (modulesJos.length > 0)) {
						modulesData = new ConfigJsonModuleData[modulesJos.length];
						for (int ndx = 0; ndx < modulesJos.length; ndx++) {
							modulesData[ndx] = new ConfigJsonModuleData(modulesJos[ndx], true);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return modulesData;
	}

	public static ConfigJsonTabData[] parseTabArr(JSONObject config_jo) {
		JSONArray modulesJsonArr;
		JSONObject[] modulesJos;
		ConfigJsonTabData[] tabsData = null;
		if (config_jo.has("tabs")) {
			try {
				modulesJsonArr = config_jo.getJSONArray("tabs");
				if (modulesJsonArr != null) {
					modulesJos = JSONUtility.getJOArrayFromJsonArray(modulesJsonArr);
					if ((modulesJos != null) && (modulesJos.length > 0)) {
						tabsData = new ConfigJsonTabData[modulesJos.length];
						for (int ndx = 0; ndx < modulesJos.length; ndx++) {
							tabsData[ndx] = new ConfigJsonTabData(modulesJos[ndx], false);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tabsData;
	}

	/**
	 * The caller picks the key through name, so one helper serves any classes menu section; saveJO
	 * is passed straight through.
	 */
	public static ConfigJsonClassesMenuData parseClassesMenu(JSONObject config_jo, String name, boolean saveJO) {
		JSONObject classesMenuJO;
		ConfigJsonClassesMenuData classesMenuData = null;
		if (config_jo.has(name)) {
			try {
				classesMenuJO = config_jo.getJSONObject(name);
				if (classesMenuJO != null) {
					classesMenuData = new ConfigJsonClassesMenuData(classesMenuJO, saveJO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return classesMenuData;
	}

	/**
	 * Stops at the first "classifications" start tag, matched case-insensitively, and builds the
	 * data from the parser there, returning at once. The parser is left wherever that constructor
	 * stops. Null if no such tag appears or a parse or read error occurs.
	 */
	public static ClassificationsConfigData parseClassifications(XmlPullParser parser) {
		ClassificationsConfigData classificationsData = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name;
				//noinspection SwitchStatementWithoutDefaultBranch
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						DebugLog.d("START_DOCUMENT");
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if ("classifications".equalsIgnoreCase(name)) {
							classificationsData = new ClassificationsConfigData(parser);
							return classificationsData;
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			classificationsData = null;
			DebugLog.e(e);
		} catch (IOException e) {
			classificationsData = null;
			DebugLog.e(e);
		}
		return classificationsData;
	}

	/**
	 * Does not return on a match but keeps reading to the end of the document, so with two
	 * "classificationToItems" tags the second one's data is returned and the stream is fully
	 * consumed.
	 */
	public static CTIsConfigData parseClassificationToItems(XmlPullParser parser) {
		CTIsConfigData ctisData = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				//noinspection SwitchStatementWithoutDefaultBranch
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						DebugLog.d("START_DOCUMENT");
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("classificationToItems".equalsIgnoreCase(name)) {
							ctisData = new CTIsConfigData(parser);
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			ctisData = null;
			DebugLog.e(e);
		} catch (IOException e) {
			ctisData = null;
			DebugLog.e(e);
		}
		return ctisData;
	}

	/**
	 * Remembers the last start tag name and takes the next text event under it. The value is
	 * trimmed only after AppUtility.isValidString accepts it, so " 12 " inside rootNodeId gives
	 * "12". Name is not reset at end tags, so text after </rootNodeId> and before the next start
	 * tag is also checked.
	 */
	public static String parseRootNodeId(XmlPullParser parser) {
		String rootNodeId = null;
		try {
			int eventType = parser.getEventType();
			String name = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						DebugLog.d("START_DOCUMENT");
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						break;
					case XmlPullParser.TEXT:
						// Case-sensitive match, unlike the equalsIgnoreCase checks of the other
						// two XML helpers.
						if ("rootNodeId".equals(name)) {
							rootNodeId = parser.getText();
							if (AppUtility.isValidString(rootNodeId)) {
								rootNodeId = rootNodeId.trim();
								return rootNodeId;
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			rootNodeId = null;
			DebugLog.e(e);
		} catch (IOException e) {
			rootNodeId = null;
			DebugLog.e(e);
		}
		return rootNodeId;
	}

	/**
	 * xmlTagName is used as a JSON array key. An element that getString rejects leaves null at its
	 * index while the rest are still filled, so ["a", "b"] gives {"a", "b"}.
	 */
	public static String[] parseContentClassification(JSONObject config_jo, String xmlTagName) {
		JSONArray contentClassJArr = JSONUtility.getJsonArrayFromParent(config_jo, xmlTagName);
		String[] ccArr = null;
		if ((contentClassJArr != null) && (contentClassJArr.length() > 0)) {
			ccArr = new String[contentClassJArr.length()];
			for (int ndx = 0; ndx < contentClassJArr.length(); ndx++) {
				try {
					ccArr[ndx] = contentClassJArr.getString(ndx);
				} catch (JSONException e) {
					DebugLog.ex(e);
				}
			}
		}
		return ccArr;
	}

	/**
	 * Wraps the "customAlert" object without saving its JSON; config_jo must be non-null, and null
	 * is returned when the key is absent.
	 */
	public static ConfigJsonCustomAlertData parseCustomAlertData(JSONObject config_jo) {
		JSONObject jo;
		ConfigJsonCustomAlertData viewData = null;
		if (config_jo.has("customAlert")) {
			try {
				jo = config_jo.getJSONObject("customAlert");
				if (jo != null) {
					viewData = new ConfigJsonCustomAlertData(jo, false);
				}
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} else {
			DebugLog.d("Not found: customAlert");
		}
		return viewData;
	}
}
