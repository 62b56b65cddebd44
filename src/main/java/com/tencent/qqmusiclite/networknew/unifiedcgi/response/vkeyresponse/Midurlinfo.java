/*
 * One entry of the midurlinfo list in the vkey reply, made of four strings (errtype, filename,
 * purl, songmid) with getters, setters and Parcel support. The strings are written and read in one
 * fixed order. Parcel keeps null strings as null, so unset fields survive the round trip.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An implementation of Parcelable which is about detail info of a row of the list.
 */
public class Midurlinfo implements Parcelable {
    private String errtype;
    private String filename;
    private String purl;
    private String songmid;

    public Midurlinfo() {
    }

    public String getErrtype() {
        return errtype;
    }

    public String getFilename() {
        return filename;
    }

    public String getPurl() {
        return purl;
    }

    public String getSongmid() {
        return songmid;
    }

    public void setErrtype(String inErrtype) {
        this.errtype = inErrtype;
    }

    public void setFilename(String inFilename) {
        this.filename = inFilename;
    }

    public void setPurl(String inPurl) {
        this.purl = inPurl;
    }

    public void setSongmid(String inSongmid) {
        this.songmid = inSongmid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is errtype, filename, purl, songmid. The Parcel constructor reads them
        // back by position only, so inserting or reordering a field needs the same change there.
        dest.writeString(this.errtype);
        dest.writeString(this.filename);
        dest.writeString(this.purl);
        dest.writeString(this.songmid);
    }

    public static final Creator<Midurlinfo> CREATOR = new Creator<Midurlinfo>() {
        @Override
        public Midurlinfo createFromParcel(Parcel source) {
            return new Midurlinfo(source);
        }

        @Override
        public Midurlinfo[] newArray(int size) {
            return new Midurlinfo[size];
        }
    };

    public Midurlinfo(Parcel in) {
        this.errtype = in.readString();
        this.filename = in.readString();
        this.purl = in.readString();
        this.songmid = in.readString();
    }
}
