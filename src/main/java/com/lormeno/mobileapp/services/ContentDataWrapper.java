/*
 * Pairs a module's parsed config with a downloaded XML cache file and hands out the pieces parsed
 * from that file. Each constructor first creates the cache-file holder. Once config is available,
 * it builds a ListXmlParser from it and downloads the content URL into the cache, keeping the HTTP
 * status. Callers then read keywords, CTIs, classifications, the root node id and content items
 * from the cache, and each getter passes its delete flag straight through.
 */
package com.lormeno.mobileapp.services;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_data.CTIsConfigData;
import com.lormeno.mobileapp.config_data.ClassificationsConfigData;
import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMOptionsData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralData;
import com.lormeno.mobileapp.content_xml.CacheXmlFile;
import com.lormeno.mobileapp.content_xml.ListXmlParser;
import com.lormeno.mobileapp.database.tables.FlexModulesTable;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.utilities.AppUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContentDataWrapper {
    private ConfigJsonDCMData mConfigData;
    private ListXmlParser mListXmlParser;
    private CacheXmlFile mCacheXmlFile;
    /**
     * Stays 0 when no download was attempted.
     */
    private int mHttpResponse;

    public ListXmlParser getListXmlParser()
    {
        return mListXmlParser;
    }
    
    public CacheXmlFile getCacheXmlFile()
    {
        return mCacheXmlFile;
    }
    public ContentDataWrapper(Context context, String mboId, String contentUrl)
    {
        this(context, mboId, contentUrl, 0L);
    }

    /**
     * Downloads only when a timestamp allows it. A value of 0 or less skips the check; otherwise
     * the stored ServerLastContentUpdate for this mboId must be older. For example, stored 1000
     * and passed 1000 returns early, while passed 1001 goes on. If no row is found, the download
     * also goes ahead.
     */
    public ContentDataWrapper(Context context, String mboId, String contentUrl, long currentUpdatedDateString)
    {
        mCacheXmlFile = new CacheXmlFile(context, null, null, mboId);

        if (currentUpdatedDateString > 0) {
            FlexModulesTable flexModulesTable = FlexModulesTable.getInstance(context);
            ArrayList<ContentValues> al = flexModulesTable.getContentValuesByColumn("MBOID", new String[] { mboId }, null);

            // only download if the content is newer than the stored one
            if (AppUtility.isValidArrayList(al)) {
                Long moduleLastContentUpdate = al.get(0).getAsLong("ServerLastContentUpdate");

                // Returning here leaves config and parser null and the response code at 0. After
                // that, only the getters that go to the cache file still call into anything.
                if (moduleLastContentUpdate == null || currentUpdatedDateString <= moduleLastContentUpdate) {
                    return;
                }
            }
        }

        ModuleConfigJsonPrefs prefs = ModuleConfigJsonPrefs.getInstance(context);
        JSONObject configJO = prefs.getModuleConfigJsonObject(mboId);
        // Nothing is downloaded unless config JSON has been saved for this mboId in
        // ModuleConfigJsonPrefs.
        if (configJO != null) {
            mConfigData = new ConfigJsonDCMData(configJO, false);
            mListXmlParser = new ListXmlParser(mConfigData);

            mHttpResponse = mCacheXmlFile.downloadAndStoreCacheXml(context, contentUrl, mConfigData);
        }
    }

    /**
     * Uses the caller's config as given and skips both the timestamp check and the preferences
     * lookup.
     */
    public ContentDataWrapper(Context context, String mboId, String contentUrl, ConfigJsonDCMData dcmMetaData)
    {
        mCacheXmlFile = new CacheXmlFile(context, null, null, mboId);

        mConfigData = dcmMetaData;
        mListXmlParser = new ListXmlParser(mConfigData);
        mHttpResponse = mCacheXmlFile.downloadAndStoreCacheXml(context, contentUrl, mConfigData);
    }

    /**
     * Same as the previous constructor, except the cache file gets a chosen directory and file
     * name instead of the nulls passed elsewhere.
     */
    public ContentDataWrapper(Context context, String mboId, String contentUrl, String fileDir, String cacheFileName, ConfigJsonDCMData dcmMetaData)
    {
        mCacheXmlFile = new CacheXmlFile(context, fileDir, cacheFileName, mboId);

        mConfigData = dcmMetaData;
        mListXmlParser = new ListXmlParser(mConfigData);
        mHttpResponse = mCacheXmlFile.downloadAndStoreCacheXml(context, contentUrl, mConfigData);
    }
    
    public int getHttpResponseCode()
    {
        return mHttpResponse;
    }
    
    public ConfigJsonGeneralData getModuleGeneralData()
    {
        return mConfigData!=null?mConfigData.generalData:null;
    }
    
    public ConfigJsonDCMOptionsData getDCMOptions()
    {
        return mConfigData!=null?mConfigData.dcmOptions:null;
    }
    
    public ConfigJsonCustomAlertData getCustomAlertData()
    {
        return mConfigData!=null?mConfigData.customAlerts:null;
    }
    
    public CTIsConfigData getDownloadedCTIsFromCacheXML(boolean deleteFileWhenDone)
    {
        return mCacheXmlFile!=null?mCacheXmlFile.getCTIsFromCacheXML(deleteFileWhenDone):null;
    }
    
    public ClassificationsConfigData getDownloadedClassificationsFromCacheXML(boolean deleteFileWhenDone)
    {
        return mCacheXmlFile!=null?mCacheXmlFile.getClassificationsFromCacheXML(deleteFileWhenDone):null;
    }
    
    /**
     * Keyword and content parsing need the parser, which exists only once config was loaded or
     * supplied.
     */
    public ArrayList<String> getDownloadedKeywordsFromCacheXML(boolean deleteFileWhenDone)
    {
        return (mListXmlParser!=null&&mCacheXmlFile!=null)?mListXmlParser.parseXmlKeywordData(mCacheXmlFile, deleteFileWhenDone):null;
    }
    
    public ArrayList<ContentValues> getDownloadedContentFromCacheXML(boolean deleteFileWhenDone)
    {
        // The item XPath handed to the parser comes from the config's content item metadata.
        return (mListXmlParser!=null && mCacheXmlFile!=null) ? mListXmlParser.parseXmlContentData(mCacheXmlFile, deleteFileWhenDone, mConfigData.contentItemMeta.mContentItemXPath): null;
    }
    
    public String getRootNodeIdFromCacheXML(boolean deleteXmlFileWhenDone)
    {
        return mCacheXmlFile!=null?mCacheXmlFile.getRootNodeIdFromCacheXML(deleteXmlFileWhenDone):null;
    }
}
