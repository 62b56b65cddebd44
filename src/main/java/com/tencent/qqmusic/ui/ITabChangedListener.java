package com.tencent.qqmusic.ui;

/**
 * Told when the user picks a tab of a tab bar, or taps one twice in quick succession.
 */
public interface ITabChangedListener {
    void onTabChange(int index);

    void onTabDoubleClicked(int index);
}
