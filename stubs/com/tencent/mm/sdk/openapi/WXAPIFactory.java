// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): written from the app's callers.
// The request goes to the WeChat app (package com.tencent.mm) as an ACTION_SEND text intent whose
// extras carry the request's fields.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
	public static final String WX_PACKAGE = "com.tencent.mm";

	/**
	 * checkSignature is ignored in this stub, unlike the WeChat SDK, where it decides whether the
	 * WeChat app's signature is checked before it is used.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private Context mContext;
		private String mAppId;

		WXApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			// This stub only stores the id and always returns true, unlike the WeChat SDK, which
			// registers the app with WeChat and can return false.
			mAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WX_PACKAGE);
			intent.setType("text/plain");
			intent.putExtra("appId", mAppId);
			intent.putExtra("transaction", req.transaction);
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				intent.putExtra("scene", send.scene);
				WXMediaMessage msg = send.message;
				if (msg != null) {
					intent.putExtra("title", msg.title);
					intent.putExtra("description", msg.description);
					intent.putExtra("thumbData", msg.thumbData);
					if (msg.mediaObject != null) {
						intent.putExtra("webpageUrl", msg.mediaObject.webpageUrl);
						intent.putExtra(Intent.EXTRA_TEXT, msg.mediaObject.webpageUrl);
					}
				}
			}
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				mContext.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException | SecurityException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
			handler.onResp(resp);
			return true;
		}
	}
}
