/*
 * Holds a single string field, security, through a getter that throws VModelAccessException while
 * it is null. The mark hooks map either SECURITY or position 0 to that field. convert copies it
 * into another PDSecurityCode before delegating to the base class.
 */
package com.pd.model;

import org.vwork.model.IVFieldGetter;
import org.vwork.model.IVFieldSetter;
import org.vwork.model.IVModel;
import org.vwork.model.VBaseObjectModel;
import org.vwork.model.VModelAccessException;

public class PDSecurityCode extends VBaseObjectModel{

	/**
	 * Absence is marked by null alone, so setSecurity(null) returns the model to the unset state
	 * and makes hasSecurity false.
	 */
	private String mSecurity;
	public String getSecurity(){
		if(mSecurity == null)
			throw new VModelAccessException(this, S_SECURITY);
		return mSecurity;
	}

	public static final String S_SECURITY = "security";
	public static final int SECURITY = 949122880;

	public void setSecurity(String security){
		mSecurity = security;
	}

	public boolean hasSecurity(){
		return mSecurity != null;
	}

	@Override
	protected void onObtainField(int mark, IVFieldSetter setter){
		boolean handled = true;
		switch(mark){
			case SECURITY:
			case 0:
			setter.setStringValue(S_SECURITY, mSecurity);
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
			case SECURITY:
			case 0:
			setSecurity(getter.getStringValue());
			break;
			default:
			handled = false;
		}
		return handled || super.onAssignField(mark, getter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IVModel> T convert(T model){
		if(model instanceof PDSecurityCode){
			PDSecurityCode instance = (PDSecurityCode)model;
			instance.mSecurity = mSecurity;
		}
		return super.convert(model);
	}

	@Override
	public int getMemberCount(){
		// The one field declared here is added to the base class's count.
		return super.getMemberCount() + 1;
	}

}
