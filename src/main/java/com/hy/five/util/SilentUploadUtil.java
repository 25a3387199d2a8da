/*
 * Uploads locally stored flight records that have no server ID yet, one blocking HTTP request per
 * record. It reads the app ID from SettingHelper and all rows from FlyDBHelper, then posts each
 * record with network ID 0 as a text/plain JSON body through Retrofit. On a reply whose code is
 * "200" it writes the returned params value back as that record's network ID together with the app
 * ID, so the record is skipped on later runs, while failed records stay at 0 and are retried.
 */
package com.hy.five.util;

import android.content.Context;

import com.hy.five.constant.Constant;
import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.helper.SettingHelper;
import com.hy.five.httpModel.FlightInsertInfo;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.network.FlightRecordService;
import com.hy.five.network.RetrofitManager;
import com.hy.five.request.FlightInsertRequest;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 静默上传工具类
 */
public class SilentUploadUtil {
    private static final String TAG = "SilentUploadUtil";
    private static final boolean debug = false;


    /**
     * 遍历所有飞行数据并逐个上传网络ID为0的记录
     * @param context 上下文
     */
    public static void silentUploadFlyRecordData(Context context) {
        FlyDBHelper instance = FlyDBHelper.getInstance(context);
        int appID = SettingHelper.getInstance(context).getAppID();
        // Without a positive app ID nothing is uploaded, since that ID is stored with each
        // uploaded row.
        if (appID <= 0) {
            return;
        }

        List<FlyRecorderInfo> flyRecorderInfoList = instance.queryData();

        if (flyRecorderInfoList == null) {
            return;
        }

        for (FlyRecorderInfo flyRecorderInfo : flyRecorderInfoList) {
            //对网络ID为0的值进行上传
            if (flyRecorderInfo.getNetworkId() != 0) {
                continue;
            }

            //构建上传数据
            FlightInsertInfo insertInfo = new FlightInsertInfo(flyRecorderInfo);
            MessageInfo messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);

            final String data;

            try {
                RequestBody requestBody = RequestBody
                        .create(MediaType
                                        .parse("text/plain"),
                                new FlightInsertRequest().toJson(messageInfo, insertInfo));

                Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
                FlightRecordService insertService = retrofit.create(FlightRecordService.class);

                Call<ResponseBody> call = insertService.insert(requestBody, new HashMap<>());
                // execute is synchronous and blocks the calling thread for each record in turn, so
                // callers should invoke this method from a background thread.
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    //上传成功, 返回网络ID, 服务端的ID

                    try {
                        data = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("code");
                        // The code is compared as a string; any other code, or an unsuccessful
                        // HTTP status, leaves the row unchanged so it is tried again next time.
                        if (code.equals("200")) {
                            instance.updateData(flyRecorderInfo.getId(), jsonObject.getInt("params"), appID);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

        }
    }

    private static List<FlyRecorderInfo> test(FlyDBHelper dbHelper, int network_id) {
        FlyRecorderInfo flyRecorderInfo = new FlyRecorderInfo();
        long currentTimeMillis = System.currentTimeMillis();

        Calendar instance = Calendar.getInstance();
        // The date is written as year-month-day without zero padding, and Calendar.MONTH counts
        // from 0, so March gives 2 plus 1, written as 3.
        flyRecorderInfo.setDate(instance.get(Calendar.YEAR) + "-" + (instance.get(Calendar.MONTH) + 1) + "-" + instance.get(Calendar.DATE));
        flyRecorderInfo.setStartFlyTime(TimeUtil.getData3(currentTimeMillis));
        flyRecorderInfo.setLocation("100,100");
        dbHelper.insertData(flyRecorderInfo, "20", 22.54966f, 113.90728f, 10.26f, 400, 50, network_id);

        return dbHelper.queryData();
    }
}
