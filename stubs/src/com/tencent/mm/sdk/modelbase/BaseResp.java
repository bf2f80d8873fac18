package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK's answer base (see com.tencent.mm.sdk.openapi.WXAPIFactory). */
public abstract class BaseResp {
    /** 0 paid, -1 error, -2 cancelled. */
    public int errCode;

    public abstract int getType();
}
