/*
 * Records microphone PCM on a dedicated HandlerThread, feeds it to a RecognizeHelper, and emits a
 * fingerprint result to the RecognizeListener every durationMillis. Config is a builder whose
 * build() makes the recorder. start() lazily creates the thread, handler and RecordLoop once and
 * posts the loop, which runs until stop() sets the volatile stopped flag. The helper is opened on
 * the first run, reset when the read loop exits, and reused by later start() calls.
 */
package app.recognize;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import app.recognize.callback.RecognizeListener;
import app.recognize.feature.RecordRecognizeFeatureEntity;

public class RecognitionRecorder {
    public final Config config;

    public HandlerThread thread;
    public Handler handler;
    public RecordLoop loop;

    // 录音/识别线程状态量
    public volatile boolean stopped = false;
    /**
     * Created and opened lazily on the recorder thread, then reused by later start() calls.
     */
    public RecognizeHelper helper;
    public long lastEmitTime = 0L;

    public RecognizeListener listener;

    /**
     * Builder defaults are 8 kHz mono 16-bit PCM with a result every 3000 ms; bitDepth is passed
     * as AudioRecord's channel configuration and channelCount as its encoding, matching the
     * constants they hold.
     */
    public static final class Config {
        public int sampleRate = 8000;
        public int bitDepth = AudioFormat.CHANNEL_IN_MONO;
        public int channelCount = AudioFormat.ENCODING_PCM_16BIT;
        public long durationMillis = 3000;

        public RecognitionRecorder build() {
            return new RecognitionRecorder(this);
        }

        public Config setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Config setBitDepth(int bitDepth) {
            this.bitDepth = bitDepth;
            return this;
        }

        public Config setDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public Config setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }
    }

    public RecognitionRecorder(Config config) {
        this.config = config;
    }

    public void setListener(RecognizeListener listener) {
        this.listener = listener;
    }

    // 应该采集一段音频，然后根据指定长度生成制定片段的数据
    public long startTime = 0L;

    /**
     * Both timestamps reset here, so result durations count from this call; the thread, handler
     * and loop are created on the first call only and reused afterwards.
     */
    public void start() {
        stopped = false;
        startTime = System.currentTimeMillis();
        lastEmitTime = System.currentTimeMillis();

        if (thread == null) {
            thread = new HandlerThread("RecorderRecognizeHelper");
            thread.start();
        }
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        if (loop == null) {
            loop = new RecordLoop();
        }
        handler.post(loop);
    }

    /**
     * Only sets the flag; the loop notices after its current read returns, then resets the helper
     * and releases the recorder on the recorder thread.
     */
    public void stop() {
        stopped = true;
    }

    public class RecordLoop implements Runnable {
        @Override
        public void run() {
            if (helper == null) {
                helper = new RecognizeHelper();
                helper.open();
            }

            // 使用音频录制
            int audioSource = MediaRecorder.AudioSource.MIC;
            // A negative error code here, returned for an unsupported configuration, makes the
            // AudioRecord constructor throw, which the catch below reports through onError.
            int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.bitDepth, config.channelCount);

            AudioRecord audioRecord = null;
            // 1. 建立录制实例
            try {
                audioRecord = new AudioRecord(audioSource, config.sampleRate, config.bitDepth, config.channelCount, bufferSize);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError("create audio record failed.");
                }
                return;
            }
            // On init failure the record is released before reporting; a constructor failure
            // leaves no record to release.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                if (listener != null) {
                    listener.onError("wrong init state at audio record.");
                }
                return;
            }

            // 2. 开启录制
            audioRecord.startRecording();
            while (!stopped) {
                byte[] buffer = new byte[bufferSize];
                int bytesRead = audioRecord.read(buffer, 0, buffer.length);
                // Reads returning zero or a negative error code are skipped without ending the
                // loop.
                if (bytesRead > 0) {
                    helper.process(buffer, bytesRead);
                    // Emits once durationMillis has passed since the last emit. With 3000 ms,
                    // results arrive near 3, 6 and 9 s after start(), each passing the elapsed
                    // milliseconds since start(), such as 6000, as the offset.
                    if (System.currentTimeMillis() - lastEmitTime >= config.durationMillis) {
                        RecordRecognizeFeatureEntity entity = new RecordRecognizeFeatureEntity();
                        entity.feature = helper.extractFeature(System.currentTimeMillis() - startTime);
                        entity.duration = ((float)(System.currentTimeMillis() - startTime)) / 1000f;
                        if (listener != null) {
                            listener.onResult(entity);
                        }
                        // Reset only after the listener returns, so a slow onResult pushes the
                        // next emit later.
                        lastEmitTime = System.currentTimeMillis();
                    }
                }
            }

            // Clears the native state so the next start() builds a new fingerprint.
            helper.reset();
            // 3. 结束录制
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception ignored) {
            }

        }
    }
}
