/*
 * Owns the UDP links to the aircraft and gimbal: a socket bound to local port 9961 shared by the
 * flight, GPS, receive and one-shot senders, one bound to 19799 for the gimbal, and one bound to
 * 19800 feeding CameraControlDisposable. The constructor builds these, submits five runnables to a
 * fixed pool of five threads, and registers itself as the static instance returned by getInstance.
 * Public methods either hand new state to one of those workers or start a short task that repeats
 * a send at a fixed interval. restartSocket and updateIP push fresh sockets and addresses to the
 * workers, and shutDownNow stops them, closes the sockets and clears the instance.
 */
package com.hy.five.fly;

import android.content.Context;

import com.hy.five.fly.util.DecodeDataUtil;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.interfaces.FlyReceiveInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.WayPoint;
import com.hy.five.util.GPSUtil;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.FlySendWayPointInfo;
import org.libsdl.app.ShakeFlyGpsFollow;
import org.libsdl.app.ShakeFlyJoystickInfo;
import org.libsdl.app.ZZFlyBaseInfo;
import org.libsdl.app.ZZFlyControlInfo;

/**
 * @desc 飞机操控相关管理类
 */
public class FlyControlManager {
    //无人机接收消息端口
    public static final int FLY_SERVER_PORT = 19798;
    //云台程序 接数据端口
    public static final int STABLE_PORT = 19799;
    //相机参数
    public static final int CAMERA_CONTROL_PORT = 19800;
    /**
     * Local port the main socket binds to. It is reused by restartSocket.
     */
    private static final int FLY_CLIENT_PORT = 9961;

    /**
     * Matches the five runnables submitted in the constructor, so each of them gets its own
     * thread.
     */
    private static final int THREAD_POOL_MAX = 5;
    /**
     * Fallback device address, used by CameraControlDisposable when IpHelper has no IP.
     */
    public static final String URL = "192.168.100.1";

    private ExecutorService threadPool;

    public DatagramSocket getSocket() {
        return socket;
    }

    /**
     * Replaces only this field. The workers keep the socket they were given until restartSocket
     * hands them a new one.
     */
    public void setSocket(DatagramSocket socket) {
        this.socket = socket;
    }

    public DatagramSocket getStableSocket() {
        return stableSocket;
    }

    public void setStableSocket(DatagramSocket stableSocket) {
        this.stableSocket = stableSocket;
    }

    private DatagramSocket cameraSetSocket;//单位通过19800端口 接收APP相机参数，并只发送相机数据，给云台使用
    /**
     * Carries only the frames built by setCameraZoom, sent through cameraSetSocket.
     */
    private CameraControlDisposable cameraControlDisposable;

    private FlySendRunnable flySendRunnable;

    private FlySendGPSRunnable flySendGPSRunnable;

    private FlyReceiveRunnable flyReceiveRunnable;

    private USBReceiveRunnable usbReceiveRunnable;


    private DatagramSocket socket;
    private DecodeDataUtil decodeDataUtil;
    private FlyControlSendCallBack flyControlSendCallBack;

    private FlySendDisposable flySendDisposable;
    private FlySendWayPointInfo flySendWayPointInfo;
    /**
     * Route snapshot and settings for the waypoint send thread. They are written by
     * sendWayPointInfo, addWaySendOKIndex and setSendOverTime.
     */
    private List<WayPoint> wayPointList;
    private int height;
    private List<Integer> waySendOKIndex;
    private boolean inSendWaySend = false;

    //用来控制云台的Socket 19799
    private DatagramSocket stableSocket;
    private StableReceiveRunnable stableReceiveRunnable;
    private StableSendDisposable stableSendDisposable;

