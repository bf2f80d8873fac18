package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for a Xiaomi push message (see MiPushClient): its text content. */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
