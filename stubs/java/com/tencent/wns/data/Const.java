// Stand-in for the long-connection (WNS) SDK's constants.
package com.tencent.wns.data;

public class Const {
    public static class BusinessType {
        public static final int SIMPLE = 0;
    }
}
