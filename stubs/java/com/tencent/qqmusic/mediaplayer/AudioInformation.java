// Stand-in for the vendor player library's decoded-stream description (sample rate, channels,
// duration), parcelable for the player service.
package com.tencent.qqmusic.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioInformation implements Parcelable {
    private long sampleRate;
    private int channels;
    private long duration;
    private AudioFormat.AudioType audioType = AudioFormat.AudioType.UNSUPPORT;
    private int bitDepth;

    public AudioInformation() {
    }

    protected AudioInformation(Parcel in) {
        sampleRate = in.readLong();
        channels = in.readInt();
        duration = in.readLong();
        audioType = AudioFormat.AudioType.values()[in.readInt()];
        bitDepth = in.readInt();
    }

    /** Bytes per sample; 0 when unknown. */
    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public AudioFormat.AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(AudioFormat.AudioType audioType) {
        this.audioType = audioType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sampleRate);
        dest.writeInt(channels);
        dest.writeLong(duration);
        dest.writeInt(audioType.ordinal());
        dest.writeInt(bitDepth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioInformation> CREATOR = new Creator<AudioInformation>() {
        @Override
        public AudioInformation createFromParcel(Parcel in) {
            return new AudioInformation(in);
        }

        @Override
        public AudioInformation[] newArray(int size) {
            return new AudioInformation[size];
        }
    };
}
