/*
 * Holds one app version offered by the server; only the numeric version code can be changed after
 * construction.
 */
package com.hy.five.model;

/**
 * An app version offered by the server: its id, English and Chinese notes, and the version code
 * as text and as a number.
 */
public class VersionInfo {

    private int id;
    private String en;
    private String cn;
    private String version;
    /**
     * Stays 0 until setVersionInt is called, because nothing here parses it from the version text.
     */
    private int versionInt;

    /**
     * Takes the version only as text; comparing versions needs setVersionInt first.
     */
    public VersionInfo(int id, String en, String cn, String version) {
        this.id = id;
        this.en = en;
        this.cn = cn;
        this.version = version;
    }

    public String getCn() {
        return cn;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionInt() {
        return versionInt;
    }

    public void setVersionInt(int versionInt) {
        this.versionInt = versionInt;
    }
}
