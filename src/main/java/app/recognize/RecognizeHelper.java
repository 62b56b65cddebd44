/*
 * Wraps the native MusicWrapperJNI engine: open() creates it, reads its version and initialises it
 * with a model file; process() feeds PCM bytes, extractFeature() reads out a fingerprint, and
 * reset() clears it. Until open() has run, process and reset do nothing and extractFeature returns
 * null.
 */
package app.recognize;

import com.music.voice.MusicWrapperJNI;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ResourceUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

import app.recognize.feature.RecognizeFeatureEntity;

import java.io.File;

public class RecognizeHelper {
    /**
     * Computed once when the class loads, so the application context must be available before the
     * class is first used.
     */
    public static final String filesDir = UtilContext.getApp().getFilesDir().getAbsolutePath() + "/";

    public MusicWrapperJNI jni;
    public int qafpVersion = -1;

    // Extracts the fingerprint feature of the audio processed so far
    public RecognizeFeatureEntity extractFeature(float fSongOffsetInMs) {
        if (jni == null) return null;
        int[] nType = new int[1];
        float[] fProbability = new float[1];
        // Fixed 10240-byte output buffer; data always receives a copy of the whole buffer, and the
        // native length goes into length.
        byte[] strFingerPrint = new byte[10 * 1024];
        int[] nFpLength = new int[1];
        jni.GetFeature(fSongOffsetInMs, nType, fProbability, strFingerPrint, nFpLength);
        RecognizeFeatureEntity featureEntity = new RecognizeFeatureEntity();
        featureEntity.type =  nType[0];
        featureEntity.probability = fProbability[0];
        featureEntity.data = strFingerPrint.clone();
        featureEntity.length = nFpLength[0];
        featureEntity.qafpVersion = this.qafpVersion;
        return featureEntity;
    }


    public void open() {
        MLog.d("RecognizeHelper", "open");
        jni = new MusicWrapperJNI();
        int[] nCurQafpVer = new int[1];
        jni.QAFPGetVersion(nCurQafpVer);
        qafpVersion = nCurQafpVer[0];
        String path = filesDir;
        // The model is copied out of assets only when it is absent from the files directory, then
        // the engine is initialised from that path.
        if (!new File(path, "recognize_model").exists()) {
            ResourceUtils.copyFileFromAssets("recognize_model", path + "recognize_model");
        }
        jni.Init(path + "recognize_model");
    }

    public void process(byte[] data, int length) {
        if (jni == null) return;
        jni.Process(data, length);
    }

    public void reset() {
        MLog.d("RecognizeHelper", "reset");
        if (jni != null) {
            jni.Reset();
        }
    }
}
