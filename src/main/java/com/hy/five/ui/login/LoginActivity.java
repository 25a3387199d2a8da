/*
 * Runs the login screen: it binds the form views, lets the user switch between phone and email
 * accounts, gates login and registration on a policy checkbox, and sends credentials through
 * OKHttpUtil. Network results come back as Messages to the handler, using the what codes
 * MSG_SUCCESS and MSG_ERROR that are passed into OKHttpUtil.login. A success stores the account in
 * SettingHelper and, two seconds later, posts MSG_GO_BACK to leave the screen. onCreate must fill
 * the view fields and settingHelper before anything reads them. The isHideBackImg and isBack flags
 * come from launch extras and decide where success and back navigation go.
 */
package com.hy.five.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.constant.Constant;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.CustomClickableSpan;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.center.CenterPortActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.head.view.HeadPortActivity;
import com.hy.five.ui.register.RegisterActivity;
import com.hy.five.ui.register.RegisterPortActivity;
import com.hy.five.ui.register.RetrievePasswordActivity;
import com.hy.five.ui.register.RetrievePasswordPortActivity;
import com.hy.five.util.GPSUtil;
import com.hy.five.util.OKHttpUtil;
import com.hy.five.util.PatternUtil;
import com.hy.five.util.ToastUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ILoginView {
    private final boolean debug = true;
    /**
     * What codes for handler messages. MSG_SUCCESS and MSG_ERROR are handed to OKHttpUtil.login,
     * which reports through them. MSG_GO_BACK is only posted by this class itself, after a
     * successful login.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 0;
    private final int MSG_GO_BACK = 2;
    private final String TAG = "LoginActivity";
    /**
     * Null until onCreate assigns it, so the handler cases and view callbacks rely on onCreate
     * having run first.
     */
    SettingHelper settingHelper;

    private static final int MSG_GET_TOKEN_SUCCESS = 51;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it binds to
     * that thread's looper and every case below runs there, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads the token from the nested data object; a body that is not JSON or lacks
                // data is rethrown unchecked rather than shown as a toast.
                case MSG_GET_TOKEN_SUCCESS: {
                    Log.i(TAG, "MSG_GET_TOKEN_SUCCESS");
                    JSONObject tokenObject = null;
                    try {
                        tokenObject = new JSONObject((String) msg.obj);
                        JSONObject info = tokenObject.getJSONObject("data");
                        settingHelper.setZZToken(info.optString("token"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                }
                // Leaves the login screen. When launched with extra_login_LAUNCH the destination
                // is the head screen, otherwise the center screen, each in the variant matching
                // isPortrait; finish then removes this screen from the back stack.
                case MSG_GO_BACK:
                    if (isHideBackImg) {
                        if (isPortrait) {
                            startActivity(new Intent(LoginActivity.this, HeadPortActivity.class));
                        } else {
                            startActivity(new Intent(LoginActivity.this, HeadActivity.class));
                        }
                    } else {
                        Intent intent;
                        if (isPortrait) {
                            intent = new Intent(LoginActivity.this, CenterPortActivity.class);
                        } else {
                            intent = new Intent(LoginActivity.this, CenterActivity.class);
                        }
                        startActivity(intent);
                    }
                    finish();
                    break;
                // Network failure: hides the overlay shown by login and tells the user; msg.obj is
                // only logged.
                case MSG_ERROR:
                    showHideProgress(false);
                    Log.i(LoginActivity.class.getName(), "error result:" + msg.obj);
                    ToastUtil.showToast(LoginActivity.this, R.string.network_error);
                    break;
                // Login reply: code is read as a string, so only a reply carrying "200" succeeds.
                // "-102" means an unknown account, and every other code is treated as a wrong
                // password.
                case MSG_SUCCESS: {
                    showHideProgress(false);
                    Log.i("OKHTTP", "login result received");
                    JSONObject root = null;
                    try {
                        root = new JSONObject((String) msg.obj);
                        String code = root.getString("code");
                        if (code.equals("200")) {
                            // userName and userPwd were captured in login just before the request,
                            // so the stored credentials are the ones actually sent, even if the
                            // fields were edited while waiting.
                            settingHelper.setUserName(userName);
                            settingHelper.setUserPWD(userPwd);
                            settingHelper.setCreateTime(root.getString("other"));
                            settingHelper.setUserID(root.getInt("params"));
                            settingHelper.setLogin(true);
                            settingHelper.setAppID(-1);
                            // The two-second delay keeps this screen up before MSG_GO_BACK
                            // navigates away; the token is saved right after scheduling, well
                            // before that message runs.
                            handler.sendEmptyMessageDelayed(MSG_GO_BACK,2000);
                            settingHelper.setZZToken(root.optString("token"));
                        } else if (code.equals("-102")) {
                            ToastUtil.showToast(LoginActivity.this, R.string.account_no_exist);
                        } else {
                            ToastUtil.showToast(LoginActivity.this, R.string.user_pwd_error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(LoginActivity.this, R.string.network_error);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Credentials captured by login at send time and read back by the MSG_SUCCESS case.
     */
    private String userName;
    private String userPwd;

    @Override
    public boolean getLoginType() {
        return isLoginType;
    }

    ImageView backImg;
    EditText phoneEmailEt;
    EditText passwordEt;
    TextView loginTv;
    TextView registerTv;
    TextView forgotPasswordTv;
    ImageView qqImg;
    ImageView wechatImg;
    ImageView weiboImg;
    ImageView readSelectImg;
    TextView readSelectTv;
    TextView userTermsTv;
    ImageView loginTypeRightImg;
    TextView loginTypeRightTv;
    TextView loginTypeTv;
    ConstraintLayout progressLayout;


    /**
     * Shows the loading overlay while a login request is out; only the MSG_SUCCESS and MSG_ERROR
     * cases hide it again.
     */
    public void showHideProgress(boolean show) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public LoginActivity() {
    }

    /**
     * Hides the soft keyboard for the window owning token; it does nothing for a null token, a
     * missing input service or an inactive input method.
     */
    private void hideKeyboard(View view, IBinder token) {
        if (token == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (imm.isActive()) imm.hideSoftInputFromWindow(token, 0);
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_login;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_login_port;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are filled here, before resetLocationChina, setCheckPolicy and the key
        // listener use them.
        bindViews();
        bindClicks();
        Log.i(TAG, "onCreate");

        // Must be obtained before resetLocationChina and setCheckPolicy, which both read it.
        settingHelper = SettingHelper.getInstance(this);
        resetLocationChina();
        // Both extras default to false when absent, overriding the field initializers. The first
        // picks the success destination; the second decides whether back returns to the previous
        // screen.
        isHideBackImg = getIntent().getBooleanExtra("extra_login_LAUNCH", false);
        isBack = getIntent().getBooleanExtra("extra_login_LAUNCH_back", false);
        setCheckPolicy();
        // Limits password typing to the characters of PatternUtil.REGULAR_PASSWORD, so other keys
        // are dropped as typed; the reported input type keeps the password variation.
        passwordEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] chars = PatternUtil.REGULAR_PASSWORD.toCharArray();
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        initListener();
    }

    /**
     * Every listener forwards to onViewClicked, which switches on the view id, so adding a button
     * means adding both a line here and a case there.
     */
    private void bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.login_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.register_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.forgot_password_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.qq_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.privacy_agreement_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.user_terms_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.read_select_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.visitor_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.wechat_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.weibo_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.login_type_right_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.login_type_right_tv).setOnClickListener(view -> onViewClicked(view));
    }

    private void bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        phoneEmailEt = (EditText) findViewById(R.id.phone_email_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        loginTv = (TextView) findViewById(R.id.login_tv);
        registerTv = (TextView) findViewById(R.id.register_tv);
        forgotPasswordTv = (TextView) findViewById(R.id.forgot_password_tv);
        qqImg = (ImageView) findViewById(R.id.qq_img);
        wechatImg = (ImageView) findViewById(R.id.wechat_img);
        weiboImg = (ImageView) findViewById(R.id.weibo_img);
        readSelectImg = (ImageView) findViewById(R.id.read_select_img);
        readSelectTv = (TextView) findViewById(R.id.read_select_tv);
        userTermsTv = (TextView) findViewById(R.id.user_terms_tv);
        loginTypeRightImg = (ImageView) findViewById(R.id.login_type_right_img);
        loginTypeRightTv = (TextView) findViewById(R.id.login_type_right_tv);
        loginTypeTv = (TextView) findViewById(R.id.login_type_tv);
        progressLayout = (ConstraintLayout) findViewById(R.id.progress_layout);
    }

    /**
     * isHideBackImg chooses the head screen over the center screen after login. isBack lets back
     * press pop to the previous screen instead of opening the head screen. Both are replaced from
     * intent extras in onCreate.
     */
    private boolean isHideBackImg = true;
    private boolean isBack = false;

    private void initListener() {
        // Tapping the root view outside any field hides the keyboard for whichever view holds
        // focus.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null)
                    hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfigurationChanged", "headPresenter--  onConfigurationChanged----------------- ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the account field from stored settings on every resume, so the last saved user
        // name reappears after returning from other screens.
        phoneEmailEt.setText(settingHelper.getUserName());
    }

    @Override
    public void onBackPressed() {
        // Without extra_login_LAUNCH_back, back opens the head screen in the current orientation
        // and finishes this one instead of popping the stack.
        if (isBack) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, isPortrait ? HeadPortActivity.class : HeadActivity.class));
            this.finish();
        }
    }

    /**
     * Dispatches every wired click by view id; playClickSound runs after the switch for all of
     * them, including ids with no case.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tv:
                login();
                break;
            case R.id.register_tv:
                // Registration is allowed only after the policy box is checked; the current
                // phone/email mode and the launch flag travel on to the next screen.
                if (!readSelectImg.isSelected()) {
                    ToastUtil.showToast(this, R.string.chick_policy_privacy_tips);
                } else {
                    Intent intentRegiste = new Intent(this, isPortrait ? RegisterPortActivity.class : RegisterActivity.class);
                    intentRegiste.putExtra("extra_login_type", getLoginType());
                    intentRegiste.putExtra("extra_login_LAUNCH", isHideBackImg);
                    startActivity(intentRegiste);
                }
                break;
            case R.id.forgot_password_tv:
                Intent forgotIntent = new Intent(this, isPortrait ? RetrievePasswordPortActivity.class : RetrievePasswordActivity.class);
                startActivity(forgotIntent);
                break;
            case R.id.read_select_img:
                // Flips both stored consent flags to the opposite of the box's current state, then
                // setCheckPolicy redraws the box from the stored policy flag.
                settingHelper.setCheckPolicy(!readSelectImg.isSelected());
                settingHelper.setCheckPrivacy(!readSelectImg.isSelected());
                setCheckPolicy();
                break;
            case R.id.user_terms_tv:
            case R.id.privacy_agreement_tv:
                showUserAndPrivacyTips();
                break;
            case R.id.back_img:
            case R.id.visitor_tv:
                //不登录，也可以使用
                onBackPressed();
                break;
            case R.id.login_type_right_img:
            case R.id.login_type_right_tv:
                // true is phone mode and false is email mode, matching the validator that login
                // picks; each switch also clears both fields.
                if (getLoginType()) {
                    setLoginType(false);
                    changeToLoginEmailView();
                } else {
                    setLoginType(true);
                    changeToLoginPhoneView();
                }
                break;
        }
        playClickSound();
    }

    /**
     * Builds the consent dialog. The user_privacy text holds #### and **** placeholders, which are
     * replaced by the terms and privacy titles, and each inserted title becomes a link opening its
     * full text. Confirming a full text ticks the matching box in this dialog; submit and cancel
     * write both consent flags at once.
     */
    public void showUserAndPrivacyTips() {
        UniversalDialog dialog = UniversalDialog.newInstance(getBaseActivity(), isPortrait() ?
                        R.layout.dialog_user_privacy_port : R.layout.dialog_user_privacy,
                new int[]{R.id.user_select, R.id.privacy_select, R.id.submit_tv, R.id.cancel_tv});
        // The boxes start from the stored flags; toggling them later only changes the views, not
        // storage.
        dialog.getViewForID(R.id.user_select).setSelected(settingHelper.isCheckPolicy());
        dialog.getViewForID(R.id.privacy_select).setSelected(settingHelper.isCheckPrivacy());
        String userAndPrivacy = getString(R.string.user_privacy);
        // Both offsets are where the inserted text will start. index1 is read before replacement,
        // since #### begins at the first #. index2 is read after the terms replacement, so it
        // already includes the shift: with #### at 5, **** at 12 and a 6-character terms title,
        // the terms link spans 5 to 11 and the privacy link starts at 14. Each placeholder must be
        // in the resource and the titles must not contain #, or the offsets go wrong (-1 makes
        // setSpan throw).
        int index1 = userAndPrivacy.indexOf("#");
        String terms = getString(R.string.include_user_terms);
        String string = userAndPrivacy.replace("####", terms);
        int index2 = string.indexOf("*");
        String privacy = getString(R.string.include_privacy_agreement);
        string = string.replace("****", privacy);
        Log.i(TAG, "index1:" + index1 + ", index2:" + index2 + "; str:" + string);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // Terms link: opens the terms text in a scroll dialog whose submit view carries this
        // dialog's user_select box as its tag, so confirming there ticks that box.
        spannableStringBuilder.setSpan(new CustomClickableSpan(Color.parseColor("#00000000"), getColor(R.color.main_color)) {
            @Override
            public void onClick(View widget) {
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                UniversalDialog dialog1 = UniversalDialog.newInstance(getBaseActivity(), isPortrait() ? R.layout.dialog_check_scorll_port : R.layout.dialog_check_scorll, new int[]{R.id.submit_tv}).
                        setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewID, UniversalDialog alphabetSessionDialog) {
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                alphabetSessionDialog.dismiss();
                                // tag 中存放了需要勾选的选择框
                                ((View) view.getTag()).setSelected(true);
                            }
                        }).setTextForID(Html.fromHtml(getString(R.string.user_notice_text), Html.FROM_HTML_MODE_LEGACY), R.id.content_tv)
                        .setTextForID(getString(R.string.user_notice_title), R.id.title_tv);
                // The tag is set after the dialog is built so the nested listener can reach the
                // box to tick from the clicked view alone.
                dialog1.getViewForID(R.id.submit_tv).setTag(dialog.getViewForID(R.id.user_select));
                dialog1.show();
            }
        }, index1, index1 + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Privacy link: same pattern as the terms link, with the privacy text and the
        // privacy_select box.
        spannableStringBuilder.setSpan(new CustomClickableSpan(Color.parseColor("#00000000"), getColor(R.color.main_color)) {
            @Override
            public void onClick(View widget) {
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                UniversalDialog dialog2 = UniversalDialog.newInstance(getBaseActivity(), isPortrait() ? R.layout.dialog_check_scorll_port : R.layout.dialog_check_scorll, new int[]{R.id.submit_tv}).
                        setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewID, UniversalDialog alphabetSessionDialog) {
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                alphabetSessionDialog.dismiss();
                                ((View) view.getTag()).setSelected(true);
                            }
                        }).setTextForID(Html.fromHtml(getString(R.string.policy_privacy_text), Html.FROM_HTML_MODE_LEGACY), R.id.content_tv)
                        .setTextForID(getString(R.string.policy_privacy_title), R.id.title_tv);
                dialog2.getViewForID(R.id.submit_tv).setTag(dialog.getViewForID(R.id.privacy_select));
                dialog2.show();
            }
        }, index2, index2+privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tips1 = (TextView) dialog.getViewForID(R.id.tips1);
        tips1.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        tips1.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so tapping a link leaves no highlight
        // behind.
        tips1.setHighlightColor(0);
        // Cancel clears both stored flags, while submit sets both true regardless of the two
        // boxes' states; the boxes themselves only toggle. The main box is redrawn before the
        // dialog closes in either case.
        dialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int viewID, UniversalDialog alphabetSessionDialog) {
                switch (viewID) {
                    case R.id.cancel_tv:
                        settingHelper.setCheckPolicy(false);
                        settingHelper.setCheckPrivacy(false);
                        setCheckPolicy();
                        alphabetSessionDialog.dismiss();
                        break;
                    case R.id.user_select:
                        view.setSelected(!view.isSelected());
                        break;
                    case R.id.privacy_select:
                        view.setSelected(!view.isSelected());
                        break;
                    case R.id.submit_tv:
                        Log.i(TAG,"checkPermissionSucceed "+Constant.checkPermissionSucceed);
                        settingHelper.setCheckPolicy(true);
                        settingHelper.setCheckPrivacy(true);
                        setCheckPolicy();
                        alphabetSessionDialog.dismiss();
                        break;
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
            }
        }).show();
    }

    @Override
    public void resetLocationChina() {
        // When GPSUtil.isInArea reports true for the stored coordinates and the stored language is
        // not Chinese, the mode toggle is hidden, so login stays in its current mode.
        if (GPSUtil.isInArea(settingHelper.getPhoneLat(), settingHelper.getPhoneLon()) &&
                !settingHelper.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            hideLoginPhoneView();
        }
    }

    @Override
    public void changeToLoginPhoneView() {
        // Phone mode: the toggle now offers email, the field takes numbers only, and both fields
        // are cleared so text typed for the other mode is not reused.
        loginTypeRightImg.setImageResource(R.drawable.fly_youxiang);
        loginTypeRightTv.setText(R.string.login_type_email);
        loginTypeTv.setText(R.string.login_type_phone);
        phoneEmailEt.setHint(R.string.login_phone);
        phoneEmailEt.setText("");
        passwordEt.setText("");
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void changeToLoginEmailView() {
        // Email mode mirrors the phone switch, with plain text input.
        loginTypeRightImg.setImageResource(R.drawable.fly_shouji);
        loginTypeRightTv.setText(R.string.login_type_phone);
        loginTypeTv.setText(R.string.login_type_email);
        phoneEmailEt.setHint(R.string.login_email);
        phoneEmailEt.setText("");
        passwordEt.setText("");
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void hideLoginPhoneView() {
        // INVISIBLE rather than GONE keeps the toggle's space in the layout.
        loginTypeRightImg.setVisibility(View.INVISIBLE);
        loginTypeRightTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws the policy box from the stored policy flag. Its selected state is what login and
     * registration check, so this must be called whenever that flag changes.
     */
    public void setCheckPolicy() {
        if (settingHelper.isCheckPolicy()) {
            readSelectImg.setSelected(true);
            readSelectImg.setImageResource(R.drawable.accessory_16px_normal_selected);
        } else {
            readSelectImg.setSelected(false);
            readSelectImg.setImageResource(R.drawable.accessory_16px_normal_default);
        }
    }

    private void login() {
        // Checks run in order: account format for the current mode, then empty account, empty
        // password, then the policy box. The first failure shows its toast and nothing is sent.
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

        if (phoneEmailEt.getText().toString().isEmpty() || phoneEmailEt.getText().toString().equals("")) {
            ToastUtil.showToast(this, R.string.user_id_null);
        } else if (passwordEt.getText().toString().isEmpty()
                || passwordEt.getText().toString().equals("")) {
            ToastUtil.showToast(this, R.string.user_pwd_null);
        } else if (!readSelectImg.isSelected()) {
            ToastUtil.showToast(this, R.string.chick_policy_privacy_tips);
        } else {
            userName = phoneEmailEt.getText().toString();
            userPwd = passwordEt.getText().toString();
            // The stored user ID is sent with the credentials.
            int zzid = SettingHelper.getInstance(this).getUserID();
            showHideProgress(true);
            // The overlay shown just before this call stays up until the handler receives
            // MSG_SUCCESS or MSG_ERROR.
            OKHttpUtil.login(userName, userPwd, getLoginType(), zzid, handler, MSG_SUCCESS, MSG_ERROR);
        }
    }

    @Override
    public void setLoginType(boolean loginType) {
        isLoginType = loginType;
    }

    /**
     * Starts false, so the form validates as email until toggled to phone.
     */
    private boolean isLoginType = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
}
