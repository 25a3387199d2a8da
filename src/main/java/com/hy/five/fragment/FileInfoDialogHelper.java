/*
 * Builds and shows an info dialog for one gallery file. The constructor does all the work. It
 * derives extension, date, size, pixel-size and duration strings from the GalleryInfo and puts
 * them into a UniversalDialog with the portrait or landscape layout. It also hides the duration
 * rows for names that do not end in .mp4. show() then displays the dialog, and tapping the root
 * constraint layout dismisses it.
 */
package com.hy.five.fragment;

import android.view.View;

import com.hy.five.R;
import com.hy.five.model.GalleryInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.TimeUtil;

import java.text.DecimalFormat;

public class FileInfoDialogHelper {

    private final GalleryInfo galleryInfo;
    private final boolean isPortrait;

    private UniversalDialog universalDialog;

    public FileInfoDialogHelper(final BaseActivity activity, boolean isPort, final GalleryInfo galleryInfo) {
        isPortrait = isPort;
        this.galleryInfo = galleryInfo;
        String formatT = galleryInfo.getName();
        // Takes the text after the last dot. A name with no dot gives lastIndexOf -1, so the whole
        // name is used.
        String format = formatT.substring(formatT.lastIndexOf(".") + 1);
        String date = TimeUtil.getData(galleryInfo.getLastModified());
        long size = galleryInfo.getSize();
        String sizePix = galleryInfo.getWidth() + "*" + galleryInfo.getHeight();


        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        // Uses megabytes once the integer-divided size reaches at least 1 MiB, and kilobytes
        // otherwise. For example, 3145728 gives 3.00M and 1536 gives 1.50k.
        String sizeString = (size / 1024 / 1024 > 0) ? (df.format((float) size / 1024 / 1024) + "M") : (df.format((float) size / 1024) + "k");
        long duration = galleryInfo.getDuration();
        // Minutes, then seconds padded to two digits. For example, 125 gives 2:05 and 60 gives
        // 1:00.
        String durationStr = (duration / 60) + ":" + (((duration % 60) >= 10) ? (duration % 60) : ("0" + (duration % 60)));
        universalDialog = UniversalDialog.newInstance(activity,
                (isPort ? R.layout.dialog_file_info_port : R.layout.dialog_file_info),
                new int[]{R.id.constraint_layout})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View currentView, int viewId, UniversalDialog universalDialog) {
                        universalDialog.dismiss();
                    }
                })
                .setTextForID(durationStr, R.id.duration_tv)
                .setTextForID(date, R.id.date_tv)
                .setTextForID(format, R.id.format_tv)
                .setTextForID(sizeString, R.id.size_tv)
                .setTextForID(sizePix, R.id.size_pix_tv);

        // Only names ending in lowercase .mp4 keep the duration title and value.
        if (!galleryInfo.getName().endsWith(".mp4")) {
            universalDialog.setVisibleForID(R.id.duration_title, View.GONE);
            universalDialog.setVisibleForID(R.id.duration_tv, View.GONE);
        }
    }

    public FileInfoDialogHelper show() {
        universalDialog.show();
        return this;
    }

}
