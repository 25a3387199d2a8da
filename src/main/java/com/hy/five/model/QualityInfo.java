/*
 * Holds the selected quality adjustment together with exposure, brightness, contrast and
 * white-balance values, all stored without range checks.
 */
package com.hy.five.model;

public class QualityInfo {

    /**
     * A new instance starts with exposure selected, white balance at AUTO and the three ints at 0.
     */
    private QualityEnum qualitySelect = QualityEnum.EXPOSURE;

    private int exposure;
    private int brightness;
    private int contrastRatio;
    private WhiteBalanceEnum whiteBalance = WhiteBalanceEnum.AUTO;

    public QualityEnum getQualitySelect() {
        return qualitySelect;
    }

    public void setQualitySelect(QualityEnum qualitySelect) {
        this.qualitySelect = qualitySelect;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrastRatio() {
        return contrastRatio;
    }

    public void setContrastRatio(int contrastRatio) {
        this.contrastRatio = contrastRatio;
    }

    public WhiteBalanceEnum getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(WhiteBalanceEnum whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    /**
     * Names which setting is selected, with one constant for each of the four adjustable fields of
     * this class.
     */
    public enum QualityEnum {
        // 曝光  亮度 对比度  白平衡
        EXPOSURE, BRIGHTNESS, CONTRAST_RATIO, WHITE_BALANCE
    }

    /**
     * White balance is a fixed preset from this set rather than a number, unlike the three int
     * settings.
     */
    public enum WhiteBalanceEnum {
        // 自动 晴天  阴天  夜间
        AUTO, SUNNY, CLOUDY, NIGHT
    }

}
