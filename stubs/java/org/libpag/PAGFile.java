// Stand-in for the PAG animation library's file (org.libpag), not the real SDK: no animation is
// decoded; Load only keeps the asset path.
package org.libpag;

import android.content.res.AssetManager;

public class PAGFile {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        return new PAGFile(path);
    }

    public String path() {
        return path;
    }
}
