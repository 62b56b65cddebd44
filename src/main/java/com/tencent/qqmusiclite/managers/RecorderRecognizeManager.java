/*
 * Holds one shared RecognitionRecorder, built once in the enum constructor for 8000 Hz, 16-bit,
 * two-channel, three-second capture.
 */
package com.tencent.qqmusiclite.managers;

import app.recognize.RecognitionRecorder;

public enum RecorderRecognizeManager {
    INSTANCE;

    public RecognitionRecorder recorderRecognizeHelper;


    RecorderRecognizeManager() {
        this.recorderRecognizeHelper = new RecognitionRecorder.Config()
                .setSampleRate(8000)
                .setBitDepth(16)
                .setChannelCount(2)
                .setDurationMillis(3 * 1000)
                .build();
    }
}
