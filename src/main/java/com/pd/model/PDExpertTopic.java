/*
 * Holds a topic record with seventeen fields. These are scalar ids, grade, statuses and reply
 * count; text fields such as title, content, expert opinion and timestamps; and two nested models,
 * a PDUser and a PDExpertTopicCategory. Primitive fields keep a paired presence flag, while text
 * and nested fields count as absent when null, and each getter throws VModelAccessException on an
 * absent field. The framework reads and writes through onObtainField and onAssignField, which
 * accept either a named mark or the field's position 0–16, while createModel builds the empty
 * nested objects. convert copies state into another PDExpertTopic before the base conversion.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDExpertTopic extends VBaseObjectModel {
	
	/**
	 * Field marks: onObtainField and onAssignField accept each of these or the field's position;
	 * ID, CONTENT and CREATE_TIME carry the same values as in PDAdvice.
	 */
	public static final int ID=3355;
	public static final int EXPERT_ID=136108880;
	public static final int ICON=3226745;
	public static final int TITLE=110371416;
	public static final int CONTENT=951530617;
	public static final int EXPERT_OPINION=1058176621;
	public static final int GRADE=98615255;
	public static final int CATEGORY_ID=1537780732;
	public static final int ONLINE_STATUS=-650386594;
	public static final int REVIEW_STATUS=1206018745;
	public static final int CREATE_TIME=-493574096;
	public static final int CREATE_USER=-493534930;
	public static final int REMARK=-934624384;
	public static final int LAST_ONLINE_TIME=-1237053168;
	public static final int USER=3599307;
	public static final int EXPERT_TOPIC_CATEGORY=1109109955;
	public static final int REPLY_COUNT=139882362;
	
	/**
	 * Keys handed to the field setter, and named in VModelAccessException when a getter finds the
	 * field absent.
	 */
	public static final String S_ID="id";
	public static final String S_EXPERT_ID="expert_id";
	public static final String S_ICON="icon";
	public static final String S_TITLE="title";
	public static final String S_CONTENT="content";
	public static final String S_EXPERT_OPINION="expert_opinion";
	public static final String S_GRADE="grade";
	public static final String S_CATEGORY_ID="category_id";
	public static final String S_ONLINE_STATUS="online_status";
	public static final String S_REVIEW_STATUS="review_status";
	public static final String S_CREATE_TIME="create_time";
	public static final String S_CREATE_USER="create_user";
	public static final String S_REMARK="remark";
	public static final String S_LAST_ONLINE_TIME="last_online_time";
	public static final String S_USER="user";
	public static final String S_EXPERT_TOPIC_CATEGORY="expert_topic_category";
	public static final String S_REPLY_COUNT="reply_count";
	
	private long mId;
	/**
	 * Only setId or convert sets this; it is needed because a long id of 0 cannot signal absence.
	 */
	private boolean mHasId;
	
	private long mExpertId;
	private boolean mHasExpertId;
	
	private String mIcon;
	private String mTitle;
	private String mContent;
	private String mExpertOpinion;
	
	private int mGrade;
	private boolean mHasGrade;
	
	private long mCategoryId;
	private boolean mHasCategoryId;
	
	private int mOnlineStatus;
	private boolean mHasOnlineStatus;
	
	private int mReviewStatus;
	private boolean mHasReviewStatus;
	
	private String mCreateTime;
	
	private long mCreateUser;
	private boolean mHasCreateUser;
	
	private String mRemark;
	private String mLastOnlineTime;
	
	/**
	 * Nested models: null means absent, and hasUser and hasExpertTopicCategory test exactly that.
	 */
	private PDUser mUser;
	private PDExpertTopicCategory mExpertTopicCategory;
	/**
	 * Reply count keeps its own flag, so a count of 0 passed to setReplyCount still reads as
	 * present.
	 */
	private int mReplyCount;
	private boolean mHasReplyCount;
	
	/**
	 * Getters never return a default: an absent field throws, so callers test the matching hasX
	 * first or catch VModelAccessException.
	 */
	public long getId(){
		if(!mHasId)throw new VModelAccessException(this, S_ID);
		return mId;
	}
	
	public long getExpertId(){
		if(!mHasExpertId)throw new VModelAccessException(this, S_EXPERT_ID);
		return mExpertId;
	}
	
	public String getIcon(){
		if(mIcon==null)throw new VModelAccessException(this, S_ICON);
		return mIcon;
	}
	
	public String getTitle(){
		if(mTitle==null)throw new VModelAccessException(this, S_TITLE);
		return mTitle;
	}
	
	public String getContent(){
		if(mContent==null)throw new VModelAccessException(this, S_CONTENT);
		return mContent;
	}
	
	public String getExpertOpinion(){
		if(mExpertOpinion==null)throw new VModelAccessException(this, S_EXPERT_OPINION);
		return mExpertOpinion;
	}
	
	public int getGrade(){
		if(!mHasGrade)throw new VModelAccessException(this, S_GRADE);
		return mGrade;
	}
	
	public long getCategoryId(){
		if(!mHasCategoryId)throw new VModelAccessException(this, S_CATEGORY_ID);
		return mCategoryId;
	}
	
	public int getOnlineStatus(){
		if(!mHasOnlineStatus)throw new VModelAccessException(this, S_ONLINE_STATUS);
		return mOnlineStatus;
	}
	
	public int getReviewStatus(){
		if(!mHasReviewStatus)throw new VModelAccessException(this, S_REVIEW_STATUS);
		return mReviewStatus;
	}
	
	public String getCreateTime(){
		if(mCreateTime==null)throw new VModelAccessException(this, S_CREATE_TIME);
		return mCreateTime;
	}
	
	public long getCreateUser(){
		if(!mHasCreateUser)throw new VModelAccessException(this, S_CREATE_USER);
		return mCreateUser;
	}
	
	public String getRemark(){
		if(mRemark==null)throw new VModelAccessException(this, S_REMARK);
		return mRemark;
	}
	
	public String getLastOnlineTime(){
		if(mLastOnlineTime==null)throw new VModelAccessException(this, S_LAST_ONLINE_TIME);
		return mLastOnlineTime;
	}
	
	public PDUser getUser(){
		if(mUser==null)throw new VModelAccessException(this, S_USER);
		return mUser;
	}
	
	public PDExpertTopicCategory getExpertTopicCategory(){
		if(mExpertTopicCategory==null)throw new VModelAccessException(this, S_EXPERT_TOPIC_CATEGORY);
		return mExpertTopicCategory;
	}
	
	public int getReplyCount(){
		if(!mHasReplyCount)throw new VModelAccessException(this, S_REPLY_COUNT);
		return mReplyCount;
	}
	
	/**
	 * Primitive setters also raise their flag, which nothing here lowers again; text and model
	 * setters given null make the field absent once more, and hasX then returns false.
	 */
	public void setId(long id){mId=id;mHasId=true;}
	public void setExpertId(long expertId){mExpertId=expertId;mHasExpertId=true;}
	public void setIcon(String icon){mIcon=icon;}
	public void setTitle(String title){mTitle=title;}
	public void setContent(String content){mContent=content;}
	public void setExpertOpinion(String expertOpinion){mExpertOpinion=expertOpinion;}
	public void setGrade(int grade){mGrade=grade;mHasGrade=true;}
	public void setCategoryId(long categoryId){mCategoryId=categoryId;mHasCategoryId=true;}
	public void setOnlineStatus(int onlineStatus){mOnlineStatus=onlineStatus;mHasOnlineStatus=true;}
	public void setReviewStatus(int reviewStatus){mReviewStatus=reviewStatus;mHasReviewStatus=true;}
	public void setCreateTime(String createTime){mCreateTime=createTime;}
	public void setCreateUser(long createUser){mCreateUser=createUser;mHasCreateUser=true;}
	public void setRemark(String remark){mRemark=remark;}
	public void setLastOnlineTime(String lastOnlineTime){mLastOnlineTime=lastOnlineTime;}
	public void setUser(PDUser user){mUser=user;}
	public void setExpertTopicCategory(PDExpertTopicCategory expertTopicCategory){mExpertTopicCategory=expertTopicCategory;}
	public void setReplyCount(int replyCount){mReplyCount=replyCount;mHasReplyCount=true;}

	public boolean hasId(){return mHasId;}
	public boolean hasExpertId(){return mHasExpertId;}
	public boolean hasIcon(){return mIcon!=null;}
	public boolean hasTitle(){return mTitle!=null;}
	public boolean hasContent(){return mContent!=null;}
	public boolean hasExpertOpinion(){return mExpertOpinion!=null;}
	public boolean hasGrade(){return mHasGrade;}
	public boolean hasCategoryId(){return mHasCategoryId;}
	public boolean hasOnlineStatus(){return mHasOnlineStatus;}
	public boolean hasReviewStatus(){return mHasReviewStatus;}
	public boolean hasCreateTime(){return mCreateTime!=null;}
	public boolean hasCreateUser(){return mHasCreateUser;}
	public boolean hasRemark(){return mRemark!=null;}
	public boolean hasLastOnlineTime(){return mLastOnlineTime!=null;}
	public boolean hasUser(){return mUser!=null;}
	public boolean hasExpertTopicCategory(){return mExpertTopicCategory!=null;}
	public boolean hasReplyCount(){return mHasReplyCount;}

	/**
	 * Builds the empty nested model for a mark. Only USER and EXPERT_TOPIC_CATEGORY are matched;
	 * any other mark, positions 14 and 15 included, is passed to the base with isIndex and
	 * isObject unchanged.
	 */
	@Override
	public IVModel createModel(boolean isIndex,int mark,boolean isObject){
		IVModel m=null;
		switch (mark){
		case USER:
			m=new PDUser();
			break;
		case EXPERT_TOPIC_CATEGORY:
			m=new PDExpertTopicCategory();
			break;
		default:m=super.createModel(isIndex, mark, isObject);
		break;
		}
		return m;
	}

	@Override
	protected void onObtainField(int mark,IVFieldSetter setter){
		// Each named mark falls through to its position case, so mark TITLE and mark 3 both hand
		// the title to the setter; an unknown mark goes to the base class.
		switch(mark){
		case ID:
		// Primitive fields pass their presence flag with the value, while text and model fields
		// pass only the value, whose null stands for absence.
		case 0:setter.setLongValue(mHasId, S_ID, mId);break;
		case EXPERT_ID:
		case 1:setter.setLongValue(mHasExpertId, S_EXPERT_ID, mExpertId);break;
		case ICON:
		case 2:setter.setStringValue(S_ICON, mIcon);break;
		case TITLE:
		case 3:setter.setStringValue(S_TITLE, mTitle);break;
		case CONTENT:
		case 4:setter.setStringValue(S_CONTENT, mContent);break;
		case EXPERT_OPINION:
		case 5:setter.setStringValue(S_EXPERT_OPINION, mExpertOpinion);break;
		case GRADE:
		case 6:setter.setIntValue(mHasGrade, S_GRADE, mGrade);break;
		case CATEGORY_ID:
		case 7:setter.setLongValue(mHasCategoryId, S_CATEGORY_ID, mCategoryId);break;
		case ONLINE_STATUS:
		case 8:setter.setIntValue(mHasOnlineStatus, S_ONLINE_STATUS, mOnlineStatus);break;
		case REVIEW_STATUS:
		case 9:setter.setIntValue(mHasReviewStatus, S_REVIEW_STATUS, mReviewStatus);break;
		case CREATE_TIME:
		case 10:setter.setStringValue(S_CREATE_TIME, mCreateTime);break;
		case CREATE_USER:
		case 11:setter.setLongValue(mHasCreateUser, S_CREATE_USER, mCreateUser);break;
		case REMARK:
		case 12:setter.setStringValue(S_REMARK, mRemark);break;
		case LAST_ONLINE_TIME:
		case 13:setter.setStringValue(S_LAST_ONLINE_TIME, mLastOnlineTime);break;
		case USER:
		// Nested models go out as whole model values, by the same reference held here.
		case 14:setter.setModelValue(S_USER, mUser);break;
		case EXPERT_TOPIC_CATEGORY:
		case 15:setter.setModelValue(S_EXPERT_TOPIC_CATEGORY, mExpertTopicCategory);break;
		case REPLY_COUNT:
		case 16:setter.setIntValue(mHasReplyCount, S_REPLY_COUNT, mReplyCount);break;
		default:super.onObtainField(mark, setter);break;
		}
	}

	@Override
	protected boolean onAssignField(int mark,IVFieldGetter getter){
		// ret stays true for every mark handled below; only marks this class does not know take
		// their result from the base.
		boolean ret=true;
		switch(mark){
		case ID:
		// Each assignment goes through the public setter, so flags are raised just as with a
		// direct setX call; an id of 0 read here still counts as present.
		case 0:setId(getter.getLongValue());break;
		case EXPERT_ID:
		case 1:setExpertId(getter.getLongValue());break;
		case ICON:
		case 2:setIcon(getter.getStringValue());break;
		case TITLE:
		case 3:setTitle(getter.getStringValue());break;
		case CONTENT:
		case 4:setContent(getter.getStringValue());break;
		case EXPERT_OPINION:
		case 5:setExpertOpinion(getter.getStringValue());break;
		case GRADE:
		case 6:setGrade(getter.getIntValue());break;
		case CATEGORY_ID:
		case 7:setCategoryId(getter.getLongValue());break;
		case ONLINE_STATUS:
		case 8:setOnlineStatus(getter.getIntValue());break;
		case REVIEW_STATUS:
		case 9:setReviewStatus(getter.getIntValue());break;
		case CREATE_TIME:
		case 10:setCreateTime(getter.getStringValue());break;
		case CREATE_USER:
		case 11:setCreateUser(getter.getLongValue());break;
		case REMARK:
		case 12:setRemark(getter.getStringValue());break;
		case LAST_ONLINE_TIME:
		case 13:setLastOnlineTime(getter.getStringValue());break;
		case USER:
		// The model value is cast, so a getter returning anything other than a PDUser throws
		// ClassCastException, while null passes through and leaves the user absent.
		case 14:setUser((PDUser)getter.getModelValue());break;
		case EXPERT_TOPIC_CATEGORY:
		case 15:setExpertTopicCategory((PDExpertTopicCategory)getter.getModelValue());break;
		case REPLY_COUNT:
		case 16:setReplyCount(getter.getIntValue());break;
		default:ret=super.onAssignField(mark, getter);break;
		}
		return ret;
	}

	@Override
	public <T extends IVModel> T convert(T target){
		// Only PDExpertTopic targets get these private fields, flags included. Nested models and
		// strings are shared by reference rather than copied, so later changes made through mUser
		// on either object show in both.
		if(target instanceof PDExpertTopic){
			PDExpertTopic t=(PDExpertTopic)target;
			t.mId=mId;
			t.mHasId=mHasId;
			t.mExpertId=mExpertId;
			t.mHasExpertId=mHasExpertId;
			t.mIcon=mIcon;
			t.mTitle=mTitle;
			t.mContent=mContent;
			t.mExpertOpinion=mExpertOpinion;
			t.mGrade=mGrade;
			t.mHasGrade=mHasGrade;
			t.mCategoryId=mCategoryId;
			t.mHasCategoryId=mHasCategoryId;
			t.mOnlineStatus=mOnlineStatus;
			t.mHasOnlineStatus=mHasOnlineStatus;
			t.mReviewStatus=mReviewStatus;
			t.mHasReviewStatus=mHasReviewStatus;
			t.mCreateTime=mCreateTime;
			t.mCreateUser=mCreateUser;
			t.mHasCreateUser=mHasCreateUser;
			t.mRemark=mRemark;
			t.mLastOnlineTime=mLastOnlineTime;
			t.mUser=mUser;
			t.mExpertTopicCategory=mExpertTopicCategory;
			t.mReplyCount=mReplyCount;
			t.mHasReplyCount=mHasReplyCount;
		}
		// Base state is converted for every target, including targets that are not a
		// PDExpertTopic.
		return super.convert(target);
	}

	@Override
	public int getMemberCount(){
		// Adds 17 for positions 0 through 16 handled above; adding a field means raising this
		// count and giving the field the next position in both switches.
		int count=super.getMemberCount();
		return count+17;
	}

	
}
