/*
 * Holds a record of a numeric id and a name, with getters that throw VModelAccessException when a
 * field was never set. onObtainField and onAssignField let the model framework read and write each
 * field by its named mark or by position, 0 for id and 1 for name. convert copies both fields into
 * another PDPower before delegating to the base class.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDPower extends VBaseObjectModel{

	/**
	 * A presence flag is needed because any long, including 0, is a valid id once set.
	 */
	private boolean mHasId;
	private long mId;
	public long getId(){
		if(!mHasId)
			throw new VModelAccessException(this, S_ID);
		return mId;
	}

	/**
	 * null means unset, so setName(null) clears the name.
	 */
	private String mName;
	public String getName(){
		if(mName == null)
			throw new VModelAccessException(this, S_NAME);
		return mName;
	}

	public static final String S_ID = "id";
	public static final String S_NAME = "name";
	public static final int ID = 3355;
	public static final int NAME = 3373707;

	public void setId(long id){
		mId = id;
		mHasId = true;
	}

	public void setName(String name){
		mName = name;
	}

	public boolean hasId(){
		return mHasId;
	}

	public boolean hasName(){
		return mName != null;
	}

	@Override
	protected void onObtainField(int mark, IVFieldSetter setter){
		boolean handled = true;
		switch(mark){
			case ID:
			case 0:
			setter.setLongValue(mHasId, S_ID, mId);
			break;
			case NAME:
			case 1:
			setter.setStringValue(S_NAME, mName);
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
			case NAME:
			case 1:
			setName(getter.getStringValue());
			break;
			default:
			handled = false;
		}
		// Returns true when this class matched the mark; otherwise the base class decides.
		return handled || super.onAssignField(mark, getter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IVModel> T convert(T model){
		if(model instanceof PDPower){
			PDPower instance = (PDPower)model;
			instance.mId = mId;
			instance.mHasId = mHasId;
			instance.mName = mName;
		}
		return super.convert(model);
	}

	@Override
	public int getMemberCount(){
		return super.getMemberCount() + 2;
	}

}
