/*
 * Holds the status, three cache-related headers and the body text of one HttpURLConnection
 * exchange; the status and headers are read when the object is built, and the request classes fill
 * in the body afterwards.
 */
package com.lormeno.mobileapp.components.httpRequest;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.IOException;
import java.net.HttpURLConnection;

public class MSHttpResponse
{
    private static final String ResponseHdr_CacheCtl = "Cache-Control";
    private static final String ResponseHdr_Date = "Date";
    private static final String ResponseHdr_ETag = "ETag";

    public String method;
    public int respCode;
    public String respMsg;

    public String hdrCacheCtl;
    public String hdrDate;
    public String hdrEtag;

    public String bodyText;

    public MSHttpResponse( HttpURLConnection httpUrlConn )
    {
        // If reading the status throws, the IOException is logged, respCode stays 0 and the later
        // fields stay null, so the response matches neither 200 nor 304.
        try
        {
            setValues( httpUrlConn );
        }
        catch( IOException ex )
        {
            // error no connection
            DebugLog.ex( ex );
        }
    }
    
    public MSHttpResponse( MSHttpResponse otherResp )
    {
        method = otherResp.method;
        respCode = otherResp.respCode;
        respMsg = otherResp.respMsg;

        hdrCacheCtl = otherResp.hdrCacheCtl;
        hdrDate = otherResp.hdrDate;
        hdrEtag = otherResp.hdrEtag;

        // Copies each field in turn; all of them are primitives or immutable strings, so the two
        // objects share no mutable state.
        bodyText = otherResp.bodyText;
    }

    public void setValues( HttpURLConnection httpUrlConn )
        throws IOException
    {
        // parse common response values
        method = httpUrlConn.getRequestMethod();
        respCode = httpUrlConn.getResponseCode();
        respMsg = httpUrlConn.getResponseMessage();

        // getHeaderField returns null for a missing header, which doesServerAllowCaching treats as
        // caching allowed.
        hdrCacheCtl = httpUrlConn.getHeaderField( ResponseHdr_CacheCtl );
        hdrDate = httpUrlConn.getHeaderField( ResponseHdr_Date );
        hdrEtag = httpUrlConn.getHeaderField( ResponseHdr_ETag );

        // Starts empty, so for statuses other than 200 and 304, which the base does not handle,
        // the body stays empty.
        bodyText = "";
    }
    
    @Override
    public String toString()
    {
        return "MSHttpResponse{" +
            "bodyText='" + bodyText + '\'' +
            ", method='" + method + '\'' +
            ", respCode=" + respCode +
            ", respMsg='" + respMsg + '\'' +
            ", hdrCacheCtl='" + hdrCacheCtl + '\'' +
            ", hdrDate='" + hdrDate + '\'' +
            ", hdrEtag='" + hdrEtag + '\'' +
        '}';
    }
}
