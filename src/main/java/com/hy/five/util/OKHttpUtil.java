/*
 * Wraps the app's HTTP calls. Each public method builds a body, which is usually a MessageInfo
 * header plus a payload serialized by a request class, and sends it as text/plain through a
 * Retrofit service from RetrofitManager or ZeroZeroRetrofitManager. Results arrive asynchronously
 * as Messages posted to the caller's Handler under the caller's own what codes. Most calls hand
 * the response to HKYCallback, while login and register handle it inline. The two downloadFile
 * overloads build their own OkHttp and RxJava2 Retrofit client, stream the body to disk through
 * writeFile, and post start, percent progress, success or error messages; calls share only the
 * static constants.
 */
package com.hy.five.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hy.five.constant.Constant;
import com.hy.five.helper.SettingHelper;
import com.hy.five.httpModel.AppInfo;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.UserInfo;
import com.hy.five.model.HYFirmwareInfo;
import com.hy.five.network.AppService;
import com.hy.five.network.HKYCallback;
import com.hy.five.network.PlatformService;
import com.hy.five.network.RetrofitManager;
import com.hy.five.network.UserInfoService;
import com.hy.five.network.VersionService;
import com.hy.five.network.ZeroZeroRetrofitManager;
import com.hy.five.network.ZeroZeroSendBackInfo;
import com.hy.five.network.ZeroZeroService;
import com.hy.five.request.AppRequest;
import com.hy.five.request.BaseRequest;
import com.hy.five.request.PlatformFactoryRequest;
import com.hy.five.request.PlatformRequest;
import com.hy.five.request.UserRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.MusicInfoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * okHttp 工具类，依赖于 retrofit 封装
 *
 */
public class OKHttpUtil {

    /**
     * Every Log call in this class is guarded by this flag, so setting it to false silences the
     * request body, progress and error logs together.
     */
    private static final boolean debug = true;
    private static final String TAG = "OKHttpUtil";
    /**
     * Measured in seconds and used only as the connect timeout of the two download clients; the
     * shared Retrofit instances are configured elsewhere.
     */
    private static final int DEFAULT_TIMEOUT = 15;// 请求的超时时间

