/*
 * Shows a full-screen dialog holding a slide-to-unlock control, with an optional icon, title and
 * body text. Callers set these and the callback before the view is built, because initView reads
 * them only once. When the slider reports state 1, the callback fires and the dialog closes.
 * Tapping the dialog's outer frame also closes it, and each such tap plays a button sound.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.view.SlideUnlockView;
import com.hy.five.widget.BaseDialogFragment;

public class SlideUnlockFragment extends BaseDialogFragment {

    TextView tvSlideTitle;
    ImageView iconIv;
    TextView tvSlideContext;
    SlideUnlockView slideunlock;
    private String title;
    private String content;
    /**
     * -1 means no icon; initView applies it only when it is greater than zero, so 0 and negative
     * values keep the layout's own image.
     */
    private int iconId = -1;
    private boolean isLanding = false;

    /**
     * May stay null; the unlock handler checks it before calling, so unlocking without a callback
     * just closes the dialog.
     */
    private SlideUnlockCallBack slideUnlockCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_sildeunlock, container, false);
        __bindViews(dialogView);
        __bindClicks(dialogView);

        setFullScreen();
        // Must run after __bindViews, since it writes straight into the bound views.
        initView();

        return dialogView;
    }

    private void __bindClicks(View dialogView) {
        dialogView.findViewById(R.id.fl_dialog).setOnClickListener(v -> onViewClicked(v));
    }

    private void __bindViews(View dialogView) {
        tvSlideTitle = (TextView) dialogView.findViewById(R.id.tv_slide_title);
        iconIv = (ImageView) dialogView.findViewById(R.id.icon_iv);
        tvSlideContext = (TextView) dialogView.findViewById(R.id.tv_slide_context);
        slideunlock = (SlideUnlockView) dialogView.findViewById(R.id.view_dialog_slideunlock);
    }

    private void initView() {
        if (iconId > 0) {
            iconIv.setImageResource(iconId);
        }
        // A null title or content leaves the text already in the layout, while an empty string
        // replaces it.
        if (title != null) {
            tvSlideTitle.setText(title);
        }
        if (content != null) {
            tvSlideContext.setText(content);
        }
        slideunlock.setStateChangeListenter(new SlideUnlockView.StateChangeListenter() {
            @Override
            public void onStateChange(int state) {
                // Only state 1 counts as unlocked; any other state reported by the slider is
                // ignored.
                if (state == 1) {
                    if (slideUnlockCallBack != null)
                        slideUnlockCallBack.slideUnlockResult();
                    // Runs after the callback, so the callback still sees the dialog attached.
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener baseListener) {
        super.onReceiveDialogListener(baseListener);
    }

    /**
     * The sound plays after the switch for any click routed here, including the one that has just
     * closed the dialog; soundPoolHelper is inherited from the base dialog class.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_dialog:
                dismiss();
                break;
        }
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public SlideUnlockCallBack getSlideUnlockCallBack() {
        return slideUnlockCallBack;
    }

    public void setSlideUnlockCallBack(SlideUnlockCallBack slideUnlockCallBack) {
        this.slideUnlockCallBack = slideUnlockCallBack;
    }

    public boolean isLanding() {
        return isLanding;
    }

    public void setLanding(boolean landing) {
        isLanding = landing;
    }

    public interface SlideUnlockCallBack {
        void slideUnlockResult();
    }
}
