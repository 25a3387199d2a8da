/*
 * Runs the second step of registration: it collects a password twice for the phone number or email
 * passed in by the previous screen, checks it, and submits a register request. onCreate reads the
 * intent extras, binds the views and limits both password fields to the characters in
 * PatternUtil.REGULAR_PASSWORD. A tap on the register view runs checkPWD, and then setPwd passes
 * the credentials, the handler and the message codes to OKHttpUtil.register. The handler parses
 * the reply; on code "200" it stores the account in SettingHelper and, a second later, opens the
 * login screen for the current orientation.
 */
package com.hy.five.ui.register;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.network.RetrofitManager;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.login.LoginPortActivity;
import com.hy.five.util.OKHttpUtil;
import com.hy.five.util.PatternUtil;
import com.hy.five.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCheckActivity extends BaseActivity {
    /**
     * These are the message codes given to OKHttpUtil.register and handled by handler; MSG_GO_BACK
     * is posted by the handler itself after a successful registration.
     */
    private final int MSG_ERROR = 1, MSG_SUCCESS = 0, MSG_GO_BACK = 2, MSG_FAILED = 3;
    @SuppressLint("NonConstantResourceId")
    Guideline line031, line36, line76;
    @SuppressLint("NonConstantResourceId")
    ImageView backImg;
    @SuppressLint("NonConstantResourceId")
    EditText passwordEt, passwordEt1, phoneEmailEt;
    @SuppressLint("NonConstantResourceId")
    TextView registerTv, loginTypeTv;


    /**
     * isPhone picks the label and is sent with the request; isHideBackImg is forwarded unchanged
     * to the login screen as extra_login_LAUNCH.
     */
    private boolean isPhone = false, isHideBackImg = false;
    private RetrofitManager retrofitManager;
    /**
     * username is replaced by the intent extra, so it is null when that extra is absent; pwd is
     * filled by setPwd and saved on success.
     */
    private String username = "", pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        __bindViews();
        __bindClicks();

        retrofitManager = RetrofitManager.getInstance();

        // A missing extra defaults to false, which selects the email label.
        isPhone = getIntent().getBooleanExtra("extra_login_type", false);
        if (isPhone) {
            loginTypeTv.setText(R.string.register_type_phone);
        } else {
            loginTypeTv.setText(R.string.register_type_email);
        }
        username = getIntent().getStringExtra("extra_login_name");
        phoneEmailEt.setText(username);

        isHideBackImg = getIntent().getBooleanExtra("extra_login_LAUNCH", false);
        // The anonymous DigitsKeyListener rejects any typed character not in REGULAR_PASSWORD and
        // reports the password text variation as its input type.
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
        // The confirmation field gets the same listener, so both fields accept the same character
        // set and can match.
        passwordEt1.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return PatternUtil.REGULAR_PASSWORD.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // Tapping the root layout outside the fields dismisses the soft keyboard.
        initListener();
    }

    private void __bindClicks() {
        // Both clicks go through onClick, which dispatches by view id.
        findViewById(R.id.register_tv).setOnClickListener(view -> onClick(view));
        findViewById(R.id.back_img).setOnClickListener(view -> onClick(view));

    }

    private void __bindViews() {
        line031 = (Guideline) findViewById(R.id.line_031);
        line36 = (Guideline) findViewById(R.id.line_36);
        line76 = (Guideline) findViewById(R.id.line_76);

        backImg = (ImageView) findViewById(R.id.back_img);
        passwordEt = (EditText) findViewById(R.id.password_et);
        passwordEt1 = (EditText) findViewById(R.id.password_et1);
        phoneEmailEt = (EditText) findViewById(R.id.phone_email_et);
        registerTv = (TextView) findViewById(R.id.register_tv);
        loginTypeTv = (TextView) findViewById(R.id.login_type_tv);
    }

    private void initListener() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view has focus, so it is checked before its
                // window token is read.
                if (getCurrentFocus() != null) {
                    hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
                }
            }
        });
    }

    private void hideKeyboard(View view, IBinder token) {
        // A null token means there is no window to hide the keyboard from.
        if (token == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(token, 0);
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img: {
                onBackPressed();
                break;
            }

            case R.id.register_tv: {
                checkPWD();
                break;
            }


        }
        // The click sound plays after either action, even when checkPWD rejects the input.
        playClickSound();
    }


    private void checkPWD() {
        String pwd = passwordEt.getText().toString();
        String pwd1 = passwordEt1.getText().toString();
        // The match is checked before length, so "abc" against "abcd" shows the mismatch toast
        // rather than the length toast.
        if (!pwd.equals(pwd1)) {
            ToastUtil.showToast(this, R.string.pwd_check_error);
            return;
        }

        // The bounds are inclusive: 8 or 16 characters pass, while 7 or 17 are rejected.
        if (pwd1.length() < 8 || pwd1.length() > 16) {
            ToastUtil.showToast(this, R.string.password_8_to_16);
            return;
        }
        setPwd();
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_register_check;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_register_check_port;
    }

    private void setPwd() {
        // This re-reads the first field, which equals the confirmed one, and stores it in the
        // field so the handler can save it after success.
        pwd = passwordEt.getText().toString();
        int userID = SettingHelper.getInstance(this).getUserID();
        // MSG_SUCCESS is expected to carry the response body as a String in msg.obj, which the
        // handler parses as JSON.
        OKHttpUtil.register(username, pwd, isPhone, userID, handler, MSG_SUCCESS, MSG_ERROR);
    }


    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_ERROR: {
                    ToastUtil.showToast(RegisterCheckActivity.this, R.string.network_error);
                    break;
                }
                case MSG_FAILED: {
                    ToastUtil.showToast(RegisterCheckActivity.this, R.string.repeat_register);
                    break;
                }
                case MSG_SUCCESS: {
                    SettingHelper s = SettingHelper.getInstance(RegisterCheckActivity.this);
                    try {
                        String jStr = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(jStr);
                        // getString throws if "code" is absent, which lands in the catch block
                        // where the reply is only logged and no toast is shown.
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            ToastUtil.showToast(RegisterCheckActivity.this, R.string.register_success);
                            s.setUserName(username);
                            s.setUserPWD(pwd);
                            s.setZZToken(jsonObject.optString("token"));
                            // The return to login is scheduled before the remaining fields are
                            // stored, so if getInt("params") throws, the name, password and token
                            // are already saved but the user id and login flag are not, and
                            // navigation still happens.
                            handler.sendEmptyMessageDelayed(MSG_GO_BACK, 1000);

                            // A missing "other" value is stored as an empty string.
                            s.setCreateTime(jsonObject.optString("other", ""));

                            s.setUserID(jsonObject.getInt("params"));
                            s.setLogin(true);
                            s.setAppID(-1);
                        } else if (code.equals("-102")) {
                            ToastUtil.showToast(RegisterCheckActivity.this, R.string.account_no_exist);
                        } else {
                            ToastUtil.showToast(RegisterCheckActivity.this, R.string.user_pwd_error);
                        }

                    } catch (JSONException e) {
                        Log.i("Register", "jsonObject:" + ((String) msg.obj));

                        Log.e("Register", e.toString());
                    }
                    break;
                }
                case MSG_GO_BACK: {
                    // isPortrait picks the portrait or landscape login activity.
                    Class loginActivity = isPortrait() ? LoginPortActivity.class : LoginActivity.class;
                    Intent intent = new Intent(RegisterCheckActivity.this, loginActivity);
                    intent.putExtra("extra_login_LAUNCH", isHideBackImg);
                    // With CLEAR_TOP, if that login activity is already in the task, the
                    // activities above it, including this one, are finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }

            }
        }
    };
}
