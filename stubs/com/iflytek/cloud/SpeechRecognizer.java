/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: local
 * grammar recognition without audio. The words a user says are handed in by hear() (from a test or
 * a run script); the listening session gets them, if the built BNF grammar names them, as a result
 * in the SDK's JSON shape {"sn":1,"ls":true,"bg":0,"ed":0,"sc":100,"ws":[{"bg":0,"cw":[{"w":WORDS,
 * "sc":100,"gm":"0","id":0}]}]}, else error 20005 (no match).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Set<String> grammarWords = new HashSet<>();
    private RecognizerListener listener;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) initListener.onInit(0);
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // This stub ignores every key and value and always returns true, whereas the SDK's
        // recognizer keeps each parameter and applies it to the sessions that follow.
        return true;
    }

    /**
     * Keeps every alternative of the grammar's rules ("<cmd>:up|down;") as a word it can recognise.
     */
    public int buildGrammar(String type, String content, GrammarListener grammarListener) {
        Matcher id = Pattern.compile("!grammar\\s+(\\w+)").matcher(content);
        for (String line : content.split(";")) {
            line = line.trim();
            if (line.startsWith("!") || line.startsWith("#") || !line.contains(":")) continue;
            for (String word : line.substring(line.indexOf(':') + 1).split("\\|")) {
                if (!word.trim().startsWith("<")) grammarWords.add(word.trim());
            }
        }
        grammarListener.onBuildFinish(id.find() ? id.group(1) : type, null);
        return 0;
    }

    public synchronized int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public synchronized void stopListening() {
        listener = null;
    }

    public void cancel() {
        stopListening();
    }

    public boolean destroy() {
        stopListening();
        return true;
    }

    /**
     * The user says these words: the session listening now, if any, ends with them (on the main
     * thread, like the SDK's callbacks).
     */
    public static void hear(final String words) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SpeechRecognizer r = recognizer;
                if (r == null) return;
                RecognizerListener l;
                synchronized (r) {
                    l = r.listener;
                    r.listener = null;
                }
                if (l == null) return;
                l.onEndOfSpeech();
                if (!r.grammarWords.contains(words.trim())) {
                    l.onError(new SpeechError(20005));
                    return;
                }
                try {
                    JSONObject cw = new JSONObject().put("w", words.trim()).put("sc", 100).put("gm", "0").put("id", 0);
                    JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw));
                    l.onResult(new RecognizerResult(new JSONObject().put("sn", 1).put("ls", true).put("bg", 0)
                            .put("ed", 0).put("sc", 100).put("ws", new JSONArray().put(ws)).toString()), true);
                } catch (JSONException e) {
                    l.onError(new SpeechError(20005));
                }
            }
        });
    }
}
