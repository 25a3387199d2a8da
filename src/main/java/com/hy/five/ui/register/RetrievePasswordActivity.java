/*
 * Resets a forgotten password: the user enters an account, requests a verification code, then
 * submits the code with a new password. Taps go through onClick, and the code button first asks
 * the server whether the account exists (verUsernameExist). A positive answer leads either to an
 * SMS code through SMSSDK or to an email code from the server, chosen by getLoginType. Network and
 * SMS callbacks report back only by posting a what-code to handler, which updates the countdown,
 * toasts and progress dialog. A successful updatePassword reply returns to the login screen after
 * one second, and username, verification, time and registerPhoneDialog carry state between these
 * steps.
 */
package com.hy.five.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.hy.five.R;
import com.hy.five.constant.Constant;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.UserInfo;
import com.hy.five.network.RetrofitManager;
import com.hy.five.network.UserInfoService;
import com.hy.five.request.EmailRequest;
import com.hy.five.request.UserRequest;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.TestActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.login.LoginPortActivity;
import com.hy.five.util.PatternUtil;
import com.hy.five.util.ToastUtil;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.mob.MobSDK;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseActivity {

    /**
     * Assigned in __bindViews, which onCreate runs right after super.onCreate, so these are null
     * until then.
     */
    ImageView backImg;
    EditText phoneEmailEt;
    EditText passwordEt;
    EditText verificationEt;
    TextView getVerificationTv;
    TextView registerTv;

    /**
     * Account text captured when a code is requested; submitVerification and the SMS check send
     * this saved value, so edits to the field after requesting a code are not used.
     */
    private String username;
    private static final int MSG_ERROR = 1;
    private static final int MSG_GO_BACK = 2;
    private static final int MSG_VER_CODE = 3;
    private RetrofitManager retrofitManager;
    private SettingHelper settingHelper;
    private UniversalDialog registerPhoneDialog;

    /**
     * The 0x10 group keeps these values apart from the 1 to 9 codes, so every what-code handled by
     * handler is distinct; for example MSG_USER_NO_EXIST is 0x10 + 3 = 19.
     */
    private static final int MSG_CODE_SUCCESS = 0x10, MSG_CODE_FAIL = MSG_CODE_SUCCESS + 1;
    private static final int MSG_USER_IS_EXIST = MSG_CODE_SUCCESS + 2;
    private static final int MSG_USER_NO_EXIST = MSG_CODE_SUCCESS + 3;

    private static final int MSG_EVENT_SUBMIT_V_CODE_S = 4;
    private static final int MSG_EVENT_SUBMIT_V_CODE_E = 5;
    private static final int MSG_EVENT_GET_VERIFICATION_CODE = 6;
    private static final int MSG_EVENT_SUBMIT_V_CODE_E_10 = 7;
    private static final int MSG_SUBMIT_RESULT_SUCCESS = 8;
    private static final int MSG_SUBMIT_RESULT_FAILED = 9;
    /**
     * Code returned in the email response's params field; it stays null until an email send
     * succeeds, so a submit before that fails the equality check in onClick.
     */
    private String verification;
    /**
     * Time in milliseconds of the last successful code send, written when MSG_CODE_SUCCESS is
     * handled.
     */
    private long codeExistTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        __bindViews();
        __bindClicks();
        retrofitManager = RetrofitManager.getInstance();
        // Registered before any SMS call so results from getVerificationPhone and
        // submitVerificationCode reach eh.
        SMSSDK.registerEventHandler(eh);
        settingHelper = SettingHelper.getInstance(this);
        // Only characters in PatternUtil.REGULAR_PASSWORD can be typed, and getInputType reports
        // the password variation so the field stays masked.
        passwordEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return PatternUtil.REGULAR_PASSWORD.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        // Same filtering for the code field, limited to the characters in
        // PatternUtil.REGULAR_CODE.
        verificationEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return PatternUtil.REGULAR_CODE.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        initListener();
    }

    private void initListener() {
        // Tapping empty space on the root view hides the keyboard for whichever view has focus;
        // the null check avoids asking a missing focus view for its token.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) {
                    hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
                }
            }
        });
    }

    /**
     * Does nothing without a window token or an input method service, and hides only while the
     * input method is active; flag 0 asks for an unconditional hide.
     */
    private void hideKeyboard(View v, IBinder token) {
        if (token == null) return;
        InputMethodManager imm = (InputMethodManager) v.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * SMSSDK result callback: a completed code submission continues to submitVerification through
     * MSG_EVENT_SUBMIT_V_CODE_S, and a completed code request only toasts success.
     */
    private EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Log.d("EventHandler", "EventHandler:" + event + " data:" + data + " result:" + result);
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(MSG_EVENT_SUBMIT_V_CODE_S);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                    handler.sendEmptyMessage(MSG_CODE_SUCCESS);
                }
            } else {
                // On failure data is cast to Throwable and its message parsed as JSON; if it is
                // not JSON or lacks detail, the error is only printed, so the user sees nothing
                // and the countdown keeps running.
                Throwable throwable = (Throwable) data;
                Log.d("EventHandler", "EventHandler:" + throwable.toString());
                try {
                    JSONObject obj = new JSONObject(throwable.getMessage());
                    handler.sendMessage(handler.obtainMessage(MSG_EVENT_SUBMIT_V_CODE_E_10,
                            obj.getString("detail")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Seconds left on the code button countdown; reset to 60 before each code request.
     */
    private int time = 60;
    /**
     * All UI updates go through this handler, created on the thread that constructs the activity,
     * so network and SMS callbacks never touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    // Stops the countdown and re-enables the button so the user can retry after a
                    // network failure.
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.network_error);
                    break;
                case MSG_GO_BACK:
                    jumpCheckActivity();
                    break;
                // Each tick decrements first and re-posts itself after 1000 ms: the first tick
                // shows "59 s", and when time reaches 0 the button is enabled again and the loop
                // stops.
                case MSG_VER_CODE:
                    time--;
                    if (time <= 0) {
                        getVerificationTv.setEnabled(true);
                        getVerificationTv.setText(R.string.get_verification);
                    } else {
                        sendEmptyMessageDelayed(MSG_VER_CODE, 1000);
                        getVerificationTv.setText(time + " s");
                    }
                    break;
                // Only the email path attaches obj; an SMS success posts none, so verification
                // keeps whatever value it had before.
                case MSG_CODE_SUCCESS:
                    if (msg.obj != null) verification = (String) msg.obj;
                    codeExistTime = System.currentTimeMillis();
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.sent_successfully);
                    break;
                // SMS code accepted: closes the progress dialog if it is still attached, then
                // sends the new password.
                case MSG_EVENT_SUBMIT_V_CODE_S:
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                    }
                    submitVerification();
                    break;
                case MSG_EVENT_SUBMIT_V_CODE_E:
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                        ToastUtil.showToast(RetrievePasswordActivity.this, R.string.verification_error);
                    }
                    break;
                // Shows the SDK's detail text and does the same reset as MSG_ERROR, plus
                // dismissing the progress dialog.
                case MSG_EVENT_SUBMIT_V_CODE_E_10:
                    ToastUtil.showToast(RetrievePasswordActivity.this, (String) msg.obj);
                    handler.removeMessages(MSG_VER_CODE);
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                    }
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    break;
                case MSG_CODE_FAIL:
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.account_no_exist);
                    break;
                // Account exists, so the code is requested on the channel getLoginType selects.
                case MSG_USER_IS_EXIST:
                    if (getLoginType()) getVerificationPhone();
                    else getVerificationEmail();
                    break;
                // The one second delay before leaving for login lets the success toast be seen.
                case MSG_SUBMIT_RESULT_SUCCESS:
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.retrieve_password_success);
                    handler.sendEmptyMessageDelayed(MSG_GO_BACK, 1000);
                    break;
                // Reached on a -102 reply from updatePassword; resets the code button so a new
                // code can be requested.
                case MSG_SUBMIT_RESULT_FAILED:
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.account_no_exist);
                    break;
                case MSG_USER_NO_EXIST:
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.account_no_exist);
                    break;
            }
        }
    };

    /**
     * Every button routes to the single onClick switch.
     */
    private void __bindClicks() {
        findViewById(R.id.get_verification_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.register_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.back_img).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        phoneEmailEt = (EditText) findViewById(R.id.phone_email_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        verificationEt = (EditText) findViewById(R.id.verification_et);
        getVerificationTv = (TextView) findViewById(R.id.get_verification_tv);
        registerTv = (TextView) findViewById(R.id.register_tv);
    }

    /**
     * Code button validates the account text, then checks that it exists. Register button needs a
     * non-empty code and a password of 8 to 16 characters; email codes are compared locally, while
     * phone codes go to SMSSDK behind a progress dialog and continue in eh. An early return skips
     * the click sound.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.get_verification_tv:
                if (getLoginType()) {
                    if (!isValidPhone(phoneEmailEt.getText().toString())) return;
                } else {
                    if (!isValidMail(phoneEmailEt.getText().toString())) return;
                }
                verUsernameExist();
                break;
            case R.id.register_tv:
                if (verificationEt.getText().toString().isEmpty() || verificationEt.getText().toString().equals("")) {
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.not_verification);
                    return;
                }
                // Lengths 8 and 16 both pass, while 7 or 17 characters are rejected;
                // submitVerification repeats this check for the SMS path.
                if (passwordEt.getText().toString().length() < 8 || passwordEt.getText().toString().length() > 16) {
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.password_8_to_16);
                    return;
                }
                if (!getLoginType()) {
                    // The typed code is lowercased before comparing with the code saved from the
                    // email response; while verification is null, equals is false and the error
                    // toast shows.
                    if (verificationEt.getText().toString().toLowerCase().equals(verification)) submitVerification();
                    else ToastUtil.showToast(RetrievePasswordActivity.this, R.string.verification_error);
                } else {
                    registerPhoneDialog = UniversalDialog.newInstance(RetrievePasswordActivity.this,
                            R.layout.dialog_registering, new int[]{R.id.bottom_tv});
                    registerPhoneDialog.show();
                    SMSSDK.submitVerificationCode("86", username, verificationEt.getText().toString());
                }
                break;
        }
        playClickSound();
    }

    private boolean getLoginType() {
        phoneEmailEt.getText().toString();
        return false;
    }

    /**
     * Opens the login screen that matches the current orientation and finishes this one, so back
     * does not return here.
     */
    public void jumpCheckActivity() {
        startActivity(new Intent(RetrievePasswordActivity.this, isPortrait() ? LoginPortActivity.class : LoginActivity.class));
        finish();
    }

    /**
     * Revalidates the number and starts the countdown before the request, so the button cannot be
     * tapped twice. It records policy consent with MobSDK before asking SMSSDK to send the code,
     * and the result arrives in eh.
     */
    private void getVerificationPhone() {
        Log.d("getVerificationPhone", "getVerificationPhone");
        username = phoneEmailEt.getText().toString();
        if (!isValidPhone(username)) return;
        time = 60;
        getVerificationTv.setEnabled(false);
        handler.sendEmptyMessage(MSG_VER_CODE);
        MobSDK.submitPolicyGrantResult(true, null);
        SMSSDK.getVerificationCode("86", username);
    }

    /**
     * Asks the server whether username exists: code 200 continues to the code request and -102
     * shows the not-found toast. Other codes or unparsable bodies produce no message, and HTTP or
     * transport failures post MSG_ERROR.
     */
    private void verUsernameExist() {
        ToastUtil.showToast(RetrievePasswordActivity.this, R.string.sending_verification_code);
        username = phoneEmailEt.getText().toString();
        MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
        UserInfo userInfo = new UserInfo(username, "", getLoginType() ? "phone" : "email");
        RequestBody content = null;
        try {
            content = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        retrofitManager.getRetrofit().create(UserInfoService.class).exist(content).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String code = jsonObject.getString("code");
                            if (code.equals("200")) handler.sendEmptyMessage(MSG_USER_IS_EXIST);
                            else if (code.equals("-102")) {
                                handler.sendEmptyMessage(MSG_USER_NO_EXIST);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * Checks run in order (empty, length other than 11, then the PatternUtil pattern), each
     * toasting its own message; a 10-digit number, for example, fails at the length step.
     */
    private boolean isValidPhone(String username) {
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.user_id_null);
            return false;
        } else if (username.length() != 11) {
            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.phone_format_error);
            return false;
        } else if (!PatternUtil.isValidPhone(username)) {
            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.phone_format_error);
            return false;
        }
        return true;
    }

    /**
     * Checks for empty input first, then runs PatternUtil.isValidEmail on the field's current
     * text.
     */
    private boolean isValidMail(String username) {
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.user_id_null);
            return false;
        } else if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.email_format_error);
            return false;
        }
        return true;
    }

    /**
     * The server emails the code and also returns it in params; MSG_CODE_SUCCESS stores it so
     * onClick can compare locally. The countdown starts before the request is sent.
     */
    private void getVerificationEmail() {
        username = phoneEmailEt.getText().toString();
        if (!isValidMail(username)) return;
        time = 60;
        getVerificationTv.setEnabled(false);
        handler.sendEmptyMessage(MSG_VER_CODE);
        MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
        EmailRequest emailRequest = new EmailRequest();
        String content = null;
        try {
            content = emailRequest.toJson(messageInfo, phoneEmailEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody contentRequestBody = RequestBody.create(MediaType.parse("text/plain"), content);
        Log.d(TestActivity.class.getName(), "content:" + content);
        retrofitManager.getRetrofit().create(UserInfoService.class).emailPasswordCode(contentRequestBody).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseStr);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) handler.sendMessage(handler.obtainMessage(MSG_CODE_SUCCESS, jsonObject.getString("params")));
                        else if (code.equals("-102")) {
                            handler.sendEmptyMessage(MSG_CODE_FAIL);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * Sends username and the new password to updatePassword. It runs directly for email after the
     * local code match, or from handler after SMSSDK confirms a phone code. A 200 reply leads back
     * to login and -102 resets the code button.
     */
    private void submitVerification() {
        MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
        String password = passwordEt.getText().toString();
        if (password.length() < 8 || password.length() > 16) {
            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.password_8_to_16);
            return;
        }
        UserInfo userInfo = new UserInfo(username, password, getLoginType() ? "phone" : "email");
        RequestBody content = null;
        try {
            String str = new UserRequest().toJson(messageInfo, userInfo);
            Log.i("TEST", "submitVerification");
            content = RequestBody.create(MediaType.parse("text/plain"), str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retrofitManager.getRetrofit().create(UserInfoService.class).updatePassword(content).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String code = jsonObject.getString("code");
                            if (code.equals("200")) handler.sendEmptyMessage(MSG_SUBMIT_RESULT_SUCCESS);
                            else if (code.equals("-102")) handler.sendEmptyMessage(MSG_SUBMIT_RESULT_FAILED);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * Landscape and portrait layout ids reported to BaseActivity.
     */
    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_retrieve_password;
    }
    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_retrieve_password_port;
    }
}
