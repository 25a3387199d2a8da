/*
 * Carries the clips an MV is built from between screens as a Parcelable. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so any field added, removed or
 * moved must be changed in both places. Lists go through writeList and readArrayList, so each list
 * element must be of a type Parcel can write: FrameInfo must be Parcelable or Serializable,
 * MVEffectInfo is written by serialization, and Integer and String are written directly. The list
 * fields all start as empty lists, while fileCounts starts null and may come back from a parcel as
 * null.
 */
package com.hy.five.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.libsdl.app.FrameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips an MV is made from, as the gallery hands them to the MV screens: the joined video (or
 * photo YUV) file and its size, its frames, the frames chosen for the template, the storyboard
 * parts with their speed effects, the filter, and for H.264 the SPS/PPS and frames per clip.
 */
public class MVVideoInfo implements Parcelable {
    /**
     * Path of the joined video file, or of the photo YUV file.
     */
    private String videoPath;
    private int width;
    private int height;
    private int gpuImageFilterIndex;
    /**
     * Frames of the whole clip, while frameInfoEffectList holds only the frames chosen for the
     * template.
     */
    private ArrayList<FrameInfo> frameInfoList = new ArrayList<>();
    private ArrayList<FrameInfo> frameInfoEffectList = new ArrayList<>();
    /**
     * Frame count of each storyboard part, read alongside mvStoryboardInfos.
     */
    private ArrayList<Integer> partCountList = new ArrayList<>();
    private ArrayList<MVEffectInfo> mvStoryboardInfos = new ArrayList<>();
    /**
     * H.264 SPS and PPS strings, one of each per clip, used together with fileCounts.
     */
    private List<String> spss = new ArrayList<>();
    private List<String> ppss = new ArrayList<>();
    private List<String> cutToYUVPaths = new ArrayList<>();
    /**
     * Null until set, unlike the list fields.
     */
    private int[] fileCounts;

    public MVVideoInfo() {
    }

    @SuppressWarnings("unchecked")
    protected MVVideoInfo(Parcel in) {
        // Loader used by readArrayList to resolve the classes of list elements such as FrameInfo
        // and MVEffectInfo.
        ClassLoader loader = getClass().getClassLoader();
        videoPath = in.readString();
        // Read in the same order they were written; if width and height were swapped here, a
        // 1280x720 clip would come back as 720x1280 without any error.
        width = in.readInt();
        height = in.readInt();
        gpuImageFilterIndex = in.readInt();
        // readArrayList returns a raw list, so the assignments are unchecked and a wrong element
        // type would only fail later, when an element is used.
        frameInfoList = in.readArrayList(loader);
        frameInfoEffectList = in.readArrayList(loader);
        partCountList = in.readArrayList(loader);
        mvStoryboardInfos = in.readArrayList(loader);
        spss = in.readArrayList(loader);
        ppss = in.readArrayList(loader);
        cutToYUVPaths = in.readArrayList(loader);
        // A null array written by writeIntArray is read back as null here, so fileCounts keeps
        // null across the parcel.
        fileCounts = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(gpuImageFilterIndex);
        // Throws at runtime if any element is of a type Parcel cannot write.
        dest.writeList(frameInfoList);
        dest.writeList(frameInfoEffectList);
        dest.writeList(partCountList);
        dest.writeList(mvStoryboardInfos);
        dest.writeList(spss);
        dest.writeList(ppss);
        dest.writeList(cutToYUVPaths);
        dest.writeIntArray(fileCounts);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable, so that Intents and Bundles can rebuild the object through the
     * parcel constructor.
     */
    public static final Creator<MVVideoInfo> CREATOR = new Creator<MVVideoInfo>() {
        @Override
        public MVVideoInfo createFromParcel(Parcel in) {
            return new MVVideoInfo(in);
        }

        @Override
        public MVVideoInfo[] newArray(int size) {
            return new MVVideoInfo[size];
        }
    };

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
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

    public int getGpuImageFilterIndex() {
        return gpuImageFilterIndex;
    }

    public void setGpuImageFilterIndex(int gpuImageFilterIndex) {
        this.gpuImageFilterIndex = gpuImageFilterIndex;
    }

    public ArrayList<FrameInfo> getFrameInfoList() {
        return frameInfoList;
    }

    /**
     * Must not be given null, because toString calls size on this list.
     */
    public void setFrameInfoList(ArrayList<FrameInfo> frameInfoList) {
        this.frameInfoList = frameInfoList;
    }

    /**
     * There is no setter, so the effect frames are filled by adding to the list returned here.
     */
    public ArrayList<FrameInfo> getFrameInfoEffectList() {
        return frameInfoEffectList;
    }

    public ArrayList<Integer> getPartCountList() {
        return partCountList;
    }

    public ArrayList<MVEffectInfo> getMvStoryboardInfos() {
        return mvStoryboardInfos;
    }

    public void setMvStoryboardInfos(ArrayList<MVEffectInfo> mvStoryboardInfos) {
        this.mvStoryboardInfos = mvStoryboardInfos;
    }

    public List<String> getSpss() {
        return spss;
    }

    public void setSpss(List<String> spss) {
        this.spss = spss;
    }

    public List<String> getPpss() {
        return ppss;
    }

    public void setPpss(List<String> ppss) {
        this.ppss = ppss;
    }

    public List<String> getCutToYUVPaths() {
        return cutToYUVPaths;
    }

    /**
     * May be null, both before setFileCounts and after a parcel that carried null.
     */
    public int[] getFileCounts() {
        return fileCounts;
    }

    public void setFileCounts(int[] fileCounts) {
        this.fileCounts = fileCounts;
    }

    @Override
    public String toString() {
        // Prints, for example, "MVVideoInfo{videoPath='a.mp4', 1280x720, frames=3, parts=[10, 20],
        // filter=0}".
        return "MVVideoInfo{videoPath='" + videoPath + "', " + width + "x" + height + ", frames=" + frameInfoList.size()
                + ", parts=" + partCountList + ", filter=" + gpuImageFilterIndex + '}';
    }
}
