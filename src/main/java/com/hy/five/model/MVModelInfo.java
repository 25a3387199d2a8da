/*
 * Describes one MV template. Its name comes either from a string resource or, when the resource is
 * -1, from one entry per language. Only loadLocalState can be changed afterwards; the lists are
 * created empty here and filled through the lists their getters return.
 */
package com.hy.five.model;

import org.libsdl.app.MVFringeTextureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One MV template: its name (a string resource, or -1 and one name per language), length in ms,
 * frame rate, the native effect algorithm it runs, its music, fringe textures and particles, and
 * the loading state shown in the template list.
 */
public class MVModelInfo {
    /**
     * -1 marks no string resource, meaning the names in languages are used instead.
     */
    private int textRId = -1;
    private List<String> languages = new ArrayList<>();
    private int duration;
    /**
     * Every template runs at 25 fps, because no constructor or setter changes this value.
     */
    private int frameRate = 25;
    /**
     * Selects which native effect algorithm renders the template.
     */
    private int algorithmTag;
    private MusicManagerInfo musicManagerInfo;
    /**
     * The lists are never replaced, so code that adds to the list returned by a getter changes the
     * template itself.
     */
    private List<MVFringeTextureInfo> mvFringeTextureInfos = new ArrayList<>();
    private List<MVParticleInfo> particleInfoList = new ArrayList<>();
    /**
     * Starts at 0 and is changed by the template list as local loading moves on.
     */
    private int loadLocalState;

    /**
     * The language list, fringe textures and particles start empty and must be filled after
     * construction.
     */
    public MVModelInfo(int textRId, int duration, int algorithmTag, MusicManagerInfo musicManagerInfo) {
        this.textRId = textRId;
        this.duration = duration;
        this.algorithmTag = algorithmTag;
        this.musicManagerInfo = musicManagerInfo;
    }

    public int getTextRId() {
        return textRId;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public int getDuration() {
        return duration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getAlgorithmTag() {
        return algorithmTag;
    }

    public MusicManagerInfo getMusicManagerInfo() {
        return musicManagerInfo;
    }

    public List<MVFringeTextureInfo> getMvFringeTextureInfos() {
        return mvFringeTextureInfos;
    }

    public List<MVParticleInfo> getParticleInfoList() {
        return particleInfoList;
    }

    public int getLoadLocalState() {
        return loadLocalState;
    }

    public void setLoadLocalState(int loadLocalState) {
        this.loadLocalState = loadLocalState;
    }
}
