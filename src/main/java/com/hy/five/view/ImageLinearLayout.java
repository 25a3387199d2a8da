/*
 * Compound view that inflates group_text_image into itself and sets up its image, second image and
 * title text from ImageViewWithText attributes. The constructor reads every attribute by index,
 * recycles the array and then applies the values to the inflated children, which stay public for
 * callers to change later.
 */
package com.hy.five.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hy.five.R;

public class ImageLinearLayout extends LinearLayout {
    private Context context;
    public ImageView imageView;
    public ImageView yellowImageView;
    public TextView textView;
    public LinearLayout linearLayout;
    private final String TAG = "ImageLinearLayout";
    public ImageLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageViewWithText);
        // Resource ids default to -1 when absent; the text, colour and hint steps below skip on
        // that value.
        int imageSrc = typedArray.getResourceId(1,-1);
        int tcl = typedArray.getResourceId(4,-1);
        // Dimension attributes are converted to pixels and truncated to int, then used as equal
        // padding on all four sides of the matching child.
        int imageType = (int)typedArray.getDimension(0, 0);
        int yellowImageType = (int)typedArray.getDimension(9, 0);
        // The default 8 is View.GONE, so the second image stays hidden unless the attribute says
        // otherwise.
        int yellowImgVisible = typedArray.getInteger(10, 8);
        int tid = typedArray.getResourceId(5, -1);
        // Read as a plain integer and later applied in sp units; 0, the default, keeps the size
        // set in the layout.
        int tds = typedArray.getInteger(8, 0);
        int textType = (int) typedArray.getDimension(7,0);
        int orientation = typedArray.getInteger(2,0);
        int selectType = typedArray.getInteger(3,0);
        int hintStrRes = typedArray.getResourceId(6,-1);

        typedArray.recycle();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(
                R.layout.group_text_image,this);
        linearLayout = findViewById(R.id.group_layout);

        // Value 1 gives a vertical group; any other value, including the default 0, gives a
        // horizontal one.
        linearLayout.setOrientation(orientation==1? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        imageView = findViewById(R.id.mode_img);
        yellowImageView = findViewById(R.id.yellow_img);
        textView = findViewById(R.id.title_tv);
        imageView.setImageResource(imageSrc);
        if (tid != -1) {
            textView.setText(tid);
        }
        Log.d(TAG, "textSizeId:"+tds+" / "+textView.getTextSize());
        if (tds >0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tds);
        }
        if (tcl >0) {
            // Loaded as a colour state list so the text colour can follow view states such as the
            // selection set below.
            textView.setTextColor(getResources().getColorStateList(tcl));
        }
        if (hintStrRes !=-1){
            textView.setHint(hintStrRes);
        }
        textView.setPadding(textType, textType, textType, textType);
        imageView.setPadding(imageType, imageType, imageType, imageType);
        yellowImageView.setPadding(yellowImageType,yellowImageType,yellowImageType,yellowImageType);
        setYellowImgVisible(yellowImgVisible);
        // selectType 1 marks both the image and the text selected, so selector drawables and
        // colours show their selected form.
        imageView.setSelected(selectType ==1);
        textView.setSelected(selectType ==1);
    }

    @Override
    public int getOrientation() {
        return super.getOrientation();
    }

    public void setYellowImgVisible(int visible){
        // Only the three View visibility constants are applied; any other value leaves the image
        // unchanged.
        switch (visible){
            case View.VISIBLE:
                yellowImageView.setVisibility(VISIBLE);
                break;
            case View.GONE:
                yellowImageView.setVisibility(GONE);
                break;
            case View.INVISIBLE:
                yellowImageView.setVisibility(INVISIBLE);
                break;
        }
    }
    public ImageView getImageView() {
        return imageView;
    }
    public void setImageView(int resourceId){
        imageView.setImageResource(resourceId);
    }
    public void setText(int resourceId){
        textView.setText(resourceId);
    }
    public void setText(CharSequence text){
        textView.setText(text);
    }

    public void setTextColor(int color){
        textView.setTextColor(color);
    }

}
