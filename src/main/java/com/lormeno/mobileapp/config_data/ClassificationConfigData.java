/*
 * Holds one classification entry: icon, image and thumbnail strings, id, name, numeric code,
 * parent id and two integer rankings. The entry can be built from a JSON object, an Android
 * ContentValues row, or the attributes of the parser's current XML tag. All three constructors key
 * their reads with the same ClassificationConfigDataNames constants, and
 * ClassificationConfigXmlNames adds the XML tag name to them. toString lists every field for
 * logging.
 */
package com.lormeno.mobileapp.config_data;

import android.content.ContentValues;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("ALL")
public class ClassificationConfigData extends ConfigDataBaseCls {
	public String mClassIcon = null;
	public String mClassImage = null;
	public String mClassThumb = null;
	public String mId = null;
	/**
	 * The ints start at 0, and the JSON and XML readers also pass 0 as their fallback, so an entry
	 * without these keys ranks at 0.
	 */
	public int    mKeywordLevel = 0;
	public int    mListPriority = 0;
	public String mName = null;
	public String mNumericCode = null;
	public String mParentId = null;

	/**
	 * A null object leaves every field at its initializer, null for strings and 0 for ints; saveJO
	 * is only forwarded to the base class.
	 */
	public ClassificationConfigData(JSONObject jo, boolean saveJO) {
		super(jo, saveJO);
		if (jo != null) {
			mClassIcon = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.classIcon);
			mClassImage = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.classImage);
			mClassThumb = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.classThumb);
			mId = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.id);
			mKeywordLevel = JSONUtility.getIntFromJsonObject(jo, ClassificationConfigDataNames.keywordLevel, 0);
			mListPriority = JSONUtility.getIntFromJsonObject(jo, ClassificationConfigDataNames.listPriority, 0);
			mName = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.name);
			mNumericCode = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.numericCode);
			mParentId = JSONUtility.getStringFromJsonObject(jo, ClassificationConfigDataNames.parentId);
		}
	}

	/**
	 * Each field is set only when its key is present, so a row holding just "id" and "name" leaves
	 * the other strings null and both ints 0. The row itself must be non-null, since containsKey
	 * is called on it directly, and the base class gets no JSON object here.
	 */
	public ClassificationConfigData(ContentValues cv) {

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.classIcon)) {
			mClassIcon = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.classIcon);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.classImage)) {
			mClassImage = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.classImage);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.classThumb)) {
			mClassThumb = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.classThumb);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.id)) {
			mId = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.id);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.keywordLevel)) {
			// getAsInteger returns an Integer that is unboxed into the int field, so a present key
			// must hold a value convertible to an integer, not null.
			mKeywordLevel = cv.getAsInteger(ClassificationConfigData.ClassificationConfigDataNames.keywordLevel);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.listPriority)) {
			mListPriority = cv.getAsInteger(ClassificationConfigData.ClassificationConfigDataNames.listPriority);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.name)) {
			mName = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.name);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.numericCode)) {
			mNumericCode = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.numericCode);
		}

		if (cv.containsKey(ClassificationConfigData.ClassificationConfigDataNames.parentId)) {
			mParentId = cv.getAsString(ClassificationConfigData.ClassificationConfigDataNames.parentId);
		}
	}

	/**
	 * Reads attributes of the tag the parser is on, so the caller must have it positioned at a
	 * START_TAG for a classification element.
	 */
	public ClassificationConfigData(XmlPullParser parser) {
		mClassIcon = getStringAttribute(parser, ClassificationConfigDataNames.classIcon, true);
		mClassImage = getStringAttribute(parser, ClassificationConfigDataNames.classImage, true);
		mClassThumb = getStringAttribute(parser, ClassificationConfigDataNames.classThumb, true);
		mId = getStringAttribute(parser, ClassificationConfigDataNames.id, true);
		mKeywordLevel = getIntAttribute(parser, ClassificationConfigDataNames.keywordLevel, 0);
		mListPriority = getIntAttribute(parser, ClassificationConfigDataNames.listPriority, 0);
		mName = getStringAttribute(parser, ClassificationConfigDataNames.name, true);
		mNumericCode = getStringAttribute(parser, ClassificationConfigDataNames.numericCode, true);
		mParentId = getStringAttribute(parser, ClassificationConfigDataNames.parentId, true);
	}

	/**
	 * Reuses every key of the base names class and adds the element's tag name, so XML code can
	 * refer to tag and attributes through one class.
	 */
	public static class ClassificationConfigXmlNames extends ClassificationConfigDataNames {
		public static final String xmlTagName = "classification";
	}

	public static class ClassificationConfigDataNames {
		public static final String classIcon = "classIcon";
		public static final String classImage = "classImage";
		public static final String classThumb = "classThumb";
		public static final String id = "id";
		public static final String keywordLevel = "keywordLevel";
		public static final String listPriority = "listPriority";
		public static final String name = "name";
		public static final String numericCode = "numericCode";
		public static final String parentId = "parentId";
	}

	/**
	 * Builds one "name=value" line per field plus a trailing blank line; an entry with only mId
	 * set to "7" gives "mId=7" among lines ending in "=null" or "=0".
	 */
	@Override
	public String toString() {
		String str = "";
		str += "mClassIcon"     + "=" + mClassIcon      + "\n";
		str += "mClassImage"    + "=" + mClassImage     + "\n";
		str += "mClassThumb"    + "=" + mClassThumb     + "\n";
		str += "mId"            + "=" + mId             + "\n";
		str += "mKeywordLevel"  + "=" + mKeywordLevel   + "\n";
		str += "mListPriority"  + "=" + mListPriority   + "\n";
		str += "mName"          + "=" + mName           + "\n";
		str += "mNumericCode"   + "=" + mNumericCode    + "\n";
		str += "mParentId"      + "=" + mParentId       + "\n";
		str += "\n";
		return str;
	}
}
