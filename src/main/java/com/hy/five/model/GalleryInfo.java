package com.hy.five.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one gallery entry, a video or JPEG held locally or fetched from a card, and can pass
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move the
 * same twelve fields in the same order, so adding a field means changing both in step. The bitmap
 * thumbnail is not written, so an entry rebuilt from a Parcel has a null bitmap. type starts at -1
 * for unknown and is set either directly or from the path's extension.
 */
public class GalleryInfo implements Parcelable {
    /**
     * mp4
     */
    public static final int TYPE_MP4 = 0;

    /**
     * jpeg 文件
     */
    public static final int TYPE_JPG = 1;

    private int type = -1;                   //类型 ，0 mp4 1 jpeg
    private String path;               //路径，本地为sd路径，传回的是cmd + 文件名
    private Uri uri;
    private String name;               //文件名
    private long duration;             //文件总时长 毫秒
    private long lastModified;         //文件最后修改时间,毫秒
    private int width;                 //图片宽 jpeg
    private int height;                //图片高 jpeg
    private String ftpPath;            //从sd卡获取的数据ftp 路径
    private boolean isSD = false;
    private boolean isEmpty = false;
    private long size;

    public GalleryInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; each boolean comes back from a single byte,
     * where any non-zero value means true.
     */
    protected GalleryInfo(Parcel in) {
        type = in.readInt();
        path = in.readString();
        name = in.readString();
        duration = in.readLong();
        lastModified = in.readLong();
        width = in.readInt();
        height = in.readInt();
        isSD = in.readByte() != 0;
        isEmpty = in.readByte() != 0;
        uri = in.readParcelable(Uri.class.getClassLoader());
        ftpPath = in.readString();
        size = in.readLong();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild entries and arrays of entries from a
     * Parcel.
     */
    public static final Creator<GalleryInfo> CREATOR = new Creator<GalleryInfo>() {
        @Override
        public GalleryInfo createFromParcel(Parcel in) {
            return new GalleryInfo(in);
        }

        @Override
        public GalleryInfo[] newArray(int size) {
            return new GalleryInfo[size];
        }
    };

    /**
     * Builds a placeholder with no path or name, type -1 and the given isEmpty value.
     */
    public GalleryInfo(boolean isEmpty) {
        type = -1;
        this.isSD = false;
        this.isEmpty = isEmpty;
    }

    /**
     * Leaves size at 0; the six-argument form also takes the byte size.
     */
    public GalleryInfo(int type, String path, String name, long duration, long lastModified) {
        isSD = false;
        isEmpty = false;
        this.type = type;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.lastModified = lastModified;
    }

    public GalleryInfo(int type, String path, String name, long duration, long lastModified, long size) {
        this.isSD = false;
        isEmpty = false;
        this.type = type;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.lastModified = lastModified;
        this.size = size;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Compares with the literals 1 and 0, which match TYPE_JPG and TYPE_MP4.
     */
    public boolean isTypeJpeg() {
        return type == 1;
    }

    public boolean isTypeMp4() {
        return type == 0;
    }

    /**
     * Matches a substring anywhere in the path, not only at the end, so "clip.mp4.tmp" counts as
     * video. The JPEG checks accept lower and upper case, but only lower-case ".mp4" is matched,
     * so "A.MP4" gives -1. A null Path throws NullPointerException.
     */
    public void setType(String Path) {
        if (Path.contains(".mp4")) {
            type = 0;
        } else if (Path.contains(".jpeg") || Path.contains(".jpg") || Path.contains(".JPEG") || Path.contains(".JPG")) {
            type = 1;
        } else {
            type = -1;
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Case-sensitive, unlike the JPEG check in setType: "x.JPG" returns false here. It throws if
     * path was never set.
     */
    public boolean isChooseType() {
        return path.contains(".jpeg") || path.contains(".jpg") || path.contains(".mp4");
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Kept only in memory: neither writeToParcel nor toString includes it.
     */
    private Bitmap bitmap;      //缩略图

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public void setFtpPath(String ftpPath) {
        this.ftpPath = ftpPath;
    }

    public boolean isSD() {
        return isSD;
    }

    public void setSD(boolean SD) {
        isSD = SD;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returning 0 declares that no file descriptors are carried in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. uri goes through writeParcelable, which
     * also handles null, and flags are passed on to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
        dest.writeLong(lastModified);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (isSD ? 1 : 0));
        dest.writeByte((byte) (isEmpty ? 1 : 0));
        dest.writeParcelable(uri, flags);
        dest.writeString(ftpPath);
        dest.writeLong(size);
    }

    @Override
    public String toString() {
        return "GalleryInfo{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", uri=" + uri +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", lastModified=" + lastModified +
                ", width=" + width +
                ", height=" + height +
                ", ftpPath='" + ftpPath + '\'' +
                ", isSD=" + isSD +
                ", isEmpty=" + isEmpty +
                ", size=" + size +
                '}';
    }
}
