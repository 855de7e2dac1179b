/*
 * Holds one classification-to-item link, a classification id and an item id. The values come
 * either from a JSON object, whose save flag is passed to the base class, or from the attributes
 * of the parser's current XML tag. Both sources use the same CTIConfigDataNames keys.
 */
package com.lormeno.mobileapp.config_data;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("ALL")
public class CTIConfigData extends ConfigDataBaseCls {
	public String mClassificationId = null;
	public String mCTIItemId = null;

	public CTIConfigData(JSONObject jo, boolean saveJO) {
		super(jo, saveJO);
		if (jo != null) {
			mClassificationId = JSONUtility.getStringFromJsonObject(jo, CTIConfigDataNames.classificationId);
			mCTIItemId = JSONUtility.getStringFromJsonObject(jo, CTIConfigDataNames.itemId);
			// Only the JSON path trims a trailing ".0", so "42.0" becomes "42" while "4.05" is
			// left as is; the XML constructor keeps the attribute text unchanged.
			if ((null != mCTIItemId) && (mCTIItemId.endsWith(".0"))) {
				mCTIItemId = mCTIItemId.substring(0, mCTIItemId.length() - ".0".length());
			}
		}
	}

	public CTIConfigData(XmlPullParser parser) {
		mClassificationId = getStringAttribute(parser, CTIConfigDataNames.classificationId, true);
		mCTIItemId = getStringAttribute(parser, CTIConfigDataNames.itemId, true);
	}

	public static final class CTIConfigXmlNames extends CTIConfigDataNames {
		public static final String xmlTagName = "cti";
	}

	public static class CTIConfigDataNames {
		public static final String classificationId = "classificationId";
		public static final String itemId = "itemId";
	}

	@Override
	public String toString() {
		String str = "";
		str += "mClassificationId"   + "=" + mClassificationId   + "\n";
		str += "mCTIItemId"          + "=" + mCTIItemId          + "\n";
		str += "\n";
		return str;
	}
}
