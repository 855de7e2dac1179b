/*
 * Holds one target from a service reply: the caller supplies its type, its name and id are read
 * from the target's JSON object, and isValid reports whether both name and id pass
 * AppUtility.isValidString.
 */
package com.lormeno.mobileapp.components.cellforce.response;

import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class CellforceTarget
{
    public String       mType;
    public String       mName;
    public String       mId;

    public CellforceTarget( String cellforceTargetType, JSONObject cellforceTargetJO )
    {
        mType = cellforceTargetType;
        mName = JSONUtility.getStringFromJsonObject( cellforceTargetJO, Names.NAME );
        mId = JSONUtility.getStringFromJsonObject( cellforceTargetJO, Names.ID );
    }

    public boolean      isValid()
    {
        return( AppUtility.isValidString(mId) && AppUtility.isValidString(mName) );
    }

    private final class Names
    {
        public static final String      NAME = "name";
        public static final String      ID = "id";
    }
}
