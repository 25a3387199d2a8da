/*
 * Keeps two sets of codec names, one for encoders and one for decoders, that should not be used,
 * and filters CodecManager's codec lists against them. One instance per process is built from the
 * application context. Its constructor loads both sets from default SharedPreferences, under keys
 * that include the device model and SDK level, and merges them with built-in default arrays. Every
 * add, remove, reset or clear changes the in-memory set and then writes both sets back, so the
 * stored copy follows each change. The two getAvailable methods are the read path callers use to
 * pick a codec.
 */
package com.hy.five.decoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.hy.five.encoder.Codec;
import com.hy.five.encoder.CodecManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 全局编解码器黑名单管理器
 * 管理已知有问题的编解码器，支持持久化存储
 */
public class CodecBlacklistManager {
    private static final String TAG = "CodecBlacklist";
    /**
     * A full key is this prefix, then the device key, then a suffix. Example: model X on SDK 30
     * stores encoders under codec-blacklist-X-30-encoder-blacklist.
     */
    private static final String PREF_PREFIX = "codec-blacklist-";
    /**
     * Written with each save next to the sets; nothing in this class reads it back.
     */
    private static final int BLACKLIST_VERSION = 1;
    
    // 单例实例
    private static CodecBlacklistManager codecBlacklistManager;
    
    private SharedPreferences mPreferences;
    private Set<String> mEncoderBlacklist;
    private Set<String> mDecoderBlacklist;
    /**
     * Set true at the end of loadBlacklist. While it is false, the lookup methods report false and
     * saveBlacklist writes nothing.
     */
    private boolean mInitialized = false;
    
    // 已知有问题的编解码器（默认黑名单）
    private static final String[] DEFAULT_PROBLEMATIC_ENCODERS = {
    };
    
    /**
     * Both default arrays are empty as shown, so the sets start with only what preferences hold,
     * and resetToDefaults leaves them empty.
     */
    private static final String[] DEFAULT_PROBLEMATIC_DECODERS = {
    };
    
    private CodecBlacklistManager(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        loadBlacklist();
    }
    
    /**
     * 获取单例实例
     */
    public static synchronized CodecBlacklistManager getInstance(Context context) {
        if (codecBlacklistManager == null) {
            // The application context is kept, so the singleton holds no reference to an activity
            // or other short-lived context.
            codecBlacklistManager = new CodecBlacklistManager(context.getApplicationContext());
        }
        return codecBlacklistManager;
    }
    
    /**
     * 加载黑名单
     */
    private void loadBlacklist() {
        // The key depends on both model and SDK level, so after an OS update the key changes and
        // the lists saved under the earlier key are not loaded.
        String deviceId = getDeviceKey();
        
        // 加载编码器黑名单
        mEncoderBlacklist = new HashSet<>();
        // 添加默认黑名单
        mEncoderBlacklist.addAll(Arrays.asList(DEFAULT_PROBLEMATIC_ENCODERS));
        // 添加用户自定义黑名单
        Set<String> customEncoders = mPreferences.getStringSet(
            PREF_PREFIX + deviceId + "encoder-blacklist", new HashSet<>());
        // Copying into a new HashSet keeps later add and remove calls away from the set object
        // that getStringSet returned.
        mEncoderBlacklist.addAll(customEncoders);
        
        // 加载解码器黑名单
        mDecoderBlacklist = new HashSet<>();
        // 添加默认黑名单
        mDecoderBlacklist.addAll(Arrays.asList(DEFAULT_PROBLEMATIC_DECODERS));
        // 添加用户自定义黑名单
        Set<String> customDecoders = mPreferences.getStringSet(
            PREF_PREFIX + deviceId + "decoder-blacklist", new HashSet<>());
        mDecoderBlacklist.addAll(customDecoders);
        
        mInitialized = true;
        Log.d(TAG, "Loaded blacklist - Encoders: " + mEncoderBlacklist.size() + 
              ", Decoders: " + mDecoderBlacklist.size());
    }
    
