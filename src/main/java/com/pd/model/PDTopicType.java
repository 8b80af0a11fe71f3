/*
 * Holds one topic type, an id plus a type name, in the same pattern as PDTopicCategory. Getters
 * throw VModelAccessException when a value is absent; the id tracks presence with mHasId and the
 * name with null. Fields are reached by index 0 or 1 or by name hash.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDTopicType extends VBaseObjectModel{
	
	public static final String S_ID = "id";
	public static final String S_TYPE_NAME = "type_name";
	
	// Field marks: hash codes of the field names above
	public static final int ID = 3355;
	/**
	 * This is the same mark PDTopic uses for its own type_name field, since both come from the
	 * same name string.
	 */
	public static final int TYPE_NAME = 519182448;
	
	private boolean mHasId;
	private long mId;
	private String mTypeName;
	
	public long getId(){
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		
		return mId;
	}
	
	public String getTypeName(){
		if(mTypeName == null)
			throw new VModelAccessException(this, S_TYPE_NAME);
		
		return mTypeName;
	}
	
	public void setId(long value){
		mId = value;
		mHasId = true;
	}
	
	public void setTypeName(String value){
		mTypeName = value;
	}
	
	public boolean hasId(){
		return mHasId;
	}
	
	public boolean hasTypeName(){
		return mTypeName != null;
	}
	
	@Override
	protected void onObtainField(int fieldName, IVFieldSetter setter) {
		switch(fieldName){
			case 0:
			case ID:
				setter.setLongValue(mHasId, S_ID, mId);
				break;
		
			case 1:
			case TYPE_NAME:
				setter.setStringValue(S_TYPE_NAME, mTypeName);
				break;
		
			default:
				super.onObtainField(fieldName, setter);
				break;
		}
	}

	@Override
	protected boolean onAssignField(int fieldName, IVFieldGetter getter) {
		boolean rval = true;
		// Stores through setId and setTypeName, so an assigned id is marked present; unknown keys
		// return the superclass result.
		switch(fieldName){
			case 0:
			case ID:
				setId(getter.getLongValue());
				break;
		
			case 1:
			case TYPE_NAME:
				setTypeName(getter.getStringValue());
				break;
		
			default:
				rval = super.onAssignField(fieldName, getter);
				break;
		}
		
		return rval;
	}
	
	@Override
	public <T extends IVModel> T convert(T targetModel) {
		if(targetModel instanceof PDTopicType){
			PDTopicType dest = (PDTopicType)targetModel;
			dest.mId = this.mId;
			dest.mHasId = this.mHasId;
			dest.mTypeName = this.mTypeName;
		}
		return super.convert(targetModel);
	}

	@Override
	public int getMemberCount() {
		// 2 matches indices 0 and 1 in the switches above.
		return super.getMemberCount() + 2;
	}
}
