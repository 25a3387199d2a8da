/*
 * Records on an AsyncTask worker thread: raw PCM samples from the microphone are appended, with no
 * header, to a new temporary file until another thread clears the flag through setRecording, and
 * that file is the task's result.
 */
package com.hy.five.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone while a video is being recorded: 44.1 kHz mono 16-bit PCM into a file in
 * the temporary folder, until setRecording(false).
 */
public class RecordTask extends AsyncTask<Void, Void, File> {
    private static final String TAG = "RecordTask";
    private static final int SAMPLE_RATE = 44100;
    /**
     * volatile so that the worker's loop sees a stop set from another thread.
     */
    private volatile boolean isRecording = true;

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    @Override
    protected File doInBackground(Void... voids) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative error code or a small minimum from getMinBufferSize still gives 2048 bytes,
        // about 11.6 ms of audio at 88,200 bytes per second.
        byte[] buffer = new byte[Math.max(bufferSize, 2048)];
        AudioRecord audioRecord = null;
        File file = null;
        try {
            file = File.createTempFile("record", ".pcm");
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffer.length);
            audioRecord.startRecording();
            try (FileOutputStream out = new FileOutputStream(file)) {
                while (isRecording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    } else {
                        // A read of zero or an error code writes nothing and waits 10 ms instead
                        // of spinning.
                        Thread.sleep(10);
                    }
                }
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            // A failure ends recording early; the file is still returned partly written, or null
            // if it was never created.
            Log.e(TAG, "record audio:" + e);
        } finally {
            if (audioRecord != null) {
                // Runs on every path, so the microphone is released even after a failure.
                audioRecord.release();
            }
        }
        Log.i(TAG, "audio recorded to " + file);
        return file;
    }
}
