// Stand-in for the data holders of the maker's open API SDK, not the real SDK.
package com.tencent.qqmusic.third.api.contract;

public final class Data {

    private Data() {
    }

    public static class Song {
    }
}
