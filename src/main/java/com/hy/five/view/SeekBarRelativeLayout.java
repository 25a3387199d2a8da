/*
 * Wraps a SeekBar and a TextView found by id in initSeekBar. initSeekBar must run before
 * setProgress or setMarginLeftForTextView, because those two use both views without null checks.
 * The inner listener moves the label on every progress change, then forwards all three callbacks
 * to the listener from setOnSeekBarChangeListener, which may be set before or after initSeekBar.
 * setUnit and setMaxProcess refresh the label at once if the slider exists.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Holds one fence slider and the label that rides above its thumb. Slider steps are tens of
 * metres; the label shows the value in metres (unit 0) or feet (any other unit), capped at the
 * maximum set by setMaxProcess.
 */
public class SeekBarRelativeLayout extends RelativeLayout {
    private static final float FEET_PER_METRE = 3.28084f;
    private SeekBar seekBar;
    private TextView textView;
    private int unit;
    private int maxProcess = Integer.MAX_VALUE;
    private SeekBar.OnSeekBarChangeListener listener;

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the slider and its label among this layout's children.
     */
    public void initSeekBar(int seekBarId, int textViewId) {
        seekBar = findViewById(seekBarId);
        textView = findViewById(textViewId);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setMarginLeftForTextView(progress);
                if (listener != null) listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setUnit(int unit) {
        this.unit = unit;
        if (seekBar != null) setMarginLeftForTextView(seekBar.getProgress());
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        if (seekBar != null) setMarginLeftForTextView(seekBar.getProgress());
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // This explicit call covers an unchanged value, for which SeekBar sends no change
        // callback. Reading the progress back picks up SeekBar's clamp to 0..max.
        setMarginLeftForTextView(seekBar.getProgress());
    }

    /**
     * Writes the value for progress into the label and centres the label over the thumb.
     */
    public void setMarginLeftForTextView(int progress) {
        int metres = progress * 10;
        // Example: progress 5 is 50 m. With unit 1 the label shows (int)(50 × 3.28084) = 164, and
        // with maxProcess 100 it shows 100.
        textView.setText(String.valueOf(Math.min(maxProcess, unit == 0 ? metres : (int) (metres * FEET_PER_METRE))));
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // The thumb centre is interpolated across the padded track: with a 500 px track, left
        // padding 20, max 10 and progress 3, thumbX = left + 20 + 150. Math.max(1, …) keeps a max
        // of 0 from dividing by zero.
        float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + track * (float) progress / Math.max(1, seekBar.getMax());
        MarginLayoutParams params = (MarginLayoutParams) textView.getLayoutParams();
        params.leftMargin = (int) (thumbX - textView.getWidth() / 2f);
        textView.setLayoutParams(params);
    }
}
