/*
 * Groups integer codes for three MV effect series: 1.0 transitions numbered 0 to 4, 2.0 storyboard
 * effects and speeds, and 3.0 transitions.
 */
package com.hy.five.constant;

/**
 * 存储一些MV的常用配置
 */
public class MVConstant {

    //MV1.0系列
    public static final int CUT_TO_NORMAL = 0; //无
    public static final int CUT_TO_SOUL_OUT = CUT_TO_NORMAL + 1; //灵魂出窍
    public static final int CUT_TO_SHAKE = CUT_TO_SOUL_OUT + 1; //震惊
    public static final int CUT_TO_SUN_LIGHT = CUT_TO_SHAKE + 1; //阳光暴风雪
    public static final int CUT_TO_RANDOM_BLOCK = CUT_TO_SUN_LIGHT + 1;//随机块转场

    //MV2.0系列
    public static final int STORYBOARD_NORMAL = 0;//普通
    /**
     * Storyboard values are set by hand rather than chained, so they are not consecutive and
     * cannot be looped over as a range.
     */
    public static final int STORYBOARD_SHOCK = 3;//震惊
    public static final int STORYBOARD_BACK_TIME = 4;//倒(1/4)
    public static final int STORYBOARD_SPEED_4 = 4;//0.25倍
    public static final int STORYBOARD_SPEED_8 = 8;//0.125倍
    public static final int STORYBOARD_SPEED_2 = 2;//0.5倍
    public static final int STORYBOARD_SLOWLY = 256;//慢动作 2倍

    //MV3.0系列
    public static final int MV3_CUT_TO_DEFAULT = 0; //无转场
    /**
     * MV3 transitions chain by + 1 from 0, so MV3_CUT_TO_GAUSSIAN_BLUR ends at 7.
     */
    public static final int MV3_CUT_TO_SIMPLE = MV3_CUT_TO_DEFAULT + 1; //简单
    public static final int MV3_CUT_TO_SILPE = MV3_CUT_TO_SIMPLE + 1; //模糊
    public static final int MV3_CUT_TO_DEVIL = MV3_CUT_TO_SILPE + 1; //撕裂
    public static final int MV3_CUT_TO_MATH = MV3_CUT_TO_DEVIL + 1; //数学
    public static final int MV3_CUT_TO_ALPHA = MV3_CUT_TO_MATH + 1;//渐变
    public static final int MV3_CUT_TO_MOVE = MV3_CUT_TO_ALPHA + 1;//平移
    public static final int MV3_CUT_TO_GAUSSIAN_BLUR = MV3_CUT_TO_MOVE + 1;//高斯模糊
}
