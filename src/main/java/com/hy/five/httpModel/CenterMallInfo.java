/*
 * Has no getters or setters: the fields are filled only from JSON and shown through toString,
 * which quotes the string fields and prints a missing one as null.
 */
package com.hy.five.httpModel;

/**
 * One shop entry of the personal centre, as Gson reads it from the reply's params array.
 */
public class CenterMallInfo {
    private int id;
    private String image;
    private String title;
    private String url;
    private int platformId;

    @Override
    public String toString() {
        return "CenterMallInfo{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", platformId=" + platformId +
                '}';
    }
}
