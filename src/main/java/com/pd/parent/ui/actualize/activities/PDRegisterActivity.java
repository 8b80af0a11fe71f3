/*
 * Drives phone-number registration: it requests a verification code, validates the form, registers
 * the user, then logs straight in and preloads data before opening the main tabs. onBtnCodeClick
 * stores the server's PDSecurityCode in mSecurityCode. onBtnNextClick compares the typed code
 * against that stored code locally before calling register, so a code request must have succeeded
 * first. A successful register calls login with the same phone and password; login stores the user
 * in PDGlobal, saves the credentials to the default SharedPreferences, and starts the topic and
 * expert-topic requests. Only the topic-list success moves on, starting PDMainTabActivity and
 * calling finishAll.
 */
package com.pd.parent.ui.actualize.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.pd.core.R;
import com.pd.model.PDExpertTopicList;
import com.pd.model.PDSecurityCode;
import com.pd.model.PDTopicList;
import com.pd.model.PDUser;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.activities.APDRegisterActivity;
import com.pd.parent.utillites.PDCheckPhone;
import com.pd.parent.utillites.PDErrorMessageUtils;
import com.pd.parent.utillites.PDStringWhiteSpaceUtil;
import com.pd.protocol.PDUserStaticData;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

public class PDRegisterActivity extends APDRegisterActivity
{
    public static String TAG = "PDRegisterActivity";
    /**
     * Starts as an empty PDSecurityCode, so hasSecurity() is false until a code request succeeds,
     * and onBtnNextClick refuses to register until then.
     */
    private PDSecurityCode mSecurityCode = new PDSecurityCode();
    /**
     * Built in onBtnNextClick and read back in the register success callback, so login uses
     * exactly the phone and password that were registered.
     */
    private PDUser pdUser;
    private int grade;

