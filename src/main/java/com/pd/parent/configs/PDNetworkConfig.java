/*
 * Builds the server, avatar-image and share-logo base URLs once, at class load, from the host in
 * the pd.host system property; PDConfig.Debug picks a different default host and server context
 * path.
 */
package com.pd.parent.configs;

import com.pd.common.PDConfig;

/**
 * 网络设置
 */
public class PDNetworkConfig {
	public static String IP_ADDRESS =null;
	public static String HTTP_ADDRESS =null;
	public static String IMG_USER_HEAD =null;

	public static final String SHARE_LOGO;//分享网页Logo
	static {
		if (PDConfig.Debug){
			IP_ADDRESS=System.getProperty("pd.host", "192.168.1.137");
			HTTP_ADDRESS = "http://"+IP_ADDRESS+":8080/PDParent/vwork";
			IMG_USER_HEAD ="http://"+IP_ADDRESS+"/parent_head/";
		}else{
			IP_ADDRESS=System.getProperty("pd.host", "203.0.113.10");
			HTTP_ADDRESS = "http://"+IP_ADDRESS+":8080/PD_Parent/vwork";
			IMG_USER_HEAD ="http://"+IP_ADDRESS+"/parent_head/";
		}
		// SHARE_LOGO uses whichever host was chosen above, so it follows the same debug switch.
		SHARE_LOGO ="http://"+IP_ADDRESS+"/share_logo/";

	}



}
