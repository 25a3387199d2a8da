/*
 * Downloads one remote file to a local path and reports each stage to a single DownloadListener.
 * The constructor builds an OkHttp client that carries a DownloadInterceptor for that same
 * listener, and wraps it in a Retrofit instance. download() calls onStart, requests the listener's
 * online path through MusicInfoService, and gates the response against the maxCount limit. It then
 * streams the body to disk on an IO thread and finishes with onFinish or onFail.
 */
package com.hy.five.hyclient;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.libsdl.app.MusicInfoService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @Description
 * 下载工具
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    /**
     * The value is in seconds and is applied only as the connect timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private Retrofit retrofit;

    private DownloadListener listener;
    private List<String> downloadWaitList; //下载任务数达到上限时等待的url
    private HashMap<String,Call> downloadCalls; //下载中的Call
    /**
     * Compared against downloadCalls.size() in the filter. When the size is at least this value,
     * the body is dropped and the URL is queued instead.
     */
    private int maxCount = 2; //最大的下载任务

    /**
     * 构造函数
     * <p>
     *
     * @param listener 下载进度监听对象
     */
    public DownloadUtils(DownloadListener listener) {
        this.listener = listener;

        // The interceptor receives the same listener, so events sent from the client and from this
        // class reach one object.
        DownloadInterceptor interceptor = new DownloadInterceptor(listener);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // The base URL comes from the system property hy.server.url, with a built-in default when
        // the property is unset.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hy.server.url", "http://app.vendor.example/"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        downloadWaitList = new ArrayList<>();
        downloadCalls = new HashMap<>();
    }

    /**
     * Does a linear scan using equals, so matching is exact and case-sensitive. It returns false
     * for an empty list.
     */
    public boolean getWaitUrl(String url){
        boolean isWait = false;
        for (String one : downloadWaitList){
            if (one.equals(url)){
                isWait = true;
                break;
            }
        }
        return isWait;
    }

    /**
     * 取消下载的动作
     * */
    public void cancel(){
        // Only notifies the listener, and nothing else is done here.
        listener.onCancel();
    }

    /**
     * 下载的方法
     * <p>
     *
     * @param path 本地存储路径
     */
    public void download(final String path) {

        // Fires on the caller's thread before the request is subscribed.
        listener.onStart();

        MusicInfoService networks = retrofit.create(MusicInfoService.class);
        networks.download(listener.getMusicManagerInfo2().getOnlinePath())
                .subscribeOn(Schedulers.io())  //请求网络 在调度者的io线程
                .unsubscribeOn(Schedulers.io())
                .filter(new Predicate<ResponseBody>() {
                    @Override
                    public boolean test(ResponseBody responseBody) throws Exception {
                        // When the limit is reached, the URL is added to downloadWaitList once,
                        // with getWaitUrl preventing duplicates, and the body is discarded. onNext
                        // then never runs and no file is written, and onComplete only logs.
                        if (downloadCalls.size() >= maxCount) {  //忽略该URL的的所有请求
                            if (!getWaitUrl(listener.getMusicManagerInfo2().getOnlinePath())){
                                downloadWaitList.add(listener.getMusicManagerInfo2().getOnlinePath());
                            }
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        // The stream is not read here. It is consumed later by writeFile.
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i(TAG, "HeadPresenter onSubscribe");
                    }

                    @Override
                    public void onNext(Object objectInputStream) {
                        // The last observeOn sets the thread, so the file is written on an IO
                        // thread, never on the caller's thread.
                        InputStream inputStream = (InputStream) objectInputStream;
                        writeFile(inputStream, path);
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "HeadPresenter onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the chain, from the network or from earlier stages, is
                        // reported with the same "IOException:" prefix whatever its actual type.
                        listener.onFail("IOException:"+e.toString());
                    }
                });
    }

    private void writeFile(InputStream inputStream, String path) {
        File file = new File(path);
        // Deleting first means a new download replaces an earlier file at that path rather than
        // appending to it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks. For example, a 2500-byte body is read as 1024, 1024 and
            // 452 bytes, and the next read returns -1, which ends the loop.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            inputStream.close();
            fos.close();
        } catch (FileNotFoundException e) {
            if (listener != null) {
                listener.onFail("FileNotFoundException");
            }
            return;
        } catch (IOException e) {
            if (listener != null) {
                listener.onFail("IOException");
            }
            return;
        }

        // Reached only when the copy and both close calls completed without an exception.
        if (listener != null) {
            listener.onFinish(file);
        }
    }
}
