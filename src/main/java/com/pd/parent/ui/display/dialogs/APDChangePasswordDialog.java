/*
 * A dialog for changing the password. It reads the old, new and confirm fields and checks them in
 * a fixed order. If all checks pass, it gives a listener a new PDUser with the current user's id
 * and phone and the new password, plus the old password, then closes. The listener is passed in
 * under KEY_LISTENER. A failed check shows a message dialog and leaves this one open, and the
 * subclass supplies the current user through getUser.
 */
package com.pd.parent.ui.display.dialogs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.model.PDUser;
import com.pd.parent.utillites.PDShowDialogUtils;

import org.vwork.mobile.ui.AVDialog;
import org.vwork.utils.base.VParamKey;
import org.vwork.utils.base.VStringUtil;

public abstract class APDChangePasswordDialog extends AVDialog {


    /**
     * 通知修改密码的接口
     */
    public interface IModifyPasswordListener {

        /**
         * 修改密码
         * @param user
         * @param oldPassword
         */
        void onModifyPassword(PDUser user, String oldPassword);
    }

    /**
     * The opener passes the listener under this key, and onLoadedView reads it into
     * mIModifyPasswordListener.
     */
    public static final VParamKey<IModifyPasswordListener> KEY_LISTENER = new VParamKey<IModifyPasswordListener>(null);

    private TextView mTxtTitle;
    private EditText mEdOld,mEdNew,mEdConfirm;
    private Button mBtnOne,mBtnTwo;
    /**
     * 修改密码接口变量
     */
    public IModifyPasswordListener mIModifyPasswordListener;

    public abstract PDUser getUser();

    @Override
    protected void onLoadingView() {
        setContentView(R.layout.change_password_dialog);
    }

    @Override
    protected void onLoadedView() {
        
        //获取控件
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mEdOld = (EditText) findViewById(R.id.edit_old_ps);
        mEdNew = (EditText) findViewById(R.id.edit_new_ps);
        mEdConfirm = (EditText) findViewById(R.id.edit_confirm_ps);
        mBtnOne = (Button) findViewById(R.id.btn_one);
        mBtnTwo = (Button) findViewById(R.id.btn_two);
        //获取传入的接口---成为全局变量
        mIModifyPasswordListener = getTransmitData(KEY_LISTENER);


        mTxtTitle.setText(R.string.txt_change_password_title);

        // The first button closes the dialog without any checks; the second runs onTwoClick.
        mBtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTwoClick();
            }
        });
    }

    /**
     * “确定”按钮的点击事件
     */
    private void onTwoClick(){
        //获取输入框中的数据
        String strOldPassword = mEdOld.getText().toString().trim();
        String strNewPassword = mEdNew.getText().toString().trim();
        String strConfirmPassword = mEdConfirm.getText().toString().trim();

        //判断3个输入框是否为空
        if(VStringUtil.isNullOrEmpty(strOldPassword) || VStringUtil.isNullOrEmpty(strNewPassword) ||VStringUtil.isNullOrEmpty(strConfirmPassword)){
            PDShowDialogUtils.showDialog(this, new String[]{getString(R.string.txt_dialog_default), getString(R.string.txt_modify_password_empty)});

        }else{

            //获取原有密码
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The old password is compared with the value stored in default shared preferences
            // under the R.string.password key. If nothing is stored the value is null and the
            // old-password check fails.
            String strSavedPassword = preferences.getString(getString(R.string.password), null);

            //判断输入密码是否正确
            if(strNewPassword.getBytes().length != strNewPassword.length()){
                // The byte count differs from the character count when the text has characters
                // needing more than one byte in the default charset, so a new password containing
                // a Chinese character is rejected.
                PDShowDialogUtils.showDialog(this, new String[]{getString(R.string.txt_dialog_default), getString(R.string.n_password_is_chinese)});

            }else if(strNewPassword.length() < 6){
                // Length is counted after trimming, so five characters with spaces around them
                // still fail.
                PDShowDialogUtils.showDialog(this, new String[]{getString(R.string.txt_dialog_default), getString(R.string.txt_modify_password_length)});

            }else if(!strOldPassword.equals(strSavedPassword)){
                PDShowDialogUtils.showDialog(this, new String[]{getString(R.string.txt_dialog_default), getString(R.string.txt_modify_password_old)});

            }else if(!strNewPassword.equals(strConfirmPassword)){
                PDShowDialogUtils.showDialog(this, new String[]{getString(R.string.txt_dialog_default), getString(R.string.txt_modify_password_same)});

            }else {
                //调用修改密码接口
                //strOldPassword 原来的密码   strNewPassword 设置的新密码
                PDUser newUser = new PDUser();
                // Only the id, phone and new password are copied; the old password goes separately
                // as the listener's second argument.
                newUser.setId(getUser().getId());
                newUser.setPhone(getUser().getPhone());
                newUser.setPassword(strNewPassword);
                mIModifyPasswordListener.onModifyPassword(newUser, strOldPassword);
                //提交之后将Dialog关闭
                close();
            }
        }
    }
}
