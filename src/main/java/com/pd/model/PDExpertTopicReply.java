/*
 * Holds a reply record: long ids id, tid, uid and parent_id, text content, an int status, a
 * creation time string, a PDUser and a nested PDExpertTopicReplyList, so replies can hold further
 * replies. Primitive fields keep a separate presence flag, while strings and objects treat null as
 * absent. Every getter throws VModelAccessException on an absent field. createModel supplies the
 * nested user and list objects for the framework, onAssignField fills fields through the setters,
 * onObtainField reports each field with its key, and convert copies every field into another
 * instance of this class.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDExpertTopicReply extends VBaseObjectModel{

	private boolean mHasId;
	private long mId;
	public long getId(){
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		return mId;
	}

	private boolean mHasTid;
	private long mTid;
	public long getTid(){
		if(!mHasTid)
			throw new VModelAccessException(this, S_TID);
		return mTid;
	}

	private boolean mHasUid;
	private long mUid;
	public long getUid(){
		if(!mHasUid)
			throw new VModelAccessException(this, S_UID);
		return mUid;
	}

	/**
	 * The flag separates a parent id of 0 that was really assigned from one that was never
	 * assigned.
	 */
	private boolean mHasParentId;
	private long mParentId;
	public long getParentId(){
		if(!mHasParentId)
			throw new VModelAccessException(this, S_PARENT_ID);
		return mParentId;
	}

	/**
	 * For this and the other reference fields, null is the only marker of absence, so there is no
	 * separate flag to keep in step.
	 */
	private String mContent;
	public String getContent(){
		if(mContent == null)
			throw new VModelAccessException(this, S_CONTENT);
		return mContent;
	}

	private boolean mHasStatus;
	private int mStatus;
	public int getStatus(){
		if(!mHasStatus)
			throw new VModelAccessException(this, S_STATUS);
		return mStatus;
	}

	/**
	 * Holds nested replies of the same type, so replies can form a tree. convert shares this
	 * reference rather than copying the list.
	 */
	private PDExpertTopicReplyList mExpertTopicReplyList;
	public PDExpertTopicReplyList getExpertTopicReplyList(){
		if(mExpertTopicReplyList == null)
			throw new VModelAccessException(this, S_EXPERTTOPICREPLYLIST);
		return mExpertTopicReplyList;
	}

	private PDUser mUser;
	public PDUser getUser(){
		if(mUser == null)
			throw new VModelAccessException(this, S_USER);
		return mUser;
	}

	private String mCreateTime;
	public String getCreateTime(){
		if(mCreateTime == null)
			throw new VModelAccessException(this, S_CREATE_TIME);
		return mCreateTime;
	}

	public static final String S_ID = "id";
	public static final String S_TID = "tid";
	public static final String S_UID = "uid";
	public static final String S_PARENT_ID = "parent_id";
	public static final String S_CONTENT = "content";
	public static final String S_STATUS = "status";
	public static final String S_EXPERTTOPICREPLYLIST = "expertTopicReplyList";
	public static final String S_USER = "user";
	public static final String S_CREATE_TIME = "create_time";
	public static final int ID = 3355;
	public static final int TID = 114831;
	public static final int UID = 115792;
	public static final int PARENT_ID = 2070327504;
	public static final int CONTENT = 951530617;
	public static final int STATUS = -892481550;
	public static final int EXPERTTOPICREPLYLIST = -1794698493;
	public static final int USER = 3599307;
	public static final int CREATE_TIME = -493574096;

	/**
	 * Setters for primitives store the value and raise the flag together. The class offers no way
	 * to lower a flag once it is raised.
	 */
	public void setId(long id){
		mId = id;
		mHasId = true;
	}

	public void setTid(long tid){
		mTid = tid;
		mHasTid = true;
	}

	public void setUid(long uid){
		mUid = uid;
		mHasUid = true;
	}

	public void setParentId(long parentId){
		mParentId = parentId;
		mHasParentId = true;
	}

	/**
	 * Passing null clears the field and makes hasContent false.
	 */
	public void setContent(String content){
		mContent = content;
	}

	public void setStatus(int status){
		mStatus = status;
		mHasStatus = true;
	}

	public void setExpertTopicReplyList(PDExpertTopicReplyList expertTopicReplyList){
		mExpertTopicReplyList = expertTopicReplyList;
	}

	public void setUser(PDUser user){
		mUser = user;
	}

	public void setCreateTime(String createTime){
		mCreateTime = createTime;
	}

	public boolean hasId(){
		return mHasId;
	}

	public boolean hasTid(){
		return mHasTid;
	}

	public boolean hasUid(){
		return mHasUid;
	}

	public boolean hasParentId(){
		return mHasParentId;
	}

	public boolean hasContent(){
		return mContent != null;
	}

	public boolean hasStatus(){
		return mHasStatus;
	}

	public boolean hasExpertTopicReplyList(){
		return mExpertTopicReplyList != null;
	}

	public boolean hasUser(){
		return mUser != null;
	}

	public boolean hasCreateTime(){
		return mCreateTime != null;
	}

	/**
	 * Only the named USER and EXPERTTOPICREPLYLIST marks produce nested instances here. Positions
	 * 7 and 6, like every other mark, fall through to the base class.
	 */
	@Override
	public IVModel createModel(boolean isIndex, int mark, boolean isObject){
		IVModel model = null;
		switch(mark){
			case USER:
			model = new PDUser();
			break;
			case EXPERTTOPICREPLYLIST:
			model = new PDExpertTopicReplyList();
			break;
			default:
			model = super.createModel(isIndex, mark, isObject);
		}
		return model;
	}

	@Override
	protected void onObtainField(int mark, IVFieldSetter setter){
		boolean handled = true;
		// Each case accepts either the field's named mark or its position 0 to 8. For example,
		// both mark 3 and PARENT_ID report parent_id along with its presence flag.
		switch(mark){
			case ID:
			case 0:
			setter.setLongValue(mHasId, S_ID, mId);
			break;
			case TID:
			case 1:
			setter.setLongValue(mHasTid, S_TID, mTid);
			break;
			case UID:
			case 2:
			setter.setLongValue(mHasUid, S_UID, mUid);
			break;
			case PARENT_ID:
			case 3:
			setter.setLongValue(mHasParentId, S_PARENT_ID, mParentId);
			break;
			case CONTENT:
			case 4:
			setter.setStringValue(S_CONTENT, mContent);
			break;
			case STATUS:
			case 5:
			setter.setIntValue(mHasStatus, S_STATUS, mStatus);
			break;
			case EXPERTTOPICREPLYLIST:
			case 6:
			setter.setModelValue(S_EXPERTTOPICREPLYLIST, mExpertTopicReplyList);
			break;
			case USER:
			case 7:
			setter.setModelValue(S_USER, mUser);
			break;
			case CREATE_TIME:
			case 8:
			setter.setStringValue(S_CREATE_TIME, mCreateTime);
			break;
			default:
			handled = false;
		}
		// Marks not matched above are passed to the base class rather than ignored.
		if(!handled)
			super.onObtainField(mark, setter);
	}

	@Override
	protected boolean onAssignField(int mark, IVFieldGetter getter){
		boolean handled = true;
		// Assignments go through the setters so that presence flags are raised. For example, mark
		// 5 reads an int and sets status, after which hasStatus is true.
		switch(mark){
			case ID:
			case 0:
			setId(getter.getLongValue());
			break;
			case TID:
			case 1:
			setTid(getter.getLongValue());
			break;
			case UID:
			case 2:
			setUid(getter.getLongValue());
			break;
			case PARENT_ID:
			case 3:
			setParentId(getter.getLongValue());
			break;
			case CONTENT:
			case 4:
			setContent(getter.getStringValue());
			break;
			case STATUS:
			case 5:
			setStatus(getter.getIntValue());
			break;
			case EXPERTTOPICREPLYLIST:
			case 6:
			// The cast expects the getter to yield the type that createModel builds; any other
			// type throws ClassCastException.
			setExpertTopicReplyList((PDExpertTopicReplyList)getter.getModelValue());
			break;
			case USER:
			case 7:
			setUser((PDUser)getter.getModelValue());
			break;
			case CREATE_TIME:
			case 8:
			setCreateTime(getter.getStringValue());
			break;
			default:
			handled = false;
		}
		return handled || super.onAssignField(mark, getter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IVModel> T convert(T model){
		// Copies only when the target is this class. Flags are copied with their values, so absent
		// fields stay absent, and the reply list and user are shared rather than cloned.
		if(model instanceof PDExpertTopicReply){
			PDExpertTopicReply instance = (PDExpertTopicReply)model;
			instance.mId = mId;
			instance.mHasId = mHasId;
			instance.mTid = mTid;
			instance.mHasTid = mHasTid;
			instance.mUid = mUid;
			instance.mHasUid = mHasUid;
			instance.mParentId = mParentId;
			instance.mHasParentId = mHasParentId;
			instance.mContent = mContent;
			instance.mStatus = mStatus;
			instance.mHasStatus = mHasStatus;
			instance.mExpertTopicReplyList = mExpertTopicReplyList;
			instance.mUser = mUser;
			instance.mCreateTime = mCreateTime;
		}
		return super.convert(model);
	}

	@Override
	public int getMemberCount(){
		// The nine fields declared here are added to the base class's count.
		return super.getMemberCount() + 9;
	}

}
