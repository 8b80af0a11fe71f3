/*
 * A share dialog with four share buttons and a layout area. Each button calls its own abstract
 * hook for a subclass to implement, and tapping the lay_share area closes the dialog. On load it
 * also registers with the app's notification manager, keyed to this dialog, so a
 * CLOSE_SHARE_DIALOG notification sent from elsewhere closes it.
 */
package com.pd.parent.ui.display.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pd.core.R;
import com.pd.parent.core.PDNotifyTag;

import org.vwork.mobile.ui.AVDialog;
import org.vwork.utils.notification.IVNotificationListener;

public abstract class APDShareDialog extends AVDialog {

    private RelativeLayout mLay;
    private Button mBtnWx, mBtnFriend, mBtnQQ, mBtnZone;


    @Override
    protected void onLoadingView() {
        setContentView(R.layout.share_dialog);

    }

    @Override
    protected void onLoadedView() {

          //获取控件
          mBtnWx = (Button) findViewById(R.id.btn_wx);
          mBtnFriend = (Button) findViewById(R.id.btn_friend);
          mBtnQQ = (Button) findViewById(R.id.btn_qq);
          mBtnZone = (Button) findViewById(R.id.btn_zone);
          mLay = (RelativeLayout) findViewById(R.id.lay_share);
        //监听通知，收到后关闭Dialog
    getParentActivity().getApp().getNotificationManager().addListener(this, PDNotifyTag.CLOSE_SHARE_DIALOG, new IVNotificationListener() {
            @Override
            public void onNotify(String key, Object data) {
           // Any notification sent under CLOSE_SHARE_DIALOG closes the dialog, whatever data it carries.
           Log.d("22222",  "close");
                    close();
            }
        });

        // Listeners are bound only after all five views are found, since bindClickListener uses
        // each of them.
        bindClickListener();
    }

       /**
     * 设置四个分享按钮和背景的点击事件
     */
    private void bindClickListener(){
        // Each button only forwards to its hook and the dialog stays open; the shown code closes
        // it only through the notification or a tap on mLay.
        mBtnWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBtnWxClick();
            }
        });

        mBtnFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBtnFriendClick();
            }
        });

        mBtnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBtnQQClick();
            }
        });

        mBtnZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBtnZoneClick();
            }
        });

        // Tapping the lay_share area closes the dialog without calling any share hook.
        mLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             close();
            }
        });


    }
//<<-------------------------------------------------APDShareDialog 的抽象方法--------------------------------------
    protected abstract void onBtnWxClick();
    protected abstract void onBtnFriendClick();
    protected abstract void onBtnQQClick();
    protected abstract void onBtnZoneClick();
//------------------------------------------------APDShareDialog 的抽象方法---------------------------------->>


}
