/*
 * Builds a list of CameraStyleInfo triples, one per position in one of two image-resource arrays,
 * and holds it in a lazily created shared instance. A caller sets the frame-in-frame array with
 * setImgRes, then calls getBaseData or getFrameInFrameData, which replaces the held list;
 * getCameraStyleInfos then returns it. The build reads only each array's length: the triple for
 * each position comes from a fixed switch table, not from the resource ids. Until a build method
 * or setCameraStyleInfos runs, the held list is null.
 */
package com.hy.five.factory;

import com.hy.five.model.CameraStyleInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraStyleFactory {
    /**
     * Shared instance, created on the first getInstance call and kept in this static field
     * afterwards.
     */
    private static CameraStyleFactory cameraStyleFactory;
    /**
     * Set by setImgRes. Only its length is read, and it decides how many entries
     * getFrameInFrameData builds; while empty it yields an empty list.
     */
    private int[] imgRes = {};
    /**
     * Only its length is read, by getBaseData; while it is empty, getBaseData yields an empty
     * list.
     */
    private int[] imgResBase = {};
    /**
     * Result of the most recent build or setter call; null before any of them.
     */
    private List<CameraStyleInfo> cameraStyleInfos;

    public static CameraStyleFactory getInstance() {
        if(cameraStyleFactory==null){
            cameraStyleFactory = new CameraStyleFactory();
        }
        return cameraStyleFactory;
    }

    /**
     * Replaces the held list with one triple per imgResBase position, taken from the table below.
     * For example, a six-entry array yields positions 0 to 5, the last being (1, 1, 0). Positions
     * past 9 fall to the default (0, 0, 0).
     */
    public void getBaseData() {
        cameraStyleInfos = new ArrayList<>();
        for (int i = 0; i < imgResBase.length; i++) {
            CameraStyleInfo cameraStyleInfo = null;
            switch (i) {
                case 0:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 0);
                    break;
                case 1:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 1);
                    break;
                case 2:
                    cameraStyleInfo = new CameraStyleInfo(2, 2, 0);
                    break;
                case 3:
                    cameraStyleInfo = new CameraStyleInfo(1, 2, 0);
                    break;
                case 4:
                    cameraStyleInfo = new CameraStyleInfo(2, 1, 0);
                    break;
                case 5:
                    cameraStyleInfo = new CameraStyleInfo(1, 1, 0);
                    break;
                case 6:
                    cameraStyleInfo = new CameraStyleInfo(2, 1, 1);
                    break;
                case 7:
                    cameraStyleInfo = new CameraStyleInfo(1, 1, 1);
                    break;
                case 8:
                    cameraStyleInfo = new CameraStyleInfo(2, 2, 1);
                    break;
                case 9:
                    cameraStyleInfo = new CameraStyleInfo(1, 2, 1);
                    break;
                default:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 0);
                    break;
            }
            cameraStyleInfos.add(cameraStyleInfo);

        }
    }

    /**
     * Same scheme over imgRes with a sixteen-row table. Rows 0 and 1 match getBaseData, rows 2 and
     * 3 use third values 3 and 2, and rows 4 to 11 repeat getBaseData rows 2 to 9 shifted by two.
     * Rows 12 to 15 bring in 3 and 2 as third values, and positions from 16 on get (0, 0, 0).
     */
    public void getFrameInFrameData() {
        cameraStyleInfos = new ArrayList<>();
        for (int i = 0; i < imgRes.length; i++) {
            CameraStyleInfo cameraStyleInfo = null;
            switch (i) {
                case 0:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 0);
                    break;
                case 1:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 1);
                    break;
                case 2:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 3);
                    break;
                case 3:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 2);
                    break;
                case 4:
                    cameraStyleInfo = new CameraStyleInfo(2, 2, 0);
                    break;
                case 5:
                    cameraStyleInfo = new CameraStyleInfo(1, 2, 0);
                    break;
                case 6:
                    cameraStyleInfo = new CameraStyleInfo(2, 1, 0);
                    break;
                case 7:
                    cameraStyleInfo = new CameraStyleInfo(1, 1, 0);
                    break;
                case 8:
                    cameraStyleInfo = new CameraStyleInfo(2, 1, 1);
                    break;
                case 9:
                    cameraStyleInfo = new CameraStyleInfo(1, 1, 1);
                    break;
                case 10:
                    cameraStyleInfo = new CameraStyleInfo(2, 2, 1);
                    break;
                case 11:
                    cameraStyleInfo = new CameraStyleInfo(1, 2, 1);
                    break;
                case 12:
                    cameraStyleInfo = new CameraStyleInfo(3, 1, 3);
                    break;
                case 13:
                    cameraStyleInfo = new CameraStyleInfo(1, 1, 2);
                    break;
                case 14:
                    cameraStyleInfo = new CameraStyleInfo(3, 2, 3);
                    break;
                case 15:
                    cameraStyleInfo = new CameraStyleInfo(1, 2, 2);
                    break;
                default:
                    cameraStyleInfo = new CameraStyleInfo(0, 0, 0);
                    break;
            }
            cameraStyleInfos.add(cameraStyleInfo);
        }
    }


    public int[] getImgRes() {
        return imgRes;
    }

    public int[] getImgResBase() {
        return imgResBase;
    }

    /**
     * Stores the array reference only; the held list is not rebuilt here, so call
     * getFrameInFrameData afterwards.
     */
    public void setImgRes(int[] imgRes) {
        this.imgRes = imgRes;
    }

    public List<CameraStyleInfo> getCameraStyleInfos() {
        return cameraStyleInfos;
    }

    /**
     * Overrides the held list directly; the next build call discards it.
     */
    public void setCameraStyleInfos(List<CameraStyleInfo> cameraStyleInfos) {
        this.cameraStyleInfos = cameraStyleInfos;
    }
}
