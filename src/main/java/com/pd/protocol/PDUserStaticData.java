package com.pd.protocol;

public class PDUserStaticData {
	
	/**
	 * User type, user status and register platform all reuse 0, 1 and 2. Compare a value only
	 * against constants of the same field.
	 */
	public final static int USER_TYPE_PARENT = 0;	//普通用户
	public final static int USER_TYPE_EXPERT = 1;	//专家
	public final static int USER_TYPE_MANAGER = 2;	//管理员 
	
	/**
	 * By the inline comments, 1 is the disabled account and 2 the muted one, which error 4012
	 * reports.
	 */
	public final static int USER_STATUS_NORMAL = 0; //正常
	public final static int USER_STATUS_BAN = 1; //禁用
	public final static int USER_STATUS_DISABLE = 2; //禁言 
	
	public final static int USER_REGISTER_ANDROID = 0;	//Android机注册
	public final static int USER_REGISTER_IPHONE = 1; //iPhone注册
	
	//普 通
	public final static int TOPIC_STATUS_NULL = 0;
	//站长推荐
	public final static int TOPIC_STATUS_BOUTIQUE = 1;
	//最 新
	public final static int TOPIC_STATUS_NEW = 2;
	//置 顶
	public final static int TOPIC_STATUS_TOP = 3;
	
	//未开启评论
	public final static int TOPIC_REVIEW_STATUS_FALSE = 0;
	//开启评论
	public final static int TOPIC_REVIEW_STATUS_TRUE = 1;
	
	//未审核
	public final static int TOPIC_ONLINE_STATUS_FALSE = 0;
	//已审核
	public final static int TOPIC_ONLINE_STATUS_TRUE = 1;
	
	//专家话题普通状态
	public final static int EXPERT_TOPIC_STATUS_NORMAL = 0;
	//专家话题禁用状态
	public final static int EXPERT_TOPIC_STATUS_DISABLE = 1;
	
}
