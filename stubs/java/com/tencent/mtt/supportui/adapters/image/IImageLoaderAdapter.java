// Stand-in for the Hippy engine SDK's support UI (com.tencent.mtt.supportui), not the real SDK.
package com.tencent.mtt.supportui.adapters.image;

public interface IImageLoaderAdapter<T> {
    void fetchImage(String url, T callback, Object extra);
}
