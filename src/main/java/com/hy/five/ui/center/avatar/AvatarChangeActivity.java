/*
 * Account screen that shows the logged-in user's name, creation time and avatar, lets the user
 * pick another avatar, and offers deregistration and logout. In landscape a single grid over
 * avatarPersonalityId reports picks through onItemClick. In portrait, two AvatarTabFragment tabs,
 * one per avatar set, report picks through a shared anonymous listener. Both paths store a flat
 * avatar index in SettingHelper, where indexes at or above basePosition[1] belong to the second
 * set. The deregister request and the logout dialog both end by posting to handler, whose
 * MSG_GO_BACK branch clears the saved login data and opens the login screen that matches the
 * orientation.
 */
package com.hy.five.ui.center.avatar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.AvatarAdapter;
import com.hy.five.constant.Constant;
import com.hy.five.factory.AvatarIdFactory;
import com.hy.five.fragment.DeregisterFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.UserInfo;
import com.hy.five.hyclient.RecyclerOnItemClickAvatarListener;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.network.RetrofitManager;
import com.hy.five.network.UserInfoService;
import com.hy.five.request.UserRequest;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.login.LoginPortActivity;
import com.hy.five.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements RecyclerOnItemClickListener only for the landscape grid; portrait picks go through
 * the listener built in initView instead.
 */
public class AvatarChangeActivity extends BaseActivity implements RecyclerOnItemClickListener {

    ImageView backImg;
    TextView titleTv;
    ImageView avatarImg;
    TextView userNameTv;
    TextView createTimeTv;
    TextView deregisterTv;
    TextView outTv;
    RecyclerView recyclerView;
    TabLayout tabLayout;
    ViewPager viewPager;

    private RetrofitManager retrofitManager;
    private SettingHelper settingHelper;
    private DeregisterFragment deregisterFragment;

    private AvatarTabFragment[] avatarTabFragments;

    /**
     * Start of each avatar set within the flat stored index: the first set uses indexes below 200
     * and the second starts at 200, so a stored 205 means avatarNostalgicId[5].
     */
    private int[] basePosition = {0,200};
    // 个性头像编号
    private int[] avatarPersonalityId = AvatarIdFactory.getAvatarIds();
    // 怀旧头像编号
    private int[] avatarNostalgicId = AvatarIdFactory.getAvatarIds();
    // 经典头像编号
    private int[] avatarClassicId = {};
    /**
     * Parallel to avatarTabFragments: entry i titles tab i, and both hold two entries.
     */
    private int[] titleId = {R.string.avatar_personality,R.string.avatar_nostalgic};

    /**
     * 头像列表列数
     */
    private static final int NUM_COLUMNS = 4;
    /**
     * Only created in landscape; it stays null in portrait, where avatarTabFragments is used
     * instead.
     */
    public AvatarAdapter avatarAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindClicks();

        titleTv.setText(R.string.account_info);

        retrofitManager = RetrofitManager.getInstance();
        settingHelper = SettingHelper.getInstance(this);
        gridLayoutManager = new GridLayoutManager(this, NUM_COLUMNS);

        // Must run before the restore below, because that step reads avatarAdapter or
        // avatarTabFragments, which initView creates.
        initView();

        if(settingHelper.isLogin()){
            userNameTv.setText(settingHelper.getUserName());
            createTimeTv.setText(settingHelper.getCreateTime());
            int avatarImgIndex = settingHelper.getAvatarImgIndex();
            // A negative stored index means no avatar has been picked, so the image from the
            // layout stays and nothing is highlighted.
            if (avatarImgIndex >= 0) {
                avatarImg.setImageResource(getAvatarImgID(avatarImgIndex));
                if(isPortrait){
                    int length = basePosition.length;
                    // Walks the bases from highest to lowest, so the first base at or below the
                    // stored index picks the tab.
                    for (int i = length-1;i >=0;i--){
                        int base = basePosition[i];
                        if(avatarImgIndex >= base){
                            // Splits the offset into page and cell: with SHOW_COUNT 12, a stored
                            // 230 gives base 200 and offset 30, so y = 2 (third page) and x = 6.
                            int y = (avatarImgIndex - base ) / AvatarTabFragment.SHOW_COUNT;
                            int x = (avatarImgIndex - base ) % AvatarTabFragment.SHOW_COUNT;
                            // 子页面在视图创建后才生成
                            List<AvatarTabChildFragment> childFragments = avatarTabFragments[i].getAvatarTabChildFragments();
                            // Null means the tab's view is not built yet, so this highlight is
                            // skipped rather than applied.
                            if (childFragments != null) {
                                childFragments.get(y).setSelect(x);
                            }
                            break;
                        }
                    }
                }else {
                    // The landscape grid holds only avatarPersonalityId, so the stored index
                    // doubles as the adapter position.
                    avatarAdapter.setSelect(avatarImgIndex);
                }
            }
        }

