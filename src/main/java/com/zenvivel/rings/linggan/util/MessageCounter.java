package com.zenvivel.rings.linggan.util;

/** The unread counts of the message tabs: comments, likes and system messages. */
public class MessageCounter {
    private static final MessageCounter INSTANCE = new MessageCounter();
    private int commentCount;
    private int zanCount;
    private int sysCount;

    public static MessageCounter getInstance() {
        return INSTANCE;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public int getSysCount() {
        return sysCount;
    }
}
