/*
 * Offers frame overlays as a picker row and loads the chosen frame's bitmap off the main thread
 * before reporting it. A tap stores the position, queues it and turns on the selected row's
 * progress view. LoadThread takes positions from the queue, decodes or clears the bitmap on the
 * matching MVPictureTextureInfo, and posts the result to the handler. The handler then calls
 * FrameOnItemClickListener, clears isLoading and redraws. The thread starts when a row is first
 * attached and is stopped when the adapter leaves its RecyclerView.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.factory.MVTextureFactory;
import com.hy.five.model.MVPictureTextureInfo;
import com.hy.five.util.PNGUtil;
import com.hy.five.view.MVCircularProgressView;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MVFrameAdapter extends RecyclerView.Adapter<MVFrameAdapter.MVScreenHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static final int MSG_LOAD = 0;
    private static boolean debug = false;
    private Context context;
    private int select = 0;
    private List<MVPictureTextureInfo> mvTextureInfos;
    /**
     * Set by onClick and cleared in the handler. While it is true, the selected row shows its
     * progress view.
     */
    private boolean isLoading;
    private LoadThread loadThread;
    private int[] imgRes;
    private int[] textRes;
    private LinkedBlockingQueue<Integer> linkedBlockingQueue = new LinkedBlockingQueue<>();
    private FrameOnItemClickListener frameOnItemClickListener;
    /**
     * Created without a looper argument, so it runs on the thread that builds the adapter. The
     * listener call, the flag reset and the redraw all happen there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD:
                    if (frameOnItemClickListener != null) {
                        // arg1 carries the position, and obj carries the info whose bitmap
                        // LoadThread has just set or cleared.
                        frameOnItemClickListener.onItemClick(msg.arg1, (MVPictureTextureInfo) msg.obj);
                    }
                    isLoading = false;
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    public MVFrameAdapter(Context context, int textureWidth, int textureHeight) {
        this.context = context;
        this.imgRes = MVTextureFactory.getFrameRId();
        this.textRes = MVTextureFactory.getTextRId();
        // The image, label and texture lists are addressed by the same position. getItemCount
        // follows imgRes, so the texture list needs at least as many entries.
        this.mvTextureInfos = MVTextureFactory.buildMVViwPort(textureWidth, textureHeight);
    }


    @Override
    public MVScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_frame, parent, false);
        view.setOnClickListener(this);
        return new MVScreenHolder(view);
    }

    public int[] getTextRes() {
        return textRes;
    }

    @Override
    public void onBindViewHolder(MVScreenHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.nameImg.setImageResource(imgRes[position]);
        if (select == position) {
            if (isLoading) {
                holder.progressView.setVisibility(View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.INVISIBLE);
            }
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.selectImg.setVisibility(View.INVISIBLE);
        }
        holder.nameTv.setText(textRes[position]);
    }

    /**
     * Moves the tick without queueing a load, so neither the bitmap nor the listener is touched.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public int getSelect() {
        return select;
    }

    public void setFrameOnItemClickListener(FrameOnItemClickListener recyclerOnItemClickListener) {
        this.frameOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return imgRes.length;
    }

    @Override
    public void onClick(View view) {
        if (frameOnItemClickListener != null) {
            int position = (int) view.getTag();
            // A tap on the current row is ignored, so no reload is queued for it. Without a
            // listener, a tap does nothing.
            if (select != position) {
                select = position;
                try {
                    // The queue is created without a capacity, so put does not wait here; the
                    // catch only handles the checked exception.
                    linkedBlockingQueue.put(position);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isLoading = true;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MVScreenHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // interrupt() breaks a pending take() or sleep(), which ends the loop. A decode in progress
        // finishes on LoadThread without blocking this thread.
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MVScreenHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Starts at most one loader. The queue is cleared first, so positions queued while no
        // thread was running are dropped instead of loaded.
        if (loadThread == null) {
            linkedBlockingQueue.clear();
            loadThread = new LoadThread(context);
            loadThread.start();
        }
    }

    class MVScreenHolder extends RecyclerView.ViewHolder {
        ImageView nameImg;
        ImageView selectImg;
        MVCircularProgressView progressView;
        TextView nameTv;

        public MVScreenHolder(@NonNull View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            nameImg = (ImageView) rootView.findViewById(R.id.name_img);
            selectImg = (ImageView) rootView.findViewById(R.id.select_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            progressView = (MVCircularProgressView) rootView.findViewById(R.id.progress_view);
        }
    }

    public interface FrameOnItemClickListener {
        void onItemClick(int position, MVPictureTextureInfo pictureTextureInfo);
    }

    private class LoadThread extends Thread {
        private Context context;

        public LoadThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    // Blocks until a tap queues a position.
                    int position = linkedBlockingQueue.take();

                    MVPictureTextureInfo pictureTextureInfo = mvTextureInfos.get(position);
                    int rid = pictureTextureInfo.getStaticMVBuoyInfo().getrId();
                    // An rId of -1 marks a frame with no image. Its bitmap is cleared, and the
                    // listener gets the info with a null bitmap.
                    if (rid != -1) {
                        Bitmap bitmap = PNGUtil.decryptRaw(context, rid);
                        pictureTextureInfo.getStaticMVBuoyInfo().setBitmap(bitmap);
                    } else {
                        pictureTextureInfo = mvTextureInfos.get(position);
                        pictureTextureInfo.getStaticMVBuoyInfo().setBitmap(null);
                    }

                    // Only report the last queued selection
                    if (linkedBlockingQueue.size() == 0) {
                        handler.sendMessage(handler.obtainMessage(MSG_LOAD, position, 0, pictureTextureInfo));
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                try {
                    // Pauses 30 ms between items. If taps on rows 2, 5 and 7 are all queued before
                    // row 2 is taken, rows 2 and 5 are processed without a message and only row 7
                    // is posted.
                    sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

        }
    }
}