        // Created once and reused by showDeregisterView for every show and dismiss.
        deregisterFragment = DeregisterFragment.newInstance(isPortrait);

    }

    private void bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.title_tv);
        avatarImg = (ImageView) findViewById(R.id.avatar_img);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        createTimeTv = (TextView) findViewById(R.id.create_time_tv);
        deregisterTv = (TextView) findViewById(R.id.deregister_tv);
        outTv = (TextView) findViewById(R.id.out_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void bindClicks() {
        // All three views route to onViewClicked, which switches on the view id.
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.deregister_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.out_tv).setOnClickListener(view -> onViewClicked(view));
    }

    private void initView() {
        if(!isPortrait){
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.getItemAnimator().setChangeDuration(0);
            avatarAdapter = new AvatarAdapter(avatarPersonalityId);
            avatarAdapter.setRecyclerOnItemClickListener(this);
            recyclerView.setAdapter(avatarAdapter);
        }else{
            RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener = new RecyclerOnItemClickAvatarListener() {
                @Override
                public void onItemClick(View view, int position, int dataPosition) {
                    // position is passed straight to setImageResource, so it carries a drawable
                    // resource id, while dataPosition is the flat index that is saved.
                    avatarImg.setImageResource(position);
                    settingHelper.setAvatarImgIndex(dataPosition);
                }
            };

            // One tab per avatar set; each tab receives its base offset so that its children
            // report flat indexes.
            avatarTabFragments = new AvatarTabFragment[2];
            avatarTabFragments[0] = AvatarTabFragment.newInstance(avatarPersonalityId,basePosition[0],recyclerOnItemClickAvatarListener);
            avatarTabFragments[1] = AvatarTabFragment.newInstance(avatarNostalgicId,basePosition[1],recyclerOnItemClickAvatarListener);

            for (int i =0;i<avatarTabFragments.length;i++) {
                // Each tab uses the item_tab_avatar custom view, and its tab_text is filled from
                // titleId.
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab_avatar));
                TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
                textView.setText(titleId[i]);
            }

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the
            // other page stops at STARTED.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return avatarTabFragments[position];
                }

                @Override
                public int getCount() {
                    return avatarTabFragments.length;
                }
            };
            viewPager.setAdapter(fragmentPagerAdapter);

            // Pager swipes move the tab indicator, and the tab listener below moves the pager, so
            // the two stay in step in both directions.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    viewPager.setCurrentItem(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


        }

    }

    /**
     * avatarImgIndex is a stored index: below basePosition[1] it maps into avatarPersonalityId,
     * otherwise into avatarNostalgicId offset by basePosition[1].
     */
    private int getAvatarImgID(int avatarImgIndex) {
        // Example: 203 returns avatarNostalgicId[3], and 199 returns avatarPersonalityId[199].
        if (avatarImgIndex >= basePosition[1]) {
            return avatarNostalgicId[avatarImgIndex - basePosition[1]];
        }
        return avatarPersonalityId[avatarImgIndex];
    }

    /**
     * 显示注销界面
     */
    private void showDeregisterView(boolean b) {
        // true attaches the submit listener and shows the dialog unless it is already visible;
        // false only dismisses it, and only when it is showing.
        if (b) {
            // Attached again on each show. Submit builds the request from the stored user name,
            // password and user type.
            deregisterFragment.setOnEventClicked(new DeregisterFragment.OnEventClicked() {
                @Override
                public void onViewSubmit() {
                    MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
                    UserInfo userInfo = new UserInfo(settingHelper.getUserName(), settingHelper.getUserPWD(), settingHelper.getKeyUserType());
                    RequestBody body = null;
                    try {
                        // The body is sent as text/plain and holds the JSON produced by
                        // UserRequest.toJson.
                        body = RequestBody.create(MediaType.parse("text/plain"),
                                new UserRequest().toJson(messageInfo, userInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs asynchronously; both callbacks only post to handler, so all toasts and
                    // navigation happen in handleMessage.
                    retrofitManager.getRetrofit().create(UserInfoService.class)
                            .deregister(body).enqueue(new retrofit2.Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.w("jsonObject:", "response.isSuccessful():" + response.isSuccessful());
                            if (response.isSuccessful()) {
                                try {
                                    // The raw response text becomes msg.obj for MSG_SUCCESS to
                                    // parse as JSON.
                                    String result = new String(((response)
                                            .body()).bytes());
                                    handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, result));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-2xx reply and a transport failure both end as MSG_ERROR,
                                // which shows the same network error toast and ignores the
                                // attached text.
                                handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" +
                                    t.toString() + "\n" + call.toString()));
                        }
                    });
                }
            });

            if (!deregisterFragment.isVisible()) {
                deregisterFragment.show(getSupportFragmentManager(), "DeregisterFragment");
            }

        } else if(deregisterFragment.isVisible()){
            deregisterFragment.dismiss();
        }
    }

    /**
     * Plays the click sound first, then dispatches on the id of the view that was tapped.
     */
    public void onViewClicked(View view) {
        playClickSound();
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.deregister_tv:
                showDeregisterView(true);
                break;
            case R.id.out_tv:
                // The logout confirmation; submit posts MSG_GO_BACK, the same path a successful
                // deregistration takes.
                UniversalDialog.newInstance(this, R.layout.dialog_logout, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog universalDialog) {
                                switch (id) {
                                    case R.id.cancel_tv:
                                        universalDialog.dismiss();
                                        break;
                                    case R.id.submit_tv:
                                        // 注销
                                        universalDialog.dismiss();
                                        handler.sendEmptyMessage(MSG_GO_BACK);
                                        break;
                                }
                                // Runs after either button, so cancel and submit both play the
                                // sound.
                                playClickSound();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * recyclerView click
     */
    @Override
    public void onItemClick(View view, int position) {
        // Landscape only: position is the flat index, used both to look up the image and to store
        // the choice.
        avatarImg.setImageResource(getAvatarImgID(position));
        settingHelper.setAvatarImgIndex(position);
        playClickSound();
    }

    /**
     * Message codes for handler: the deregister result (success or error) and the logout step.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 0;
    private final int MSG_GO_BACK = 2;

    /**
     * 操作handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ERROR:
                    ToastUtil.showToast(AvatarChangeActivity.this, R.string.network_error);
                    break;
                case MSG_SUCCESS: {
                    try {
                        String obj = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(obj);
                        // Expects a top-level "msg" key. A missing key or text that is not JSON
                        // throws JSONException, which leads to the network error toast.
                        String msgText = jsonObject.getString("msg");

                        if ("Success".equals(msgText)) {
                            // Only an exact "Success" logs out, by reposting MSG_GO_BACK after 100
                            // ms; any other msg is reported as a user or password error.
                            handler.sendEmptyMessageDelayed(MSG_GO_BACK, 100);
                        } else {
                            ToastUtil.showToast(AvatarChangeActivity.this, R.string.user_pwd_error);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(AvatarChangeActivity.this, R.string.network_error);
                    }
                }
                break;
                case MSG_GO_BACK: {
                    // Clears the login flag and the stored credentials; the avatar index is left
                    // as it is.
                    settingHelper.setLogin(false);
                    //清空密码
                    settingHelper.setUserPWD("");
                    //清空时间
                    settingHelper.setCreateTime("");
                    //清空姓名
                    settingHelper.setUserName("");
                    //清空验证
                    settingHelper.setZZToken("");
                    //清空ID
                    settingHelper.setUserID(0);

                    // Picks the login screen that matches the current orientation.
                    Class<?> cunrrentCls = isPortrait()?LoginPortActivity.class:LoginActivity.class;
                    Intent intent = new Intent(AvatarChangeActivity.this,cunrrentCls);
                    intent.putExtra("extra_login_LAUNCH",true);
                    startActivity(intent);
                    HyApplication.getInstance().removeAll();
                }
                break;
            }
        }
    };

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_change_avatar;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_change_avatar_port;
    }


}
