/*
 * Stand-in for the LFilePicker library (com.leon.lfilepickerlibrary), which is not served: the
 * builder collects the settings in a ParamEntity and start() hands them to the app's own picking
 * screen (com.hy.five.ui.select.MyLFilePickerActivity), which returns the picked files as the
 * String list extra "paths" (and the folder as "path").
 */
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.hy.five.ui.select.MyLFilePickerActivity;
import com.leon.lfilepickerlibrary.model.ParamEntity;

public class LFilePicker {
    private final ParamEntity param = new ParamEntity();
    private Activity activity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    private int requestCode;

    public LFilePicker() {
        param.setMutilyMode(true);
        param.setChooseMode(true);
        param.setGreater(true);
    }

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public LFilePicker withSupportFragment(androidx.fragment.app.Fragment fragment) {
        this.supportFragment = fragment;
        return this;
    }

    public LFilePicker withTitle(String title) {
        param.setTitle(title);
        return this;
    }

    public LFilePicker withTitleColor(String titleColor) {
        param.setTitleColor(titleColor);
        return this;
    }

    public LFilePicker withTheme(int theme) {
        param.setTheme(theme);
        return this;
    }

    public LFilePicker withTitleStyle(int titleStyle) {
        param.setTitleStyle(titleStyle);
        return this;
    }

    public LFilePicker withBackgroundColor(String backgroundColor) {
        param.setBackgroundColor(backgroundColor);
        return this;
    }

    public LFilePicker withRequestCode(int code) {
        this.requestCode = code;
        return this;
    }

    public LFilePicker withBackIcon(int backIcon) {
        param.setBackIcon(backIcon);
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        param.setMutilyMode(mutilyMode);
        return this;
    }

    public LFilePicker withAddText(String addText) {
        param.setAddText(addText);
        return this;
    }

    public LFilePicker withIconStyle(int iconStyle) {
        param.setIconStyle(iconStyle);
        return this;
    }

    public LFilePicker withFileFilter(String[] fileTypes) {
        param.setFileTypes(fileTypes);
        return this;
    }

    public LFilePicker withNotFoundBooks(String notFoundFiles) {
        param.setNotFoundFiles(notFoundFiles);
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        param.setMaxNum(maxNum);
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        param.setPath(startPath);
        return this;
    }

    public LFilePicker withChooseMode(boolean chooseMode) {
        param.setChooseMode(chooseMode);
        return this;
    }

    public LFilePicker withIsGreater(boolean isGreater) {
        param.setGreater(isGreater);
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        param.setFileSize(fileSize);
        return this;
    }

    public void start() {
        if (activity != null) {
            activity.startActivityForResult(intent(activity), requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
        } else {
            // If neither an activity nor a fragment was given, this stub fails here with a
            // NullPointerException, while the library checks first and throws a RuntimeException
            // asking for one.
            supportFragment.startActivityForResult(intent(supportFragment.getActivity()), requestCode);
        }
    }

    private Intent intent(android.content.Context context) {
        return new Intent(context, MyLFilePickerActivity.class).putExtra("param", param);
    }
}
