/*
 * Registration screen where the user signs up with either a phone number or an email address, and
 * a toggle switches between the two modes. Tapping the get-code button validates the input and
 * asks the server whether the account already exists. Only when it does not is a code requested:
 * through the SMS SDK for phone, or through an HTTP call for email. Every asynchronous result,
 * from SMS SDK callbacks and from Retrofit callbacks, is posted as a message code to one Handler,
 * which updates the UI, runs the 60-second countdown and opens the check screen. The SMS callback
 * is registered in onCreate, and onDestroy unregisters it and clears all pending messages.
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

import androidx.constraintlayout.widget.Guideline;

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
import com.hy.five.ui.login.ILoginView;
import com.hy.five.util.GPSUtil;
import com.hy.five.util.PatternUtil;
import com.hy.five.util.ToastUtil;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.mob.MobSDK;

import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description: 注册界面
 */
public class RegisterActivity extends BaseActivity implements ILoginView {

    /**
     * Message.what codes consumed by handler; their values only need to be distinct from one
     * another.
     */
    private static final int MSG_VER_CODE = 3;// 验证码
    private static final int MSG_CODE_SUCCESS = 16; // 验证码 成功
    private static final int MSG_CODE_FAILED = 17; // 验证码 失败
    private static final int MSG_USER_IS_EXIST = 18; // 用户已存在
    private static final int MSG_USER_NO_EXIST = 19; // 用户不存在
    private static final int MSG_EVENT_SUBMIT_V_CODE_S = 4;
    private static final int MSG_EVENT_SUBMIT_V_CODE_E = 5;
    private static final int MSG_EVENT_GET_VERIFICATION_CODE = 6;
    private static final int MSG_EVENT_SUBMIT_V_CODE_E_10 = 7;
    private static final int MSG_EVENT_SUBMIT_V_CODE_E_TIME = 8;
    private static final int MSG_GO_BACK = 2;
    private static final int MSG_ERROR = 1;

