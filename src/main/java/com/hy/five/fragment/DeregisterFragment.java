/*
 * Full-screen confirmation dialog with cancel and submit buttons, in a portrait or landscape
 * layout chosen from the isPort argument. Submit notifies the registered OnEventClicked and then
 * dismisses; any other handled click just dismisses.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hy.five.R;
import com.hy.five.widget.BaseDialogFragment;

public class DeregisterFragment extends BaseDialogFragment {
    private final static boolean debug = false;
    private final static int SET_PROGRESS = 0;

    public DeregisterFragment() {
        // Required empty public constructor
    }

    /**
     * Stores isPort in the arguments bundle so the choice survives recreation of the fragment.
     * onCreateView reads it back and expects the arguments to be present.
     */
    public static DeregisterFragment newInstance(boolean isPort) {
        DeregisterFragment fragment = new DeregisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPort", isPort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(getArguments().getBoolean("isPort") ? R.layout.dialog_deregister_port : R.layout.dialog_deregister, container, false);
        __bindClicks(view);
        setFullScreen();
        return view;
    }



    private void __bindClicks(View rootView) {
        // Both buttons share one click method, which switches on the view id.
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> onViewClicked(v));
        rootView.findViewById(R.id.submit_tv).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnEventClicked {
        void onViewSubmit();
    }

    private OnEventClicked onEventClicked;

    public void setOnEventClicked(OnEventClicked onEventClicked) {
        this.onEventClicked = onEventClicked;
    }

    /**
     * Does nothing when no listener is set, so in that case neither button dismisses the dialog.
     * With a listener, the callback runs before dismiss().
     */
    public void onViewClicked(View view) {
        if (onEventClicked != null) {
            switch (view.getId()) {
                case R.id.submit_tv:
                    onEventClicked.onViewSubmit();
                    dismiss();
                    break;
                default:
                    dismiss();
            }
        }
    }

}
