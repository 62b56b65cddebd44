/*
 * Contract for effects that can be listed and downloaded: an id, a name, an icon URL and a sid.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

import java.io.Serializable;

public interface DownloadableEffect extends Serializable {
    long getId();

    String getName();

    String getIconUrl();

    int getSid();
}
