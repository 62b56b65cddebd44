/*
 * Maps a Hippy config response, an off flag and a list of items, through Gson annotations, and
 * finds items by their entry string.
 */
package com.tencent.qqmusiccommon.hippy.pkg.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HippyConfigGson {
    @Expose
    @SerializedName("off")
    public int disableHippy = 0;
    @Expose
    @SerializedName("list")
    public ArrayList<HippyConfigItemGson> list;

    /**
     * Gives the first item whose entry equals the argument. It returns null when the list is
     * missing or nothing matches, and items with a null entry never match.
     */
    public HippyConfigItemGson entry(String str) {
        if (this.list == null) {
            return null;
        }
        for (HippyConfigItemGson next : this.list) {
            if (next.entry != null && next.entry.equals(str)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        int i = this.disableHippy;
        return (this.list != null ? this.list.hashCode() : 0) + i;
    }
}
