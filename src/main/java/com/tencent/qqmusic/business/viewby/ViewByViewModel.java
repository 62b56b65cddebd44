package com.tencent.qqmusic.business.viewby;

/**
 * A list model whose songs can be viewed by one of the LocalSongViewByType types (all songs,
 * singers, albums, folders). The view-by sheet sets the type, then calls onViewByTypeChanged.
 */
public interface ViewByViewModel {

    int getViewByType();

    void setViewByType(int viewByType);

    void onViewByTypeChanged(int viewByType);
}
