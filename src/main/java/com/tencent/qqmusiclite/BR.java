package com.tencent.qqmusiclite;

/**
 * Ids of the bindable properties that the data-binding classes notify (BR.all is 0).
 */
public class BR {
    public static final int all = 0;
    public static final int item = 1;
    public static final int songItem = 2;
    public static final int videoItem = 3;
    public static final int viewModel = 4;
}
