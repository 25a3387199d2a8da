/*
 * Holds one waypoint: int fields for type, id, speed, circle distance, hover time, altitude,
 * heading, coordinates and reserved slots, plus a raw byte buffer. The fields and the buffer are
 * set and read independently. Nothing in this class fills one from the other, so callers must keep
 * them consistent.
 */
package org.libsdl.app;

public class ShakeNavDataInfo {

    //固定
    private int LENGTH = 30 ;
    /**
     * Starts as a zeroed 30-byte array. setData replaces the reference, so after that call
     * data.length need not equal LENGTH.
     */
    private byte[] data = new byte[LENGTH];

    //航点数据
    int NavType	    ; //航点类型
    int Id	        ; //航点编号
    int Speed	    ;
    int CirDist     ;
    int HoveTime    ; //悬停时间
    int reserve1    ;
    int Altitude1   ; //相对高度
    int Head        ; //偏航数据
    int reserve2    ;

    int reserve3    ;

    /**
     * Lng and Lat are plain ints with no coordinate scaling applied here.
     */
    int Lng			;
    int Lat			;

    /**
     * Returns the live array, not a copy, so writes by the caller change this object's buffer.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the caller's array itself, so the caller's later changes show up here. A null argument
     * is stored and then returned by getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public int getNavType() {
        return NavType;
    }

    public void setNavType(int navType) {
        NavType = navType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getCirDist() {
        return CirDist;
    }

    public void setCirDist(int cirDist) {
        CirDist = cirDist;
    }

    public int getHoveTime() {
        return HoveTime;
    }

    public void setHoveTime(int hoveTime) {
        HoveTime = hoveTime;
    }

    public int getReserve1() {
        return reserve1;
    }

    public void setReserve1(int reserve1) {
        this.reserve1 = reserve1;
    }

    public int getAltitude1() {
        return Altitude1;
    }

    public void setAltitude1(int altitude1) {
        Altitude1 = altitude1;
    }

    public int getHead() {
        return Head;
    }

    public void setHead(int head) {
        Head = head;
    }

    public int getReserve2() {
        return reserve2;
    }

    public void setReserve2(int reserve2) {
        this.reserve2 = reserve2;
    }

    public int getReserve3() {
        return reserve3;
    }

    public void setReserve3(int reserve3) {
        this.reserve3 = reserve3;
    }

    public int getLng() {
        return Lng;
    }

    public void setLng(int lng) {
        Lng = lng;
    }

    public int getLat() {
        return Lat;
    }

    public void setLat(int lat) {
        Lat = lat;
    }

    /**
     * Leaves out data, so the printed form shows only the waypoint fields.
     */
    @Override
    public String toString() {
        return "ShakeNavDataInfo{" +
                "NavType=" + NavType +
                ", Id=" + Id +
                ", Speed=" + Speed +
                ", CirDist=" + CirDist +
                ", HoveTime=" + HoveTime +
                ", reserve1=" + reserve1 +
                ", Altitude1=" + Altitude1 +
                ", Head=" + Head +
                ", reserve2=" + reserve2 +
                ", reserve3=" + reserve3 +
                ", Lng=" + Lng +
                ", Lat=" + Lat +
                '}';
    }
}
