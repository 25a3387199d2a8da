/*
 * Drives the settings screen of the app, with one layout for portrait and one for landscape, and
 * picks its views, click wiring and page switching by the inherited isPortrait flag. The pages are
 * band (a 5G region chosen from the config5G table and sent as a command), style, cache, other and
 * version; selectLayoutPosition records which one is shown. Sound, attitude, sensor screen, style
 * and language are saved through SettingHelper at the moment they change. The voice tip switch,
 * the voice tip type and the portrait switch are kept in fields and written only in onDestroy. A
 * language change restarts the app at LaunchActivity.
 */
package com.hy.five.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.AreaAdapter;
import com.hy.five.adapter.DropDownAdapter;
import com.hy.five.adapter.LanguageAdapter;
import com.hy.five.constant.Config;
import com.hy.five.constant.Config5g;
import com.hy.five.enums.LanguageType;
import com.hy.five.enums.VoiceTipType;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.VoiceTipItemInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.launch.LaunchActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.GlobalTipsView;
import com.hy.five.view.SettingItemView;
import com.hy.five.wrapper.LanguageWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    /**
     * 主界面
     */
    private final static int SETTING_LAYOUT_MAIN = 0;
    /**
     * 波段
     */
    private final static int SETTING_LAYOUT_BAND = 1;
    /**
     * 风格
     */
    private final static int SETTING_LAYOUT_STYLE = 2;
    /**
     * 缓存
     */
    private final static int SETTING_LAYOUT_CACHE = 3;
    /**
     * 其他
     */
    private final static int SETTING_LAYOUT_OTHER = 4;
    /**
     * 语言
     */
    private final static int SETTING_LAYOUT_OTHER_LANGUAGE = 41;
    /**
     * 版本
     */
    private final static int SETTING_LAYOUT_VERSION = 5;

    /**
     * Filled by bindViews from whichever layout the activity inflated. initClickListener and
     * selectItemLayout touch either the portrait set (settingXxxTv/Img, style1 to style4,
     * menuCardView) or the landscape set (the SettingItemViews, styleSelectTv, styleImg), chosen
     * by isPortrait.
     */
    ImageView backImg;
    TextView titleTv;
    SettingItemView settingBandSiv;
    SettingItemView settingStyleSiv;
    SettingItemView settingCacheSiv;
    SettingItemView settingVersionSiv;
    SettingItemView settingOtherSiv;
    LinearLayout bandRvLayout;
    ConstraintLayout bandTipsLayout;
    TextView bandTv;
    TextView bandSelectTv;
    ImageView bandSelectImg;
    ConstraintLayout bandSelectLayout;
    RecyclerView bandSelectRv;
    RecyclerView styleSelectRv;
    ConstraintLayout settingBondLayout;
    ConstraintLayout settingStyleLayout;
    ConstraintLayout settingCacheLayout;
    ConstraintLayout settingVersionLayout;
    TextView bandTipsTitle1;
    TextView bandTips1;
    TextView bandTipsTitle2;
    TextView bandTips2;
    TextView styleSelectTv;
    ImageView styleSelectImg;
    ConstraintLayout styleSelectLayout;
    ImageView styleImg;
    LinearLayout styleRvLayout;
    ImageView scacheVideoImg;
    TextView cacheVideoTv;
    ImageView cacheVideoImg;
    ImageView scachePhotoImg;
    TextView cachePhotoTv;
    ImageView cachePhotoImg;
    ImageView scacheMusicImg;
    TextView cacheMusicTv;
    ImageView cacheMusicImg;
    ImageView scacheRecordImg;
    TextView cacheRecordTv;
    ImageView cacheRecordImg;
    ImageView scacheSystemImg;
    TextView cacheSystemTv;
    ImageView cacheSystemImg;
    ImageView versionImg;
    TextView versionAppTv;
    TextView versionNumberTv;
    Guideline lineH12;
    Guideline lineH15;
    Guideline lineH93;
    Guideline lineV02;
    Guideline lineV38;
    Guideline lineV41;
    Guideline lineV97;
    TextView soundTv;
    ImageView soundImg;
    TextView attitudeTv;
    ImageView attitudeImg;
    CardView attitudeCardView;
    NestedScrollView settingOtherLayout;
    Guideline lineSV852;
    ImageView languageImg;
    TextView languageChooseTv;
    ImageView voiceTipImg;
    TextView voiceTipTv;
    ImageView voiceTipBottomImg;
    TextView voiceChineseTv;
    ImageView voiceChineseImg;
    TextView voiceCantoneseTv;
    ImageView voiceCantoneseImg;
    TextView voiceEnglishTv;
    ImageView voiceEnglishImg;
    ImageView screenImg;
    ImageView sensorScreenImg;
    ConstraintLayout voiceTipLayout;
    CardView voiceTipCardView;
    CardView rightCardView;
    CardView menuCardView;
    CardView languageListCardView;
    RecyclerView languageListRV;
    TextView settingBandTv;
    ImageView settingBandImg;
    ImageView settingBandLine;
    TextView settingStyleTv;
    ImageView settingStyleImg;
    TextView settingCacheTv;
    ImageView settingCacheImg;
    TextView settingOtherTv;
    ImageView settingOtherImg;
    TextView settingVersionTv;
    ImageView settingVersionImg;
    TextView style1Tv;
    ImageView style1Img;
    TextView style2Tv;
    ImageView style2Img;
    TextView style3Tv;
    ImageView style3Img;
    TextView style4Tv;
    ImageView style4Img;

    /**
     * Set once in onCreate from the current locale; it only chooses which 5G table config5G points
     * at.
     */
    private boolean isChinese = false;
    /**
     * Starts at SETTING_LAYOUT_OTHER. Landscape onCreate shows that page right away. In portrait,
     * the layout's own visibility stays in place until a menu click or a back press, and a first
     * back press goes from 4 to the main menu.
     */
    private int selectLayoutPosition = SETTING_LAYOUT_OTHER;
    private AreaAdapter areaAdapter;
    private LanguageAdapter languageAdapter;
    private SettingHelper settingHelper;
    /**
     * Working copies of the voice tip switch and type. Clicks change only these fields; onDestroy
     * compares them with SettingHelper and writes back only those that differ. voiceTipType 0, 1
     * and 2 tick Chinese, Cantonese and English.
     */
    private boolean isVoiceTipOpen = false;
    private int voiceTipType = 0;
    /**
     * Portrait switch as shown on screen; nothing is saved until onDestroy passes it to
     * HyApplication.
     */
    private boolean isChildPortrait;
    /**
     * Sensor screen switch; unlike isChildPortrait, each click saves it at once.
     */
    private boolean isSensorPortrait;
    /**
     * Set to fresh paths on every getCacheSize call. onCreate runs getCacheSize before any click
     * can happen, so the delete dialogs always see non-null files.
     */
    private File videoFile;
    private File photoFile;
    private File musicFile;
    private File dbFile;
    private File logFile;
    /**
     * Snapshot taken once in onCreate. A band click writes the new region into it, and onResume
     * redraws the band from it. The band list toggle and onResume both skip their work when it is
     * null.
     */
    private CameraInfo cameraInfo;
    /**
     * Localized names of the four styles, in the order 0 to 3; landscape setStyle indexes it by
     * position.
     */
    private String[] styleData;
    /**
     * Each row is read as [0] a hexadecimal region, [1] a display name and [2] a decimal channel.
     * A row whose channel is not above 0 cannot be selected.
     */
    private String[][] config5G;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before anything reads them, and the shared clicks are wired right after;
        // every later step in onCreate uses these fields.
        bindViews();
        bindClicks();
        // Cached helper used by most methods. cameraInfo is read from the same singleton.
        settingHelper = SettingHelper.getInstance(this);
        cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
        isChinese = LanguageWrapper.getCurrentLocaleB(this);
        // Must come before initAreaRecyclerView, because the band adapter and its click handler
        // both read config5G.
        config5G = isChinese ? Config5g.CONFIG_5G_ZH_LOW : Config5g.CONFIG_5G_LOW;
        versionAppTv.setText(getString(R.string.setting_version_app, StringUtil.getVersionName(this)));
        // Version text pairs the app version name with the firmware version reported by
        // SettingHelper.
        versionNumberTv.setText(getString(R.string.setting_version_system, settingHelper.getFWVersion()));
        // Builds the band list only; which band is shown as selected is restored later, in
        // onResume.
        initAreaRecyclerView();

        styleData = new String[]{getResources().getString(R.string.style1), getResources().getString(R.string.style2), getResources().getString(R.string.style3), getResources().getString(R.string.style4)};
        // Landscape drop-down for styles. A click updates the preview, hides the list and saves
        // the position. It saves here because the landscape branch of setStyle does not save.
        DropDownAdapter styleAdapter = new DropDownAdapter(Arrays.asList(styleData), this, (view, position) -> {
            setStyle(position);
            styleRvLayout.setVisibility(View.GONE);
            SettingHelper.getInstance(this).setUIStyle(position);
        });
        // The saved style index, used both for the drop-down selection and for the first setStyle
        // call below.
        int styleIndex = SettingHelper.getInstance(this).getUIStyle();
        // Styles are saved as 0 to 3. A stored 4 is replaced with 0 so that styleData[position] in
        // landscape stays inside its four entries.
        if (styleIndex == 4) {
            SettingHelper.getInstance(this).setUIStyle(0);
            styleIndex = 0;
        }
        // Selection and preview are set before the adapter is attached, so the list shows the
        // saved style when it first draws.
        styleAdapter.setSelect(styleIndex);
        setStyle(styleIndex);
        styleSelectRv.setLayoutManager(new LinearLayoutManager(this));
        styleSelectRv.setAdapter(styleAdapter);

        titleTv.setText(R.string.setting);
        // Fills the five cache size labels and the file fields that the delete dialogs use.
        getCacheSize();
        // Each switch image here is drawn from the value stored in SettingHelper, not from the
        // layout's default.
        setSound();
        setAttitude();
        initVoiceTipView();
        initLanguageListView();

        // For drone codes "KY" and "YT" the attitude card is hidden, so its switch cannot be
        // reached on this screen.
        if (settingHelper.getDrone().equals("KY") || settingHelper.getDrone().equals("YT")) {
            attitudeCardView.setVisibility(View.GONE);
        }

        // The local screen flag starts from the orientation this activity was created in. Clicking
        // it flips this flag and the switch image; onDestroy hands the flag on.
        isChildPortrait = isPortrait;
        // Sensor screen state is read from SettingHelper, while the portrait switch above comes
        // from the current orientation.
        isSensorPortrait = settingHelper.isSensorScreen();
        setScreenView();
        setSensorScreenView();
        // Must run after isPortrait is known, because it attaches the page listener to either the
        // portrait views or the landscape views.
        initClickListener();
        // Only landscape highlights a starting page here, using selectLayoutPosition's initial
        // value, SETTING_LAYOUT_OTHER.
        if (!isPortrait) {
            selectItemLayout(true);
        }
    }

    /**
     * Sends the controls found in both layouts to onViewClicked. Page menu items are wired
     * separately in initClickListener. band_tv has no case in onViewClicked, so clicking it only
     * plays the click sound.
     */
    private void bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.band_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.band_select_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.style_select_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cache_video_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cache_photo_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cache_music_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cache_record_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cache_system_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sound_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.attitude_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.language_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.language_choose_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_tip_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.screen_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_chinese_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_chinese_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_cantonese_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_cantonese_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_english_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.voice_english_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sensor_screen_img).setOnClickListener(this::onViewClicked);
    }

    /**
     * Looks up every view field by id in the inflated layout. Ids absent from that layout leave
     * their field null, and the orientation checks elsewhere decide which fields get used.
     */
    private void bindViews() {
        backImg = findViewById(R.id.back_img);
        titleTv = findViewById(R.id.title_tv);
        settingBandSiv = findViewById(R.id.setting_band_siv);
        settingStyleSiv = findViewById(R.id.setting_style_siv);
        settingCacheSiv = findViewById(R.id.setting_cache_siv);
        settingVersionSiv = findViewById(R.id.setting_version_siv);
        settingOtherSiv = findViewById(R.id.setting_other_siv);
        bandRvLayout = findViewById(R.id.band_rv_layout);
        bandTipsLayout = findViewById(R.id.band_tips_layout);
        bandTv = findViewById(R.id.band_tv);
        bandSelectTv = findViewById(R.id.band_select_tv);
        bandSelectImg = findViewById(R.id.band_select_img);
        bandSelectLayout = findViewById(R.id.band_select_layout);
        bandSelectRv = findViewById(R.id.band_select_rv);
        styleSelectRv = findViewById(R.id.style_select_rv);
        settingBondLayout = findViewById(R.id.setting_bond_layout);
        settingStyleLayout = findViewById(R.id.setting_style_layout);
        settingCacheLayout = findViewById(R.id.setting_cache_layout);
        settingVersionLayout = findViewById(R.id.setting_version_layout);
        bandTipsTitle1 = findViewById(R.id.band_tips_title1);
        bandTips1 = findViewById(R.id.band_tips1);
        bandTipsTitle2 = findViewById(R.id.band_tips_title2);
        bandTips2 = findViewById(R.id.band_tips2);
        styleSelectTv = findViewById(R.id.style_select_tv);
        styleSelectImg = findViewById(R.id.style_select_img);
        styleSelectLayout = findViewById(R.id.style_select_layout);
        styleImg = findViewById(R.id.style_img);
        styleRvLayout = findViewById(R.id.style_rv_layout);
        scacheVideoImg = findViewById(R.id.scache_video_img);
        cacheVideoTv = findViewById(R.id.cache_video_tv);
        cacheVideoImg = findViewById(R.id.cache_video_img);
        scachePhotoImg = findViewById(R.id.scache_photo_img);
        cachePhotoTv = findViewById(R.id.cache_photo_tv);
        cachePhotoImg = findViewById(R.id.cache_photo_img);
        scacheMusicImg = findViewById(R.id.scache_music_img);
        cacheMusicTv = findViewById(R.id.cache_music_tv);
        cacheMusicImg = findViewById(R.id.cache_music_img);
        scacheRecordImg = findViewById(R.id.scache_record_img);
        cacheRecordTv = findViewById(R.id.cache_record_tv);
        cacheRecordImg = findViewById(R.id.cache_record_img);
        scacheSystemImg = findViewById(R.id.scache_system_img);
        cacheSystemTv = findViewById(R.id.cache_system_tv);
        cacheSystemImg = findViewById(R.id.cache_system_img);
        versionImg = findViewById(R.id.version_img);
        versionAppTv = findViewById(R.id.version_app_tv);
        versionNumberTv = findViewById(R.id.version_number_tv);
        lineH12 = findViewById(R.id.line_h_12);
        lineH15 = findViewById(R.id.line_h_15);
        lineH93 = findViewById(R.id.line_h_93);
        lineV02 = findViewById(R.id.line_v_02);
        lineV38 = findViewById(R.id.line_v_38);
        lineV41 = findViewById(R.id.line_v_41);
        lineV97 = findViewById(R.id.line_v_97);
        soundTv = findViewById(R.id.sound_tv);
        soundImg = findViewById(R.id.sound_img);
        attitudeTv = findViewById(R.id.attitude_tv);
        attitudeImg = findViewById(R.id.attitude_img);
        attitudeCardView = findViewById(R.id.attitude_card_view);
        settingOtherLayout = findViewById(R.id.setting_other_layout);
        lineSV852 = findViewById(R.id.line_s_v_852);
        languageImg = findViewById(R.id.language_img);
        languageChooseTv = findViewById(R.id.language_choose_tv);
        voiceTipImg = findViewById(R.id.voice_tip_img);
        voiceTipTv = findViewById(R.id.voice_tip_tv);
        voiceTipBottomImg = findViewById(R.id.voice_tip_bottom_img);
        voiceChineseTv = findViewById(R.id.voice_chinese_tv);
        voiceChineseImg = findViewById(R.id.voice_chinese_img);
        voiceCantoneseTv = findViewById(R.id.voice_cantonese_tv);
        voiceCantoneseImg = findViewById(R.id.voice_cantonese_img);
        voiceEnglishTv = findViewById(R.id.voice_english_tv);
        voiceEnglishImg = findViewById(R.id.voice_english_img);
        screenImg = findViewById(R.id.screen_img);
        sensorScreenImg = findViewById(R.id.sensor_screen_img);
        voiceTipLayout = findViewById(R.id.voice_tip_layout);
        voiceTipCardView = findViewById(R.id.voice_tip_card_view);
        rightCardView = findViewById(R.id.right_card_view);
        menuCardView = findViewById(R.id.menu_card_view);
        languageListCardView = findViewById(R.id.language_list_card_view);
        languageListRV = findViewById(R.id.language_list_rv);
        settingBandTv = findViewById(R.id.setting_band_tv);
        settingBandImg = findViewById(R.id.setting_band_img);
        settingBandLine = findViewById(R.id.setting_band_line);
        settingStyleTv = findViewById(R.id.setting_style_tv);
        settingStyleImg = findViewById(R.id.setting_style_img);
        settingCacheTv = findViewById(R.id.setting_cache_tv);
        settingCacheImg = findViewById(R.id.setting_cache_img);
        settingOtherTv = findViewById(R.id.setting_other_tv);
        settingOtherImg = findViewById(R.id.setting_other_img);
        settingVersionTv = findViewById(R.id.setting_version_tv);
        settingVersionImg = findViewById(R.id.setting_version_img);
        style1Tv = findViewById(R.id.style_1_tv);
        style1Img = findViewById(R.id.style_1_img);
        style2Tv = findViewById(R.id.style_2_tv);
        style2Img = findViewById(R.id.style_2_img);
        style3Tv = findViewById(R.id.style_3_tv);
        style3Img = findViewById(R.id.style_3_img);
        style4Tv = findViewById(R.id.style_4_tv);
        style4Img = findViewById(R.id.style_4_img);
    }

    /**
     * Portrait wires the text and image menu entries plus the four style rows. Landscape wires the
     * five SettingItemViews. Both go to the single onClickListener, which checks isPortrait again.
     */
    private void initClickListener() {
        if (isPortrait) {
            settingBandTv.setOnClickListener(onClickListener);
            settingBandImg.setOnClickListener(onClickListener);
            settingStyleTv.setOnClickListener(onClickListener);
            settingStyleImg.setOnClickListener(onClickListener);
            settingCacheImg.setOnClickListener(onClickListener);
            settingCacheTv.setOnClickListener(onClickListener);
            settingOtherTv.setOnClickListener(onClickListener);
            settingOtherImg.setOnClickListener(onClickListener);
            settingVersionTv.setOnClickListener(onClickListener);
            settingVersionImg.setOnClickListener(onClickListener);
            style1Tv.setOnClickListener(onClickListener);
            style1Img.setOnClickListener(onClickListener);
            style2Tv.setOnClickListener(onClickListener);
            style2Img.setOnClickListener(onClickListener);
            style3Tv.setOnClickListener(onClickListener);
            style3Img.setOnClickListener(onClickListener);
            style4Tv.setOnClickListener(onClickListener);
            style4Img.setOnClickListener(onClickListener);
        } else {
            settingBandSiv.setOnClickListener(onClickListener);
            settingStyleSiv.setOnClickListener(onClickListener);
            settingCacheSiv.setOnClickListener(onClickListener);
            settingOtherSiv.setOnClickListener(onClickListener);
            settingVersionSiv.setOnClickListener(onClickListener);
        }
    }


    /**
     * The saved language is a locale language code, and an empty value means automatic. The list
     * holds every LanguageType in enum order, so a type's ordinal is its position in the adapter.
     * With no match, selection stays at 0 and the label text is left unset; if several types
     * match, the last one wins.
     */
    private void initLanguageListView() {
        List<LanguageType> basicTypeList = new ArrayList<>();
        String language = settingHelper.getLanguage();
        boolean isEmpty = TextUtils.isEmpty(language);
        if (isEmpty) {
            languageChooseTv.setText(R.string.auto);
        }
        LanguageType[] languageTypeList = LanguageType.values();
        int selectItem = 0;
        for (LanguageType languageType : languageTypeList) {
            basicTypeList.add(languageType);
            // AUTO is excluded before getLocale() is called, and the click handler below saves an
            // empty string for any type whose locale is null.
            if (!isEmpty && !languageType.equals(LanguageType.AUTO) && languageType.getLocale().getLanguage().equals(language)) {
                languageChooseTv.setText(languageType.getrId());
                selectItem = languageType.ordinal();
            }
        }
        // A click saves the chosen locale's language code, or "" when the type has no locale,
        // updates the label and then restarts at the launch screen.
        languageAdapter = new LanguageAdapter(basicTypeList, this, (view, position) -> {
            if (((LanguageType) languageAdapter.getArrayList().get(position)).getLocale() != null) {
                settingHelper.setLanguage(((LanguageType) languageAdapter.getArrayList().get(position)).getLocale().getLanguage());
            } else {
                settingHelper.setLanguage("");
            }
            languageChooseTv.setText(((LanguageType) languageAdapter.getArrayList().get(position)).getrId());
            changeLanguage();
        });
        // Marks the entry found above, or the first entry when nothing matched.
        languageAdapter.setSelect(selectItem);
        languageListRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, selection changes redraw without the default change animation.
        languageListRV.setItemAnimator(null);
        languageListRV.setAdapter(languageAdapter);
    }

    /**
     * 修改语言后重新启动到启动页
     */
    private void changeLanguage() {
        // CLEAR_TOP together with NEW_TASK brings LaunchActivity up as the top of a task and
        // clears the activities above it. This method does not call finish itself. The global tips
        // view and any toasts are cleared so they do not carry over into the restarted screens.
        Intent intent = new Intent();
        intent.setClass(this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        GlobalTipsView.getInstance(this).destroy();
        ToastUtil.clear();
    }

    /**
     * Only the image changes here; isChildPortrait is stored by onDestroy.
     */
    private void setScreenView() {
        screenImg.setImageResource(isChildPortrait ? R.drawable.btn_settings_switch_on : R.drawable.btn_settings_switch_off);
    }

    /**
     * Draws the sensor switch from isSensorPortrait; the click handler saves the value itself.
     */
    private void setSensorScreenView() {
        sensorScreenImg.setImageResource(isSensorPortrait ? R.drawable.btn_settings_switch_on : R.drawable.btn_settings_switch_off);
    }

    private void initVoiceTipView() {
        // Copies both voice tip values from SettingHelper into the working fields, then draws
        // them.
        isVoiceTipOpen = settingHelper.isKeyVoiceTipOpen();
        voiceTipImg.setImageResource(isVoiceTipOpen ? R.drawable.btn_settings_switch_on : R.drawable.btn_settings_switch_off);
        voiceTipType = settingHelper.getKeyVoiceTipType();
        setVoiceTipType();
    }

    private void setVoiceTipType() {
        // Exactly one of the three ticks is set for 0, 1 or 2. Any other value leaves all three
        // images as they were.
        switch (voiceTipType) {
            case 0:
                voiceChineseImg.setImageResource(R.drawable.yes);
                voiceCantoneseImg.setImageResource(R.drawable.no);
                voiceEnglishImg.setImageResource(R.drawable.no);
                break;
            case 1:
                voiceChineseImg.setImageResource(R.drawable.no);
                voiceCantoneseImg.setImageResource(R.drawable.yes);
                voiceEnglishImg.setImageResource(R.drawable.no);
                break;
            case 2:
                voiceChineseImg.setImageResource(R.drawable.no);
                voiceCantoneseImg.setImageResource(R.drawable.no);
                voiceEnglishImg.setImageResource(R.drawable.yes);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A changed type is saved and its sound is reloaded. voiceTipType indexes
        // VoiceTipType.values(), so it has to stay within that enum's range; clicks only ever set
        // 0, 1 or 2.
        if (voiceTipType != settingHelper.getKeyVoiceTipType()) {
            settingHelper.setKeyVoiceTipType(voiceTipType);
            VoiceTipItemInfo voiceTipItemInfo = VoiceTipType.values()[voiceTipType].getVoiceTipItemInfo();
            soundPoolHelper.loadVoiceTip(voiceTipItemInfo);
        }

        // The switch is saved only when it differs from the stored value, so opening and closing
        // the screen with no change writes nothing.
        if (isVoiceTipOpen != settingHelper.isKeyVoiceTipOpen()) {
            settingHelper.setKeyVoiceTipOpen(isVoiceTipOpen);
        }
        // The screen switch is handed on here too: screens opened from now on choose their
        // portrait variants by it.
        HyApplication.getInstance().setPortrait(isChildPortrait);
    }

    /**
     * Styles are numbered 0 to 3. In portrait, 1 to 3 tick the matching image and every other
     * value ticks the first one. Portrait also saves the position right away. In landscape, 0 to 3
     * index styleData, so any value above 3 throws ArrayIndexOutOfBoundsException.
     */
    private void setStyle(int position) {
        // All four ticks are cleared first, so only the chosen style shows a tick.
        if (isPortrait) {
            style1Img.setImageResource(R.drawable.no);
            style2Img.setImageResource(R.drawable.no);
            style3Img.setImageResource(R.drawable.no);
            style4Img.setImageResource(R.drawable.no);
            switch (position) {
                case 1:
                    style2Img.setImageResource(R.drawable.yes);
                    break;
                case 2:
                    style3Img.setImageResource(R.drawable.yes);
                    break;
                case 3:
                    style4Img.setImageResource(R.drawable.yes);
                    break;
                default:
                    style1Img.setImageResource(R.drawable.yes);
                    break;
            }
            // Saving here covers the portrait style clicks. onCreate's own call also saves, and
            // writes back the same value it just read.
            SettingHelper.getInstance(this).setUIStyle(position);
        } else {
            // Landscape shows the style name in the drop-down and a preview image; this branch
            // does not save.
            styleSelectTv.setText(styleData[position]);
            switch (position) {
                case 1:
                    styleImg.setImageResource(R.drawable.fengge2);
                    break;
                case 2:
                    styleImg.setImageResource(R.drawable.fengge3);
                    break;
                case 3:
                    styleImg.setImageResource(R.drawable.style4);
                    break;
                default:
                    styleImg.setImageResource(R.drawable.fengge1);
                    break;
            }
        }
    }

    /**
     * Builds the band list from config5G. A click sends the switch command and updates the screen
     * only when the row's channel is positive.
     */
    private void initAreaRecyclerView() {
        areaAdapter = new AreaAdapter(config5G);
        areaAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                // Column 2 is a decimal channel. Parsing fails with NumberFormatException if it is
                // not an integer.
                int channel = Integer.parseInt(config5G[position][2]);
                if (channel > 0) {
                    // Column 0 is parsed as hexadecimal; for example, "1A" would give region 26.
                    int region = Integer.parseInt(config5G[position][0], 16);
                    // The command is built and sent on a background task, so this click handler
                    // does not wait for the send.
                    startTcpThread(Config.SWITCH_5G, region, channel);
                    // Writing the region into the snapshot keeps the choice when onResume redraws
                    // the band later.
                    cameraInfo.setRegion(region);
                    // The list closes and the new row is marked and named without waiting for any
                    // reply to the command.
                    bandRvLayout.setVisibility(View.INVISIBLE);
                    areaAdapter.setSelectIndex(position);
                    resetName(position);
                    areaAdapter.notifyDataSetChanged();
                } else {
                    // A row with channel 0 or below only shows a failure toast; neither the
                    // selection nor cameraInfo changes.
                    ToastUtil.showToast(SettingActivity.this, R.string.set_5g_fail);
                }
            }
        });
        bandSelectRv.setLayoutManager(new LinearLayoutManager(this));
        bandSelectRv.setHasFixedSize(true);
        bandSelectRv.setNestedScrollingEnabled(false);
        bandSelectRv.setAdapter(areaAdapter);
    }

    /**
     * Searches the table in order for the first row whose hexadecimal column 0 equals region. An
     * unknown region falls back to row 0, so the first band is shown instead of nothing.
     */
    private int findIndex(int region) {
        for (int i = 0; i < config5G.length; i++) {
            if (region == Integer.parseInt(config5G[i][0], 16)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Names that contain "2.4G" are shown as they are. Any other name gets "(5G)" appended; for
     * example, "X" becomes "X(5G)".
     */
    private void resetName(int i) {
        // 本地对于5G默认模式，都需要显示为5G
        String name = config5G[i][1];
        if (!name.contains("2.4G")) {
            name = name + "(5G)";
        }
        bandSelectTv.setText(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraInfo is read only once, in onCreate, and a band chosen here is written into it. Each
        // resume redraws the band from it, and a null snapshot leaves the band text and selection
        // unchanged.
        if (cameraInfo != null) {
            // findIndex never returns an out-of-range index, so resetName and setSelectIndex
            // always receive a valid row.
            int i = findIndex(cameraInfo.getRegion());
            resetName(i);
            areaAdapter.setSelectIndex(i);
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The image's selected state mirrors the stored value, and onViewClicked inverts that state to
     * choose the new value.
     */
    private void setSound() {
        if (settingHelper.isSoundOpen()) {
            soundImg.setSelected(true);
            soundImg.setImageResource(R.drawable.btn_settings_switch_on);
        } else {
            soundImg.setSelected(false);
            soundImg.setImageResource(R.drawable.btn_settings_switch_off);
        }
    }

    /**
     * Same scheme as setSound: the selected state holds the current attitude value for the next
     * toggle.
     */
    private void setAttitude() {
        if (settingHelper.isAttitudeOpen()) {
            attitudeImg.setSelected(true);
            attitudeImg.setImageResource(R.drawable.btn_settings_switch_on);
        } else {
            attitudeImg.setSelected(false);
            attitudeImg.setImageResource(R.drawable.btn_settings_switch_off);
        }
    }

    /**
     * Every click plays the click sound first, back button included, and is then routed by view
     * id.
     */
    public void onViewClicked(View view) {
        playClickSound();
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.band_select_layout:
                // The band list opens or closes only when a camera snapshot exists and reports
                // band setting support; otherwise the click does nothing.
                if (cameraInfo != null && cameraInfo.isSupportBandSet()) {
                    if (bandRvLayout.getVisibility() != View.VISIBLE) {
                        bandRvLayout.setVisibility(View.VISIBLE);
                    } else {
                        bandRvLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.style_select_layout:
                // Opening the style list is blocked when DroneCheckUtil.isHK(cameraInfo) is true,
                // but closing an open list is always allowed.
                if (styleRvLayout.getVisibility() != View.VISIBLE) {
                    if (DroneCheckUtil.isHK(cameraInfo)) {
                        return;
                    }
                    styleRvLayout.setVisibility(View.VISIBLE);
                } else {
                    styleRvLayout.setVisibility(View.INVISIBLE);
                }
                break;
            // Each cache row opens a confirm dialog. Submit deletes the row's file or folder and
            // recomputes every size label, and any other button just closes the dialog. The video,
            // photo and music dialogs play the click sound on close; the record and system dialogs
            // do not.
            case R.id.cache_video_img:
                final UniversalDialog deleteCacheVideoDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
                deleteCacheVideoDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                        if (viewId == R.id.submit_tv) {
                            FileUtil.deleteFile(videoFile);
                            getCacheSize();
                        }
                        dialog.dismiss();
                        playClickSound();
                    }
                }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.cache_photo_img:
                final UniversalDialog deleteCachePhotoDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
                deleteCachePhotoDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                        if (viewId == R.id.submit_tv) {
                            FileUtil.deleteFile(photoFile);
                            getCacheSize();
                        }
                        dialog.dismiss();
                        playClickSound();
                    }
                }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.cache_music_img:
                final UniversalDialog deleteCacheMusicDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
                deleteCacheMusicDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                        if (viewId == R.id.submit_tv) {
                            FileUtil.deleteFile(musicFile);
                            getCacheSize();
                        }
                        dialog.dismiss();
                        playClickSound();
                    }
                }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.cache_record_img:
                final UniversalDialog deleteCacheRecordDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
                deleteCacheRecordDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                        if (viewId == R.id.submit_tv) {
                            // The record row deletes the "flyInfo.db" database file in dbFile.
                            FileUtil.deleteFile(dbFile);
                            getCacheSize();
                        }
                        dialog.dismiss();
                    }
                }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.cache_system_img:
                final UniversalDialog deleteCacheSystemDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
                deleteCacheSystemDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                        if (viewId == R.id.submit_tv) {
                            // The system row deletes logFile, the path getCacheSize takes from
                            // DevMountUtil.getDBPath.
                            FileUtil.deleteFile(logFile);
                            getCacheSize();
                        }
                        dialog.dismiss();
                    }
                }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.sound_img:
                // The setter gets the inverse of the current selected state, and setSound then
                // redraws from the stored value, so the image always follows what SettingHelper
                // reports.
                settingHelper.setSoundOpen(!soundImg.isSelected());
                setSound();
                break;
            case R.id.attitude_img:
                // Same toggle scheme as sound, using the attitude image's selected state.
                settingHelper.setAttitudeOpen(!attitudeImg.isSelected());
                setAttitude();
                break;
            case R.id.voice_tip_img:
                // Only the working field and the image change; onDestroy saves the switch.
                isVoiceTipOpen = !isVoiceTipOpen;
                voiceTipImg.setImageResource(isVoiceTipOpen ? R.drawable.btn_settings_switch_on : R.drawable.btn_settings_switch_off);
                break;
            case R.id.screen_img:
                // Only the working flag changes here. It takes effect when onDestroy passes it to
                // HyApplication.
                isChildPortrait = !isChildPortrait;
                setScreenView();
                break;
            case R.id.language_choose_tv:
            case R.id.language_img:
                // Toggles the language list, and swaps the arrow image to match whether the list
                // is open.
                if (languageListCardView.getVisibility() == View.VISIBLE) {
                    languageListCardView.setVisibility(View.INVISIBLE);
                    languageImg.setImageResource(R.drawable.xiala1);
                } else {
                    languageListCardView.setVisibility(View.VISIBLE);
                    languageImg.setImageResource(R.drawable.xiala);
                }
                break;
            case R.id.voice_chinese_tv:
            case R.id.voice_chinese_img:
                // The three voice cases only set the working type and redraw the ticks. onDestroy
                // saves the type and loads its sound.
                voiceTipType = 0;
                setVoiceTipType();
                break;
            case R.id.voice_cantonese_tv:
            case R.id.voice_cantonese_img:
                voiceTipType = 1;
                setVoiceTipType();
                break;
            case R.id.voice_english_tv:
            case R.id.voice_english_img:
                voiceTipType = 2;
                setVoiceTipType();
                break;
            case R.id.sensor_screen_img:
                // The flag is flipped, redrawn and saved at once, unlike the portrait switch.
                isSensorPortrait = !isSensorPortrait;
                setSensorScreenView();
                settingHelper.setSensorScreen(isSensorPortrait);
                break;
            default:
                break;
        }
    }

    /**
     * Portrait always shows the page, even when it is already the current one. Landscape ignores a
     * click on the current page. Otherwise it hides the old page while selectLayoutPosition still
     * holds the old value, and only then stores and shows the new page; reversing that order would
     * leave the old page visible.
     */
    private void selectLayout(int position) {
        if (isPortrait) {
            selectLayoutPosition = position;
            selectItemLayout(true);
        } else {
            if (selectLayoutPosition != position) {
                selectItemLayout(false);
                selectLayoutPosition = position;
                selectItemLayout(true);
            }
        }
    }

    /**
     * Portrait back goes up one level. Positions above SETTING_LAYOUT_VERSION are taken modulo 10,
     * any other page except main returns to the menu, and only the main menu closes the activity.
     * Landscape closes the activity directly.
     */
    @Override
    public void onBackPressed() {
        if (isPortrait) {
            if (selectLayoutPosition > SETTING_LAYOUT_VERSION) {
                selectLayoutPosition %= 10;
                selectItemLayout(true);
            } else if (selectLayoutPosition != SETTING_LAYOUT_MAIN) {
                selectLayoutPosition = 0;
                selectItemLayout(true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Portrait ignores isSelect: it hides every page, the menu and the right card, then shows the
     * one for selectLayoutPosition and sets the title. Landscape only changes the page at
     * selectLayoutPosition. isSelect true highlights its menu item and shows its content; false
     * clears the highlight and makes the content INVISIBLE. Main and unknown positions change
     * nothing.
     */
    private void selectItemLayout(boolean isSelect) {
        if (isPortrait) {
            settingBondLayout.setVisibility(View.GONE);
            settingStyleLayout.setVisibility(View.GONE);
            settingVersionLayout.setVisibility(View.GONE);
            settingOtherLayout.setVisibility(View.GONE);
            settingCacheLayout.setVisibility(View.GONE);
            menuCardView.setVisibility(View.GONE);
            rightCardView.setVisibility(View.GONE);
            switch (selectLayoutPosition) {
                case SETTING_LAYOUT_MAIN:
                    menuCardView.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.setting);
                    break;
                case SETTING_LAYOUT_BAND:
                    settingBondLayout.setVisibility(View.VISIBLE);
                    rightCardView.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.setting_band);
                    break;
                case SETTING_LAYOUT_STYLE:
                    settingStyleLayout.setVisibility(View.VISIBLE);
                    rightCardView.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.setting_style);
                    break;
                case SETTING_LAYOUT_CACHE:
                    settingCacheLayout.setVisibility(View.VISIBLE);
                    rightCardView.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.setting_cache_clear);
                    break;
                case SETTING_LAYOUT_VERSION:
                    settingVersionLayout.setVisibility(View.VISIBLE);
                    rightCardView.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.setting_version);
                    break;
                case SETTING_LAYOUT_OTHER:
                    settingOtherLayout.setVisibility(View.VISIBLE);
                    rightCardView.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.setting_other);
                    break;
                default:
                    break;
            }
        } else {
            // INVISIBLE rather than GONE, so a hidden landscape page still keeps its space in the
            // layout.
            int visibility = View.INVISIBLE;
            if (isSelect) {
                visibility = View.VISIBLE;
            }
            switch (selectLayoutPosition) {
                case SETTING_LAYOUT_MAIN:
                default:
                    break;
                case SETTING_LAYOUT_BAND:
                    settingBandSiv.selectedChange(isSelect);
                    settingBondLayout.setVisibility(visibility);
                    rightCardView.setVisibility(View.VISIBLE);
                    break;
                case SETTING_LAYOUT_STYLE:
                    settingStyleSiv.selectedChange(isSelect);
                    settingStyleLayout.setVisibility(visibility);
                    rightCardView.setVisibility(View.VISIBLE);
                    break;
                case SETTING_LAYOUT_CACHE:
                    settingCacheSiv.selectedChange(isSelect);
                    settingCacheLayout.setVisibility(visibility);
                    rightCardView.setVisibility(View.VISIBLE);
                    break;
                case SETTING_LAYOUT_VERSION:
                    settingVersionSiv.selectedChange(isSelect);
                    settingVersionLayout.setVisibility(visibility);
                    rightCardView.setVisibility(View.VISIBLE);
                    break;
                case SETTING_LAYOUT_OTHER:
                    settingOtherSiv.selectedChange(isSelect);
                    settingOtherLayout.setVisibility(visibility);
                    // The right card is hidden while the other page is selected and shown again
                    // when that page is deselected. Every other landscape page keeps it visible.
                    rightCardView.setVisibility(isSelect ? View.INVISIBLE : View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Menu clicks only switch pages. Portrait style clicks pass 0 to 3 to setStyle, which also
     * saves that value.
     */
    private final View.OnClickListener onClickListener = view -> {
        // Portrait ids are either menu entries, which switch pages, or style rows. Style rows 1 to
        // 4 pass positions 0 to 3.
        if (isPortrait) {
            switch (view.getId()) {
                case R.id.setting_cache_tv:
                case R.id.setting_cache_img:
                    selectLayout(SETTING_LAYOUT_CACHE);
                    break;
                case R.id.setting_band_tv:
                case R.id.setting_band_img:
                    selectLayout(SETTING_LAYOUT_BAND);
                    break;
                case R.id.setting_version_tv:
                case R.id.setting_version_img:
                    selectLayout(SETTING_LAYOUT_VERSION);
                    break;
                case R.id.setting_style_tv:
                case R.id.setting_style_img:
                    selectLayout(SETTING_LAYOUT_STYLE);
                    break;
                case R.id.setting_other_tv:
                case R.id.setting_other_img:
                    selectLayout(SETTING_LAYOUT_OTHER);
                    break;
                case R.id.style_1_tv:
                case R.id.style_1_img:
                    setStyle(0);
                    break;
                case R.id.style_2_tv:
                case R.id.style_2_img:
                    setStyle(1);
                    break;
                case R.id.style_3_tv:
                case R.id.style_3_img:
                    setStyle(2);
                    break;
                case R.id.style_4_tv:
                case R.id.style_4_img:
                    setStyle(3);
                    break;
                default:
                    break;
            }
        } else {
            // Landscape only has the five SettingItemViews; style choice there goes through the
            // drop-down adapter instead.
            switch (view.getId()) {
                case R.id.setting_band_siv:
                    selectLayout(SETTING_LAYOUT_BAND);
                    break;
                case R.id.setting_style_siv:
                    selectLayout(SETTING_LAYOUT_STYLE);
                    break;
                case R.id.setting_cache_siv:
                    selectLayout(SETTING_LAYOUT_CACHE);
                    break;
                case R.id.setting_other_siv:
                    selectLayout(SETTING_LAYOUT_OTHER);
                    break;
                case R.id.setting_version_siv:
                    selectLayout(SETTING_LAYOUT_VERSION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The Thread is submitted as a task to ThreadManagerHelper. Building the JSON and sending it
     * over TcpObservable both run inside that task, away from the UI thread.
     */
    private void startTcpThread(Config cmd, int region, int channel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.create5GJson(cmd, region, channel);
                TcpObservable.getInstance(SettingActivity.this).send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);
    }

    /**
     * All five paths are rebuilt on each call, so a dialog always deletes the current path.
     * Folders are sized by the total of their files, while the database is sized by its own
     * length. A missing path shows the literal "0KB".
     */
    private void getCacheSize() {
        DevMountUtil devMountUtil = DevMountUtil.getInstance(this);
        videoFile = new File(DevMountUtil.getDir(0));
        photoFile = new File(DevMountUtil.getDir(1));
        musicFile = new File(devMountUtil.getMusicPath());
        logFile = new File(DevMountUtil.getDBPath());
        dbFile = getDatabasePath("flyInfo.db");
        if (videoFile.exists()) {
            cacheVideoTv.setText(getString(R.string.setting_cache_video, getSizeString(FileUtil.getTotalSizeOfFilesInDir(videoFile))));
        } else {
            cacheVideoTv.setText(getString(R.string.setting_cache_video, "0KB"));
        }
        if (photoFile.exists()) {
            cachePhotoTv.setText(getString(R.string.setting_cache_photo, getSizeString(FileUtil.getTotalSizeOfFilesInDir(photoFile))));
        } else {
            cachePhotoTv.setText(getString(R.string.setting_cache_photo, "0KB"));
        }
        if (musicFile.exists()) {
            cacheMusicTv.setText(getString(R.string.setting_cache_music, getSizeString(FileUtil.getTotalSizeOfFilesInDir(musicFile))));
        } else {
            cacheMusicTv.setText(getString(R.string.setting_cache_music, "0KB"));
        }
        if (logFile.exists()) {
            cacheSystemTv.setText(getString(R.string.setting_cache_system, getSizeString(FileUtil.getTotalSizeOfFilesInDir(logFile))));
        } else {
            cacheSystemTv.setText(getString(R.string.setting_cache_system, "0KB"));
        }

        if (dbFile.exists()) {
            cacheRecordTv.setText(getString(R.string.setting_cache_record, getSizeString(dbFile.length())));
        } else {
            cacheRecordTv.setText(getString(R.string.setting_cache_record, "0KB"));
        }
    }

    /**
     * The limits are strict, so exactly 1048576 bytes gives "1024.0KB" and 1536 gives "1.5KB".
     * 3221225472 bytes gives "3.0GB". The figure is rounded to one decimal place. String.format
     * uses the default locale, so the decimal mark can be a comma.
     */
    private String getSizeString(long cacheSize) {
        if (cacheSize > 1024 * 1024 * 1024) {
            return String.format("%.1f", (float) cacheSize / (1024 * 1024 * 1024)) + "GB";
        } else if (cacheSize > 1024 * 1024) {
            return String.format("%.1f", (float) cacheSize / (1024 * 1024)) + "MB";
        } else {
            return String.format("%.1f", (float) cacheSize / (1024)) + "KB";
        }
    }

    @Override
    public int getLayoutResIDLand() {
        // Landscape layout, whose menu is the column of SettingItemViews wired in
        // initClickListener.
        return R.layout.activity_setting;
    }

    @Override
    public int getLayoutResIDPort() {
        // Portrait layout, with the menu card and the text and image entries that selectItemLayout
        // shows and hides.
        return R.layout.activity_setting_port;
    }
}
