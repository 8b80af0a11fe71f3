/*
 * Holds one topic category with two fields, an id and a name, in the same pattern as PDTopic. The
 * id carries an mHas flag, the name is absent while null, getters throw VModelAccessException for
 * absent values, and the framework reaches fields by index 0 or 1 or by name hash.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDTopicCategory extends VBaseObjectModel{
	
	public static final String S_ID = "id";
	public static final String S_CATEGORY_NAME = "category_name";
	
	// Field marks: hash codes of the field names above
	public static final int ID = 3355;
	public static final int CATEGORY_NAME = 338683180;
	
	/**
	 * mHasId lets an id of 0 be told apart from one that was never set.
	 */
	private boolean mHasId;
	private long mId;
	private String mCategoryName;
	
	public long getId(){
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		
		return mId;
	}
	
	public String getCategoryName(){
		if(mCategoryName == null)
			throw new VModelAccessException(this, S_CATEGORY_NAME);
		
		return mCategoryName;
	}
	
	public void setId(long value){
		mId = value;
		mHasId = true;
	}
	
	public void setCategoryName(String value){
		mCategoryName = value;
	}
	
	public boolean hasId(){
		return mHasId;
	}
	
	public boolean hasCategoryName(){
		return mCategoryName != null;
	}
	
	@Override
	protected void onObtainField(int fieldName, IVFieldSetter setter) {
		// Index 0 and the ID mark both reach the id, and 1 and CATEGORY_NAME the name; other keys
		// go to super.
		switch(fieldName){
			case 0:
			case ID:
				setter.setLongValue(mHasId, S_ID, mId);
				break;
		
			case 1:
			case CATEGORY_NAME:
				setter.setStringValue(S_CATEGORY_NAME, mCategoryName);
				break;
		
			default:
				super.onObtainField(fieldName, setter);
				break;
		}
	}

	@Override
	protected boolean onAssignField(int fieldName, IVFieldGetter getter) {
		boolean rval = true;
		switch(fieldName){
			case 0:
			case ID:
				setId(getter.getLongValue());
				break;
		
			case 1:
			case CATEGORY_NAME:
				setCategoryName(getter.getStringValue());
				break;
		
			default:
				rval = super.onAssignField(fieldName, getter);
				break;
		}
		
		return rval;
	}
	
	@Override
	public <T extends IVModel> T convert(T targetModel) {
		// The name reference is copied into the target along with the id and its flag, before
		// super.convert runs.
		if(targetModel instanceof PDTopicCategory){
			PDTopicCategory dest = (PDTopicCategory)targetModel;
			dest.mId = this.mId;
			dest.mHasId = this.mHasId;
			dest.mCategoryName = this.mCategoryName;
		}
		return super.convert(targetModel);
	}

	@Override
	public int getMemberCount() {
		// 2 matches indices 0 and 1 in the switches above.
		return super.getMemberCount() + 2;
	}
}
