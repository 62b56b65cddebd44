package app.res;

import com.tencent.qqmusiclite.BR;

/**
 * Bindable property ids, joined to the one BR class.
 */
public final class BindingFlags {
    public static final int item = BR.item;
    public static final int songItem = BR.songItem;
    public static final int videoItem = BR.videoItem;
    public static final int viewModel = BR.viewModel;

    private BindingFlags() {
    }
}
