/*
 * Carries one PDF's file name, an exists flag, a download URL and a local path, all set together
 * by the constructor and changeable through setters.
 */
package com.hy.five.model;

public class PDFInfo {

    private String fileName;      //文件名称
    /**
     * Holds only what the caller stored; nothing here checks locationPath on disk, so a setter
     * call is needed to keep the flag in step with the file.
     */
    private boolean exists;     //是否存在
    private String downloadUrl;   //下载路径
    private String locationPath;    //本地路径

    public PDFInfo(String fileName, boolean exists, String downloadUrl, String locationPath) {
        this.fileName = fileName;
        this.exists = exists;
        this.downloadUrl = downloadUrl;
        this.locationPath = locationPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }


}
