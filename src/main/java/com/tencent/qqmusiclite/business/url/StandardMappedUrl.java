/*
 * Mapped URL that adds a title, an extras Bundle, tag and alternate-URL lists and a signature. It
 * writes itself after a "StandardMappedUrl" tag so that MappedUrl.CREATOR can dispatch to the
 * parcel constructor.
 */
package com.tencent.qqmusiclite.business.url;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

public class StandardMappedUrl extends MappedUrl {

    public String title;

    public Bundle extras = new Bundle();

    public ArrayList<String> tags = new ArrayList<>();

    public ArrayList<String> alternateUrls = new ArrayList<>();

    public String signature;

    /**
     * Expects the tag to have been consumed by MappedUrl.CREATOR, and reads the fields in exactly
     * the order writeToParcel writes them after it. Field initializers run first, so the string
     * lists are filled into fresh lists, while extras is replaced by what readBundle returns.
     */
    public StandardMappedUrl(Parcel parcel) {
        originalUrl = parcel.readString();
        mappedUrl = parcel.readString();
        title = parcel.readString();
        extras = parcel.readBundle(getClass().getClassLoader());
        parcel.readStringList(tags);
        parcel.readStringList(alternateUrls);
        signature = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type tag must come first; changing its spelling or position breaks the dispatch in
        // MappedUrl.CREATOR.
        dest.writeString("StandardMappedUrl");
        dest.writeString(originalUrl);
        dest.writeString(mappedUrl);
        dest.writeString(title);
        dest.writeBundle(extras);
        dest.writeStringList(tags);
        dest.writeStringList(alternateUrls);
        dest.writeString(signature);
    }
}
