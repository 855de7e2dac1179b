package com.lormeno.mobileapp.components.cellforce;

import android.content.Context;

import com.lormeno.mobileapp.components.cellforce.response.CellforceResponse;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * Request that removes this device's Cellforce registration. A successful reply records the
 * parameters that were posted and clears the registered flag in CellforcePrefs.
 */
public class CellforceReqUnregister extends CellforceReqBase
{
    protected CellforcePrefs            mCellforcePrefs;

    public              CellforceReqUnregister(Context context, String apiKey, String url, int sendLimit, int intervalSec )
    {
        super( context, apiKey, url, sendLimit, intervalSec );
        mCellforcePrefs = new CellforcePrefs(context);
    }

    @Override
    // add the unregister action and platform to the base parameters
    protected boolean constructHttpParams()
    {
        // The action and platform are added only when the base parameters were built. If the base
        // step fails, false is returned and nothing is added.
        boolean             constructHttp = super.constructHttpParams();

        if (constructHttp)
        {
            mHttpParams.put(CellforceUnregisterParams.ACTION,      "remove" );
            mHttpParams.put(CellforceUnregisterParams.PLATFORM,    "Android");

            constructHttp = true;
        }

        DebugLog.d( "unregister", "URL=" + mCellforceURL, "constructHttp=" + constructHttp );
        return( constructHttp );
    }

    @Override
    protected void handleCellforceResponse( CellforceResponse cellforceResponse )
    {
        super.handleCellforceResponse(cellforceResponse);

        // A null response, or any status other than "success", leaves the stored registration
        // prefs unchanged.
        if ( (cellforceResponse != null) &&
             "success".equals(cellforceResponse.mStatus) )
        {
            // store the parameters used for this request and mark the device as unregistered
            mCellforcePrefs.putRegisterParams( mHttpParams );
            mCellforcePrefs.putDeviceRegistered( false );

            // for a remove action, notify the manager that the device is unregistered
            if ( "remove".equals(mCurPostAction) )
            {
                CellforceManager                cellforceManager = CellforceManager.getInstance(mContext);

                cellforceManager.onDeviceUnregistered();
            }
        }
    }

    // POST parameter names for the unregister request
    protected static class CellforceUnregisterParams extends CellforceBaseParams
    {
        public static final String      ACTION              = "action";
        public static final String      PLATFORM            = "platform";
    }
}
