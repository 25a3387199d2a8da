/*
 * Runs music downloads one at a time inside a bound service, using two worker threads fed by
 * blocking deques. Clients use Music2Binder to queue Runnables for DataThread, or
 * MusicDownloadInfo commands for DownloadThread. DownloadThread adds listeners to
 * downloadWaitList, cancels downloads, or starts the next waiting entry. download() starts a
 * streaming Retrofit request only while downloadCalls is empty, keyed by online path, and
 * writeResponseBodyToDisk saves the body on an io thread. Every finish, failure or cancel removes
 * the entry from downloadCalls and downloadListeners and posts a what=2 command, so the next
 * waiting download starts only after the current one ends.
 */
package com.hy.five.network;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.hy.five.download.MusicDownloadInfo;
import com.hy.five.hyclient.DownloadListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class MusicInfo2ThreadService extends Service {
    private static final String TAG = MusicInfo2ThreadService.class.getName();
    private static final boolean debug = true;
    private int maxCount = 1;//最大下载数量
    /**
     * Listener of the running download, keyed by online path; cancelDownload looks it up to send
     * onCancel.
     */
    private HashMap<String, DownloadListener> downloadListeners;
    private Retrofit retrofit;
    private DataThread dataThread;
    /**
     * Holds up to 100 Runnables for DataThread; addRunnable inserts at the front, so the most
     * recently queued Runnable runs next.
     */
    private LinkedBlockingDeque<Runnable> dataLinkedBlockingDeque;

    private DownloadThread downloadThread;
    /**
     * Commands for DownloadThread, capacity 10000: what 0 queues a listener, 1 cancels a URL, 2
     * starts the next waiting download.
     */
    private LinkedBlockingDeque<MusicDownloadInfo> messageInfoLinkedBlockingDeque;



    /**
     * download adds an entry only while this map is empty, so it holds at most the one running
     * request; downloadNext and download treat its emptiness as "idle".
     */
    private ConcurrentHashMap<String, MyObserver> downloadCalls;
    /**
     * Listeners waiting for the running download to end, oldest first; getWaitUrl keeps at most
     * one per online path.
     */
    private List<DownloadListener> downloadWaitList;
    /**
     * Guards the check-then-start in download and the map removals that run on io threads.
     */
    private Object obj = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all of them act on this service's shared deques.
        return new Music2Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void onCreate() {
        // The maps and deques are created before either thread starts, because both threads begin
        // taking from the deques at once.
        super.onCreate();
        downloadCalls = new ConcurrentHashMap<>();
        downloadListeners = new HashMap<>();
        downloadWaitList = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(NetConstant.HOST_MV_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        dataLinkedBlockingDeque = new LinkedBlockingDeque<>(100);
        messageInfoLinkedBlockingDeque = new LinkedBlockingDeque<>(10000);
        dataThread = new DataThread();
        dataThread.start();
        downloadThread = new DownloadThread();
        downloadThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // interrupt wakes a thread blocked in takeFirst so it breaks out; setBreak stops a thread
        // that is busy at that moment before it takes more work; join waits until it has ended.
        dataThread.interrupt();
        dataThread.setBreak(true);
        try {
            dataThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dataThread = null;
        downloadThread.interrupt();
        downloadThread.setBreak(true);
        try {
            downloadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        downloadThread = null;
    }

    /**
     * Runs queued Runnables one after another on a single thread, so they never overlap. It leaves
     * the loop when interrupted while waiting, when the interrupt flag is set at the loop check,
     * or after setBreak(true).
     */
    private class DataThread extends Thread {
        private volatile boolean isBreak = false;

        public void setBreak(boolean aBreak) {
            isBreak = aBreak;
        }

        @Override
        public void run() {
            super.run();
            while (!interrupted() && !isBreak) {
                try {
                    if (debug){
                        Log.d(TAG, "onCreate");
                    }
                    Runnable r = (Runnable) dataLinkedBlockingDeque.takeFirst();
                    if (debug){
                        Log.w(TAG, "run");
                    }
                    r.run();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }
        }
    }

    /**
     * Handles download commands in queue order on one thread, so the wait-list changes made by
     * case 0, downloadNext and cancelDownload all happen here.
     */
    private class DownloadThread extends Thread {
        private volatile boolean isBreak = false;

        public void setBreak(boolean aBreak) {
            isBreak = aBreak;
        }

        @Override
        public void run() {
            super.run();
            while (!interrupted() && !isBreak) {
                try {
                    MusicDownloadInfo musicDownloadInfo = (MusicDownloadInfo) messageInfoLinkedBlockingDeque.takeFirst();
                    if (debug){
                        Log.i(TAG, "MusicDownloadInfo:"+musicDownloadInfo.toString());
                    }
                    switch (musicDownloadInfo.what) {
                        case 0: // add to the wait list
                            // A listener whose online path is already waiting is not added twice;
                            // downloadNext then starts the head of the list if nothing is running,
                            // which may be this listener.
                            if (!getWaitUrl(musicDownloadInfo.getDownloadListener().getMusicManagerInfo2().getOnlinePath())) {
                                downloadWaitList.add(musicDownloadInfo.getDownloadListener());
                            }
                            downloadNext();
                            break;
                        case 1: // cancel
                            // Binder cancels are put at the head of the deque, so they are handled
                            // before add commands that are already queued.
                            cancelDownload(musicDownloadInfo.getUrl());
                            break;
                        case 2: // start the next waiting download
                            downloadNext();
                            break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }
        }
    }




    /**
     * Calls onStart, then either starts the listener's request at once when nothing is running or
     * adds it to the wait list unless its online path is already there. The request, the disk
     * write and the observer callbacks run on Schedulers.io, not on the calling thread.
     */
    public void download(final DownloadListener musicDownloadInfo) {

        Iterator itor = downloadCalls.entrySet().iterator();
        if (debug) {
            Log.w(TAG, "download:" + musicDownloadInfo.getLocalPath() + "  " + downloadCalls.isEmpty() + " " + itor.hasNext());
            while (itor.hasNext()) {
                Map.Entry entry = (Map.Entry) itor.next();
                Log.d(TAG,"download hasNext:"+(String) entry.getKey()+" "+entry.getValue());
            }
        }
        musicDownloadInfo.onStart();
        synchronized (obj) {
            // Testing emptiness and registering the new observer under one lock keeps two callers
            // from both starting a request.
            if (downloadCalls.isEmpty()) {
                if (debug) {
                    Log.d(TAG, "download");
                }

                // Keeps the Disposable so cancelDownload can stop the request; onNext only logs,
                // because writeResponseBodyToDisk has already reported finish or failure.
                MyObserver observer = new MyObserver<Object>() {
                    Disposable disposable = null;

                    @Override
                    public Disposable getDisposable() {
                        return disposable;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        if (debug){
                            Log.d(TAG, "onNext");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError " + e.toString() + " " + musicDownloadInfo.getMusicManagerInfo2().toString());
                        musicDownloadInfo.onFail(e.toString());
                        synchronized (obj) {
                            downloadListeners.remove(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath());
                            downloadCalls.remove(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath());
                        }
                        try {
                            messageInfoLinkedBlockingDeque.put(new MusicDownloadInfo(2));
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // map turns the streamed body into the Boolean from writeResponseBodyToDisk, so
                // the whole file is written on the io thread before onNext fires.
                retrofit.create(MusicInfoService.class).download(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath())
                        .subscribeOn(Schedulers.io())
                        .map(body -> writeResponseBodyToDisk(musicDownloadInfo, body))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(observer);
                // Registered under the same lock as the emptiness test; while this entry exists,
                // downloadNext and later download calls do not start another request.
                downloadCalls.put(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath(), observer);
                if (!downloadListeners.containsKey(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath())) {
                    downloadListeners.put(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath(), musicDownloadInfo);
                }

            } else {
                if (!getWaitUrl(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath()))
                    downloadWaitList.add(musicDownloadInfo);
            }
        }
    }

    /**
     * Starts the oldest waiting listener when no download is running. download runs before
     * remove(0), and because downloadCalls is empty it takes the start branch, so the listener is
     * not added back to the list.
     */
    public void downloadNext() {
        if (debug) {
            Log.w(TAG, "downloadNext:" + downloadCalls.size() + "  " + downloadWaitList.size());
        }
        if (downloadCalls.isEmpty() && downloadWaitList.size() > 0) {
            download(downloadWaitList.get(0));
            downloadWaitList.remove(0);
        }
    }

    /**
     * Runs on DownloadThread. If url is not the running download, every waiting listener with that
     * online path gets onCancel and is removed; otherwise the request is disposed and its listener
     * gets onCancel. Either way a what=2 command follows. For example, cancelling the running
     * download lets the head of the wait list start.
     */
    public void cancelDownload(String url) {
        boolean result0 = false;
        boolean result1 = false;
        MyObserver observer = downloadCalls.get(url);
        // A disposed observer counts as not running, so the wait list is searched instead.
        if (observer == null || observer.getDisposable().isDisposed()) {
            DownloadListener listener;
            Iterator<DownloadListener> itor = downloadWaitList.iterator();
            while (itor.hasNext()) {
                listener = itor.next();
                if (listener.getMusicManagerInfo2().getOnlinePath().equals(url)) {
                    result1 = true;
                    listener.onCancel();
                    itor.remove();
                }
            }
        } else {
            observer.getDisposable().dispose();
            downloadCalls.remove(url);
            if (downloadListeners.get(url) != null) {
                result0 = true;
                downloadListeners.get(url).onCancel();
                downloadListeners.remove(url);

            }
        }
        if (debug) {

            Log.w(TAG, "cancelDownload:" + url + " " + result1 + " " + result0 + "  ' " + downloadWaitList.size());
        }
        MusicDownloadInfo musicDownloadInfo = new MusicDownloadInfo(2);
        try {
            messageInfoLinkedBlockingDeque.put(musicDownloadInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the body to the listener's local path, reports progress, then calls onFinish with the
     * file and returns true, or calls onFail and returns false on IOException. The finally block
     * always closes the streams, removes this URL from both maps and queues a what=2 command, so
     * the next download starts whether the write succeeded or failed.
     */
    private Boolean writeResponseBodyToDisk(DownloadListener musicDownloadInfo, ResponseBody body) {
        File futureStudioIconFile = new File(musicDownloadInfo.getLocalPath());
        long fileSize = body.contentLength();
        Log.d(TAG, "WriteFileManager.writeResponseBodyToDisk.fileSize:" + fileSize + " ' " + musicDownloadInfo.getLocalPath());
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Each read fills at most this 1 MiB buffer.
            byte[] fileReader = new byte[1024 * 1024];

            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(futureStudioIconFile);

            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                // progress in tenths of a percent; reported every 5 %
                int percent = (int) (fileSizeDownloaded * 1000.0F / fileSize);
                // Example: with fileSize 4,000,000, reaching 200,000 bytes gives 50 and
                // onProgress(5), and 1,000,000 gives 250 and onProgress(25). 210,000 gives 52 and
                // sends nothing, so a step is reported only when a read ends exactly on it.
                if (percent % 50 == 0) {
                    musicDownloadInfo.onProgress(percent / 10);
                }
            }
            outputStream.flush();
            // onFinish runs before the finally block clears the maps, so at that point this URL
            // still counts as running.
            musicDownloadInfo.onFinish(futureStudioIconFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, "WriteFileManager IOException: " + e.toString());
            musicDownloadInfo.onFail(e.toString());
            Log.e(TAG, "WriteFileManager IOException: " + e.toString());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.w(TAG, "IOException  inputStream: " + e.toString());
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.w(TAG, "IOException  outputStream: " + e.toString());
                    e.printStackTrace();
                }
            }
            // Runs on an io thread while DownloadThread may use the same maps, so it takes the
            // lock that download uses.
            synchronized (obj) {

                downloadListeners.remove(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath());
                downloadCalls.remove(musicDownloadInfo.getMusicManagerInfo2().getOnlinePath());
            }
            MusicDownloadInfo info = new MusicDownloadInfo(2);
            try {
                messageInfoLinkedBlockingDeque.put(info);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                Log.e(TAG, "WriteFileManager put e1: ");
            }
        }
    }

    /**
     * Entry points for clients: each one only enqueues work and returns, and the worker threads do
     * the rest.
     */
    public class Music2Binder extends Binder {
        /**
         * putFirst blocks while 100 Runnables are queued and passes an interrupt on to the caller;
         * inserting at the front means the last Runnable added runs next.
         */
        public void addRunnable(Runnable r) throws InterruptedException {
            if (dataLinkedBlockingDeque != null) {
                dataLinkedBlockingDeque.putFirst(r);
            }
        }

        /**
         * Appends to the tail so adds are handled in arrival order; blocks while 10000 commands
         * are queued.
         */
        public void addDownload(MusicDownloadInfo musicDownloadInfo) {
            try {
                messageInfoLinkedBlockingDeque.put(musicDownloadInfo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Queued at the head so it overtakes pending adds; returns true once queued, whatever the
         * cancel later finds.
         */
        public boolean cancelDownload(String url) {
            MusicDownloadInfo musicDownloadInfo = new MusicDownloadInfo(1, url);
            try {
                messageInfoLinkedBlockingDeque.putFirst(musicDownloadInfo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

    }


    /**
     * Linear search of the wait list for a listener with the same online path, used to keep
     * duplicates out.
     */
    public boolean getWaitUrl(String url) {
        boolean result = false;
        Iterator iterator = downloadWaitList.iterator();
        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener.getMusicManagerInfo2().getOnlinePath().equals(url)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Observer that exposes the Disposable it received in onSubscribe, so cancelDownload can
     * dispose a running request found in downloadCalls.
     */
    public interface MyObserver<T> extends Observer<T> {
        Disposable getDisposable();
    }


}
