/*
 * Bundles the raw audio resource ids for a fixed set of spoken prompts, one bundle per voice
 * language, into a VoiceTipItemInfo. Each bundle is built once, when the enum is initialised.
 * Callers pick a constant and read its bundle through getVoiceTipItemInfo.
 */
package com.hy.five.enums;

import com.hy.five.R;
import com.hy.five.model.VoiceTipItemInfo;

public enum VoiceTipType {

    /**
     * The thirteen ids are passed by position, so every constant must list them in the same order,
     * from the get_start_into_gps clip through the curr_over3 clip. A swapped pair would hand out
     * the wrong clip with no error.
     */
    CHINESE(new VoiceTipItemInfo(R.raw.chinese_get_start_into_gps,
            R.raw.chinese_land,
            R.raw.chinese_low_power_warn_ai,
            R.raw.chinese_low_power_warn_serious,
            R.raw.chinese_master_i_will_fly,
            R.raw.chinese_max_distance_notify,
            R.raw.chinese_return_cancel,
            R.raw.chinese_return_start,
            R.raw.chinese_sight_location_system_open,
            R.raw.chinese_unlock,R.raw.cn_will_be_landing,
            R.raw.cn_lose_signal,R.raw.cn_curr_over3)),
    CANTONESE(new VoiceTipItemInfo(R.raw.chinese_yy_get_start_into_gps,
            R.raw.chinese_yy_land,
            R.raw.chinese_yy_low_power_warn_ai,
            R.raw.chinese_yy_low_power_warn_serious,
            R.raw.chinese_yy_master_i_will_fly,
            R.raw.chinese_yy_max_distance_notify,
            R.raw.chinese_yy_return_cancel,
            R.raw.chinese_yy_return_start,
            R.raw.chinese_yy_sight_location_system_open,
            R.raw.chinese_yy_unlock,R.raw.cn_yy_will_be_landing,
            R.raw.cn_yy_lose_signal,R.raw.cn_yy_curr_over3)),
    ENGLISH(new VoiceTipItemInfo(R.raw.en_get_start_into_gps,
            R.raw.en_land,
            R.raw.en_low_power_warn_ai,
            R.raw.en_low_power_warn_serious,
            R.raw.en_master_i_will_fly,
            R.raw.en_max_distance_notify,
            R.raw.en_return_cancel,
            R.raw.en_return_start,
            R.raw.en_sight_location_system_open,
            R.raw.en_unlock,R.raw.en_will_be_landing,
            R.raw.en_lose_signal,R.raw.en_curr_over3));

    /**
     * Built once per constant, so the same object is returned on every call for that constant.
     */
    private final VoiceTipItemInfo voiceTipItemInfo;

    VoiceTipType(VoiceTipItemInfo voiceTipItemInfo) {
        this.voiceTipItemInfo = voiceTipItemInfo;
    }

    public VoiceTipItemInfo getVoiceTipItemInfo() {
        return voiceTipItemInfo;
    }
}
