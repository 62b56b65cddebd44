/*
 * Carries one Hippy config item as Gson reads it: the Android bundle address and its MD5, the
 * entry name, the h5 address, the version text, a delay, a force-update flag and a timestamp.
 * androidClientVersion turns the version text into an int. equals and hashCode both use all eight
 * fields, so items can be compared or kept in hashed collections.
 */
package com.tencent.qqmusiccommon.hippy.pkg.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HippyConfigItemGson {
    @Expose
    @SerializedName("android_bundle")
    public String bundleUrl;
    @Expose
    @SerializedName("android_md5")
    public String bundleMD5;
    @Expose
    @SerializedName("entry")
    public String entry;
    @Expose
    @SerializedName("h5_url")
    public String h5Url;
    @Expose
    @SerializedName("version")
    public String clientVersion;
    @Expose
    @SerializedName("delay")
    public long delay;
    @Expose
    @SerializedName("force_update")
    public int forceUpdate = 0;
    @Expose
    @SerializedName("timestamp")
    public long timestamp;

    /**
     * Parses the version text. A value below 8000000 is multiplied by 100, so "71200" gives
     * 7120000 while "8010000" stays as it is. Null, non-numeric or out-of-range text throws inside
     * parseInt and yields 0. The product stays below 800000000, so the multiply cannot overflow an
     * int.
     */
    public int androidClientVersion() {
        try {
            int version = Integer.parseInt(this.clientVersion);
            // short version numbers are scaled up to the full client version format
            if (version < 8000000) {
                return (version *= 100);
            }
            return version;
        }
        catch (Throwable throwable) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object object) {
        // A null string field matches only the same field being null on the other side.
        // All eight fields must match for true.
        if (!(object instanceof HippyConfigItemGson)) {
            return false;
        }
        if (this.bundleUrl == null && ((HippyConfigItemGson)object).bundleUrl != null) {
            return false;
        }
        object = (HippyConfigItemGson)object;
        if (this.bundleUrl != null && !this.bundleUrl.equals(((HippyConfigItemGson)object).bundleUrl)) {
            return false;
        }
        if (this.bundleMD5 == null && ((HippyConfigItemGson)object).bundleMD5 != null) {
            return false;
        }
        if (this.bundleMD5 != null && !this.bundleMD5.equals(((HippyConfigItemGson)object).bundleMD5)) {
            return false;
        }
        if (this.entry == null && ((HippyConfigItemGson)object).entry != null) {
            return false;
        }
        if (this.entry != null && !this.entry.equals(((HippyConfigItemGson)object).entry)) {
            return false;
        }
        if (this.h5Url == null && ((HippyConfigItemGson)object).h5Url != null) {
            return false;
        }
        if (this.h5Url != null && !this.h5Url.equals(((HippyConfigItemGson)object).h5Url)) {
            return false;
        }
        if (this.clientVersion == null && ((HippyConfigItemGson)object).clientVersion != null) {
            return false;
        }
        if (this.clientVersion != null && !this.clientVersion.equals(((HippyConfigItemGson)object).clientVersion)) {
            return false;
        }
        if (((HippyConfigItemGson)object).delay != this.delay) {
            return false;
        }
        if (((HippyConfigItemGson)object).forceUpdate != this.forceUpdate) {
            return false;
        }
        if (((HippyConfigItemGson)object).timestamp != this.timestamp) {
            return false;
        }
        return true;
    }

    /**
     * A null string field is skipped rather than folded in as 0, so each present string adds one
     * factor of 31. With every string null and all numbers 0, the result is ((1*31)*31)*31 =
     * 29791. Equal items get equal hashes, since both methods use the same fields.
     */
    @Override
    public int hashCode() {
        int hash;
        if (this.bundleUrl != null) {
            hash = this.bundleUrl.hashCode() + 31;
        } else {
            hash = 1;
        }
        int nextHash = hash;
        if (this.bundleMD5 != null) {
            nextHash = hash * 31 + this.bundleMD5.hashCode();
        }
        hash = nextHash;
        if (this.entry != null) {
            hash = nextHash * 31 + this.entry.hashCode();
        }
        nextHash = hash;
        if (this.h5Url != null) {
            nextHash = hash * 31 + this.h5Url.hashCode();
        }
        hash = nextHash;
        if (this.clientVersion != null) {
            hash = nextHash * 31 + this.clientVersion.hashCode();
        }
        // The long fields are cast to int, which keeps only their low 32 bits.
        return ((hash * 31 + (int) this.delay) * 31 + this.forceUpdate) * 31 + (int) this.timestamp;
    }
}
