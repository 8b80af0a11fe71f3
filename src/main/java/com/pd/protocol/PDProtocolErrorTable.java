/*
 * Pairs each server error code the client knows with the text shown to the user for it. The codes
 * run from 4001 to 4013 without gaps, and each ERROR_CODE_n constant is followed by a matching
 * ERROR_DESCRIPTION_n string.
 */
package com.pd.protocol;

public class PDProtocolErrorTable {
	
	/** 手机号已注册 **/
	public static final int ERROR_CODE_4001 = 4001;
	public final static String ERROR_DESCRIPTION_4001 = "手机号已注册";
	
	/** 验证码已过期 **/
	public static final int ERROR_CODE_4002 = 4002;
	public final static String ERROR_DESCRIPTION_4002 = "验证码已过期";
	
	/** 验证码错误 **/
	public static final int ERROR_CODE_4003 = 4003;
	public final static String ERROR_DESCRIPTION_4003 = "验证码错误";
	
	/** 已经申请过一次找回密码 **/
	public static final int ERROR_CODE_4004 = 4004;
	/**
	 * Unlike the short descriptions around it, this text also tells the user to wait one hour
	 * before applying again.
	 */
	public final static String ERROR_DESCRIPTION_4004 = "您已申请过找回密码，请一小时后再申请。";
	
	/** 没有注册为用户 **/
	public static final int ERROR_CODE_4005 = 4005;
	public final static String ERROR_DESCRIPTION_4005 = "您还没注册成为软件用户，请先注册";
	
	/** 修改密码时原密码输入错误 **/
	public static final int ERROR_CODE_4006 = 4006;
	/**
	 * 4006 is the specific wrong-old-password case, while 4007 is the generic password-change
	 * failure.
	 */
	public final static String ERROR_DESCRIPTION_4006 = "修改密码失败,原密码不正确";
		
	/** 修改密码失败 **/
	public static final int ERROR_CODE_4007 = 4007;
	public final static String ERROR_DESCRIPTION_4007 = "修改密码失败";
	
	/** 用户名不存在 **/
	public static final int ERROR_CODE_4008 = 4008;
	public final static String ERROR_DESCRIPTION_4008 = "用户名不存在";
	
	/** 密码错误 **/
	public static final int ERROR_CODE_4009 = 4009;
	public final static String ERROR_DESCRIPTION_4009 = "密码错误";
	
	/** 您的账号已被锁定 **/
	public static final int ERROR_CODE_4010 = 4010;
	public final static String ERROR_DESCRIPTION_4010 = "您的账号已被锁定，请联系管理员";
	
	/** 账号类型错误 **/
	public static final int ERROR_CODE_4011 = 4011;
	public final static String ERROR_DESCRIPTION_4011 = "账号类型错误";
	
	/** 您已被禁言 **/
	public static final int ERROR_CODE_4012 = 4012;
	public final static String ERROR_DESCRIPTION_4012 = "您已被禁言，请联系管理员";
	
	/** 话题尚未打开评论状态 **/
	public static final int ERROR_CODE_4013 = 4013;
	/**
	 * This is the last code in the table, so a new code would continue at 4014.
	 */
	public final static String ERROR_DESCRIPTION_4013 = "话题尚未打开评论状态";

}
