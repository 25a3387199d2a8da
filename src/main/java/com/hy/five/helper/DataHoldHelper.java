/*
 * Process-wide holder for a gallery list and a view-type list, shared through the eagerly created
 * instance from getInstance(). The getters return the live lists, so every caller sees any change
 * to them, and the setters replace the lists outright.
 */
package com.hy.five.helper;

import com.hy.five.model.GalleryInfo;
import com.hy.five.model.ViewTypeInfo;

import java.util.ArrayList;

public class DataHoldHelper {
    private static final DataHoldHelper holder = new DataHoldHelper();
    public static DataHoldHelper getInstance() {
        return holder;
    }

    private ArrayList<GalleryInfo> data = new ArrayList<>();

    public ArrayList<GalleryInfo> getData() {
        return data;
    }
    public void setData(ArrayList<GalleryInfo> data) {
        this.data = data;
    }

    private ArrayList<ViewTypeInfo> dataType = new ArrayList<>();
    public ArrayList<ViewTypeInfo> getDataType() {
        return dataType;
    }
    public void setDataType(ArrayList<ViewTypeInfo> dataType) {
        this.dataType = dataType;
    }

}
