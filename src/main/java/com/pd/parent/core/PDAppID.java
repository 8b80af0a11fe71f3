/*
 * Mutable static app identifiers that the sharing features read.
 */
package com.pd.parent.core;

public class PDAppID {

	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";//QQ分享
	public static  String WX_APP_ID = "YOUR_WX_APP_ID";//微信分享

}
