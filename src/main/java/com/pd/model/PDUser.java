/*
 * Holds one user record of sixteen fields and lets the vwork model layer read and write them by
 * token. The id, user type, grade, sex, status, register OS and power are primitives, each paired
 * with a presence flag raised by its setter. The other fields are strings, where null means
 * absent. Getters throw VModelAccessException for an absent field, so callers check hasX first.
 * onObtainField and onAssignField map a token to one field; convert copies every value and flag
 * into another PDUser.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDUser extends VBaseObjectModel{
	/**
	 * Each int constant is a second token for the field whose index (0 to 15) shares its case in
	 * onObtainField and onAssignField. None of these values falls in 0..15, so the index and hash
	 * labels never clash.
	 */
	public static final int ID = 3355;
	public static final int USER_TYPE = 339542830;
	public static final int ICON = 3226745;
	public static final int PHONE = 106642798;
	public static final int PASSWORD = 1216985755;
	public static final int NAME = 3373707;
	public static final int NICK_NAME = -2117025305;
	public static final int GRADE = 98615255;
	public static final int AREA = 3002509;
	public static final int SEX = 113766;
	public static final int STATUS = -892481550;
	public static final int REGISTER_OS = -2133287680;
	public static final int REGISTER_TIME = -1389917463;
	public static final int LAST_TIME = 2013308630;
	public static final int POWER = 106858757;
	public static final int INFO = 3237038;
	
	/**
	 * These names are passed to the field setter and to VModelAccessException, so a failed get
	 * reports which field was missing.
	 */
	public static final String S_ID = "id";
	public static final String S_USER_TYPE = "user_type";
	public static final String S_ICON = "icon";
	public static final String S_PHONE = "phone";
	public static final String S_PASSWORD = "password";
	public static final String S_NAME = "name";
	public static final String S_NICK_NAME = "nick_name";
	public static final String S_GRADE = "grade";
	public static final String S_AREA = "area";
	public static final String S_SEX = "sex";
	public static final String S_STATUS = "status";
	public static final String S_REGISTER_OS = "register_os";
	public static final String S_REGISTER_TIME = "register_time";
	public static final String S_LAST_TIME = "last_time";
	public static final String S_POWER = "power";
	public static final String S_INFO = "info";	
	
	/**
	 * String fields use null as "not set". Primitive fields have no such value, so each is paired
	 * with one of the mHas flags below.
	 */
	private long mId;
	private int mUserType;
	private String mIcon;
	private String mPhone;
	private String mPassword;
	private String mName;
	private String mNickName;
	private int mGrade;
	private String mArea;
	private int mSex;
	private int mStatus;
	private int mRegisterOs;
	private String mRegisterTime;
	private String mLastTime;
	private int mPower;
	private String mInfo;
	
	/**
	 * A flag is raised only by its setter or copied by convert, and nothing here clears it, so
	 * once set a primitive field stays present for this object's life.
	 */
	private boolean mHasId;
	private boolean mHasUserType;
	private boolean mHasGrade;
	private boolean mHasSex;
	private boolean mHasStatus;
	private boolean mHasRegisterOs;
	private boolean mHasPower;
	
	public PDUser(){
		
	}
	
	/**
	 * Throws instead of returning 0 when the id was never set, so a default zero is never mistaken
	 * for a real id.
	 */
	public long getId() {
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		return mId;
	}

	public int getUserType() {
		if(!mHasUserType)
			throw new VModelAccessException(this, S_USER_TYPE);
		return mUserType;
	}

	/**
	 * String getters treat null as absent, so calling setIcon(null) after a real value makes this
	 * throw again.
	 */
	public String getIcon() {
		if(mIcon == null)
			throw new VModelAccessException(this, S_ICON);
		return mIcon;
	}

	public String getPhone() {
		if(mPhone == null)
			throw new VModelAccessException(this, S_PHONE);
		return mPhone;
	}

	public String getPassword() {
		if(mPassword == null)
			throw new VModelAccessException(this, S_PASSWORD);
		return mPassword;
	}

	public String getName() {
		if(mName == null)
			throw new VModelAccessException(this, S_NAME);
		return mName;
	}

	public String getNickName() {
		if(mNickName == null)
			throw new VModelAccessException(this, S_NICK_NAME);
		return mNickName;
	}

	public int getGrade() {
		if(!mHasGrade)
			throw new VModelAccessException(this, S_GRADE);
		return mGrade;
	}

	public String getArea() {
		if(mArea == null)
			throw new VModelAccessException(this, S_AREA);
		return mArea;
	}

	public int getSex() {
		if(!mHasSex)
			throw new VModelAccessException(this, S_SEX);
		return mSex;
	}

	public int getStatus() {
		if(!mHasStatus)
			throw new VModelAccessException(this, S_STATUS);
		return mStatus;
	}

	public int getRegisterOs() {
		if(!mHasRegisterOs)
			throw new VModelAccessException(this, S_REGISTER_OS);
		return mRegisterOs;
	}

	public String getRegisterTime() {
		if(mRegisterTime == null)
			throw new VModelAccessException(this, S_REGISTER_TIME);
		return mRegisterTime;
	}

	public String getLastTime() {
		if(mLastTime == null)
			throw new VModelAccessException(this, S_LAST_TIME);
		return mLastTime;
	}

	public int getPower() {
		if(!mHasPower)
			throw new VModelAccessException(this, S_POWER);
		return mPower;
	}
	
	public String getInfo() {
		if(mInfo == null)
			throw new VModelAccessException(this, S_INFO);
		return mInfo;
	}

	/**
	 * Raises the flag together with the value; writing mId directly would leave getId throwing.
	 */
	public void setId(long id) {
		mId = id;
		mHasId = true;
	}

	public void setUserType(int userType) {
		mUserType = userType;
		mHasUserType = true;
	}

	/**
	 * No flag here: passing null unsets the field, and hasIcon then returns false.
	 */
	public void setIcon(String icon) {
		mIcon = icon;
	}

	public void setPhone(String phone) {
		mPhone = phone;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public void setGrade(int grade) {
		mGrade = grade;
		mHasGrade = true;
	}

	public void setArea(String area) {
		mArea = area;
	}

	public void setSex(int sex) {
		mSex = sex;
		mHasSex = true;
	}

	public void setStatus(int status) {
		mStatus = status;
		mHasStatus = true;
	}

	public void setRegisterOs(int registerOs) {
		mRegisterOs = registerOs;
		mHasRegisterOs = true;
	}

	public void setRegisterTime(String registerTime) {
		mRegisterTime = registerTime;
	}

	public void setLastTime(String lastTime) {
		mLastTime = lastTime;
	}

	public void setPower(int power) {
		mPower = power;
		mHasPower = true;
	}
	
	public void setInfo(String info) {
		mInfo = info;
	}
		
	/**
	 * Check a hasX method before its getX to avoid the exception. For strings it is a null test,
	 * for primitives the stored flag.
	 */
	public boolean hasId() {
		return mHasId;
	}

	public boolean hasUserType() {
		return mHasUserType;
	}

	public boolean hasIcon() {
		return mIcon != null;
	}

	public boolean hasPhone() {
		return mPhone != null;
	}

	public boolean hasPassword() {
		return mPassword != null;
	}

	public boolean hasName() {
		return mName != null;
	}

	public boolean hasNickName() {
		return mNickName != null;
	}

	public boolean hasGrade() {
		return mHasGrade;
	}

	public boolean hasArea() {
		return mArea != null;
	}

	public boolean hasSex() {
		return mHasSex;
	}

	public boolean hasStatus() {
		return mHasStatus;
	}

	public boolean hasRegisterOs() {
		return mHasRegisterOs;
	}

	public boolean hasRegisterTime() {
		return mRegisterTime != null;
	}

	public boolean hasLastTime() {
		return mLastTime != null;
	}

	public boolean hasPower() {
		return mHasPower;
	}
	
	public boolean hasInfo() {
		return mInfo != null;
	}

	// a field is addressed either by its index or by its name hash
	@Override
	protected void onObtainField(int token, IVFieldSetter setter){
		// Primitive fields pass their presence flag along with the value; strings pass only the
		// value, which is null when unset. For example, token 3 and token PHONE both reach the
		// phone case.
		switch(token)
		{
		case 0:
		case ID:
			setter.setLongValue(mHasId, S_ID, mId);
			break;
			
		case 1:
		case USER_TYPE:
			setter.setIntValue(mHasUserType, S_USER_TYPE, mUserType);
			break;

		case 2:
		case ICON:
			setter.setStringValue(S_ICON, mIcon);
			break;			
			
		case 3:
		case PHONE:
			setter.setStringValue(S_PHONE, mPhone);
			break;			
			
		case 4:
		case PASSWORD:
			setter.setStringValue(S_PASSWORD, mPassword);
			break;			
			
		case 5:
		case NAME:
			setter.setStringValue(S_NAME, mName);
			break;			
			
		case 6:
		case NICK_NAME:
			setter.setStringValue(S_NICK_NAME, mNickName);
			break;			
			
		case 7:
		case GRADE:
			setter.setIntValue(mHasGrade, S_GRADE, mGrade);
			break;			
			
		case 8:
		case AREA:
			setter.setStringValue(S_AREA, mArea);
			break;			
			
		case 9:
		case SEX:
			setter.setIntValue(mHasSex, S_SEX, mSex);
			break;			
			
		case 10:
		case STATUS:
			setter.setIntValue(mHasStatus, S_STATUS, mStatus);
			break;			
			
		case 11:
		case REGISTER_OS:
			setter.setIntValue(mHasRegisterOs, S_REGISTER_OS, mRegisterOs);
			break;			
			
		case 12:
		case REGISTER_TIME:
			setter.setStringValue(S_REGISTER_TIME, mRegisterTime);
			break;			
			
		case 13:
		case LAST_TIME:
			setter.setStringValue(S_LAST_TIME, mLastTime);
			break;			
			
		case 14:
		case POWER:
			setter.setIntValue(mHasPower, S_POWER, mPower);
			break;			
			
		case 15:
		case INFO:
			setter.setStringValue(S_INFO, mInfo);
			break;			
			
		// Tokens matching no index or hash here go to VBaseObjectModel.
		default:
			super.onObtainField(token, setter);
			break;
		}	
	}

	@Override
	protected boolean onAssignField(int token, IVFieldGetter getter){
		// Stays true for every listed token; only the default branch can change it.
		boolean hasFound = true;
		switch(token)
		{
		case 0:
		case ID:
			// Goes through the setter so the presence flag is raised with the value.
			setId(getter.getLongValue());
			break;
		
		case 1:
		case USER_TYPE:
			setUserType(getter.getIntValue());
			break;			
			
		case 2:
		case ICON:
			// The string from the getter is stored as is; a null leaves the icon absent.
			setIcon(getter.getStringValue());
			break;			
			
		case 3:
		case PHONE:
			setPhone(getter.getStringValue());
			break;			
			
		case 4:
		case PASSWORD:
			setPassword(getter.getStringValue());
			break;			
			
		case 5:
		case NAME:
			setName(getter.getStringValue());
			break;			
			
		case 6:
		case NICK_NAME:
			setNickName(getter.getStringValue());
			break;			
			
		case 7:
		case GRADE:
			setGrade(getter.getIntValue());
			break;			
			
		case 8:
		case AREA:
			setArea(getter.getStringValue());
			break;			
			
		case 9:
		case SEX:
			setSex(getter.getIntValue());
			break;			
			
		case 10:
		case STATUS:
			setStatus(getter.getIntValue());
			break;			
			
		case 11:
		case REGISTER_OS:
			setRegisterOs(getter.getIntValue());
			break;			
			
		case 12:
		case REGISTER_TIME:
			setRegisterTime(getter.getStringValue());
			break;			
			
		case 13:
		case LAST_TIME:
			setLastTime(getter.getStringValue());
			break;			
			
		case 14:
		case POWER:
			setPower(getter.getIntValue());
			break;			
			
		case 15:
		case INFO:
			setInfo(getter.getStringValue());
			break;			
			
		default:
			// An unknown token's outcome is whatever the superclass reports.
			hasFound = super.onAssignField(token, getter);
			break;
		}	
		return hasFound;
	}

	@Override
	public int getMemberCount() {
		// The 16 matches indices 0 to 15 in both switches and is added to the superclass count.
		// Adding or removing a field means changing this number and both switches together.
		return super.getMemberCount() + 16;
	}

	@Override
	public <T extends IVModel> T convert(T result) {
		// Runs only when result is a PDUser; for any other model type, only super.convert acts.
		// String references are shared, not duplicated.
		if(result instanceof PDUser){
			PDUser object = (PDUser)result;
			object.mId = this.mId;
			// Each flag is copied with its value, so the copy reports the same fields as present
			// or absent.
			object.mHasId = this.mHasId;
			object.mUserType = this.mUserType;
			object.mHasUserType = this.mHasUserType;
			object.mIcon = this.mIcon;
			object.mPhone = this.mPhone;
			object.mPassword = this.mPassword;
			object.mName = this.mName;
			object.mNickName = this.mNickName;
			object.mGrade = this.mGrade;
			object.mHasGrade = this.mHasGrade;
			object.mArea = this.mArea;
			object.mSex = this.mSex;
			object.mHasSex = this.mHasSex;
			object.mStatus = this.mStatus;
			object.mHasStatus = this.mHasStatus;
			object.mRegisterOs = this.mRegisterOs;
			object.mHasRegisterOs = this.mHasRegisterOs;
			object.mRegisterTime = this.mRegisterTime;
			object.mLastTime = this.mLastTime;
			object.mPower = this.mPower;
			object.mHasPower = this.mHasPower;
			object.mInfo = this.mInfo;
		}
		// The superclass step runs after the field copy, whatever type result has.
		return super.convert(result);
	}
}
