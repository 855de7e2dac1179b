package com.lormeno.mobileapp.components;

import android.graphics.drawable.Drawable;

/**
 * One item of the options menu: its id, its title (a resource, or a text that takes its place),
 * its icon (a resource, or a drawable that takes its place), whether it shows in the action bar
 * and whether it is selected.
 */
public class SmartOptionsMenuItem {
	private final int mItemId;
	private final int mTitleRes;
	private int mIconRes;
	private String mTitle;
	private Drawable mIcon;
	private boolean mShowAsAction = true;
	private boolean mIsSelected;

	public SmartOptionsMenuItem(int itemId, int titleRes, int iconRes) {
		mItemId = itemId;
		mTitleRes = titleRes;
		mIconRes = iconRes;
	}

	public int getItemId() {
		return mItemId;
	}

	public int getTitleRes() {
		return mTitleRes;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getIconRes() {
		return mIconRes;
	}

	public void setIconRes(int iconRes) {
		mIconRes = iconRes;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public boolean getShowAsAction() {
		return mShowAsAction;
	}

	public void setShowAsAction(boolean showAsAction) {
		mShowAsAction = showAsAction;
	}

	public boolean getIsSelected() {
		return mIsSelected;
	}

	public void setIsSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}
}
