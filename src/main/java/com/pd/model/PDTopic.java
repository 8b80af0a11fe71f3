/*
 * Holds one topic record as an org.vwork model. Each field has a getter that throws
 * VModelAccessException when the value is unset, plus a setter and a has-test. Numeric fields
 * track presence with a separate mHas flag, while strings and the nested PDUser count as unset
 * while null. The framework reads and writes fields through onObtainField and onAssignField, keyed
 * by position 0 to 16 or by name hash. It also builds a PDUser for the user field through
 * createModel, copies state between instances with convert, and learns the field count from
 * getMemberCount.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

/**
 * Any key that is not one of these 17 fields is left to VBaseObjectModel, since every switch below
 * falls back to super.
 */
public class PDTopic extends VBaseObjectModel{
	
	/**
	 * Each S_ constant is the key handed to the field setter and to VModelAccessException for its
	 * field; the int mark below is its String.hashCode, e.g. "id" gives 105*31+100 = 3355.
	 */
	public static final String S_ID = "id";
	public static final String S_TITLE = "title";
	public static final String S_GRADES = "grades";
	public static final String S_CATEGORY_ID = "category_id";
	public static final String S_PARENT_ID = "parent_id";
	public static final String S_TYPE = "type";
	public static final String S_STATUS = "status";
	public static final String S_REVIEW_STATUS = "review_status";
	public static final String S_ONLINE_STATUS = "online_status";
	public static final String S_CONTENT = "content";
	public static final String S_CREATE_TIME = "create_time";
	public static final String S_CREATE_USER = "create_user";
	public static final String S_LAST_ONLINE_TIME = "last_online_time";
	public static final String S_CATEGORY_NAME = "category_name";
	public static final String S_TYPE_NAME = "type_name";
	public static final String S_REPLY_COUNT = "reply_count";
	public static final String S_USER = "user";
	
	// Field marks: hash codes of the field names above
	public static final int ID = 3355;
	/**
	 * A new field needs a mark equal to its name's hashCode that differs from every other mark and
	 * from the indices 0 to 16, because Java rejects duplicate case labels in the switches.
	 */
	public static final int TITLE = 110371416;
	public static final int GRADES = -1237894276;
	public static final int CATEGORY_ID = 1537780732;
	public static final int PARENT_ID = 2070327504;
	public static final int TYPE = 3575610;
	public static final int STATUS = -892481550;
	public static final int REVIEW_STATUS = 1206018745;
	public static final int ONLINE_STATUS = -650386594;
	public static final int CONTENT = 951530617;
	public static final int CREATE_TIME = -493574096;
	public static final int CREATE_USER = -493534930;
	public static final int LAST_ONLINE_TIME = -1237053168;
	public static final int CATEGORY_NAME = 338683180;
	public static final int TYPE_NAME = 519182448;
	public static final int REPLY_COUNT = 139882362;
	public static final int USER = 3599307;
	
	/**
	 * Each primitive field is paired with an mHas flag because 0 is a valid value and cannot mean
	 * absent; the flag is written only by its setter, which sets it true, and by convert, which
	 * copies it.
	 */
	private boolean mHasId;
	private long mId;
	/**
	 * String and model fields use null as their absent state, so passing null to a setter makes
	 * the matching getter throw again and the has-test return false.
	 */
	private String mTitle;
	private String mGrades;
	private boolean mHasCategoryId;
	private long mCategoryId;
	private boolean mHasParentId;
	private long mParentId;
	private boolean mHasType;
	private int mType;
	private boolean mHasStatus;
	private int mStatus;
	private boolean mHasReviewStatus;
	private int mReviewStatus;
	private boolean mHasOnlineStatus;
	private int mOnlineStatus;
	private String mContent;
	private String mCreateTime;
	private boolean mHasCreateUser;
	private long mCreateUser;
	private String mLastOnlineTime;
	private String mCategoryName;
	private String mTypeName;
	private boolean mHasReplyCount;
	private int mReplyCount;
	/**
	 * Nested user record; createModel supplies a PDUser for it when the framework fills it from
	 * data.
	 */
	private PDUser mUser;
	
	/**
	 * Throws rather than returning 0 when the id was never set, so code handling a partial record
	 * should check hasId first.
	 */
	public long getId(){
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		
		return mId;
	}
	
	/**
	 * An empty string counts as present; only null makes this throw.
	 */
	public String getTitle(){
		if(mTitle == null)
			throw new VModelAccessException(this, S_TITLE);
		
		return mTitle;
	}
	
