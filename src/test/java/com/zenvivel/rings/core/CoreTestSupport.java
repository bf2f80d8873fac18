package com.zenvivel.rings.core;

import android.Manifest;
import android.app.Application;

import com.zenvivel.rings.Screens;

/** The device state the core jobs run in: the stub server, a phone identity and a network. */
final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /** Starts the stub server, grants the phone permissions and gives the device a phone identity. */
    static Application device(boolean wifi) throws Exception {
        return Screens.device(wifi, "860000000000001", "460001234567890", Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }
}
