package com.xiaomi.channel.commonutils.logger;

/** Stand-in for Xiaomi push's logger hook (see com.xiaomi.mipush.sdk.MiPushClient). */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
