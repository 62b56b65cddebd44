/*
 * Pairs one fingerprint result with the elapsed recording time at which RecognitionRecorder
 * extracted it, and prints both in toString.
 */
package app.recognize.feature;

public class RecordRecognizeFeatureEntity {
    public RecognizeFeatureEntity feature;
    /**
     * Seconds since start(); for example, 6000 ms gives 6.0.
     */
    public float duration;

    @Override
    public String toString() {
        return "RecordRecognizeFeatureEntity{" +
                "recognizeFeatureEntity = " + feature +
                ", duration = " + duration +
                '}';
    }
}
