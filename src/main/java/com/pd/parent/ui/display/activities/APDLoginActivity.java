/*
 * Shows the login screen and turns its three buttons into calls on abstract methods that a
 * subclass supplies. onBtnLoginClick gets the trimmed account and password text, while
 * onBtnForgetClick and onBtnRegisterClick take no arguments. onLoadingView sets the layout and
 * finds every view. onLoadedView then sets the title and calls bindClickListener, which needs
 * those views to be non-null.
 */
package com.pd.parent.ui.display.activities;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDTitleLayoutController;

/**
 * 登录页
 */

public abstract class APDLoginActivity extends PDBaseActivity {

    public static final String TAG = "AWLoginActivity";

    //手机号
    private EditText mEditAccount;

    //用户密码
    private EditText mEditPassword;

    //登录
    protected Button mBtnLogin;

    //忘记密码
    private Button mBtnForgetPassword;

    //立即注册
    private Button mBtnRegister;


    @Override
    protected void onLoadingView() {
        super.onLoadingView();
        setContentView(R.layout.login);

        mEditAccount = (EditText) findViewById(R.id.et_account);
        mEditPassword = (EditText) findViewById(R.id.et_password);
        // mBtnLogin is protected, unlike the other views, so subclasses can reach the login button
        // directly.
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnForgetPassword = (Button) findViewById(R.id.btn_forget);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
    }

    @Override
    protected void onLoadedView() {
        PDTitleLayoutController.initTitle(this,
                getString(R.string.btn_login), false);

        PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.phone)," ");
        PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.password), " ");

        bindClickListener();
    }
   /**
    * Each listener only forwards to a callback and checks or stores no input, so any validation
    * belongs to the subclass.
    */
   private void bindClickListener(){
       //登录按钮监听
       mBtnLogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Both fields are trimmed, so input made only of spaces reaches onBtnLoginClick as
               // an empty string.
               onBtnLoginClick(mEditAccount.getText().toString().trim(),mEditPassword.getText().toString().trim());

           }
       });
       //忘记密码按钮监听
       mBtnForgetPassword.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               onBtnForgetClick();
           }
       });

       //立即注册按钮监听
       mBtnRegister.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               onBtnRegisterClick();
           }
       });
   }
    //登录回调方法
    protected abstract void onBtnLoginClick(String phone, String pwd);
    //立即注册回调方法
    protected abstract void onBtnRegisterClick();
    //忘记密码回调
    protected abstract void onBtnForgetClick();

}