    /**
     * SMS SDK callback that turns SDK events into handler messages, so the view work runs on the
     * handler's thread.
     */
    private EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 提交验证码成功
                    handler.sendEmptyMessage(MSG_EVENT_SUBMIT_V_CODE_S);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { // 获取验证码成功
                    handler.sendEmptyMessage(MSG_CODE_SUCCESS);
                }
            } else {
                // On any non-complete result, the throwable's message is parsed as JSON and its
                // "detail" text is shown through MSG_EVENT_SUBMIT_V_CODE_E_10, which also stops
                // the countdown; if the message is not JSON, the exception is only printed and the
                // countdown keeps running.
                Throwable throwable = (Throwable) data;
                try {
                    JSONObject jsonObject = new JSONObject(throwable.getMessage());
                    Log.i("EventHandler", "jsonObject:" + jsonObject.toString());
                    handler.sendMessage(handler.obtainMessage(MSG_EVENT_SUBMIT_V_CODE_E_10, jsonObject.getString("detail")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Seconds left on the get-code button; set to 60 each time a countdown starts.
     */
    private int time = 60;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VER_CODE:// 验证码
                    // Each tick decrements and reschedules itself one second later. With time set
                    // to 60, the first immediate tick shows "59 s", and the tick at about 59
                    // seconds brings time to 0 and re-enables the button.
                    time--;
                    if (time <= 0) {
                        getVerificationTv.setEnabled(true);
                        getVerificationTv.setText(R.string.get_verification);
                    } else {
                        sendEmptyMessageDelayed(MSG_VER_CODE, 1000);
                        getVerificationTv.setText(time + " s");
                    }
                    break;
                case MSG_CODE_SUCCESS: // 查询验证码成功
                    // Only the email path attaches the server's code as msg.obj; the SMS path
                    // sends an empty message, so verification is left unchanged.
                    if (msg.obj != null) {
                        verification = (String) msg.obj; // 需要 返回验证码
                    }
                    codeExistTime = System.currentTimeMillis();
                    ToastUtil.showToast(RegisterActivity.this, R.string.sent_successfully);
                    break;
                case MSG_CODE_FAILED: // 查询验证码失败,提示用户已存在
                    // Removing pending ticks stops the countdown before the button is reset.
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);

                    ToastUtil.showToast(RegisterActivity.this, R.string.repeat_register);
                    break;
                case MSG_USER_IS_EXIST: // 用户已存在
                    ToastUtil.showToast(RegisterActivity.this, R.string.repeat_register);
                    break;
                case MSG_USER_NO_EXIST: // 用户不存在
                    // Reached only after verUsernameExist reports the account as unknown, so a
                    // code is never requested for an existing account.
                    if (getLoginType()) {
                        getVerificationPhone();
                    } else {
                        getVerificationTv();
                    }
                    break;

                case MSG_EVENT_SUBMIT_V_CODE_S:
                    // The dialog is dismissed only while it is attached, then nulled so that a
                    // later message does not dismiss it again.
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                    }
                    jumpCheckActivity();
                    break;

                case MSG_EVENT_SUBMIT_V_CODE_E:
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                        ToastUtil.showToast(RegisterActivity.this, R.string.verification_error);
                    }
                    break;
                case MSG_EVENT_GET_VERIFICATION_CODE:
                    break;
                // Failure path from eh: shows the SDK's detail text, closes any progress dialog
                // and resets the countdown button.
                case MSG_EVENT_SUBMIT_V_CODE_E_10:
                    ToastUtil.showToast(RegisterActivity.this, (String) msg.obj);
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                    }
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    break;
                case MSG_EVENT_SUBMIT_V_CODE_E_TIME:
                    break;
                // Posted for transport failures and non-2xx HTTP responses from either Retrofit
                // call.
                case MSG_ERROR:
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RegisterActivity.this, R.string.network_error);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created only on the phone submit path; stays null when show() fails, and the handler cases
     * check for null.
     */
    private UniversalDialog registerPhoneDialog; // 手机注册 提交中对话框
    /**
     * Code returned by the server for email registration, compared against the user's lowercased
     * input.
     */
    private String verification; // 邮箱验证码
    private SettingHelper settingHelper;
    private RetrofitManager retrofitManager;
    /**
     * Captured from the input field when a code is requested. It is what gets submitted to the SMS
     * SDK and passed on to the check screen, even if the field is edited afterwards.
     */
    private String username;
    Guideline line031;
    Guideline line36;
    Guideline line76;
    ImageView backImg;
    EditText phoneEmailEt;
    EditText verificationEt;
    TextView getVerificationTv;
    TextView registerTv;
    TextView loginInfoTv;
    ImageView loginTypeRightImg;
    TextView loginTypeRightTv;
    TextView loginTypeTv;
    /**
     * True means phone mode and false means email mode; the default is false until
     * resetLocationChina or the toggle sets it.
     */
    private boolean isLoginType;
    private long codeExistTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindClicks();
        settingHelper = SettingHelper.getInstance(this);
        retrofitManager = RetrofitManager.getInstance();
        // Runs after settingHelper and the views are assigned, because it reads stored settings
        // and restyles those views.
        resetLocationChina();
        SMSSDK.registerEventHandler(eh); // 注册短信回调
        // 限定验证码框 输入
        verificationEt.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return PatternUtil.REGULAR_CODE.toCharArray();
            }
        });
        initListener(); // 初始化
    }

    private void bindClicks() {
        findViewById(R.id.get_verification_tv).setOnClickListener(this::onClick);
        findViewById(R.id.register_tv).setOnClickListener(this::onClick);
        findViewById(R.id.back_img).setOnClickListener(this::onClick);
        findViewById(R.id.login_type_right_img).setOnClickListener(this::onClick);
        findViewById(R.id.login_type_right_tv).setOnClickListener(this::onClick);
    }

    private void bindViews() {
        line031 = findViewById(R.id.line_031);
        line36 = findViewById(R.id.line_36);
        line76 = findViewById(R.id.line_76);
        backImg = findViewById(R.id.back_img);
        phoneEmailEt = findViewById(R.id.phone_email_et);
        verificationEt = findViewById(R.id.verification_et);
        getVerificationTv = findViewById(R.id.get_verification_tv);
        registerTv = findViewById(R.id.register_tv);
        loginInfoTv = findViewById(R.id.login_info_tv);
        loginTypeRightImg = findViewById(R.id.login_type_right_img);
        loginTypeRightTv = findViewById(R.id.login_type_right_tv);
        loginTypeTv = findViewById(R.id.login_type_tv);
    }

    /**
     * mRootView comes from BaseActivity; tapping outside an input hides the soft keyboard.
     */
    private void initListener() {
        // 点击空白处 隐藏 键盘
        mRootView.setOnClickListener(v -> {
            if (getCurrentFocus() != null) {
                hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
            }
        });
    }

    private void hideKeyboard(View view, IBinder token) {
        // Returns without action when there is no window token or no input method service.
        if (token == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SDK callbacks to this instance. Clearing the queue keeps countdown
        // ticks and queued results from touching views after destroy.
        SMSSDK.unregisterEventHandler(eh); // 取消注册短信回调
        handler.removeCallbacksAndMessages(null); // 清除 所有 message
    }

    public void onClick(View v) {
        // On the get-code click, the input is validated for the current mode and then only the
        // existence check starts; the code request itself follows from MSG_USER_NO_EXIST.
        switch (v.getId()) {
            case R.id.get_verification_tv:
                Log.d("getVerificationPhone", "getVerificationPhone:" + getLoginType());
                if (getLoginType()) {
                    if (!isValidPhone(phoneEmailEt.getText().toString())) {
                        // An early return here also skips playClickSound, so invalid input gives a
                        // toast but no click sound.
                        return;
                    }
                } else {
                    if (!isValidMail(phoneEmailEt.getText().toString())) {
                        return;
                    }
                }
                verUsernameExist();
                break;
            case R.id.register_tv:
                checkVerification();
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.login_type_right_img:
            case R.id.login_type_right_tv:
                if (getLoginType()) {
                    setLoginType(false);
                    changeToLoginEmailView();
                } else {
                    setLoginType(true);
                    changeToLoginPhoneView();
                }
                break;
            default:
                break;
        }
        playClickSound();
    }

    /**
     * 提交验证码
     */
    private void checkVerification() {
        // An empty code shows a toast and stops before any format check or network call.
        if (verificationEt.getText().toString().isEmpty() || verificationEt.getText().toString().equals("")) {
            ToastUtil.showToast(this, R.string.not_verification);
            return;
        }
        // The field is checked again because the user may have edited it after requesting the
        // code.
        if (getLoginType()) {
            if (!PatternUtil.isValidPhone(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(this, R.string.phone_format_error);
                return;
            }
        } else {
            if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(this, R.string.email_format_error);
                return;
            }
        }
        if (getLoginType()) {
            // Phone mode shows a progress dialog chosen by orientation; the SDK result then
            // arrives in eh, which closes the dialog and either proceeds or shows the error.
            registerPhoneDialog = UniversalDialog.newInstance(this, isPortrait() ?
                            R.layout.dialog_registering_port : R.layout.dialog_registering,
                    new int[]{R.id.bottom_tv});
            if (!registerPhoneDialog.show()) {
                registerPhoneDialog = null;
            }

            Log.i("EventHandler", "submitVerificationCode");
            // Submits the username captured at request time, not the current field text.
            SMSSDK.submitVerificationCode("86", username, verificationEt.getText().toString()); // 提交 验证码
        } else {
            // Email mode compares the code locally with no network call; verification holds
            // whatever the last successful code request stored.
            if(verificationEt.getText().toString().toLowerCase().equals(verification)){
                jumpCheckActivity(); // 验证码 成功
            } else {
                ToastUtil.showToast(this, R.string.verification_error); // 验证码 失败
            }
        }
    }

    /**
     * register_activity 界面跳转
     */
    public void jumpCheckActivity() {
        // Records the registration type before the check screen opens. The screen class is chosen
        // by isPortrait, and the launch flag from the incoming intent is forwarded along with the
        // mode and the username.
        SettingHelper.getInstance(this).setKeyUserType(isLoginType ?
                "username" : "email");

        Intent intent = new Intent(this, isPortrait ?
                RegisterCheckPortActivity.class : RegisterCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login_LAUNCH", getIntent().getBooleanExtra("extra_login_LAUNCH", false));
        bundle.putBoolean("extra_login_type", getLoginType());
        bundle.putString("extra_login_name", username);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Each failure shows its own toast and returns false, so callers just return. The exact
     * 11-character length test runs before the PatternUtil format check; a 10-digit entry, for
     * example, fails here with phone_format_error.
     */
    private boolean isValidPhone(String username) {
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast(this, R.string.user_id_null);
            return false;
        }
        if (username.length() != 11) {
            ToastUtil.showToast(this, R.string.phone_format_error);
            return false;
        }
        if (!PatternUtil.isValidPhone(username)) {
            ToastUtil.showToast(this, R.string.phone_format_error);
            return false;
        }
        return true;
    }

    private boolean isValidMail(String username) {
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast(this, R.string.user_id_null);
            return false;
        }
        // The format check reads the field text directly rather than the parameter.
        if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
            ToastUtil.showToast(this, R.string.email_format_error);
            return false;
        }
        return true;
    }

    /**
     * 获取手机验证码
     */
    private void getVerificationPhone() {
        // Validates again because it is called from the handler, some time after the click.
        Log.d("getVerificationPhone", "getVerificationPhone");
        username = phoneEmailEt.getText().toString();
        if (!isValidPhone(username)) {
            return;
        }
        // The policy grant is submitted to MobSDK before the SMS request.
        MobSDK.submitPolicyGrantResult(true, null);
        SMSSDK.getVerificationCode("86", username);
        // The countdown starts without waiting for the SDK result; success is reported later
        // through eh as MSG_CODE_SUCCESS.
        time = 60;
        getVerificationTv.setEnabled(false);
        handler.sendEmptyMessage(MSG_VER_CODE); // 更换显示内容

    }

    /**
     * 获取邮箱验证码
     */
    private void getVerificationTv() {
        username = phoneEmailEt.getText().toString();
        if (!isValidMail(username)) {
            return;
        }
        // The tick is queued and handled only after this method returns on the same thread, so
        // time is already 60 when the first tick runs.
        handler.sendEmptyMessage(MSG_VER_CODE); // 更换显示内容
        time = 60;
        getVerificationTv.setEnabled(false);

        MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
        EmailRequest emailRequest = new EmailRequest();
        String content = null;
        try {
            content = emailRequest.toJson(messageInfo, phoneEmailEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text from EmailRequest is sent as a plain-text body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), content);
        Log.d(TestActivity.class.getName(), "content:" + content);
        retrofitManager.getRetrofit().create(UserInfoService.class)
                .emailRegisterCode(requestBody)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The whole body is read into a string and parsed as JSON; parse
                                // and IO errors are only printed and leave the countdown running.
                                String content = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(content);
                                String code = jsonObject.getString("code");
                                // "200" delivers the code in "params"; "msg_register_repeat"
                                // resets the button and reports a repeat registration. Any other
                                // code posts nothing, so the countdown just runs out.
                                if (code.equals("200")) { // 获取 验证码 成功
                                    handler.sendMessage(handler.obtainMessage(MSG_CODE_SUCCESS,
                                            jsonObject.getString("params")));
                                } else if (code.equals("msg_register_repeat")) { // 已注册
                                    handler.sendEmptyMessage(MSG_CODE_FAILED);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An HTTP error status is routed to MSG_ERROR, which resets the button
                            // and shows a network error.
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        handler.sendMessage(
                                handler.obtainMessage(MSG_ERROR, "register:"
                                        + t.toString() + "\n" + call.toString()));
                    }
                });
    }

    /**
     * register username is Exist
     */
    private void verUsernameExist() {
        // The toast is shown before the existence request is sent. The username is taken from the
        // field and tagged "phone" or "email" according to the current mode.
        ToastUtil.showToast(this, R.string.sending_verification_code);
        username = phoneEmailEt.getText().toString();
        MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);

        UserInfo userInfo = new UserInfo(username, "", getLoginType() ? "phone" : "email");
        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(MediaType.parse("text/plain"),
                    new UserRequest().toJson(messageInfo, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retrofitManager.getRetrofit().create(UserInfoService.class)
                .exist(requestBody)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String content;
                            try {
                                content = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(content);
                                String code = jsonObject.getString("code");
                                // Here "200" means the account exists, so only the
                                // repeat-registration toast is shown. "-102" means it does not
                                // exist, so the code request proceeds; other codes do nothing.
                                if (code.equals("200")) {
                                    handler.sendEmptyMessage(MSG_USER_IS_EXIST);
                                } else if (code.equals("-102")) {
                                    handler.sendEmptyMessage(MSG_USER_NO_EXIST);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Both non-2xx responses and transport failures become MSG_ERROR.
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    @Override
    public void resetLocationChina() {
        // Inside the area given by the stored coordinates, the mode keeps its default and the
        // views are not restyled; the phone toggle is hidden when the stored language is not
        // Chinese. Outside the area, the mode comes from the intent extra and the views are styled
        // to match.
        if (GPSUtil.isInArea(settingHelper.getPhoneLat(), settingHelper.getPhoneLon())) {
            if (!settingHelper.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                hideLoginPhoneView();
            }
        } else {
            setLoginType(getIntent().getBooleanExtra("extra_login_type", false));
            if (getLoginType()) {
                changeToLoginPhoneView();
            } else {
                changeToLoginEmailView();
            }
        }
    }

    @Override
    public void changeToLoginPhoneView() {
        // Phone styling: the toggle now offers email, both fields take numbers only, and the info
        // text is shown.
        loginTypeRightImg.setImageResource(R.drawable.fly_youxiang);
        loginTypeRightTv.setText(R.string.register_type_email);
        loginTypeTv.setText(R.string.register_type_phone);
        phoneEmailEt.setHint(R.string.login_phone);
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        verificationEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginInfoTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeToLoginEmailView() {
        // Email styling: the toggle now offers phone, both fields accept text, and the info text
        // is hidden.
        loginTypeRightImg.setImageResource(R.drawable.fly_shouji);
        loginTypeRightTv.setText(R.string.register_type_phone);
        loginTypeTv.setText(R.string.register_type_email);
        phoneEmailEt.setHint(R.string.login_email);
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_TEXT);
        verificationEt.setInputType(InputType.TYPE_CLASS_TEXT);
        loginInfoTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoginPhoneView() {
        // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
        loginTypeRightImg.setVisibility(View.INVISIBLE);
        loginTypeRightTv.setVisibility(View.INVISIBLE);
        loginInfoTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean getLoginType() {
        return isLoginType;
    }

    @Override
    public void setLoginType(boolean flag) {
        isLoginType = flag;
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_register;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_register_port;
    }
}
