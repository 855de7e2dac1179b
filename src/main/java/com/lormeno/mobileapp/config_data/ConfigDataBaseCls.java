package com.lormeno.mobileapp.config_data;

import android.text.TextUtils;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the config data classes. The JSON object a class was built from is kept only when the
 * second constructor argument asks for it; XML-built data reads its attributes through the helpers.
 */
public class ConfigDataBaseCls {
	private JSONObject mSelfJO = null;

	public ConfigDataBaseCls() {
	}

	public ConfigDataBaseCls(JSONObject selfJO, boolean saveJO) {
		if (saveJO) {
			mSelfJO = selfJO;
		}
	}

	/**
	 * The JSON object this data was built from, or null when it was not kept.
	 */
	public JSONObject getJsonObject() {
		return mSelfJO;
	}

	/**
	 * The attribute's value at the parser's current tag, or null when it is absent; with
	 * emptyAsNull an empty value is null too.
	 */
	protected String getStringAttribute(XmlPullParser parser, String name, boolean emptyAsNull) {
		String value = parser.getAttributeValue(null, name);
		if (emptyAsNull && TextUtils.isEmpty(value)) {
			value = null;
		}
		return value;
	}

	/**
	 * The attribute's value as an int, or defValue when it is absent or not a number.
	 */
	protected int getIntAttribute(XmlPullParser parser, String name, int defValue) {
		String value = getStringAttribute(parser, name, true);
		try {
			return (value == null) ? defValue : (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
