/*
 * Holds the inflater, builder and dialog that the place alerts share; a subclass constructor must
 * create mAlertDlg before showAlert is called, or show throws a NullPointerException.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

public class GimbalAlertBase
{
    protected LayoutInflater mInflater;
    protected AlertDialog.Builder mBuilder;
    protected AlertDialog mAlertDlg;

    public GimbalAlertBase(Activity parent)
    {
        mInflater = parent.getLayoutInflater();
        mBuilder = new AlertDialog.Builder(parent);
    }

    public void showAlert()
    {
        mAlertDlg.show();
    }
}
