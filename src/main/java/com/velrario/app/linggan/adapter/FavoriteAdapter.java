package com.velrario.app.linggan.adapter;

import ring.lib.app.core.adapter.RingListener;

/** The user's favourite rings, as ring rows. */
public class FavoriteAdapter extends RingAdapter {

    public FavoriteAdapter(RingListener listener) {
        super(listener);
    }
}
