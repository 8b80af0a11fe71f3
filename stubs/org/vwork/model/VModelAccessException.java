// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

/** Thrown when an absent field of a model is read. */
public class VModelAccessException extends RuntimeException {
	public VModelAccessException(IVModel model, String key) {
		super(model.getClass().getSimpleName() + " has no value for \"" + key + "\"");
	}
}
