/*
 * Gives the name parts and extension for user icon files.
 */
package com.pd.protocol;

public class PDUserFileTag {

	public final static String IMG_FILE_EXTENSION = ".jpg";
	public final static String IMG_USER_ICON_FILE = "parent_head";
	public final static String IMG_USER_ICON = "def_parent_head";
}
