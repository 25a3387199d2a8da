/*
 * A developer screen that reads a configuration block from the device over TCP, shows each field
 * as a row, and sends the rows back as a set command. The 146 and 246 buttons request a block. The
 * reply arrives through updateJsonInfo, which fills the list via updateShowConfig and enables only
 * the matching set button. setConfig then rebuilds the JSON under the same top-level key and sends
 * it as command 147 or 247. Replies reach this screen only between onResume and onPause, while it
 * is registered with the TcpObservable.
 */
package com.hy.five.ui.developers;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.adapter.ConfigAdapter;
import com.hy.five.constant.Config;
import com.hy.five.model.JsonConfigInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发者选项界面
 */
public class DevelopersActivity extends BaseActivity implements TcpObserver {

    ImageView closeDevelopers;
    Button btn146;
    Button btn146Set;
    Button btn246;
    Button btn246Set;
    /**
     * 设置的json Key
     */
    private String key;
    RecyclerView recyclerView;
    private ConfigAdapter configAdapter;
    ConstraintLayout developersLayout;
    private final String TAG = "DevelopersActivity";
    private TcpObservable tcpObservable;
    /**
     * This list is shared with the adapter from initRecyclerView; updateShowConfig clears and
     * refills it in place, then notifies the adapter.
     */
    private List<JsonConfigInfo> jsonConfigInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developers);
        __bindViews();
        __bindClicks();
        tcpObservable = TcpObservable.getInstance(this);
        initRecyclerView();
        // Both set buttons stay disabled until a reply arrives, because setConfig needs the key
        // and rows that only a reply provides.
        btn146Set.setEnabled(false);
        btn246Set.setEnabled(false);
    }

    private void __bindClicks() {
        findViewById(R.id.btn_146).setOnClickListener(v -> onClick(v));
        findViewById(R.id.btn_146_set).setOnClickListener(v -> onClick(v));
        findViewById(R.id.btn_246).setOnClickListener(v -> onClick(v));
        findViewById(R.id.btn_246_set).setOnClickListener(v -> onClick(v));
        findViewById(R.id.close_developers).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        closeDevelopers = (ImageView) findViewById(R.id.close_developers);
        btn146 = (Button) findViewById(R.id.btn_146);
        btn146Set = (Button) findViewById(R.id.btn_146_set);
        btn246 = (Button) findViewById(R.id.btn_246);
        btn246Set = (Button) findViewById(R.id.btn_246_set);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        developersLayout = (ConstraintLayout) findViewById(R.id.developers_layout);
    }

    /**
     * 显示接收的文本
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        configAdapter = new ConfigAdapter(this, jsonConfigInfos);
        recyclerView.setAdapter(configAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tcpObservable.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tcpObservable.unregister(this);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_developers:
                finish();
                break;
            case R.id.btn_146:
                SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_LOG_LEVEL2, -1);
                break;
            case R.id.btn_146_set:
                // Each set command pairs with a read: 147 sends back the block filled by a 146
                // reply, and 247 the block from a 246 reply.
                setConfig(147);
                break;
            case R.id.btn_246:
                SendTcpUtil.startTcpThread(tcpObservable, 246, -1);
                break;
            case R.id.btn_246_set:
                setConfig(247);
                break;
        }
        playClickSound();
    }

    @Override
    public void update(byte[] bytes) {

    }

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        // Commands other than 146 and 246 are ignored. The JSON is parsed on the calling thread,
        // while the list rebuild and the button state are posted to the UI thread because they
        // touch views and the adapter. A param that fails to parse only prints a stack trace and
        // leaves the screen unchanged.
        switch (jsonInfo.getCmd()) {
            case 146:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateShowConfig(jsonObject);
                            // After a 146 reply only the 147 button is usable; a 246 reply
                            // reverses this.
                            btn246Set.setEnabled(false);
                            btn146Set.setEnabled(true);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 246:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateShowConfig(jsonObject);
                            btn246Set.setEnabled(true);
                            btn146Set.setEnabled(false);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 更新显示配置
     *
     * @param jsonObject
     */
    private void updateShowConfig(JSONObject jsonObject) {
        // Only the first top-level key is used and stored in key, so the reply must hold at least
        // one. Its value must be a JSON object, and each of its fields becomes one row.
        jsonConfigInfos.clear();
        Iterator<String> keys = jsonObject.keys();
        key = keys.next();
        try {
            JSONObject keyJsonObject = jsonObject.getJSONObject(key);
            Log.i(TAG, "keyObject:" + keyJsonObject.toString());
            Iterator<String> kk = keyJsonObject.keys();
            while (kk.hasNext()) {
                String name = kk.next();
                Log.i(TAG, "keyObject key:" + name + ", " + keyJsonObject.opt(name));
                String type = keyJsonObject.opt(name).getClass().getSimpleName();
                String content = keyJsonObject.opt(name).toString();
                // The type comes from each value's runtime class: String gives 1, JSONArray gives
                // 2, and Integer or any other class, such as Double or Boolean, stays 0. For
                // example, {"log":{"level":3,"tag":"a","ids":[1,2]}} gives the rows level/3/0,
                // tag/a/1 and ids/[1,2]/2 under key "log".
                int contentType = 0;//0是整数及其他；1是String；2是JsonArray
                if ("String".equals(type)) {
                    contentType = 1;
                } else if ("Integer".equals(type)) {
                    contentType = 0;
                } else if ("JSONArray".equals(type)) {
                    contentType = 2;
                }
                jsonConfigInfos.add(new JsonConfigInfo(name, content, contentType));
            }
            configAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击设置
     */
    public void setConfig(int setCmd) {
        Log.i(TAG, "setConfig key:" + key);
        // Does nothing until a reply has set key.
        if (null != key && !key.isEmpty()) {
            // The rows are taken from the adapter, and that list also replaces the local
            // reference.
            jsonConfigInfos = configAdapter.getjsonConfigInfos();
            JSONObject paramJson = new JSONObject();
            try {
                for (int i = 0; i < jsonConfigInfos.size(); i++) {
                    String name = jsonConfigInfos.get(i).getKey();
                    String content = jsonConfigInfos.get(i).getContent();
                    int type = jsonConfigInfos.get(i).getType();
                    // Each row is converted back by its type: 1 as a string, 2 parsed as a JSON
                    // array, and anything else as an int. A type-0 row whose text is not an int,
                    // such as 1.5 or true, throws NumberFormatException; the error toast is shown
                    // and nothing is sent. The example above rebuilds
                    // {"log":{"level":3,"tag":"a","ids":[1,2]}}.
                    switch (type) {
                        case 1:
                            paramJson.put(name, content);
                            break;
                        case 2:
                            paramJson.put(name, new JSONArray(content));
                            break;
                        default:
                            paramJson.put(name, Integer.parseInt(content));
                            break;
                    }
                }
                JSONObject allJson = new JSONObject();
                allJson.put(key, paramJson);
                SendTcpUtil.startTcpThread(tcpObservable, setCmd, allJson);
                // The success toast appears right after startTcpThread returns; no device reply is
                // awaited here.
                ToastUtil.showToast(this, "设置成功");
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "设置异常");
            }

        }
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_developers;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_developers;
    }
}
