/*
 * Holds one native fingerprint result together with the engine version; toString omits the data
 * bytes and logs only type, probability, length and version.
 */
package app.recognize.feature;

public class RecognizeFeatureEntity {
    public int type;
    public float probability;
    public byte[] data;
    public int length;
    public int qafpVersion;

    @Override
    public String toString() {
        return "RecognizeFeatureEntity{" +
                "type = " + type +
                ", prob = " + probability +
                ", length = " + length +
                ", qafpVersion = " + qafpVersion +
                '}';
    }
}
