package com.tencent.qqmusic.ui;

/**
 * A tab bar whose tabs are built from items of type T (see HorizontalScrollTab).
 */
public interface AbstractTab<T> {
    void addItem(T item);

    void addListener(ITabChangedListener listener);

    void buildTab();

    void updateTab(int position, T item);

    int getCurIndex();

    void setSelectedTab(int index);
}
