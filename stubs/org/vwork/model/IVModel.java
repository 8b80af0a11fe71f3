// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

/** A model that the framework can write to and read from its text form (VModelCodec). */
public interface IVModel {
}