    /**
     * 登录
     *
     * @param user  用户名
     * @param pwd   验证码或密码
     * @param phone true 为手机号登录，false 为邮箱登录
     * @param evtId 申请验证码的eventId
     */
    public static void login(String user, String pwd, boolean phone, int evtId, final Handler handler, final int MSG_SUCCESS, final int MSG_ERROR) {
        // Header built from a fixed first argument plus Constant.SIGN and Constant.VER; every
        // request in this class except the ZeroZero ones starts with this header shape.
        MessageInfo messageInfo = new MessageInfo("12345678",
                Constant.SIGN, Constant.VER);
        // The phone flag chooses the account type string, "phone" or "email", that is sent with
        // the credentials.
        UserInfo userInfo = new UserInfo(user, pwd, phone ? "phone" : "email");
        // Ties this login to the verification code request that produced evtId.
        userInfo.setId(evtId);

        // If toJson throws JSONException, the exception is only printed and body stays null; the
        // service call below is still built and enqueued.
        RequestBody body = null;
        try {
            String jsonStr = new UserRequest().toJson(messageInfo, userInfo);//创建body
            // All bodies in this class are sent as text/plain even though they hold JSON text.
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "login request, type:" + (phone ? "phone" : "email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new service proxy is created for every call from the Retrofit instance held by
        // RetrofitManager.
        UserInfoService service = RetrofitManager.getInstance().getRetrofit().create(UserInfoService.class);
        Call<ResponseBody> call = service.login(body);

        // enqueue returns at once; the caller learns the outcome only through the Handler, which
        // delivers on its own Looper thread whatever thread runs these callbacks.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful only means an HTTP 2xx status, so any error code inside the JSON
                // reply still arrives as MSG_SUCCESS and must be checked by the receiver.
                if (response.isSuccessful()) {
                    try {
                        // Reads the whole reply into memory and decodes it with the platform
                        // default charset; the raw string becomes the message obj.
                        String json = new String(response.body().bytes());
                        handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, json));
                    } catch (IOException e) {
                        // On an IOException while reading the body, nothing is posted, so the
                        // caller receives neither MSG_SUCCESS nor MSG_ERROR for this request.
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx reply: obj is the Response description, which carries the status
                    // rather than the body.
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure or cancellation: obj is text combining the throwable and the
                // call description.
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
            }
        });
    }

    /**
     * 注册
     *
     * @param user  用户名
     * @param pwd   验证码或密码
     * @param phone true 为手机号注册，false 为邮箱注册
     * @param evtId 申请验证码的eventId
     */
    public static void register(String user, String pwd, boolean phone, int evtId, final Handler handler, final int MSG_SUCCESS, final int MSG_ERROR) {
        // Builds the same header and UserInfo body as login; only the service method called below
        // differs.
        MessageInfo messageInfo = new MessageInfo("12345678",
                Constant.SIGN, Constant.VER);
        UserInfo userInfo = new UserInfo(user, pwd, phone ? "phone" : "email");
        userInfo.setId(evtId);

        RequestBody body = null;
        try {
            String jsonStr = new UserRequest().toJson(messageInfo, userInfo);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "register request, type:" + (phone ? "phone" : "email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserInfoService service = RetrofitManager.getInstance().getRetrofit().create(UserInfoService.class);
        // The register endpoint receives the same body shape as login.
        Call<ResponseBody> call = service.register(body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String json = new String(response.body().bytes());
                        handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, json));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
            }
        });
    }

    /**
     * 下载文件
     *
     * @param command 指令
     * @param url     文件 url
     * @param path    文件存储位置
     */
    public static void downloadFile(final int command, String url, final String path, final Handler handler, final int MSG_SUCCESS, final int MSG_ERROR, final int MSG_DOWNLOAD_START, final int MSG_PROGRESS) {
        if (debug) Log.i(TAG, "HeadPresenter downloadImage " + url + ", path:" + path);
        // A dedicated client per download retries on connection failure and sets only the connect
        // timeout, so read and write timeouts stay at OkHttp defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                retryOnConnectionFailure(true).
                connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).
                build();
        // The base URL comes from the hy.server.url system property when it is set, otherwise from
        // the fallback shown; the file fetched is the url passed to download().
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(System.getProperty("hy.server.url", "http://app.firmware-host.example/")).
                client(okHttpClient).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).//使用RxJava2CallAdapter
                build();

        // The RxJava2 adapter registered above is what lets download() be subscribed to as an
        // Observable.
        retrofit.create(MusicInfoService.class)
                .download(url)
                .subscribeOn(Schedulers.io())//发生在IO线程
                .observeOn(Schedulers.single())
                .subscribe(new Observer<ResponseBody>() {
                    // Kept from onSubscribe so that the terminal callbacks can dispose the
                    // subscription.
                    protected Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        if (debug)
                            Log.i(TAG, "HeadPresenter onComplete");
                        // The isDisposed check makes disposing harmless if the subscription was
                        // already released.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or HTTP errors from the Observable end here; onNext is not
                        // called, so no start message precedes this error.
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, "download ERROR:" + throwable.toString()));
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Posted once the body is available, with command boxed as obj so the
                        // receiver knows which download began before any progress arrives.
                        handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_START, command));
                        //文件写入 sd
                        if (writeFile(responseBody, path, handler, MSG_PROGRESS)) {
                            handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, path));
                        } else {
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, "writeFile ERROR"));
                        }
                    }
                });
    }

    /**
     * 下载推送文件
     *
     * @param downloadFirmwareInfo 要下载的文件信息
     */
    public static void downloadFile(HYFirmwareInfo downloadFirmwareInfo, final Handler handler, final int MSG_SUCCESS, final int MSG_ERROR, final int MSG_DOWNLOAD_START, final int MSG_PROGRESS) {
        // Only the first entry of the HTTP path and location path arrays is used; an empty array
        // throws here, before any request is made.
        String url = downloadFirmwareInfo.getHttpPath()[0];
        final String path = downloadFirmwareInfo.getLocationPath()[0];
        if (debug) Log.i(TAG, "HeadPresenter downloadImage " + url + ", path:" + path);
        // Unlike the other overload, this client also allows 60 seconds for reads and writes,
        // which suits large firmware files.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                retryOnConnectionFailure(true).
                connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).
                writeTimeout(60, TimeUnit.SECONDS).
                readTimeout(60, TimeUnit.SECONDS).
                build();
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(System.getProperty("hy.server.url", "http://app.firmware-host.example/")).
                client(okHttpClient).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).//使用RxJava2CallAdapter
                build();

        // Same subscription flow as the other overload; the differences are the start message
        // payload and the success payload.
        retrofit.create(MusicInfoService.class)
                .download(url)
                .subscribeOn(Schedulers.io())//发生在IO线程
                .observeOn(Schedulers.single())
                .subscribe(new Observer<ResponseBody>() {
                    protected Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        if (debug)
                            Log.i(TAG, "HeadPresenter onComplete");
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, "download ERROR:" + throwable.toString()));
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The start message obj is always 0 here, unlike the other overload, which
                        // sends the caller's command.
                        handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_START, 0));//下载命令
                        //文件写入 sd
                        if (writeFile(responseBody, path, handler, MSG_PROGRESS)) {
                            // Success carries the whole HYFirmwareInfo rather than a path, so the
                            // receiver can match the file to its firmware entry.
                            handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, downloadFirmwareInfo));
                        } else {
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, "writeFile ERROR"));
                        }
                    }
                });
    }

    /**
     * 获取基础信息
     *
     * @param context 上下文
     */
    public static void getInformation(Context context, final Handler handler, final int successWhat, final int errWhat) {
        // SettingHelper for this context supplies the platform id that forms the payload.
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo messageInfo = new MessageInfo("123456789",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            // PlatformRequest serializes the header together with the platform id.
            String jsonStr = new PlatformRequest().toJson(messageInfo, settingHelper.getPlatformId());//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter getInformation " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.getInformation(body);

        // HKYCallback takes over reply handling and posts successWhat or errWhat; the rest of the
        // methods rely on it the same way.
        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 获取商城信息
     *
     * @param context 上下文
     */
    public static void getMallInformation(Context context, final Handler handler, final int successWhat, final int errWhat) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        // Same body shape as getInformation apart from the header's first argument; only the
        // endpoint differs.
        MessageInfo messageInfo = new MessageInfo("123456",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            String jsonStr = new PlatformRequest().toJson(messageInfo, settingHelper.getPlatformId());//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter getInformation " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.getMallInformation(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }


    /**
     * 在线统计
     *
     * @param context 上下文
     */
    public static void appOnline(Context context, final Handler handler, final int successWhat, final int errWhat) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo messageInfo = new MessageInfo("123",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            // Reuses PlatformRequest but sends the app id in place of the platform id.
            String jsonStr = new PlatformRequest().toJson(messageInfo, settingHelper.getAppID());//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter appOnline " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppService service = RetrofitManager.getInstance().getRetrofit().create(AppService.class);
        Call<ResponseBody> call = service.online(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * App 统计
     *
     * @param context 上下文
     */
    public static void appActivate(Context context, final Handler handler, final int successWhat, final int errWhat) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo messageInfo = new MessageInfo("123",
                Constant.SIGN, Constant.VER);

        // Collects app, device and location details from SystemUtil, the package info and
        // SettingHelper into one AppInfo payload.
        PackageInfo packageInfo = SystemUtil.getPackageInfo(context);
        AppInfo appInfo = new AppInfo();
        appInfo.setAppSystem(SystemUtil.getSystemVersion());
        appInfo.setModel(SystemUtil.getSystemModel());
        // The app name is resolved from the label resource id of this package, not from a literal
        // label.
        appInfo.setName(context.getString(packageInfo.applicationInfo.labelRes));//应用名称
        appInfo.setVersion(packageInfo.versionName);//应用版本
        appInfo.setPlatformFactoryId(settingHelper.getPlatformFactoryId());//移动互联平台 ID 平台后台 的factory ID
        appInfo.setPosition(settingHelper.getLocationCountry());//国家名称，全面来自 android 位置 service.
        // The UUID object from DeviceUuidUtil is sent in its string form.
        appInfo.setUuid(new DeviceUuidUtil(context).getDeviceUuid().toString());//手机 uuid，和 android OS 有关系，算法生成的唯一标识
        appInfo.setUserId(settingHelper.getUserID());//用户 id ，用户登录后的id，或者用户选择匿名使用的话，此 id 等于游客的id
        appInfo.setId(settingHelper.getAppID());//APP id, 后台为此 APP 创建的唯一 id
        appInfo.setLat(settingHelper.getPhoneLat());//AppLat
        appInfo.setLon(settingHelper.getPhoneLon());//AppLon
        // getLocationCity is called on the class, while the other settings are read from the
        // instance.
        appInfo.setCity(SettingHelper.getLocationCity());//AppLocationCity
        appInfo.setProvince(settingHelper.getLocationProvince());//AppLocationProvince

        RequestBody body = null;
        try {
            String jsonStr = new AppRequest().toJson(messageInfo, appInfo);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter appActivate " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppService service = RetrofitManager.getInstance().getRetrofit().create(AppService.class);
        Call<ResponseBody> call = service.activate(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 飞机激活时
     *
     * @param context 上下文
     */
    public static void activation(Context context, final Handler handler, final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("12345678",
                Constant.SIGN, Constant.VER);

        SettingHelper settingHelper = SettingHelper.getInstance(context);
        RequestBody body = null;
        try {
            // Inner object of platform data, device id, cloud id and firmware version read from
            // SettingHelper.
            JSONObject message = new JSONObject();
            message.put("message", settingHelper.getPlatformData());
            message.put("uuid", settingHelper.getDeviceID());
            message.put("cloudId", settingHelper.getEPZ_UID());
            message.put("firmwareVersion", settingHelper.getFWVersion());

            // The inner object is passed as a string, so PlatformFactoryRequest receives text
            // rather than a nested JSON object.
            String jsonStr = new PlatformFactoryRequest().toJson(messageInfo, message.toString());//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter activation " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.activate(body);

        // Reply handling is the same HKYCallback path as the other platform calls.
        call.enqueue(new HKYCallback(handler,successWhat,errWhat));
    }

    /**
     * 将文件写入sd
     *
     * @param body     返回值
     * @param filePath 文件保存目录
     * @return 写入文件是否成功
     */
    private static boolean writeFile(ResponseBody body, String filePath, final Handler handler, final int what) {
        // Streams the body rather than loading it, so large files do not need to fit in memory.
        InputStream is = body.byteStream();
        File file = new File(filePath);
        // An existing file is deleted before writing; when there is none, the parent directories
        // are created so the output stream can open.
        if (file.exists()) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }
        try {
            //写文件
            FileOutputStream fos = new FileOutputStream(file);
            //返回整体长度
            long totalLength = body.contentLength();
            int len;
            byte[] buf = new byte[1024];
            // step is the number of bytes per 1 percent; -1 or any total under 100 gives 0, which
            // the check below uses to skip progress. Example: a total of 250000 gives a step of
            // 2500.
            long step = totalLength / 100;
            long sum = 0;
            long lastProgress = 0;
            long progress;
            // Copies in 1024-byte chunks until read returns -1 at the end of the body.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // 长度未知或不足 100 字节时不汇报进度
                if (step > 0) {
                    // Progress is whole percent, computed from the bytes written so far. Example:
                    // with a step of 2500, a sum of 7600 gives 3.
                    progress = sum / step;//每1%汇报一下
                    // Posts only when the percent rises, so there is at most one message per
                    // percent, not one per chunk.
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        if (debug) Log.i(TAG, "HeadPresenter download 下载进度：" + progress);
                        if (null != handler) {
                            // The progress message carries the percent in arg1, while every other
                            // message here uses obj.
                            Message message = Message.obtain();
                            message.what = what;
                            message.arg1 = (int) progress;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
            // Both streams are closed before success is reported.
            is.close();
            fos.close();
            return true;
        } catch (FileNotFoundException fnfe) {
            if (debug) Log.e(TAG, "HeadPresenter writeFile FileNotFoundException");
            return false;
        } catch (IOException ioe) {
            if (debug) Log.e(TAG, "HeadPresenter writeFile IOException:" + ioe.toString());
            return false;
        }
    }

    /**
     * 同步指令包
     *
     * @param appName 应用名称
     */
    public static void loadInstructionListByAppName(final Handler handler, String appName, final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("12345678",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            // The app name string alone is the payload under the common header.
            String jsonStr = new PlatformFactoryRequest().toJson(messageInfo, appName);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "loadInstructionListByAppName " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.loadInstructionList(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 检查更新
     *
     * @param handler     消息转发器
     * @param successWhat 成功消息
     * @param errWhat     错误消息
     */
    public static void checkAppVersion(final Handler handler, final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("12345678",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            // Anonymous BaseRequest that sends only the header: toJsonStructure fills the
            // inherited jsonObject, and the obj argument 0 is ignored.
            String jsonStr = new BaseRequest() {
                @Override
                public String toJson(MessageInfo messageInfo, Object obj) throws JSONException {
                    toJsonStructure(messageInfo);
                    return jsonObject.toString();
                }

                @Override
                public Object parseJson(String jsonStr) throws JSONException {
                    // Parses the standard structure and returns the request itself; this call only
                    // uses toJson.
                    parseStructure(jsonStr);
                    return this;
                }
            }.toJson(messageInfo, 0);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "checkAppVersion " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VersionService service = RetrofitManager.getInstance().getRetrofit().create(VersionService.class);
        Call<ResponseBody> call = service.checkVersion(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 查询飞机的固件升级
     *
     * @param context         上下文
     * @param handler         消息转发器
     * @param isHighFrequency 是否为高频
     * @param successWhat     成功消息
     * @param errWhat         错误消息
     */
    public static void checkDroneFirmware(Context context, final Handler handler, boolean isHighFrequency, final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("12345678",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // isHighFrequency chooses which of the two identification values is queried; type is 0
            // for this check.
            if (isHighFrequency) {
                jsonObject.put("identification", "cbed5f");
            } else {
                jsonObject.put("identification", "0dd951");
            }
            jsonObject.put("type", 0);
            // The JSONObject itself is passed, not its string, unlike activation.
            String jsonStr = new PlatformFactoryRequest().toJson(messageInfo, jsonObject);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter checkDroneFirmware " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        // All firmware checks share the checkFirmware endpoint and differ only in identification
        // and type.
        Call<ResponseBody> call = service.checkFirmware(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 查询PTZ的固件升级
     *
     * @param context         上下文
     * @param successWhat     成功消息
     * @param errWhat         错误消息
     */
    public static void checkPTZFirmware(Context context, final Handler handler,final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("123456789",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
             // Fixed identification with type 3, queried on the same endpoint as the drone check.
             jsonObject.put("identification", "6103bc");
            jsonObject.put("type", 3);
            String jsonStr = new PlatformFactoryRequest().toJson(messageInfo, jsonObject);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter checkDroneFirmware " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.checkFirmware(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }


    /**
     * 查询电池的固件升级
     *
     * @param context         上下文
     * @param successWhat     成功消息
     * @param errWhat         错误消息
     */
    public static void checkBatFirmware(Context context, final Handler handler,final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("123456789",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Fixed identification with type 4 for this battery query.
            jsonObject.put("identification", "e41f8a");
            jsonObject.put("type", 4);
            String jsonStr = new PlatformFactoryRequest().toJson(messageInfo, jsonObject);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter checkDroneFirmware " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.checkFirmware(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }


    /**
     * 查询WiFi模块的固件升级
     *
     * @param context         上下文
     * @param handler         消息转发器
     * @param successWhat     成功消息
     * @param errWhat         错误消息
     */
    public static void checkWifiFirmware(Context context, final Handler handler, final int successWhat, final int errWhat) {
        MessageInfo messageInfo = new MessageInfo("123456789",
                Constant.SIGN, Constant.VER);

        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
           // Fixed identification with type 1 for this WiFi module query.
           jsonObject.put("identification", "1480ae");//wifi
            jsonObject.put("type", 1);
            String jsonStr = new PlatformFactoryRequest().toJson(messageInfo, jsonObject);//创建body
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "HeadPresenter checkWifiFirmware " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = RetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        Call<ResponseBody> call = service.checkFirmware(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 指云接口
     *
     * @param context 上下文
     */
    public static void zeroUserAccount(Context context, String email, final Handler handler, final int successWhat, final int errWhat) {

        // Plain JSON with no MessageInfo header: the email, an empty phone and a fixed phoneCode.
        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            jsonObject.put("phone", "");
            jsonObject.put("phoneCode", 86);
            String jsonStr = jsonObject.toString();
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "MSG_GET_TOKEN  " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Goes through ZeroZeroRetrofitManager, a separate Retrofit instance from the one used for
        // the platform calls.
        ZeroZeroService service = ZeroZeroRetrofitManager.getInstance().getRetrofit().create(ZeroZeroService.class);
        Call<ResponseBody> call = service.userAccount(body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 飞机激活
     *
     * @param context 上下文
     */
    public static void droneActivate(Context context, String sn, final Handler handler, final int successWhat, final int errWhat) {

        RequestBody body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", sn);

            String jsonStr = jsonObject.toString();
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
            if (debug) Log.i(TAG, "droneActivate  " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ZeroZeroService service = ZeroZeroRetrofitManager.getInstance().getRetrofit().create(ZeroZeroService.class);
        // Sends the token stored in SettingHelper by getZZToken alongside a body holding only the
        // serial number.
        Call<ResponseBody> call = service.droneActivate(SettingHelper.getInstance(context).getZZToken(), body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

    /**
     * 回传地图
     *
     * @param context 上下文
     */
    public static void sendBack(Context context, ZeroZeroSendBackInfo sendBackInfo, final Handler handler, final int successWhat, final int errWhat) {

        // The wire format is whatever ZeroZeroSendBackInfo.toString produces; there is no
        // JSONException path in this method.
        String jsonStr = sendBackInfo.toString();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
        if (debug) Log.i(TAG, "sendBack  " + jsonStr);

        ZeroZeroService service = ZeroZeroRetrofitManager.getInstance().getRetrofit().create(ZeroZeroService.class);
        // Authorized with the same stored token as droneActivate.
        Call<ResponseBody> call = service.sendBack(SettingHelper.getInstance(context).getZZToken(), body);

        call.enqueue(new HKYCallback(handler, successWhat, errWhat));
    }

}
