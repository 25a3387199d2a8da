/*
 * Lazily created singleton that caches identity strings for a PTZ camera: equipment type,
 * hardware, software and boot versions, UID and product info. Every field starts as an empty
 * string, and clear() resets them all to that. The static accessors expose the shared instance
 * directly.
 */
package com.hy.five.helper;

/**
 * @Description PTZ相机信息单例管理
 */
public class PTZInfoHelper {
    /**
     * May be replaced or set to null through setPtzInfoHelper. getInstance() creates a fresh
     * instance whenever it is null.
     */
    private static PTZInfoHelper ptzInfoHelper;

    public static synchronized PTZInfoHelper getInstance() {
        if (null == ptzInfoHelper) {
            ptzInfoHelper = new PTZInfoHelper();
        }
        return ptzInfoHelper;
    }

    /**
     * 设备类型
     */
    String EquipmentType = "";

    /**
     * 硬件版本
     */
    String HardwareVersion = "";

    /**
     * 软件版本
     */
    String SoftwareVersion = "";

    /**
     * Boot软件版本
     */
    String BOOTVersion = "";

    /**
     * UID
     */
    String UID = "";

    /**
     * 产品信息
     */
    String ProductInfo = "";


    /**
     * 设备类型
     */
    public String getEquipmentType() {
        return EquipmentType;
    }

    /**
     * 设备类型
     */
    public void setEquipmentType(String value) {
        EquipmentType = value;
    }

    /**
     * 硬件版本
     */
    public String getHardwareVersion() {
        return HardwareVersion;
    }

    /**
     * 硬件版本
     */
    public void setHardwareVersion(String value) {
        HardwareVersion = value;
    }

    /**
     * 软件版本
     */
    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    /**
     * 软件版本
     */
    public void setSoftwareVersion(String value) {
        SoftwareVersion = value;
    }

    /**
     * Boot软件版本
     */
    public String getBOOTVersion() {
        return BOOTVersion;
    }

    /**
     * Boot软件版本
     */
    public void setBOOTVersion(String value) {
        BOOTVersion = value;
    }
    /**
     * UID
     */
    public String getUID() {
        return UID;
    }

    /**
     * UID
     */
    public void setUID(String value) {
        UID = value;
    }


    /**
     * 产品信息
     */
    public String getProductInfo() {
        return ProductInfo;
    }

    /**
     * 产品信息
     */
    public void setProductInfo(String value) {
        ProductInfo = value;
    }

    /**
     * Unlike getInstance(), this returns null if no instance has been created yet.
     */
    public static PTZInfoHelper getPtzInfoHelper() {
        return ptzInfoHelper;
    }

    /**
     * Passing null makes the next getInstance() create a new instance with empty fields.
     */
    public static void setPtzInfoHelper(PTZInfoHelper ptzInfoHelper) {
        PTZInfoHelper.ptzInfoHelper = ptzInfoHelper;
    }
    /**
     * Resets every field to an empty string and keeps the instance.
     */
    public void clear(){
        EquipmentType = "";
        HardwareVersion = "";
        SoftwareVersion = "";
        BOOTVersion = "";
        UID = "";
        ProductInfo = "";
    }
}
