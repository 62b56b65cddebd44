package com.tencent.qqmusic.component.log;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131951702;
        private string() {}
    }
}
