package com.zenvivel.rings.linggan.ui;

/** Confirm (the delete is already queued): the friend delete panel slides away, then its background goes. */
class DeleteConfirmCloseListener extends DeleteBgCloseListener {
    DeleteConfirmCloseListener(FriendRingActivity activity) {
        super(activity);
    }
}
