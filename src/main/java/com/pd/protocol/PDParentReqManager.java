/*
 * Turns each parent-app server call into a typed method on top of VReqManager.request. Every
 * method picks a protocol code from PDProtocolTable, packs its arguments into a VArgsBuilder and
 * passes the caller's listener through to receive the result. The protocol string is handed to
 * request unchanged. Only modifyUserInfo can attach a file, and only when an icon is supplied. The
 * order of the add calls sets the order of the request's arguments, so reordering them changes
 * what a request carries.
 */
package com.pd.protocol;

import com.pd.model.PDAdvice;
import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicReply;
import com.pd.model.PDSecurityCode;
import com.pd.model.PDTopic;
import com.pd.model.PDUser;
import com.pd.model.PDVersion;

import java.io.File;

import org.vwork.comm.VFilesData;
import org.vwork.comm.request.IVReqTaskListener;
import org.vwork.comm.request.VReqManager;
import org.vwork.model.VArgsBuilder;

public class PDParentReqManager extends VReqManager{
	
	/** 登录 **/
	public void login(String protocol,PDUser user,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.LOGIN, new VArgsBuilder().add(user), listener);
	}
	
	/** 注册 **/
	public void register(String protocol,PDUser user,PDSecurityCode code,IVReqTaskListener listener){
		// Registration sends two arguments, the user first and then the security code.
		request(protocol
				,PDProtocolTable.REGISTER
				,new VArgsBuilder().add(user).add(code)
				,listener);
	}
	
	/** 添加用户建议 **/
	public void addAdvice(String protocol,PDAdvice advice,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.ADD_ADVICE, new VArgsBuilder().add(advice), listener);
	}
	
	/** 获取密码 **/
	public void getPassword(String protocol,PDUser user,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.GET_PASSWORD, new VArgsBuilder().add(user), listener);
	}
	
	/** 获取验证码 **/
	public void getSecurityCode(String protocol,PDUser user,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.GET_SECURITY_CODE, new VArgsBuilder().add(user), listener);
	}
	
	/** 获取软件更新 **/
	public void getVersion(String protocol,PDVersion version,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.GET_VERSION, new VArgsBuilder().add(version), listener);
	}
	
	/** 修改密码 **/
	public void modifyPassword(String protocol,PDUser user,String oldPassword,IVReqTaskListener listener){
		// The old password is added as its own String argument after the user object.
		request(protocol,PDProtocolTable.MODIFY_PASSWORD,new VArgsBuilder().add(user).add(oldPassword),listener);
	}
	
	/** 修改用户信息 **/
	public void modifyUserInfo(String protocol,PDUser user,File icon,IVReqTaskListener listener){
		// With an icon, the request goes through the overload that takes a VFilesData. Without one
		// it goes through the plain overload, so a null icon just sends the user alone.
		if(icon != null){
			VFilesData files = new VFilesData();
			// The upload is keyed by PDUserFileTag.IMG_USER_ICON, not by the file's own name.
			files.add(PDUserFileTag.IMG_USER_ICON, icon);
			request(protocol, PDProtocolTable.MODIFY_USER_INFO, new VArgsBuilder().add(user), files, listener);
		}else{
			request(protocol, PDProtocolTable.MODIFY_USER_INFO, new VArgsBuilder().add(user), listener);
		}
	}
	
	/** 获取普通话题列表 **/
	public void getTopicList(String protocol,int offset,int length,int grade,IVReqTaskListener listener){
		// Arguments go in as offset, length, grade.
		request(protocol, PDProtocolTable.GET_TOPIC_LIST, new VArgsBuilder().add(offset).add(length).add(grade), listener);
	}
	
	/** 获取普通话题详情 **/
	public void getTopicInfo(String protocol,PDTopic topic,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.GET_TOPIC_INFO, new VArgsBuilder().add(topic), listener);
	}
	
	/** 发表话题评论 **/
	public void addTopicReply(String protocol,PDTopic replyTopic,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.ADD_TOPIC_REPLY, new VArgsBuilder().add(replyTopic), listener);
	}
	
	/** 获取话题评论列表 **/
	public void getTopicReplyList(String protocol,PDTopic topic,int offset,int length,IVReqTaskListener listener){
		// Here the topic comes before the two paging ints, unlike the list calls that take only
		// ints.
		request(protocol, PDProtocolTable.GET_TOPIC_REPLY_LIST, new VArgsBuilder().add(topic).add(offset).add(length), listener);
	}
	
	/** 通过用户ID获取信息 **/
	public void getUserByID(String protocol,PDUser user,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.GET_USER_BY_ID, new VArgsBuilder().add(user), listener);
	}
	
	/** 获取专家话题列表 **/
	public void getExpertTopicList(String protocol,int offset,int length,IVReqTaskListener listener){
		// The expert list takes no grade argument, unlike getTopicList.
		request(protocol, PDProtocolTable.GET_EXPERT_TOPIC_LIST, new VArgsBuilder().add(offset).add(length), listener);
	}
	
	/** 获取专家话题详情 **/
	public void getExpertTopicInfo(String protocol,PDExpertTopic topic,IVReqTaskListener listener){
		// The constant name differs from the method name: this uses GET_EXPERT_TOPIC (2008).
		request(protocol, PDProtocolTable.GET_EXPERT_TOPIC, new VArgsBuilder().add(topic), listener);
	}

	/** 获取专家话题评论列表 **/
	public void getExpertTopicReplyList(String protocol,PDExpertTopic topic,int offset,int length,IVReqTaskListener listener){
		request(protocol, PDProtocolTable.GET_EXPERT_TOPIC_REPLY_LIST, new VArgsBuilder().add(topic).add(offset).add(length), listener);
	}
	
	/** 回复专家话题回复评论 **/
	public void addExpertTopicReply(String protocol,PDExpertTopicReply reply,IVReqTaskListener listener){
		// Sends a PDExpertTopicReply with code EXPERT_TOPIC_REPLY (2012), whereas addTopicReply
		// sends a PDTopic.
		request(protocol, PDProtocolTable.EXPERT_TOPIC_REPLY, new VArgsBuilder().add(reply), listener);
	}
	
	
	
}
