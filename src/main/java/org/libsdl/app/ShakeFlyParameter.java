/*
 * Holds the flight-parameter block as small unsigned ints and raw byte arrays, and converts it to
 * and from a byte layout. setData unpacks a 47-byte body starting at offset 0. getParameter packs
 * the same fields in the same order behind a one-byte 0xA3 header, giving 48 bytes, so bytes 1 to
 * 47 of its output line up with what setData read. A block can be loaded, edited through
 * setAreaLimit, and packed again. Array fields are filled by copying, so later changes to the
 * caller's buffer do not reach this object.
 */
package org.libsdl.app;

import android.util.Log;

import com.hy.five.util.ConverterUtil;

import java.util.Arrays;

/**
 * 参数配置信息类
 *
 */

public class ShakeFlyParameter {

    byte[]  set_optflowCtr= new byte[2]; //光流装置的控制
    int     vCtrScale;                  //遥控器微调量
    int     set_gps_loc;                 //GPS模式选择
    /**
     * Index 0 holds the height and index 1 holds the distance divided by 5, as setAreaLimit and
     * getAreaLimit use them. Index 2 is only copied in and out as a raw byte.
     */
    byte[]  areaLimit = new byte[3];    //飞行范围限制，高度、距离（存储值为距离/5）

    byte[]  alarmVtg = new byte[2];//电压报警阈值
    int     reservedField1;                  //预留字段1
    int     rthSpeed;                  //飞行范围限制-返航速度

    byte[]  GyroPid  =  new byte[18]; //底层运动角速率PID参数
    byte[]  AttPid   =  new byte[6];  //姿态控制PID
    byte[]  AltPid   =  new byte[6];
    byte[]  GpsSpdPid = new byte[6];   //Gps速度控制PID

    /**
     * 给数据赋值
     */

    public void setData(byte[] data){

        // The source offsets are fixed: 0-1, 2, 3, 4-6, 7-8, 9, 10, then the PID blocks at 11-28,
        // 29-34, 35-40 and 41-46, so data needs at least 47 bytes. A shorter array throws at the
        // first read past its end, and the fields read before that point stay overwritten.
        System.arraycopy(data,0,this.set_optflowCtr,0,2);
        // The & 0xFF mask reads the byte as unsigned, so 0xC8 becomes 200 rather than -56.
        this.vCtrScale = data[2] & 0xFF ;
        this.set_gps_loc = data[3] & 0xFF ;
        System.arraycopy(data,4,this.areaLimit,0,3);
        System.arraycopy(data,7,this.alarmVtg,0,2);
        this.reservedField1 = data[9] & 0xFF;
        this.rthSpeed = data[10] & 0xFF;

        // 10+1 is the byte right after rthSpeed. Each later offset is the previous one plus the
        // previous block length: 11+18=29, 29+6=35, 35+6=41.
        System.arraycopy(data,10+1,this.GyroPid,0,18);

        System.arraycopy(data,28+1,this.AttPid,0 , 6);
        System.arraycopy(data,34+1,this.AltPid,0 , 6);
        System.arraycopy(data,40+1,this.GpsSpdPid,0 , 6);

        // Multiplies the stored distance byte by 5, the same scaling getAreaLimit uses, so a
        // stored 20 is logged as 100.
        Log.i("Parameter", "高度限制:"+(this.areaLimit[0] & 0xff)+"; 距离限制:"+5*(this.areaLimit[1] & 0xff));
        // Logs the 48-byte frame that getParameter builds from the fields just loaded, so the
        // header and the re-encoded layout can be compared with the input.
        Log.i("Parameter","data:" + ConverterUtil.bytes2Hex(getParameter()));
    }

    /**
     * 获取参数数据
     */
    public byte[] getParameter(){
        // 48 is 1 header byte plus 47 field bytes (2+1+1+3+2+1+1+18+6+6+6). Each block advances
        // start by its own length, so start ends at exactly 48.
        int length = 48;
        byte[] data = new byte[length];
        byte[] tempData;
        int start = 0;

        //帧头
        data[start] = (byte)0xA3;
        // Fields fill data from index 1 on. The int fields are narrowed with (byte), which keeps
        // only the low 8 bits, so a value of 300 is written as 44.
        start ++;

        //2
        tempData = set_optflowCtr;
        System.arraycopy(tempData,0,data,start,tempData.length);
        start += tempData.length;

        //1
        data[start] = (byte)vCtrScale;
        start ++ ;

        //1
        data[start] = (byte)set_gps_loc;
        start ++ ;

        //3
        tempData = areaLimit;
        System.arraycopy(tempData,0,data,start,tempData.length);
        start += tempData.length;

        //2
        tempData = alarmVtg;
        System.arraycopy(tempData , 0 , data , start , tempData.length);
        start += tempData.length;

        //1
        data[start] = (byte)reservedField1;
        start ++ ;

        //1
        data[start] = (byte)rthSpeed;
        start ++ ;

        //18
        tempData = GyroPid;
        System.arraycopy(tempData , 0 , data , start , tempData.length);
        start += tempData.length;


        //6
        tempData = AttPid;
        System.arraycopy(tempData , 0 , data , start , tempData.length);
        start += tempData.length;

        //6
        tempData = AltPid;
        System.arraycopy(tempData,0,data,start,tempData.length);
        start += tempData.length;

        //6
        tempData = GpsSpdPid;
        System.arraycopy(tempData,0,data,start,tempData.length);
        start += tempData.length;

        // A new array is built on every call, so callers can modify it without affecting this
        // object.
        return data;

    }

    /**
     * 设置高度和距离的限制
     * @param height 限制的高度
     * @param distance 限制的距离
     */
    public void setAreaLimit(int height , int distance){
        // The (byte) cast keeps the low 8 bits: heights 0-255 round-trip through getAreaLimit,
        // while 256 is stored as 0.
        this.areaLimit[0] = (byte)height;
        // Distance is stored in units of 5 using integer division, so 502 stores 100 and reads
        // back as 500. Values up to 1275 fit; larger ones wrap through the byte cast. areaLimit[2]
        // is left unchanged.
        this.areaLimit[1] = (byte)(distance/5);
    }

    /**
     * 获取高度和距离的限制
     */
    public int[] getAreaLimit(){
        int[] result = new int[2];
        result[0] = this.areaLimit[0] & 0xFF;
        // Masks the byte as unsigned before scaling, so a stored 0xFF gives 1275 rather than -5.
        result[1] = (this.areaLimit[1] & 0xFF)*5;

        return result;
    }

    @Override
    public String toString() {
        return "ShakeFlyParameter{" +
                "set_optflowCtr=" + Arrays.toString(set_optflowCtr) +
                ", vCtrScale=" + vCtrScale +
                ", set_gps_loc=" + set_gps_loc +
                ", areaLimit=" + Arrays.toString(areaLimit) +
                ", alarmVtg=" + Arrays.toString(alarmVtg) +
                ", reservedField1=" + reservedField1 +
                ", rthSpeed=" + rthSpeed +
                ", GyroPid=" + Arrays.toString(GyroPid) +
                ", AttPid=" + Arrays.toString(AttPid) +
                ", AltPid=" + Arrays.toString(AltPid) +
                ", GpsSpdPid=" + Arrays.toString(GpsSpdPid) +
                '}';
    }
}
