// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): written from the app's callers.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer, read from a result intent by IWXAPI.handleIntent. */
public class BaseResp {
	/** Int extra of a result intent carrying WeChat's answer code. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
