/*
 * RecyclerView adapter that lists JsonConfigInfo entries as a key label beside an editable field
 * and writes user edits straight back into the same list objects. Each bind tags the EditText with
 * its row position and attaches a fresh watcher that is active only while the field has focus. The
 * watcher looks up the row from that tag and overwrites the entry's content, so getjsonConfigInfos
 * hands back the edited values with no separate save step.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.model.JsonConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 配置文件列表
 */
public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ConfigHolder>{

    private List<JsonConfigInfo> jsonConfigInfos;
    private List<ConfigHolder> configHolders;
    private Context context;
    private static final String TAG = "WifiAdapter";
    private static boolean debug = false;

    public ConfigAdapter(Context context, List<JsonConfigInfo> jsonConfigInfos) {
        this.context = context;
        this.jsonConfigInfos = jsonConfigInfos;
        this.configHolders = new ArrayList<>();
    }

    /**
     * Returns the entry from the list passed to the constructor, so it reflects edits already made
     * in the fields.
     */
    public JsonConfigInfo getItemInfo(int position){
        return this.jsonConfigInfos.get(position);
    }

    public List<JsonConfigInfo> getjsonConfigInfos(){
        return this.jsonConfigInfos;
    }

    @Override
    public ConfigHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from (context);
        View view = inflater.inflate (R.layout.item_config, parent, false);
        ConfigAdapter.ConfigHolder viewHolder = new ConfigAdapter.ConfigHolder (view);
        configHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder (final ConfigHolder holder, int position) {
        JsonConfigInfo jsonConfigInfoTmp = jsonConfigInfos.get(position);
        holder.configNameTv.setText(jsonConfigInfoTmp.getKey());
        // The watcher finds which item to update from this tag, so it must hold the row's current
        // position before the text is set.
        holder.configEt.setTag(position);
        holder.configEt.setText(jsonConfigInfoTmp.getContent());

        // A new watcher is created on every bind. It reads the tag at each change rather than the
        // position captured here, so it follows the row the view currently shows.
        final ClassOfTextWatcher classOfTextWatcher = new ClassOfTextWatcher(holder.configEt);

        // The watcher is attached only while the field has focus, so only typing in the focused
        // field updates the model, and setText on unfocused rows during binding is not written
        // back.
        holder.configEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    holder.configEt.addTextChangedListener(classOfTextWatcher);
                }else {
                    holder.configEt.removeTextChangedListener(classOfTextWatcher);
                }
            }
        });

        // The last row hides its divider.
        if (position == jsonConfigInfos.size()-1) {
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes each change in its EditText into the JsonConfigInfo at the position held in the
     * view's tag.
     */
    private class ClassOfTextWatcher implements TextWatcher {

        private EditText view;

        /**
         * Accepts any View but throws ClassCastException unless the view is an EditText.
         */
        public ClassOfTextWatcher(View view) {
            if (view instanceof EditText) {
                this.view = (EditText) view;
            } else {
                throw new ClassCastException("view must be an instance Of TextView");
            }

        }

        public EditText getView() {
            return view;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // The cast unboxes the tag set in onBindViewHolder, so a view with no tag would throw
            // here.
            final int position = (int)getView().getTag();
            JsonConfigInfo jsonConfigInfoTmp = jsonConfigInfos.get(position);
            // s is the whole current text, so the stored content is replaced on each change, not
            // appended to.
            jsonConfigInfoTmp.setContent(s.toString());
        }

        @Override
        public void afterTextChanged(final Editable s) {

        }
    }

    @Override
    public int getItemCount () {
        return jsonConfigInfos.size();
    }

    class ConfigHolder extends RecyclerView.ViewHolder {

        TextView configNameTv;
        EditText configEt;
        ImageView dividerImg;

        public ConfigHolder(View itemView) {
            super(itemView);
            __bindViews(itemView);
        }
        private void __bindViews(View view) {
            configNameTv = (TextView) view.findViewById(R.id.config_name_tv);
            configEt = (EditText) view.findViewById(R.id.config_et);
            dividerImg = (ImageView) view.findViewById(R.id.divider_img);
        }
    }
}
