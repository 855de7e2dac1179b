package com.lormeno.mobileapp.config_data;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The classifications of a content XML: every "classification" element inside the
 * "classifications" element the parser stands on. An element's text is its name.
 */
public class ClassificationsConfigData extends ConfigDataBaseCls {
	public ArrayList<ClassificationConfigData> mClassConfigDataAL = new ArrayList<ClassificationConfigData>();

	/**
	 * Reads up to the end tag of the current element; a parse or I/O error keeps what was read.
	 */
	public ClassificationsConfigData(XmlPullParser parser) {
		try {
			int depth = parser.getDepth();
			ClassificationConfigData current = null;
			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT
					&& !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				if (eventType == XmlPullParser.START_TAG
						&& ClassificationConfigData.ClassificationConfigXmlNames.xmlTagName.equalsIgnoreCase(parser.getName())) {
					current = new ClassificationConfigData(parser);
					mClassConfigDataAL.add(current);
				} else if (eventType == XmlPullParser.TEXT && current != null && !parser.isWhitespace()) {
					current.mName = parser.getText().trim();
				} else if (eventType == XmlPullParser.END_TAG) {
					current = null;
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
