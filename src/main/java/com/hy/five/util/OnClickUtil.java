/*
 * Debounces UI actions with static timestamps: a check returns false and records the time when
 * enough time has passed since the last accepted event, otherwise it returns true and changes
 * nothing. isFastClick and isFastClickLong share lastClickTime, so either one resets both;
 * isFastMSGLong keeps its own timestamp.
 */
package com.hy.five.util;

public class OnClickUtil {
    private static final int MIN_DELAY_TIME = 500;  // 两次点击间隔不能少于500ms
    private static final int MIN_DELAY_LONG_TIME = 2000;  // 两次点击间隔不能少于2000ms
    /**
     * Starts at 0, so the first call is always accepted.
     */
    private static long lastClickTime;
    private static long lastMsgTime;

    /**
     * 判断按钮是否处在快速点击中
     *
     * @return 快速点击则返回true，否则返回false
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Rejected calls leave the time unchanged: clicks at 0, 300 and 600 ms are accepted,
        // rejected and accepted.
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    /**
     * 判断按钮是否处在快速点击中
     *
     * @return 快速点击则返回true，否则返回false
     */
    public static boolean isFastClickLong() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_LONG_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    /**
     * 判断消息是否处在快速处理中
     *
     * @return 快速处理中则返回true，否则返回false
     */
    public static boolean isFastMSGLong() {
        boolean flag = true;
        long currentDealTime = System.currentTimeMillis();
        if ((currentDealTime - lastMsgTime) >= MIN_DELAY_LONG_TIME) {
            flag = false;
            lastMsgTime = currentDealTime;
        }
        return flag;
    }
}
