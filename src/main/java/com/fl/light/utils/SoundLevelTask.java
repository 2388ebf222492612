/*
 * Runs a blocking capture loop on whatever thread executes it and reports each buffer as a Bundle
 * to the handler's thread. The only shared state is the running flag; the recorder is created,
 * started, stopped and released inside run, so one instance records once.
 */
package com.fl.light.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Records from the microphone until running is cleared. Each buffer becomes one message to the
 * sound handler: "db" is 10·log10 of the buffer's mean square and "-db" its change from the
 * previous buffer.
 */
public final class SoundLevelTask implements Runnable {
    /**
     * 8 kHz mono 16-bit. The same settings go to getMinBufferSize and to the AudioRecord, so the
     * buffer matches the stream.
     */
    public static final int SAMPLE_RATE = 8000;
    public final Handler handler;
    /**
     * volatile so that a false written from another thread ends the loop on its next pass, after
     * which the recorder is stopped and released.
     */
    public volatile boolean running = true;

    public SoundLevelTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // getMinBufferSize counts bytes and each 16-bit sample takes two, so the short array has
        // half as many entries.
        short[] samples = new short[bufferSize / 2];
        double lastDb = 0;
        record.startRecording();
        while (running) {
            // Only the first read entries are new, which is why the sum below stops at read.
            int read = record.read(samples, 0, samples.length);
            // Zero or a negative error code skips the buffer without sending a message and without
            // touching lastDb.
            if (read <= 0) {
                continue;
            }
            double sum = 0;
            for (int i = 0; i < read; i++) {
                // Each square is at most 32768² = 1073741824, which fits in an int, so the product
                // cannot overflow before it is added to the double.
                sum += samples[i] * samples[i];
            }
            // Silence measures 0 dB rather than -Infinity.
            double db = 10 * Math.log10(Math.max(sum / read, 1));
            // Example: if every sample is 100, the mean square is 10000 and 10·log10(10000) = 40
            // dB.
            Bundle data = new Bundle();
            data.putDouble("db", db);
            // The first buffer's change is measured from the starting 0, so it equals its own
            // level.
            data.putDouble("-db", db - lastDb);
            Message message = handler.obtainMessage();
            message.setData(data);
            handler.sendMessage(message);
            lastDb = db;
        }
        record.stop();
        record.release();
    }
}
