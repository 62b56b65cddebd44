/*
 * Abstract parcelable base that holds an original URL and its mapped form. Its CREATOR reads a
 * leading type-name string and builds the matching subclass.
 */
package com.tencent.qqmusiclite.business.url;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MappedUrl implements Parcelable {

    public String originalUrl;

    public String mappedUrl;

    public static final Creator<MappedUrl> CREATOR = new Creator<MappedUrl>() {

        @Override
        public MappedUrl createFromParcel(Parcel source) {
            // Only the tag "StandardMappedUrl" is recognized; any other tag yields null and leaves
            // the rest of the parcel unread.
            String type = source.readString();
            if ("StandardMappedUrl".equals(type)) {
                return new StandardMappedUrl(source);
            } else {
                return null;
            }
        }

        @Override
        public MappedUrl[] newArray(int size) {
            return new MappedUrl[size];
        }
    };
}
