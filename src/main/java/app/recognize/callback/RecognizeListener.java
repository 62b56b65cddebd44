/*
 * Receives periodic fingerprint results or an error message from RecognitionRecorder.
 */
package app.recognize.callback;

import app.recognize.feature.RecordRecognizeFeatureEntity;

public interface RecognizeListener {
    void onResult(RecordRecognizeFeatureEntity entity);

    void onError(String msg);
}
