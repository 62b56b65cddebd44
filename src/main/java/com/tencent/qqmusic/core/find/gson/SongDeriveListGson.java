/*
 * Parses a response envelope of code, msg and data. Data carries a switch int, a default object
 * with inner and outer ints, and a songlist of SongInfoGson records. Each level has its own
 * objectFromData that builds a fresh Gson and parses a JSON string into that class, so a caller
 * can parse the whole envelope or any nested part on its own. None of these fields carry Expose,
 * and the plain Gson used here fills them all anyway.
 */
package com.tencent.qqmusic.core.find.gson;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongDeriveListGson {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataBean data;

    /**
     * Builds a new Gson on every call. Malformed JSON makes Gson throw JsonSyntaxException instead
     * of returning a partial object.
     */
    public static SongDeriveListGson objectFromData(String str) {

        return new Gson().fromJson(str, SongDeriveListGson.class);
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        @SerializedName("defaultSwitch")
        private int defaultSwitch;
        /**
         * Named defaultX because default is a Java keyword; the SerializedName keeps the JSON key.
         */
        @SerializedName("default")
        private DefaultBean defaultX;
        /**
         * Public, unlike its sibling fields, so callers can read it without the getter. It stays
         * null when songlist is absent, so check it before iterating.
         */
        @SerializedName("songlist")
        public List<SongInfoGson> songList;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getDefaultSwitch() {
            return defaultSwitch;
        }

        public DefaultBean getDefaultX() {
            return defaultX;
        }

        public List<SongInfoGson> getSongList() {
            return songList;
        }

        public static class DefaultBean {

            @SerializedName("inner")
            private int inner;
            @SerializedName("outer")
            private int outer;

            public static DefaultBean objectFromData(String str) {

                return new Gson().fromJson(str, DefaultBean.class);
            }

            public int getInner() {
                return inner;
            }

            public int getOuter() {
                return outer;
            }
        }
    }
}
