package com.lormeno.mobileapp.fragments;

import android.widget.RelativeLayout;

import com.lormeno.mobileapp.ui.views.ViewInterface;

/**
 * The views of one list row, kept in the row's tag so a recycled row finds them again.
 */
public class ListRowViewHolder {
	public RelativeLayout mResultRow;
	public ViewInterface mRowLayout;
	public RelativeLayout mRowOverlay;
}