    /**
     * 保存黑名单到持久化存储
     */
    private void saveBlacklist() {
        // Stops a save before the sets have been loaded.
        if (!mInitialized) return;
        
        String deviceId = getDeviceKey();
        SharedPreferences.Editor editor = mPreferences.edit();
        
        editor.putStringSet(PREF_PREFIX + deviceId + "encoder-blacklist", 
                           mEncoderBlacklist);
        editor.putStringSet(PREF_PREFIX + deviceId + "decoder-blacklist", 
                           mDecoderBlacklist);
        editor.putInt(PREF_PREFIX + deviceId + "version", BLACKLIST_VERSION);
        editor.putLong(PREF_PREFIX + deviceId + "last-update", 
                      System.currentTimeMillis());
        
        // apply writes in the background and reports no failure; the in-memory sets are already
        // updated either way.
        editor.apply();
        Log.d(TAG, "Saved blacklist to preferences");
    }
    
    /**
     * 获取设备标识键
     */
    private String getDeviceKey() {
        // 使用设备型号作为标识，这样同一型号设备可以共享黑名单设置
        return Build.MODEL + "-" + Build.VERSION.SDK_INT + "-";
    }
    
    /**
     * 检查编码器是否在黑名单中
     */
    public boolean isEncoderBlacklisted(String codecName) {
        // A null name, or a manager that has not finished loading, counts as allowed.
        if (codecName == null || !mInitialized) return false;
        return mEncoderBlacklist.contains(codecName);
    }
    
    /**
     * 检查解码器是否在黑名单中
     */
    public boolean isDecoderBlacklisted(String codecName) {
        if (codecName == null || !mInitialized) return false;
        return mDecoderBlacklist.contains(codecName);
    }
    
    /**
     * 将编码器添加到黑名单
     */
    public void addEncoderToBlacklist(String codecName, String reason) {
        if (codecName == null) return;
        
        Log.w(TAG, "Adding encoder to blacklist: " + codecName + 
              (reason != null ? " (Reason: " + reason + ")" : ""));
        
        // Adding a name that is already present changes nothing, but both sets are still saved.
        mEncoderBlacklist.add(codecName);
        saveBlacklist();
    }
    
    /**
     * 将解码器添加到黑名单
     */
    public void addDecoderToBlacklist(String codecName, String reason) {
        if (codecName == null) return;
        
        Log.w(TAG, "Adding decoder to blacklist: " + codecName + 
              (reason != null ? " (Reason: " + reason + ")" : ""));
        
        mDecoderBlacklist.add(codecName);
        saveBlacklist();
    }
    
    /**
     * 从编码器黑名单中移除
     */
    public void removeEncoderFromBlacklist(String codecName) {
        if (codecName == null) return;
        
        Log.i(TAG, "Removing encoder from blacklist: " + codecName);
        mEncoderBlacklist.remove(codecName);
        saveBlacklist();
    }
    
    /**
     * 从解码器黑名单中移除
     */
    public void removeDecoderFromBlacklist(String codecName) {
        if (codecName == null) return;
        
        Log.i(TAG, "Removing decoder from blacklist: " + codecName);
        mDecoderBlacklist.remove(codecName);
        saveBlacklist();
    }
    
    /**
     * 获取可用的编码器（过滤黑名单）
     */
    public Codec[] getAvailableEncoders(String mimeType) {
        // Keeps the order CodecManager returned and drops only exact name matches.
        Codec[] allEncoders = CodecManager.findEncodersForMimeType(mimeType);
        List<Codec> availableEncoders = new ArrayList<>();
        
        for (Codec encoder : allEncoders) {
            if (!isEncoderBlacklisted(encoder.name)) {
                availableEncoders.add(encoder);
                Log.v(TAG, "Available encoder: " + encoder.name);
            } else {
                Log.w(TAG, "Filtered blacklisted encoder: " + encoder.name);
            }
        }
        
        return availableEncoders.toArray(new Codec[0]);
    }
    
