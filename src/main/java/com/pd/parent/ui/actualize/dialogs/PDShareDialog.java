/*
 * Shares the app's link, title, description and icon to a WeChat chat, WeChat moments, QQ or
 * Qzone, with one handler per button of the base share dialog. The constructor keeps the WeChat
 * API and the two QQ callbacks, and onLoadedView creates the Tencent instance, so the QQ and Qzone
 * handlers depend on the view having loaded. WeChat requests go through mApi.sendReq. QQ and Qzone
 * go through the Tencent share calls, whose results reach the listeners passed in.
 */
package com.pd.parent.ui.actualize.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.pd.core.R;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDAppID;
import com.pd.parent.ui.display.dialogs.APDShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class PDShareDialog extends APDShareDialog {

	private Tencent mTencent;
	private IUiListener qqShareListener;
	private IUiListener qZoneShareListener;
	
	private IWXAPI mApi;
	public Context mContext;
	
	public PDShareDialog(Context context,IWXAPI api,IUiListener qqShareListener,IUiListener qZoneShareListener){
		mApi = api;
		mContext = context;
		this.qqShareListener = qqShareListener;
		this.qZoneShareListener = qZoneShareListener;
	}

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		// Built from QQ_APP_ID and the application context after super.onLoadedView, so mTencent
		// is null until the view has loaded.
		mTencent = Tencent.createInstance(PDAppID.QQ_APP_ID, getActivity().getApplicationContext());
	}
	
	@Override
	protected void onBtnWxClick() {
		// If the WeChat app is not installed, nothing is sent and a failure toast is shown
		// instead.
		if(mApi.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();
	        webpage.webpageUrl = getString(R.string.share_url);
	        WXMediaMessage msg = new WXMediaMessage(webpage);
	        msg.title = "我是" + getString(R.string.share_app_name);
	        msg.description = getString(R.string.txt_share);
	        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_parent);
	        msg.setThumbImage(thumb);
	        
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("webpage");
	        req.message = msg;
	        // WXSceneSession sends to a chat; onBtnFriendClick builds the same message but targets
	        // WXSceneTimeline.
	        req.scene = SendMessageToWX.Req.WXSceneSession;
	        mApi.sendReq(req);
		}else{
			showToast(getString(R.string.txt_share_fail));
		}
	}
	
	@Override
	protected void onBtnFriendClick() {
		if(mApi.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();
	        webpage.webpageUrl = getString(R.string.share_url);
	        WXMediaMessage msg = new WXMediaMessage(webpage);
	        msg.title = "我是" + getString(R.string.share_app_name);
	        msg.description = getString(R.string.txt_share);
	        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_parent);
	        msg.setThumbImage(thumb);
	        
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("webpage");
	        req.message = msg;
	        req.scene = SendMessageToWX.Req.WXSceneTimeline;
	        mApi.sendReq(req);
		}else{
			showToast(getString(R.string.txt_share_fail));
		}
	}

	@Override
	protected void onBtnQQClick() {
		Bundle params = new Bundle();
		params.putString("title","我是" + getString(R.string.share_app_name));
		params.putString("targetUrl",getString(R.string.share_url));
		params.putString("summary", getString(R.string.txt_share));
		// The image is given by URL, built from PDNetworkConfig.SHARE_LOGO plus the file name.
		params.putString("imageUrl", PDNetworkConfig.SHARE_LOGO + "img_parent.png");
		Log.d("onBtnQQClick()","share_url : "+ PDNetworkConfig.SHARE_LOGO + "img_parent.png");
		params.putString("appName", getString(R.string.share_app_name));
		params.putInt("req_type", 1);
		doShareToQQ(params);
	}
	
	private void doShareToQQ(final Bundle params) {
		mTencent.shareToQQ(getActivity(), params, qqShareListener);
	}

	@Override
	protected void onBtnZoneClick() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "我是" + getString(R.string.share_app_name));
		params.putString("summary", getString(R.string.txt_share));
		params.putString("targetUrl", getString(R.string.share_url));
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(0, PDNetworkConfig.SHARE_LOGO + "img_parent.png");
		// Qzone takes imageUrl as a string list, unlike the single string in the QQ bundle.
		params.putStringArrayList("imageUrl", imageUrls);
		doShareToQzone(params);
	}
	
	private void doShareToQzone(final Bundle params) {
		mTencent.shareToQzone(getActivity(), params, qZoneShareListener);
	}
	
	/**
	 * Makes a transaction tag from the type plus the current milliseconds, so type "webpage" at
	 * 12345 ms gives "webpage12345" and a null type yields only the digits. Two calls in the same
	 * millisecond give the same tag.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
}
