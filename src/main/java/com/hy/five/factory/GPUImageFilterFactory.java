/*
 * Supplies GPU image filters and their menu metadata from a lazily created shared instance.
 * getFilterById builds a fresh filter for a numeric id: either a dedicated shader filter, or a
 * colour lookup filter whose table bitmap is decoded from a raw resource through PNGUtil. Two
 * parallel arrays give each position a thumbnail drawable and a name string, 19 of each, and size
 * reports that count. A separate path keeps a list of filter groups with a cursor index: next and
 * previous move the cursor with wraparound, and the current and effect getters read the group at
 * the cursor.
 */
package com.hy.five.factory;

import android.content.Context;
import android.graphics.Bitmap;

import com.hy.five.R;
import com.hy.five.filter.GPUImageBinaryFilter;
import com.hy.five.filter.GPUImageEdgeFilter;
import com.hy.five.filter.GPUImageFilter;
import com.hy.five.filter.GPUImageTPunch1Filter;
import com.hy.five.filter.GPUImageTPunch2Filter;
import com.hy.five.filter.GPUImageYUVTLookupFilter;
import com.hy.five.filter.GPUImageYUVThreeInputFilter;
import com.hy.five.util.PNGUtil;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterFactory {
    private static final boolean debug = false;

    /**
     * Shared instance; once it exists, the Context passed to later getInstance calls is ignored.
     */
    private static GPUImageFilterFactory gpuImageFilterManager;

    /**
     * Each element is one group of filters; slot 0 of a group is what the cursor methods return as
     * that group's filter.
     */
    private List<GPUImageFilter[]> gpuImageFilters = new ArrayList<>();

    /**
     * Cursor into gpuImageFilters. The next and previous methods wrap it, while setIndex stores
     * any value unchecked.
     */
    private int index = 0;
    private int effectIndex = 0;
    /*for Bitmap select  pb_xxx  */
    private int[] lookupXXXRidsSelect =
            {
                    R.raw.lookup_pb_basin,
                    R.raw.lookup_pb_oaxaca,
                    R.raw.lookup_pb_oslo,
                    R.raw.lookup_pb_pocatello,
                    R.raw.lookup_c8120,
                    R.raw.lookup_f6800,
                    R.raw.lookup_2strip,
                    R.raw.lookup_candlelight,
                    R.raw.lookup_foggy_night,
                    R.raw.lookup_late_sunset,
                    R.raw.lookup_teal_orange,
                    R.raw.lookup_folger,
                    R.raw.lookup_lenox,
                    R.raw.lookup_neon,
                    R.raw.lookup_paladin,
                    R.raw.lookup_soft_elegance_1
            };

    /**
     * Boxed copy of lookupThumbnailRid, filled in the constructor and read by getRes.
     */
    private List<Integer> res = new ArrayList<>();
    private int[] lookupThumbnailRid = {
            R.drawable.a1,
            R.drawable.a19,
            R.drawable.a18,
            R.drawable.a17,
            R.drawable.a16,
            R.drawable.a15,
            R.drawable.a14,
            R.drawable.a13,
            R.drawable.a12,
            R.drawable.a11,
            R.drawable.a10,
            R.drawable.a9,
            R.drawable.a8,
            R.drawable.a7,
            R.drawable.a6,
            R.drawable.a5,
            R.drawable.a4,
            R.drawable.a3,
            R.drawable.a2
    };// thumbnail drawable for each filter id
    private int[] namesRId = {
            R.string.fil_,
            R.string.fil_0,
            R.string.fil_1,
            R.string.fil_2,
            R.string.fil_3,
            R.string.fil_4,
            R.string.fil_5,
            R.string.fil_6,
            R.string.fil_7,
            R.string.fil_8,
            R.string.fil_9,
            R.string.fil_10,
            R.string.fil_11,
            R.string.fil_12,
            R.string.fil_13,
            R.string.fil_14,
            R.string.fil_15,
            R.string.fil_16,
            R.string.fil_17
    };


    public static GPUImageFilterFactory getInstance(Context context) {
        if (gpuImageFilterManager == null) {
            gpuImageFilterManager = new GPUImageFilterFactory(context);
        }
        return gpuImageFilterManager;
    }

    public GPUImageFilterFactory(Context context) {
        for (int i = 0; i < lookupThumbnailRid.length; i++) {
            res.add(lookupThumbnailRid[i]);
        }
    }

    /**
     * Builds a new filter on every call. Ids 0, 10, 12, 17 and 18 get dedicated filters, and any
     * other id up to 16 picks lookup table id - 1, so id 3 decodes lookupXXXRidsSelect[2]. Because
     * 10 and 12 are matched first, table entries 9 and 11 are not reached here. Ids above 16 other
     * than 17 and 18 return null, and a negative id reaches the table branch and throws
     * ArrayIndexOutOfBoundsException.
     */
    public GPUImageFilter getFilterById(Context context ,int id) {
        GPUImageFilter gpuImageFilter = null;
        if(id ==0)
        {
            gpuImageFilter = new GPUImageYUVThreeInputFilter();
        }
        else if(id ==10)
        {
            gpuImageFilter = new GPUImageBinaryFilter(0.35f);
        }
        else if(id ==12)
        {
            gpuImageFilter = new GPUImageEdgeFilter(0.030f);
        }
        else if(id ==17)
        {
            gpuImageFilter = new GPUImageTPunch1Filter();
        }
        else if(id ==18)
        {
            gpuImageFilter = new GPUImageTPunch2Filter();
        }
        else if(id<=lookupXXXRidsSelect.length)
        {
            // lookup tables start at id 1
            Bitmap bitmap = PNGUtil.decryptRaw(context,lookupXXXRidsSelect[id-1]);
            gpuImageFilter = new GPUImageYUVTLookupFilter(bitmap,1f);
        }
        return gpuImageFilter;
    }

    /**
     * Thumbnail drawable for a position; throws IndexOutOfBoundsException outside 0 to 18.
     */
    public int getRes(int index) {
        return res.get(index);
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public GPUImageFilter getNextGPUImageFilter(int localIndex) {
        if (localIndex < gpuImageFilters.size()) {
            return gpuImageFilters.get(0)[0];
        } else {
            return gpuImageFilters.get(0)[0];
        }
    }

    /**
     * Advances the cursor and wraps to 0 on reaching the list size, then returns slot 0 of the new
     * group. With three groups, index 2 moves to 3 and resets to 0.
     */
    public GPUImageFilter getNextGPUImageFilter() {
        index++;

        if (index == gpuImageFilters.size()) {
            index = 0;
        }
        return gpuImageFilters.get(index)[0];
    }

    /**
     * Steps back, wrapping from -1 to the last group; with three groups, index 0 becomes 2.
     */
    public GPUImageFilter getPreviousGPUImageFilter() {
        index--;
        if (index == -1) {
            index = gpuImageFilters.size() - 1;
        }
        return gpuImageFilters.get(index)[0];
    }

    public int getIndex() {
        return index;
    }

    public void release() {
        for (int i = 0; i < gpuImageFilters.size(); i++) {
            for (GPUImageFilter gpuImageFilter : gpuImageFilters.get(index)) {
                gpuImageFilter.recycleBitmap();
            }
        }
    }

    /**
     * No range check: a value outside the list makes the later current and effect getters throw
     * IndexOutOfBoundsException.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 获取当前index的滤镜
     */
    public GPUImageFilter getCurrentGPUImageFilter() {
        return gpuImageFilters.get(index)[0];
    }

    /**
     * @param effectPosition 获取当前index 的某个特效
     */
    public GPUImageFilter getGPUImageEffectFilter(int effectPosition) {
        // Position 0 returns the same filter as getCurrentGPUImageFilter; a position past the
        // group's length throws ArrayIndexOutOfBoundsException.
        GPUImageFilter tmp = gpuImageFilters.get(index)[effectPosition];
        return tmp;
    }

    /**
     * Name string for a position, matching the thumbnail at the same position in getRes.
     */
    public int getName(int i) {
        return namesRId[i];
    }

    /**
     * Counts the name table, 19 entries, not the groups in gpuImageFilters.
     */
    public int size() {
        return namesRId.length;
    }
}
