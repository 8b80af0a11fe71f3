// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): written from the app's callers.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
