/*
 * Holds an advice record of seven fields for the model framework to read and write: id, uid,
 * content, status, create time, reply and reply time. The id, uid and status are primitives with a
 * paired presence flag, while the text fields count as absent while null. Each getter throws
 * VModelAccessException on an absent field, so hasX tells callers what may be read. onObtainField
 * and onAssignField map a mark, either a named constant or a position 0–6, to one field, and
 * getMemberCount reports those seven positions on top of the base count.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDAdvice extends VBaseObjectModel {//投诉建议
	
	/**
	 * Field marks accepted beside positions 0–6; ID, CONTENT and CREATE_TIME share their values
	 * with PDExpertTopic.
	 */
	public static final int ID=3355;
	public static final int UID=115792;
	public static final int CONTENT=951530617;
	public static final int STATUS=-892481550;
	public static final int CREATE_TIME=-493574096;
	public static final int REPLY=108401386;//customer_service admin的响应
	public static final int REPLY_TIME=-549176574;//customer_service admin的响应时间
	
	public static final String S_ID="id";
	public static final String S_UID="uid";
	public static final String S_CONTENT="content";
	public static final String S_STATUS="status";
	public static final String S_CREATE_TIME="create_time";
	public static final String S_REPLY="reply";
	public static final String S_REPLY_TIME="reply_time";
	
	private long mId;
	/**
	 * A flag is kept because a long of 0 cannot mark absence; only setId or convert sets it.
	 */
	private boolean mHasId;
	
	private long mUid;
	private boolean mHasUid;
	
	private String mContent;
	
	private int mStatus;
	private boolean mHasStatus;
	
	private String mCreateTime;
	private String mReply;
	private String mReplyTime;
	
	/**
	 * Throws instead of returning 0 when no id was ever set.
	 */
	public long getId(){
		if(!mHasId)throw new VModelAccessException(this, S_ID);
		return mId;
	}
	
	public long getUid(){
		if(!mHasUid)throw new VModelAccessException(this, S_UID);
		return mUid;
	}
	
	public String getContent(){
		if(mContent==null)throw new VModelAccessException(this, S_CONTENT);
		return mContent;
	}
	
	public int getStatus(){
		if(!mHasStatus)throw new VModelAccessException(this, S_STATUS);
		return mStatus;
	}
	
	public String getCreateTime(){
		if(mCreateTime==null)throw new VModelAccessException(this, S_CREATE_TIME);
		return mCreateTime;
	}
	
	public String getReply(){
		if(mReply==null)throw new VModelAccessException(this, S_REPLY);
		return mReply;
	}
	
	public String getReplyTime(){
		if(mReplyTime==null)throw new VModelAccessException(this, S_REPLY_TIME);
		return mReplyTime;
	}
	
	/**
	 * Primitive setters raise a flag that nothing here lowers again; string setters given null
	 * make the field absent again.
	 */
	public void setId(long id){mId=id;mHasId=true;}
	public void setUid(long uid){mUid=uid;mHasUid=true;}
	public void setContent(String content){mContent=content;}
	public void setStatus(int status){mStatus=status;mHasStatus=true;}
	public void setCreateTime(String createTime){mCreateTime=createTime;}
	public void setReply(String reply){mReply=reply;}
	public void setReplyTime(String replyTime){mReplyTime=replyTime;}

	public boolean hasId(){return mHasId;}
	public boolean hasUid(){return mHasUid;}
	public boolean hasContent(){return mContent!=null;}
	public boolean hasStatus(){return mHasStatus;}
	public boolean hasCreateTime(){return mCreateTime!=null;}
	public boolean hasReply(){return mReply!=null;}
	public boolean hasReplyTime(){return mReplyTime!=null;}

	@Override
	protected void onObtainField(int mark,IVFieldSetter setter){
		switch(mark){
		case ID:
		// A named mark falls through to its position, so ID and 0 both report the id; primitives
		// pass their flag, while strings pass only a value whose null means absent.
		case 0:setter.setLongValue(mHasId, S_ID, mId);break;
		case UID:
		case 1:setter.setLongValue(mHasUid, S_UID, mUid);break;
		case CONTENT:
		case 2:setter.setStringValue(S_CONTENT, mContent);break;
		case STATUS:
		case 3:setter.setIntValue(mHasStatus, S_STATUS, mStatus);break;
		case CREATE_TIME:
		case 4:setter.setStringValue(S_CREATE_TIME, mCreateTime);break;
		case REPLY:
		case 5:setter.setStringValue(S_REPLY, mReply);break;
		case REPLY_TIME:
		case 6:setter.setStringValue(S_REPLY_TIME, mReplyTime);break;
		default:super.onObtainField(mark, setter);break;
		}
	}

	@Override
	protected boolean onAssignField(int mark,IVFieldGetter getter){
		// Stays true for all seven marks handled here; only unknown marks take the base result.
		boolean ret=true;
		switch(mark){
		case ID:
		case 0:setId(getter.getLongValue());break;
		case UID:
		case 1:setUid(getter.getLongValue());break;
		case CONTENT:
		case 2:setContent(getter.getStringValue());break;
		case STATUS:
		case 3:setStatus(getter.getIntValue());break;
		case CREATE_TIME:
		case 4:setCreateTime(getter.getStringValue());break;
		case REPLY:
		case 5:setReply(getter.getStringValue());break;
		case REPLY_TIME:
		case 6:setReplyTime(getter.getStringValue());break;
		default:ret=super.onAssignField(mark, getter);break;
		}
		return ret;
	}

	@Override
	public <T extends IVModel> T convert(T target){
		// Copies private fields, flags included, into a PDAdvice target, with strings shared by
		// reference; any target still goes through the base conversion.
		if(target instanceof PDAdvice){
			PDAdvice t=(PDAdvice)target;
			t.mId=mId;
			t.mHasId=mHasId;
			t.mUid=mUid;
			t.mHasUid=mHasUid;
			t.mContent=mContent;
			t.mStatus=mStatus;
			t.mHasStatus=mHasStatus;
			t.mCreateTime=mCreateTime;
			t.mReply=mReply;
			t.mReplyTime=mReplyTime;
		}
		return super.convert(target);
	}

	@Override
	public int getMemberCount(){
		// Seven covers positions 0–6 above; a new field needs the next position and a higher
		// count.
		int count=super.getMemberCount();
		return count+7;
	}

	
}
