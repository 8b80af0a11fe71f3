/*
 * Resolves HOST once at class load from the pd.host system property, with a Debug-selected
 * default.
 */
package com.pd.common;

public class PDConfig{
	public static boolean Debug = false;
	
	public static String HOST;
	
	static{
		if(Debug)
			HOST=System.getProperty("pd.host", "192.168.1.137");
		else HOST=System.getProperty("pd.host", "203.0.113.10");
	}

}
