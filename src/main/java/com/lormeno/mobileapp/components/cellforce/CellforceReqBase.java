package com.lormeno.mobileapp.components.cellforce;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;

import com.lormeno.mobileapp.components.cellforce.response.CellforceResponse;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * A request to the Cellforce server: its parameters (the API key and this device's id, and what
 * a subclass adds) are posted to the URL up to sendLimit times, intervalSec apart, until the
 * server answers; the answer goes to handleCellforceResponse. send() blocks, so it is run off
 * the main thread.
 */
public abstract class CellforceReqBase
{
    protected final Context         mContext;
    protected final String          mApiKey;
    protected final String          mCellforceURL;
    protected final int             mSendLimit;
    protected final int             mIntervalSec;
    protected ContentValues         mHttpParams = new ContentValues();
    protected String                mCurPostAction;

    public CellforceReqBase(Context context, String apiKey, String url, int sendLimit, int intervalSec)
    {
        mContext = context;
        mApiKey = apiKey;
        mCellforceURL = url;
        mSendLimit = sendLimit;
        mIntervalSec = intervalSec;
    }

    /**
     * The parameters every request carries; false when there is no API key.
     */
    protected boolean constructHttpParams()
    {
        mHttpParams.clear();
        if (!AppUtility.isValidString(mApiKey))
        {
            return false;
        }
        mHttpParams.put(CellforceBaseParams.API_KEY, mApiKey);
        mHttpParams.put(CellforceBaseParams.DEVICE_ID,
                Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        return true;
    }

    protected void handleCellforceResponse(CellforceResponse cellforceResponse)
    {
        DebugLog.d("status=" + (cellforceResponse != null ? cellforceResponse.mStatus : null),
                "details=" + (cellforceResponse != null ? cellforceResponse.mDetails : null));
    }

    public void send()
    {
        if (!AppUtility.isValidString(mCellforceURL) || !constructHttpParams())
        {
            return;
        }
        mCurPostAction = mHttpParams.getAsString("action");
        for (int attempt = 0; attempt < Math.max(mSendLimit, 1); attempt++)
        {
            try
            {
                HttpURLConnection conn = HttpUtils.getUrlConnection(mContext, HttpUtils.HttpRequestMethod_POST, mCellforceURL,
                        mHttpParams, null, false, null, null, false);
                if (conn != null && conn.getResponseCode() == HttpUtils.HTTP_RESPONSE_CODE_SUCCESS)
                {
                    handleCellforceResponse(new CellforceResponse(new JSONObject(HttpUtils.getResponseBody(conn))));
                    return;
                }
                Thread.sleep(mIntervalSec * 1000L);
            }
            catch (Exception e)
            {
                DebugLog.ex(e);
            }
        }
        handleCellforceResponse(null);
    }
}
