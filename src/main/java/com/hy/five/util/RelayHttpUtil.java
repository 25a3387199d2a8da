/*
 * Talks to a relay device's HTTP goform interface. Each public method builds one GET URL from a
 * MessageFormat template whose first slot is the device address, then hands it to callEnqueue. The
 * call runs asynchronously on OkHttp's threads, and the outcome is posted to the caller's Handler
 * under the caller's message code. On success the message carries the response body text; on
 * failure it carries no object. getInstance shares one client, though the public constructor also
 * allows separate instances.
 */
package com.hy.five.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RelayHttpUtil {
    /**
     * The device address comes from a system property with a fixed fallback, read once per
     * instance.
     */
    private final String ip = System.getProperty("hy.relay.address", "192.168.100.254");
    private static final String TAG = "OKHttpUtil";
    private OkHttpClient client;
    /**
     * Shared instance, created lazily under the class lock in getInstance.
     */
    private static RelayHttpUtil INSTANCE;

    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * When true, every failure and every response body is logged under TAG.
     */
    private static final boolean debug=true;

    public RelayHttpUtil(){
        client = new OkHttpClient();
    }

    public static RelayHttpUtil getInstance() {
        synchronized (RelayHttpUtil.class) {
            if (INSTANCE == null) {
                INSTANCE = new RelayHttpUtil();
            }
            return INSTANCE;
        }
    }

    public void setUserSetting(String rssilimit, String apssidgroup, Handler handler, final int MSG_RESULT) {
        // rssilimit and apssidgroup go into the query unencoded, so they must already be URL-safe.
        // The ssid, password and routepwd arguments elsewhere pass through Uri.encode.
        final String API = "http://{0}/goform/http_setusersetting?rssilimit={1}&apssidgroup={2}";
        Request request = new Request.Builder().url(MessageFormat.format(API, ip,rssilimit,apssidgroup)).build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void setDefault(Handler handler, final int MSG_RESULT){
        final String API = "http://{0}/goform/http_setdefault";
        Request request = new Request.Builder().url(MessageFormat.format(API, ip)).build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void getUserSetting(Handler handler, final int MSG_RESULT){
        final String API = "http://{0}/goform/http_getusersetting";
        Request request = new Request.Builder()
                .url(MessageFormat.format(API, ip))
                .build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void setRepeaterInfo(String ssid, Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_setrepeaterInfo?ssid={1}";
        Request request = new Request.Builder().url(MessageFormat.format(API, ip,Uri.encode(ssid))).build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void getRepeaterInfo(Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_getrepeaterInfo";
        Request request = new Request.Builder()
                .url(MessageFormat.format(API, ip))
                .build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void scanRepeaterInfo(Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_scanrepeaterInfo";
        Request request = new Request.Builder()
                .url(MessageFormat.format(API, ip))
                .build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void setWifiInfo(String ssid, String password, Handler handler, final int MSG_RESULT) {
        final String API;
        // A null or empty password selects the open-network template. password is then set to "",
        // and since that template has no {2} slot, it does not appear in the URL.
        if(password!=null&&!password.isEmpty()) {
            API = "http://{0}/goform/http_setwifiinfo?wlanssid={1}&wlanpswmode=wpawpa2&wlanpswencry=tkipaes&wlanpsw={2}";
        }else{
            password="";
            API = "http://{0}/goform/http_setwifiinfo?wlanssid={1}&wlanpswmode=OPEN";

        }
        Request request = new Request.Builder().url(MessageFormat.format(API, ip,Uri.encode(ssid),Uri.encode(password))).build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void getWifiInfo(Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_getwifiinfo";
        Request request = new Request.Builder()
                .url(MessageFormat.format(API, ip))
                .build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void set2gChannel(String channel,String countrycode, Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_set2gchannel?channel={1}&countrycode={2}";
        // channel and countrycode are inserted unencoded, as in setUserSetting.
        Request request = new Request.Builder().url(MessageFormat.format(API, ip,channel,countrycode)).build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void get2gChannel(Handler handler, final int MSG_RESULT){
        final String API = "http://{0}/goform/http_get2gchannel";
        Request request = new Request.Builder()
                .url(MessageFormat.format(API, ip))
                .build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void setManPwd(String routepwd, Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_setmanpwd?routepwd={1}";
        Request request = new Request.Builder().url(MessageFormat.format(API, ip,Uri.encode(routepwd))).build();

        callEnqueue(request, handler, MSG_RESULT);
    }

    public void setReboot(Handler handler, final int MSG_RESULT) {
        final String API = "http://{0}/goform/http_setreboot";
        Request request = new Request.Builder().url(MessageFormat.format(API, ip)).build();
        callEnqueue(request, handler, MSG_RESULT);
    }

    /**
     * OkHttp runs both callbacks on a background thread, so results reach the UI only through the
     * Handler, which delivers them on its own Looper. A failure posts MSG_RESULT with a null obj
     * and a success posts the body string, so receivers tell them apart by obj. An HTTP error
     * status still counts as success and carries its body. With a null handler, the request is
     * sent and its outcome is not reported.
     */
    private void callEnqueue(Request request, Handler handler, final int MSG_RESULT) {

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(debug){
                    Log.d(TAG, "onFailure: "+call.toString());
                }
                if(handler!=null){
                    handler.sendMessage(handler.obtainMessage(MSG_RESULT));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try{
                    String result = response.body().string();
                    if(debug){
                        Log.d(TAG, "onResponse: "+result);
                    }
                    if(handler!=null){
                        Message msg = handler.obtainMessage(MSG_RESULT, result);
                        handler.sendMessage(msg);
                    }
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Streams a downloaded body to path, replacing any existing file, and reports progress to the
     * handler as whole percentages in arg1 under what. Returns true only if the whole body was
     * written.
     */
    private static boolean writeFile(ResponseBody body, String path, Handler handler, int what){
        InputStream inputStream = body.byteStream();
        File updateFile = new File(path);
        if (updateFile.exists()) {
            updateFile.delete();
        } else {
            // A new file's parent directories are created first so that FileOutputStream can open
            // it.
            updateFile.getParentFile().mkdirs();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(updateFile);
            byte[] b = new byte[1024];
            int temp;
            long totalBytes = body.contentLength();
            long currentBytes = 0;
            // part is the byte count of one percent. Example: a 200,000-byte body gives part
            // 2,000. After 5,000 bytes currentpart is 2, so one message with arg1 2 is sent, and
            // no other until at least 6,000 bytes.
            long part = totalBytes / 100;
            long lastPart = 0;
            Message message;
            // report progress in whole percent steps
            while ((temp = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, temp);
                currentBytes += temp;
                long currentpart = (currentBytes / part);
                // Sending only when the percentage rises caps progress messages at about 100,
                // whatever the read sizes.
                if (currentpart > lastPart) {
                    lastPart = currentpart;
                    if (handler != null) {
                        message = Message.obtain();
                        message.what = what;
                        message.arg1 = (int)lastPart;
                        handler.sendMessage(message);
                    }
                }
            }
            inputStream.close();
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            // Either error is logged and the method returns false.
            Log.e(TAG,"HeadPresenter writeFile FileNotFoundException");
        } catch (IOException e) {
            Log.e(TAG,"HeadPresenter writeFile IOException");
        }
        return false;
    }

}
