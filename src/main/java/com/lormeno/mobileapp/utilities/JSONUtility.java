/*
 * Reads typed values out of org.json objects and arrays without letting JSONException escape. Each
 * getter first checks for the key, returns null or the caller's noValue when the key is missing or
 * the value cannot be converted, and reports the problem through DebugLog. A separate helper
 * serializes a JSONObject to a file, replacing any file already at that path.
 */
package com.lormeno.mobileapp.utilities;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtility {
	public static JSONObject getJsonObjectFromParent(JSONObject parentJO, String elementName) {
		JSONObject result = null;
		
		// A null parent or missing key gives null and a "Not found" debug line rather than an
		// exception; a value that is present but not an object is caught below and also gives
		// null.
		if (parentJO != null && parentJO.has(elementName)) {
			try {
				result =  parentJO.getJSONObject(elementName);
				if (result == null) {
					DebugLog.d("JSON error: " + elementName);
				}
			} catch (JSONException e) {
				DebugLog.e(e);
			}
		} else {
			DebugLog.d("Not found: " + elementName);
		}
		
		return result;
	}
	
	public static JSONArray getJsonArrayFromParent(JSONObject parentJO, String elementName) {
		JSONArray result = null;
		
		if (parentJO != null && parentJO.has(elementName)) {
			try {
				result =  parentJO.getJSONArray(elementName);
				if (result == null) {
					DebugLog.d("JSON error: " + elementName);
				}
			} catch (JSONException e) {
				DebugLog.e(e);
			}
		} else {
			DebugLog.d("Not found: " + elementName);
		}
		
		return result;
	}
	
	/**
	 * Returns null both for a null array and for an empty one, so callers need not check the
	 * length separately. Entries that are not objects leave a null slot at their index: [{"a":1},
	 * 5] yields an array of length 2 whose element 1 is null.
	 */
	public static JSONObject[] getJOArrayFromJsonArray(JSONArray jsonArr) {
		if (jsonArr != null) {
			int len = jsonArr.length();
			if (len > 0) {
				JSONObject[] joArray = new JSONObject[len];
				
				for (int i = 0; i < len; i++) {
					try {
						joArray[i] = jsonArr.getJSONObject(i);
					} catch (JSONException e) {
						DebugLog.ex(e, i);
					}
				}
				return joArray;
			}
		}
		return null;
	}
	
	public static String getStringFromJsonObject(JSONObject jsonObject, String key) {
		String result = null;
		
		if (jsonObject.has(key)) {
			try {
				result = jsonObject.getString(key);
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} 
		
		return result;
	}
	
	/**
	 * noValue comes back unchanged both when the key is absent and when getInt fails, so the
	 * caller cannot tell those cases apart.
	 */
	public static int getIntFromJsonObject(JSONObject jsonObject, String key, int noValue) {
		int result = noValue;
		
		if (jsonObject.has(key)) {
			try {
				result = jsonObject.getInt(key);
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} 
		
		return result;
	}
	
	public static long getLongFromJsonObject(JSONObject jsonObject, String key, long noValue) {
		long result = noValue;
		
		if (jsonObject.has(key)) {
			try {
				result = jsonObject.getLong(key);
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} 
		
		return result;
	}
	
	public static boolean getBooleanFromJsonObject(JSONObject jsonObject, String key, boolean noValue) {
		boolean result = noValue;
		
		if (jsonObject.has(key)) {
			try {
				result = jsonObject.getBoolean(key);
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} 
		
		return result;
	}
	
	public static boolean getBooleanFromIntJsonObject(JSONObject jsonObject, String key, boolean noValue) {
		boolean result = noValue;
		
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				// Only the integer 1 maps to true; 0, 2 or -1 all give false.
				result = jsonObject.getInt(key) == 1 ? true: false;
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} 
		
		return result;
	}
	 
	public static double getDoubleFromJsonObject(JSONObject jsonObject, String key, double noValue) {
		double result = noValue;

		if (jsonObject.has(key)) {
			try {
				result = jsonObject.getDouble(key);
			} catch (JSONException e) {
				DebugLog.ex(e);
			}
		} 

		return result;
	}

	public static boolean writeJsonToFile(String pathName, JSONObject jsonObject) {
		boolean success = true;
		File currCustFile = new File(pathName);
		// Any existing file is deleted first and the result of the delete is logged; the
		// FileWriter below then creates the file anew.
		if (currCustFile != null && currCustFile.exists()) {
			boolean deleted = currCustFile.delete();
			DebugLog.d(pathName, deleted);
		}
		FileWriter jsonFileWriter;
		try {
			jsonFileWriter = new FileWriter(pathName);
			jsonFileWriter.write(jsonObject.toString());
			jsonFileWriter.flush();
			jsonFileWriter.close();
		} catch (IOException e) {
			DebugLog.e(e);
			success = false;
		}
		return success;
	}

}
