// Stand-in for the event listener of the maker's open API SDK, not the real SDK.
package com.tencent.qqmusic.third.api.contract;

public interface IQQMusicApiEventListener {
}
