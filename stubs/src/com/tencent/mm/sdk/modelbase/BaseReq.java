package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK's request base (see com.tencent.mm.sdk.openapi.WXAPIFactory). */
public abstract class BaseReq {
    public abstract int getType();
}
