/*
 * Exercises the app's network API from a single screen. A tap on the text field builds request
 * bodies with the various Request helpers, all sharing one MessageInfo, and enqueues them
 * asynchronously on Retrofit service interfaces from RetrofitManager. Each reply goes to a
 * TestCallback, which posts the raw body and, when it has a parser, a parsed summary to the
 * handler. The handler appends each one as a line of text. Replies arrive in the order the network
 * completes them, so the lines need not match the order the requests were sent.
 */
package com.hy.five.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.five.httpModel.AppInfo;
import com.hy.five.httpModel.CenterMallInfo;
import com.hy.five.httpModel.FeedbackInfo;
import com.hy.five.httpModel.FlightInsertInfo;
import com.hy.five.httpModel.FlightSearchInfo;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.UserInfo;
import com.hy.five.network.AppService;
import com.hy.five.network.CenterMallService;
import com.hy.five.network.FeedbackService;
import com.hy.five.network.FlightRecordService;
import com.hy.five.network.MusicInfoService;
import com.hy.five.network.PlatformService;
import com.hy.five.network.RetrofitManager;
import com.hy.five.network.UserInfoService;
import com.hy.five.request.AppRequest;
import com.hy.five.request.CenterMallRequest;
import com.hy.five.request.EmailRequest;
import com.hy.five.request.FeedbackRequest;
import com.hy.five.request.FlightInsertRequest;
import com.hy.five.request.FlightSearchRequest;
import com.hy.five.request.PlatformFactoryRequest;
import com.hy.five.request.PlatformRequest;
import com.hy.five.request.UserRequest;
import com.hy.five.util.DeviceUuidUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class TestActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and sent later as the app's uuid in the activation request.
     */
    private UUID uuid;
    private String content;
    private RetrofitManager retrofitManager;
    EditText editText;
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may change
     * editText; callbacks only reach the field through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // String.valueOf turns a null parsed result into the text "null" instead of throwing.
            editText.getText().append(String.valueOf(msg.obj)).append("\n");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is one text field: the replies are appended to it and a tap on it sends.
        editText = new EditText(this);
        editText.setOnClickListener(this::onViewClicked);
        setContentView(editText);

        retrofitManager = RetrofitManager.getInstance();
        uuid = new DeviceUuidUtil(this).getDeviceUuid();
    }

    /**
     * Every tap sends the whole batch again; any request may run several times if the field is
     * tapped repeatedly.
     */
    public void onViewClicked(View view) {
        UserInfo userInfo = new UserInfo("tester@mail.example", "<PASSWORD>", "email");
        UserInfo updatePassword = new UserInfo("tester@mail.example", "<PASSWORD>", "email");
        // Same credentials as userInfo but with an id set; it is used for both the password change
        // and the silent login.
        updatePassword.setId(29);
        MessageInfo messageInfo = new MessageInfo("12345678", "HFun", "1.52");

        try {
            String emailContent = new EmailRequest().toJson(messageInfo, userInfo.getName());
            // Most bodies are sent as text/plain strings holding the JSON produced by the Request
            // helper.
            RequestBody emailRegisterCode = RequestBody.create(MediaType.parse("text/plain"), emailContent);
            Log.d(TestActivity.class.getName(), "content:" + emailContent);
            retrofitManager.getRetrofit().create(UserInfoService.class)
                    .emailRegisterCode(emailRegisterCode).enqueue(new TestCallback(response -> new EmailRequest().parseJson(response).toString()));

            RequestBody register = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
            retrofitManager.getRetrofit().create(UserInfoService.class)
                    .register(register).enqueue(new TestCallback(response -> "id:" + new UserRequest().parseJson(response)));

            //登录
            RequestBody login = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new UserRequest().toJson(messageInfo, userInfo));
            retrofitManager.getRetrofit().create(UserInfoService.class)
                    .login(login).enqueue(new TestCallback(response -> "id:" + new UserRequest().parseJson(response)));

            //查找密码
            RequestBody emailPasswordCode = RequestBody.create(MediaType.parse("text/plain"), new EmailRequest().toJson(messageInfo, userInfo.getName()));
            retrofitManager.getRetrofit().create(UserInfoService.class)
                    .emailPasswordCode(emailPasswordCode).enqueue(new TestCallback(response -> new EmailRequest().parseJson(response).toString()));

            //更改密码
            RequestBody updatePass = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, updatePassword));
            retrofitManager.getRetrofit().create(UserInfoService.class)
                    .updatePassword(updatePass).enqueue(new TestCallback(response -> new UserRequest().parseJson(response)));

            //静默登录
            RequestBody coverLogin = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, updatePassword));
            retrofitManager.getRetrofit().create(UserInfoService.class)
                    .coverLogin(coverLogin).enqueue(new TestCallback(response -> new UserRequest().parseJson(response)));


            //获取音乐列表
            retrofitManager.getRetrofit().create(MusicInfoService.class)
                    .getPageList(1, 20).enqueue(new TestCallback(null));

            //工厂激活
            RequestBody activate = RequestBody.create(MediaType.parse("text/plain"), new PlatformFactoryRequest().toJson(messageInfo, "M8-720P-3-2-16-1-3-000300020001-2-2-1-3-1-1-0-0"));
            retrofitManager.getRetrofit().create(PlatformService.class)
                    .activate(activate).enqueue(new TestCallback(response -> null));

            //获取版本信息
            RequestBody getInformation = RequestBody.create(MediaType.parse("text/plain"), new PlatformRequest().toJson(messageInfo, 1));
            retrofitManager.getRetrofit().create(PlatformService.class)
                    .getInformation(getInformation).enqueue(new TestCallback(response -> null));

            //获取商城信息
            RequestBody mall = RequestBody.create(MediaType.parse("text/plain"), new CenterMallRequest().toJson(messageInfo, 1));
            retrofitManager.getRetrofit().create(CenterMallService.class)
                    .getInformation(mall).enqueue(new TestCallback(response -> {
                // An empty array gives one summary line. With three entries, for example, each
                // entry's toString is followed by a newline and the whole text goes out as a
                // single message.
                CenterMallInfo[] centerMallInfos = new CenterMallRequest().parseJson(response);
                if (centerMallInfos.length == 0) {
                    return "centerMallInfos.size()=0";
                }
                StringBuffer buffer = new StringBuffer();
                for (CenterMallInfo jsonBean : centerMallInfos) {
                    buffer.append(jsonBean.toString());
                    buffer.append("\n");
                }
                return buffer.toString();
            }));

            //上传数据
            FlightInsertInfo flightInsertInfo = new FlightInsertInfo();
            flightInsertInfo.setAppId(21);
            flightInsertInfo.setFlyTime("2020-07-23");
            flightInsertInfo.setMaxDistance(100);
            flightInsertInfo.setMaxHeight(100);
            flightInsertInfo.setMaxSpeed(100);
            flightInsertInfo.setPhotoCount(0);
            flightInsertInfo.setRecordCount(0);
            RequestBody flightInsert = RequestBody.create(MediaType.parse("text/plain"), new FlightInsertRequest().toJson(messageInfo, flightInsertInfo));
            File file = new File(Environment.getExternalStorageDirectory(), "guangzhou-huizhou-1.gpx");
            RequestBody.create(MediaType.parse("application/octet-stream"), file);
            Map<String, RequestBody> requestBodyMap = new HashMap<>();
            retrofitManager.getRetrofit().create(FlightRecordService.class).insert(flightInsert, requestBodyMap).enqueue(new TestCallback(null));

            FlightSearchInfo flightSearchInfo = new FlightSearchInfo();
            flightSearchInfo.setAppId(1);
            flightSearchInfo.setSize(10);
            flightSearchInfo.setStart(1);
            RequestBody flightSearch = RequestBody.create(MediaType.parse("text/plain"), new FlightSearchRequest().toJson(messageInfo, flightSearchInfo));
            // The search reply is parsed into an array of the same record type used for upload and
            // shown one record per line, with the same empty-array message rule as the mall list.
            retrofitManager.getRetrofit().create(FlightRecordService.class).search(flightSearch).enqueue(new TestCallback(response -> {
                FlightInsertInfo[] flightInsertInfos = new FlightSearchRequest().parseJson(response);
                if (flightInsertInfos.length == 0) {
                    return "flightInsertInfos.size()=0";
                }
                StringBuffer buffer = new StringBuffer();
                for (FlightInsertInfo jsonBean : flightInsertInfos) {
                    buffer.append(jsonBean.toString());
                    buffer.append("\n");
                }
                return buffer.toString();
            }));

            // Fixed sample feedback sent together with an image file in one multipart call.
            FeedbackInfo feedbackInfo = new FeedbackInfo();
            feedbackInfo.setAppId(29);
            feedbackInfo.setTime("2020-07-23");
            feedbackInfo.setContact("10086");
            feedbackInfo.setContent("Hello");
            RequestBody feedback = RequestBody.create(MediaType.parse("text/plain"), new FeedbackRequest().toJson(messageInfo, feedbackInfo));

            File testFile = new File(Environment.getExternalStorageDirectory(), "test.jpg");
            File testFile1 = new File(Environment.getExternalStorageDirectory(), "test-1.jpg");
            File testFile2 = new File(Environment.getExternalStorageDirectory(), "test-1-1.jpg");

            RequestBody testFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), testFile);
            RequestBody.create(MediaType.parse("application/octet-stream"), testFile1);
            RequestBody.create(MediaType.parse("application/octet-stream"), testFile2);

            Map<String, RequestBody> files = new HashMap<>();
            // The key closes the quoted part name and adds a filename, so as a multipart part name
            // it reads name="file"; filename="test.jpg" and the server sees the part as a file
            // upload.
            files.put("file\"; filename=\"" + testFile.getName(), testFileBody);
            retrofitManager.getRetrofit().create(FeedbackService.class).fileUpload(feedback, files).enqueue(new TestCallback(null));

            PackageInfo packageInfo = getPackageInfo();
            AppInfo appInfo = new AppInfo();
            appInfo.setAppSystem("Android 6.0");
            appInfo.setModel("华为Note2");
            // The app name is resolved from the label resource id of this package's application
            // info.
            appInfo.setName(getString(packageInfo.applicationInfo.labelRes));
            appInfo.setVersion(packageInfo.versionName);
            appInfo.setPlatformFactoryId(1);
            appInfo.setPosition("宇宙中心-中国");
            // The device uuid read in onCreate identifies this install in the activation request.
            appInfo.setUuid(uuid.toString());
            appInfo.setUserId(1);
            RequestBody activateApp = RequestBody.create(MediaType.parse("text/plain"), new AppRequest().toJson(messageInfo, appInfo));
            retrofitManager.getRetrofit().create(AppService.class)
                    .activate(activateApp).enqueue(new TestCallback(response -> new AppRequest().parseJson(response)));

        } catch (JSONException e) {
            Log.e(TestActivity.class.getName(), e.toString());
        }


    }

    /**
     * Converts the raw reply text into the value to display; a JSONException it throws is logged
     * and the raw text stays shown.
     */
    private interface TestCallbackInterface {
        Object onResponse(String result) throws JSONException;
    }

    /**
     * Returns null when the package lookup throws, after printing the stack trace.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * One Retrofit callback per request; it turns every outcome into at least one line in the text
     * field.
     */
    private class TestCallback implements retrofit2.Callback<ResponseBody> {
        private final TestCallbackInterface testCallbackInterface;

        private TestCallback(TestCallbackInterface testCallbackInterface) {
            this.testCallbackInterface = testCallbackInterface;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    // The body is read once, in full, and decoded with the platform default
                    // charset; the parser then works from this string and never touches the body
                    // again.
                    String result = new String(response.body().bytes());
                    // The raw text is posted first, so a successful reply with a parser gives two
                    // lines, raw then parsed.
                    handler.sendMessage(handler.obtainMessage(0, result));
                    if (testCallbackInterface != null) {
                        try {
                            handler.sendMessage(handler.obtainMessage(0, testCallbackInterface.onResponse(result)));
                        } catch (JSONException e) {
                            Log.e(TestActivity.class.getName(), e.toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-2xx reply appends the response description, which includes the status
                // code, for example 404, and the URL.
                handler.sendMessage(handler.obtainMessage(0, response.toString()));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Transport failures such as no connection or a timeout append the throwable and the
            // call description, with the same prefix for every request.
            handler.sendMessage(handler.obtainMessage(0, "register:" + t.toString() + "\n" + call.toString()));
        }
    }
}
