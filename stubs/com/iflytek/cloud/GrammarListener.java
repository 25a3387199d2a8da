/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: the
 * grammar build callback.
 */
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
