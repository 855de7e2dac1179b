package com.lormeno.mobileapp.components.folderData;

/**
 * The images of one folder (classification) of a module, by the folder it belongs to.
 */
public class FolderData {
	public String parentId;
	public String classIcon;
	public String classThumb;
	public String classImage;
}
