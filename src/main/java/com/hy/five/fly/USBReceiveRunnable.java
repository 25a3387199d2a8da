/*
 * Queues byte arrays passed to putData and, on the thread running this object, takes them in
 * arrival order and passes each one with its length to DecodeDataUtil.checkData. Once setTag(true)
 * is seen, the loop ends and SDLActivity.releaseFlyReceiveData is called, but an interrupt during
 * take returns without that call.
 */
package com.hy.five.fly;

import com.hy.five.fly.util.DecodeDataUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

public class USBReceiveRunnable implements Runnable {
    private static final String TAG = "USBReceiveRunnable";
    private static final boolean debug = false;

    //是否关闭线程的标志
    private boolean isTag = false;

    /**
     * This queue has no capacity limit, so put only blocks if the thread is interrupted.
     */
    private LinkedBlockingQueue<byte[]> linkedBlockingQueue = new LinkedBlockingQueue<>();


    private DecodeDataUtil decodeDataUtil;

    public USBReceiveRunnable(DecodeDataUtil decodeDataUtil) {
        this.decodeDataUtil = decodeDataUtil;
    }

    /**
     * 根据标记位判断是否关闭线程
     *
     * @param tag 关闭标志位，true表示关闭
     */
    public void setTag(boolean tag) {
        isTag = tag;
    }

    public void putData(byte[] data) {
        try {
            linkedBlockingQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The flag is checked only between items and take blocks, so setTag(true) with an empty
        // queue ends the loop only after one more putData.
        while (!isTag) {
            byte[] data = null;
            try {
                data = linkedBlockingQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }


            decodeDataUtil.checkData(data, data.length);
        }

        //释放C层线程
        SDLActivity.releaseFlyReceiveData();
    }

}
