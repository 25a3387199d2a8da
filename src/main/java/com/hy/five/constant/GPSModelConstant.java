/*
 * Lists GPS flight states and alerts as an enum, so each state is its own type-safe value;
 * ordinal() follows declaration order, so inserting a constant shifts the ordinal of every
 * constant after it.
 */
package com.hy.five.constant;

public enum GPSModelConstant {

    /**
     * 跟随
     */
    GPS_MODEL_PHONE_FOLLOW,

    /**
     * 环绕
     */
    GPS_MODEL_CIRCLE_FLY,

    /**
     * 返航
     */
    GPS_MODEL_BACKING,

    /**
     * 电池电量低
     */
    GPS_MODEL_ROOM_POW_LOW,
    /**
     * 手势识别
     */
    GPS_MODEL_ROOM_GESTURE_RECOGNITION,
    /**
     * 掌控模式
     */
    GPS_MODEL_ROOM_PALM_CONTROL,
    /**
     * 主机单点跟随
     */
    GPS_MODEL_ROOM_MASTER_FOLLOW,
    /**
     * 强地磁干扰
     */
    GPS_MODEL_ROOM_STRONG_GEOMAGNETIC_INTERFERENCE,
    /**
     * 图传防抖
     */
    GPS_MODEL_ROOM_IMAGE_STABILIZATION,
    /**
     * GPS信号未锁定
     */
    MODEL_NO_FIX,
    /**
     * 设备未连接
     */
    MODEL_DEVICE_NOT_CONNECTED,

}
