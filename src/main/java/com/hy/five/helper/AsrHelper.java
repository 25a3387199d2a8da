/*
 * Drives a local grammar-based speech recognizer that keeps listening and hands confident matches
 * to a caller. The constructor creates the recognizer, reads a BNF grammar from call.bnf and
 * builds it into grmPath. start() applies the recognition parameters, sets inRun and starts
 * listening. Each result or error callback calls reStart(), so listening loops until stop() clears
 * inRun or startListening returns an error. JSON results are parsed by JsonUtil and passed on only
 * when their score exceeds 30, and onDestroy() stops and releases the recognizer.
 */
package com.hy.five.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hy.five.util.FileUtil;
import com.hy.five.util.JsonUtil;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ResourceUtil;

public class AsrHelper {
    private final String TAG = "AsrHelper";
    private Context context;

    AsrHelperCallback asrHelperCallback;

    public AsrHelper(Context context,AsrHelperCallback asrHelperCallback) {
        this.context = context;
        this.asrHelperCallback = asrHelperCallback;

        // 初始化识别对象
        grmPath = context.getExternalFilesDir("msc").getAbsolutePath() + "/" + "test";
        // Field initializers run before this body, so mInitListener, mEngineType and mResultType
        // already hold their values here even though they are declared further down.
        mAsr = SpeechRecognizer.createRecognizer(context, mInitListener);
        if (mAsr==null){
            Log.e(TAG, "masr is null");
        }

        // The grammar text must be read before createGrammar(), which copies it into mContent and
        // builds it.
        mLocalGrammar = FileUtil.readFile(context, "call.bnf", "utf-8");

        createGrammar();
    }

    public interface AsrHelperCallback {
        void onResult(String resultString, int resultScore);
    }

    private void showTip(final String str) {
        Log.i(TAG, "showTip:" + str);
    }

    // 语法、词典临时变量
    private String mContent;
    // 本地语法文件
    private String mLocalGrammar = null;
    // 返回结果格式，支持：xml,json
    private String mResultType = "json";

    private final String GRAMMAR_TYPE_BNF = "bnf";

    /**
     * Clearing "params" first drops values left by createGrammar, such as text_encoding.
     * grm_build_path and asr_res_path must match the build so the engine finds grammar "fly". The
     * recording of each session goes to asr.wav in the msc folder.
     */
    public boolean setParam() {
        // 清空参数
        mAsr.setParameter("params", null);
        // 设置识别引擎
        mAsr.setParameter("engine_type", mEngineType);

        // 设置本地识别资源
        mAsr.setParameter("asr_res_path", getResourcePath());
        // 设置语法构建路径
        mAsr.setParameter("grm_build_path", grmPath);
        // 设置返回结果格式
        mAsr.setParameter("result_type", mResultType);
        // 设置本地识别使用语法id
        mAsr.setParameter("local_grammar", "fly");
        // 设置识别的门限值
        mAsr.setParameter("mixed_threshold", "30");

        // 添加录音存储
        mAsr.setParameter("audio_format","wav");
        mAsr.setParameter("asr_audio_path",context.getExternalFilesDir("msc").getAbsolutePath()+"/"+ "asr.wav");

        return true;
    }
    // 本地语法构建路径
    private String grmPath ;
    // 识别引擎类型
    private String mEngineType = "local";

    /**
     * Both the grammar build and the recognition session use this assets path.
     */
    private String getResourcePath() {
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "asr/common.jet"));
        return tempBuffer.toString();
    }

    /**
     * stop() clears inRun first, so a result or error callback that arrives after this point does
     * not call startListening again.
     */
    public void onDestroy() {
        stop();
        if (null != mAsr) {
            mAsr.cancel();
            mAsr.destroy();
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Any nonzero code means the engine failed to start; it is only logged.
            if (code != 0) {
                showTip("初始化失败,错误码：" + code + "," + "请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    /**
     * 语法构建监听器。
     */
    private GrammarListener grammarListener = new GrammarListener() {
        @Override
        public void onBuildFinish(String grammarId, SpeechError error) {
            if (error == null) {
                showTip("语法构建成功：" + grammarId);
            } else {
                showTip("语法构建失败,错误码：" + error.getErrorCode());

            }
        }
    };

    /**
     * 识别监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onResult(final RecognizerResult result, boolean isLast) {
            // Null or empty results are logged and skipped, but reStart() still runs below.
            if (null != result && !TextUtils.isEmpty(result.getResultString())) {
                Log.d(TAG, "recognizer result：" + result.getResultString());
                String text = "";
                int resultScore = 0;
                // The score stays 0 when the parsed text is the no-match message, so no match ever
                // reaches the callback.
                if (mResultType.equals("json")) {
                    text = JsonUtil.parseGrammarResult(result.getResultString(), mEngineType);
                    if (!text.equals("没有匹配结果.")) {
                        resultScore = JsonUtil.getResultSc(result.getResultString(), mEngineType);
                    }
                }

                // The test is strictly greater than 30: a score of 45 is reported and 30 is only
                // logged.
                if (resultScore > 30)   asrHelperCallback.onResult(text ,resultScore);
                showTip(text  + "【置信度】" + resultScore);
            } else {
                Log.d(TAG, "recognizer result : null");
            }
            // A new session starts after every result, which keeps recognition continuous while
            // inRun is true.
            reStart();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip("onError " + "Code：" + error.getErrorCode());
            // Errors also restart. If startListening then fails, reStart clears inRun and the loop
            // ends.
            reStart();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private SpeechRecognizer mAsr ;
    /**
     * True from start() until stop() or a failed startListening.
     */
    boolean inRun ;
    private int ret = 0; // 函数调用返回值

    /**
     * Builds the grammar only for the local engine. A nonzero ret is an immediate failure, while
     * the build outcome comes later through grammarListener.
     */
    private void createGrammar() {
        if (mEngineType.equals("local")) {
            mContent = new String(mLocalGrammar);
            // 指定引擎类型
            mAsr.setParameter("params", null);
            mAsr.setParameter("text_encoding", "utf-8");
            mAsr.setParameter("engine_type", mEngineType);
            mAsr.setParameter("grm_build_path", grmPath);
            mAsr.setParameter("asr_res_path", getResourcePath());
            ret = mAsr.buildGrammar(GRAMMAR_TYPE_BNF, mContent, grammarListener);
            if (ret != 0) {
                showTip("语法构建失败,错误码：" + ret + "," + "请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    }

    public void start(){
        if (!setParam()) {
            showTip("请先构建语法。");
            return;
        }
        inRun = true;

        reStart();
    }

    /**
     * Does nothing unless start() has set inRun.
     */
    public void reStart(){
        if (!inRun) return;

        ret = mAsr.startListening(mRecognizerListener);
        if (ret != 0) {
            showTip("识别失败,错误码: " + ret + "," + "请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            inRun = false;
        }
    }

    public void stop() {
        inRun = false;
        mAsr.stopListening();
        showTip("停止识别");
    }

    public boolean isInRun() {
        return inRun;
    }

}
