/*
 * Holds one version record of six fields, read and written by token through the vwork model layer.
 * The id, code and force-update flag are primitives with presence flags, while the info, url and
 * update time are strings where null means absent. Getters throw VModelAccessException for an
 * absent field, and convert copies values and flags into another PDVersion.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDVersion extends VBaseObjectModel{
	/**
	 * Each constant is a second token for the field at the index sharing its case. None falls in
	 * 0..5, so the labels don't clash.
	 */
	public static final int ID = 3355;
	public static final int CODE = 3059181;
	public static final int INFO = 3237038;
	public static final int URL = 116079;
	public static final int UPDATE_TIME = -573446013;
	public static final int FORCE_UPDATE = 711171229;
	
	public static final String S_ID = "id";
	public static final String S_CODE = "code";
	public static final String S_INFO = "info";
	public static final String S_URL = "url";
	public static final String S_UPDATE_TIME = "update_time";
	public static final String S_FORCE_UPDATE = "force_update";
	
	/**
	 * mForceUpdate is an int, not a boolean, and is stored exactly as given.
	 */
	private long mId;
	private int mCode;
	private String mInfo;
	private String mUrl;
	private String mUpdateTime;
	private int mForceUpdate;
	
	/**
	 * Raised only by the matching setter or by convert, and never cleared here.
	 */
	private boolean mHasId;
	private boolean mHasCode;
	private boolean mHasForceUpdate;
	
	public PDVersion(){
		
	}
	
	/**
	 * Throws rather than returning 0 when the id was never set.
	 */
	public long getId() {
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		return mId;
	}

	public int getCode() {
		if(!mHasCode)
			throw new VModelAccessException(this, S_CODE);
		return mCode;
	}

	/**
	 * Null counts as absent, so setInfo(null) makes this throw.
	 */
	public String getInfo() {
		if(mInfo == null)
			throw new VModelAccessException(this, S_INFO);
		return mInfo;
	}

	public String getUrl() {
		if(mUrl == null)
			throw new VModelAccessException(this, S_URL);
		return mUrl;
	}

	public String getUpdateTime() {
		if(mUpdateTime == null)
			throw new VModelAccessException(this, S_UPDATE_TIME);
		return mUpdateTime;
	}

	public int getForceUpdate() {
		if(!mHasForceUpdate)
			throw new VModelAccessException(this, S_FORCE_UPDATE);
		return mForceUpdate;
	}

	/**
	 * The flag goes up with the value; the field becomes present even when the value is 0.
	 */
	public void setId(long id) {
		mId = id;
		mHasId = true;
	}

	public void setCode(int code) {
		mCode = code;
		mHasCode = true;
	}

	public void setInfo(String info) {
		mInfo = info;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setUpdateTime(String updateTime) {
		mUpdateTime = updateTime;
	}

	public void setForceUpdate(int forceUpdate) {
		mForceUpdate = forceUpdate;
		mHasForceUpdate = true;
	}
	
	public boolean hasId() {
		return mHasId;
	}

	public boolean hasCode() {
		return mHasCode;
	}

	public boolean hasInfo() {
		return mInfo != null;
	}

	public boolean hasUrl() {
		return mUrl != null;
	}

	public boolean hasUpdateTime() {
		return mUpdateTime != null;
	}

	public boolean hasForceUpdate() {
		return mHasForceUpdate;
	}

	// a field is addressed either by its index or by its name hash
	@Override
	protected void onObtainField(int token, IVFieldSetter setter){
		// Token 1 and token CODE both reach the code case. Strings pass only their value, which is
		// null when unset.
		switch(token)
		{
		case 0:
		case ID:
			setter.setLongValue(mHasId, S_ID, mId);
			break;
			
		case 1:
		case CODE:
			setter.setIntValue(mHasCode, S_CODE, mCode);
			break;			
			
		case 2:
		case INFO:
			setter.setStringValue(S_INFO, mInfo);
			break;			
			
		case 3:
		case URL:
			setter.setStringValue(S_URL, mUrl);
			break;			
			
		case 4:
		case UPDATE_TIME:
			setter.setStringValue(S_UPDATE_TIME, mUpdateTime);
			break;			
			
		case 5:
		case FORCE_UPDATE:
			setter.setIntValue(mHasForceUpdate, S_FORCE_UPDATE, mForceUpdate);
			break;			
			
		default:
			super.onObtainField(token, setter);
			break;
		}	
	}

	@Override
	protected boolean onAssignField(int token, IVFieldGetter getter){
		// Stays true for the six listed fields; an unknown token returns whatever the superclass
		// decides.
		boolean hasFound = true;
		switch(token)
		{
		case 0:
		case ID:
			setId(getter.getLongValue());
			break;
		
		case 1:
		case CODE:
			setCode(getter.getIntValue());
			break;			
			
		case 2:
		case INFO:
			setInfo(getter.getStringValue());
			break;			
			
		case 3:
		case URL:
			setUrl(getter.getStringValue());
			break;			
			
		case 4:
		case UPDATE_TIME:
			setUpdateTime(getter.getStringValue());
			break;			
			
		case 5:
		case FORCE_UPDATE:
			setForceUpdate(getter.getIntValue());
			break;			
			
		default:
			hasFound = super.onAssignField(token, getter);
			break;
		}	
		return hasFound;
	}

	@Override
	public int getMemberCount() {
		// The 6 matches indices 0 to 5 and must change together with both switches.
		return super.getMemberCount() + 6;
	}

	@Override
	public <T extends IVModel> T convert(T result) {
		// Copies values with their flags only when result is a PDVersion, then lets the superclass
		// finish.
		if(result instanceof PDVersion){
			PDVersion object = (PDVersion)result;
			object.mId = this.mId;
			object.mHasId = this.mHasId;
			object.mCode = this.mCode;
			object.mHasCode = this.mHasCode;
			object.mInfo = this.mInfo;
			object.mUrl = this.mUrl;
			object.mUpdateTime = this.mUpdateTime;
			object.mForceUpdate = this.mForceUpdate;
			object.mHasForceUpdate = this.mHasForceUpdate;
		}
		return super.convert(result);
	}
}
