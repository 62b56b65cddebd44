package com.tencent.qqmusic.innovation.network.parser;

import android.os.Parcel;

import com.tencent.qqmusiccommon.util.parser.Reader2;

/**
 * Base of {@link XmlReader}: the same path reader base as the JSON reader's.
 */
public abstract class Reader extends Reader2 {
    public Reader() {
        super();
    }

    /** For the Parcelable readers: their fields are read by readFromParcel, called right after. */
    public Reader(Parcel in) {
        super();
    }
}
