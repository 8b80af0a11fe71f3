// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): written from the app's callers.
package com.tencent.mm.sdk.modelbase;

/** A request handed to WeChat. */
public abstract class BaseReq {
	public String transaction;
}
