// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

/** The value of one field while a model is read, in the form the field asks for. */
public interface IVFieldGetter {
	long getLongValue();

	int getIntValue();

	String getStringValue();

	IVModel getModelValue();
}
