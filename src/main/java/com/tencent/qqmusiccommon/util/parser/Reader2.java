package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * Base of the path readers (see {@link JsonReader}): the response keeps the raw bytes in data,
 * the wanted paths in thePath (each stored as "path*index") and, after {@link #startParse()}, the
 * values found for path index i in result[i].
 */
public abstract class Reader2 implements Parcelable {

    protected byte[] data;
    protected Vector<String> thePath = new Vector<>();
    protected Vector<String>[] result;

    public Reader2() {
    }

    /** Replaces the wanted paths; path i is later read with getResult(i). */
    public void setParsePath(String[] paths) {
        thePath.removeAllElements();
        if (paths != null) {
            for (String path : paths) {
                setParsePath(path);
            }
        }
    }

    /** Adds one wanted path and returns its index. */
    public int setParsePath(String path) {
        int index = thePath.size();
        thePath.addElement(path + "*" + index);
        return index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public abstract void startParse();

    @Override
    public int describeContents() {
        return 0;
    }

    /** The first value found for path index, or null. */
    public String getResult(int index) {
        Vector<String> values = getMultiResult(index);
        return values == null || values.isEmpty() ? null : values.elementAt(0);
    }

    /** Every value found for path index (the elements of an array), or null. */
    public Vector<String> getMultiResult(int index) {
        if (result == null || index < 0 || index >= result.length) {
            return null;
        }
        return result[index];
    }

    public void clearResult() {
        result = null;
    }

    @SuppressWarnings("unchecked")
    protected void readFromParcel(Parcel in) {
        data = in.createByteArray();
        thePath = new Vector<>(in.createStringArrayList());
        int count = in.readInt();
        if (count >= 0) {
            result = new Vector[count];
            for (int i = 0; i < count; i++) {
                java.util.ArrayList<String> values = in.createStringArrayList();
                result[i] = values == null ? null : new Vector<>(values);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeStringList(thePath);
        if (result == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(result.length);
            for (Vector<String> values : result) {
                dest.writeStringList(values);
            }
        }
    }
}
