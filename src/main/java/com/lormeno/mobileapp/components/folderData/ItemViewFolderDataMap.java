package com.lormeno.mobileapp.components.folderData;

import java.util.ArrayList;

/**
 * The folders whose images an item's view shows.
 */
public class ItemViewFolderDataMap {
	public ArrayList<FolderData> folderDataAL = new ArrayList<FolderData>();
}