	public String getGrades(){
		if(mGrades == null)
			throw new VModelAccessException(this, S_GRADES);
		
		return mGrades;
	}
	
	public long getCategoryId(){
		if(!mHasCategoryId)
			throw new VModelAccessException(this, S_CATEGORY_ID);
		
		return mCategoryId;
	}
	
	public long getParentId(){
		if(!mHasParentId)
			throw new VModelAccessException(this, S_PARENT_ID);
		
		return mParentId;
	}
	
	public int getType(){
		if(!mHasType)
			throw new VModelAccessException(this, S_TYPE);
		
		return mType;
	}
	
	public int getStatus(){
		if(!mHasStatus)
			throw new VModelAccessException(this, S_STATUS);
		
		return mStatus;
	}
	
	public int getReviewStatus(){
		if(!mHasReviewStatus)
			throw new VModelAccessException(this, S_REVIEW_STATUS);
		
		return mReviewStatus;
	}
	
	public int getOnlineStatus(){
		if(!mHasOnlineStatus)
			throw new VModelAccessException(this, S_ONLINE_STATUS);
		
		return mOnlineStatus;
	}
	
	public String getContent(){
		if(mContent == null)
			throw new VModelAccessException(this, S_CONTENT);
		
		return mContent;
	}
	
	public String getCreateTime(){
		if(mCreateTime == null)
			throw new VModelAccessException(this, S_CREATE_TIME);
		
		return mCreateTime;
	}
	
	public long getCreateUser(){
		if(!mHasCreateUser)
			throw new VModelAccessException(this, S_CREATE_USER);
		
		return mCreateUser;
	}
	
	public String getLastOnlineTime(){
		if(mLastOnlineTime == null)
			throw new VModelAccessException(this, S_LAST_ONLINE_TIME);
		
		return mLastOnlineTime;
	}
	
	public String getCategoryName(){
		if(mCategoryName == null)
			throw new VModelAccessException(this, S_CATEGORY_NAME);
		
		return mCategoryName;
	}
	
	public String getTypeName(){
		if(mTypeName == null)
			throw new VModelAccessException(this, S_TYPE_NAME);
		
		return mTypeName;
	}
	
	public int getReplyCount(){
		if(!mHasReplyCount)
			throw new VModelAccessException(this, S_REPLY_COUNT);
		
		return mReplyCount;
	}
	
	public PDUser getUser(){
		if(mUser == null)
			throw new VModelAccessException(this, S_USER);
		
		return mUser;
	}
	
	/**
	 * Any long, including 0 or a negative, is accepted and marks the id present.
	 */
	public void setId(long value){
		mId = value;
		mHasId = true;
	}
	
	public void setTitle(String value){
		mTitle = value;
	}
	
	public void setGrades(String value){
		mGrades = value;
	}
	
	public void setCategoryId(long value){
		mCategoryId = value;
		mHasCategoryId = true;
	}
	
	public void setParentId(long value){
		mParentId = value;
		mHasParentId = true;
	}
	
	public void setType(int value){
		mType = value;
		mHasType = true;
	}
	
	public void setStatus(int value){
		mStatus = value;
		mHasStatus = true;
	}
	
	public void setReviewStatus(int value){
		mReviewStatus = value;
		mHasReviewStatus = true;
	}
	
	public void setOnlineStatus(int value){
		mOnlineStatus = value;
		mHasOnlineStatus = true;
	}
	
	public void setContent(String value){
		mContent = value;
	}
	
	public void setCreateTime(String value){
		mCreateTime = value;
	}
	
	public void setCreateUser(long value){
		mCreateUser = value;
		mHasCreateUser = true;
	}
	
	public void setLastOnlineTime(String value){
		mLastOnlineTime = value;
	}
	
	public void setCategoryName(String value){
		mCategoryName = value;
	}
	
	public void setTypeName(String value){
		mTypeName = value;
	}
	
	public void setReplyCount(int value){
		mReplyCount = value;
		mHasReplyCount = true;
	}
	
	public void setUser(PDUser value){
		mUser = value;
	}
	
	/**
	 * Has-tests never throw and are the way to probe a field before calling its getter.
	 */
	public boolean hasId(){
		return mHasId;
	}
	
	public boolean hasTitle(){
		return mTitle != null;
	}
	
	public boolean hasGrades(){
		return mGrades != null;
	}
	
