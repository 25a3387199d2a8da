/*
 * Holds aircraft and home position, altitude, distance and speed values as integers, plus a raw
 * byte array used only to build log text. getData and getID both read that array, so setData must
 * be called before either of them.
 */
package org.libsdl.app;

import com.hy.five.util.ConverterUtil;
import com.hy.five.util.TimeUtil;

public class FlyReceiveGPSInfo {

    int AirplaneLon;
    int AirplaneLat;
    /**
     * Starts at 1000, while every other numeric field starts at 0, so an unset instance reports
     * altitude 1000.
     */
    int Altitude = 1000;
    int Distance;
    int Speed;
    int Velocity;
    int AirplaneHomeLon;
    int AirplaneHomeLat;

    @Override
    public String toString() {
        return "FlyReceiveGPSInfo{" +
                "AirplaneLon=" + AirplaneLon +
                ", AirplaneLat=" + AirplaneLat +
                ", Altitude=" + Altitude +
                ", Distance=" + Distance +
                ", Speed=" + Speed +
                ", Velocity=" + Velocity +
                ", AirplaneHomeLon=" + AirplaneHomeLon +
                ", AirplaneHomeLat=" + AirplaneHomeLat +
                '}';
    }

    public int getAirplaneLon() {
        return AirplaneLon;
    }

    public void setAirplaneLon(int airplaneLon) {
        AirplaneLon = airplaneLon;
    }

    public int getAirplaneLat() {
        return AirplaneLat;
    }

    public void setAirplaneLat(int airplaneLat) {
        AirplaneLat = airplaneLat;
    }

    public int getAltitude() {
        return Altitude;
    }

    public void setAltitude(int altitude) {
        Altitude = altitude;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getVelocity() {
        return Velocity;
    }

    public void setVelocity(int velocity) {
        Velocity = velocity;
    }

    public int getAirplaneHomeLon() {
        return AirplaneHomeLon;
    }

    public void setAirplaneHomeLon(int airplaneHomeLon) {
        AirplaneHomeLon = airplaneHomeLon;
    }

    public int getAirplaneHomeLat() {
        return AirplaneHomeLat;
    }

    public void setAirplaneHomeLat(int airplaneHomeLat) {
        AirplaneHomeLat = airplaneHomeLat;
    }

    /**
     * Stays null until setData is called. getData then fails with a NullPointerException on
     * data.length.
     */
    byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Reports the array length and its hex with a 0x prefix, so two bytes give length = 2.
     */
    public String getData() {
        return "{ length = " + data.length + ", bytes = " + "0x" + ConverterUtil.bytes2Hex(data) + " }";
    }

    /**
     * Uses the clock time at the moment of the call, not when the bytes arrived, plus the hex of
     * the second byte. The data array therefore needs at least two elements, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public String getID() {
        return TimeUtil.getData3(System.currentTimeMillis()) + " - Log ID:" + ConverterUtil.byte2Hex(data[1]);
    }

}
