package com.tencent.qqmusic.modular.framework.ui.carousel.impl;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps a scrolled carousel so that the item nearest the middle ends up centered in the list.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
