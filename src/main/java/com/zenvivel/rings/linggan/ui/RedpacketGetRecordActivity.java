package com.zenvivel.rings.linggan.ui;

/** The red packets received: the withdrawal list's screen, listing the other kind of record. */
public class RedpacketGetRecordActivity extends RedpacketPresentRecordActivity {
}
