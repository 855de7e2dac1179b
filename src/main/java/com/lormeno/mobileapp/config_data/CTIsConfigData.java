package com.lormeno.mobileapp.config_data;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The item-to-classification links of a content XML: every "cti" element inside the
 * "classificationToItems" element the parser stands on.
 */
public class CTIsConfigData extends ConfigDataBaseCls {
	public ArrayList<CTIConfigData> mCTIConfigDataAL = new ArrayList<CTIConfigData>();

	/**
	 * Reads up to the end tag of the current element; a parse or I/O error keeps what was read.
	 */
	public CTIsConfigData(XmlPullParser parser) {
		try {
			int depth = parser.getDepth();
			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT
					&& !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				if (eventType == XmlPullParser.START_TAG
						&& CTIConfigData.CTIConfigXmlNames.xmlTagName.equalsIgnoreCase(parser.getName())) {
					mCTIConfigDataAL.add(new CTIConfigData(parser));
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			DebugLog.e(e);
		} catch (IOException e) {
			DebugLog.e(e);
		}
	}
}
