// Stand-in for the chat-app SDK's request base class (com.tencent.mm.opensdk); only what the app uses.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
