/*
 * Wraps one JSON reply from the service, copying its status, details and error code strings and
 * its nested targets object into public fields when constructed.
 */
package com.lormeno.mobileapp.components.cellforce.response;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class CellforceResponse
{
    public String mStatus;
    public String mDetails;
    public String mErrCode;
    public JSONObject   mTargetsJO;

    public CellforceResponse( JSONObject cellforceJO )
    {
        mStatus = JSONUtility.getStringFromJsonObject( cellforceJO, Names.STATUS );
        mDetails = JSONUtility.getStringFromJsonObject( cellforceJO, Names.DETAILS );
        mErrCode = JSONUtility.getStringFromJsonObject( cellforceJO, Names.ERRORCODE );

        // cellforceJO must not be null, since optJSONObject is called on it directly; mTargetsJO
        // is null when "targets" is absent or not an object.
        mTargetsJO = cellforceJO.optJSONObject(Names.TARGETS);
    }

    private static final class Names
    {
        public static final String      STATUS = "status";
        public static final String      DETAILS = "details";
        public static final String      TARGETS = "targets";
        public static final String      ERRORCODE = "errorcode";
    }
}
