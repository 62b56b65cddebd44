// Stand-in for the video cache library's cache key interface (com.tencent.qqmusic.proxy), not the
// real library: the app's generator turns a video URL into its cache key.
package com.tencent.qqmusic.proxy;

public interface VideoKeyGenerator {

    String generate(String url);
}
