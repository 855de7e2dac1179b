package com.lormeno.mobileapp.components.cellforce;

/**
 * POST parameter names that every Cellforce request carries.
 */
public class CellforceBaseParams
{
    public static final String      API_KEY             = "apikey";
    public static final String      DEVICE_ID           = "deviceid";
}
