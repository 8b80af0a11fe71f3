/*
 * Holds the integer protocol codes that PDParentReqManager passes to request. The account calls
 * use 999 to 1011, and the content calls use the 2000s.
 */
package com.pd.protocol;

public class PDProtocolTable {

	public final static int REGISTER = 999;		  	//注册
	public final static int LOGIN = 1000;		  	//登录
	public final static int GET_SECURITY_CODE = 1001;//获取验证码
	public final static int GET_PASSWORD = 1010;	//获取密码
	public final static int MODIFY_PASSWORD = 1011;	//修改密码
	
	public final static int ADD_ADVICE = 2002;		//添加用户意见
	/**
	 * The value 2001 is lower than ADD_ADVICE's, so line order does not follow code order.
	 */
	public final static int GET_VERSION = 2001;		//获取软件更新
	public final static int MODIFY_USER_INFO = 2003;	//修改用户信息
	public final static int GET_TOPIC_LIST = 2004;	//获取普通话题信息列表
	public final static int GET_TOPIC_INFO = 2005;	//获取普通话题详情
	public final static int ADD_TOPIC_REPLY = 2006; //发表普通话题评论消息
	public final static int GET_TOPIC_REPLY_LIST = 2007;//获取普通话题评论列表
	/**
	 * The list is 2009 and the single expert topic is 2008, so the two must not be swapped.
	 */
	public final static int GET_EXPERT_TOPIC_LIST = 2009;//获取专家话题列表
	public final static int GET_EXPERT_TOPIC = 2008;//获取专家话题
	public final static int GET_EXPERT_TOPIC_REPLY_LIST = 2010;//获取专家话题评论列表
	public final static int EXPERT_TOPIC_REPLY = 2012; //回复专家话题
	
	/**
	 * 2011 fills the gap between 2010 and 2012.
	 */
	public final static int GET_USER_BY_ID = 2011;	//通过用户ID获取信息
}