    @Override
    protected void onBtnCodeClick(String phone, final Runnable runnable)
    {
        Log.d("onBtnCodeClick", "phone = " + phone + " phone.length() = " + phone);
        // The number is checked locally, so a malformed phone never reaches getSecurityCode.
        if (!PDCheckPhone.isMobileNum(phone))
        {
            showToast(getString(R.string.r_phone_is_error_input_again));
        }
        else
        {
            getCode();
            // This local PDUser carries only the phone for the code request; it shadows the pdUser
            // field, which is left untouched here.
            PDUser pdUser = new PDUser();
            pdUser.setPhone(phone);
            PDGlobal.getReqManager().getSecurityCode(PDGlobal.HTTP_PROTOCOL, pdUser, new AVMobileTaskListener(this)
            {
                @Override
                public void taskStarted()
                {

                }

                @Override
                protected void taskSucceed(VReqResultContext result)
                {
                    // Overwrites any earlier code, so onBtnNextClick accepts only the code from
                    // the most recent successful request.
                    mSecurityCode = result.getModelArg(0, new PDSecurityCode());
                    Log.d(TAG, "mSecurityCode received = " + mSecurityCode.hasSecurity());
                    showToast(getString(R.string.r_send_code));

                }

                @Override
                protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
                {
                    PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDRegisterActivity.this);
                    // On failure the runnable received from the base class is passed to
                    // removeRunnable, and onRecovery is called after that.
                    removeRunnable(runnable);
                    onRecovery();
                }
            });

        }
    }

    @Override
    protected void onBtnNextClick(String phone, final String passWord, String code)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The grade is kept as a zero-based index, with -1 meaning none has been chosen; it is
        // sent as gradeIndex + 1, so index 0 becomes grade 1.
        int gradeIndex = sp.getInt(getString(R.string.grade), -1);
        Log.d(TAG, "onBtnNextClick");
        // Compares the byte count in the default charset (UTF-8 on Android) with the char count,
        // so any non-ASCII character makes them differ. "abc1234" passes with 7 bytes and 7 chars,
        // while one Chinese character gives 3 bytes for 1 char and is rejected.
        if (passWord.getBytes().length != passWord.length()){
            showToast(getString(R.string.n_password_is_chinese));
        }else if (!PDCheckPhone.isMobileNum(phone))
        {
            showToast(getString(R.string.r_phone_is_error_input_again));
        }
        else if (TextUtils.isEmpty(code))
        {
            showToast(getString(R.string.r_verification_code_is_empty));
        }else if (gradeIndex == -1) {
            showToast(getString(R.string.txt_user_grade));
        }

        else
        {
            // The isEmpty check above guarantees code is non-empty here, so reading its last char
            // stays in range; only a trailing whitespace char is rejected, not leading or inner
            // ones.
            char endChar = code.charAt(code.length() - 1);
            if (PDStringWhiteSpaceUtil.checkIsWhiteSpace(endChar))
            {
                showToast(getString(R.string.r_end_have_space));
            }
            else if (TextUtils.isEmpty(passWord))
            {
                showToast(getString(R.string.r_verification_password_is_empty));
            }
            else if (passWord.length() < 6)
            {
                showToast(getString(R.string.txt_modify_password_length));
            }
            else
            {
                // The length check above guarantees at least 6 chars, so the last index is valid.
                char endChars = passWord.charAt(passWord.length() - 1);
                if (PDStringWhiteSpaceUtil.checkIsWhiteSpace(endChars))
                {
                    showToast(getString(R.string.n_password_have_space_input_again));
                }
                else if (mSecurityCode.hasSecurity())
                {
                    // Exact, case-sensitive equality against the code the server last returned; a
                    // mismatch only shows a toast, and no request is made.
                    if (mSecurityCode.getSecurity().equals(code))
                    {
                        pdUser = new PDUser();
                        pdUser.setRegisterOs(PDUserStaticData.USER_REGISTER_ANDROID);
                        pdUser.setPhone(phone);
                        pdUser.setPassword(passWord);
                        pdUser.setGrade(gradeIndex + 1);
                        // The stored security code is sent together with the user in the register
                        // request.
                        PDGlobal.getReqManager().register(PDGlobal.HTTP_PROTOCOL, pdUser, mSecurityCode, new AVMobileTaskListener(this)
                        {
                            @Override
                            public void taskStarted()
                            {

                            }

                            @Override
                            protected void taskSucceed(VReqResultContext result)
                            {
                                showToast(getString(R.string.txt_register_success));
                                // Logs in with the credentials held in the pdUser field rather
                                // than re-reading the form.
                                login(pdUser.getPhone(), pdUser.getPassword());
                            }

                            @Override
                            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
                            {
                                PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDRegisterActivity.this);
                                onRecovery();
                            }
                        });
                    }
                    else
                    {
                        // 验证码不匹配
                        showToast(getString(R.string.r_verification_code_is_error));
                    }
                }
                else
                {
                    // 没有获取验证码
                    showToast(getString(R.string.r_verification_code_is_error));
                }
            }
        }
    }

    /**
     * Runs after registration. On success the returned user becomes PDGlobal's current user and
     * the credentials are saved. getTopicList and getExpertTopicList are then started back to back
     * without waiting on each other, and navigation depends only on the topic list.
     */
    private void login(final String phone, final String password)
    {
        PDUser pdUser = new PDUser();
        pdUser.setPhone(phone);
        pdUser.setPassword(password);
        PDGlobal.getReqManager().login(PDGlobal.HTTP_PROTOCOL, pdUser, new AVMobileTaskListener(this)
        {
            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDUser pdUser = result.getModelArg(0, new PDUser());
                PDGlobal.setUser(pdUser);
                rememberPassWord(phone, password);
                getTopicList();
                getExpertTopicList();
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                // A failure whose message equals the txt_login_disable string is shown as-is;
                // every other failure goes to the shared network error handler.
                if (getString(R.string.txt_login_disable).equals(errorMessage))
                {
                    showToast(errorMessage);
                }
                else
                {
                    PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDRegisterActivity.this);
                }
            }

        });
    }

    /**
     * 记住用户密码
     */
    private void rememberPassWord(String phone, String password)
    {
        // Writes the login flag, phone and password under keys taken from string resources;
        // commit() writes synchronously, so the values are stored before the topic requests start.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getContext().getString(R.string.isLogin), true);
        editor.putString(getContext().getString(R.string.phone), phone);
        editor.putString(getContext().getString(R.string.password), password);
        editor.commit();
    }

    /**
     * 获取话题列表
     */
    private void getTopicList()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-reads the grade index from preferences instead of using the returned user's grade.
        // The 0 and 20 are the offset and page size, as the paging in PDTopicActivity shows.
        int gradeIndex = sp.getInt(getString(R.string.grade), -1);
        PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, gradeIndex + 1, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopicList topicList = result.getModelArg(0,
                        new PDTopicList());
                PDGlobal.setTopicList(topicList);
                // This is the only place the flow leaves registration: it starts the main tab
                // screen and then calls finishAll.
                startActivity(PDMainTabActivity.class);
                finishAll();
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                PDErrorMessageUtils.errorToCheckedNetwork(errorCode,
                        errorMessage, PDRegisterActivity.this);
            }
        });
    }

    /**
     * 获取专家话题列表
     */
    private void getExpertTopicList()
    {
        PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDExpertTopicList pdExpertTopicList = result.getModelArg(0, new PDExpertTopicList());
                // Only stores the list; this request may still be running after the topic-list
                // callback has already navigated away.
                PDGlobal.setExpertTopicList(pdExpertTopicList);
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDRegisterActivity.this);
            }
        });
    }
}
