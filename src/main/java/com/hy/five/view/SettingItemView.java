/*
 * Builds a settings row from a layout inflated into itself, taking its title from an XML
 * attribute. Its selected state shows or hides an underline image and a background image.
 * selectedChange can be called later to switch the row on or off.
 */
package com.hy.five.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;

public class SettingItemView extends ConstraintLayout {

    private TextView textView;
    private ImageView bottomView;
    private ImageView bgView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.include_setting_item, this);
        textView = view.findViewById(R.id.title_tv);
        bottomView = view.findViewById(R.id.bottom_img);
        bgView = view.findViewById(R.id.bg_img);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.setting_item);
        // attribute indices within R.styleable.setting_item: 3 = title, 2 = selected
        textView.setText(array.getResourceId(3, R.string.setting_band));
        boolean selected  = array.getBoolean(2,false);
        selectedChange(selected);
        // Recycled only after both reads, since a recycled TypedArray must not be read.
        array.recycle();

    }

    public void selectedChange(boolean selected) {
        textView.setSelected(selected);
        if (selected) {
            bottomView.setVisibility(VISIBLE);
            bgView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps both images' space, so toggling selection does not shift the layout.
            bottomView.setVisibility(INVISIBLE);
            bgView.setVisibility(INVISIBLE);
        }
    }

}
