/*
 * Stand-in for MobTech's SMS SDK (cn.smssdk), which is not served: the callback the app
 * registers with SMSSDK.
 */
package cn.smssdk;

public class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE, or RESULT_ERROR with a Throwable as data
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
