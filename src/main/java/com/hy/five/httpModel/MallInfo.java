/*
 * Built with setters; of its fields, only image can be read back on its own. toString prints every
 * field, with strings in quotes, which makes it the only way to see id, title, url and platformId.
 */
package com.hy.five.httpModel;

/**
 * One shop entry of the platform: image path on the server, title and link.
 */
public class MallInfo {
    private int id;
    private String image;
    private String title;
    private String url;
    private int platformId;

    public MallInfo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    @Override
    public String toString() {
        return "MallInfo{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", platformId=" + platformId +
                '}';
    }
}
