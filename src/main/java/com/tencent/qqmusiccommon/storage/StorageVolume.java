/*
 * Describes one storage volume: its id, path, description id, primary, removable and emulated
 * flags, and its mount state. It can be built from fields, copied from another volume, parsed from
 * text laid out like its own toString output, or carried through a Parcel. Every path goes through
 * setPath, which always leaves one trailing separator. writeToParcel and readFromParcel must keep
 * the same field order.
 */
package com.tencent.qqmusiccommon.storage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SD卡Volume
 */
public class StorageVolume implements Parcelable {

    /**
     * Rebuilds volumes through the Parcel constructor, so it relies on readFromParcel reading
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<StorageVolume> CREATOR
            = new Parcelable.Creator<StorageVolume>() {
        public StorageVolume createFromParcel(Parcel in) {
            return new StorageVolume(in);
        }

        public StorageVolume[] newArray(int size) {
            return new StorageVolume[size];
        }
    };

    //下面是StorageVolume自动解析的数据
    private int mStorageId;
    private String mPath; // path/to/storage + "/"
    private int mDescriptionId;
    private boolean mPrimary, mRemovable, mEmulated;
    private String mState;

    /**
     * 根据输出的Text, 解析里面包含的项目
     *
     * @param mLongFormat
     */
    public StorageVolume(String mLongFormat) {
        parseText(mLongFormat);
    }

    public StorageVolume() {

    }

    /**
     * Only path, primary, removable and state are copied; storage id, description id and emulated
     * keep their defaults of 0, 0 and false.
     */
    public StorageVolume(StorageVolume vol) {
        setPath(vol.getPath());
        mPrimary = vol.isPrimary();
        mRemovable = vol.isRemovable();
        mState = vol.getState();
    }

    /**
     * 构建的Path会以 "/" 结尾
     *
     * @param path
     * @param isPrimary
     * @param isRemovable
     * @param state
     */
    public StorageVolume(String path, boolean isPrimary, boolean isRemovable, String state) {
        setPath(path);
        mPrimary = isPrimary;
        mRemovable = isRemovable;
        mState = state;
    }

    private void parseText(String oldText) {
        // Brackets, braces, parentheses and commas become spaces, so "StorageVolume
        // [mStorageId=65537, mPath=/storage/sdcard1]" splits into tokens such as
        // "mStorageId=65537" and "mPath=/storage/sdcard1". Empty tokens from repeated spaces match
        // no prefix and are skipped.
        String[] attrs = removeSymbols(new String(oldText)).split(" ");
        for (int i = 0; i < attrs.length; ++i) {
            if (attrs[i].startsWith("mStorageId")) {
                try {
                    // The value is everything after the first "=". A token without "=" makes
                    // indexOf return -1, so the whole token is used. An unparsable number leaves
                    // the id at its previous value.
                    mStorageId = Integer.parseInt(attrs[i].substring(attrs[i].indexOf("=") + 1)
                            .trim());
                } catch (NumberFormatException e) {
                    // ignore
                }
            } else if (attrs[i].startsWith("mPath")) {
                // A path token goes through setPath, so a parsed path ends with a separator just
                // like one set directly.
                setPath(attrs[i].substring(attrs[i].indexOf("=") + 1).trim());
            } else if (attrs[i].startsWith("mDescriptionId")) {
                try {
                    mDescriptionId = Integer
                            .parseInt(attrs[i].substring(attrs[i].indexOf("=") + 1)
                                    .trim());
                } catch (Exception e) {
                    // ignore
                }
            } else if (attrs[i].startsWith("mPrimary")) {
                try {
                    mPrimary = Boolean.parseBoolean(attrs[i].substring(attrs[i].indexOf("=") + 1)
                            .trim());
                } catch (Exception e) {
                    // ignore
                }
            } else if (attrs[i].startsWith("mRemovable")) {
                try {
                    mRemovable = Boolean
                            .parseBoolean(attrs[i].substring(attrs[i].indexOf("=") + 1)
                                    .trim());
                } catch (Exception e) {
                    // ignore
                }
            } else if (attrs[i].startsWith("mEmulated")) {
                try {
                    mEmulated = Boolean.parseBoolean(attrs[i].substring(attrs[i].indexOf("=") + 1)
                            .trim());
                } catch (Exception e) {
                    // ignore
                }
            } else if (attrs[i].startsWith("mState")) {
                try {
                    mState = attrs[i].substring(attrs[i].indexOf("=") + 1).trim();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Each of the seven bracket and punctuation characters is replaced by one space, so the string
     * keeps its length and the positions of all other characters.
     */
    public static String removeSymbols(String oldText) {
        char[] testChar = oldText.toCharArray();
        for (int i = 0; i < testChar.length; ++i) {
            if (testChar[i] == '[' || testChar[i] == ',' || testChar[i] == ']'
                    || testChar[i] == '{' || testChar[i] == '}' || testChar[i] == '('
                    || testChar[i] == ')') {
                testChar[i] = ' ';
            }
        }
        return new String(testChar);
    }

    public int getDescriptionId() {
        return mDescriptionId;
    }

    public String getPath() {
        return mPath;
    }

    public String getState() {
        return mState;
    }

    public int getStorageId() {
        return mStorageId;
    }

    public boolean isEmulated() {
        return mEmulated;
    }

    public boolean isPrimary() {
        return mPrimary;
    }

    public boolean isRemovable() {
        return mRemovable;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them, with booleans stored as 1 or 0
     * ints. A null path string leaves mPath unchanged because setPath ignores null.
     */
    public void readFromParcel(Parcel in) {
        mStorageId = in.readInt();
        setPath(in.readString());
        mDescriptionId = in.readInt();
        mPrimary = in.readInt() == 1;
        mRemovable = in.readInt() == 1;
        mEmulated = in.readInt() == 1;
        mState = in.readString();
    }

    public void setPath(String pathname) {
        //强制将所有的结尾换成路径分隔符
        if (pathname != null) {
            mPath = pathname;
            // A single trailing slash is stripped first, so "/mnt/sd" and "/mnt/sd/" reach
            // addPathEndSeparator in the same form and end up equal.
            mPath = mPath.replaceAll("/$", "");
            mPath = Util4File.addPathEndSeparator(mPath);
        }
    }

    public void setRemovable(boolean isRemovablePrevState) {
        mRemovable = isRemovablePrevState;
    }

    /**
     * A null state is ignored and the previous state kept, unlike setRemovable, which always
     * overwrites.
     */
    public void setState(String newState) {
        if (newState != null) {
            mState = newState;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StorageVolume [mStorageId=").append(mStorageId).append(", mPath=")
                .append(mPath).append(", mDescriptionId=").append(mDescriptionId).append(
                ", mPrimary=").append(mPrimary).append(", mRemovable=").append(mRemovable).append(
                ", mEmulated=").append(mEmulated).append(", mState=").append(mState).append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is a contract with readFromParcel; reordering either side scrambles
     * values across processes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStorageId);
        dest.writeString(mPath);
        dest.writeInt(mDescriptionId);
        dest.writeInt(mPrimary ? 1 : 0);
        dest.writeInt(mRemovable ? 1 : 0);
        dest.writeInt(mEmulated ? 1 : 0);
        dest.writeString(mState);
    }

    public StorageVolume(Parcel in) {
        readFromParcel(in);
    }

}