    public FlyControlManager() {
        try {
            // Created unbound so that reuse-address can be set before binding. If binding fails,
            // the exception is only printed and the workers still receive this socket.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(FLY_CLIENT_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // One decoder instance is shared by the fly, gimbal and USB receivers.
        decodeDataUtil = DecodeDataUtil.getInstance();
        flySendRunnable = new FlySendRunnable(socket);
        flySendGPSRunnable = new FlySendGPSRunnable(socket);
        flyReceiveRunnable = new FlyReceiveRunnable(socket, decodeDataUtil);
        flySendDisposable = new FlySendDisposable(socket);
        //云台控制socket
        try {
            stableSocket = new DatagramSocket(null);
            stableSocket.setReuseAddress(true);
            stableSocket.bind(new InetSocketAddress(STABLE_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }

        stableSendDisposable = new StableSendDisposable(stableSocket);
        stableReceiveRunnable = new StableReceiveRunnable(stableSocket, decodeDataUtil);
        //usb转发数据到飞机、云台
        usbReceiveRunnable = new USBReceiveRunnable(decodeDataUtil);

        //单片机通过19800端口 接收APP相机参数，并只发送相机数据，给云台使用
        try {
            cameraSetSocket = new DatagramSocket(null);
            cameraSetSocket.setReuseAddress(true);
            cameraSetSocket.bind(new InetSocketAddress(CAMERA_CONTROL_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // This sender starts its own thread here, separate from the pool.
        cameraControlDisposable = new CameraControlDisposable(cameraSetSocket);

        //分配五个给创建的线程
        threadPool = Executors.newFixedThreadPool(THREAD_POOL_MAX);
        threadPool.execute(flySendRunnable);
        threadPool.execute(flySendGPSRunnable);
        threadPool.execute(flyReceiveRunnable);
        threadPool.execute(stableReceiveRunnable);
        threadPool.execute(usbReceiveRunnable);
        // Registers the instance even when the constructor is called directly, so getInstance
        // returns it afterward.
        flyControlManager = this;
        flySendWayPointInfo = new FlySendWayPointInfo();
    }

    /**
     * Closes and rebinds the main and gimbal sockets on the same ports, then gives the new sockets
     * to each worker. Closing first frees the port for the new bind. The camera socket and
     * cameraControlDisposable are left unchanged.
     */
    public void restartSocket() {
        socket.close();
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(FLY_CLIENT_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }


        stableSocket.close();
        //云台控制socket
        try {
            stableSocket = new DatagramSocket(null);
            stableSocket.setReuseAddress(true);
            stableSocket.bind(new InetSocketAddress(STABLE_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }

        flySendRunnable.setDatagramSocket(socket);
        flySendGPSRunnable.setDatagramSocket(socket);
        flyReceiveRunnable.setDatagramSocket(socket);
        flySendDisposable.setDatagramSocket(socket);
        stableSendDisposable.setDatagramSocket(stableSocket);
        stableReceiveRunnable.setDatagramSocket(stableSocket);
    }


    /**
     * Set by the constructor and cleared by shutDownNow.
     */
    private static FlyControlManager flyControlManager;

    public static FlyControlManager getInstance() {
        // Created on first use. After shutDownNow has cleared it, the next call builds a new
        // manager with new sockets and threads.
        if (flyControlManager == null) {
            flyControlManager = new FlyControlManager();
        }
        return flyControlManager;
    }

    //更新要发送的数据
    public void updateFlySendInfo(FlySendInfo flySendInfo) {
        flySendRunnable.setFlySendInfo(flySendInfo);
    }

    //更新要发送的数据
    public void updateFlySendInfo(ZZFlyControlInfo zzFlySendInfo) {
        flySendRunnable.setZZFlySendInfo(zzFlySendInfo);
    }

    /**
     * 更新要发送的数据(飞机控制摇杆)
     *
     * @param shakeFlyJoystickInfo
     */
    public void updateShakeFlyJoystickInfo(ShakeFlyJoystickInfo shakeFlyJoystickInfo) {
        flySendRunnable.setShakeFlyJoystickInfo(shakeFlyJoystickInfo);
    }

    /**
     * 更新要发送数据
     *
     * @param flySendControl
     */
    public void updateFlySendControl(FlySendControl flySendControl) {
        flySendRunnable.setFlySendControl(flySendControl);
    }

    /**
     * 设置要获取什么协议的数据
     *
     * @param data
     */
    public void setProtocol(int data) {
        // Passed to all three senders so that they encode with the same protocol value.
        flySendRunnable.setProtocol(data);
        flySendDisposable.setProtocol(data);
        flySendGPSRunnable.setProtocol(data);
    }

    /**
     * 设置相机信息
     */
    public void setCameraInfo(CameraInfo data) {
        flySendRunnable.setCameraInfo(data);
    }

    /**
     * 高精度追踪
     *
     * @param isTracker
     */
    public void setTracker(boolean isTracker) {
        flySendRunnable.setInTracker(isTracker);
    }

    /**
     * 更新要接收的数据长度
     */
    public void updateFlySendInfoLength(int length, Context context) {
        //先根据相机类型来更新长度
        CameraInfo cameraInfo = SettingHelper.getInstance(context).getCameraInfo();
        // Reads the camera type from settings and hands it to both the decoder and the flight
        // sender. It also switches all three senders to protocol value 6.
        decodeDataUtil.setCameraInfo(cameraInfo);
        this.setProtocol(6);
        this.setCameraInfo(cameraInfo);
    }

    /**
     * 更新要发送的数据
     *
     * @param flySendGPSInfo
     */
    public void updateFlySendGPSInfo(FlySendGPSInfo flySendGPSInfo) {
        flySendGPSRunnable.setFlySendGPSInfo(flySendGPSInfo);
    }

    /**
     * 更新要发送的数据
     */
    public void updateFlyShakeSendGPSInfo(ShakeFlyGpsFollow shakeFlyGpsFollow) {
        flySendGPSRunnable.setShakeFlyGpsFollow(shakeFlyGpsFollow);
    }

    /**
     * 飞控基础信息
     *
     * @param flySendBaseInfo
     */
    public void sendBaseInfo(final FlySendBaseInfo flySendBaseInfo) {
        // Each call starts a new thread that sends the same info 25 times, 20 ms apart, for about
        // half a second. An interrupt is only printed, so the loop carries on.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendBaseInfo(flySendBaseInfo);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 飞控基础信息(XL协议)
     *
     * @param flySendBaseInfo
     */
    public void sendXLBaseInfo(final FlySendBaseInfo flySendBaseInfo) {
        // Same 25-send, 20 ms pattern as sendBaseInfo, but using the XL encoding.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendXLBaseInfo(flySendBaseInfo);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 飞机设置和指令(ZZ协议)
     *
     * @param base
     */
    public void sendZZBaseInfo(final ZZFlyBaseInfo base) {

        // Ten sends 20 ms apart, about 200 ms in all, run through ThreadManagerHelper instead of a
        // new thread.
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    flySendDisposable.sendZZBaseInfo(base);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 飞控环绕飞行
     *
     * @param flySendCircleInfo
     */
    public void sendCircleInfo(final FlySendCircleInfo flySendCircleInfo) {
        // 25 sends at 20 ms intervals, run through ThreadManagerHelper.
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendCircleInfo(flySendCircleInfo);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 重复发送25次数据
     *
     * @param data
     */
    public void sendData(final byte[] data) {
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendData(data);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 重复发送num次数据
     *
     * @param data
     * @param num
     */
    public void sendData(final byte[] data, final int num) {
        // Uses 30 ms spacing, so num=10 lasts about 300 ms. A num of zero or less sends nothing.
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < num; i++) {
                    flySendDisposable.sendData(data);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 检查固件版本
     */
    public void chickFirmwareVersion(String dev_id,String firmwareVersionName,long firmwarePackageDataSize,byte[] md5) {
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                //发送
                for (int i = 0; i < 25; i++) {
                    // The same version, size and md5 values go out on each of the 25 sends.
                    flySendDisposable.chickFirmwareVersion(dev_id ,firmwareVersionName,firmwarePackageDataSize,md5);
                    try {
                        //50hz
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 发送单条数据
     */
    public void sendOneData(byte[] data) {

        // Runs as a ThreadManagerHelper task, so this call returns before the send happens.
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                flySendDisposable.sendData(data);
            }
        }));

    }

    /**
     * 在当前线程发送单条数据
     */
    public void sendOneDataLine(byte[] data) {
        // Sends on the calling thread, unlike sendOneData.
        flySendDisposable.sendData(data);
    }

    /**
     * 发送云台单条数据
     */
    public void sendOneStableDataLine(byte[] data) {
        stableSendDisposable.sendData(data);
    }

    public void sendStableData(final byte[] data) {
        // Starts a new thread for each single gimbal send.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                stableSendDisposable.sendData(data);
            }
        });
        t.start();
    }

    public void sendStableDataSteam(final byte[] data) {

        // Five gimbal sends 50 ms apart, about 250 ms in all.
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    stableSendDisposable.sendData(data);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 发送单条带手势的数据，靠线程维持50Hz
     */
    public void controlStable(byte[] data) {
        // Repetition is handled inside stableSendDisposable, and stopControlStable ends it.
        stableSendDisposable.startCycleSend(data);
    }

    /***
     * 停止维持手势命令
     */
    public void stopControlStable() {
        stableSendDisposable.stopCycle();
    }

    /**
     * 发送单条数据，不带头部
     */
    public void sendOneDataNotHead(byte[] data) {

        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                flySendDisposable.sendDataNotHead(data);
            }
        }));

    }

    /**
     * 按time毫秒的时长每20毫秒发送一次数据，不带头部
     *
     * @param data
     * @param time
     */
    public void sendDataNotHead(final byte[] data, final int time) {

        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer division sets the count: time=1000 gives 50 sends, time=30 gives one,
                // and any time under 20 gives none.
                for (int i = 0; i < time / 20; i++) {
                    flySendDisposable.sendDataNotHead(data);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * 发送航点
     *
     * @param wayPoints
     */
    public void sendWayPointInfo(List<WayPoint> wayPoints, int height) {

        // Later edits to the caller's list don't change the route, but edits to the WayPoint
        // objects themselves do.
        wayPointList = new ArrayList<WayPoint>(wayPoints);//浅拷贝
        this.height = height;
        if (waySendOKIndex == null) {
            waySendOKIndex = new ArrayList<Integer>();
        }
        // Cleared so that confirmations from a previous route don't count toward this one.
        waySendOKIndex.clear();
        inSendWaySend = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until every point is confirmed, or until setSendOverTime or shutDownNow
                // clears the flag.
                while (inSendWaySend) {
                    // Completion is judged by count: sending ends when the number of confirmed
                    // entries equals the route length.
                    if (waySendOKIndex.size() != wayPointList.size()) {
                        int pointCount = wayPointList.size();
                        // At most indexes 0 to 31 are ever sent, the 32 points the map lets the
                        // user place.
                        if (pointCount > 32) {
                            pointCount = 32;
                        }
                        int i = 0;
                        //未确认的航点重复发送，确认后才发送下一个
                        while (i < pointCount && inSendWaySend) {
                            // An unconfirmed index is sent, and because continue skips i++, it is
                            // sent again every 20 ms until addWaySendOKIndex records it. Only then
                            // does the loop move on. Example: with three points and only index 0
                            // confirmed, index 1 repeats until it is confirmed, then index 2
                            // repeats.
                            if (waySendOKIndex.indexOf(i) == -1) {
                                WayPoint wayPoint = wayPointList.get(i);
                                // Points inside the area checked by GPSUtil.isInArea are converted
                                // with gcj02_To_Gps84 before sending. Points outside it are sent
                                // as stored.
                                if (GPSUtil.isInArea(wayPoint.getLat(), wayPoint.getLon())) {
                                    double[] location = GPSUtil.gcj02_To_Gps84(wayPoint.getLat(), wayPoint.getLon());
                                    // Degrees are scaled by 1e7 and truncated to int, so 22.5
                                    // becomes 225000000.
                                    flySendWayPointInfo.setPointGpsLat(new Double(location[0] * 1e7).intValue());
                                    flySendWayPointInfo.setPointGpsLon(new Double(location[1] * 1e7).intValue());
                                } else {
                                    flySendWayPointInfo.setPointGpsLat(new Double(wayPoint.getLat() * 1e7).intValue());
                                    flySendWayPointInfo.setPointGpsLon(new Double(wayPoint.getLon() * 1e7).intValue());
                                }
                                // Every point uses the single altitude passed to sendWayPointInfo.
                                flySendWayPointInfo.setPointAltitude(height);
                                flySendWayPointInfo.setPointNum(i);//从零开始
                                flySendWayPointInfo.setPointTime(wayPoint.getHoverTime());
                                // Speed is multiplied by 10, so a speed of 5 is sent as 50.
                                flySendWayPointInfo.setPointSpeed(wayPoint.getSpeed() * 10);
                                // The one shared flySendWayPointInfo is overwritten for each point
                                // before it is sent.
                                flySendDisposable.sendWayPointInfo(flySendWayPointInfo);
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            i++;
                        }
                    } else {
                        // Called on the send thread, not on the thread that started the route.
                        if (flyControlSendCallBack != null) {
                            flyControlSendCallBack.sendWayPointOver();
                        }
                        break;
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * The null checks skip workers that shutDownNow has set to null. Each worker only takes the
     * new address here and applies it on its own schedule.
     */
    public void updateIP() {
        if (flySendRunnable != null) {
            flySendRunnable.updateIp();
        }
        if (flySendDisposable != null) {
            flySendDisposable.updateIp();
        }
        if (flySendGPSRunnable != null) {
            flySendGPSRunnable.updateIp();
        }
        if (stableSendDisposable != null) {
            stableSendDisposable.updateIp();
        }
        if (cameraControlDisposable != null) {
            cameraControlDisposable.updateIp();
        }
    }

    /**
     * 添加已经接收到的航点序列号
     *
     * @param index
     */
    public void addWaySendOKIndex(int index) {
        // Ignored until the first sendWayPointInfo creates the list. Indices are appended as
        // given.
        if (waySendOKIndex != null) {
            waySendOKIndex.add(index);
        }
    }


    /**
     * Returns the live list rather than a copy, so callers see later confirmations.
     */
    public List<Integer> getWaySendOKIndexs() {
        return waySendOKIndex;
    }

    public void setSendOverTime() {
        // Stops the waypoint thread at its next check without calling sendWayPointOver.
        inSendWaySend = false;
    }

    public void setFlyControlSendCallBack(FlyControlSendCallBack flyControlSendCallBack) {
        this.flyControlSendCallBack = flyControlSendCallBack;
    }

    public void pauseGPS() {
        flySendGPSRunnable.setWait(true);
    }

    public void resumeGPS() {
        flySendGPSRunnable.setWait(false);
    }

    /**
     * 所有操作都得暂停的时候调用
     */
    public void pause() {
        // Pauses the flight and GPS senders and detaches the receive handler by setting it to
        // null.
        flySendRunnable.setWait(true);
        flySendGPSRunnable.setWait(true);
        decodeDataUtil.setFlyReceiveHandle(null);
    }

    public void pauseHasReceive() {
        // Like pause, but the receive handler stays attached.
        flySendRunnable.setWait(true);
        flySendGPSRunnable.setWait(true);
    }

    public void resume(FlyReceiveInterface flyReceiveInterface) {
        // Reattaches the handler and resumes only the flight sender. The GPS sender stays paused
        // until resumeGPS.
        decodeDataUtil.setFlyReceiveHandle(flyReceiveInterface);
        flySendRunnable.setWait(false);
    }

    /**
     * 通过USB转发数据到飞机
     *
     * @param data
     */
    public void usbUploadData2Fly(byte[] data) {
        usbReceiveRunnable.putData(data);
    }

    public void usbUploadData2Stable(byte[] data) {
        // Same call as usbUploadData2Fly, with no target passed to the USB runnable.
        usbReceiveRunnable.putData(data);
    }

    /**
     * 云台变焦
     *
     * @param targetX
     */
    public void setCameraZoom(int targetX) {
        // Builds a 34-byte frame: header in bytes 0 to 2, the zoom target in bytes 3 and 4, zeros
        // through byte 32, and the checksum in byte 33.
        byte[] data = new byte[34];
        data[0] = (byte) 0x68;
        data[1] = (byte) 1;
        data[2] = (byte) 30;
        //右移8位,强转一字节取出值,放入buffer,低字节放前面
        data[3] = (byte) (targetX & 0x000000FF);
        // For targetX=300 (0x012C), byte 3 is 0x2C and byte 4 is 0x01. Only the low 16 bits are
        // kept.
        data[4] = (byte) (targetX >> 8);
        //校验位：从下标2开始异或
        data[33] = (byte) 1;
        // The XOR is seeded with 1. For targetX=300, bytes 2 to 4 are 0x1E, 0x2C and 0x01, so the
        // result is 1^0x1E^0x2C^0x01 = 0x32.
        for (int i = 2; i < 33; i++) {
            data[33] ^= data[i];
        }
        data[33] &= 0x000000FF;
        // Null after shutDownNow, when the zoom request is dropped.
        if (cameraControlDisposable != null) {
            //无论怎么快速的推进，只发送最后一条
            cameraControlDisposable.sendData(data);
        }
    }

    public void shutDownNow() {
        // setTag(true) flags each runnable to stop, and the references are then nulled. This
        // manager is not meant to be used afterward; getInstance builds a new one.
        flySendRunnable.setTag(true);
        flySendRunnable = null;
        flySendGPSRunnable.setTag(true);
        flySendGPSRunnable = null;
        flyReceiveRunnable.setTag(true);
        flyReceiveRunnable = null;
        stableReceiveRunnable.setTag(true);
        decodeDataUtil.setFlyReceiveHandle(null);

        if (cameraControlDisposable != null) {
            cameraControlDisposable.shutdown();
            cameraControlDisposable = null;
        }
        // Closing the sockets ends the receives that hold the flagged readers, and frees the
        // ports for the next instance.
        socket.close();
        stableSocket.close();
        cameraSetSocket.close();
        // shutdownNow interrupts the pool threads. Clearing the static reference lets the next
        // getInstance create a fresh manager.
        threadPool.shutdownNow();
        flyControlManager = null;
        // Ends any running waypoint send loop at its next check.
        inSendWaySend = false;
    }

    /**
     * Callback from the manager's send threads: the waypoint thread calls sendWayPointOver once
     * all points are confirmed.
     */
    public interface FlyControlSendCallBack {
        void sendWayPointOver();

        void sendFirmwareOver(long firmwareVersion);

    }
}