	public boolean hasCategoryId(){
		return mHasCategoryId;
	}
	
	public boolean hasParentId(){
		return mHasParentId;
	}
	
	public boolean hasType(){
		return mHasType;
	}
	
	public boolean hasStatus(){
		return mHasStatus;
	}
	
	public boolean hasReviewStatus(){
		return mHasReviewStatus;
	}
	
	public boolean hasOnlineStatus(){
		return mHasOnlineStatus;
	}
	
	public boolean hasContent(){
		return mContent != null;
	}
	
	public boolean hasCreateTime(){
		return mCreateTime != null;
	}
	
	public boolean hasCreateUser(){
		return mHasCreateUser;
	}
	
	public boolean hasLastOnlineTime(){
		return mLastOnlineTime != null;
	}
	
	public boolean hasCategoryName(){
		return mCategoryName != null;
	}
	
	public boolean hasTypeName(){
		return mTypeName != null;
	}
	
	public boolean hasReplyCount(){
		return mHasReplyCount;
	}
	
	public boolean hasUser(){
		return mUser != null;
	}
	
	/**
	 * Only the USER mark is matched here, returning a fresh PDUser so nested user data gets this
	 * class's user type.
	 */
	@Override
	public IVModel createModel(boolean isListItem, int fieldName, boolean isOnCreateField) {
		IVModel model = null;
		switch(fieldName){
			case USER:
				model = new PDUser();
				break;
			default:
				// isListItem and isOnCreateField are only forwarded; this class does not read
				// them.
				model = super.createModel(isListItem, fieldName, isOnCreateField);
				break;
		}
		
		return model;
	}

	// Each field is addressed either by its index or by its name mark
	@Override
	protected void onObtainField(int fieldName, IVFieldSetter setter) {
		// Numeric cases hand over their mHas flag alongside the value, since the value alone
		// cannot show whether it was set; string and model cases hand over just the reference.
		switch(fieldName){
			// Positions here must match those in onAssignField, since both map one index to one
			// field, e.g. 5 or TYPE both reach mType.
			case 0:
			case ID:
				setter.setLongValue(mHasId, S_ID, mId);
				break;
		
			case 1:
			case TITLE:
				setter.setStringValue(S_TITLE, mTitle);
				break;
		
			case 2:
			case GRADES:
				setter.setStringValue(S_GRADES, mGrades);
				break;
		
			case 3:
			case CATEGORY_ID:
				setter.setLongValue(mHasCategoryId, S_CATEGORY_ID, mCategoryId);
				break;
		
			case 4:
			case PARENT_ID:
				setter.setLongValue(mHasParentId, S_PARENT_ID, mParentId);
				break;
		
			case 5:
			case TYPE:
				setter.setIntValue(mHasType, S_TYPE, mType);
				break;
		
			case 6:
			case STATUS:
				setter.setIntValue(mHasStatus, S_STATUS, mStatus);
				break;
		
			case 7:
			case REVIEW_STATUS:
				setter.setIntValue(mHasReviewStatus, S_REVIEW_STATUS, mReviewStatus);
				break;
		
			case 8:
			case ONLINE_STATUS:
				setter.setIntValue(mHasOnlineStatus, S_ONLINE_STATUS, mOnlineStatus);
				break;
		
			case 9:
			case CONTENT:
				setter.setStringValue(S_CONTENT, mContent);
				break;
		
			case 10:
			case CREATE_TIME:
				setter.setStringValue(S_CREATE_TIME, mCreateTime);
				break;
		
			case 11:
			case CREATE_USER:
				setter.setLongValue(mHasCreateUser, S_CREATE_USER, mCreateUser);
				break;
		
			case 12:
			case LAST_ONLINE_TIME:
				setter.setStringValue(S_LAST_ONLINE_TIME, mLastOnlineTime);
				break;
		
			case 13:
			case CATEGORY_NAME:
				setter.setStringValue(S_CATEGORY_NAME, mCategoryName);
				break;
		
			case 14:
			case TYPE_NAME:
				setter.setStringValue(S_TYPE_NAME, mTypeName);
				break;
		
			case 15:
			case REPLY_COUNT:
				setter.setIntValue(mHasReplyCount, S_REPLY_COUNT, mReplyCount);
				break;
		
			case 16:
			case USER:
				setter.setModelValue(S_USER, mUser);
				break;
		
			// Keys outside 0 to 16 that are not a mark of this class go to VBaseObjectModel.
			default:
				super.onObtainField(fieldName, setter);
				break;
		}
	}

