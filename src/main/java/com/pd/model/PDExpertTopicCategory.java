/*
 * Holds a category record with a numeric id and a name, read and written through typed accessors
 * or through the model framework's mark-based hooks. Setters store a value and record that it is
 * present. Getters throw VModelAccessException for any field never set, so callers check hasId or
 * hasEtcName first. onObtainField and onAssignField map a field's mark to its key and accessor,
 * and convert copies both fields into another instance before handing off to the base class.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDExpertTopicCategory extends VBaseObjectModel{

	/**
	 * A separate flag is needed because a primitive long cannot signal absence, so a stored 0
	 * still counts as a set id.
	 */
	private boolean mHasId;
	private long mId;
	public long getId(){
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		return mId;
	}

	/**
	 * null means unset, so setEtcName(null) makes hasEtcName false again.
	 */
	private String mEtcName;
	public String getEtcName(){
		if(mEtcName == null)
			throw new VModelAccessException(this, S_ETC_NAME);
		return mEtcName;
	}

	public static final String S_ID = "id";
	public static final String S_ETC_NAME = "etc_name";
	public static final int ID = 3355;
	public static final int ETC_NAME = -1568176554;

	public void setId(long id){
		mId = id;
		mHasId = true;
	}

	public void setEtcName(String etcName){
		mEtcName = etcName;
	}

	public boolean hasId(){
		return mHasId;
	}

	public boolean hasEtcName(){
		return mEtcName != null;
	}

	@Override
	protected void onObtainField(int mark, IVFieldSetter setter){
		boolean handled = true;
		switch(mark){
			case ID:
			case 0:
			setter.setLongValue(mHasId, S_ID, mId);
			break;
			case ETC_NAME:
			case 1:
			setter.setStringValue(S_ETC_NAME, mEtcName);
			break;
			default:
			handled = false;
		}
		if(!handled)
			super.onObtainField(mark, setter);
	}

	@Override
	protected boolean onAssignField(int mark, IVFieldGetter getter){
		boolean handled = true;
		switch(mark){
			case ID:
			case 0:
			setId(getter.getLongValue());
			break;
			case ETC_NAME:
			case 1:
			setEtcName(getter.getStringValue());
			break;
			default:
			handled = false;
		}
		return handled || super.onAssignField(mark, getter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IVModel> T convert(T model){
		if(model instanceof PDExpertTopicCategory){
			PDExpertTopicCategory instance = (PDExpertTopicCategory)model;
			instance.mId = mId;
			instance.mHasId = mHasId;
			instance.mEtcName = mEtcName;
		}
		return super.convert(model);
	}

	@Override
	public int getMemberCount(){
		return super.getMemberCount() + 2;
	}

}