    /**
     * 获取可用的解码器（过滤黑名单，优先级排序）
     */
    public Codec[] getAvailableDecoders(String mimeType) {
        Codec[] allDecoders = CodecManager.findDecodersForMimeType(mimeType);
        List<Codec> availableDecoders = new ArrayList<>();
        List<Codec> softwareDecoders = new ArrayList<>();
        
        // Decoders whose names contain OMX.google go into a separate list that is appended after
        // the others, so every other decoder comes first and each group keeps its original order.
        // Example: [OMX.google.h264, OMX.vendor.avc] becomes [OMX.vendor.avc, OMX.google.h264].
        for (Codec decoder : allDecoders) {
            if (!isDecoderBlacklisted(decoder.name)) {
                Log.v(TAG, "Available decoder: " + decoder.name);
                // 软件解码器放到列表末尾
                if (decoder.name != null && decoder.name.contains("OMX.google")) {
                    softwareDecoders.add(decoder);
                } else {
                    availableDecoders.add(decoder);
                }
            } else {
                Log.w(TAG, "Filtered blacklisted decoder: " + decoder.name);
            }
        }
        
        // 将软件解码器添加到列表末尾
        availableDecoders.addAll(softwareDecoders);
        
        return availableDecoders.toArray(new Codec[0]);
    }
    
    /**
     * 获取所有编码器黑名单
     */
    public Set<String> getEncoderBlacklist() {
        // Returns a copy, so a caller cannot change the blacklist without going through the add
        // and remove methods, which also save.
        return new HashSet<>(mEncoderBlacklist);
    }
    
    /**
     * 获取所有解码器黑名单
     */
    public Set<String> getDecoderBlacklist() {
        return new HashSet<>(mDecoderBlacklist);
    }
    
    /**
     * 重置为默认黑名单
     */
    public void resetToDefaults() {
        Log.i(TAG, "Resetting blacklist to defaults");
        
        // Clearing first drops entries added at runtime or loaded from preferences; the defaults
        // are then restored and saved.
        mEncoderBlacklist.clear();
        mDecoderBlacklist.clear();
        
        mEncoderBlacklist.addAll(Arrays.asList(DEFAULT_PROBLEMATIC_ENCODERS));
        mDecoderBlacklist.addAll(Arrays.asList(DEFAULT_PROBLEMATIC_DECODERS));
        
        saveBlacklist();
    }
    
    /**
     * 清除所有黑名单
     */
    public void clearAllBlacklist() {
        Log.i(TAG, "Clearing all blacklist");
        
        // Saving the two empty sets overwrites the stored lists for this device key.
        mEncoderBlacklist.clear();
        mDecoderBlacklist.clear();
        
        saveBlacklist();
    }
    
    /**
     * 打印黑名单信息
     */
    public void printBlacklistInfo() {
        Log.i(TAG, "===== Codec Blacklist Info =====");
        // Logs the model and SDK level, the two values that make up the device key.
        Log.i(TAG, "Device: " + Build.MODEL + " (SDK " + 
              Build.VERSION.SDK_INT + ")");
        
        Log.i(TAG, "Encoder blacklist count: " + mEncoderBlacklist.size());
        Iterator<String> encoderIterator = mEncoderBlacklist.iterator();
        while (encoderIterator.hasNext()) {
            Log.i(TAG, "  - " + encoderIterator.next());
        }
        
        Log.i(TAG, "Decoder blacklist count: " + mDecoderBlacklist.size());
        Iterator<String> decoderIterator = mDecoderBlacklist.iterator();
        while (decoderIterator.hasNext()) {
            Log.i(TAG, "  - " + decoderIterator.next());
        }
        
        Log.i(TAG, "================================");
    }
}
