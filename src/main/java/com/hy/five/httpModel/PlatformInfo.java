/*
 * Bean of platform settings filled by setters or parsing. id, style, tag, image and video can be
 * read back, while clientId and platformName are visible only through toString. The ints default
 * to 0 and the strings to null until set. toString lists all seven fields, with strings in quotes.
 */
package com.hy.five.httpModel;

/**
 * Platform settings: UI style, start-media tag and the start image and video paths.
 */
public class PlatformInfo {
    private int id;
    private int clientId;
    private int style;
    private int tag;
    private String platformName;
    private String image;
    private String video;

    public PlatformInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "PlatformInfo{" +
                "id=" + id +
                ", clientId=" + clientId +
                ", style=" + style +
                ", tag=" + tag +
                ", platformName='" + platformName + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                '}';
    }
}
