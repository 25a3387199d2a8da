/*
 * Shows the user centre: login state, avatar, app version and links to sub-screens. A hidden test
 * menu, reached by repeated title taps and a password prompt, toggles flags stored in
 * SettingHelper. onResume redraws the login area from SettingHelper every time the screen returns.
 * Avatar changes and logout are therefore shown without extra refresh calls. Logout clears the
 * stored account fields, opens the login screen that matches the orientation and calls removeAll
 * on the application. The handler turns a JSON login reply into a stored user ID and token, then
 * opens the care screen.
 */
package com.hy.five.ui.center;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.factory.AvatarIdFactory;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.httpModel.MallInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.center.avatar.AvatarChangeActivity;
import com.hy.five.ui.center.care.CareActivity;
import com.hy.five.ui.center.cash.ClearCashActivity;
import com.hy.five.ui.center.feedback.ZeroFeedbackActivity;
import com.hy.five.ui.center.language.LanguageActivity;
import com.hy.five.ui.center.recorder.FlyRecorderActivity;
import com.hy.five.ui.center.recover.RecoverPlaneActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.login.LoginPortActivity;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends BaseActivity {

    ImageView backImg;
    TextView afterSaleEmail2Tv;
    TextView titleTv;
    ImageView avatarImg;
    TextView userNameTv;
    TextView loginTv;
    TextView flightRecodeTv;
    TextView clearCashTv;
    TextView recoverPlaneTv;
    TextView logoutTv;
    TextView versionTv;
    ImageView logoutImg;

    private ArrayList<ImageView> mImageList;
    private ArrayList<MallInfo> mallInfoList;

    /**
     * Holds the login state, account fields and test flags that onResume, the test menu and logout
     * all read or write.
     */
    private SettingHelper settingHelper;
    /**
     * MSG_ERROR and MSG_LOGIN_SUCCESS are the only what values the handler reacts to; others are
     * ignored.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_LOGIN_SUCCESS = 6;

    /**
     * getAvatarImgID indexes this array; stored indices from 200 up come from the avatar screen's
     * second tab, which shows the same ids.
     */
    private int[] avatarId = AvatarIdFactory.getAvatarIds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        // Must be assigned before initView() and before the first onResume, both of which read it.
        settingHelper = SettingHelper.getInstance(this);
        initView();
        titleTv.setText(R.string.center);
        versionTv.setText(SystemUtil.getAppVersionName(this));
    }


    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_center;
    }

    @Override
    public int getLayoutResIDPort() {
        // Both layouts must contain every id looked up in __bindViews and __bindClicks; a missing
        // id gives null and the setOnClickListener call throws.
        return R.layout.activity_center_port;
    }

    private void __bindClicks() {
        findViewById(R.id.avatar_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.flight_recode_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.clear_cash_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.recover_plane_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.help_and_feedback_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.language_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.login_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.title_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.care_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.logout_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.logout_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.back_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.after_sale_copy_tv).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        avatarImg = (ImageView) findViewById(R.id.avatar_img);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        loginTv = (TextView) findViewById(R.id.login_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        flightRecodeTv = (TextView) findViewById(R.id.flight_recode_tv);
        clearCashTv = (TextView) findViewById(R.id.clear_cash_tv);
        recoverPlaneTv = (TextView) findViewById(R.id.recover_plane_tv);
        logoutTv = (TextView) findViewById(R.id.logout_tv);
        versionTv = (TextView) findViewById(R.id.version_tv);
        logoutImg = (ImageView) findViewById(R.id.logout_img);
        afterSaleEmail2Tv = (TextView) findViewById(R.id.after_sale_email_2_tv);
    }

    private void initView() {
        if (settingHelper.getMallInfo().isEmpty()) {
        }
    }

    private void setIndex(int selected) {
        // Only the view at index selected is marked selected; every other one is cleared, and an
        // out-of-range index leaves all of them unselected.
        for (int i = 0; i < mImageList.size(); i++) {
            if (i == selected) {
                mImageList.get(i).setSelected(true);
            } else {
                mImageList.get(i).setSelected(false);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so returning from the login or avatar screens updates this
        // area without any other call.
        if (settingHelper.isLogin()) {
            loginTv.setBackground(null);
            // The creation time is turned into a day count by TimeUtil and inserted into the
            // add_day format string.
            int timeDay = TimeUtil.getTimeDay(settingHelper.getCreateTime());
            loginTv.setText(String.format(getResources().getString(R.string.add_day), timeDay));
            loginTv.setCompoundDrawablePadding(0);
            loginTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            // Removing the background and arrow and disabling the label turns it from a login link
            // into plain text while logged in.
            loginTv.setEnabled(false);
            userNameTv.setText(settingHelper.getUserName());
            userNameTv.setVisibility(View.VISIBLE);
            avatarImg.setImageResource(getAvatarImgID(settingHelper.getAvatarImgIndex()));//设置头像

            logoutTv.setVisibility(View.VISIBLE);
            logoutImg.setVisibility(View.VISIBLE);
        } else {
            userNameTv.setText(R.string.center_not_logged_in);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_settings_next_1);
            loginTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            loginTv.setEnabled(true);
            // Logged-out users always see avatar index 0, whatever index is stored.
            avatarImg.setImageResource(getAvatarImgID(0));//设置头像

            logoutTv.setVisibility(View.GONE);
            logoutImg.setVisibility(View.GONE);
        }

    }

    private int getAvatarImgID(int index) {
        // Indices of 200 and above are shifted back by 200. For example, a stored 203 reads
        // avatarId[3] and a stored 3 reads the same entry. Any other index outside the array's
        // range throws ArrayIndexOutOfBoundsException.
        return avatarId[index >= 200 ? index - 200 : index];
    }


    private void startActivityLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Uses the extra_login_LAUNCH_back key, whereas logout passes extra_login_LAUNCH.
        intent.putExtra("extra_login_LAUNCH_back", true);
        startActivity(intent);
    }

    /**
     * Counts title taps. It is never reset here, so once the test dialog has been reached, each
     * later tap opens it again.
     */
    private int clickCount = 0;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    ToastUtil.showToast(CenterActivity.this, getString(R.string.network_error));
                    break;
                case MSG_LOGIN_SUCCESS:
                    // obj is expected to be the reply body as a String; any other type throws
                    // ClassCastException at the cast below.
                    Log.i("OKHTTP", "result:" + msg.obj);
                    try {
                        String result = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(result);
                        // getString also accepts a numeric code and returns it as text, so a code
                        // of 200 sent as a number also matches "200".
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            // A missing or non-integer params field throws JSONException and ends
                            // in the network-error toast; a missing token is stored as an empty
                            // string.
                            int id = jsonObject.getInt("params");
                            settingHelper.setUserID(id);
                            settingHelper.setZZToken(jsonObject.optString("token"));
                            startActivity(new Intent(CenterActivity.this, CareActivity.class));
                        } else {
                            ToastUtil.showToast(CenterActivity.this, getString(R.string.network_error));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(CenterActivity.this, getString(R.string.network_error));
                    }
                    break;
            }
        }
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flight_recode_tv:
                Log.d("onBackPressed", "onBackPressed:flight_recode_tv ");
                Intent intent = new Intent(this, FlyRecorderActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cash_tv:
                startActivity(new Intent(this, ClearCashActivity.class));
                break;
            case R.id.recover_plane_tv:
                startActivity(new Intent(this, RecoverPlaneActivity.class));
                break;
            case R.id.help_and_feedback_tv:
                startActivity(new Intent(this, ZeroFeedbackActivity.class));
                break;
            case R.id.language_tv:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.avatar_img:
                // Login is checked here rather than by hiding the avatar, so logged-out taps get a
                // toast.
                if (settingHelper.isLogin()) {
                    Intent intent1 = new Intent(this, AvatarChangeActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.showToast(this, R.string.no_login);
                }
                break;
            case R.id.login_tv:
                startActivityLogin();
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.title_tv:
                // 标题点击超过 10 次后弹出测试菜单密码框
                if (clickCount < 10) {
                    clickCount++;
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_check_pwd, new int[]{R.id.submit_tv})
                        .setOnClickViewListener((dialogView, clickedId, dialog) -> {

                            if (clickedId == R.id.submit_tv) {
                                // In the password layout, content_tv must be an EditText for this
                                // cast to succeed.
                                String pwd = ((EditText) dialog.getViewForID(R.id.content_tv)).getText().toString();
                                // Only an exact match builds the test menu; otherwise a toast
                                // reports the wrong password.
                                if ("ZZ205".equals(pwd)) {
                                    // Each toggle flips its own selected state and writes that
                                    // state to SettingHelper at once; the submit button only
                                    // closes the menu.
                                    UniversalDialog check = UniversalDialog.newInstance(this, R.layout.dialog_test_menu,
                                            new int[]{R.id.submit_tv, R.id.show_zitai_btn, R.id.show_shuangmu_btn, R.id.show_line_btn, R.id.update_btn, R.id.show_4_brn, R.id.not_fly_btn, R.id.debug_btn})
                                            .setOnClickViewListener((view1, clickId, dialog1) -> {
                                                switch (clickId) {
                                                    case R.id.not_fly_btn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setEnabledNotFlyZone(view1.isSelected());
                                                        break;
                                                    case R.id.show_zitai_btn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setShowLogLayout(view1.isSelected());
                                                        break;
                                                    case R.id.show_shuangmu_btn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setShowFocusAndValue(view1.isSelected());
                                                        break;
                                                    case R.id.show_line_btn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setShowLineBtn(view1.isSelected());
                                                        break;
                                                    case R.id.update_btn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setRemoteUpdateFlag(view1.isSelected());
                                                        break;
                                                    case R.id.debug_btn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setDebug(view1.isSelected());
                                                        break;
                                                    case R.id.show_4_brn:
                                                        view1.setSelected(!view1.isSelected());
                                                        settingHelper.setShow4CameraMenu(view1.isSelected());
                                                        break;
                                                    case R.id.submit_tv:
                                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                                        dialog1.dismiss();
                                                        break;
                                                }
                                                playClickSound();
                                            });
                                    // Each toggle is preset from its stored flag before showing,
                                    // so the first tap flips the current value rather than a
                                    // default.
                                    check.getViewForID(R.id.not_fly_btn).setSelected(settingHelper.isEnabledNotFlyZone());
                                    check.getViewForID(R.id.show_zitai_btn).setSelected(settingHelper.isShowLogLayout());
                                    check.getViewForID(R.id.show_shuangmu_btn).setSelected(settingHelper.isShowFocusAndValue());
                                    check.getViewForID(R.id.show_line_btn).setSelected(settingHelper.isShowLineBtn());
                                    check.getViewForID(R.id.update_btn).setSelected(settingHelper.isRemoteUpdateFlag());
                                    check.getViewForID(R.id.show_4_brn).setSelected(settingHelper.isShow4CameraMenu());
                                    check.getViewForID(R.id.debug_btn).setSelected(settingHelper.isDebug());
                                    check.show();
                                } else {
                                    ToastUtil.showToast(CenterActivity.this, "密码错误！");
                                }
                            }
                            // The password dialog closes and plays its sound whether or not the
                            // password matched.
                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                            dialog.dismiss();
                        })
                        .show();
                break;
            case R.id.care_tv:
                // Uses a positive user ID plus a non-empty user name, not isLogin(). The handler's
                // login reply sets the ID, and logout resets it to 0 and empties the name.
                if (settingHelper.getUserID() > 0 && ! settingHelper.getUserName().isEmpty())
                    startActivity(new Intent(this, CareActivity.class));
                else
                    ToastUtil.showToast(this, R.string.not_login);
                break;
            case R.id.logout_img:
            case R.id.logout_tv:
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int clickId, UniversalDialog dialog) {
                                switch (clickId) {
                                    case R.id.submit_tv:
                                        // Clears the login flag, password, creation time, user
                                        // name, token and user ID. After this, both the isLogin()
                                        // checks and the care-screen check fail.
                                        dialog.dismiss();
                                        settingHelper.setLogin(false);
                                        settingHelper.setUserPWD("");
                                        settingHelper.setCreateTime("");
                                        settingHelper.setUserName("");
                                        settingHelper.setZZToken("");
                                        settingHelper.setUserID(0);
                                        // The login screen is chosen by the current orientation
                                        // and started before removeAll is called on the
                                        // application.
                                        Intent intent = new Intent(CenterActivity.this, isPortrait() ? LoginPortActivity.class : LoginActivity.class);
                                        intent.putExtra("extra_login_LAUNCH", true);
                                        startActivity(intent);
                                        HyApplication.getInstance().removeAll();
                                        break;
                                    case R.id.cancel_tv:
                                        dialog.dismiss();
                                        break;
                                }
                                // Plays the click sound for both the confirm and cancel buttons.
                                playClickSound();
                            }
                        })
                        .setTextForID(getString(R.string.submit_logout), R.id.content_tv)
                        .show();
                break;
            case R.id.after_sale_copy_tv:
                // Copies whatever after_sale_email_2_tv currently shows, with an empty clip label.
                String afterSaleEmail = afterSaleEmail2Tv.getText().toString();
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("", afterSaleEmail));
                ToastUtil.showToast(this,R.string.copied);
                break;
        }
        // Plays for every click, including title taps that only increase clickCount.
        playClickSound();
    }
}
