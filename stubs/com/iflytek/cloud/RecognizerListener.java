/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: the
 * callbacks of one listening session.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onResult(RecognizerResult result, boolean isLast);

    void onEndOfSpeech();

    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
