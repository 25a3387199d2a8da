package com.hy.five.model;

import com.hy.five.util.DevMountUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one firmware entry's metadata and, built from a JSON array, a remote path and a local
 * target path for each file. setFirmwarePath fills httpPath and locationPath in step, so index i
 * of each array refers to the same JSON object.
 */
public class HYFirmwareInfo {
    private int type;
    private String name;
    private String version;
    private long uploadTime;
    private boolean downloadSuccess;
    private String[] httpPath;
    private String[] locationPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public String[] getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String[] httpPath) {
        this.httpPath = httpPath;
    }

    public String[] getLocationPath() {
        return locationPath;
    }

    public void setLocationPath(String[] locationPath) {
        this.locationPath = locationPath;
    }

    /**
     * A null or empty array returns early and leaves any earlier arrays untouched. Each object's
     * "path" is stored as given, and its "name" is appended directly to the DevMountUtil system
     * path with no separator added: a root "/r/" and name "a.bin" give "/r/a.bin". Missing keys
     * yield "". An element that is not an object throws a RuntimeException, leaving that slot and
     * all later slots null.
     */
    public void setFirmwarePath(JSONArray pathArr) {
        if (pathArr == null) return;
        int count = pathArr.length();
        if (count <= 0) return;

        httpPath = new String[count];
        locationPath = new String[count];
        String rootPath = DevMountUtil.getInstance(null).getSystemPath();

        for (int i = 0; i < pathArr.length(); i++) {
            try {
                JSONObject pathObj = pathArr.getJSONObject(i);
                httpPath[i] = pathObj.optString("path","");
                locationPath[i] = rootPath+pathObj.optString("name","");

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "HYFirmwareInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", uploadTime=" + uploadTime +
                ", downloadSuccess=" + downloadSuccess +
                ", httpPath=" + Arrays.toString(httpPath) +
                ", locationPath=" + Arrays.toString(locationPath) +
                '}';
    }
}
