/*
 * onCreate takes the shared helpers and reads the dialog arguments. onActivityCreated then passes
 * the hosting BaseActivity's current dialog listener to onReceiveDialogListener, which subclasses
 * override to cast and keep it. The activity is asked each time, so a dialog restored after a
 * recreation receives whatever listener the recreated activity holds. setFullScreen is for
 * subclasses to call while building their view.
 */
package com.hy.five.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hy.five.constant.Constant;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.ui.BaseActivity;

/**
 * Base of the app's dialogs. The arguments may carry the text (Constant.EXTRA_DIALOG_TITLE_KEY,
 * read into mTitle) and whether it can be cancelled (Constant.EXTRA_DIALOG_CANELABLE_KEY,
 * default true). The listener the activity's DialogFactory holds is handed to
 * onReceiveDialogListener once the activity is created, also after a recreation.
 */
public class BaseDialogFragment extends DialogFragment {
    protected String mTitle;
    protected SettingHelper settingHelper;
    protected SoundPoolHelper soundPoolHelper;

    /**
     * Marker of the callbacks a dialog reports to; each dialog extends it with its own.
     */
    public interface BaseDialogListener {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingHelper = SettingHelper.getInstance(getContext());
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        Bundle args = getArguments();
        // Without arguments, mTitle stays null and the dialog keeps DialogFragment's default of
        // being cancelable.
        if (args != null) {
            mTitle = args.getString(Constant.EXTRA_DIALOG_TITLE_KEY);
            setCancelable(args.getBoolean(Constant.EXTRA_DIALOG_CANELABLE_KEY, true));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host that is not a BaseActivity causes no listener call, so subclasses must cope with
        // never receiving one.
        if (getActivity() instanceof BaseActivity) {
            onReceiveDialogListener(((BaseActivity) getActivity()).getDialogListener());
        }
    }

    /**
     * This is empty by default, so dialogs without callbacks need not override it.
     */
    protected void onReceiveDialogListener(BaseDialogListener listener) {
    }

    /**
     * Called from onCreateView: the dialog window fills the screen, without title or background,
     * and keeps the system bars hidden like the activities. A fragment shown as a page of another
     * screen has no window of its own and is left as it is.
     */
    protected void setFullScreen() {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // requestWindowFeature has to run before the dialog's content is set, which is why this is
        // called from onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent background and zero decor padding remove the default dialog frame, so the
        // layout can reach the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
