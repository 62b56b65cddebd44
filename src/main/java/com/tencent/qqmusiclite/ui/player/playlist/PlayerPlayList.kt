/*
 * Empty FrameLayout subclass whose protected constructor passes FrameLayout a null context.
 */
package com.tencent.qqmusiclite.ui.player.playlist

import android.widget.FrameLayout

class PlayerPlayList protected constructor() : FrameLayout(null)
