// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

/**
 * A model of named fields. Subclasses expose each field to onObtainField/onAssignField, by its
 * position 0..getMemberCount()-1 or by the hashCode of its key; VModelCodec does the rest.
 */
public class VBaseObjectModel implements IVModel {
	/** The empty model for a nested field, or null when the field holds no model. */
	public IVModel createModel(boolean isIndex, int mark, boolean isObject) {
		return null;
	}

	protected void onObtainField(int mark, IVFieldSetter setter) {
	}

	/** Returns true when the field was taken. */
	protected boolean onAssignField(int mark, IVFieldGetter getter) {
		return false;
	}

	/** Subclasses copy their own fields into target first. */
	public <T extends IVModel> T convert(T target) {
		return target;
	}

	public int getMemberCount() {
		return 0;
	}
}
