package com.velrario.app.linggan.adapter;

import ring.lib.app.core.adapter.RingListener;

/** The rings downloaded to this device, as ring rows. */
public class ListAdapter extends RingAdapter {

    public ListAdapter(RingListener listener) {
        super(listener);
    }
}
