/*
 * Stand-in for MobTech's SMS SDK (cn.smssdk), which is not served and is a sign-in service: no
 * text message is sent. getVerificationCode issues a random 4-digit code for the number and
 * writes it to the log (tag "SMSSDK"); submitVerificationCode accepts only that code. Results
 * reach the registered handlers on a worker thread, as with the SDK; an error carries a Throwable
 * whose message is JSON with "status" and "detail".
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", "code for +" + country + " " + phone + ": " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code.equals(codes.get(country + phone))) {
            codes.remove(country + phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"The verification code is wrong.\"}"));
        }
    }

    private static void post(int event, int result, Object data) {
        new Thread(() -> {
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        }).start();
    }
}
