/*
 * Holds one music directory's path, an int filter flag and its song count, with getters, setters
 * and a display title.
 */
package com.tencent.qqmusic.data.entity;

import app.localmusic.scan.LocalSongHelper;

public class FilterDirInfo {
    public int filter = 0;
    public String path = null;
    public int songCount = 0;

    /**
     * songCount keeps its default of 0 with this constructor; the three-argument one sets it.
     */
    public FilterDirInfo(String path, int filter) {
        this.path = path;
        this.filter = filter;
    }

    public int getFilter() {
        return this.filter;
    }

    public String getPath() {
        return this.path;
    }

    public int getSongCount() {
        return this.songCount;
    }

    /**
     * path must be non-null here. It is lowercased before LocalSongHelper maps it to a display
     * name, so the title does not depend on the path's case.
     */
    public String getTitle() {
        return LocalSongHelper.getDirDisplayName(this.path.toLowerCase());
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    @Override
    public String toString() {
        return "path:" + this.path + " isFilter:" + this.filter;
    }

    public FilterDirInfo(String path, int filter, int songCount) {
        this.path = path;
        this.filter = filter;
        this.songCount = songCount;
    }
}
