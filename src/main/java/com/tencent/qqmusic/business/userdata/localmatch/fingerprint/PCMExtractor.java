/*
 * Decodes a time window of a local audio file into PCM for fingerprinting. The constructor chooses
 * an encrypted or plain file source, detects the format and initializes a native decoder. It
 * throws on unsupported formats, failed init, or audio shorter than 30000 in duration units.
 * getPCMData seeks, decodes up to a byte budget, works out the sample width when the decoder does
 * not report it, and converts wider samples to 16-bit. The caller must call release to free the
 * decoder.
 */
package com.tencent.qqmusic.business.userdata.localmatch.fingerprint;

import android.text.TextUtils;

import com.tencent.qqmusic.core.folder.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.TracerDataSource;
import com.tencent.qqmusic.mediaplayer.util.PcmConvertionUtil;
import com.tencent.qqmusic.mediaplayer.utils.AudioUtil;

import app.audio.id3.EncryptedFileDataSource;
import app.audio.id3.PlainFileDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PCMExtractor {
    private static final String TAG = "FingerPrintManager.PCMExtractor";
    private static final boolean DEBUG_LOG = false;
    private final String path;
    private final IDataSource mDataSource;
    private NativeDecoder mDecoder = null;
    private AudioInformation mAudioInformation;

    /**
     * An empty path throws NullPointerException. Each failure after the decoder exists releases it
     * before throwing, so a failed construction leaves no decoder for the caller to release.
     */
    public PCMExtractor(String path) throws Exception {
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("the path is null!");
        }
        this.path = path;
        boolean encrypt = FileConfig.isEncryptFile(path);
        if (encrypt) {
            mDataSource = new EncryptedFileDataSource(new File(path));
        } else {
            mDataSource = new PlainFileDataSource(new File(path));
        }
        // The source is opened only for format detection and closed before the decoder is
        // initialized on a TracerDataSource that wraps it.
        mDataSource.open();
        AudioFormat.AudioType audioType = FormatDetector.getAudioType(mDataSource);
        MLog.i(TAG, "[PCMExtractor] " + path + " isEncrypt = " + encrypt + " audioType = " + audioType);
        mDataSource.close();
        if (audioType != AudioFormat.AudioType.UNSUPPORT) {
            mDecoder = new NativeDecoder();
            int ret = mDecoder.init(new TracerDataSource(mDataSource));
            if (ret != 0) {
                mDecoder.release();
                throw new RuntimeException("init decoder fail ret = " + ret + ", file = " + path);
            }
            mAudioInformation = mDecoder.getAudioInformation();
            // The 30000 minimum matches the start position the manager passes to getPCMData.
            if (mAudioInformation == null || mAudioInformation.getDuration() < 30000) {
                mDecoder.release();
                throw new RuntimeException("null audio information or less then 30s, file = " + path);
            }
            return;
        }
        throw new RuntimeException("audioType = " + audioType + " path = " + path);
    }

    public void release() {
        if (mDecoder != null) {
            mDecoder.release();
        }
    }

    public PCMData getPCMData(int startPos, int endPos) throws Exception {
        mDecoder.seekTo(startPos);
        int bufferSize = AudioUtil.getDecodeBufferSizeForPlay(mDecoder);
        byte[] buffer = new byte[bufferSize];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Treated as bytes per sample: size multiplies it by channels and rate to get bytes per
        // second, and estimation divides bytes by samples. 0 means unknown.
        int sampleBit = mAudioInformation.getBitDepth();
        boolean fixSample = false;
        if (sampleBit == 0) {
            // Bit depth unknown: assume 2 bytes until it can be estimated from decoded data
            fixSample = false;
            sampleBit = 2;
        } else {
            fixSample = true;
        }
        int needTime = endPos - startPos;
        // The byte budget is whole seconds of audio. For 2 bytes, 44100 Hz, 2 channels and
        // needTime 10000, it is 176400 × 10 = 1764000 bytes. Integer division drops any fractional
        // second.
        int maxBufferSize = size(sampleBit, mAudioInformation.getSampleRate(), mAudioInformation.getChannels()) * (needTime / 1000);
        log("bufferSize=%d, maxSize=%d, depth=%d", bufferSize, maxBufferSize, sampleBit);
        int decodeSize = 0;
        // Stops at the byte budget, at 2000 past endPos on the decoder clock, or when decodeData
        // returns zero or less.
        while (decodeSize <= maxBufferSize && mDecoder.getCurrentTime() < endPos + 2000) {
            int size = mDecoder.decodeData(bufferSize, buffer);
            log("decode size=%d,want size=%d", size, bufferSize);
            if (size <= 0) {
                break;
            }
            // Once more than 1000 past the start with an unknown width, estimates the width from
            // bytes decoded before this chunk. For example, 352800 bytes over 2000 at 44100 Hz
            // stereo gives 352800 / (2 × 44100 × 2) = 2. A result below 1 returns null.
            if (mDecoder.getCurrentTime() > startPos + 1000 && !fixSample) {
                float fixSampleBit = decodeSize / (((mDecoder.getCurrentTime() - startPos) / 1000.0f) * ((float) mAudioInformation.getSampleRate()) * mAudioInformation.getChannels());
                sampleBit = Math.round(fixSampleBit);
                if (sampleBit < 1) {
                    return null;
                }
                maxBufferSize = size(sampleBit, mAudioInformation.getSampleRate(), mAudioInformation.getChannels()) * (needTime / 1000);
                fixSample = true;
                log("cal maxSize=%d, sampleBit=%f", Integer.valueOf(maxBufferSize), Float.valueOf(fixSampleBit));
            }
            decodeSize += size;
            log("total size=%d, time=%d", decodeSize, mDecoder.getCurrentTime());
            // Before the width is known, whole chunks are kept. After that, the last chunk is
            // trimmed to the budget: a 4096-byte chunk reaching 1765000 against 1764000 writes
            // 3096 bytes.
            if (!fixSample) {
                baos.write(buffer, 0, size);
            } else if (decodeSize >= maxBufferSize) {
                baos.write(buffer, 0, size - (decodeSize - maxBufferSize));
                break;
            } else {
                baos.write(buffer, 0, size);
            }
        }
        byte[] data = baos.toByteArray();
        // Samples wider than 2 bytes are converted to 16-bit, and only afterInfo.bufferSize bytes
        // of the converted buffer are copied.
        if (sampleBit > 2) {
            BufferInfo befInfo = new BufferInfo();
            befInfo.fillByte(data, data.length);
            BufferInfo afterInfo = new BufferInfo();
            PcmConvertionUtil.convertBitDepthTo16(befInfo, afterInfo, sampleBit);
            data = new byte[afterInfo.bufferSize];
            System.arraycopy(afterInfo.byteBuffer, 0, data, 0, afterInfo.bufferSize);
        }
        // Returns null when nothing was decoded.
        if (data == null || data.length <= 0) {
            return null;
        }
        PCMData pcmData = new PCMData();
        pcmData.sampleRate = (int) mAudioInformation.getSampleRate();
        pcmData.channelNum = mAudioInformation.getChannels();
        pcmData.data = data;
        pcmData.size = data.length;
        return pcmData;
    }

    /**
     * Bytes per second of PCM for the given sample width, channel count and sample rate.
     */
    private int size(int sampleBit, long sampleRate, int channel) {
        return (int) (sampleBit * channel * sampleRate);
    }

    private void log(String str, Object... params) {
    }

    /**
     * Holds the decoded window. size equals data.length, and all four values go to the native
     * fingerprint extractor.
     */
    public static class PCMData {
        public int channelNum;
        public byte[] data;
        public int sampleRate;
        public int size;

        public String toString() {
            return "channelNum:" + this.channelNum + " sampleRate:" + this.sampleRate + " size:" + this.size;
        }
    }
}
