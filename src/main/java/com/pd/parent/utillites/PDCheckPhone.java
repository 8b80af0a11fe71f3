/*
 * Tells whether a whole string is an 11-digit mobile number; matches() rejects extra characters,
 * and null gives false.
 */
package com.pd.parent.utillites;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PDCheckPhone {

	// 大陆手机号：11位，1开头，第二位3~9
	private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");

	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
