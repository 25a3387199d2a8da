package com.hy.five.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries four ints for one transition: duration, resource id, a state tag and a load state. It
 * can be passed between Android components as a Parcelable, with the Parcel constructor and
 * writeToParcel keeping the same field order.
 */
public class MVCutToInfo implements Parcelable {

    private int duration;
    private int rId;
    private int stateTag;
    private int loadState;

    public MVCutToInfo(int duration, int rId, int stateTag, int loadState){
        this.duration = duration;
        this.rId = rId;
        this.stateTag = stateTag;
        this.loadState = loadState;
    }

    /**
     * Reads the four ints in the order writeToParcel wrote them. Since all four are ints and
     * nothing checks them, swapping two reads would, for example, silently put rId into duration.
     */
    protected MVCutToInfo(Parcel in) {
        duration = in.readInt();
        rId = in.readInt();
        stateTag = in.readInt();
        loadState = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when rebuilding entries or arrays of entries from
     * a Parcel.
     */
    public static final Creator<MVCutToInfo> CREATOR = new Creator<MVCutToInfo>() {
        @Override
        public MVCutToInfo createFromParcel(Parcel in) {
            return new MVCutToInfo(in);
        }

        @Override
        public MVCutToInfo[] newArray(int size) {
            return new MVCutToInfo[size];
        }
    };

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public String toString() {
        return "MVCutToInfo{" +
                "duration=" + duration +
                ", rId=" + rId +
                ", stateTag=" + stateTag +
                ", loadState=" + loadState +
                '}';
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public int getStateTag() {
        return stateTag;
    }

    public void setStateTag(int stateTag) {
        this.stateTag = stateTag;
    }

    /**
     * Returning 0 declares that no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here fixes the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeInt(rId);
        dest.writeInt(stateTag);
        dest.writeInt(loadState);
    }
}