	/**
	 * Stores each value through the public setters, so numeric fields also get their mHas flag
	 * set; returns true for each field handled here and the superclass result otherwise.
	 */
	@Override
	protected boolean onAssignField(int fieldName, IVFieldGetter getter) {
		boolean rval = true;
		switch(fieldName){
			case 0:
			case ID:
				setId(getter.getLongValue());
				break;
		
			case 1:
			case TITLE:
				setTitle(getter.getStringValue());
				break;
		
			case 2:
			case GRADES:
				setGrades(getter.getStringValue());
				break;
		
			case 3:
			case CATEGORY_ID:
				setCategoryId(getter.getLongValue());
				break;
		
			case 4:
			case PARENT_ID:
				setParentId(getter.getLongValue());
				break;
		
			case 5:
			case TYPE:
				setType(getter.getIntValue());
				break;
		
			case 6:
			case STATUS:
				setStatus(getter.getIntValue());
				break;
		
			case 7:
			case REVIEW_STATUS:
				setReviewStatus(getter.getIntValue());
				break;
		
			case 8:
			case ONLINE_STATUS:
				setOnlineStatus(getter.getIntValue());
				break;
		
			case 9:
			case CONTENT:
				setContent(getter.getStringValue());
				break;
		
			case 10:
			case CREATE_TIME:
				setCreateTime(getter.getStringValue());
				break;
		
			case 11:
			case CREATE_USER:
				setCreateUser(getter.getLongValue());
				break;
		
			case 12:
			case LAST_ONLINE_TIME:
				setLastOnlineTime(getter.getStringValue());
				break;
		
			case 13:
			case CATEGORY_NAME:
				setCategoryName(getter.getStringValue());
				break;
		
			case 14:
			case TYPE_NAME:
				setTypeName(getter.getStringValue());
				break;
		
			case 15:
			case REPLY_COUNT:
				setReplyCount(getter.getIntValue());
				break;
		
			case 16:
			case USER:
				// The cast throws ClassCastException for a non-null model that is not a PDUser; a
				// null value clears the user.
				setUser((PDUser)getter.getModelValue());
				break;
		
			default:
				rval = super.onAssignField(fieldName, getter);
				break;
		}
		
		return rval;
	}
	
	/**
	 * When the target is also a PDTopic, copies every value and mHas flag straight into it, then
	 * returns what super.convert gives for the same target; other targets go only through super.
	 */
	@Override
	public <T extends IVModel> T convert(T targetModel) {
		if(targetModel instanceof PDTopic){
			PDTopic dest = (PDTopic)targetModel;
			dest.mId = this.mId;
			dest.mHasId = this.mHasId;
			dest.mTitle = this.mTitle;
			dest.mGrades = this.mGrades;
			dest.mCategoryId = this.mCategoryId;
			dest.mHasCategoryId = this.mHasCategoryId;
			dest.mParentId = this.mParentId;
			dest.mHasParentId = this.mHasParentId;
			dest.mType = this.mType;
			dest.mHasType = this.mHasType;
			dest.mStatus = this.mStatus;
			dest.mHasStatus = this.mHasStatus;
			dest.mReviewStatus = this.mReviewStatus;
			dest.mHasReviewStatus = this.mHasReviewStatus;
			dest.mOnlineStatus = this.mOnlineStatus;
			dest.mHasOnlineStatus = this.mHasOnlineStatus;
			dest.mContent = this.mContent;
			dest.mCreateTime = this.mCreateTime;
			dest.mCreateUser = this.mCreateUser;
			dest.mHasCreateUser = this.mHasCreateUser;
			dest.mLastOnlineTime = this.mLastOnlineTime;
			dest.mCategoryName = this.mCategoryName;
			dest.mTypeName = this.mTypeName;
			dest.mReplyCount = this.mReplyCount;
			dest.mHasReplyCount = this.mHasReplyCount;
			// Only the reference is copied, so both topics then share one PDUser instance and a
			// change to it shows through both.
			dest.mUser = this.mUser;
		}
		return super.convert(targetModel);
	}

	/**
	 * Adds this class's 17 fields, the indices 0 to 16 used in the switches, to the superclass
	 * count; adding a field means raising this number along with its index.
	 */
	@Override
	public int getMemberCount() {
		return super.getMemberCount() + 17;
	}
}
