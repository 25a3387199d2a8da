/*
 * Collects a feedback message (name, email, text) plus up to three gallery photos and uploads them
 * in one multipart request through Retrofit. A click on the add button opens the image picker; the
 * picked image is resolved to a file path, compressed, shown in the next free photo slot and
 * appended to files. A click on send validates the three fields, builds a JSON part from the form
 * and one part per file, and enqueues the call. The network callback only posts messages to
 * handler, which shows a toast and, on success, leaves the screen.
 */
package com.hy.five.ui.center.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hy.five.R;
import com.hy.five.constant.Constant;
import com.hy.five.helper.SettingHelper;
import com.hy.five.httpModel.FeedbackInfo;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.network.FeedbackService;
import com.hy.five.network.RetrofitManager;
import com.hy.five.request.FeedbackRequest;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.FileUtil;
import com.hy.five.util.PatternUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.ImageLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FeedbackActivity extends BaseActivity {
    private final String TAG = "FeedbackActivity";

    /**
     * Message.what codes that the Retrofit callback posts to handler; handler acts on MSG_ERROR
     * and MSG_SUCCESS.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 0;
    private final int MSG_GO_BACK = 2;
    /**
     * Request code that onActivityResult matches to recognise a result from the image picker.
     */
    private final int RC_CHOOSE_PHOTO = 1000;

    View topBg;
    ImageView backImg;
    TextView title;
    TextView send;
    ImageView photo1Iv;
    ImageView photo2Iv;
    ImageView photo3Iv;
    ImageView addPhotoIv;
    EditText contentEt;
    EditText nameEt;
    EditText emailEt;
    TextView numTv;
    ImageLinearLayout nameTv;
    ImageLinearLayout emailTv;
    ImageLinearLayout contentTv;

    /**
     * Compressed images in the order they were added; its size picks the next preview slot, and
     * each entry becomes one file part in sendBack.
     */
    private ArrayList<File> files;
    private RetrofitManager retrofitManager;

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_send_back;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_send_back_port;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        files = new ArrayList<>();
        retrofitManager = RetrofitManager.getInstance();
    }

    private void __bindClicks() {
        findViewById(R.id.add_photo_iv).setOnClickListener(view -> onClick(view));
        findViewById(R.id.send).setOnClickListener(view -> onClick(view));
        findViewById(R.id.back_img).setOnClickListener(view -> onClick(view));
    }

    private void __bindViews() {
        topBg = findViewById(R.id.top_bg);
        backImg = (ImageView) findViewById(R.id.back_img);
        title = (TextView) findViewById(R.id.title);
        send = (TextView) findViewById(R.id.send);
        photo1Iv = (ImageView) findViewById(R.id.photo1_iv);
        photo2Iv = (ImageView) findViewById(R.id.photo2_iv);
        photo3Iv = (ImageView) findViewById(R.id.photo3_iv);
        addPhotoIv = (ImageView) findViewById(R.id.add_photo_iv);
        contentEt = (EditText) findViewById(R.id.content_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        emailEt = (EditText) findViewById(R.id.email_et);
        numTv = (TextView) findViewById(R.id.num_tv);
        nameTv = (ImageLinearLayout) findViewById(R.id.name_tv);
        emailTv = (ImageLinearLayout) findViewById(R.id.email_tv);
        contentTv = (ImageLinearLayout) findViewById(R.id.content_tv);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.add_photo_iv:
                choosePhoto();
                break;
            case R.id.send:
                checkSendBack();
                break;
        }
        // Runs after every click, whichever branch of the switch was taken.
        playClickSound();
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not read; a cancelled pick normally delivers null data, which this
        // check skips.
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            Uri uri = data.getData();
            String path = FileUtil.getFilePathByUri(this, uri);
            if (!TextUtils.isEmpty(path)) {
                // The image is compressed with 1280 and 720 as its limits; a null result drops the
                // photo without a message.
                path = FileUtil.compress(path, 1280, 720);
                if (null != path) addPhoto(path);
            }
        }
    }

    private void addPhoto(String path) {
        File file = new File(path);
        ImageView imageView;
        // The slot follows the count: with 0 files the image goes to photo1Iv, with 1 to photo2Iv,
        // and from 2 on to photo3Iv, which also hides the add button.
        if (files.size() == 0) {
            imageView = photo1Iv;
        } else if (files.size() == 1) {
            imageView = photo2Iv;
        } else {
            imageView = photo3Iv;
            addPhotoIv.setVisibility(View.INVISIBLE);
        }
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // 把内存和硬盘缓存都禁了，当做一份新图片加载，保证重新选择图片不会被缓存。
        Glide.with(this).load(path).apply(requestOptions).into(imageView);
        imageView.setVisibility(View.VISIBLE);
        // The file is added only after the slot is chosen, so the slot choice reads the count from
        // before this photo.
        files.add(file);
    }

    private void checkSendBack() {
        Editable name = nameEt.getText();
        Editable email = emailEt.getText();
        Editable content = contentEt.getText();
        // The fields are only checked for being non-empty, so text made of spaces passes; an empty
        // field shows the null_content toast.
        if (name.length() > 0 && email.length() > 0 && content.length() > 0) {
            // The email format is checked only after all three fields are filled, and a bad format
            // shows its own toast.
            if (PatternUtil.isValidEmail(emailEt.getText().toString())) sendBack();
            else ToastUtil.showToast(FeedbackActivity.this, R.string.email_format_error);
        } else {
            ToastUtil.showToast(FeedbackActivity.this, R.string.null_content);
        }
    }

    private void sendBack() {
        MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.setAppId(SettingHelper.getInstance(FeedbackActivity.this).getAppID());
        feedbackInfo.setTime(TimeUtil.getDate());
        feedbackInfo.setName(nameEt.getText().toString());
        feedbackInfo.setContact(emailEt.getText().toString());
        feedbackInfo.setContent(contentEt.getText().toString());
        RequestBody jsonBody = null;
        try {
            // The form becomes JSON text sent as a text/plain part; a JSONException is only
            // printed.
            jsonBody = RequestBody.create(MediaType.parse("text/plain"), new FeedbackRequest().toJson(messageInfo, feedbackInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, RequestBody> fileBodyMap = new HashMap<>();
        //multipart/form-data
        for (File file : files) {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            // The key becomes part of the part's Content-Disposition header, so a file a.jpg
            // yields name="file"; filename="a.jpg". Two files with the same name share one key,
            // and the later one replaces the earlier.
            fileBodyMap.put("file\"; filename=\"" + file.getName(), fileRequestBody);
        }
        Retrofit retrofit = retrofitManager.getRetrofit();
        FeedbackService feedbackService = retrofit.create(FeedbackService.class);
        Call<ResponseBody> call = feedbackService.fileUpload(jsonBody, fileBodyMap);
        // The request runs asynchronously; both outcomes are passed to handler as messages and are
        // not handled here directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // A failure while reading the body is only printed, so no message is sent
                        // and no toast appears.
                        String text = new String(response.body().bytes());
                        handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, text));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply counts as an error. handler ignores the attached text and
                    // shows network_error.
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure also becomes MSG_ERROR; the text attached to the message is
                // not shown.
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread and can update the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    ToastUtil.showToast(FeedbackActivity.this, R.string.network_error);
                    break;
                case MSG_SUCCESS:
                    ToastUtil.showToast(FeedbackActivity.this, R.string.send_success);
                    // After a successful upload the screen closes, as if back were pressed.
                    onBackPressed();
                    break;
            }
        }
    };
}
