/*
 * Shows a fixed array of Wi-Fi entries, splitting each at its first colon into signal and name for
 * one row. Every row uses the adapter as its click handler, which turns the position stored in the
 * row's tag into a listener call; with no listener set, taps do nothing.
 */
package com.hy.five.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickListener;

/**
 * The Wi-Fi networks the drone reports, one row each. An entry reads "signal:ssid"; the row shows
 * the ssid and the signal, and a tap reports the row's position.
 */
public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiHolder> implements View.OnClickListener {
    private final String[] ssidList;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public WifiAdapter(String[] ssidList) {
        this.ssidList = ssidList;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @NonNull
    @Override
    public WifiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        view.setOnClickListener(this);
        return new WifiHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiHolder holder, int position) {
        // Limit 2 splits at the first colon only, so a name that holds colons stays whole: "x:a:b"
        // gives "x" and "a:b". Every entry needs a colon, since parts[1] is read.
        String[] parts = ssidList[position].split(":", 2);
        holder.wifiSignalTv.setText(parts[0]);
        holder.wifiTv.setText(parts[1]);
        // onClick reads this tag back as the row's position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return ssidList.length;
    }

    @Override
    public void onClick(View v) {
        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    static class WifiHolder extends RecyclerView.ViewHolder {
        TextView wifiTv;
        TextView wifiSignalTv;

        WifiHolder(View itemView) {
            super(itemView);
            wifiTv = itemView.findViewById(R.id.wifi_tv);
            wifiSignalTv = itemView.findViewById(R.id.wifi_signal_tv);
        }
    }
}
