/*
 * Fixed string tags naming app-wide notifications, such as closing the share dialog or a
 * successful reply; every value is distinct.
 */
package com.pd.parent.core;

public class PDNotifyTag {
	public static final String CLOSE_SHARE_DIALOG = "1002"; // 关闭分享dialog
	public static final String ZONE_DONE = "1004"; //完成圈子
	public static final String MODIFY_INFO_SUCCESS = "1005"; //修改用户信息成功
	public static final String EXPERT_REPLY_SUCCESS = "1006"; // 评论专家话题成功
	public static final String TOPIC_REPLY_SUCCESS = "1007"; // 评论话题成功
}
