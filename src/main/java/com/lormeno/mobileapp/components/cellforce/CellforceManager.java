package com.lormeno.mobileapp.components.cellforce;

import android.content.Context;

import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonCellforceData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * The app's Cellforce service, as the app config's appFeatures set it: when the feature is turned
 * off, the device is unregistered from the device registration URL.
 */
public class CellforceManager
{
    private static final int        SEND_LIMIT          = 3;
    private static final int        SEND_INTERVAL_SEC   = 5;

    private static CellforceManager sSelf;

    private final Context           mContext;

    public static synchronized CellforceManager getInstance(Context context)
    {
        if (sSelf == null || sSelf.mContext != context.getApplicationContext())
        {
            sSelf = new CellforceManager(context.getApplicationContext());
        }
        return sSelf;
    }

    private CellforceManager(Context context)
    {
        mContext = context;
    }

    /**
     * Follows the feature's config: unregisters the device when the feature is off.
     */
    public void start(ConfigJsonCellforceData cellforceData)
    {
        if (cellforceData != null && !cellforceData.mEnabled)
        {
            final CellforceReqUnregister request = new CellforceReqUnregister(mContext, cellforceData.mCellforceApiKey,
                    cellforceData.mDeviceRegistrationURL, SEND_LIMIT, SEND_INTERVAL_SEC);
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    request.send();
                }
            }).start();
        }
    }

    public void onDeviceUnregistered()
    {
        DebugLog.d("Cellforce: device unregistered");
    }
}
