/*
 * Lazily created singleton holding one IP string. getIp() returns null until setIp() is called.
 */
package com.hy.five.helper;

public class IpHelper {
    private static IpHelper ipHelper;
    public static synchronized IpHelper getInstance() {
        if (null == ipHelper) {
            ipHelper = new IpHelper();
        }
        return ipHelper;
    }

    /*
     * ip
     */
    private String ip = null;
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }

}
