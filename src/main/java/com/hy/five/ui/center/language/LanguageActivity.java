/*
 * Settings screen for the key sound, the voice-tip switch and its language (one of three), the app
 * language and the length unit. Sound, language and unit choices are saved to SettingHelper as
 * soon as they are made; a language choice also restarts LaunchActivity in a new task. Voice-tip
 * choices are kept in voiceTipType and isVoiceTipOpen and saved only in onDestroy, and only when
 * they differ from the stored values. A changed tip type also reloads the tip sounds. The language
 * and unit lists are drop-downs, and opening one closes the other.
 */
package com.hy.five.ui.center.language;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.adapter.DropDownAdapter;
import com.hy.five.adapter.LanguageAdapter;
import com.hy.five.enums.LanguageType;
import com.hy.five.enums.VoiceTipType;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.VoiceTipItemInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.launch.LaunchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguageActivity extends BaseActivity {
    private final String TAG = "LanguageActivity";

    ImageView backImg;
    TextView titleTv;
    Guideline lineH12;
    Guideline lineSV852;
    ImageView soundImg;
    TextView soundTv;
    CardView soundCardView;
    Guideline lineV88;
    Guideline lineSV851;
    ImageView attitudeImg;
    TextView attitudeTv;
    CardView attitudeCardView;
    Guideline lineSV85;
    ImageView languageImg;
    TextView languageChooseTv;
    TextView languageTv;
    CardView languageCardView;
    Guideline lineSV853;
    ImageView voiceTipImg;
    TextView voiceTipTv;

    ImageView voiceTipBottomImg;
    TextView voiceChineseTv;
    ImageView voiceChineseImg;
    TextView voiceCantoneseTv;
    ImageView voiceCantoneseImg;
    TextView voiceEnglishTv;
    ImageView voiceEnglishImg;
    ConstraintLayout voiceTipLayout;
    CardView voiceTipCardView;
    Guideline lineSV8521;
    ImageView screenImg;
    TextView screenTv;
    CardView screenCardView;
    Guideline lineSV8522;
    ImageView sensorScreenImg;
    TextView sensorScreenTv;
    CardView sensorScreenCardView;
    RecyclerView languageListRv;
    CardView languageListCardView;
    ImageView unitImg;
    TextView unitChooseTv;
    CardView unitListCardView;
    RecyclerView unitListRv;

    /**
     * Index of the chosen voice tip: 0 Chinese, 1 Cantonese, 2 English, as shown by
     * setVoiceTipType. onDestroy also uses it as an index into VoiceTipType.values().
     */
    private int voiceTipType = 0;
    /**
     * Switch state that is not yet saved; onDestroy compares it with the stored value and writes
     * it back.
     */
    private boolean isVoiceTipOpen = false;

    private LanguageAdapter languageAdapter;
    private DropDownAdapter unitAdapter;

    private SettingHelper settingHelper;

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_language;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_language_port;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        titleTv.setText(R.string.language);
        settingHelper = SettingHelper.getInstance(this);
        initVoiceTipView();
        initListView();
        // Passing false only draws the stored state, without writing it back.
        setSound(settingHelper.isSoundOpen(), false);
    }

    private void __bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sound_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.language_card_view).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_tip_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_chinese_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_chinese_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_cantonese_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_cantonese_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_english_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.voice_english_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.unit_card_view).setOnClickListener(view -> onViewClicked(view));
    }

    private void __bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.title_tv);
        lineH12 = (Guideline) findViewById(R.id.line_h_12);
        lineSV852 = (Guideline) findViewById(R.id.line_s_v_852);
        soundImg = (ImageView) findViewById(R.id.sound_img);
        soundTv = (TextView) findViewById(R.id.sound_tv);
        soundCardView = (CardView) findViewById(R.id.sound_card_view);
        lineV88 = (Guideline) findViewById(R.id.line_v_88);
        lineSV851 = (Guideline) findViewById(R.id.line_s_v_851);
        attitudeImg = (ImageView) findViewById(R.id.attitude_img);
        attitudeTv = (TextView) findViewById(R.id.attitude_tv);
        attitudeCardView = (CardView) findViewById(R.id.attitude_card_view);
        lineSV85 = (Guideline) findViewById(R.id.line_s_v_85);
        languageImg = (ImageView) findViewById(R.id.language_img);
        languageChooseTv = (TextView) findViewById(R.id.language_choose_tv);
        languageTv = (TextView) findViewById(R.id.language_tv);
        languageCardView = (CardView) findViewById(R.id.language_card_view);
        lineSV853 = (Guideline) findViewById(R.id.line_s_v_853);
        voiceTipImg = (ImageView) findViewById(R.id.voice_tip_img);
        voiceTipTv = (TextView) findViewById(R.id.voice_tip_tv);
        voiceTipBottomImg = (ImageView) findViewById(R.id.voice_tip_bottom_img);
        voiceChineseTv = (TextView) findViewById(R.id.voice_chinese_tv);
        voiceChineseImg = (ImageView) findViewById(R.id.voice_chinese_img);
        voiceCantoneseTv = (TextView) findViewById(R.id.voice_cantonese_tv);
        voiceCantoneseImg = (ImageView) findViewById(R.id.voice_cantonese_img);
        voiceEnglishTv = (TextView) findViewById(R.id.voice_english_tv);
        voiceEnglishImg = (ImageView) findViewById(R.id.voice_english_img);
        voiceTipLayout = (ConstraintLayout) findViewById(R.id.voice_tip_layout);
        voiceTipCardView = (CardView) findViewById(R.id.voice_tip_card_view);
        lineSV8521 = (Guideline) findViewById(R.id.line_s_v_8521);
        screenImg = (ImageView) findViewById(R.id.screen_img);
        screenTv = (TextView) findViewById(R.id.screen_tv);
        screenCardView = (CardView) findViewById(R.id.screen_card_view);
        lineSV8522 = (Guideline) findViewById(R.id.line_s_v_8522);
        sensorScreenImg = (ImageView) findViewById(R.id.sensor_screen_img);
        sensorScreenTv = (TextView) findViewById(R.id.sensor_screen_tv);
        sensorScreenCardView = (CardView) findViewById(R.id.sensor_screen_card_view);
        languageListRv = (RecyclerView) findViewById(R.id.language_list_rv);
        languageListCardView = (CardView) findViewById(R.id.language_list_card_view);
        unitImg = (ImageView) findViewById(R.id.unit_img);
        unitChooseTv = (TextView) findViewById(R.id.unit_choose_tv);
        unitListCardView = (CardView) findViewById(R.id.unit_list_card_view);
        unitListRv = (RecyclerView) findViewById(R.id.unit_list_rv);
    }

    /**
     * When isSetSp is true the value is saved first. The selected state of soundImg then holds the
     * current value, which the sound_img click reads to toggle it.
     */
    private void setSound(boolean isOpen, boolean isSetSp) {
        if (isSetSp) {
            settingHelper.setSoundOpen(isOpen);
        }
        if (isOpen) {
            soundImg.setSelected(true);
            soundImg.setImageResource(R.drawable.btn_settings_switch_on);
        } else {
            soundImg.setSelected(false);
            soundImg.setImageResource(R.drawable.btn_settings_switch_off);
        }
    }

    private void initVoiceTipView() {
        isVoiceTipOpen = settingHelper.isKeyVoiceTipOpen();
        voiceTipImg.setImageResource(isVoiceTipOpen ? R.drawable.btn_settings_switch_on :
                R.drawable.btn_settings_switch_off);
        voiceTipType = settingHelper.getKeyVoiceTipType();
        setVoiceTipType();
    }

    private void setVoiceTipType() {
        // Only 0, 1 and 2 change the icons; any other stored value leaves the layout defaults.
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The type is written and the sounds reloaded only on a change. For example, stored 0 and
        // chosen 2 saves 2 and loads the item info of VoiceTipType.values()[2]; stored 2 and
        // chosen 2 does nothing.
        if (voiceTipType != settingHelper.getKeyVoiceTipType()) {
            settingHelper.setKeyVoiceTipType(voiceTipType);
            VoiceTipItemInfo voiceTipItemInfo = VoiceTipType.values()[voiceTipType].getVoiceTipItemInfo();
            soundPoolHelper.loadVoiceTip(voiceTipItemInfo);
        }
        // The switch is written only if the user toggled it an odd number of times.
        if (isVoiceTipOpen != settingHelper.isKeyVoiceTipOpen()) {
            settingHelper.setKeyVoiceTipOpen(isVoiceTipOpen);
        }
    }

    private void initListView() {
        ArrayList<LanguageType> languageTypes = new ArrayList<>();
        String currentLanguage = settingHelper.getLanguage();
        // An empty stored language means automatic, so the label shows auto and no list entry is
        // matched.
        boolean autoLanguage = TextUtils.isEmpty(currentLanguage);
        int select = 0;
        if (autoLanguage) {
            languageChooseTv.setText(R.string.auto);
        }
        LanguageType[] ls = LanguageType.values();
        for (LanguageType l : ls) {
            languageTypes.add(l);
            // The AUTO entry is skipped, and the others are matched on the stored language code.
            // select takes the ordinal, which equals the list position because the list is filled
            // in values() order. With no match, select stays 0.
            if (!autoLanguage && !l.equals(LanguageType.AUTO) && l.getLocale().getLanguage().equals(currentLanguage)) {
                languageChooseTv.setText(l.getrId());
                select = l.ordinal();
            }
        }
        // An entry without a locale stores the empty string, which initListView reads as
        // automatic. The label is updated and the app is restarted so the new language applies.
        languageAdapter = new LanguageAdapter(languageTypes, this, (view, position) -> {
            if (languageAdapter.getArrayList().get(position).getLocale() != null) {
                settingHelper.setLanguage(languageAdapter.getArrayList().get(position).getLocale().getLanguage());
            } else {
                settingHelper.setLanguage("");
            }
            languageChooseTv.setText(languageAdapter.getArrayList().get(position).getrId());
            changeLanguage();
        });
        languageAdapter.setSelect(select);
        languageListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        languageListRv.setItemAnimator(null);
        languageListRv.setAdapter(languageAdapter);
        // Unit positions are 0 for meter and 1 for feet. The stored unit is used as an index into
        // this array, so it has to be 0 or 1.
        String[] strings = new String[]{getString(R.string.meter), getString(R.string.feet)};
        unitAdapter = new DropDownAdapter(Arrays.asList(strings), this, (view, position) -> {
            settingHelper.setUnit(position);
            unitChooseTv.setText(strings[position]);
        });
        // The same stored index sets both the label text and the highlighted row.
        unitChooseTv.setText(strings[settingHelper.getUnit()]);
        unitAdapter.setSelect(settingHelper.getUnit());
        unitAdapter.setShowLine(false);
        unitListRv.setLayoutManager(new LinearLayoutManager(this));
        unitListRv.setAdapter(unitAdapter);
    }

    private void changeLanguage() {
        Intent intent = new Intent();
        intent.setClass(this, LaunchActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes the existing task's activities, this one
        // included, so LaunchActivity starts fresh. This screen's onDestroy then saves any pending
        // voice-tip changes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.sound_img:
                // Reads the current value from the selected state and saves its opposite.
                setSound(soundImg.isSelected() ? false : true, true);
                break;
            case R.id.language_card_view:
                // The list is hidden with INVISIBLE, so it keeps its layout space. Opening it
                // first closes the unit list if that is open, so at most one drop-down shows at a
                // time.
                if (languageListCardView.getVisibility() == View.VISIBLE) {
                    languageListCardView.setVisibility(View.INVISIBLE);
                    languageImg.setImageResource(R.drawable.xiala1);
                } else {
                    if (unitListCardView.getVisibility() == View.VISIBLE) {
                        unitListCardView.setVisibility(View.INVISIBLE);
                        unitImg.setImageResource(R.drawable.xiala1);
                    }
                    languageListCardView.setVisibility(View.VISIBLE);
                    languageImg.setImageResource(R.drawable.xiala);
                }
                break;
            case R.id.unit_card_view:
                if (unitListCardView.getVisibility() == View.VISIBLE) {
                    unitListCardView.setVisibility(View.INVISIBLE);
                    unitImg.setImageResource(R.drawable.xiala1);
                } else {
                    // Same exclusive rule as the language list, except that here the unit list is
                    // shown before the language list is closed.
                    unitListCardView.setVisibility(View.VISIBLE);
                    unitImg.setImageResource(R.drawable.xiala);
                    if (languageListCardView.getVisibility() == View.VISIBLE) {
                        languageListCardView.setVisibility(View.INVISIBLE);
                        languageImg.setImageResource(R.drawable.xiala1);
                    }
                }
                break;
            case R.id.voice_tip_img:
                // Only the field and the icon change here; the value is saved in onDestroy.
                isVoiceTipOpen = !isVoiceTipOpen;
                voiceTipImg.setImageResource(isVoiceTipOpen ? R.drawable.btn_settings_switch_on :
                        R.drawable.btn_settings_switch_off);
                break;
            case R.id.voice_chinese_tv:
            case R.id.voice_chinese_img:
                voiceTipType = 0;
                setVoiceTipType();
                playClickSound();
                // The voice-type branches play the click sound themselves and return, so the
                // shared call at the end is skipped and the sound plays only once.
                return;
            case R.id.voice_cantonese_tv:
            case R.id.voice_cantonese_img:
                voiceTipType = 1;
                setVoiceTipType();
                playClickSound();
                return;
            case R.id.voice_english_tv:
            case R.id.voice_english_img:
                voiceTipType = 2;
                setVoiceTipType();
                playClickSound();
                return;
        }

        // Reached by every case that ends with break, and by ids with no case.
        playClickSound();
    }

}
