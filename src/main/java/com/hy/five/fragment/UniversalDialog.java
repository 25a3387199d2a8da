/*
 * Wraps any layout resource in a centred, transparent, title-less dialog whose window is also put
 * into immersive full screen. A newInstance factory inflates the layout and keeps it in a field,
 * and stores the clickable view ids in the arguments. When the dialog is created, those ids get
 * this object as their click listener, and each click goes to one shared OnClickViewListener. The
 * dialog can also close itself after any click. Chainable setters change text, images and
 * visibility by id on the kept view, so they work before or after the dialog is shown. show()
 * picks the fragment manager from the activity that was passed in.
 */
package com.hy.five.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.hy.five.R;
import com.hy.five.ui.BaseActivity;
import com.hy.five.view.BaseDialogViewModel;

/**
 * This class is to make a dailog fragment.
 */
public class UniversalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Ids of the views whose clicks are forwarded; read from the "ids" argument in onCreate and
     * attached in init.
     */
    private int[] mIds;
    private OnClickViewListener mOnClickViewListener;

    /**
     * Inflated by newInstance rather than in onCreateView, so the setters below can change it
     * before the dialog appears; it is the same view onCreateView returns.
     */
    private View mView;
    /**
     * Read from the "setVisibleLayoutID" argument together with setVisible; init gives every
     * listed view that visibility.
     */
    private int[] setVisibleLayoutID;
    private int setVisible;
    private Context mContext;
    private BaseDialogViewModel baseDialogViewModel;

    /**
     * Only the id array goes into the arguments; the view and context live in plain fields, which
     * is why a restored instance has no view.
     */
    public static UniversalDialog newInstance(Context context, int layoutID, int[] addOnClickViewListenerForId) {
        UniversalDialog fragment = new UniversalDialog();
        fragment.setStyle(STYLE_NORMAL, R.style.Translucent_Origin);
        Bundle bundle = new Bundle();
        bundle.putIntArray("ids", addOnClickViewListenerForId);
        fragment.setArguments(bundle);
        fragment.mView = View.inflate(context, layoutID, null);
        fragment.mContext = context;
        return fragment;
    }

    /**
     * Set only by the BaseActivity factory; when present, show() checks whether it is in the
     * foreground before showing.
     */
    private BaseActivity baseActivity = null;

    public static UniversalDialog newInstance(BaseActivity baseActivity, int layoutID, int[] addOnClickViewListenerForId) {
        UniversalDialog fragment = new UniversalDialog();
        fragment.setStyle(STYLE_NORMAL, R.style.Translucent_Origin);
        Bundle bundle = new Bundle();
        bundle.putIntArray("ids", addOnClickViewListenerForId);
        fragment.setArguments(bundle);
        fragment.mView = View.inflate(baseActivity, layoutID, null);
        fragment.mContext = baseActivity;
        fragment.baseActivity = baseActivity;
        return fragment;
    }

    public UniversalDialog setVisibleForID(int id, int visible) {
        if (mView != null)
            mView.findViewById(id).setVisibility(visible);
        return this;
    }

    /**
     * Same as the three-argument Context factory, but also fixes whether any forwarded click
     * closes the dialog.
     */
    public static UniversalDialog newInstance(Context context, int layoutID, int[] addOnClickViewListenerForId,
                                              boolean isClickedDismiss) {
        UniversalDialog fragment = newInstance(context, layoutID, addOnClickViewListenerForId);
        fragment.setClickedDismiss(isClickedDismiss);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIds = bundle.getIntArray("ids");
            setVisibleLayoutID = bundle.getIntArray("setVisibleLayoutID");
            setVisible = bundle.getInt("setVisible");
        }
        // Restored by the system without the view that newInstance inflated, so it closes.
        if (mView == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the full-screen flags come back each time the dialog becomes
        // visible again.
        hideBottomUIMenu();
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        View decorView = getDialog().getWindow().getDecorView();
        // The IMMERSIVE_STICKY and LAYOUT_ flags let the content run under the hidden bars, and a
        // swipe brings the bars back only for a short time.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        return mView;
    }

    private void init() {
        Window localWindow = getDialog().getWindow();
        if (localWindow != null) {
            localWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // Sets the window's open and close animation from a style resource.
            localLayoutParams.windowAnimations = R.style.UniversalDialong;
            localWindow.setAttributes(localLayoutParams);
            localWindow.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        // Called while onCreateView runs, before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (mIds != null && mIds.length > 0) {
            addOnClickViewListenerForIDs(mIds);
        }
        if (setVisibleLayoutID != null && setVisibleLayoutID.length > 0) {
            for (int int_item : setVisibleLayoutID) {
                // Ids that are not in the layout are skipped instead of failing.
                if (mView != null && mView.findViewById(int_item) != null) {
                    mView.findViewById(int_item).setVisibility(setVisible);
                }
            }
        }
    }

    /**
     * Overwrites mIds with the array passed in; views that cannot be found get no listener.
     */
    private void addOnClickViewListenerForIDs(int[] addOnClickViewListenerForId) {
        mIds = addOnClickViewListenerForId;
        for (int item : mIds) {
            if (mView != null && mView.findViewById(item) != null)
                mView.findViewById(item).setOnClickListener(this);
        }
    }

    public UniversalDialog setOnClickViewListener(OnClickViewListener onClickViewListener) {
        this.mOnClickViewListener = onClickViewListener;
        return this;
    }

    /**
     * The listener runs before any dismiss, so it can still read or change the dialog's views;
     * final keeps every click on this path.
     */
    @Override
    public final void onClick(View v) {
        if (mOnClickViewListener != null) {
            int id = v.getId();
            mOnClickViewListener.onClickView(v, id, this);
        }
        if (isClickedDismiss) {
            dismiss();
        }
    }

    public View getViewForID(int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    public UniversalDialog setTextForID(CharSequence text, int id) {
        if (mView != null && mView.findViewById(id) instanceof TextView) {
            ((TextView) mView.findViewById(id)).setText(text);
        }
        return this;
    }

    public UniversalDialog setImgForID(int ImageResource, int id) {
        if (mView != null && mView.findViewById(id) instanceof ImageView) {
            ((ImageView) mView.findViewById(id)).setImageResource(ImageResource);
        }
        return this;
    }

    private boolean isClickedDismiss = false;

    public interface OnClickViewListener {
        void onClickView(View view, int viewId, UniversalDialog self);
    }

    public UniversalDialog setClickedDismiss(boolean isClickedDismiss) {
        this.isClickedDismiss = isClickedDismiss;
        return this;
    }

    public boolean isClickedDismiss() {
        return isClickedDismiss;
    }

    public boolean show() {
        if (baseActivity != null) {
            // Returns false without showing when the activity is not in the foreground; in every
            // other case it returns true once show has been requested.
            if (!baseActivity.isInForeground) return false;
            show(baseActivity.getSupportFragmentManager(), "fix_type");
        } else {
            // Precondition: a dialog built through the Context factories must have been given an
            // AppCompatActivity, or this cast throws.
            show(((AppCompatActivity) mContext).getSupportFragmentManager(), "fix_type");
        }
        return true;
    }

    /**
     * Leaves a missing view or one that is already GONE untouched; showForID below works the same
     * way for VISIBLE.
     */
    public UniversalDialog hideForID(@IdRes int id) {

        if (mView != null) {
            View hideView = mView.findViewById(id);
            if (hideView != null && hideView.getVisibility() != View.GONE) {
                hideView.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public UniversalDialog showForID(@IdRes int id) {

        if (mView != null) {
            View showView = mView.findViewById(id);
            if (showView != null && showView.getVisibility() != View.VISIBLE) {
                showView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }
}
