/*
 * Subclass of the LFilePicker builder that keeps its own copy of every option and opens
 * MyLFilePickerActivity for the picker screen. Each with… method stores one value and returns this
 * so calls can be chained. start() requires a host set through withActivity, withFragment or
 * withSupportFragment. It packs all options into a ParamEntity stored under "param" and calls
 * startActivityForResult on the first host set, checked in Activity, framework Fragment, AndroidX
 * Fragment order. The result therefore comes back to that host with mRequestCode.
 */
package com.hy.five.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.hy.five.ui.select.MyLFilePickerActivity;
import com.hy.zerozero_f205.R;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.model.ParamEntity;

public  class MyLFilePicker extends LFilePicker {

    /**
     * Only one of the three hosts is used. If several are set, the Activity wins, then the
     * framework Fragment.
     */
    private Activity mActivity;
    private androidx.fragment.app.Fragment mSupportFragment;

    private Fragment mFragment;

    /**
     * request code;
     */
    private int mRequestCode;


    /**
     * 标题
     */
    private String mTitle;

    /**
     * 标题字体颜色
     */
    private String mTitleColor;

    /**
     * 标题样式
     */
    private int mTitleStyle;

    /**
     * 背景颜色
     */
    private String mBackgroundColor;

    /**
     * 返回图标
     */
    private int mBackStyle;

    /**
     * theme
     */
    private int theme;

    /**
     * 是否为多选模式
     */
    private boolean mMutilyMode;

    /**
     * 底部添加按钮文字
     */
    private String mAddText;

    /**
     * 图标
     */
    private int mIconStyle;

    /**
     * 文件过滤器
     */
    private String[] mFileTypes;

    /**
     * 文件未找到提示文案
     */
    private String mNotFoundFiles;

    /**
     * 能够选择的最大文件数量
     */
    private int  mMaxNum;

    /**
     * 启动的路径
     */
    private String mStartPath;

    /**
     * 是否可以点击选择
     */
    private boolean mChooseMode;

    /**
     * 是否显示大于某一文件大小之上的文件
     */
    private boolean mIsGreater;

    /**
     * 判断文件大小的size
     */
    private long mFileSize;

    /**
     * Defaults are the library's file theme and toolbar text style, with multi-select, choose mode
     * and isGreater all on. Every other option stays null or 0 until it is set, and is passed on
     * that way.
     */
    public MyLFilePicker() {
        theme = R.style.LFileTheme;
        mTitleStyle = R.style.LFileToolbarTextStyle;

        mMutilyMode = true;
        mChooseMode = true;
        mIsGreater = true;
    }

    @Override
    public LFilePicker withActivity(Activity activity) {
        // Each setter writes this subclass's field, because start() and getBundle() read only
        // these fields.
        this.mActivity = activity;
        return this;
    }

    @Override
    public LFilePicker withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public LFilePicker withSupportFragment(androidx.fragment.app.Fragment fragment) {
        this.mSupportFragment = fragment;
        return this;
    }

    @Override
    public LFilePicker withTitle(String title) {
        this.mTitle = title;
        return this;
    }

    @Override
    @Deprecated
    public LFilePicker withTitleColor(String titleColor) {
        this.mTitleColor = titleColor;
        return this;
    }

    @Override
    public LFilePicker withTheme(int theme) {
        this.theme = theme;
        return this;
    }

    @Override
    public LFilePicker withTitleStyle(int titleStyle) {
        this.mTitleStyle = titleStyle;
        return this;
    }

    @Override
    public LFilePicker withBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        return this;
    }

    @Override
    public LFilePicker withRequestCode(int code) {
        this.mRequestCode = code;
        return this;
    }

    @Override
    public LFilePicker withBackIcon(int backIcon) {
        this.mBackStyle = backIcon;
        return this;
    }

    @Override
    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mMutilyMode = mutilyMode;
        return this;
    }

    @Override
    public LFilePicker withAddText(String addText) {
        this.mAddText = addText;
        return this;
    }

    @Override
    public LFilePicker withIconStyle(int iconStyle) {
        this.mIconStyle = iconStyle;
        return this;
    }

    @Override
    public LFilePicker withFileFilter(String[] fileTypes) {
        this.mFileTypes = fileTypes;
        return this;
    }

    @Override
    public LFilePicker withNotFoundBooks(String notFoundFiles) {
        // The text shown when no matching files are found.
        this.mNotFoundFiles = notFoundFiles;
        return this;
    }

    @Override
    public LFilePicker withMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
        return this;
    }

    @Override
    public LFilePicker withStartPath(String startPath) {
        this.mStartPath = startPath;
        return this;
    }

    @Override
    public LFilePicker withChooseMode(boolean chooseMode) {
        this.mChooseMode = chooseMode;
        return this;
    }

    @Override
    public LFilePicker withIsGreater(boolean isGreater) {
        this.mIsGreater = isGreater;
        return this;
    }

    @Override
    public LFilePicker withFileSize(long fileSize) {
        this.mFileSize = fileSize;
        return this;
    }

    @Override
    public void start() {
        // Launching without any host is a programming error and throws here, before any intent is
        // built.
        if (mActivity == null && mFragment == null && mSupportFragment == null) {
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or withFragment or withSupportFragment method");
        }

        Intent intent = this.initIntent();
        // The options are attached at launch time, so setters called after start() have no effect
        // on the open screen.
        intent.putExtras(this.getBundle());
        if (mActivity != null) {

            mActivity.startActivityForResult(intent, mRequestCode);
        } else {
            if (mFragment != null) {

                mFragment.startActivityForResult(intent, mRequestCode);
            } else {

                // Reached only when both other hosts are null; the check above ensures this one is
                // set.
                mSupportFragment.startActivityForResult(intent, mRequestCode);
            }
        }
    }

    private Intent initIntent() {
        // The intent's context comes from the chosen host. A fragment has to be attached so that
        // getActivity returns its activity.
        return mActivity != null ? new Intent(mActivity, MyLFilePickerActivity.class) : (mFragment != null ? new Intent(mFragment.getActivity(), MyLFilePickerActivity.class) :
                new Intent(mSupportFragment.getActivity(), MyLFilePickerActivity.class));
    }

    private Bundle getBundle() {
        // Field names differ in two places: mBackStyle goes to setBackIcon and mStartPath goes to
        // setPath.
        ParamEntity paramEntity = new ParamEntity();

        paramEntity.setTitle(mTitle);
        paramEntity.setTheme(theme);
        paramEntity.setTitleColor(mTitleColor);
        paramEntity.setTitleStyle(mTitleStyle);
        paramEntity.setBackgroundColor(mBackgroundColor);
        paramEntity.setBackIcon(mBackStyle);
        paramEntity.setMutilyMode(mMutilyMode);
        paramEntity.setAddText(mAddText);
        paramEntity.setIconStyle(mIconStyle);
        paramEntity.setFileTypes(mFileTypes);
        paramEntity.setNotFoundFiles(mNotFoundFiles);
        paramEntity.setMaxNum(mMaxNum);
        paramEntity.setChooseMode(mChooseMode);
        paramEntity.setPath(mStartPath);
        paramEntity.setFileSize(mFileSize);
        paramEntity.setGreater(mIsGreater);

        Bundle bundle = new Bundle();
        // The picker screen has to read the options back under this same "param" key.
        bundle.putSerializable("param", paramEntity);

        return bundle;
    }
}
