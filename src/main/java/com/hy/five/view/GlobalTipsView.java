/*
 * Keeps one shared overlay that stacks tip rows inside a scroll view, each row keyed by an integer
 * id stored as its tag. Requests from any thread go through a main-looper Handler, which runs
 * showTipDialog and hideTipDialog on the UI thread. Each row's text view tag holds when it was
 * last shown, and its image tag holds a pending-removal flag, so a hide that arrives within 2000
 * ms of a show is deferred. After rows change, a one-shot layout check turns auto-scrolling on or
 * off, and the scroll view is hidden once it is empty.
 */
package com.hy.five.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalTipsView {
    private static GlobalTipsView globalTipsView;
    /**
     * Lazily creates the single instance; the context from the first call is kept and later
     * contexts are ignored until destroy clears the instance.
     */
    public static synchronized GlobalTipsView getInstance(Context context){
        if (globalTipsView ==null){
            globalTipsView =new GlobalTipsView(context);
        }
        return globalTipsView;
    }
    private  ConstraintLayout globalTipsLayout;
    private MyScrollView myScrollView;
    private LinearLayout dialogTipsLayout;
    private Context context;
    private Handler handler;
    private int[] lowbatTipRId = new int[]{R.string.lowbat_tips_l1,R.string.lowbat_tips_l1_rth,
    R.string.lowbat_tips_l2,R.string.lowbat_tips_l2_rth,R.string.lowbat_tips_l3,R.string.lowbat_tips_l3_tips};
    /**
     * Tip ids treated as one group: hideTipDialog(-1) removes every row whose id is in this list.
     */
    List<Integer> lowbatTips;
    public GlobalTipsView(Context context){
        this.context = context;
        if (lowbatTips ==null) {
            lowbatTips = new ArrayList<>();
            for (int i : lowbatTipRId) {
                lowbatTips.add(i);
            }
        }
        // Bound to the main looper, so every view change made through the sync methods runs on the
        // UI thread whichever thread sent the message.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what)
                {
                    case 0x1231:
                        // arg1 carries the background resource and arg2 the id, matching
                        // obtainMessage(what, arg1, arg2, obj) in the show methods.
                        showTipDialog((String) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 0x1232:
                        hideTipDialog((int)msg.obj);
                        break;
                }
                return false;
            }
        });

        // Inflated without a parent and returned by getGlobalTipsLayout for the caller to attach.
        globalTipsLayout = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.include_tips_dialog,null);
        myScrollView = globalTipsLayout.findViewById(R.id.my_scroll_view);
        dialogTipsLayout = myScrollView.findViewById(R.id.dialog_tips_layout);


    }
    public void setMargin(int left,int top,int right,int bottom){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)myScrollView.getLayoutParams();
        params.setMargins(left,top,right,bottom);
        myScrollView.setLayoutParams(params);
    }
    public void destroy(){
        // Drops queued show, hide and deferred retry work first, so none of it runs after the
        // fields below are cleared.
        handler.removeCallbacksAndMessages(null);
        myScrollView.stopAutoPost();
        globalTipsLayout = null;
        context =null;
        synchronized (GlobalTipsView.class) {
            // Clears the shared instance only if it is this one, so the next getInstance call
            // builds a fresh view.
            if (globalTipsView == this) {
                globalTipsView = null;
            }
        }
    }

    public void showTipDialog(final String tip, final int resR, final int id) {
        if (myScrollView.getVisibility() != View.VISIBLE) {
            myScrollView.setVisibility(View.VISIBLE);
        }
        //查询是否存在改id的显示
        long currentTime = System.currentTimeMillis();
        // A row with the same id is updated in place rather than duplicated: new text, a fresh
        // timestamp and the flag reset to false. Because of this, a pending deferred hide waits
        // another full 2000 ms instead of removing the row at once.
        if (dialogTipsLayout.getChildCount() > 0) {
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View v = dialogTipsLayout.getChildAt(i);
                if (v.getTag() != null && (int) v.getTag() == id) {
                    TextView tv = v.findViewById(R.id.tips_dialog_tv);
                    tv.setText(tip);
                    tv.setTag(currentTime);
                    v.findViewById(R.id.tips_dialog_img).setTag(false);
                    return;
                }
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_tips_dialog, null);
        view.setTag(id);
        View bg = view.findViewById(R.id.item_dialog_bg);
        bg.setBackgroundResource(resR);
        TextView tv = view.findViewById(R.id.tips_dialog_tv);
        tv.setText(tip);
        tv.setTag(currentTime);
        dialogTipsLayout.addView(view);
        Log.i("MYScrollview", "view height:" + view.getHeight());
        checkCanScroll();
    }

    private void checkCanScroll() {
        // Heights are only valid after layout, so the check runs in a listener that removes itself
        // on its first callback.
        myScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        myScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Example: a 600 px view with 20 px top and bottom padding has 560 px
                        // inside, so a 700 px column starts auto-scrolling.
                        int scrollHeight = myScrollView.getHeight() - myScrollView.getPaddingTop() - myScrollView.getPaddingBottom();
                        if (dialogTipsLayout.getHeight() > scrollHeight){
                            myScrollView.startAutoPost();
                        }else {
                            myScrollView.stopAutoPost();
                        }
                    }
                });
    }

    public void hideTipDialog(final int id) {
        if (dialogTipsLayout.getChildCount() > 0) {
            // -1 removes the lowbatTips group, walking backwards so that removing a row does not
            // shift the rows still to visit; -2 removes every row.
            if (id == -1){
                for (int i=dialogTipsLayout.getChildCount()-1;i>=0;i--){
                    int tag = (int) dialogTipsLayout.getChildAt(i).getTag();
                    if (lowbatTips.contains(tag)){
                        dialogTipsLayout.removeViewAt(i);
                    }
                }
            }else if(id == -2){
                dialogTipsLayout.removeAllViews();
            }else{
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                    View v = dialogTipsLayout.getChildAt(i);
                    if (v.getTag() != null && (int) v.getTag() == id) {
                        // A row already flagged by an earlier deferred call is removed now.
                        if (v.findViewById(R.id.tips_dialog_img).getTag() != null && (boolean) v.findViewById(R.id.tips_dialog_img).getTag()) {
                            dialogTipsLayout.removeView(v);
                            break;
                        }
                        long time = currentTime - (long) v.findViewById(R.id.tips_dialog_tv).getTag();
                        // A row shown less than 2000 ms ago is kept for the rest of that time. For
                        // example, a row shown 500 ms ago is flagged and this method reruns in
                        // 1500 ms, when the flag removes it.
                        if (time < 2000) {
                            v.findViewById(R.id.tips_dialog_img).setTag(true);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideTipDialog(id);
                                }
                            }, 2000 - time);
                            return;
                        } else {
                            dialogTipsLayout.removeView(v);
                            break;
                        }

                    }
                }
            }

        }
        checkCanScroll();
        // Reached after every branch except the deferral above, and hides the scroll view once no
        // rows are left.
        if (dialogTipsLayout.getChildCount() == 0 && myScrollView.getVisibility() != View.GONE) {
            myScrollView.setVisibility(View.GONE);
        }
    }

    public ConstraintLayout getGlobalTipsLayout() {
        return globalTipsLayout;
    }

    public void syncShowTipDialog(final String tip, final int resR, final int id){
        // Queued rather than called directly, so these entry points work off the UI thread; the
        // delayed variants use the same handler.
        handler.obtainMessage(0x1231,resR,id,tip).sendToTarget();
    }
    public void syncShowTipDialogDelay(final String tip, final int resR, final int id, int delay){
        handler.sendMessageDelayed(handler.obtainMessage(0x1231,resR,id,tip),delay);
    }
    public void syncHideTipDialog(int id){
        handler.obtainMessage(0x1232,id).sendToTarget();
    }
    public void syncHideTipDialogDelay(int id,int delay){
        handler.sendMessageDelayed(handler.obtainMessage(0x1232,id),delay);
    }
    public void clearTips(){
        // Sends id -2, which hideTipDialog treats as remove-all.
        handler.obtainMessage(0x1232,-2).sendToTarget();
    }
}
