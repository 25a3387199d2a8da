/*
 * A full-screen two-button prompt that shows mTitle as its body text and reports the chosen button
 * to a GalleryDialogListener. The listener arrives through onReceiveDialogListener; each click
 * dismisses the dialog first, then calls the listener if one was accepted, then plays the button
 * sound.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.widget.BaseDialogFragment;

/**
 * 相册提示框
 */
public class GalleryDialogFragment extends BaseDialogFragment {

    TextView cancelTv;
    TextView contentTv;
    TextView submitTv;

    private GalleryDialogListener mListener;


    /**
     * Callbacks for the two buttons; extending BaseDialogListener lets such a listener arrive
     * through onReceiveDialogListener.
     */
    public interface GalleryDialogListener extends BaseDialogListener {

        void onClickCancel();

        void onClickSubmit();

    }

    public GalleryDialogFragment() {
    }

    public static GalleryDialogFragment newInstance() {
        return new GalleryDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choice, container, false);
        __bindViews(view);
        __bindClicks(view);
        setFullScreen();

        // mTitle comes from the base class and is shown as the body text.
        contentTv.setText(mTitle);

        return view;
    }


    private void __bindClicks(View view) {
        view.findViewById(R.id.cancel_tv).setOnClickListener(view1 -> { onViewClicked(view1); });
        view.findViewById(R.id.submit_tv).setOnClickListener(view1 -> { onViewClicked(view1); });
    }

    private void __bindViews(View view) {
        contentTv = view.findViewById(R.id.content_tv);
        cancelTv = view.findViewById(R.id.cancel_tv);
        submitTv = view.findViewById(R.id.submit_tv);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener l) {
        super.onReceiveDialogListener(l);
        // A listener of another type goes only to the base class; mListener keeps its earlier
        // value, and if none was set, clicks only dismiss.
        if (l instanceof GalleryDialogListener) {
            mListener = (GalleryDialogListener) l;
        }
    }

    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        } else if (id == R.id.submit_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onClickSubmit();
            }
        }
        // The sound plays for every view passed in, even one whose id matches neither button.
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }
}
