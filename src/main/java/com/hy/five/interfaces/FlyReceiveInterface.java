/*
 * One listener for every kind of decoded frame. The overloads of onFlyReceiveProcess and
 * onFlyReceiveBaseData are chosen by argument type at compile time, so an implementer must handle
 * both info families. Raw bytes, GPS, drone state, device info and shake parameters each have
 * their own method, and the waypoint and circle results arrive as plain int codes.
 */
package com.hy.five.interfaces;

import com.hy.five.model.FlyDevInfo;

import org.libsdl.app.FlyDroneStateInfo;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.ShakeFlyParameter;
import org.libsdl.app.ZZFlyBaseInfo;
import org.libsdl.app.ZZFlyReceiveInfo;

/**
 * Receives what DecodeDataUtil decodes from the drone's UDP frames.
 */
public interface FlyReceiveInterface {
    void onFlyReceiveData(byte[] data);

    void onFlyReceiveProcess(FlyReceiveInfo info);

    void onFlyReceiveProcess(ZZFlyReceiveInfo info);

    void onFlyReceiveProcess2(FlyReceiveInfo2 info);

    void onFlyReceiveBaseData(FlyReceiveBaseInfo info);

    void onFlyReceiveBaseData(ZZFlyBaseInfo info);

    void onFlyReceiveGPSData(FlyReceiveGPSInfo info);

    void onFlyDroneStateInfo(FlyDroneStateInfo info);

    void onFlyDevInfo(FlyDevInfo info);

    void onFlyShakeParameter(ShakeFlyParameter parameter);

    void onFlyReceiveWayPointResult(int msg);

    void onFlyReceiveCircleResult(int msg);
}
