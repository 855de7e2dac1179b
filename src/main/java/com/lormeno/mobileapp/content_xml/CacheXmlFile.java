package com.lormeno.mobileapp.content_xml;

import android.content.Context;

import com.lormeno.mobileapp.components.httpRequest.DownloadContentRequest;
import com.lormeno.mobileapp.components.httpRequest.MSHttpResponse;
import com.lormeno.mobileapp.config_data.CTIsConfigData;
import com.lormeno.mobileapp.config_data.ClassificationsConfigData;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.utilities.FileIOUtils;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.cache.CacheManager;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * A module's downloaded content XML, kept in a file while its parts are read. The reader that
 * reads last deletes the file.
 */
public class CacheXmlFile {
	private final File mFile;
	private final String mMboId;

	/**
	 * The content of the module mboId. Without a folder the app's cache folder is used; without a
	 * name, a new one.
	 */
	public CacheXmlFile(Context context, String fileDir, String cacheFileName, String mboId) {
		File dir = (fileDir != null) ? new File(fileDir) : context.getCacheDir();
		mFile = new File(dir, (cacheFileName != null) ? cacheFileName : "content_" + UUID.randomUUID() + ".xml");
		mMboId = mboId;
	}

	/**
	 * Downloads the content into the file; returns the HTTP status, or MCD_HTTP_CONNECTION_ERROR
	 * when there was no connection. In stand-alone mode the content comes from the stand-alone
	 * files area instead.
	 */
	public int downloadAndStoreCacheXml(Context context, String contentUrl, ConfigJsonDCMData configData) {
		try (InputStream standAlone = CacheManager.getContent(context, mMboId)) {
			if (standAlone != null) {
				store(FileIOUtils.readText(standAlone));
				return HttpUtils.HTTP_RESPONSE_CODE_SUCCESS;
			}
		} catch (IOException e) {
			DebugLog.ex(e);
		}
		MSHttpResponse response = new DownloadContentRequest(context, contentUrl, configData).makeRequest();
		if (response == null) {
			return HttpUtils.MCD_HTTP_CONNECTION_ERROR;
		}
		if (response.respCode == HttpUtils.HTTP_RESPONSE_CODE_SUCCESS) {
			store(response.bodyText);
		}
		return response.respCode;
	}

	private void store(String content) {
		try (FileOutputStream out = new FileOutputStream(mFile)) {
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			DebugLog.ex(e);
		}
	}

	/**
	 * The file's content; null when there is no file.
	 */
	public InputStream openInputStream() throws IOException {
		return mFile.isFile() ? new FileInputStream(mFile) : null;
	}

	public void deleteFile() {
		mFile.delete();
	}

	public CTIsConfigData getCTIsFromCacheXML(boolean deleteFileWhenDone) {
		return read(ParseConfigDataUtils::parseClassificationToItems, deleteFileWhenDone);
	}

	public ClassificationsConfigData getClassificationsFromCacheXML(boolean deleteFileWhenDone) {
		return read(ParseConfigDataUtils::parseClassifications, deleteFileWhenDone);
	}

	public String getRootNodeIdFromCacheXML(boolean deleteFileWhenDone) {
		return read(ParseConfigDataUtils::parseRootNodeId, deleteFileWhenDone);
	}

	private interface XmlReader<T> {
		T read(XmlPullParser parser);
	}

	/**
	 * What the reader finds in the file; null when there is no file.
	 */
	private <T> T read(XmlReader<T> reader, boolean deleteFileWhenDone) {
		T result = null;
		try (InputStream is = openInputStream()) {
			if (is != null) {
				result = reader.read(ParseConfigDataUtils.getXmlPullParser(is));
			}
		} catch (IOException e) {
			DebugLog.ex(e);
		}
		if (deleteFileWhenDone) {
			deleteFile();
		}
		return result;
	}
}
