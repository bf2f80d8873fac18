package com.zenvivel.rings.linggan.ui;

/** Cancel: the friend delete panel slides away, then its background goes (as after a tap beside it). */
class DeleteCancelCloseListener extends DeleteBgCloseListener {
    DeleteCancelCloseListener(FriendRingActivity activity) {
        super(activity);
    }
}
