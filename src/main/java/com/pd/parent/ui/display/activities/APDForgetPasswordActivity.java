/*
 * Shows the forgotten-password screen: onLoadingView sets the layout, then onLoadedView sets the
 * title, finds the phone field and button, and on each click hands the trimmed phone text to the
 * subclass's onBtnFindClick.
 */
package com.pd.parent.ui.display.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDTitleLayoutController;

/**
 * 忘记密码
 */
public abstract class APDForgetPasswordActivity extends PDBaseActivity {

    //手机号
    private EditText mEdPhone;

    //确定找回密码按钮
    private Button mBtnFind;

    protected void onLoadingView() {
        super.onLoadingView();
        setContentView(R.layout.forget_password);
    }

    protected void onLoadedView() {
        PDTitleLayoutController.initTitle(this, getString(R.string.txt_forget), true);

        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mBtnFind = (Button) findViewById(R.id.btn_find);

        mBtnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops spaces around the number, and an empty field is passed on as an
                // empty string, since no check is made here.
                onBtnFindClick(mEdPhone.getText().toString().trim());

            }
        });
    }

    //忘记密码监听方法
    protected abstract void onBtnFindClick(String phoneNum);
}
